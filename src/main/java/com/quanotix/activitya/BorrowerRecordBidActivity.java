/*
 * Lists the lending records of one bid through request 32, page by page as the list is scrolled,
 * and turns each JSON row into a map with JSONManager.getlistForJson. Paging stops when a page
 * comes back empty or the list reaches totalNum.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.adapter.BorrowerRecordBidAdpter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标的的出借记录：出借人、出借金额、出借时间，上拉到底加载下一页
 */
public class BorrowerRecordBidActivity extends PageListActivity {

	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private BorrowerRecordBidAdpter adapter;
	private TextView empty;
	private String bidId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_record_bid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "出借记录", true, 0, R.string.tv_back, 0);
		Object bid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("borrowid");
		// A missing borrowid is sent as an empty bidId.
		bidId = bid == null ? "" : bid.toString();
		empty = (TextView) findViewById(R.id.record_bid_empty);
		ListView lv = (ListView) findViewById(R.id.record_bid_list);
		adapter = new BorrowerRecordBidAdpter(this, data);
		lv.setAdapter(adapter);
		loadOnScroll(lv);
		loginOnExpired = false;
		load(1);
	}

	@Override
	protected Map<String, String> params(int page) {
		// 与竞拍记录同一操作，以 bidId 代替 creditorId
		Map<String, String> mp = DataHandler.getNewParameters("32");
		mp.put("bidId", bidId);
		mp.put("currPage", page + "");
		return mp;
	}

	@Override
	protected void onPage(int page, JSONObject response) {
		if (page == 1) {
			data.clear();
		}
		JSONArray arr = response.optJSONArray("list");
		if (arr != null) {
			data.addAll(JSONManager.getlistForJson(arr));
		}
		// Example: with totalNum 23 and pages of 10 rows, the list holds 23 rows after page 3 and
		// more turns false.
		more = arr != null && arr.length() > 0 && data.size() < JSONManager.getInt(response, "totalNum");
		adapter.notifyDataSetChanged();
		empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
