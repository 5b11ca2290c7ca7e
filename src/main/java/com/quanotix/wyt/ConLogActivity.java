/*
 * Shows the signed-in user's login records as a paged, pull-to-refresh list fetched from the
 * server. onCreate sets up the list and adapter, then posts the first request() after 500 ms.
 * request() sends the user id and currPage, and successLisen parses each returned entry into a
 * ConLogData and appends it to listpayBid, which the adapter reads directly. The page counter is
 * shared by all paths: onRefresh resets it to 1, onLoadMore increments it, and failure paths roll
 * it back. onDestroy drops pending posts and cancels queued requests so nothing runs against a
 * destroyed activity.
 */
package com.quanotix.wyt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.ConLogData;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 登录日志
 */
public class ConLogActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	protected static final int REFRESH_LIST = 0;

	private XListView mListView;
	/**
	 * 1-based page number sent as currPage; load-more raises it before requesting and failures
	 * lower it again, so the next attempt asks for the same page.
	 */
	private int page = 1;
	/**
	 * The only backing list; the adapter holds this same instance, so adding or clearing here and
	 * then calling notifyDataSetChanged updates the rows.
	 */
	private LinkedList<ConLogData> listpayBid;
	private ConLogAdapter mAdapter;
	
	private static final int SERVICE_ERR = 1;
	/**
	 * Runs the delayed request and stop-loading runnables on the UI thread; onDestroy empties its
	 * queue.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_ERR:

				break;
			case REFRESH_LIST:

				break;
			case 1010:

				break;

			}
		}
	};

	/**
	 * The error field decides the branch: -1 is success, -2 shows the expired-login dialog, and
	 * anything else is a failure whose msg is toasted.
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error") == -1) {
					// Page 1 replaces the rows instead of appending, which is how a
					// pull-to-refresh clears old data.
					if (page == 1) {
						listpayBid.clear();
					}
					// Load-more is switched off when the total fits one screen, e.g. totalNum 12
					// hides it while totalNum 40 keeps it.
					if (response.getInt("totalNum") <= 18) {
						mListView.setPullLoadEnable(false);
					}
					
					JSONArray jary = response.getJSONArray("list");
					if (jary.length() > 0) {

						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// Each element is turned back into a string and parsed by fastjson
							// into a ConLogData.
							ConLogData paydit = JSON.parseObject(jary.getJSONObject(i).toString(),
									ConLogData.class);
							listpayBid.add(paydit);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty page rolls page back, e.g. from 3 to 2, so a later load-more
						// asks for page 3 again.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(ConLogActivity.this, "暂无内容");
						page--;
						mListView.setPullLoadEnable(false);
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(ConLogActivity.this, R.string.please_login_expired);
				} else {
					// The rollback stops at page 1 so currPage stays positive.
					if (page > 1) {
						page--;
					}
					errListen.onErrorResponse((new VolleyError("请求出现错误")));
					ToastManager.show(ConLogActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				// A missing key such as error or list throws JSONException, which is printed here
				// and otherwise ignored.
				e.printStackTrace();
			}

		}

	};
	/**
	 * Shared failure sink, called by the request error listener and by the empty-list and
	 * server-error branches.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_con_log);
		TitleManager.showTitle(this, null, "登录日志", true, 0, R.string.tv_back, 0);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Removes pending request() and stop-loading runnables so they cannot fire after the
		// activity is gone.
		hd.removeCallbacksAndMessages(null);
		// The filter returns true for every request, so all requests in the queue are cancelled.
		requen.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		super.onDestroy();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.lv_records_bill);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		listpayBid = new LinkedList<ConLogData>();
		mAdapter = new ConLogAdapter(this, listpayBid);
		mListView.setAdapter(mAdapter);

		hd.postDelayed(new Runnable() {

			@Override
			public void run() {
				request();
			}
		}, 500);

	}

	private void request() {
		// Starts from the parameter map DataHandler builds for code 180, then adds the user and
		// page.
		Map<String, String> mp = DataHandler.getNewParameters("180");
		mp.put("userId", ((BaseApplication) getApplication()).getUser_2().getId() + "");
		mp.put("currPage", page + "");
		// When offline, no request is sent and the load-more increment is undone.
		if (!DataHandler.isNetworkConnected(ConLogActivity.this)) {
			ToastManager.show(ConLogActivity.this, "无法连接到网络");
			if (page > 1) {
				page--;
			}
		} else {
			// With a null body, Volley's JsonObjectRequest sends a GET to the built URL.
			final JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, successLisen,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (page > 1) {
								page--;
							}
							errListen.onErrorResponse(error);
						}
					});
			requen.add(request);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the success listener clear the list before adding rows.
		page = 1;
		request();
		// Stops the refresh spinner after 500 ms, whether or not the response has arrived.
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		// Re-enables load-more; the success listener may disable it again based on totalNum.
		mListView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; the failure paths lower it back.
		page++;
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				request();
				mListView.stopLoadMore();
			}
		}, 500);
	}

	/**
	 * 刷新或加载完成处理
	 */
	private void refreshXlistView() {

		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime("最近更新于：" + new Date().toLocaleString());
			}
		}, 500);
	}

	private class ConLogAdapter extends BaseAdapter {
		private SimpleDateFormat str1 = new SimpleDateFormat("yyyy年MM日dd月 HH:mm");// 长时间格式
		/**
		 * Format used for each row's login time, as year-month-day hour:minute.
		 */
		private SimpleDateFormat str2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 长时间格式
		private LayoutInflater inflater;
		Context c;
		private List<ConLogData> data;

		/**
		 * Keeps a reference to the activity's list, not a copy.
		 */
		public ConLogAdapter(Context c, LinkedList<ConLogData> listpayBid) {
			inflater = LayoutInflater.from(c);
			this.c = c;
			data = listpayBid;

		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ConLogData getItem(int iPosition) {
			return data.get(iPosition);
		}

		@Override
		public long getItemId(int iPosition) {
			// The row position doubles as its id.
			return iPosition;
		}

		@Override
		public View getView(int iPosition, View v, ViewGroup arg2) {
			ViewHolder vh = null;
			// Inflates a row and caches its two text views in a ViewHolder only when no recycled
			// view is given.
			if (v == null) {

				vh = new ViewHolder();
				v = inflater.inflate(R.layout.conlog_record, null);

				vh.conlog_time = ((TextView) v.findViewById(R.id.conlog_time));
				vh.conlog_location = ((TextView) v.findViewById(R.id.conlog_location));

				v.setTag(vh);
			} else {

				vh = (ViewHolder) v.getTag();
			}
			ConLogData fd = data.get(iPosition);
			vh.conlog_time.setText(str2.format(new Date(fd.getLogin_time().getTime())));
			// An empty address shows a placeholder text instead of a blank row.
			if (fd.getLogin_address().isEmpty()) {
				vh.conlog_location.setText("无地址数据");
			} else {
				vh.conlog_location.setText(fd.getLogin_address());
			}

			return v;
		}

		class ViewHolder {
			TextView conlog_time, conlog_location;

		}
	}
}
