/*
 * Collects a renovation-loan amount and term, checks them in onClick, and sends them from initData
 * as a Volley GET request built by DataHandler with the logged-in user's id. The period field
 * carries the chosen term from onClick into initData. The response listener branches on the error
 * code read by JSONManager: -1 shows the server message and disables the submit button, -2 asks
 * the user to log in again, and any other value goes to the shared error handler while the message
 * is shown as a toast.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 *装修贷
 */
public class FitmentActivity extends BaseActivity implements View.OnClickListener {

	  private EditText fitment_amount;//装修贷金额
	  private Spinner fitment_time;  //装修贷时间
	  private TextView fitment_ok;   //装修贷确定按钮
	  /**
	   * Term in months sent as the period parameter; it is set only in onClick, just before
	   * initData runs.
	   */
	  private String period="0";    //借款期限
	  
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitment);
		TitleManager.showTitle(this,null, R.string.tv_pub_borrow,true, 0,R.string.tv_back, 0);
		
		initView();
		
	}

	
	
	
	/*
	 * 递交装修贷信息
	 */
	private void initData() {
		// The amount is sent as typed text, the unit is fixed to months, and the term comes from
		// period.
		Map<String, String> par = DataHandler.getNewParameters("200");
		par.put("id", ((BaseApplication)getApplication()).getUser_2().getId());
		par.put("amount", fitment_amount.getText().toString()+"");
		par.put("periodUnit", "月");
		par.put("period", period);
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(par), null, initListen, el);
		requen.add(request);
	}
	
	private Response.ErrorListener el = new Response.ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError error)
		{
			DataHandler.errorHandler(FitmentActivity.this.context,error);
		}
	};
	
	/*
	 * 数据返回处理
	 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj)
		{
				// A code of -1 disables and greys the button, so the same application cannot be
				// sent again from this screen.
				if (JSONManager.getError(jobj) == -2)
				{
					UIManager.getLoginDialog(FitmentActivity.this,
							R.string.please_login_expired);
				}
				
				else if (JSONManager.getError(jobj) == -1)
				{
					ToastManager.show(FitmentActivity.this,
							JSONManager.getMsg(jobj));
					
					 fitment_ok.setEnabled(false);
					 fitment_ok.setBackgroundColor(0xff888888);
				}
				else
				{
					// Any other code is routed through el, so DataHandler.errorHandler handles it
					// like a network failure, and the server message is still shown.
					el.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(FitmentActivity.this,
							JSONManager.getMsg(jobj));
				}
		};
	};

	
	/*
	 * 初始化组件
	 */
	private void initView() {
		fitment_amount = (EditText) findViewById(R.id.fitment_amount);
		fitment_time = (Spinner) findViewById(R.id.fitment_time);
		
		fitment_ok = (TextView) findViewById(R.id.fitment_ok);
		fitment_ok.setOnClickListener(this);
		
		// Entries come from the fitment_time array, and their order must match the
		// position-to-term mapping in onClick.
		CusSpinAdapter cus = new CusSpinAdapter(this, new ArrayList<String>());
		String[] OverdueArr = getResources().getStringArray(R.array.fitment_time);
		cus.addAll(OverdueArr);
		fitment_time.setAdapter(cus);
	}
	
	/*
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//确定按钮，提交装修贷
		case R.id.fitment_ok:
			String string = fitment_amount.getText().toString();
				// Rejects an empty field, a single space or exactly "0"; other text such as "00"
				// passes on unchanged.
				if (string.isEmpty()|| string.equals(" ") || string.equals("0")){
					Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
				}
				else {
				int postion = fitment_time.getSelectedItemPosition();
				// Position 0 is not a term, so it resets period and stops the submission.
				if (postion==0) {
					period="0";
					Toast.makeText(this, "请选择借款期限", Toast.LENGTH_SHORT).show();
				}else {
					// Positions 1, 2 and 3 map to 6, 12 and 24 months; for example, position 2
					// sends period "12".
					if (postion==1) {
						period="6";
					}
					if (postion==2) {
						period="12";
					}
					if (postion==3) {
						period="24";
					}
					initData();
				}
			}
		break;
		}
	}

}
