/*
 * Backs a two-page pager: page 0 is a pull-to-refresh list of MyColleBorrowEnty records, and page
 * 1 is a list of MyDebtRight records. instantiateItem gives each page its own list view, adapter
 * and data list, then starts a refresh at once. The pull callbacks call requestDate, which sends a
 * paged list request; the reply arrives at investHand or debtHand. Those handlers append rows,
 * advance the counter in currPage and stop the refresh indicator. A pull-down resets the page
 * number to 1, so the handler clears old rows first.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.MyColleBorrowEnty;
import com.quanotix.entity.MyDebtRight;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏：借款标 / 债权转让 两个分页列表
 *
 */
public class CollePageAdapter extends PagerAdapter implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener{

	private Activity context;
	private LayoutInflater layout;
	/**
	 * Holds the next page number to request, with index 0 for the first page and 1 for the second;
	 * each starts at 1.
	 */
	private int[] currPage;
	private TextView tov;
	private PullToRefreshListView pullist,pullist1;

	public CollePageAdapter(Activity mContext,TextView tv) {
		context = mContext;
		layout = LayoutInflater.from(context);
		currPage = new int[]{1,1};
		tov = tv;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = null;
		ListView list = null;
		
		if(position == 0){
			pullist = new PullToRefreshListView(context);
			pullist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			list = ListViewUtils.getListView(pullist, false, context);
			
			investData = new ArrayList<MyColleBorrowEnty>();
			investAdapter = new MyBorrowAdp(context,investData,2);
			list.setAdapter(investAdapter);
			// The ids 1 and 2 on the pull views are how the refresh callbacks tell the two pages
			// apart.
			list.setId(1);
			list.setOnItemClickListener(this);
			pullist.setId(1);
			pullist.setOnRefreshListener(this);
			container.addView(pullist,position);
			// Loading starts as soon as the page is created; the data list and adapter must
			// already be set, because the reply handler writes to them.
			pullist.doPullRefreshing(false, 0);
			
			context.registerForContextMenu(list);
			obj = pullist;
		}else{
			pullist1 = new PullToRefreshListView(context);
			pullist1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			list = ListViewUtils.getListView(pullist1, false, context);
			
			debtData = new LinkedList<MyDebtRight>();
			transferAdapter = new MyDebtAdp(context,debtData);
			list.setAdapter(transferAdapter);
			list.setId(2);
			list.setOnItemClickListener(this);
			pullist1.setId(2);
			pullist1.setOnRefreshListener(this);
			container.addView(pullist1,position);
			pullist1.doPullRefreshing(false, 0);
			
			context.registerForContextMenu(list);
			obj = pullist1;
		}
		
		return  obj;
	}
	
	private List<MyColleBorrowEnty> investData;
	private MyBorrowAdp investAdapter;
	private Handler investHand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what==200){
					JSONObject job = (JSONObject) msg.obj;
					// Page 1 means a fresh load, so old rows are dropped. The counter advances
					// only when the reply has rows, so an empty page is requested again next time.
					if(currPage[0] == 1)
						investData.clear();
					
					List<MyColleBorrowEnty> list = JSON.parseArray(job.getJSONArray("list").toString(), MyColleBorrowEnty.class);
					if(list.size()>0){
						investData.addAll(list);
						currPage[0]++;
					}
					int total = job.getInt("totalNum");
					// More data exists while totalNum exceeds the rows held: totalNum 25 with two
					// pages of 10 gives true, and a third page of 5 reaches 25 and gives false.
					pullist.setHasMoreData(total>investData.size());
					
					investAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// This runs outside the try, so the indicator stops even on a non-200 reply or a JSON
			// error; both completions are called because either pull may be active.
			pullist.setLastUpdatedLabel(Utils.getCurDate());
			pullist.onPullDownRefreshComplete();
			pullist.onPullUpRefreshComplete();
		}
	};
	
	private LinkedList<MyDebtRight> debtData;
	private MyDebtAdp transferAdapter;
	private Handler debtHand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what==200){
					JSONObject job = (JSONObject) msg.obj;
					// Uses the same paging rule as the first page, with currPage[1].
					if(currPage[1] == 1)
						debtData.clear();
					
					List<MyDebtRight> list = JSON.parseArray(job.getJSONArray("list").toString(), MyDebtRight.class);
					if(list.size()>0){
						debtData.addAll(list);
						currPage[1]++;
					}
					int total = job.getInt("totalNum");
					pullist1.setHasMoreData(total>debtData.size());
					
					transferAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			pullist1.setLastUpdatedLabel(Utils.getCurDate());
			pullist1.onPullDownRefreshComplete();
			pullist1.onPullUpRefreshComplete();
		}
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		if(view.getId()==1){
			currPage[0] = 1;
			requestDate(true);
		}else{
			currPage[1] = 1;
			requestDate(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		// A pull-up keeps the counter, so the request asks for the page after the last one loaded.
		if(view.getId() == 1){
			requestDate(true);
		}else{
			requestDate(false);
		}
	}

	private void requestDate(boolean isInvest){
		// Starts with the first page's counter; the second page overrides OPT with 65 and currPage
		// with its own counter.
		Map<String, String> mp = DataHandler.getNewParameters("66");
		mp.put("currPage", currPage[0]+"");
		Handler hand;
		if(isInvest){
			hand = investHand;
		}else{
			mp.put("OPT", "65");
			hand = debtHand;
			mp.put("currPage", currPage[1]+"");
		}
		// Non-blank text in the supplied TextView is sent as keywords on either page.
		String key = tov.getText().toString().trim();
		if(!key.equals("")){
			mp.put("keywords", key);
		}
		
		mp.put("id", ComAsk.getUser(context).getId()+"");
		
		DataHandler.sendListRequest(ComAsk.getQueue(), mp, context, hand);
	}
	
	public void search(int pos){
		if(pos == 0){
			pullist.doPullRefreshing(false, 0);
		}else{
			pullist1.doPullRefreshing(false, 0);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
	}

	/**
	 * Removes row pos from page x's list, where 0 is the first page and any other value the
	 * second; pos must be a valid index.
	 */
	public void cancelColle(int x, int pos) {
		if(x == 0){
			investData.remove(pos);
			investAdapter.notifyDataSetChanged();
		}else{
			debtData.remove(pos);
			transferAdapter.notifyDataSetChanged();
		}
	}
}
