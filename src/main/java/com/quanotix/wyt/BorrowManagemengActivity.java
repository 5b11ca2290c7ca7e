/*
 * Shows the signed-in user's borrow listings under four status tabs, loading them page by page
 * from the server with Volley through a pull-to-refresh list. Tapping a tab header sets the shared
 * `type` string, highlights that tab and reloads. A pull down asks for page 1 and a pull up asks
 * for the next page, both through setRequest. The response goes to refreshListen or
 * loadMoreListen, which pass it to dataHandler to parse into the shared `data` list. MyAdapter
 * renders that same list and reads `type` to pick which parts of each row to show, and a row tap
 * opens the detail screen with tab-specific extras.
 */
package com.quanotix.wyt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.BorrowManagemengData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.view.NumberProgressBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//借款标管理
public class BorrowManagemengActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private LinearLayout fm_layout0, fm_layout1, fm_layout2, fm_layout3;// 容器布局
	private TextView fm_text0, fm_text1, fm_text2, fm_text3;// 状态章节文本控件
	private View fm_view0, fm_view1, fm_view2, fm_view3;// 状态底线控件
	/**
	 * Colour of the selected tab's text and underline; graycolor below is used for the three
	 * unselected tabs.
	 */
	private int bluecolor = Color.parseColor("#235383");
	private int graycolor = Color.parseColor("#333333");
	private PullToRefreshListView list;
	private ListView listView;
	private MyAdapter adp;
	private ArrayList<BorrowManagemengData> data;
	private Map<String, String> paraMap;
	/**
	 * Last page merged into data. A refresh resets it to 1, and it only advances after a load-more
	 * response comes back successful.
	 */
	private int currPage = 1;
	/**
	 * One of "0" to "3", set by onClick. It is sent as the request's type parameter and read by
	 * the row click handler and by the adapter to choose the row layout.
	 */
	private String type = "0";//列表状态
	private String sumPeriods = "1";
	private String loan_schedule = "0";
	private String repayment_count = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_managemeng);
		TitleManager.showTitle(this, null, "借款标管理", true, 0,
				R.string.tv_back, 0);
		// initView must run before the adapter is built, because it creates the data list and the
		// adapter keeps that same list reference; rows added later in dataHandler show after
		// notifyDataSetChanged.
		initView();
		list = (PullToRefreshListView) findViewById(R.id.fm_refresh);
		list.setOnRefreshListener(this);
		adp = new MyAdapter(this, data);
		listView = ListViewUtils.getListView(list, true, this);
		listView.setDividerHeight(15);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Every tab opens the same detail screen with the row's id and status "0". Only
				// page_type differs: tab "0" sends 2, tab "2" sends 3, tab "3" sends 6, and tab
				// "1" sends none.
				if (type.equals("0")) {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("borrowId", data.get(position).getId());
					p.put("status", "0");
					p.put("page_type", 2);
					UIManager.switcher(BorrowManagemengActivity.this, InvestDetails3Activity.class, p);
				}
				
				if (type.equals("1")) {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("borrowId", data.get(position).getId());
					p.put("status", "0");
					UIManager.switcher(BorrowManagemengActivity.this, InvestDetails3Activity.class, p);
				}
				if (type.equals("2")) {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("borrowId", data.get(position).getId());
					p.put("status", "0");
					p.put("page_type", 3);
					UIManager.switcher(BorrowManagemengActivity.this, InvestDetails3Activity.class, p);
				}
				if (type.equals("3")) {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("borrowId", data.get(position).getId());
					p.put("status", "0");
					p.put("page_type", 6);
					UIManager.switcher(BorrowManagemengActivity.this, InvestDetails3Activity.class, p);
				}
				
			}
		});
		// The first load at creation goes through the same call that each tab switch uses to
		// reload, so the screen opens on tab "0".
		list.doPullRefreshing(false, 0);
	}

	private void initView() {
		data = new ArrayList<BorrowManagemengData>();
		fm_text0 = (TextView) findViewById(R.id.fm_text0);
		fm_text1 = (TextView) findViewById(R.id.fm_text1);
		fm_text2 = (TextView) findViewById(R.id.fm_text2);
		fm_text3 = (TextView) findViewById(R.id.fm_text3);
		
		fm_view0 = findViewById(R.id.fm_view0);
		fm_view1 = findViewById(R.id.fm_view1);
		fm_view2 = findViewById(R.id.fm_view2);
		fm_view3 = findViewById(R.id.fm_view3);
		
		fm_layout0 = (LinearLayout) findViewById(R.id.fm_layout0);
		fm_layout1 = (LinearLayout) findViewById(R.id.fm_layout1);
		fm_layout2 = (LinearLayout) findViewById(R.id.fm_layout2);
		fm_layout3 = (LinearLayout) findViewById(R.id.fm_layout3);
		
		fm_layout0.setOnClickListener(this);
		fm_layout1.setOnClickListener(this);
		fm_layout2.setOnClickListener(this);
		fm_layout3.setOnClickListener(this);
		//第一次进来是默认的
		fm_text0.setTextColor(bluecolor);
		fm_view0.setVisibility(View.VISIBLE);
		fm_view0.setBackgroundColor(bluecolor);
	}

	@Override
	public void onClick(View v) {
		// Each case sets type, colours only its own header text and underline blue, hides and
		// greys the other three underlines, then reloads the list for the new tab.
		switch (v.getId()) {

		case R.id.fm_layout0:
			type = "0";
			fm_text0.setTextColor(bluecolor);
			fm_text1.setTextColor(graycolor);
			fm_text2.setTextColor(graycolor);
			fm_text3.setTextColor(graycolor);
			fm_view0.setVisibility(View.VISIBLE);
			fm_view0.setBackgroundColor(bluecolor);
			
			fm_view1.setVisibility(View.GONE);
			fm_view1.setBackgroundColor(graycolor);
			fm_view2.setVisibility(View.GONE);
			fm_view2.setBackgroundColor(graycolor);
			fm_view3.setVisibility(View.GONE);
			fm_view3.setBackgroundColor(graycolor);
			list.doPullRefreshing(false, 0);
			break;
		case R.id.fm_layout1:
			type = "1";
			fm_text0.setTextColor(graycolor);
			fm_text1.setTextColor(bluecolor);
			fm_text2.setTextColor(graycolor);
			fm_text3.setTextColor(graycolor);
			
			fm_view0.setVisibility(View.GONE);
			fm_view0.setBackgroundColor(graycolor);
			fm_view1.setVisibility(View.VISIBLE);
			fm_view1.setBackgroundColor(bluecolor);
			fm_view2.setVisibility(View.GONE);
			fm_view2.setBackgroundColor(graycolor);
			fm_view3.setVisibility(View.GONE);
			fm_view3.setBackgroundColor(graycolor);
			list.doPullRefreshing(false, 0);
			break;
		case R.id.fm_layout2:
			type = "2";
			fm_text0.setTextColor(graycolor);
			fm_text1.setTextColor(graycolor);
			fm_text2.setTextColor(bluecolor);
			fm_text3.setTextColor(graycolor);
			
			fm_view0.setVisibility(View.GONE);
			fm_view0.setBackgroundColor(graycolor);
			fm_view1.setVisibility(View.GONE);
			fm_view1.setBackgroundColor(graycolor);
			fm_view2.setVisibility(View.VISIBLE);
			fm_view2.setBackgroundColor(bluecolor);
			fm_view3.setVisibility(View.GONE);
			fm_view3.setBackgroundColor(graycolor);
			list.doPullRefreshing(false, 0);
			break;
		case R.id.fm_layout3:
			type = "3";
			fm_text0.setTextColor(graycolor);
			fm_text1.setTextColor(graycolor);
			fm_text2.setTextColor(graycolor);
			fm_text3.setTextColor(bluecolor);
			
			fm_view0.setVisibility(View.GONE);
			fm_view0.setBackgroundColor(graycolor);
			fm_view1.setVisibility(View.GONE);
			fm_view1.setBackgroundColor(graycolor);
			fm_view2.setVisibility(View.GONE);
			fm_view2.setBackgroundColor(graycolor);
			fm_view3.setVisibility(View.VISIBLE);
			fm_view3.setBackgroundColor(bluecolor);
			list.doPullRefreshing(false, 0);
			break;
		}
	}

	private void setRequest(int nextPageNumber, Response.Listener<JSONObject> le) {
		// The parameter map is rebuilt on every call with the user id, the requested page, the
		// current tab type and an empty keyword, and is then turned into the request URL.
		paraMap = DataHandler.getNewParameters("225");
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		paraMap.put("currPage", nextPageNumber + "");
		paraMap.put("type", type);
		paraMap.put("keyWords", "");
		JsonObjectRequest requ = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, le, el);
		// Tagging the request with this activity lets cancelAll drop any request still pending, so
		// after a quick tab switch only the newest response reaches the listeners.
		requ.setTag(this);
		requen.cancelAll(this);
		requen.add(requ);
		// The pull-down indicator is closed as soon as the request is queued. dataHandler closes
		// the matching indicator again when the response arrives.
		adp.notifyDataSetChanged();
		list.onPullDownRefreshComplete();
		if (list.hasMoreData()) {
			list.onPullUpRefreshComplete();
		}
	}

	/**
	 * Shared by every request. It closes both indicators, because a failed request may have come
	 * from either gesture, and then hands the error to DataHandler for reporting.
	 */
	Response.ErrorListener el = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			list.onPullDownRefreshComplete();
			list.onPullUpRefreshComplete();
			DataHandler.errorHandler(context, error);
		}
	};
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(1, refreshListen);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after currPage. currPage only moves when the response succeeds, so a
		// failed load-more asks for the same page next time; with currPage 1 it requests 2, and on
		// success currPage becomes 2.
		setRequest(currPage + 1, loadMoreListen);
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// An error code of -2 shows the login-expired dialog and changes nothing. -1 is the
			// code treated as success here. Any other code leaves the list and currPage untouched.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(BorrowManagemengActivity.this,R.string.please_login_expired);
				return;
			} else if (JSONManager.getError(jobj) == -1) {
				// Clearing before parsing makes a refresh or tab switch replace the rows instead
				// of appending to them, and currPage goes back to 1 to match.
				data.clear();
				currPage = 1;
				dataHandler(jobj, true);
			}
		}
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(BorrowManagemengActivity.this,R.string.please_login_expired);
				return;
			} else if (JSONManager.getError(jobj) == -1) {
				// currPage is advanced before parsing, and the new items are appended after the
				// rows already shown.
				currPage++;
				adp.notifyDataSetChanged();
				dataHandler(jobj, false);
			}
		}
	};

	/**
	 * Parses the "page" array into data and closes the indicator for the gesture that asked:
	 * isAddHead true means pull-down, false means pull-up.
	 */
	private void dataHandler(JSONObject json, boolean isAddHead) {
		if (JSONManager.getError(json) == -1) {
			try {
				JSONArray invest = json.getJSONArray("page");
				for (int i = 0; i < invest.length(); i++) {
					// getString and getInt throw JSONException when a required key is missing. The
					// catch below ends the loop, so items parsed before the bad one stay in data
					// and the later ones are dropped.
					JSONObject c = invest.getJSONObject(i);
					
					String id = c.getString("id");
					String title =c.getString("title");
					int bidType =c.getInt("bidType");
					int period =c.getInt("period");
					String period_unit = c.getString("period_unit");
					String amount= c.getString("amount");
					String apr= c.getString("apr");
					String capital_interest_sum= c.getString("capital_interest_sum");
					String sign=c.getString("sign");
					String status =c.getString("status");
					// These three values live in fields rather than per item. They are reset to
					// their defaults for each item, so an item whose key is missing or null gets
					// the default value.
					sumPeriods = "1";
					loan_schedule = "0";
					repayment_count = "1";
					if (!c.isNull("sumPeriods")){
						sumPeriods = c.getString("sumPeriods");
					}
					if (!c.isNull("loan_schedule")){
						loan_schedule = c.getString("loan_schedule");
					}
					if (!c.isNull("repayment_count")){
						repayment_count = c.getString("repayment_count");
					}
					
					data.add(new BorrowManagemengData(bidType,title,id,period, period_unit, amount, capital_interest_sum, apr,sumPeriods,repayment_count,loan_schedule,sign,status));
				}
				// An empty page shows a "no content" toast. On a refresh the list is then also
				// empty, because refreshListen cleared it first.
				if(invest.length() == 0){
					ToastManager.show(this, "暂无内容");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adp.notifyDataSetChanged();
		}
		if (isAddHead) {

			// Only a refresh stamps the last-updated label, in MM-dd HH:mm form.
			list.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
					.format(new Date()));
			list.onPullDownRefreshComplete();
		} else {
			list.onPullUpRefreshComplete();
		}
	}
	/**
	 * Renders the activity's data list. It has no state of its own beyond that list, and it reads
	 * the outer type on each getView call.
	 */
	class MyAdapter extends BaseAdapter{

		private Context c;
		private ArrayList<BorrowManagemengData> data;
		private LayoutInflater lay;
		public MyAdapter(Context context, ArrayList<BorrowManagemengData> data){
			this.c =context;
			this.data = data;
			this.lay = LayoutInflater.from(BorrowManagemengActivity.this);
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row position; the click handler also looks rows up by position in
			// data.
			return position;
		}

		@Override
		public View getView(int position, View vew, ViewGroup parent) {
			ViewHolder hold;
			// Recycled rows reuse the ViewHolder saved in the tag. Because of that, each type
			// branch below sets every optional section's visibility again, so a row keeps nothing
			// from the tab it was last drawn for.
			if (vew == null) {
				vew=lay.inflate(R.layout.fm_list_item,null );
				hold = new ViewHolder();
				hold.fm_item_img = (ImageView) vew.findViewById(R.id.fm_item_img);
				hold.fm_item_title = (TextView) vew.findViewById(R.id.fm_item_title);
				hold.fm_item_titleID = (TextView) vew.findViewById(R.id.fm_item_titleID);
				
				hold.fm_item_ll0 = (LinearLayout) vew.findViewById(R.id.fm_item_ll0);
				hold.fm_item_periods = (TextView) vew.findViewById(R.id.fm_item_periods);
				hold.fm_item_sumPeriods = (TextView) vew.findViewById(R.id.fm_item_sumPeriods);
				
				hold.fm_item_text11 = (TextView) vew.findViewById(R.id.fm_item_text11);
				hold.fm_item_text33 = (TextView) vew.findViewById(R.id.fm_item_text33);
				
				hold.fm_item_text1 = (TextView) vew.findViewById(R.id.fm_item_text1);
				hold.fm_item_text2 = (TextView) vew.findViewById(R.id.fm_item_text2);
				hold.fm_item_text3 = (TextView) vew.findViewById(R.id.fm_item_text3);
				hold.fm_item_text4 = (TextView) vew.findViewById(R.id.fm_item_text4);
				
				hold.fm_item_ll1 = (LinearLayout) vew.findViewById(R.id.fm_item_ll1);
				hold.fm_item_progress = (NumberProgressBar) vew.findViewById(R.id.fm_item_progress);
				hold.fm_item_schedules = (TextView) vew.findViewById(R.id.fm_item_schedules);
				
				hold.fm_item_text5 = (TextView) vew.findViewById(R.id.fm_item_text5);
				hold.fm_item_end = (ImageView) vew.findViewById(R.id.fm_item_end);
				
				vew.setTag(hold);
			}else{
				hold = (ViewHolder) vew.getTag();
			}
			BorrowManagemengData data = this.data.get(position);
			 int bidType = data.getBidType();
			 // Picks the row icon from bidType in groups. 2, 5 and 6 share one icon, 7, 8, 9 and
			 // 11 share another, 3, 4, 12 and 15 each have their own, and any other value falls
			 // back to the last icon.
			 if (bidType == 2 || bidType == 6 || bidType == 5 ) {
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(R.drawable.bet2x));
			}else if(bidType == 7 || bidType == 8 || bidType == 9 || bidType == 11) {
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(R.drawable.chain2x));
			}else if(bidType == 3) {
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(R.drawable.redemption2x));
			}else if(bidType == 4) {
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(R.drawable.category_ico11));
			}
			 else if(bidType == 12) {
					hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(R.drawable.fitment2x));
			}
			else if(bidType == 15) {
					hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(R.drawable.piao2x));
			}
			else{
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(R.drawable.hire2x));
			}
			 
			 String title =data.getTitle();
			hold.fm_item_title.setText(title);
			String bid_id = data.getId();
			// The bid id is shown with a "J" prefix, so id 105 reads "J105".
			hold.fm_item_titleID.setText("J" + bid_id);
			
			// Two fixed decimals with thousands grouping, so "12345.6" is shown as "12,345.60".
			DecimalFormat df = new DecimalFormat("#,##0.00");
			
			hold.fm_item_text11.setText("本息合计(元)");
			String capital_interest_sum = data.getCapital_interest_sum();
			double d1 = Double.parseDouble(capital_interest_sum);
			hold.fm_item_text1.setText(df.format(d1));
			String apr = data.getApr();
			hold.fm_item_text2.setText(apr + "%");
			
			hold.fm_item_text33.setText("借款期限");
			hold.fm_item_text3.setTextColor(Color.parseColor("#666666"));
			int period = data.getPeriod();
			String period_unit = data.getPeriod_unit();
			// Turns the period into display text by unit. "-1" multiplies by 12 and shows months,
			// so 2 reads "24个月". "0" shows months as given, and "1" shows days.
			if (period_unit.equals("-1")) {
				hold.fm_item_text3.setText((period *12) + "个月");
			}
			if (period_unit.equals("0")) {
				hold.fm_item_text3.setText(period + "个月");
			}
			if (period_unit.equals("1")) {
				hold.fm_item_text3.setText(period +"天");
			}
			String bid_amount = data.getAmount();
			double d3 = Double.parseDouble(bid_amount);
			hold.fm_item_text4.setText(df.format(d3));
			
			//点击需要改变的
			hold.fm_item_text5.setVisibility(View.GONE);
			// Tab "0" hides all three optional parts: the progress bar, the end mark and the
			// periods row.
			if (type.equals("0")) {
				hold.fm_item_ll1.setVisibility(View.GONE);
				hold.fm_item_end.setVisibility(View.GONE);
				hold.fm_item_ll0.setVisibility(View.GONE);
			}
			
			if (type.equals("1")) {
				hold.fm_item_ll1.setVisibility(View.VISIBLE);
				hold.fm_item_end.setVisibility(View.GONE);
				hold.fm_item_ll0.setVisibility(View.GONE);
				String loan_schedule = data.getLoan_schedule();
				// The bar and its percentage label both come from the same value, which
				// PersonUtils.getSchedule works out from loan_schedule.
				int s = PersonUtils.getSchedule(loan_schedule);
				hold.fm_item_progress.setProgress(s);
				hold.fm_item_progress.setReachedBarColor(Color.parseColor("#235383"));
				hold.fm_item_schedules.setText(s + "%");
			}
			if (type.equals("2")) {
				hold.fm_item_ll1.setVisibility(View.GONE);
				hold.fm_item_end.setVisibility(View.VISIBLE);
				hold.fm_item_end.setBackgroundResource(R.drawable.end_ico1);
				hold.fm_item_ll0.setVisibility(View.VISIBLE);
				// This reads the same row as the local data variable, which hides the adapter's
				// list field of the same name. The periods row shows repayment_count over
				// sumPeriods.
				String repayment_count = this.data.get(position).getRepayment_count();
				hold.fm_item_periods.setText(repayment_count);
				hold.fm_item_sumPeriods.setText(data.getSumPeriods()+"");
			}
			
			if (type.equals("3")) {
				hold.fm_item_ll1.setVisibility(View.GONE);
				hold.fm_item_end.setVisibility(View.VISIBLE);
				hold.fm_item_end.setBackgroundResource(R.drawable.end_ico);
				hold.fm_item_ll0.setVisibility(View.VISIBLE);
				// Tab "3" puts sumPeriods in both fields, so the row shows the full count over
				// itself.
				hold.fm_item_periods.setText(data.getSumPeriods()+"");
				hold.fm_item_sumPeriods.setText(data.getSumPeriods()+"");
			}
			return vew;
		}
		/**
		 * Caches the row's child views so that a recycled row skips the findViewById lookups.
		 */
		class ViewHolder{
			private ImageView fm_item_img;
			private TextView fm_item_title;
			private TextView fm_item_titleID;
			
			private LinearLayout fm_item_ll0;
			private TextView fm_item_periods;
			private TextView fm_item_sumPeriods;
			private TextView fm_item_text11;
			private TextView fm_item_text33;// “借款期限”位置
			private TextView fm_item_text1;
			private TextView fm_item_text2;
			private TextView fm_item_text3;// “期限”位置
			private TextView fm_item_text4;
			
			private LinearLayout fm_item_ll1;
			private NumberProgressBar fm_item_progress;
			private TextView fm_item_schedules;
			private TextView fm_item_text5;
			
			private ImageView fm_item_end;//结束标志
		}
		
	}
}
