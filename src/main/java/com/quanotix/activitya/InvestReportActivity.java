/*
 * Lets the user report a listing. The listing label is built from the no and borrowTitle extras.
 * onClick sends the non-empty report text, the user id and that label as the title through requen,
 * and closes the screen on success.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 举报标的：以投诉（178）提交，标题为被举报的标的
 */
public class InvestReportActivity extends BaseActivity implements View.OnClickListener {

	private String bid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_report);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "举报", true, 0, R.string.tv_back, 0);
		// Missing or literal "null" extras become empty, so a no of "B12" with no title gives just
		// "B12".
		bid = extra("no") + extra("borrowTitle");
		((TextView) findViewById(R.id.report_bid)).setText(bid);
		findViewById(R.id.report_btn).setOnClickListener(this);
	}

	private String extra(String key) {
		Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		return o == null || "null".equals(o.toString()) ? "" : o.toString();
	}

	@Override
	public void onClick(View v) {
		String content = ((EditText) findViewById(R.id.report_content)).getText().toString().trim();
		// Empty or whitespace-only text is rejected before any request is built.
		if (content.length() == 0) {
			ToastManager.showShort(this, "请填写举报内容");
			return;
		}
		Map<String, String> p = DataHandler.getNewParameters("178");
		p.put("userId", BaseApplication.getInstance().getUser_2().getId());
		p.put("title", "举报：" + bid);
		p.put("content", content);
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Only a showResult value of -1 closes the screen. Otherwise the text stays in
				// place for another attempt.
				if (UIManager.showResult(InvestReportActivity.this, response) == -1) {
					finish();
				}
			}
		}, DataHandler.getEor(this)));
	}
}
