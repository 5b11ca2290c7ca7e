/*
 * A menu screen with five entries. Each click opens OperationGuideDataActivity with a title extra
 * and an imgURL extra. The page addresses differ only in the type query value, which runs from 1
 * to 5.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

public class OperationGuideActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_guide);
		TitleManager.showTitle(this, null, "\u64cd\u4f5c\u6307\u5357", true, 0, R.string.tv_back, 0);
		initView();
	}

	private void initView() {
		findViewById(R.id.operation_center1).setOnClickListener(this);
		findViewById(R.id.operation_center2).setOnClickListener(this);
		findViewById(R.id.operation_center3).setOnClickListener(this);
		findViewById(R.id.operation_center4).setOnClickListener(this);
		findViewById(R.id.operation_award).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new Intent; every case sets the same target class and differs only
		// in the two extras.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.operation_center1:
			intent.setClass(fa, OperationGuideDataActivity.class);
			intent.putExtra("title", "\u6ce8\u518c\u6d41\u7a0b");
			intent.putExtra("imgURL", "https://www.lending.example/front/DataStatistics/noviceProcess?type=1");
			startActivity(intent);
			break;
		case R.id.operation_center2:
			intent.setClass(fa, OperationGuideDataActivity.class);
			intent.putExtra("title", "\u63d0\u73b0\u6d41\u7a0b");
			intent.putExtra("imgURL", "https://www.lending.example/front/DataStatistics/noviceProcess?type=2");
			startActivity(intent);
			break;
		case R.id.operation_center3:
			intent.setClass(fa, OperationGuideDataActivity.class);
			intent.putExtra("title", "\u4ea7\u54c1\u4ecb\u7ecd");
			intent.putExtra("imgURL", "https://www.lending.example/front/DataStatistics/noviceProcess?type=3");
			startActivity(intent);
			break;
		// operation_award maps to type 4 and operation_center4 to type 5, so the type values do
		// not follow the view id numbering.
		case R.id.operation_award:
			intent.setClass(fa, OperationGuideDataActivity.class);
			intent.putExtra("title", "\u9080\u8bf7\u6709\u5956");
			intent.putExtra("imgURL", "https://www.lending.example/front/DataStatistics/noviceProcess?type=4");
			startActivity(intent);
			break;
		case R.id.operation_center4:
			intent.setClass(fa, OperationGuideDataActivity.class);
			intent.putExtra("title", "\u5e38\u89c1\u95ee\u9898");
			intent.putExtra("imgURL", "https://www.lending.example/front/DataStatistics/noviceProcess?type=5");
			startActivity(intent);
			break;
		// Clicks from any other view do nothing, and the unused Intent is discarded.
		default:
			break;
		}
	}
}
