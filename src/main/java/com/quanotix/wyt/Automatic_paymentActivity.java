/*
 * Confirms a repayment setup for a bid using an SMS code. Tapping the code label sends request
 * "211" with the user id and the bid_id extra; on success it starts a 60-second countdown and
 * keeps the returned loanNo and otpSeqNo. Tapping confirm sends request "212" with those two
 * values and the typed code, then broadcasts the server message under action "refundMSG" and
 * finishes. Confirm relies on a successful "211" first; otherwise loanNo and otpSeqNo are still
 * null when sent. The isClick flag blocks repeat submits until a response, an error or the
 * empty-input check clears it.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Automatic_paymentActivity extends BaseActivity implements
		 View.OnClickListener {

	private EditText edit;
	private TextView msg, input_ok, input_no;
	// 自定义的倒计时类
	private TimeCount timeCount;
	// 点击事件在前一次响应完成之前只允许执行一次
	private Boolean isClick = true;
    private String	bid_id;
    
	// 错误监听器
	Response.ErrorListener error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			isClick = true;
			DataHandler.errorHandler(Automatic_paymentActivity.this, error);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_automatic_payment);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer here stops pending ticks from writing to the label after the
		// activity is destroyed.
		timeCount.cancel();
		super.onDestroy();
	}

	private void initView() {
		// 60000 ms in total with 1000 ms ticks, so the label counts down one second per tick from
		// about 60.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		edit = (EditText) findViewById(R.id.dialog_edit);
		msg = (TextView) findViewById(R.id.dialog_msg);
		msg.setOnClickListener(this);
		input_ok = (TextView) findViewById(R.id.input_ok);
		input_ok.setOnClickListener(this);
		input_no = (TextView) findViewById(R.id.input_no);
		input_no.setOnClickListener(this);
		// getExtras() must not be null, so this screen has to be started with a "bid_id" extra.
		bid_id = getIntent().getExtras().getString("bid_id");
		

	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			msg.setText("短信验证码");
			msg.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The label stays unclickable during the countdown, so no new code can be requested
			// until onFinish restores it.
			msg.setClickable(false);
			msg.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Both values come from the "211" response and are sent back with "212" to tie the typed code
	 * to that SMS.
	 */
	private String loanNo, otpSeqNo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_msg:
			Map<String, String> params = DataHandler
					.getNewParameters("211");
			params.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
			params.put("bidId", bid_id);
			Response.Listener<JSONObject> initMsg = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jobj) {
					// -2 opens the login-expired dialog, any other value except -1 shows the
					// server message, and only -1 starts the countdown.
					if (JSONManager.getError(jobj) == -2) {
						UIManager.getLoginDialog(Automatic_paymentActivity.this,
								R.string.please_login_expired);
					} else  if (JSONManager.getError(jobj) != -1) {
						Toast.makeText(Automatic_paymentActivity.this,
								JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
								.show();
					} else {
						try {
							// The timer starts before the fields are read, so a missing key still
							// leaves the countdown running.
							timeCount.start();
							loanNo = jobj.getString("loanNo");
							otpSeqNo = jobj.getString("otpSeqNo");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			};
			// 获取并设置URL对象
			JsonObjectRequest refundCheck_Request = new JsonObjectRequest(
					DataHandler.getBuildUrl(params), null, initMsg,
					DataHandler.getEor(fa));
			requen.add(refundCheck_Request);
			break;
		case R.id.input_no:// 取消
			finish();
			break;
			
		case R.id.input_ok:// 确定	
			if (isClick) {
				isClick = false;
				String contect = edit.getText().toString();
				// Empty input sends nothing, resets isClick to true and asks for the code.
				if (!contect.isEmpty() && !contect.equals("")) {
					Map<String, String> params_2 = DataHandler
							.getNewParameters("212");
					params_2.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
					params_2.put("loanNo", loanNo);
					params_2.put("otpSeqNo", otpSeqNo);
					// 玩家验证码
					params_2.put("otpNo", contect);
					Response.Listener<JSONObject> initSucceed = new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jobj) {
							// Every response re-enables confirm. All codes except -2 relay the
							// server message by broadcast and close the screen, whether the server
							// reports success or not.
							isClick = true;
							if (JSONManager.getError(jobj) == -2) {
								UIManager.getLoginDialog(Automatic_paymentActivity.this,
										R.string.please_login_expired);
							} else  {
								String error = JSONManager.getMsg(jobj);
								Intent intent = new Intent();
								// 设置广播的Action
								intent.setAction("refundMSG");
								intent.putExtra("refundMSG", error);
								sendBroadcast(intent);
								finish();
							} 
						}

					};
					// 获取并设置URL对象
					JsonObjectRequest refundCheck_Request_2 = new JsonObjectRequest(
							DataHandler.getBuildUrl(params_2), null,
							initSucceed, error);
					requen.add(refundCheck_Request_2);
				} else {
					isClick = true;
					Toast.makeText(fa, "请输入短信验证码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// While a submit is pending, further taps only show this toast.
				Toast.makeText(fa, "已提交，请耐心等待",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

}
