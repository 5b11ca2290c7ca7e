/*
 * Loads the signed-in user's records with request 220 and shows them as a table with a fixed left
 * column of row labels and a horizontally scrollable data area. onCreate calls initData, which
 * sends the request; successLisen stores the user id in id, fills openList, then initView attaches
 * both adapters, which share openList and so the same row count. In each data row, which of the
 * department, follow and recommender cells become clickable depends on which row user id matches
 * id. A click opens a popup whose totals arrive later through successItem.
 */
package com.quanotix.wyt;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CPSframeworkData;
import com.quanotix.entity.OptTime;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.NoscrollListView;
import com.quanotix.view.SyncHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * cps架构图
 *
 */
public class CPSframeworkActivity extends BaseActivity {
	private NoscrollListView mLeft;
	private NoscrollListView mData;
	/**
	 * Header and data scroll views, registered with each other in initView.
	 */
	private SyncHorizontalScrollView mHeaderHorizontal;
	private SyncHorizontalScrollView mDataHorizontal;
	private LeftAdapter mLeftAdapter;
	private DataAdapter mDataAdapter;
	/**
	 * Rows from the 220 response in server order; created empty in initData before the request is
	 * sent, and read by position in both adapters.
	 */
	private LinkedList<CPSframeworkData> openList;
	/**
	 * This listener does nothing. The response handlers call it and show their own toasts; the
	 * requests report network errors through DataHandler.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};
	/**
	 * Set from the response's user object before initView runs; DataAdapter compares it with each
	 * row's user ids on every getView.
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpsframework);
		TitleManager.showTitle(CPSframeworkActivity.this, null, "我的推荐关系",
				true, 0, R.string.tv_back, 0);
		initData();
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// error -1 means success, -2 opens the login-expired dialog, and any other value
				// toasts the server's msg.
				if (response.getInt("error") == -1) {
					// initView runs only when totalNum is above zero, so with no rows the lists
					// get no adapters and only the 暂无内容 toast appears.
					if (response.getInt("totalNum") > 0) {
						JSONObject jsonObject = response.getJSONObject("user");
					    // id must be set before initView, since DataAdapter.getView calls
					    // id.equals for every row.
					    id = jsonObject.getString("id");
						JSONArray jsonArray = response.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonArray.getJSONObject(i);
							// fastjson maps each element onto CPSframeworkData by property name.
							CPSframeworkData fromJSON = JSON.parseObject(jsonArray.getJSONObject(i).toString(), CPSframeworkData.class);
							openList.add(fromJSON);
						}
						initView();
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(CPSframeworkActivity.this, "暂无内容");
					}
				} else if (response.getInt("error") == -2) {// 未登录或登录过期
					UIManager.getLoginDialog(CPSframeworkActivity.this,R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CPSframeworkActivity.this,
							response.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("NewApi")
	private void initView() {
		ImageView gun_right = (ImageView) findViewById(R.id.gun_right);
		ImageView gun_left = (ImageView) findViewById(R.id.gun_left);

		mLeft = (NoscrollListView) findViewById(R.id.lv_left);
		mData = (NoscrollListView) findViewById(R.id.lv_data);
		mDataHorizontal = (SyncHorizontalScrollView) findViewById(R.id.data_horizontal);
		mHeaderHorizontal = (SyncHorizontalScrollView) findViewById(R.id.header_horizontal);

		// The header and data views are registered with each other both ways; the arrow clicks
		// below also scroll both in the same direction so the headers stay above their columns.
		mDataHorizontal.setScrollView(mHeaderHorizontal);
		mHeaderHorizontal.setScrollView(mDataHorizontal);

		mLeftAdapter = new LeftAdapter();
		mLeft.setAdapter(mLeftAdapter);
		mLeft.setEnabled(false);

		mDataAdapter = new DataAdapter();
		mData.setAdapter(mDataAdapter);
		mData.setEnabled(false);

		gun_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDataHorizontal.arrowScroll(View.FOCUS_RIGHT);
				mHeaderHorizontal.arrowScroll(View.FOCUS_RIGHT);
			}
		});

		gun_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDataHorizontal.arrowScroll(View.FOCUS_LEFT);
				mHeaderHorizontal.arrowScroll(View.FOCUS_LEFT);
			}
		});
	}

	
	private void initData() {
		openList = new LinkedList<CPSframeworkData>();
		// Request code 220 with the current user's id and currPage 1, so only the first page is
		// asked for; DataHandler.getBuildUrl builds the URL from this map.
		Map<String, String> map = DataHandler.getNewParameters("220");
		map.put("id", (((BaseApplication) getApplication()).getUser_2().getId()));
		map.put("currPage", "1");
		// Without a network only a toast is shown, so openList stays empty and initView never
		// runs.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(map), null, successLisen, DataHandler.getEor(this));
			requen.add(request);
		}
	}

	/**
	 * Opens a centred popup for one linked person and sends request 221 for their totals; type is
	 * 1, 2 or 3 for the department, follow or recommender cell, and id is that person's user id.
	 * The popup shows at once and its two texts are filled when successItem runs.
	 */
	private void showPromptDialog(String type,String id) {
		final PopupWindow window = new PopupWindow(fa);
		DisplayMetrics dm = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int disWidth = dm.widthPixels;
		final int disHeight = dm.heightPixels;
		// Integer division runs before multiplying: a 1080x1920 screen gives 1080/10*7 = 756 by
		// 1920/6*1 = 320 pixels.
		window.setWidth(disWidth / 10 * 7);
		window.setHeight(disHeight / 6 * 1);
		final View view = fa.getLayoutInflater().inflate(R.layout.dialog_cps, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.popupwindiw_layout);
		// Alpha 200 of 255 leaves the layout background about 78% opaque.
		layout.getBackground().setAlpha(200);

		// These are fields so successItem can reach them; opening another popup points them at the
		// new popup's views.
		cps_text1 = (TextView) view.findViewById(R.id.cps_text1);
		cps_text2 = (TextView) view.findViewById(R.id.cps_text2);

		Map<String, String> map = DataHandler.getNewParameters("221");
		map.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		map.put("searchId", id);
		map.put("type", type);
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successItem, DataHandler.getEor(this));
		// 20000 ms timeout, zero retries and backoff multiplier 1, so a slow reply fails after a
		// single attempt.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1));
		requen.add(request);

