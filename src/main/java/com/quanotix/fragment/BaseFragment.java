/*
 * Base fragment that caches the host activity and its fragment manager on attach and inflates a
 * shared empty-list view. Once the activity is created it runs three overridable hooks in a fixed
 * order: findViews, then init, then setListener. The public fields give subclasses a place to keep
 * pull-to-refresh lists, adapters, row data and page counters for several list types, and
 * initPullRefresh wires up one such list.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.quanotix.adapter.NewsAdapter;
import com.quanotix.adapter.TransferAdapter;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment {
	public static final String tag = "BaseFragment";
	
	// 界面通用控件
	public FragmentActivity fa;
	public FragmentManager fm;
	public View mLvEmptyView;
	public PullToRefreshListView mmainferPullRefresh;
	
	public PullToRefreshListView mTransferPullRefresh;
	public List<Map<String, Object>> listTransfer;
	public HashMap<String,Object> transferMap;
	public TransferAdapter transferAdapter;
	public ListView mTransferListView;
	public int transferPage;
	
	
	public PullToRefreshListView mCFNewsPullRefresh;
	public List<Map<String, Object>> listCFNews;
	public HashMap<String,Object> cfNewsMap;
	public NewsAdapter cfNewsAdapter;
	public ListView mCFNewsListView;
	public int cfNewsPage;
	
	public int investPage;
	public HashMap<String,Object> investMap;
	
	
	@Override
	public void onAttach(Activity activity) {
		fa = (FragmentActivity) activity;
		fm = getFragmentManager();
		// 加载数据为空
		mLvEmptyView = View.inflate(fa, R.layout.empty_view, null);
		super.onAttach(activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views exist by now, so findViews runs first and init and setListener can rely on what it
		// found.
		findViews();
		init();
		setListener();
	}
	
	
	/**
	 * Looks the view up in the activity, not in this fragment's view, so it works only once the
	 * layout is attached; it also enables pull-up loading.
	 */
	public PullToRefreshListView initPullRefresh(int resId,PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {
		PullToRefreshListView pullRefresh = (PullToRefreshListView) fa.findViewById(resId);
		pullRefresh.setPullLoadEnabled(true);
		pullRefresh.setOnRefreshListener(refreshListener);
		return pullRefresh;
	}

	/**
	 * Empty by default; subclasses override only the hooks they need.
	 */
	protected void findViews(){}
	protected void init() { }
	protected void setListener() { }
}
