/*
 * Shows the signed-in user's successful borrowing records in a pull-to-refresh expandable list,
 * loaded from the server one page at a time. Pulling down and pulling up both go through
 * setRequest, which writes the user id and page number into a shared parameter map and queues a
 * Volley request. The listener passed in decides whether the list is replaced (refreshListen) or
 * extended (loadMoreListen). Both listeners then hand the JSON to dataHandler, which turns each
 * row into a SuccessBid, appends it to the adapter's list and decides whether more pages exist.
 */
package com.quanotix.activitya;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.SuccessBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.SuccessBid;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：成功借款
 */
public class SuccessBidActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>, AdapterView.OnItemClickListener {

	protected static final int REFRESH_LIST = 0;
	private static final int SERVICE_ERR = 1;
	/**
	 * 接口的域名地址
	 */
	private String DOMAIN;
	private LinkedList<SuccessBid> listSuccessBid;

	private SuccessBidAdapter mAdapter;
	private ActionSlideExpandableListView mListView;
	private PullToRefreshExListView mpull;
	/**
	 * 设置接口参数
	 */
	private Map<String, String> SuccessBiddMap;
	/**
	 * Last page loaded successfully. Only the listeners change it, and only on a success response,
	 * so a failed load-more keeps the old value and the next pull-up asks for the same page again.
	 */
	private int page = 1;
	List<Map<String,Object>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_bill);
		TitleManager.showTitle(this, null,
				R.string.success_borrow_title, true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {

	}

	/**
	 * 类描述：初始化数据
	 */
	void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listSuccessBid = new LinkedList<SuccessBid>();
		mAdapter = new SuccessBidAdapter(this, listSuccessBid);
		mpull = initPullRefresh(R.id.lv_complete, this);
		mListView = mpull.getRefreshableView();
		int groupId = R.id.complete_item_bill;
		int childId = R.id.complete_expandable;
		// The group and child view ids tell the sliding list which part of each row is the header
		// and which part expands.
		mListView.setAdapter(this, mAdapter, groupId, childId);
		mListView.setOnItemClickListener(this);
		// Starts the first load through the pull-down path after a 500 ms delay.
		mpull.doPullRefreshing(true, 500);
		// One parameter map is reused for every request; setRequest overwrites its id and currPage
		// keys on each call.
		SuccessBiddMap = DataHandler.getNewParameters("93");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 类描述：根据参数发送请求
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		// The user id is read from the application object at send time, so each request uses the
		// currently stored user.
		SuccessBiddMap.put("id", ((BaseApplication)getApplication()).getUser_2().getId());
		SuccessBiddMap.put("currPage", new StringBuilder().append(currPage)
				.toString());
		// Without a network no request is sent, but the open header or footer must still be
		// closed. Comparing the listener by identity tells which one was opened.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
			if (listener == refreshListen) {
				mpull.onPullDownRefreshComplete();
			} else {
				mpull.onPullUpRefreshComplete();
			}
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(SuccessBiddMap), null, listener,
					DataHandler.getEor(this, mpull));
			requen.add(request);
		}
	}

	Handler hd = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_ERR:

				break;
			case REFRESH_LIST:

				break;

			}
		}

	};

	private void dataHandler(JSONObject jobj) {
		// An error value of -2 means the login has expired, and a login dialog is shown. Any value
		// other than -1 is shown as the server's message, and only -1 goes on to parsing.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
					.show();
		} else

		{
			try {
				JSONArray jary = jobj
						.getJSONArray("page");
				if (jary.length() > 0) {
					for (int i = 0; i < jary.length(); i++) {
						JSONObject obj = jary.getJSONObject(i);
						// Each row is first mapped as a whole into a SuccessBid, then the fields
						// below are read explicitly and set again. The image name is turned into a
						// full URL, and the repayment time is taken from the nested
						// last_repay_time.time value.
						SuccessBid successBid = JSON.parseObject(jary
								.getJSONObject(i).toString(),
								SuccessBid.class);
						String title = obj.getString("title");// 标题
						String small_image_filename = obj
								.getString("small_image_filename");// 图片地址
						Double amount = obj.getDouble("amount");// 金额
						int period = obj.getInt("period");// 期限
						String period_unit = obj.getString("period_unit");// 时间单位
						String id = obj.getString("id");// 标的id
						String apr = obj.getString("apr");// 年利率
						int type = obj.getInt("bidType");
						long repay_time = jary.getJSONObject(i)
								.getJSONObject("last_repay_time").getLong("time");// 最后还款时间
						String capital_interest_sum = obj.getString("capital_interest_sum");// 本息总额
						String overdueBillIds = obj.getString("overdueBillIds");// 逾期还款账单id
						successBid.setTitle(title);
						successBid.setId(id);
						successBid.setSmall_image_filename(Utils
								.getImageUrl(small_image_filename));
						successBid.setRepay_time(repay_time);
						successBid.setPeriod(period);
						successBid.setAmount(amount);
						successBid.setPeriod_unit(period_unit);
						successBid.setApr(apr);
						successBid.setBidType(type);
						successBid.setCapital_interest_sum(capital_interest_sum);
						successBid.setOverdueBillIds(overdueBillIds);
						listSuccessBid.add(successBid);
					}
					// Fewer than 15 rows marks the last page: 12 rows turns further pull-up
					// loading off, while exactly 15 keeps it on. An empty array leaves the flag as
					// it was.
					if (jary.length() < 15) {
						mpull.setHasMoreData(false);
					} else {
						mpull.setHasMoreData(true);
					}
				}
				mAdapter.notifyDataSetChanged();
				// An empty page still refreshes the adapter and then tells the user there is
				// nothing to show.
				if (jary.length() == 0) {
					ToastManager.show(this, getString(R.string.tv_empty_info));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}

		}
	}

	public PullToRefreshExListView initPullRefresh(int resId,
			Context ctx) {
		PullToRefreshExListView pullRefresh = (PullToRefreshExListView) findViewById(resId);
		pullRefresh.setPullLoadEnabled(true);
		pullRefresh.setOnRefreshListener(this);
		return pullRefresh;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// With page at 2 this requests page 3. Page becomes 3 only once that response succeeds.
		setRequest(page + 1, loadMoreListen);
	}

	/**
	 * 下拉刷新回调
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// On success the old rows are dropped before dataHandler appends the new ones, and the
			// update label gets the current time. On failure the list is kept as it was.
			if (JSONManager.getError(jobj) == -1) {
				listSuccessBid.clear();
				page = 1;
				mpull.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
						.format(new Date()));
			}
			dataHandler(jobj);
			mpull.onPullDownRefreshComplete();
		}
	};

	/**
	 * 加载更多回调
	 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				page = page + 1;
			}
			dataHandler(jobj);
			mpull.onPullUpRefreshComplete();
		}

	};

}
