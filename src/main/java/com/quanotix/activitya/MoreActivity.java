/*
 * Shows a fixed menu read from the more_items string array and opens the activity at the same
 * index of TARGETS when a row is tapped. The list position is used directly as the array index, so
 * the array and TARGETS must keep the same length and order.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.InformationActivity;
import com.quanotix.wyt.SafetyComplianceActivity;
import com.quanotix.wyt.R;

/**
 * 更多信息：关于我们、信息披露、帮助中心、客服热线、安全保障、运营数据
 */
public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 与 more_items 的顺序一致 */
	private static final Class<?>[] TARGETS = { AboutActivity.class, InformationActivity.class, HelpActivity.class,
			HotlineActivity.class, SafetyComplianceActivity.class, Operation_DataActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "更多", true, 0, R.string.tv_back, 0);
		ListView lv = (ListView) findViewById(R.id.menu_list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.more_items)));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position past the end of TARGETS throws ArrayIndexOutOfBoundsException, so a row added
		// to more_items needs a matching class here.
		UIManager.switcher(this, TARGETS[position]);
	}
}
