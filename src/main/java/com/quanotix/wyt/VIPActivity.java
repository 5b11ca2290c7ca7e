/*
 * Shows the logged-in user's member level. It picks the borrower score when the master identity is
 * 1 and the lender score otherwise, clamps it to 0–100 and maps every 20 points to one of five
 * levels. It then fills the level image, role label, level name, progress bar and a line giving
 * the points still needed for the next level. The views are refilled on every onResume, so a
 * changed score shows when the screen returns.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.entity.User;
import com.quanotix.manager.TitleManager;

/**
 * 会员等级：借款人按 jk_level、出借人按 cj_level 显示等级与积分
 */
public class VIPActivity extends BaseActivity {

	/**
	 * Indexed by level 0–4, in step with LEVEL_NAME; the shown number is the index plus one.
	 */
	private static final int[] LEVEL_IMG = { R.drawable.lv1, R.drawable.lv2, R.drawable.lv3, R.drawable.lv4,
			R.drawable.lv5 };
	private static final String[] LEVEL_NAME = { "待定级", "初级", "中级", "高级", "特级" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vip);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.vip_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLevel();
	}

	private void showLevel() {
		User user = BaseApplication.getInstance().getUser_2();
		boolean borrower = user.getMasterIdentity() == 1;
		int score = borrower ? user.getJk_level() : user.getCj_level();
		// Clamping keeps the index below in range, for example 130 becomes 100 and -5 becomes 0.
		score = Math.max(0, Math.min(100, score));
		// 每20分一级：0-19 Lv1 ... 80-100 Lv5
		int level = Math.min(score / 20, 4);

		((ImageView) findViewById(R.id.vip_level_img)).setImageResource(LEVEL_IMG[level]);
		((TextView) findViewById(R.id.vip_role)).setText(borrower ? "借款人等级" : "出借人等级");
		((TextView) findViewById(R.id.vip_level_name)).setText("Lv" + (level + 1) + " " + LEVEL_NAME[level]);
		((ProgressBar) findViewById(R.id.vip_progress)).setProgress(score);
		String text = "当前积分：" + score + "分";
		if (level < 4) {
			// Example: score 47 gives level 2, shown as "Lv3 中级", and adds "距离高级还差13分" since 3 *
			// 20 - 47 = 13; at level 4 there is no next name, so the line is skipped.
			text += "，距离" + LEVEL_NAME[level + 1] + "还差" + ((level + 1) * 20 - score) + "分";
		}
		((TextView) findViewById(R.id.vip_score)).setText(text);
	}
}
