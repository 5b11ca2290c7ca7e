/*
 * Status screen that loads audit details: init requests opt "48" with the incoming sign, and
 * initData either fills in the audit result, time and reason from the response or shows the server
 * error message.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditorStatusNoPassActivity extends CreditorStatusBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_status_nopass);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		// The request is queued before super.init attaches the detail-row listeners; the response
		// reaches initData through initListen.
		Map<String, String> p = DataHandler.getParameters("48");
		Object sign = getIntent().getExtras().get("sign");
		p.put("sign", sign+"");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen,DataHandler.getEor(this));
		requen.add(request);
		super.init();
	}
	private Response.Listener<JSONObject> initListen=new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};
	private void initData(JSONObject jobj) {
		int error = JSONManager.getError(jobj);
		if(error!=-1){
			String msg = JSONManager.getMsg(jobj);
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else{
			try {
				((TextView) findViewById(R.id.creditor_status_auditResult)).setText("不通过");
				// JSONObject.get throws when a key is missing, and the catch only logs it, so the
				// result label set above stays while the time or reason text stays unchanged.
				String auditTime = jobj.get("auditTime").toString();
				((TextView) findViewById(R.id.creditor_status_auditTime)).setText(auditTime+"");
				((TextView) findViewById(R.id.creditor_status_nopassReason)).setText(jobj.get("nopassReason")+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
	}
}
