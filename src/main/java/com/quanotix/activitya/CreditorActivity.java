/*
 * Shows two pages in a ViewPager tied to a two-button RadioGroup: checking a button moves the
 * pager and recolors two indicator views, and swiping to a page checks the matching button. The
 * adapter is created in init and reloads its data on resume when DataHandler.update is set.
 */
package com.quanotix.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotix.adapter.CreditorPageAdater;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

public class CreditorActivity extends BaseActivity 
				implements RadioGroup.OnCheckedChangeListener, 
						View.OnClickListener, ViewPager.OnPageChangeListener {

	private CreditorPageAdater pagerAdp;
	private RadioGroup group;
	private int[] ids;
	private EditText edit;
	private TextView title;
	private ViewPager vp;
	private String TAG="CreditorActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout is set before super.onCreate, so any view lookup made during super.onCreate
		// finds the views.
		setContentView(R.layout.activity_creditor);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.creditor_title, true,0, R.string.tv_back,0);
	}
	
	@Override
	protected void init(){
		super.init();
		// Entry i of ids is the radio button for page i; onPageSelected uses it to check the
		// button for the page being shown.
		ids=new int[]{R.id.rb_left,R.id.rb_right};
		group = (RadioGroup) this.findViewById(R.id.rbutton);
		group.setOnCheckedChangeListener(this);
		pagerAdp = new CreditorPageAdater(this);
		vp =(ViewPager) findViewById(R.id.pager);
		vp.setAdapter(pagerAdp);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_left:
			// The selected side's indicator gets #235383 and the other side's gets white.
			vp.setCurrentItem(0, true);
			findViewById(R.id.view1).setBackgroundColor(Color.parseColor("#235383"));
			findViewById(R.id.view2).setBackgroundColor(Color.parseColor("#FFFFFF"));
			break;
		case R.id.rb_right:
			vp.setCurrentItem(1, true);
			findViewById(R.id.view1).setBackgroundColor(Color.parseColor("#FFFFFF"));
			findViewById(R.id.view2).setBackgroundColor(Color.parseColor("#235383"));
			break;
		default:
			
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	}

	@Override
	public void onPageSelected(int position) {
		// Records the page on the adapter, then checks its button; the check fires
		// onCheckedChanged, which recolors the indicators.
		pagerAdp.tabIndex=position;
			group.check(ids[position]);
			if (ids[position]==0) {
				findViewById(R.id.view1).setBackgroundColor(Color.parseColor("#235383"));
				findViewById(R.id.view2).setBackgroundColor(Color.parseColor("#FFFFFF"));
			} 
			if (ids[position]==1) {
				findViewById(R.id.view1).setBackgroundColor(Color.parseColor("#FFFFFF"));
				findViewById(R.id.view2).setBackgroundColor(Color.parseColor("#235383"));
			} 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// pagerAdp is null until init has run, so the flag alone is not enough.
		if(DataHandler.update && pagerAdp!=null){
			pagerAdp.refreshData();
		}
	}
}
