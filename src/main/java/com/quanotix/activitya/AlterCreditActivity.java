/*
 * Form screen that adds or edits a bank card, chosen by the "type" intent extra: 2185 adds a card,
 * and 2456 edits the CreditCard passed as "bean", filling the fields from it. Tapping OK runs
 * request, which checks the three fields, copies them into `card`, and then either starts the
 * bind-card payment flow or sends an edit request. The edit request goes through a Volley queue
 * created in onCreate and stopped in onDestroy. A successful edit reply returns the updated card
 * in the "creditCard" extra with RESULT_OK.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterCreditActivity extends Activity {

	private Response.Listener<JSONObject> resLis;
	private RequestQueue requen;
	private CreditCard card;
	private int reqCode;
	EditText name,count,person;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_credit);
		reqCode = getIntent().getIntExtra("type", 0);
		// 2185: 添加银行卡, 2456: 修改银行卡
		if(reqCode == 2185){
			TitleManager.showTitle(this, null,R.string.add_credit, true,0, R.string.tv_back,0);
		}
		else if(reqCode == 2456){
			TitleManager.showTitle(this, null,R.string.edit_credit, true,0, R.string.tv_back,0);
		}
		name = (EditText) findViewById(R.id.edit_credit_bank);
		count = (EditText) findViewById(R.id.edit_credit_number);
		person = (EditText) findViewById(R.id.edit_credit_payee);
		// Only edit mode reads a "bean" extra; any other type starts from an empty card.
		if(reqCode == 2456){
			card = getIntent().getParcelableExtra("bean");
			name.setText(card.getBankName());
			count.setText(card.getAccount());
			person.setText(card.getAccountName());
		}else{
			card = new CreditCard();
		}
		requen = Volley.newRequestQueue(this);
		// Shows the reply's msg first, and only error -1 closes the screen with the card. If msg
		// or error is missing, the exception is printed and the screen stays open.
		resLis = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					ToastManager.showShort(AlterCreditActivity.this,
							response.getString("msg"));
					if (response.getInt("error") == -1) {
						Intent intent = new Intent();
						intent.putExtra("creditCard",card);
						setResult(Activity.RESULT_OK,intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Button okButton = (Button) findViewById(R.id.edit_credit_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request();
			}
		});
	}
	/**
	 * 添加或修改银行卡
	 */
	private void request(){
		// Fields are checked in the order bank name, account, payee. The first empty one gets
		// focus and stops the request, but any values already accepted have been written into
		// `card`.
		Map<String,String> params = DataHandler.getNewParameters("99");
		String nametext = name.getText().toString();
		if(nametext.equals("")){
			name.requestFocus();
			ToastManager.showShort(AlterCreditActivity.this, "请填写银行名称");
			return;
		}
		params.put("bankName", nametext);
		card.setBankName(nametext);
		String countext = count.getText().toString();
		if(countext.equals("")){
			count.requestFocus();
			ToastManager.showShort(AlterCreditActivity.this, "请填写账号");
			return;
		}
		params.put("bankCardNum", countext);
		card.setAccount(countext);
		String persontext = person.getText().toString();
		if(persontext.equals("")){
			person.requestFocus();
			ToastManager.showShort(AlterCreditActivity.this, "请填写收款人");
			return;
		}
		params.put("cardUserName",persontext);
		card.setAccountName(persontext);
		BaseApplication base = (BaseApplication) this.getApplication();
		params.put("id",base.getUser_2().getId()+"");
		// Types other than 2185 and 2456 pass validation but send nothing.
		if(reqCode == 2185){
			PaymentManager.sendProcessToPay(this,requen,params,"绑定银行卡", true);
		}
		else if(reqCode == 2456){
			// Editing also identifies the card by its id, and the reply goes to resLis.
			params.put("bankId",card.getId() + "");
			requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(params), null, resLis, DataHandler.getEor(this)));
		}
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
		super.onDestroy();
		requen.stop();
	}
	
}
