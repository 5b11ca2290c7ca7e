/*
 * Shows the logged-in user's bid records in an XListView with pull-to-refresh and load-more
 * paging. Every request goes through setRequest, which writes the page number and user id into one
 * shared parameter map and queues a Volley request. refreshListen and loadMoreListen differ only
 * in how they reset or advance currPage. Both then pass the response to dataHandler, which reports
 * errors, appends parsed records and decides whether load-more stays enabled. The first load and
 * every pull or load-more are delayed 500 ms through the hd handler, and onDestroy drops its
 * pending tasks. Tapping a record opens its investment details.
 */
package com.quanotix.activitya;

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
import com.quanotix.adapter.RecordBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.BidRecordsData;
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

//投标记录
public class BidRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	
	private String TAG = "BidRecordsActivity";
	private XListView mListView;
	private RecordBidAdapter mAdapter;
	private List<BidRecordsData> mData;
	private Map<String, String> paraMap;
	/**
	 * Last page loaded successfully. Load-more asks for currPage + 1, and only loadMoreListen
	 * advances it.
	 */
	private int currPage = 1;
   protected static final int REFRESH_LIST = 0;
private static final int SERVICE_ERR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records_bill);
		TitleManager.showTitle(this, null,R.string.records_bill_title,true,0,R.string.tv_back,0);
		initView();
	}
	
	void initView() {
		mListView = (XListView) findViewById(R.id.lv_records_bill);
		// One map is reused by every request, so currPage and id are overwritten on each call.
		paraMap = DataHandler.getNewParameters("40");
		mData = new ArrayList<BidRecordsData>();

		mAdapter = new RecordBidAdapter(this, mData);
		mListView.setAdapter(mAdapter);

		mListView.setPullLoadEnable(false); // 不显示加载更多
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				setRequest(1, refreshListen);
			}
		}, 500);
	}
	/**
	 * Handles no messages; it only serves to post the delayed request runnables.
	 */
	Handler hd = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	// 网络请求
	private void setRequest(int page, Response.Listener<JSONObject> listener) {

		paraMap.put("currPage", page + "");
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		JsonObjectRequest in = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener,
		DataHandler.getEor(this));
		requen.add(in);
	}

	// 网络监听
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// 刷新成功时清空数据并重置页码
			if (JSONManager.getError(jobj) == -1) {
				mData.clear();
				currPage = 1;
				mListView.setRefreshTime("最近更新于：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			}
			dataHandler(jobj);
			mListView.stopRefresh();
		}
	};
	// 网络监听
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				// The page counter advances only on success with a non-zero total, so a failed
				// load-more asks for the same page next time.
				if (JSONManager.getInt(jobj, "totalNum") > 0) {
					currPage++;
				}
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	

	private void dataHandler(JSONObject jobj) {
		// Error code -2 opens the login-expired dialog. Any other code except -1 shows the
		// server's message, and only -1 reaches the parsing branch.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		} else {
			int totalNum = JSONManager.getInt(jobj, "totalNum");
			// 根据总数控制加载更多
			if(totalNum<=18){
				mListView.setPullLoadEnable(false);
			}
			if (JSONManager.getError(jobj) == -1 && totalNum > 0) {
				try {
					JSONArray jArr = jobj.getJSONArray("list");
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(), BidRecordsData.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();
			if (totalNum == 0) {
				ToastManager.show(BidRecordsActivity.this, getString(R.string.tv_empty_info));
			}
			// This rule runs after the <=18 check and overrides it. With totalNum 17 and 10
			// records held, load-more is first turned off and then back on, because 17 > 15 and 10
			// < 17. Once 17 records are held, it is turned off.
			if(totalNum>15 && mData.size() < totalNum){
				mListView.setPullLoadEnable(true);
			} else if (mData.size() >= totalNum) {
				mListView.setPullLoadEnable(false);
			}
		}
	}
	//刷新
	@Override
	public void onRefresh() {
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				setRequest(1, refreshListen);
			}
		}, 500);
	}
	
	//加载更多
	@Override
	public void onLoadMore() {
		
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				setRequest(currPage + 1, loadMoreListen);
			}
		}, 500);
	}
	
	@Override
	protected void onDestroy() {
		// Removes the pending delayed runnables so no request is queued after the screen is gone.
		hd.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//点列表事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> p = new HashMap<String, Object>();
		BidRecordsData bidData = (BidRecordsData) parent.getAdapter().getItem(position);
		// The record's bid id is passed as borrowId, with status "0", to the details screen.
		p.put("borrowId", bidData.getBid_id());
		p.put("status", "0");
		UIManager.switcher(this, InvestDetails3Activity.class, p);
	}
}