		window.setContentView(view);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private TextView cps_text1, cps_text2;
	private Response.Listener<JSONObject> successItem = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// The server's msg is toasted for every parseable response, success or not; only
				// error -1 fills the texts, investAmountSum into cps_text1 and awadSum into
				// cps_text2, each followed by 元.
				ToastManager.show(CPSframeworkActivity.this,response.getString("msg"));
				if (response.getInt("error") == -1) {
					String awadSum = response.getString("awadSum");
					String investAmountSum = response.getString("investAmountSum");
					cps_text1.setText(investAmountSum + "元");
					cps_text2.setText(awadSum + "元");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	private void showPromptDialog3(String type,String id) {
		final PopupWindow window = new PopupWindow(fa);
		DisplayMetrics dm = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int disWidth = dm.widthPixels;
		final int disHeight = dm.heightPixels;
		window.setWidth(disWidth / 5 * 4);
		window.setHeight(disHeight / 5 * 3);
		final View view = fa.getLayoutInflater().inflate(R.layout.dialog_invite_register2, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.popupwindiw_layout);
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
		TextView title1 = (TextView) view.findViewById(R.id.award_title1);
		TextView title2 = (TextView) view.findViewById(R.id.award_title2);
		title1.setText("借款总额");
		title2.setText("奖励总额");
		
		Map<String, String> map = DataHandler.getNewParameters("221");
		map.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		map.put("searchId", id);
		map.put("type", type);
		
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successItem, DataHandler.getEor(this));
		requen.add(request);

		window.setContentView(view);
		window.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Builds the scrollable data cells for each openList entry; it caches cell views in a
	 * ViewHolder and resets whatever a recycled row may carry before applying this row's state.
	 */
	class DataAdapter extends BaseAdapter {
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return openList.size();
		}
		@Override
		public Object getItem(int position) {
			return openList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CPSframeworkActivity.this).inflate(R.layout.cps_item_data, null);
				holder.tvData = (TextView) convertView.findViewById(R.id.tv_data);
				holder.tvData1 = (TextView) convertView.findViewById(R.id.tv_data1);
				holder.tvData2 = (TextView) convertView.findViewById(R.id.tv_data2);
				holder.tvData3 = (TextView) convertView.findViewById(R.id.tv_data3);
				holder.tvData4 = (TextView) convertView.findViewById(R.id.tv_data4);
				holder.tvData5 = (TextView) convertView.findViewById(R.id.tv_data5);
				holder.tvData6 = (TextView) convertView.findViewById(R.id.tv_data6);
				holder.tvData7 = (TextView) convertView.findViewById(R.id.tv_data7);
				holder.tvData8 = (TextView) convertView.findViewById(R.id.tv_data8);
				holder.tvData9 = (TextView) convertView.findViewById(R.id.tv_data9);
				// The layout's own colours for cells 4 to 6 are saved once per inflated row so
				// later binds can restore them.
				holder.color4 = holder.tvData4.getTextColors();
				holder.color5 = holder.tvData5.getTextColors();
				holder.color6 = holder.tvData6.getTextColors();
				holder.linContent = (LinearLayout) convertView.findViewById(R.id.lin_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CPSframeworkData cPSframeworkData = openList.get(position);
			final String affiliation_unit  = cPSframeworkData.getAffiliation_unit();
			final String inspector_id   = cPSframeworkData.getInspector_id();//1.资金1部 2资金2部 3资金3部 4其他
			String inspector_name  = cPSframeworkData.getInspector_name();
			String department_name   = cPSframeworkData.getDepartment_name();
			String follow_name   = cPSframeworkData.getFollow_name();//跟进部
			final String recommend_name   = cPSframeworkData.getRecommend_name();//推荐人
			String name   = cPSframeworkData.getName();//姓名
			String mobile   = cPSframeworkData.getMobile();//手机
			OptTime register_time   = cPSframeworkData.getRegister_time();//注册时间
			// The ids are final so the click listeners below can capture this row's values.
			final String inspector_user_id   = cPSframeworkData.getInspector_user_id();
			final String department_user_id   = cPSframeworkData.getDepartment_user_id();
			final String follow_user_id   = cPSframeworkData.getFollow_user_id();//跟进部ID
			final String recommend_id   = cPSframeworkData.getRecommend_id();// 推荐人ID
			
			holder.tvData.setText(position+1+"");
			holder.tvData1.setText(affiliation_unit);
			// Four separate checks on exact strings; a value outside 1 to 4 sets no text on
			// tvData2 in this call.
			if(inspector_id.equals("1")){
				holder.tvData2.setText("资金一部");
			}
			if(inspector_id.equals("2")){
				holder.tvData2.setText("资金二部");
			}
			if(inspector_id.equals("3")){
				holder.tvData2.setText("资金三部");
			}
			if(inspector_id.equals("4")){
				holder.tvData2.setText("其他");
			}
			holder.tvData3.setText(inspector_name);
			holder.tvData4.setText(department_name);
			holder.tvData5.setText(follow_name);
			holder.tvData6.setText(recommend_name);
			holder.tvData7.setText(name);
			holder.tvData8.setText(mobile);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// register_time.getTime() is taken as epoch milliseconds and shown as yyyy-MM-dd in
			// the default time zone.
			holder.tvData9.setText(sdf.format(new Date(register_time.getTime())));
			

			// Reset before the role checks, since a recycled row can still hold the highlight
			// colour and listeners of the row it showed before.
			holder.tvData4.setTextColor(holder.color4);
			holder.tvData5.setTextColor(holder.color5);
			holder.tvData6.setTextColor(holder.color6);
			holder.tvData4.setOnClickListener(null);
			holder.tvData5.setOnClickListener(null);
			holder.tvData6.setOnClickListener(null);
			// The checks stop at the first match, so the user's place in the row decides how much
			// is linked: as inspector all three cells (types 1, 2, 3), as department user the
			// follow and recommender cells, as follow user only the recommender cell. For example,
			// if id equals department_user_id but not inspector_user_id, tvData5 and tvData6 turn
			// #235383 and tvData4 keeps its saved colour with no listener.
			if(id.equals(inspector_user_id)){
				holder.tvData4.setTextColor(Color.parseColor("#235383"));
				holder.tvData5.setTextColor(Color.parseColor("#235383"));
				holder.tvData6.setTextColor(Color.parseColor("#235383"));
				holder.tvData4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPromptDialog("1", department_user_id);
					}

				});
				holder.tvData5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPromptDialog("2", follow_user_id);
					}
				});
				holder.tvData6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPromptDialog("3", recommend_id);
					}
				});
				
			}else if(id.equals(department_user_id)){
				holder.tvData5.setTextColor(Color.parseColor("#235383"));
				holder.tvData6.setTextColor(Color.parseColor("#235383"));
				holder.tvData5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPromptDialog("2", follow_user_id);
					}
				});
				holder.tvData6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPromptDialog("3", recommend_id);
					}
				});
			}else if(id.equals(follow_user_id)){
				holder.tvData6.setTextColor(Color.parseColor("#235383"));
				holder.tvData6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPromptDialog("3", recommend_id);
					}
				});
			}

			return convertView;
		}

		class ViewHolder {
			TextView tvData, tvData1, tvData2, tvData3, tvData4, tvData5,
					tvData6, tvData7, tvData8,tvData9;
			LinearLayout linContent;
			ColorStateList color4, color5, color6;
		}
	}

	/**
	 * Supplies the fixed left column with one label per openList entry, so it has as many rows as
	 * DataAdapter.
	 */
	class LeftAdapter extends BaseAdapter {
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return openList.size();
		}

		@Override
		public Object getItem(int position) {
			return openList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same recycling as DataAdapter: the single TextView is cached in the tag of a newly
			// inflated row.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CPSframeworkActivity.this).inflate(R.layout.cps_item_left, null);
				holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The label uses position+1, so the first row reads 第1行, like tvData in
			// DataAdapter, which counts from 1.
			holder.tvLeft.setText("第"+(position+1)+"行");// 显示行的序号
			return convertView;
		}

		class ViewHolder {
			TextView tvLeft;
		}
	}
}
