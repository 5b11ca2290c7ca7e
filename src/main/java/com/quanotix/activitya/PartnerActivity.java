/*
 * Lists partners fetched from the server and opens a tapped partner's URL in HomeWebActivity.
 * onCreate calls initData, which creates listPartner and the adapter over it and, when a network
 * is available, queues a Volley request with parameters built from "126". successLisen appends one
 * Partner per entry of the reply's "list" array and then sets the adapter on mListView, while
 * failures and empty results go to errListen, which only logs. findViews sets up the list view and
 * its click handling.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.adapter.PartnerAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Partner;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerActivity extends BaseActivity {
	private LinkedList<Partner> listPartner;
	private Map<String, String> paraMap;
	private String DOMAIN;
	ListView mListView;
	PartnerAdapter mAdapter;
	List<Map<String, Object>> mData;
	
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error") == -1) {
					// The loop count comes from "totle", capped at the length of "list".
					int size=response.getInt("totle");
					if(size>0){
						JSONArray ja = response.getJSONArray("list");
						for (int i = 0; i < size && i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							// fastjson maps the whole entry, then name, description and image file
							// are copied into the pa_ fields; getString throws on a missing key,
							// which ends the loop and skips setting the adapter.
							Partner partner = JSON.parseObject(ja.getJSONObject(i).toString(), Partner.class);
							String pa_name = jo.getString("name");
							String pa_description = jo.getString("description");
							String pa_image_filename = jo.getString("image_filename");
							partner.setPa_name(pa_name);
							partner.setPa_description(pa_description);
							// The image file name is prefixed with the domain, so "/img/a.png"
							// becomes DOMAIN followed by "/img/a.png".
							partner.setPa_image_filename(DOMAIN + pa_image_filename);
							listPartner.add(partner);
						}
						mListView.setAdapter(mAdapter);
					}else{
						// A "totle" of zero or less is logged through errListen and the user is
						// told there is no content.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PartnerActivity.this,"暂无内容");
					}
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH","error: "+error.getMessage());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_partner);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.artner_title, true,0, R.string.tv_back, 0);
		initData();
	}
	@Override
	protected void findViews() {
		super.findViews();
		mListView=(ListView) findViewById(R.id.lv_partner);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(PartnerActivity.this,HomeWebActivity.class);
				// The tapped position indexes listPartner directly, so it relies on the adapter
				// rows following the list's order.
				intent.putExtra("url", listPartner.get(position).getUrl());
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Must run before any reply arrives, because successLisen writes into listPartner and reads
	 * DOMAIN; onCreate calls it directly.
	 */
	void initData(){
		listPartner = new LinkedList<Partner>();
		mAdapter=new PartnerAdapter(this,listPartner);
		paraMap = DataHandler.getNewParameters("126");
		DOMAIN = DataHandler.DOMAIN;
		// When offline no request is queued, so the list stays empty and only the toast is shown.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(PartnerActivity.this, "无法连接到网络");
		} else {
			JsonObjectRequest jo = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(jo);
		}
	}
}
