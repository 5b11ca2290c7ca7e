/*
 * Lists the menu items from inner_message_items and opens the matching screen when one is tapped.
 * No screen opens until a user is logged in.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

/**
 * 站内信：系统消息（81）、收件箱（83）和发站内信
 */
public class InnerMessage extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 与 inner_message_items 的顺序一致 */
	private static final Class<?>[] TARGETS = { SystemMessage.class, InMailBoxActicity.class, SendMsgToActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_inner_message);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "站内信", true, 0, R.string.tv_back, 0);
		ListView lv = (ListView) findViewById(R.id.menu_list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.inner_message_items)));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no logged-in user, the login dialog is shown and nothing is opened.
		if (!BaseApplication.getInstance().getUser_2().isLogged()) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
			return;
		}
		// position indexes TARGETS directly, so every item in the string array needs an entry at
		// the same index here.
		UIManager.switcher(this, TARGETS[position]);
	}
}
