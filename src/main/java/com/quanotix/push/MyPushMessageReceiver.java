/*
 * Turns an incoming intent's message extra into a broadcast with action PUSH for the current
 * screen to handle; intents without a message are ignored.
 */
package com.quanotix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanotix.activitya.BaseActivity;

/**
 * 推送消息接收者：把收到的推送文字转成 "PUSH" 广播，由当前界面（BaseActivity）弹出推送对话框
 */
public class MyPushMessageReceiver extends BroadcastReceiver {

	/**
	 * 对话框里那条推送在推送消息列表第一页中的位置。新消息排在最前，
	 * 对话框还开着时再收到的推送会把它往后挤一位。
	 */
	public static int count1 = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if (message == null) {
			return;
		}
		// Resets to 0 while BaseActivity.pushDialoa is true; otherwise each push adds one.
		if (BaseActivity.pushDialoa) {
			count1 = 0;
		} else {
			count1++;
		}
		Intent push = new Intent();
		push.setAction("PUSH");
		push.putExtra("PUSH", message);
		context.sendBroadcast(push);
	}
}
