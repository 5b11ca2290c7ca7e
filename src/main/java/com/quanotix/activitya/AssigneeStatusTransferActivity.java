/*
 * Handles the accept and refuse buttons for a directed debt transfer offer, with the offer details
 * read from intent extras. Either button opens a confirmation dialog whose text is colored HTML
 * built from those extras. Confirming an accept sends parameter set 59 plus the sign extra to
 * PaymentManager. Confirming a refuse sends parameter set 60 as a Volley JSON request, and
 * refuseListen handles the reply. The warn_dialog field is shared: every dialog replaces it, and
 * its buttons dismiss whichever dialog is current.
 */
package com.quanotix.activitya;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

public class AssigneeStatusTransferActivity extends AssigneeStatusBaseActivity{
	// 警告窗口
	private Dialog warn_dialog; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made while the superclass is
		// created finds this layout's views.
		setContentView(R.layout.activity_assignee_status_transfer);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		super.findViews();
		findViewById(R.id.assignee_status_accept).setOnClickListener(this);
		findViewById(R.id.assignee_status_refuse).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击接受
		case R.id.assignee_status_accept:
			// max_price must be present because toString() is called on it, while a missing name
			// or transfer_price is joined into the text as null.
			Object max_price = getIntent().getExtras().get("max_price");
			Object transfer_price = getIntent().getExtras().get("transfer_price"); 
			Object name = getIntent().getExtras().get("name");
			String content = "<font color=\"#333333\">您确定以</font><font color=\"#FF0000\">"+max_price.toString()+"元</font><font color=\"#333333\">的竞价购买用户</font><font color=\"#235383\">"+name+"</font><font color=\"#FF0000\">"+transfer_price+"元</font><font color=\"#333333\">的债权吗？</font>";
			warn_dialog = UIManager.getCommWarnDialog(this,
					R.layout.alertdialog_common,
					R.string.assignee_status_sure_accept, Html.fromHtml(content), R.string.tv_ok,
					R.string.tv_cancel, new View.OnClickListener() {
						public void onClick(View arg0) {
							warn_dialog.dismiss();
							// sign+"" turns a missing sign extra into the text null rather than
							// failing.
							Map<String, String> p = DataHandler.getParameters("59");
							Object sign = getIntent().getExtras().get("sign");
							p.put("sign", sign+"");
							PaymentManager.sendProcessToPay(fa, requen, p, "债权转让", true);
            			}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							warn_dialog.dismiss();
						}
					});
			warn_dialog.show();
			break;
		// 点击拒绝
		case R.id.assignee_status_refuse:
			Object name0 = getIntent().getExtras().get("name");
			String content0= "<font color=\"#333333\">您确定拒绝用户</font><font color=\"#235383\">"+name0+"</font><font color=\"#333333\">向您发起的定向转让吗？</font>";
			warn_dialog = UIManager.getCommWarnDialog(this,
					R.layout.alertdialog_common,
					R.string.assignee_status_sure_accept, Html.fromHtml(content0), R.string.tv_ok,
					R.string.tv_cancel, new View.OnClickListener() {
						public void onClick(View arg0) {
							warn_dialog.dismiss();
							Map<String, String> p = DataHandler.getParameters("60");
							Object sign = getIntent().getExtras().get("sign");
							p.put("sign", sign+"");
							// The reply goes to refuseListen, and errors go to the DataHandler
							// error listener bound to this activity.
							JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, refuseListen, DataHandler.getEor(AssigneeStatusTransferActivity.this));
							requen.add(request);
            			}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							warn_dialog.dismiss();
						}
					});
			warn_dialog.show();
			break;
		}
		// Runs after the switch for every click, so the base-class click handling still runs when
		// accept or refuse is pressed.
		super.onClick(view);
	}
	// 接受请求监听
	private Response.Listener<JSONObject> acceptListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// In this protocol an error code of -1 means success; any other code only shows the
			// server message, and the activity stays open.
			if (JSONManager.getError(jobj) != -1) {
				Toast.makeText(AssigneeStatusTransferActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			} else {
				Object max_price = getIntent().getExtras().get("max_price");
				Object transfer_price = getIntent().getExtras().get("transfer_price"); 
				Object name = getIntent().getExtras().get("name");
				String content = "<font color=\"#333333\">您已成功以</font><font color=\"#FF0000\">"+max_price.toString()+"</font><font color=\"#333333\">的竞价购买了用户</font><font color=\"#235383\">"+name+"</font><font color=\"#FF0000\">"+transfer_price+"元</font><font color=\"#333333\">的债权。</font>";
				// Both buttons of the success dialog dismiss it and finish the activity, so the
				// user can't return to an offer that is already settled.
				warn_dialog = UIManager.getCommWarnDialog(AssigneeStatusTransferActivity.this,
						R.layout.alertdialog_common,
						R.string.assignee_status_sure_accept, Html.fromHtml(content), R.string.tv_ok,
						R.string.tv_get_close, new View.OnClickListener() {
							public void onClick(View arg0) {
								warn_dialog.dismiss();
								// 确定
		            			finish();
		            		}
	            			}, new View.OnClickListener() {
	            				@Override
	            				public void onClick(View v) {
	            					warn_dialog.dismiss();
	            					// 关闭
			            			finish();
	            				}
	            			});
				warn_dialog.show();
			}
		}
	};
	// 拒绝请求监听
	private Response.Listener<JSONObject> refuseListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// The server message is shown for success and failure alike, but only code -1 sets the
			// shared DataHandler.update flag and closes the screen.
			Toast.makeText(AssigneeStatusTransferActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			if (JSONManager.getError(jobj) == -1) {
				DataHandler.update = true;
				finish();
			}
		}
	};
}
