/*
 * Shows the repayment history of one bill in a list that refreshes and can page forward. init
 * builds the parameter map with request code 39 and requests page 1; onRefresh and onLoadMore both
 * go through setRequest, each with its own page number and listener. Both listeners hand the
 * response to dataHandler, which checks the error code, appends parsed rows to mData (shared with
 * the adapter) and enables pull-to-load based on totalNum. currPage tracks the last page loaded.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.HistoryRepaymentAdpter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.HistoryRepaymentData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.XListView;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史还款页面
 */
public class HistoryRepaymentActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private String TAG = "HistoryRepaymentActivity";
	private XListView mListView;
	private HistoryRepaymentAdpter mAdapter;
	private List<HistoryRepaymentData> mData;
	private Map<String, String> paraMap;
	// 当前页
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_history_repayment);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				R.string.financia_bill_detail_cur_bill_history,
				true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		paraMap = DataHandler.getNewParameters("39");
		mData = new ArrayList<HistoryRepaymentData>();
		mAdapter = new HistoryRepaymentAdpter(this, mData);
		//listview
		mListView = (XListView) findViewById(R.id.lv_history_repayment_list);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// Page 1 goes through refreshListen, so a successful reply clears mData before rows are
		// appended.
		setRequest(1, refreshListen);
	}

	/**
	 * The currPage parameter hides the field, so the page sent is the argument. paraMap is shared,
	 * and each call overwrites its currPage, billId and user_id entries in place.
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> listen) {
		paraMap.put("currPage", currPage + "");
		// 当前账单id
		paraMap.put("billId", getIntent().getExtras().getString("billId") + "");
		paraMap.put("user_id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listen,
				DataHandler.getEor(this, mListView));
		//添加进队列
		requen.add(request);

	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// Only a successful reply clears old rows and resets paging, so a failed refresh keeps
			// the rows already shown.
			if(JSONManager.getError(jobj)==-1){
				mData.clear();
				currPage = 1;
			}
			dataHandler(jobj);
			mListView.stopRefresh();
			// This runs after dataHandler, so pull-to-load ends up off after every refresh reply,
			// even when dataHandler enabled it for a totalNum of 15 or more.
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
		}
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			if(JSONManager.getError(jobj)==-1){
				// Example: with currPage 1, onLoadMore requests page 2. If totalNum is above 0,
				// currPage becomes 2; otherwise it stays 1 and the next pull asks for page 2
				// again.
				int totalNum = JSONManager.getInt(jobj, "totalNum");
				if (totalNum > 0) {
					currPage++;
				}
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	/**
	 * 数据解析
	 * @param jobj 服务器返回的数据
	 */
	private void dataHandler(JSONObject jobj) {

		// An expired login (-2) shows the login dialog and returns without touching the list.
		if (JSONManager.getError(jobj) == -2) {

			UIManager.getLoginDialog(this, R.string.please_login_expired);
			return;
		}

		if (JSONManager.getError(jobj) != -1) {

			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
					.show();
			return;
		}

		int totalNum = JSONManager.getInt(jobj, "totalNum");
		if (JSONManager.getError(jobj) == -1 && totalNum > 0) {

			try {

				jobj.getJSONArray("list").length();
				JSONArray jArr = jobj.getJSONArray("list");
				// Each element is parsed by fastjson and appended to the existing rows. A
				// JSONException stops parsing but keeps the rows added before it.
				for (int i = 0; i < jArr.length(); i++) {
					mData.add(JSON.parseObject(jArr.get(i).toString(),
							HistoryRepaymentData.class));
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		mAdapter.notifyDataSetChanged();
		// A zero total shows the empty-data toast after the adapter has been notified.
		if (totalNum == 0) {
			Toast.makeText(this, getString(R.string.tv_empty_info),
					Toast.LENGTH_LONG).show();
		}
		// A total of 15 or more enables pull-to-load; a smaller total leaves the current setting
		// unchanged.
		if (totalNum >= 15) {
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);
	}

	@Override
	public void onLoadMore() {
		setRequest(currPage + 1, loadMoreListen);
	}
}
