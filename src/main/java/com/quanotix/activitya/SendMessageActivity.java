/*
 * Shows the receiverName extra as the recipient. On a tap of bn_ok it checks the recipient, title
 * and content in that order, then sends them through ComAsk.sendInnerMail.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.engine.ComAsk;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

/**
 * 给指定用户发站内信，收件人由调用方的 receiverName 给出
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener {

	private String receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reply_gener);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "发站内信", true, 0, R.string.tv_back, 0);
		// get() followed by toString() accepts a receiverName of any type. With no extras or no
		// name the recipient is empty, and onClick then refuses to send.
		Object name = getIntent().getExtras() == null ? null : getIntent().getExtras().get("receiverName");
		receiver = name == null ? "" : name.toString();
		((TextView) findViewById(R.id.tar_name)).setText(receiver);
		findViewById(R.id.bn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		EditText title = (EditText) findViewById(R.id.title);
		EditText content = (EditText) findViewById(R.id.content);
		// sendInnerMail is given recipient, title and content in this order.
		String[] param = { receiver, title.getText().toString(), content.getText().toString() };
		// Blank means empty after trim, so text of only spaces is refused, though the untrimmed
		// text is what gets sent.
		if (param[0].trim().length() == 0) {
			ToastManager.showShort(this, "收件人不能为空");
			return;
		}
		if (param[1].trim().length() == 0) {
			ToastManager.showShort(this, "标题不能为空");
			title.requestFocus();
			return;
		}
		if (param[2].trim().length() == 0) {
			ToastManager.showShort(this, "内容不能为空");
			content.requestFocus();
			return;
		}
		ComAsk.sendInnerMail(requen, param, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Shows success for any message the handler receives.
				UIManager.showSuccess(SendMessageActivity.this, "发送成功");
			}
		});
	}
}
