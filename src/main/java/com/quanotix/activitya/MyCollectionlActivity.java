/*
 * Shows two pages of the user's collected items in a ViewPager that is kept in step with a
 * two-button RadioGroup, each side moving the other: onPageSelected checks the matching button,
 * and onCheckedChanged turns the pager and sets the search title. The search button hands the
 * current page index to the adapter, which reads the EditText it was built with. A long press
 * opens a one-item context menu whose choice sends a removal request shaped by the current page,
 * and the reply tells the adapter which row to drop.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.CollePageAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.Map;

public class MyCollectionlActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,ViewPager.OnPageChangeListener {

	private RadioGroup group;
	
	private CollePageAdapter pagerAdp;

	/**
	 * Maps a page index to a radio button id, index 0 to rb_left and 1 to rb_right, so the pager
	 * must hold no more than two pages.
	 */
	private int[] ids;
	private EditText edit;

	private TextView title;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		TitleManager.showTitle(this, null, R.string.mycollection, true, 0, R.string.tv_back, 0);
		ids = new int[]{R.id.rb_left, R.id.rb_right};
		title = (TextView) findViewById(R.id.search_title);
		findViewById(R.id.bn_search).setOnClickListener(this);
		group = (RadioGroup) findViewById(R.id.rbutton);
		group.setOnCheckedChangeListener(this);
		edit = (EditText) findViewById(R.id.et_search);
		pagerAdp = new CollePageAdapter(MyCollectionlActivity.this,edit);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(pagerAdp);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(1,1,1,"删除");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.id is the adapter's row id and is sent to the server, while info.position is the
		// row's place in the list and is used later to remove it locally.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Map<String, String> mp = DataHandler.getNewParameters("153");
		BaseApplication ba = (BaseApplication) getApplication();
		mp.put("userId", ba.getUser_2().getId() + "");
		// Page 0 sends the row id as bidId; any other page sets OPT to 154 and sends the row id as
		// attentionDebtId.
		if (vp.getCurrentItem() == 0) {
			mp.put("bidId", info.id+"");
		} else {
			mp.put("OPT", "154");
			mp.put("attentionDebtId", info.id + "");
		}
		L.d(DataHandler.getBuildUrl(mp));
		// The page is read before the request so the reply removes the row from the page the menu
		// was opened on, even if the user has swiped since.
		final int page = vp.getCurrentItem();
		DataHandler.sendTrueRequest(requen, mp, MyCollectionlActivity.this, new Handler() {
			public void handleMessage(Message msg) {
				pagerAdp.cancelColle(page,info.position);
			};
		}, true);
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		L.d("*** test onCheckedChanged " + checkedId);
		switch (checkedId) {
		case R.id.rb_left:
			vp.setCurrentItem(0,true);
			title.setText("借款标题");
			break;
		case R.id.rb_right:
			vp.setCurrentItem(1,true);
			title.setText("债权标题");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String content = edit.getText().toString().trim();
		pagerAdp.search(vp.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		L.d("*** test PageSelected " + position);
		group.check(ids[position]);
	}
	
}
