/*
 * Recharge screen: once the views are found, it looks up the current user's real name with request
 * "163" and shows it next to the stored username. The reply comes back on mHandler, which handles
 * three outcomes: success, an unbound third-party account, or any other error. Pressing the button
 * sends request "165" with the user id and typed amount through PaymentManager to start the
 * payment flow. All requests use the user held by BaseApplication, so a logged-in user is needed
 * before this screen opens.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.VUtil;
import com.quanotix.wyt.OpenAccount2Activity;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.recharge, true, 0,
				R.string.tv_back, 0);

	}
	/**
	 * Filled in by findViews; mHandler and onClick read them, so they must not be used before
	 * findViews runs.
	 */
	private EditText edtAmount;
	private TextView tvName,tvNo;
	private Button btnRecharge;
	@Override
	protected void findViews() {
		super.findViews();
		edtAmount=(EditText) findViewById(R.id.edtAmount);
		tvName=(TextView) findViewById(R.id.tvName);
		tvNo=(TextView) findViewById(R.id.tvNo);
		btnRecharge=(Button) findViewById(R.id.btnRecharge);
		btnRecharge.setOnClickListener(this);
		// The lookup is started only after the views exist, because the reply writes into tvName
		// and tvNo.
		initData();
	}
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread and can
	 * touch the views directly.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JSONObject jo=(JSONObject)msg.obj;
			// Error code -1 means success; -31 offers a dialog whose button opens the
			// account-opening screen and closes this one.
			if(jo.optInt("error")==-1){
				tvName.setText(jo.optString("realName"));
				tvNo.setText(BaseApplication.getInstance().getUser_2().getUsername());
			}else if(jo.optInt("error")==-31){//未绑定第三方
				View.OnClickListener _listener=new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIManager.switcher(fa, OpenAccount2Activity.class);
						finish();
					}
				};
				UIManager.getCommonDialog(context,jo.optString("msg"), _listener).show();
			}else{
				// Any other code only shows the server's message, and the name and number fields
				// stay unchanged.
				ToastManager.showShort(context, JSONManager.getMsg(jo));
			}
		}
	};
	void initData(){
		Map<String, String> params=DataHandler.getNewParameters("163");
		params.put("userId",BaseApplication.getInstance().getUser_2().getId());
		DataHandler.sendSilenceRequest(requen, params, context, mHandler);
	}
	
	@Override
	public void onClick(View v) {
		// If VUtil.trView flags the amount field, a prompt is shown and no payment request is
		// built.
		if(VUtil.trView(edtAmount)){
			ToastManager.showShort(fa, "请输入充值金额");
			return;
		}
		Map<String, String> params=DataHandler.getNewParameters("165");
		params.put("userId",BaseApplication.getInstance().getUser_2().getId());
		params.put("amount",VUtil.vtostr(edtAmount));
		PaymentManager.sendProcessToPay(fa, requen, params, "充值", true);
	}

}
