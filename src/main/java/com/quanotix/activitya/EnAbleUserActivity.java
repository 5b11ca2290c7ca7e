/*
 * Asks the user to activate their account: it greets them by username, fetches the registered
 * email asynchronously and sends the activation email when the button is tapped.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

public class EnAbleUserActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_enable_user);
		super.onCreate(savedInstanceState);
		
		TitleManager.showTitle(this, null, R.string.tv_enable_user, true, 0, R.string.tv_back, 0);
		BaseApplication app=(BaseApplication)getApplication();
		TextView tv=(TextView)findViewById(R.id.user_name);
		tv.setText("尊敬的会员"+app.getUser_2().getUsername());
		
		ComAsk.getEmailStatus(this, new Handler(){
			public void handleMessage(Message msg) {
				// The email arrives in the message bundle under PhoMail; a missing entry shows
				// null after the label.
				String email=msg.getData().getString("PhoMail");
				TextView tv=(TextView)findViewById(R.id.email);
				tv.setText("注册邮箱:"+email);
			};
		});
		
		findViewById(R.id.bn_activate).setOnClickListener(this);
	}

	/**
	 * Every tap sends another activation email request.
	 */
	public void onClick(View v) {
		ComAsk.getSendActEmail(this);
	}
}
