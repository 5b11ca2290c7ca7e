/*
 * Shows a paged, pull-to-refresh list of the logged-in user's borrowing records, filtered by one
 * of four tabs. A tab click sets type, highlights that tab and calls doPullRefreshing. Pulls go
 * through onPullDownToRefresh or onPullUpToRefresh into setRequest, which builds the query from
 * type and the page number and queues a Volley JsonObjectRequest. refreshListen replaces the
 * contents of the shared data list and loadMoreListen appends to it, while MyAdapter reads that
 * same list instance to draw each row with an icon and status badges. Tapping a row opens
 * BorrowDetailsActivity with that row's fields, and a result with request code SWITCH triggers
 * another refresh.
 */
package com.quanotix.wyt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.BorrowListData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshBase.OnRefreshListener;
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
 * Activity that handles the pull callbacks for the list and the clicks on its own four tab
 * layouts.
 */
public class BorrowListActivity extends BaseActivity implements
		OnRefreshListener<ListView>, android.view.View.OnClickListener {
	/**
	 * Each of the four tabs is a clickable layout, a label and an underline view; number n here
	 * matches bank_layoutn in onClick.
	 */
	private View bank_view1, bank_view2, bank_view3, bank_view4;
	private TextView bank_text1, bank_text2, bank_text3, bank_text4;
	private LinearLayout bank_layout1, bank_layout2, bank_layout3,
			bank_layout4;
	/**
	 * Color of the selected tab's label and underline; graycolor is used for the others, whose
	 * underlines are also hidden.
	 */
	private int bluecolor = Color.parseColor("#235383");
	private int graycolor = Color.parseColor("#333333");
	private PullToRefreshListView list;
	private MyAdapter adp;
	private ListView listView;
	/**
	 * Single list instance created in initView and shared with MyAdapter; the listeners change it
	 * in place rather than reassigning it, because the adapter keeps only the reference it was
	 * built with.
	 */
	private ArrayList<BorrowListData> data;
	private Map<String, String> paraMap;
	/**
	 * Last page counted as loaded: a successful refresh resets it to 1 and a successful load-more
	 * increments it, so a load-more that fails asks for the same page again.
	 */
	private int currPage = 1;
	/**
	 * Selected tab filter, set to 0 through 3 by onClick and read by setRequest to choose the
	 * query values.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_list);
		TitleManager.showTitle(this, null, "借款标的清单", true, 0, R.string.tv_back, 0);
		// initView must run before the adapter is built, because it creates data; building
		// MyAdapter first would hand it a null list.
		initView();
		list = (PullToRefreshListView) findViewById(R.id.bank_refresh);
		list.setOnRefreshListener(this);
		adp = new MyAdapter(data);
		listView = ListViewUtils.getListView(list, true, this);
		listView.setDividerHeight(15);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, Object> params = new HashMap<String, Object>();
				// billId comes from getSign and the other keys copy the tapped record's fields;
				// status is turned into a string.
				params.put("billId", data.get((int) id).getSign());
				params.put("status", data.get(position).getStatus() + "");
				params.put("chechPeriod", data.get(position).getChechPeriod());
				params.put("bid_id", data.get(position).getBid_id());
				params.put("periods", data.get(position).getPeriod());
				params.put("sumPeriods", data.get(position).getSumPeriods());
				// Opens the details screen with request code SWITCH, the same code
				// onActivityResult checks before refreshing.
				UIManager.switcherFor(BorrowListActivity.this,
						BorrowDetailsActivity.class, BorrowListActivity.SWITCH, params);
			}
		});
		// Initial load, called only after the refresh listener and adapter are in place.
		list.doPullRefreshing(false, 0);
	}

	private void initView() {
		data = new ArrayList<BorrowListData>();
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

		// Default highlight matches the initial type 0: first label blue with its underline shown.
		bank_text1.setTextColor(bluecolor);
		bank_view1.setVisibility(View.VISIBLE);
		bank_view1.setBackgroundColor(bluecolor);
	}

	/**
	 * Builds a new parameter map on each call, adds the filter for type, the page and the user id,
	 * then queues a request built by DataHandler.getBuildUrl with listener for success and el for
	 * errors. Type 0 sends zero for payType, isOverType and keyType; type 1 sends payType 2; type
	 * 2 sends isOverType 2; type 3 sends payType 1. keyType is 0 in all four cases.
	 */
	private void setRequest(int page, Listener<JSONObject> listener) {
		paraMap = DataHandler.getNewParameters("87");
		if (type == 0) {
			paraMap.put("payType", "0");
			paraMap.put("isOverType", "0");
			paraMap.put("keyType", "0");
		}
		if (type == 1) {
			paraMap.put("payType", "2");
			paraMap.put("isOverType", "0");
			paraMap.put("keyType", "0");
		}
		if (type == 2) {
			paraMap.put("payType", "0");
			paraMap.put("isOverType", "2");
			paraMap.put("keyType", "0");
		}
		if (type == 3) {
			paraMap.put("payType", "1");
			paraMap.put("isOverType", "0");
			paraMap.put("keyType", "0");
		}
		paraMap.put("currPage", page + "");
		// Requires a logged-in user on the application object; every request carries that user's
		// id.
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				listener, el);
		requen.add(request);
		// Redraws with the current rows before any reply arrives; the rows themselves change only
		// in the response listeners.
		adp.notifyDataSetChanged();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always asks for page 1 and lets refreshListen replace the list.
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after currPage. For example, after a refresh currPage is 1, so this
		// requests page 2, and currPage becomes 2 only if loadMoreListen sees a success code.
		setRequest(currPage + 1, loadMoreListen);
	}

	/**
	 * Shared by refresh and load-more requests, so it ends both pull states, since it cannot tell
	 * which one failed, then passes the error to DataHandler.errorHandler.
	 */
	ErrorListener el = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			list.onPullDownRefreshComplete();
			list.onPullUpRefreshComplete();
			DataHandler.errorHandler(context, error);
		}
	};
	private Listener<JSONObject> refreshListen = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// Code -2 means the login has expired and opens the login dialog. Code -1 is
			// handled as success. Any other code leaves the list unchanged and only ends the pull
			// state.
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(BorrowListActivity.this,
						R.string.please_login_expired);
			} else {
				if (JSONManager.getError(response) == -1) {
					// Cleared in place, and currPage reset, only on a success code, so a failed
					// refresh keeps the rows already shown.
					data.clear();
					currPage = 1;
					try {
						// Records are read from the page array inside the page object; each
						// element is parsed with fastjson into BorrowListData. A JSONException
						// stops parsing but keeps the rows already added.
						JSONArray jsonArray = response.getJSONObject("page")
								.getJSONArray("page");
						for (int i = 0; i < jsonArray.length(); i++) {
							data.add(JSON.parseObject(jsonArray.get(i).toString(),
									BorrowListData.class));

						}
						// An empty first page shows a toast and leaves the list empty.
						if (jsonArray.length() == 0) {
							ToastManager.show(BorrowListActivity.this, "暂无内容");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adp.notifyDataSetChanged();
					// Stamps the local time of this successful refresh as month-day hour:minute.
					list.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
							.format(new Date()));
				}
			}
			// Runs for every code, including -2, so the pull-down indicator is ended after any
			// reply.
			list.onPullDownRefreshComplete();
		}
	};
	private Listener<JSONObject> loadMoreListen = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			// Same code handling as refreshListen: -2 opens the login dialog, -1 appends the next
			// page, and any other code changes nothing.
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(BorrowListActivity.this,
						R.string.please_login_expired);
			} else {
				if (JSONManager.getError(response) == -1) {
					// Incremented before parsing, so an empty or unparsable page still counts as
					// loaded. For example, an empty page 3 sets currPage to 3 and the next pull
					// asks for page 4.
					currPage++;
					try {
						JSONArray jsonArray = response.getJSONObject("page")
								.getJSONArray("page");
						for (int i = 0; i < jsonArray.length(); i++) {
							data.add(JSON.parseObject(jsonArray.get(i).toString(),
									BorrowListData.class));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adp.notifyDataSetChanged();
				}
			}
			// Ends only the pull-up state; the pull-down state is left as it is.
			list.onPullUpRefreshComplete();
		}
	};

	/**
	 * Adapter over the activity's record list; getItemId returns the position itself.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater lay;
		private ArrayList<BorrowListData> data;

		public MyAdapter(ArrayList<BorrowListData> listAccou) {
			this.data = listAccou;
			lay = LayoutInflater.from(BorrowListActivity.this);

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
			return position;
		}

		/**
		 * NewApi is suppressed for the View.setBackground calls below, which need API level 16.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates the row layout only when no view is recycled and caches its children in a
			// ViewHolder tag. Because rows are reused, each branch below sets visibility, text,
			// colors and layout params again instead of relying on the layout's defaults.
			ViewHolder holder;
			if (convertView == null) {
				convertView = lay.inflate(R.layout.bankinglist_item, null);
				holder = new ViewHolder();
				holder.bankItem_img = (ImageView) convertView
						.findViewById(R.id.bankItem_img);
				holder.bankItem_end = (ImageView) convertView
						.findViewById(R.id.bankItem_end);
				holder.title = (TextView) convertView
						.findViewById(R.id.bankItem_title);
				holder.titleID = (TextView) convertView
						.findViewById(R.id.bankItem_titleID);
				holder.money = (TextView) convertView
						.findViewById(R.id.bankItem_money);
				holder.moneyText = (TextView) convertView
						.findViewById(R.id.bankItem_moneyText);
				holder.money3 = (TextView) convertView
						.findViewById(R.id.bankItem_money3);
				holder.moneyText3 = (TextView) convertView
						.findViewById(R.id.bankItem_moneyText3);
				holder.bankItem_type1 = (LinearLayout) convertView
						.findViewById(R.id.bankItem_type1);
				holder.bankItem_type2 = (LinearLayout) convertView
						.findViewById(R.id.bankItem_type2);
				holder.type1 = (TextView) convertView
						.findViewById(R.id.type1_text1);
				holder.type2 = (TextView) convertView
						.findViewById(R.id.type1_text2);
				holder.type3 = (TextView) convertView
						.findViewById(R.id.type2_text1);
				holder.bankItem_periods = (TextView) convertView
						.findViewById(R.id.bankItem_periods);
				holder.bankItem_sumPeriods = (TextView) convertView
						.findViewById(R.id.bankItem_sumPeriods);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.moneyText.setText("本期应还");
			holder.moneyText3.setText("还款日期");
			// Rows bind by position into the same list the activity fills, so position must stay
			// below data.size().
			final BorrowListData listAccount = data.get(position);
			holder.title.setText(listAccount.getTitle());
			holder.titleID.setText("J" + listAccount.getBid_id());
			holder.bankItem_periods.setText(listAccount.getPeriod());
			holder.bankItem_sumPeriods.setText(listAccount.getSumPeriods());
			// 还款金额
			holder.money.setText("¥ "
					+ StringManager.replaceBlank(listAccount
							.getRepayment_amount()) + "元");
			// 还款时间
			holder.money3.setText(listAccount.getRepaymentTimeStr());
			// Status is tested first: -7 picks the debt icon whatever the product. Otherwise
			// product_id picks the icon, and unlisted ids fall back to the hire icon. For example,
			// status -7 with product 5 shows debt2x, while status 0 with product 5 shows bet2x.
			int status = listAccount.getStatus();
			// This local type holds the product id and hides the activity's tab field of the same
			// name inside getView.
			int type = listAccount.getProduct_id();
			if (status == -7) {
				holder.bankItem_img.setImageDrawable(getResources().getDrawable(
						R.drawable.debt2x));
			} else if (type == 5 || type == 2 || type == 6) {
				holder.bankItem_img.setImageDrawable(getResources().getDrawable(
						R.drawable.bet2x));
			} else if (type == 7 || type == 9 || type == 8 || type == 11) {
				holder.bankItem_img.setImageDrawable(getResources().getDrawable(
						R.drawable.chain2x));
			} else if (type == 3) {
				holder.bankItem_img
						.setImageDrawable(getResources().getDrawable(
								R.drawable.redemption2x));
			} else if (type == 4) {
				holder.bankItem_img.setImageDrawable(getResources().getDrawable(
						R.drawable.category_ico11));
			} else if (type == 12) {
				holder.bankItem_img.setImageDrawable(getResources().getDrawable(
						R.drawable.fitment2x));
			} else if (type == 15) {
				holder.bankItem_img
						.setImageDrawable(getResources().getDrawable(
								R.drawable.piao2x));
			} else {
				holder.bankItem_img.setImageDrawable(getResources().getDrawable(
						R.drawable.hire2x));
			}

			// An isBadLoans value of 0 draws the normal badges, and any other value draws the
			// bad-debt badges. In both cases statuses -1, -2, -5, -6 and -7 count as unpaid and
			// all others as paid; this choice sets a red or black period color and hides or shows
			// bankItem_end.
			switch (listAccount.getIsBadLoans()) {
			case 0:

				if (status == -1 || status == -2 || status == -5
						|| status == -6 || status == -7) {
					// 未还
					holder.type1.setText("未还");
					holder.bankItem_periods.setTextColor(Color.RED);
					holder.bankItem_end.setVisibility(View.GONE);
					// Unpaid statuses -1 and -5 show the single badge type3, while -2, -6 and -7
					// show the unpaid badge type1 paired with the overdue badge type2.
					if (status == 0 || status == -1 || status == -5) {

						holder.bankItem_type1.setVisibility(View.GONE);
						holder.bankItem_type2.setVisibility(View.VISIBLE);
						holder.type3.setText("未还");

						// The margins are reset to zero because the bad-debt branch moves type3
						// 150 pixels to the right, and this row view may have been recycled from
						// such a row.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 0, 0, 0);
						holder.type3.setLayoutParams(lp);
						holder.type3.setTextColor(Color.parseColor("#c20202"));

						holder.type3.setBackground(getResources().getDrawable(
								R.drawable.red2x));

					} else {
						holder.bankItem_type1.setVisibility(View.VISIBLE);
						holder.bankItem_type2.setVisibility(View.GONE);
						holder.type1.setText("未还");
						holder.type2.setText("逾期");
						holder.type1.setBackground(getResources().getDrawable(
								R.drawable.red2x));
						holder.type2.setBackground(getResources().getDrawable(
								R.drawable.blue2x));
						holder.type1.setTextColor(Color.parseColor("#c20202"));
						holder.type2.setTextColor(Color.parseColor("#105cde"));

					}
				} else {

					// 已还
					holder.type1.setText("已还");
					holder.bankItem_periods.setTextColor(Color.BLACK);
					holder.bankItem_end.setVisibility(View.VISIBLE);

					if (status == 0 || status == -1 || status == -5) {
						holder.bankItem_type1.setVisibility(View.GONE);
						holder.bankItem_type2.setVisibility(View.VISIBLE);
						holder.type3.setText("已还");
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 0, 0, 0);
						holder.type3.setLayoutParams(lp);
						holder.type3.setTextColor(Color.parseColor("#2FA535"));
						holder.type3.setBackground(getResources().getDrawable(
								R.drawable.green2x));

					} else {

						// Two-badge layout: a green paid badge with a blue overdue badge.
						holder.bankItem_type1.setVisibility(View.VISIBLE);
						holder.bankItem_type2.setVisibility(View.GONE);
						holder.type1.setText("已还");
						holder.type2.setText("逾期");
						holder.type1.setBackground(getResources().getDrawable(
								R.drawable.green2x));
						holder.type2.setBackground(getResources().getDrawable(
								R.drawable.blue2x));
						holder.type1.setTextColor(Color.parseColor("#2FA535"));
						holder.type2.setTextColor(Color.parseColor("#105cde"));

					}
				}

				break;
			// 坏账
			default:
				// Unpaid bad-debt rows show only a white-on-red bad-debt badge, with a 150-pixel
				// left margin.
				if (status == -1 || status == -2 || status == -5
						|| status == -6 || status == -7) {
					// 未还
					holder.bankItem_type1.setVisibility(View.GONE);
					holder.bankItem_type2.setVisibility(View.VISIBLE);
					holder.type3.setText("坏账");
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(150, 0, 0, 0);
					holder.type3.setLayoutParams(lp);

					holder.bankItem_periods.setTextColor(Color.RED);
					holder.type3.setTextColor(Color.parseColor("#FFFFFF"));
					holder.type3.setBackground(getResources().getDrawable(
							R.drawable.red_semicircle));
					holder.bankItem_end.setVisibility(View.GONE);
				} else {
					// 已还
					holder.bankItem_type1.setVisibility(View.VISIBLE);
					holder.bankItem_type2.setVisibility(View.GONE);
					holder.type1.setText("已还");
					holder.type2.setText("坏账");
					holder.bankItem_periods.setTextColor(Color.BLACK);
					holder.type1.setBackground(getResources().getDrawable(
							R.drawable.green2x));
					holder.type2.setBackground(getResources().getDrawable(
							R.drawable.red_semicircle));
					holder.type1.setTextColor(Color.parseColor("#2FA535"));
					holder.type2.setTextColor(Color.parseColor("#FFFFFF"));
					holder.bankItem_end.setVisibility(View.VISIBLE);

				}
				break;
			}
			return convertView;
		}

		/**
		 * Holds one row's child views so that reused rows skip findViewById.
		 */
		class ViewHolder {
			private ImageView bankItem_img, bankItem_end;
			private TextView title, money, money3, moneyText, moneyText3,
					titleID, type1, type2, type3, bankItem_periods,
					bankItem_sumPeriods;
			private LinearLayout bankItem_type1, bankItem_type2;

		}
	}

	/**
	 * Request code passed to switcherFor for the details screen and matched in onActivityResult.
	 */
	final static int SWITCH = 87;

	@Override
	public void onClick(View v) {

		// Each tab sets type, colors its own label blue and the others gray, shows only its own
		// underline, then calls doPullRefreshing. Layouts 1 to 4 map to types 0 to 3.
		switch (v.getId()) {

		case R.id.bank_layout1:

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
			// Called after type is set, so the next setRequest reads the new filter.
			list.doPullRefreshing(false, 0);

			break;
		case R.id.bank_layout4:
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
		case R.id.bank_layout2:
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
		case R.id.bank_layout3:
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
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes for any result code, as long as the request code is SWITCH.
		if (requestCode == SWITCH) {
			list.doPullRefreshing(false, 0);
		}
	}

}
