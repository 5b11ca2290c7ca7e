/*
 * Shows the current user's bill entries in a pull-to-refresh expandable list, fetched page by page
 * over Volley. A pull down calls setRequest with page 1 and refreshListen, which on success clears
 * mData and resets currPage before dataHandler appends the parsed rows. A pull up requests
 * currPage+1 through loadMoreListen, which advances currPage only on success. Both paths share
 * paraMap, mData and the adapter, and dataHandler decides from the page size whether more pages
 * remain.
 */
package com.quanotix.activitya;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CollectingBillAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CollectingBillData;
import com.quanotix.manager.JSONManager;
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

public class CollectingBillActivity extends BaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>,View.OnClickListener{
	private CollectingBillAdapter mAdapter;
	private ActionSlideExpandableListView list; 
	private PullToRefreshExListView mpull;
	private List<CollectingBillData> mData;
	/**
	 * Request parameters shared by every page request; setRequest overwrites currPage and id in
	 * place before each send.
	 */
	private Map<String, String> paraMap;
	private String TAG = "CollectingBillActivity";
	/**
	 * Last page loaded successfully; only the two response listeners change it, because
	 * setRequest's parameter of the same name shadows this field.
	 */
	private int currPage = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set ahead of super.onCreate; the views that init() looks up come
		// from this layout.
		setContentView(R.layout.activity_collecting_bill);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,R.string.collecting_bid_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		// One map is created here and reused for all requests from this screen.
		paraMap =  DataHandler.getNewParameters("42");
		mData = new ArrayList<CollectingBillData>();
		mAdapter = new CollectingBillAdapter(this,mData);
		mpull = initPullRefresh(R.id.lv_collecting, this);
		list = mpull.getRefreshableView();
		list.setAdapter(this, mAdapter, R.id.collecting_item_bill,R.id.collecting_expandable);
		list.setOnItemClickListener(this);

		list.setOnScrollListener(this);
		mpull.doPullRefreshing(true, 500);
	}
	
	/**
	 * Sends one page request: writes the page number and the user's id into the shared paraMap,
	 * builds the URL from it, and routes the reply to the given listener, with failures going to
	 * DataHandler.getEor for this pull view.
	 */
	private void setRequest(int currPage,Response.Listener<JSONObject> listen){
		paraMap.put("currPage", currPage+"");
		paraMap.put("id",""+((BaseApplication)getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),null,listen,DataHandler.getEor(this,mpull));
		requen.add(request);
	}
	/**
	 * Runs after the listener has adjusted mData and currPage. Error -2 opens the login-expired
	 * dialog and stops; on success (-1) with a positive totalNum, every item of list is appended
	 * to mData.
	 */
	private void dataHandler(JSONObject jobj){
		if(JSONManager.getError(jobj) == -2){
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		}else{
			int totalNum = JSONManager.getInt(jobj, "totalNum");
			if(JSONManager.getError(jobj) == -1){
				if(totalNum>0){
					try {
						JSONArray jArr = jobj.getJSONArray("list");
						for(int i = 0;i < jArr.length();i++){
							mData.add(JSON.parseObject(jArr.get(i).toString(), CollectingBillData.class));
						}
						// A page shorter than 15 items is taken as the last one: 15 rows keep
						// pull-up loading on, 7 rows turn it off.
						if(jArr.length()<15){
							mpull.setHasMoreData(false);
						}else{
							mpull.setHasMoreData(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} 
			}
			// The adapter is notified for every code other than -2, so the list is redrawn
			// whatever the outcome.
			mAdapter.notifyDataSetChanged();
			// The empty-data toast depends only on totalNum, not on the error code.
			if(totalNum == 0){
				ToastManager.show(CollectingBillActivity.this,getString(R.string.tv_empty_info));
			}
		}
	}
	/**
	 * Enables pull-up loading and registers this activity for both pull directions.
	 */
	public PullToRefreshExListView initPullRefresh(int resId, Context refreshListener) {
        PullToRefreshExListView pullRefresh = (PullToRefreshExListView) findViewById(resId);
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setOnRefreshListener(this);
        return pullRefresh;
    }
	

	@Override
	public void onClick(View v) {
		
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

	}
	

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		setRequest(1,refreshListen);		
	}
	
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Example: with currPage 2 this asks for page 3, and currPage becomes 3 only if the reply
		// succeeds.
		setRequest(currPage+1,loadMoreListen);
	}
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject jobj) {
			// Rows are cleared only on success, before dataHandler appends the new first page, so
			// a failed refresh keeps the old rows on screen.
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
			// A failed load leaves currPage unchanged, so the next pull up asks for the same page
			// again.
			if(JSONManager.getError(jobj) == -1){
				 currPage++;
			}
			dataHandler(jobj);
			mpull.onPullUpRefreshComplete();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		 // The static flag is cleared before refreshing, so one change triggers exactly one
		 // reload.
		 if(DataHandler.update){
			 DataHandler.update = false;
			 mpull.doPullRefreshing(true, 500);
		 }
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Any scroll event closes the adapter's popup window if it is showing.
		if(mAdapter!=null){
			if(mAdapter.popWin!=null){
				if(mAdapter.popWin.isShowing()){
					mAdapter.popWin.dismiss();
				}
			}
		}
		
	}
}
