/*
 * Lists the entries under one help category, fetched with request code 75 and the category id
 * passed in as Key_id. onCreate reads the id and builds the list, initData sends the first
 * request, and onRefresh resends it with the same parameters. successLisen refills listHelpList in
 * place, attaches the adapter and wires item clicks. A tapped row opens HelpDesActivity with its
 * id and TAG 1. The Volley queue is stopped in onDestroy.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.adapter.HelpListAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.HelpList;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.view.XListView;
import com.quanotix.wyt.R;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpListActivity extends Activity implements XListView.IXListViewListener{

	public XListView listView;
	public HelpListAdapter helplistAdapter;
	private LinkedList<HelpList> listHelpList;
	/**
	 * Category id from the starting intent; it is 0 when the extra is missing.
	 */
	private  int hp_id;
	protected static final int REFRESH_LIST = 0;
	private static final int SERVICE_ERR = 1;
	private RequestQueue requen;
	private Map<String, String> helpMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_list);
		TitleManager.showTitle(this, null, R.string.help_title, true, 0, R.string.tv_back, 0);	
		init();
		initData();
	}
	   
	public void init(){
		Intent intent = getIntent();
		hp_id = intent.getIntExtra("Key_id", hp_id);
		listHelpList = new LinkedList<HelpList>();
		helplistAdapter = new HelpListAdapter(this,listHelpList);
		listView = (XListView) findViewById(R.id.help_list_prlv);   
		listView.setDivider(new ColorDrawable(Color.parseColor("#F0F0F0")));
		listView.setDividerHeight(1);
		listView.setXListViewListener(this);
		// Pull-to-load is turned off, matching the empty onLoadMore; pull-to-refresh is not set
		// here.
		listView.setPullLoadEnable(false);
	}
	
	void initData(){
		
		requen = Volley.newRequestQueue(HelpListActivity.this);
		// 组装请求参数
		helpMap = DataHandler.getNewParameters("75");
		// The id is stored once in helpMap, and onRefresh reuses that map, so every refresh asks
		// for the same category.
		helpMap.put("id",hp_id+"");
		// Without a network only a toast appears and nothing is queued.
		if (!DataHandler.isNetworkConnected(HelpListActivity.this)) {
			ToastManager.show(HelpListActivity.this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(helpMap), null, successLisen, errListen);
			requen.add(request);
		}
	}
	
	// 下拉刷新
	@Override
	public void onRefresh() {
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(helpMap), null, successLisen, errListen);
		requen.add(request);
		// The indicator stops 100 ms after the request is queued, regardless of when or whether
		// the response arrives.
		refreshXlistView();
		helplistAdapter.notifyDataSetChanged();
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
	}
    
	// 停止刷新
	private void refreshXlistView() {
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.setRefreshTime("最近更新于："
						+ new Date().toLocaleString());
			}
		}, 100);
	}
	
	// 请求成功返回数据后初始化数据
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			try {
				    
					// 确定标志值,若为-1,请求正确。
					if (response.getInt("error") == -1) {
						// 清空列表
						listHelpList.clear();
						JSONArray jary = response.getJSONArray("list");
                       
						if (jary.length() > 0) {
							for (int i = 0; i < jary.length(); i++) {
								// 获取当前对象值。转为JSonObject
								JSONObject obj = jary.getJSONObject(i);
								// 获取JSONObject转为HelpList类。
								HelpList hplist = JSON.parseObject(
										jary.getJSONObject(i).toString(),
										HelpList.class);
								// 取值
								int hp_id = obj.getInt("id");
	                            String hp_title = obj.getString("title");
								// Title and id read from the raw object overwrite the fastjson
								// values. A missing key throws and ends the loop in the catch,
								// keeping the rows added so far.
								hplist.setTitle(hp_title);
								hplist.setId(hp_id);
								System.out.println(hp_title+"--hp_name--"+hp_id+"--hp_id--");
								listHelpList.add(hplist);
							}
							listView.setAdapter(helplistAdapter);
							// Called again on every successful non-empty response. Each call
							// replaces the previous click listener, so only one is ever active.
							listclick();
						} else {
							// An empty array leaves the list cleared, logs through errListen and
							// shows a toast.
							errListen.onErrorResponse(new VolleyError("0数据"));
							ToastManager.show(HelpListActivity.this, "暂无内容");
						}
					} else {
						// A non -1 error is only logged; unlike HelpActivity, no message is shown
						// to the user.
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try/catch in every case, including after a caught exception, so the
			// view reflects whatever listHelpList holds.
			helplistAdapter.notifyDataSetChanged();
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	

	/**
	 * Bound to the thread that builds the activity. REFRESH_LIST triggers the delayed indicator
	 * stop, SERVICE_ERR only prints a line, and refreshXlistView also posts its runnable here.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SERVICE_ERR:
				System.out.println("网络异常--帮助");
				break;
			case REFRESH_LIST:
				refreshXlistView();
				break;
			}
		}
	};

	// 点击事件
	private void listclick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {	
				// List view positions run one ahead of listHelpList, so position 1 reads index 0.
				// TAG 1 makes HelpDesActivity leave wide viewport and zoom off.
				Intent intent = new Intent(HelpListActivity.this,HelpDesActivity.class);
				Bundle bundle = new Bundle();
				//putInt传递数据                                                     
				bundle.putInt("Key_id",listHelpList.get(arg2 - 1).getId());
				// TAG为1表示从HelpListActivity跳转
				bundle.putInt("TAG", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}
	
	/**
	 * 跳页调用百度统计代码
	*/
	 
	  @Override
	    protected void onResume() { 
	        super.onResume();
	        StatService.onResume(this);
	    }

	    @Override
	    protected void onPause() {
	    	super.onPause();
	        StatService.onPause(this);
	    }

	    @Override
	    protected void onDestroy() {
	    	// super.onDestroy runs before the queue is stopped, the reverse of HelpActivity's
	    	// order.
	    	super.onDestroy();
	    	requen.stop();
	    }
}
