/*
 * Shows a paged, pull-to-refresh list of push messages filtered by one of four tabs, and opens the
 * detail screen for a tapped row. Tab clicks and pull gestures set the shared page, sum and
 * refresh fields and then call requestData. The reply arrives on handler, which clears the adapter
 * when refresh is set, appends the parsed entries, advances page and tells the list whether more
 * rows remain. The title-bar button sends a clear-all request whose reply, on handlerDel, reloads
 * the first page. MyAdapter holds the rows and turns each message's HTML content into a plain
 * preview.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener{
private PullToRefreshListView list;
private MyAdapter adp;
private TextView text1,text2,text3,text4;
/**
 * Next page to request. It is reset to 1 for any reload and incremented only after a reply with a
 * positive total, so a pull-up asks for the page after the last one loaded.
 */
private int page = 1;
/**
 * Tells handler whether a reply replaces the list (true, set by pull-down, tab clicks and after
 * clearing) or is appended to it (false, set by pull-up).
 */
private boolean refresh;
/**
 * Sent as msgType; the tabs text1 to text4 set it to 0, 2, 1 and 3 in that order.
 */
private int sum = 0;
private int color = 0xFF105CDE;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_push_message);
	TitleManager.showTitle(this, null, "我的消息", true, 9, R.string.tv_back, 0);
	list = (PullToRefreshListView) findViewById(R.id.xlist);
	list.setOnRefreshListener(this);
	// Despite its name, getData only wires the four tab views and highlights the first one,
	// matching the initial sum of 0; it sends no request.
	getData();
	adp = new MyAdapter();
	ListView listView = ListViewUtils.getListView(list, true, this);
	listView.setDividerHeight(1);
	listView.setAdapter(adp);
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(adp != null){
				PushMessageEntity entity = adp.getItem(position);
				PushMessageDetailsActivity.start(PushMessageActivity.this, entity.id, entity.title);
			}
		}
	});
	// onCreate itself never calls requestData, so the first load relies on this pull-down refresh
	// reaching onPullDownToRefresh.
	list.doPullRefreshing(false, 0);
	findViewById(R.id.top_right_ll).setOnClickListener(this);
	
}
private void getData() {
	text1 = (TextView) findViewById(R.id.push_text1);
	text1.setOnClickListener(this);
	text1.setTextColor(color);
	text2 = (TextView) findViewById(R.id.push_text2);
	text2.setOnClickListener(this);
	text3 = (TextView) findViewById(R.id.push_text3);
	text3.setOnClickListener(this);
	text4 = (TextView) findViewById(R.id.push_text4);
	text4.setOnClickListener(this);
	
}
private void requestData(){
	// Builds the query from the shared page and sum fields, so callers must set refresh, page and
	// sum before calling; the reply is handled on handler.
	Map<String, String> mp = DataHandler.getNewParameters("169");
	mp.put("id", "46");
	mp.put("currPage", new StringBuilder().append(page).toString());
	mp.put("msgType", new StringBuilder().append(sum).toString());
	DataHandler.sendListRequest(requen, mp, this, handler);
}

