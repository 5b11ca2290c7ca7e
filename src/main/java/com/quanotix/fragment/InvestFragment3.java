/*
 * Shows a paged list of investment items fetched with Volley, with three tabs that send bidStatus
 * 2, 4 or 5, a keyword search and a side-menu filter screen. Every list request is built from the
 * one shared paraMap, so keywords, filter values and the user id persist across requests until
 * they are overwritten or removed. Pull-down and search replies go to refreshListen, which
 * replaces the data, while pull-up replies go to loadMoreListen, which appends it. Parsed rows
 * collect in newlistInvest and are copied by orderData into listInvest, the list the adapter
 * displays.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.adapter.InvestTransferAdapter3;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.InvestTrans;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.ExpandableTextView2;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;
import com.quanotix.wyt.TransferInfo3Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标的列表
 */
public class InvestFragment3 extends BaseFragment implements View.OnClickListener,
		 AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Static, so other screens can set it; onResume clears it and puts the load box back into its
	 * loading state.
	 */
	public static boolean isRefresh = false; // 列表刷新标识
	private View view;
	private String TAG = "InvestFragment";
	public PullToRefreshListView mInvestPullRefresh;
	public ListView mInvestListView;
	/**
	 * The adapter holds the listInvest reference, so both lists are only cleared and refilled in
	 * place and never reassigned.
	 */
	public List<InvestTrans> listInvest,newlistInvest;
	private List<InvestTrans> listTemp;
	public InvestTransferAdapter3 investAdapter;
	private RequestQueue requen;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Sent as bidStatus; the three tabs set 2, 4 and 5.
	 */
	private int tabIndex = 2;
	/**
	 * Last page that loaded successfully; it is reset to 1 by a non-empty refresh and advanced
	 * only by a non-empty load-more reply, so a failed pull-up retries the same page.
	 */
	private int currPage = 1; // 当前页
	private Map<String, String> paraMap;
	private Map<Boolean, Drawable> orderIcon;
	private boolean[] orderState;
	private int bluecolor = Color.parseColor("#235383"), graycolor = Color
			.parseColor("#333333");
	/**
	 * Static value handed to the adapter's constructor in findViews; the tab handlers set it to 1,
	 * 2 or 3 afterwards.
	 */
	public static int isFinish = 1;
	private TextView top_invest1_tv, top_invest2_tv, top_invest3_tv;
	private RadioButton top_invest1_line, top_invest2_line, top_invest3_line;
	private ExpandableTextView2 expTv1;
	private EditText invest_edit;
	/**
	 * True while invest_ll is hidden; invest_cb flips both together.
	 */
	private boolean isCheck = true;
	private ImageView invest_cb;
	private LinearLayout invest_ll,no_network,network_bt;
	private RelativeLayout invest_mc;
	private View invest_view;
	private boolean isColses = true; //公告是否关闭
	private String content; //公告内容
	private String editString;
	private String colses;
	private JSONArray contents;
	/**
	 * Set by a non-empty search and cleared by any tab tap; setRequest reads it to decide whether
	 * keywords are sent.
	 */
	private boolean isSeek = false;
	private SlidingMenu sm; //定义侧菜屏
	
	private LoadStatusBox loadbox;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_invest3, container, false);
		
		invest_view = view.findViewById(R.id.invest_view);
		invest_view.setOnClickListener(this);
        
		invest_mc = (RelativeLayout) view.findViewById(R.id.invest_mc);
		// Stays invisible until refreshListen gets its first successful reply.
		invest_mc.setVisibility(View.INVISIBLE);
		
		loadbox=(LoadStatusBox) view.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);

		no_network = (LinearLayout) view.findViewById(R.id.no_network);
		network_bt = (LinearLayout) view.findViewById(R.id.network_bt);
		network_bt.setOnClickListener(this);
		
		ImageView invest_search = (ImageView) view.findViewById(R.id.invest_search);
		invest_search.setOnClickListener(this);
		
		// Runs from onCreateView, so the host activity must already be a SlidingActivity with a
		// sliding menu.
		initSlidScreen();
		return view;
	}
	
	/**
	 * Only reports a missing connection; it never sends a request itself.
	 */
	private void initNet() {
		if (DataHandler.isNetworkConnected(getActivity()) == false) {
			loadbox.failed();
			no_network.setVisibility(View.VISIBLE);
			
			ToastManager.showShort(getActivity(), "请检查网络连接");
		}
	}
	
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The box is set to loading first, so that initNet can switch it to failed when there is
		// no network.
		loadbox.loading();
		initNet();
	}

	@Override
	protected void findViews() {
		super.findViews();
		// Some views here are looked up on the activity (fa) and others on the fragment's own root
		// view.
		ImageView invest_editClear = (ImageView) fa.findViewById(R.id.invest_editClear);
		invest_editClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				invest_edit.setText("");
			}
		});
		
		invest_edit = (EditText) fa.findViewById(R.id.invest_edit);
		invest_edit.setOnKeyListener(onKeyListener);
		
		invest_ll = (LinearLayout) fa.findViewById(R.id.invest_ll);
		
		invest_cb = (ImageView) fa.findViewById(R.id.invest_cb);
		invest_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isCheck) {
					isCheck = false;
					invest_ll.setVisibility(View.VISIBLE);
				} else {
					isCheck = true;
					invest_ll.setVisibility(View.GONE);
				}

			}
		});
		
		// The shared parameter map is created once here and reused by setRequest, the search
		// handler and the filter callback.
		paraMap = DataHandler.getNewParameters("10");
		
		mInvestPullRefresh = initPullRefresh(
				R.id.my_invest_prlv, this);
		// The cast requires the fragment to be hosted by MainActivity3.
		mInvestListView = ((MainActivity3) fa).getListView(mInvestPullRefresh);

		listInvest = new ArrayList<InvestTrans>();
		newlistInvest = new ArrayList<InvestTrans>();
		listTemp = new ArrayList<InvestTrans>();

		investAdapter = new InvestTransferAdapter3(fa, listInvest,isFinish);
		mInvestListView.setAdapter(investAdapter);
        
		mInvestListView.setOnItemClickListener(this);

		((TextView) view.findViewById(R.id.sample1)
				.findViewById(R.id.expandable_title)).setText("");
		
		((ExpandableTextView2) view.findViewById(R.id.sample1)
				.findViewById(R.id.expand_text_view)).setVisibility(View.GONE);
		expTv1=((ExpandableTextView2) view.findViewById(R.id.sample1)
				.findViewById(R.id.expand_text_view));
		
		view.findViewById(R.id.expandable_x).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TextView) view.findViewById(R.id.sample1)
						.findViewById(R.id.expandable_title)).performClick();
				
				// The fragment's shared queue is used. The "215" request sends typeId 2; its
				// success reply is ignored and its errors are only logged.
				// This local map shadows the shared field, so the list query is left untouched.
				Map<String, String> paraMap = DataHandler.getNewParameters("215");
				paraMap.put("id", ((BaseApplication)fa.getApplication()).getUser_2().getId());
				paraMap.put("typeId", "2");
				
				JsonObjectRequest jr =new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successHint, errHint);
				requen.add(jr);
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The queue from init is stopped here and never restarted, so requests still queued are
		// not dispatched once the views are gone.
		requen.stop();
	}

	@Override
	public void init() {
		// Must run before any request is made, because setRequest, the search handler and the
		// close-notice click all add to this queue.
		requen = Volley.newRequestQueue(getActivity()); // 获取请求队列

		orderIcon = new HashMap<Boolean, Drawable>();
		orderIcon.put(true, getResources()
				.getDrawable(R.drawable.order_asc));
		orderIcon.put(false,
				getResources().getDrawable(R.drawable.order_desc));
		// Four flags, all starting true.
		orderState = new boolean[] { true, true, true, true };
		top_invest1_tv = (TextView) fa.findViewById(R.id.top_invest1_tv);
		top_invest2_tv = (TextView) fa.findViewById(R.id.top_invest2_tv);
		top_invest3_tv = (TextView) fa.findViewById(R.id.top_invest3_tv);

		top_invest1_line = (RadioButton) fa.findViewById(R.id.top_invest1_line);
		top_invest2_line = (RadioButton) fa.findViewById(R.id.top_invest2_line);
		top_invest3_line = (RadioButton) fa.findViewById(R.id.top_invest3_line);

		top_invest1_tv.setOnClickListener(this);
		top_invest2_tv.setOnClickListener(this);
		top_invest3_tv.setOnClickListener(this);
		// The first tab starts selected, which matches the defaults tabIndex 2 and isFinish 1.
		top_invest1_tv.setTextColor(bluecolor);
		top_invest2_tv.setTextColor(graycolor);
		top_invest3_tv.setTextColor(graycolor);
		top_invest1_line.setVisibility(View.VISIBLE);
		top_invest2_line.setVisibility(View.INVISIBLE);
		top_invest3_line.setVisibility(View.INVISIBLE);
		top_invest1_line.setBackgroundColor(bluecolor);

		super.init();
	}
    
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the last one loaded, for example page 3 when currPage is 2.
		setRequest(currPage + 1, loadMoreListen);
	}

	/**
	 * The parameter shadows the currPage field, so the field changes only in loadMoreListen and
	 * refreshListen. For example, on the second tab and page 3 the request carries bidStatus=4 and
	 * currPage=3. Filter keys put in by the side menu are not touched here, so they stay in the
	 * query.
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		if (isSeek) {
			paraMap.put("keywords", editString);
		} else {
			// Removing the key keeps an earlier search term out of requests made after a tab
			// change.
			paraMap.remove("keywords");
		}
		boolean islog = ((BaseApplication)fa.getApplication()).getUser_2().isLogged();
		if (islog) {
			paraMap.put("id", ((BaseApplication)fa.getApplication()).getUser_2().getId());
		} else {
			// Logged-out users send an empty id instead of omitting the key.
			paraMap.put("id", "");
		}
		paraMap.put("minLevelStr", "-1");
		paraMap.put("maxLevelStr", "-1");
		
		paraMap.put("bidStatus", tabIndex + "");
		paraMap.put("currPage", currPage + "");

		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				errListen);
		requen.add(jsonRequest);
	}

	@Override
	public void onResume() {
		if (isRefresh) {
			isRefresh = false;
			loadbox.loading();
		}
		super.onResume();
	}
   
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the side menu is open, a tap only closes the menu.
		if(sm.isMenuShowing()){
			((SlidingActivity) fa).toggle();
		}else{
			InvestTrans item = listInvest.get(position);
			// Type 1 opens the details screen and every other type opens the transfer screen. The
			// details branch indexes listInvest by the row id cast to int, which assumes that the
			// adapter's ids equal positions.
			if(item.type==1){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("borrowId", listInvest.get((int) id).getId().toString());
				map.put("status", listInvest.get((int) id).getStatus().toString());
				UIManager.switcher(fa, InvestDetails3Activity.class, map);
			}else{
				Intent it=new Intent(getActivity(), TransferInfo3Activity.class);
				it.putExtra("id", item.getId());
				it.putExtra("max_price", ""+item.getMax_price());
				startActivity(it);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		 // A tap on the load box or on the retry button reloads page 1.
		 if(v.getId()==R.id.loadStatusBox){
			 setRequest(1, refreshListen);
		 }else if(v.getId()==R.id.network_bt){
			 setRequest(1, refreshListen);
		 }else{
		switch (v.getId()) {
		// The overlay and the search icon both toggle the side menu.
		case R.id.invest_view: //侧菜屏界面
			initView();
			break;
		case R.id.invest_search: //侧菜屏界面
			initView();
			break;
		case R.id.top_invest1_tv:
			// Each tab clears search mode, sets the adapter flag and bidStatus, and starts a
			// pull-down refresh, which asks for page 1 again.
			isSeek = false;
			isFinish = 1;
			tabIndex = 2;
			mInvestPullRefresh.doPullRefreshing(true, 0);
			top_invest1_tv.setTextColor(bluecolor);
			top_invest2_tv.setTextColor(graycolor);
			top_invest3_tv.setTextColor(graycolor);
			top_invest1_line.setVisibility(View.VISIBLE);
			top_invest1_line.setBackgroundColor(bluecolor);
			top_invest2_line.setVisibility(View.INVISIBLE);
			top_invest3_line.setVisibility(View.INVISIBLE);
			break;
		case R.id.top_invest2_tv:
			isSeek = false;
			isFinish = 2;
			tabIndex = 4;
			mInvestPullRefresh.doPullRefreshing(true, 0);
			top_invest1_tv.setTextColor(graycolor);
			top_invest2_tv.setTextColor(bluecolor);
			top_invest3_tv.setTextColor(graycolor);
			top_invest1_line.setVisibility(View.INVISIBLE);
			top_invest2_line.setVisibility(View.VISIBLE);
			top_invest2_line.setBackgroundColor(bluecolor);
			top_invest3_line.setVisibility(View.INVISIBLE);
			break;
		case R.id.top_invest3_tv:
			isSeek = false;
			isFinish = 3;
			tabIndex = 5;
			mInvestPullRefresh.doPullRefreshing(true, 0);
			top_invest1_tv.setTextColor(graycolor);
			top_invest2_tv.setTextColor(graycolor);
			top_invest3_tv.setTextColor(bluecolor);
			top_invest1_line.setVisibility(View.INVISIBLE);
			top_invest2_line.setVisibility(View.INVISIBLE);
			top_invest3_line.setVisibility(View.VISIBLE);
			top_invest3_line.setBackgroundColor(bluecolor);
			break;
		default:
			break;
		}
		 }
	}
	/**
	 * Copies the accumulated rows into the displayed list in place, keeping the adapter's
	 * reference valid.
	 */
	private void orderData() {
		listInvest.clear();
		listInvest.addAll(newlistInvest);
	}

	/**
	 * 排序
	 * 
	 * @param id
	 */
	private void sort(int id) {

	}

	/**
	 * 筛选人才标
	 */
	private void pickTalent() {

		// Keeps only the rows whose hot flag is set, after saving the current displayed list into
		// listTemp.
		LinkedList<InvestTrans> talentDebt = new LinkedList<InvestTrans>();

		if (!newlistInvest.isEmpty()) {
			if (!talentDebt.isEmpty()) {
				talentDebt.clear();
			}
			
			for (InvestTrans dr : newlistInvest) {
				if (dr.getIs_hot()) {
					talentDebt.add(dr);
				}
			}
		}

		if (!listTemp.isEmpty()) {
			listTemp.clear();
		}
		listTemp.addAll(listInvest);
		
		listInvest.clear();
		listInvest.addAll(talentDebt);

	}


	// 搜索listener
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Only ACTION_DOWN is handled, so one press of Enter sends one search; returning true
			// consumes the key.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 先隐藏键盘
				InputMethodManager imm = (InputMethodManager) fa
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);

				}

				editString = invest_edit.getText().toString();

				// Only lowercase j is changed, so "j12" becomes "J12".
				if (editString.contains("j")) {

					editString = editString.replace("j", "J");

				}

				// An empty string or exactly one space is rejected; any other text, including
				// several spaces, is searched.
				if (!editString.isEmpty() && !editString.equals("")
						&& !editString.equals(" ")) {
					// Search mode stays on after this request, so later pull-downs and pull-ups
					// keep sending the same keywords until a tab is tapped.
					isSeek = true;
					boolean islog = ((BaseApplication)fa.getApplication()).getUser_2().isLogged();
					if (islog) {
						paraMap.put("id", ((BaseApplication)fa.getApplication()).getUser_2().getId());
					} else {
						paraMap.put("id", "");
					}
					paraMap.put("keywords", editString);
					paraMap.put("minLevelStr", "-1");
					paraMap.put("maxLevelStr", "-1");
					paraMap.put("bidStatus",tabIndex+"");
					paraMap.put("currPage", "1");
					JsonObjectRequest jsonRequest = new JsonObjectRequest(
							DataHandler.getBuildUrl(paraMap), null,
							 refreshListen, errListen);
					requen.add(jsonRequest);
				} else {
					Toast.makeText(fa, "请输入搜索内容", Toast.LENGTH_SHORT)
							.show();
				}

				return true;
			}
			return false;
		}
	};
	
	//关闭公告req
	private Response.ErrorListener errHint=new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			L.i("activityHHH", "error: " + error.getMessage());
			
		}
	};
	
	/**
	 * Used only by the close-notice request; its reply body is ignored.
	 */
	private Response.Listener<JSONObject> successHint=new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			
		}
	};

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			Utils.printJson(jobj, TAG);

			// The pull-down indicator is ended before the error check, so it stops even when the
			// server reports an error.
			mInvestPullRefresh.onPullDownRefreshComplete();

			// Only a result of -1 from JSONManager updates the screen; any other value leaves the
			// list and the load box unchanged.
			if (JSONManager.getError(jobj) == -1) {
				
				loadbox.success();
				no_network.setVisibility(View.GONE);
				invest_mc.setVisibility(View.VISIBLE);
				
				// A fresh first page turns load-more back on, even if an earlier load-more had
				// reached the end.
				mInvestPullRefresh.setHasMoreData(true);
				try {
					
					int len= jobj.getJSONArray("list").length();
					// A non-empty list replaces both lists and resets currPage to 1. An empty list
					// only clears the lists, leaving currPage and the last-updated label as they
					// were.
					if (len> 0) {

						
						listInvest.clear();
						newlistInvest.clear();

						for (int i = 0; i < len; i++) {

							// Each element is turned back into a string and then parsed into an
							// InvestTrans with fastjson.
							InvestTrans invest = JSON.parseObject(jobj
									.getJSONArray("list").get(i).toString(),
									InvestTrans.class);
							newlistInvest.add(invest);
						}

						currPage = 1;
						orderData();

						investAdapter.notifyDataSetChanged();
						mInvestPullRefresh.setLastUpdatedLabel(mDateFormat
								.format(new Date()));
					} else {
						// 无数据
						listInvest.clear();
						newlistInvest.clear();
						investAdapter.notifyDataSetChanged();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			mInvestPullRefresh.onPullUpRefreshComplete();
			try {
				// The error field is read directly here, so a reply without error or totalNum
				// throws a JSONException that is only printed.
				if (response.getInt("error") == -1) {
					int totalNum=response.getInt("totalNum");
					if (totalNum > 0) {
						JSONArray jary = response.getJSONArray("list");

						// An empty page ends load-more. For example, with currPage 1 a pull-up
						// sends page 2, and ten rows returned make currPage 2 and add ten rows to
						// newlistInvest. A totalNum of 0 changes nothing and leaves load-more on.
						if(jary.length()==0){
							mInvestPullRefresh.setHasMoreData(false);
						}else{
							currPage = currPage + 1;
							
							for (int i = 0; i < jary.length(); i++) {

								InvestTrans invest = JSON.parseObject(jary.getJSONObject(i).toString(),
										InvestTrans.class);
								newlistInvest.add(invest);

							}
							orderData();
							investAdapter.notifyDataSetChanged();
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shared by every list request, so it ends both the pull-down and the pull-up indicators
	 * because it cannot tell which one started the request.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
			loadbox.failed();
			mInvestPullRefresh.onPullDownRefreshComplete();
			mInvestPullRefresh.onPullUpRefreshComplete();
			L.e("getMessage: " + error.getMessage() + "\r\ngetCause "
					+ error.getCause());
		}
	};

	private void initSlidScreen() {
		
		// Requires the host activity to be a SlidingActivity.
		SlidingActivity sa=(SlidingActivity) fa;
		sm = sa.getSlidingMenu();
		// 设置侧菜屏的模式：只有左侧
		sm.setMode(SlidingMenu.LEFT);
		// 开启渐入渐出效果
		sm.setFadeEnabled(true);
		// 设置触摸屏幕的模式
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置滑动菜单的阴影
		sm.setShadowDrawable(R.drawable.pic_home_shadow_bg_new2);
		// 设置滑动菜单视图的偏移
		sm.setBehindOffset(DeviceManager.getScreenWidth(fa)*1/4);
		// 设置渐入渐出效果的值
		sm.setFadeDegree(.35f);
		// 设置触摸屏幕的模式
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// 设置阴影图片的宽度
		sm.setShadowWidth(30);
		// 设置滑动的时候背景的动画，值表示它变化的百分比
		sm.setBehindScrollScale(0);

		// The secondary menu layout is only installed once; later calls reuse the menu that
		// already exists.
		if (sm.getSecondaryMenu() == null) {
			sm.setSecondaryMenu(R.layout.fragment_container);
		}
		
		initSecondMenu();
	}

	/**
	 * 初始化侧菜屏界面
	 */
	private void initSecondMenu() {

		// An existing "screen" fragment is shown again, otherwise a new one is added to the
		// sliding view. Any "TransitionScreen" fragment is hidden in the same transaction.
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		Fragment ft = getFragmentManager().findFragmentByTag(
				"TransitionScreen");

		if (ft != null) {
			trans.hide(ft);
		}

		Fragment sf = getFragmentManager().findFragmentByTag("screen");

		ScreendateFragment screen = sf instanceof ScreendateFragment ? (ScreendateFragment) sf : new ScreendateFragment();

			// The listener is attached every time this runs, so callbacks reach the current
			// fragment instance.
			screen.setOnScreentListener(new ScreenFragment.ScreenListener() {

				@Override
				public void onScreen(String[] checks) {
					// Needs at least three entries in checks. The filter values are kept in
					// paraMap for every later request, and the refresh starts after a 500 ms
					// delay, asking for page 1.
					invest_view.setVisibility(View.GONE);
					
					boolean islog = ((BaseApplication)fa.getApplication()).getUser_2().isLogged();
					if (islog) {
						paraMap.put("id", ((BaseApplication)fa.getApplication()).getUser_2().getId());
					} else {
						paraMap.put("id", "");
					}
					
					paraMap.put("apr", checks[0]);
					paraMap.put("amount", checks[1]);
					paraMap.put("loanSchedule", checks[2]);
					mInvestPullRefresh.doPullRefreshing(true, 500);
					
				}
			});
		if (sf == null) {
			trans.add(R.id.sliding_view, screen, "screen");
		} else {
			trans.show(sf);
		}

		trans.commit();
	}

	private void initView() {
		
		// The overlay is shown while the menu is open, so tapping outside the menu closes it
		// through onClick.
		if(sm.isMenuShowing()){
			invest_view.setVisibility(View.GONE);
			((SlidingActivity) fa).toggle();
		}else{
			invest_view.setVisibility(View.VISIBLE);
			((SlidingActivity) fa).showMenu();
		}

	}

}
