/*
 * Serves both recharge and withdrawal, chosen by the "isRecharge" extra. Each onResume requests
 * account figures (code "145"), and initalHand fills the labels, sets maxMoney and enables the
 * submit button. Submit runs verify, then builds a request (code "165" for recharge, "144" for
 * withdrawal) and hands it to PaymentManager.sendProcessToPay. A result with request code 333 and
 * result code 100 sets DataHandler.update, returns RESULT_OK and finishes. Touching the amount
 * field opens the custom KeyboardNormol and suppresses the system keyboard.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.quanotix.view.KeyboardNormol;
import com.quanotix.wyt.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *	充值/提现页面
 */
public class WithdrawCashActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener,View.OnTouchListener {
	
	private Button button;
	private RequestQueue requen;
	private EditText amount,transPw;
	/**
	 * The withdrawal limit, or the balance in recharge mode. It stays 0 until the first reply
	 * arrives.
	 */
	private double maxMoney;
	private TextView total,rest,maxAmount;
	private boolean isRecharge;
	private Context ctx;			//自定义键盘上下文
	private Activity act;			//自定义键盘上下文
	private TextView tvTop,tvStr;	//充值or提现 TextView
	private InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash);
		
		isRecharge = getIntent().getBooleanExtra("isRecharge", false);
		if(isRecharge){
			TitleManager.showTitle(this, null, R.string.recharge, true, 0, R.string.tv_back, 0);
		}else {
			TitleManager.showTitle(this, null, R.string.withdraw_cash, true, 0, R.string.tv_back, R.string.withraw_record);
		}
		initView();
		// Created after initView, but onResume still runs after onCreate, so the queue exists
		// before initInfo uses it.
		requen = Volley.newRequestQueue(this);
		ctx = this;
		act = this;
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	}

	@SuppressLint("NewApi")
	private void initView(){
		tvTop = (TextView) findViewById(R.id.tvTop);
		amount = (EditText) findViewById(R.id.withdraw_amount);
		amount.setOnTouchListener(this);
		total = (TextView) findViewById(R.id.totalAmount);
		rest = (TextView) findViewById(R.id.restAmount);
		maxAmount = (TextView) findViewById(R.id.available_amount);
		tvStr = (TextView) findViewById(R.id.tvStr);
		// Only withdrawal mode changes the labels, shows the limit and makes the right title area
		// open the withdrawal records.
		if(!isRecharge){
			tvTop.setText("提现金额");
			tvStr.setText("其中可提现金额：");
			maxAmount.setVisibility(View.VISIBLE);
			LinearLayout right = (LinearLayout) findViewById(R.id.top_right_ll);
			right.setOnClickListener(this);
		}
		button = (Button) findViewById(R.id.withdraw_ok);
		button.setOnClickListener(this);
	}
	
	private void initInfo(){
		Map<String, String> mp = DataHandler.getNewParameters("145");
		BaseApplication ba = (BaseApplication) getApplication();
		mp.put("user_id", ba.getUser_2().getId() + "");
		// The reply comes back to initalHand, which reads it from m.obj as a JSONObject.
		DataHandler.sendTrueRequest(requen, mp, WithdrawCashActivity.this, initalHand, true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here, not in onCreate, refreshes the figures each time the screen returns,
		// for example after a payment page closes.
		initInfo();
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue before the activity is torn down, so pending replies are not delivered
		// to initalHand afterwards.
		requen.stop();
		super.onDestroy();
	}
	private Handler initalHand = new Handler(){

		public void handleMessage(Message m) {
			JSONObject job = (JSONObject) m.obj;
			L.e("WithdrawCashActivity.initalHand.new Handler() {...}", "handleMessage() " + job);
			try {
				// getDouble throws when "userBalance" is missing, which skips the remaining labels
				// and leaves the button untouched.
				total.setText(T.parseDouble(job.getDouble("userBalance")));//用户的总资金
				maxMoney = job.optDouble("withdrawalAmount");
				// Recharge mode replaces the withdrawal limit with "balance", which verify then
				// ignores.
				if(isRecharge){
					maxMoney = job.optDouble("balance");
				}
				rest.setText(T.parseDouble(maxMoney));
				maxAmount.setText(Html.fromHtml(String.format(getString(R.string.bczgtxje), T.parseDouble(maxMoney))));//用户的可提现金额
				button.setEnabled(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		};
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.top_right_ll:
				UIManager.switcher(WithdrawCashActivity.this, WithdrawRecordActivity.class);
				break;
			case R.id.withdraw_ok:
				doCommit();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the code WebViewActivity sets when its result dialog is confirmed.
		if(requestCode == 333 && resultCode == 100){
			DataHandler.update = true;
			setResult(RESULT_OK);
			finish();
		}
	}

	boolean verify(){
		if(VUtil.trView(amount)){
			ToastManager.showShort(this, "请输入" + (isRecharge?"充值":"提现") + "金额");
		}else{
			// Example: withdrawing 500 with maxMoney 300 shows "可提金额不足". A recharge of any amount
			// passes this check.
			double money = Double.valueOf(VUtil.vtostr(amount));
			if(!isRecharge && money>maxMoney){
				ToastManager.showShort(this, "可提金额不足");
			}else{
				return true;
			}
		}
		return false;
	}
	
	private void doCommit(){
		if(verify()){
			// The same user id is sent as both "user_id" and "userId", with type "1".
			Map<String, String> mp = DataHandler.getNewParameters(isRecharge?"165":"144");
			mp.put("user_id", ((BaseApplication)getApplication()).getUser_2().getId() + "");
			mp.put("userId", ((BaseApplication)getApplication()).getUser_2().getId() + "");
			mp.put("type", "1");
			mp.put("amount", VUtil.vtostr(amount));
			PaymentManager.sendProcessToPay(this, requen, mp, "提现", false);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int p,
			long id) {}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) 
		{
			case R.id.withdraw_amount:
				// A new keyboard is built on each touch. onTouch returns false, so the EditText
				// still gets the touch for focus and cursor.
				KeyboardNormol k = new KeyboardNormol(act,ctx,amount);
				k.showKeyboard();
				hideSoftInputMethod(amount);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
	
			default:
				break;
			}
		return false;
	}
	/*
	 * 禁用自带输入法
	 */
	  public void hideSoftInputMethod(EditText ed) {
		  // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the system keyboard from opening for this window.
		  this.getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//最重要的
		        
		  int currentVersion = android.os.Build.VERSION.SDK_INT;
		    String methodName = null;
		    // API 16+ uses setShowSoftInputOnFocus and 14–15 uses setSoftInputShownOnFocus, both
		    // called by reflection with false. This keeps the field editable while blocking the
		    // system keyboard. Below 14, or if the method is missing, input type TYPE_NULL is used
		    // instead.
		    if (currentVersion >= 16) {
		        // 4.1
		        methodName = "setShowSoftInputOnFocus";
		    } else if (currentVersion >= 14) {
		        // 4.0
		        methodName = "setSoftInputShownOnFocus";
		    }

		    if (methodName == null) {
		        ed.setInputType(InputType.TYPE_NULL);
		    } else {
		        Class<EditText> cls = EditText.class;
		        Method setShowSoftInputOnFocus;
		        try {
		            setShowSoftInputOnFocus = cls.getMethod(methodName,boolean.class);
		            setShowSoftInputOnFocus.setAccessible(true);
		            setShowSoftInputOnFocus.invoke(ed, false);
		        } catch (NoSuchMethodException e) {
		        	ed.setInputType(InputType.TYPE_NULL);
		            e.printStackTrace();
		        } catch (IllegalAccessException e) {
		            e.printStackTrace();
		        } catch (IllegalArgumentException e) {
		            e.printStackTrace();
		        } catch (InvocationTargetException e) {
		            e.printStackTrace();
		        }
		    }

	    }
}
