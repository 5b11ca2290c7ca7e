/*
 * Shows the details of one bill. init reads the "billId" intent extra and sends a Volley request
 * built from parameter set "36", the bill id and the current user's id. initData takes the
 * response and does one of three things: it shows a login dialog, shows the server message, or
 * parses the JSON into mData and fills the text views. Each of the three clickable rows opens
 * another screen and passes it the same billId.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinancialBillDetailData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账单详情
 */
public class FinancialBillDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the parsed response. It is only assigned when the server reports success (error code
	 * -1).
	 */
	private FinancialBillDetailData mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_financia_bill_detail);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(FinancialBillDetailActivity.this, null, R.string.borrow_bill_detail_title, true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();

		findViewById(R.id.financia_bill_detail_cur_bill_detail).setOnClickListener(this);
		findViewById(R.id.financia_bill_detail_dueDate).setOnClickListener(this);
		findViewById(R.id.financia_bill_detail_cur_bill_history).setOnClickListener(this);
	}

	@Override
	protected void init() {
		super.init();

		// The billId extra is set by the list screen, which passes its row's getSign() under the
		// key "billId".
		Map<String, String> p = DataHandler.getParameters("36");
		String billId = FinancialBillDetailActivity.this.getIntent().getExtras().getString("billId");
		p.put("billId", billId);
		p.put("user_id", ((BaseApplication) getApplication()).getUser_2().getId());
		
		// initListen handles a successful HTTP reply, and DataHandler.getEor handles network
		// failure. initListen is a field initializer, so it is already set by the time init runs.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,initListen, DataHandler.getEor(FinancialBillDetailActivity.this));
		requen.add(request);
	}
	
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};
	
	private void initData(JSONObject jobj){
		// An error code of -2 means the login has expired. The user gets a login dialog instead of
		// bill data.
		if(JSONManager.getError(jobj) == -2){
			UIManager.getLoginDialog(FinancialBillDetailActivity.this,R.string.please_login_expired);
			return;
		}else if(JSONManager.getError(jobj)!= -1){
			Toast.makeText(FinancialBillDetailActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			return ;
		}{
			// The whole response object maps onto FinancialBillDetailData. The fields read below
			// come from its top level.
			mData = JSON.parseObject(jobj.toString(), FinancialBillDetailData.class);
			((TextView)findViewById(R.id.financia_bill_detail_billTitle)).setText(mData.getBillTitle());
			((TextView)findViewById(R.id.financia_bill_detail_billNo)).setText(mData.getBillNo());
			((TextView)findViewById(R.id.financia_bill_detail_platformName)).setText(mData.getPlatformName());
			((TextView)findViewById(R.id.financia_bill_detail_hotline)).setText(mData.getHotline());
			
			((TextView)findViewById(R.id.financia_bill_detail_info)).setText("    感谢您使用"+mData.getPlatformName()+"借贷服务，我平台客服专线："+mData.getHotline()+" 竭诚为您服务！");
			((TextView)findViewById(R.id.financia_bill_detail_userName)).setText("尊敬的"+mData.getUserName()+"用户");
			
			((TextView)findViewById(R.id.financia_bill_detail_cur_bill_billDate)).setText(mData.getBillDate());
		}
	}

	@Override
	public void onClick(View view) {
		// The map is rebuilt on every click, including ids that fall to default. The billId is
		// re-read from the intent each time.
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("billId", FinancialBillDetailActivity.this.getIntent().getExtras().getString("billId"));
		switch (view.getId()) {
		case R.id.financia_bill_detail_cur_bill_detail:// 当期账单详情
			UIManager.switcher(this,CurrentBillActivity.class,map);
			break;

		case R.id.financia_bill_detail_dueDate: //最后还款时间
			UIManager.switcher(this, CurrentBorrowDetail.class,map);
			break;

		case R.id.financia_bill_detail_cur_bill_history: //历史账单
			UIManager.switcher(this, HistoryRepaymentActivity.class,map);
			break;

		default:
			break;
		}
	}

}
