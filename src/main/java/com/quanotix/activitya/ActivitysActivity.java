/*
 * Fetches home data with request 122 and lists the title of every entry in homeAds, and tapping a
 * row opens that entry's url in HomeWebActivity. titles and urls are filled in step, so one row
 * position indexes both. titles also backs the adapter directly, so notifyDataSetChanged is all
 * that is needed after appending.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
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
 * 资讯公告：首页数据（122）中的活动与公告（homeAds），点击打开其网页
 */
public class ActivitysActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private List<String> titles = new ArrayList<String>();
	private List<String> urls = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activitys);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "资讯公告", true, 0, R.string.tv_back, 0);
		ListView lv = (ListView) findViewById(R.id.menu_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// With no network no request is made, the list stays empty and the empty view is left as
		// the layout sets it.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters("122");
		BaseApplication app = BaseApplication.getInstance();
		// Logged-out users are sent as id "0".
		mp.put("id", app.getUser_2().isLogged() ? app.getUser_2().getId() : "0");
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Only error -1 counts as success, and any other code shows the server message and
				// leaves the list unchanged.
				if (JSONManager.getError(response) != -1) {
					ToastManager.show(ActivitysActivity.this, JSONManager.getMsg(response));
					return;
				}
				JSONArray ads = response.optJSONArray("homeAds");
				// A missing homeAds array adds nothing, and non-object entries are skipped in both
				// lists so the lists stay aligned.
				for (int i = 0; ads != null && i < ads.length(); i++) {
					JSONObject ad = ads.optJSONObject(i);
					if (ad != null) {
						titles.add(ad.optString("title"));
						urls.add(ad.optString("url"));
					}
				}
				adapter.notifyDataSetChanged();
				findViewById(R.id.menu_empty).setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, DataHandler.getEor(this)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose url is empty or the text "null" do nothing when tapped.
		if (urls.get(position).length() == 0 || "null".equals(urls.get(position))) {
			return;
		}
		Intent it = new Intent(this, HomeWebActivity.class);
		it.putExtra("url", urls.get(position));
		it.putExtra("title", titles.get(position));
		startActivity(it);
	}
}
