/*
 * Base for the directed-transfer pages seen by the assignee: it sets the title once the subclass
 * layout is in place and wires the two detail entries when the layout contains them. Each click
 * opens a detail page through UIManager.switcher, passing key "sign", the intent's sign value, an
 * opt code and a title.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 受让方看到的定向转让页面的基类。子类先设好布局再调用 super.onCreate；
 * 布局里有转让详情、账单详情入口时，点击以 "sign" 打开对应详情（49、50）。
 */
public class AssigneeStatusBaseActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "定向转让", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		// Either view may be absent from a subclass layout, so each is wired only if it is found.
		View v = findViewById(R.id.creditor_stutus_transfer_details);
		if (v != null) {
			v.setOnClickListener(this);
		}
		v = findViewById(R.id.creditor_status_bil_details);
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.creditor_stutus_transfer_details:
			UIManager.switcher(this, CreditorTransferDetailsActivity.class,
					details("49", R.string.creditor_status_assignee_details));
			break;
		case R.id.creditor_status_bil_details:
			UIManager.switcher(this, TransferBorrowerDetailsActivity.class,
					details("50", R.string.creditor_status_bil_details));
			break;
		default:
			break;
		}
	}

	private Map<String, Object> details(String opt, int title) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("key", "sign");
		// Appending "" turns a missing sign into the text "null", and the call requires the intent
		// to have an extras bundle.
		p.put("value", getIntent().getExtras().get("sign") + "");
		p.put("opt", opt);
		p.put("title", getString(title));
		return p;
	}
}
