package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.adapter.BorrowerRecordBidAdpter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标的的出借记录：出借人、出借金额、出借时间，上拉到底加载下一页
 */
public class BorrowerRecordBidActivity extends BaseActivity {

	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private BorrowerRecordBidAdpter adapter;
	private TextView empty;
	private String bidId;
	private int currPage = 1;
	private boolean loading, more = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_record_bid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "出借记录", true, 0, R.string.tv_back, 0);
		Object bid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("borrowid");
		bidId = bid == null ? "" : bid.toString();
		empty = (TextView) findViewById(R.id.record_bid_empty);
		ListView lv = (ListView) findViewById(R.id.record_bid_list);
		adapter = new BorrowerRecordBidAdpter(this, data);
		lv.setAdapter(adapter);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total && more && !loading) {
					load(currPage + 1);
				}
			}
		});
		load(1);
	}

	private void load(final int page) {
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
			return;
		}
		loading = true;
		// 与竞拍记录同一操作，以 bidId 代替 creditorId
		Map<String, String> mp = DataHandler.getNewParameters("32");
		mp.put("bidId", bidId);
		mp.put("currPage", page + "");
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loading = false;
				if (JSONManager.getError(response) != -1) {
					more = false;
					ToastManager.show(BorrowerRecordBidActivity.this, JSONManager.getMsg(response));
					return;
				}
				if (page == 1) {
					data.clear();
				}
				currPage = page;
				JSONArray arr = response.optJSONArray("list");
				if (arr != null) {
					data.addAll(JSONManager.getlistForJson(arr));
				}
				more = arr != null && arr.length() > 0 && data.size() < JSONManager.getInt(response, "totalNum");
				adapter.notifyDataSetChanged();
				empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading = false;
				more = false;
				DataHandler.errorHandler(context, error);
			}
		}));
	}
}
