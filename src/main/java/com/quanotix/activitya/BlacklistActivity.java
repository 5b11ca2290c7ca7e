/*
 * Lists the user's blacklist in an expandable list and lets entries be deleted through a
 * long-press context menu. It extends Activity rather than BaseActivity, so it creates and stops
 * its own Volley queue and makes its own StatService calls. onCreate sends the load request
 * through DataHandler.sendTrueRequest, and the reply reaches handler as a JSONObject. The handler
 * rewrites each entry's time as an "MM-dd" date and adds the entries to Myadapter. Deleting sends
 * the entry's id, which Myadapter reports as the item id, and removes the entry from the adapter
 * once a reply arrives.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.BlackUser;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单
 *
 */
public class BlacklistActivity extends Activity {
	private RequestQueue requen;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject response = (JSONObject) msg.obj;
			try {
				int totalNum = response.getInt("totalNum");
				// With totalNum 0 nothing is added, and the empty view set in onCreate stays
				// visible.
				if (totalNum > 0) {
					List<BlackUser> list = JSON.parseArray(response
							.getJSONArray("list").toString(), BlackUser.class);
					Iterator<BlackUser> iterator = list.iterator();
					while (iterator.hasNext()) {
						BlackUser next = iterator.next();
						// Each entry's time field arrives as JSON text with a numeric "time", and
						// it is replaced by its "MM-dd" form.
						JSONObject obj = new JSONObject(next.getTime());
						String date=Utils.getDate("MM-dd", obj.getLong("time"));
						next.setTime(date);
					}

					// Entries are added only after all of them are converted, so a JSONException
					// on any entry skips the whole batch.
					adp.addAll(list);
					adp.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	private Myadapter adp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		TitleManager.showTitle(this, null,R.string.my_blacklist,true,0,R.string.tv_back,0);
		ActionSlideExpandableListView exlist = (ActionSlideExpandableListView) findViewById(R.id.exlist);
		adp = new Myadapter(this);
		exlist.setAdapter(this, adp, R.id.expand_key, R.id.expand_target);
		exlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
		exlist.setEmptyView(findViewById(R.id.empty));
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(exlist);
		requen = Volley.newRequestQueue(this);
		Map<String, String> mp = DataHandler.getNewParameters("68");
		mp.put("id", new StringBuilder(String.valueOf(ComAsk.getUser(this)
				.getId())).toString());
		DataHandler.sendTrueRequest(requen, mp, this, handler, true);
	}
 
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Group 1, item id 0, order 1. This is the only item, and onContextItemSelected does not
		// check which item was picked.
		menu.add(1, 0, 1, "删除");
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Map<String, String> mp = DataHandler.getNewParameters("152");
		// menuInfo.id comes from Myadapter.getItemId, so it is the BlackUser's own id, not the row
		// position.
		mp.put("blacklistId", new StringBuilder(String.valueOf(menuInfo.id))
				.toString());
		mp.put(
				"userId",
				new StringBuilder(String
						.valueOf(((BaseApplication) getApplication())
								.getUser_2().getId())).toString());
		// Captured before the request, so the reply removes this very object even if rows shift in
		// the meantime.
		final BlackUser bu = adp.getItem(menuInfo.position);
		DataHandler.sendTrueRequest(requen,mp,BlacklistActivity.this, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The entry is removed on any message from the request, without reading the
				// message.
				adp.remove(bu);
				adp.notifyDataSetChanged();
			}
		}, true);
		return super.onContextItemSelected(item);
	}

	/**
	 * Keeps the entries in a plain list. addAll and remove change only the data, so callers must
	 * call notifyDataSetChanged afterwards, as both handlers do.
	 */
	private class Myadapter extends BaseAdapter {
		private LayoutInflater layout;
		private Context ct;
		private List<BlackUser> data;

		public Myadapter(Context context) {
			layout = LayoutInflater.from(context);
			ct = context;
			data = new ArrayList<BlackUser>();
		}

		public void addAll(List<BlackUser> list) {
			data.addAll(list);
		}
		
		public void remove(BlackUser bu){
			data.remove(bu);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public BlackUser getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// This id is what the context menu later passes as blacklistId.
			return getItem(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder vh;
			// Rows are inflated once and reused. The ViewHolder stored as the row's tag avoids
			// repeating the findViewById lookups.
			if (convertView == null) {
				view = layout.inflate(R.layout.item_blacklist, null);
				vh = new ViewHolder();
				vh.name = (TextView) view.findViewById(R.id.tv_name);
				vh.bidId = (TextView) view.findViewById(R.id.tv_bid_id);
				vh.date = (TextView) view.findViewById(R.id.tv_date);
				vh.reason = (TextView) view.findViewById(R.id.tv_reason);
				vh.viewGroup = (ViewGroup) view.findViewById(R.id.expand_key);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			BlackUser bu = getItem(position);
			vh.name.setText(bu.getBlacklist_name());
			vh.date.setText(bu.getTime());
			// The gljkbbh string is a format pattern whose placeholder receives the bid id.
			vh.bidId.setText(String.format(getString(R.string.gljkbbh), bu.getBid_id()));
			vh.reason.setText(bu.getReason());
			return view;
		}

		private class ViewHolder {
			TextView name;
			TextView bidId;
			TextView date;
			TextView reason;
			ViewGroup viewGroup;
		}
	}
	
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
		// Stops the activity's own queue before the activity is torn down.
		requen.stop();
		super.onDestroy();
	}
}
