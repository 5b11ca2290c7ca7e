/*
 * Shows one loan's details and submits an investment in it. init sends request "15" with the
 * borrowId extra and the user id, and handler passes the reply to initData. initData parses the
 * reply into mdata, then either asks the user to log in, shows the server message, or fills the
 * screen and enables the buttons. Pressing the bid button checks the amount and deal password. It
 * then either sends request "16" through PaymentManager or, when riskAgreement is not 1, offers
 * the risk assessment first. Returning from recharge or from the assessment reloads the details
 * through the same request and handler.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.InvestBid;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.NumberProgressBar;
import com.quanotix.wyt.Personal_RechargeActivity;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestBidActivity extends BaseActivity implements View.OnClickListener {

	private InvestBid mdata;
	private EditText invest_tender_money;
	private EditText invest_pwd;
	private Button mButton;
	private LinearLayout investBid_ll;
	private TextView investBid_amount;
	/**
	 * Starts at 1 so that when the reply has no riskAgreement field, bids go straight to payment;
	 * any other value sends the user to the risk dialog.
	 */
	private int riskAgreement = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_bid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.bid_title, true, 0, R.string.tv_back, 0);
		
	}

	@Override
	protected void findViews() {
		super.findViews();
		invest_tender_money = (EditText) findViewById(R.id.invest_tender_money);
		invest_pwd = (EditText) findViewById(R.id.invest_pwd);
		mButton = (Button) findViewById(R.id.invest_bid_bt);
		investBid_ll=(LinearLayout)findViewById(R.id.investBid_ll);
		investBid_amount = (TextView) findViewById(R.id.investBid_amount);
	}

	@Override
	protected void init() {
		super.init();
		Map<String, String> p = DataHandler.getParameters("15");
		p.put("borrowId", "" + getIntent().getExtras().getString("borrowId"));
		p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		// The reply reaches handler, which hands it to initData; onActivityResult repeats this
		// same request to refresh the screen.
		DataHandler.sendTrueRequest(requen, p, this, handler, true);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject job = (JSONObject) msg.obj;
			initData(job);
		}
	};

	private void initData(JSONObject response) {
		String data = response.toString();
		mdata = JSON.parseObject(data, InvestBid.class);
		// Error -2 means the login has expired, and -1 is the only code that fills the screen; any
		// other code shows the server's message.
		if (mdata.getError() == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (mdata.getError() != -1) {
			Toast.makeText(this, mdata.getMsg(), Toast.LENGTH_LONG).show();
		} else {
			if(!response.isNull("riskAgreement")){
				try {
					riskAgreement = response.getInt("riskAgreement");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A value of "0" hides the row; any other value is shown with 万 appended, so "5"
			// becomes "5万".
			if(!response.isNull("scoreLevelAmount")){
				try {
					String scoreLevelAmount = response.getString("scoreLevelAmount");
					if(scoreLevelAmount.equals("0")){
						investBid_ll.setVisibility(View.GONE);
					}else{
						investBid_ll.setVisibility(View.VISIBLE);
						investBid_amount.setText(scoreLevelAmount + "万");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			((TextView) findViewById(R.id.invest_balance)).setText("￥"
					+ StringManager.parseDouble(mdata.getAvailableBalance()));

			((NumberProgressBar) findViewById(R.id.invest_progress)).setProgress(StringManager.parseInt(mdata.getSchedules()));
			((NumberProgressBar) findViewById(R.id.invest_progress)).setReachedBarColor(Color.parseColor("#235383"));
			((TextView) findViewById(R.id.invest_details_schedules)).setText(mdata.getSchedules() + "%");

			((TextView) findViewById(R.id.invest_bid_totalsum)).setText("￥"
					+ StringManager.parseDouble(mdata.getAccountAmount()));
			((TextView) findViewById(R.id.invest_desc_title)).setText(mdata.getTitle());
			Object no;
			// The number comes from the "no" extra whenever extras exist, and from the parsed
			// borrowid only when the intent has none.
			if(getIntent().getExtras() != null){
				no = getIntent().getExtras().get("no");
			}else{
				no = mdata.getBorrowid() ;
			}
			((TextView) findViewById(R.id.invest_num)).setText(getResources().getString(
					R.string.invest_desc_bianhao)
					+ no);
			((TextView) findViewById(R.id.invest_borrower)).setText(mdata.getName());
			ImageManager.getInstance().displayImage(PersonUtils.getImgPath(mdata.getCreditRating()),
					(ImageView) findViewById(R.id.invest_rank), ImageManager.getNewsHeadOptions());

			TextView invest_unit = (TextView) findViewById(R.id.invest_unit);
			TextView invest_minTenderedSum = (TextView) findViewById(R.id.invest_minTenderedSum);
			// A positive minimum amount means the bid is entered in the YUAN unit. Otherwise it is
			// entered in the FEN unit, and the row shows the average amount per unit together with
			// the count still needed.
			if (mdata.getMinTenderedSum() > 0) {
				invest_minTenderedSum.setText("￥" + StringManager.parseAmount(mdata.getMinTenderedSum()));
				invest_unit.setText(getString(R.string.YUAN));
			} else {
				invest_unit.setText(getString(R.string.FEN));
				((TextView) findViewById(R.id.invest_minTenderedSum_type))
						.setText(R.string.invest_averageInvestAmount);
				invest_minTenderedSum
						.setText("￥" + StringManager.parseDouble(mdata.getAverageInvestAmount()));
				findViewById(R.id.invest_needAccount_mc).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.invest_needAccount)).setText(mdata.getNeedAccount()
						+ getString(R.string.FEN));
			}
			// A required deal password shows the input field if the account already has a pay
			// password; if it has none, a prompt is shown that links to AccountSecurityActivity.
			if (mdata.getIsDealPassword()) {
				if (mdata.isPayPassword()) {
					findViewById(R.id.invest_pwd_layout).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.invest_pwd_setting_mc).setVisibility(View.VISIBLE);
					findViewById(R.id.invest_pwd_setting).setOnClickListener(this);
				}
			}
			// Payment time strings of two characters or fewer hide their row.
			if (mdata.getPaymentTime() != null && mdata.getPaymentTime().length() > 2) {
				((TextView) findViewById(R.id.invest_paymentTime)).setText(mdata.getPaymentTime());
			} else {
				findViewById(R.id.invest_paymentTime_mc).setVisibility(View.GONE);
			}
			((TextView) findViewById(R.id.invest_borrow_money)).setText("￥"
					+ StringManager.parseDouble(mdata.getBorrowAmount()));
			((TextView) findViewById(R.id.invest_borrow_rank)).setText(mdata.getAnnualRate() + "%");
			((TextView) findViewById(R.id.invest_deadline)).setText(mdata.getDeadline());
			((TextView) findViewById(R.id.invest_paymentMode)).setText(mdata.getPaymentMode());

			((TextView) findViewById(R.id.inves_invested_money)).setText("￥"
					+ StringManager.parseAmount(mdata.getInvestmentAmount()));
			((TextView) findViewById(R.id.invest_diff)).setText("￥"
					+ StringManager.parseAmount(mdata.getNeedAmount()));
			((TextView) findViewById(R.id.inves_total_bid)).setText(mdata.getInvestNum());
			((TextView) findViewById(R.id.inves_browse)).setText(mdata.getViews());
			// Click listeners are attached only after a successful load, because onClick reads
			// mdata and would fail before it is set.
			mButton.setOnClickListener(this);
			findViewById(R.id.btnRecharge).setOnClickListener(this);
		}
	}
	/**
	 * On status 200 with error -1, sets DataHandler.update and shows a success dialog built from
	 * the borrower, title and amount shown on screen. The unit is FEN when the minimum amount is
	 * 0, otherwise YUAN.
	 */
	private Handler investHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject jobj = (JSONObject) msg.obj;
					int error = JSONManager.getError(jobj);
					if (error == -1) {
						DataHandler.update = true;
						String unit = getString(R.string.YUAN);
						if (mdata.getMinTenderedSum() == 0)
							unit = getString(R.string.FEN);
						String name = ((TextView) findViewById(R.id.invest_borrower)).getText().toString();
						String title = ((TextView) findViewById(R.id.invest_desc_title)).getText().toString();
						String amount = ((TextView) findViewById(R.id.invest_tender_money)).getText().toString();
						String content = "<font color=\"#333333\">您已在借款人</font><font color=\"#666666\">" + name
								+ "</font><font color=\"#333333\">发布的“</font><font color=\"#FF0000\">" + title
								+ "</font><font color=\"#333333\">”借款中成功投入</font><font color=\"#FF0000\">" + amount
								+ unit + "</font><font color=\"#333333\">!</font>";
						// Only OK remains after the cancel button is hidden; OK dismisses the
						// dialog and closes this screen.
						warn_dialog = UIManager.getCommWarnDialog(InvestBidActivity.this,
								R.layout.alertdialog_common, R.string.invest_success, Html.fromHtml(content),
								R.string.tv_ok, R.string.tv_cancel, new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										warn_dialog.dismiss();
										finish();
									}

								}, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										warn_dialog.dismiss();
									}
								});
						warn_dialog.findViewById(R.id.alertdialog_cancle).setVisibility(View.GONE);
						warn_dialog.show();
					} else {
						Toast.makeText(InvestBidActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}

			} else {
				DataHandler.getEor(InvestBidActivity.this);
			}
		};
	};

	/**
	 * Kept as a field so the dialog's button listeners, created before it is assigned, can dismiss
	 * it.
	 */
	Dialog warn_dialog;

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invest_pwd_setting:
			UIManager.switcher(InvestBidActivity.this, AccountSecurityActivity.class);
			break;
		case R.id.invest_bid_bt:
			// This check comes first, so a missing deal password stops the bid even when the
			// amount is filled in.
			if (mdata.getIsDealPassword() && !mdata.isPayPassword()) {
				Toast.makeText(this, "账户暂未设置交易密码，请前往设置", Toast.LENGTH_SHORT).show();
				break;
			}
			String please = getString(R.string.please_input);
			if (TextUtils.isEmpty(invest_tender_money.getText())) {
				Toast.makeText(this, please + getString(R.string.invest_tender_money), Toast.LENGTH_SHORT).show();
			} else if (mdata.getIsDealPassword() && TextUtils.isEmpty(invest_pwd.getText())) {
				Toast.makeText(this, please + getString(R.string.invest_pwd), Toast.LENGTH_SHORT).show();
			} else {
				// With riskAgreement 1 the bid is paid at once; with any other value, such as 0,
				// the risk dialog opens instead and no request is sent.
				if(riskAgreement == 1){
					Map<String, String> p2 = DataHandler.getParameters("16");
					String borrowId = "" + getIntent().getExtras().getString("borrowId");
					String amount = invest_tender_money.getText().toString();
					String dealPwd = invest_pwd.getText().toString();
					p2.put("borrowId", borrowId);
					p2.put("userId", ((BaseApplication) getApplication()).getUser_2().getId());
					p2.put("amount", amount);
					// The password is passed through DataHandler.encrypt3DES before sending; when
					// no deal password is required, the field's text, which may be empty, is still
					// sent.
					p2.put("dealPwd", DataHandler.encrypt3DES(dealPwd));
					PaymentManager.sendProcessToPay(fa, requen, p2, "出借", true);
				}else{
					showRiskDialog(InvestBidActivity.this);
				}
				
			}
			break;
		case R.id.btnRecharge:
			// Request code 10 lets onActivityResult reload the balance after a recharge that
			// returns RESULT_OK.
			startActivityForResult(new Intent(this, Personal_RechargeActivity.class).putExtra("isRecharge", true), 10);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10 && resultCode == RESULT_OK) {
			Map<String, String> p = DataHandler.getParameters("15");
			p.put("borrowId", "" + getIntent().getExtras().getString("borrowId"));
			p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
			DataHandler.sendTrueRequest(requen, p, this, handler, true);
		}
		// Returning from the risk assessment (code 666) reloads regardless of result code, so an
		// updated riskAgreement is read before the next bid.
		if (requestCode == 666) {
			Map<String, String> p = DataHandler.getParameters("15");
			p.put("borrowId", "" + getIntent().getExtras().getString("borrowId"));
			p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
			DataHandler.sendTrueRequest(requen, p, this, handler, true);
		}
	}
	
	/**
	 * 风险评估弹出框
	 * @param context
	 */
	public void showRiskDialog(final Activity context) {
		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();
		// The content view is replaced after show(), and the dialog's text and buttons are then
		// looked up in the new layout.
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		((TextView) myDialog.getWindow().findViewById(R.id.popupWindow_text))
		.setText("首次投标需先通过风险评估！\n是否前往【风险评估】？");
		TextView login = (TextView) myDialog.getWindow().findViewById(R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Code 666 makes onActivityResult reload the loan details when the assessment
				// screen returns.
				startActivityForResult(new Intent(context, Start_RiskActivity.class) , 666);
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// Back presses and outside touches do not close the dialog, so the user must press confirm
		// or cancel.
		myDialog.setCancelable(false );
	}
}
