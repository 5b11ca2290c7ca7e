/*
 * Shows a paged, pull-to-refresh list of one of five kinds of score records, chosen by the "INDEX"
 * intent extra. That one index selects the screen title from the integral_list array, the request
 * code sent to DataHandler, the entity class each JSON row is parsed into, and the branch
 * IntegralAdapter uses to fill a row. A pull-down resets paging and sets refresh so the next
 * response replaces the list. A pull-up appends the next page. The handler fills the list that the
 * activity and adapter share, then updates the more-data flag and stops both refresh indicators.
 */
package com.quanotix.activitya;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.LendIntegral;
import com.quanotix.entity.OverdueIntegral;
import com.quanotix.entity.RepayIntegral;
import com.quanotix.entity.ReviewIntegral;
import com.quanotix.entity.TenderIntegral;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Next page number to request, starting at 1; it advances only after a response that reports
	 * at least one record.
	 */
	private int page = 1;
	private PullToRefreshListView plist;
	private List data;
	private IntegralAdapter idapter;
	/**
	 * True while the pending request came from a pull-down, so its response replaces the current
	 * rows instead of appending to them.
	 */
	private boolean refresh;
	/**
	 * Selects the record kind for the whole screen; it must be 0–4 to index integrals and must fit
	 * the length of integral_list.
	 */
	private int index;
	/**
	 * Entity classes in record-kind order; position i must match case i in
	 * IntegralAdapter.getView, because rows are cast there to the class they were parsed into.
	 */
	private Class[] integrals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no "INDEX" extra the screen falls back to kind 0, the ReviewIntegral records.
		index = getIntent().getIntExtra("INDEX", 0);

		String[] integras = getResources().getStringArray(R.array.integral_list);
		setContentView(R.layout.activity_title_pullablelist);
		TitleManager.showTitle(IntegralDetailActivity.this, null, integras[index], true, 0, R.string.tv_back, 0);
		data = new ArrayList();
		// The adapter keeps this same list instance, so the clear and addAll calls in handler
		// change what it displays and only need notifyDataSetChanged.
		idapter = new IntegralAdapter(this, index, data);
		plist = (PullToRefreshListView) findViewById(R.id.pull_list);
		plist.setOnRefreshListener(this);
		ListView blist = ListViewUtils.getListView(plist, true, this);
		blist.setDividerHeight(8);
		blist.setAdapter(idapter);
		integrals = new Class[] { ReviewIntegral.class, RepayIntegral.class, LendIntegral.class, TenderIntegral.class,
				OverdueIntegral.class };
		// Runs last because any response is parsed with integrals[index] and shown through
		// idapter, so both must already exist.
		plist.doPullRefreshing(false, 0);
	}

	private void requestData(int index) {
		Map<String, String> mp = DataHandler
				.getNewParameters(new StringBuilder(String.valueOf(index + 115)).toString());
		mp.put("id", "" + ComAsk.getUser(this).getId());
		mp.put("currPage", "" + page);

		DataHandler.sendListRequest(requen, mp, this, handler);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only status 200 is parsed; any other status just stops the refresh indicators below.
			if (msg.what == 200) {
				try {
					JSONObject job = ((JSONObject) msg.obj).getJSONObject("list");
					int totalN = job.getInt("totalCount");
					// Clearing happens only after the response arrives, so the old rows stay
					// visible while a pull-down is loading.
					if (refresh) {
						data.clear();
					}
					// An empty result leaves page unchanged, so a later pull-up asks for the same
					// page again.
					if (totalN > 0) {
						data.addAll(JSON.parseArray(job.getJSONArray("page").toString(), integrals[index]));
						page++;
						plist.setLastUpdatedLabel(Utils.getCurDate());
					}
					idapter.notifyDataSetChanged();

					// With totalCount 25 and 10 rows held, more data is reported; after a
					// pull-down that returns totalCount 0 the list is empty and it is not.
					plist.setHasMoreData(totalN > data.size());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Both indicators are stopped for every message, including failed status or a
			// JSONException, so a spinner never stays running.
			plist.onPullDownRefreshComplete();
			plist.onPullUpRefreshComplete();
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		page = 1;
		requestData(index);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = false;
		requestData(index);
	}

	/**
	 * Fills each row from the shared list; the index field is set once in the constructor, so
	 * every row of this screen takes the same branch of the switch.
	 */
	private class IntegralAdapter extends BaseAdapter {
		private Context context;
		private int index;
		private List data;
		private LayoutInflater layout;
		private SimpleDateFormat format;

		public IntegralAdapter(Context mContext, int mIndex, List item) {
			index = mIndex;
			context = mContext;
			layout = LayoutInflater.from(context);
			data = item;
			format = new SimpleDateFormat("yyyy-MM-dd");
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Object obj;
			ViewHolder vh;
			if (view == null) {
				view = layout.inflate(R.layout.list_integral, null);
				vh = new ViewHolder();
				vh.toptext = (TextView) view.findViewById(R.id.top_text);
				vh.text1 = (TextView) view.findViewById(R.id.one);
				vh.text2 = (TextView) view.findViewById(R.id.two);
				vh.date = (TextView) view.findViewById(R.id.date);
				vh.circleTop = (TextView) view.findViewById(R.id.circle1);
				vh.circleRight = (TextView) view.findViewById(R.id.circle2);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// Kinds 1–4 show the score in the right circle and label text1 with the bianhao
			// string; kind 0 uses the top circle instead.
			if (index > 0) {
				vh.circleRight.setVisibility(View.VISIBLE);
				vh.text1.setText(getString(R.string.bianhao));
			}
			if (index == 0) {

			} else {

			}
			obj = data.get(position);
			String sdata = "";
			// Each case casts the row to the class integrals holds at the same position, and
			// records which time field becomes the date.
			switch (index) {
			case 0:
				ReviewIntegral review = (ReviewIntegral) obj;
				vh.circleTop.setVisibility(View.VISIBLE);
				vh.circleTop.setText("+" + review.getScore());
				vh.toptext.setText(review.getAudit_item_name());
				vh.text1.setText(R.string.shgd_m);
				vh.text2.setText(review.getSuggestion());
				sdata = review.getAudit_time();
				break;
			case 1:
				RepayIntegral repay = (RepayIntegral) obj;
				vh.toptext.setText(repay.getTitle());
				vh.text2.setText(repay.getBid_no());
				vh.circleRight.setText("+" + repay.getScore());
				sdata = repay.getAudit_time();
				break;
			case 2:
				LendIntegral lend = (LendIntegral) obj;
				vh.toptext.setText(lend.getTitle());
				vh.text2.setText(lend.getBid_no());
				vh.circleRight.setText("+" + lend.getScore());
				sdata = lend.getAudit_time();
				break;
			case 3:
				TenderIntegral tender = (TenderIntegral) obj;
				vh.toptext.setText(tender.getTitle());
				vh.text2.setText(tender.getBid_no());
				vh.circleRight.setText("+" + tender.getScore());
				sdata = tender.getInvest_time();
				break;
			// Overdue rows get a green circle, and their score is shown without the plus sign the
			// other kinds add.
			case 4:
				OverdueIntegral overdue = (OverdueIntegral) obj;
				vh.toptext.setText(overdue.getTitle());
				vh.text2.setText(overdue.getBid_no());
				vh.circleRight.setBackgroundResource(R.drawable.green_cricle);
				vh.circleRight.setText("" + overdue.getScore());
				sdata = overdue.getAudit_time();
				break;
			}
			// The time value is itself a JSON object whose "time" field holds epoch milliseconds,
			// formatted as yyyy-MM-dd in the device's time zone; an empty value shows "--".
			if (!TextUtils.isEmpty(sdata)) {
				sdata = format.format(new Date(JSON.parseObject(sdata).getLong("time")));
				vh.date.setText(sdata);
			} else {
				vh.date.setText("--");
			}

			return view;
		}

		class ViewHolder {
			TextView toptext;
			TextView date;
			TextView text1;
			TextView text2;
			TextView text3;
			TextView circleTop;
			TextView circleRight;
		}
	}

	private void getT(String s) {
		if (TextUtils.isEmpty(s)) {
			JSON.parseObject(s).getLong("time");
		}
	}
}
