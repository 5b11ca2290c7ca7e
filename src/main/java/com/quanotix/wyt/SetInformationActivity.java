/*
 * Offers two entries on the profile settings screen, each gated by the cached User state read at
 * click time. The first opens SetUserNameActivity only while the username still equals the mobile
 * number; otherwise the tap does nothing. The second asks a logged-out user to log in. For a
 * logged-in user it opens Account_InformationActivity when getIsIpsNo returns "1", and otherwise
 * shows the dialog from showOpen2Dialog.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.entity.User;
import com.quanotix.manager.TitleManager;

/**
 * 个人资料设置页面
 * 
 */
public class SetInformationActivity extends BaseActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_information);
		TitleManager.showTitle(SetInformationActivity.this, null, "个人资料设置",
				true, 0, R.string.tv_back, 0);
		findViewById(R.id.help_center1).setOnClickListener(this);
		findViewById(R.id.help_center2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The user is fetched on every click, so changes made on the screens opened from here are
		// seen the next time this screen is used.
		BaseApplication base = (BaseApplication) fa.getApplication();
		User user = base.getUser_2();
		switch (v.getId()) {
		case R.id.help_center1:// 更改用户名
			String username = user.getUsername();// 获取用户名
			String mobile = user.getMobile();// 获取手机号
			if (username.equals(mobile))// 判断是否修改过用户名
			{
				Intent intent = new Intent();
				intent.setClass(SetInformationActivity.this,
						SetUserNameActivity.class);
				startActivity(intent);
			} 
			break;
		case R.id.help_center2:// 开户信息
			boolean isLogged = user.isLogged();
			String isIpsNo = user.getIsIpsNo();
			if(!isLogged){
				PromptDialog.showLoginDialog(fa);
			}else{
				
				if(isIpsNo.equals("1")){
					Intent intent = new Intent();
					intent.setClass(getActivity(),Account_InformationActivity.class);
					startActivity(intent);
				}else{
					PromptDialog.showOpen2Dialog(getActivity());
				}
			}
			break;

		default: 
			break;
		}
	}

}
