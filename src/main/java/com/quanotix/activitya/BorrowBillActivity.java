/*
 * Pages through request 87 with fixed filters and shows the bills as BorrowBill items. When the
 * page is opened with a "borrowid" extra, rows for other bids are dropped on the client. rows
 * keeps the raw JSON of each kept bill at the same index as data, so a click can pass sign, status
 * and chechPeriod to BorrowBillDetailActivity. Returning with DataHandler.update set reloads from
 * page 1.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.BorrowBillAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.BorrowBill;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借款账单（87），从标的详情进入时只列该标的账单；点击进入账单详情
 */
public class BorrowBillActivity extends PageListActivity implements AdapterView.OnItemClickListener {

	private LinkedList<BorrowBill> data = new LinkedList<BorrowBill>();
	/** 与 data 一一对应的原始行，取 sign、status、chechPeriod */
	private List<JSONObject> rows = new ArrayList<JSONObject>();
	private BorrowBillAdapter adapter;
	private TextView empty;
	private String bidId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrow_bill);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "借款账单", true, 0, R.string.tv_back, 0);
		Object bid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("borrowid");
		// A null bidId means no filtering by bid.
		bidId = bid == null ? null : bid.toString();
		empty = (TextView) findViewById(R.id.borrow_bill_empty);
		ListView lv = (ListView) findViewById(R.id.borrow_bill_list);
		adapter = new BorrowBillAdapter(this, data);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		loadOnScroll(lv);
		load(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 还款成功后回到本页时刷新
		if (DataHandler.update) {
			// The flag is reset before loading, so each update triggers exactly one reload.
			DataHandler.update = false;
			load(1);
		}
	}

	@Override
	protected Map<String, String> params(int page) {
		Map<String, String> mp = DataHandler.getNewParameters("87");
		mp.put("payType", "0");
		mp.put("isOverType", "0");
		mp.put("keyType", "0");
		mp.put("currPage", page + "");
		mp.put("id", BaseApplication.getInstance().getUser_2().getId());
		return mp;
	}

	@Override
	protected void onPage(int page, JSONObject response) {
		// Page 1 replaces the list, and later pages append to it.
		if (page == 1) {
			data.clear();
			rows.clear();
		}
		JSONObject p = response.optJSONObject("page");
		JSONArray arr = p == null ? null : p.optJSONArray("page");
		int n = arr == null ? 0 : arr.length();
		// more depends only on whether the server returned rows, not on how many rows passed the
		// bid filter.
		more = n > 0;
		int added = 0;
		for (int i = 0; i < n; i++) {
			JSONObject row = arr.optJSONObject(i);
			// The comparison is on strings, so bidId must match the row's bid_id text exactly.
			if (row == null || (bidId != null && !bidId.equals(row.optString("bid_id")))) {
				continue;
			}
			BorrowBill bill = new BorrowBill();
			bill.setTitle(row.optString("title"));
			// 87 的行没有逾期标记时按未逾期显示
			bill.setIs_overdue(row.optString("is_overdue", "0"));
			bill.setStatus(row.optString("status"));
			bill.setRepayment_amount(row.optDouble("repayment_amount", 0));
			data.add(bill);
			rows.add(row);
			added++;
		}
		adapter.notifyDataSetChanged();
		// The empty text shows only when no bill was kept and no further pages are expected.
		empty.setVisibility(data.isEmpty() && !more ? View.VISIBLE : View.GONE);
		// 本页没有该标的账单时接着取下一页
		if (added == 0 && more) {
			// Example: a page of 10 rows with none for this bid gives added 0 and more true, so
			// page 2 is fetched; this repeats until a page yields a match or comes back empty.
			load(page + 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position lines up with rows because rows and data are always filled and cleared
		// together.
		JSONObject row = rows.get(position);
		Intent it = new Intent(this, BorrowBillDetailActivity.class);
		it.putExtra("billId", row.optString("sign"));
		it.putExtra("status", row.optString("status"));
		it.putExtra("chechPeriod", row.optString("chechPeriod"));
		startActivity(it);
	}
}
