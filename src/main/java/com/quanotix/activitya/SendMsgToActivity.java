/*
 * Lets the user write an in-site message with a recipient, title and content, then hands the three
 * texts and a Volley queue to ComAsk.sendInnerMail. A success screen opens when the handler passed
 * with them receives a message. The recipient can also be picked: MyfocusedActivity is started
 * with the PICK action, and its "choose" extra fills the first field. The queue made in onCreate
 * is stopped in onDestroy, and Baidu stat resume and pause calls follow the lifecycle.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.engine.ComAsk;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

/**
 * 内信发送页面
 *
 */
public class SendMsgToActivity extends Activity implements View.OnClickListener {

	
	/**
	 * The index order is fixed: 0 is the recipient, 1 the title and 2 the content. It matches both
	 * the tips array and the param array sent by onClick.
	 */
	private EditText[] ets;
	/**
	 * Tags the picker launch so onActivityResult only accepts the result of that request.
	 */
	private final int reqCode = 0x56;
	private RequestQueue requen;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendmsg_chosable);
        TitleManager.showTitle(this, "发站内信", false);
        ets = new EditText[3];
        ets[0] = (EditText)findViewById(R.id.tar_name);
        ets[1] = (EditText)findViewById(R.id.title);
        ets[2] = (EditText)findViewById(R.id.content);
        findViewById(R.id.add_tar).setOnClickListener(this);
        findViewById(R.id.bn_ok).setOnClickListener(this);
        requen = Volley.newRequestQueue(this);
    }
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			String[] param = new String[3];
			String[] tips = {"收件人", "标题", "内容"};
			// Checks the fields in order and stops at the first blank one. For example, a title of
			// only spaces shows "标题不能为空", focuses the title field and sends nothing. The check
			// trims, but param keeps the untrimmed text.
			for (int i = 0; i < param.length; i++) {
				param[i] = ets[i].getText().toString();
				if (param[i].trim().equals("")) {
					ToastManager.showShort(this, tips[i] + "不能为空");
					ets[i].requestFocus();
					return;
				}
			}
			// The handler shows success for any message it receives and does not read msg.
			ComAsk.sendInnerMail(requen, param, this, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					UIManager.showSuccess(SendMsgToActivity.this, "发送成功");
					
				}
			});
			break;

		case R.id.add_tar:
			Intent i = new Intent(this, MyfocusedActivity.class);
			i.setAction("android.intent.action.PICK");
			startActivityForResult(i, reqCode);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == reqCode && resultCode == RESULT_OK) {
			// Runs only on RESULT_OK, so a cancelled pick leaves the recipient field as it was.
			ets[0].setText(data.getStringExtra("choose"));
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so queued requests are not processed after the
		// activity is gone.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
	
}
