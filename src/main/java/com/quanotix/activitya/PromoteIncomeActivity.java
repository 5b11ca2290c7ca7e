/*
 * Shows promotion figures for the last twelve months, one month at a time. initData queues a
 * request from parameter set "96" with the user's id. successLisen parses each page.page item into
 * mData and then calls refreshData. refreshData works out the shown month from indexMouth and
 * fills the four figures from the matching entry, or with zeros. The arrow clicks move indexMouth
 * between 0 and 11 and redraw, and btn_income opens PromoteDetailsActivity with the shown year and
 * month.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteIncome;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoteIncomeActivity extends BaseActivity implements View.OnClickListener {

	//网络请求部分
	private Map<String, String> myQrMap;
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// The month arrows get their click listener only here, on any parsed response and
			// before its error code is checked. They do nothing while the request is pending, or
			// if it fails at the network level.
			promote_sta_prev_mouth.setOnClickListener(PromoteIncomeActivity.this);
			promote_sta_next_mouth.setOnClickListener(PromoteIncomeActivity.this);
			try {
				if (response.getInt("error") ==-1) {
					if (response.getInt("totalNum")>0) {
					JSONObject page = response.getJSONObject("page");
					JSONArray jary= page.getJSONArray("page");
					for (int i = 0; i < jary.length(); i++) {
						PromoteIncome pro = JSON.parseObject(jary.getJSONObject(i).toString(), PromoteIncome.class);
						mData.add(pro);
					}
					}else {
						errListen.onErrorResponse(new VolleyError(
								"0数据"));
						ToastManager.show(PromoteIncomeActivity.this, "暂无内容");	
					}
						// Runs for zero items too, so the current month still appears with every
						// figure at 0.
						refreshData();
				}else {
					// Any code other than -1, including an expired login, only logs and shows the
					// server's msg.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(PromoteIncomeActivity.this, response.getString("msg"));						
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
	
	//业务部分
	private String year;
	private String month;
	private LinkedList<PromoteIncome> mData;
	
	private ImageView promote_sta_prev_mouth;
	private ImageView promote_sta_next_mouth;
	//当前显示月份的索引，0~11，11 表示本月
	private int indexMouth=11;
	
	private TextView time_year;
	private TextView time_month;
	
	private TextView promote_spread_user_account;	// 推广用户总数	
	private TextView promote_effective_user_account;	// 有效用户数
	private TextView promote_invalid_user_account;	// 无效用户数	
	private TextView promote_cps_reward;	// 好友投资返利额
	private TextView mButton;
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_promote_incode);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(PromoteIncomeActivity.this, null, R.string.income_title, true, 0, R.string.tv_back,
				0);
		initView();
		initData();
		
	}
	//获取UI控件
	void initView(){
		promote_sta_prev_mouth = (ImageView)findViewById(R.id.promote_sta_prev_mouth);
		promote_sta_next_mouth = (ImageView)findViewById(R.id.promote_sta_next_mouth);
		
		time_year = (TextView)findViewById(R.id.time_year);
		time_month = (TextView)findViewById(R.id.time_month);
		
		promote_spread_user_account = (TextView)findViewById(R.id.promote_spread_user_account);
		promote_effective_user_account = (TextView)findViewById(R.id.promote_effective_user_account);
		promote_invalid_user_account = (TextView)findViewById(R.id.promote_invalid_user_account);
		promote_cps_reward = (TextView)findViewById(R.id.promote_cps_reward);
		mButton = (TextView)findViewById(R.id.btn_income);
		mButton.setOnClickListener(this);
	}
	
	void initData(){
		mData=new LinkedList<PromoteIncome>();
		myQrMap = DataHandler.getNewParameters("96");				
		myQrMap.put("id", ((BaseApplication)getApplication()).getUser_2().getId());
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest fyRequest = new JsonObjectRequest(DataHandler.getBuildUrl(myQrMap), null, successLisen,
					errListen);
			requen.add(fyRequest);
		}
	}

	/**
	 * 按日期获取金融统计数据实体，找到则直接返回，否则为空
	 */
	private PromoteIncome getFinancialStatisticalEntity(int year, int month) {

		for (PromoteIncome entity : mData) {
			// Returns the first match in response order. The month is compared 1-based, as
			// refreshData passes it.
			if (entity.getYear() == year && entity.getMonth() == month) {
				return entity;
			}
		}
		return null;
	}

	private void refreshData() {
			Date currDate = new Date();
			Calendar c = Calendar.getInstance();
			c.setTime(currDate);
			// indexMouth 11 keeps the current month, and each step lower goes back one month, with
			// Calendar rolling the year over. If the current month is February, indexMouth 9 moves
			// back two months to December of the previous year.
			c.add(Calendar.MONTH, indexMouth-11);
			
			
			
			// Calendar.MONTH is zero-based, so 1 is added here and below to match the entity
			// months and the displayed text.
			PromoteIncome child = getFinancialStatisticalEntity(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+ 1);
			year=(c.get(Calendar.YEAR))+"";
			month=(c.get(Calendar.MONTH)+1)+"";
			time_year.setText(year);
			time_month.setText(month);
			c.add(Calendar.MONTH, -1);
			int prevMonth = c.get(Calendar.MONTH) + 1;
			c.add(Calendar.MONTH, 2);
			int nextMonth = c.get(Calendar.MONTH) + 1;
			// A month with no entry shows zeros rather than keeping the previous month's figures.
			if (child != null ) {
				promote_spread_user_account.setText(child.getSpread_user_account());
				promote_effective_user_account.setText(child.getEffective_user_account());
				promote_invalid_user_account.setText(child.getInvalid_user_account());
				promote_cps_reward.setText(" ￥"+child.getCps_reward());
			} else {
				promote_spread_user_account.setText("0");
				promote_effective_user_account.setText("0");
				promote_invalid_user_account.setText("0");
				promote_cps_reward.setText(" ￥"+"0");
			}
		
		// At either end of the range the matching arrow is disabled and given its plain image.
		// onClick restores the _sel image when the index moves away again.
		if (indexMouth<=0) {
			promote_sta_prev_mouth.setEnabled(false);
			promote_sta_prev_mouth.setImageResource(R.drawable.my_last_month);
		}
		if (indexMouth>=11) {
			promote_sta_next_mouth.setEnabled(false);
			promote_sta_next_mouth.setImageResource(R.drawable.my_next_month);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promote_sta_prev_mouth:	
			// Decrementing first and then clamping keeps indexMouth within 0..11 even if a click
			// arrives at the bound. Moving away from the newest month always re-enables the next
			// arrow.
			indexMouth--;
			if (indexMouth<=0) {
				indexMouth=0;
				promote_sta_prev_mouth.setEnabled(false);
				promote_sta_prev_mouth.setImageResource(R.drawable.my_last_month);
			}
			if (!promote_sta_next_mouth.isEnabled()) {
				promote_sta_next_mouth.setEnabled(true);
				promote_sta_next_mouth.setImageResource(R.drawable.my_next_month_sel);
			}
			refreshData();
			break;
		case R.id.promote_sta_next_mouth:		
			indexMouth++;
			if (indexMouth>=11) {
				indexMouth=11;
				promote_sta_next_mouth.setEnabled(false);
				promote_sta_next_mouth.setImageResource(R.drawable.my_next_month);
			}
			if (!promote_sta_prev_mouth.isEnabled()) {
				promote_sta_prev_mouth.setEnabled(true);
				promote_sta_prev_mouth.setImageResource(R.drawable.my_last_month_sel);
			}
			refreshData();
			break;
		case R.id.btn_income:
			Intent intent = new Intent();
			intent.setClass(this,PromoteDetailsActivity.class);
			intent.putExtra("YEAR",year);
			intent.putExtra("MONTH",month);
			this.startActivity(intent);
			break;
		}
		
	}

}
