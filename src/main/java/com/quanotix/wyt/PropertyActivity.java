/*
 * Shows a user's fund breakdown: five summary totals, a progress ring and a paged pull-to-refresh
 * list of investment records filtered by an optional begin and end date. Pull-down and pull-up
 * both go through setRequest, which sends request code 190 with the user id, page and dates;
 * refreshListen replaces the rows and resets currPage to 1, while loadMoreListen appends rows and
 * advances currPage. Tapping one of four summary blocks sends a page-1 request (codes 191 to 194)
 * whose listener fills mData, mData3 or mData4 and opens a popup through showPromptDialog. The
 * decide flag blocks further summary requests until a response or error arrives. Both date fields
 * share one ClearDateDialog, and tf and curTv point at whichever field is being edited.
 */
package com.quanotix.wyt;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.adapter.Property1Adapter;
import com.quanotix.adapter.Property3Adapter;
import com.quanotix.adapter.Property4Adapter;
import com.quanotix.circularProgressBar.CircularProgressBar2;
import com.quanotix.dialog.ClearDateDialog;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PropertyData1;
import com.quanotix.entity.PropertyData3;
import com.quanotix.entity.PropertyData4;
import com.quanotix.entity.PropertyItemData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every button, date field and summary block, and as the
 * refresh listener of the pull-to-refresh list.
 */
