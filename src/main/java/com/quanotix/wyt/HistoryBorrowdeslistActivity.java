/*
 * Shows one bill's repayment history as a paged XListView. Pull-to-refresh and the first load
 * request page 1 through refreshListen. Load-more requests currPage + 1 through loadMoreListen.
 * Both listeners pass the response to dataHandler, which appends parsed items to mData, the list
 * the adapter also holds. The activity must be started with a "billId" extra, and the application
 * must hold a user.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.adapter.HistoryBorrowdeslistAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.HistoryBorrowdeslistData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史还款记录
 *
 */
public class HistoryBorrowdeslistActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView mListView;
	private HistoryBorrowdeslistAdapter mAdapter;
	/**
	 * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged
	 * refreshes the view.
	 */
	private List<HistoryBorrowdeslistData> mData;
	/**
	 * One map is reused for every request. setRequest overwrites currPage, billId and id before
	 * each send.
	 */
	private Map<String, String> paraMap;
	private String TAG = "HistoryRepaymentActivity";
	/**
	 * The last page loaded. Refresh resets it to 1, and load-more raises it only after a
	 * successful response.
	 */
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_borrowdeslist);
		TitleManager.showTitle(this, null, "历史还款记录", true, 0, R.string.tv_back,
				0);
		initView();
	}

	private void initView() {
		paraMap = DataHandler.getNewParameters("88");
		mData = new ArrayList<HistoryBorrowdeslistData>();
		mAdapter = new HistoryBorrowdeslistAdapter(this, mData);
		mListView = (XListView) findViewById(R.id.lv_history_repayment_list);
		mListView.setAdapter(mAdapter);
		// Load-more stays off until a response reports a totalCount of 15 or more.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// The first load uses the refresh listener, so a successful first response starts from an
		// empty list.
		setRequest(1, refreshListen);
	}

	/**
	 * The URL is built from paraMap at call time, so it reflects the values put here. getExtras()
	 * must be non-null. A missing "billId" string becomes the text "null".
	 */
	private void setRequest(int currPage,
			Response.Listener<JSONObject> listener) {
		paraMap.put("currPage", currPage + "");
		paraMap.put("billId", getIntent().getExtras().getString("billId") + "");
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				DataHandler.getEor(this, mListView));
		requen.add(request);
	}

	/**
	 * On success it clears mData and resets currPage before dataHandler appends, so a refresh
	 * replaces the list. On failure the old rows stay. Load-more is switched off first and turned
	 * back on by dataHandler when totalCount is 15 or more.
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				mData.clear();
				currPage = 1;
			}
			mListView.setPullLoadEnable(false);
			dataHandler(jobj);
			// 停止刷新
			mListView.stopRefresh();
			mListView.setPullRefreshEnable(true);
		}
	};

	/**
	 * Example: currPage is 1, so onLoadMore requests page 2. A success with totalNum > 0 sets
	 * currPage to 2, and the next load requests 3. On failure or totalNum 0, currPage stays the
	 * same, so the next load asks for the same page again.
	 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if ((JSONManager.getError(jobj)) == -1) {
				// 判断是否还有 多余的数据没有加载
				if ((JSONManager.getInt(jobj, "totalNum")) > 0) {
					currPage++;
				}
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	/**
	 * An error of -2 opens the login dialog, and any other value except -1 shows the server's
	 * "msg".
	 */
	private void dataHandler(JSONObject jobj) {
		if (JSONManager.getError(jobj) == -2) {
			// 重新登录
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
					.show();
		} else if (JSONManager.getError(jobj) == -1) {
			try {
				JSONObject pobj = jobj.getJSONObject("page");
				int j = pobj.getInt("totalCount");
				JSONArray jary = pobj.getJSONArray("page");
				// The item count comes from page.totalCount, while the items come from the
				// page.page array.
				if (j > 0) {
					for (int i = 0; i < jary.length(); i++) {
						mData.add(JSON.parseObject(jary.get(i).toString(),
								HistoryBorrowdeslistData.class));

					}
				}
				if (j == 0) {
					Toast.makeText(this, getString(R.string.tv_empty_info),
							Toast.LENGTH_LONG).show();
				}
				if (j >= 15) {
					mListView.setPullLoadEnable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one loaded, without changing currPage until
		// loadMoreListen sees a success.
		setRequest(currPage + 1, loadMoreListen);
	}
}
