/*
 * Shows the detail page of one loan listing. On create it binds the views, sends one JSON request
 * with the borrowId extra and the logged-in user's id, and fills the page from the returned map
 * only when the reply carries error code -1. The page type extra sets the bottom button's text and
 * chooses the screen it opens. The status extra decides whether the tracking and refund rows show.
 * Four header rows each toggle a collapsible body whose height is animated between zero and its
 * measured content height, while a Timer and Handler count the remaining seconds down once a
 * second until onDestroy stops them.
 */
package com.quanotix.wyt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.AuditAttachmentActivity;
import com.quanotix.activitya.AuditSubjectsActivity;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.BorrowQuestionActivity;
import com.quanotix.activitya.BorrowerRecordBidActivity;
import com.quanotix.activitya.CalcRateActivity;
import com.quanotix.activitya.CheckInfoActivity;
import com.quanotix.activitya.InvestBidActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.NumberProgressBar;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中间新界面3，详情等等
 *
 */
public class InvestDetails3Activity extends BaseActivity implements
		View.OnClickListener 
{

	/**
	 * 申请回款
	 */
	private Button bid_button;
	/**
	 * 初始化数据
	 */
	private Map<String, Object> mData;
	/**
	 * 页面类型
	 */
	private int pageType;
	/**
	 * 页面类型名
	 */
	public static final String PAGE_TYPE = "page_type";
	/**
	 * 默认页面，手机默认页面(正在投标)
	 */
	public static final int PAGE_TYPE_DEFAULT = 0;
	/**
	 * 借款审阅
	 */
	public static final int PAGE_TYPE_BORROW_REVIEW = 1;
	/**
	 * 借款资料
	 */
	public static final int PAGE_TYPE_BORROW_DATA = 2;
	/**
	 * 借款账单--》借款项目
	 */
	public static final int PAGE_TYPE_BORROW_BILL = 3;
	/**
	 * 理财账单--》回款中
	 */
	public static final int PAGE_TYPE_FINANCIAL_BILL = 4;
	/**
	 * 理财账单--》资产说明
	 */
	public static final int PAGE_TYPE_PROPERTY_BILL = 5;
	/**
	 * 还款账单
	 */
	public static final int PAGE_TYPE_REPAY_BILL = 6;
	/**
	 * 理财账单--》已完成
	 */
	public static final int PAGE_TYPE_COMPLETE_BILL = 7;
	/**
	 * 借款账单--》已成功
	 */
	public static final int PAGE_TYPE_LOANS_BILL = 8;
	/**
	 * 理财账单--》逾期中
	 */
	public static final int PAGE_TYPE_RETURN_SIGN = 9;
	/**
	 * 按钮布局
	 */
	private LinearLayout button_layout;

	/**
	 * 页面标题
	 */
	private TextView invest_details_title;
	/**
	 * 借款金额
	 */
	private TextView invest_details_money;
	/**
	 * 借款用途
	 */
	private TextView invest_borrow_effect;

	/**
	 * 还款方式
	 */
	private TextView invest_details_paymentMode;
	/**
	 * 剩余时间
	 */
	private TextView invest_details_remainDate;
	/**
	 * 投资进度
	 */
	private TextView invest_details_schedules;
	/**
	 * 进度条
	 */
	private NumberProgressBar numberProgressBar;
	/**
	 * 风险承受能力
	 */
	private TextView invest_details_condition;
	/**
	 * 担保方式
	 */
	private TextView guaranteeWay;

	/**
	 * 年化利率
	 */
	private TextView invest_details_id;
	/**
	 * 借款期限
	 */
	private TextView invest_details_deadline;
	/**
	 * 剩余可投金额
	 */
	private TextView invest_beAbleInvestAmount;
	/**
	 * 申请日期
	 */
	private TextView invest_details_time;
	/**
	 * 累计借款笔数
	 */
	private TextView invest_audit_subjects_audit22;
	/**
	 * 累计借款金额
	 */
	private TextView invest_audit_subjects_audit23;
	/**
	 * 已结清笔数
	 */
	private TextView invest_audit_subjects_audit24;
	/**
	 * 逾期次数
	 */
	private TextView invest_audit_subjects_audit25;
	/**
	 * 逾期总金额
	 */
	private TextView invest_audit_subjects_audit26;

	/**
	 * Each rl/ll pair is one collapsible area: rl is the tapped header row and ll is the body
	 * whose layout height is animated. mTv carries the arrow icon and invest_audit_subjects_audit
	 * holds the body text. The fields suffixed 2, 3 and 4 follow the same pattern.
	 */
	RelativeLayout rl, ll;
	TextView mTv, invest_audit_subjects_audit;
	RelativeLayout rl2, ll2;
	TextView mTv2, invest_audit_subjects_audit2;
	/**
	 * Expanded state of the four areas. Each header click flips its flag before animating, and the
	 * animation's start listener reads the flag to pick the up or down arrow.
	 */
	boolean isShow = false, isShow2 = false, isShow3 = false, isShow4 = false;
	/**
	 * Last animator started for each area, kept so a new tap can cancel it and restart from the
	 * current height.
	 */
	ValueAnimator mAnimator, mAnimator2, mAnimator3, mAnimator4;
	TextView mTv3, invest_audit_subjects_audit3;
	RelativeLayout rl3, ll3;
	private int mIndex = 0;
	/**
	 * The handler receives the once-per-second ticks that timer posts from its own thread and
	 * writes the countdown on the main thread. Both are created in dateHandler and released in
	 * onDestroy.
	 */
	private Handler handler;
	private Timer timer;
	/**
	 * Parsed remainTime and the number of seconds still left until it; each handler tick
	 * decrements daterange.
	 */
	private Date remainDate;
	private long daterange;
	/**
	 * Loan amount as read by getDouble, so it holds Double's text form such as 10000.0. It is
	 * placed twice in the repayment text, and its length feeds the span offsets there.
	 */
	private String borrowAmount;
	TextView mTv4, invest_audit_subjects_audit4;
	RelativeLayout rl4, ll4;
	/**
	 * Read from the bidLend object of the response and passed to AuditSubjectsActivity. If that
	 * object could not be read it stays null and is passed as the text null.
	 */
	private String is_tgzx;

	/**
	 * initView binds the views and sends the request, then initData reads the page type. This
	 * order works because the Volley response listener runs later on the main thread, after
	 * onCreate returns, so pageType is already set when initData(JSONObject) uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_details3);
		TitleManager.showTitle(this, null,
				R.string.invest_detail_title,
				true, 0, R.string.tv_back, R.string.news_detail_share);

		initView();
		initData();

		/** 高度变为0 */
		ll.post(new Runnable() {

			@Override
			public void run() {
				// Posted so it runs after the current message, once the view is attached. Each
				// body starts collapsed to zero height, which is why the getAreaActualHeight
				// methods re-measure the content when they find a measured height of zero.
				ll.getLayoutParams().height = 0;
				ll.requestLayout();
			}
		});

		ll2.post(new Runnable() {

			@Override
			public void run() {
				ll2.getLayoutParams().height = 0;
				ll2.requestLayout();
			}
		});

		ll3.post(new Runnable() {

			@Override
			public void run() {
				ll3.getLayoutParams().height = 0;
				ll3.requestLayout();
			}
		});

		ll4.post(new Runnable() {

			@Override
			public void run() {
				ll4.getLayoutParams().height = 0;
				ll4.requestLayout();
			}
		});

	}

	/**
	 * Cancelling the timer stops new ticks, and clearing the handler drops any tick already
	 * queued. Together they stop countdown text from being written after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is null when the page was closed before a response arrived, since only dateHandler
		// creates it.
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Reads the page type from the extras. getInt yields 0, PAGE_TYPE_DEFAULT, when the key is
	 * absent, and the field stays 0 when there are no extras. Sets the bottom button's label;
	 * PAGE_TYPE_DEFAULT and PAGE_TYPE_LOANS_BILL keep the label from the layout. The button's
	 * action for each type is chosen later in onClick.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pageType = bundle.getInt(PAGE_TYPE);
		}
		switch (pageType) {
		case PAGE_TYPE_BORROW_REVIEW:
			/** 申请回款 **/
			bid_button.setText(R.string.invest_detail_btn_data);
			break;
		case PAGE_TYPE_BORROW_DATA:
			/** 借款资料 **/
			bid_button.setText(R.string.invest_detail_btn_data);
			break;
		case PAGE_TYPE_BORROW_BILL:
			/** 借款项目 **/
			bid_button.setText(R.string.invest_detail_btn_bill);
			break;
		case PAGE_TYPE_FINANCIAL_BILL:
			/** 回款中 **/
			bid_button.setText(R.string.invest_detail_btn_bill);
			break;
		case PAGE_TYPE_PROPERTY_BILL:
			/** 资产说明 **/
			bid_button.setText(R.string.invest_detail_btn_bill);
			break;
		case PAGE_TYPE_REPAY_BILL:
			/** 还款账单 **/
			bid_button.setText(R.string.invest_detail_btn_bill);
			break;
		// PAGE_TYPE_COMPLETE_BILL has no break, so it falls into the PAGE_TYPE_RETURN_SIGN case
		// and gets the same label.
		case PAGE_TYPE_COMPLETE_BILL:
			/** 已完成 **/
		// 逾期中
		case PAGE_TYPE_RETURN_SIGN:
			bid_button.setText(R.string.invest_detail_btn_bill);
			break;
		default:
			break;
		}

	}

	/**
	 * Binds every view, wires the click targets to this activity and shows or hides the tracking
	 * and refund rows. It then sets up the four collapsible headers and finally sends the detail
	 * request through setRequest.
	 */
	private void initView() {
		invest_details_id = (TextView) findViewById(R.id.invest_details_id);
		invest_details_annualRate = (TextView) findViewById(R.id.invest_details_annualRate);
		invest_details_deadline = (TextView) findViewById(R.id.invest_details_deadline);
		invest_beAbleInvestAmount = (TextView) findViewById(R.id.invest_beAbleInvestAmount);

		invest_details_title = (TextView) findViewById(R.id.invest_details_title);
		invest_details_money = (TextView) findViewById(R.id.invest_borrow_money);
		invest_borrow_effect = (TextView) findViewById(R.id.invest_borrow_effect);

		invest_details_paymentMode = (TextView) findViewById(R.id.invest_details_paymentMode);
		invest_details_remainDate = (TextView) findViewById(R.id.invest_details_remainDate);
		invest_details_schedules = (TextView) findViewById(R.id.invest_details_schedules);
		invest_details_condition = (TextView) findViewById(R.id.invest_details_condition);
		guaranteeWay = (TextView) findViewById(R.id.guaranteeWay);

		invest_audit_subjects_audit22 = (TextView) findViewById(R.id.invest_audit_subjects_audit22);
		invest_audit_subjects_audit23 = (TextView) findViewById(R.id.invest_audit_subjects_audit23);
		invest_audit_subjects_audit24 = (TextView) findViewById(R.id.invest_audit_subjects_audit24);
		invest_audit_subjects_audit25 = (TextView) findViewById(R.id.invest_audit_subjects_audit25);
		invest_audit_subjects_audit26 = (TextView) findViewById(R.id.invest_audit_subjects_audit26);

		invest_details_time = (TextView) findViewById(R.id.invest_details_time);

		numberProgressBar = (NumberProgressBar) findViewById(R.id.invest_progress);

		findViewById(R.id.invest_audit_subjects).setOnClickListener(this);
		findViewById(R.id.invest_audit_attachment).setOnClickListener(this);
		findViewById(R.id.borrower_records_bill_mc).setOnClickListener(this);
		findViewById(R.id.invest_details_question_mc).setOnClickListener(this);
		findViewById(R.id.invest_counter).setOnClickListener(this);
		findViewById(R.id.borrower_records_bill_gz).setOnClickListener(this);
		findViewById(R.id.top_right_ll).setOnClickListener(this);

		button_layout = (LinearLayout) findViewById(R.id.button_layout);

		bid_button = (Button) findViewById(R.id.bid_button);
		bid_button.setOnClickListener(this);

		RelativeLayout borrower_records_bill_gz = (RelativeLayout) findViewById(R.id.borrower_records_bill_gz);
		RelativeLayout invest_audit_refundStatus = (RelativeLayout) findViewById(R.id.invest_audit_refundStatus);
		
		invest_audit_refundStatus.setOnClickListener(this);
		
		View invest_audit_refundStatus_view = findViewById(R.id.invest_audit_refundStatus_view);
	
		// The status extra must be present, because equals is called on it. Status 4 or 5 shows
		// the follow-up tracking row and the refund status row with its divider; any other value
		// hides all three.
		String stringExtra = getIntent().getStringExtra("status");
		if (stringExtra.equals("4")||stringExtra.equals("5")) {
			borrower_records_bill_gz.setVisibility(View.VISIBLE);
			invest_audit_refundStatus.setVisibility(View.VISIBLE);
			invest_audit_refundStatus_view.setVisibility(View.VISIBLE);
		}else{
			borrower_records_bill_gz.setVisibility(View.GONE);
			invest_audit_refundStatus.setVisibility(View.GONE);
			invest_audit_refundStatus_view.setVisibility(View.GONE);
		}
		

		rl = (RelativeLayout) findViewById(R.id.rl);
		ll = (RelativeLayout) findViewById(R.id.ll);
		mTv = (TextView) findViewById(R.id.tv);
		invest_audit_subjects_audit = (TextView) findViewById(R.id.invest_audit_subjects_audit);

		// Each header flips its area's flag and animates toward the new state. A second tap during
		// an animation cancels it and reverses from the current height.
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isShow = !isShow;
				animateArea(isShow);

			}
		});
		
		
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		ll2 = (RelativeLayout) findViewById(R.id.ll2);
		mTv2 = (TextView) findViewById(R.id.tv2);
		invest_audit_subjects_audit2 = (TextView) findViewById(R.id.invest_audit_subjects_audit2);
		LinearLayout invest_audit_subjects_ll = (LinearLayout) findViewById(R.id.invest_audit_subjects_ll);
		// This listener is separate from onClick. It opens the overdue list with the bidUserIdSign
		// value from mData and does nothing until the response has filled mData.
		invest_audit_subjects_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mData == null) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("bidUserIdSign", mData.get("bidUserIdSign").toString());
				intent.setClass(InvestDetails3Activity.this, OverdueActivity.class);
				startActivity(intent);
			}
		});
		rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShow2 = !isShow2;

				animateArea2(isShow2);

			}
		});

		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		ll3 = (RelativeLayout) findViewById(R.id.ll3);
		mTv3 = (TextView) findViewById(R.id.tv3);
		invest_audit_subjects_audit3 = (TextView) findViewById(R.id.invest_audit_subjects_audit3);

		rl3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShow3 = !isShow3;
				animateArea3(isShow3);
			}
		});

		rl4 = (RelativeLayout) findViewById(R.id.rl4);
		ll4 = (RelativeLayout) findViewById(R.id.ll4);
		mTv4 = (TextView) findViewById(R.id.tv4);
		invest_audit_subjects_audit4 = (TextView) findViewById(R.id.invest_audit_subjects_audit4);

		rl4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShow4 = !isShow4;
				animateArea4(isShow4);
			}
		});
		setRequest();
	}

	/**
	 * Builds the query parameters from DataHandler.getParameters, adding the borrowId extra and
	 * the current user's id. It then queues a JsonObjectRequest with no body, which Volley sends
	 * as GET, on requen. initListen handles a reply and el handles a failure.
	 */
	public void setRequest() {
		Map<String, String> p = DataHandler.getParameters("11");
		Bundle bundle = getIntent().getExtras();
		Object borrowId = null;
		if (bundle != null) {
			borrowId = bundle.get("borrowId");
		}

		// String concatenation turns a missing borrowId into the text null rather than failing
		// here.
		p.put("borrowId", borrowId + "");
		p.put("userId", BaseApplication.getInstance().getUser_2().getId()
				+ "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, initListen, el);
		requen.add(request);
	}

	/**
	 * Routes clicks from the views registered in initView. The guard ignores taps until the
	 * response has filled mData, which the cases read. The subject, attachment, question and bid
	 * targets require a logged-in user. The borrower record, calculator, tracking, refund and
	 * share targets do not.
	 */
	@Override
	public void onClick(View v) {
		if (mData == null) {
			return;
		}
		User user = BaseApplication.getInstance().getUser_2();
		boolean isLogged = user.isLogged();
		switch (v.getId()) {
		case R.id.invest_audit_subjects:
			if (!BaseApplication.getInstance().getUser_2()
					.isLogged()) {
				showPromptDialog();
				return;
			}
			Map<String, Object> audit = new HashMap<String, Object>();
			audit.put("list", mData.get("list").toString());
			audit.put("is_tgzx", is_tgzx + "");
			UIManager.switcher(this, AuditSubjectsActivity.class, audit);

			break;

		case R.id.invest_audit_attachment:
			if (!BaseApplication.getInstance().getUser_2()
					.isLogged()) {
				showPromptDialog();
				return;
			}
			Map<String, Object> audit1 = new HashMap<String, Object>();
			// The attachment screen gets the audit item list as text and the bid id taken from
			// borrowid.
			audit1.put("list", mData.get("bidAuditItem").toString());
			audit1.put("bidId", mData.get("borrowid").toString());
			UIManager.switcher(this, AuditAttachmentActivity.class, audit1);
			break;

		// The borrower record and question screens receive the whole mData map. The question
		// screen prompts with UIManager's login dialog rather than showPromptDialog.
		case R.id.borrower_records_bill_mc:
			UIManager.switcher(this, BorrowerRecordBidActivity.class, mData);
			break;
		case R.id.invest_details_question_mc:
			if (!isLogged) {
				UIManager.getLoginDialog(this, R.string.please_login);
				return;
			}
			UIManager.switcher(this, BorrowQuestionActivity.class, mData);
			break;
		// Passes the listing's terms to the rate calculator, sending the remaining investable
		// amount as the amount. Period unit, period, payment type and bonus type go as their raw
		// map values; the other values are turned into text.
		case R.id.invest_counter:
			Map<String, Object> p = new HashMap<String, Object>();
			// 可投金额在出借金额中显示
			p.put("amount", mData.get("beAbleInvestAmount") + ""); 
			p.put("apr", mData.get("annualRate") + "");
			p.put("periodUnit", mData.get("periodUnit"));
			p.put("deadline", mData.get("period"));
			p.put("repayType", mData.get("paymentType"));
			p.put("bonus_type", mData.get("bonusType"));
			p.put("bonus", mData.get("bonus") + "");
			p.put("award_scale", mData.get("awardScale") + "");
			UIManager.switcher(this, CalcRateActivity.class, p);
			break;
		case R.id.borrower_records_bill_gz:
			Map<String, Object> audit2 = new HashMap<String, Object>();
			// The tracking and refund screens get their lists from bidTrack and billsList as text.
			audit2.put("list", mData.get("bidTrack").toString());
			UIManager.switcher(this, BorrowerFollowerActivity.class, audit2);

			break;

		case R.id.invest_audit_refundStatus:
			Map<String, Object> audit3 = new HashMap<String, Object>();
			audit3.put("list", mData.get("billsList").toString());
			UIManager.switcher(this, RefundStateActivity.class, audit3);
			break;
		// The bid button requires a logged-in user. Its target depends on the page type read in
		// initData.
		case R.id.bid_button:
			if (!isLogged) {
				showPromptDialog();
				return;
			}
			switch (pageType) {
			case PAGE_TYPE_BORROW_REVIEW:
				/** 申请回款 */
				UIManager.switcher(this, CheckInfoActivity.class, mData);
				break;
			case PAGE_TYPE_BORROW_DATA:
				/** 借款资料 */
				UIManager.switcher(this, CheckInfoActivity.class, mData);
				break;
			case PAGE_TYPE_BORROW_BILL:
				/** 借款项目 **/
				Map<String, Object> map = new HashMap<String, Object>();
				// Borrower bill types 3 and 6 open BorrowDetailsActivity with the bill id, bill
				// status, check period and bid id. Type 3 sends periodNow as the current period,
				// while type 6 sends periodTotle as both the current and the total period.
				map.put("billId", mData.get("billId").toString());
				map.put("status", mData.get("billStatus").toString());
				map.put("chechPeriod", mData.get("checkPeriod").toString());
				map.put("bid_id", mData.get("borrowid").toString());
				map.put("periods", mData.get("periodNow") + "");
				map.put("sumPeriods", mData.get("periodTotle") + "");
				UIManager.switcher(this, BorrowDetailsActivity.class, map);
				break;
			case PAGE_TYPE_FINANCIAL_BILL:
				/** 回款中 */
				Map<String, Object> p1 = new HashMap<String, Object>();
				// Investor bill types open BankingDetailsActivity. Type 4 takes the bill id from
				// billInvestId in mData, types 5 and 9 take it from the signId extra, and type 7
				// sends periodTotle as both periods.
				p1.put("billId", mData.get("billInvestId").toString());
				p1.put("periods", mData.get("periodNow") + "");
				p1.put("sumPeriods", mData.get("periodTotle") + "");
				UIManager.switcher(this, BankingDetailsActivity.class, p1);
				break;
			case PAGE_TYPE_PROPERTY_BILL:
				/** 资产说明 */
				Bundle bundle = getIntent().getExtras();
				// Types 5 and 9 read signId from the launching intent's extras, which must be
				// present for this call.
				Object billInvestId = bundle.get("signId");
				Map<String, Object> p2 = new HashMap<String, Object>();
				p2.put("billId", billInvestId + "");
				p2.put("periods", mData.get("periodNow") + "");
				p2.put("sumPeriods", mData.get("periodTotle") + "");
				UIManager.switcher(this, BankingDetailsActivity.class, p2);
				break;
			case PAGE_TYPE_REPAY_BILL:
				/** 还款账单 */
				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("billId", mData.get("billId").toString());
				map2.put("status", mData.get("billStatus").toString());
				map2.put("chechPeriod", mData.get("checkPeriod").toString());
				map2.put("bid_id", mData.get("borrowid").toString());
				map2.put("periods", mData.get("periodTotle") + "");
				map2.put("sumPeriods", mData.get("periodTotle") + "");
				UIManager.switcher(this, BorrowDetailsActivity.class, map2);
				break;
			case PAGE_TYPE_COMPLETE_BILL:
				/** 已完成 */
				Map<String, Object> p3 = new HashMap<String, Object>();
				p3.put("billId", mData.get("billInvestId").toString());
				p3.put("periods", mData.get("periodTotle") + "");
				p3.put("sumPeriods", mData.get("periodTotle") + "");
				UIManager.switcher(this, BankingDetailsActivity.class, p3);
				break;
			case PAGE_TYPE_RETURN_SIGN:
				/** 逾期中 */
				Bundle bundle1 = getIntent().getExtras();
				Object billInvestId1 = bundle1.get("signId");
				Map<String, Object> p4 = new HashMap<String, Object>();
				p4.put("billId", billInvestId1 + "");
				p4.put("periods", mData.get("periodNow") + "");
				p4.put("sumPeriods", mData.get("periodTotle") + "");
				UIManager.switcher(this, BankingDetailsActivity.class, p4);
				break;

			// PAGE_TYPE_DEFAULT, PAGE_TYPE_LOANS_BILL and any unlisted type open the bid screen
			// with the whole mData map.
			default:
				UIManager.switcher(this, InvestBidActivity.class, mData);
				break;
			}

			break;
		// Shares the listing. The title is the listing number followed by its title, and the link
		// points at the bid detail page for borrowId, the key initData(JSONObject) copies from
		// borrowid.
		case R.id.top_right_ll:
			String no = mData.get("no").toString();
			String title = mData.get("borrowTitle").toString();
			String title1 = no + title;
			String borrowId = mData.get("borrowId").toString();
			String shareUrl = DataHandler.DOMAIN + "/wechat/investAction/queryBidDetail?bidId=" + borrowId;
			UMImage image = new UMImage(this, R.drawable.app_logo_dd);
			ShareManager manager = new ShareManager(image, title1 + " - 标的详情", getString((R.string.share_msg)), shareUrl);
			manager.share(this);
			// On every share tap, a listener from ShareManager is registered on the Umeng social
			// service keyed by the app name.
			UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL)
					.registerListener(ShareManager.getOnSensorListener(this));
			break;
		default:
			break;
		}

	}

	/**
	 * 加载页面资料
	 * 
	 * @param jobj
	 */
	@SuppressLint("NewApi")
	private void initData(JSONObject jobj) {
		// Fills the page from a successful response. The map from JSONManager is stored in mData
		// first, so the click handlers can use it. Then the title, amounts, progress, countdown,
		// risk level, borrower summary, repayment text and borrowing history are written. Every
		// value read with mData.get(...).toString() must be present, and the numeric ones must
		// parse.
		mData = JSONManager.getMapForJson(jobj);

		// isDecorateBid 1 switches the label beside the rate to the one-time upfront return text.
		// The figure next to it is annualRate either way.
		String isDecorateBid = mData.get("isDecorateBid").toString();
		if (isDecorateBid.equals("1")) {
			invest_details_id.setText("一次性前置收益");
		} else {
			invest_details_id.setText("年化利率");
		}
		
		// Copied under the key borrowId because the share case in onClick reads that key.
		mData.put("borrowId", mData.get("borrowid").toString());
		/** 标的描述 */
		JSONManager.setMapDef(mData, "CBOAuditDetails",
				"满标后审核借款人全部资料，全部资料审核通过开始放款，未通过不放款。");

		/** 剩余可投金额 */
		invest_beAbleInvestAmount.setText(mData.get("beAbleInvestAmount")
				.toString() + "元");
		/** 标题 */
		invest_details_title.setText(mData.get("no").toString()
				+ " "
				+ mData.get("borrowTitle").toString());

		/** 进度条 */
		int s = PersonUtils.getSchedule(mData.get("schedules").toString());
		// s is the progress percentage from PersonUtils.getSchedule. It drives the bar, its label,
		// the button rule below and the colour choice.
		numberProgressBar.setProgress(s);
		invest_details_schedules.setText(s + "%");
		/** 日期处理 */
		dateHandler();

		// Bill page types always show the button. The other types hide it when s is 100 and show
		// it otherwise.
		if (pageType == PAGE_TYPE_BORROW_BILL
				|| pageType == PAGE_TYPE_FINANCIAL_BILL
				|| pageType == PAGE_TYPE_PROPERTY_BILL
				|| pageType == PAGE_TYPE_REPAY_BILL
				|| pageType == PAGE_TYPE_COMPLETE_BILL
				|| pageType == PAGE_TYPE_RETURN_SIGN) {
			button_layout.setVisibility(View.VISIBLE);
		} else {
			/** 未满标的处理 ，进度只是投标时显示的 */
			if (s == 100) {
				button_layout.setVisibility(View.GONE);
			} else {
				button_layout.setVisibility(View.VISIBLE);
			}
		}
		/** 已成功 */
		if (pageType == PAGE_TYPE_LOANS_BILL) {
			// PAGE_TYPE_LOANS_BILL hides the button whatever the progress, overriding the choice
			// above.
			button_layout.setVisibility(View.GONE);
		}

		// A full listing draws the bar and the percentage in #C20202; any other progress uses
		// #235383.
		if (s == 100) {
			numberProgressBar.setReachedBarColor(Color.parseColor("#C20202"));
			invest_details_schedules.setTextColor(Color
					.parseColor("#C20202"));
		} else {
			numberProgressBar.setReachedBarColor(Color.parseColor("#235383"));
			invest_details_schedules.setTextColor(Color
					.parseColor("#235383"));
		}
		
		/** 标的金额 **/
		DecimalFormat df = new DecimalFormat("#0.0");
		// The pattern #0.0 keeps one decimal place, so 10000 shows as 10000.0元. borrowAmount keeps
		// Double's own text for the repayment section.
		try {
			double double1 = jobj.getDouble("borrowAmount");
			invest_details_money.setText(df.format(double1) + "元");
			borrowAmount = String.valueOf(double1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		invest_borrow_effect.setText(mData.get("purpose").toString());
		/** 年化利率 **/
		double double1 = Double.parseDouble(mData.get("annualRate").toString());
		// The rate is shown as Double text plus a percent sign, so 12 shows as 12.0%.
		invest_details_annualRate.setText(double1 + "%");

		/** 期限 **/
		invest_details_deadline.setText(mData.get("deadline").toString());
		invest_details_paymentMode.setText(mData.get("paymentMode").toString());

		String strM = mData.get("CBOAuditDetails").toString();
		invest_audit_subjects_audit.setText(strM);

		String periodUnit = mData.get("periodUnit").toString();// 标期限单位

		String amount = mData.get("borrowAmount").toString();// 标金额

		String annualRateStr = mData.get("annualRate").toString();

		String period = mData.get("period").toString();// 标期限数额
		
		/**
		 * 年计算，就是通过乘12获得月公式
		 */
		int periodUnitInt = Integer.parseInt(periodUnit); // 标期限单位为int类型
		// The amount text may have a decimal part, so it is parsed as a double, as borrowAmount
		// above was read with getDouble.
		double amountInt = Double.parseDouble(amount); // 标金额为double类型
		double annualRateInt = Double.parseDouble(annualRateStr); // 转换成double类型
		// The switches below treat unit -1 as years, 0 as months and 1 as days; the period is an
		// integer count in that unit.
		int periodInt = Integer.parseInt(period); // 标期限数额为int类型

		// 应还总利息计算公式
		String formulaStr = "";

		// The formula text spells out the simple-interest expression for the unit, for example
		// 10000×12%×6÷12 for six months. Any other unit code leaves it empty.
		if (periodUnitInt == -1) { // 年
			formulaStr = amount + "×" + annualRateStr + "%" + "×" + period;
		} else if (periodUnitInt == 0) {
			formulaStr = amount + "×" + annualRateStr + "%" + "×" + period
					+ "÷" + 12;
		} else if (periodUnitInt == 1) {
			formulaStr = amount + "×" + annualRateStr + "%" + "×" + period
					+ "÷" + 360;
		}

		String paymentMode = mData.get("paymentMode").toString();
		String annualRate = double1 + "%";
		String deadline = mData.get("deadline").toString();
		
		String interest = "";

		int rperiod = 0;// 还款期数

		double sum;
		// Computes simple interest by unit, formatted to one decimal. 5000 at 10 for 2 years gives
		// 1000.0 and 24 repayment periods. 10000 at 12 for 6 months gives 600.0 and 6 periods.
		// 10000 at 9 for 30 days gives 75.0 and one period.
		switch (periodUnitInt) {

		case -1:// 年
			sum = (annualRateInt / 100) * periodInt * amountInt;// 年利率（利率/100）*年（限制数额）*金额
			interest = df.format(sum);// 保留一位小数
			rperiod = periodInt * 12;
			break;
		case 0:// 月
			sum = (annualRateInt / 12 / 100) * periodInt * amountInt;// 月利率*月（限制数额）*金额
			interest = df.format(sum);// 保留一位小数
			rperiod = periodInt;// 月
			break;
		case 1:// 天
			sum = (annualRateInt / 360 / 100) * periodInt * amountInt;// 天利率（利率/360/100）*天（限制数额）*金额
			interest = df.format(sum);// 保留一位小数
			rperiod = 1;
			break;
		}
		// Monthly rate as a fraction, so 12 a year gives 0.01. Only the installment formula below
		// uses it.
		double monthApr = annualRateInt / 12 / 100;

		/**
		 * 应还本息=[本金*月利率*(1+月利率)^期限]/[(1+月利率)^期限-1] ;应付利息=(期限*应还本息)-本金
		 */
		if (periodUnitInt != 1) {
			int repaymentType = Integer.parseInt(mData.get("paymentType")
					.toString()); // 还款方式
			// For year or month terms with payment type 1, the equal-installment formula over
			// rperiod months replaces the simple-interest figure. Example: 10000 at 0.01 a month
			// for 6 months gives an installment of about 1725.48, and 6 × 1725.48 minus 10000
			// leaves 352.9. formulaStr is not changed here.
			if (repaymentType == 1) {
				double monthSum = amountInt * monthApr
						* Math.pow(1 + monthApr, rperiod)
						/ (Math.pow(1 + monthApr, rperiod) - 1);
				double sum1 = rperiod * monthSum - amountInt;
				interest = df.format(sum1);
			}
		}


		

		// accountType 0 builds a natural-person summary and 1 a company summary. For any other
		// value the summary keeps the dash text assembled below. It also shows dashes for the
		// fields bidLend fills, because str1 is built before they are read.
		String accountType = mData.get("accountType").toString();
		String strZL1 = "-";
		String strZL2 = "-";
		String strZL3 = "-";
		String strZL4 = "-";
		String strZL5 = "-";
		String strZL6 = "-";
		String strZL7 = "-";
		String strZL8 = "-";
		String strZL9 = "-";
		String type = "-";
		String guarantee_mode = "-";
		String str1 = "真实姓名：" + strZL1 + "\n" + "性别：" + strZL2 + "\n" + "年龄："
				+ strZL3 + "\n" + "身份证号码：" + strZL4 + "\n" + "所属行业：" + strZL5
				+ "\n" + "年收入：" + strZL6 + "\n" + "其他网贷平台借款金额：" + strZL7
				+ "\n" + "负债情况：" + strZL8 + "\n" + " - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
				+ "";

		// bidLend is read first because both summaries use its industry, income, other-platform,
		// debt and registered-capital values. A missing key ends the block, so the values after it
		// keep their dash.
		try {

			JSONObject bidLend = jobj.getJSONObject("bidLend");
			String lend_term = bidLend.getString("lend_term");

			// Risk level codes 1 to 5 map to the five three-character risk labels. Any other code
			// keeps the dash, which is shown as plain text below.
			if (lend_term.equals("1")) {
				type = "保护型";
			} else if (lend_term.equals("2")) {
				type = "稳健型";
			} else if (lend_term.equals("3")) {
				type = "平衡型";
			} else if (lend_term.equals("4")) {
				type = "成长型";
			} else if (lend_term.equals("5")) {
				type = "进取型";
			}
			is_tgzx = bidLend.getString("is_tgzx");

			guarantee_mode = bidLend.getString("guarantee_mode");

			String industry1 = bidLend.getString("industry1");

			String industry2 = bidLend.getString("industry2");

			strZL5 = industry1 + " - " + industry2;

			strZL6 = bidLend.getString("annual_income") + "元";

			strZL7 = bidLend.getString("orther_amount") + "元";

			strZL8 = bidLend.getString("debt_amount");

			strZL9 = bidLend.getString("registered_capital") + "元";

		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		// The company details are used only for accountType 1. Each value is masked before display
		// and needs enough characters for its substrings: at least three for the name, four for
		// the credit code, one for the contact and six for the ID number.
		try {
			JSONObject enterpriceMap = jobj.getJSONObject("enterpriceMap");
			if (accountType.equals("1")) {
				strZL1 = enterpriceMap.getString("enterpriseName");

				strZL2 = enterpriceMap.getString("businessLicense");

				strZL3 = enterpriceMap.getString("contact");

				strZL4 = enterpriceMap.getString("legalIdNo");

				/** 企业名称 */
				int length = strZL1.length();
				String substring;
				String substring2;
				// A name longer than seven characters keeps its first three and last four around
				// six stars, so a ten-character name shows as 3 + 6 + 4 characters. Shorter names
				// keep the first three followed by three stars.
				if (length > 7) {
					substring = strZL1.substring(0, 3);
					substring2 = strZL1.substring(length - 4, length);
					strZL1 = substring + "******" + substring2;
				} else {
					substring = strZL1.substring(0, 3);
					strZL1 = substring + "***";
				}

				/** 社会统一信用代码 */
				int length2 = strZL2.length();
				// The credit code keeps its first four and last four characters around eight
				// stars.
				substring = strZL2.substring(0, 4);
				substring2 = strZL2.substring(length2 - 4, length2);
				strZL2 = substring + "********" + substring2;

				/** 联系人名称 */
				substring = strZL3.substring(0, 1);
				// Only the contact's first character is kept, followed by two stars.
				strZL3 = substring + "**";

				/** 身份证号码 */
				int length4 = strZL4.length();
				// An 18-character ID number keeps its first six and last four characters around
				// six stars, giving 16 characters.
				substring = strZL4.substring(0, 6);
				substring2 = strZL4.substring(length4 - 4, length4);
				strZL4 = substring + "******" + substring2;
				// The company summary adds the registered capital from bidLend and labels the
				// contact as the legal person.
				str1 = "企业名称：" + strZL1
						+ "\n" + "社会统一信用代码："+ strZL2 + "\n" 
						+ "注册资本："+ strZL9 + "\n" 
						+ "真实姓名：" + strZL3 + "（法人）" + "\n" 
						+ "身份证号：" + strZL4
						+ "\n" + "所属行业：" + strZL5 + "\n" + "年收入：" + strZL6
						+ "\n" + "其他网贷平台借款金额：" + strZL7 + "\n" + "负债情况："
						+ strZL8 + "\n"
						+ " - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
						+ "";
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Builds the natural-person summary. The name keeps its first character plus two stars,
		// and the ID number is masked as for companies. Sex and age are shown as received.
		if (accountType.equals("0")) {
			strZL1 = mData.get("borrwerRealityName").toString();
			strZL2 = mData.get("borrwerSex").toString();
			strZL3 = mData.get("borrwerAge").toString();
			strZL4 = mData.get("borrwerIdNo").toString();
			/** 真实姓名 */
			strZL1 = strZL1.substring(0, 1) + "**";

			/** 身份证号码 */
			int length = strZL4.length();
			// Keeps the first six and last four characters of the ID number, so it needs at least
			// six characters.
			String substring = strZL4.substring(0, 6);
			String substring2 = strZL4.substring(length - 4, length);
			strZL4 = substring + "******" + substring2;
			str1 = "真实姓名：" + strZL1 + "（自然人）" + "\n" 
					+ "性别：" + strZL2 + "\n" + "年龄：" + strZL3 + "\n" + "身份证号："
					+ strZL4 + "\n" + "所属行业：" + strZL5 + "\n" + "年收入：" + strZL6
					+ "\n" + "其他网贷平台借款金额：" + strZL7 + "\n" + "负债情况：" + strZL8
					+ "\n"
					+ " - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "
					+ "";
		}
		// The summary goes into the second collapsible area.
		invest_audit_subjects_audit2.setText(str1);
		
		// With no known risk level the dash is shown plain. Otherwise the level is embedded in a
		// sentence and given a colour and bold style.
		if (type.equals("-")) {
			invest_details_condition.setText(type);
		} else {
			String str = "风险承受能力“" + type + "”及以上";
			SpannableStringBuilder style1 = new SpannableStringBuilder(str);
			ForegroundColorSpan span1 = new ForegroundColorSpan(
					Color.parseColor("#235383"));
			StyleSpan span2 = new StyleSpan(Typeface.BOLD);
			// The prefix 风险承受能力 plus the opening quote is seven characters, so the level starts at
			// index 7. A three-character level covers indexes 7 to 9.
			style1.setSpan(span1, 7, 7 + type.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style1.setSpan(span2, 7, 7 + type.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			invest_details_condition.setText(style1);
		}

		guaranteeWay.setText(guarantee_mode);
		/** 申请日期时间 */
		String applyTime = mData.get("applyTime").toString();
		// Keeps the first ten characters, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss timestamp.
		// The text null is left as it is so the check below can see it.
		if (applyTime != null && !applyTime.equals("") && !applyTime.equals("null")) {
			applyTime = applyTime.substring(0, 10);
		}
		String remainTime = mData.get("remainTime").toString();
		if (remainTime != null && !remainTime.equals("") && !remainTime.equals("null")) {
			remainTime = remainTime.substring(0, 10);
		}
		// A date range is shown only when both dates are present; if either is the text null, a
		// dash is printed.
		if (!applyTime.equals("null") && !remainTime.equals("null")) {
			invest_details_time.setText(applyTime + " 至 " + remainTime);
		} else {
			invest_details_time.setText("-");
		}

		/** 借款记录统计 */
		String successLoanCount = mData.get("successLoanCount").toString();
		String successLoanAmountSum = mData.get("successLoanAmountSum")
				.toString();
		String successLoanJqCount = mData.get("successLoanJqCount").toString();
		String overdueRepaymentCount = mData.get("overdueRepaymentCount")
				.toString();
		String overdueRepaymentAmount = mData.get("overdueRepaymentAmount")
				.toString();
		invest_audit_subjects_audit22.setText("累计借款笔数：" + successLoanCount
				+ " 笔");
		invest_audit_subjects_audit23.setText("累计借款金额：" + successLoanAmountSum
				+ "元");
		invest_audit_subjects_audit24.setText("已结清笔数：" + successLoanJqCount
				+ " 笔");
		// The overdue count is shown as received, without the label the other four history figures
		// get.
		invest_audit_subjects_audit25.setText(overdueRepaymentCount);
		invest_audit_subjects_audit26.setText("逾期总金额：" + overdueRepaymentAmount
				+ "元");
		// Declared final so the pre-draw listener can reach it.
		final ImageView invest_audit_img3 = (ImageView) findViewById(R.id.invest_audit_img3);
		String string2 = mData.get("borrowDetails").toString();
		invest_audit_subjects_audit3.setText(string2);
		
		// 按描述文字的行数选择背景图
		invest_audit_subjects_audit3.getViewTreeObserver().addOnPreDrawListener(
			new ViewTreeObserver.OnPreDrawListener() {

			int lineCount;

			@Override
			public boolean onPreDraw() {
				// The line count is only known after layout, so it is read just before the next
				// draw after the text is set. The listener removes itself so this runs once.
				lineCount = invest_audit_subjects_audit3.getLineCount();
				invest_audit_subjects_audit3.getViewTreeObserver()
						.removeOnPreDrawListener(this);
				
				// Picks a background image for 3, 4, 5 or 6 lines, 7 or 8 lines, or 9 and more.
				// Fewer than three lines leave the background unchanged.
				if (lineCount == 3) {
					invest_audit_img3.setBackground(getDrawable(R.drawable.tm_lucency3));
				}
				if (lineCount == 4) {
					invest_audit_img3.setBackground(getDrawable(R.drawable.tm_lucency4));
				}
				if (lineCount == 5) {
					invest_audit_img3.setBackground(getDrawable(R.drawable.tm_lucency5));
				}
				if (lineCount == 6) {
					invest_audit_img3.setBackground(getDrawable(R.drawable.tm_lucency6));
				}
				if (lineCount == 7 || lineCount == 8) {
					invest_audit_img3.setBackground(getDrawable(R.drawable.tm_lucency78));
				}
				if (lineCount >= 9) {
					invest_audit_img3.setBackground(getDrawable(R.drawable.tm_lucency9));
				}
				// Returning false cancels this draw pass; setting the background causes another
				// one.
				return false;
			}
		});
		 // The repayment text puts values between fixed labels, and the span offsets below count
		 // those labels. Any change to a label or the separator line means changing the offsets
		 // too.
		 String str =
		 "本标的还款方式为"+paymentMode+"，还款计算方式如下："
		 +"\n"+" - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -" +
		 "\n" + "借款金额："+borrowAmount+" 元" +
		 "\n" + "年化利率："+annualRate+"" +
		 "\n" + "借款期限："+deadline+"" +
		 "\n" + "应还总利息计算公式："+formulaStr+"" +
		 "\n" + "应付利息："+interest+" 元" +
		 "\n" + "应还本金："+borrowAmount+" 元";
		 
		 SpannableStringBuilder ssb = new
		 SpannableStringBuilder(str);
		 ForegroundColorSpan fcs1 = new
		 ForegroundColorSpan(Color.RED);
		 ForegroundColorSpan fcs2 = new
		 ForegroundColorSpan(Color.RED);
		 ForegroundColorSpan fcs3 = new
		 ForegroundColorSpan(Color.RED);
		 ForegroundColorSpan fcs4 = new
		 ForegroundColorSpan(Color.RED);
		 ForegroundColorSpan fcs5 = new
		 ForegroundColorSpan(Color.RED);
		 ForegroundColorSpan fcs6 = new
		 ForegroundColorSpan(Color.RED);
		 ForegroundColorSpan fcs7 = new
		 ForegroundColorSpan(Color.RED);
		
		 // The payment mode follows the eight-character opening phrase, so its span runs from 8 to
		 // 8 plus its length.
		 ssb.setSpan(fcs1, 8, 8+paymentMode.length(),
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 // The 103 counts the fixed text between the payment mode and the amount: the
		 // ten-character phrase after the mode, both line breaks, the separator line and the
		 // five-character amount label.
		 ssb.setSpan(fcs2,
		 8+103+paymentMode.length(),8+103+paymentMode.length()+borrowAmount.
		 length(),
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 // Each later offset adds the fixed text after the previous value. Here that is 8: the
		 // space and 元 after the amount, a line break and the five-character rate label.
		 ssb.setSpan(fcs3,
		 8+103+8+paymentMode.length()+borrowAmount.length(),8+103+8+paymentMode.
		 length()+borrowAmount.length()+annualRate.length(),
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 // The 14 adds 6, a line break and the five-character term label, since no unit follows
		 // the rate.
		 ssb.setSpan(fcs4,
		 8+103+14+paymentMode.length()+borrowAmount.length()+annualRate.length(),8+103+14+paymentMode.
		 length()+borrowAmount.length()+annualRate.length()+deadline.length(),
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
		 // The 25 adds 11, a line break and the ten-character formula label.
		 ssb.setSpan(fcs5,
		 8+103+25+paymentMode.length()+borrowAmount.length()
		 +annualRate.length()+deadline.length(),8+103+25+paymentMode.
		 length()+borrowAmount.length()+annualRate.length()+deadline.length()+formulaStr.length(),
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
		 // The 31 adds 6, a line break and the five-character interest label.
		 ssb.setSpan(fcs6,
		 8+103+31+paymentMode.length()+borrowAmount.length()
		 +annualRate.length()+deadline.length()+formulaStr.length(),8+103+31+paymentMode.
		 length()+borrowAmount.length()+annualRate.length()+deadline.length()+formulaStr.length()+interest.length(),
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
		 // The 39 adds 8: the space and 元 after the interest, a line break and the five-character
		 // principal label. The span then covers the amount's length again.
		 ssb.setSpan(fcs7,
		 8+103+39+paymentMode.length()+borrowAmount.length()
		 +annualRate.length()+deadline.length()+formulaStr.length()+interest.length(),8+103+39+paymentMode.
		 length()+borrowAmount.length()+annualRate.length()+deadline.length()+formulaStr.length()
		 +interest.length()+borrowAmount.length(),
		
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 invest_audit_subjects_audit4.setText(ssb);
	}

	/**
	 * A failed request leaves the page unfilled and disables the bid button.
	 */
	private Response.ErrorListener el = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(context,error);
			bid_button.setEnabled(false);
		}
	};

	/**
	 * Only error code -1 enables the button and fills the page. Code -2 shows the login-expired
	 * dialog, and any other code shows the response message in a toast.
	 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			Utils.printJson(jobj, "出借详情3");
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(InvestDetails3Activity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				bid_button.setEnabled(true);
				initData(jobj);
			}else{
				Toast.makeText(InvestDetails3Activity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Bound in initView. Shows the rate value beside the label that isDecorateBid selects.
	 */
	private TextView invest_details_annualRate;

	/**
	 * 展开或收起审核说明区域
	 */
	void animateArea(final boolean shown) {

		// Cancelling the running animation lets the new one start from the current, partly
		// animated height, so a quick second tap reverses without a jump.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		int startHeight = ll.getHeight();
		ValueAnimator animator = ValueAnimator.ofInt(startHeight,
				shown ? getAreaActualHeight() : 0);
		// This area animates over 500 ms; the other three use 300 ms.
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the animated value into the body's layout height and requests
				// a layout so the body resizes.
				int height = (int) animation.getAnimatedValue();
				ll.getLayoutParams().height = height;
				ll.requestLayout();
			}
		});

		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				// The arrow is set at the start from isShow, which the click has already flipped,
				// so it points up while the area expands.
				mTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isShow ? R.drawable.more2x_up : R.drawable.more2x_down, 0);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}
		});
		animator.start();

		mAnimator = animator;
	}

	/**
	 * Returns the body's full content height. Once the body is collapsed its measured height is
	 * zero, so it is measured again. A body whose content really measures zero still returns zero.
	 */
	int getAreaActualHeight() {
		int h = ll.getMeasuredHeight();
		if (h == 0) {
			measureAreaActualHeight();
			h = ll.getMeasuredHeight();
		}
		return h;
	}

	/**
	 * Measures the body at exactly the header row's width with unbounded height, giving the height
	 * its content needs at that width.
	 */
	void measureAreaActualHeight() {
		ll.measure(View.MeasureSpec.makeMeasureSpec(rl.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * 展开或收起借款人信息区域
	 */
	void animateArea2(final boolean shown) {
		// Works like animateArea for the borrower summary area, using ll2, mTv2 and isShow2, over
		// 300 ms.
		if (mAnimator2 != null) {
			mAnimator2.cancel();
		}
		int startHeight = ll2.getHeight();
		ValueAnimator animator2 = ValueAnimator.ofInt(startHeight,
				shown ? getAreaActualHeight2() : 0);
		animator2.setDuration(300);
		animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				int height = (int) animation.getAnimatedValue();
				ll2.getLayoutParams().height = height;
				ll2.requestLayout();
			}
		});

		animator2.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mTv2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						isShow2 ? R.drawable.more2x_up : R.drawable.more2x_down,
						0);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});
		animator2.start();

		mAnimator2 = animator2;
	}

	/**
	 * Same fallback as getAreaActualHeight, for ll2.
	 */
	int getAreaActualHeight2() {
		int h = ll2.getMeasuredHeight();
		if (h == 0) {
			measureAreaActualHeight2();
			h = ll2.getMeasuredHeight();
		}
		return h;
	}

	/**
	 * Measures ll2 at rl2's width with unbounded height.
	 */
	void measureAreaActualHeight2() {
		ll2.measure(View.MeasureSpec.makeMeasureSpec(rl2.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * 展开或收起借款描述区域
	 */

	void animateArea3(final boolean shown) {
		// Works like animateArea for the description area, using ll3, mTv3 and isShow3, over 300
		// ms.
		if (mAnimator3 != null) {
			mAnimator3.cancel();
		}

		int startHeight = ll3.getHeight();
		ValueAnimator animator3 = ValueAnimator.ofInt(startHeight,
				shown ? getAreaActualHeight3() : 0);
		animator3.setDuration(300);
		animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = (int) animation.getAnimatedValue();
				ll3.getLayoutParams().height = height;
				ll3.requestLayout();
			}
		});

		animator3.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mTv3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						isShow3 ? R.drawable.more2x_up : R.drawable.more2x_down,
						0);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});

		animator3.start();

		mAnimator3 = animator3;
	}

	/**
	 * Same fallback as getAreaActualHeight, for ll3.
	 */
	int getAreaActualHeight3() {
		int h = ll3.getMeasuredHeight();
		if (h == 0) {
			measureAreaActualHeight3();
			h = ll3.getMeasuredHeight();
		}
		return h;
	}

	/**
	 * Measures ll3 at rl3's width with unbounded height.
	 */
	void measureAreaActualHeight3() {
		ll3.measure(View.MeasureSpec.makeMeasureSpec(rl3.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * 展开或收起还款计算区域
	 */

	void animateArea4(final boolean shown) {
		// Works like animateArea for the repayment area, using ll4, mTv4 and isShow4, over 300 ms.
		if (mAnimator4 != null) {
			mAnimator4.cancel();
		}

		int startHeight = ll4.getHeight();
		ValueAnimator animator4 = ValueAnimator.ofInt(startHeight,
				shown ? getAreaActualHeight4() : 0);
		animator4.setDuration(300);
		animator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = (int) animation.getAnimatedValue();
				ll4.getLayoutParams().height = height;
				ll4.requestLayout();
			}
		});

		animator4.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mTv4.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						isShow4 ? R.drawable.more2x_up : R.drawable.more2x_down,
						0);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});

		animator4.start();

		mAnimator4 = animator4;
	}

	/**
	 * Same fallback as getAreaActualHeight, for ll4.
	 */
	int getAreaActualHeight4() {
		int h = ll4.getMeasuredHeight();
		if (h == 0) {
			measureAreaActualHeight4();
			h = ll4.getMeasuredHeight();
		}
		return h;
	}

	/**
	 * Measures ll4 at rl4's width with unbounded height.
	 */
	void measureAreaActualHeight4() {
		ll4.measure(View.MeasureSpec.makeMeasureSpec(rl4.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Starts the countdown to remainTime. If remainTime has already passed, it writes the zero
	 * text once and starts nothing. Otherwise it starts a Timer whose ticks make the Handler show
	 * the remaining time and subtract one second.
	 */
	private void dateHandler() {
		Calendar cal = Calendar.getInstance();

		SimpleDateFormat sdf = null;
		try {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// A remainTime that is missing or not in yyyy-MM-dd HH:mm:ss form leaves remainDate as
			// it was, null on the first load, without any message.
			remainDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.parse(mData.get("remainTime").toString());
			cal.setTime(remainDate);
		} catch (Exception e) {
		}

		Date curDate = null;
		try {
			// Formatting and re-parsing the current time drops its milliseconds, so the difference
			// below is in whole seconds.
			curDate = sdf.parse(sdf.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// When remainDate is null, daterange keeps its earlier value, zero on the first load. The
		// timer below then still starts, and its first tick shows the zero text and cancels it.
		if (remainDate != null) {
			cal.setTime(curDate);
			Date d1 = cal.getTime();

			cal.setTime(remainDate);

			Date d2 = cal.getTime();

			// Seconds from now until the end time; the Calendar round trip hands back the same two
			// instants.
			daterange = (d2.getTime() - d1.getTime()) / 1000;

			if (daterange <= 0) {
				// The gray spans cover the unit words: 天 at 4, 小时 at 9 to 11, 分 at 15 and 秒 from
				// 20 to the end. The zeros keep the default colour.
				String time = " 00 天 00 小时 00 分 00 秒";
				SpannableStringBuilder style1 = new SpannableStringBuilder(time);
				style1.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style1.setSpan(new ForegroundColorSpan(Color.GRAY), 9, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style1.setSpan(new ForegroundColorSpan(Color.GRAY), 15, 16,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style1.setSpan(new ForegroundColorSpan(Color.GRAY), 20,
						time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				invest_details_remainDate.setText(style1);
				return;
			}
		}
		// Created here on the main thread, where the response listener runs, so its messages are
		// handled there and may update views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// When the count reaches zero, the zero text replaces the countdown and the timer
				// is cancelled, ending the ticks.
				if (daterange <= 0) {
					String time = " 00 天 00 小时 00 分 00 秒";
					SpannableStringBuilder style1 = new SpannableStringBuilder(
							time);
					style1.setSpan(new ForegroundColorSpan(Color.GRAY), 4,
							5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style1.setSpan(new ForegroundColorSpan(Color.GRAY), 9,
							11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style1.setSpan(new ForegroundColorSpan(Color.GRAY), 15,
							16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style1.setSpan(new ForegroundColorSpan(Color.GRAY), 20,
							time.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					invest_details_remainDate.setText(style1);
					timer.cancel();
				} else {
					// Splits the seconds into units. For 93784: 93784 / 86400 = 1 day, (93784 /
					// 3600) % 24 = 2 hours, (93784 / 60) % 60 = 3 minutes and 93784 % 60 = 4
					// seconds, shown as 1 天 2 时 3 分 4 秒.
					long day = daterange / (24 * 60 * 60);
					long minute = (daterange / 60) % 60;
					long hour = (daterange / 3600) % 24;
					long miao = daterange % 60;
					String v = day + " 天 " + hour + " 时 " + minute + " 分 "
							+ miao + " 秒";
					String s = String.valueOf(day);
					String s2 = String.valueOf(hour);
					String s3 = String.valueOf(minute);
					String s4 = String.valueOf(miao);
					SpannableStringBuilder style1 = new SpannableStringBuilder(
							v);
					// Each gray span covers one unit word. Its index adds the lengths of the
					// numbers before it to the fixed spaces and words, so 天 sits at 1 plus the
					// day's digit count, index 2 for day 1.
					style1.setSpan(
							new ForegroundColorSpan(Color.GRAY),
							1 + s.length(),
							2 + s.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style1.setSpan(
							new ForegroundColorSpan(Color.GRAY),
							4 + s.length() + s2.length(),
							5 + s.length() + s2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style1.setSpan(
							new ForegroundColorSpan(Color.GRAY),
							7 + s.length() + s2.length() + s3.length(),
							8 + s.length() + s2.length() + s3.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style1.setSpan(
							new ForegroundColorSpan(Color.GRAY),
							10 + s.length() + s2.length() + s3.length()
							+ s4.length(), v.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					invest_details_remainDate.setText(style1);
					// Counts down one second per tick; the text written on this tick shows the
					// value before the decrement.
					daterange--;
				}
			}
		};
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		};
		// The first tick runs at once, then one runs every 1000 ms. TimerTask runs on the timer's
		// own thread, so it only posts a message to the handler.
		timer.schedule(task, 0, 1000);

	}

	/**
	 * Shows a login prompt with a login button that opens LoginNewActivity and a cancel button;
	 * both buttons dismiss it.
	 */
	private void showPromptDialog() {
		final AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		// The custom layout is set after show because the dialog builds its own content when first
		// shown, which would replace a layout set earlier.
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		myDialog.getWindow().findViewById(R.id.login)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						UIManager.switcher(fa, LoginNewActivity.class);
					}
				});
		myDialog.getWindow().findViewById(R.id.cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		// Back presses and outside taps do not close the prompt; only its two buttons do.
		myDialog.setCancelable(false);
	}
}
