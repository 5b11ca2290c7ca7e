/*
 * Shares the stored title, content and url as one plain-text ACTION_SEND intent. The targeted
 * methods first try the package in WECHAT or QQ and fall back to the system chooser when nothing
 * there handles the intent. share and shareToFriend go straight to the chooser.
 * getOnSensorListener returns a listener that only toasts the outcome.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

/**
 * 分享标题、内容与链接（系统分享；微信、QQ 已安装时直接打开）
 */
public class ShareManager {

	private static final String WECHAT = "com.tencent.mm";
	private static final String QQ = "com.tencent.mobileqq";

	/**
	 * 分享结果回调，注册到分享服务
	 */
	public interface OnSensorListener {
		void onComplete(boolean success);
	}

	private String title;
	private String content;
	private String url;

	public ShareManager(UMImage image, String title, String content, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public static OnSensorListener getOnSensorListener(final Context context) {
		return new OnSensorListener() {
			@Override
			public void onComplete(boolean success) {
				ToastManager.showShort(context, success ? "分享成功" : "分享失败");
			}
		};
	}

	public void share(Activity act) {
		send(act, "分享到", null);
	}

	/**
	 * @param session true 微信好友，false 朋友圈
	 */
	public void wechatShare(Activity act, boolean session) {
		send(act, session ? "分享给微信好友" : "分享到微信朋友圈", WECHAT);
	}

	/**
	 * @param type 1 QQ 好友，2 QQ 空间
	 */
	public void qqShare(Activity act, int type) {
		// Any type other than 2 is treated as sending to a friend.
		send(act, type == 2 ? "分享到QQ空间" : "分享给QQ好友", QQ);
	}

	public void shareToFriend(Activity act, int type) {
		send(act, "分享给好友", null);
	}

	private void send(Activity act, String chooserTitle, String pkg) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Null parts are dropped together with their line breaks: title T, null content and url U
		// give T, a new line, then U.
		intent.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + "\n") + (content == null ? "" : content + "\n")
				+ (url == null ? "" : url));
		if (pkg != null) {
			intent.setPackage(pkg);
			if (intent.resolveActivity(act.getPackageManager()) != null) {
				act.startActivity(intent);
				return;
			}
			// Clearing the package before falling back lets the chooser offer every app that
			// accepts the text.
			intent.setPackage(null);
		}
		act.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
