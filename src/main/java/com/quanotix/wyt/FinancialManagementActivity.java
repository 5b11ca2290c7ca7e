/*
 * Shows the user's loan items in four tabs. Each tab sets a type code that is sent with every list
 * request and also decides how rows render and where a tap leads. A tab click or pull-down
 * requests page 1 through setRequest with refreshListen, which clears the shared list and refills
 * it; a pull-up requests the next page with loadMoreListen, which appends. Both listeners pass
 * successful replies to dataHandler, which parses each entry into FinancialManagementData, adds it
 * to the list that MyAdapter also holds, and ends the refresh indicator. MyAdapter draws each row
 * from that list and the current type, and for type "1" a row button opens a transfer screen.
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
import com.quanotix.activitya.CreditorTransferActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinancialManagementData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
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

/**
 * 标的管理Activity
 */
public class FinancialManagementActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	// 当前页码
	private int currPage = 1;
	/** 当前类型 0：投标中 1：已投资 2：已结束 3：待确认 */
	private String type = "0";
	/**
	 * Tab k is made of a clickable layout, a text and an underline view with the same index;
	 * onClick recolours all four sets so exactly one tab is marked.
	 */
	private LinearLayout fm_layout0, fm_layout1, fm_layout2, fm_layout3;
	private View fm_view0, fm_view1, fm_view2, fm_view3;
	private TextView fm_text0, fm_text1, fm_text2, fm_text3;
	/**
	 * The selected tab's text and underline take bluecolor and the others graycolor; the adapter's
	 * progress bar colour uses the same hex value as bluecolor.
	 */
	private int bluecolor = Color.parseColor("#235383");
	private int graycolor = Color.parseColor("#333333");
	/**
	 * Created in initView and passed to MyAdapter by reference, so every clear and add made here
	 * reaches the adapter once it is notified.
	 */
	private ArrayList<FinancialManagementData> data;
	private PullToRefreshListView list;
	private MyAdapter adp;
	/**
	 * Rebuilt from scratch by each setRequest call, so no parameter carries over from one request
	 * to the next.
	 */
	private Map<String, String> paraMap;
	private ListView listView;

	/**
	 * Default values, used for any parsed item that omits the field.
	 */
	private int has_payback_period = 1;
	private int sumPeriods = 1;
	private Double has_received_amount = 0.0;
	private String loan_schedule = "0";
	private boolean is_sec_bid = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_management);
		TitleManager.showTitle(this, null, "出借标的管理", true, 0, R.string.tv_back, 0);
		// initView must run before the adapter is built below, because it creates data and the
		// adapter keeps the reference it is given; if it ran later, the adapter would hold null.
		initView();

		list = (PullToRefreshListView) findViewById(R.id.fm_refresh);
		list.setOnRefreshListener(this);
		adp = new MyAdapter(this, data);
		listView = ListViewUtils.getListView(list, true, this);
		listView.setDividerHeight(15);// 设置item的间距
		listView.setAdapter(adp);
		// The target screen depends on the type at tap time. All four branches pass borrowId and
		// status "0", and page_type is 8 for "3", 4 for "1", 7 for "2" and absent for "0"; any
		// other type value opens nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (type.equals("0")) {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("borrowId", data.get(position).getBid_id());
					p.put("status", "0");
					UIManager.switcher(FinancialManagementActivity.this,
							InvestDetails3Activity.class, p);
				}
				if (type.equals("3")) {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("borrowId", data.get(position).getBid_id());
					p.put("status", "0");
					p.put("page_type", 8);
					UIManager.switcher(FinancialManagementActivity.this,
							InvestDetails3Activity.class, p);
				}
				if (type.equals("1")) {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("borrowId", data.get(position).getBid_id());
					p.put("status", "0");
					p.put("page_type", 4);
					UIManager.switcher(FinancialManagementActivity.this,
							InvestDetails3Activity.class, p);
				}
				if (type.equals("2")) {
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("borrowId", data.get(position).getBid_id());
					p.put("status", "0");
					p.put("page_type", 7);
					UIManager.switcher(FinancialManagementActivity.this,
							InvestDetails3Activity.class, p);
				}
			}
		});
		// Starts the first load as soon as the screen is built, with type still at its default
		// "0".
		list.doPullRefreshing(false, 0);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		data = new ArrayList<FinancialManagementData>();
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
		fm_text0.setTextColor(bluecolor);
		fm_view0.setVisibility(View.VISIBLE);
		fm_view0.setBackgroundColor(bluecolor);
	}

	@Override
	public void onClick(View v) {
		// The tab order does not match the type codes: the first tab sends "0", the second "3",
		// the third "1" and the fourth "2". The type is set before the refresh call so the new
		// request carries it.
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
			type = "3";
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
			type = "1";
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
			type = "2";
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

		default:
			break;
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param currPage
	 *            请求的页码
	 * @param listen
	 *            响应监听器
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> listen) {
		// Every request sends the user id, the page, the current type and an empty keyWords value.
		// For example, a pull-up after one loaded page sends currPage=2.
		paraMap = DataHandler.getNewParameters("224");
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		paraMap.put("currPage", String.valueOf(currPage));
		paraMap.put("type", type);
		paraMap.put("keyWords", "");
		JsonObjectRequest jor = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listen, el);
		// Queuing only schedules the request; the adapter notify and indicator calls below run
		// right after, without waiting for the reply.
		requen.add(jor);
		adp.notifyDataSetChanged();
		list.onPullDownRefreshComplete();
		// The pull-up indicator is ended here only while the list reports more data.
		if (list.hasMoreData()) {
			list.onPullUpRefreshComplete();
		}
	}

	/**
	 * 刷新监听器
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// A -2 reply shows the login-expired dialog. Only -1 goes on to parsing, and any other
			// code leaves the list and page as they were.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(FinancialManagementActivity.this,R.string.please_login_expired);
			}
			/** 请求成功 */
			else if (JSONManager.getError(jobj) == -1) {
				// The list is cleared only once a successful reply arrives, so a failed refresh
				// keeps the rows already shown. The page counter goes back to 1 to match the page
				// that was requested.
				data.clear();
				currPage = 1;
				dataHandler(jobj, true);
			}
		}
	};
	
	/**
	 * 加载更多监听器
	 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(FinancialManagementActivity.this,R.string.please_login_expired);
			}
			/** 请求成功 */
			else if (JSONManager.getError(jobj) == -1) {
				// The counter moves forward only on success. After a refresh currPage is 1, the
				// pull-up asks for page 2, and this makes it 2; a failed load leaves it at 1, so
				// the next pull-up asks for page 2 again.
				currPage++;
				adp.notifyDataSetChanged();
				dataHandler(jobj, false);
			}
		}
	};

	Response.ErrorListener el = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Ends both indicators, because the failed request may have come from either a
			// pull-down or a pull-up.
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
		// Asks for the page after the last one loaded, without changing currPage until
		// loadMoreListen accepts the reply.
		setRequest((currPage + 1), loadMoreListen);
	}

	/**
	 * 数据解析
	 * 
	 * @param jobj
	 * @param state
	 *            下拉刷新还是加载更多
	 */
	private void dataHandler(JSONObject jobj, boolean state) {
		// Both listeners already check for -1, so this test passes for every reply they hand over.
		// The indicator handling at the end runs either way.
		if (JSONManager.getError(jobj) == -1) {
			JSONArray jarr;
			JSONObject json;
			try {
				// getJSONArray and the required getString and getInt reads throw JSONException
				// when a key is missing. That ends the loop, but items added before it stay in the
				// list and the adapter is still notified. For example, if the third entry lacks
				// "apr", only the first two are shown.
				jarr = jobj.getJSONArray("list");
				FinancialManagementData item;
				for (int i = 0; i < jarr.length(); i++) {
					json = jarr.getJSONObject(i);
					String bid_id = json.getString("bid_id");
					String title = json.getString("title");
					int bidType = json.getInt("bidType");
					int period = json.getInt("period");
					int period_unit = json.getInt("period_unit");
					String invest_amount = json.getString("invest_amount");
					String apr = json.getString("apr");
					String receiving_amount = json
							.getString("receiving_amount");
					String bid_amount = json.getString("bid_amount");
					String id = json.getString("id");
					has_payback_period = 1;
					sumPeriods = 1;
					has_received_amount = 0.0;
					loan_schedule = "0";
					is_sec_bid = true;

					// 可选字段缺失时使用默认值
					if (!json.isNull("has_payback_period")) {
						// These are activity fields, not locals, but they are reset for each
						// item, so an item that lacks a field falls back to 1, 0.0, "0" or true.
						has_payback_period = json.getInt("has_payback_period");
					}
					if (!json.isNull("has_received_amount")) {
						has_received_amount = json
								.getDouble("has_received_amount");
					}
					if (!json.isNull("sumPeriods")) {
						sumPeriods = json.getInt("sumPeriods");
					}
					if (!json.isNull("loan_schedule")) {
						loan_schedule = json.getString("loan_schedule");
					}
					if (!json.isNull("is_sec_bid")) {
						is_sec_bid = json.getBoolean("is_sec_bid");
					}

					item = new FinancialManagementData(bid_id, title, bidType,
							period, period_unit, sumPeriods,
							has_payback_period, invest_amount, apr,
							receiving_amount, bid_amount, id,
							has_received_amount, loan_schedule, is_sec_bid);
					data.add(item);
				}
				// An empty page shows a toast; on a pull-up this also happens when the server has
				// no further items.
				if (jarr.length() == 0) {
					ToastManager.show(this, "暂无内容");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			adp.notifyDataSetChanged();
		}
		// A refresh also stamps the last-updated label in MM-dd HH:mm form, for example 03-07
		// 14:05, before closing the pull-down indicator; a load-more closes only the pull-up
		// indicator.
		if (state) {
			list.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
					.format(new Date()));
			list.onPullDownRefreshComplete();
		} else {
			list.onPullUpRefreshComplete();
		}
	}

	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * The same ArrayList object the activity fills, not a copy, so getCount and getView always
		 * reflect the activity's latest clear and add once notified.
		 */
		private ArrayList<FinancialManagementData> data;
		private Context c;
		private LayoutInflater lay;

		/**
		 * 构造方法
		 * 
		 * @param context
		 *            上下文
		 * @param list
		 *            数据
		 */
		public MyAdapter(Context context, ArrayList<FinancialManagementData> list) {
			this.c = context;
			this.data = list;
			// Inflates with the activity itself rather than the passed context; the context c is
			// used only to load drawables.
			lay = LayoutInflater
					.from(FinancialManagementActivity.this);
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
			// Uses the position as the id, so ids change when rows are inserted or the list is
			// cleared.
			return position;
		}

		@Override
		public View getView(int position, View vew, ViewGroup parent) {
			ViewHolder hold;
			// A row view is inflated and its children looked up once, then stored in the tag;
			// recycled views reuse the holder so findViewById is not repeated on every scroll.
			if (vew == null) {
				vew = lay.inflate(R.layout.fm_list_item, null);
				hold = new ViewHolder();
				hold.fm_item_img = (ImageView) vew
						.findViewById(R.id.fm_item_img);
				hold.fm_item_title = (TextView) vew
						.findViewById(R.id.fm_item_title);
				hold.fm_item_titleID = (TextView) vew
						.findViewById(R.id.fm_item_titleID);
				hold.fm_item_ll0 = (LinearLayout) vew
						.findViewById(R.id.fm_item_ll0);
				hold.fm_item_periods = (TextView) vew
						.findViewById(R.id.fm_item_periods);
				hold.fm_item_sumPeriods = (TextView) vew
						.findViewById(R.id.fm_item_sumPeriods);
				hold.fm_item_text1 = (TextView) vew
						.findViewById(R.id.fm_item_text1);
				hold.fm_item_text2 = (TextView) vew
						.findViewById(R.id.fm_item_text2);
				hold.fm_item_text3 = (TextView) vew
						.findViewById(R.id.fm_item_text3);
				hold.fm_item_text4 = (TextView) vew
						.findViewById(R.id.fm_item_text4);
				hold.fm_item_ll1 = (LinearLayout) vew
						.findViewById(R.id.fm_item_ll1);
				hold.fm_item_progress = (NumberProgressBar) vew
						.findViewById(R.id.fm_item_progress);
				hold.fm_item_schedules = (TextView) vew
						.findViewById(R.id.fm_item_schedules);
				hold.fm_item_text5 = (TextView) vew
						.findViewById(R.id.fm_item_text5);
				hold.fm_item_end = (ImageView) vew
						.findViewById(R.id.fm_item_end);
				vew.setTag(hold);
			} else {
				hold = (ViewHolder) vew.getTag();
			}
			final FinancialManagementData managementData = data.get(position);
			// 设置标类型
			int bidType = managementData.getBidType();
			// Icon by bid type: 2, 5 and 6 share one drawable; 7, 8, 9 and 11 share another; 3, 4,
			// 12 and 15 each have their own; any other value falls to the default.
			switch (bidType) {
			case 2:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.bet2x));
				break;
			case 6:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.bet2x));
				break;
			case 5:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.bet2x));
				break;
			case 7:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.chain2x));
				break;
			case 8:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.chain2x));
				break;
			case 9:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.chain2x));
				break;
			case 11:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.chain2x));
				break;
			case 3:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.redemption2x));
				break;
			case 4:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.category_ico11));
				break;
			case 12:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.fitment2x));
				break;
			case 15:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.piao2x));
				break;
			default:
				hold.fm_item_img.setImageDrawable(c.getResources().getDrawable(
						R.drawable.hire2x));
				break;
			}

			// 设置标的名称
			String title = managementData.getTitle();
			hold.fm_item_title.setText(title);
			// 设置标的ID
			String bid_id = managementData.getBid_id();
			// The displayed id is the bid_id with a J prefix, for example 1024 shown as J1024.
			hold.fm_item_titleID.setText("J" + bid_id);
			// 设置金额保留两位小数
			DecimalFormat df = new DecimalFormat("#,##0.00");

			// 设置投资金额
			String invest_amount = managementData.getInvest_amount();
			// The amount strings are parsed with Double.parseDouble, so a null or non-numeric
			// value throws from getView. The shared "#,##0.00" format groups thousands and keeps
			// two decimals, for example 12345.6 becomes 12,345.60.
			double invest_amounts = Double.parseDouble(invest_amount);
			hold.fm_item_text1.setText(df.format(invest_amounts));
			// 设置年化收益
			String apr = managementData.getApr();
			hold.fm_item_text2.setText(apr + "%");
			// 设置待收金额
			String receiving_amount = managementData.getReceiving_amount();
			double receiving_amounts = Double.parseDouble(receiving_amount);
			hold.fm_item_text3.setText(df.format(receiving_amounts));
			// 设置借款金额
			String bid_amount = managementData.getBid_amount();
			double bid_amounts = Double.parseDouble(bid_amount);
			hold.fm_item_text4.setText(df.format(bid_amounts));
			// 设置进度和%
			String loan_schedule2 = managementData.getLoan_schedule();
			// The loan_schedule string is turned into an int by PersonUtils.getSchedule, and that
			// one number drives both the bar and the percentage label.
			int s = PersonUtils.getSchedule(loan_schedule2);
			hold.fm_item_progress.setProgress(s);
			hold.fm_item_progress.setReachedBarColor(Color
					.parseColor("#235383"));
			hold.fm_item_schedules.setText(s + "%");

			// type:0(投标中)1(已投资)2(已结束)3(待确认)
			if (type.equals("0")) {
				// Each type branch sets the visibility of all four optional views, because a
				// recycled row may still show the layout of a row drawn under another type.
				hold.fm_item_ll1.setVisibility(View.VISIBLE);
				hold.fm_item_end.setVisibility(View.GONE);
				hold.fm_item_ll0.setVisibility(View.GONE);
				hold.fm_item_text5.setVisibility(View.GONE);
			}
			if (type.equals("3")) {
				hold.fm_item_ll1.setVisibility(View.VISIBLE);
				hold.fm_item_end.setVisibility(View.GONE);
				hold.fm_item_ll0.setVisibility(View.GONE);
				hold.fm_item_text5.setVisibility(View.GONE);
			}

			if (type.equals("1")) {
				hold.fm_item_ll1.setVisibility(View.GONE);
				hold.fm_item_end.setVisibility(View.VISIBLE);
				hold.fm_item_end.setBackgroundResource(R.drawable.end_ico1);
				hold.fm_item_ll0.setVisibility(View.VISIBLE);
				hold.fm_item_text5.setVisibility(View.VISIBLE);
				// Shows 1 of 1 when period_unit is 1 or the item is marked is_sec_bid. Otherwise
				// the paid and total period counts are shown, for example has_payback_period 3 and
				// sumPeriods 12 show 3 and 12.
				if (managementData.getPeriod_unit() == 1
						|| managementData.getIs_sec_bid()) {
					hold.fm_item_periods.setText("1");
					hold.fm_item_sumPeriods.setText("1");
				} else {
					hold.fm_item_periods.setText(managementData
							.getHas_payback_period() + "");
					hold.fm_item_sumPeriods.setText(managementData
							.getSumPeriods() + "");
				}
				// The listener is set again each time the row is drawn, so it always refers to the
				// item now at this position rather than one seen before recycling.
				hold.fm_item_text5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String amount = managementData.getReceiving_amount();
						double parseDouble = StringManager
								.parseDouble(amount);
						Map<String, Object> p = new HashMap<String, Object>();
						p.put("bid_id", managementData.getBid_id());
						p.put("id", managementData.getId());
						// The capital passed on is the receiving amount minus what has already
						// been received, for example 1000.00 minus 250.0 gives 750.0, passed
						// through StringManager.parseDouble before it goes into the extras.
						p.put("collectCapital",
								StringManager.parseDouble(parseDouble
										- managementData.getHas_received_amount()));
						UIManager.switcher(FinancialManagementActivity.this,
								CreditorTransferActivity.class, p);
					}
				});
			}
			if (type.equals("2")) {
				hold.fm_item_ll1.setVisibility(View.GONE);
				hold.fm_item_end.setVisibility(View.VISIBLE);
				hold.fm_item_end.setBackgroundResource(R.drawable.end_ico);
				hold.fm_item_ll0.setVisibility(View.VISIBLE);
				hold.fm_item_text5.setVisibility(View.GONE);
				// Both counters show sumPeriods, so a finished item reads as every period done,
				// for example 12 and 12.
				hold.fm_item_periods.setText(managementData.getSumPeriods()
						+ "");
				hold.fm_item_sumPeriods.setText(managementData.getSumPeriods()
						+ "");
			}
			return vew;
		}

		/**
		 * Holds one row's child views, looked up once at inflation and kept in the row's tag for
		 * reuse.
		 */
		class ViewHolder {
			private ImageView fm_item_img;
			private TextView fm_item_title;
			private TextView fm_item_titleID;
			private TextView fm_item_text1;
			private TextView fm_item_text2;
			private TextView fm_item_text3;
			private TextView fm_item_text4;
			private TextView fm_item_schedules;
			private LinearLayout fm_item_ll0;
			private LinearLayout fm_item_ll1;
			private TextView fm_item_periods;
			private TextView fm_item_sumPeriods;
			private TextView fm_item_text5;
			private NumberProgressBar fm_item_progress;
			private ImageView fm_item_end;
		}

	}
}
