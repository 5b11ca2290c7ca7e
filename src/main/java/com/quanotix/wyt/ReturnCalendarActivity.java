/*
 * Shows a month of expected repayments: a calendar that marks the days with repayments, two
 * monthly totals and a list of repayment entries. onCreate records today's date, initView wires
 * the views and listeners, and initData asks for request "195" for the shown month, which
 * successLisen turns into calendar marks, totals and list rows. Tapping a calendar day sends
 * request "196", and successData swaps the summary for that day's list. The previous, next,
 * current-month and picker controls all update yearStr, monthStr and dayStr and then call initData
 * again. Tapping a row opens InvestDetails3Activity for that entry.
 */
package com.quanotix.wyt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.ReturnListData;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.MonthDateView;
import com.quanotix.view.PickerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回款日历页面
 */
public class ReturnCalendarActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * return_sum shows MonthCount plus MonthCount1, and return_sum2 shows MonthCount1 alone.
	 */
	private TextView return_sum,return_sum2; // 本月应收的总金额
	private TextView return_sumText,return_sumText2;
	private TextView return_time; // 时间
	private LinearLayout return_ll; // 隐藏控件
	private ListView return_List;
	private RuturnAdapter mAdapter;
	private ArrayList<ReturnListData> listData;
	private MonthDateView monthDateView;
	/**
	 * The shown period as text, with the month 1-based ("1" to "12"); every navigation path
	 * rewrites these before calling initData.
	 */
	private String yearStr, monthStr, dayStr;
	private Map<String, String> paraMap;
	/**
	 * mYear and mMonth hold the picker's pending choice until it is confirmed; thisYear, thisMonth
	 * and thisDay keep today's values for the return-to-this-month button.
	 */
	private String mYear, mMonth,thisYear,thisMonth,thisDay; // 记录的选择时间
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_calendar);
		TitleManager.showTitle(this, null, "回款日历", true, 0, R.string.tv_back, 0);
		Calendar now = Calendar.getInstance();
		yearStr = new StringBuilder().append(now.get(Calendar.YEAR)).toString();
		// Calendar.MONTH counts from 0, so 1 is added to store a 1-based month.
		monthStr = new StringBuilder().append(now.get(Calendar.MONTH) + 1).toString();
		dayStr = new StringBuilder().append(now.get(Calendar.DAY_OF_MONTH)).toString();
		thisYear=yearStr;
		thisMonth=monthStr;
		thisDay=dayStr;
		// initView must run first, because initData uses monthDateView and the responses fill the
		// adapter it creates.
		initView();
		initData();
	}

	private void initView() {
		// 选择时间
		findViewById(R.id.return_timeLayout).setOnClickListener(this);
		// 返回本月
		findViewById(R.id.return_month).setOnClickListener(this);
		// 选择添加的时间
		return_time = (TextView) findViewById(R.id.return_time);
		return_time.setText(yearStr + "年" + monthStr + "月");
		return_sum = (TextView) findViewById(R.id.return_sum);
		return_sumText = (TextView) findViewById(R.id.return_sumText);
		return_sum2 = (TextView) findViewById(R.id.return_sum2);
		return_sumText2= (TextView) findViewById(R.id.return_sumText2);
		return_ll = (LinearLayout) findViewById(R.id.return_ll);
		// 前一个月或者后一个月
		findViewById(R.id.return_left).setOnClickListener(this);
		findViewById(R.id.return_right).setOnClickListener(this);

		return_List = (ListView) findViewById(R.id.return_List);
		listData = new ArrayList<ReturnListData>();
		// The adapter keeps this same list object, so clearing or filling listData changes the
		// rows directly; notifyDataSetChanged is still needed to redraw them.
		mAdapter = new RuturnAdapter(ReturnCalendarActivity.this, listData);
		return_List.setAdapter(mAdapter);
		return_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> p = new HashMap<String, Object>();
				// The row position indexes listData, which holds exactly the rows the adapter
				// shows; page_type 9 is passed on unchanged to the detail screen.
				p.put("borrowId", listData.get(position).getBid_id());
				p.put("signId", listData.get(position).getSign());
				p.put("status", listData.get(position).getStatus());
				p.put("page_type", 9);
				UIManager.switcher(ReturnCalendarActivity.this,
						InvestDetails3Activity.class, p);
			}
		});
		// The summary starts visible and the list hidden until a response fills it.
		return_ll.setVisibility(View.VISIBLE);
		return_List.setVisibility(View.GONE);
		// 日历控件赋值要与初始值一致
		monthDateView = (MonthDateView) findViewById(R.id.return_date);
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				Map<String, String> paraMap = DataHandler.getNewParameters("196");
				// The date is built without zero padding, for example year-3-5; the calendar's
				// selected month is 0-based, so 1 is added.
				String date = new StringBuilder()
				.append(monthDateView.getmSelYear())
				.append("-")
				.append((monthDateView.getmSelMonth() + 1))
				.append("-")
				.append(monthDateView
						.getmSelDay()).toString();
				paraMap.put("id",
						((BaseApplication) getApplication()).getUser_2().getId());
				paraMap.put("date",date);
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(paraMap), null, successData, el);
				requen.add(request);

			}
		});

	}

	
		/**
		 * Moves the calendar to the shown period and requests that month's data; the calendar
		 * takes a 0-based month, so the stored month is reduced by 1.
		 */
		private void initData() {
			int yearInt = Integer.parseInt(yearStr);
			int monthInt = Integer.parseInt(monthStr); //共有12个
			int dayInt = Integer.parseInt(dayStr);
			monthDateView.setSelectYearMonth(yearInt, monthInt - 1,dayInt);
			
					paraMap = DataHandler.getNewParameters("195");
					// Cancels every pending request in the queue first, so that a late reply for a
					// month left behind cannot overwrite the new month's data.
					if (requen != null) requen.cancelAll(r -> true);
					paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
					// The "yearAndMonth" parameter carries the full year-month-day text, again
					// without zero padding.
					paraMap.put("yearAndMonth", new StringBuilder().append(yearStr).append("-")
							.append(monthStr).append("-").append(dayStr).toString());
					L.i("回款日历请求数据195：" + paraMap.toString());
					JsonObjectRequest request = new JsonObjectRequest(
							DataHandler.getBuildUrl(paraMap), null,
							successLisen, el);
					requen.add(request);
	}
	

	/**
	 * 请求失败处理
	 */
	Response.ErrorListener el = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(ReturnCalendarActivity.this.context, error);
		}
	};
	/**
	 * 显示回款日历数据195
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// Clears the rows before parsing, so a failed or error reply leaves the list empty
			// rather than showing the previous month.
			listData.clear();
			mAdapter.notifyDataSetChanged();
			try {
				if (response.getInt("error") == -1) {
					List<Integer> data = new ArrayList<Integer>();
					HashMap<String, String> remindData = new HashMap<String, String>();
					HashMap<String, Boolean> remindData2 = new HashMap<String, Boolean>();
					JSONArray jary = response.getJSONArray("list");
					// Each entry describes one day: the day number goes into the marked-days list,
					// and "nums" and the status flag are stored under the day as a string key, so
					// a repeated day keeps only its last entry.
					for (int i = 0; i < jary.length(); i++) {
						JSONObject json = jary.getJSONObject(i);
						int receive_day=json.getInt("receive_day");
						String nums = json.getString("nums");
						String status=json.getString("status");
						data.add(receive_day);
						remindData.put(new StringBuilder().append(receive_day).toString(), nums);
						// A status of "0" or "-4" marks the day true for the calendar's second
						// map; any other status marks it false.
						if(status.equals("0") || status.equals("-4")){
							remindData2.put(new StringBuilder().append(receive_day).toString(), true);							
						}else{
							remindData2.put(new StringBuilder().append(receive_day).toString(), false);							
						}
					}
					JSONArray jary2 = response.getJSONArray("detailList");
					// Rows for the month come from "detailList"; the list is shown only when at
					// least one row arrived.
					if(jary2.length()>0){
						for (int i = 0; i < jary2.length(); i++) {
							ReturnListData entity = JSON.parseObject(jary2.getJSONObject(i).toString(),ReturnListData.class);
							listData.add(entity);
						}
						return_List.setVisibility(View.VISIBLE);
					}else{
						return_List.setVisibility(View.GONE);
					}
				    
					// The pattern groups thousands and keeps two decimals, so 1000.5 becomes
					// "1,000.50".
					DecimalFormat df = new DecimalFormat("#,##0.00");
				    //回款日历刷新总计
					String totalNum=response.getString("totalNum");//回款期数 
				    String MonthCount=response.getString("MonthCount");//全回款本息
				    double mCount=Double.parseDouble(MonthCount);
				    String MonthCount1=response.getString("MonthCount1");//全回款月回款本息
				    double mCount1=Double.parseDouble(MonthCount1);
					// The first total adds both counts: MonthCount 1000.5 and MonthCount1 250 give
					// "1,250.50", while return_sum2 shows "250.00".
					double moneyCount = mCount + mCount1;
				    return_sum.setText(df.format(moneyCount));
				    return_sum2.setText(df.format(mCount1));
				    response.getString("notYetCount");//待收
				    String repaidCount=response.getString("repaidCount");//已收
				    return_sumText.setText("本月共有"+totalNum+"笔回款总计（元）");
				    return_sumText2.setText("本月已收"+repaidCount+"笔回款总计（元）");
				    mAdapter.notifyDataSetChanged();
						// The calendar gets the day list and both maps, and invalidate makes it
						// redraw with the new marks.
						monthDateView.setDaysHasThingList(data);
						monthDateView.setDaysHasThingHashMap(remindData);
						monthDateView.setDaysHasThingHashMap2(remindData2);
						monthDateView.invalidate();
					return_ll.setVisibility(View.VISIBLE);
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(ReturnCalendarActivity.this, R.string.please_login_expired);
				} else {
					ToastManager.show(ReturnCalendarActivity.this,response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 显示选中日期的回款列表196
	 */
	private Response.Listener<JSONObject> successData = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// On success the day's rows replace the list, and the monthly summary is hidden so
				// the list takes its place; an empty reply still clears the list and shows a short
				// toast.
				if (response.getInt("error") == -1) {
					listData.clear();
					JSONArray jary = response.getJSONArray("list");
					if(jary.length()>0){
						for (int i = 0; i < jary.length(); i++) {
							ReturnListData entity = JSON.parseObject(jary.getJSONObject(i).toString(),ReturnListData.class);
							listData.add(entity);
						}
					}else{
						ToastManager.showShort(ReturnCalendarActivity.this, "暂无内容");
					}
					mAdapter.notifyDataSetChanged();
					return_ll.setVisibility(View.GONE);
					return_List.setVisibility(View.VISIBLE);
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(ReturnCalendarActivity.this, R.string.please_login_expired);
				} else {
					// A server error first goes through the shared error listener, then the
					// server's message is shown.
					el.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(ReturnCalendarActivity.this,response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_timeLayout:
			// The year choices run from 1950 to 2050 inclusive (101 entries), and the month
			// choices from 1 to 12.
			ArrayList<String> year = new ArrayList<String>();
					for (int i = 1950; i < 2051; i++) {
						year.add(new StringBuilder().append(i).toString());
					}
                    ArrayList<String> month = new ArrayList<String>();
					for (int i = 1; i < 13; i++) {
						month.add(new StringBuilder().append(i).toString());
					}
				// indexOf gives -1 when yearStr is outside 1950 to 2050; the lookup matches only
				// because both lists hold unpadded strings, like the stored values.
				int yearI = year.indexOf(yearStr); //默认位置
				int monthI = month.indexOf(monthStr); // 默认位置
				// The pending choice starts at the shown period, so confirming without scrolling
				// keeps the same month.
				mYear=yearStr; // 默认的选择
				mMonth = monthStr; //默认的选择
				showPromptDialog(year,month,yearI,monthI);
			break;
		case R.id.return_month:
			// Restores today's year, month and day, so the calendar selects today again.
			yearStr = thisYear;
			monthStr = thisMonth;
			dayStr=thisDay;
			return_time.setText(thisYear + "年" + thisMonth + "月");
			initData();
			break;
		case R.id.return_left: //上一个月
			int yearInt = Integer.parseInt(yearStr); 
			int monthInt = Integer.parseInt(monthStr);
			// Stepping back from month 1 of year Y gives month 12 of Y-1; any other month just
			// decreases by one.
			if (monthInt == 1) {
				yearInt = yearInt - 1;
				monthInt = 12;
			} else {
				monthInt--;
			}
			yearStr = String.valueOf(yearInt);
			monthStr = String.valueOf(monthInt);
			// The selected day becomes today's day when the month number equals today's month, and
			// the 1st otherwise; only the month text is compared.
			if (monthStr.equals(thisMonth)) {
				dayStr = thisDay;
			} else {
				dayStr = "1";
			}
			return_time.setText(yearStr + "年" + monthStr + "月");
			initData();
			break;
		case R.id.return_right: //下一个月
			int yearInt2 = Integer.parseInt(yearStr);
			int monthInt2 = Integer.parseInt(monthStr);
			// Stepping forward from month 12 of year Y gives month 1 of Y+1.
			if (monthInt2 == 12) {
				yearInt2 = yearInt2 + 1;
				monthInt2 = 1;
			} else {
				monthInt2++;
			}
			yearStr = String.valueOf(yearInt2);
			monthStr = String.valueOf(monthInt2);
			if (monthStr.equals(thisMonth)) {
				dayStr = thisDay;
			} else {
				dayStr = "1";
			}
			return_time.setText(yearStr + "年" + monthStr + "月");
			initData();
			break;
		default:
			break;
		}

	}

	/**
	 *选择时间
	 */
	private void showPromptDialog(final ArrayList<String> year,final ArrayList<String> month,final int yearI,final int monthI) {
		// A centered popup with year and month pickers; the pickers only update mYear and mMonth,
		// and nothing changes until the confirm button is pressed.
		final PopupWindow window = new PopupWindow(fa);
		DisplayMetrics dm = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthTotal = dm.widthPixels;
		int heightTotal = dm.heightPixels; 
		// The size uses integer division before multiplying: a 1080×1920 screen gives 216×4 = 864
		// wide and 96×7 = 672 high.
		window.setWidth(widthTotal / 5 * 4);
		window.setHeight(heightTotal / 20 * 7);
		View view = fa.getLayoutInflater().inflate(R.layout.dialog_return,null);
		final TextView button1 = (TextView) view.findViewById(R.id.seletor_text1);
		final TextView button2 = (TextView) view.findViewById(R.id.seletor_text2);
		PickerView seletor1 = (PickerView) view.findViewById(R.id.seletor1);
		PickerView seletor2 = (PickerView) view.findViewById(R.id.seletor2);
		seletor1.setData(year);
		seletor1.setSelected(yearI);
    	seletor1.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				mYear=text;
			}
		});
    	seletor2.setData(month);
		seletor2.setSelected(monthI);
    	seletor2.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				mMonth=text;
			}
		});
    	button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm uses the same day rule as the arrows, then copies the pending choice
				// into the shown period and reloads.
				if (mMonth.equals(thisMonth)) {
					dayStr = thisDay;
				} else {
					dayStr = "1";
				}
			return_time.setText(mYear + "年" + mMonth + "月");
			yearStr = mYear;
			monthStr = mMonth;
			initData();
			window.dismiss();
			}
		});
    	button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.setContentView(view);
		// A focusable popup with a background drawable set (here fully transparent) can be
		// dismissed by touches outside it or by Back.
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
}
	
	/**
	 * 回款列表适配器
	 */
	private class RuturnAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		Context c;
		private SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		private SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private ArrayList<ReturnListData> data;

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public RuturnAdapter(Context context, ArrayList<ReturnListData> data) {
			inflater = LayoutInflater.from(context);
			c = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ReturnListData getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			final ViewHolder vh;
			if (v == null) {
				vh = new ViewHolder();
				v = inflater.inflate(R.layout.item_return_list, null);
				vh.return_item_sign=(ImageView) v.findViewById(R.id.return_item_sign);
				vh.return_item_title=(TextView) v.findViewById(R.id.return_item_title);
				vh.return_item_money=(TextView) v.findViewById(R.id.return_item_money);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			ReturnListData fd = data.get(position);
			vh.return_item_title.setText("J"+fd.getBid_id()+"回款总计 (元)");
			String status=fd.getStatus();
			// Entries with status "-1" or "-2" show incomeAmountsWh; all other statuses show
			// income_amounts, and both use the same two-decimal grouping format.
			if (status.equals("-1")||status.equals("-2")) {
				String incomeAmountsWh = fd.getIncomeAmountsWh();
				double wh=Double.parseDouble(incomeAmountsWh);
				DecimalFormat df = new DecimalFormat("#,##0.00");
				vh.return_item_money.setText(df.format(wh));
			} else {
				String income_amounts = fd.getIncome_amounts();
				double cash=Double.parseDouble(income_amounts);
				DecimalFormat df = new DecimalFormat("#,##0.00");
				vh.return_item_money.setText(df.format(cash));
			}
			// The bid type picks the row icon; types not listed here fall back to hire2x.
			int product_id=fd.getBidType();
			if(product_id==2||product_id==5||product_id==6){
				vh.return_item_sign.setImageDrawable(ReturnCalendarActivity.this.context.getResources().getDrawable(R.drawable.bet2x));	
			}else if(product_id==7||product_id==8||product_id==9||product_id==11){
				vh.return_item_sign.setImageDrawable(ReturnCalendarActivity.this.context.getResources().getDrawable(R.drawable.chain2x));	
			}else if(product_id==3){
				vh.return_item_sign.setImageDrawable(ReturnCalendarActivity.this.context.getResources().getDrawable(R.drawable.redemption2x));	
			}else if(product_id==4){
				vh.return_item_sign.setImageDrawable(ReturnCalendarActivity.this.context.getResources().getDrawable(R.drawable.category_ico11));	
			}else if(product_id==12){
				vh.return_item_sign.setImageDrawable(ReturnCalendarActivity.this.context.getResources().getDrawable(R.drawable.fitment2x));	
			}else if(product_id==15){
				vh.return_item_sign.setImageDrawable(ReturnCalendarActivity.this.context.getResources().getDrawable(R.drawable.piao2x));	
			}else {
				vh.return_item_sign.setImageDrawable(ReturnCalendarActivity.this.context.getResources().getDrawable(R.drawable.hire2x));	
			}
			return v;
		}

		class ViewHolder {
			TextView return_item_money;// 回款金额
			ImageView return_item_sign;//回款标
			TextView return_item_title;// 标题
		}
	}



}
