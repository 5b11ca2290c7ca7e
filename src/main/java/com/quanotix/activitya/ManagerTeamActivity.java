/*
 * Reuses the JobsActivity screen unchanged except for the title and the op string it returns.
 */
package com.quanotix.activitya;

/**
 * 管理团队：介绍平台管理团队的页面（与专家顾问同一内容操作 79），与招贤纳士同一界面
 */
public class ManagerTeamActivity extends JobsActivity {

	@Override
	protected String title() {
		return "管理团队";
	}

	@Override
	protected String op() {
		return "79";
	}
}
