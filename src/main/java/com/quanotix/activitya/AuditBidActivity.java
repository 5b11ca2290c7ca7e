/*
 * Shows a paginated pull-to-refresh list of bids for the logged-in user, fetched over Volley with
 * parameter set "90", the user's id and a currPage value. initData sends the first request, and
 * successLisen turns each JSON object under "page" into an AuditBid in listAudit. onRefresh and
 * onLoadMore rewrite currPage in the shared AuditMap before asking again. The page and refreshing
 * fields decide whether a reply clears or extends the list, and failed loads roll page back.
 * Tapping a bid opens its details screen.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.AuditBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AuditBid;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.XListView;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuditBidActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	private AuditBidAdapter mAdapter;
	private XListView mListView;
	private String DOMAIN;
	private LinkedList<AuditBid> listAudit;

	private int page = 1;
	/**
	 * Set by onRefresh so that the next successful reply replaces the list; cleared there or by
	 * errListen.
	 */
	private boolean refreshing;
	private Map<String, String> AuditMap;
	protected static final int REFRESH_LIST = 0;
	private static final int SERVICE_ERR = 1;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_bid);
		TitleManager.showTitle(this, null, R.string.audit_bid_title, true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}

	/**
	 * Both message cases are empty; the handler serves to run the delayed Runnables posted by
	 * onLoadMore and refreshXlistView.
	 */
	Handler hd = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SERVICE_ERR:

				break;
			case REFRESH_LIST:

				break;
			}

		};
	};

	/* 加载页面 */
	void initView()
	{
		mListView = (XListView) findViewById(R.id.lv_audit_bid);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
	}

	void initData()
	{
		DOMAIN = DataHandler.DOMAIN;
		listAudit = new LinkedList<AuditBid>();
		mAdapter = new AuditBidAdapter(this, listAudit);
		mListView.setAdapter(mAdapter);
		AuditMap = DataHandler.getNewParameters("90");
		AuditMap.put("id", ((BaseApplication) this.getApplication()).getUser_2().getId());
		AuditMap.put("currPage", page + "");
		// Only this first load checks the connection; onRefresh and onLoadMore send without
		// checking.
		if (!DataHandler.isNetworkConnected(this))
		{
			ToastManager.show(this, "无法连接到网络");
		}
		else
		{
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(AuditMap), null, successLisen, errListen);
			requen.add(request);
		}

	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>()
	{
		public void onResponse(JSONObject response)
		{
			try
			{
				if (response.getInt("error") == -1)
				{
					// Page 1 or a refresh's answer replaces the list; later pages append to it.
					if (page == 1 || refreshing)
					{
						listAudit.clear();
						refreshing = false;
					}
					// 总条数
					int totalNum = response.getInt("totalNum");
					// A total of 18 or fewer turns off load-more; onRefresh turns it back on, and
					// each reply tests it again.
					if (totalNum <= 18)
					{
						mListView.setPullLoadEnable(false);
					}
					JSONArray jary = response.getJSONArray("page");
					if (jary.length() > 0)
					{
						for (int i = 0; i < jary.length(); i++)
						{
							JSONObject obj = jary.getJSONObject(i);
							// fastjson fills the bean from the object, then the listed fields are
							// set again from the same object. The image name is turned into a URL
							// through Utils.getImageUrl, and the total is copied into every item.
							AuditBid audit = JSON.parseObject(jary.getJSONObject(i).toString(), AuditBid.class);
							String id = obj.getString("id");
							String title = obj.getString("title");
							String small_image_filename = obj.getString("small_image_filename");
							String product_item_count = obj.getString("product_item_count");
							String user_item_count_true = obj.getString("user_item_count_true");
							int type = obj.getInt("bidType");

							audit.setTitle((title));
							audit.setId((id));
							audit.setProduct_item_count((product_item_count));
							audit.setSmall_image_filename((Utils.getImageUrl(small_image_filename)));
							audit.setUser_item_count_true((user_item_count_true));
							audit.setTotalNum(totalNum);
							audit.setBidType(type);
							listAudit.add(audit);
						}
						mAdapter.notifyDataSetChanged();
					}
					else
					{
						// An empty page counts as a failure: errListen clears refreshing, page
						// steps back by one and load-more is turned off. From page 3 this leaves
						// page 2.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(AuditBidActivity.this, "暂无内容");
						page = page - 1;
						mListView.setPullLoadEnable(false);
					}
				}
				else if (response.getInt("error") == -2)
				{
					// Error -2 asks the user to log in again and leaves page and refreshing as
					// they are.
					UIManager.getLoginDialog(AuditBidActivity.this, R.string.please_login_expired);
				}
				else
				{
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(AuditBidActivity.this, response.getString("msg"));
					// A server error steps a load-more back so the same page is asked for next
					// time; page 1 is never lowered here.
					if (page > 1)
					{
						page = page - 1;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	};

	private Response.ErrorListener errListen = new Response.ErrorListener()
	{
		public void onErrorResponse(VolleyError error)
		{
			refreshing = false;
			L.d("activityHHH", "error: " + error.getMessage());
		}

	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// Subtracts one from the list position before indexing listAudit, so position 1 opens the
		// first bid.
		String id = listAudit.get(arg2 - 1).getId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("borrowId", id + "");
		map.put("status", "0");
		map.put("page_type", 1);
		UIManager.switcher(AuditBidActivity.this, InvestDetails3Activity.class, map);
	}

	@Override
	public void onRefresh()
	{
		// Resetting page makes successLisen clear the list on reply. refreshXlistView stops the
		// indicators after one second, whether or not the reply has come.
		page = 1;
		refreshing = true;
		AuditMap.put("currPage", page + "");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(AuditMap), null, successLisen, errListen);
		requen.add(request);
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore()
	{
		page += 1;
		AuditMap.put("currPage", page + "");
		// page is raised at once, but the request goes out only after 1000 ms, with currPage read
		// from AuditMap when the Runnable runs. stopLoadMore is called right after queuing, before
		// the reply.
		hd.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(AuditMap), null, successLisen, new Response.ErrorListener()
				{
					public void onErrorResponse(VolleyError error)
					{
						// A network failure rolls page back as the server-error path does, then
						// logs through errListen.
						if (page > 1)
						{
							page = page - 1;
						}
						errListen.onErrorResponse(error);
					}
				});
				requen.add(request);
				mAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
			}
		}, 1000);
	}

	private void refreshXlistView()
	{
		hd.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime("最近更新于：" + new Date().toLocaleString());
			}

		}, 1000);
	}
}
