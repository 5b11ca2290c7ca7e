/*
 * Shows the help center menu and the app's version label. On creation it reads versionName from
 * PackageManager and then wires the rows. Clicks go to the operation guide, to a second guide
 * screen that receives a title and a video URL, or to a confirmation dialog.
 */
package com.quanotix.wyt;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener{
	private String versionName;
	private TextView version_number;
	/**
	 * Held in a field so the button listeners can dismiss it. Each call to showPromptDialog
	 * replaces it.
	 */
	private AlertDialog myDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		TitleManager.showTitle(this, null, "帮助中心", true, 0, R.string.tv_back,
				0);
		// If the package lookup fails, versionName stays null and the label reads "V null".
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			versionName = info.versionName;	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Runs after the version read because it writes versionName into the label.
		initView();
	}
	private void initView(){
		findViewById(R.id.help_center1).setOnClickListener(this);
		findViewById(R.id.help_center2).setOnClickListener(this);
		findViewById(R.id.help_center3).setOnClickListener(this);
		findViewById(R.id.help_center5).setOnClickListener(this);
		version_number = (TextView)findViewById(R.id.version_number);
		version_number.setText("V "+versionName);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_center1:
			// 操作指南
			Intent intent = new Intent();
			intent.setClass(this, OperationGuideActivity.class);
			startActivity(intent);
			break;

		case R.id.help_center3:
			// 网贷课堂
			Intent intent3 = new Intent();
			intent3.setClass(this, OperationGuideData4Activity.class);
			// The target screen receives the title under "title" and the page address under
			// "imgURL".
			intent3.putExtra("title", "网贷课堂");
			String imgURL = "http://my.polyv.net/front/video/view?vid=a67768dc472b8f4acb27e4585a01bb87_a";
			intent3.putExtra("imgURL", imgURL);
			startActivity(intent3);
			break;
			
		case R.id.help_center5:
			//清除缓存
			showPromptDialog();
			break;
		default:
			break;
		}
	}
	
	private void showPromptDialog() {
		myDialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window after show(), because AlertDialog installs its
		// own content when first shown. The lookups below depend on this layout being in place.
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		TextView TextPrompt = (TextView) myDialog.getWindow().findViewById(
				R.id.popupWindow_text);
		TextPrompt.setText("你确定要清除缓存吗？");
		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		// The layout's login view acts here as the cancel button and its cancel view as the
		// confirm button, so ids and labels do not match.
		login.setText("取消");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		TextView cancel = (TextView) myDialog.getWindow()
				.findViewById(R.id.cancel);
		cancel.setText("确定");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// Back and outside touches do not close the dialog, so only the two buttons dismiss it.
		myDialog.setCancelable(false);
	}
}
