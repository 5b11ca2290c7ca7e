/*
 * Lists a user's fund records page by page, filtered by the purpose spinner and by two date fields
 * filled through a shared date dialog. request reads those filters and the shared page counter,
 * and successLisen either replaces the list on page 1 or appends later pages to listpayBid, which
 * FundsAdapter displays. Pull-to-refresh resets the counter and load-more raises it, and any
 * failure or empty page lowers it again. Tapping a row opens Funds3DetailsActivity with that
 * record's values formatted as extras.
 */
package com.quanotix.wyt;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.dialog.ClearDateDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FundsRecords;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.utils.T;
import com.quanotix.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Funds3Activity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener {
	
	private PullToRefreshExListView ptfex;
	private ActionSlideExpandableListView actv;
	public List<FundsRecords> list;
	
	private String DOMAIN;
	/**
	 * Points at timeField or timeField2, whichever date field the open dialog edits; onDateSet
	 * writes into it so the next opening starts from the last picked date.
	 */
	private int[] tf;
	/**
	 * One-based page number; onLoadMore raises it before the request, and a failed request steps
	 * it back so the next load-more asks for the same page again.
	 */
	private int page = 1;
	private int[] timeField;
	private int[] timeField2;
	private Map<String, String> payBidMap;
	private LinkedList<FundsRecords> listpayBid;
	private ClearDateDialog dateDialog;
	private FundsAdapter mAdapter;
	private Spinner sp;
	private TextView time1;
	private TextView time2;
	private Map<String, String> mp;
	private BaseApplication bba;
	
	private XListView mListView;
	private boolean refresh;

	protected static final int REFRESH_LIST = 0;
	private static final int SERVICE_ERR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funds3);
		TitleManager.showTitle(this,null, "资金往来", true, 0,
				R.string.tv_back, 0);
		
		mp = DataHandler.getNewParameters("97");
		bba = (BaseApplication) getApplication();
		// Both date arrays start at today; Calendar.MONTH is zero-based, for example 2 for March,
		// which is the form DatePickerDialog expects.
		Calendar calen = Calendar.getInstance();
		timeField = new int[] { calen.get(Calendar.YEAR),
				calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };

		L.d(timeField[0] + "  " + timeField[1] + "  " + timeField[2]);
		
		timeField2 = new int[] { calen.get(Calendar.YEAR),calen.get(Calendar.MONTH), calen.get(Calendar.DAY_OF_MONTH) };

		L.d(timeField[0] + "  " + timeField[1] + "  " + timeField[2]);


		initView();
		initData();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.funds_expand_list);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);

		sp = (Spinner) findViewById(R.id.funds_spinner);
		CusSpinAdapter cus = new CusSpinAdapter(this, new ArrayList<String>());
		String[] mTypes = getResources().getStringArray(R.array.funds_type);
		cus.addAll(mTypes);
		sp.setAdapter(cus);
		time1 = (TextView) findViewById(R.id.time_one);
		time2 = (TextView) findViewById(R.id.time_two);
		time1.setOnClickListener(this);
		time2.setOnClickListener(this);

	}

	private void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listpayBid = new LinkedList<FundsRecords>();
		mAdapter = new FundsAdapter(this, listpayBid);
		mListView.setAdapter(mAdapter);
		// The first request runs 500 ms later on hd, after the list and its adapter are in place.
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				request();
			}
		}, 500);
	}

	private void request() {
		Map<String, String> mp = DataHandler.getNewParameters("97");
		BaseApplication bba = (BaseApplication) getApplication();
		mp.put("id", bba.getUser_2().getId() + "");
		mp.put("currPage", page + "");
		// Purpose is the spinner's index, and the dates are the raw texts of the two fields, which
		// are empty after a clear and "yyyy-MM-dd" after a pick.
		mp.put("purpose", sp.getSelectedItemPosition()+ "");
		String str1 = time1.getText().toString();
		String str2 = time2.getText().toString();
		mp.put("startTime", str1);
		mp.put("lastTime", str2);
		// Without a network only a toast is shown; no request is queued, and a load-more page is
		// stepped back.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
			if (page > 1) page--;
		} else {

			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp),
					null, successLisen, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Steps back a load-more page on network failure before logging
							// through errListen.
							if (page > 1) page--;
							errListen.onErrorResponse(error);
						}
					});
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			try {
				if (response.getInt("error") == -1) {
					// Page 1 replaces the records, and later pages append to them.
					if (page == 1) {
						listpayBid.clear();
					}
					// The records sit in an array named "page" nested inside an object also named
					// "page".
					JSONArray jary = response
							.getJSONObject("page")
							.getJSONArray("page");
					if (jary.length() > 0) {
						for (int i = 0; i < jary.length(); i++) {
							JSONObject jo = jary.getJSONObject(i);
							// Each element is mapped to FundsRecords by fastjson from its JSON
							// text.
							FundsRecords paydit = JSON.parseObject(jary.getJSONObject(i).toString(),
									FundsRecords.class);
							listpayBid.add(paydit);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty page steps the counter back and turns load-more off; for
						// example, if page 3 comes back empty, page returns to 2 until onRefresh
						// turns load-more on again.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(Funds3Activity.this, "暂无内容");
						page--;
						mListView.setPullLoadEnable(false);
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(Funds3Activity.this,
							R.string.please_login_expired);

				} else {

					if (page > 1) page--;
					errListen
							.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager
							.show(Funds3Activity.this,
									response.getString("msg"));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/**
	 * Neither message case does any work, so hd serves only to post the delayed runnables.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_ERR:
				break;
			case REFRESH_LIST:
				break;
			}
		};
	};

	/**
	 * Stores the picked date in tf and writes zero-padded yyyy-MM-dd text to curTv; for example,
	 * mMonth 8 and mDay 7 give "-09-07" after the year.
	 */
	private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int mYear, int mMonth,
				int mDay) {
			tf[0] = mYear;
			tf[1] = mMonth;
			tf[2] = mDay;
			StringBuilder sb = new StringBuilder().append(mYear)
					.append("-")
					.append(mMonth + 1 < 10 ? ("0" + (mMonth + 1))
							: (mMonth + 1)).append("-")
					.append(mDay < 10 ? ("0" + mDay) : mDay);
			curTv.setText(sb.toString());
		}
	};

	/**
	 * Field that the shared dialog's date and clear callbacks write to, so they always act on
	 * whichever field opened the dialog last.
	 */
	private TextView curTv;

	@Override
	public void onClick(View v) {
		// Defaults to the second field; the time_one case switches to the first field and then
		// falls through, with no break, into the shared dialog code.
		tf=timeField2;
		curTv=time2;
		L.d("********");
		switch (v.getId()) {
		case R.id.time_one:
			curTv = time1;
			tf=timeField;
		case R.id.time_two:
			// One dialog is built on the first tap; later taps reset it to the chosen field's
			// stored date with updateDate.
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
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] mTypes=getResources().getStringArray(R.array.transaction_type);
		SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Row positions are one higher than indexes in listpayBid, so position 1 reads the first
		// record.
		FundsRecords fundsRecords = listpayBid.get(position-1);
		Intent intent = new Intent();
		intent.setClass(this, Funds3DetailsActivity.class);
		intent.putExtra("amount", "￥" + T.parseDouble(fundsRecords.getAmount()));
		// The type is one-based into transaction_type, and values of 0 or below clamp to index 0;
		// for example, type 3 reads mTypes[2].
		intent.putExtra("type", mTypes[fundsRecords.getType()-1<0? 0:fundsRecords.getType()-1]);
		intent.putExtra("user_balance", "￥" +fundsRecords.getUser_balance());
		intent.putExtra("balance", "￥" + fundsRecords.getBalance());
		intent.putExtra("freeze", "￥" + fundsRecords.getFreeze());
		intent.putExtra("recieve_amount", "￥"+ fundsRecords.getRecieve_amount());
		intent.putExtra("time", longFormat.format(new Date(fundsRecords.getTime().getTime())));
		intent.putExtra("recordId", fundsRecords.getId()+"");
		startActivity(intent);				
	}
	
	/**
	 * Holds the same LinkedList that successLisen fills, so notifyDataSetChanged alone shows new
	 * records; rows are reused through ViewHolder tags.
	 */
	private class FundsAdapter extends BaseAdapter {
		class ViewHolder {
			TextView topAction;
			TextView topNumber;
			TextView topDate;
		}

		Context c;
		private LayoutInflater inflater;
		private List<FundsRecords> data;
		private SimpleDateFormat shortFormat = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm");
		private SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");


		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}

		public FundsAdapter(Context context, LinkedList<FundsRecords> data) {
			inflater = LayoutInflater.from(context);
			c = context;
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		public FundsRecords getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh;
			if (v == null) {
				vh = new ViewHolder();
				v = inflater.inflate(R.layout.funds_record_list3, null);
				vh.topAction = (TextView) v.findViewById(R.id.funds_action);
				vh.topNumber = (TextView) v.findViewById(R.id.funds_number);
				vh.topDate = (TextView) v.findViewById(R.id.funds_date);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			FundsRecords fd = data.get(position);
			vh.topAction.setText(fd.getName());
			int type=fd.getType();
			 // Type 1 shows a red "+" amount, type 2 a blue "-" amount, and types 3 and 4 a grey
			 // amount with no sign.
			 if (type==1) {
				vh.topNumber.setText("+"+T.parseDouble(fd.getAmount()));
				vh.topNumber.setTextColor(0xffff0000);
			}
			 if (type==2) {
					vh.topNumber.setText("-"+T.parseDouble(fd.getAmount()));
					vh.topNumber.setTextColor(Color.parseColor("#235383"));
			 }
			 if (type==3) {
				vh.topNumber.setText(T.parseDouble(fd.getAmount()));
				vh.topNumber.setTextColor(0xff888888);
			}
			 if (type==4) {
				vh.topNumber.setText(T.parseDouble(fd.getAmount()));
				vh.topNumber.setTextColor(0xff888888);
			}
			// Rows show a Chinese-style date and minute, while the detail screen receives the
			// "yyyy-MM-dd HH:mm" form.
			vh.topDate.setText(shortFormat.format(new Date(fd.getTime()
					.getTime())));

			return v;
		}

	}

	/*************************** 下拉刷新、底部刷新   ************************/
	@Override
	public void onRefresh() {
		// Refreshing goes back to page 1 and turns load-more back on after an empty page turned it
		// off.
		page = 1;

		request();
		// The refresh indicators stop 500 ms later whatever the request returns.
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(true);
	}
	
	@Override
	public void onLoadMore() {
		// The page is raised at once, but the request and stopLoadMore run 500 ms later on hd.
		page++;
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				request();
				mListView.stopLoadMore();
			}
		}, 500);
	}
	
	/**
	 * Stops both the load-more and refresh indicators and stamps the current local time as the
	 * last update.
	 */
	private void refreshXlistView() {
		// 停止底部loadmore
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime("最近更新于："
						+ new Date().toLocaleString());
			}
		}, 500);
	}

}
