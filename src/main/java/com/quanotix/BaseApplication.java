/*
 * Holds process-wide state for the app. onCreate stores the single instance, sets the server
 * domain, builds the lock-pattern helper and configures the shared image loader with a disc cache.
 * The current user is read lazily from the "user_info" preferences as JSON and kept in memory,
 * falling back to an empty User, and clearUserInfo resets both the memory copy and the stored
 * copy. Boolean settings live in a separate "setting" preferences file, and the activitys list
 * lets exit finish every page registered in it.
 */
package com.quanotix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.utils.LockPatternUtils;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 工程主入口
 */
public class BaseApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null until the application object has been
	 * created.
	 */
	private static BaseApplication instance;

	/** 打开着的页面 */
	public List<Activity> activitys = new LinkedList<Activity>();

	private User user;
	private LockPatternUtils mLockPatternUtils;
	private boolean isLockScreen;

	public BaseApplication() {
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DataHandler.DOMAIN = getString(R.string.domain);
		mLockPatternUtils = new LockPatternUtils(this);
		// The disc cache is limited to 50 MB (50 * 1024 * 1024 bytes) and to 100 files.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(ImageManager.getImageOptions())
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.build());
	}

	/**
	 * 当前用户，未登录时为空用户
	 */
	public User getUser_2() {
		// Once cached, the field is returned as is, so later edits to the preferences are not seen
		// until setUser or clearUserInfo replaces it.
		if (user == null) {
			String user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE)
					.getString("user_info", null);
			if (user_info != null) {
				// A malformed stored string is only logged, and user stays null so it is replaced
				// by an empty User below.
				try {
					user = JSON.parseObject(user_info, User.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (user == null) {
				user = new User();
			}
		}
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 清除登录用户
	 */
	public void clearUserInfo() {
		user = new User();
		// commit writes synchronously, so the stored entry is gone before this method returns.
		getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().remove("user_info").commit();
	}

	public LockPatternUtils getLockPatternUtils() {
		if (mLockPatternUtils == null) {
			mLockPatternUtils = new LockPatternUtils(this);
		}
		return mLockPatternUtils;
	}

	public boolean getShared(String key) {
		// A key that was never written reads as true.
		return getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(key, true);
	}

	public void setShared(boolean value, String key) {
		SharedPreferences.Editor editor = getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean isLockScreen() {
		return isLockScreen;
	}

	public void setLockScreen(boolean isLockScreen) {
		this.isLockScreen = isLockScreen;
	}

	/**
	 * 关闭所有页面
	 */
	public void exit(int code) {
		// The loop runs over a copy, so it is not disturbed if finishing a page changes activitys
		// during iteration.
		for (Activity activity : new ArrayList<Activity>(activitys)) {
			activity.finish();
		}
		activitys.clear();
	}
}
