/*
 * Shows the invite-reward screen for the logged-in user. On creation it sends summary request
 * "179", whose reply fills five counters and stores the share link. Five buttons each send a
 * first-page list request ("181", "182", "183", "184" or "29"). Each reply is parsed into its own
 * entity list and shown in a centred PopupWindow. The decide flag lets only one of these list
 * requests run at a time. Each success listener and errListen sets it back to true. The share
 * buttons pass the stored link to ShareManager and refuse to share until the summary reply has set
 * it.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.adapter.InviteRegister0Adapter;
import com.quanotix.adapter.InviteRegister1Adapter;
import com.quanotix.adapter.InviteRegister2Adapter;
import com.quanotix.adapter.InviteRegister3Adapter;
import com.quanotix.adapter.InviteRegister4Adapter;
import com.quanotix.adapter.InviteRegisterAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteList;
import com.quanotix.entity.PromoteMember;
import com.quanotix.entity.PromoteMonth;
import com.quanotix.entity.PromoteOpen;
import com.quanotix.entity.PromoteRegister;
import com.quanotix.manager.L;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.view.ExpandableTextView2;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteAwardActivity extends BaseActivity implements
		OnClickListener {
	// 请求进行中时为false，防止重复请求
	private boolean decide = true;
	private boolean isColses = true;
	/**
	 * Set only by successLisen5, so they keep their layout text until the summary reply arrives.
	 */
	private TextView sumAward,sumBids,sumRecommentUsers,sumRealNameAuthUsers,sumInvestUsers;
	private String registUrl;
	/**
	 * Both are replaced in the invite_succeed branch before request "29" is sent. successLisen
	 * puts every member in listRegister, but only members whose cps_awardPC is not "0" in listPro.
	 */
	private LinkedList<PromoteMember> listRegister,listPro;
	private JSONArray contents;
	private String content;
	private String colses;
	private ExpandableTextView2 expTv1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initView, because every findViewById there depends
		// on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_award);
		TitleManager.showTitle(this, null, "邀请有奖", true, 0,
					R.string.tv_back, 0);
		// initView must run before initSum, because successLisen5 writes into the TextViews that
		// initView looks up.
		initView();
		initSum();
	}

	private void initView() {
		sumAward=(TextView) findViewById(R.id.sumAward);
		sumBids=(TextView) findViewById(R.id.sumBids);
		sumRecommentUsers=(TextView) findViewById(R.id.sumRecommentUsers);
		sumRealNameAuthUsers=(TextView) findViewById(R.id.sumRealNameAuthUsers);
		sumInvestUsers=(TextView) findViewById(R.id.sumInvestUsers);
		// Every button below is handled by this activity's onClick, which switches on the view id.
		findViewById(R.id.invite_sum).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.invite_list).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.invite_register).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.invite_open).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.invite_succeed).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.bt_relation).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.bt_qrcode).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.share1).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.share2).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.share3).setOnClickListener(InviteAwardActivity.this);
		findViewById(R.id.share4).setOnClickListener(InviteAwardActivity.this);
		//expandable
		
		((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).setText("");
		((ExpandableTextView2) findViewById(R.id.sample1).findViewById(R.id.expand_text_view)).setVisibility(View.GONE);
		expTv1 = (ExpandableTextView2)findViewById(R.id.sample1).findViewById(R.id.expand_text_view);
		// A tap clicks the expandable title programmatically, then sends request "215" with the
		// user id and typeId "9". Its reply goes to successHint or errHint.
		findViewById(R.id.expandable_x).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).performClick();
				Map<String, String> map = DataHandler.getNewParameters("215");
				map.put("id",((BaseApplication) fa.getApplication()).getUser_2().getId());
				map.put("typeId", "9");
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(map), null,
						successHint, errHint);
				requen.add(request);
			}
		});
	}
	/**
	 * Both handlers of request "215" have empty bodies, so its outcome has no visible effect and
	 * decide is not touched.
	 */
	private ErrorListener errHint = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
	};
	private Listener<JSONObject> successHint = new Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			
		}
	};
	/**
	 * Sends nothing when DataHandler.isNetworkConnected returns false. wechatShare and qqShare
	 * call this again when they find the link still missing.
	 */
	private void initSum() {
		Map<String, String> map = DataHandler.getNewParameters("179");
		map.put("userId",((BaseApplication) getApplication()).getUser_2().getId());
		if (DataHandler.isNetworkConnected(this)) {
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successLisen5, errListen);
			requen.add(request);
		}
	}

	@Override
	public void onClick(View v) {
		((BaseApplication) fa.getApplication()).getUser_2().isLogged();
		// The five list cases share one pattern. If decide is true, they clear it, give their
		// target list a fresh LinkedList and send page "1" only. Mapping:
		// invite_sum→181→successLisen3→mData, invite_list→182→successLisen4→list,
		// invite_register→183→successLisen2→registeList, invite_open→184→successLisen1→openList,
		// invite_succeed→29→successLisen.
		switch (v.getId()) {
		case R.id.invite_sum:
			if(decide){
				decide = false;
				// The list is made new before the request so the reply's loop appends to an empty
				// list. Rows from an earlier reply are never carried over.
				mData = new LinkedList<>();
				Map<String, String> map = DataHandler.getNewParameters("181");
				map.put("userId",((BaseApplication) getApplication()).getUser_2().getId());
				map.put("currPage", "1");
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successLisen3, errListen);
				requen.add(request);
			}
			break;
		case R.id.invite_list:
			if(decide){
				decide = false;
				list = new LinkedList<>();
				Map<String, String> map = DataHandler.getNewParameters("182");
				map.put("userId",((BaseApplication) getApplication()).getUser_2().getId());
				map.put("currPage", "1");
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successLisen4, errListen);
				requen.add(request);
			}
			break;
		case R.id.invite_register:
			if(decide){
				decide = false;
				registeList = new LinkedList<>();
				Map<String, String> map = DataHandler.getNewParameters("183");
				map.put("userId",((BaseApplication) getApplication()).getUser_2().getId());
				map.put("currPage", "1");
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successLisen2, errListen);
				requen.add(request);
			}
			break;
		case R.id.invite_open:
			if(decide){
				decide = false;
				openList = new LinkedList<>();
				Map<String, String> map = DataHandler.getNewParameters("184");
				map.put("userId",((BaseApplication) getApplication()).getUser_2().getId());
				map.put("currPage", "1");
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successLisen1, errListen);
				requen.add(request);
			}
			break;
		case R.id.invite_succeed:
			if(decide){
				decide = false;
				listPro = new LinkedList<PromoteMember>();
				listRegister = new LinkedList<PromoteMember>();
				// Unlike the other list requests, this one passes the user id under "id" rather
				// than "userId" and sends no currPage.
				Map<String, String> map = DataHandler.getNewParameters("29");
				map.put("id",((BaseApplication) getApplication()).getUser_2().getId());
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, successLisen, errListen);
				requen.add(request);
			}
			break;
		case R.id.share1:
			// share1 and share2 differ only in the boolean passed through to
			// ShareManager.wechatShare. share3 and share4 pass 1 and 2 to ShareManager.qqShare.
			wechatShare(true);
			break;
		case R.id.share2:
			wechatShare(false);
			break;
		case R.id.share3:
			qqShare(1);
			break;
		case R.id.share4:
			qqShare(2);
			break;
			
		case R.id.bt_relation:
			{
				Intent intent = new Intent();
				intent.setClass(this,  CPSframeworkActivity.class);
				startActivity(intent);
				break;
			}
		case R.id.bt_qrcode:
			{
				Intent intent = new Intent();
				intent.setClass(this,  MyQrcode3Activity.class);
				startActivity(intent);
				break;
			}
		default:
			break;
		}
	}
	private Listener<JSONObject> successLisen2 = new Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// decide is reset before the try block, so the buttons work again even if parsing
			// throws.
			decide = true;
			try {
				// Reply codes: -1 means success, -2 opens the expired-login dialog, and any other
				// value shows the server's "msg" as a toast.
				if (response.getInt("error") == -1) {
					// The popup opens whenever totalCount is positive, even if the "page" array
					// turns out to be empty.
					if (response.getInt("totalCount") > 0) {
						JSONArray jary = response.getJSONArray("page");
						for (int i = 0; i < jary.length(); i++) {
							PromoteRegister pro = JSON.parseObject(jary.getJSONObject(i).toString(),
									PromoteRegister.class);
							registeList.add(pro);
						}
						showPromptDialog3(2);
					} else {
						// Passing a VolleyError to errListen here only repeats the decide reset.
						// The toast is what the user sees.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(InviteAwardActivity.this, "暂无内容");
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(InviteAwardActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(InviteAwardActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Listener<JSONObject> successLisen1 = new Listener<JSONObject>()  {
		@Override
		public void onResponse(JSONObject response) {
			// Same flow as successLisen2, but it fills openList with PromoteOpen rows and opens
			// popup type 1.
			decide = true;
			try {
				if (response.getInt("error") == -1) {
					if (response.getInt("totalCount") > 0) {
						JSONArray jary = response.getJSONArray("page");
						for (int i = 0; i < jary.length(); i++) {
							PromoteOpen pro = JSON.parseObject(jary.getJSONObject(i).toString(),
									PromoteOpen.class);
							openList.add(pro);
						}
						showPromptDialog3(1);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(InviteAwardActivity.this, "暂无内容");
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(InviteAwardActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(InviteAwardActivity.this, response.getString("msg"));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Listener<JSONObject> successLisen4 = new Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// Same flow, but it fills list with PromoteList rows and opens popup type 4, headed by
			// item number and award amount.
			decide=true;
			try {
				if (response.getInt("error") == -1) {
					if (response.getInt("totalCount") > 0) {
						JSONArray jary = response.getJSONArray("page");
						for (int i = 0; i < jary.length(); i++) {
							PromoteList pro = JSON.parseObject(jary.getJSONObject(i).toString(),
									PromoteList.class);
							list.add(pro);
						}
						showPromptDialog3(4);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(InviteAwardActivity.this, "暂无内容");
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(InviteAwardActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(InviteAwardActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	private Listener<JSONObject> successLisen5 = new Listener<JSONObject>() {
		// This listener never touches decide, because initSum is not gated by it.
		@Override
		public void onResponse(JSONObject response) {
			try {
				if (response.getInt("error") == -1) {
					ArrayList<String> arrayList = new ArrayList<String>(); 
					// The rows sit one level deeper than in the list replies, in the "page" array
					// inside the "page" object.
					JSONArray jary = response.getJSONObject("page").getJSONArray("page");
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							PromoteMember member = JSON.parseObject(jary.getJSONObject(i).toString(),PromoteMember.class);
							String cps_award = obj.getString("cps_awardPC");
							// The invest-user counter is worked out on the device, not read from
							// the server. For rows with cps_awardPC "0", "12.5" and "3",
							// sumInvestUsers shows 2. Only the exact string "0" is skipped.
							if (!cps_award.equals("0")) {
								arrayList.add(cps_award);
							}
					}
					// If any of these keys is missing, getString throws before registUrl is
					// assigned. The link then stays null and sharing keeps re-requesting the
					// summary.
					sumAward.setText(response.getString("sumAward"));
					sumBids.setText(response.getString("sumBids"));
					sumRecommentUsers.setText(response.getString("sumRecommentUsers"));
					sumRealNameAuthUsers.setText(response.getString("sumRealNameAuthUsers"));
					sumInvestUsers.setText(arrayList.size()+"");
					// This is the only place registUrl is set. Until this reply succeeds,
					// including when initSum skipped the request offline, the share methods show a
					// toast and request the summary again instead of sharing.
					registUrl=response.getString("spreadLink");
				}else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(InviteAwardActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(InviteAwardActivity.this, response.getString("msg"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private Listener<JSONObject> successLisen3 = new Listener<JSONObject>()  {
		@Override
		public void onResponse(JSONObject response) {
			// Fills mData from request "181" and opens popup type 3 with year/month rows.
			decide = true;
			try {
				if (response.getInt("error") == -1) {
					if (response.getInt("totalCount") > 0) {
						JSONArray jary = response.getJSONArray("page");
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							PromoteMonth pro = JSON.parseObject(jary.getJSONObject(i).toString(),
									PromoteMonth.class);
							// Months whose monthAward is exactly "0" are dropped. If every month
							// is "0", the popup still opens with an empty list.
							if (!obj.getString("monthAward").equals("0")) {
								mData.add(pro);
							}
						}
						showPromptDialog3(3);
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(InviteAwardActivity.this, "暂无内容");
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(InviteAwardActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(InviteAwardActivity.this, response.getString("msg"));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Listener<JSONObject> successLisen = new Listener<JSONObject>()  {
		@Override
		public void onResponse(JSONObject response) {
			// This reply counts rows with "totalNum", not "totalCount", and nests the array as
			// page.page like the summary reply.
			decide = true;
			try {
				if (response.getInt("error") == -1) {
					if (response.getInt("totalNum") > 0) {
						JSONObject page  = response.getJSONObject("page");
						JSONArray jary = page.getJSONArray("page");
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							PromoteMember pro = JSON.parseObject(jary.getJSONObject(i).toString(),
									PromoteMember.class);
							// 标的编号
							String pro_id=obj.getString("id");
							// 投资金额
							String bid_amount=obj.getString("bid_amount");
							
							String invest_amount=obj.getString("invest_amount");
							Boolean is_active=obj.getBoolean("is_active");
							// 通过CPS计划所获得的奖励总额或境况
							String cps_award =obj.getString("cps_awardPC");
							String pro_name=obj.getString("name");
							// The timestamp comes from the nested time.time field and is read as a
							// long.
							long pro_time=obj.getJSONObject("time").getLong("time");
							String sign=obj.getString("sign");
							// The setters overwrite the fastjson-mapped fields with values read
							// directly from the raw JSON object. A missing key such as is_active
							// throws, and the catch then aborts the whole loop with no popup.
							pro.setPro_id(pro_id);
							pro.setPro_name(pro_name);
							pro.setBid_amount(bid_amount);
							pro.setInvest_amount(invest_amount);
							pro.setIs_active(is_active);
							pro.setCps_award(cps_award);
							pro.setPro_time(pro_time);
							pro.setSign(sign);
							listRegister.add(pro);
							// listRegister keeps every member, while listPro keeps only members
							// with a non-"0" award. showPromptDialog shows listPro.
							if (!cps_award.equals("0")) {
								listPro.add(pro);
							}
						}
						showPromptDialog();
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(InviteAwardActivity.this, "暂无内容");
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(InviteAwardActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(InviteAwardActivity.this, response.getString("msg"));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private LinkedList<PromoteRegister> registeList;
	private LinkedList<PromoteOpen> openList;
	private void showPromptDialog() {
		// The popup is built fresh on each call, and its cancel button dismisses only this
		// instance.
		final PopupWindow promptWindow = new PopupWindow(fa);

		// 实例化DisplayMetrics对象
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		int height = mDisplayMetrics.heightPixels;
		// 设置弹出框的宽度和高度
		promptWindow.setWidth(width / 5 * 4);
		promptWindow.setHeight(height / 5 * 3);
		LayoutInflater inflater = fa.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_invite_register, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.popupwindiw_layout);
		// 200 out of 255 leaves the layout and button backgrounds partly see-through.
		layout.getBackground().setAlpha(200);
		Button button_cancel = (Button) view
				.findViewById(R.id.pupopwindow_button);
		button_cancel.getBackground().setAlpha(200);
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				promptWindow.dismiss();
			}
		});
		ActionSlideExpandableListView memberlist = (ActionSlideExpandableListView) view
				.findViewById(R.id.registerlist);
		memberlist.setDivider(getResources().getDrawable(R.color.white));
		// Uses the sliding-expandable list and an adapter over listPro, so members with a zero
		// award do not appear.
		InviteRegisterAdapter mAdapter = new InviteRegisterAdapter(this, listPro,false);
		memberlist.setAdapter(mAdapter);
		promptWindow.setContentView(view);
		// 设置弹出窗体可点击
		promptWindow.setFocusable(true);
		// A fully transparent background, so only the inflated layout's own background is visible
		// around the content.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		promptWindow.setBackgroundDrawable(dw);

		// 显示弹出框
		promptWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	/**
	 * Same window as showPromptDialog, but it uses the dialog_invite_register2 layout and
	 * InviteRegister2Adapter over the unfiltered listRegister in a plain ListView.
	 */
	private void showPromptDialog2() {
		final PopupWindow promptWindow = new PopupWindow(fa);

		// 实例化DisplayMetrics对象
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		int height = mDisplayMetrics.heightPixels;
		// 设置弹出框的宽度和高度
		promptWindow.setWidth(width / 5 * 4);
		promptWindow.setHeight(height / 5 * 3);
		LayoutInflater inflater = fa.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_invite_register2, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.popupwindiw_layout);
		layout.getBackground().setAlpha(200);
		Button button_cancel = (Button) view
				.findViewById(R.id.pupopwindow_button);
		button_cancel.getBackground().setAlpha(200);
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				promptWindow.dismiss();
			}
		});
		ListView memberlist = (ListView) view
				.findViewById(R.id.registerlist);
		memberlist.setDivider(getResources().getDrawable(R.color.white));
		InviteRegister2Adapter mAdapter = new InviteRegister2Adapter(this, listRegister,false);
		memberlist.setAdapter(mAdapter);
		promptWindow.setContentView(view);
		// 设置弹出窗体可点击
		promptWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		promptWindow.setBackgroundDrawable(dw);

		// 显示弹出框
		promptWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	/**
	 * Shared popup for the four list replies. type picks the two column headings and which adapter
	 * and list are bound. A type outside 1–4 shows the layout's default headings with no adapter
	 * set.
	 */
	private void showPromptDialog3(int type) {
		final PopupWindow promptWindow = new PopupWindow(fa);

		// 实例化DisplayMetrics对象
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		int height = mDisplayMetrics.heightPixels;
		// 设置弹出框的宽度和高度
		promptWindow.setWidth(width / 5 * 4);
		promptWindow.setHeight(height / 5 * 3);
		LayoutInflater inflater = fa.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_invite_register2, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.popupwindiw_layout);
		layout.getBackground().setAlpha(200);
		Button button_cancel = (Button) view
				.findViewById(R.id.pupopwindow_button);
		button_cancel.getBackground().setAlpha(200);
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				promptWindow.dismiss();
			}
		});
		ListView memberlist = (ListView) view
				.findViewById(R.id.registerlist);
		memberlist.setDivider(getResources().getDrawable(R.color.white));
		TextView title1= (TextView) view.findViewById(R.id.award_title1);
		TextView title2= (TextView) view.findViewById(R.id.award_title2);
		// Types 1 and 2 use the same headings (user name, total contributed award) but different
		// lists and adapters.
		if(type==1){
			title1.setText("用户名");
			title2.setText("贡献奖励总额");
			InviteRegister1Adapter mAdapter = new InviteRegister1Adapter(this, openList,false);
			memberlist.setAdapter(mAdapter);
		}
		if(type==2){
			title1.setText("用户名");
			title2.setText("贡献奖励总额");
			InviteRegister0Adapter mAdapter = new InviteRegister0Adapter(this, registeList,false);
			memberlist.setAdapter(mAdapter);
		}
		if(type==3){
			title1.setText("年 / 月");
			title2.setText("月奖励总额");
			InviteRegister3Adapter mAdapter = new InviteRegister3Adapter(this, mData,false);
			memberlist.setAdapter(mAdapter);
		}
		if(type==4){
			title1.setText("标的编号");
			title2.setText("奖励金额");
			InviteRegister4Adapter mAdapter = new InviteRegister4Adapter(this, list,false);
			memberlist.setAdapter(mAdapter);
		}
		promptWindow.setContentView(view);
		// 设置弹出窗体可点击
		promptWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		promptWindow.setBackgroundDrawable(dw);

		// 显示弹出框
		promptWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	private LinkedList<PromoteMonth> mData;
	private LinkedList<PromoteList> list;
	private Map<String, String> proMap;
	/**
	 * Besides real network failures, the success listeners call this for empty replies and server
	 * errors. Either way, a list button can be used again afterwards.
	 */
	private ErrorListener errListen = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			decide = true;
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
		/**
		 * With no link yet, it shows a toast and re-sends the summary request. The share is not
		 * retried automatically, so the user has to tap again after the reply arrives.
		 */
		private void wechatShare(boolean tag) {
			if (registUrl == null) {
				ToastManager.show(this, "邀请链接获取中，请稍后再试");
				initSum();
				return;
			}
			// The payload is the app logo image, a fixed title, the share_msg string and the
			// invite link from the summary reply.
			ShareManager shareManager = new ShareManager(new UMImage(this, R.drawable.app_logo_dd),
					"APP下载或快速注册与登录",		//标题
					getString(R.string.share_msg),									//内容
					registUrl);
			shareManager.wechatShare(this, tag);
		}
		//qq分享
		private void qqShare(int sum) {
			if (registUrl == null) {
				ToastManager.show(this, "邀请链接获取中，请稍后再试");
				initSum();
				return;
			}
			ShareManager shareManager = new ShareManager(new UMImage(this, R.drawable.app_logo_dd),
					"APP下载或快速注册与登录",		//标题
					getString(R.string.share_msg),									//内容
					registUrl);
			shareManager.qqShare(this, sum);
		}
		/**
		 * Builds the same payload but calls ShareManager.shareToFriend. It does not check
		 * registUrl first.
		 */
		private void qqShare2(int sum) {
			ShareManager shareManager = new ShareManager(new UMImage(this, R.drawable.app_logo_dd),
					"APP下载或快速注册与登录",		//标题
					getString(R.string.share_msg),									//内容
					registUrl);
			shareManager.shareToFriend(this, sum);
		}
}
