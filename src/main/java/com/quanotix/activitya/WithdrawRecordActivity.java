/*
 * Shows a user's withdrawal records in a pull-to-refresh expandable list, filtered by a type
 * spinner and an optional begin and end date. A pull-down resets to page 1 and a pull-up asks for
 * the next page. Both go through request, which sends the current page, the spinner position and
 * both date texts. The reply arrives in the Handler, which fills MyAdapter and advances the page
 * counter. The refresh flag set by the pull callbacks tells the Handler whether to replace or
 * append rows and which completion call to make. Tapping a date field opens one shared
 * ClearDateDialog, whose callbacks write into whichever field and date array the last tap
 * selected.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.dialog.ClearDateDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.WithdrawRecord;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	提现记录
 */
public class WithdrawRecordActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>
{

	/**
	 * Pull-to-refresh wrapper; its pull callbacks come back to this activity, and it keeps track
	 * of whether more pages exist.
	 */
	private PullToRefreshExListView ptfex;
	
	private ActionSlideExpandableListView actv;
	
	private MyAdapter mainAdp;
	
	private RequestQueue requen;
	
	/**
	 * True for a pull-down, which replaces rows, and false for a pull-up, which appends them; the
	 * Handler reads it when the reply arrives.
	 */
	private boolean refresh;
	
	/**
	 * Next page to request, starting at 1; it is reset on pull-down and incremented only when a
	 * reply holds records.
	 */
	private int page = 1;
	
	/**
	 * Year, zero-based month and day last chosen for the begin date; it starts at today.
	 */
	private int[] timeField;
	
	/**
	 * Year, zero-based month and day last chosen for the end date; it starts at today.
	 */
	private int[] timeField2;
	
	/**
	 * Points at timeField or timeField2, whichever date the dialog is editing, so onDateSet writes
	 * into that array in place.
	 */
	private int[] tf;
	
	private TextView time1;
	
	private TextView time2;
	
	/**
	 * Text view the dialog currently fills or clears; it is set together with tf on each tap.
	 */
	private TextView curTv;
	
	private Spinner sp;
	
