/*
 * Base for paged lists. A subclass supplies params and onPage and calls loadOnScroll, which
 * fetches the next page once the list reaches its end. load sends one Volley request. While it
 * runs, loading blocks a second request, and after any failure more stops further paging. currPage
 * advances only when a page succeeds, so a failed page is not skipped.
 */
package com.quanotix.activitya;

import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 分页列表页面：列表滑到底时取下一页；load 按 params 请求第 page 页，成功的回答交 onPage
 */
public abstract class PageListActivity extends BaseActivity {

	protected int currPage = 1;
	protected boolean loading, more = true;
	/** 回答 -2 时是否弹出登录框 */
	protected boolean loginOnExpired = true;

	protected void loadOnScroll(ListView lv) {
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires when the last item is visible. Example: first 5, visible 6, total 11
				// triggers load(currPage + 1). total > 0 skips the empty list shown before the
				// first page arrives.
				if (total > 0 && first + visible >= total && more && !loading) {
					load(currPage + 1);
				}
			}
		});
	}

	/** 第 page 页的请求参数 */
	protected abstract Map<String, String> params(int page);

	/** 第 page 页的成功回答（error 为 -1），currPage 已是 page */
	protected abstract void onPage(int page, JSONObject response);

	protected void load(final int page) {
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
			return;
		}
		// Set before queuing so that scroll callbacks during the request do not start a second
		// one.
		loading = true;
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(params(page)), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loading = false;
				int error = JSONManager.getError(response);
				// An expired login stops paging and opens the login dialog instead of a toast,
				// unless a subclass has turned loginOnExpired off.
				if (error == -2 && loginOnExpired) {
					more = false;
					UIManager.getLoginDialog(PageListActivity.this, R.string.please_login_expired);
					return;
				}
				if (error != -1) {
					more = false;
					ToastManager.show(PageListActivity.this, JSONManager.getMsg(response));
					return;
				}
				// Updated before onPage so the subclass sees the new page number.
				currPage = page;
				onPage(page, response);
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
