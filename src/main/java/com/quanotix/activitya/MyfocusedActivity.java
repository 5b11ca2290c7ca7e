/*
 * Lists the users the current user follows, fetched once in onCreate and handed to the adapter by
 * handler. Pull-to-refresh and scroll loading are both switched off, so no further request is
 * made. When the screen is started with the PICK action, tapping a row returns that user's name
 * under the "choose" extra and closes the screen.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.adapter.FocusedUserListAdapter;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Myfocused;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**我的关注界面
 * 
 *
 */
public class MyfocusedActivity extends Activity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private ListView lv;
	private FocusedUserListAdapter fua;
	private RequestQueue requen;
	private PullToRefreshListView pulist;
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_pullablelist);
		TitleManager.showTitle(this, null, R.string.gzyh, true, 0, R.string.tv_back, 0);
		pulist = (PullToRefreshListView) findViewById(R.id.pull_list);
		pulist.setPullRefreshEnabled(false);
		pulist.setScrollLoadEnabled(false);
		lv=pulist.getRefreshableView();
		lv.setDivider(getResources().getDrawable(R.color.app_bg));
		// The divider height is 5 density-independent pixels; at a density of 2.0 that is 10
		// pixels.
		lv.setDividerHeight((int) (5 * DeviceManager.getDensity(this)));
		lv.setSelector(getResources().getDrawable(R.drawable.selector_lv_item));
		fua = new FocusedUserListAdapter(this, new ArrayList<Myfocused>());
		lv.setOnItemClickListener(this);
		// This screen owns its queue, which onDestroy stops.
		requen = Volley.newRequestQueue(this);
		requestData();
	}
	
	/**
	 * 请求关注列表数据
	 */
	private void requestData() {
		// The follow list is requested with the logged-in user's id, and the reply reaches handler
		// as a JSONObject in msg.obj.
		Map<String, String> mp = DataHandler.getNewParameters("67");
		mp.put("id", ComAsk.getUser(this).getId()+"");
		DataHandler.sendTrueRequest(requen, mp, this, handler, true);
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			JSONObject response = (JSONObject )msg.obj;
			try {
				// With a totalNum of zero or less nothing changes: the adapter is never set, and
				// the empty view keeps its layout visibility.
				if (response.getInt("totalNum") > 0) {
					fua.addAll(JSON.parseArray(response.getJSONArray("list")
							.toString(), Myfocused.class));
					lv.setAdapter(fua);
					// The empty view hides when the parsed list yielded rows and shows otherwise.
					findViewById(R.id.empty).setVisibility((fua.getCount()>0?View.GONE:View.VISIBLE));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside the PICK action a tap does nothing.
		if ("android.intent.action.PICK".equals(getIntent().getAction())) {
			Intent it = new Intent();
			it.putExtra("choose", fua.getItem(position).getAttention_user_name());
			setResult(RESULT_OK, it);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Baidu StatService is told of each resume and pause to count page visits.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		requen.stop();
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
