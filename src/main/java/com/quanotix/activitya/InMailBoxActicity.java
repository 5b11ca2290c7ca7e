package com.quanotix.activitya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.ReceivedMail;
import com.quanotix.manager.L;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inbox list with pull-down reload, pull-up paging, and an edit mode for bulk delete and
 * read/unread marking.
 */
public class InMailBoxActicity extends Activity implements
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private PullToRefreshListView list;

	
	private MyAdapter adp;
	private View editBar;
	private TextView cancel;
	private View edit;
	private RequestQueue requen;

	private Dialog action;
	private ArrayList<ReceivedMail> mData;
	private boolean refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_pull);
		TitleManager.showTitle(this, "收信箱",true);
		list = (PullToRefreshListView) findViewById(R.id.xlist);
		list.setOnRefreshListener(this);

		mData = new ArrayList<ReceivedMail>();
		adp = new MyAdapter(mData);
		ListView lv = ListViewUtils.getListView(list, true, this);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The mail is marked read locally first; the server call passes no handler, so its
				// reply is not awaited.
				if (adp.getItem(position).getRead_status().equals("未读")) {
					adp.setReaded(true, id + "");
					adp.notifyDataSetChanged();
					ComAsk.setMailReaded(InMailBoxActicity.this, null,id+"");
				}
				Intent it = new Intent(InMailBoxActicity.this,ReceivedMailDetail.class);
				it.putParcelableArrayListExtra("beanSouMsg", mData);
				it.putExtra("position", position);
				// 2456 must match the request code checked in onActivityResult.
				startActivityForResult(it, 2456);
			}
		});

		editBar = findViewById(R.id.edit_bar);
		cancel = (TextView) findViewById(R.id.cancel);
		edit = findViewById(R.id.edit);
		cancel.setOnClickListener(this);
		edit.setOnClickListener(this);

		// 全选.
		CheckBox cb = (CheckBox) findViewById(R.id.checkAll);
		cb.setOnCheckedChangeListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.flag).setOnClickListener(this);
		requen = Volley.newRequestQueue(this);
		list.doPullRefreshing(false, 0);

	}

	/**
	 * http请求.
	 */
	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters("83");
		// page is 1-based: a pull-down resets it to 1, and it advances only after a non-empty page
		// arrives.
		mp.put("id", ComAsk.getUser(InMailBoxActicity.this).getId()+"");
		mp.put("currPage", page + "");
		DataHandler.sendListRequest(requen, mp, this, handler);
	}

	private int page = 1;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				JSONObject job = (JSONObject) msg.obj;
				try {
					int total = job.getJSONObject("page").getInt("totalCount");
					// Clearing waits for the reply, so the old list stays visible while a reload
					// is in flight.
					if (refresh)
						mData.clear();
					if (total > 0) {
						mData.addAll(JSON.parseArray(job.getJSONObject("page")
								.getJSONArray("page").toString(),
								ReceivedMail.class));
						page++;
						list.setLastUpdatedLabel(Utils.getCurDate());
					}
					adp.notifyDataSetChanged();
					// Paging stops once loaded rows reach the server's totalCount, e.g. 20 of 20.
					list.setHasMoreData(adp.getCount() < total);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Runs for every reply, including failures, so the pull-down indicator never stays
			// spinning.
			list.onPullDownRefreshComplete();
			if (list.hasMoreData())
				list.onPullUpRefreshComplete();

		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		page = 1;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = false;
		requestData();
	}

	/**
	 * listview适配器.
	 *
	 */
	class MyAdapter extends BaseAdapter {

		private ArrayList<ReceivedMail> data;
		private int[] tvIds;
		private LayoutInflater lay;
		private SimpleDateFormat sd;

		public MyAdapter(ArrayList<ReceivedMail> list) {
			this.data = list;
			tvIds = new int[] { R.id.msg_title, R.id.msg_user, R.id.content,
					R.id.date };
			lay = LayoutInflater.from(InMailBoxActicity.this);
			sd = new SimpleDateFormat("MM-dd");
		}
		/**
		 * @return the checkedIds
		 */
		public String getCheckedIds() {
			// Returns ids joined by commas with no trailing comma, e.g. "12,15"; an empty string
			// when nothing is selected.
			StringBuilder sb = new StringBuilder("");
			for(ReceivedMail sm:data){
				if(sm.isInSelected()){
					sb.append(sm.getId()+",");
				}
			}
			if(sb.length()>0)
				sb.deleteCharAt(sb.length()-1);
			L.d(sb.toString()+" ******");
			return sb.toString();
		}

		public void selectAll(boolean selected) {
			for (ReceivedMail m:data) {
				m.setInSelected(selected);
			}
		}

		/**
		 * The status texts must match the "未读" checks in onItemClick and getView, or the unread
		 * marker goes out of sync.
		 */
		public void setReaded(boolean readed, String... ids) {
			String status;
			if (readed) {
				status = "已读";
			} else {
				status = "未读";
			}
			for (String ss : ids) {
				ListIterator<ReceivedMail> it = data.listIterator();
				while(it.hasNext()) {
					ReceivedMail sman = it.next();
					if (ss.equals(sman.getId()+"")) {
						sman.setRead_status(status);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ReceivedMail getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the mail's own id, which onItemClick uses as the id sent to the server.
			return getItem(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = lay.inflate(R.layout.item_sys_msg, null);
				holder = new ViewHolder();
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				holder.unread = (ImageView) convertView
						.findViewById(R.id.unread);
				holder.tvs = new TextView[tvIds.length];
				for (int i = 0; i < tvIds.length; i++) {
					holder.tvs[i] = (TextView) convertView
							.findViewById(tvIds[i]);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ReceivedMail sm = getItem(position);
			holder.unread.setVisibility(sm.getRead_status().equals("未读") ? View.VISIBLE
					: View.GONE);
			holder.tvs[0].setText(sm.getTitle());
			holder.tvs[1].setText(sm.getContent());
			// The MM-dd pattern drops the year and time, e.g. "03-07".
			holder.tvs[3].setText(sd.format(new Date(sm.getTime().getTime())));
			holder.cb.setVisibility(showCb ? View.VISIBLE : View.GONE);
			// The listener is cleared before setChecked so a recycled row's old listener does not
			// write into this mail.
			holder.cb.setOnCheckedChangeListener(null);
			holder.cb.setChecked(sm.isInSelected());
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					sm.setInSelected(isChecked);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView unread;
			TextView[] tvs;
			CheckBox cb;
		}

		private boolean showCb = false;

		public void showCheckBox(boolean b) {
			showCb = b;
			notifyDataSetChanged();
		}
		/**
		 * 通过id数组删除相应数据.
		 * @param strs
		 */
		public void removeByIds(String[] strs) {
			for(String ss:strs){
				// Removal goes through the iterator to avoid ConcurrentModificationException while
				// scanning.
				ListIterator<ReceivedMail> it=data.listIterator();
				while(it.hasNext()){
					ReceivedMail sm=it.next();
					if(ss.equals(sm.getId()+"")){
						it.remove();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			v.setVisibility(View.INVISIBLE);
			adp.showCheckBox(true);
			editBar.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			break;
		case R.id.delete:
			final String selectedIds=adp.getCheckedIds();
			if(selectedIds.length()>0){
				ComAsk.deleteMail(InMailBoxActicity.this, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						// Rows are removed only after the server reply reaches this handler, using
						// the ids captured at tap time.
						String[] strs=selectedIds.split(",");
						adp.removeByIds(strs);
						adp.notifyDataSetChanged();
					}
				}, selectedIds);
			}
			break;
		case R.id.flag:
			View view = View.inflate(InMailBoxActicity.this,
					R.layout.mark_mail, null);
			action = UIManager.getActionSheet(InMailBoxActicity.this, view);
			action.show();
			break;
		case R.id.cancel:
			v.setVisibility(View.INVISIBLE);
			edit.setVisibility(View.VISIBLE);
			editBar.setVisibility(View.GONE);
			adp.showCheckBox(false);
			break;
		case R.id.action_mark_readed:
			final String ids = adp.getCheckedIds();
			if (ids.length() > 0) {
				ComAsk.setMailReaded(InMailBoxActicity.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						adp.setReaded(true, ids.split(","));
						adp.notifyDataSetChanged();
					}
				}, ids);
			}
			// The sheet is dismissed whether or not any mail was selected.
			action.dismiss();
			break;
		case R.id.action_mark_unread:
			final String ids_unread = adp.getCheckedIds();
			if (ids_unread.length() > 0) {
				ComAsk.setMailUnRead(InMailBoxActicity.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						adp.setReaded(false,ids_unread.split(","));
						adp.notifyDataSetChanged();
					}
				}, ids_unread);
			}
			action.dismiss();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Select-all applies to every loaded mail, not only the rows on screen.
		adp.selectAll(isChecked);
		adp.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==2456&&resultCode==Activity.RESULT_OK){
			// removedItem uses the same comma-separated id format as getCheckedIds.
			String str=data.getStringExtra("removedItem");
			adp.removeByIds(str.split(","));
			adp.notifyDataSetChanged();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// StatService onResume and onPause must be called in pairs for the page to be tracked.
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
}
