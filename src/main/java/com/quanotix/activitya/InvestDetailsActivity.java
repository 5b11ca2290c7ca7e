/*
 * Shows the details of one loan listing and lets the user act on it. init reads the page type and
 * starts the loading box. setRequest sends one Volley request keyed by the borrowId extra, and
 * initListen passes a successful reply to initData, which stores it in mData and fills every
 * label, image, progress bar and expandable section. mData is the shared state that the click
 * handlers later read, extend and forward to other screens. When the listing is still running,
 * dateHandler starts a one-second Timer whose task posts to a Handler that redraws and decrements
 * the countdown; onDestroy stops both.
 */
package com.quanotix.activitya;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.InvestDetailsAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.view.ExpandableTextView;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.view.NumberProgressBar;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;
import com.quanotix.wyt.RegisterNewActivity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

import java.text.DecimalFormat;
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
 * Acts as the click listener for every view it registers, so onClick dispatches on the view id
 * rather than using per-view listeners.
 */
public class InvestDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for one of the PAGE_TYPE_* values. init reads it with Bundle.getInt, so a
	 * missing extra leaves pageType at PAGE_TYPE_DEFAULT (0).
	 */
	public static final String PAGE_TYPE = "page_type";

	/**
	 * Default page: the main button opens InvestBidActivity, and the countdown runs while the
	 * listing is still open.
	 */
	public static final int PAGE_TYPE_DEFAULT = 0;

	/**
	 * Review page: hides the progress and bill rows, forces the state label, audit text and
	 * countdown to fixed values, and the button opens CheckInfoActivity.
	 */
	public static final int PAGE_TYPE_BORROW_REVIEW = 1;// 借款审核

	/**
	 * Shares its button label and CheckInfoActivity target with the review page, but keeps the
	 * normal state label, countdown and sections.
	 */
	public static final int PAGE_TYPE_BORROW_DATA = 2;// 借款资料

	/**
	 * Bill page: the only page type that keeps the main button visible when progress reaches 100.
	 */
	public static final int PAGE_TYPE_BORROW_BILL = 3;// 借款账单

	/**
	 * Before opening FinancialBillsActivity, this page type adds isFromList=true to mData.
	 */
	public static final int PAGE_TYPE_FINANCIAL_BILL = 4;// 理财账单

	private ActionSlideExpandableListView list;
	/**
	 * Declared but never assigned or read anywhere in this class.
	 */
	private InvestDetailsAdapter mAdapter;
	private TextView invest_details_title, invest_details_num,invest_details_state, invest_details_purpose,
			invest_details_money, invest_details_money_text, invest_details_annualRate,
			invest_details_deadline, invest_details_deadline_text, invest_details_paymentTime,
			invest_details_borrowNum, invest_details_repaymentNum,
			invest_details_remainTime, invest_details_paymentMode, invest_details_borrowername;

	private TextView invest_details_associates, invest_progress_text, expandable_title;
	private Button invest_detail_follow, mButton;
	private ImageView invest_details_borrowtype;
	private View invest_details_borrowUser, invest_details_report, invest_details_mail, invest_details_clac;
	private TextView invest_details_question;
	private ImageView invest_collect, inves_details_head, inves_details_vip, inves_details_rank;
	private NumberProgressBar invest_progress;
	private LoadStatusBox loadbox;
	private String TAG = "InvestDetailsActivity";
	/**
	 * Holds the parsed detail response, set once in initData. onClick and the four toggle
	 * listeners read it and also add keys to it (receiverName, pageType, isFromList, attentionId,
	 * attentionBidId), and those keys stay for every later screen it is passed to.
	 */
	private Map<String, Object> mData;
	private Handler handler;
	/**
	 * Seconds left until datetime. dateHandler sets it once, and the Handler decrements it by one
	 * on each tick. It is never assigned if remainTime fails to parse, so it stays 0 and the first
	 * tick shows zeros.
	 */
	private long daterange;
	/**
	 * One of the PAGE_TYPE_* constants. It is fixed in init and then drives the button label, the
	 * visible sections and the button's target screen.
	 */
	private int pageType;
	private boolean isUpdate;

	/**
	 * End time parsed from the remainTime field in "yyyy-MM-dd HH:mm:ss" form. It stays null when
	 * that text does not parse.
	 */
	private Date datetime;

	private Dialog mDialog;

	/**
	 * Non-null once a countdown has been scheduled. dateHandler checks it so that only one timer
	 * is ever started per activity.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_details);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.invest_detail_title, true, 0, R.string.tv_back, R.string.news_detail_share);
		
		// The whole detail container stays hidden until initData makes it visible, so empty fields
		// are never shown behind the loading box.
		findViewById(R.id.invest_details_mc).setVisibility(View.INVISIBLE); //初始页面是不可见的
	}

	@Override
	protected void findViews() {
		super.findViews();
		invest_details_title = (TextView) findViewById(R.id.invest_details_title);
		invest_details_num = (TextView) findViewById(R.id.invest_details_num);
		invest_details_state = (TextView) findViewById(R.id.invest_details_state);
		invest_details_purpose = (TextView) findViewById(R.id.invest_details_purpose);
		invest_details_money_text = (TextView) findViewById(R.id.invest_borrow_money_text);
		invest_details_money = (TextView) findViewById(R.id.invest_borrow_money);
		invest_details_annualRate = (TextView) findViewById(R.id.invest_details_annualRate);
		invest_details_deadline_text = (TextView) findViewById(R.id.invest_details_deadline_text);
		invest_details_deadline = (TextView) findViewById(R.id.invest_details_deadline);
		invest_details_paymentMode = (TextView) findViewById(R.id.invest_details_paymentMode);
		invest_details_paymentTime = (TextView) findViewById(R.id.invest_details_paymentTime);
		invest_details_associates = (TextView) findViewById(R.id.invest_details_associates);
		invest_details_remainTime = (TextView) findViewById(R.id.invest_details_remainTime);
		invest_details_borrowername = (TextView) findViewById(R.id.invest_details_borrowername);
		invest_details_borrowername.setOnClickListener(this);
		invest_details_borrowNum = (TextView) findViewById(R.id.invest_details_borrowNum);
		invest_details_repaymentNum = (TextView) findViewById(R.id.invest_details_repaymentNum);
		invest_progress_text = (TextView) findViewById(R.id.invest_progress_text);
		invest_progress = (NumberProgressBar) findViewById(R.id.invest_progress);
		inves_details_rank = (ImageView) findViewById(R.id.inves_details_rank);
		inves_details_head = (ImageView) findViewById(R.id.inves_details_head);
		inves_details_head.setOnClickListener(this);
		inves_details_vip = (ImageView) findViewById(R.id.inves_details_vip);
		invest_details_borrowtype = (ImageView) findViewById(R.id.invest_details_borrowtype);
		invest_collect = (ImageView) findViewById(R.id.invest_collect);
		invest_collect.setOnClickListener(this);
		invest_detail_follow = (Button) findViewById(R.id.invest_detail_follow);
		invest_detail_follow.setOnClickListener(this);
		invest_details_borrowUser = findViewById(R.id.invest_details_borrowUser);
		invest_details_borrowUser.setOnClickListener(this);
		invest_details_report = findViewById(R.id.invest_details_report);
		invest_details_report.setOnClickListener(this);
		invest_details_mail = findViewById(R.id.invest_details_mail);
		invest_details_mail.setOnClickListener(this);
		invest_details_clac = findViewById(R.id.invest_details_clac);
		invest_details_clac.setOnClickListener(this);

		invest_details_question = (TextView) findViewById(R.id.invest_details_question);
		invest_details_question.setOnClickListener(this);

		findViewById(R.id.top_right_ll).setOnClickListener(this);
		findViewById(R.id.borrower_records_bill).setOnClickListener(this);
		findViewById(R.id.invest_audit_subjects).setOnClickListener(this);
		findViewById(R.id.invest_audit_attachment).setOnClickListener(this);
		mButton = (Button) findViewById(R.id.invest_bt);
		
		// 标的详情
		expandable_title = (TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title);
		expandable_title.setText("标的详情");
		// 风控体系审核
		TextView sample3_title = (TextView) findViewById(R.id.sample3).findViewById(R.id.expandable_title);
		sample3_title.setText("风控体系审核");
		// 历史记录
		TextView sample4_title = (TextView) findViewById(R.id.sample4).findViewById(R.id.expandable_title);
		sample4_title.setText("历史记录");
		// 出借奖励
		TextView sample5_title = (TextView) findViewById(R.id.sample5).findViewById(R.id.expandable_title);
		sample5_title.setText("出借奖励");
		
		
		((ExpandableTextView) findViewById(R.id.sample1).findViewById(R.id.expand_text_view)).setText("　");
		((ExpandableTextView) findViewById(R.id.sample3).findViewById(R.id.expand_text_view)).setText("　");
		((ExpandableTextView) findViewById(R.id.sample4).findViewById(R.id.expand_text_view)).setText("　");
		((ExpandableTextView) findViewById(R.id.sample5).findViewById(R.id.expand_text_view)).setText(" ");


	}

	@Override
	protected void init() {
		super.init();
		Bundle bd = getIntent().getExtras();
		if (null != bd) {
			pageType = bd.getInt(PAGE_TYPE);
		}
		// The review and data pages share one label, and the two bill pages share another. The
		// default page keeps the label from the layout.
		switch (pageType) {
		case PAGE_TYPE_BORROW_REVIEW:
			mButton.setText(R.string.invest_detail_btn_data);
			break;

		case PAGE_TYPE_BORROW_DATA:
			mButton.setText(R.string.invest_detail_btn_data);
			break;

		case PAGE_TYPE_BORROW_BILL:
			mButton.setText(R.string.invest_detail_btn_bill);
			break;

		case PAGE_TYPE_FINANCIAL_BILL:
			mButton.setText(R.string.invest_detail_btn_bill);
			break;

		default:
			break;
		}
		// A logged-in user has no use for the login/register strip, so it is removed from the
		// layout entirely.
		if (BaseApplication.getInstance().getUser_2().isLogged()) {
			findViewById(R.id.ly_login).setVisibility(View.GONE);
		}
		loadbox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
		// Tapping the load box calls setRequest again (see onClick), which gives a retry after a
		// failed load.
		loadbox.setOnClickListener(this);
		loadbox.loading();
	}
	
	/**
	 * Builds the detail request through DataHandler.getParameters and DataHandler.getBuildUrl,
	 * then queues it on the inherited requen queue. The reply goes to initListen, and errors go to
	 * the handler from DataHandler.getEor, which also receives loadbox.
	 */
	public void setRequest(){
		Map<String, String> map = DataHandler.getParameters("11");
		Bundle bd = getIntent().getExtras();
		Object borrowId = null;
		if (null != bd) {
			borrowId = bd.get("borrowId");
		}
		// String concatenation turns a missing extra into the text "null" rather than dropping the
		// parameter.
		map.put("borrowId",borrowId + "");
		map.put("userId", BaseApplication.getInstance().getUser_2().getId() + "");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, initListen,
				DataHandler.getEor(this,loadbox));
		requen.add(request);
	}

	/**
	 * Branches on the reply's error code. -2 shows the expired-login dialog and fails the load
	 * box, -1 fills the page through initData, and any other code fails the load box and shows the
	 * server message as a toast.
	 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			Utils.printJson(jobj, TAG);
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login_expired);
				loadbox.failed();
			}else if ( JSONManager.getError(jobj) == -1){
				initData(jobj);
			} else {
				loadbox.failed();
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Fills the page from one detail reply. It calls toString or parseInt on many keys, so each of
	 * those keys must be present and non-null in the reply, otherwise the method throws partway
	 * through filling the page.
	 */
	protected void initData(JSONObject jobj) {
		// 显示全部页面
		findViewById(R.id.invest_details_mc).setVisibility(View.VISIBLE); 
		loadbox.success();
		// 获取借款详情
		mData = JSONManager.getMapForJson(jobj);
		// isPartitionDebt must be an integer string. A value of 2 switches the labels further down
		// to debt-transfer wording.
		String isPartitionDebt = mData.get("isPartitionDebt").toString();
		int ipd = Integer.parseInt(isPartitionDebt);
		// Copies the lowercase borrowid key into borrowId, which the share action later reads.
		mData.put("borrowId", mData.get("borrowid").toString());
		JSONManager.setMapDef(mData, "CBOAuditDetails",
				"满标后审核借款人全部资料，全部资料审核通过开始放款，未通过不放款。");

		DecimalFormat df = new DecimalFormat("###0.00");
		invest_details_title.setText(mData.get("borrowTitle").toString());
		invest_details_num.setText(getText(R.string.invest_desc_bianhao) + " " + mData.get("no").toString());
		// The cast needs borrowStatus to arrive as an Integer in the map. The value is used both
		// for the state label and, further down, for deciding whether the listing is still
		// running.
		int stutus = (Integer) mData.get("borrowStatus");
		String state = PersonUtils.getborrowStatus(getResources(), stutus);
		// On the review page the server status is ignored and a fixed "under review" text is shown
		// instead.
		if(pageType == PAGE_TYPE_BORROW_REVIEW) {
			invest_details_state.setText("审核中");
		}else{
			invest_details_state.setText(state);
		}
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(mData.get("borrowtype").toString()), invest_details_borrowtype,
				ImageManager.getNewsHeadOptions());
		boolean isCollect;
		// An absent or empty attentionBidId means the listing is not collected. onClick and the
		// collect listeners use the same test and keep this key up to date after each toggle.
		if (mData.get("attentionBidId") == null || mData.get("attentionBidId").toString().equals("")) {
			isCollect = false;
			invest_collect.setImageResource(PersonUtils.getIsCollectIcon(isCollect));
		} else {
			isCollect = true;
			invest_collect.setImageResource(PersonUtils.getIsCollectIcon(isCollect));
		}
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(mData.get("borrowerheadImg").toString()), inves_details_head,
				ImageManager.getNewsHeadOptions());
		inves_details_vip.setVisibility(View.GONE);// 用户vip等级 先隐藏
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(mData.get("creditRating").toString()),
				inves_details_rank, ImageManager.getNewsHeadOptions());
		// A non-empty attentionId means the borrower is already followed. onClick uses the same
		// key to choose between the follow and unfollow requests.
		if (mData.get("attentionId") != null && !mData.get("attentionId").toString().equals("")) {
			invest_detail_follow.setText(getString(R.string.invest_detail_unfollow));
			// 已经关注此人
		}

		String schedules = mData.get("schedules").toString(); // 进度
		// s is the integer percentage that is used both for the bar and for the 100 checks below.
		int s = PersonUtils.getSchedule(schedules);
		invest_progress.setProgress(s);
		invest_progress_text.setText(s + "%");
		if(pageType == PAGE_TYPE_BORROW_REVIEW) {
			findViewById(R.id.invest_progress_mc).setVisibility(View.GONE);
		}
		// A fully funded listing no longer needs its action button, except on the bill page, where
		// the button opens the bill screen.
		if (s == 100 &&  pageType != PAGE_TYPE_BORROW_BILL) {
			mButton.setVisibility(View.GONE);
		}
		invest_progress.setProgress(StringManager.parseInt(mData.get("schedules").toString()));
		// The bar and the badge behind the percentage switch together to one color at 100 and
		// another below it.
		invest_progress.setReachedBarColor(s == 100 ? 0xFFCE1A37 : 0xFF0194E4);
		invest_progress_text.setBackgroundResource(s == 100 ? R.drawable.round_red : R.drawable.round_back);
		invest_details_purpose.setText(mData.get("purpose").toString());
		// Debt-transfer listings reuse the same layout, and only the visible captions are
		// rewritten here.
		if (ipd == 2) {
			invest_details_money_text.setText("债转总额：");
			invest_details_deadline_text.setText("原标的借款期限：");
			
			expandable_title.setText("债转详情");
			
			TextView invest_details_borrowername_text = (TextView) findViewById(R.id.invest_details_borrowername_text);
			invest_details_borrowername_text.setText("债转人：");
			
			TextView invest_audit_attachment_text= (TextView) findViewById(R.id.invest_audit_attachment_text);
			invest_audit_attachment_text.setText("原标的项目资料");
			TextView invest_audit_subjects_text= (TextView) findViewById(R.id.invest_audit_subjects_text);
			invest_audit_subjects_text.setText("原标的借款人资料");
			invest_details_question.setText("向债权转让人提问");
			
		}
		// The amount is read from the raw JSON, rounded to two decimals by df, and then printed
		// through double's own formatting. So 1200.5 becomes "1200.50", then 1200.5, and shows as
		// "￥1200.5", which drops the trailing zero.
		try {
			String borrowAmount = df.format(jobj.getDouble("borrowAmount"));
			double amount = Double.parseDouble(borrowAmount);
			invest_details_money.setText("￥" + amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String annualRate = mData.get("annualRate").toString();
		// Printed with double formatting, so an annualRate of "12" shows as "12.0%".
		double dannualRate = Double.parseDouble(annualRate);
		invest_details_annualRate.setText(dannualRate + "%");
		invest_details_deadline.setText(mData.get("deadline").toString());
		invest_details_paymentMode.setText(mData.get("paymentMode").toString());

		Calendar cal = Calendar.getInstance();
		// Values of two characters or fewer are treated as empty. A value that fails to parse as
		// yyyy-MM-dd also hides the row.
		if (mData.get("paymentTime") != null && mData.get("paymentTime").toString().length() > 2) {
			Date myDate;
			try {
				SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
				myDate = myFmt.parse(mData.get("paymentTime").toString());
				cal.setTime(myDate);
				// Month is zero-based in Calendar, hence the +1. Month and day are not
				// zero-padded, so month 03 and day 07 print as "3" and "7".
				String paymentTime = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
						+ cal.get(Calendar.DAY_OF_MONTH);
				invest_details_paymentTime.setText(paymentTime);
			} catch (Exception e) {
				findViewById(R.id.invest_details_paymentTime_layout).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.invest_details_paymentTime_layout).setVisibility(View.GONE);
		}
		invest_details_associates.setText(JSONManager.getMapValue(mData, "associates", null));
		// The associates row is hidden when JSONManager.getMapValue leaves the label empty.
		if (TextUtils.isEmpty(invest_details_associates.getText())) {
			findViewById(R.id.invest_details_associates_layout).setVisibility(View.GONE);
		}
		long datenow;
		// The listing counts as running (1) only while progress is below the bar's maximum and
		// borrowStatus is at most 3. Anything else counts as ended (2).
		if (s < invest_progress.getMax() && stutus <= 3) {
			datenow = 1;// 进行中
		} else {
			datenow = 2;// 结束
		}
		// 审核页面不显示剩余时间
		if (pageType != PAGE_TYPE_BORROW_REVIEW && datenow == 2) {
			// Static zero countdown. The spans gray only the unit characters: offset 4 is 天, 9–11
			// is 小时, 15 is 分, and 20 to the end is 秒, which leaves the digit pairs in the default
			// color.
			String str = " 00 天 00 小时 00 分 00 秒";
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 20, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			invest_details_remainTime.setText(style);
		}else if(pageType == PAGE_TYPE_BORROW_REVIEW){
			//审核标，直接设置为0
			String str = " 00 天 00 小时 00 分 00 秒";
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 20, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			invest_details_remainTime.setText(style);
		} else {
			// Only a running listing on a non-review page reaches the live countdown.
			dateHandler();
		}
		invest_details_borrowername.setText(PersonUtils.getName(mData.get("borrowername").toString()));
		// Each record line combines two counts from the reply with their captions, and is rendered
		// as HTML because PersonUtils.getRecord returns markup.
		String borrowRecord = PersonUtils.getRecord(getString(R.string.invest_record),
				Integer.valueOf(mData.get("SuccessBorrowNum").toString()),
				getString(R.string.invest_paymentNormal),
				Integer.valueOf(mData.get("borrowFailureNum").toString()),
				getString(R.string.invest_FailureNum));
		invest_details_borrowNum.setText(Html.fromHtml(borrowRecord));
		String paymentAmount = PersonUtils.getRecord(getString(R.string.invest_paymentRecord),
				Integer.valueOf(mData.get("repaymentNormalNum").toString()),
				getString(R.string.invest_paymentNormal),
				Integer.valueOf(mData.get("repaymentOverdueNum").toString()),
				getString(R.string.invest_paymentlate));
		invest_details_repaymentNum.setText(Html.fromHtml(paymentAmount));
		
		ExpandableTextView expTv1 = (ExpandableTextView) findViewById(R.id.sample1).findViewById(R.id.expand_text_view);
		ExpandableTextView expTv3 = (ExpandableTextView) findViewById(R.id.sample3).findViewById(R.id.expand_text_view);
		ExpandableTextView expTv4 = (ExpandableTextView) findViewById(R.id.sample4).findViewById(R.id.expand_text_view);
		ExpandableTextView expTv5 = (ExpandableTextView) findViewById(R.id.sample5).findViewById(R.id.expand_text_view);
		// 标的详情
		expTv1.setHtmlText(Html.fromHtml("<div style=\"color:#333333\">" + mData.get("borrowDetails").toString()
				+ "</div>"));
		// The review page always shows the fixed audit text. Other pages show CBOAuditDetails from
		// the reply.
		if(pageType == PAGE_TYPE_BORROW_REVIEW) {
			expTv3.setHtmlText(Html.fromHtml("<div>满标后审核借款人全部资料，全部资料审核通过开始放款，未通过不放款。</div>"));
		} else {
			expTv3.setHtmlText(Html.fromHtml("<div style=\"color:#333333\">" + mData.get("CBOAuditDetails").toString()
					+ "</div>"));
		}

		// 历史记录
		String keyColor = "#333333";
		String valueColor = "#666666";
		StringBuilder sb = new StringBuilder();
		// Builds one HTML block of caption/value pairs through PersonUtils.gethtmlText. Each
		// caption after the first starts with <br/>, so the pairs render one per line. Amounts
		// pass through StringManager.parseAmount and get the 元 suffix, and counts get 次.
		sb.append("<div style=\"color:#333333\">")
				.append(PersonUtils.gethtmlText(keyColor, "注册时间：", valueColor, mData.get("registrationTime").toString()))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>成功借款次数：", valueColor,
						mData.get("SuccessBorrowNum").toString() + "次"))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>正常还款次数：", valueColor,
						mData.get("NormalRepaymentNum").toString() + "次"))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>逾期还款次数：", valueColor,
						mData.get("OverdueRepamentNum").toString() + "次"))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>待还款金额：", valueColor,
						StringManager.parseAmount(mData.get("reimbursementAmount").toString()) + "元"))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>共计借入金额：", valueColor,
						StringManager.parseAmount(mData.get("BorrowingAmount").toString()) + "元"))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>出借标笔数：", valueColor,
						mData.get("FinancialBidNum").toString() + "次"))
				.append(PersonUtils.gethtmlText(keyColor, "<br/>待收款金额：", valueColor,
						StringManager.parseAmount(mData.get("paymentAmount").toString()) + "元")).append("</div>");

		expTv4.setHtmlText(Html.fromHtml(sb.toString()));

		// 出借奖励
		int bonusType = Integer.parseInt(mData.get("bonusType").toString());
		// The same builder is reused for the reward section, so it must be emptied first, or the
		// history HTML would be repeated.
		sb.setLength(0);
		// bonusType 1 shows a fixed bonus amount, 2 shows a percentage of the total (awardScale),
		// and any other value shows the no-reward text.
		if (bonusType == 1) {
			sb.append("<div style=\"color:#333333\">")
					.append(PersonUtils.gethtmlText(keyColor, "固定奖金: ", valueColor, mData.get("bonus").toString()))
					.append(" 元</div>");
		} else if (bonusType == 2) {
			sb.append("<div style=\"color:#333333\">")
					.append(PersonUtils.gethtmlText(keyColor, "按借款总额", valueColor, mData.get("awardScale").toString() + "%"))
					.append("进行奖励</div>");
		} else {
			sb.append("不设置奖励");
		}
		expTv5.setHtmlText(Html.fromHtml(sb.toString()));

		if(pageType == PAGE_TYPE_BORROW_REVIEW) {
			findViewById(R.id.borrower_records_bill_mc).setVisibility(View.GONE);
		}
		if(pageType != PAGE_TYPE_BORROW_REVIEW &&mData.get("borrowername").equals(BaseApplication.getInstance().getUser_2().getUsername())){
			
		}
		// The main button only gets its listener once data is loaded, so tapping it earlier does
		// nothing.
		mButton.setOnClickListener(this);
	}

	/**
	 * Starts the live countdown once per activity. It parses remainTime into datetime, converts
	 * the gap from now into whole seconds, and then either shows zeros right away or schedules a
	 * one-second task. The task never touches views itself; it sends a message to the Handler,
	 * which redraws and decrements daterange.
	 */
	private void dateHandler() {
		if (null == timer) {
			Calendar cal = Calendar.getInstance();
			try {
				String remaindate = mData.get("remainTime").toString();
				SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				datetime = myFmt.parse(remaindate);
			} catch (Exception e) {
			}	//current date
			Date curDate = new Date();
			if(datetime != null){
				cal.setTime(curDate);
				Date d1 = cal.getTime();
				cal.setTime(datetime);
				Date d2 = cal.getTime();
				Long diff = d2.getTime() - d1.getTime();
				// Milliseconds to whole seconds, truncated: a gap of 5500 ms gives 5.
				daterange = (long) (0.001 * diff);
				// An end time already in the past hides the main button and shows the static zero
				// text without creating a Handler or Timer.
				if(daterange <= 0){
					mButton.setVisibility(View.GONE);
					String str = " 00 天 00 小时 00 分 00 秒";
					SpannableStringBuilder style = new SpannableStringBuilder(str);
					style.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(Color.GRAY), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(Color.GRAY), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(Color.GRAY), 20, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					invest_details_remainTime.setText(style);
					return;
				}
			}

			// Created on the thread that calls dateHandler. The response listener runs on the main
			// thread, so the Handler does too, and that is why view updates are done here and not
			// in the TimerTask.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// When the count reaches zero, the button is hidden, zeros are shown and the
					// timer is cancelled, so this branch runs only once.
					if(daterange <= 0){
						mButton.setVisibility(View.GONE);
						String str = " 00 天 00 小时 00 分 00 秒";
						SpannableStringBuilder style = new SpannableStringBuilder(str);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), 20, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						invest_details_remainTime.setText(style);

						timer.cancel();
					}else{
						// Splits the remaining seconds into days, hours, minutes and seconds. For
						// 90061 this gives day 1, hour 25 % 24 = 1, minute 1501 % 60 = 1 and
						// second 1, so str is "1 天 1 时 1 分 1 秒".
						long daynum = (daterange / (60 * 60 * 24));
						long minuteNum = ((daterange / 60) % 60);
						long hourNum = ((daterange / (60 * 60)) % 24);
						long secondNum = (daterange % 60);
						String str = daynum + " 天 " + hourNum + " 时 " + minuteNum + " 分 " + secondNum + " 秒";
						String day = String.valueOf(daynum);
						String hour = String.valueOf(hourNum);
						String minute = String.valueOf(minuteNum);
						String second = String.valueOf(secondNum);
						SpannableStringBuilder style = new SpannableStringBuilder(str);
						// The span offsets follow the digit lengths so that only the unit
						// characters turn gray. In the 90061 example they cover offset 2 (天), 6
						// (时), 10 (分), and 14 to the end (秒).
						style.setSpan(new ForegroundColorSpan(Color.GRAY), day.length() + 1, day.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), day.length() + hour.length() + 4, day.length() + hour.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), day.length() + hour.length() + minute.length() + 7, day.length() + hour.length() + minute.length()+ 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.GRAY), day.length() + hour.length() + minute.length() + second.length() + 10, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						invest_details_remainTime.setText(style);
						// Decrements after drawing, so the value shown on each tick is the one
						// before the decrement.
						daterange--;
					}

				}
			};

			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				public void run() {
					Message message = handler.obtainMessage();
					handler.sendMessage(message);
				}
			};
			// The first tick runs at once, and then once every 1000 ms.
			timer.schedule(timerTask, 0, 1000); // 1s
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new messages, and clearing the Handler drops any already
		// queued, so no tick reaches views after the activity is gone.
		if (null != timer) {
			timer.cancel();
		}
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	
	@Override
	public void onClick(View v) {
		// The login state is read once per click and then gates most of the actions below.
		final User user = BaseApplication.getInstance().getUser_2();
		boolean flag = user.isLogged();
		int id = v.getId();
		Map<String, Object> map;
		// Most cases read mData, which is only set in initData. Only the share case checks it for
		// null.
		switch (id) {
		case R.id.invest_collect:// 收藏
			if (!flag) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login);
			} else {
				// Toggles the collection. With a non-empty attentionBidId the request uses bidId
				// and is answered by hasCollectListen, which clears the key and the icon.
				// Otherwise it sends bidIdSign, and collectListen stores the returned
				// attentionBidId and sets the icon.
				Object attentionBidId = mData.get("attentionBidId");
				String attentionBidIdvlue = attentionBidId + "";
				if ((attentionBidId != null) && !attentionBidIdvlue.equals("")) {
					Map<String, String> map2 = DataHandler.getParameters("153");
					map2.put("userId", user.getId());
					map2.put("bidId", mData.get("borrowid").toString());
					JsonObjectRequest jobj = new JsonObjectRequest(DataHandler.getBuildUrl(map2), null,
							hasCollectListen, DataHandler.getEor(InvestDetailsActivity.this));
					requen.add(jobj);
				} else {
					Map<String, String> map2 = DataHandler.getParameters("72");
					map2.put("id", user.getId());
					map2.put("bidIdSign", mData.get("bidIdSign").toString());
					JsonObjectRequest jobj = new JsonObjectRequest(DataHandler.getBuildUrl(map2), null,
							collectListen, DataHandler.getEor(InvestDetailsActivity.this));
					requen.add(jobj);
				}
			}
			break;
		case R.id.invest_details_borrowUser:// 借款人信息
			map = new HashMap<String, Object>();
			// Passes the value stored under bidUserIdSign as the id for the borrower screen.
			map.put("id", mData.get("bidUserIdSign"));
			UIManager.switcher(this, BorrowerInfoActivity.class, map);
			break;
		case R.id.invest_detail_follow:
			if (!flag) {
				UIManager.getLoginDialog(this, R.string.please_login);
			} else {
				// Toggles the follow state in the same way. With a non-empty attentionId the
				// request sends it and hasfollowListen clears it; otherwise the request sends
				// bidUserIdSign, and followListen stores the returned attentionId.
				Object attentionId = mData.get("attentionId");
				String attentionIdvlue = attentionId + "";
				if ((attentionId != null) && !attentionIdvlue.equals("")) {
					Map<String, String> map3 = DataHandler.getParameters("150");
					map3.put("attentionId", mData.get("attentionId").toString());
					JsonObjectRequest jobj = new JsonObjectRequest(DataHandler.getBuildUrl(map3), null,
							hasfollowListen, DataHandler.getEor(InvestDetailsActivity.this));
					requen.add(jobj);
				} else {
					Map<String, String> map1 = DataHandler.getParameters("71");
					map1.put("id", user.getId());
					map1.put("bidUserIdSign", mData.get("bidUserIdSign").toString());
					JsonObjectRequest jobj = new JsonObjectRequest(DataHandler.getBuildUrl(map1), null,
							followListen, DataHandler.getEor(InvestDetailsActivity.this));
					requen.add(jobj);
				}
			}
			break;
		case R.id.invest_details_clac: // 计算器
			// Copies the listing's amount, rate, period, repayment type and bonus fields into the
			// calculator under that screen's own key names. Several of them are turned into
			// strings by concatenation, so a missing value arrives as "null".
			Map<String, Object> sp = new HashMap<String, Object>();
			sp.put("amount", mData.get("borrowAmount") + "");
			sp.put("apr", mData.get("annualRate") + "");
			sp.put("periodUnit", mData.get("periodUnit"));
			sp.put("deadline", mData.get("period"));
			sp.put("repayType", mData.get("paymentType"));
			sp.put("bonus_type", mData.get("bonusType"));
			sp.put("bonus", mData.get("bonus") + "");
			sp.put("award_scale", mData.get("awardScale") + "");
			UIManager.switcher(InvestDetailsActivity.this, CalcRateActivity.class, sp);
			break;
		case R.id.invest_details_mail:
			if (!flag) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login);
			} else {
				// Adds receiverName to the shared mData before passing the whole map on, so the
				// key stays for later screens.
				mData.put("receiverName", mData.get("borrowername"));
				UIManager.switcher(InvestDetailsActivity.this, SendMessageActivity.class, mData);
			}

			break;
		case R.id.invest_details_report:
			if (!flag) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login);
			} else {
				// Also writes into the shared mData, so pageType=1 stays in the map for any screen
				// opened afterwards.
				mData.put("pageType", 1);
				UIManager.switcher(InvestDetailsActivity.this, InvestReportActivity.class, mData);
			}
			break;
		case R.id.btnLogin:
			UIManager.switcher(fa, LoginNewActivity.class);
			break;
		case R.id.btnRegister:
			UIManager.switcher(fa, RegisterNewActivity.class);
			break;
		// The audit subject and attachment screens use the custom prompt dialog rather than
		// UIManager's login dialog when the user is not logged in, and return without breaking.
		case R.id.invest_audit_subjects:// 审核科目
		{
			User user2 = BaseApplication.getInstance().getUser_2();
			if (!user2.isLogged()) {
				showPromptDialog();
				return;
			}
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("list", mData.get("list").toString());
			UIManager.switcher(this, AuditSubjectsActivity.class, map1);
		}
			break;
		case R.id.invest_audit_attachment:// 审核附件
		{
			User user2 = BaseApplication.getInstance().getUser_2();
			if (!user2.isLogged()) {
				showPromptDialog();
				return;
			}
			Map<String, Object> mapdat = new HashMap<String, Object>();
			mapdat.put("list", mData.get("bidAuditItem").toString());
			mapdat.put("bidId", mData.get("borrowid").toString());
			UIManager.switcher(this, AuditAttachmentActivity.class, mapdat);
		}
			break;
		case R.id.borrower_records_bill:// 借款账单
			UIManager.switcher(InvestDetailsActivity.this, BorrowerRecordBidActivity.class, mData);
			break;
		case R.id.invest_details_question: // 向借款人提问
			if (!flag) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login);
			} else {
				UIManager.switcher(InvestDetailsActivity.this, BorrowQuestionActivity.class, mData);
			}
			break;
		case R.id.invest_bt:// 按钮事件
			if (!flag) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login);
			} else {
				// The button's target follows pageType. Only the default case sets isUpdate, which
				// nothing in this class reads.
				switch (pageType) {
				case PAGE_TYPE_BORROW_REVIEW:
					UIManager.switcher(InvestDetailsActivity.this, CheckInfoActivity.class, mData);
					break;

				case PAGE_TYPE_BORROW_DATA:
					UIManager.switcher(InvestDetailsActivity.this, CheckInfoActivity.class, mData);
					break;

				case PAGE_TYPE_BORROW_BILL:
					UIManager.switcher(InvestDetailsActivity.this, BorrowBillActivity.class, mData);
					break;
				case PAGE_TYPE_FINANCIAL_BILL:
					mData.put("isFromList", true);
					UIManager.switcher(InvestDetailsActivity.this, FinancialBillsActivity.class, mData);
					break;
				default:
					UIManager.switcher(InvestDetailsActivity.this, InvestBidActivity.class, mData);
					isUpdate = true;
					break;
				}
			}
			break;
			
		case R.id.top_right_ll: //分享
			if (null == mData) {
				break;
			}
			// Builds the share title from the listing number and title, and the link from
			// DataHandler.DOMAIN plus the borrowId copied in initData. It then registers
			// ShareManager's listener with the social service.
			String shareTitle = mData.get("no").toString() + mData.get("borrowTitle").toString();
			String borrowId = mData.get("borrowId").toString();
			String URL = DataHandler.DOMAIN + "/front/invest/invest?bidId=" + borrowId;
			ShareManager shareManager = new ShareManager(new UMImage(InvestDetailsActivity.this, R.drawable.app_logo_dd), 
					shareTitle + " - 标的详情", getString(R.string.share_msg), URL);
			shareManager.share(InvestDetailsActivity.this);
			UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL).registerListener(ShareManager.getOnSensorListener(InvestDetailsActivity.this));
			break;
		case R.id.loadStatusBox:
			// Retry path: a tap on the load box sends the detail request again.
			setRequest();
			break;
			
		default:
			break;
		}

	}

	/**
	 * Answers the follow request. On -1 it stores the new attentionId so that the next tap takes
	 * the unfollow branch; on -2 it asks for a new login. Every other outcome only shows the
	 * server message.
	 */
	private Response.Listener<JSONObject> followListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(response) == -1) {
				try {
					mData.put("attentionId", response.get("attentionId").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				invest_detail_follow.setText(getString(R.string.invest_detail_hasfollow));
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Answers the unfollow request. It resets attentionId to empty so that the next tap in onClick
	 * takes the follow branch.
	 */
	private Response.Listener<JSONObject> hasfollowListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(response) == -1) {
				invest_detail_follow.setText(getString(R.string.invest_detail_follow));
				mData.put("attentionId", "");
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Answers the remove-from-collection request. It clears attentionBidId and shows the
	 * not-collected icon, so the next tap sends the add request.
	 */
	private Response.Listener<JSONObject> hasCollectListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(response) == -1) {
				invest_collect.setImageResource(PersonUtils.getIsCollectIcon(false));
				mData.put("attentionBidId", "");
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Answers the add-to-collection request. It stores the returned attentionBidId, which makes
	 * the next tap in onClick send the remove request.
	 */
	private Response.Listener<JSONObject> collectListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -2) {
				UIManager.getLoginDialog(InvestDetailsActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(response) == -1) {
				invest_collect.setImageResource(PersonUtils.getIsCollectIcon(true));
				try {
					mData.put("attentionBidId", response.get("attentionBidId").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(InvestDetailsActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Shows the login prompt for the audit screens. The custom layout is set on the window after
	 * show(), once the dialog has built its own content, so the layout replaces that content.
	 */
	private void showPromptDialog() {
		final AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);

		myDialog.getWindow().findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				UIManager.switcher(fa, LoginNewActivity.class);
			}
		});

		myDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		// The dialog can't be cancelled, so the back key does not close it; only the login and
		// cancel buttons dismiss it.
		myDialog.setCancelable(false);
	}
}
