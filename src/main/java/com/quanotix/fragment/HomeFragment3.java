/*
 * Builds the home tab: a pull-to-refresh screen with one featured loan and a circular progress
 * ring, a scrolling marquee of platform totals, an auto-looping banner pager, and several pop-up
 * notices. requestData sends the parameter map from initData through the fragment's Volley queue.
 * successLisen fills the loan card, formats the totals through getDataModel and the money helpers,
 * builds a LocalAdp for the banner and decides whether to show window2. errListen and the
 * no-network branch put the load box into its failed state. onActivityCreated must run initView
 * before initData, and requestData needs the map and queue that initData creates.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.CalcRateActivity;
import com.quanotix.activitya.HomeWebActivity;
import com.quanotix.activitya.Risk_AppraisalActivity;
import com.quanotix.adapter.FullInvestAdapter;
import com.quanotix.adapter.HomeInvestAdapter;
import com.quanotix.circularProgressBar.RateTextCircularProgressBar;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FullInvest;
import com.quanotix.entity.NewsAds3;
import com.quanotix.entity.PushMessageEntity;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pagerindicator.CirclePageIndicator;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.view.ExpandableTextView2;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.wyt.Information2Activity;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.Name_AuthenticationActivity;
import com.quanotix.wyt.PushMessage3Activity;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
@SuppressLint("HandlerLeak")
public class HomeFragment3 extends BaseFragment implements OnItemClickListener,
        OnClickListener {
    private ArrayList<PushMessageEntity> msgList;
    protected static final int MODE_PRIVATE = 0;
    /**
     * Static, so every instance shares it; when it is true at initView time, the push-message red
     * dot is hidden from the start.
     */
    public static boolean pushClick = false;
    List<Map<String, Object>> mData;
    List<Map<String, Object>> mData2;
    private View view;
    private HomeInvestAdapter mAdapter;
    private FullInvestAdapter mAdapter2;
    private LinkedList<FullInvest> listFull;
    private RequestQueue requen;
    private PullToRefreshScrollView mainLayout;
    private RateTextCircularProgressBar mRateTextCircularProgressBar;
    /**
     * Id of the featured loan from the last successful response; main_button passes it on as
     * borrowId, so it is null until such a response arrives.
     */
    private String bidId;
    private AutoLoopViewPager loopView;
    // 滑动
    private ArrayList<NewsAds3> newsAds;
    // 首页获取接口数据
    private TextView home_amount, home_period, home_beAbleInvestAmount, home_apr,
            home_bidId, home_minInvestAmount;
    /**
     * These strings are copied as-is from maxAprBorrowInfo in the last successful response, and
     * the home_counter click forwards them unchanged to CalcRateActivity.
     */
    private String beAbleInvestAmount;
    private String apr;
    private String period;
    private String periodUnit;
    private String paymentType;
    private String bonusType;
    private String bonus;
    /**
     * investment, interest and sumReceive_corpus first hold the raw totals from the response;
     * getDataModel then overwrites each one with its formatted text.
     */
    private String investment;
    private String interest;
    private String sumReceive_corpus;
    /**
     * Output slot of getMoneyModel and getMoneyMode2: each call writes its formatted text here,
     * and the caller must copy it out before the next call overwrites it.
     */
    private String sum;
    private String differDay;
    private String content;
    private JSONArray contents;
    private LinearLayout network_bt;
    /**
     * window2 always refers to the most recently shown notice from showPromptDialog3, so the
     * dismiss calls in successLisen act only on that one.
     */
    private PopupWindow window1,window2;
    private boolean isShow = true;
    private String award_scale;
    //判断是否手动下拉刷新
    public boolean isManually;
    private boolean isColses = true;
    /**
     * Formats the pull-down header's last-updated label as month-day hour:minute.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ExpandableTextView2 expTv1;
    private String colses;
    /**
     * Governs the notice for logged-out users: it starts true and is set false by the LoginRefresh
     * broadcast or by closing window2 while logged out, after which later responses dismiss the
     * notice instead of showing it.
     */
    private  boolean isHint=true;
    private	TextView marquee_text;
    /**
     * CloseHint extra of the host activity's intent, read once in onCreateView; when it is true, a
     * logged-in user's response neither shows nor dismisses window2.
     */
    private  Boolean stringExtra;
    /**
     * Static flag that onResume checks and clears together with DataHandler.update.
     */
    public static boolean isRefresh=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.layout_home_container_3, container,
                false);
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as this view.
        registerBoradcastReceiver();
        // getBooleanExtra returns false when the host intent carries no CloseHint extra.
        stringExtra = fa.getIntent().getBooleanExtra("CloseHint",false);
        L.i("stringExtra:"+stringExtra);
        PullToRefreshScrollView sv = (PullToRefreshScrollView) view
                .findViewById(R.id.home_container);
        // Made non-focusable and scrolled to the top so the screen opens at its start rather than
        // jumping to a focused child.
        sv.setFocusable(false);
        sv.scrollTo(0, 0);
        ((TextView) view.findViewById(R.id.sample1).findViewById(R.id.expandable_title)).setText("");
        ((ExpandableTextView2)view.findViewById(R.id.sample1).findViewById(R.id.expand_text_view)).setVisibility(View.GONE);
        // The expandable text starts hidden with an empty title; only this reference to it is
        // kept.
        expTv1 =  (ExpandableTextView2) view.findViewById(R.id.sample1).findViewById(R.id.expand_text_view);
        // The close control first clicks the title, so whatever handler the expandable view put on
        // the title runs, and then reports the close to the server.
        view.findViewById(R.id.expandable_x).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TextView)view.findViewById(R.id.sample1).findViewById(R.id.expandable_title)).performClick();
                        // Each click uses the fragment's RequestQueue and sends request "215" with
                        // typeId "1" for the current user. successHint ignores the response and
                        // errHint only logs.
                        Map<String, String> mPaMap;
                        mPaMap = DataHandler.getNewParameters("215");
                        mPaMap.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
                        mPaMap.put("typeId", "1");
                        JsonObjectRequest jr = new JsonObjectRequest(DataHandler.getBuildUrl(mPaMap), null, successHint, errHint);
                        requen.add(jr);
                    }
                }

        );

        return view;
    }

    /**
     * Listens only for the "LoginRefresh" action, which the receiver below answers by reloading
     * the data.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("LoginRefresh");
        fa.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        // Must pair with the registration in onCreateView, because an activity-level registration
        // would otherwise outlive the view. requen.stop() halts the queue's dispatchers so no
        // further requests from this view are processed.
        fa.unregisterReceiver(mBroadcastReceiver);
        requen.stop();
        super.onDestroyView();
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isHint is cleared before the reload so that the response after a login never reopens
            // the logged-out notice.
            if (intent.getAction().equals("LoginRefresh")) {// 登录后刷新
                isHint=false;
                requestData();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initView finds loadbox and the other views, and initData then calls
        // loadbox.loading() and creates the queue and parameter map that requestData uses.
        initView();
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    /**
     * Called from successLisen each time the featured loan is present. It sets up the ring with a
     * 0–100 scale, a text size, a stroke width of 7 and a red text colour, then hands the progress
     * string to mHandler.
     */
    void initCircular(String loanSchedule) {
        mRateTextCircularProgressBar = (RateTextCircularProgressBar) fa
                .findViewById(R.id.rate_progress_bar);
        mRateTextCircularProgressBar.setMax(100);
        mRateTextCircularProgressBar.setTextSize(38);
        mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(7);
        mRateTextCircularProgressBar.setTextColor(Color.parseColor("#f63635"));
        // The progress is not set here but posted to mHandler, so it is applied on a later pass of
        // the main looper, after the setup calls above.
        Message message = new Message();
        message.obj = loanSchedule;
        mHandler.sendMessage(message);
        // main_button already gets this listener in initView; setting it again replaces it with
        // the same listener.
        Button button = (Button) fa.findViewById(R.id.main_button);
        button.setOnClickListener(this);
    }
    /**
     * Ends the pull-down animation in every outcome; only a successful load passes true, so
     * failures leave the previous last-updated time showing.
     */
    private void resetPullDownView(boolean updateTime){
        mainLayout.onPullDownRefreshComplete();
        if(updateTime){
            mainLayout.setLastUpdatedLabel(mDateFormat.format(new Date()));//设置时间
        }
    }
    /**
     * Wires the pull-to-refresh container, inflates the scrolling content into it, starts the
     * marquee and binds every clickable view to this fragment's onClick.
     */
    void initView() {
        msgList = new ArrayList<PushMessageEntity>();
        mainLayout = (PullToRefreshScrollView) fa
                .findViewById(R.id.home_container);
        mainLayout.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Kept invisible until the first successful response makes it visible, so a failed first
        // load shows only the load box.
        mainLayout.setVisibility(View.INVISIBLE);
        mainLayout
                .setOnRefreshListener(new OnRefreshListener<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // The guard stops a second pull from sending a request while one is still
                        // pending; isManually is reset in successLisen, errListen and the
                        // no-network branch.
                        if(!isManually){
                            isManually=true;
                            requestData();
                        }

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }

                });
        // View.inflate with a root attaches the content layout inside the scrollable view and
        // returns that root, so the lookups below search the new content.
        View view = View.inflate(fa,
                R.layout.layout_home_content_3,
                mainLayout.getRefreshableView());
        // If a push message was already opened, the red dot stays hidden.
        if (pushClick) {
            view.findViewById(R.id.home_push_red).setVisibility(View.GONE);
        }
        // All of these scroll calls and the focus request keep the inner scroll view at its top
        // when the content first appears.
        ScrollView sv = (ScrollView) view.findViewById(R.id.home_scrollView);
        sv.setFocusable(false);
        sv.smoothScrollTo(0, 0);
        sv.scrollTo(0, 0);
        sv.fullScroll(ScrollView.FOCUS_UP);
        sv.requestFocus();
        marquee_text = (TextView)view. findViewById(R.id.marquee_text);
        // A repeat limit of -1 makes the marquee loop forever, and TextView only scrolls marquee
        // text while it is selected, hence setSelected(true).
        marquee_text.setMarqueeRepeatLimit(-1);
        marquee_text.setFocusable(true);
        marquee_text.setFocusableInTouchMode(true);
        marquee_text.setSelected(true);
        // fa.findViewById searches the activity's view hierarchy, so these lookups depend on the
        // fragment view already being attached, which holds once onActivityCreated runs.
        loadbox = (LoadStatusBox) fa.findViewById(R.id.loadStatusBox);
        loadbox.setOnClickListener(this);
        no_network = (LinearLayout) fa.findViewById(R.id.no_network);
        network_bt = (LinearLayout) fa.findViewById(R.id.network_bt);
        network_bt.setOnClickListener(this);
        // 风险评估测剧
        fa.findViewById(R.id.main_risk).setOnClickListener(
                this);
        fa.findViewById(R.id.main_operate).setOnClickListener(
                this);
        //提示按钮
        fa.findViewById(R.id.home_hint).setOnClickListener(
                this);
        //推送消息
        fa.findViewById(R.id.home_push_message)
                .setOnClickListener(this);

        home_bidId = (TextView) fa.findViewById(R.id.home_bidId);
        home_beAbleInvestAmount = (TextView) fa
                .findViewById(R.id.home_beAbleInvestAmount);
        home_minInvestAmount = (TextView) fa
                .findViewById(R.id.home_minInvestAmount);
        home_amount = (TextView) fa.findViewById(R.id.home_amount);
        home_period = (TextView) fa.findViewById(R.id.home_period);
        home_apr = (TextView) fa.findViewById(R.id.home_apr);
        fa.findViewById(R.id.main_button).setOnClickListener(
                this);
        fa.findViewById(R.id.home_counter).setOnClickListener(this);
    }

    /**
     * Creates the empty lists, the reusable request parameters and the request queue, then puts
     * the load box into its loading state.
     */
    private void initData() {
        newsAds = new ArrayList<NewsAds3>();
        listFull = new LinkedList<FullInvest>();
        mAdapter2 = new FullInvestAdapter(fa, listFull);
        // The map is built once here and reused by every requestData call, which only overwrites
        // its "id" entry.
        paraMap = DataHandler.getNewParameters("122");
        // One queue per view; onDestroyView stops it.
        requen = Volley.newRequestQueue(fa);
        loadbox.loading();
    }

    /**
     * Runs on the thread that created the fragment, and applies the progress posted by
     * initCircular.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String schedule = (String) msg.obj;
            mRateTextCircularProgressBar
                    .setProgress(schedule);
            Display mDisplay = fa.getWindowManager().getDefaultDisplay();
            int width = mDisplay.getWidth();
            mDisplay.getHeight();
            // Stroke width scales with screen width: 1080 to 1439 pixels gets 10, 1440 and wider
            // gets 13, and narrower screens keep the width set in initCircular.
            if (width >= 1080 && width < 1440) {
                mRateTextCircularProgressBar.setCircleWidth(10);
            }
            if (width >= 1440) {
                mRateTextCircularProgressBar.setCircleWidth(13);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Formats the three totals and builds the marquee text with grey labels and red figures. It
     * reads the investment, interest, sumReceive_corpus and differDay fields, so successLisen must
     * fill them first. A non-numeric value throws, and successLisen's catch turns that into a
     * failed load.
     */
    private void getDataModel() {
        // investment arrives as a string. In scientific notation or plain, it is divided by
        // 100000000 and shown as the 亿 figure, so "1.2345E8" shows as "1.2345" and "123456789"
        // becomes 1.23456789 and shows as "1.2346".
        getMoneyMode2(String.valueOf(Double.parseDouble(investment) / 100000000));
        // sum has to be copied out right away, because the next getMoneyModel call overwrites it.
        investment = sum;
        getMoneyModel(interest);
        interest = sum;
        // The amount due is shown in units of ten thousand with two decimals: "1234567" becomes
        // 123.4567 and shows as "123.46".
        double totalMoney = Double.parseDouble(sumReceive_corpus) / 10000;
        String E = String.valueOf(totalMoney);
        getMoneyModel(E);
        sumReceive_corpus = sum;
        String blank = "        ";
        String formNumber1 = "总成交额 ";
        String formNumber2 = " 万元";
        String formNumber3 = " 亿元";
        String tipsNumber1 = "成交收益 ";
        String tipsNumber2 = " 元";
        String tipsNumber3 = "待付余额 ";
        String tipsNumber4 = "安全运营 ";
        String tipsNumber5 = " 天";

        // str1, str2 and str3 are the fixed runs between the figures, each made of a unit, eight
        // spaces and the next label: 3+8+5 = 16, 2+8+5 = 15 and 3+8+5 = 16 characters long.
        String str1 = formNumber3 + blank + tipsNumber1;
        String str2 = tipsNumber2 + blank + tipsNumber3;
        String str3 = formNumber2 + blank + tipsNumber4;
        String cc = "";
        // info has 62 fixed characters plus the four figures; with "1.2346", "98,765.40", "123.46"
        // and "365" it is 62+6+9+6+3 = 86 characters long.
        String info = formNumber1 + investment + formNumber3 + blank
                + tipsNumber1 + interest + tipsNumber2 + blank + tipsNumber3
                + sumReceive_corpus + formNumber2 + blank + tipsNumber4
                + differDay + tipsNumber5 + blank;
        // The text is repeated 15 times so the marquee has a long run before it wraps; leng is the
        // stride between copies used by every span offset below.
        int leng = info.length();
        for (int i = 0; i < 15; i++) {
            cc = cc + info;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(cc);
        // Each pass styles one copy, with every offset shifted by i*leng; with leng 86, copy 1's
        // first label is [86, 91) and its investment figure is [91, 97).
        for (int i = 0; i < 15; i++) {
            ForegroundColorSpan cc_span = new ForegroundColorSpan(Color.GRAY);
            ForegroundColorSpan cc_span2 = new ForegroundColorSpan(Color.GRAY);
            ForegroundColorSpan cc_span3 = new ForegroundColorSpan(Color.GRAY);
            ForegroundColorSpan cc_span4 = new ForegroundColorSpan(Color.GRAY);
            ForegroundColorSpan cc_span5 = new ForegroundColorSpan(Color.GRAY);
            ForegroundColorSpan ff_span = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan ff_span2 = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan ff_span3 = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan ff_span4 = new ForegroundColorSpan(Color.RED);
            RelativeSizeSpan span = new RelativeSizeSpan(0.9f);
            // 0.9f为默认字体大小的90%
            RelativeSizeSpan span2 = new RelativeSizeSpan(0.9f);
            RelativeSizeSpan span3 = new RelativeSizeSpan(0.9f);
            RelativeSizeSpan span4 = new RelativeSizeSpan(0.9f);
            RelativeSizeSpan span5 = new RelativeSizeSpan(0.9f);

            // 通过setsapn方法来为文本设置
            builder.setSpan(span, i*leng + 0, formNumber1.length()
                    + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span2, formNumber1.length() + investment.length() + i*leng,
                    formNumber1.length() + investment.length()
                            + str1.length() + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span3, formNumber1.length() + investment.length()
                    + str1.length() + interest.length() + i*leng,
                    formNumber1.length() + investment.length()
                            + str1.length() + interest.length() + str2.length()
                            + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span4, formNumber1.length() + investment.length()
                    + str1.length() + interest.length() + str2.length()
                    + sumReceive_corpus.length() + i*leng, formNumber1.length()
                    + investment.length() + str1.length() + interest.length()
                    + str2.length() + sumReceive_corpus.length() + str3.length()
                    + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span5, formNumber1.length() + investment.length()
                    + str1.length() + interest.length() + str2.length()
                    + sumReceive_corpus.length() + str3.length()
                    + differDay.length() + i*leng, info.length() + i*leng,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The grey spans reuse the same label ranges as the size spans, and the red ones fill
            // the gaps between them, one for each figure.
            builder.setSpan(cc_span, i*leng + 0, formNumber1.length()
                    + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only this red span is inclusive at both ends; the ranges are fixed once the text is
            // built, so this only matters if the builder is edited afterwards.
            builder.setSpan(ff_span, formNumber1.length() + i*leng,
                    formNumber1.length() + investment.length() + i*leng,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(cc_span2, formNumber1.length() + investment.length() + i*leng,
                    formNumber1.length() + investment.length()
                            + str1.length() + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(ff_span2, formNumber1.length() + investment.length()
                    + str1.length() + i*leng, formNumber1.length()
                    + investment.length() + str1.length() + interest.length()
                    + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(cc_span3, formNumber1.length() + investment.length()
                    + str1.length() + interest.length() + i*leng,
                    formNumber1.length() + investment.length()
                            + str1.length() + interest.length() + str2.length()
                            + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(ff_span3, formNumber1.length() + investment.length()
                    + str1.length() + interest.length() + str2.length() + i*leng,
                    formNumber1.length() + investment.length() + str1.length()
                            + interest.length() + str2.length()
                            + sumReceive_corpus.length() + i*leng,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(cc_span4, formNumber1.length() + investment.length()
                    + str1.length() + interest.length() + str2.length()
                    + sumReceive_corpus.length() + i*leng, formNumber1.length()
                    + investment.length() + str1.length() + interest.length()
                    + str2.length() + sumReceive_corpus.length() + str3.length()
                    + i*leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(ff_span4, formNumber1.length() + investment.length()
                    + str1.length() + interest.length() + str2.length()
                    + sumReceive_corpus.length() + str3.length() + i*leng,
                    formNumber1.length() + investment.length() + str1.length()
                            + interest.length() + str2.length()
                            + sumReceive_corpus.length() + str3.length()
                            + differDay.length() + i*leng,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(cc_span5, formNumber1.length() + investment.length()
                    + str1.length() + interest.length() + str2.length()
                    + sumReceive_corpus.length() + str3.length()
                    + differDay.length() + i*leng, info.length() + i*leng,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        marquee_text.setText(builder);
    }

    // 金额数据模型 大数点
    private void getMoneyModel(String E) {
        double totalMoney = Double.parseDouble(E);
        DecimalFormat df = new DecimalFormat("#,##0.00");
        sum = df.format(totalMoney);
    }

    /**
     * Same as getMoneyModel but with four decimals, for example "1.23456789" becomes "1.2346".
     */
    private void getMoneyMode2(String E) {
        double totalMoney = Double.parseDouble(E);
        DecimalFormat df = new DecimalFormat("#,##0.0000");
        sum = df.format(totalMoney);
    }

    /**
     * Opens the loan details for the tapped row's "id" entry, with status "0" as on the main
     * invest button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String isday = mData.get(position).get("id").toString();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("borrowId", isday);
        map.put("status", "0");
        UIManager.switcher(fa, InvestDetails3Activity.class, map);
    }

    private Map<String, String> paraMap;
    private LoadStatusBox loadbox;
    private LinearLayout no_network;

    /**
     * Only this method sends the home request; it is triggered by the pull-down, the login
     * broadcast and taps on the retry views. With no network it ends the pull-down and shows the
     * failed state without sending anything.
     */
    private void requestData() {
        if(!DataHandler.isNetworkConnected(fa)){
            isManually=false;
            resetPullDownView(false);
            loadbox.failed();
            no_network.setVisibility(View.VISIBLE);
            ToastManager.showShort(fa, "请检查网络连接");
        }else{
            //附加个人信息
            User user = ((BaseApplication) fa.getApplication()).getUser_2();
            boolean logged = user.isLogged();
            // Logged-out users send "0" as the id; putting the key each time replaces the value
            // from any earlier call.
            if (logged)
                paraMap.put("id",
                        ((BaseApplication) fa.getApplication()).getUser_2().getId());
            else
                paraMap.put("id", "0");
            // GET request built from the whole map; the reply goes to successLisen, and transport
            // failures go to errListen.
            JsonObjectRequest jr = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
            requen.add(jr);
        }
    }

    /**
     * Fills the screen from a successful reply; every error path, including an exception while
     * parsing, ends in errListen.
     */
    private Listener<JSONObject> successLisen = new
            Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // An "error" of -1 marks success; any other value is handled like a failed
                        // request.
                        if (response.getInt("error") == -1) {
                            listFull.clear();
                            newsAds.clear();
                            // The featured-loan card is only updated when maxAprBorrowInfo is
                            // present; otherwise the card and its fields keep their previous
                            // values.
                            if (!response.isNull("maxAprBorrowInfo")) {
                                DecimalFormat df = new DecimalFormat("#,##0.00");
                                JSONObject jsonBig = response
                                        .getJSONObject("maxAprBorrowInfo");
                                String amount = jsonBig.getString("amount");
                                String minInvestAmount = jsonBig
                                        .getString("minInvestAmount");
                                bidId = jsonBig.getString("bidId");
                                beAbleInvestAmount = jsonBig
                                        .getString("beAbleInvestAmount");
                                apr = jsonBig.getString("apr");
                                period = jsonBig.getString("period");
                                // periodUnit is read twice: as an int to choose the label below,
                                // and as a string that is passed on to the calculator.
                                int intparam = jsonBig.getInt("periodUnit");
                                periodUnit = jsonBig.getString("periodUnit");
                                paymentType = jsonBig.getString("paymentType");
                                bonusType = jsonBig.getString("bonusType");
                                bonus = jsonBig.getString("bonus");
                                award_scale = jsonBig.getString("awardScale");
                                home_bidId.setText("J" + bidId);
                                // Shown in units of ten thousand with two decimals: "1234567"
                                // becomes "123.46万".
                                home_beAbleInvestAmount.setText(df.format(Double
                                        .parseDouble(beAbleInvestAmount) / 10000) + "万");
                                home_minInvestAmount
                                        .setText(minInvestAmount + "元起");
                                // This amount is concatenated as a raw double, so "500000" shows
                                // as "50.0万".
                                home_amount.setText("金额: "
                                        + (Double.parseDouble(amount)) / 10000
                                        + "万");
                                home_apr.setText("年利率: " + apr + "%");
                                // -1 means years, 0 months and 1 days; any other value leaves the
                                // previous period text in place.
                                if (intparam == -1) {
                                    home_period.setText("期限: " + period + "年");
                                }
                                if (intparam == 0) {
                                    home_period.setText("期限: " + period + "个月");
                                }
                                if (intparam == 1) {
                                    home_period.setText("期限: " + period + "日");
                                }
                                String loanSchedule = jsonBig
                                        .getString("loan_schedule");
                                initCircular(loanSchedule);
                            }
                            // These keys are read whether or not the featured loan was present; a
                            // missing one throws and the load is reported as failed.
                            differDay = response.getString("differDay");
                            JSONObject strObj = response
                                    .getJSONObject("totalInvestment");
                            investment = strObj.getString("investment");
                            strObj = response.getJSONObject("totalInterest");
                            interest = strObj.getString("interest");
                            strObj = response.getJSONObject("totalDueInMoney");
                            sumReceive_corpus = strObj
                                    .getString("sumReceive_corpus");

                            getDataModel();
                            // fastjson maps each element of homeAds onto NewsAds3, and the result
                            // replaces the list that was just cleared.
                            newsAds = (ArrayList<NewsAds3>) JSON
                                    .parseArray(response.getJSONArray("homeAds")
                                                    .toString(),
                                            NewsAds3.class);
                            // A new LocalAdp is built on every successful load, so the pager
                            // always shows the latest ads.
                            loopView = (AutoLoopViewPager) fa.findViewById(R.id.autoLoop);

                            loopView.setFocusable(true);
                            loopView.setFocusableInTouchMode(true);
                            loopView.setSelected(true);
                            loopView.requestFocus();
                            loopView.setAdapter(new LocalAdp(fa, newsAds));
                            loopView.setBoundaryCaching(true);
                            loopView.setAutoScrollDurationFactor(10);
                            // Advances one page every 3000 ms; the duration factor of 10 slows the
                            // scroll animation between pages.
                            loopView.setInterval(3000);
                            loopView.startAutoScroll();
                            //显示圆点
                            CirclePageIndicator indy = (CirclePageIndicator) fa.findViewById(R.id.indy);
                            // 如果这个indy不设置ViewPager，自己就不会显示的
                            indy.setViewPager(loopView);

                            // Only now does the content become visible and the last-updated time
                            // change.
                            loadbox.success();
                            no_network.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            resetPullDownView(true);
                            if(isManually){
                                isManually=false;
                                Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
                            }
                            // Decides the notice: for a logged-in user it depends on colsesTc
                            // unless CloseHint was set; for a logged-out user it depends on
                            // isHint.
                            User user = ((BaseApplication) fa.getApplication()).getUser_2();
                            boolean logged = user.isLogged();
                            if(logged){
                                if(!stringExtra){
                                    String colses = response.getString("colsesTc");

                                    // Any colsesTc text other than "null" or a single space counts
                                    // as already closed, and the notice is dismissed; otherwise it
                                    // is shown.
                                    if(colses!=null&&
                                            !colses.equals("null")&&
                                            !colses.equals(" ")){
                                        if (window2 != null) window2.dismiss();
                                    }else{
                                        showPromptDialog3();
                                    }
                                }

                            }else {
                                // While isHint is true every logged-out reload shows a fresh
                                // window2; once it is false any visible one is dismissed.
                                if(isHint){
                                    showPromptDialog3();
                                }else{
                                    if (window2 != null) window2.dismiss();
                                }
                            }

                        } else {
                            // A non-success error code is reported with the same message as an
                            // exception so that both follow one failure path.
                            errListen
                                    .onErrorResponse(new VolleyError("请求出现错误"));
                        }
                    } catch (Exception e) {
                        // Any exception here, including a missing key or an unparsable number, is
                        // printed and then handled like a failed request.
                        e.printStackTrace();
                        errListen.onErrorResponse(new VolleyError("请求出现错误"));
                    }
                }
            };
    private ErrorListener errListen = new ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared failure path: it shows a toast, puts the box into its failed state, clears
            // isManually so the next pull can send again, and ends the pull-down without touching
            // the time.
            ToastManager.showShort(fa, "服务器连接异常");
            loadbox.failed();
            isManually=false;
            resetPullDownView(false);
            L.d("activityHHH", "error: " + error.getMessage());
        }
    };
    //提示框
    private Listener<JSONObject> successHint = new Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

        }
    };
    /**
     * Failures of the notice-close requests are only logged, and the screen state stays the same.
     */
    private ErrorListener errHint = new ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {

            L.i("activityHHH", "error: " + error.getMessage());
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_push_message:
                // Request code 11 is matched in onActivityResult, which hides the red dot when the
                // message screen returns.
                startActivityForResult(new Intent(getActivity(), PushMessage3Activity.class).putExtra("messageType", "1"), 11);
                break;
            case R.id.main_operate:
                Intent intentOp = new Intent();
                intentOp.setClass(fa, Information2Activity.class);
                intentOp.putExtra("IfmType", "6");
                startActivity(intentOp);
                break;
            case R.id.main_risk:
                Intent intent = new Intent();
                intent.setClass(fa, Risk_AppraisalActivity.class);
                startActivity(intent);
                break;
            case R.id.home_hint:
                showPromptDialog();
                break;
            // Passes the featured-loan fields from the last reply to the calculator; before any
            // reply with maxAprBorrowInfo, all of them are null.
            case R.id.home_counter:
                Map<String, Object> mapCount = new HashMap<String, Object>();
                mapCount.put("amount", beAbleInvestAmount);
                mapCount.put("apr", apr);
                mapCount.put("periodUnit", periodUnit);
                mapCount.put("deadline", period);
                mapCount.put("repayType", paymentType);
                mapCount.put("bonus_type", bonusType);
                mapCount.put("bonus", bonus);
                mapCount.put("award_scale", award_scale);
                UIManager.switcher(fa, CalcRateActivity.class, mapCount);
                break;
            case R.id.main_button:// 立即投资
                // Opens details for bidId from the last reply, with status "0" as in onItemClick.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("borrowId", bidId);
                map.put("status", "0");
                UIManager.switcher(fa, InvestDetails3Activity.class, map);
                break;
            // Both retry views simply resend the home request.
            case R.id.network_bt:
                requestData();
                break;
            case R.id.loadStatusBox:
                requestData();
                break;
        }
    }

    /**
     * If either update flag is set, both are cleared and the load box switches back to loading;
     * this method sends no request itself.
     */
    @Override
    public void onResume() {
        if (DataHandler.update||isRefresh) {
            DataHandler.update = false;
            isRefresh=false;
            loadbox.loading();
        }
        super.onResume();
    }

    /**
     * 提示框弹窗
     */
    private void showPromptDialog() {
        // A local window, unlike window1 and window2, so each tap creates a new independent pop-up
        // that only its own button closes.
        final PopupWindow window = new PopupWindow(fa);

        DisplayMetrics outMetrics = new DisplayMetrics();
        fa.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // Integer division happens first: on a 1080×1920 screen the width is 1080/6*5 = 900 and
        // the height is 1920/22*17 = 87*17 = 1479.
        window.setWidth(width / 6 * 5); // 设置popupWindow大小
        window.setHeight(height / 22 * 17);

        View view = fa.getLayoutInflater().inflate(
                R.layout.dialog_home_hint, null);
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.popupwindiw_layout); // 获取根部局
        // Alpha runs from 0 to 255, so 200 leaves the panel mostly opaque and 160 makes the close
        // button more see-through.
        layout.getBackground().setAlpha(200); // 设置透明度
        Button button = (Button) view.findViewById(R.id.pupopwindow_button); // 关闭图片按钮
        button.getBackground().setAlpha(160); // 设置透明度

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();// 关闭图片
            }
        });
        window.setContentView(view);
        window.setFocusable(true);
        // Gives the window a fully transparent background; older PopupWindow versions need a
        // background before outside touches and the back key can dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        window.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    //函销窗口
    private void showPromptDialog1() {
        // Full-screen pop-up on a half-transparent backdrop (alpha 128). Its close button sets
        // isShow and dismisses it; its action button sends a logged-out user to login and a
        // logged-in user to name authentication with their phone number.
        window1 = new PopupWindow(fa);
        DisplayMetrics outMetrics = new DisplayMetrics();
        fa.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        window1.setWidth(width);
        window1.setHeight(height);
        View view = fa
                .getLayoutInflater()
                .inflate(R.layout.dialog_home_hint1, null);
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.popupwindiw_layout1);
        layout.getBackground().setAlpha(128); // 设置透明度
        view.findViewById(R.id.hxcg_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow=true;
                window1.dismiss();// 关闭图片
            }
        });
        view.findViewById(R.id.hxcg_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read at tap time, so a login made while the window is open is
                // taken into account.
                User user = ((BaseApplication) fa.getApplication()).getUser_2();
                boolean logged = user.isLogged();
                if (!logged) {
                    Intent intenthead = new Intent();
                    intenthead.setClass(HomeFragment3.this.getActivity(),
                            LoginNewActivity.class);
                    startActivity(intenthead);
                } else {
                    String mobile = user.getMobile();
                    Intent intent = new Intent();
                    intent.setClass(HomeFragment3.this.getActivity(),
                            Name_AuthenticationActivity.class);
                    intent.putExtra("Phone", mobile);
                    startActivity(intent);
                }

            }
        });
        window1.setContentView(view);
        window1.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        window1.setBackgroundDrawable(dw);
        window1.showAtLocation(view, Gravity.CENTER, 0, 0);

    }
    //信批文件-提示窗口
    private void showPromptDialog3() {
        // Full-screen notice stored in window2 so that successLisen can dismiss it later; each
        // call replaces the stored window.
        window2 = new PopupWindow(fa);
        DisplayMetrics outMetrics = new DisplayMetrics();
        fa.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        window2.setWidth(width);
        window2.setHeight(height);
        View view = fa
                .getLayoutInflater()
                .inflate(R.layout.dialog_home_hint3, null);
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.popupwindiw_layout3);
        layout.getBackground().setAlpha(128); // 设置透明度
        view.findViewById(R.id.home_hint2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                User user = ((BaseApplication) fa.getApplication()).getUser_2();
                boolean logged = user.isLogged();
                // A logged-in close is reported to the server (request "215", typeId "10"), and
                // its colsesTc in later replies then keeps the notice away; a logged-out close is
                // remembered only through isHint.
                if (logged) {

                    window2.dismiss();
                    Map<String, String> mPaMap;
                    mPaMap = DataHandler.getNewParameters("215");
                    mPaMap.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
                    mPaMap.put("typeId", "10");
                    JsonObjectRequest jr = new JsonObjectRequest(DataHandler.getBuildUrl(mPaMap), null, successHint, errHint);
                    requen.add(jr);
                } else {
                    // isHint lives in this fragment instance, so the logged-out notice stays
                    // suppressed only until the fragment is recreated.
                    isHint=false;
                    window2.dismiss();
                }

            }
        });
        window2.setContentView(view);
        window2.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        window2.setBackgroundDrawable(dw);
        window2.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Pager adapter for the home banner; it holds the ad list and the context it was built with,
     * and recycles page views through a queue.
     */
    static class LocalAdp extends PagerAdapter {

        /**
         * Starting value for the ids given to newly inflated pages; each new page takes the next
         * number.
         */
        private int count = 100;
        private Queue<View> views = new LinkedList<View>();
        private LayoutInflater lay;

        List<NewsAds3> data;
        Context context;

        LocalAdp(Context ctx, List<NewsAds3> listNews) {
            data = listNews;
            lay = LayoutInflater.from(ctx);
            context = ctx;
        }

        @Override
        public int getCount() {
            // One page per ad; an empty list gives an empty pager.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reuses a page that destroyItem gave back when one exists; poll returns null on an
            // empty queue, and only then is a new page inflated.
            View mage = views.poll();
            if (mage == null) {
                mage = lay.inflate(R.layout.news_gallery_page, null);
                // The id is set only on freshly inflated pages, so a recycled page keeps the id it
                // was first given.
                mage.setId(count++);
            }
            ImageView iv = (ImageView) mage.findViewById(R.id.mage);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ads with an empty url do nothing on tap. The first two positions open fixed
                    // information screens ("16" and "6"), and the rest open the url in
                    // HomeWebActivity with the ad's title.
                    if (!StringUtils.isEmpty(data.get(position).getUrl())) {
                        if (position == 0) {
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    Information2Activity.class);
                            intent.putExtra("IfmType", "16");
                            context.startActivity(intent);
                        } else if (position == 1) {
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    Information2Activity.class);
                            intent.putExtra("IfmType", "6");
                            context.startActivity(intent);
                        } else {
                            Intent it = new Intent(context,
                                    HomeWebActivity.class);
                            it.putExtra("url", data.get(position).getUrl());
                            it.putExtra("title", data.get(position).getTitle());
                            context.startActivity(it);
                        }
                    }
                }
            });
            // Every time a page is instantiated, the image loader is pointed at the ad's image, so
            // a recycled page gets the new ad's image and a fresh click listener.
            ImageManager.getInstance().displayImage(
                    Utils.getImageUrl(data.get(position).getImage_filename()),
                    iv, ImageManager.getViewsHeadOptions());
            TextView notificationTitle = (TextView) mage
                    .findViewById(R.id.news_info);
            notificationTitle.setVisibility(View.GONE);
            container.addView(mage);
            return mage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is queued for reuse before it is removed from the container;
            // instantiateItem adds it back when it is reused.
            View mage = (View) object;
            views.add(mage);
            container.removeView(mage);
        }
    }

    /**
     * Matches the request code used when opening PushMessage3Activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The code-11 case falls through to default, which only breaks, so the red dot is
            // hidden whatever result code the message screen returns.
            case 11:
                getActivity().findViewById(R.id.home_push_red).setVisibility(View.GONE);
            default:
                break;
        }
    }
}
