/*
 * Binds a mobile number in two requests. The security-code button sends the typed number with
 * parameters built from "4", and the submit button sends the number plus the typed code with
 * parameters built from "5". The code response only shows the server message. The submit response
 * opens the gesture unlock screen when the error code is -1 and otherwise shows the message. The
 * title's right-hand area opens the unlock screen directly, without any request.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

public class BindeMoblieActivity extends BaseActivity {
	private TextView binde_callphone;
	private TextView binde_code;
	private LinearLayout ll;
	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the view tree already exists when
		// BaseActivity runs its findViews, init and setListener hooks.
		setContentView(R.layout.activity_binde_phone);

		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,R.string.tv_binde_mobile,true, 0, 0,R.string.tv_binde_next);
		initView();

		
	}

	@Override
	protected void init() {
		super.init();
	}

	void initView() {

		binde_callphone = (TextView) findViewById(R.id.binde_cellphone);
		binde_code = (TextView) findViewById(R.id.binde_code);
		ll = (LinearLayout) findViewById(R.id.top_right_ll);
		// Goes straight to the unlock screen, without reading the fields or sending a request.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.switcher(BindeMoblieActivity.this, UnlockGesturePasswordActivity.class);
			}
		});

		TextView binde_security_code = (TextView) findViewById(R.id.binde_security_code);
		binde_security_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> p = DataHandler.getParameters("4");
				// Both requests send the field text exactly as typed, with no local check on the
				// number or the code.
				p.put("cellPhone", binde_callphone.getText().toString());
				JsonObjectRequest req = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, securityListsen,
						DataHandler.getEor(BindeMoblieActivity.this));
				requen.add(req);
			}
		});

		mButton = (Button) findViewById(R.id.binde_mobile_bt);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> p = DataHandler.getParameters("5");
				p.put("cellPhone", binde_callphone.getText().toString());
				p.put("randomCode", binde_code.getText().toString());
				JsonObjectRequest req = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, nextReqLisen,
						DataHandler.getEor(BindeMoblieActivity.this));
				requen.add(req);
			}
		});
	}

	private Response.Listener<JSONObject> securityListsen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// Shown whatever the outcome, since no error code is checked for this request.
			Toast.makeText(BindeMoblieActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
		}
	};

	private Response.Listener<JSONObject> nextReqLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// -1 is the success code, as in the other screens' response handlers.
			if(JSONManager.getError(response) == -1){
				UIManager.switcher(BindeMoblieActivity.this, UnlockGesturePasswordActivity.class);
			}else{
				Toast.makeText(BindeMoblieActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
				
			}
		}
	};
}