public class PropertyActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private CircularProgressBar2 progress;
	private TextView text;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private PullToRefreshListView list;
	private Button today;
	private Button ok;
	/**
	 * Rows shown by adp, which holds this same list by reference, so clearing or appending here is
	 * what the list shows after notifyDataSetChanged.
	 */
	private ArrayList<PropertyItemData> data;
	private MyAdapter adp;
	private ListView listView;
	private TextView time1;
	private TextView time2;
	private Map<String, String> paraMap;

	/**
	 * Last page loaded into data; refreshListen resets it to 1 and loadMoreListen raises it by one
	 * only on a successful response, so pull-up asks for currPage + 1.
	 */
	private int currPage = 1;
	/**
	 * Gate for the four summary requests: set false when one is sent and back to true in each
	 * summary listener and in errListen, so taps made while a request is pending are ignored.
	 */
	private boolean decide = true;
	/**
	 * Year, zero-based month and day last picked for the begin date field time1; starts at today.
	 */
	private int[] timeField;
	/**
	 * Points to timeField or timeField2, whichever array the date dialog opens on and writes back
	 * to.
	 */
	private int[] tf;
	/**
	 * Year, zero-based month and day last picked for the end date field time2; starts at today.
	 */
	private int[] timeField2;
	/**
	 * Built on the first date-field click and reused afterwards.
	 */
	private ClearDateDialog dateDialog;
	/**
	 * Popup rows for summary blocks 1 and 2; replaced by a fresh list on each accepted tap and
	 * filled by successLisen1 or successLisen2.
	 */
	private LinkedList<PropertyData1> mData;
	private LinkedList<PropertyData3> mData3;
	private LinkedList<PropertyData4> mData4;
	/**
	 * Date field that dateListen writes to and the clear callback empties; set on every click.
	 */
	private TextView curTv;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property);
		TitleManager.showTitle(this, null, "资金分布", true, 0, R.string.tv_back, 0);

		// Both arrays hold Calendar values, so the month is zero-based (January is 0), the form
		// DatePickerDialog takes and returns.
		Calendar calen = Calendar.getInstance();
		timeField = new int[] { calen.get(Calendar.YEAR),
				calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };
		L.d(timeField[0] + "  " + timeField[1] + "  " + timeField[2]);
		timeField2 = new int[] { calen.get(Calendar.YEAR),
				calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };

		L.d(timeField[0] + "  " + timeField[1] + "  " + timeField[2]);
		initView();
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		progress = (CircularProgressBar2) findViewById(R.id.property_progress);
		text = (TextView) findViewById(R.id.property_text);
		text1 = (TextView) findViewById(R.id.property_text1);
		text2 = (TextView) findViewById(R.id.property_text2);
		text3 = (TextView) findViewById(R.id.property_text3);
		text4 = (TextView) findViewById(R.id.property_text4);
		findViewById(R.id.property_ll1).setOnClickListener(this);
		findViewById(R.id.property_ll2).setOnClickListener(this);
		findViewById(R.id.property_ll3).setOnClickListener(this);
		findViewById(R.id.property_ll4).setOnClickListener(this);
		findViewById(R.id.property_calendar).setOnClickListener(this);
		LinearLayout hint = (LinearLayout) findViewById(R.id.property_hint);
		hint.setOnClickListener(this);
		today = (Button) findViewById(R.id.property_button);
		today.setOnClickListener(this);
		ok = (Button) findViewById(R.id.property_ok);
		ok.setOnClickListener(this);
		time1 = (TextView) findViewById(R.id.property_edittext1);
		time2 = (TextView) findViewById(R.id.property_edittext2);
		time1.setOnClickListener(this);
		time2.setOnClickListener(this);

		data = new ArrayList<PropertyItemData>();
		list = (PullToRefreshListView) findViewById(R.id.property_refresh);
		list.setOnRefreshListener(this);
		adp = new MyAdapter(data);
		// The adapter holds the same ArrayList as data, so later list changes need only
		// notifyDataSetChanged.
		listView = ListViewUtils.getListView(list, true, this);
		listView.setDivider(new ColorDrawable(Color.parseColor("#FFFFFF")));
		listView.setDividerHeight(10);
		listView.setAdapter(adp);
		// Opens the detail screen for the tapped record with its bid id and bill invest id;
		// position indexes data directly.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> p = new HashMap<String, Object>();
				p.put("borrowId", data.get(position).getBid_id());
				p.put("page_type", 5);
				p.put("signId", data.get(position).getT_bill_invest_id());
				p.put("status", "0");
				UIManager.switcher(PropertyActivity.this,
						InvestDetails3Activity.class, p);
			}
		});
		// Starts a pull-down refresh at launch, which runs onPullDownToRefresh and loads page 1
		// with empty date filters.
		list.doPullRefreshing(false, 0);
	}

	@Override
	public void onClick(View v) {
		// Every click first aims the date dialog at the end date; only the begin-date case changes
		// tf and curTv before falling through.
		tf = timeField2;
		curTv = time2;
		L.d("********");
		switch (v.getId()) {
		// Empties both date filters and reloads page 1, so the query runs with blank begin and end
		// dates.
		case R.id.property_button:
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());
			formatter.format(curDate);
			time1.setText("");
			time2.setText("");
			list.doPullRefreshing(false, 0);
			break;

		case R.id.property_ok:
			// Reloads page 1 using whatever dates are now in time1 and time2.
			list.doPullRefreshing(false, 0);
			break;

		// No break: after pointing tf and curTv at the begin date it falls into the end-date case,
		// which opens the shared dialog.
		case R.id.property_edittext1:
			curTv = time1;
			tf = timeField;

		case R.id.property_edittext2:
			// The dialog is built once with dateListen and a clear callback; later opens only move
			// it to the date in tf. The callback reads curTv when it runs, so it empties whichever
			// field was clicked last.
			if (dateDialog == null) {
				dateDialog = new ClearDateDialog(this, dateListen, tf[0],
						tf[1], tf[2]);
				dateDialog.setOnCleared(new ClearDateDialog.OnCleared() {
					@Override
					public void onclear() {
						L.d("****** clear is run");
						curTv.setText("");
					}
				});
			} else {
				dateDialog.updateDate(tf[0], tf[1], tf[2]);
			}
			dateDialog.show();
			break;
		case R.id.property_calendar:
			Intent intent = new Intent();
			intent.setClass(this, ReturnCalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.property_hint:
			PromptDialog.showSingleDialog2(getActivity(), "合计收益=累计收益+待收收益",
					"", true);
			break;
		// Summary block 1 sends request code 191 for page 1 of the user's records; successLisen1
		// fills mData and opens popup type 1.
		case R.id.property_ll1:
			if (decide) {
				decide = false;
				mData = new LinkedList<PropertyData1>();
				Map<String, String> map = DataHandler.getNewParameters("191");
				map.put("id", ((BaseApplication) getApplication()).getUser_2()
						.getId());
				map.put("currPage", "1");
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(map), null,
						successLisen1, errListen);
				// The response arrives in successLisen1, or in errListen on a network error.
				requen.add(request);
			}

			break;
		// Summary block 2 sends code 192; successLisen2 also fills mData and opens popup type 2.
		case R.id.property_ll2:
			if (decide) {
				decide = false;
				mData = new LinkedList<PropertyData1>();
				Map<String, String> map = DataHandler.getNewParameters("192");
				map.put("id", ((BaseApplication) getApplication()).getUser_2()
						.getId());
				map.put("currPage", "1");
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(map), null,
						successLisen2, errListen);
				requen.add(request);
			}
			break;

		// Summary block 3 sends code 193; successLisen3 fills mData3 and opens popup type 3.
		case R.id.property_ll3:
			if (decide) {
				decide = false;
				mData3 = new LinkedList<PropertyData3>();
				Map<String, String> map = DataHandler.getNewParameters("193");
				map.put("id", ((BaseApplication) getApplication()).getUser_2()
						.getId());
				map.put("currPage", "1");
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(map), null,
						successLisen3, errListen);
				requen.add(request);
			}

			break;

		// Summary block 4 sends code 194; successLisen4 fills mData4 and opens popup type 4.
		case R.id.property_ll4:
			if (decide) {
				decide = false;
				mData4 = new LinkedList<PropertyData4>();
				Map<String, String> map = DataHandler.getNewParameters("194");
				map.put("id", ((BaseApplication) getApplication()).getUser_2()
						.getId());
				map.put("currPage", "1");
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(map), null,
						successLisen4, errListen);
				requen.add(request);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * decide is reset first, so even a parse failure allows the next tap. Rows are parsed into
	 * mData only when error is -1 and totalNum is above 0; an empty result or any other code
	 * except -2 goes to errListen and a toast, and -2 opens the expired-login dialog.
	 */
	private Response.Listener<JSONObject> successLisen1 = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			decide = true;
			try {
				if (response.getInt("error") == -1) {
					if (response.getInt("totalNum") > 0) {
						JSONArray jary = response.getJSONArray("list");
						for (int i = 0; i < jary.length(); i++) {
							jary.getJSONObject(i);
							PropertyData1 pro = JSON.parseObject(
									jary.getJSONObject(i).toString(),
									PropertyData1.class);
							mData.add(pro);
						}
						showPromptDialog(1);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PropertyActivity.this, "暂无内容");
					}
				} else {
					if (response.getInt("error") == -2) {
						UIManager.getLoginDialog(PropertyActivity.this,
								R.string.please_login_expired);
					} else {
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
						ToastManager.show(PropertyActivity.this,
								response.getString("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Same handling as successLisen1, also filling mData, but opening popup type 2.
	 */
	private Response.Listener<JSONObject> successLisen2 = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			decide = true;
			try {
				if (response.getInt("error") == -1) {
					if (response.getInt("totalNum") > 0) {
						JSONArray jary = response.getJSONArray("list");
						for (int i = 0; i < jary.length(); i++) {
							jary.getJSONObject(i);
							PropertyData1 pro = JSON.parseObject(
									jary.getJSONObject(i).toString(),
									PropertyData1.class);
							mData.add(pro);
						}
						showPromptDialog(2);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PropertyActivity.this, "暂无内容");
					}
				} else {
					if (response.getInt("error") == -2) {
						UIManager.getLoginDialog(PropertyActivity.this,
								R.string.please_login_expired);
					} else {
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
						ToastManager.show(PropertyActivity.this,
								response.getString("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Checks no totalNum: it appends listZxd rows first, each as no plus has_award, then list
	 * rows, each as no plus real_receive_interest, all into mData3. For example 2 and 3 entries
	 * give 5 rows in that order; 0 and 0 take the empty branch.
	 */
	private Response.Listener<JSONObject> successLisen3 = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			decide = true;
			try {
				if (response.getInt("error") == -1) {
					JSONArray jary = response.getJSONArray("listZxd");
					JSONArray jary2 = response.getJSONArray("list");
					int sum = jary.length() + jary2.length();
					if (sum > 0) {
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							String no = obj.getString("no");
							String has_award = obj.getString("has_award");
							mData3.add(new PropertyData3(no, has_award));
						}
						for (int i = 0; i < jary2.length(); i++) {
							JSONObject obj = jary2.getJSONObject(i);
							String no = obj.getString("no");
							String real_receive_interest = obj
									.getString("real_receive_interest");
							mData3.add(new PropertyData3(no,
									real_receive_interest));
						}
						showPromptDialog(3);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PropertyActivity.this, "暂无内容");
					}
				} else {
					if (response.getInt("error") == -2) {
						UIManager.getLoginDialog(PropertyActivity.this,
								R.string.please_login_expired);
					} else {
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
						ToastManager.show(PropertyActivity.this,
								response.getString("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Same handling as successLisen1, but parsing PropertyData4 rows into mData4 and opening popup
	 * type 4.
	 */
	private Response.Listener<JSONObject> successLisen4 = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			decide = true;
			try {
				if (response.getInt("error") == -1) {
					if (response.getInt("totalNum") > 0) {
						JSONArray jary = response.getJSONArray("list");
						for (int i = 0; i < jary.length(); i++) {
							jary.getJSONObject(i);
							PropertyData4 pro = JSON.parseObject(
									jary.getJSONObject(i).toString(),
									PropertyData4.class);
							mData4.add(pro);
						}
						showPromptDialog(4);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PropertyActivity.this, "暂无内容");
					}
				} else {
					if (response.getInt("error") == -2) {
						UIManager.getLoginDialog(PropertyActivity.this,
								R.string.please_login_expired);
					} else {
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
						ToastManager.show(PropertyActivity.this,
								response.getString("msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only reopens the summary gate and logs; the four summary listeners also call it themselves
	 * for empty or failed results.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			decide = true;
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always asks for page 1 and hands the response to refreshListen, which replaces
		// data.
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// currPage only advances when loadMoreListen gets a -1 response, so a failed load asks for
		// the same page next time.
		setRequest(currPage + 1, loadMoreListen);
	}

	/**
	 * Stores the picked date in the array tf points to and writes it to curTv as year-month-day,
	 * adding 1 to the zero-based month and zero-padding: month 0 and day 7 become 01 and 07.
	 */
	private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
			tf[0] = mYear;
			tf[1] = mMonth;
			tf[2] = mDay;
			StringBuilder sb = new StringBuilder();
			sb.append(mYear)
					.append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
							: (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay);
			curTv.setText(sb.toString());
		}
	};

	/**
	 * Sends request code 190 with the user id, the page number and the text of both date fields,
	 * which may be empty. The refreshListen parameter hides the field of the same name and is
	 * whichever listener the caller passes; network errors go to el.
	 */
	private void setRequest(int currPage,
			Response.Listener<JSONObject> refreshListen) {
		paraMap = DataHandler.getNewParameters("190");
		String beginDate = time1.getText().toString();
		String endDate = time2.getText().toString();
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		paraMap.put("currPage", currPage + "");
		paraMap.put("beginDate", beginDate);
		paraMap.put("endDate", endDate);
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, refreshListen,
				el);
		requen.add(request);
		// Right after queuing, it redraws the list and ends the pull-down indicator, and also ends
		// the pull-up one while the list reports more data.
		adp.notifyDataSetChanged();
		list.onPullDownRefreshComplete();
		if (list.hasMoreData()) {
			list.onPullUpRefreshComplete();
		}
	}

	/**
	 * Error listener for the paged list: stops both refresh indicators and passes the error to
	 * DataHandler.errorHandler.
	 */
	Response.ErrorListener el = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			list.onPullDownRefreshComplete();
			list.onPullUpRefreshComplete();
			DataHandler.errorHandler(context, error);
		}
	};

	/**
	 * On -1 it advances currPage, rewrites the five totals and the ring, and appends the new
	 * page's rows, skipping any whose product_id is 12. A -2 code opens the login dialog and
	 * leaves the pull-up indicator running; any other code only ends that indicator.
	 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(PropertyActivity.this,
						R.string.please_login_expired);
			} else {
				if (JSONManager.getError(jobj) == -1) {
					currPage++;
					try {
						String investAmount = jobj.getString("invest_amount");
						String incomeReceived = jobj
								.getString("income_received");
						String stockAmount = jobj.getString("stock_amount");
						String accumulatedIncome = jobj
								.getString("accumulated_income");
						String aggregateIncome = jobj
								.getString("aggregate_income");

						// The pattern groups thousands and keeps two decimals, so 1234.5 shows as
						// 1,234.50.
						DecimalFormat dd = new DecimalFormat("#,##0.00");
						double aggAin = Double.parseDouble(aggregateIncome);
						double invAMo = Double.parseDouble(investAmount);
						double sAMo = Double.parseDouble(stockAmount);
						double accAin = Double.parseDouble(accumulatedIncome);
						double incRec = Double.parseDouble(incomeReceived);
						text.setText(dd.format(aggAin));
						text1.setText(dd.format(invAMo));
						text2.setText(dd.format(sAMo));
						text3.setText(dd.format(accAin));
						text4.setText(dd.format(incRec));

						double dryA = Double.parseDouble(accumulatedIncome);
						double dryB = Double.parseDouble(aggregateIncome);
						// This is the progress ring value: accumulated income as a whole-number
						// percentage of aggregate income. For example, 30 of 120 gives 25; no aggregate
						// income gives 0.
						double dryC = dryB == 0 ? 0 : dryA / dryB * 100;
						DecimalFormat df = new DecimalFormat("######0");
						String dry = df.format(dryC);
						progress.setProgress(dry);

						JSONArray jary = jobj.getJSONArray("list");

						// Counts rows returned before the product_id filter; fewer than 10 is
						// taken as the last page. Example: 7 rows with one product_id of 12
						// appends 6 and turns pull-up loading off.
						int dryD = jary.length();

						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							int product_id = obj.getInt("product_id");

							if (product_id != 12) {
								data.add(JSON.parseObject(jary.get(i)
										.toString(), PropertyItemData.class));
							}
						}
						if (dryD < 10) {
							list.setPullLoadEnabled(false);
						}

					} catch (JSONException e) {
						// On a JSONException, totals and rows set before the failing key remain,
						// and the adapter is still notified below.
						e.printStackTrace();
					}
					adp.notifyDataSetChanged();
				}
				list.onPullUpRefreshComplete();
			}
		}
	};

	/**
	 * On -1 it clears data and resets currPage to 1 before parsing, so the list holds only the new
	 * page 1; totals, ring and the product_id filter work as in loadMoreListen.
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(PropertyActivity.this,
						R.string.please_login_expired);
			} else {
				if (JSONManager.getError(jobj) == -1) {
					data.clear();
					currPage = 1;

					try {
						String investAmount = jobj.getString("invest_amount");
						String incomeReceived = jobj
								.getString("income_received");
						String stockAmount = jobj.getString("stock_amount");
						String accumulatedIncome = jobj
								.getString("accumulated_income");
						String aggregateIncome = jobj
								.getString("aggregate_income");

						DecimalFormat dd = new DecimalFormat("#,##0.00");
						double aggAin = Double.parseDouble(aggregateIncome);
						double invAMo = Double.parseDouble(investAmount);
						double sAMo = Double.parseDouble(stockAmount);
						double accAin = Double.parseDouble(accumulatedIncome);
						double incRec = Double.parseDouble(incomeReceived);
						text.setText(dd.format(aggAin));
						text1.setText(dd.format(invAMo));
						text2.setText(dd.format(sAMo));
						text3.setText(dd.format(accAin));
						text4.setText(dd.format(incRec));

						double dryA = Double.parseDouble(accumulatedIncome);
						double dryB = Double.parseDouble(aggregateIncome);
						// The ######0 pattern drops decimals with DecimalFormat's default
						// half-even rounding, so 12.5 becomes 12 and 13.5 becomes 14.
						double dryC = dryB == 0 ? 0 : dryA / dryB * 100;
						DecimalFormat df = new DecimalFormat("######0");
						String dry = df.format(dryC);
						progress.setProgress(dry);

						JSONArray jary = jobj.getJSONArray("list");

						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							int product_id = obj.getInt("product_id");

							if (product_id != 12) {
								data.add(JSON.parseObject(jary.get(i)
										.toString(), PropertyItemData.class));
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					adp.notifyDataSetChanged();
					int totalNum = JSONManager.getInt(jobj, "totalNum");
					// A totalNum of 10 or fewer turns loading more off after a refresh, more turns it on.
					list.setPullLoadEnabled(totalNum > 10);
					// A zero total also shows a short toast, and the cleared list stays empty.
					if (totalNum == 0) {
						Toast.makeText(PropertyActivity.this, "无数据",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Ends the pull-down indicator for every code except -2.
				list.onPullDownRefreshComplete();
			}
		}
	};

	/**
	 * Draws each row from the activity's data list, which it holds by reference, keeping the row's
	 * TextViews in a ViewHolder so recycled views skip the lookups.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater lay;
		private ArrayList<PropertyItemData> data;

		public MyAdapter(ArrayList<PropertyItemData> list) {
			data = list;
			lay = LayoutInflater.from(PropertyActivity.this);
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
			// The id is the row position; rows have no separate stable id.
			return position;
		}

		/**
		 * Recycled rows arrive as vew with their holder in the tag; new rows are inflated without
		 * a parent and tagged. Rows show the number, period as done/total, interest as
		 * received/total and the first 10 characters of the loan and receive times, so both time
		 * strings must be at least 10 characters long.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View vew, ViewGroup parent) {
			ViewHolder hold;
			if (vew == null) {
				vew = lay.inflate(R.layout.item_property, null);
				hold = new ViewHolder();

				hold.text = (TextView) vew.findViewById(R.id.property_text);
				hold.text1 = (TextView) vew.findViewById(R.id.property_text1);
				hold.text2 = (TextView) vew.findViewById(R.id.property_text2);
				hold.text3 = (TextView) vew.findViewById(R.id.property_text3);
				hold.text4 = (TextView) vew.findViewById(R.id.property_text4);
				vew.setTag(hold);
			} else {
				hold = (ViewHolder) vew.getTag();
			}
			PropertyItemData itemData = data.get(position);
			hold.text.setText(itemData.getNo());
			hold.text1.setText(itemData.getPeriodApp() + "/"
					+ itemData.getPeriodSumApp());
			hold.text2.setText(itemData.getLoanTime().substring(0, 10));
			hold.text3.setText(itemData.getInterestApp() + "/"
					+ itemData.getInterestSumApp());

			hold.text4.setText(itemData.getReceiveTimeApp().substring(0, 10));
			return vew;
		}

		class ViewHolder {
			private TextView text;
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
		}

	}

	/**
	 * Opens a popup of four fifths of the screen width and three fifths of its height, with column
	 * titles and adapter chosen by type: 1 and 2 both show mData, 3 shows mData3, 4 shows mData4,
	 * and any other type leaves the list empty. Example: a 1080 by 1920 screen gives 864 by 1152,
	 * since the division by 5 is done first in integer math.
	 */
	private void showPromptDialog(int type) {
		final PopupWindow window = new PopupWindow(fa);
		DisplayMetrics dm = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		window.setWidth(width / 5 * 4);
		window.setHeight(height / 5 * 3);
		View view = fa.getLayoutInflater().inflate(
				R.layout.dialog_invite_register2, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.popupwindiw_layout);
		// Alpha 200 of 255 makes the panel and button backgrounds partly see-through.
		layout.getBackground().setAlpha(200);
		Button button = (Button) view.findViewById(R.id.pupopwindow_button);
		button.getBackground().setAlpha(200);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		ListView memberlist = (ListView) view.findViewById(R.id.registerlist);
		memberlist.setDivider(getResources().getDrawable(R.color.white));
		// These local TextViews are the popup's column headers and hide the activity's date fields
		// of the same name.
		TextView time1 = (TextView) view.findViewById(R.id.award_title1);
		TextView time2 = (TextView) view.findViewById(R.id.award_title2);
		if (type == 1) {
			time1.setText("标的编号");
			time2.setText("出借金额");
			Property1Adapter mAdapter = new Property1Adapter(this, mData, false);
			memberlist.setAdapter(mAdapter);
		}
		if (type == 2) {
			time1.setText("标的编号");
			time2.setText("存量出借金额");
			Property1Adapter mAdapter = new Property1Adapter(this, mData, false);
			memberlist.setAdapter(mAdapter);
		}

		if (type == 3) {
			time1.setText("标的编号");
			time2.setText("累计收益");
			Property3Adapter mAdapter = new Property3Adapter(this, mData3,
					false);
			memberlist.setAdapter(mAdapter);
		}

		if (type == 4) {
			time1.setText("标的编号");
			time2.setText("待收收益");
			Property4Adapter mAdapter = new Property4Adapter(this, mData4,
					false);
			memberlist.setAdapter(mAdapter);
		}

		window.setContentView(view);
		// The popup takes focus and gets a fully transparent background, so only the inflated
		// layout's own backgrounds are seen.
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
