/*
 * Lists the entries of the integral_list string array, with 8-pixel dividers. Tapping a row opens
 * IntegralDetailActivity and passes the row position as "INDEX". The title bar's right button
 * opens ViewRulesActivity.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

/**
 * 账户积分
 *
 */
public class IntegralActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		TitleManager.showTitle(this, null, R.string.jfmx, true, 0,
				R.string.tv_back,R.string.ckgz);

		
		
		//设置Adapter
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this,R.layout.account_security_list,R.id.my_text,this.getResources().getStringArray(R.array.integral_list));
        //获取LisetView
        ListView lv = (ListView)findViewById(R.id.account_secu_list);
        lv.setDividerHeight(8);
        lv.setAdapter(aa);
        lv.setOnItemClickListener(this);
        findViewById(R.id.top_right_ll).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this,IntegralDetailActivity.class);
		// The position is zero-based, so the first row sends 0.
		it.putExtra("INDEX", position);
        startActivity(it);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not checked. This works because top_right_ll is the only view given
		// this listener in onCreate.
		UIManager.switcher(this,ViewRulesActivity.class);
	}
}
