/*
 * Shows the top level of the help center as a pull-to-refresh list fetched from the server with
 * request code 74. onCreate builds the list view and adapter, sends the first request, then wires
 * item clicks, and onRefresh resends the same request. successLisen rebuilds listHelp, which the
 * adapter shares, from the response's list array. A tapped row opens either a detail page or a
 * sub-list, depending on its counts value. The Volley queue created in initData lives until
 * onDestroy stops it.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Intent;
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
import com.quanotix.adapter.HelpAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Help;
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

public class HelpActivity extends Activity implements XListView.IXListViewListener {

	public XListView listView;
	public HelpAdapter helpAdapter;
	/**
	 * Backing list shared with helpAdapter; it is cleared and refilled in place on each successful
	 * response, and the adapter picks up the new rows after notifyDataSetChanged.
	 */
	private LinkedList<Help> listHelp;
	protected static final int REFRESH_LIST = 0;
	private static final int SERVICE_ERR = 1;
	
	/**
	 * Built once in initData and reused unchanged by every refresh, so each refresh sends
	 * identical parameters.
	 */
	private Map<String, String> helpMap;
	private RequestQueue requen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		TitleManager.showTitle(this, null, R.string.help_title, true, 0, R.string.tv_back, 0);
		init();
		initData();
		// listclick must run after init, because it attaches to the listView that init looks up.
		listclick();
	}
   
	public void init(){
	
		listHelp = new LinkedList<Help>();
		helpAdapter = new HelpAdapter(this,listHelp);
		listView = (XListView) findViewById(R.id.help_prlv);
		listView.setXListViewListener(this);
		// Only pull-to-refresh is active; onLoadMore is empty, so there is no paging.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
	}
	
	void initData(){
		
		requen = Volley.newRequestQueue(HelpActivity.this);
		// 组装请求参数
		helpMap = DataHandler.getNewParameters("74");
		// With no network only a toast is shown and nothing is queued; the list stays empty until
		// a pull-to-refresh, which sends the request without this check.
		if (!DataHandler.isNetworkConnected(HelpActivity.this)) {
			ToastManager.show(HelpActivity.this, "无法连接到网络");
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
			// The refresh indicator is closed by a one-second timer, not by the response, so it
			// closes whether or not the request has finished.
			refreshXlistView();
			helpAdapter.notifyDataSetChanged();
		}

		// 上拉加载
		@Override
		public void onLoadMore() {
		}

	//停止刷新
	private void refreshXlistView() {
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.setRefreshTime("最近更新于："
						+ new Date().toLocaleString());
			}
		}, 1000);
	}

	/**
	 * 请求成功返回数据的监听方法
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			try {
				    
					// 确定标志值,若为-1,请求正确。
					if (response.getInt("error") == -1) {
						// 清空列表
						listHelp.clear();
						JSONArray jary = response.getJSONArray("list");
						if (jary.length() > 0) {
							for (int i = 0; i < jary.length(); i++) {
								// 获取当前对象值。转为JSonObject
								JSONObject obj = jary.getJSONObject(i);
								// 获取JSONObject转为Help类。
								Help hp = JSON.parseObject(
										jary.getJSONObject(i).toString(),
										Help.class);
								// 取值
								int hp_id = obj.getInt("id");
								int hp_counts = obj.getInt("counts");
								String hp_name = obj.getString("name");
								//subId
								int hp_subId =obj.getInt("subId");
								// The four values read from the raw JSON object overwrite whatever
								// fastjson filled in. A missing key makes getInt or getString
								// throw, which skips the rest of the array and lands in the catch
								// with only the rows added so far.
								hp.setName(hp_name);
								hp.setId(hp_id);
								hp.setCounts(hp_counts);
								hp.setSubId(hp_subId);
								listHelp.add(hp);

							}
							// The adapter is attached only once a non-empty list arrives; before
							// that the list view has no adapter.
							listView.setAdapter(helpAdapter);
						} else {
							// An empty array leaves listHelp cleared, logs through errListen and
							// shows a toast.
							errListen.onErrorResponse(new VolleyError("0数据"));
							ToastManager.show(HelpActivity.this, "暂无内容");
						}
					} else {
						// Any error value other than -1 is logged through errListen, and the
						// server's msg text is shown as a toast.
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
						// 显示错误信息
						ToastManager.show(HelpActivity.this, response.getString("msg"));
					}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even after a caught exception, so the view redraws from whatever listHelp
				// now holds, whether full, partly filled or cleared.
				helpAdapter.notifyDataSetChanged();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/**
	 * Created with the no-argument constructor, so it runs on the thread that builds the activity.
	 * refreshXlistView posts its delayed stop through it; a REFRESH_LIST message triggers that
	 * same delayed stop, and SERVICE_ERR does nothing.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SERVICE_ERR:
				break;
			case REFRESH_LIST:
				refreshXlistView();
				break;
			}
		}
	};

	private void listclick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// List view positions run one ahead of listHelp, so position 1 reads index 0. A
				// row whose counts is 1 opens its detail page directly using subId; any other
				// count opens HelpListActivity with the row's id.
				if(listHelp.get(arg2 - 1).getCounts()==1){
					
					Intent intent = new Intent(HelpActivity.this,HelpDesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("Key_id", listHelp.get(arg2 - 1).getSubId());
					// TAG为0表示从HelpActivity跳转
					bundle.putInt("TAG", 0);	
					intent.putExtras(bundle);
					startActivity(intent);
				
				}else{
					Intent intent = new Intent(HelpActivity.this,HelpListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("Key_id",listHelp.get(arg2 - 1).getId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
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
	        // Stops the dispatcher threads of the queue created in initData.
	        requen.stop();
	        super.onDestroy();
	    }
}