	private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener()
	{
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			// Saving the picked values lets the dialog reopen at them next time through
			// updateDate.
			tf[0] = year;
			tf[1] = monthOfYear;
			tf[2] = dayOfMonth;
			StringBuilder sb = new StringBuilder();
			// Builds yyyy-MM-dd with zero padding. The picker's month is zero-based, so
			// monthOfYear 0 and day 5 give -01-05 after the year. This text is what request sends
			// as the date.
			sb.append(year).append("-").append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) ).append("-").append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
			curTv.setText(sb.toString());
		}
	};
	
	/**
	 * Created on the first date tap and reused afterwards.
	 */
	private ClearDateDialog dateDialog;
	
	/**
	 * Receives replies sent by DataHandler.sendListRequest; msg.obj is the response object, and
	 * only msg.what 200 changes the list.
	 */
	private Handler hand = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				JSONObject job = (JSONObject) msg.obj;
				if (msg.what == 200)
				{
					// totalCount from the records object drives the has-more check below.
					int totalNum = job.getJSONObject("records").getInt("totalCount");
					// Clearing only when a 200 reply arrives keeps the old rows visible while a
					// pull-down is in flight.
					if (refresh)
					{mainAdp.clear();};
					if (totalNum > 0)
					{
						mainAdp.addAll(JSON.parseArray(job.getJSONObject("records").getJSONArray("page").toString(), WithdrawRecord.class));
						ptfex.setLastUpdatedLabel(Utils.getCurDate());
						// The page advances only when records came back, so an empty result asks
						// for the same page again on the next pull-up.
						page ++;
					}
					mainAdp.notifyDataSetChanged();
					// More data remains while loaded rows are fewer than the total: 10 loaded of
					// 25 keeps pull-up on, and 25 of 25 turns it off.
					ptfex.setHasMoreData(mainAdp.getCount() < totalNum);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Runs after non-200 and unparsable replies too, so the refresh indicator is ended; a
			// pull-up is completed only while more data remains.
			if (refresh)
			{
				ptfex.onPullDownRefreshComplete();
			}else
			{
				if (ptfex.hasMoreData())
				{
					ptfex.onPullUpRefreshComplete();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_record);
		TitleManager.showTitle(this, null, R.string.withraw_record, true, 0, R.string.back,  0);
		requen = Volley.newRequestQueue(this);
		Calendar calen = Calendar.getInstance();
		// Both date arrays start at today, so the dialog opens on today's date; the text views are
		// not filled here.
		timeField = new int[]{calen.get(Calendar.YEAR),calen.get(Calendar.MONTH), calen.get(Calendar.DATE)};
		L.d(timeField[0] + "  " + timeField[1] + "  " + timeField[2]);
		timeField2 = new int[]{calen.get(Calendar.YEAR),calen.get(Calendar.MONTH), calen.get(Calendar.DATE)};
		L.d(timeField[0] + "  " + timeField[1] + "  " + timeField[2]);
		initView();
		// Starts a refresh as soon as the screen opens instead of waiting for the user to pull.
		ptfex.doPullRefreshing(false, 0);
	}
	
	@SuppressLint("NewApi")
	private void initView()
	{
		ptfex = (PullToRefreshExListView) findViewById(R.id.funds_expand_list);
		ptfex.setScrollLoadEnabled(false);
		actv = ListViewUtils.getExListView(ptfex, true, this);
		mainAdp = new MyAdapter(this);
		actv.setDividerHeight(8);
		actv.setAdapter(this, mainAdp, R.id.funds_expand_key, R.id.funds_expand_target);
		ptfex.setOnRefreshListener(this);
		
		time1 = (TextView) findViewById(R.id.time_one);
		time2 = (TextView) findViewById(R.id.time_two);
		time1.setOnClickListener(this);
		time2.setOnClickListener(this);
		sp = (Spinner) findViewById(R.id.funds_spinner);
		CusSpinAdapter cus = new CusSpinAdapter(this, new ArrayList<String>());
		// Spinner entries come from the same withdraw_type array that MyAdapter reads, and the
		// selected index is sent as the type filter.
		cus.addAll(getResources().getStringArray(R.array.withdraw_type));
		sp.setAdapter(cus);
	}
	
	private void request()
	{
		Map<String, String> mp = DataHandler.getNewParameters("146");
		BaseApplication bba = (BaseApplication) getApplication();
		// The user id is read from the application object on every request.
		mp.put("user_id", bba.getUser_2().getId() + "");
		mp.put("currPage", page + "");
		mp.put("type", sp.getSelectedItemPosition() + "");
		String str1 = time1.getText().toString();
		String str2 = time2.getText().toString();
		// After a date is cleared, its empty text is sent as an empty value.
		mp.put("beginTime", str1);
		mp.put("endTime", str2);
		L.d("******** " + DataHandler.getBuildUrl(mp));
		// The reply is delivered to hand, not returned here.
		DataHandler.sendListRequest(requen, mp, this, hand);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView)
	{
		// A pull-down restarts from page 1 and marks the reply as a replacement.
		refresh = true;
		page = 1;
		request();
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView)
	{
		// A pull-up keeps the current page number, which the Handler already advanced past the
		// last loaded page.
		refresh = false;
		request();
	}

	@Override
	public void onClick(View v)
	{
		// Defaults to the end date. The time_one case overrides both values and then falls through
		// into the shared dialog code.
		tf = timeField2;
		curTv = time2;
		L.d("********");
		switch (v.getId())
		{
			case R.id.time_one :
				curTv = time1;
				tf = timeField;
			case R.id.time_two :
				if (dateDialog == null)
				{
					// The dialog is built once with dateListen, which writes through tf and curTv,
					// so later taps only need to move those references and reset the shown date.
					dateDialog = new ClearDateDialog(this, dateListen, tf[0], tf[1], tf[2]);
					dateDialog.setOnCleared(new ClearDateDialog.OnCleared()
					{
						@Override
						public void onclear()
						{
							// Clearing empties only the current text view; the date array keeps
							// its last value, so the dialog reopens there.
							curTv.setText("");
						}
					});
				}
				else
				{
					dateDialog.updateDate(tf[0], tf[1], tf[2]);
				}
				dateDialog.show();
				break;
		}
	}
	
	/**
	 * Cached row views, stored as the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder
	{
		ImageView arrow;
		TextView status;
		TextView topNumber;
		TextView topDate;
		TextView apply;
		TextView pay;
	}
	
	/**
	 * Backs the withdrawal list. Rows change only through clear and addAll, and the Handler calls
	 * notifyDataSetChanged after either.
	 */
	private class MyAdapter extends BaseAdapter
	{
		private Context context;
		
		private LayoutInflater layout;
		
		private List<WithdrawRecord> data;
		
		/**
		 * MM-dd for the row header; both formats use the device's default time zone and locale.
		 */
		private SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd");
		
		private SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		private String [] mTypes;
		
		public MyAdapter(Context ct)
		{
			context = ct;
			data = new ArrayList<WithdrawRecord>();
			layout = LayoutInflater.from(ct);
			mTypes = ct.getResources().getStringArray(R.array.withdraw_type);
		}
		
		public void clear()
		{
			data.clear();
		}
		
		public void addAll(List<WithdrawRecord> list)
		{
			data.addAll(list);
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public WithdrawRecord getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Uses the record's own id rather than the position.
			return data.get(position).getId();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			ViewHolder vh;
			if (v == null)
			{
				v = layout.inflate(R.layout.item_withdraw_record, null);
				vh = new ViewHolder();
				vh.arrow = (ImageView) v.findViewById(R.id.arrow);
				vh.status = (TextView) v.findViewById(R.id.withdraw_status);
				vh.topNumber = (TextView) v.findViewById(R.id.withdraw_amount);
				vh.topDate = (TextView) v.findViewById(R.id.withdraw_date);
				vh.apply = (TextView) v.findViewById(R.id.apply_time);
				vh.pay = (TextView) v.findViewById(R.id.pay_time);
				v.setTag(vh);
			}else
			{
				vh = (ViewHolder) v.getTag();
			}
			WithdrawRecord record = getItem(position);
			vh.status.setText("状态：" + record.getStatus());
			vh.topNumber.setText("￥" + T.parseDouble(record.getAmount()));
			// A missing time or pay time shows as --. The header and the apply line show the same
			// record time, in short and long form.
			vh.topDate.setText(record.getTime() != null ? shortFormat.format(new Date(record.getTime().getTime())) : "--");
			vh.apply.setText(record.getTime() != null ? longFormat.format(new Date(record.getTime().getTime())) : "--");
			vh.pay.setText(record.getPay_time() != null ? longFormat.format(new Date(record.getPay_time().getTime())) : "--");
			return v;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Page-visit statistics from the Baidu mobile stats service start here and end in onPause.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the Volley queue built in onCreate so it no longer dispatches requests for this
		// screen.
		if (requen != null)
		{
			requen.stop();
		}
	}
}
