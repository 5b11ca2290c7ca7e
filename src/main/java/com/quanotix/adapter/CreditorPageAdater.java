/*
 * Pages a two-tab ViewPager of pull-to-refresh lists for the logged-in user: page 0 requests op 45
 * and page 1 requests op 46. Each page keeps its own entity list, raw JSON rows, next page number
 * and refresh flag, all indexed by page. The list and pull views carry page + 1 as their id, so
 * the shared listeners can tell the pages apart. Pulling down reloads from page 1, pulling up
 * appends the next page, and tapping a row opens a screen chosen by the page and the row's status.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.AssigneeStatusTransferActivity;
import com.quanotix.activitya.CreditorStatusConfirmedActivity;
import com.quanotix.activitya.CreditorStatusFailureActivity;
import com.quanotix.activitya.CreditorStatusNoPassActivity;
import com.quanotix.activitya.CreditorStatusVerifyActivity;
import com.quanotix.activitya.CreditorTransferDetailsActivity;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditorTransferEntity;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;
import com.quanotix.wyt.TransferInfo3Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权管理的两页：0 转让的债权(opt 45)，1 受让的债权(opt 46)
 */
public class CreditorPageAdater extends PagerAdapter implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Indexed by page: OPTS[0] for page 0, OPTS[1] for page 1.
	 */
	private static final String[] OPTS = { "45", "46" };

	/** 当前显示的页 */
	public int tabIndex = 0;

	private Activity context;
	/**
	 * A slot is null while its page view is destroyed, and onData and refreshData check for this.
	 */
	private PullToRefreshListView[] pulls = new PullToRefreshListView[2];
	private CreditorAdapter[] adapters = new CreditorAdapter[2];
	/**
	 * Kept across destroyItem, so a recreated page shows its old rows until the new load finishes.
	 */
	private List<List<CreditorTransferEntity>> datas = new ArrayList<List<CreditorTransferEntity>>();
	/** 每行原始数据，跳转时取 sign、id、name 等 */
	private List<List<JSONObject>> rows = new ArrayList<List<JSONObject>>();
	/**
	 * The next page to request for each tab. A pull-down resets it to 1.
	 */
	private int[] currPage = { 1, 1 };
	/**
	 * True makes the next answer replace the lists; false makes it append.
	 */
	private boolean[] refresh = { true, true };

	public CreditorPageAdater(Activity mContext) {
		context = mContext;
		for (int i = 0; i < 2; i++) {
			datas.add(new ArrayList<CreditorTransferEntity>());
			rows.add(new ArrayList<JSONObject>());
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Clearing the slot keeps refreshData and onData away from a removed view. The data lists
		// are kept.
		pulls[position] = null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PullToRefreshListView pull = new PullToRefreshListView(context);
		pull.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ListView list = ListViewUtils.getListView(pull, true, context);
		adapters[position] = new CreditorAdapter(context, datas.get(position));
		list.setAdapter(adapters[position]);
		// Ids are page + 1, so page 0 gets id 1 and the listeners subtract 1 to recover the page.
		list.setId(position + 1);
		list.setOnItemClickListener(this);
		pull.setId(position + 1);
		pull.setOnRefreshListener(this);
		pulls[position] = pull;
		container.addView(pull);
		// Every time a page view is created it starts a pull-down refresh, reloading from page 1.
		pull.doPullRefreshing(true, 0);
		return pull;
	}

	/** 重新加载已显示的页 */
	public void refreshData() {
		for (PullToRefreshListView pull : pulls) {
			if (pull != null) {
				pull.doPullRefreshing(true, 0);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		// Example: a view with id 2 gives page 1.
		int page = view.getId() - 1;
		currPage[page] = 1;
		refresh[page] = true;
		request(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		int page = view.getId() - 1;
		// currPage is not changed here, because it already points past the last page that returned
		// rows.
		refresh[page] = false;
		request(page);
	}

	private void request(int page) {
		Map<String, String> mp = DataHandler.getNewParameters(OPTS[page]);
		mp.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
		mp.put("currPage", currPage[page] + "");
		// Each page has its own handler, so the answer knows which page's lists to fill.
		DataHandler.sendListRequest(ComAsk.getQueue(), mp, context, page == 0 ? leftHand : rightHand);
	}

	private Handler leftHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onData(0, msg);
		}
	};

	private Handler rightHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onData(1, msg);
		}
	};

	private void onData(int page, Message msg) {
		PullToRefreshListView pull = pulls[page];
		List<CreditorTransferEntity> data = datas.get(page);
		List<JSONObject> row = rows.get(page);
		if (msg.what == 200) {
			try {
				JSONObject job = (JSONObject) msg.obj;
				// A pull-down answer replaces the old rows; a pull-up answer appends to them.
				if (refresh[page]) {
					data.clear();
					row.clear();
				}
				JSONArray arr = job.getJSONArray("list");
				for (int i = 0; i < arr.length(); i++) {
					row.add(arr.getJSONObject(i));
					// rows and data are filled together, so position i in both lists is the same
					// row, which onItemClick relies on.
					data.add(JSON.parseObject(arr.getJSONObject(i).toString(), CreditorTransferEntity.class));
				}
				// An empty page leaves currPage as is, so the next pull-up asks for the same page
				// again.
				if (arr.length() > 0) {
					currPage[page]++;
				}
				if (pull != null) {
					// Example: totalNum 25 with 20 rows loaded leaves more to load. At 25 rows
					// pull-up loading ends.
					pull.setHasMoreData(job.optInt("totalNum") > data.size());
				}
			} catch (JSONException e) {
				// A malformed answer keeps whatever rows were parsed before the failure.
				e.printStackTrace();
			}
			if (adapters[page] != null) {
				adapters[page].notifyDataSetChanged();
			}
		}
		// Runs for every answer, including non-200 ones, so the refresh indicator stops either
		// way.
		if (pull != null) {
			pull.setLastUpdatedLabel(Utils.getCurDate());
			pull.onPullDownRefreshComplete();
			pull.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		int page = list.getId() - 1;
		// Positions outside the row list are ignored.
		if (pos < 0 || pos >= rows.get(page).size()) {
			return;
		}
		JSONObject row = rows.get(page).get(pos);
		int status = row.optInt("status");
		String sign = row.optString("sign");
		Intent intent = new Intent();
		if (page == 0) {
			// Page 0 picks the screen by status. Any status not listed here opens the transfer
			// details.
			switch (status) {
			case 0:
				intent.setClass(context, CreditorStatusVerifyActivity.class);
				break;
			case -1:
				intent.setClass(context, CreditorStatusNoPassActivity.class);
				break;
			case -2:
			case -3:
			case -5:
				intent.setClass(context, CreditorStatusFailureActivity.class);
				break;
			case 3:
			case 4:
				intent.setClass(context, CreditorStatusConfirmedActivity.class);
				break;
			default:
				// 转让中的债权打开其转让详情
				intent.setClass(context, TransferInfo3Activity.class);
				intent.putExtra("id", row.optString("id"));
				String max = row.optString("max_price");
				// An empty or "null" max_price is passed as "0".
				intent.putExtra("max_price", max.length() == 0 || "null".equals(max) ? "0" : max);
				break;
			}
			// Every page 0 screen receives the row's sign.
			intent.putExtra("sign", sign);
		} else if (status == 1 || status == 2) {
			// 定向转让给我的债权，等待接受或拒绝
			intent.setClass(context, AssigneeStatusTransferActivity.class);
			intent.putExtra("sign", sign);
			intent.putExtra("name", row.optString("name"));
			intent.putExtra("max_price", row.optString("max_price"));
			intent.putExtra("transfer_price", row.optString("transfer_price"));
		} else {
			// Any other page 1 status opens the details screen with op 56, looked up by sign.
			intent.setClass(context, CreditorTransferDetailsActivity.class);
			intent.putExtra("opt", "56");
			intent.putExtra("key", "sign");
			intent.putExtra("value", sign);
			intent.putExtra("title", context.getString(R.string.creditor_status_assignee_details));
		}
		// context is an Activity, so starting the screen needs no new-task flag.
		context.startActivity(intent);
	}
}
