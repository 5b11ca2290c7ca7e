/*
 * Shows the logged-in user's lending bills as a paged pull-to-refresh list, filtered by four tabs.
 * A tab click sets `type`, restyles the tabs and starts a pull-down refresh. The pull callbacks
 * call setRequest, which builds the query from `type` and a page number and queues a Volley
 * request. refreshListen replaces the rows and loadMoreListen appends to them. The adapter holds
 * the same ArrayList as the activity, so both listeners only mutate `data` and call
 * notifyDataSetChanged. Tapping a row opens BankingDetailsActivity with that bill's sign, periods
 * and sumPeriods.
 */
package com.quanotix.wyt;

import android.annotation.SuppressLint;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinancialBilData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出借标的列表
 */
public class BankingListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

	/**
	 * The pull-to-refresh wrapper; its onPullDownRefreshComplete and onPullUpRefreshComplete calls
	 * stop the refresh indicators.
	 */
	private PullToRefreshListView list;
	private ListView listView;
	private MyAdapter adp;
	/**
	 * Created in initView and shared by reference with MyAdapter; refresh clears and refills it,
	 * load more appends to it.
	 */
	private ArrayList<FinancialBilData> data;
	/**
	 * Rebuilt from scratch on every request, so filter values from a previously selected tab never
	 * carry over.
	 */
	private Map<String, String> paraMap;
	// 标签
	private TextView bank_text1, bank_text2, bank_text3, bank_text4;
	/**
	 * Underline bars under the four tabs; onClick makes only the selected tab's bar visible.
	 */
	private View bank_view1, bank_view2, bank_view3, bank_view4;
	private LinearLayout bank_layout1, bank_layout2, bank_layout3, bank_layout4;

	/**
	 * Selected-tab colour; graycolor below is used for unselected tabs.
	 */
	private int bluecolor = Color.parseColor("#235383");
	private int graycolor = Color.parseColor("#333333");

	/**
	 * Last page loaded successfully; refresh resets it to 1 and only a successful load-more
	 * response advances it.
	 */
	private int currPage = 1; // 当前页码

	/**
	 * Selected tab, from 0 to 3, which setRequest maps to filter parameters; onClick labels them
	 * 回款中 (0), 已完成 (1), 已逾期 (2) and 全部 (3).
	 */
	private int type = 0;
	// 错误监听
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		// Shared by both request kinds, so it stops both indicators and hands the error to
		// DataHandler.errorHandler.
		@Override
		public void onErrorResponse(VolleyError error) {
			list.onPullDownRefreshComplete(); // 下拉刷新完成
			list.onPullUpRefreshComplete(); // 上拉刷新完成
			DataHandler.errorHandler(context, error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banking_list);
		TitleManager.showTitle(BankingListActivity.this, null, "出借标的清单",
				true, 0, R.string.tv_back, 0);

		// Must run before the adapter is built, because it creates `data` and MyAdapter keeps that
		// reference.
		initView();
		list = (PullToRefreshListView) findViewById(R.id.bank_refresh);
		list.setOnRefreshListener(this); // 设置监听

		adp = new MyAdapter(data);

		// 从pull中获取ListView
		listView = ListViewUtils.getListView(list, true,
				BankingListActivity.this);
		listView.setDividerHeight(15);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = new HashMap<String, Object>();
				// `id` comes from MyAdapter.getItemId, which returns the row's index in `data`, so
				// it indexes the list directly.
				map.put("billId", data.get((int) id).getSign());
				map.put("periods", data.get((int) id).getPeriods());
				map.put("sumPeriods", data.get((int) id).getSumPeriods());

				UIManager.switcher(BankingListActivity.this,
						BankingDetailsActivity.class, map);
			}
		});

		// Starts the first load through onPullDownToRefresh, i.e. setRequest(1, refreshListen)
		// with the default tab 0.
		list.doPullRefreshing(false, 0); // 自动调用下拉刷新
	}

	/**
	 * Looks up the tab views, registers this activity as their click listener and styles tab 1 as
	 * selected to match the default type 0.
	 */
	private void initView() {
		data = new ArrayList<FinancialBilData>();
		bank_text1 = (TextView) findViewById(R.id.bank_text1);
		bank_text2 = (TextView) findViewById(R.id.bank_text2);
		bank_text3 = (TextView) findViewById(R.id.bank_text3);
		bank_text4 = (TextView) findViewById(R.id.bank_text4);
		bank_view1 = findViewById(R.id.bank_view1);
		bank_view2 = findViewById(R.id.bank_view2);
		bank_view3 = findViewById(R.id.bank_view3);
		bank_view4 = findViewById(R.id.bank_view4);
		bank_layout1 = (LinearLayout) findViewById(R.id.bank_layout1);
		bank_layout2 = (LinearLayout) findViewById(R.id.bank_layout2);
		bank_layout3 = (LinearLayout) findViewById(R.id.bank_layout3);
		bank_layout4 = (LinearLayout) findViewById(R.id.bank_layout4);
		bank_layout1.setOnClickListener(this);
		bank_layout2.setOnClickListener(this);
		bank_layout3.setOnClickListener(this);
		bank_layout4.setOnClickListener(this);
		bank_text1.setTextColor(bluecolor);
		bank_view1.setVisibility(View.VISIBLE);
		bank_view1.setBackgroundColor(bluecolor);
	}

	/**
	 * 设置网络请求
	 * 
	 * @param pageIndex
	 *            页码
	 * @param responseListener
	 *            监听
	 */
	private void setRequest(int pageIndex,
			Response.Listener<JSONObject> responseListener) {
		// Each call starts from a new map from DataHandler; the branches below then add the tab's
		// filters.
		paraMap = DataHandler.getNewParameters("35");
		// Filter mapping: type 0 sends payType 0, type 1 payType 2, type 2 isOverType 2, type 3
		// payType 1. keyType is 0 in all four, and a value outside 0–3 adds no filter keys.
		if (type == 0) {
			paraMap.put("payType", "0"); // 0是回款中
			paraMap.put("isOverType", "0");
			paraMap.put("keyType", "0");
		}
		if (type == 1) {
			paraMap.put("payType", "2"); // 2是完成
			paraMap.put("isOverType", "0");
			paraMap.put("keyType", "0");
		}
		if (type == 2) {
			paraMap.put("payType", "0"); // 0是回款中
			paraMap.put("isOverType", "2");
			paraMap.put("keyType", "0");
		}
		if (type == 3) {
			paraMap.put("payType", "1"); // 全部
			paraMap.put("isOverType", "0");
			paraMap.put("keyType", "0");
		}

		// Page numbers are sent as strings, starting at 1.
		paraMap.put("currPage", pageIndex + "");
		// Takes the user id from the application's getUser_2 object, so a logged-in user is
		// required here.
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, responseListener,
				errorListener);
		// The request runs asynchronously, so the lines below execute right after queuing, before
		// any response or error arrives.
		requen.add(jsonObjectRequest);

		adp.notifyDataSetChanged();
		list.onPullDownRefreshComplete(); // 下拉刷新完成
		// Pull-up completion is only signalled here while the list reports that more data exists.
		if (list.hasMoreData())
			list.onPullUpRefreshComplete(); // 上拉刷新完成
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always reloads from page 1.
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the last one loaded. After a refresh currPage is 1, so this
		// requests page 2, and loadMoreListen raises currPage to 2 only if that response succeeds.
		setRequest(currPage + 1, loadMoreListen);
	}

	/** 刷新监听 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jsonObject) {
			// Error code -2 is treated as an expired login: the login dialog is shown and the data
			// stays untouched.
			if (JSONManager.getError(jsonObject) == -2) { // 登录过期
				UIManager.getLoginDialog(BankingListActivity.this,
						R.string.please_login_expired);
			} else {
				// Only error code -1 carries rows; any other code leaves `data` as it was but
				// still ends the pull-down.
				if (JSONManager.getError(jsonObject) == -1) { // 正常数据
					// Clearing first makes a refresh replace the rows, and currPage goes back to 1
					// to match.
					data.clear();
					currPage = 1;

					try {
						JSONArray loanList = jsonObject.getJSONArray("list");
						// Each array element is turned back into JSON text and parsed by fastjson
						// into a FinancialBilData.
						for (int i = 0; i < loanList.length(); i++) {
							data.add(JSON.parseObject(loanList.get(i).toString(),
									FinancialBilData.class));
						}

						// An empty page still leaves `data` cleared, so the list shows no rows
						// along with the toast.
						if (loanList.length() == 0) {
							ToastManager.show(BankingListActivity.this, "暂无内容");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adp.notifyDataSetChanged();
					// The last-updated label is set only after a successful refresh, as month-day
					// hour:minute.
					list.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
							.format(new Date()));
				}
				list.onPullDownRefreshComplete();
			}
		}
	};

	/** 加载更多 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jsonObject) {
			if (JSONManager.getError(jsonObject) == -2) { // 登录过期
				UIManager.getLoginDialog(BankingListActivity.this,
						R.string.please_login_expired);
			} else {
				if (JSONManager.getError(jsonObject) == -1) { // 正常数据

					// Advanced before parsing, so the page counter moves on even if "list" cannot
					// be read.
					currPage++;
					try {
						// Rows are appended after the existing ones; nothing checks for rows
						// already present.
						JSONArray loanList = jsonObject.getJSONArray("list");
						for (int i = 0; i < loanList.length(); i++) {
							data.add(JSON.parseObject(loanList.get(i).toString(),
									FinancialBilData.class));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adp.notifyDataSetChanged();
				}
				list.onPullUpRefreshComplete();
			}
		}
	};

	/**
	 * Adapter over the activity's shared list; it reuses row views through a ViewHolder stored in
	 * each view's tag.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<FinancialBilData> data;
		private LayoutInflater inflater;

		public MyAdapter(ArrayList<FinancialBilData> data) {
			this.data = data;
			inflater = LayoutInflater.from(BankingListActivity.this);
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
			// The row index doubles as the id that the item-click handler uses to index `data`.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; its child lookups are
			// cached in a ViewHolder set as the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bankinglist_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.bankItem_img = (ImageView) convertView
						.findViewById(R.id.bankItem_img);
				viewHolder.bankItem_end = (ImageView) convertView
						.findViewById(R.id.bankItem_end);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.bankItem_title);
				viewHolder.titleID = (TextView) convertView
						.findViewById(R.id.bankItem_titleID);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.bankItem_money);
				viewHolder.moneyText = (TextView) convertView
						.findViewById(R.id.bankItem_moneyText);
				viewHolder.money3 = (TextView) convertView
						.findViewById(R.id.bankItem_money3);
				viewHolder.bankItem_type1 = (LinearLayout) convertView
						.findViewById(R.id.bankItem_type1);
				viewHolder.bankItem_type2 = (LinearLayout) convertView
						.findViewById(R.id.bankItem_type2);
				viewHolder.type1 = (TextView) convertView
						.findViewById(R.id.type1_text1);
				viewHolder.type2 = (TextView) convertView
						.findViewById(R.id.type1_text2);
				viewHolder.type3 = (TextView) convertView
						.findViewById(R.id.type2_text1);
				viewHolder.bankItem_periods = (TextView) convertView
						.findViewById(R.id.bankItem_periods);
				viewHolder.bankItem_sumPeriods = (TextView) convertView
						.findViewById(R.id.bankItem_sumPeriods);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep their old state, so each branch below sets both badge layouts'
			// visibility, the end marker and the periods text colour.
			FinancialBilData financialBilData = data.get(position);
			viewHolder.title.setText(financialBilData.getTitle()); // 标题
			// The bid id is shown with a "J" prefix.
			viewHolder.titleID.setText("J" + financialBilData.getBid_id());
			// The amount is shown as a yen sign, the value after StringManager.replaceBlank, then
			// 元.
			viewHolder.money.setText("\u00A5 "
					+ StringManager.replaceBlank(financialBilData
							.getIncome_amounts()) + "元");
			viewHolder.money3.setText(financialBilData.getRepaymentTimeStr());

			viewHolder.bankItem_periods.setText(financialBilData.getPeriods());
			viewHolder.bankItem_sumPeriods.setText(financialBilData
					.getSumPeriods());

			int status = financialBilData.getStatus(); // 标的状态
			// This local `type` is the bill's bid type and hides the activity's tab field of the
			// same name inside getView.
			int type = financialBilData.getBidType(); // 标种

			// 图标
			if (status == -7) {
				viewHolder.bankItem_img.setImageDrawable(getResources()
						.getDrawable(R.drawable.debt2x));
			} else if (type == 5 || type == 2 || type == 6) {
				viewHolder.bankItem_img.setImageDrawable(getResources()
						.getDrawable(R.drawable.bet2x));
			} else if (type == 7 || type == 8 || type == 9 || type == 11) {
				viewHolder.bankItem_img.setImageDrawable(getResources()
						.getDrawable(R.drawable.chain2x));
			} else if (type == 3) {
				viewHolder.bankItem_img.setImageDrawable(getResources()
						.getDrawable(R.drawable.redemption2x));
			} else if (type == 4) {
				viewHolder.bankItem_img.setImageDrawable(getResources()
						.getDrawable(R.drawable.category_ico11));
			} else if (type == 12) {
				viewHolder.bankItem_img.setImageDrawable(getResources()
						.getDrawable(R.drawable.fitment2x));
			} else if (type == 15) {
				viewHolder.bankItem_img.setImageDrawable(getResources()
						.getDrawable(R.drawable.piao2x));
			} else {
				viewHolder.bankItem_img.setImageDrawable(getResources()
						.getDrawable(R.drawable.hire2x));
			}

			// A zero value selects the normal paid/unpaid badges; any other value selects the 坏账
			// badges.
			int bad_loans = financialBilData.getIsBadLoans();

			if (bad_loans == 0) {
				// Statuses -1, -2, -5, -6 and -7 count as unpaid (未还); every other status counts
				// as paid.
				if (status != -1 && status != -2 && status != -5
						&& status != -6 && status != -7) {
					// 已还
					viewHolder.type1.setText("已还");
					viewHolder.bankItem_periods.setTextColor(Color.BLACK);
					viewHolder.bankItem_end.setVisibility(View.VISIBLE);

					// Within this branch only -4 can match, since -2 and -6 were excluded above;
					// for example, status -4 shows the pair 已还 + 逾期, and status 0 shows a single
					// green 已还.
					if (status == -2 || status == -4 || status == -6) {
						viewHolder.bankItem_type1.setVisibility(View.VISIBLE);
						viewHolder.bankItem_type2.setVisibility(View.GONE);
						viewHolder.type1.setText("已还");
						viewHolder.type2.setText("逾期");
						viewHolder.type1
								.setBackground(getResources().getDrawable(
										R.drawable.green2x));
						viewHolder.type2
								.setBackground(getResources().getDrawable(
										R.drawable.blue2x));
						viewHolder.type1.setTextColor(Color.parseColor("#2FA535"));
						viewHolder.type2.setTextColor(Color.parseColor("#105cde"));
					} else {
						viewHolder.bankItem_type1.setVisibility(View.GONE);
						viewHolder.bankItem_type2.setVisibility(View.VISIBLE);
						viewHolder.type3.setText("已还");
						// The margin is reset to 0 because the unpaid bad-debt branch gives the
						// same recycled view a 150 left margin.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 0, 0, 0);
						viewHolder.type3.setLayoutParams(lp);
						viewHolder.type3.setTextColor(Color.parseColor("#2FA535"));
						viewHolder.type3.setBackground(getResources()
								.getDrawable(R.drawable.green2x));
					}
				} else {
					// 未还账
					viewHolder.type1.setText("未还");
					viewHolder.bankItem_periods.setTextColor(Color.RED);
					viewHolder.bankItem_end.setVisibility(View.GONE);

					// In this branch -2 and -6 match and -4 cannot: status -2 shows red 未还 + blue
					// 逾期, while status -1 shows a single red 未还.
					if (status == -2 || status == -4 || status == -6) {
						viewHolder.bankItem_type1.setVisibility(View.VISIBLE);
						viewHolder.bankItem_type2.setVisibility(View.GONE);
						viewHolder.type1.setText("未还");
						viewHolder.type2.setText("逾期");
						viewHolder.type1
								.setBackground(getResources().getDrawable(
										R.drawable.red2x));
						viewHolder.type2
								.setBackground(getResources().getDrawable(
										R.drawable.blue2x));
						viewHolder.type1.setTextColor(Color.parseColor("#c20202"));
						viewHolder.type2.setTextColor(Color.parseColor("#105cde"));

					} else {
						viewHolder.bankItem_type1.setVisibility(View.GONE);
						viewHolder.bankItem_type2.setVisibility(View.VISIBLE);
						viewHolder.type3.setText("未还");
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 0, 0, 0);
						viewHolder.type3.setLayoutParams(lp);
						viewHolder.type3.setTextColor(Color.parseColor("#c20202"));
						viewHolder.type3.setBackground(getResources()
								.getDrawable(R.drawable.red2x));
					}
				}
			} else {
				// 坏账
				if (status != -1 && status != -2 && status != -5
						&& status != -6 && status != -7) {
					// 已还
					viewHolder.bankItem_type1.setVisibility(View.VISIBLE);
					// Paid bad loans show two badges: a green 已还 and a white-on-red 坏账.
					viewHolder.bankItem_type2.setVisibility(View.GONE);
					viewHolder.type1.setText("已还");
					viewHolder.type2.setText("坏账");
					viewHolder.bankItem_periods.setTextColor(Color.BLACK);
					viewHolder.type1
							.setBackground(getResources().getDrawable(
									R.drawable.green2x));
					viewHolder.type2.setBackground(getResources().getDrawable(
							R.drawable.red_semicircle));
					viewHolder.type1.setTextColor(Color.parseColor("#2FA535"));
					viewHolder.type2.setTextColor(Color.parseColor("#FFFFFF"));

					viewHolder.bankItem_end.setVisibility(View.VISIBLE);
				} else {
					// 未还账
					viewHolder.bankItem_type1.setVisibility(View.GONE);
					// Unpaid bad loans show only a single 坏账 badge, in the second layout.
					viewHolder.bankItem_type2.setVisibility(View.VISIBLE);
					viewHolder.type3.setText("坏账");

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// LayoutParams margins are in pixels, so this 150 offset does not scale with
					// screen density.
					lp.setMargins(150, 0, 0, 0);
					viewHolder.type3.setLayoutParams(lp);
					viewHolder.bankItem_periods.setTextColor(Color.RED);
					viewHolder.type3.setTextColor(Color.parseColor("#FFFFFF"));
					viewHolder.type3.setBackground(getResources().getDrawable(
							R.drawable.red_semicircle));

					viewHolder.bankItem_end.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * Holds the child views of one row so that getView does not repeat findViewById for
		 * recycled rows.
		 */
		class ViewHolder {
			private ImageView bankItem_img;
			private ImageView bankItem_end;
			private TextView title;
			private TextView titleID;
			private TextView money;
			private TextView moneyText;
			private TextView money3;

			private LinearLayout bankItem_type1;
			private LinearLayout bankItem_type2;
			private TextView type1;
			private TextView type2;
			private TextView type3;

			/* 期号 */
			private TextView bankItem_periods;
			private TextView bankItem_sumPeriods;
		}
	}

	// 标签
	@Override
	public void onClick(View v) {
		// Each tab sets `type`, colours its own label and underline blue, greys the other three,
		// then starts a pull-down refresh that reloads page 1 with the new filter. Note the
		// mapping: layout2 gives type 1, layout3 gives type 2 and layout4 gives type 3.
		switch (v.getId()) {
		case R.id.bank_layout1: // 回款中
			type = 0;
			bank_text1.setTextColor(bluecolor);
			bank_text2.setTextColor(graycolor);
			bank_text3.setTextColor(graycolor);
			bank_text4.setTextColor(graycolor);
			bank_view1.setVisibility(View.VISIBLE);
			bank_view1.setBackgroundColor(bluecolor);
			bank_view2.setVisibility(View.GONE);
			bank_view2.setBackgroundColor(graycolor);
			bank_view3.setVisibility(View.GONE);
			bank_view3.setBackgroundColor(graycolor);
			bank_view4.setVisibility(View.GONE);
			bank_view4.setBackgroundColor(graycolor);
			list.doPullRefreshing(false, 0);
			break;
		case R.id.bank_layout4: // 全部
			type = 3;
			bank_text1.setTextColor(graycolor);
			bank_text2.setTextColor(graycolor);
			bank_text3.setTextColor(graycolor);
			bank_text4.setTextColor(bluecolor);
			bank_view1.setVisibility(View.GONE);
			bank_view1.setBackgroundColor(graycolor);
			bank_view2.setVisibility(View.GONE);
			bank_view2.setBackgroundColor(graycolor);
			bank_view3.setVisibility(View.GONE);
			bank_view3.setBackgroundColor(graycolor);
			bank_view4.setVisibility(View.VISIBLE);
			bank_view4.setBackgroundColor(bluecolor);
			list.doPullRefreshing(false, 0);
			break;
		case R.id.bank_layout2: // 已完成
			type = 1;
			bank_text1.setTextColor(graycolor);
			bank_text2.setTextColor(bluecolor);
			bank_text3.setTextColor(graycolor);
			bank_text4.setTextColor(graycolor);
			bank_view1.setVisibility(View.GONE);
			bank_view1.setBackgroundColor(graycolor);
			bank_view2.setVisibility(View.VISIBLE);
			bank_view2.setBackgroundColor(bluecolor);
			bank_view3.setVisibility(View.GONE);
			bank_view3.setBackgroundColor(graycolor);
			bank_view4.setVisibility(View.GONE);
			bank_view4.setBackgroundColor(graycolor);
			list.doPullRefreshing(false, 0);
			break;
		case R.id.bank_layout3: // 已逾期
			type = 2;
			bank_text1.setTextColor(graycolor);
			bank_text2.setTextColor(graycolor);
			bank_text3.setTextColor(bluecolor);
			bank_text4.setTextColor(graycolor);
			bank_view1.setVisibility(View.GONE);
			bank_view1.setBackgroundColor(graycolor);
			bank_view2.setVisibility(View.GONE);
			bank_view2.setBackgroundColor(graycolor);
			bank_view3.setVisibility(View.VISIBLE);
			bank_view3.setBackgroundColor(bluecolor);
			bank_view4.setVisibility(View.GONE);
			bank_view4.setBackgroundColor(graycolor);
			list.doPullRefreshing(false, 0);
			break;
		}
	}
}
