/*
 * Shows a paged, filterable list of the user's bills. setRequest builds each request in the shared
 * paraMap from three spinner positions, the search text, a page number and the user id.
 * refreshListen handles page-1 loads: on success it clears mData before appending. loadMoreListen
 * appends the next page and advances currPage. Both hand the response to dataHandler, which
 * appends rows, refreshes the adapter and toggles pull-to-load. Spinner-driven refreshes are
 * ignored until isInit is set by the first successful response.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.adapter.FinancialBilAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinancialBilData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.SearchEditText;
import com.quanotix.view.XListView;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款账单列表
 */
public class FinancialBillsActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener, AdapterView.OnItemSelectedListener {

	private String TAG = "FinancialBillsActivity";
	private XListView mListView;
	private FinancialBilAdapter mAdapter;
	/**
	 * Backs both the adapter and onItemClick. It is cleared only by a successful refresh.
	 */
	private List<FinancialBilData> mData;
	/**
	 * Reused for every request. Each setRequest overwrites every key it sends, so values never go
	 * stale.
	 */
	private Map<String, String> paraMap;

	private Spinner lv_financial_isRepay;
	private Spinner lv_financial_isOverdue;
	private Spinner lv_financial_keyType;
	private SearchEditText top_search_edit; // 搜索框
	private TextView right_text; // 隐藏键盘 退出

