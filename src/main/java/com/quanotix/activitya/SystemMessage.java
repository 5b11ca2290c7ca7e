package com.quanotix.activitya;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.SysMessage;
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
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message centre: a paged list of system messages with pull-to-refresh, plus an edit mode where
 * selected messages can be marked read or unread, or deleted.
 */
public class SystemMessage extends Activity
		implements com.quanotix.pulltorefresh.PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private MyAdapter adp;
	private PullToRefreshListView list;
	private boolean refresh;
	private int page = 1;
	private RequestQueue requen;
	/**
	 * Handles list replies. what 200 carries a JSONObject whose "page" object holds "totalCount"
	 * and the "page" array of messages. Whatever the result, both refresh indicators are closed at
	 * the end.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				JSONObject job = (JSONObject) msg.obj;
				try {
					int total = job.getJSONObject("page").getInt("totalCount");
					// The list is cleared only when a pull-down reply arrives, so old rows stay on
					// screen until then.
					if (refresh)
						adp.clear();
					if (total > 0) {
						adp.addAll(JSON.parseArray(job.getJSONObject("page").getJSONArray("page").toString(), SysMessage.class));
						// The page number moves on only after a non-empty reply, so the next
						// pull-up asks for the page after the last one loaded.
						page++;
						list.setLastUpdatedLabel(Utils.getCurDate());
					}
					adp.notifyDataSetChanged();
					// Paging stops once every loaded row is counted. With totalCount 0 this is
					// true at once (0 >= 0).
					list.setHasMoreData(adp.getCount() < total);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			list.onPullDownRefreshComplete();
			if (list.hasMoreData())
				list.onPullUpRefreshComplete();

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_pull);
		TitleManager.showTitle(this, "消息中心", true);
		list = (PullToRefreshListView) findViewById(R.id.xlist);
		list.setOnRefreshListener(this);
		adp = new MyAdapter();
		ListView listView = ListViewUtils.getListView(list, true, this);
		listView.setDividerHeight(1);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// `id` comes from getItemId, which is the message id and not the row position, so
				// setReaded and the server call match by message id.
				if (adp.getItem(position).getRead_status().equals("未读")) {
					adp.setReaded(true, id + "");
					adp.notifyDataSetChanged();
					ComAsk.setMailReaded(SystemMessage.this, null, id + "");
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String time = sdf.format(new Date(adp.getItem(position).getTime().getTime()));
				Intent it = new Intent(SystemMessage.this, SysMsgDetail.class);
				// The detail screen gets the whole list plus the position. It can return
				// "removedItem" ids, which onActivityResult handles under request code 2456.
				it.putParcelableArrayListExtra("beanSysMsg", adp.getData());
				it.putExtra("position", position);
				it.putExtra("time", time);
				SystemMessage.this.startActivityForResult(it, 2456);

			}
		});
		editBar = findViewById(R.id.edit_bar);
		cancel = (TextView) findViewById(R.id.cancel);
		edit = (TextView) findViewById(R.id.edit);
		cancel.setOnClickListener(this);
		edit.setOnClickListener(this);

		CheckBox cb = (CheckBox) findViewById(R.id.checkAll);
		cb.setOnCheckedChangeListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.flag).setOnClickListener(this);

		requen = Volley.newRequestQueue(this);

		list.doPullRefreshing(false, 0);
	}

	/**
	 * Asks the server for page `page` of this user's messages. The reply is handled by `handler`.
	 */
	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters("81");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		mp.put("currPage", page + "");
		DataHandler.sendListRequest(requen, mp, this, handler);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to page 1 and tells the handler to replace the list rather than append to it.
		refresh = true;
		page = 1;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps `page` as the handler last left it, so the next page is appended.
		refresh = false;
		requestData();
	}

	/**
	 * Row selection lives on each SysMessage (inSelected), not on the views, so it survives view
	 * recycling and check-all.
	 */
	class MyAdapter extends BaseAdapter {
		private boolean showCb = false;
		private ArrayList<SysMessage> data = new ArrayList<SysMessage>();

		public void addAll(List<SysMessage> list) {
			data.addAll(list);
		}

		public ArrayList<SysMessage> getData(){
			return data;
		}
		public void clear() {
			data.clear();
		}

		/**
		 * Joins the ids of selected items with commas. For example, ids 3 and 7 selected give
		 * "3,7". With nothing selected it returns "".
		 */
		public String getCheckedIds() {
			StringBuilder sb = new StringBuilder("");
			for (SysMessage sm : data) {
				if (sm.isInSelected())
					sb.append(sm.getId() + ",");
			}
			if (sb.length() > 0)
				sb.deleteCharAt(sb.length() - 1);
			L.d(sb.toString() + " ******");
			return sb.toString();
		}

		public void selectAll(boolean hah) {
			for (SysMessage sm : data) {
				sm.setInSelected(hah);
			}
		}

		/**
		 * Sets the read status of every item whose id, as a decimal string, equals one of `ids`.
		 * true gives "已读" and false gives "未读".
		 */
		public void setReaded(boolean b, String... ids) {
			String s;
			if (b)
				s = "已读";
			else
				s = "未读";
			for (String ss : ids)
				for (ListIterator<SysMessage> it = data.listIterator(); it.hasNext();) {
					SysMessage sman = it.next();
					if (ss.equals(sman.getId() + ""))
						sman.setRead_status(s);
				}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public SysMessage getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).getId();
		}

		@Override
		public View getView(int position, View vew, ViewGroup parent) {

			ViewHolder hold;
			if (vew == null) {
				vew = lay.inflate(R.layout.item_sys_msg, null);
				hold = new ViewHolder();
				hold.cb = (CheckBox) vew.findViewById(R.id.cb);
				hold.unread = (ImageView) vew.findViewById(R.id.unread);
				hold.tvs = new TextView[tvIds.length];
				for (int i = 0; i < tvIds.length; i++) {
					hold.tvs[i] = (TextView) vew.findViewById(tvIds[i]);
				}
				vew.setTag(hold);
			} else
				hold = (ViewHolder) vew.getTag();
			SysMessage sm = getItem(position);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(new Date(adp.getItem(position).getTime().getTime()));
			hold.unread.setVisibility(sm.getRead_status().equals("未读") ? View.VISIBLE : View.GONE);
			hold.tvs[0].setText(sm.getTitle());
			hold.tvs[1].setText(sm.getContent());
			hold.tvs[3].setText(time);
			hold.cb.setVisibility(showCb ? View.VISIBLE : View.INVISIBLE);
			// detach the old listener so recycling the view does not change another item's selection
			hold.cb.setOnCheckedChangeListener(null);
			hold.cb.setChecked(sm.isInSelected());
			hold.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					sm.setInSelected(isChecked);
				}
			});
			return vew;
		}

		public void showCheckBox(boolean b) {
			showCb = b;
			notifyDataSetChanged();
		}

		/**
		 * Removes through the iterator, which avoids a ConcurrentModificationException. Every item
		 * with a matching id is removed.
		 */
		public void removeByIds(String[] strs) {
			for (String ss : strs) {
				for (ListIterator<SysMessage> it = data.listIterator(); it.hasNext();) {
					SysMessage sm = it.next();
					if (ss.equals(sm.getId() + "")) {
						it.remove();
					}
				}
			}
			
		}

		class ViewHolder {
			CheckBox cb;
			TextView[] tvs;
			ImageView unread;
		}

		/**
		 * The order of these ids fixes the tvs indexes used in getView: 0 is the title and 3 is
		 * the date.
		 */
		private int[] tvIds = new int[] { R.id.msg_title, R.id.msg_user, R.id.content, R.id.date };
		private LayoutInflater lay = LayoutInflater.from(SystemMessage.this);
	}

	private TextView cancel, edit;
	private View editBar;
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit:
			v.setVisibility(View.INVISIBLE);
			adp.showCheckBox(true);
			editBar.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel:
			v.setVisibility(View.INVISIBLE);
			edit.setVisibility(View.VISIBLE);
			editBar.setVisibility(View.GONE);
			adp.showCheckBox(false);
			break;
		case R.id.delete:
			String ids = adp.getCheckedIds();
			// With nothing selected, "".split(",") still gives one empty element, so sum is 1.
			String[] strs = ids.split(",");
			int sum = strs.length;
			showOpen4Dialog(this, sum + "");
			break;
		case R.id.flag:
			View view = View.inflate(this, R.layout.mark_mail, null);
			action = UIManager.getActionSheet(this, view);
			action.show();
			break;
		case R.id.action_mark_readed:
			final String ids1 = adp.getCheckedIds();
			edit.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			editBar.setVisibility(View.GONE);
			adp.showCheckBox(false);
			// Edit mode is left at once, but local read flags change only when the server call
			// reports back to this handler.
			if (ids1.length() > 0)
				ComAsk.setMailReaded(SystemMessage.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						adp.setReaded(true, ids1.split(","));
						adp.notifyDataSetChanged();
					}
				}, ids1);
			action.dismiss();
			break;
		case R.id.action_mark_unread:
			final String ids2 = adp.getCheckedIds();
			edit.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			editBar.setVisibility(View.GONE);
			adp.showCheckBox(false);
			if (ids2.length() > 0)
				ComAsk.setMailUnRead(SystemMessage.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						adp.setReaded(false, ids2.split(","));
						adp.notifyDataSetChanged();
					}
				}, ids2);
			action.dismiss();
			break;
		// R.id.login is the confirm button of the delete dialog. The dialog's own cancel button
		// has a separate listener, so it never reaches the title-bar case for R.id.cancel.
		case R.id.login:
			myDialog.dismiss();
			final String id3 = adp.getCheckedIds();
			edit.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			editBar.setVisibility(View.GONE);
			adp.showCheckBox(false);
			if (id3.length() > 0)
				ComAsk.deleteSysMail(SystemMessage.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						String[] strs=id3.split(",");
						adp.removeByIds(strs);
						adp.notifyDataSetChanged();
					}
				}, id3);
			break;
		default:
			break;
		}

	}

	private Dialog action;
	private AlertDialog myDialog;

	/**
	 * show() must come before setContentView on the window. Otherwise the dialog installs its own
	 * layout when it is first created and replaces the custom one.
	 */
	public void showOpen4Dialog(Activity context, String sum) {
		myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.open_dialog);
		TextView tv = (TextView) myDialog.getWindow().findViewById(R.id.popupWindow_title);
		tv.setText("删除");
		TextView content = (TextView) myDialog.getWindow().findViewById(R.id.popupWindow_text);
		content.setText("确定删除该信息吗？");
		TextView tv1 = (TextView) myDialog.getWindow().findViewById(R.id.login);
		tv1.setText("确 定");
		tv1.setOnClickListener(this);
		TextView tv2 = (TextView) myDialog.getWindow().findViewById(R.id.cancel);
		tv2.setText("取 消");
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// The back key cannot close the dialog; only its two buttons can.
		myDialog.setCancelable(false);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Check-all changes every loaded message, including rows that are off screen.
		adp.selectAll(isChecked);
		adp.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==2456&&resultCode==RESULT_OK){
			String str=data.getStringExtra("removedItem");
			adp.removeByIds(str.split(","));
			adp.notifyDataSetChanged();
		}
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// Baidu statistics pair onResume with onPause to time each visit to this page.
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
