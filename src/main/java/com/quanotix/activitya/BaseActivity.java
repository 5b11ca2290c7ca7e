/*
 * Base screen for the app: onCreate registers a receiver for "PUSH" broadcasts, creates a Volley
 * queue for this screen and adds the screen to the application's shared activitys list. It then
 * calls the findViews, init and setListener hooks in that order and locks the screen to portrait.
 * A Chronometer works as a stopwatch: onStop sets its base when the whole app leaves the
 * foreground, and onResume reads the elapsed time to decide whether to broadcast "password" and
 * open the gesture unlock screen. onDestroy undoes what onCreate registered. Helpers style
 * pull-to-refresh lists, highlight navigation tabs and prefix relative image paths in HTML.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.BaseApplication;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**父类所有继承与此类
 * 重写类所在的findViews、init、setListener 三个方法
 * 方法作用分别为：1、控件初始化，2、做一些数据的初始化，3、控件的监听
 * 使用this.getActivity():此方法可以直接使用，代替传统的写法
 */
public class BaseActivity extends FragmentActivity {

	protected Activity fa = this;
	protected Context context = this;
	/**
	 * Each screen owns its own queue, and onDestroy stops it.
	 */
	protected RequestQueue requen; // Volley 请求队列
	private BaseApplication application; // 工程主入口文件
	
	/**
	 * Starts false, so the first onResume after onCreate also runs the elapsed-time check. onStop
	 * clears it only when no process of this package has foreground importance.
	 */
	public boolean isForeground = false ; 
	private boolean isLockScreen; // 判断程序是否经过解锁或者手势密码解锁
	private long time;//程序在后台停留的时间

	/**
	 * @return isLockScreen
	 */
	public boolean isLockScreen() {
		return isLockScreen;
	}

	/**
	 * @param isLockScreen
	 */
	public void setLockScreen(boolean isLockScreen) {
		this.isLockScreen = isLockScreen;
	}
	
	/**
	 * Only its base time is used: onStop sets the base to the moment the app went to the
	 * background.
	 */
	public Chronometer chronometer;//计时器

	public Activity getActivity(){
		return this;
	}
	
	/**
	 * 程序从后台回到前台时，超过 5 分钟则要求手势密码解锁
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		// 判断用户是退到后台，还是回到最前台
		if(!isForeground)
		{
			isForeground = true;
			// Example: the base is set at 1,000,000 ms on leaving and the app resumes at 1,400,000
			// ms. That gives 400,000 ms, which is above the 300,000 ms (5 minute) limit.
			time = SystemClock.elapsedRealtime() -chronometer.getBase();
			if(time > 300000)
			{
				Intent intent = new Intent();
				intent.setAction("password");
				// The "password" broadcast goes out whenever the limit is passed, even with no
				// user logged in. Only opening the unlock screen depends on the login flag.
				sendBroadcast(intent);
				boolean isLogged = ((BaseApplication)(fa.getApplication())).getUser_2().isLogged();
				if(isLogged)
				{	
					UIManager.switcher(this,UnlockGesturePasswordActivity.class);
				}
			}
		}
		super.onResume();
		StatService.onResume(this);
	}

  //判断程序是否退入后台
	@Override
	protected void onStop() {
		// Checks the whole app's process, not this activity, so moving between the app's own
		// screens does not restart the stopwatch.
		boolean appOnForeground = isAppOnForeground();
		if(!appOnForeground)
		{
			isForeground = false;
			// SystemClock.elapsedRealtime keeps counting during deep sleep, so time spent with the
			// screen off counts toward the 5 minutes.
			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.start();
			Toast.makeText(fa, "已回到主界面", Toast.LENGTH_SHORT).show();
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the screen joins the activitys list. onDestroy
		// unregisters it first and only then removes the screen, so whenever this receiver runs,
		// the list holds at least this screen.
		registerBoradcastReceiver();
		requen = Volley.newRequestQueue(this);
		application = new BaseApplication();
		((BaseApplication) getApplication()).activitys.add(this);
		// Subclasses that look up views in findViews must call setContentView before
		// super.onCreate.
		findViews();
		init();
		setListener();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Created after the hooks, so code in findViews, init or setListener must not touch
		// chronometer.
		chronometer = new Chronometer(context);
		
		
		boolean networkConnected = DataHandler.isNetworkConnected(fa); //判断网络连接
		if(!networkConnected)
		{
			// With no network, the application's stored user info is also cleared, on top of the
			// toast.
			ToastManager.showShort(fa, "请检查网络连接");
			BaseApplication application = BaseApplication.getInstance();
			application.clearUserInfo();
		}
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("PUSH");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	/**
	 * Static, so every screen shares it. The first receiver that handles a push clears it, and the
	 * other live screens, each with its own receiver, then skip the dialog.
	 */
	public static boolean pushDialoa = true;
	