	/**
	 * Index of the last page loaded. A successful refresh resets it to 1, and a successful
	 * load-more with totalNum > 0 increments it.
	 */
	private int currPage = 1;
	/**
	 * Stays false until the first successful response. Until then, spinner selection changes do
	 * not trigger requests.
	 */
	private boolean isInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_financial_bills);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(FinancialBillsActivity.this, null,
				R.string.borrow_bill_title, false, 10, R.string.tv_back,
				R.string.tv_cancel);

		initview();
	}

	/**
	 * The right title text hides the soft keyboard for whichever view has focus. If nothing has
	 * focus, it does nothing.
	 */
	private void initview() {
		right_text = (TextView) findViewById(R.id.top_right_tv);
		right_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View focus = getCurrentFocus();
				if (focus != null) {
					hideSoftInput(focus.getWindowToken());
				}
			}
		});

	}

	@Override
	protected void findViews() {
		super.findViews();

		mListView = (XListView) findViewById(R.id.lv_financial_list);
		mListView.setOnItemClickListener(this);

		lv_financial_isRepay = (Spinner) findViewById(R.id.lv_financial_isRepay);
		lv_financial_isOverdue = (Spinner) findViewById(R.id.lv_financial_isOverdue);
		lv_financial_keyType = (Spinner) findViewById(R.id.lv_financial_keyType);
		lv_financial_isRepay.setOnItemSelectedListener(this);
		lv_financial_isOverdue.setOnItemSelectedListener(this);
		lv_financial_keyType.setOnItemSelectedListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		super.init();

		paraMap = DataHandler.getNewParameters("35");
		mData = new ArrayList<FinancialBilData>();
		mAdapter = new FinancialBilAdapter(FinancialBillsActivity.this, mData);
		mListView.setAdapter(mAdapter);
		// Loading more stays off until dataHandler sees a totalNum of at least 15.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);

		// The spinners list the strings from the array resources. setRequest sends the selected
		// position, not the text.
		CusSpinAdapter adapterSpin1 = new CusSpinAdapter(this, new ArrayList<String>());
		String[] arrRadio1 = getResources().getStringArray(R.array.financial_isRepay);
		adapterSpin1.addAll(arrRadio1);
		lv_financial_isRepay.setAdapter(adapterSpin1);

		CusSpinAdapter adapterSpin2 = new CusSpinAdapter(this, new ArrayList<String>());
		String[] arrRadio2 = getResources().getStringArray(R.array.financial_isOverdue);
		adapterSpin2.addAll(arrRadio2);
		lv_financial_isOverdue.setAdapter(adapterSpin2);

		CusSpinAdapter adapterSpin3 = new CusSpinAdapter(this, new ArrayList<String>());
		String[] arrRadio3 = getResources().getStringArray(R.array.licai_type3);
		adapterSpin3.addAll(arrRadio3);
		lv_financial_keyType.setAdapter(adapterSpin3);
		
		lv_financial_isRepay.setOnItemSelectedListener(this);
		lv_financial_isOverdue.setOnItemSelectedListener(this);
		lv_financial_keyType.setOnItemSelectedListener(this);

		top_search_edit = (SearchEditText) findViewById(R.id.top_transfer_search_edit);
		top_search_edit.setOnClearListener(new SearchEditText.ClearAction() {
			@Override
			public void onClear() {
				// Clearing the search box reloads only when the list is currently empty. Otherwise
				// the TextWatcher below already reacts to the text change.
				if (mData.isEmpty()) {
					setRequest(1, refreshListen);
				}
			}
		});
		top_search_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only key-up of Enter counts, so one press sends one request. Returning false
				// lets the key event continue to default handling.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_UP) {
					setRequest(1, refreshListen);
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0);
					}
				}
				return false;
			}
		});
		top_search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit sends a page-1 request. setRequest cancels earlier pending refreshes,
				// so only the newest result replaces the list.
				setRequest(1, refreshListen);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Initial load, page 1.
		setRequest(1, refreshListen);
	}

	/**
	 * The currPage parameter shadows the field. Callers pass 1 for a refresh and currPage + 1 for
	 * load-more.
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {

		// Spinner positions are sent as decimal strings. For example, selecting the second item
		// sends "1".
		paraMap.put("payType", new StringBuilder(String.valueOf(lv_financial_isRepay.getSelectedItemPosition())).toString());
		paraMap.put("isOverType", new StringBuilder(String.valueOf(lv_financial_isOverdue.getSelectedItemPosition())).toString());
		paraMap.put("keyType", new StringBuilder(String.valueOf(lv_financial_keyType.getSelectedItemPosition())).toString());
		paraMap.put("currPage", new StringBuilder(String.valueOf(currPage)).toString());
		paraMap.put("key", new StringBuilder(String.valueOf(top_search_edit.getText().toString())).toString());
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, DataHandler.getEor(FinancialBillsActivity.this, mListView));
		if (listener == refreshListen) {
			// Only the newest page-1 request may replace the list.
			requen.cancelAll(refreshListen);
		}
		// Using the listener object as the tag is what lets cancelAll(refreshListen) match page-1
		// requests. Load-more requests are tagged loadMoreListen and are never cancelled. The
		// cancel runs before this add, so the new request survives.
		request.setTag(listener);
		requen.add(request);
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// The list is cleared only on success. dataHandler then appends the fresh rows, so the
			// refresh replaces the list instead of adding to it.
			if (JSONManager.getError(jobj) == -1) {
				mData.clear();
				currPage = 1;
				mListView.setRefreshTime("最近更新于："+new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			}
			dataHandler(jobj);
			mListView.stopRefresh();
		}
	};
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				// The page advances only when the response reports rows. Example: with currPage 1,
				// onLoadMore asks for page 2; a success with totalNum 20 sets currPage to 2, while
				// totalNum 0 leaves it at 1.
				if (JSONManager.getInt(jobj, "totalNum") > 0) {
					currPage++;
				}
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	/**
	 * Shared by both listeners. It appends to mData and never clears it, so any clearing must
	 * happen before it runs.
	 */
	private void dataHandler(JSONObject jobj) {
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(FinancialBillsActivity.this, R.string.please_login_expired);
			return;
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(FinancialBillsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			return;
		} else {
			// totalNum drives both whether rows are parsed and the pull-to-load state.
			int totalNum = JSONManager.getInt(jobj, "totalNum");
			if (JSONManager.getError(jobj) == -1 && totalNum > 0) {
				try {
					jobj.getJSONArray("list").length();
					JSONArray jArr = jobj.getJSONArray("list");
					for (int i = 0; i < jArr.length(); i++) {
						// Each array element is re-serialized and parsed by fastjson into a
						// FinancialBilData.
						mData.add(JSON.parseObject(jArr.get(i).toString(), FinancialBilData.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
			mAdapter.notifyDataSetChanged();
			// totalNum 0 shows the empty toast and disables load-more. 15 or more enables it.
			// Values from 1 to 14 leave the current setting unchanged.
			if (totalNum == 0) {
				ToastManager.show(FinancialBillsActivity.this,getString(R.string.tv_empty_info));
				mListView.setPullLoadEnable(false);
			} else if (totalNum >= 15) {
				mListView.setPullLoadEnable(true);
			}
			// Set only on a success response. Error replies and expired logins return before
			// reaching here.
			isInit = true;
		}
	}

	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one loaded. currPage itself changes only when
		// loadMoreListen receives data.
		setRequest(currPage + 1, loadMoreListen);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Map<String, Object> p = new HashMap<String, Object>();
		// The row id is used as an index into mData. The row's sign value becomes the billId that
		// the detail screen reads.
		p.put("billId", mData.get((int) id).getSign());
		UIManager.switcher(this, FinancialBillDetailActivity.class, p);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A Spinner reports a selection when its adapter is first laid out. This guard keeps those
		// initial callbacks from sending extra requests before the first load completes.
		if (isInit) {
			setRequest(1, refreshListen);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/** 隐藏键盘 退出 **/
	private void hideSoftInput(IBinder token) {
		// A null token means there is no window to hide the keyboard from, so nothing is done.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
