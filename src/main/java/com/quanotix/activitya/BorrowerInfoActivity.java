/*
 * Requests operation 11 with the id extra as bidUserIdSign and renders a fixed set of borrower
 * fields as label and value rows. The user id is sent when the user is logged in and is empty
 * otherwise. Only error -1 fills the rows, and any other code shows the server message instead.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 借款人信息：按标的详情传来的 id（bidUserIdSign）取借款人资料和借还款记录，键同标的详情（11）
 */
public class BorrowerInfoActivity extends BaseActivity {

	/**
	 * Each pair is a label and its response key, and the order here is the order on screen.
	 */
	private static final String[][] ROWS = { { "借款人", "borrowername" }, { "真实姓名", "borrwerRealityName" },
			{ "性别", "borrwerSex" }, { "年龄", "borrwerAge" }, { "身份证号", "borrwerIdNo" },
			{ "注册时间", "registrationTime" }, { "成功借款", "SuccessBorrowNum" }, { "流标", "borrowFailureNum" },
			{ "正常还款", "repaymentNormalNum" }, { "逾期还款", "repaymentOverdueNum" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_info);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "借款人信息", true, 0, R.string.tv_back, 0);
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
			return;
		}
		Object sign = getIntent().getExtras() == null ? null : getIntent().getExtras().get("id");
		Map<String, String> p = DataHandler.getParameters("11");
		p.put("bidUserIdSign", sign == null ? "" : sign.toString());
		p.put("userId", BaseApplication.getInstance().getUser_2().isLogged() ? BaseApplication.getInstance()
				.getUser_2().getId() : "");
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (JSONManager.getError(response) != -1) {
					ToastManager.show(BorrowerInfoActivity.this, JSONManager.getMsg(response));
					return;
				}
				LinearLayout rows = (LinearLayout) findViewById(R.id.info_rows);
				for (String[] row : ROWS) {
					String v = response.optString(row[1]);
					// Only the borrower name passes through PersonUtils.getName, and every other
					// value shows as the server sent it.
					if (row[1].equals("borrowername") && v.length() > 0) {
						v = PersonUtils.getName(v);
					}
					TextView tv = (TextView) LayoutInflater.from(BorrowerInfoActivity.this).inflate(
							R.layout.item_info_row, rows, false);
					// Empty values and the text "null" show as "-".
					tv.setText(row[0] + "：" + (v.length() == 0 || "null".equals(v) ? "-" : v));
					rows.addView(tv);
				}
			}
		}, DataHandler.getEor(this)));
	}
}