	// 用于接收推送的广播接收者
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("PUSH")) {
				// The dialog goes on the last screen in the activitys list, which is the most
				// recently created one still alive and not necessarily this one.
				int size = ((BaseApplication) getApplication()).activitys
						.size();
				Activity activity = ((BaseApplication) getApplication()).activitys
						.get(size - 1);
				if(pushDialoa)
				{
					pushDialoa = false;
				String push = intent.getStringExtra("PUSH");
				PromptDialog promptDialog = new PromptDialog();
				promptDialog.showPushDialog(activity,push);
				}
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requen.stop();
		unregisterReceiver(mBroadcastReceiver);
		((BaseApplication) getApplication()).activitys.remove(this);
	}

	protected void findViews() {
	}


	@Override
	protected void onRestart() {
		BaseApplication application = BaseApplication.getInstance();
		application.isLockScreen();
		super.onRestart();
	}

	protected void init() {
	}

	protected void setListener() {
	}

	public ListView getListView(PullToRefreshListView pv) {
		ListView mlv = pv.getRefreshableView();
		mlv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
		mlv.setDividerHeight(1);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_lv_item);
		return mlv;
	}

	/**
	 * 改变导航 TextView 的颜色，选中项高亮
	 * 
	 * @param tvList
	 *            ArrayList<TextView> 存放相应顺序的TextView控件
	 * @param index
	 *            int 当前选中的数字
	 */
	public void changeNavText(ArrayList<TextView> tvList, int index) {
		// Every tab is reset to grey (51,51,51) before the selected index is coloured. An index
		// outside the list leaves all tabs grey.
		for (int i = 0, len = tvList.size(); i < len; i++) {
			TextView tv = tvList.get(i);
			tv.setTextColor(Color.rgb(51, 51, 51));
			if (i == index)
				tv.setTextColor(Color.parseColor("#235383"));
		}
	}
	
	public boolean isAppOnForeground()
	{
		// Returns a list of application processes that are running on the device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		
		List<ActivityManager.RunningAppProcessInfo> appProcesses =  activityManager.getRunningAppProcesses();
		if (appProcesses == null)
		{
			return false;
		}

		// Returns true only for a process named exactly like the package that has foreground
		// importance. A null process list counts as background.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}
	
	// 为没有 http 前缀的图片地址补上前缀
	public String replaceImgSrc(String logcat,String bid){
		// A null input is returned unchanged as null.
		if(logcat!=null){
		Pattern p = Pattern.compile("<img[^<>]*?\\ssrc=['\"]?(.*?)['\"]?\\s.*?>",Pattern.CASE_INSENSITIVE); 
		Matcher m = p.matcher(logcat); 
	    List<String> pics=new ArrayList<String>();
	    // The matcher keeps scanning the original text, so replacements written into logcat do not
	    // shift later matches.
	    while(m.find()) {
	    	String logCat_src = m.group(1);
	    	// A src that contains "http" anywhere is left as is. Any other src gets bid prepended,
	    	// e.g. bid "base" and src "/a.png" give "base/a.png".
	    	if (logCat_src.indexOf("http")<0){
	    		// Both the src text and the replacement are quoted, so regex characters in the
	    		// path or prefix are taken literally. Every occurrence of that src text in the
	    		// HTML is replaced.
	    		logcat = logcat.replaceAll(Pattern.quote(logCat_src),Matcher.quoteReplacement(bid+logCat_src));
	    	}
	    }
		}
	    return logcat;
	}
	
	}
