/*
 * Shows a paged, pull-to-refresh list of lending records for one promoted user, whose id arrives
 * as the "UserID" intent extra. onCreate binds the list to an adapter over the shared data list
 * and requests page 1. Pulling down requests page 1 again through refreshListen, which clears the
 * list and resets currPage. Pulling up requests currPage + 1 through loadMoreListen, which appends
 * and advances currPage only on success. Both paths go through setRequest and share errListen, and
 * getJsonData parses each response page into the list and refreshes the adapter.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.adapter.PromoteMemberDetailsAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteMemberDetails;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoteMemberDetailsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView mInvestPullRefresh;
	private ListView listView;
	private Map<String, String> paraMap;
	private ArrayList<PromoteMemberDetails> data;
	/**
	 * Number of the last page loaded, not of the page requested; after page 1 and two successful
	 * load-mores it is 3, so the next pull-up asks for page 4.
	 */
	private int currPage = 1;
	private PromoteMemberDetailsAdapter detailsAdapter;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promote_member_details);
		TitleManager.showTitle(this, null, "推广用户出借详情", true, 0, R.string.tv_back, 0);
		id = getIntent().getStringExtra("UserID");
		// Built once and reused; setRequest overwrites only userId and currPage, so the other
		// entries from this call carry into every request.
		paraMap = DataHandler.getNewParameters("175");
		mInvestPullRefresh = (PullToRefreshListView) findViewById(R.id.my_pmd_prlv);
		mInvestPullRefresh.setPullLoadEnabled(true);
		mInvestPullRefresh.setOnRefreshListener(this);
		listView = getListView(mInvestPullRefresh);
		listView.setDividerHeight(10);
		data = new ArrayList<PromoteMemberDetails>();
		detailsAdapter = new PromoteMemberDetailsAdapter(this, data);
		listView.setAdapter(detailsAdapter);
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The field is advanced only in loadMoreListen, so a failed load-more asks for the same
		// page again on the next pull-up.
		setRequest(currPage + 1, loadMoreListen);
	}

	/**
	 * The currPage parameter shadows the field and only goes into the URL; it never changes the
	 * field.
	 */
	private void setRequest(int currPage,
			Response.Listener<JSONObject> listener) {
		// 用户推广的用户Id userId
		paraMap.put("userId", id);
		// 当前页 currPage
		paraMap.put("currPage", currPage + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener, errListen);
		requen.add(request);
	}

	/**
	 * 下拉刷新
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			mInvestPullRefresh.onPullDownRefreshComplete();
			try {
				if (JSONManager.getError(jobj) == -1) {
					int i = jobj.getInt("totalNum");
					if (i == 0) {
						ToastManager.show(PromoteMemberDetailsActivity.this,
								"暂无数据");
					}
					mInvestPullRefresh.setHasMoreData(true);
					// Clearing before parsing makes a refresh replace the list instead of
					// appending a second copy of page 1.
					data.clear();
					getJsonData(jobj);
					currPage = 1;
				} else {
					int error = jobj.getInt("error");
					// An error code of -2 is handled as an expired login, so a login dialog is
					// shown instead of the server message.
					if (error == -2) {
						UIManager.getLoginDialog(
								PromoteMemberDetailsActivity.this,
								R.string.please_login_expired);
					} else {
						// Routed through errListen so both refresh indicators stop and the shared
						// error handler runs, then the server's msg is shown.
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
						ToastManager.show(PromoteMemberDetailsActivity.this,
								jobj.getString("msg"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 加载更多
	 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			mInvestPullRefresh.onPullUpRefreshComplete();
			// On any other code nothing is appended and currPage stays, so the failed page can be
			// requested again.
			if (JSONManager.getError(response) == -1) {
				currPage += 1;
				getJsonData(response);
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
			// Both indicators are closed because this listener is shared by refresh and load-more
			// requests and cannot tell which one failed.
			mInvestPullRefresh.onPullDownRefreshComplete();
			mInvestPullRefresh.onPullUpRefreshComplete();
			L.e("getMessage: " + error.getMessage() + "\r\n" + "getCause "
					+ error.getCause());
		}
	};

	protected void getJsonData(JSONObject jobj) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Records sit in an array that is also named "page", nested inside the "page" object.
			JSONObject object = jobj.getJSONObject("page");
			JSONArray array = object.getJSONArray("page");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.getJSONObject(i);
				String investName = object2.getString("investName");// 出借者
				String investAmount = object2.getString("investAmount");// 出借金额
				String borrowName = object2.getString("borrowName");// 借款标题
				String bidId = object2.getString("bidId");// 借款单号
				String bidAmount = object2.getString("bidAmount");// 借款金额
				JSONObject expirationDate = object2
						.getJSONObject("expirationDate");
				String time = expirationDate.getString("time");
				// The time string is parsed as epoch milliseconds and formatted in the device's
				// default time zone; "0" in a UTC zone gives 1970-01-01 00:00:00.
				String format = sdf.format(Long.parseLong(time));
				PromoteMemberDetails promoteMemberDetails = new PromoteMemberDetails(
						investName, investAmount, borrowName, bidId, bidAmount,
						format);
				data.add(promoteMemberDetails);
			}
			// Notified once after the loop, not once per record.
			detailsAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
