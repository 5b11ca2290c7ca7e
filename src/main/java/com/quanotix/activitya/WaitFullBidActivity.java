/*
 * Shows a paged list of bids waiting to be fully funded, loaded by a server request built from
 * operation code "41" plus the current page and user id. init wires the list and adapter and asks
 * for page 1. Pull-to-refresh and load-more both go through setRequest and differ only in the
 * listener that receives the reply. Each listener does its own page bookkeeping first, then hands
 * the JSON to dataHandler, which appends parsed rows to the shared mData list and decides whether
 * load-more stays on. Tapping a row opens the investment details for that bid.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.WaitFullBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.WaitFullBidData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.XListView;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待满标
 */
public class WaitFullBidActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private String TAG = WaitFullBidActivity.class.getSimpleName();
	private List<WaitFullBidData> mData;
	private WaitFullBidAdapter mAdapter;
	private XListView mListView;
	private Map<String, String> paraMap;
	/**
	 * Last page merged into mData. Refresh resets it to 1. onLoadMore asks for currPage + 1, and
	 * only loadMoreListen advances it.
	 */
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_waitfullbid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.waitFull_bid_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();

		// One map is reused for every request. setRequest overwrites "currPage" and "id" each
		// time, and the other entries stay as created here.
		paraMap = DataHandler.getNewParameters("41");
		mData = new ArrayList<WaitFullBidData>();
		mAdapter = new WaitFullBidAdapter(this, mData);
		mListView = (XListView) findViewById(R.id.lv_waitfullbid_list);
		mListView.setAdapter(mAdapter);
		// Load-more stays off until dataHandler sees more than 15 records in total.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		setRequest(1, refreshListen);
	}

	// 发送XListView请求
	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		paraMap.put("currPage", currPage + "");
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, DataHandler.getEor(this, mListView));

		requen.add(request);
	}

	private void dataHandler(JSONObject jobj) {
		// Error -2 means the session expired and shows a login dialog. Any other value except -1
		// is a failure shown as a toast. Only -1 reaches the data branch.
		if (JSONManager.getError(jobj) == -2)
			UIManager.getLoginDialog(this, R.string.please_login_expired);// 登陆过期
		else if (JSONManager.getError(jobj) != -1)// 异常
		{
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		}
		else
		{// 请求正常
			int totalNum = JSONManager.getInt(jobj, "totalNum");
			// This check and the one below overlap. For totalNum 17, load-more is turned off here
			// and back on below, so it ends enabled. For 10 it ends disabled.
			if (totalNum <= 18) mListView.setPullLoadEnable(false);

			if (JSONManager.getError(jobj) == -1 && totalNum > 0)// 有数据的时候添加进去
			{
				// A JSONException stops parsing part-way, and rows already added stay in mData.
				try {
					jobj.getJSONArray("list").length();
					JSONArray jArr = jobj.getJSONArray("list");
					for (int i = 0; i < jArr.length(); i++) {
						// Each element is turned back into text and mapped by fastjson into a
						// WaitFullBidData row.
						mData.add(JSON.parseObject(jArr.get(i).toString(), WaitFullBidData.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs even when nothing was added, so a list cleared by a refresh redraws as empty.
			mAdapter.notifyDataSetChanged();
			if (totalNum == 0) ToastManager.show(this, getString(R.string.tv_empty_info));
			if (totalNum > 15) {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	// 刷新
	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			// The list is cleared only on success, so a failed refresh keeps the rows already
			// shown.
			if (JSONManager.getError(jobj) == -1) {
				mData.clear();
				currPage = 1;
				mListView.setRefreshTime("最近更新于：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			}
			dataHandler(jobj);
			// Ends the pull-to-refresh animation whatever the reply held.
			mListView.stopRefresh();
		}
	};

	// 加载更多
	@Override
	public void onLoadMore() {
		setRequest(currPage + 1, loadMoreListen);
	}

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			// The page advances only when the reply succeeded and reports records. A failed load
			// retries the same page next time.
			if (JSONManager.getError(jobj) == -1 && JSONManager.getInt(jobj, "totalNum") > 0) {
				currPage++;
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	// 点击条目进入投资详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Map<String, Object> p = new HashMap<String, Object>();
		// The row id is used as the index into mData. The bid id is sent as "borrowId" with status
		// "0".
		p.put("borrowId", mData.get((int) id).getBid_id());
		p.put("status", "0");
		UIManager.switcher(this, InvestDetails3Activity.class, p);
	}

}
