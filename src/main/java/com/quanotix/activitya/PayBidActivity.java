/*
 * Shows a paged, pull-to-refresh list of bids fetched as JSON through Volley, and opens a detail
 * screen when a row is tapped. initData builds the request parameter map once and sends page 1.
 * onRefresh and onLoadMore reuse that map and change only currPage. The page counter and the
 * refreshing flag are shared with the success and error listeners, which use them to decide
 * whether a response replaces or extends listpayBid, and to step page back when a request fails or
 * comes back empty.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.PayBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PayBid;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.XListView;
import com.quanotix.view.XListView.IXListViewListener;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayBidActivity extends BaseActivity implements OnItemClickListener, IXListViewListener{
	private static final int SERVICE_ERR = 1;
	private XListView mListView;
	private String DOMAIN;
	private PayBidAdapter mAdapter;
	/**
	 * The same list object is passed to PayBidAdapter and changed in place, so each change is
	 * followed by notifyDataSetChanged.
	 */
	private LinkedList<PayBid> listpayBid;
	List<Map<String, Object>> data;
	private Map<String,String> payBidMap;
	/**
	 * One-based page sent as currPage. A failed load-more steps it back, so a failed request for
	 * page 3 leaves it at 2.
	 */
	private int page = 1;
	/**
	 * Set by onRefresh so the next successful response clears the list. It is reset by that
	 * response or by errListen.
	 */
	private boolean refreshing;
	protected static final int REFRESH_LIST = 0;

	/**
	 * Main-thread handler used only to post delayed work; its message cases take no action.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				break;
			case SERVICE_ERR:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_bid);
		// 标题栏
		TitleManager.showTitle(this, null, R.string.pay_bid_title, true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		mListView = (XListView) findViewById(R.id.lv_pay_bid);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
	}

	void initData() {

		DOMAIN = DataHandler.DOMAIN;
		listpayBid = new LinkedList<PayBid>();
		mAdapter = new PayBidAdapter(this, listpayBid);
		mListView.setAdapter(mAdapter);
		payBidMap = DataHandler.getNewParameters("92");
		// Every later request reuses this map: the current user's id from the application plus the
		// page number.
		payBidMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		payBidMap.put("currPage", "" + page);
		// Without a network only a toast is shown and nothing is queued, so the list stays empty
		// until a refresh.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(payBidMap), null,
					successLisen, errListen);
			requen.add(request);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int posi, long arg3) {
		// the list has a header row, so positions are shifted by one
		String id = listpayBid.get(posi-1).getId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("borrowId", ""+id);
		map.put("status", "0");
		map.put("page_type", 3);
		UIManager.switcher(this,InvestDetails3Activity.class, map);		
	}
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject result) {
			try {
				// An error code of -1 is the success case. -2 opens the login-expired dialog, and
				// any other code shows the server's msg.
				if (result.getInt("error") == -1) {
					// Page 1 or a refresh's answer replaces the list and later pages append to it,
					// so a refresh never duplicates rows.
					if(page == 1 || refreshing){
						listpayBid.clear();
						mAdapter.notifyDataSetChanged();
						refreshing = false;
					}
					int totalNum = result.getInt("totalNum");
					// With 18 or fewer items in total there is nothing more to load, so pull-up
					// loading is turned off.
					if(totalNum<=18){
						mListView.setPullLoadEnable(false);
					}
					JSONArray jary = result.getJSONArray("page");
					if(jary.length()>0){
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// fastjson binds the whole item first. The listed fields are then set
							// again from the same object, with the image name turned into a URL
							// and optional fields given defaults.
							PayBid paydit = JSON.parseObject(jary.getJSONObject(i)
											.toString(), PayBid.class);
							String title = obj.getString("title");
							String small_image_filename = obj.getString("small_image_filename");
							Double amount = obj.getDouble("amount");
							int period = obj.getInt("period");
							String period_unit = obj.getString("period_unit");
							String id = obj.getString("id");
							int type = obj.getInt("bidType");
							String repayment_period = "1";
							if(!obj.isNull("repayment_period")){
								repayment_period = obj.getString("repayment_period");
							}
							// repayment_time is an object whose time field holds a long; when it
							// is null the time stays 0.
							long ment_time = 0l;
							if(!jary.getJSONObject(i).isNull("repayment_time")){
								ment_time = jary.getJSONObject(i).getJSONObject("repayment_time").getLong("time");
							}
							paydit.setTitle(title);
							paydit.setId(id);
							paydit.setSmall_image_filename(Utils.getImageUrl(small_image_filename));
							paydit.setMent_time(ment_time);
							paydit.setPeriod(period);
							paydit.setAmount(amount);
							paydit.setPeriod_unit(period_unit);
							paydit.setBidType(type);
							paydit.setRepayment_period(repayment_period);
							listpayBid.add(paydit);
						}
						
						mAdapter.notifyDataSetChanged();
					}else{
						// An empty page goes through errListen, which clears refreshing and logs.
						// Then page steps back and pull-up loading stops, so an empty page 4
						// leaves page at 3.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PayBidActivity.this, "暂无内容");
						page--;
						mListView.setPullLoadEnable(false);
					}
				} else if (result.getInt("error") == -2) {
					UIManager.getLoginDialog(PayBidActivity.this,R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(PayBidActivity.this, result.getString("msg"));
					// The guard keeps page from dropping below 1 when the first page fails.
					if(page > 1){
						page--;
					}
				}
			} catch (Exception e) {
				// A missing key or a JSON type mismatch lands here, and items already added to
				// listpayBid stay there.
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			// Clearing the flag here means a later load-more answer appends instead of clearing
			// the list.
			refreshing = false;
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onRefresh() {
		page = 1;
		refreshing = true;
		// Pull-up loading is switched on again below because an earlier short or empty result may
		// have turned it off.
		payBidMap.put("currPage", "" + page);
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(payBidMap), null,
				successLisen, errListen);
		requen.add(request);
		// The header spinner is hidden one second later, whenever the response actually arrives.
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// page and currPage move forward now, but the request is sent only one second later
		// through hd.
		page++;
		payBidMap.put("currPage", "" + page);
		hd.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(payBidMap), null,
						successLisen, new Response.ErrorListener() {
							// This listener steps page back before delegating, because errListen
							// does not touch page.
							public void onErrorResponse(VolleyError error) {
								if(page > 1){
									page--;
								}
								errListen.onErrorResponse(error);
							}
						});
				requen.add(request);
				mAdapter.notifyDataSetChanged();
				// The footer's loading state stops right after the request is queued, not when the
				// response arrives.
				mListView.stopLoadMore();
			}
		}, 1000);
	}
	
	private void refreshXlistView() {
		hd.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime("最近更新于："+new Date().toLocaleString());
			}
		}, 1000);
	}
}
