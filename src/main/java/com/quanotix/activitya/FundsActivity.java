/*
 * Lists the user's fund records page by page in a pull-to-refresh expandable list, filtered by a
 * purpose spinner and two date fields. Pulling down resets to page 1 and flags the next reply to
 * replace the rows; pulling up asks for the next page. Both go through request, whose reply
 * arrives in handler, which appends rows to FundsAdapter, advances page and decides whether more
 * can load. Either date field opens one shared ClearDateDialog that fills or clears the field
 * tapped last.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.dialog.ClearDateDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FundsRecords;
import com.quanotix.manager.L;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.utils.T;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FundsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {
	private ActionSlideExpandableListView actv;
	/**
	 * Set by the pull handlers; when true the next successful reply replaces the list instead of
	 * adding to it.
	 */
	private boolean refresh;
	private int page = 1;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Only what 200 carries a reply; its page object holds totalCount and a nested page
			// array of records.
			if (msg.what == 200) {
				try {
					JSONObject job = (JSONObject) msg.obj;
					int totalNum = job.getJSONObject("page").getInt(
							"totalCount");
					if (refresh) {
						mainAdp.clear();
					}
					// page advances only when the total is above zero, so an empty result keeps
					// asking for the same page.
					if (totalNum > 0) {
						mainAdp.addAll(JSON.parseArray(job
								.getJSONObject("page").getJSONArray("page")
								.toString(), FundsRecords.class));
						ptfex.setLastUpdatedLabel(Utils.getCurDate());
						page++;
					}
					mainAdp.notifyDataSetChanged();

					// Example: totalCount 25 with 20 rows loaded leaves pull-up on; once 25 are
					// loaded it is turned off.
					ptfex.setHasMoreData(mainAdp.getCount() < totalNum);// 大于总量的话则 不支持上拉
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Both refresh indicators stop for any message, including failures and JSON errors, so
			// the list is not left loading.
			ptfex.onPullDownRefreshComplete();
			ptfex.onPullUpRefreshComplete();
		};
	};
	private PullToRefreshExListView ptfex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_record);
		TitleManager.showTitle(this, null, R.string.zjjl, true, 0,
				R.string.tv_back, 0);
		
		Calendar calen = Calendar.getInstance();
		// Both date arrays start at today as year, zero-based month and day, the form the date
		// dialog takes.
		timeField = new int[]{calen.get(Calendar.YEAR),calen.get(Calendar.MONTH),calen.get(Calendar.DAY_OF_MONTH)};
		
		L.d(timeField[0] +"  "+timeField[1]+"  "+timeField[2]);
		
		timeField2 = new int[]{calen.get(Calendar.YEAR),calen.get(Calendar.MONTH),calen.get(Calendar.DAY_OF_MONTH)};
		
		L.d(timeField[0] +"  "+timeField[1]+"  "+timeField[2]);
		
		initView();
		// Asks the pull-to-refresh view to start a refresh for the first load.
		ptfex.doPullRefreshing(false, 0);

	}

	private Spinner sp;
	@SuppressLint("NewApi")
	private void initView() {
		ptfex = (PullToRefreshExListView) findViewById(R.id.funds_expand_list);
		actv = ListViewUtils.getExListView(ptfex, true, this);
		mainAdp = new FundsAdapter(this);
		actv.setDividerHeight(8);
		actv.setAdapter(this, mainAdp, R.id.funds_expand_key,
				R.id.funds_expand_target);
		ptfex.setOnRefreshListener(this);

		time1 = (TextView) findViewById(R.id.time_one);
		time2 = (TextView) findViewById(R.id.time_two);
		time1.setOnClickListener(this);
		time2.setOnClickListener(this);
		
		sp = (Spinner) findViewById(R.id.funds_spinner);
		CusSpinAdapter cus = new CusSpinAdapter(this, new ArrayList());
		cus.addAll(getResources().getStringArray(R.array.funds_type));
		sp.setAdapter(cus);
	}

	private void request() {
		// purpose is the spinner's position, not its text, and the two times are the date fields'
		// texts as shown, empty after a clear.
		Map<String, String> mp = DataHandler.getNewParameters("97");
		BaseApplication bba = (BaseApplication) getApplication();
		mp.put("id", ""+ bba.getUser_2().getId());
		mp.put("currPage", page + "");
		mp.put("purpose", sp.getSelectedItemPosition()+"");
		
        String str1 = time1.getText().toString();
        String str2 = time2.getText().toString();
		mp.put("startTime", str1);
		mp.put("lastTime", str2);
		DataHandler.sendListRequest(requen, mp, this, handler);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		refresh = true;
		page = 1;
		request();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		refresh = false;
		request();
	}

	/**
	 * clear and addAll only change the list, so callers must call notifyDataSetChanged afterwards,
	 * as handler does.
	 */
	private class FundsAdapter extends BaseAdapter {
		private Context context;
		private List<FundsRecords> data;
		private SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd");
		private SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		private LayoutInflater layout;
        private String[] mTypes;
		public FundsAdapter(Context ct) {
			context = ct;
			data = new ArrayList<FundsRecords>();
			layout = LayoutInflater.from(ct);
			mTypes = ct.getResources().getStringArray(R.array.transaction_type);
		}

		public void clear() {
			data.clear();
		}

		public void addAll(List<FundsRecords> list) {
			data.addAll(list);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public FundsRecords getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).getId();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh = null;
			if (v == null) {
				v = layout.inflate(R.layout.funds_record_list1, null);
				vh = new ViewHolder();
				vh.arrow = (ImageView) v.findViewById(R.id.funds_arrow);
				vh.topAction = (TextView) v.findViewById(R.id.funds_action);
				vh.topNumber = (TextView) v.findViewById(R.id.funds_number);
				vh.topDate = (TextView) v.findViewById(R.id.funds_date);

				vh.jyje = (TextView) v.findViewById(R.id.funds_jyje);
				vh.jylx = (TextView) v.findViewById(R.id.funds_jylx);
				vh.zhze = (TextView) v.findViewById(R.id.funds_zhze);
				vh.czsj = (TextView) v.findViewById(R.id.funds_czsj);
				vh.dsje = (TextView) v.findViewById(R.id.funds_dsje);
				vh.djje = (TextView) v.findViewById(R.id.funds_djje);
				vh.kyye = (TextView) v.findViewById(R.id.funds_kyje);

				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			FundsRecords fd = getItem(position);
			vh.topAction.setText(fd.getName());
			// A type more than 1 away from 2.5 gets plus, so only types 2 and 3 show minus.
			// Example: type 3 gives 0.5, minus; type 4 gives 1.5, plus.
			vh.topNumber.setText((Math.abs(fd.getType() - 2.5) > 1 ? "+" : "-")
					+ "￥" + T.parseDouble(fd.getAmount()));

			vh.jyje.setText("￥" + T.parseDouble(fd.getAmount()));
			// Type codes index transaction_type from 1; codes below 1 fall back to the first
			// entry, so types 0 and 1 both show index 0.
			vh.jylx.setText(mTypes[fd.getType() - 1<0?0:fd.getType()-1]);
			vh.zhze.setText("￥" + T.parseDouble(fd.getUser_balance()));
			vh.dsje.setText("￥" + T.parseDouble(fd.getRecieve_amount()));
			vh.djje.setText("￥" + T.parseDouble(fd.getFreeze()));
			vh.kyye.setText("￥" + T.parseDouble(fd.getBalance()));

			return v;
		}
	}

	private class ViewHolder {
		ImageView arrow;
		TextView topAction;
		TextView topDate;
		TextView topNumber;

		TextView jyje;
		TextView jylx;
		TextView zhze;
		TextView czsj;
		TextView dsje;
		TextView djje;
		TextView kyye;
	}

	private FundsAdapter mainAdp;

	private TextView time1, time2;
	private ClearDateDialog dateDialog;
	private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
			tf[0] = mYear;
			tf[1] = mMonth;
			tf[2] = mDay;
			StringBuilder sb = new StringBuilder();
			sb.append(mYear).append("-").append((mMonth + 1) < 10? "0" + (mMonth + 1): (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay);
			curTv.setText(sb.toString());
		}
	};
	
	private TextView curTv;
	private int[] timeField,timeField2,tf;
	@Override
	public void onClick(View v) {
		// Defaults target the second field; the first case overrides them and has no break, so it
		// falls through into the shared dialog code.
		tf = timeField2;
		curTv = time2;
		L.d("********");
		switch (v.getId()) {
		case R.id.time_one:
			curTv = time1;
			tf = timeField;
		case R.id.time_two:
			// One dialog is built on the first tap and reused; later taps only move it to the
			// tapped field's stored date. Its listeners read curTv and tf when they fire, so they
			// act on the field tapped last.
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

		default:
			break;
		}

	}
}
