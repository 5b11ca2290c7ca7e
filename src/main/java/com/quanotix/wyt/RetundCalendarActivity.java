/*
 * Shows a month calendar of repayments with monthly totals and a list of entries. onCreate and
 * every month change call initData, which sends request "197" for the shown month; successLisen
 * then marks days on the calendar, fills both totals and loads the month's entries into the list.
 * Tapping a date sends request "198", and successData replaces the entries with that day's and
 * hides the summary. yearStr, monthStr and dayStr hold the shown month and are set by onClick or
 * the picker popup before each initData call, while thisYear, thisMonth and thisDay keep today.
 * Both listeners write into listData, which the adapter reads directly.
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
import com.quanotix.entity.RetundListData;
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
 * 还款日历
 *
 */
public class RetundCalendarActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout return_ll;
	private TextView return_time;
	private TextView return_sum;
	private TextView return_sum2;
	private TextView return_sumText;
	private TextView return_sumText2;
	private MonthDateView monthDateView;
	private Map<String, String> paraMap;
	private ListView return_List;
	/**
	 * Shared by both requests and also called by hand in successData; it only forwards the error
	 * to DataHandler.errorHandler.
	 */
	Response.ErrorListener el=new Response.ErrorListener() {

		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(context, error);
		}
	};

	private ArrayList<RetundListData> listData;
	private RuturnAdapter mAdapter;
	/**
	 * Plain, unpadded numbers kept as strings, with months running 1 to 12; the three this* fields
	 * are set once in onCreate and never change.
	 */
	private String yearStr,monthStr,dayStr,thisYear,thisMonth,thisDay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_retund_calendar);
		TitleManager.showTitle(this, null, "还款日历", true,
				0, R.string.tv_back, 0);
		Calendar cd = Calendar.getInstance();
		yearStr = cd.get(Calendar.YEAR)+"";
		// Calendar.MONTH counts from 0, so March gives 2 and is stored as "3".
		monthStr = cd.get(Calendar.MONTH)+1+"";
		dayStr=cd.get(Calendar.DAY_OF_MONTH)+"";
		thisYear=yearStr;
		thisMonth=monthStr;
		thisDay=dayStr;
		initView();
		initData();
	}

	private void initView() {
		this.findViewById(R.id.return_timeLayout).setOnClickListener(this);
		this.findViewById(R.id.return_month).setOnClickListener(
				this);
		return_time = (TextView) findViewById(R.id.return_time);
		return_time.setText(yearStr + "年" + monthStr + "月");
		return_sum = (TextView) findViewById(R.id.return_sum);
		return_sumText=(TextView) findViewById(R.id.return_sumText);
		return_sum2 = (TextView) findViewById(R.id.return_sum2);
		return_sumText2=(TextView) findViewById(R.id.return_sumText2);
		return_ll=(LinearLayout) findViewById(R.id.return_ll);
		this.findViewById(R.id.retund_left).setOnClickListener(this);
		this.findViewById(R.id.retund_right).setOnClickListener(this);
		return_List = (ListView) findViewById(R.id.return_List);
		listData = new ArrayList<RetundListData>();
		mAdapter = new RuturnAdapter(this, listData);
		return_List.setAdapter(mAdapter);
		// position indexes listData, the same list the adapter draws, so a row maps straight to
		// its entry's bid id.
		return_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Map<String, Object> p = new HashMap<String, Object>();
				p.put("borrowId", listData.get(position).getBid_id());
				p.put("status", "0");
				p.put("page_type", 3);
				UIManager.switcher(RetundCalendarActivity.this,
						InvestDetails3Activity.class, p);
			}
		});
		// Until a response arrives, the summary shows and the list stays hidden.
		return_ll.setVisibility(View.VISIBLE);
		return_List.setVisibility(View.GONE);
		monthDateView = (MonthDateView) this.findViewById(R.id.return_date);
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			
			public void onClickOnDate() {
				// 获取用户id，然月份，以及日获得要显示的数据
				Map<String, String> paraMap = DataHandler.getNewParameters("198");
				// The view's month is zero-based, so 1 is added back; the parts are not
				// zero-padded.
				String date = monthDateView.getmSelYear() + "-"
						+ (monthDateView.getmSelMonth() + 1) + "-"
						+ monthDateView.getmSelDay();
				paraMap.put("id", ((BaseApplication) getApplication()).getUser_2()
						.getId());
				paraMap.put("date", date);
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(paraMap), null, successData, el);
				requen.add(request);
			}
		});
	}

	private void initData() {

		int year = Integer.parseInt(yearStr);
		int month = Integer.parseInt(monthStr);
		int day=Integer.parseInt(dayStr);
		// Passes month - 1 because MonthDateView takes a zero-based month, matching the +1 in
		// onClickOnDate.
		monthDateView.setSelectYearMonth(year, month - 1, day);
		paraMap = DataHandler.getNewParameters("197");
		// Drops every pending request, including a date request, so a late reply for an earlier
		// month cannot be delivered over the new one.
		requen.cancelAll(r -> true);
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		// The key says year and month, but the value also carries the day part.
		paraMap.put("yearAndMonth", yearStr+"-"+monthStr+"-"+dayStr);
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, successLisen, el);
		requen.add(request);
	}

	/**
	 * 页面初始化加载的数据
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		public void onResponse(JSONObject response) {
			// Cleared before the error code is read, so on failure or login expiry the list stays
			// empty.
			listData.clear();
			mAdapter.notifyDataSetChanged();
			try {
				// -1 means success, -2 a lapsed login, and any other code shows the server's msg.
				if (response.getInt("error") == -1) {
					List<Integer> l = new ArrayList<Integer>();
					HashMap<String, String> map = new HashMap<String, String>();
					HashMap<String, Boolean> map2 = new HashMap<String, Boolean>();
					JSONArray jarray = response.getJSONArray("list");
					// Each entry adds its day to l and fills both maps keyed by the day as text; a
					// repeated day is added to l twice, and its later entry overwrites the map
					// values.
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject obj = jarray.getJSONObject(i);
						int rent = obj.getInt("repayment_day");
						String grade = obj.getString("nums");
						String level = obj.getString("status");
						l.add(rent);
						map.put(rent+"", grade);
						// Only status "0" or "-3" flags the day true in map2.
						if (level.equals("0")||level.equals("-3")) {
							map2.put(rent+"", true);
						} else {
							map2.put(rent+"", false);
						}
					}
					/*
					 * 列表数据展示
					 */
					JSONArray jary = response.getJSONArray("detailList");
					// The list is shown only when detailList has entries; the summary is shown
					// further down either way.
					if (jary.length() > 0) {
						for (int i = 0; i < jary.length(); i++) {
							jary.getJSONObject(i);
							RetundListData paydit = JSON.parseObject(jary
									.getJSONObject(i).toString(),
									RetundListData.class);
							listData.add(paydit);
						}
						return_List.setVisibility(View.VISIBLE);
					}else{
						return_List.setVisibility(View.GONE);
					}
					// Groups thousands and keeps two decimals, so 1234.5 becomes "1,234.50".
					DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");// 格式化设置
					String count=response.getString("totalNum");
					String MonthCount=response.getString("MonthCount");
					double str=Double.parseDouble(MonthCount);
					String MonthCount1=response.getString("MonthCount1");
					double str2=Double.parseDouble(MonthCount1);
					// The first figure is MonthCount plus MonthCount1 and the second is
					// MonthCount1 alone; for "800" and "200" this shows "1,000.00" and "200.00".
					double sum=str+str2;
					return_sum.setText(decimalFormat.format(sum));
					return_sum2.setText(decimalFormat.format(str2));
					response.getString("notYetCount");
					String yet=response.getString("repaidCount");
					return_sumText.setText("本月共有"+count+"笔还款总计（元）");
					return_sumText2.setText("本月已还"+yet+"笔还款总计（元）");
					mAdapter.notifyDataSetChanged();
					// The calendar gets the marked days and both maps, then invalidate redraws it
					// with them.
					monthDateView.setDaysHasThingList(l);
					monthDateView.setDaysHasThingHashMap(map);
					monthDateView.setDaysHasThingHashMap2(map2);
					monthDateView.invalidate();
					return_ll.setVisibility(View.VISIBLE);
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(RetundCalendarActivity.this,
							R.string.please_login_expired);
				} else {
					ToastManager
							.show(RetundCalendarActivity.this, response.getString("msg"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/*
	 * 点击日历上有数据的某一天，显示数据
	 */
	private Response.Listener<JSONObject> successData = new Response.Listener<JSONObject>() {

		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error") == -1) {
					// Cleared only on success, so on a failure the list keeps its previous
					// contents.
					listData.clear();
					JSONArray jary = response.getJSONArray("list");
					if (jary.length() > 0) {
						for (int i = 0; i < jary.length(); i++) {
							jary.getJSONObject(i);
							RetundListData paydit = JSON.parseObject(jary
									.getJSONObject(i).toString(),
									RetundListData.class);
							listData.add(paydit);
						}

					} else {
						ToastManager.showShort(RetundCalendarActivity.this,"暂无内容");
					}
					mAdapter.notifyDataSetChanged();
					// Hiding the summary hands the screen to the day's list; a month change brings
					// the summary back in successLisen.
					return_ll.setVisibility(View.GONE);
					return_List.setVisibility(View.VISIBLE);
				}else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(RetundCalendarActivity.this,
							R.string.please_login_expired);
				} else {
					// Sends a made-up VolleyError through the shared error listener, then also
					// shows the server message.
					el.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager
							.show(RetundCalendarActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	private class RuturnAdapter extends BaseAdapter {
		private SimpleDateFormat shortFormat = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm");
		private SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		private LayoutInflater inflater;
		Context c;
		private ArrayList<RetundListData> data;

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Keeps the caller's list rather than a copy of it, so changes the listeners make show up
		 * after notifyDataSetChanged.
		 */
		public RuturnAdapter(Context context, ArrayList<RetundListData> dataStore) {
			inflater = LayoutInflater.from(context);
			c = context;
			this.data = dataStore;
		}

		public int getCount() {
			return data.size();
		}

		public RetundListData getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Views are reused: a new row is inflated only when none is passed in, and its holder is
		 * kept as the view's tag.
		 */
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh;
			if (v == null) {
				vh = new ViewHolder();
				v = inflater.inflate(R.layout.item_return_list, null);
				vh.return_item_sign = (ImageView) v
						.findViewById(R.id.return_item_sign);
				vh.return_item_title = (TextView) v
						.findViewById(R.id.return_item_title);
				vh.return_item_money = (TextView) v
						.findViewById(R.id.return_item_money);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			RetundListData fd = data.get(position);
			vh.return_item_title.setText("J" + fd.getBid_id()+"还款总计 (元)");
			String income_amounts = fd.getRepayment_amount();
			// getRepayment_amount must be numeric text, or parseDouble throws from inside the list
			// drawing.
			double amount = Double.parseDouble(income_amounts);
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");// 格式化设置
			vh.return_item_money.setText(decimalFormat.format(amount));
			// 根据产品类型加载标签
			int productid = fd.getProduct_id();
			if (productid == 2 || productid == 5 || productid == 6) {
				vh.return_item_sign.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.bet2x));
			} else if (productid == 7 || productid == 8 || productid == 9
					|| productid == 11) {
				vh.return_item_sign.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.chain2x));
			} else if (productid == 3) {
				vh.return_item_sign.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.redemption2x));
			} else if (productid == 4) {
				vh.return_item_sign.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.category_ico11));
			} else if (productid == 12) {
				vh.return_item_sign.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.fitment2x));
			} else if (productid == 15) {
				vh.return_item_sign.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.piao2x));
			} else {
				vh.return_item_sign.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.hire2x));
			}
			return v;
		}

		class ViewHolder {
			ImageView return_item_sign;
			TextView return_item_title;
			TextView return_item_money;
		}

	}

	/*
	 * 切换月份：上一月、下一月、选择年月、回到本月
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			// Going back from month 1 moves to month 12 of the year before.
			case R.id.retund_left:
				int prevYear = Integer.parseInt(yearStr);
				int prevMonth = Integer.parseInt(monthStr);
				if (prevMonth == 1) {
					prevYear -= 1;
					prevMonth = 12;
				} else {
					prevMonth -= 1;
				}
				yearStr = String.valueOf(prevYear);
				monthStr = String.valueOf(prevMonth);
				// Today's day is used when the new month number equals the current one, otherwise
				// the first; only the month number is compared, not the year.
				if(monthStr.equals(thisMonth)){
					dayStr=thisDay;
				}else{
					dayStr="1";
				}
				return_time.setText(yearStr + "年" + monthStr + "月");
				initData();
				break;
			case R.id.return_timeLayout:
				// Years run 1950 to 2050 and months 1 to 12, kept unpadded so indexOf matches
				// yearStr and monthStr.
				ArrayList<String> item1 = new ArrayList<>();
				for (int i = 1950; i < 2051; i++) {
					item1.add(i+"");
				}
				ArrayList<String> item2 = new ArrayList<>();
				for (int i = 1; i < 13; i++) {
					item2.add(i+"");
				}
				// A shown year outside the range gives index -1 here.
				int yearI=item1.indexOf(yearStr);
				int monthI=item2.indexOf(monthStr);
				// Seeded with the shown month, so confirming without scrolling keeps the current
				// values.
				this.mYear=yearStr;
				this.mMonth=monthStr;
				showPromptDialog(item1,item2,yearI,monthI);
				break;
			case R.id.retund_right:
				int nextYear = Integer.parseInt(yearStr);
				int nextMonth = Integer.parseInt(monthStr);
				// Going forward from month 12 moves to month 1 of the next year.
				if (nextMonth == 12) {
					nextYear += 1;
					nextMonth = 1;
				} else {
					nextMonth += 1;
				}
				yearStr = String.valueOf(nextYear);
				monthStr = String.valueOf(nextMonth);
				if(monthStr.equals(thisMonth)){
					dayStr=thisDay;
				}else{
					dayStr="1";
				}
				return_time.setText(yearStr + "年" + monthStr + "月");
				initData();
				break;
			// Goes back to today's month and day.
			case R.id.return_month:
				dayStr=thisDay;
				yearStr=thisYear;
				monthStr=thisMonth;
				return_time.setText(thisYear + "年" + thisMonth + "月");
				initData();
				break;
		}
	}

	/**
	 * The picker's pending choice; it is copied into yearStr and monthStr only when the confirm
	 * button is pressed.
	 */
	private String mYear;
	private String mMonth;
	private void showPromptDialog(final ArrayList<String> item1,final ArrayList<String> item2,int year,int month) {
		final PopupWindow window = new PopupWindow(fa);
		DisplayMetrics dm = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Integer division runs first, so a 1080 by 1920 screen gives a 864 by 672 popup.
		window.setWidth(width / 5 * 4);
		window.setHeight(height / 20 * 7);

		View lay = fa.getLayoutInflater().inflate(R.layout.dialog_return, null);
		TextView buttun1=(TextView) lay.findViewById(R.id.seletor_text1);
		TextView buttun2=(TextView) lay.findViewById(R.id.seletor_text2);
		PickerView view1=(PickerView) lay.findViewById(R.id.seletor1);
		PickerView view2=(PickerView) lay.findViewById(R.id.seletor2);
		view1.setData(item1);
		view1.setSelected(year);
		view1.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				mYear=text;
			}
		});
		view2.setData(item2);
		view2.setSelected(month);
		view2.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				mMonth=text;
			}
		});

		buttun2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the day the same way onClick does, before the new month is loaded.
				if(mMonth.equals(thisMonth)){
					dayStr=thisDay;
				}else{
					dayStr="1";
				}
				return_time.setText(mYear + "年" + mMonth  + "月");
				yearStr=mYear;
				monthStr=mMonth;
				initData();
				window.dismiss();
			}
		});
		// Closes the popup and leaves the shown month unchanged.
		buttun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.setContentView(lay);
		// Lets the popup take focus and input while it is open.
		window.setFocusable(true);
		// A color of 0 makes the popup's background fully transparent.
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(lay, Gravity.CENTER, 0, 0);
	}
}
