/*
 * Shows a list of auction records fetched page by page over Volley, with the request parameters
 * built from the "opt", "key" and "value" intent extras. init builds the pull-to-refresh list, an
 * adapter over the shared mData list and the parameter map, then asks for page 1. Pull-down and
 * pull-up both go through setRequest, which rewrites currPage in the shared paraMap. refreshListen
 * replaces mData, while loadMoreListen appends and advances currPage. Both hand the reply to
 * dataHandler, which fills mData, shows server messages and refreshes the adapter.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.adapter.AuctionRecordAdpter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionRecordActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>
{
	private List<Map<String, Object>> mData;
	public AuctionRecordAdpter mAdpater;
	public PullToRefreshListView mpull;
	public ListView mListView;
	private Map<String, String> paraMap;
	private static final String TAG = "AuctionRecordActivity";
	/**
	 * Last page loaded successfully; pull-up asks for currPage + 1, and only a successful reply
	 * with a positive total advances it.
	 */
	private int currPage = 1;// 页码
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_auction_record);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.auction_record, true, 0, R.string.tv_back, 0);
	}

	protected void init()
	{
		super.init();
		mpull = initPullRefresh(R.id.auction_records_list, this);
		mListView = getListView(mpull);
		mData = new ArrayList<Map<String, Object>>();
		mAdpater = new AuctionRecordAdpter(this, mData);
		mListView.setAdapter(mAdpater);
		// Overrides the setPullLoadEnabled(true) call made inside initPullRefresh.
		mpull.setPullLoadEnabled(false);
		mListView.setOnItemClickListener(this);
		// String concatenation turns a missing extra into the text "null" rather than failing
		// here.
		Object opt = getIntent().getExtras().get("opt");
		paraMap = DataHandler.getNewParameters(opt + "");
		Object key = getIntent().getExtras().get("key");
		Object value = getIntent().getExtras().get("value");
		// The caller-supplied key and value become one more query parameter next to the set chosen
		// by opt.
		paraMap.put(key + "", value + "");
		setRequest(1, refreshListen);
	}

	private void setRequest(int currPage, Response.Listener<JSONObject> listener)
	{
		// paraMap is reused, so the page written here stays in it for every later request until
		// overwritten.
		paraMap.put("currPage", currPage + "");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, DataHandler.getEor(this));
		requen.add(request);
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>()
	{
		public void onResponse(JSONObject jobj)
		{
			// Only a successful reply (error -1) clears the list and resets the page; on failure
			// the old rows stay and dataHandler shows the message.
			if (JSONManager.getError(jobj) == -1)
			{
				mData.clear();
				currPage = 1;
			}
			dataHandler(jobj);
			mpull.onPullDownRefreshComplete();
		}

	};

	private void dataHandler(JSONObject jobj)
	{
		// Any error code other than -1 only shows the server message; mData and the adapter are
		// untouched.
		if (JSONManager.getError(jobj) != -1)
		{
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		}
		else
		{
			int totalNum = JSONManager.getInt(jobj, "totalNum");
			if (totalNum > 0)
			{
				try
				{
					mData.addAll(JSONManager.getlistForJson(jobj.getJSONArray("list")));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Rows are appended, so mData.size() counts every page loaded so far, not just
				// this one; a JSONException leaves mData as it was.
				if (mData.size() > 0)
				{
					mpull.setHasMoreData(true);
				}
				else
				{
					mpull.setHasMoreData(false);
				}
			}
			mAdpater.notifyDataSetChanged();
			// A negative totalNum adds nothing and shows no toast; only exactly 0 reports an empty
			// result.
			if (totalNum == 0)
			{
				Toast.makeText(AuctionRecordActivity.this, getString(R.string.tv_empty_info), Toast.LENGTH_LONG).show();
			}
		}
	}

	public PullToRefreshListView initPullRefresh(int resId, PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener)
	{
		PullToRefreshListView pullRefresh = (PullToRefreshListView) findViewById(resId);
		pullRefresh.setPullLoadEnabled(true);
		pullRefresh.setOnRefreshListener(onRefreshListener);
		return pullRefresh;
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		setRequest(currPage + 1, loadMoreListen);
	}

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>()
	{
		public void onResponse(JSONObject jobj)
		{
			if (JSONManager.getError(jobj) == -1)
			{
				// Tests totalNum, not the length of the returned list. From currPage 1, a reply
				// with totalNum 30 moves to 2, so the next pull-up asks for 3. A failed reply
				// keeps 1, so page 2 is asked for again.
				if (JSONManager.getInt(jobj, "totalNum") > 0)
				{
					currPage++;
				}
			}
			dataHandler(jobj);
			mpull.onPullUpRefreshComplete();
		}

	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
	}
}
