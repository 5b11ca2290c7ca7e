/*
 * Reply form for a borrowing question: it takes a BorrowQuestionRecord from the "beanSouMsg" extra
 * and sends an inner mail to that record's name. The title starts as "回复：" plus the original
 * title, and both the title and the content must be non-blank before sending. The Volley queue is
 * created only after the record is found and is stopped in onDestroy. Statistics tracking is
 * started and stopped in onResume and onPause.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.engine.ComAsk;
import com.quanotix.entity.BorrowQuestionRecord;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

public class ReplyBorrowQuestionActivity extends Activity {

	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_gener);
		TitleManager.showTitle(this, "回复", false);
		final BorrowQuestionRecord mail = (BorrowQuestionRecord) getIntent()
				.getParcelableExtra("beanSouMsg");
		// Without the record there is no recipient, so the screen closes before the queue or the
		// views are set up.
		if (mail == null) {
			ToastManager.showShort(this, "数据错误");
			finish();
			return;
		}
		requen = Volley.newRequestQueue(this);
		// 标题
		final EditText title = (EditText) findViewById(R.id.title);
		// 收信人名称
		final TextView name = (TextView) findViewById(R.id.tar_name);
		// 内容
		final EditText content = (EditText) findViewById(R.id.content);

		title.setText("回复：" + mail.getTitle());
		name.setText(mail.getName());
		findViewById(R.id.bn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ComAsk.sendInnerMail takes its arguments in this order: recipient name, title,
				// content.
				String[] param = new String[3];
				param[0] = mail.getName();
				param[1] = title.getText().toString();
				// 判断标题是否为空
				if (param[1].trim().equals("")) {
					ToastManager.showShort(ReplyBorrowQuestionActivity.this,
							"标题不能为空");
					title.requestFocus();
					return;
				}
				param[2] = content.getText().toString();
				// 判断内容是否为空
				if (param[2].trim().equals("")) {
					ToastManager.showShort(ReplyBorrowQuestionActivity.this,
							"内容不能为空");
					content.requestFocus();
					return;
				}
				ComAsk.sendInnerMail(requen, param,
						ReplyBorrowQuestionActivity.this, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// The callback ignores what the message holds; any message it
								// receives shows the success notice.
								UIManager.showSuccess(
										ReplyBorrowQuestionActivity.this, "发送成功");
							}
						});
			}
		});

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
		// requen is still null when onCreate returned early because the record was missing.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
}
