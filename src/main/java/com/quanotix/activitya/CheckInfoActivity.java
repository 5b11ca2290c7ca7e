/*
 * Shows the logged-in user's audit records as a paged, pull-to-refresh list and lets them submit
 * or withdraw an audit. onCreate builds the views and initData sends the first list request (code
 * "94"). Pull-to-refresh, load-more, a successful withdrawal and a qualifying result from the
 * detail screen all send that request again, and successLisen either replaces or appends rows
 * depending on page and refreshing. CheckMap, page, refreshing and sign are shared by these
 * callbacks, so each path rebuilds CheckMap before sending. Request failures go to errListen,
 * which clears refreshing and logs the error.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CheckInfoAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CheckInfo;
import com.quanotix.manager.L;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.XListView;
import com.quanotix.wyt.R;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener {

	protected static final int REFRESH_LIST = 0;

	private static final int SERVICE_ERR = 1;

	private XListView mListView;

	private TextView quxiao_bt;
	private TextView tijiao_bt;
	private CheckInfoAdapter mAdapter;

	private String DOMAIN;

	private Map<String, String> CheckMap;

	/**
	 * Position in listCheckInfo of the last tapped row; the adapter position is offset by one, so
	 * tapping position 1 reads the first entry.
	 */
	private int index = -1;

	/**
	 * Page number sent as currPage. It starts at 1, onLoadMore raises it, and it is lowered again
	 * when a later page fails or returns no rows.
	 */
	private int page = 1;

	/**
	 * Set by onRefresh and after a withdrawal so that the next successful reply clears the list
	 * instead of appending to it; successLisen and errListen reset it.
	 */
	private boolean refreshing;

	private LinkedList<CheckInfo> listCheckInfo;
	
	//审核号
	private String sign = "";
	
	/**
	 * Used only for postDelayed here; it runs on the thread that created the activity, so the
	 * delayed list updates happen on the UI thread.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_ERR:

				break;
			case REFRESH_LIST:
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_check_info);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				R.string.tv_check_info, true, 0,
				R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		quxiao_bt = (TextView) findViewById(R.id.quxiaosc_bt);
		quxiao_bt.setOnClickListener(this);
		// Both action buttons stay hidden until a reply with at least one row makes them visible.
		quxiao_bt.setVisibility(View.GONE);
		tijiao_bt = (TextView) findViewById(R.id.tijao_bt);
		tijiao_bt.setOnClickListener(this);
		tijiao_bt.setVisibility(View.GONE);
		mListView = (XListView) findViewById(R.id.check_info_lv);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
	}

	void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listCheckInfo = new LinkedList<CheckInfo>();
		mAdapter = new CheckInfoAdapter(this, listCheckInfo);
		mListView.setAdapter(mAdapter);
		CheckMap = DataHandler.getNewParameters("94");
		CheckMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		CheckMap.put("currPage", page+"");
		// When offline, only a toast is shown and no request is queued, so the list stays empty
		// until the user refreshes.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(CheckMap), null, successLisen, errListen);
			requen.add(request);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		index = arg2 - 1;
		String id = listCheckInfo.get(index).getId();
		String mark = listCheckInfo.get(index).getMark();
		sign = listCheckInfo.get(index).getSign();
		String audit_item_id = listCheckInfo.get(index).getAudit_item_id();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sign", sign);
		map.put("id", id+"");
		map.put("mark", mark);
		map.put("auditItemId", audit_item_id);
		// The detail screen receives the row's sign, id, mark and audit item id; its result comes
		// back through onActivityResult.
		UIManager.switcherFor(this, CheckInfoDetailActivity.class, 0, map);
	}

	@Override
	public void onRefresh() {
		CheckMap = DataHandler
				.getNewParameters("94");
		CheckMap.put("id", ((BaseApplication) getApplication())
				.getUser_2().getId());
		// Resetting to page 1 together with refreshing makes the reply replace the list rather
		// than append to it.
		page = 1;
		refreshing = true;
		CheckMap.put("currPage", page + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(CheckMap), null, successLisen,
				errListen);
		requen.add(request);
		// The refresh and load animations stop after one second whether or not the reply has
		// arrived.
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request is built. The wrapped error listener below lowers it
		// again but never below 1, so a failed request for page 2 leaves page at 1.
		page++;
		CheckMap = DataHandler.getNewParameters("94");
		CheckMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		CheckMap.put("currPage", page + "");
		// The request is queued after a one-second delay, and stopLoadMore runs as soon as it is
		// queued, not when the reply arrives.
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				JsonObjectRequest request = new JsonObjectRequest(DataHandler
						.getBuildUrl(CheckMap), null, successLisen, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (page > 1) {
							page = page - 1;
						}
						errListen.onErrorResponse(error);
					}
				});
				requen.add(request);
				mAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
			}
		}, 1000);

	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// An error value of -1 means success, -2 means the login expired, and any other
				// value shows the server's msg.
				if (response.getInt("error") == -1) {
					// A response for page 1 or a reload replaces the list, while later pages are
					// appended to it.
					if (page == 1 || refreshing) {
						refreshing = false;
						listCheckInfo.clear();
						mAdapter.notifyDataSetChanged();
						quxiao_bt.setVisibility(View.GONE);
						tijiao_bt.setVisibility(View.GONE);
					}
					int totalNum = response.getInt("totalNum");
					// Load-more is switched off when the server reports 18 or fewer records in
					// total; otherwise the setting is left as it was.
					if (totalNum <= 18) {
						mListView.setPullLoadEnable(false);
					}
					JSONArray jary = response.getJSONArray("page");
					if (jary.length() > 0) {
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// fastjson fills a CheckInfo from the entry, and the fields below are
							// then read from the JSON and set explicitly.
							CheckInfo checkInfo = JSON.parseObject(jary
									.getJSONObject(i).toString(),
									CheckInfo.class);
							String no = obj.getString("no");
							String name = obj.getString("name");
							int status = obj.getInt("status");
							String mark = obj.getString("mark");
							String strStatus = obj.getString("strStatus");
							String audit_item_id = obj.getString("audit_item_id");
							// sign is overwritten for every row, so after the loop it holds the
							// last row's sign, which the submit button sends unless a row is
							// tapped afterwards.
							sign = obj.getString("sign");
							long expiretime = 0;
							// expire_time is optional. When present, it is an object whose time
							// value is used; otherwise the expiry stays 0.
							if(!obj.isNull("expire_time")){
								JSONObject time = obj.getJSONObject("expire_time");
								expiretime = time.getLong("time");
							}
							checkInfo.setSign(sign);
							checkInfo.setMark(mark);
							checkInfo.setNo(no);
							checkInfo.setName(name);
							checkInfo.setStatus(status);
							checkInfo.setStrStatus(strStatus);
							checkInfo.setExpiretime(expiretime);
							checkInfo.setAudit_item_id(audit_item_id);
							listCheckInfo.add(checkInfo);
						}
						mAdapter.notifyDataSetChanged();
						quxiao_bt.setVisibility(View.VISIBLE);
						tijiao_bt.setVisibility(View.VISIBLE);
					} else {
						// An empty page also passes through errListen, which clears refreshing. If
						// page 3 comes back empty, page drops to 2, so a later load-more asks for
						// page 3 again.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(CheckInfoActivity.this, "暂无内容");
						page = page - 1;
						mListView.setPullLoadEnable(false);
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(CheckInfoActivity.this, R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CheckInfoActivity.this, response.getString("msg"));
					if (page > 1) {
						page = page - 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			refreshing = false;
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	private void refreshXlistView() {
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime("最近更新于：" + new Date().toLocaleString());
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijao_bt://认证提交审核
			// Submitting sends code "159" with the user id and the current sign through
			// PaymentManager.
			CheckMap = DataHandler.getNewParameters("159");
			CheckMap.put("userId", ((BaseApplication)getApplication()).getUser_2().getId());
			CheckMap.put("sign", sign+"");
			PaymentManager.sendProcessToPay(fa, requen, CheckMap, "提交审核资料", false);
			break;
		case R.id.quxiaosc_bt://撤销审核
			// Withdrawing sends code "160", and the reply goes to successLisen2 instead of
			// successLisen.
			CheckMap = DataHandler.getNewParameters("160");
			CheckMap.put("userId", ((BaseApplication)getApplication()).getUser_2().getId());
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(CheckMap), null, successLisen2, errListen);
			requen.add(request);
			break;
		default:
			break;
		}
	
	}
	
	private Response.Listener<JSONObject> successLisen2 = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// On success, page 1 is reloaded the same way onRefresh does it. An error of -999
				// only shows the message, and nothing is reloaded.
				if (response.getInt("error") == -1) {
					page = 1;
					refreshing = true;
					CheckMap = DataHandler.getNewParameters("94");
					CheckMap.put("id", ((BaseApplication)getApplication()).getUser_2().getId());
					CheckMap.put("currPage", page+"");
					JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(CheckMap), null, successLisen, errListen);
					requen.add(request);
					refreshXlistView();
					mAdapter.notifyDataSetChanged();
					ToastManager.show(CheckInfoActivity.this, response.getString("msg"));
				}else if(response.getInt("error") == -999){
					ToastManager.show(CheckInfoActivity.this, response.getString("msg"));
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CheckInfoActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 equals Activity.RESULT_OK; either it or 100 reloads the list through onRefresh.
		if(resultCode == -1 || resultCode == 100){
			onRefresh();
		}
	}
		
}
