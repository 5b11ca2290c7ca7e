/*
 * Pages through request 88 for the billId extra and maps each row to a Borrowdeslist.
 * PageListActivity drives the loading: params builds the request for a page, and onPage merges the
 * response. more tells PageListActivity whether another page may be requested.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.BorrowdeslistAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Borrowdeslist;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 还款详情：一笔借款账单的各期还款记录（88，同历史还款记录），调用方传入 billId
 */
public class BorrowdeslistActivity extends PageListActivity {

	private LinkedList<Borrowdeslist> data = new LinkedList<Borrowdeslist>();
	private BorrowdeslistAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrowdeslist);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "还款详情", true, 0, R.string.tv_back, 0);
		adapter = new BorrowdeslistAdapter(this, data);
		ListView lv = (ListView) findViewById(R.id.borrowdes_list);
		lv.setAdapter(adapter);
		loadOnScroll(lv);
		load(1);
	}

	@Override
	protected Map<String, String> params(int page) {
		// A missing billId is sent as the text "null".
		Object billId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("billId");
		Map<String, String> mp = DataHandler.getNewParameters("88");
		mp.put("billId", billId + "");
		mp.put("id", BaseApplication.getInstance().getUser_2().getId());
		mp.put("currPage", page + "");
		return mp;
	}

	@Override
	protected void onPage(int page, JSONObject response) {
		if (page == 1) {
			data.clear();
		}
		JSONObject p = response.optJSONObject("page");
		JSONArray arr = p == null ? null : p.optJSONArray("page");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject row = arr.optJSONObject(i);
			if (row != null) {
				data.add(toItem(row));
			}
		}
		// Paging stops when a page is empty or the list already holds totalCount rows; p is
		// non-null here whenever arr is. Example: with totalCount 25 and pages of 10 rows,
		// data.size() reaches 25 after page 3 and more turns false.
		more = arr != null && arr.length() > 0 && data.size() < p.optInt("totalCount");
		adapter.notifyDataSetChanged();
		findViewById(R.id.borrowdes_empty).setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 88 的一行（title、current_pay_amount、repayment_time、overdue_mark、status）转成列表项 */
	private Borrowdeslist toItem(JSONObject row) {
		Borrowdeslist item = new Borrowdeslist();
		item.setBilltitle(row.optString("title"));
		item.setBillamount(row.optString("current_pay_amount"));
		JSONObject time = row.optJSONObject("repayment_time");
		// repayment_time may arrive as an object whose numeric time field is formatted by
		// getSimpleDate2, or as plain text that is used as is.
		item.setRepaymenttime(time != null ? ActivityUtils.getSimpleDate2(time.optLong("time"))
				: row.optString("repayment_time", ""));
		// A row without overdue_mark counts as not overdue ("0").
		item.setOverduemark(row.optString("overdue_mark", "0"));
		item.setStatus(row.optString("status"));
		return item;
	}
}
