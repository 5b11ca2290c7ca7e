/*
 * Shows a paged disclosure screen: a horizontally scrolling row of 16 radio tabs drives a
 * ViewPager of 18 pre-built pages, and swiping the pager clicks the matching tab back, so the two
 * stay in step. onCreate fills two parallel image lists, then must call iniController (finds
 * views), iniListener (hooks tab and page listeners) and iniVariable (builds pages, loads two
 * WebViews, sets up the image carousel) in that order. Selecting a tab slides an indicator image,
 * sets the page and scrolls the tab strip so the chosen tab sits near the screen centre; some tabs
 * also wire click listeners on their page. onClick handles the page controls registered with this
 * activity: it steps the carousel, shows an image in a dialog, or starts a detail activity with a
 * title and an address.
 */
package com.quanotix.wyt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;
import com.quanotix.view.ObservableHorizontalScrollView;

import java.util.ArrayList;

/**
 * 信息披露
 */

@SuppressLint("NewApi")
public class Information2Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
	/**
	 * Tabs map to pager pages out of numeric order: btn1 to btn6 give pages 1 to 6, btn16 page 7,
	 * btn7 page 8, btn8 page 9, btn12 page 10, btn14 page 11, btn9 page 12, btn13 page 13, btn15
	 * page 14, btn10 page 15 and btn11 page 16. onCheckedChanged and onPageSelected both hard-code
	 * this table, so they must be changed together.
	 */
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1,mRadioButton2,mRadioButton3,mRadioButton4,
	mRadioButton5,mRadioButton6,mRadioButton7,mRadioButton8,mRadioButton9,mRadioButton10,mRadioButton11,
	mRadioButton12,mRadioButton13,mRadioButton14,mRadioButton15,mRadioButton16;
	/**
	 * Pages in pager order, 18 in all; index 0 and 17 are separate inflations of the same layout
	 * that onPageSelected bounces back to 1 and 16. The indexes used elsewhere (1, 5, 6, 7, 10,
	 * 11, 14, 15) depend on this exact order.
	 */
	private ArrayList<View> mViews;
	private ViewPager mViewPager;
	/**
	 * mImageView is the tab indicator moved by onCheckedChanged; the other three are the carousel
	 * image and its two arrows on page 1, looked up in getIfm1.
	 */
	private ImageView mImageView,ifm_img,ifm_left,ifm_right;
	private HorizontalScrollView mHorizontalScrollView;
	private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
	private View view;
	private ArrayList<Fragment> mTabs;
	/**
	 * Read at index postion, which onClick keeps within 0..6, so this list needs at least seven
	 * entries.
	 */
	private ArrayList<Drawable> mImg;  //轮播图片
	/**
	 * Paired by index with mImg: entry i is what the dialog shows when carousel image i is tapped,
	 * so both lists must keep the same length and order.
	 */
	private ArrayList<Drawable> mImg1; //弹窗大图
	private ArrayList<String> mStr;
	/**
	 * Loaded by page 6's WebView in iniVariable.
	 */
	private String strURL="https://www.platform.example/wechat/aboutUs/dataStatisticsApp";//加载网站
	/**
	 * Loaded by page 7's WebView in iniVariable.
	 */
	private String strURL2="https://www.platform.example/wechat/aboutUs/dataOperationReportApp";//加载网站
	/**
	 * Carousel index into mImg and mImg1; starts at 0 and moves by one per arrow click, with the
	 * left arrow disabled at 0 and the right arrow at 6.
	 */
	private int postion=0;
	/**
	 * Last horizontal offset of page 11's scroll strip, updated by its scroll listener and by the
	 * arrow buttons wired in getIfm14.
	 */
	private int yidong=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information2);
		TitleManager.showTitle(this, null, "信息披露", true, 0, R.string.tv_back, 0);
		// Seven images each; the carousel limit in onClick is hard-coded to index 6, so adding an
		// image also means changing that limit.
		mImg=new ArrayList<Drawable>();
		mImg.add(getResources().getDrawable(R.drawable.ifm_img2));
		mImg.add(getResources().getDrawable(R.drawable.ifm_img3));
		mImg.add(getResources().getDrawable(R.drawable.ifm_img91));
		mImg.add(getResources().getDrawable(R.drawable.ifm_img110));
		mImg.add(getResources().getDrawable(R.drawable.ifm_img120));
		mImg.add(getResources().getDrawable(R.drawable.ifm_img4));
		mImg.add(getResources().getDrawable(R.drawable.ifm_img1));
		
		mImg1=new ArrayList<Drawable>();
		mImg1.add(getResources().getDrawable(R.drawable.ifm_img21));
		mImg1.add(getResources().getDrawable(R.drawable.ifm_img31));
		mImg1.add(getResources().getDrawable(R.drawable.ifm_img9));
		mImg1.add(getResources().getDrawable(R.drawable.ifm_img111));
		mImg1.add(getResources().getDrawable(R.drawable.ifm_img121));
		mImg1.add(getResources().getDrawable(R.drawable.ifm_img41));
		mImg1.add(getResources().getDrawable(R.drawable.ifm_img11));
		
		mStr=new ArrayList<String>();
		mStr.add("1");
		mStr.add("2");
		mStr.add("3");
		mStr.add("4");
		mStr.add("5");
		mStr.add("6");
		mStr.add("7");
		
		
		// Order matters: iniListener needs the views found by iniController, and iniVariable sets
		// the adapter on that pager and reads page views. The tab listener is in place before the
		// check below, so that check runs through onCheckedChanged.
		iniController();
		iniListener();
		iniVariable();
		
		
		String IfmType = getIntent().getStringExtra("IfmType");
		// Checking btn1 fires onCheckedChanged, which animates the indicator from 0
		// (mCurrentCheckedRadioLeft is still 0) and selects page 1, skipping edge page 0; the left
		// offset is then stored so the next animation starts from btn1.
		mRadioButton1.setChecked(true);
		mViewPager.setCurrentItem(1);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		
		// Callers can open a given tab through the IfmType extra. The click is posted 100 ms later
		// on the main thread, so it runs after onCreate returns rather than during it. Any other
		// value, or no extra, leaves tab 1 selected.
		if("16".equals(IfmType)) //系统异常监控
		{
			new Handler().postDelayed(new Runnable()
			{
				
				@Override
				public void run() 
				{
					mRadioButton16.performClick();
				}
			}, 100);
		}
		
		if("6".equals(IfmType))
		{
			new Handler().postDelayed(new Runnable()
			{
				
				@Override
				public void run() 
				{
					mRadioButton6.performClick();
				}
			}, 100);
		}
    }

	/**
	 * Each branch builds a 100 ms TranslateAnimation on X only, from the indicator's last left
	 * offset to the chosen tab's offset, with fillAfter keeping the indicator at the end point,
	 * and then selects the mapped page. For btn5, btn12, btn14, btn15 and btn10 it also calls that
	 * page's wiring method so the page's controls reach onClick. An id that is not listed changes
	 * nothing but the strip scroll below.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		AnimationSet _AnimationSet = new AnimationSet(true);//true为了共享变形信息
		TranslateAnimation _TranslateAnimation = null;
		if(checkedId == R.id.btn1){
			// The indicator's end X comes from the tab's rdo dimension resource, not from the
			// button's measured position, so the two must agree.
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo1), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(1);
		}
		else if(checkedId == R.id.btn2){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo2), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(2);
		}
		else if(checkedId == R.id.btn3){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo3), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(3);
		}
		else if(checkedId == R.id.btn4){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo4), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(4);
		}
		else if(checkedId == R.id.btn5){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo5), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(5);
			// Page 5's listeners are set on selection, not at start-up, so its images respond only
			// after this tab has been chosen once, by tap or by swipe.
			getIfm5();
		}
		else if(checkedId == R.id.btn6){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo6), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(6);
		}
		else if(checkedId == R.id.btn16){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo16), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(7);
		}
		else if(checkedId == R.id.btn7){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo7), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(8);
		}
		else if(checkedId == R.id.btn8){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo8), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(9);
		}
		else if(checkedId == R.id.btn12){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo12), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(10);
			getIfm12();
		}
		else if(checkedId == R.id.btn14){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo14), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(11);
			getIfm14();
		}
		else if(checkedId == R.id.btn9){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo9), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(12);
		}
		else if(checkedId == R.id.btn13){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo13), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(13);
			
		}
		else if(checkedId == R.id.btn15){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo15), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(14);
			getIfm15();
		}
		else if(checkedId == R.id.btn10){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo10), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(15);
			getIfm10();
		}
		else if(checkedId == R.id.btn11){
			_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo11), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);//false 表示true不保持变形前的状样
			_AnimationSet.setFillAfter(true);//false 表示true不保持变形后的状样
			_AnimationSet.setDuration(100);
			mImageView.startAnimation(_AnimationSet);
			mViewPager.setCurrentItem(16);
		}
		
		// Stored after the check has changed, so the next tab change animates from this tab's
		// position.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		// Centres the chosen tab: location is the gap to the left of a centred tab, half the
		// screen minus half of btn1's width, and btn1's width is used for every tab. Example: a
		// 1080 px screen and a 200 px tab give location 440; a tab at left 1000 scrolls to 560,
		// and a tab at left 200 asks for -240, which smoothScrollTo clamps to 0.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();// 屏幕的宽，单位为像素
		int widthscrn = width / 2;
		int width2 = mRadioButton1.getWidth();
		int widthtext = width2 / 2;
		int location = widthscrn - widthtext;
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
				- location, 0);
	}
	

	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();			
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Only a request to the runtime, which may ignore it.
		System.gc();
	}
	
	/**
	 * Returns the left offset, in pixels, of whichever tab is checked, read from that tab's
	 * dimension resource. If none is checked it returns 0, so the next indicator animation starts
	 * from the left edge.
	 */
	private float getCurrentCheckedRadioLeft() 
	{
		if(mRadioButton1.isChecked()){
			return getResources().getDimension(R.dimen.rdo1);
		}
		else if(mRadioButton2.isChecked()){
			return getResources().getDimension(R.dimen.rdo2);
		}
		else if(mRadioButton3.isChecked()){
			return getResources().getDimension(R.dimen.rdo3);
		}
		else if(mRadioButton4.isChecked()){
			return getResources().getDimension(R.dimen.rdo4);
		}
		else if(mRadioButton5.isChecked()){
			return getResources().getDimension(R.dimen.rdo5);
		}
		else if(mRadioButton6.isChecked()){
			return getResources().getDimension(R.dimen.rdo6);
		}
		else if(mRadioButton16.isChecked()){
			return getResources().getDimension(R.dimen.rdo16);
		}
		else if(mRadioButton7.isChecked()){
			return getResources().getDimension(R.dimen.rdo7);
		}
		else if(mRadioButton8.isChecked()){
			return getResources().getDimension(R.dimen.rdo8);
		}
		else if(mRadioButton9.isChecked()){
			return getResources().getDimension(R.dimen.rdo9);
		}
		else if(mRadioButton13.isChecked()){
			return getResources().getDimension(R.dimen.rdo13);
		}
		else if(mRadioButton12.isChecked()){
			return getResources().getDimension(R.dimen.rdo12);
		}
		else if(mRadioButton10.isChecked()){
			return getResources().getDimension(R.dimen.rdo10);
		}
		else if(mRadioButton11.isChecked()){
			return getResources().getDimension(R.dimen.rdo11);
		}
		else if(mRadioButton14.isChecked()){
			return getResources().getDimension(R.dimen.rdo14);
		}
		else if(mRadioButton15.isChecked()){
			return getResources().getDimension(R.dimen.rdo15);
		}

		return 0;
	}
	
	/**
	 * Builds all 18 pages up front and keeps them for the activity's lifetime, so the adapter
	 * never inflates anything. As a result, both WebViews start loading at creation whether or not
	 * their tabs are ever shown.
	 */
	private void iniVariable() 
	{
		mViews=new ArrayList<View>();
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_0, null));
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_1, null));
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_2, null));
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_3, null));
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_4, null));
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_5, null));
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_6, null));//数据统计
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_16, null));//系统异常
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_7, null));//战略投资
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_8, null));//平台历程
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_12, null));//备案事务
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_14, null));//合同制度
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_9, null));//安全机制
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_13, null));//平台运营
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_15, null));//主要法规
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_10, null));//行业政策
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_11, null));//平台亮点
		mViews.add(getLayoutInflater().inflate(R.layout.ifm_layout_0, null));
	    // The adapter is set only after mViews is complete, since getCount reads its size.
	    mViewPager.setAdapter(new MyPagerAdapter());
	    
	    // Page 6's WebView: JavaScript on, wide viewport scaled to fit, zoom controls shown, and
	    // cached content used before the network.
	    WebView mWebview  = (WebView)mViews.get(6).findViewById(R.id.ifm_mWebview);
	    WebSettings  settings=mWebview.getSettings();
	    settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true); 
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.loadUrl(strURL);
		
		
		// Page 7's WebView: UTF-8 default encoding, JavaScript and DOM storage on, and no cache,
		// so each start of the activity fetches fresh content. Page handling goes to the Callback
		// client.
		WebView mWebview2  = (WebView)mViews.get(7).findViewById(R.id.ifm16_mWebview);
		WebSettings  settings2=mWebview2.getSettings();
		settings2.setDefaultTextEncodingName("UTF-8");
		settings2.setJavaScriptEnabled(true);
		settings2.setDomStorageEnabled(true);
		settings2.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview2.setWebViewClient(new com.quanotix.entity.Callback());  
		mWebview2.loadUrl(strURL2);
		// Page 1's carousel is wired here at start-up, unlike the pages that are wired when
		// selected.
		getIfm1();
        
        
	}
	
	
	/**
	 * Finds the carousel on page 1, shows image postion (0 at start) and disables the left arrow,
	 * since there is nothing before index 0. The right arrow keeps its layout state until onClick
	 * changes it.
	 */
	private void getIfm1() 
	{
		ifm_img=(ImageView)mViews.get(1).findViewById(R.id.ifm_img);
		ifm_left=(ImageView)mViews.get(1).findViewById(R.id.ifm_left);
		ifm_right=(ImageView)mViews.get(1).findViewById(R.id.ifm_right);
		ifm_left.setEnabled(false);
		ifm_left.setBackground(getResources().getDrawable(R.drawable.my_last_large));
		
		ifm_img.setBackground(mImg.get(postion));
		ifm_img.setOnClickListener(this);
		ifm_left.setOnClickListener(this);
		ifm_right.setOnClickListener(this);
	}
	/**
	 * Routes page 5's five image taps to onClick; later selections set the same listener again,
	 * which replaces it.
	 */
	private void getIfm5() 
	{
		mViews.get(5).findViewById(R.id.ifm5_img1).setOnClickListener(this);
		mViews.get(5).findViewById(R.id.ifm5_img2).setOnClickListener(this);
		mViews.get(5).findViewById(R.id.ifm5_img4).setOnClickListener(this);
		mViews.get(5).findViewById(R.id.ifm5_img3).setOnClickListener(this);
		mViews.get(5).findViewById(R.id.ifm5_img5).setOnClickListener(this);
	}
	/**
	 * Routes page 10's four images and four text links to onClick.
	 */
	private void getIfm12() 
	{
		mViews.get(10).findViewById(R.id.ifm12_img3).setOnClickListener(this);
		mViews.get(10).findViewById(R.id.ifm12_img4).setOnClickListener(this);
		mViews.get(10).findViewById(R.id.ifm12_img5).setOnClickListener(this);
		mViews.get(10).findViewById(R.id.ifm12_img6).setOnClickListener(this);
		
		mViews.get(10).findViewById(R.id.ifm12_text1).setOnClickListener(this);
		mViews.get(10).findViewById(R.id.ifm12_text2).setOnClickListener(this);
		mViews.get(10).findViewById(R.id.ifm12_text3).setOnClickListener(this);
		mViews.get(10).findViewById(R.id.ifm12_text4).setOnClickListener(this);
	}
	
	/**
	 * Wires page 11: three contract images, eleven rule images, arrow buttons that scroll the
	 * strip by 200 px per click, and colour spans on three text blocks. It runs on every selection
	 * of its tab, so each run re-reads text that already holds the earlier spans and adds the same
	 * spans again.
	 */
	private void getIfm14()
	{
		mViews.get(11).findViewById(R.id.ifm14_img01).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img02).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img03).setOnClickListener(this);
		
		final ObservableHorizontalScrollView ifm14_horizontalScrollView=(ObservableHorizontalScrollView)mViews.get(11).findViewById(R.id.ifm14_horizontalScrollView);
		ImageView ifm14_left = (ImageView) mViews.get(11).findViewById(R.id.ifm14_left);
		ImageView ifm14_right = (ImageView) mViews.get(11).findViewById(R.id.ifm14_right);
		// Keeps yidong in step with the real offset when the user drags the strip, so the arrows
		// step from where the strip actually is.
		ifm14_horizontalScrollView.setOnScollChangedListener(new ObservableHorizontalScrollView.OnScollChangedListener() 
		{
			@Override
			public void onScrollChanged(ObservableHorizontalScrollView who,int x, int y, int oldx, int oldy)
			{
				yidong = x;
			}
		});
		ifm14_left.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// At x=0 no scroll event follows, so yidong is kept within the scroll range here,
				// as smoothScrollTo clamps the view the same way.
				yidong =  Math.max(0, yidong - 200);
				ifm14_horizontalScrollView.smoothScrollTo(yidong, 0);
			}
		});
		ifm14_right.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// maxX is the farthest scroll offset: the child's width minus the viewport inside
				// the padding, floored at 0 when the child fits. Example: a child of 1500 px and a
				// 600 px view with 20 px padding on each side give 1500 - 560 = 940, so a click at
				// 900 stops at 940 rather than 1100.
				int maxX = Math.max(0, ifm14_horizontalScrollView.getChildAt(0).getWidth() - (ifm14_horizontalScrollView.getWidth() - ifm14_horizontalScrollView.getPaddingLeft() - ifm14_horizontalScrollView.getPaddingRight()));
				yidong = Math.min(yidong + 200, maxX);
				ifm14_horizontalScrollView.smoothScrollTo(yidong, 0);
			}
		});

		
		
		mViews.get(11).findViewById(R.id.ifm14_img1).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img2).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img3).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img4).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img5).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img6).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img7).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img8).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img9).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img10).setOnClickListener(this);
		mViews.get(11).findViewById(R.id.ifm14_img11).setOnClickListener(this);
		
		
		
		
		//===========================监控1
		TextView ifm14_text1=(TextView)mViews.get(11).findViewById(R.id.ifm14_text1);
	    // Spans use fixed character offsets into the layout's text, end exclusive: characters 1 to
	    // 13 are orange, then the ranges from 41 to 133 alternate dark #222222 and light #999999.
	    // If the text is shorter than 134 characters, setSpan throws IndexOutOfBoundsException, so
	    // these offsets must follow any edit to that string.
	    CharSequence text=ifm14_text1.getText();
	    SpannableStringBuilder builder = new SpannableStringBuilder(text);    
	    ForegroundColorSpan orange = new ForegroundColorSpan(Color.parseColor("#ff8a00"));
	    // Each range gets its own span object because one span instance can sit at only one place
	    // in a Spannable; setting the same object again would move it.
	    ForegroundColorSpan gray1 = new ForegroundColorSpan(Color.parseColor("#222222"));
	    ForegroundColorSpan gray2 = new ForegroundColorSpan(Color.parseColor("#222222"));
	    ForegroundColorSpan gray3 = new ForegroundColorSpan(Color.parseColor("#222222"));
	    ForegroundColorSpan gray4 = new ForegroundColorSpan(Color.parseColor("#222222"));
	    ForegroundColorSpan gray5 = new ForegroundColorSpan(Color.parseColor("#999999"));
	    ForegroundColorSpan gray6 = new ForegroundColorSpan(Color.parseColor("#999999"));
	    ForegroundColorSpan gray7 = new ForegroundColorSpan(Color.parseColor("#999999"));
	    ForegroundColorSpan gray8 = new ForegroundColorSpan(Color.parseColor("#999999"));
	    builder.setSpan(orange, 1, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(gray1, 41, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(gray5, 45, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(gray2, 59, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(gray6, 64, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(gray3, 86, 91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(gray7, 91, 115, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(gray4, 115, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(gray8, 120, 134, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    ifm14_text1.setText(builder);
	    
	  //===========================监控2
	    TextView ifm14_text2=(TextView)mViews.get(11).findViewById(R.id.ifm14_text2);
	    // Same orange range as the first block, on its own span instance; this text and the next
	    // need at least 14 characters.
	    CharSequence text2=ifm14_text2.getText();
	    SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);    
	    ForegroundColorSpan orange2 = new ForegroundColorSpan(Color.parseColor("#ff8a00"));
	    builder2.setSpan(orange2, 1, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    ifm14_text2.setText(builder2);
	    
	  //===========================监控3
	    TextView ifm14_text3=(TextView)mViews.get(11).findViewById(R.id.ifm14_text3);
	    CharSequence text3=ifm14_text3.getText();
	    SpannableStringBuilder builder3 = new SpannableStringBuilder(text3);    
	    ForegroundColorSpan orange3 = new ForegroundColorSpan(Color.parseColor("#ff8a00"));
	    builder3.setSpan(orange3, 1, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    ifm14_text3.setText(builder3);
	    
		
	}
	/**
	 * Routes page 14's nine text links to onClick.
	 */
	private void getIfm15() 
	{
		mViews.get(14).findViewById(R.id.ifm15_text1).setOnClickListener(this);
		mViews.get(14).findViewById(R.id.ifm15_text2).setOnClickListener(this);
		mViews.get(14).findViewById(R.id.ifm15_text3).setOnClickListener(this);
		mViews.get(14).findViewById(R.id.ifm15_text4).setOnClickListener(this);
		mViews.get(14).findViewById(R.id.ifm15_text5).setOnClickListener(this);
		mViews.get(14).findViewById(R.id.ifm15_text6).setOnClickListener(this);
		mViews.get(14).findViewById(R.id.ifm15_text7).setOnClickListener(this);
		mViews.get(14).findViewById(R.id.ifm15_text8).setOnClickListener(this);
		mViews.get(14).findViewById(R.id.ifm15_text9).setOnClickListener(this);
		
	}
	/**
	 * Routes page 15's nineteen text links to onClick.
	 */
	private void getIfm10() 
	{
		mViews.get(15).findViewById(R.id.ifm10_text1).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text2).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text3).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text4).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text5).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text6).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text7).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text8).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text9).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text10).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text11).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text12).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text13).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text14).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text15).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text16).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text17).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text18).setOnClickListener(this);
		mViews.get(15).findViewById(R.id.ifm10_text19).setOnClickListener(this);
		
	}
	
	
	/**
	 * The two listeners feed each other: a tab change sets the page, and a page change clicks the
	 * tab. The loop stops because ViewPager ignores setCurrentItem for the page already shown, and
	 * clicking a checked RadioButton raises no check change.
	 */
	private void iniListener() 
	{
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}
	
	/**
	 * Must run before iniListener and iniVariable, which use these fields.
	 */
	private void iniController() 
	{
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) findViewById(R.id.btn3);
		mRadioButton4 = (RadioButton) findViewById(R.id.btn4);
		mRadioButton5 = (RadioButton) findViewById(R.id.btn5);
		mRadioButton6 = (RadioButton) findViewById(R.id.btn6);
		mRadioButton16 = (RadioButton) findViewById(R.id.btn16);
		mRadioButton7 = (RadioButton) findViewById(R.id.btn7);
		mRadioButton8 = (RadioButton) findViewById(R.id.btn8);
		mRadioButton12 = (RadioButton) findViewById(R.id.btn12);
		mRadioButton14 = (RadioButton) findViewById(R.id.btn14);
		mRadioButton9 = (RadioButton) findViewById(R.id.btn9);
		mRadioButton13 = (RadioButton) findViewById(R.id.btn13);
		mRadioButton15 = (RadioButton) findViewById(R.id.btn15);
		mRadioButton10 = (RadioButton) findViewById(R.id.btn10);
		mRadioButton11 = (RadioButton) findViewById(R.id.btn11);

		view = findViewById(R.id.radioButton_view);
		mImageView = (ImageView) findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}
	
	/**
	 * Serves the pre-built pages from mViews. instantiateItem attaches the stored view and returns
	 * it as the key, isViewFromObject compares by identity, and destroyItem only detaches it, so a
	 * page keeps its state and listeners when swiped away and back.
	 */
	private class MyPagerAdapter extends PagerAdapter
	{
		@Override
		public void destroyItem(View container, int position, Object object) 
		{
			((ViewPager)container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) 
		{
			
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) 
		{
			((ViewPager)container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) 
		{
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) 
		{
			
		}

		@Override
		public Parcelable saveState() 
		{
			// Returning null saves no adapter state; on recreation onCreate builds the pages
			// again.
			return null;
		}

		@Override
		public void startUpdate(View arg0) 
		{
			
		}
	}
	
	/**
	 * Maps a swiped-to page back to its tab with the same table as onCheckedChanged, so the
	 * indicator and tab strip follow swipes. Edge pages 0 and 17 jump back to 1 and 16.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
			
		}
		
		@Override
		public void onPageSelected(int arg0) 
		{
			// Swiping onto edge page 0 returns at once to page 1, which then lands in the branch
			// below.
			if(arg0==0)
			{
				mViewPager.setCurrentItem(1);
			}
			else if(arg0==1)
			{
				mRadioButton1.performClick();
			}
			else if(arg0==2)
			{
				mRadioButton2.performClick();
			}
			else if(arg0==3)
			{
				mRadioButton3.performClick();
			}
			else if(arg0==4)
			{
				mRadioButton4.performClick();
			}
			else if(arg0==5)
			{
				mRadioButton5.performClick();
				getIfm5();
				
			}
			else if(arg0==6)
			{
				mRadioButton6.performClick();
			}
			else if(arg0==7)
			{
				mRadioButton16.performClick();
			}
			else if(arg0==8)
			{
				mRadioButton7.performClick();
			}
			else if(arg0==9)
			{
				mRadioButton8.performClick();
				getIfm12();
			}
			else if(arg0==10)
			{
				mRadioButton12.performClick();
				getIfm14();
			}
			else if(arg0==11)
			{
				mRadioButton14.performClick();
			}
			else if(arg0==12)
			{
				mRadioButton9.performClick();
			}
			else if(arg0==13)
			{
				mRadioButton13.performClick();
				getIfm15();
				
			}
			else if(arg0==14)
			{
				mRadioButton15.performClick();
				getIfm10();
				
			}
			else if(arg0==15)
			{
				mRadioButton10.performClick();
			}
			else if(arg0==16)
			{
				mRadioButton11.performClick();
			}
			else if(arg0==17)
			{
				// Likewise, page 17 returns to page 16, the last page that has a tab.
				mViewPager.setCurrentItem(16);
			}
		}
	}
	
	//自定义弹出框
		private void showPromptDialog1(Drawable ImgDlb) 
		    {
		        // Shows the given image as the background of a custom dialog layout. show() comes
		        // before setContentView because AlertDialog installs its own layout when first
		        // shown, which would replace content set earlier. It uses the context field from
		        // BaseActivity, and the dialog closes by its close view or the back key.
		        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		        myDialog.show();
		        myDialog.getWindow().setContentView(R.layout.dialog_home_hint2);
		        ImageView img=(ImageView)myDialog.getWindow().findViewById(R.id.hxcg_img);
		        img.setBackground(ImgDlb);
		        myDialog.getWindow().findViewById(R.id.hxcg_close).setOnClickListener(new View.OnClickListener()
						{
		                    @Override
		                    public void onClick(View view)
		                    {
		                    	myDialog.dismiss();
		                    }
		                });
		        //点击返回键，弹窗消失
		        myDialog.setCancelable(true);
		    }
	
	/**
	 * Dispatches by view id. The carousel cases keep postion within 0..6 only because the arrow at
	 * each limit is disabled. The detail cases pass a title and an address in the title and imgURL
	 * extras.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
//====================================================================内容	
		case R.id.ifm_left://左
			
			// Decrementing and then checking for 0 disables the left arrow at the first image; any
			// other step re-enables the right arrow, which is disabled only at 6. Example: at 6, a
			// left click gives 5 and turns the right arrow back on.
			postion--;
			if(postion==0)
			{
				ifm_left.setEnabled(false);
				ifm_left.setBackground(getResources().getDrawable(R.drawable.my_last_large));
			}
			else
			{
				ifm_right.setEnabled(true);
				ifm_right.setBackground(getResources().getDrawable(R.drawable.my_next_small_sel));
			}
			ifm_img.setBackground(mImg.get(postion));
			break;
		// Opens the enlarged version of the image now shown, taken from mImg1 at the same index.
		case R.id.ifm_img://中间图
			showPromptDialog1(mImg1.get(postion));
			break;
			
		case R.id.ifm_right://右
			// Mirror of the left case: reaching 6, the last index of seven images, disables the
			// right arrow; any other step re-enables the left arrow.
			postion++;
			if(postion==6)
			{
				ifm_right.setEnabled(false);
				ifm_right.setBackground(getResources().getDrawable(R.drawable.my_next_small));
			}
			else
			{
				ifm_left.setEnabled(true);
				ifm_left.setBackground(getResources().getDrawable(R.drawable.my_last_large_sel));
			}
			ifm_img.setBackground(mImg.get(postion));
			break;
		// Each regulation link opens OperationGuideDataActivity with the same title and one page
		// address; only the address differs between these cases.
		case R.id.ifm10_text1://1
			
			Intent intent1=new Intent();
			intent1.setClass(fa, OperationGuideDataActivity.class);
			intent1.putExtra("title", "法规详情");
			intent1.putExtra("imgURL", "http://www.pbc.gov.cn/fanxiqianju/135153/135173/3286653/index.html");
			startActivity(intent1);
			break;
		case R.id.ifm10_text2://2
			
			Intent intent2=new Intent();
			intent2.setClass(fa, OperationGuideDataActivity.class);
			intent2.putExtra("title", "法规详情");
			intent2.putExtra("imgURL", "http://www.cbrc.gov.cn/govView_37D312933F1A4CECBC18F9A96293F450.html");
			startActivity(intent2);
			break;
		case R.id.ifm10_text3://3
			
			Intent intent3=new Intent();
			intent3.setClass(fa, OperationGuideDataActivity.class);
			intent3.putExtra("title", "法规详情");
			intent3.putExtra("imgURL", "http://www.cbrc.gov.cn/govView_4201EF03472544038242EED1878597CB.html");
			startActivity(intent3);
			break;
		case R.id.ifm10_text4://4
			
			Intent intent4=new Intent();
			intent4.setClass(fa, OperationGuideDataActivity.class);
			intent4.putExtra("title", "法规详情");
			intent4.putExtra("imgURL", "http://www.cbrc.gov.cn/govView_E7B94B41E8C340E4833472632308AEC5.html");
			startActivity(intent4);
			break;
		case R.id.ifm10_text5://5
			
			Intent intent5=new Intent();
			intent5.setClass(fa, OperationGuideDataActivity.class);
			intent5.putExtra("title", "法规详情");
			intent5.putExtra("imgURL", "http://www.cbrc.gov.cn/govView_C8D68D4C980A4410B9F4E21BA593B4F2.html");
			startActivity(intent5);
			break;
		case R.id.ifm10_text6://6
			
			Intent intent6=new Intent();
			intent6.setClass(fa, OperationGuideDataActivity.class);
			intent6.putExtra("title", "法规详情");
			intent6.putExtra("imgURL", "http://www.gdjrb.gov.cn/index.php/article/index/id/5574.htm");
			startActivity(intent6);
			break;
		case R.id.ifm10_text7://7
			
			Intent intent7=new Intent();
			intent7.setClass(fa, OperationGuideDataActivity.class);
			intent7.putExtra("title", "法规详情");
			intent7.putExtra("imgURL", "http://www.sz.gov.cn/zfgb/2014/gb876/201404/t20140402_2335478.htm");
			startActivity(intent7);
			break;
		case R.id.ifm10_text8://8
			
			Intent intent8=new Intent();
			intent8.setClass(fa, OperationGuideDataActivity.class);
			intent8.putExtra("title", "法规详情");
			intent8.putExtra("imgURL", "http://www.sz.gov.cn/cn/xxgk/zfxxgj/tzgg/201707/t20170703_7516245.htm");
			startActivity(intent8);
			break;
		case R.id.ifm10_text9://9
			
			Intent intent9=new Intent();
			intent9.setClass(fa, OperationGuideDataActivity.class);
			intent9.putExtra("title", "法规详情");
			intent9.putExtra("imgURL", "http://www.sohu.com/a/153028672_105293");
			startActivity(intent9);
			break;
		case R.id.ifm10_text10://10
			
			Intent intent10=new Intent();
			intent10.setClass(fa, OperationGuideDataActivity.class);
			intent10.putExtra("title", "法规详情");
			intent10.putExtra("imgURL", "http://www.gifa.com.cn/uncategorized/7411.html");
			startActivity(intent10);
			break;
		case R.id.ifm10_text11://11
			
			Intent intent11=new Intent();
			intent11.setClass(fa, OperationGuideDataActivity.class);
			intent11.putExtra("title", "法规详情");
			intent11.putExtra("imgURL", "http://www.gd.gov.cn/govpub/rdzt/hlwjr/sfa/201610/t20161013_240678.htm");
			startActivity(intent11);
			break;
		case R.id.ifm10_text12://12
			
			Intent intent12=new Intent();
			intent12.setClass(fa, OperationGuideDataActivity.class);
			intent12.putExtra("title", "法规详情");
			intent12.putExtra("imgURL", "http://www.cbrc.gov.cn/chinese/home/docDOC_ReadView/D81B52D3D20A49A99522C48FA8F1C752.html");
			startActivity(intent12);
			break;
		case R.id.ifm10_text13://13
			
			Intent intent13=new Intent();
			intent13.setClass(fa, OperationGuideDataActivity.class);
			intent13.putExtra("title", "法规详情");
			intent13.putExtra("imgURL", "http://www.ec.com.cn/article/dssz/jrzf/201709/20872_1.html");
			startActivity(intent13);
			break;
		case R.id.ifm10_text14://14
			
			Intent intent14=new Intent();
			intent14.setClass(fa, OperationGuideDataActivity.class);
			intent14.putExtra("title", "法规详情");
			intent14.putExtra("imgURL", "http://www.xinhuanet.com/fortune/2018-08/04/c_129926562.htm");
			startActivity(intent14);
			break;
		case R.id.ifm10_text15://15
			
			Intent intent15=new Intent();
			intent15.setClass(fa, OperationGuideDataActivity.class);
			intent15.putExtra("title", "法规详情");
			intent15.putExtra("imgURL", "https://www.wdzj.com/news/hangye/2882316.html");
			startActivity(intent15);
			break;
		case R.id.ifm10_text16://16
			
			Intent intent16=new Intent();
			intent16.setClass(fa, OperationGuideDataActivity.class);
			intent16.putExtra("title", "法规详情");
			intent16.putExtra("imgURL", "https://www.wdzj.com/news/yc/2892954.html");
			startActivity(intent16);
			break;
		case R.id.ifm10_text17://17
			
			Intent intent17=new Intent();
			intent17.setClass(fa, OperationGuideDataActivity.class);
			intent17.putExtra("title", "法规详情");
			intent17.putExtra("imgURL", "http://tv.cctv.com/2018/08/12/VIDE7vQZqTHMTJxZRRJs9gfr180812.shtml");
			startActivity(intent17);
			break;
		case R.id.ifm10_text18://18
			
			Intent intent18=new Intent();
			intent18.setClass(fa, OperationGuideDataActivity.class);
			intent18.putExtra("title", "法规详情");
			intent18.putExtra("imgURL", "https://www.wdzj.com/zhuanlan/guancha/17-9005-1.html");
			startActivity(intent18);
			break;
		case R.id.ifm10_text19://19
			
			Intent intent19=new Intent();
			intent19.setClass(fa, OperationGuideDataActivity.class);
			intent19.putExtra("title", "法规详情");
			intent19.putExtra("imgURL", "http://money.people.com.cn/n1/2018/0822/c42877-30243274.html");
			startActivity(intent19);
			break;
			
			//=====================================================备案事务
		case R.id.ifm12_img3:
			// Each tap loads a fresh drawable from resources and shows it in the dialog.
			Drawable drawable12_img3 = getResources().getDrawable(R.drawable.ifm12_img3);
			showPromptDialog1(drawable12_img3);
			break;
		case R.id.ifm12_img4:
			Drawable drawable12_img4 = getResources().getDrawable(R.drawable.ifm12_img4);
			showPromptDialog1(drawable12_img4);
			break;
		case R.id.ifm12_img5:
			Drawable drawable12_img5 = getResources().getDrawable(R.drawable.ifm12_img51);
			showPromptDialog1(drawable12_img5);
			break;
		// Evaluation reports share one address and differ by the type query parameter, 1 to 4,
		// with a title per client type.
		case R.id.ifm12_text1://PC
			
			Intent intent121=new Intent();
			intent121.setClass(fa, OperationGuideDataActivity.class);
			intent121.putExtra("title", "PC端评测报告");
			intent121.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/informationDetailApp?type=1");
			startActivity(intent121);
			break;
		case R.id.ifm12_text2://Android
			
			Intent intent122=new Intent();
			intent122.setClass(fa, OperationGuideDataActivity.class);
			intent122.putExtra("title", "Android端评测报告");
			intent122.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/informationDetailApp?type=2");
			startActivity(intent122);
			break;
		case R.id.ifm12_text3://iOS
			
			Intent intent123=new Intent();
			intent123.setClass(fa, OperationGuideDataActivity.class);
			intent123.putExtra("title", "iOS端评测报告");
			intent123.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/informationDetailApp?type=3");
			startActivity(intent123);
			break;
		case R.id.ifm12_img6:
			Drawable drawable12_img6 = getResources().getDrawable(R.drawable.ifm12_img61);
			showPromptDialog1(drawable12_img6);
			break;
		case R.id.ifm12_text4:
			
			Intent intent124=new Intent();
			intent124.setClass(fa, OperationGuideDataActivity.class);
			intent124.putExtra("title", "微信端评测报告");
			intent124.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/informationDetailApp?type=4");
			startActivity(intent124);
			break;
		// Rule and contract images on page 11 each open their drawable in the dialog.
		case R.id.ifm14_img1://制度1
			Drawable zhidu1 = getResources().getDrawable(R.drawable.ifm14_zhidu1);  
			showPromptDialog1(zhidu1);
			break;
		case R.id.ifm14_img2://制度2
			Drawable zhidu2 = getResources().getDrawable(R.drawable.ifm14_zhidu2);  
			showPromptDialog1(zhidu2);
			break;
		case R.id.ifm14_img3://制度3
			Drawable zhidu3 = getResources().getDrawable(R.drawable.ifm14_zhidu3);  
			showPromptDialog1(zhidu3);
			break;
		case R.id.ifm14_img4://制度4
			Drawable zhidu4 = getResources().getDrawable(R.drawable.ifm14_zhidu4);  
			showPromptDialog1(zhidu4);
			break;
		case R.id.ifm14_img5://制度5
			Drawable zhidu5 = getResources().getDrawable(R.drawable.ifm14_zhidu5);  
			showPromptDialog1(zhidu5);
			break;
		case R.id.ifm14_img6://制度6
			Drawable zhidu6 = getResources().getDrawable(R.drawable.ifm14_zhidu6);  
			showPromptDialog1(zhidu6);
			break;
		case R.id.ifm14_img7://制度7
			Drawable zhidu7 = getResources().getDrawable(R.drawable.ifm14_zhidu7);  
			showPromptDialog1(zhidu7);
			break;
		case R.id.ifm14_img8://制度8
			Drawable zhidu8 = getResources().getDrawable(R.drawable.ifm14_zhidu8);  
			showPromptDialog1(zhidu8);
			break;
		case R.id.ifm14_img9://制度9
			Drawable zhidu9 = getResources().getDrawable(R.drawable.ifm14_zhidu9);  
			showPromptDialog1(zhidu9);
			break;
		case R.id.ifm14_img10://制度10
			Drawable zhidu10 = getResources().getDrawable(R.drawable.ifm14_zhidu10);  
			showPromptDialog1(zhidu10);
			break;
		case R.id.ifm14_img11://制度11
			Drawable zhidu11 = getResources().getDrawable(R.drawable.ifm14_zhidu11);  
			showPromptDialog1(zhidu11);
			break;
		case R.id.ifm14_img01://合同示范文本
			Drawable hetong1 = getResources().getDrawable(R.drawable.ifm14_hetong1);  
			showPromptDialog1(hetong1);
			break;
		case R.id.ifm14_img02://借款
			Drawable hetong2 = getResources().getDrawable(R.drawable.ifm14_hetong2);  
			showPromptDialog1(hetong2);
			break;
		case R.id.ifm14_img03://债权
			Drawable hetong3 = getResources().getDrawable(R.drawable.ifm14_hetong3);  
			showPromptDialog1(hetong3);
			break;
//======================================================================协议
		case R.id.ifm15_text1:
			
			// Agreement links share one title and differ only by the id parameter in the address.
			Intent intent15_1=new Intent();
			intent15_1.setClass(fa, OperationGuideDataActivity.class);
			intent15_1.putExtra("title", "平台协议");
			intent15_1.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1025");
			startActivity(intent15_1);
			break;
		case R.id.ifm15_text2:
			
			Intent intent15_2=new Intent();
			intent15_2.setClass(fa, OperationGuideDataActivity.class);
			intent15_2.putExtra("title", "平台协议");
			intent15_2.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1026");
			startActivity(intent15_2);
			break;
		case R.id.ifm15_text3:
			
			Intent intent15_3=new Intent();
			intent15_3.setClass(fa, OperationGuideDataActivity.class);
			intent15_3.putExtra("title", "平台协议");
			intent15_3.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1027");
			startActivity(intent15_3);
			break;
		case R.id.ifm15_text4:
			
			Intent intent15_4=new Intent();
			intent15_4.setClass(fa, OperationGuideDataActivity.class);
			intent15_4.putExtra("title", "平台协议");
			intent15_4.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1022");
			startActivity(intent15_4);
			break;
		case R.id.ifm15_text5:
			
			Intent intent15_5=new Intent();
			intent15_5.setClass(fa, OperationGuideDataActivity.class);
			intent15_5.putExtra("title", "平台协议");
			intent15_5.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1023");
			startActivity(intent15_5);
			break;
		case R.id.ifm15_text6:
			
			Intent intent15_6=new Intent();
			intent15_6.setClass(fa, OperationGuideDataActivity.class);
			intent15_6.putExtra("title", "平台协议");
			intent15_6.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1010");
			startActivity(intent15_6);
			break;
		case R.id.ifm15_text7:
			
			Intent intent15_7=new Intent();
			intent15_7.setClass(fa, OperationGuideDataActivity.class);
			intent15_7.putExtra("title", "平台协议");
			intent15_7.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1024");
			startActivity(intent15_7);
			break;
		case R.id.ifm15_text8:
			
			Intent intent15_8=new Intent();
			intent15_8.setClass(fa, OperationGuideDataActivity.class);
			intent15_8.putExtra("title", "平台协议");
			intent15_8.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1003");
			startActivity(intent15_8);
			break;
		case R.id.ifm15_text9:
			
			Intent intent15_9=new Intent();
			intent15_9.setClass(fa, OperationGuideDataActivity.class);
			intent15_9.putExtra("title", "平台协议");
			intent15_9.putExtra("imgURL", "https://www.platform.example/wechat/aboutUs/getLawApp?id=-1001");
			startActivity(intent15_9);
			break;
//=========================================================================	《法律合规审计报告》
		case R.id.ifm5_img1://
			// Audit reports open OperationGuideData2Activity with a bundled asset image as the
			// address; img3 opens OperationGuideData5Activity with no extras instead.
			Intent intent02=new Intent();
			intent02.setClass(fa, OperationGuideData2Activity.class);
			intent02.putExtra("title", "法律合规审计报告");
			intent02.putExtra("imgURL", "file:///android_asset/moneyreports2.jpg");
			startActivity(intent02);
			break;

		case R.id.ifm5_img2://《财务专项审计报告》
			Intent intent0=new Intent();
			intent0.setClass(fa, OperationGuideData2Activity.class);
			intent0.putExtra("title", "财务专项审计报告");
			intent0.putExtra("imgURL", "file:///android_asset/moneyreports.jpg");
			startActivity(intent0);
			break;
		case R.id.ifm5_img3:
			Intent intent03=new Intent();
			intent03.setClass(fa, OperationGuideData5Activity.class);
			startActivity(intent03);
			break;
		case R.id.ifm5_img4://《（2017审计报告）》
			Intent intent01=new Intent();
			intent01.setClass(fa, OperationGuideData2Activity.class);
			intent01.putExtra("title", "财务年度审计报告（2017）");
			intent01.putExtra("imgURL", "file:///android_asset/moneyreports1.jpg");
			startActivity(intent01);
			break;
		case R.id.ifm5_img5://《（2018审计报告）》
			Intent intent04=new Intent();
			intent04.setClass(fa, OperationGuideData2Activity.class);
			intent04.putExtra("title", "财务年度审计报告（2018）");
			intent04.putExtra("imgURL", "file:///android_asset/moneyreports4.jpg");
			startActivity(intent04);
			break;
		
		// Ids without a case here do nothing.
		default:
			break;
		}
		
	}
}
