/*
 * Acts as a borrower's account hub: nine layout rows each open a related screen, but only for a
 * logged-in user, and a collapsible notice section is filled from the server. initView wires the
 * clicks, hides the notice body and sends request "145" for the user. succeedRespon puts the
 * notice text in expTv1 and expands it once. Tapping expandable_x clicks the notice title and
 * sends request "215" with the user id and typeId "8"; its reply is ignored and a failure is only
 * logged.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.AuditBidActivity;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.CallBidActivity;
import com.quanotix.activitya.CheckInfoActivity;
import com.quanotix.activitya.PayBidActivity;
import com.quanotix.activitya.SuccessBidActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.ExpandableTextView2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowBill3Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Starts true and is cleared on the first automatic expansion, so later responses set the text
	 * without toggling the notice again.
	 */
	private boolean isColses=true;
	private String  colses;
	private JSONArray contents;
	private String content;
	private ExpandableTextView2 expTv1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_bill3);
		TitleManager.showTitle(this,null,"借款账户",true,0,R.string.tv_back,0);
		initView();
	}

	private void initView() {
		findViewById(R.id.borrow_layout1).setOnClickListener(this);
		findViewById(R.id.borrow_layout2).setOnClickListener(this);
		findViewById(R.id.borrow_layout3).setOnClickListener(this);
		findViewById(R.id.borrow_layout4).setOnClickListener(this);
		findViewById(R.id.borrow_layout5).setOnClickListener(this);
		findViewById(R.id.borrow_layout6).setOnClickListener(this);
		findViewById(R.id.borrow_layout7).setOnClickListener(this);
		findViewById(R.id.borrow_layout8).setOnClickListener(this);
		findViewById(R.id.borrow_layout9).setOnClickListener(this);

		((TextView)findViewById(R.id.sample1).findViewById(R.id.expandable_title)).setText("");
		((ExpandableTextView2)findViewById(R.id.sample1).findViewById(R.id.expand_text_view)).setVisibility(View.GONE);
		// Kept in a field so the response listener can set the notice text; the view starts GONE,
		// as set just above.
		expTv1 = (ExpandableTextView2)findViewById(R.id.sample1).findViewById(R.id.expand_text_view);
		findViewById(R.id.expandable_x).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView)findViewById(R.id.sample1).findViewById(R.id.expandable_title)).performClick();
				// A click on the notice title is simulated first, then request "215" is queued
				// with the user id and typeId "8".
				Map<String, String> map = DataHandler.getNewParameters("215");
				map.put("id", ((BaseApplication)fa.getApplication()).getUser_2().getId());
				map.put("typeId", "8");
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successHint, errHint);
				requen.add(request);
			}
		});
		Map<String, String> mp = DataHandler.getNewParameters("145");
		BaseApplication ba = (BaseApplication)getApplication();
		// Appending "" turns a null user id into the text "null".
		mp.put("user_id", ba.getUser_2().getId()+"");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, succeedRespon, error);
		requen.add(request);
	}

	@Override
	public void onClick(View v) {
		// The login check runs before the switch, so without a logged-in user any of the nine rows
		// only shows the login dialog.
		if(!((BaseApplication)getApplication()).getUser_2().isLogged()){
			UIManager.getLoginDialog(this,R.string.please_login_expired);
		}else{
		// Each case builds an explicit Intent for one screen; an id not listed falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.borrow_layout1:
			Intent intent = new Intent();
			intent.setClass(this, BorrowListActivity.class);
			startActivity(intent);
			break;
		case R.id.borrow_layout2:
			Intent intent2 = new Intent();
			intent2.setClass(this, CheckInfoActivity.class);
			startActivity(intent2);
			break;
		case R.id.borrow_layout3:
			Intent inten3 = new Intent();
			inten3.setClass(this, AuditBidActivity.class);
			startActivity(inten3);
			break;
		case R.id.borrow_layout5:
			Intent inten5 = new Intent();
			inten5.setClass(this, CallBidActivity.class);
			startActivity(inten5);
			break;
		case R.id.borrow_layout6:
			Intent inten6 = new Intent();
			inten6.setClass(this, PayBidActivity.class);
			startActivity(inten6);
			break;
		case R.id.borrow_layout4:
			Intent inten4 = new Intent();
			inten4.setClass(this, SuccessBidActivity.class);
			startActivity(inten4);
			break;
		case R.id.borrow_layout7:
			Intent inten7 = new Intent();
			inten7.setClass(this, RetundCalendarActivity.class);
			startActivity(inten7);
			break;
		case R.id.borrow_layout8:
			Intent inten8 = new Intent();
			inten8.setClass(this, BorrowActivity.class);
			startActivity(inten8);
			break;
		case R.id.borrow_layout9:
			Intent inten9 = new Intent();
			inten9.setClass(this, BorrowManagemengActivity.class);
			startActivity(inten9);
			break;
		default:
			break;

		}}
	}
	
	private Response.ErrorListener errHint = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Failures of request "215" are only logged, with no message to the user.
			L.i("activityHHH","error: "+error.getMessage());
			
		}
	};
	
	private Response.Listener<JSONObject> successHint = new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject response) {
		}
	};
	
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject job) {
			if(JSONManager.getError(job)==-1){
				try {
					colses = job.getString("colses8");
					String contentStr = job.getString("contents8");
					// getString returns the text "null" for a JSON null, so that value or a single
					// space means no notice. Any other value that is not an array makes
					// getJSONArray throw, and an empty array makes getJSONObject(0) throw. Both
					// cases end in the catch below with nothing shown.
					if (contentStr!=null&&!contentStr.equals("null")&&!contentStr.equals(" ")) {
						contents = job.getJSONArray("contents8");
						JSONObject jsonObject = contents.getJSONObject(0);
						content=jsonObject.getString("content");
						// The text is shown only while colses8 holds the literal string "null".
						if (!contents.equals("null")&&colses.equals("null")) {
							expTv1.setText(content);
							if (isColses==true) {
								isColses =false;
								// The title click is posted 100 ms later instead of running here.
								// The no-argument Handler uses the calling thread's looper, which
								// for Volley responses is the main thread.
								new Handler().postDelayed(new Runnable(){
									public void run() {
										((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).performClick();
									}
								}, 100);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private Response.ErrorListener error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Errors from request "145" go to DataHandler.errorHandler, unlike the logged-only
			// errors of request "215".
			DataHandler.errorHandler(fa,error);
		}
	};
}
