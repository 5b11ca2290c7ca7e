/*
 * Lists the user's bound bank cards in a swipe list and lets the user add, refresh, unbind or
 * delete a card through server requests. onCreate wires the views and calls requestData, whose opt
 * "98" response reaches handData; handData replaces the adapter's contents and shows the add icon
 * only when the list is empty. Every request carries the user id from the application's user
 * object and is given the requen queue. A card refresh (opt "233") reloads the list on success.
 * Unbinding (opt "234" or "235" by isCorp) opens a web page whose return under code 104 reloads
 * the list, and a deletion removes the card locally once the server reports success.
 */
package com.quanotix.activitya;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mobstat.StatService;
import com.quanotix.BaseApplication;
import com.quanotix.WebViewAllActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.swipelist.SwipeListView;
import com.quanotix.view.CusAlert;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditSetActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the cards shown in the list; handData replaces its contents, and the delete and edit
	 * paths change it in place.
	 */
	private MyAdapter adapter;
	/**
	 * The title bar's top-right icon, reused as the add-card button; handData shows it only while
	 * the card list is empty.
	 */
	private ImageView add;
  
	public static final String type = "type";
	/**
	 * Request codes checked in onActivityResult: a successful add reloads the list, and a
	 * successful edit patches the matching card.
	 */
	public static final int addAskCode = 2185;
	public static final int editAskCode = 2456;
	/**
	 * Set to 1 for a corporate user and read once in onCreate; it relabels the second text and
	 * picks which unbind request that text sends.
	 */
	private int isCorp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_credit);
		TitleManager.showTitle(this, null, Integer.valueOf(R.string.set_credit), true, 0, R.string.tv_back, 0);

		TextView credit_text1 = (TextView) findViewById(R.id.credit_text1);
		TextView credit_text2 = (TextView) findViewById(R.id.credit_text2);
		credit_text1.setOnClickListener(this);
		credit_text2.setOnClickListener(this);
		
		isCorp = ((BaseApplication)getApplication()).getUser_2().getIsCorp();
		if(isCorp==1){
			credit_text2.setText("企业绑定卡解绑");
		}

		add = (ImageView) findViewById(R.id.top_right_icon);
		add.setImageResource(R.drawable.white_cross);
		SwipeListView lv = (SwipeListView) findViewById(R.id.credit_list);
		// The offset is the screen width minus the edit-button width plus 3 density-scaled pixels;
		// e.g. a 1080 px screen, a 240 px edit width and density 3 give 1080 - 240 + 9 = 849.
		lv.setLeftOffset(DeviceManager.getScreenWidth(this)
				- getResources().getDimension(R.dimen.credit_edit_width)
				+ DeviceManager.getDensity(this) * 3f);
		adapter = new MyAdapter(this);
		lv.setDividerHeight(5);
		lv.setAdapter(adapter);

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opt "99" builds the card-binding parameters; unlike the other requests here it
				// goes through PaymentManager rather than DataHandler.
				Map<String, String> mp = DataHandler.getNewParameters("99");
				BaseApplication app = (BaseApplication) getApplication();
				mp.put("id", app.getUser_2().getId() + "");
				PaymentManager.sendProcessToPay(CreditSetActivity.this,
						requen, mp, "绑定银行卡", false);
				
			}
		});
		requestData();
	}

	/**
	 * Loads the bound cards with opt "98"; the response arrives at handData, which rebuilds the
	 * list. Called at start, after a successful refresh or add, and on return from the web page.
	 */
	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters("98");
		BaseApplication ba = (BaseApplication) getApplication();
		mp.put("id", ba.getUser_2().getId() + "");
		DataHandler.sendTrueRequest(requen, mp, this, handData, true);
	}

	/**
	 * Backs the swipe list with an in-memory list of CreditCard; callers must call
	 * notifyDataSetChanged themselves after clear, addAll or add, as handData does.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inf;
		private List<CreditCard> data;

		public MyAdapter(Context ct) {
			this.inf = LayoutInflater.from(ct);
			data = new ArrayList<CreditCard>();
		}

		public void clear() {
			data.clear();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public CreditCard getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the card's server id as the row id, which is also the value the edit result is
			// matched on.
			return data.get(position).getId();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Rows are inflated once and their text views cached in a ViewHolder tag, so recycled
			// rows skip the lookups.
			if (null == view) {
				view = inf.inflate(R.layout.credit_list, null);
				ViewHolder vh = new ViewHolder();
				vh.bank = (TextView) view.findViewById(R.id.credit_bank);
				vh.akn = (TextView) view.findViewById(R.id.credit_account);
				vh.payee = (TextView) view.findViewById(R.id.credit_payee);
				vh.delete = (TextView) view.findViewById(R.id.card_delete);
				view.setTag(vh);
			}
			ViewHolder vh = (ViewHolder) view.getTag();
			final CreditCard cd = data.get(position);
			// The delete view is hidden on every bind, so a recycled row never keeps it visible;
			// its listener is still rebound to this row's card.
			vh.delete.setVisibility(View.GONE);
			vh.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CusAlert.Builder ab = new CusAlert.Builder(CreditSetActivity.this);
					ab.setMessage("确定要删除此银行卡吗？")
							.setTitle(R.string.delete);
					ab.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Deletion sends opt "133" with the card's accountId and the
									// user id; cd is captured per row, so the dialog acts on the
									// card whose row was bound.
									Map<String, String> mmp = DataHandler
											.getNewParameters("133");

									mmp.put("accountId", cd.getId()
											+ "");

									BaseApplication ba = (BaseApplication) getApplication();
									mmp.put("user_id", ba.getUser_2().getId()
											+ "");
									DataHandler.sendTrueRequest(requen, mmp, CreditSetActivity.this, new Handler() {

										@Override
										public void handleMessage(Message msg) {
											JSONObject job = (JSONObject) msg.obj;
											String msg2 = JSONManager
													.getMsg(job);
											int error = JSONManager
													.getError(job);
											// -1 means success: the captured card is removed from
											// the adapter list and the list is redrawn without a
											// reload. Either way the server message is shown.
											if (error == -1) {
												Toast.makeText(
														CreditSetActivity.this,
														msg2, Toast.LENGTH_SHORT).show();
												data.remove(cd);
												notifyDataSetChanged();
											} else {
												Toast.makeText(
														CreditSetActivity.this,
														msg2, Toast.LENGTH_SHORT).show();
											}
										}

									}, true);

								}
							}).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				}
			});
			vh.bank.setText(cd.getBankName());
			vh.payee.setText(cd.getAccountName());
			
			// Keeps only the characters from index 12 on behind a fixed mask, so a 16-digit
			// account 1111222233334444 shows as " **** **** **** 4444"; an account shorter than 12
			// characters makes substring throw.
			String account = cd.getAccount();
			String substring = account.substring(12, account.length());
			vh.akn.setText(" **** **** **** " + substring);
			return view;
		}

		class ViewHolder {
			TextView bank;
			TextView akn;
			TextView payee;
			TextView delete;
		}

		/**
		 * Appends without clearing; handData calls clear first so that a reload does not duplicate
		 * cards.
		 */
		public void addAll(List<CreditCard> list) {
			data.addAll(list);
		}

		public void add(CreditCard item) {
			data.add(item);
		}

		public List<CreditCard> getInner() {
			return data;
		}
	}

	/**
	 * Receives the opt "98" response and parses the "userBanks" array into CreditCard objects with
	 * fastjson. A missing array raises JSONException, which is only logged and leaves the list as
	 * it was.
	 */
	private Handler handData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			try {
				List<CreditCard> temp = JSON.parseArray(
						obj.getJSONArray("userBanks").toString(),
						CreditCard.class);
				if (temp.size() < 1)
					add.setVisibility(View.VISIBLE);
				else{
					add.setVisibility(View.GONE);
				}
				// Clear, then addAll, so the list mirrors the server; the notify call makes the
				// swipe list redraw.
				adapter.clear();
				adapter.addAll(temp);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.credit_text1:
			// Each tap reuses the screen's request queue. Opt "233" refreshes the bound card info.
			BaseApplication ba = (BaseApplication) getActivity()
					.getApplicationContext();
			Map<String, String> parameters = DataHandler.getParameters("233");
			parameters.put("id", ba.getUser_2().getId() + "");
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(parameters), null, successLisen,
					DataHandler.getEor(getActivity()));
			requen.add(request);
			break;
		// The second text unbinds: corporate users (isCorp 1) send opt "234" and others send opt
		// "235"; both responses go to reqLisen.
		case R.id.credit_text2:
			if(isCorp==1){
				BaseApplication ba1 = (BaseApplication) getActivity()
						.getApplicationContext();
				Map<String, String> parameters1 = DataHandler
						.getParameters("234");
				parameters1.put("id", ba1.getUser_2().getId() + "");
				JsonObjectRequest request1 = new JsonObjectRequest(
						DataHandler.getBuildUrl(parameters1), null,
						reqLisen, DataHandler.getEor(getActivity()));
				requen.add(request1);
			}else{
				BaseApplication ba2 = (BaseApplication) getActivity()
						.getApplicationContext();
				Map<String, String> parameters2 = DataHandler
						.getParameters("235");
				parameters2.put("id", ba2.getUser_2().getId() + "");
				JsonObjectRequest request2 = new JsonObjectRequest(
						DataHandler.getBuildUrl(parameters2), null,
						reqLisen, DataHandler.getEor(getActivity()));
				requen.add(request2);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * On success (-1) reloads the list through requestData; the server message is shown in every
	 * case.
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.i("更新绑定卡信息：" + response.toString());
			Toast.makeText(getActivity(), JSONManager.getMsg(response),
					Toast.LENGTH_SHORT).show();
			int error = JSONManager.getError(response);
			if (error == -1) {
				requestData();
			}
		}
	};
	
	/**
	 * On success, takes "htmlParam" from the response and opens WebViewAllActivity with it under
	 * request code 104; otherwise shows the server message. A missing htmlParam is only logged.
	 */
	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			int error = JSONManager.getError(jobj); 
			if(error==-1){
				try {
					String htmlParam = jobj.getString("htmlParam");
					Intent intent = new Intent(getActivity(), WebViewAllActivity.class);
					intent.putExtra("htmlParam", htmlParam);
					startActivityForResult(intent, 104);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				Toast.makeText(getActivity(), JSONManager.getMsg(jobj),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent it) {
		// Code 104 reloads the list whatever resultCode the web page returns.
		if(reqCode == 104){
			requestData();
		}else{
			if (reqCode == addAskCode && resultCode == RESULT_OK) {
				requestData();
			} else if (reqCode == editAskCode && resultCode == RESULT_OK) {
				// The edited card comes back as the "creditCard" parcelable; the first list entry
				// with the same id takes its account, name and bank. The list is redrawn even if
				// no id matched.
				CreditCard temp = (CreditCard) it
						.getParcelableExtra("creditCard");
				for (int x = 0; x < adapter.getCount(); x++) {
					if (adapter.getItem(x).getId() == temp.getId()) {
						adapter.getItem(x).setAccount(temp.getAccount());
						adapter.getItem(x).setAccountName(temp.getAccountName());
						adapter.getItem(x).setBankName(temp.getBankName());
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // Page tracking for the statistics SDK; StatService.onResume and StatService.onPause must
	    // stay paired.
	    StatService.onResume(this);
	}
	  
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
}
