/*
 * Shows one loan bill's details and drives the repayment actions on it. onCreate registers a
 * receiver and calls initView, which wires the buttons and calls initData; initData sends request
 * "88", and its listener initListen fills the fields and decides which action rows and button
 * labels appear. onClick reads those fields to open child screens or to send requests "218", "89",
 * "213"/"214" or "210". Their listeners, the "refundMSG" broadcast, a return from the web page
 * started with code 333, and OTP confirmation all call initData again so the screen refreshes.
 * showPromptDialog builds an SMS-code popup: "211" asks for a code, and "212" submits it with the
 * loanNo and otpSeqNo that "211" returned.
 */
package com.quanotix.wyt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.WebViewAllActivity;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ActivityUtils;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.MSettings;
import com.quanotix.view.ExpandableTextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Current period and total period count from the intent, shown in the title as
	 * "(periods/sumPeriods)".
	 */
	private String sumPeriods;
	private String periods;
	/**
	 * The string "true" from the detail response means automatic repayment is authorized; it sets
	 * borrow_zd's label and what clicking it does.
	 */
	private String flag;
	private String billId;
	private double double2;
	private double double1;
	/**
	 * Row holding borrow_bt; initListen shows it only for status "-2" or "-1" with chechPeriod
	 * "0".
	 */
	private LinearLayout borrow_ll;
	/**
	 * Early-settlement row holding borrow_tq; initListen shows it only when the bill has a usable
	 * prepayment status.
	 */
	private LinearLayout borrow_ll1;
	private TextView borrow_bt;
	private TextView borrow_tq;
	private TextView borrow_zd;
	/**
	 * Request code sent by borrow_tq: "213" applies for early settlement, "214" settles. A
	 * prepayment status of "1" leaves the previous value in place.
	 */
	private String type;
	/**
	 * Audit state from the detail response: "0", "1" and "2" each pick borrow_bt's label and what
	 * clicking it does.
	 */
	private String isAuditFlag;
	private String status = "";
	/**
	 * Parameters for request "89", handed to PaymentManager when borrow_bt is clicked in audit
	 * state "2".
	 */
	private Map<String, String> BorrowDesMap;
	private RequestQueue requen1;
	/**
	 * Texts passed to Protocol2Activity by the three document buttons.
	 */
	private String content;
	private ExpandableTextView expTv1;

	private String has_payed_periods;
	/**
	 * Remaining period count, not the total: 12 loan periods with 5 paid gives "7".
	 */
	private String loan_periods;

	// 合同内容
	private String agreementContent;
	// 担保函件
	private String guaranteeContent;

	/**
	 * Values copied from billDetail on each load and forwarded to CurrentBorrowBillDetail; amounts
	 * are stored already formatted to two decimals.
	 */
	private String repayment_type;
	private String bill_number;
	private String bid_title;
	private String loan_amount;
	private String loan_principal_interest;
	private String current_period;
	private String user_amount;
	private String user_balance;
	private String current_pay_amount;
	private String apr;
	/**
	 * Input field and code-request label inside the popup built by showPromptDialog.
	 */
	private EditText edit;
	private TextView msg;

	private TimeCount timeCount;
	private PopupWindow window;
	/**
	 * Returned by request "211" and sent back with the typed code in request "212".
	 */
	private String loanNo;
	private String otpSeqNo;

	/**
	 * Formatted repayment and bill-production dates. Each is updated only when its source field is
	 * present, so a missing field keeps the previous load's value.
	 */
	private String simpleDate;
	private String simpleDate1;

	private String hotline; // 客服热线
	private String bid_id;
	/**
	 * Set by the broadcast receiver and not reset by any code here. Once it is true, every later
	 * load that carries maxAprBorrowInfo shows an authorization toast.
	 */
	private Boolean isOK = false;
	private String stringExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_details);
		TitleManager.showTitle(this, null, "账单详情", true, 0, R.string.tv_back, 0);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerBoradcastReceiver();
		initView();
	}

	/**
	 * Listens only for the "refundMSG" action. The receiver stores that action's extra for
	 * initListen to show.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refundMSG");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Records the message and reloads. initListen then shows the toast according to the
			// refreshed flag.
			if (intent.getAction().equals("refundMSG")) {
				isOK = true;
				stringExtra = intent.getStringExtra("refundMSG");
				initData();
			}
		}
	};

	private void initView() {
		// 客户热线
		String str = "        感谢您使用青禾云网贷信息中介服务，我平台客服专线：4000-123-456 竭诚为您服务！";
		SpannableStringBuilder builder_1 = new SpannableStringBuilder(str);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#c20202"));
		// Colors 12 characters starting at index 33 (the end index 45 is exclusive). The leading
		// spaces count toward the index, so editing the text shifts which characters turn red.
		builder_1.setSpan(redSpan, 33, 33 + 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView) findViewById(R.id.details_bidDescription)).setText(builder_1);

		// 待还金额
		((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).setText("本期账单明细");
		// Receives the HTML bill summary built at the end of initListen.
		expTv1 = ((ExpandableTextView) findViewById(R.id.sample1).findViewById(R.id.expand_text_view));

		// 点击
		findViewById(R.id.bank_details).setOnClickListener(this);
		findViewById(R.id.bank_status).setOnClickListener(this);
		findViewById(R.id.bank_protocol).setOnClickListener(this);
		findViewById(R.id.bank_home).setOnClickListener(this);
		findViewById(R.id.bank_safeguard).setOnClickListener(this);

		borrow_ll = (LinearLayout) findViewById(R.id.borrow_ll);
		borrow_ll1 = (LinearLayout) findViewById(R.id.borrow_ll1);
		borrow_bt = (TextView) findViewById(R.id.borrow_bt);
		borrow_bt.setOnClickListener(this);

		borrow_tq = (TextView) findViewById(R.id.borrow_tq);
		borrow_zd = (TextView) findViewById(R.id.borrow_zd);
		borrow_tq.setOnClickListener(this);
		borrow_zd.setOnClickListener(this);

		// Read once here; getExtras() must be non-null, because every reload reads more extras
		// from the same intent.
		periods = getIntent().getExtras().getString("periods");
		sumPeriods = getIntent().getExtras().getString("sumPeriods");
		initData();
	}

	/**
	 * billId is read again from the intent each time. It can run many times: on broadcast, after
	 * the web page, and after successful actions.
	 */
	private void initData() {
		// Request "88" carries the bill id and the logged-in user's id; the reply goes to
		// initListen and errors go to DataHandler.getEor.
		Map<String, String> p = DataHandler.getParameters("88");

		billId = getIntent().getExtras().getString("billId");
		p.put("billId", billId);

		p.put("id", ((BaseApplication) this.getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen,
				DataHandler.getEor(this));
		requen.add(request);
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// Error code -2 opens the login dialog, -1 is treated as success and parsed, and any
			// other code shows the server message.
			if (JSONManager.getError(jobj) == -2) {
				// 请登陆
				UIManager.getLoginDialog(BorrowDetailsActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				try {
					L.i("账单详情88：" + jobj.getString("isAuditFlag"));
					isAuditFlag = jobj.getString("isAuditFlag");

					// Status comes from the launching intent, not from the response, and is
					// re-read on every load.
					status = getIntent().getExtras().getString("status");
					// Only for status "-2" or "-1" with chechPeriod "0" does the action row show.
					// Its label follows isAuditFlag, and any other flag value leaves the previous
					// text.
					if (status.equals("-2") || status.equals("-1")) {
						if ("0".equals(getIntent().getExtras().getString("chechPeriod"))) {
							borrow_ll.setVisibility(View.VISIBLE);
							if (isAuditFlag.equals("0")) {
								borrow_bt.setText("还款申请");
							}
							if (isAuditFlag.equals("1")) {
								borrow_bt.setText("审核中");
							}
							if (isAuditFlag.equals("2")) {
								borrow_bt.setText("还 款");
							}
						} else {
							borrow_ll.setVisibility(View.GONE);
						}
					} else {
						borrow_ll.setVisibility(View.GONE);
					}

					// flag is read only when maxAprBorrowInfo is present. Otherwise it keeps its
					// old value, null on the first load, and borrow_zd's click then takes the
					// authorization-request branch.
					if (!jobj.isNull("maxAprBorrowInfo")) {
						flag = jobj.getString("flag");
						if (flag.equals("true")) {
							borrow_zd.setText("撤销自动授权");
						} else {
							borrow_zd.setText("自动还款授权");
						}

						if (isOK) {
							if (flag.equals("true")) {
								Toast.makeText(BorrowDetailsActivity.this, stringExtra, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(BorrowDetailsActivity.this, "撤销自动授权成功", Toast.LENGTH_SHORT).show();
							}
						}
					}

					JSONObject billDetail = jobj.getJSONObject("billDetail");

					hotline = jobj.getString("hotline");

					bid_id = billDetail.getString("bid_id");
					current_pay_amount = billDetail.getString("current_pay_amount");
					if (!billDetail.isNull("repayment_time")) {
						long re_time = billDetail.getJSONObject("repayment_time").getLong("time");
						simpleDate = ActivityUtils.getSimpleDate2(re_time);
					}
					// The repayment_time view shows this server string; simpleDate is used only in
					// the HTML summary.
					String lastRepayTime = billDetail.getString("lastRepayTime");

					if (!billDetail.isNull("produce_bill_time")) {
						long re_time = billDetail.getJSONObject("produce_bill_time").getLong("time");
						simpleDate1 = ActivityUtils.getSimpleDate2(re_time);
					}

					repayment_type = billDetail.getString("repayment_type");

					user_amount = billDetail.getString("user_amount");

					user_balance = billDetail.getString("user_balance");
					double2 = billDetail.getDouble("user_balance");

					bill_number = billDetail.getString("bill_number");
					DecimalFormat df2 = new DecimalFormat("###0.00");

					bid_title = billDetail.getString("bid_title");

					// "###0.00" has no grouping separator and always prints two decimals, so
					// 1234.5 becomes "1234.50".
					loan_amount = df2.format((billDetail.getDouble("loan_amount")));
					double1 = billDetail.getDouble("loan_principal_interest");
					loan_principal_interest = df2.format((billDetail.getDouble("loan_principal_interest")));

					// Holds the total number of loan periods, which is passed on as
					// current_period.
					current_period = billDetail.getString("loan_periods");
					apr = billDetail.getString("apr");

					DecimalFormat df = new DecimalFormat("###0.00");
					Double double_current_pay_amount = billDetail.getDouble("current_pay_amount");
					current_pay_amount = df.format((double_current_pay_amount));

					has_payed_periods = billDetail.getString("has_payed_periods");
					loan_periods = (billDetail.getInt("loan_periods") - billDetail.getInt("has_payed_periods"))
							+ "";

					// 处理借款的提前结清
					if (!billDetail.isNull("prepayment")) {
						// prepayment can come back as text that is empty, blank or the word
						// "null". It is read as a string first so those cases hide the row before
						// it is parsed as an object.
						String prepaymentStr = billDetail.getString("prepayment");
						if (prepaymentStr.isEmpty() || prepaymentStr.equals("null") || prepaymentStr.equals(" ")) {
							borrow_ll1.setVisibility(View.GONE);
						} else {
							// This local status is the prepayment's own status and is separate
							// from the field status used above.
							String status = billDetail.getJSONObject("prepayment").getString("status");
							if (status.isEmpty() || status.equals("null") || status.equals(" ")) {
								borrow_ll1.setVisibility(View.GONE);
							} else {
								borrow_ll1.setVisibility(View.VISIBLE);
								// Status "0" or "3" offers an application (type "213"), "1"
								// disables the button, and any other value offers settlement (type
								// "214").
								if (status.equals("0") || status.equals("3")) {
									type = "213";
									borrow_tq.setText("申请提前结清");
									borrow_tq.setEnabled(true);
								}
								// 提前结清中
								else if (status.equals("1")) {
									borrow_tq.setText("审核中");
									borrow_tq.setEnabled(false);
								} else {
									type = "214";
									borrow_tq.setText("提前结清");
									borrow_tq.setEnabled(true);
								}
							}
						}
					} else {
						borrow_ll1.setVisibility(View.GONE);
					}

					content = jobj.getString("content");
					agreementContent = jobj.getString("agreementContent");
					guaranteeContent = jobj.getString("guaranteeContent");
					// An empty guarantee text hides the guarantee-letter button.
					if (guaranteeContent.isEmpty()) {
						findViewById(R.id.bank_safeguard).setVisibility(View.GONE);
					} else {
						findViewById(R.id.bank_safeguard).setVisibility(View.VISIBLE);
					}

					// The id in the title comes from the intent's bid_id extra, not from
					// billDetail's bid_id.
					String str = bid_title + " - J" + getIntent().getExtras().getString("bid_id") + " - (" + periods
							+ "/" + sumPeriods + ")";
					((TextView) findViewById(R.id.details_billTitle)).setText(str);
					((TextView) findViewById(R.id.details_hotline)).setText(hotline);
					((TextView) findViewById(R.id.details_userName))
							.setText("尊敬的 " + billDetail.getString("user_name") + " 用户，您好：");
					((TextView) findViewById(R.id.repayment_time)).setText(lastRepayTime);
					((TextView) findViewById(R.id.produce_bill_time)).setText(simpleDate1);
					((TextView) findViewById(R.id.bill_number)).setText(bill_number);
					((TextView) findViewById(R.id.user_amount)).setText(user_amount + "元");
					((TextView) findViewById(R.id.user_balance)).setText(user_balance + "元");
					// The three label/value pairs are joined with <br/> and rendered through
					// Html.fromHtml into expTv1.
					String keyColor = "#235383";
					String valueColor = "#c20202";
					String titleColor = "#666666";
					String str1 = PersonUtils.gethtmlText(titleColor, "本期应还金额：",
							valueColor, "&nbsp;<b>" + current_pay_amount + "</b>");
					String str2 = PersonUtils.gethtmlText(titleColor, "当期还款日期：",
							keyColor, "&nbsp;"
									+ "<b>" + simpleDate + "</b>");
					String str3 = PersonUtils.gethtmlText(titleColor, "还款方式：",
							keyColor, "&nbsp;" + repayment_type);
					expTv1.setHtmlText(Html.fromHtml(str1 + "<br/>" + str2 + "<br/>" + str3));
				} catch (JSONException e) {
					// A missing key ends parsing at that point, so views set before it show new
					// data and later ones keep their old content.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(BorrowDetailsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onClick(View v) {

		// billId reaches HistoryBorrowdeslistActivity and CurrentBorrowBillDetail through this
		// map; the document buttons use their own maps.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("billId", billId);

		switch (v.getId()) {
		case R.id.bank_details:// "当前账单明细"
			// These values come from the last successful detail load; before one arrives they are
			// null.
			map.put("bid_id", bid_id);
			map.put("bid_title", bid_title);
			map.put("loan_amount", loan_amount);
			map.put("loan_principal_interest", loan_principal_interest);
			map.put("current_period", current_period);
			map.put("apr", apr);
			map.put("current_pay_amount", current_pay_amount);
			map.put("has_payed_periods", has_payed_periods);
			map.put("loan_periods", loan_periods);
			UIManager.switcher(BorrowDetailsActivity.this, CurrentBorrowBillDetail.class, map);
			break;

		case R.id.bank_status:// "历史账单状态"
			UIManager.switcher(BorrowDetailsActivity.this, HistoryBorrowdeslistActivity.class, map);
			break;

		case R.id.bank_protocol:// "借款合同"
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("title", "借款合同");
			p.put("content", content);
			UIManager.switcher(BorrowDetailsActivity.this, Protocol2Activity.class, p);
			break;

		case R.id.bank_home:// "咨询及居间管理服务合同"
			Map<String, Object> p2 = new HashMap<String, Object>();
			p2.put("title", "咨询及居间管理服务合同");
			p2.put("content", agreementContent);
			UIManager.switcher(BorrowDetailsActivity.this, Protocol2Activity.class, p2);
			break;

		case R.id.bank_safeguard:// "担保函件"
			Map<String, Object> p3 = new HashMap<String, Object>();
			p3.put("title", "担保函件");
			p3.put("content", guaranteeContent);
			UIManager.switcher(BorrowDetailsActivity.this, Protocol2Activity.class, p3);
			break;

		case R.id.borrow_bt:
			// In state "0", request "218" submits a repayment application and requestSucceed
			// reloads. In state "2", payment is handed to PaymentManager with the current amount.
			if (isAuditFlag.equals("0")) {
				Map<String, String> p5 = DataHandler.getNewParameters("218");
				p5.put("id", ((BaseApplication) BorrowDetailsActivity.this.getApplication()).getUser_2().getId());
				p5.put("billId", getIntent().getExtras().getString("billId"));
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p5), null, requestSucceed,
						DataHandler.getEor(this));
				this.requen.add(request);
			}
			if (isAuditFlag.equals("1")) {
				Toast.makeText(this, "正在审核中", Toast.LENGTH_SHORT).show();
			}
			if (isAuditFlag.equals("2")) {
				// 还款弹出支付窗口
				BorrowDesMap = DataHandler.getNewParameters("89");
				BorrowDesMap.put("id", ((BaseApplication) BorrowDetailsActivity.this.getApplication()).getUser_2().getId());
				BorrowDesMap.put("billId", getIntent().getExtras().getString("billId"));
				BorrowDesMap.put("payAmount", current_pay_amount);
				PaymentManager.sendProcessToPay(fa, this.requen, BorrowDesMap, "还款", false);
			}
			break;

		case R.id.borrow_tq:
			/**
			 * 申请提前结清
			 */
			// type is whatever the last detail response chose, "213" or "214", so it must have
			// loaded before this button is usable.
			Map<String, String> mmp = DataHandler.getParameters(type);

			// Early settlement is keyed by bidId, not by billId.
			mmp.put("bidId", bid_id);
			mmp.put("id", ((BaseApplication) this.getApplication()).getUser_2().getId());
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mmp), null, tqHome,
					DataHandler.getEor(this));
			requen.add(request);
			break;
		case R.id.borrow_zd:
			// Comparing against the literal tolerates a null flag, which falls through to
			// requesting authorization.
			if ("true".equals(flag)) {
				// 撤销授权
				Map<String, Object> p4 = new HashMap<String, Object>();
				p4.put("bid_id", bid_id);
				UIManager.switcher(BorrowDetailsActivity.this, Automatic_paymentActivity.class, p4);
			} else {
				// 开启授权
				Map<String, String> map2 = DataHandler.getNewParameters("210");
				map2.put("id", ((BaseApplication) BorrowDetailsActivity.this.getApplication()).getUser_2().getId());
				map2.put("bidId", bid_id);
				PaymentManager.sendProcessToPay(fa, this.requen, map2, "还款", false);
			}
			break;
		default:
			break;
		}
	}

	private Response.Listener<JSONObject> tqHome = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				// 请登陆
				UIManager.getLoginDialog(BorrowDetailsActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				Toast.makeText(BorrowDetailsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();

				// When the reply carries htmlParam, the web page opens for result code 333 and
				// onActivityResult reloads afterwards; otherwise the details reload right away.
				if (!jobj.isNull("htmlParam")) {
					try {
						String geturl = jobj.getString("htmlParam");
						Intent intent = new Intent(BorrowDetailsActivity.this.context, WebViewAllActivity.class).putExtra("htmlParam", geturl);
						startActivityForResult(intent, 333);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					initData();
				}
				// After settling (type "214") the repayment row is hidden; after an application it
				// is shown.
				if (type.equals("214")) {
					borrow_ll.setVisibility(View.GONE);
				} else {
					borrow_ll.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(BorrowDetailsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 from the web page also sets the "refresh_msg" setting; any result for
		// code 333 reloads the details.
		if (requestCode == 333 && resultCode == 100) {

			MSettings.setBoolean("refresh_msg", true);
			initData();

		}
		if (requestCode == 333) {
			initData();
		}
	}

	private void showPromptDialog() {
		// 定义按钮的点击时间
		timeCount = new TimeCount(1 * 60 * 1000, 1000);
		window = new PopupWindow(BorrowDetailsActivity.this);
		// 窗口的宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenWidth = metrics.widthPixels;
		int mScreenHeight = metrics.heightPixels;
		// 设置窗口的大小
		window.setWidth(mScreenWidth / 5 * 3);
		window.setHeight(1 * mScreenHeight / 5);
		View view = getLayoutInflater().inflate(R.layout.input_dialog, null);
		edit = ((EditText) view.findViewById(R.id.dialog_edit));
		msg = ((TextView) view.findViewById(R.id.dialog_msg));
		msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new Volley queue, and the "211" reply goes to initMsg, which
				// starts the countdown.
				RequestQueue newRequestQueue = Volley.newRequestQueue(BorrowDetailsActivity.this);
				Map<String, String> msg = DataHandler.getNewParameters("211");
				msg.put("id", ((BaseApplication) BorrowDetailsActivity.this.getApplication()).getUser_2().getId());
				msg.put("bidId", bid_id);
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(msg), null, initMsg,
						DataHandler.getEor(fa));
				newRequestQueue.add(request);
			}
		});
		TextView button1 = ((TextView) view.findViewById(R.id.input_ok));
		button1.setText("确 定");
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
				String string = edit.getText().toString();
				// An empty code shows a prompt instead of a request. loanNo and otpSeqNo are
				// whatever the last "211" reply set, or null if none arrived.
				if (!string.isEmpty() && !string.equals("")) {
					RequestQueue newRequestQueue = Volley.newRequestQueue(BorrowDetailsActivity.this);
					Map<String, String> msg = DataHandler.getNewParameters("212");
					msg.put("id", ((BaseApplication) BorrowDetailsActivity.this.getApplication()).getUser_2().getId());
					msg.put("loanNo", loanNo);
					msg.put("otpSeqNo", otpSeqNo);
					msg.put("otpNo", string);
					JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(msg), null, initSucceed,
							DataHandler.getEor(fa));
					newRequestQueue.add(request);
				} else {
					Toast.makeText(fa, "请输入短信验证码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView button2 = ((TextView) view.findViewById(R.id.cancel));
		button2.setText("取 消");
		button2.setOnClickListener(new View.OnClickListener() {
			// 关闭窗口
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// 设置窗口的内容页面
		window.setContentView(view);
		window.setFocusable(true);
		// A transparent background drawable, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Disables the code label while counting and shows the remaining whole seconds (59000 ms shows
	 * "59秒"), then re-enables it when finished.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			msg.setText("短信验证码");
			msg.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			msg.setClickable(false);
			msg.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private Response.Listener<JSONObject> initMsg = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				// 请登陆
				UIManager.getLoginDialog(BorrowDetailsActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				try {
					// The countdown starts only on a successful reply, before the two ids are
					// read.
					timeCount.start();
					loanNo = jobj.getString("loanNo");
					otpSeqNo = jobj.getString("otpSeqNo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(BorrowDetailsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			}
		}
	};

	private Response.Listener<JSONObject> initSucceed = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				// 请登陆
				UIManager.getLoginDialog(BorrowDetailsActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				// A successful code check closes the popup and reloads the bill.
				window.dismiss();
				Toast.makeText(BorrowDetailsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
				initData();
			} else {
				Toast.makeText(BorrowDetailsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			}
		}
	};

	private Response.Listener<JSONObject> requestSucceed = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// Only the success code is handled here; any other reply is ignored with no message.
			if (JSONManager.getError(jobj) == -1) {
				Toast.makeText(BorrowDetailsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
				initData();
			}
		}
	};
}
