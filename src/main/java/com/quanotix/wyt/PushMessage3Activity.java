/*
 * Shows a paged, pull-to-refresh list of push messages split across three tabs, each tab mapped to
 * a message type kept in sum. Refresh callbacks set refresh and page, then call requestData. The
 * reply reaches handler, which clears or appends adapter data, advances page and sets whether more
 * data can load. When opened with messageType 0, the first loaded message's detail opens once, and
 * returning from it (request code 666) reloads type 1. The top-right action clears all messages
 * through handlerDel, which reloads the list when that succeeds.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.PushMessageDetailsActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PushMessageEntity;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage3Activity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView list;
	/**
	 * True means the next reply replaces the list; false means it is appended for paging.
	 */
	private boolean refresh;
	private MyAdapter adp;
	private TextView push_text4,push_text3,push_text2;
	private View push_view4,push_view3,push_view2;
	private LinearLayout push_layout4,push_layout3,push_layout2;
	private int bluecolor=Color.parseColor("#235383");
	private int graycolor=Color.parseColor("#333333");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message3);
		TitleManager.showTitle(this, null, "推送消息",true, 9, R.string.tv_back, 0);
		initView();
		// 获取ListView对象，在布局文件中找
		list = (PullToRefreshListView) findViewById(R.id.xlist);
		// 为ListView控件设置监听
		list.setOnRefreshListener(this);
		// 创建一个数据源适配器
		adp = new MyAdapter();

		// 先获取ListView对象，在设置适配器
		ListView listView = ListViewUtils.getListView(list, true, this);//获取listview
		// Rows are split by 10-pixel light grey dividers.
		listView.setDivider(new ColorDrawable(Color.parseColor("#F0F0F0")));
	    listView.setDividerHeight(10);
		listView.setAdapter(adp);
		// Tapping a row opens the detail screen with that message's id and title.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adp != null) {
					PushMessageEntity sm = adp.getItem(position);
					PushMessageDetailsActivity.start(PushMessage3Activity.this,
							sm.id, sm.title);
				}
			}
		});

		// 主动请求刷新数据
		list.doPullRefreshing(false, 0);
		// The top-right action asks the server to clear every message.
		findViewById(R.id.top_right_ll).setOnClickListener(this);
	}

	/**
	 * Page number sent as currPage; reset to 1 on every refresh and raised by one after each reply
	 * with a nonzero total.
	 */
	private int page = 1;// 当前页
	/**
	 * Message type sent as msgType: the tabs set 1, 2 or 3, and 0 from the intent triggers the
	 * one-time opening of the first message.
	 */
	private int sum = 1;

	private void initView() {
		String messageType = getIntent().getStringExtra("messageType");
		// The "messageType" extra must be a decimal integer; null or other text makes
		// Integer.parseInt throw.
		sum = Integer.parseInt(messageType);
		
		push_text4=(TextView)findViewById(R.id.push_text4);
		push_text3=(TextView)findViewById(R.id.push_text3);
		push_text2=(TextView)findViewById(R.id.push_text2);
		
		push_view4=findViewById(R.id.push_view4);
		push_view3=findViewById(R.id.push_view3);
		push_view2=findViewById(R.id.push_view2);
		
		push_layout4=(LinearLayout)findViewById(R.id.push_layout4);
		push_layout3=(LinearLayout)findViewById(R.id.push_layout3);
		push_layout2=(LinearLayout)findViewById(R.id.push_layout2);
		
		push_layout4.setOnClickListener(this);
		push_layout3.setOnClickListener(this);
		push_layout2.setOnClickListener(this);
		
		// The first tab is always highlighted at start, whatever messageType was passed.
		push_text4.setTextColor(bluecolor);
		push_view4.setVisibility(View.VISIBLE);
		push_view4.setBackgroundColor(bluecolor);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // Starts MainActivity3 without finishing this screen.
                Intent intent = new Intent();
                intent.setClass(PushMessage3Activity.this, MainActivity3.class);
                startActivity(intent);

            }
        });

	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 200 is read as a reply; the refresh indicators below are reset for any
			// message.
			if (msg.what == 200) {
				try {
					JSONObject job = (JSONObject) msg.obj;
					// totleNum is the server's total count for the type; a missing key throws
					// JSONException and skips the list update.
					int total = job.getInt("totleNum");
					// A pull-down clears old rows here, so a refresh that returns a total of 0
					// leaves the list empty.
					if (refresh)
						adp.clear();
					if (total > 0) {
						adp.addAll(JSON.parseArray(job.getJSONArray("list").toString(), PushMessageEntity.class));
						page++;
						list.setLastUpdatedLabel(Utils.getCurDate());
					}
					adp.notifyDataSetChanged();
					// With totleNum 25 and 10 rows per reply, the first reply leaves 10 < 25 and
					// page 2, so pull-up stays enabled until 25 rows are held.
					list.setHasMoreData(adp.getCount() < total);
					
					// 跳转到第一条消息详情
					if (sum == 0 && adp.getCount() > 0) {
						// Setting sum to 1 first stops the detail screen from opening again on
						// later replies.
						sum = 1;
						PushMessageEntity sm = adp.getItem(0);
						Intent intent = new Intent();
						intent.setClass(PushMessage3Activity.this, PushMessageDetailsActivity.class);
						intent.putExtra("message_id", sm.id);
						intent.putExtra("message_title", sm.title);
						startActivityForResult(intent, 666);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The pull-up indicator is reset only while more data remains.
			list.onPullDownRefreshComplete();
			if (list.hasMoreData()) {
				list.onPullUpRefreshComplete();
			}
		}
	};
	      private Handler handlerDel = new Handler() {
	   		@Override
	   		public void handleMessage(Message msg) {
	   			if (msg.what == 200) {
	   				JSONObject job = (JSONObject) msg.obj;
	   				if (job != null) {
	   					// An "error" value of -1 is success; any other value only shows the
	   					// server's msg.
	   					int stute = job.optInt("error");
	   					if (stute == -1) {
	   						ToastManager.show(PushMessage3Activity.this, job.optString("msg"));
	   						// After a successful clear the list reloads from page 1 using the
	   						// current tab's type.
	   						refresh = true;
	   						page=1;
	   						requestData();
	   					} else {
	   						ToastManager.show(PushMessage3Activity.this, job.optString("msg"));
	   					}
	   				}
	   			}

	   		}
	   	};
	// 请求数据
	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters("169");
		mp.put("id", "46");
		mp.put("currPage", page + "");
		// The selected tab's type is sent, so paging always stays within one tab.
		mp.put("msgType", sum + "");
		DataHandler.sendListRequest(requen, mp, this, handler);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the detail screen opened with request code 666 reloads the first tab's
		// type from page 1.
		if (requestCode == 666){
			refresh = true;
			page = 1;
			sum=1;
			requestData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab sets its type and page 1, marks itself blue with a visible underline, greys the
		// other two, then starts a refresh.
		case R.id.push_layout4:
			refresh=true;
		    page=1;
		    sum=1;
		    push_text4.setTextColor(bluecolor);
		    push_text3.setTextColor(graycolor);
		    push_text2.setTextColor(graycolor);
		    
		    push_view4.setVisibility(View.VISIBLE);
		    push_view4.setBackgroundColor(bluecolor);
		    push_view3.setVisibility(View.GONE);
		    push_view3.setBackgroundColor(graycolor);
		    push_view2.setVisibility(View.GONE);
		    push_view2.setBackgroundColor(graycolor);
			list.doPullRefreshing(false, 0);
			break;
		case R.id.push_layout3:
			refresh=true;
		    page=1;
		    sum=2;
		    push_text4.setTextColor(graycolor);
		    push_text3.setTextColor(bluecolor);
		    push_text2.setTextColor(graycolor);
		    
		    push_view4.setVisibility(View.GONE);
		    push_view4.setBackgroundColor(graycolor);
		    push_view3.setVisibility(View.VISIBLE);
		    push_view3.setBackgroundColor(bluecolor);
		    push_view2.setVisibility(View.GONE);
		    push_view2.setBackgroundColor(graycolor);
		    
			list.doPullRefreshing(false, 0);
			break;
		case R.id.push_layout2:
			refresh=true;
			page=1;
			sum=3;
			    
			push_text4.setTextColor(graycolor);
			push_text3.setTextColor(graycolor);
			push_text2.setTextColor(bluecolor);
			    
			push_view4.setVisibility(View.GONE);
			push_view4.setBackgroundColor(graycolor);
			push_view3.setVisibility(View.GONE);
			push_view3.setBackgroundColor(graycolor);	
			push_view2.setVisibility(View.VISIBLE);
			push_view2.setBackgroundColor(bluecolor);
			    
			list.doPullRefreshing(false, 0);
			break;
		case R.id.top_right_ll:
			// With no rows loaded, a toast is shown and no clear request is sent.
			if (adp.getCount()==0) {
				ToastManager.show(this, "暂无推送消息");
			}else {
				clearAllMessage();
			}
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1 and replaces the rows.
		refresh = true;
		page = 1;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps page, which the previous reply already advanced, and appends the next
		// page.
		refresh = false;
		requestData();
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * Rows currently shown; filled only by the reply handler and emptied on refresh.
		 */
		private ArrayList<PushMessageEntity> data = new ArrayList<PushMessageEntity>();
		private LayoutInflater lay = LayoutInflater
				.from(PushMessage3Activity.this);

		public void addAll(List<PushMessageEntity> list) {
			data.addAll(list);
		}

		public ArrayList<PushMessageEntity> getData() {
			return data;
		}

		public void clear() {
			data.clear();
		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public PushMessageEntity getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View vew, ViewGroup parent) {
			ViewHolder hold;
			// Recycled row views reuse the ViewHolder stored in their tag instead of looking up
			// the child views again.
			if (vew == null) {
				vew = lay
						.inflate(R.layout.adapter_pushmessage_list, null);
				hold = new ViewHolder();
				hold.iv_message = (ImageView) vew.findViewById(R.id.iv_message);
				hold.tv_title = (TextView) vew.findViewById(R.id.tv_title);
				hold.tv_time = (TextView) vew.findViewById(R.id.tv_time);
				hold.tv_content = (TextView) vew.findViewById(R.id.tv_content);
				vew.setTag(hold);
			} else {
				hold = (ViewHolder) vew.getTag();
			}

			// On the first tab, rows hide the content text and pad the image by 10 pixels on each
			// side; the other tabs show the text with no padding.
			if(sum==1){
				hold.tv_content.setVisibility(View.GONE);
				hold.iv_message.setPadding(10, 10, 10, 10);
			}else{
				hold.tv_content.setVisibility(View.VISIBLE);
				hold.iv_message.setPadding(0, 0, 0, 0);
			}
			PushMessageEntity sm = getItem(position);
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(sm.image_filename), hold.iv_message,
					ImageManager.getNewsHeadOptions());
			hold.tv_title.setText(sm.title);
			// Keeps the first 10 characters of times; a shorter string throws
			// StringIndexOutOfBoundsException.
			hold.tv_time.setText(sm.times .substring(0,10));
			// The preview is the content with HTML tags removed and every copy of the title taken
			// out.
			final String str1 = StringManager.htmlRemoveTag(sm.content);
			final String str2 = str1.replace(sm.title, "");
			// This pattern strips every whitespace character, so "a b\nc" becomes "abc".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			String str3 = p.matcher(str2).replaceAll("");
			// Tag removal can leave literal "&nbsp;" entities, which are dropped here.
			String str4 = str3.replaceAll("&nbsp;", "");
			hold.tv_content.setText(str4);
			return vew;
		}

		class ViewHolder {
			ImageView iv_message;
			TextView tv_title;
			TextView tv_time;
			TextView tv_content;

		}
	}
	/**
	 * Clear-all request; the reply goes to handlerDel, not to the list handler.
	 */
	private void clearAllMessage() {
		Map<String, String> mp = DataHandler.getNewParameters("170");
	    DataHandler.sendListRequest(requen, mp, this, handlerDel);
	}
}
