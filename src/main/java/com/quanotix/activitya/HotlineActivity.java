/*
 * Fetches a customer-service hotline number with a request built from the parameter code "128" and
 * shows it in a TextView. Tapping the text opens a confirmation dialog that places a call. The
 * Hotline field links the network callback and the dialog. It stays null until a successful
 * response arrives, and the dialog's confirm button checks it before dialling.
 */
package com.quanotix.activitya;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 热线
 *
 */
public class HotlineActivity extends BaseActivity implements View.OnClickListener{
	private TextView Hotline_tv;
	/**
	 * Set only when a response carries error == -1; until then it is null.
	 */
	private String Hotline;
	private Map<String, String> paraMap;
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// An error code of -1 means success here. Any other code is passed to errListen,
				// which only logs, so the text view keeps its layout text.
				if (response.getInt("error") == -1) {
					Hotline = response.getString("hotline");
					
					String str2="客服热线: ";
				 	// The two spans run from the end of the prefix to the end of the string. The
				 	// prefix is 6 characters, so for a 10-digit number only characters 6 to 16
				 	// become bold and 1.3 times larger.
				 	SpannableStringBuilder sb = new SpannableStringBuilder(str2+Hotline);
			        sb.setSpan (new StyleSpan (Typeface.BOLD), str2.length (), (str2+Hotline).length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        sb.setSpan (new RelativeSizeSpan(1.3f), str2.length (), (str2+Hotline).length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        Hotline_tv.setText(sb);

				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: "+error.getMessage());

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotline);
		TitleManager.showTitle(this, null, R.string.hotline, true, 0,
				R.string.tv_back,0);
		initView();
		initData();
	}
	/**
	 * 初始化View
	 */
	void initView(){
		this.Hotline_tv = (TextView) findViewById(R.id.hotline_tv);
		Hotline_tv.setOnClickListener(this);
	}

	void initData(){
		paraMap = DataHandler.getNewParameters("128");
		// Being offline only triggers a toast; the request is still queued, and its failure
		// reaches errListen.
		if(!DataHandler.isNetworkConnected(this)){
			ToastManager.show(this, "无法连接到网络");
		}
		JsonObjectRequest myReq = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, successLisen,
				errListen);
		requen.add(myReq);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotline_tv:
			showPromptDialog();
			break;

		default:
			break;
		}
		
	}
	/**
	 * The popup is sized by integer division of the screen size. On a 1080×1920 screen, 1080/4*3
	 * gives 810 wide and 1920/6 gives 320 tall.
	 */
	private void getDialog(){
		final PopupWindow popupwindow = new PopupWindow(context);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		popupwindow.setWidth(width / 4 * 3);
		popupwindow.setHeight(height / 6 * 1);

		popupwindow.setFocusable(true);
		View view = getLayoutInflater().inflate(R.layout.nulogin_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.popupWindow_text);
		text.setText("是否拨打客服热线");
		text.setTextSize(18);
		TextView login = (TextView) view.findViewById(R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+Hotline));
				startActivity(intent);
			}
		});
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		popupwindow.setContentView(view);
		popupwindow.setFocusable(true);
		popupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	 /**
	  * Each call to showPromptDialog replaces this field, and the button listeners read it when
	  * clicked.
	  */
	 private AlertDialog myDialog = null;

		private void showPromptDialog() {
			    myDialog = new AlertDialog.Builder(HotlineActivity.this)
				.create();
	        // The custom layout is set after show(), because AlertDialog builds its own content
	        // the first time it is shown and would overwrite a layout set earlier.
	        myDialog.show();
	        myDialog.getWindow().setContentView(R.layout.nulogin_dialog);//设置窗口的布局页面
	         TextView text = (TextView) myDialog.getWindow().findViewById(R.id.popupWindow_text);
	         text.setText("是否拨打客服热线");
	         TextView login = (TextView) myDialog.getWindow().findViewById(R.id.login);
				login.setText("确 定");
				login.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog closes first, so it is dismissed even when no number has
						// loaded yet and nothing is dialled.
						myDialog.dismiss();
						if (Hotline == null) {
							return;
						}
						// ACTION_CALL places the call directly rather than opening the dialer with
						// the number filled in.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+Hotline));
						startActivity(intent);
					}
				});
				myDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
	      // This also blocks the back key, so only the two buttons close the dialog.
	      myDialog.setCancelable(false);//点击空白处是否可以取消
	  
		}
	
	
}