private Handler handler = new Handler(){
	public void handleMessage(Message msg) {
		if(msg.what == 200){
			try {
				JSONObject job = (JSONObject) msg.obj;
				// Example, assuming 10 rows per page: totleNum 25 gives counts 10, 20 and 25, so
				// more data is reported until the third page, after which page is 4.
				int total = job.getInt("totleNum");
				// Clearing happens before the total check, so a refresh that reports zero messages
				// empties the list.
				if(refresh)adp.clear();
				if(total > 0){
					adp.addAll(JSON.parseArray(job.getJSONArray("list").toString(),PushMessageEntity.class));
					page ++;
					list.setLastUpdatedLabel(Utils.getCurDate());
				}
				adp.notifyDataSetChanged();
				list.setHasMoreData(adp.getCount() < total);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This sits outside the status check, so the pull-down indicator is stopped even on a
		// non-200 code or a JSONException.
		list.onPullDownRefreshComplete();
		if(list.hasMoreData())
			list.onPullUpRefreshComplete();
	};
};
@Override
public void onPullDownToRefresh(
		PullToRefreshBase<ListView> refreshView) {
	refresh = true;
	// Starting again from page 1 with refresh set makes the reply replace the whole list.
	page = 1;
	requestData();
}
@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	// Keeps page as handler last advanced it, so the next page is appended.
	refresh = false;
	requestData();
}
@Override
public void onClick(View v) {
	switch(v.getId()){
	// Each tab resets to page 1 with refresh set, stores its type in sum, gives only its own label
	// the highlight colour and reloads.
	case R.id.push_text1:
		refresh = true;
		page = 1;
		sum = 0;
		text1.setTextColor(color);
		text2.setTextColor(0xFF000000);
		text3.setTextColor(0xFF000000);
		text4.setTextColor(0xFF000000);
		requestData();
		break;
	case R.id.push_text2:
		refresh = true;
		page = 1;
		sum = 2;
		text2.setTextColor(color);
		text1.setTextColor(0xFF000000);
		text3.setTextColor(0xFF000000);
		text4.setTextColor(0xFF000000);
		requestData();
		break;
	case R.id.push_text3:
		refresh = true;
		page = 1;
		sum = 1;
		text3.setTextColor(color);
		text1.setTextColor(0xFF000000);
		text2.setTextColor(0xFF000000);
		text4.setTextColor(0xFF000000);
		requestData();
		break;
	case R.id.push_text4:
		refresh = true;
		page = 1;
		sum = 3;
		text4.setTextColor(color);
		text1.setTextColor(0xFF000000);
		text2.setTextColor(0xFF000000);
		text3.setTextColor(0xFF000000);
		requestData();
		break;	
	case R.id.top_right_ll:
		// The clear-all request is sent only when rows are shown; otherwise a toast is shown
		// instead.
		if (adp.getCount() == 0) {
			ToastManager.show(this, "暂无推送消息");
		}else{
			clearAllMessage();
		}
		break;
	}
}

private void clearAllMessage() {
	// Sends no paging or type parameters, and the reply goes to handlerDel, not handler.
	Map<String, String> mp = DataHandler.getNewParameters("170");
	DataHandler.sendListRequest(requen, mp, this, handlerDel);
}

class MyAdapter extends BaseAdapter{
	private ArrayList<PushMessageEntity> data;
	private LayoutInflater lay;
	public MyAdapter(){
		this.data = new ArrayList<PushMessageEntity>();
		this.lay = LayoutInflater.from(PushMessageActivity.this);
	}
	public void addAll(List<PushMessageEntity> list){
		this.data.addAll(list);
	}
	public ArrayList<PushMessageEntity> getData(){
		return data;
	}
	public void clear(){
		this.data.clear();
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public PushMessageEntity getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change whenever the list is cleared or reloaded.
		return position;
	}
	@Override
	public View getView(int position, View vew, ViewGroup parent) {
		ViewHolder hold;
		// Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
		// when no old view is passed in.
		if (vew == null) {
			vew = lay.inflate(R.layout.adapter_pushmessage_list, null);
			hold = new ViewHolder();
			hold.iv_message = (ImageView) vew.findViewById(R.id.iv_message);
			hold.tv_title = (TextView) vew.findViewById(R.id.tv_title);
			hold.tv_time = (TextView) vew.findViewById(R.id.tv_time);
			hold.tv_content = (TextView) vew.findViewById(R.id.tv_content);
			vew.setTag(hold);
		} else {
			hold = (ViewHolder) vew.getTag();
		}
		PushMessageEntity sm = getItem(position);
		ImageManager.getInstance().displayImage(Utils.getImageUrl(sm.image_filename), hold.iv_message, ImageManager.getNewsHeadOptions());
		hold.tv_title.setText(sm.title);
		// Keeps only the first ten characters of times, so that string must be at least ten
		// characters long.
		hold.tv_time.setText(sm.times.substring(0, 10));
		String str1 =StringManager.htmlRemoveTag(sm.content);
		// Every occurrence of the title is removed from the tag-free text, so a body that repeats
		// its heading does not show it twice.
		String str2=str1.replace(sm.title, "");
		// Whitespace is deleted, not collapsed; the \s* alternative also matches empty spans,
		// which replaceAll replaces with nothing. For example, "a b\nc" becomes "abc".
		Pattern p = Pattern.compile("\\s*|\t|\r|\n"); 
        Matcher m = p.matcher(str2); 
        String str = m.replaceAll(""); 
		// 去掉开头的标点
		if (str.length() > 0 && (str.substring(0, 1).contains("，")||str.substring(0, 1).contains(".")||
				str.substring(0, 1).contains(",")||str.substring(0, 1).contains("!")||
				str.substring(0, 1).contains("?")||str.substring(0, 1).contains("：")||
				str.substring(0, 1).contains(":")||str.substring(0, 1).contains("。"))){
    		// Only one leading mark is dropped, so ",.text" becomes ".text".
    		hold.tv_content.setText(str.substring(1));
    	}else{
    		hold.tv_content.setText(str);
    	}
		return vew;
	}
	class ViewHolder {
		ImageView iv_message;
		TextView tv_title;
		TextView tv_time;
		TextView tv_content;
	}

}
private Handler handlerDel=new Handler(){
	public void handleMessage(Message msg) {
		// Only a 200 reply carrying error -1 counts as success; it reloads from page 1 with
		// refresh set, so the cleared rows disappear. Any other error code just shows the server's
		// msg text.
		if (msg.what == 200) {
			JSONObject job = (JSONObject) msg.obj;
			if (job != null) {
				if (job.optInt("error") == -1) {
					ToastManager.show(PushMessageActivity.this, job.optString("msg"));
					refresh = true;
					page = 1;
					requestData();
				} else {
					ToastManager.show(PushMessageActivity.this, job.optString("msg"));
				}
			}
		}
	};
};
}
