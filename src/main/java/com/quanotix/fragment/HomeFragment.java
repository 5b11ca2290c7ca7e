/*
 * Builds the home screen: a pull-to-refresh scroll area holding a list of open investments, a list
 * of fully funded bids, an auto-scrolling ad pager and a scrolling statistics banner. A request is
 * sent from requestData when the user pulls down or taps the load-status box. The result goes to
 * successLisen, which rebuilds both lists, the banner text and the pager, or to errListen on
 * failure. initView must run before initData, because initData uses loadbox. The isManually flag
 * is shared by the pull handler, both listeners and requestData so that only one pull-triggered
 * request is in flight at a time.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.activitya.HomeWebActivity;
import com.quanotix.activitya.InvestDetailsActivity;
import com.quanotix.adapter.FullInvestAdapter;
import com.quanotix.adapter.HomeInvestAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.FullInvest;
import com.quanotix.entity.NewsAds;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pagerindicator.CirclePageIndicator;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.ListViewForScrollView;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives row taps from the investment list through onItemClick and taps on the load-status box
 * through onClick.
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFragment implements OnItemClickListener,
		OnClickListener {

	/**
	 * A new adapter is created on each successful response, wrapping the freshly parsed mData.
	 */
	private HomeInvestAdapter mAdapter;
	/**
	 * Read and cleared in onResume together with DataHandler.update; when either is set, the load
	 * box is put back into its loading state.
	 */
	public static boolean isRefresh = false;
	/**
	 * Created in initData and stopped in onDestroyView so that no response arrives after the view
	 * is gone.
	 */
	private RequestQueue requen;
	private LoadStatusBox loadbox;
	private ScrollView mScroll;
	private PullToRefreshScrollView mainLayout;
	/**
	 * Formats the pull-to-refresh "last updated" label, for example "03-07 14:05".
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private ArrayList<NewsAds> newsAds;
	private Map<String, String> paraMap;
	private ListViewForScrollView mListView, mListView2;// 投资列表、满标列表
	private AutoLoopViewPager loopView;
	/**
	 * sum holds the output of getMoneyModel and is read right after each call. The other four hold
	 * raw response strings until getDataModel replaces three of them with formatted values.
	 */
	private String sum, differDay, investment, interest, sumReceive_corpus;
	private FullInvestAdapter mAdapter2;
	/**
	 * The same list instance backs mAdapter2, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private LinkedList<FullInvest> listFull;
	/**
	 * Set when a pull-down starts a request and cleared on success, on error or when there is no
	 * network. While it is set, further pulls send no request, and a success shows the "updated"
	 * toast.
	 */
	public boolean isManually;
	private TextView marquee_text;
	/**
	 * Rows of the investment list; onItemClick reads the "id" key of the tapped row.
	 */
	List<Map<String, Object>> mData;
	List<Map<String, Object>> mData2;

	/**
	 * Handles a successful HTTP reply and fills every section of the screen from one JSON object.
	 */
	private Response.Listener<JSONObject> successLisen = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// An "error" value of -1 means success; any other value is routed to errListen
				// with a generic message.
				if (response.getInt("error") == -1) {
					listFull.clear();
					newsAds.clear();
					mData = DataService.getinvestmainData(response.toString());
					mAdapter = new HomeInvestAdapter(fa, mData, 1);
					mListView.setAdapter(mAdapter);
					// "fullBids" is optional: optJSONArray returns null when it is absent, leaving
					// the full-bid list empty after the clear above.
					JSONArray jary = response.optJSONArray("fullBids");
					if (jary != null) {
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// Each entry is first mapped by fastjson; the fields below are then
							// read explicitly with JSONObject getters and overwrite the mapped
							// values. A missing key throws, which sends the whole response to the
							// catch block.
							FullInvest fullInvest = JSON.parseObject(jary
									.getJSONObject(i).toString(), FullInvest.class);
							String num = obj.getString("num");
							String apr = obj.getString("apr");
							String bid_image_filename = obj
									.getString("bid_image_filename");
							Double has_invested_amount = obj
									.getDouble("has_invested_amount");
							String no = obj.getString("no");
							String title = obj.getString("title");
							int product_id = obj.getInt("id");

							fullInvest.setApr(apr);
							fullInvest.setHas_invested_amount(has_invested_amount);
							fullInvest.setNum(num);
							fullInvest.setProduct_id(product_id);
							// Only the image field is transformed: the raw filename is turned into
							// a full URL before display.
							fullInvest
									.setBid_image_filename(Utils
											.getImageUrl(bid_image_filename));
							fullInvest.setNo(no);
							fullInvest.setTitle(title);
							listFull.add(fullInvest);
						}
					}
					// Setting the adapter again after listFull was refilled makes the list redraw
					// with the new rows.
					mListView2.setAdapter(mAdapter2);
					// getString and getJSONObject throw when a key is absent, so missing
					// statistics fail the whole response rather than showing partial data.
					differDay = response.getString("differDay");

					JSONObject totalInvestment = response
							.getJSONObject("totalInvestment");
					investment = totalInvestment.getString("investment");

					JSONObject totalInterest = response
							.getJSONObject("totalInterest");
					interest = totalInterest.getString("interest");

					JSONObject totalDueInMoney = response
							.getJSONObject("totalDueInMoney");
					sumReceive_corpus = totalDueInMoney
							.getString("sumReceive_corpus");

					// Must run after investment, interest, sumReceive_corpus and differDay are
					// assigned, since it reads and rewrites them.
					getDataModel();

					// Replaces the list cleared above with a new list parsed from "homeAds".
					newsAds = (ArrayList<NewsAds>) JSON.parseArray(
							response.getJSONArray("homeAds").toString(),
							NewsAds.class);
					// The pager is looked up and configured again on every success, and each time
					// it gets a new adapter over the latest ads.
					loopView = (AutoLoopViewPager) fa
							.findViewById(R.id.autoLoop);
					loopView.setFocusable(true);
					loopView.setFocusableInTouchMode(true);
					loopView.setSelected(true);
					loopView.requestFocus();
					loopView.setAdapter(new LocalAdp(fa, newsAds));
					loopView.setBoundaryCaching(true);
					loopView.setAutoScrollDurationFactor(10.0);
					loopView.setInterval(3000);
					loopView.startAutoScroll();
					// Binds the dot indicator to the pager. The pager is then registered as an
					// ignored view of the sliding menu, so swipes on it are not treated as menu
					// drags.
					CirclePageIndicator indy = (CirclePageIndicator) fa
							.findViewById(R.id.indy);
					indy.setViewPager(loopView);
					((SlidingActivity) fa)
							.getSlidingMenu().addIgnoredView(loopView);
					// The content stays invisible from initView until the first successful
					// response; the refresh is then completed and its time label updated.
					loadbox.success();
					mainLayout.setVisibility(View.VISIBLE);
					resetPullDownView(true);
					if (isManually) {
						isManually = false;
						Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT)
								.show();
					}
				} else
					errListen
							.onErrorResponse(new VolleyError("请求出现错误"));
			} catch (Exception e) {
				// Any exception while parsing, including a missing key or a type mismatch, ends up
				// in the same error path as a server-side error.
				e.printStackTrace();
				errListen.onErrorResponse(new VolleyError("请求出现错误"));
			}
		}
	};


	/**
	 * Pager adapter for the ad banner. It reuses page views that were removed, instead of
	 * inflating a new one for every position.
	 */
	static class LocalAdp extends PagerAdapter {
		List<NewsAds> data;
		private LayoutInflater lay;
		/**
		 * Counter used to give each newly inflated page a distinct view id, starting at 100.
		 */
		private int count = 100;
		/**
		 * Pages handed back by destroyItem wait here and are taken again by instantiateItem.
		 */
		private Queue<View> views = new LinkedList<View>();
		Context context;

		LocalAdp(Context ct, List<NewsAds> listNews) {
			data = listNews;
			lay = LayoutInflater.from(ct);
			context = ct;
		}

		@Override
		public int getCount() {
			// One page per ad; an empty ad list gives a pager with no pages.
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A recycled page may carry an image and click listener from another position; both
			// are set again below.
			View mage = views.poll();
			if (mage == null) {
				mage = lay.inflate(R.layout.news_gallery_page, null);
				mage.setId(count++);
			}
			ImageView iv = (ImageView) mage.findViewById(R.id.mage);
			iv.setScaleType(ScaleType.FIT_XY);
			// The listener captures this position, so a tap opens the URL of the ad currently
			// shown on the page.
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ads without a URL are shown but do nothing when tapped.
					if (!StringUtils.isEmpty(data.get(position).getUrl())) {
						Intent it = new Intent(context, HomeWebActivity.class);
						it.putExtra("url", data.get(position).getUrl());
						context.startActivity(it);
					}
				}
			});
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(data.get(position).getImage_filename()),
					iv, ImageManager.getViewsHeadOptions());
			TextView tView = (TextView) mage.findViewById(R.id.news_info);
			// The caption view in the page layout is hidden; only the image is shown.
			tView.setVisibility(View.GONE);
			container.addView(mage);
			return mage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The removed page is queued for reuse before it is detached from the container.
			View mage = (View) object;
			views.add(mage);
			container.removeView(mage);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.layout_home_container, container,
				false);
		PullToRefreshScrollView sv = (PullToRefreshScrollView) view
				.findViewById(R.id.home_container);
		sv.setFocusable(false);
		sv.scrollTo(0, 0);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: initData calls loadbox.loading(), and loadbox is assigned in initView.
		initView();
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// Stopping the queue keeps pending responses from reaching views that are being destroyed.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroyView();
	}

	/**
	 * Ends the pull-down animation. Only successful loads pass true, so the label keeps the time
	 * of the last successful load.
	 */
	private void resetPullDownView(boolean updateTime) {
		mainLayout.onPullDownRefreshComplete();
		if(updateTime){
			mainLayout.setLastUpdatedLabel(mDateFormat.format(new Date()));
		}
	}

	void initView() {
		mainLayout = (PullToRefreshScrollView) fa
				.findViewById(R.id.home_container);
		// Turns off the scroll view's own overscroll effect, since pull-down is handled by the
		// refresh wrapper.
		mainLayout.getRefreshableView().setOverScrollMode(
				ScrollView.OVER_SCROLL_NEVER);
		// Hidden until successLisen makes it visible after data arrives.
		mainLayout.setVisibility(View.INVISIBLE);
		mainLayout
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Ignores further pulls while a pull-triggered request is still pending.
						if (!isManually) {
							isManually = true;
							requestData();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
		// Inflates the scrollable content straight into the refreshable ScrollView, which becomes
		// its parent.
		View view = View.inflate(fa, R.layout.layout_home_content,
				mainLayout.getRefreshableView());
		mScroll = (ScrollView) view.findViewById(R.id.scrollView);
		mScroll.setFocusable(false);
		mScroll.smoothScrollTo(0, 0);
		
		marquee_text= (TextView) view.findViewById(R.id.marquee_text);
		// A repeat limit of -1 makes the marquee run without end. Being selected and focused is
		// what lets a TextView marquee scroll.
		marquee_text.setMarqueeRepeatLimit(-1);
		marquee_text.setFocusable(true);
		marquee_text.setFocusableInTouchMode(true);
		marquee_text.setSelected(true);
		marquee_text.requestFocus();

		// Tapping the load-status box calls onClick, which retries the request.
		loadbox = (LoadStatusBox) fa.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		// Hooks up both lists. The full-bid list uses its own listener because the fragment's
		// onItemClick reads mData, not listFull.
		super.findViews();
		mListView = (ListViewForScrollView) fa
				.findViewById(R.id.home_invest_lv);
		mListView.setFocusable(false);
		mListView.setOnItemClickListener(this);
		mListView2 = (ListViewForScrollView) fa.findViewById(R.id.home_full_lv);
		mListView2.setFocusable(false);
		mListView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Positions match listFull order, since mAdapter2 is built over that list; the id
				// is passed on as a string under "borrowId".
				int id = listFull.get(position).getProduct_id();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("borrowId", id + "");
				UIManager.switcher(fa,
						InvestDetailsActivity.class,
						map);
			}
		});
	}

	/**
	 * Creates the shared lists, the full-bid adapter, the request parameters and the queue that
	 * requestData uses.
	 */
	private void initData() {
		newsAds = new ArrayList<NewsAds>();
		listFull = new LinkedList<FullInvest>();
		mAdapter2 = new FullInvestAdapter(fa, listFull);

		// Parameters are built once and reused for every request.
		paraMap = DataHandler.getNewParameters("122");
		requen = Volley.newRequestQueue(fa);
		loadbox.loading();
	}

	// 格式化统计金额，生成带颜色和字号的滚动文字
	private void getDataModel() {
		// Total investment and due principal are divided by 10000 to match the " 万元" unit label;
		// interest is formatted without scaling. For example, "1234567" gives 123.4567, which is
		// formatted as "123.46".
		double dsum = Double.parseDouble(investment) / 10000;
		String investmentYuan = String.valueOf(dsum);
		getMoneyModel(investmentYuan);
		// Each getMoneyModel call overwrites sum, so its value has to be copied out before the
		// next call.
		investment = sum;
		getMoneyModel(interest);
		interest = sum;
		double corpusWan = Double.parseDouble(sumReceive_corpus) / 10000;
		String corpusString = String.valueOf(corpusWan);
		getMoneyModel(corpusString);
		sumReceive_corpus = sum;
		// The separator drawn between the four statistics; a, b and c are label groups whose
		// lengths are used to compute the span offsets below.
		String l = "    l   " ;
		String Amount = "总成交额 ";
		String million = " 万元";
		String income = "成交收益 ";
		String yuan = " 元";
		String receivable = "待收本金 ";
		String Saferun = "安全运营 ";
		String Days = " 天";
		String a = million+l+income;
		String b = yuan+l+receivable;
		String c = million+l+Saferun;
		// One full round of the banner. Its length, len, is the offset between copies when the
		// text is repeated 15 times.
		String str = Amount+investment+million+l+income+interest+yuan+l+receivable+sumReceive_corpus+million+l+Saferun+differDay+Days+l;
		int len = str.length();
		String result = "";
		// Repeating the text gives the marquee a long strip, so the same statistics scroll past
		// several times in a row.
		for(int i = 0;i<15;i++){
			result = result+ str;
		}
		SpannableStringBuilder strb = new SpannableStringBuilder(result);
		// Each copy gets fresh span objects, because a span object can cover only one range in a
		// SpannableStringBuilder. Copy i is shifted by i*len.
		for(int i =0;i<15;i++){
			ForegroundColorSpan graySpan1 = new ForegroundColorSpan(Color.GRAY);
			ForegroundColorSpan graySpan2 = new ForegroundColorSpan(Color.GRAY);
			ForegroundColorSpan graySpan3 = new ForegroundColorSpan(Color.GRAY);
			ForegroundColorSpan graySpan4 = new ForegroundColorSpan(Color.GRAY);
			ForegroundColorSpan graySpan5 = new ForegroundColorSpan(Color.GRAY);
			ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.RED);
			ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
			ForegroundColorSpan redSpan3 = new ForegroundColorSpan(Color.RED);
			ForegroundColorSpan redSpan4 = new ForegroundColorSpan(Color.RED);
			RelativeSizeSpan textSize1 = new RelativeSizeSpan(0.8f);
			RelativeSizeSpan textSize2 = new RelativeSizeSpan(0.8f);
			RelativeSizeSpan textSize3 = new RelativeSizeSpan(0.8f);
			RelativeSizeSpan textSize4 = new RelativeSizeSpan(0.8f);
			RelativeSizeSpan textSize5 = new RelativeSizeSpan(0.8f);
			RelativeSizeSpan leng1 = new RelativeSizeSpan(0.8f);
			RelativeSizeSpan leng2 = new RelativeSizeSpan(0.8f);
			RelativeSizeSpan leng3 = new RelativeSizeSpan(0.8f);
			RelativeSizeSpan leng4 = new RelativeSizeSpan(0.8f);
			// leng1 to leng4 shrink the separators; each one also falls inside a gray label span's
			// range, so both size spans apply to it.
			strb.setSpan(leng1, Amount.length()+investment.length()+million.length()+i*len,
					Amount.length()+investment.length()+million.length()+l.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(leng2, Amount.length()+investment.length()+a.length()+interest.length()+yuan.length()+i*len,
					Amount.length()+investment.length()+a.length()+interest.length()+yuan.length()+l.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(leng3, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+million.length()+i*len,
					Amount.length()+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+million.length()+l.length()+i*len
					,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(leng4, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+c.length()+differDay.length()+Days.length()+i*len
					,str.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Label text is scaled to 0.8 so the red numbers stand out. The numbers themselves get
			// no size span.
			strb.setSpan(textSize1, 0+i*len, Amount.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(textSize2, Amount.length()+investment.length()+i*len, Amount.length()+investment.length()+a.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(textSize3, Amount.length()+investment.length()+a.length()+interest.length()+i*len, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(textSize4, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+i*len, Amount.length()
					+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+c.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(textSize5, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+c.length()+differDay.length()+i*len, str.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Segments alternate gray label and red number. For example, with investment "123.46"
			// and interest "89.50", red1 covers [5,11), gray2 [11,27), red2 [27,32) and gray3
			// [32,47) in the first copy.
			strb.setSpan(graySpan1, i*len, Amount.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(redSpan1, Amount.length()+i*len, Amount.length()+investment.length()+i*len,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			strb.setSpan(graySpan2, Amount.length()+investment.length()+i*len, Amount.length()+investment.length()+a.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(redSpan2, Amount.length()+investment.length()+a.length()+i*len, Amount.length()+investment.length()+a.length()+interest.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(graySpan3, Amount.length()+investment.length()+a.length()+interest.length()+i*len, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(redSpan3, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+i*len, Amount.length()
					+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(graySpan4, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+i*len, Amount.length()
					+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+c.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(redSpan4, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+c.length()+i*len, Amount.length()
					+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+c.length()+differDay.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			strb.setSpan(graySpan5, Amount.length()+investment.length()+a.length()+interest.length()+b.length()+sumReceive_corpus.length()+c.length()+differDay.length()+i*len, str.length()+i*len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		marquee_text.setText(strb);
	}

	/**
	 * Writes the value into the sum field rather than returning it; input that is not numeric
	 * throws NumberFormatException, which the calling listener catches.
	 */
	private void getMoneyModel(String s) {
		double money = Double.parseDouble(s);
		// Always two decimals and at least one integer digit, for example 0.5 becomes "0.50".
		DecimalFormat df = new DecimalFormat("###0.00");
		sum = df.format(money);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// The row's "id" value becomes the "borrowId" extra for the detail screen.
		String id = mData.get(position).get("id").toString();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("borrowId", id);
		UIManager.switcher(
				fa, InvestDetailsActivity.class,
				map);
	}

	private void requestData() {
		// Without a network no request is sent: the pull is ended without changing the time label,
		// and the flag is reset so the next pull can try again.
		if (!DataHandler.isNetworkConnected(fa)){
			isManually = false;
			resetPullDownView(false);
			loadbox.failed();
			ToastManager.show(fa, "请检查网络连接");
		}
		else {
			// With a null request body, JsonObjectRequest sends a GET to the URL built from
			// paraMap.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	@Override
	public void onClick(View arg0) {
		requestData();
	}

	@Override
	public void onResume() {
		// Both flags are cleared here so that each one causes a single reset of the load box.
		if (DataHandler.update || isRefresh) {
			DataHandler.update = false;
			isRefresh = false;
			loadbox.loading();
		}
		super.onResume();
	}

	/**
	 * Used both for network failures and for failures inside successLisen, so it resets every
	 * piece of request state in the same way.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastManager.show(fa, error.getMessage());
			loadbox.failed();
			isManually = false;
			resetPullDownView(false);
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

}
