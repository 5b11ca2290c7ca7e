/*
 * Lists the current user's bill entries in a pull-to-refresh expandable list, loaded page by page
 * over Volley. Pull down sends page 1 through refreshListen, which on success clears mData and
 * resets currPage. Pull up sends currPage+1 through loadMoreListen, which advances currPage only
 * on success. Both then hand the reply to dataHandler, which appends parsed rows and, unlike the
 * list of collecting bills, shows the server's message when the request fails.
 */
package com.quanotix.activitya;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CompleteBillAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CompleteBillData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteBillActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>,AdapterView.OnItemClickListener,View.OnClickListener{

	private ActionSlideExpandableListView list; 
	private PullToRefreshExListView mpull;
	private CompleteBillAdapter mAdapter;
	private List<CompleteBillData> mData;
	/**
	 * Shared request parameters; setRequest overwrites currPage and id in this same map on every
	 * call.
	 */
	private Map<String, String> paraMap;
	private String TAG = "CompleteBillActivity";
	/**
	 * Last page loaded successfully; setRequest's parameter of the same name shadows it, so only
	 * the listeners update it.
	 */
	private int currPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; init() finds the pull list inside it.
		setContentView(R.layout.activity_complete_bill);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,R.string.complete_bid_title, true, 0, R.string.tv_back, 0);
	}
	protected void init() {
		super.init();
		paraMap =  DataHandler.getNewParameters("44");
		mData = new ArrayList<CompleteBillData>();
		mAdapter = new CompleteBillAdapter(this,mData);
		mpull = initPullRefresh(R.id.lv_complete, this);
		list = mpull.getRefreshableView();
		list.setAdapter(this, mAdapter, R.id.complete_item_bill,R.id.complete_expandable);
		list.setOnItemClickListener(this);
		// Triggers the initial load programmatically.
		mpull.doPullRefreshing(true, 500);
	}
	/**
	 * Writes the page and user id into paraMap, builds the URL, and queues the request with the
	 * given listener and DataHandler's error handler for mpull.
	 */
	private void setRequest(int currPage,Response.Listener<JSONObject> listen){
		paraMap.put("currPage", currPage+"");
		paraMap.put("id",""+((BaseApplication)getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),null,listen,DataHandler.getEor(this,mpull));
		requen.add(request);
	}
	/**
	 * Error -2 opens the login-expired dialog; error -1 appends every item of list to mData when
	 * totalNum is positive; any other code toasts the server message.
	 */
	private void dataHandler(JSONObject jobj){
		if(JSONManager.getError(jobj) == -2){
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		}else{
			if (JSONManager.getError(jobj) == -1) {
				// totalNum is read only on success, so the empty toast below cannot fire for a
				// failed request.
				int totalNum = JSONManager.getInt(jobj, "totalNum");
				if(totalNum>0){
					try {
						JSONArray jArr = jobj.getJSONArray("list");
						for(int i = 0;i < jArr.length();i++){
							mData.add(JSON.parseObject(jArr.get(i).toString(), CompleteBillData.class));
						}
						// Fewer than 15 items marks the last page: 15 rows keep pull-up loading
						// on, 9 turn it off.
						if(jArr.length()<15){
							mpull.setHasMoreData(false);
						}else{
							mpull.setHasMoreData(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				// The adapter is refreshed only after a successful reply.
				mAdapter.notifyDataSetChanged();
				if(totalNum == 0){
					ToastManager.show(CompleteBillActivity.this,getString(R.string.tv_empty_info));
				}
			}else{
				Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	public PullToRefreshExListView initPullRefresh(int resId, Context refreshListener) {
        PullToRefreshExListView pullRefresh = (PullToRefreshExListView) findViewById(resId);
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setOnRefreshListener(this);
        return pullRefresh;
    }
	

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		setRequest(1,refreshListen);		
	}
	
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Example: currPage 1 requests page 2, and currPage becomes 2 only if that reply succeeds.
		setRequest(currPage+1,loadMoreListen);
	}
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject jobj) {
			// Clearing only on success keeps the old rows when a refresh fails.
			if(JSONManager.getError(jobj) == -1){
				mData.clear();
				currPage = 1;
				mpull.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			}
			dataHandler(jobj);
			mpull.onPullDownRefreshComplete();
		}
	};
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject jobj) {
			// On failure currPage stays put, so the next pull up retries the same page.
			if(JSONManager.getError(jobj) == -1){
				 currPage++;
			}
			dataHandler(jobj);
			mpull.onPullUpRefreshComplete();
		}
	};
	

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int postion,
			long id) {
		L.i("onItemClickonItemClick");
	}
}
