/*
 * Shows one repayment bill. initView reads periods, sumPeriods and billId from the intent extras,
 * sets a highlighted notice, wires seven rows to onClick and requests parameter set "36". On code
 * -2, initListen shows the login dialog, and on any other code except -1 it shows a toast. On -1
 * it parses the response into FinancialBillDetailData with fastjson, fills in the title, hotline,
 * greeting and repayment time, and hides the guarantee row when that content is empty. onClick
 * reads the mData and billId stored by that response, so until it arrives only the hotline row
 * responds; that row opens a confirmation dialog that dials the stored number.
 */
package com.quanotix.wyt;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.CurrentBillActivity;
import com.quanotix.activitya.CurrentBorrowDetail;
import com.quanotix.activitya.HistoryRepaymentActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinancialBillDetailData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BankingDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private RequestQueue requen1;
	private String periods;
	private String sumPeriods;
	/**
	 * Number dialled by the confirm button; it stays null until the bill loads, and in that case
	 * the dialog just closes.
	 */
	private String hotline;
	/**
	 * Bill id taken from the server response; it is passed on as billId to the bill and borrowing
	 * screens.
	 */
	private String billId;

	private Map<String, String> BorrowDesMap;
	/**
	 * Parsed bill; null until initListen gets a -1 response, and onClick checks it before reading
	 * contract texts or the bid number.
	 */
	private FinancialBillDetailData mData;
	private String loan_amount;
	private String loan_periods;
	private String apr;
	private String loan_principal_interest;
	private String current_period;
	private String current_pay_amount;
	private String has_payed_periods;
	private String bid_title;

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(BankingDetailsActivity.this,
						R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) != -1) {
				Toast.makeText(BankingDetailsActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			} else {

				// fastjson maps the whole response object onto FinancialBillDetailData by property
				// name.
				mData = JSON.parseObject(jobj.toString(),
						FinancialBillDetailData.class);
				// The title combines bill fields with the intent's period strings; for example,
				// periods "3" and sumPeriods "12" end the title with "(3/12)".
				billId = mData.getBillId();

				((TextView) findViewById(R.id.details_billTitle)).setText(mData
						.getBillTitle() + " - " + mData.getBidNo() + " - ("
						+ periods + "/" + sumPeriods + ")");// 账单标题

				// Kept for the dial dialog.
				hotline = mData.getHotline();
				((TextView) findViewById(R.id.details_hotline)).setText(mData
						.getHotline());// 客服电话

				((TextView) findViewById(R.id.details_userName)).setText("尊敬的 "
						+ mData.getRealName() + " 用户，您好：");// 用户名

				((TextView) findViewById(R.id.details_repayment_time))
						.setText(mData.getLastRepayTime());
				String guaranteeContent = mData.getGuaranteeContent();
				// The response must carry guaranteeContent, because isEmpty on a null value
				// throws; an empty string hides the safeguard row, and anything else shows it.
				if (guaranteeContent.isEmpty()) {
					findViewById(R.id.bank_safeguard).setVisibility(View.GONE);
				} else {
					findViewById(R.id.bank_safeguard).setVisibility(
							View.VISIBLE);
				}
			}

		}
	};

	/**
	 * Kept in a field so the button listeners inside showPromptDialog can dismiss it; each hotline
	 * tap builds a new dialog.
	 */
	private AlertDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banking_details);
		// 设置标题
		TitleManager.showTitle(BankingDetailsActivity.this, null, "账单详情",
				true, 0, R.string.tv_back, 0);
		// 初始化控件
		initView();
	}

	/**
	 * 
	 * @Description: 初始化控件
	 * @Return void
	 */
	private void initView() {

		final String bidDescription = "        感谢您使用某平台网贷信息中介服务，我平台客服专线：4000-000-000 竭诚为您服务！";
		final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				bidDescription);
		// The span range is counted against this exact string, so editing the text means
		// recounting it; INCLUSIVE_INCLUSIVE lets text inserted at either edge take the colour.
		final ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(
				Color.parseColor("#c20202"));
		// 客服专线号码标红
		spannableStringBuilder.setSpan(redForegroundColorSpan, 33, 45,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView) findViewById(R.id.details_bidDescription))
				.setText(spannableStringBuilder);// 温馨提示

		// getExtras() must not be null: the starting intent has to carry periods, sumPeriods and
		// billId, and the two period strings are used only in the title.
		periods = getIntent().getExtras().getString("periods");

		sumPeriods = getIntent().getExtras().getString("sumPeriods");

		findViewById(R.id.bank_particulars).setOnClickListener(this);// 账单细节
		findViewById(R.id.bank_details).setOnClickListener(this);// 借款详情
		findViewById(R.id.bank_status).setOnClickListener(this);// 客户还款状态
		findViewById(R.id.bank_protocol).setOnClickListener(this);// 借款合同
		findViewById(R.id.bank_home).setOnClickListener(this);// 服务合同
		findViewById(R.id.bank_safeguard).setOnClickListener(this);// 担保函件
		findViewById(R.id.bank_hotline).setOnClickListener(this);// 客服热线

		Map<String, String> p;
		p = DataHandler.getParameters("36");
		// This local billId from the intent is used only for the request; the billId field is
		// filled later from the response.
		String billId = getIntent().getExtras().getString("billId");
		p.put("billId", billId);
		p.put("user_id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, initListen,
				DataHandler.getEor(this));
		requen.add(request);
	}

	@Override
	public void onClick(View v) {
		// billId, bidNo and the contract contents come from the loaded bill.
		if (mData == null && v.getId() != R.id.bank_hotline) {
			// Before the bill loads, every row except the hotline is ignored, because the branches
			// below read mData.
			return;
		}
		// billId is put into this map in every case, but the contract and hotline branches don't
		// pass this map on.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("billId", billId);// 账单Id
		switch (v.getId()) {
		case R.id.bank_particulars:// 账单细节
			UIManager.switcher(this, CurrentBillActivity.class, map);
			break;
		case R.id.bank_details:// 借款详情
			map.put("bidNo", mData.getBidNo());
			UIManager.switcher(this, CurrentBorrowDetail.class, map);
			break;
		case R.id.bank_status:// 客户还款状态
			map.put("bidNo", mData.getBidNo());
			UIManager.switcher(this, HistoryRepaymentActivity.class, map);
			break;
		case R.id.bank_protocol:// 借款合同
			// The three contract rows all open Protocol2Activity and differ only in the title and
			// the mData content they pass.
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("title", "借款合同");
			p.put("content", mData.getContent());
			UIManager.switcher(this, Protocol2Activity.class, p);
			break;
		case R.id.bank_home:// 服务合同
			Map<String, Object> p2 = new HashMap<String, Object>();
			p2.put("title", "咨询及居间管理服务合同");
			p2.put("content", mData.getAgreementContent());
			UIManager.switcher(this, Protocol2Activity.class, p2);
			break;
		case R.id.bank_safeguard:// 担保函件
			Map<String, Object> p3 = new HashMap<String, Object>();
			p3.put("title", "担保函件");
			p3.put("content", mData.getGuaranteeContent());
			UIManager.switcher(this, Protocol2Activity.class, p3);
			break;
		case R.id.bank_hotline:// 客服热线

			showPromptDialog();

			break;
		}
	}

	/**
	 * 
	 * @Description: 拨打客服热线
	 * @Return void
	 */
	private void showPromptDialog() {
		// The custom layout is applied to the window after show(), once the dialog window has been
		// created.
		myDialog = new AlertDialog.Builder(BankingDetailsActivity.this)
				.create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		// 提示信息
		TextView loginText = (TextView) myDialog.getWindow().findViewById(
				R.id.popupWindow_text);
		loginText.setText("是否拨打客服热线");

		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		// The nulogin_dialog layout is reused here, with its login button relabelled as the
		// confirm button.
		login.setText("确 定");
		// 确定拨打
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				if (hotline == null) {
					return;
				}
				// ACTION_CALL places the call directly instead of opening the dialer, and Android
				// requires the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ hotline));
				startActivity(intent);
			}
		});

		// 取消
		myDialog.getWindow().findViewById(R.id.cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		// Not cancelable, so neither the back key nor an outside tap closes it; only the two
		// buttons do.
		myDialog.setCancelable(false);
	}
}
