/*
 * Shows the security-question screen: after the layout and title are set, ComAsk.getSecurityQues
 * is called with a Handler whose callback puts either a display fragment or a setup fragment into
 * the sliding_view container. The title's top-left area acts as back.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.quanotix.engine.ComAsk;
import com.quanotix.fragment.SecQueDisplayFragment;
import com.quanotix.fragment.SecQueSetFragment;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

public class SecurityAnsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null,Integer.valueOf(R.string.aqwtsz), true, 0, R.string.tv_back, 0);

		// show the existing questions if set, otherwise the form to set them
		ComAsk.getSecurityQues(this, new Handler(){
			@Override
			public void handleMessage(Message msg){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// msg.obj is cast straight to Boolean, so the callback relies on that field
				// holding a Boolean.
				if((Boolean)msg.obj){
					ft.replace(R.id.sliding_view, new SecQueDisplayFragment());
				}else{
					ft.replace(R.id.sliding_view, new SecQueSetFragment());
				}
				ft.commit();
			}
		});
		// A tap on the title's top-left area goes through onBackPressed, the same path as the
		// system back key.
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
