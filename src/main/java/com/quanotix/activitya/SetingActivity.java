/*
 * Shows the push settings: a master switch kept locally as "PUSH_CHECK" and three sub-switches for
 * invest, bill and activity pushes. initData asks the server for the current flags with code
 * "156", and the handler copies the reply into the fields and the sub-switches. Changing a
 * sub-switch sends all three flags with code "155" through successLisen1 and errListen1. Turning
 * the master off unchecks and disables the sub-switches. Their listeners are attached only by
 * getCheck(true), when the page opens with the master on or when the user turns it on.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.SwitchButton;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 设置中心
 */
public class SetingActivity extends BaseActivity implements View.OnClickListener{
	private SwitchButton sw_pushi,sw_licai,sw_zhangdan,sw_huodong;
	private TextView tv_update;
	/**
	 * The flags hold 1 for on and 0 for off and start at 1 until the server reply overwrites them.
	 * setpush sends them as the strings "1" and "0".
	 */
	private int activityPush=1;//1代表开启 0 代表关闭
	private int investPush=1;
	private int billPush=1;
	private Map<String, String> MysetMap;
	private Map<String, String> MysetpushMap;
	private BaseApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
		TitleManager.showTitle(this, null, R.string.set_push, true, 0, R.string.tv_back,
				0);
		// initData runs before initView, yet the handler below uses the switch fields that
		// initView assigns.
		initData();
		initView();
	}
	void initData() {
		MysetMap = DataHandler.getNewParameters("156");
		// The request is keyed by the id of the user returned by getUser_2().
		MysetMap.put("userId",
				((BaseApplication) getApplication()).getUser_2().getId());
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(SetingActivity.this, "无法连接到网络");
		} else {
			DataHandler.sendTrueRequest(requen, MysetMap, this, handler,true);
		}
	}
	void initView(){
		tv_update=(TextView)findViewById(R.id.tv_update);
		sw_pushi=(SwitchButton)findViewById(R.id.set_push);
		sw_licai=(SwitchButton)findViewById(R.id.set_licai);
		sw_zhangdan=(SwitchButton)findViewById(R.id.set_zhangdan);
		sw_huodong=(SwitchButton)findViewById(R.id.set_huodong);
		app=(BaseApplication)getApplicationContext();
		// The master state is read from local storage, not from the server reply.
		boolean mCheck=app.getShared("PUSH_CHECK");
		if(!mCheck){
			tv_update.setText("关/OFF");
			sw_pushi.setChecked(false);
			sw_licai.setChecked(false);
			sw_licai.setEnabled(false);
			sw_zhangdan.setChecked(false);
			sw_zhangdan.setEnabled(false);
			sw_huodong.setChecked(false);
			sw_huodong.setEnabled(false);
			
		}else{
			tv_update.setText("开/ON");
			sw_pushi.setChecked(true);
			sw_licai.setEnabled(true);
			sw_zhangdan.setEnabled(true);
			sw_huodong.setEnabled(true);
			// The sub-switches keep their current checked state here; only their listeners are
			// attached.
			getCheck(mCheck);
		}
		sw_pushi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					tv_update.setText("开/ON");
					ToastManager.show(SetingActivity.this, "开启推送");
					sw_licai.setEnabled(true);
					sw_zhangdan.setEnabled(true);
					sw_huodong.setEnabled(true);
					
				} else {
					tv_update.setText("关/OFF");
					ToastManager.show(SetingActivity.this, "关闭推送");
					sw_licai.setChecked(false);
					sw_licai.setEnabled(false);
					sw_zhangdan.setChecked(false);
					sw_zhangdan.setEnabled(false);
					sw_huodong.setChecked(false);
					sw_huodong.setEnabled(false);
				}
				// Only local storage records the master state; no request is sent for the master
				// switch itself.
				app.setShared(isChecked, "PUSH_CHECK");
				// Each switch to on attaches fresh sub-listeners. getCheck(false) does nothing, so
				// listeners attached earlier stay in place.
				getCheck(isChecked);
			}
		});
	}
	/**
	 * Each sub-listener sets its own flag, then sends all three current flags. For example, with
	 * all three on, unchecking the bill switch sends activityPush=1, investPush=1, billPush=0.
	 */
	private void getCheck(Boolean isCheck) {
			if(isCheck){
				sw_licai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							
							investPush=1;
							setpush(activityPush, investPush, billPush);
						} else {
							investPush=0;
							setpush(activityPush, investPush, billPush);
						}
						
					}
				});
				sw_zhangdan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							billPush=1;
							
						
							setpush(activityPush, investPush, billPush);
						} else {
							billPush=0;
							setpush(activityPush, investPush, billPush);
						}
					}
				});
				sw_huodong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							activityPush=1;
							setpush(activityPush, investPush, billPush);
						} else {
							activityPush=0;
							setpush(activityPush, investPush, billPush);
						}
					}
				});
			}
	}
	/**
	 * The parameters shadow the fields of the same names; every caller passes those fields.
	 */
	void setpush(int activityPush,int investPush,int billPush){
		MysetpushMap = DataHandler.getNewParameters("155");
		MysetpushMap.put("userId",
				((BaseApplication) getApplication()).getUser_2().getId());
		MysetpushMap.put("activityPush", activityPush+"");
		MysetpushMap.put("investPush", investPush+"");
		MysetpushMap.put("billPush", billPush+"");
		// With no network it only toasts, and the flag already changed in the field is not sent.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(SetingActivity.this, "无法连接到网络");
		} else {
				JsonObjectRequest MysetpushMapRequest = new JsonObjectRequest(
						DataHandler.getBuildUrl(MysetpushMap), null, successLisen1,
						errListen1);
				requen.add(MysetpushMapRequest);
		}
	}
	/**
	 * Error -1 loads the three flags and sets each sub-switch to match 1 or 0. Error -2 opens the
	 * expired-login dialog, and any other code toasts msg. A missing key or a null reply is caught
	 * and only printed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject data = (JSONObject) msg.obj;
			try {
				if (data.getInt("error") == -1) {
					activityPush= data.getInt("activityPush");
					investPush= data.getInt("investPush");
					billPush= data.getInt("billPush");
					if(investPush==1){
					sw_licai.setChecked(true);
					
					}else{
						sw_licai.setChecked(false);
					}
					if(billPush==1){
						sw_zhangdan.setChecked(true);
						
					}else{
						sw_zhangdan.setChecked(false);
					}
					if(activityPush==1){
						sw_huodong.setChecked(true);
						
					}else{
						sw_huodong.setChecked(false);
					}
					
					
				}else if (data.getInt("error") == -2) {
					UIManager.getLoginDialog(SetingActivity.this,R.string.please_login_expired);
				}else {
					ToastManager.show(SetingActivity.this,
							data.getString("msg"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.Listener<JSONObject> successLisen1 = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject arg0) {
			try {
					// Success needs no action because the switch already shows the new state.
					if (arg0.getInt("error") == -1) {
						
					} else if (arg0.getInt("error") == -2) {
						UIManager.getLoginDialog(SetingActivity.this,R.string.please_login_expired);
					} else {
					// Any code other than -1 and -2 is logged through errListen1 with a fixed
					// message, then the server's msg is shown.
					errListen1.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(SetingActivity.this,arg0.getString("msg"));
					}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private Response.ErrorListener errListen1 = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Network and server failures are only logged; the switches and flags are left as they
			// are.
			L.d("activityHHH", "error: " + arg0.getMessage());

		}
	};
	@Override
	public void onClick(View v) {
		
	}
}
