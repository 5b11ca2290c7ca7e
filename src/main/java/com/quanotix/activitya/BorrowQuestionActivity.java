/*
 * Prefills a question form addressed to the borrowername extra, with a title built from the no and
 * borrowTitle extras, and sends it as an internal message through ComAsk.sendInnerMail. The page
 * title uses the transfer wording when isPartitionDebt is "2".
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.engine.ComAsk;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

/**
 * 向借款人（债转标为转让人）提问：以站内信发给标的详情里的 borrowername，借款人以站内信回复
 */
public class BorrowQuestionActivity extends BaseActivity implements View.OnClickListener {

	private String borrower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reply_gener);
		super.onCreate(savedInstanceState);
		boolean transfer = "2".equals(extra("isPartitionDebt"));
		TitleManager.showTitle(this, null, transfer ? "向债权转让人提问" : "向借款人提问", true, 0, R.string.tv_back, 0);
		borrower = extra("borrowername");
		((TextView) findViewById(R.id.tar_name)).setText(borrower.length() > 0 ? PersonUtils.getName(borrower) : "");
		((EditText) findViewById(R.id.title)).setText("关于" + extra("no") + extra("borrowTitle") + "的提问");
		findViewById(R.id.bn_ok).setOnClickListener(this);
	}

	private String extra(String key) {
		Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		// Missing extras and the text "null" both become "", so the prefilled title never shows
		// "null".
		return o == null || "null".equals(o.toString()) ? "" : o.toString();
	}

	@Override
	public void onClick(View v) {
		EditText title = (EditText) findViewById(R.id.title);
		EditText content = (EditText) findViewById(R.id.content);
		// The order of recipient, title and content is the order sendInnerMail receives them in.
		String[] param = { borrower, title.getText().toString(), content.getText().toString() };
		// Whitespace-only fields are rejected, but the untrimmed text is what gets sent.
		if (param[1].trim().length() == 0) {
			ToastManager.showShort(this, "标题不能为空");
			title.requestFocus();
			return;
		}
		if (param[2].trim().length() == 0) {
			ToastManager.showShort(this, "请输入您的问题");
			content.requestFocus();
			return;
		}
		ComAsk.sendInnerMail(requen, param, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The handler shows success for any message it receives.
				UIManager.showSuccess(BorrowQuestionActivity.this, "提问成功");
			}
		});
	}
}
