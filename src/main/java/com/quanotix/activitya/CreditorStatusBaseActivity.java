/*
 * Base for the creditor status screens: it sets the title and sends taps on two detail rows to
 * detail screens, forwarding the "sign" extra this screen was opened with. Subclasses set their
 * layout before calling super.onCreate, and since init uses findViewById results directly, each
 * layout must include both rows.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.HashMap;
import java.util.Map;

public class CreditorStatusBaseActivity extends BaseActivity implements
View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.creditor_status_title, true,0, R.string.tv_back,0);
	}
	
	@Override
	protected void init() {
		super.init();
		findViewById(R.id.creditor_stutus_transfer_details).setOnClickListener(this);
		findViewById(R.id.creditor_status_bil_details).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The key and value entries pass the sign extra on, and a missing sign becomes the text
		// "null"; opt "49" goes with transfer details and "50" with borrower details.
		Map<String, Object> p = new HashMap<String,Object>();
		p.put("key", "sign");
		p.put("value", getIntent().getExtras().get("sign")+"");
		switch (view.getId()) {
		case R.id.creditor_stutus_transfer_details:
			p.put("opt", "49");
			p.put("title", getString(R.string.creditor_status_assignee_details));
			
			UIManager.switcher(this,CreditorTransferDetailsActivity.class, p);
			break;

		case R.id.creditor_status_bil_details:
			p.put("opt", "50");
			p.put("title", getString(R.string.creditor_status_bil_details));
			UIManager.switcher(this,TransferBorrowerDetailsActivity.class, p);
			break;
		default:
			break;
		}
	}
}
