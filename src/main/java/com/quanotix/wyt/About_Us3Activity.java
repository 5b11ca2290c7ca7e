/*
 * Shows a disclosure screen with three tabbed fragments, which a radio group switches between, and
 * a support hotline fetched from the server that a tap can dial after a confirmation dialog.
 * onCreate sets the title and builds the fragments in initView. It then calls initData, which
 * wires the phone row and queues a Volley request; the success listener stores the hotline in a
 * field and displays it. The dial dialog reads that field, so until a successful response arrives,
 * tapping confirm shows a toast instead of calling. Each tab's fragment is tagged with its index;
 * it is added on first selection and only hidden or shown after that.
 */
package com.quanotix.wyt;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.fragment.About_Fragment1;
import com.quanotix.fragment.About_Fragment3;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

public class About_Us3Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Fragment[] mFragments;
	private RadioGroup about_group;
	/**
	 * cur is the index of the selected tab. last is the tab shown before it and stays -1 until the
	 * first switch, so nothing is hidden then.
	 */
	private int cur = 0;
	private int last = -1;
	private Map<String, String> paraMap ;
	private TextView phone_text;
	private String Hotline;
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// Only an "error" value of -1 counts as success; any other value is handed to
			// errListen, and a missing key or a parse failure is only printed.
			try{
				int number = response.getInt("error");
				if (number == -1) {
					Hotline=response.getString("hotline");
					phone_text.setText(Hotline);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {//错误监听
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about__us3);
		TitleManager.showTitle(this, null, "信息披露", true, 0,
				R.string.tv_back, 0);
        int colorId = getResources().getColor(R.color.app_background);
        findViewById(R.id.title_root_rl).setBackgroundColor(colorId);  
		initView();
		initData();

	}
	private void initData() {
		findViewById(R.id.about_phone).setOnClickListener(this);
		phone_text=(TextView) findViewById(R.id.about_phone_text);
		paraMap = DataHandler.getNewParameters("128");
		//测试当前网络状态
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		}
		//从服务器请求数据
		JsonObjectRequest jor = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null,
				successLisen, errListen);
		//将请求添加到队列中，等待
		requen.add(jor);
		
	}
	private void initView() {
		fragmentManager = getSupportFragmentManager();
		// Slots 0 and 2 each hold a separate About_Fragment3 instance and slot 1 an
		// About_Fragment1; the slot index doubles as the fragment tag.
		mFragments = new Fragment[3];
		mFragments[0] = new About_Fragment3();
		mFragments[1] = new About_Fragment1();
		mFragments[2] = new About_Fragment3();
		// After a configuration change the manager may already hold fragments tagged "0" to "2".
		// Reusing them keeps the array pointing at the attached instances rather than at fresh,
		// unattached ones.
		for (int i = 0; i < 3; i++) {
			mFragments[i].setRetainInstance(true);
			Fragment retained = fragmentManager.findFragmentByTag(Integer.toString(i));
			if (retained != null) {
				mFragments[i] = retained;
			}
		}
		about_group = (RadioGroup) findViewById(R.id.about_group);
		about_group.setOnCheckedChangeListener(this);
		RadioButton about_text1 = (RadioButton) findViewById(R.id.about_text3);
		// Clicking this button checks it, which fires onCheckedChanged and adds fragment 0 when
		// the screen opens.
		about_text1.performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// about_text3 maps to index 0, about_text1 to 1 and about_text2 to 2; an unknown id leaves
		// cur unchanged.
		switch (checkedId) {
		case R.id.about_text3:
			cur = 0;
			break;
		case R.id.about_text1:
			cur = 1;
			break;
		case R.id.about_text2:
			cur = 2;
			break;
		default:
			break;
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		// First visit to a tab: hide the tab shown before and add the new fragment under its index
		// tag. For example, moving from tab 0 to tab 1 for the first time hides mFragments[0] and
		// adds mFragments[1] tagged "1".
		if (fragmentManager.findFragmentByTag(Integer.toString(cur)) == null) {
			if (last >= 0) {
				fragmentTransaction.hide(mFragments[last]);
			}
			fragmentTransaction.add(R.id.fragment2, mFragments[cur],
					Integer.toString(cur));
			fragmentTransaction.addToBackStack(null);
		} else {
			// On later visits every other fragment that is already added gets hidden, and the
			// chosen one is shown.
			for (int i = 0; i < mFragments.length; i++) {
				if (i != cur && mFragments[i].isAdded()) {
					fragmentTransaction.hide(mFragments[i]);
				}
			}
			fragmentTransaction.show(mFragments[cur]);
		}
		fragmentTransaction.commit();
		// Recording the shown tab lets the next first-time add hide it.
		last = cur;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_phone:
			showPromptDialog();
			break;

		default:
			break;
		}
	}
	private AlertDialog myDialog = null;
	private void showPromptDialog() {

		// The dialog is shown before its window gets the custom layout, so the window exists when
		// setContentView is called.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		TextView promptTV=(TextView) myDialog.getWindow().findViewById(R.id.popupWindow_text);
		promptTV.setText("是否拨打客服热线");

		TextView redirectTV = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
        redirectTV.setText("确 定");
		redirectTV
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is dismissed first, and the call goes ahead only once the
						// hotline has loaded; ACTION_CALL dials "tel:" plus the number directly.
						myDialog.dismiss();
						if (Hotline == null) {
							ToastManager.show(About_Us3Activity.this, "暂未获取到客服热线");
							return;
						}
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"+Hotline));
						startActivity(intent);
					}
				});
		myDialog.getWindow().findViewById(R.id.cancel)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		// With cancel disabled, the back key does not close the dialog, so only the two buttons
		// do.
		myDialog.setCancelable(false);
	}
}
