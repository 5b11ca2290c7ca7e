/*
 * Shows eight help rows and loads their targets with one Volley request sent at creation. The
 * success listener fills listHelp with one Help per element of the response's "list" array, kept
 * in response order. onClick then picks an entry by list position. Rows 1–5 open HelpDesActivity
 * with the entry's subId. Rows 6–8 open HelpListActivity with the entry's id. A row does nothing
 * but show a notice until the response has supplied the entry it reads.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.HelpDesActivity;
import com.quanotix.activitya.HelpListActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Help;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Help3Activity extends BaseActivity implements View.OnClickListener {

	private Map<String, String> helpMap;
	/**
	 * Empty until a successful response arrives. Its order decides which row opens which entry,
	 * because onClick indexes it by position.
	 */
	private LinkedList<Help> listHelp;

	/**
	 * Each row gets this activity as its click listener, and onClick tells the rows apart by view
	 * id.
	 */
	private RelativeLayout help_layout1;
	private RelativeLayout help_layout2;
	private RelativeLayout help_layout3;
	private RelativeLayout help_layout4;
	private RelativeLayout help_layout5;
	private RelativeLayout help_layout6;
	private RelativeLayout help_layout7;
	private RelativeLayout help_layout8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help3);
		TitleManager.showTitle(this, null, Integer.valueOf(R.string.help_title), true, 0,
				R.string.tv_back, 0);
		// initData must run before any click reaches hasEntry, because it creates listHelp; both
		// calls happen here in onCreate.
		initView();
		initData();
	}

	private void initView() {
		help_layout1 = (RelativeLayout) findViewById(R.id.help_layout1);
		help_layout2 = (RelativeLayout) findViewById(R.id.help_layout2);
		help_layout3 = (RelativeLayout) findViewById(R.id.help_layout3);
		help_layout4 = (RelativeLayout) findViewById(R.id.help_layout4);
		help_layout5 = (RelativeLayout) findViewById(R.id.help_layout5);
		help_layout6 = (RelativeLayout) findViewById(R.id.help_layout6);
		help_layout7 = (RelativeLayout) findViewById(R.id.help_layout7);
		help_layout8 = (RelativeLayout) findViewById(R.id.help_layout8);
		help_layout1.setOnClickListener(this);
		help_layout2.setOnClickListener(this);
		help_layout3.setOnClickListener(this);
		help_layout4.setOnClickListener(this);
		help_layout5.setOnClickListener(this);
		help_layout6.setOnClickListener(this);
		help_layout7.setOnClickListener(this);
		help_layout8.setOnClickListener(this);
	}

	private void initData() {
		listHelp = new LinkedList<Help>();
		// The parameter map is used only to build the request URL below.
		helpMap = DataHandler.getNewParameters("74");
		// When offline no request is sent, so listHelp stays empty and every row shows the
		// no-content notice.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			// A null body makes Volley send a GET. The result arrives on the main thread at
			// successLisen or errListen.
			JsonObjectRequest request = new JsonObjectRequest(
					(DataHandler.getBuildUrl(helpMap)), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	/**
	 * An "error" value of -1 means success. Any other value is logged through errListen and the
	 * server's "msg" is shown. Missing keys or wrong types throw into the catch below, which stops
	 * the loop and keeps the entries added before the failing element.
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error") == -1) {
					// Clearing first makes a repeated response replace the list instead of
					// appending to it.
					listHelp.clear();
					JSONArray jary = response.getJSONArray("list");
					if (jary.length() > 0) {
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// fastjson builds the object, then the four fields are set again from
							// org.json reads. getInt throws if "id", "counts" or "subId" is absent
							// or not numeric.
							Help hp = JSON.parseObject(jary.getJSONObject(i)
									.toString(), Help.class);
							int hp_id = obj.getInt("id");
							int hp_counts = obj.getInt("counts");
							String hp_name = obj.getString("name");
                            int hp_subId = obj.getInt("subId");
							
							hp.setName(hp_name);
							hp.setId(hp_id);
							hp.setCounts(hp_counts);
							hp.setSubId(hp_subId);

							listHelp.add(hp);
						}
					} else {
						// An empty array leaves listHelp cleared and empty. The synthetic error
						// only reaches the log.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(Help3Activity.this, "暂无内容");
					}
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(Help3Activity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only logs. It also receives the synthetic errors that successLisen builds for empty or
	 * failed responses.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/**
	 * Rows open pages by list position. A row whose entry the response did not supply shows a
	 * notice instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_layout1:
			// hasEntry both checks and shows the notice. For example, if the response held 3
			// entries, rows 1–3 open pages and rows 4–5 only show the notice.
			if (!hasEntry(0)) break;
			Intent intent1 = new Intent(this, HelpDesActivity.class);
			Bundle bundle1 = new Bundle();
			// HelpDesActivity receives the entry's subId under "Key_id", with "TAG" fixed at 0.
			bundle1.putInt("Key_id", listHelp.get(0).getSubId());
			bundle1.putInt("TAG", 0);
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		case R.id.help_layout2:
			if (!hasEntry(1)) break;
			Intent intent2 = new Intent(this, HelpDesActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("Key_id", listHelp.get(1).getSubId());
			bundle2.putInt("TAG", 0);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.help_layout3:
			if (!hasEntry(2)) break;
			Intent intent3 = new Intent(this, HelpDesActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("Key_id", listHelp.get(2).getSubId());
			bundle3.putInt("TAG", 0);
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case R.id.help_layout4:
			if (!hasEntry(3)) break;
			Intent intent4 = new Intent(this, HelpDesActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putInt("Key_id", listHelp.get(3).getSubId());
			bundle4.putInt("TAG", 0);
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;
		case R.id.help_layout5:
			if (!hasEntry(4)) break;
			Intent intent5 = new Intent(this, HelpDesActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putInt("Key_id", listHelp.get(4).getSubId());
			bundle5.putInt("TAG", 0);
			intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
		case R.id.help_layout6:
			// Rows 6, 7 and 8 read indexes 6, 7 and 5. They therefore need at least 7, 8 and 6
			// entries respectively.
			if (!hasEntry(6)) break;
			Intent intent6 = new Intent(this, HelpListActivity.class);
			Bundle bundle6 = new Bundle();
			// HelpListActivity receives the entry's id, not its subId, under the same "Key_id"
			// key.
			bundle6.putInt("Key_id", listHelp.get(6).getId());
			intent6.putExtras(bundle6);
			startActivity(intent6);
			break;
		case R.id.help_layout7:
			if (!hasEntry(7)) break;
			Intent intent7 = new Intent(this, HelpListActivity.class);
			Bundle bundle7 = new Bundle();
			bundle7.putInt("Key_id", listHelp.get(7).getId());
			intent7.putExtras(bundle7);
			startActivity(intent7);
			break;
		case R.id.help_layout8:
			if (!hasEntry(5)) break;
			Intent intent8 = new Intent(this, HelpListActivity.class);
			Bundle bundle8 = new Bundle();
			bundle8.putInt("Key_id", listHelp.get(5).getId());
			intent8.putExtras(bundle8);
			startActivity(intent8);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when index is below the current size. For example, index 7 needs a size of 8 or
	 * more. Otherwise it shows the no-content toast and returns false.
	 */
	private boolean hasEntry(int index) {
		if (index < listHelp.size()) {
			return true;
		}
		ToastManager.show(this, "暂无内容");
		return false;
	}
}
