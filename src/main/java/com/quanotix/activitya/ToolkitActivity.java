/*
 * Shows a menu of four calculator entries and opens the matching calculator activity when one is
 * tapped. onCreate sets the layout and title, then initView registers this activity as the click
 * listener for every entry, so all taps arrive in onClick.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

/**
 * 工具箱
 *
 */
public class ToolkitActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_toolkit);
		super.onCreate(arg0);
		TitleManager.showTitle(this, null,
				R.string.tv_toolkit, true, 0, R.string.tv_back, 0);
		initView();
	}

	/**
	 * Each of the four entry ids must exist in activity_toolkit, or findViewById returns null and
	 * registering its listener fails.
	 */
	void initView() {
		findViewById(R.id.tv_xinyong_calc).setOnClickListener(this);
		findViewById(R.id.tv_huankuang_calc).setOnClickListener(this);
		findViewById(R.id.tv_jinzhi_calc).setOnClickListener(this);
		findViewById(R.id.tv_rate_calc).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Maps the tapped view id to its calculator activity and starts it through
		// UIManager.switcher; any other id is ignored.
		switch (v.getId()) {
		case R.id.tv_rate_calc:
			UIManager.switcher(this, CalcRateActivity.class);
			break;
		case R.id.tv_huankuang_calc:
			UIManager.switcher(this, CalcHuanKuangActivity.class);
			break;
		case R.id.tv_jinzhi_calc:
			UIManager.switcher(this, CalcJinZhiActivity.class);
			break;
		case R.id.tv_xinyong_calc:
			UIManager.switcher(this, CalcXinYongActivity.class);
			break;
		default:
			break;
		}
	}

}
