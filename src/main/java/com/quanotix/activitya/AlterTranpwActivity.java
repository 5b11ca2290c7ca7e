/*
 * Before showing a transaction-password form, asks ComAsk whether the user has a bound phone and
 * waits for the answer on a Handler. With a phone, it adds AlterPwFragment in "paypass" mode when
 * the intent's "paypass" flag is true, and SetTransFragment in "set" mode otherwise. Without a
 * phone, it shows a dialog that either opens SecurityPhoneActivity or closes this screen.
 */
package com.quanotix.activitya;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotix.engine.ComAsk;
import com.quanotix.fragment.AlterPwFragment;
import com.quanotix.fragment.SetTransFragment;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

public class AlterTranpwActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null,R.string.alter_transpw, true,0, R.string.tv_back,0);
		//判断是否绑定手机
		ComAsk.getPhoneStatus(this, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The answer may arrive after the user has left, and then nothing is shown.
				if (isFinishing()) {
					return;
				}
				boolean hasPhone = msg.getData().getBoolean("status");
				if(hasPhone){
					boolean payPass = getIntent().getBooleanExtra("paypass",false);
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					if(payPass){
						ft.add(R.id.sliding_view, AlterPwFragment.getNewInstance("paypass"));
					}else{
						ft.add(R.id.sliding_view, SetTransFragment.getNewInstance("set"));
					}
					// Allowing state loss lets the commit go through without throwing if the state
					// was already saved when the async answer arrives.
					ft.commitAllowingStateLoss();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(AlterTranpwActivity.this).setMessage("你还没有设置安全手机")
					.setPositiveButton("设置安全手机", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							UIManager.switcher(AlterTranpwActivity.this,SecurityPhoneActivity.class);
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					// Not cancellable, so the user must pick one of the two buttons, and both of
					// them finish this screen.
					builder.setCancelable(false).show();
				}
			}
		});
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
