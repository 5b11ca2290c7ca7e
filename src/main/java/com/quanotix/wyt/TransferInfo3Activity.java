/*
 * Shows the details of one debt-transfer listing and counts down to the end of its auction.
 * onCreate binds the views, and setRequest sends one Volley request. The initRespon listener
 * stores the raw reply in jobj and, on success, the parsed DebtRightDetail in dr. It then calls
 * initData, which fills the views and starts dateHandler's countdown. The countdown shares
 * daterange between a Timer that fires every second and a main-thread Handler that redraws the
 * remaining time. The click handlers for records and sharing, and the audit handler, check that dr
 * or jobj was set before using them, and onDestroy stops the countdown.
 */
package com.quanotix.wyt;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.AuctionActivity;
import com.quanotix.activitya.AuctionRecordActivity;
import com.quanotix.activitya.AuditSubjectsActivity;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.DebtRightDetail;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.ExpandableTextView;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 转让标详情<br>
 *
 */
public class TransferInfo3Activity extends BaseActivity implements
        OnClickListener {

    /**
     * The last reply whose error code was not -2. It is kept even when the code is not -1, so it
     * can be non-null while dr is still null. The audit-subjects click reads its "list" field.
     */
    protected JSONObject jobj;
    /**
     * Set only when the reply's error code is -1; it stays null until then or after a failed
     * request.
     */
    private DebtRightDetail dr;
    private TextView annualRate;
    private TextView deadline;
    private TextView nowAmount;
    private TextView principal;
    private TextView info_title;
    private TextView num;
    private TextView money;
    private TextView explain;
    private TextView transfer_remainTime;
    private Timer timer;
    private Handler handler;
    /**
     * Seconds left until the auction ends. dateHandler sets it, and each Handler tick shows it and
     * then lowers it by one. If it is never set, it stays 0, so the first tick shows the zero
     * text.
     */
    private long daterange;
    /**
     * The auction end time parsed from dr's remain time. It stays null if parsing fails, and then
     * the early-expiry check in dateHandler is skipped.
     */
    private Date remainDate;
    private LinearLayout button_layout; // 竞拍按钮布局
    private Button bid_button;

    /**
     * Sets up the title bar with a back label and a share label; the share area is top_right_ll,
     * which onClick handles. Then initView binds the views and starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_info3);
        TitleManager.showTitle(this, null, R.string.transfer_desc_title, true,
                0, R.string.tv_back, R.string.news_detail_share);
        initView();

    }

    /**
     * Binds the detail views and labels the four expandable sections. It attaches the click
     * listeners before calling setRequest, so every button is wired before any data arrives.
     */
    private void initView() {
        annualRate = (TextView) findViewById(R.id.transfer_info_annualRate);
        deadline = (TextView) findViewById(R.id.transfer_info_deadline);
        nowAmount = (TextView) findViewById(R.id.transfer_info_nowAmount);
        principal = (TextView) findViewById(R.id.transfer_info_principal);
        info_title = (TextView) findViewById(R.id.transfer_info_title);
        num = (TextView) findViewById(R.id.transfer_info_num);
        money = (TextView) findViewById(R.id.transfer_info_money);
        explain = (TextView) findViewById(R.id.transfer_info_explain);
        transfer_remainTime = (TextView) findViewById(R.id.transfer_remainTime);

        ((TextView) findViewById(R.id.sample1).findViewById(
                R.id.expandable_title)).setText("转让标说明");
        ((TextView) findViewById(R.id.sample2).findViewById(
                R.id.expandable_title)).setText("风控体系审核");
        ((TextView) findViewById(R.id.sample3).findViewById(
                R.id.expandable_title)).setText("原标借款人资料");
        ((TextView) findViewById(R.id.sample4).findViewById(
                R.id.expandable_title)).setText("出借奖励");
        ((ExpandableTextView) findViewById(R.id.sample1).findViewById(
                R.id.expand_text_view)).setText("　");
        ((ExpandableTextView) findViewById(R.id.sample2).findViewById(
                R.id.expand_text_view)).setText("　");
        ((ExpandableTextView) findViewById(R.id.sample3).findViewById(
                R.id.expand_text_view)).setText("　");
        ((ExpandableTextView) findViewById(R.id.sample4).findViewById(
                R.id.expand_text_view)).setText("　");

        findViewById(R.id.transfer_audit_subjects).setOnClickListener(this);
        findViewById(R.id.transfer_records_bill).setOnClickListener(this);
        findViewById(R.id.top_right_ll).setOnClickListener(this);
        button_layout = (LinearLayout) findViewById(R.id.button_layout);
        bid_button = (Button) findViewById(R.id.bid_button);
        bid_button.setOnClickListener(this);

        setRequest();

    }

    /**
     * Builds the parameter map for request set "31" with the listing id and the current user's id.
     * It queues a GET whose reply goes to initRespon, or to el on failure. With no intent extras,
     * id stays null, and the concatenation sends the text "null".
     */
    public void setRequest() {
        Map<String, String> map = DataHandler.getParameters("31");
        Object id = null;
        if (this.getIntent().getExtras() != null) {
            id = this.getIntent().getExtras().get("id");
        }
        map.put("id", "" + id);
        map.put("userId", BaseApplication.getInstance().getUser_2().getId()
                + "");
        JsonObjectRequest jsr = new JsonObjectRequest(
                DataHandler.getBuildUrl(map), null, initRespon, el);
        // requen is the request queue from BaseActivity; adding the request sends it
        // asynchronously.
        requen.add(jsr);
    }

    /**
     * On a network or server failure, reporting is left to DataHandler, and the bid button is
     * disabled so no auction can be started without loaded data.
     */
    private Response.ErrorListener el = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(context, error);
            bid_button.setEnabled(false);
        }
    };

    /**
     * Sorts the reply by its error code. At -2, it shows a login-expired dialog and stores
     * nothing. At -1, it enables bidding, parses the whole reply into dr and fills the screen. Any
     * other code shows the server message as a toast.
     */
    private Response.Listener<JSONObject> initRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            if (JSONManager.getError(jobj) == -2) { // 登录过期
                UIManager.getLoginDialog(TransferInfo3Activity.this,
                        R.string.please_login_expired);
            } else {
                TransferInfo3Activity.this.jobj = jobj;
                if (JSONManager.getError(jobj) == -1) {
                    bid_button.setEnabled(true);
                    // fastjson maps the reply's top-level fields onto DebtRightDetail, so field
                    // names on both sides must match.
                    dr = JSON.parseObject(jobj.toString(), DebtRightDetail.class);
                    initData();
                } else {
                    Toast.makeText(TransferInfo3Activity.this,
                            JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * 填充转让标详情数据
     */
    protected void initData() {
        // The bid area is shown here; dateHandler hides it again at once if the auction has
        // already ended.
        button_layout.setVisibility(View.VISIBLE);
        annualRate.setText(dr.getApr() + "%");
        deadline.setText(StringManager.parseAmount(dr.getAuctionBasePrice())
                + "元");
        // The current highest bid comes from the launching intent's "max_price" extra, not from
        // the reply. It defaults to "0" when there are no extras.
        String max_price = "0";
        if (this.getIntent().getExtras() != null) {
            max_price = StringManager.parseDouble(Double.parseDouble(this
                    .getIntent().getExtras().get("max_price").toString()));
        }
        nowAmount.setText(max_price + "元");
        principal.setText(StringManager.parseAmount(dr.getPrincipal()) + "元");
        explain.setText(dr.getCreditorReason());
        info_title.setText(dr.getCreditorTitle());
        num.setText(dr.getDebtNo());
        money.setText(StringManager.parseDouble(dr.getAmount()));

        // Starts the countdown before the expandable sections are filled.
        dateHandler();

        ExpandableTextView expTv1 = (ExpandableTextView) findViewById(
                R.id.sample1).findViewById(R.id.expand_text_view);
        ExpandableTextView expTv2 = (ExpandableTextView) findViewById(
                R.id.sample2).findViewById(R.id.expand_text_view);
        ExpandableTextView expTv3 = (ExpandableTextView) findViewById(
                R.id.sample3).findViewById(R.id.expand_text_view);
        ExpandableTextView expTv4 = (ExpandableTextView) findViewById(
                R.id.sample4).findViewById(R.id.expand_text_view);
        // The first section shows the listing's borrow details as server-supplied HTML.
        expTv1.setHtmlText(Html.fromHtml(dr.getBorrowDetails()));

        String keyColor = "#666666";
        String valueColor = "#666666";
        StringBuilder buider = new StringBuilder();
        if (dr.isHasOverdue()) {
        }
        // Replaces a null repayment date with an empty string, so the last line of the borrower
        // block gets an empty value.
        if (dr.getReceiveTime() == null) {
            dr.setReceiveTime("");
        }
        // Builds the third section as one HTML block: a wrapper div, then key/value pairs made by
        // PersonUtils. Every pair after the first starts with a line break, so each field appears
        // on its own line. Only the loan amount's value has its own colour.
        buider.append("<div style=\"color:#333333\">")
                .append(PersonUtils.gethtmlText(keyColor, "借款金额：", "#0194e4", "￥"
                        + StringManager.parseDouble(dr.getAmount())))
                .append(PersonUtils.gethtmlText(keyColor, "<br/>出借本金：", valueColor,
                        "￥" + StringManager.parseDouble(dr.getCorpus())))
                .append(PersonUtils.gethtmlText(keyColor, "<br/>年化利率：", valueColor,
                        dr.getApr() + "%"))
                .append(PersonUtils.gethtmlText(keyColor, "<br/>本息合计应收金额：",
                        valueColor,
                        "￥" + StringManager.parseDouble(dr.getReceiveMoney())))
                .append(PersonUtils.gethtmlText(keyColor, "<br/>已收金额：", valueColor,
                        "￥" + StringManager.parseDouble(dr.getHasReceiveMoney())))
                .append(PersonUtils.gethtmlText(keyColor, "<br/>剩余应收金额：",
                        valueColor,
                        "￥"
                                + StringManager
                                .parseDouble(dr.getRemainReceiveMoney())))
                .append(PersonUtils.gethtmlText(keyColor, "<br/>待收本金：",
                        valueColor,
                        "￥" + StringManager.parseDouble(dr.getReceiveCorpus())))
                .append(PersonUtils.gethtmlText(keyColor, "<br/>还款日期：",
                        valueColor, dr.getReceiveTime()));
        // The second section shows the risk-control audit details as server HTML.
        expTv2.setHtmlText(Html.fromHtml(dr.getCBOAuditDetails()));
        expTv3.setHtmlText(Html.fromHtml(buider.toString()));

        String bonusStr = "";
        // The bonus type selects the reward text. Type 1 shows a fixed bonus in yuan, and type 2
        // shows a percentage of the total loan. Any other value shows plain "no reward" text.
        if (dr.getBonusType() == 1) {
            bonusStr = "<div style=\"color:#333333\">"
                    + PersonUtils.gethtmlText(keyColor, "固定奖金: ", valueColor,
                    dr.getBonus()) + " 元</div>";
        } else if (dr.getBonusType() == 2) {
            bonusStr = "<div style=\"color:#333333\">"
                    + PersonUtils.gethtmlText(keyColor, "按借款总额", valueColor,
                    dr.getAwardScale() + "%") + "进行奖励</div>";
        } else {
            bonusStr = "不设置奖励";
        }
        expTv4.setHtmlText(Html.fromHtml(bonusStr));
    }

    /**
     * Works out the seconds left until the auction ends. If none are left, it hides bidding and
     * shows a zero countdown. Otherwise it starts a one-second Timer that redraws the text through
     * a Handler.
     */
    private void dateHandler() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Any exception while parsing the remain time is swallowed, leaving remainDate
            // unchanged. sdf is created before the parse, so it is always set for the next step.
            remainDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(dr.getRemainTime().toString());
            cal.setTime(remainDate);
        } catch (Exception e) {
        }

        Date curDate = null;

        try {
            // Formatting and reparsing the current time drops its milliseconds, so the difference
            // is whole seconds. For example, now 10:00:00.750 and an end of 10:00:05 give 5, not
            // 4.25 cut down to 4.
            curDate = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (remainDate != null) {
            cal.setTime(curDate);
            Date d1 = cal.getTime();
            cal.setTime(remainDate);
            Date d2 = cal.getTime();

            // The difference in milliseconds divided by 1000 gives seconds. An end 2 days, 3
            // hours, 2 minutes and 5 seconds away gives 183725.
            daterange = (d2.getTime() - d1.getTime()) / 1000;
            if (daterange <= 0) {
                button_layout.setVisibility(View.GONE);
                // In this fixed text, index 4 is 天, 9–10 are 小时, 15 is 分 and 20 is 秒. The four
                // spans grey only these unit characters and leave the digits in the default
                // colour.
                String time = " 00 天 00 小时 00 分 00 秒";
                SpannableStringBuilder builder = new SpannableStringBuilder(time);
                builder.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.GRAY), 9, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.GRAY), 15, 16,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.GRAY), 20,
                        time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                transfer_remainTime.setText(builder);
                // Returns before the Handler and Timer are created, so an expired auction never
                // starts a timer.
                return;
            }
        }


        // Created on the thread that runs dateHandler, which is the main thread for Volley
        // replies. All view updates therefore happen there, while the Timer thread only posts
        // messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // At zero or below, it hides bidding, shows the all-zero text with the same unit
                // spans, and cancels the timer so ticks stop.
                if (daterange <= 0) {
                    button_layout.setVisibility(View.GONE);
                    String time = " 00 天 00 小时 00 分 00 秒";
                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            time);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY), 9, 11,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY), 15, 16,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY), 20,
                            time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    transfer_remainTime.setText(builder);

                    timer.cancel();
                } else {
                    // Splits the seconds into days, hours, minutes and seconds. For 183725, this
                    // gives 2 days (172800), 3 hours, 2 minutes and 5 seconds.
                    long day = daterange / (24 * 3600);
                    long minute = (daterange / 60) % 60;
                    long hour = (daterange / 3600) % 24;
                    long seconds = daterange % 60;

                    String v = day + " 天 " + hour + " 时 " + minute + " 分 "
                            + seconds + " 秒";
                    String dayStr = String.valueOf(day);
                    String hourStr = String.valueOf(hour);
                    String minuteStr = String.valueOf(minute);
                    String secondsStr = String.valueOf(seconds);

                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            v);
                    // The span positions follow from the digit lengths. For "2 天 3 时 2 分 5 秒", 天
                    // is at index 2 (day length + 1) and 时 at 6 (lengths 1+1, plus 4). 分 is at 10
                    // (1+1+1, plus 7), and 秒 runs from 14 (1+1+1+1, plus 10) to the end.
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY),
                            dayStr.length() + 1, dayStr.length() + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY),
                            dayStr.length() + hourStr.length() + 4,
                            dayStr.length() + hourStr.length() + 5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY),
                            dayStr.length() + hourStr.length()
                                    + minuteStr.length() + 7, dayStr.length()
                                    + hourStr.length() + minuteStr.length() + 8,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY),
                            dayStr.length() + hourStr.length()
                                    + minuteStr.length()
                                    + secondsStr.length() + 10, v.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    transfer_remainTime.setText(builder);

                    // The lowering comes after drawing, so the first tick, fired at once, shows
                    // the full value. Each later tick shows one second less, down to the zero
                    // text.
                    daterange--;
                }

            }
        };

        timer = new Timer();
        // Runs on the Timer's own thread, so it only sends an empty message. The Handler does the
        // drawing and counting on the main thread.
        TimerTask timerTask = new TimerTask() {
            public void run() {
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        };
        // No first delay, then every 1000 ms; cancelled when the count reaches zero or in
        // onDestroy.
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * Reads the login state again on each click. The bid and audit buttons need a logged-in user,
     * and the records and share buttons return early when dr is missing.
     */
    @Override
    public void onClick(View v) {
        User user = BaseApplication.getInstance().getUser_2();
        boolean isLogged = user.isLogged();
        switch (v.getId()) {
            case R.id.bid_button: // 竞拍按钮
                if (!isLogged) {
                    UIManager.getLoginDialog(this, R.string.please_login);
                } else {
                    // Opens the auction screen with the creditor id and debt number taken from dr,
                    // using request code 0.
                    Intent auction = new Intent(this, AuctionActivity.class);
                    auction.putExtra("creditorId", dr.getCreditorid());
                    auction.putExtra("debtNo", dr.getDebtNo());
                    startActivityForResult(auction, 0);
                }
                break;
            case R.id.transfer_audit_subjects:
                // Only for a logged-in user. It passes the reply's "list" field as a string; if
                // the field is missing, the exception is printed and the screen opens without that
                // extra.
                if (BaseApplication.getInstance().getUser_2().isLogged()) { // 已登录
                    if (jobj == null) {
                        break;
                    }
                    Intent audit = new Intent(this, AuditSubjectsActivity.class);
                    try {
                        audit.putExtra("list", jobj.get("list").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(audit);

                } else {
                    showPromptDialog();
                }
                break;
            case R.id.transfer_records_bill: // 竞拍明细
                if (dr == null) {
                    break;
                }
                // Opens the bid records screen. It passes the query as a key/value pair,
                // creditorId and the creditor id, with request set "32".
                Intent intent = new Intent(this, AuctionRecordActivity.class);
                intent.putExtra("key", "creditorId");
                intent.putExtra("value", dr.getCreditorid());
                intent.putExtra("opt", "32");
                startActivity(intent);

                break;
            case R.id.top_right_ll:
                if (dr == null) {
                    break;
                }
                // 1.准备内容
                String titleText = dr.getDebtNo().toString()
                        + dr.getCreditorTitle().toString();

                // 2.准备分享内容
                ShareManager shareManager = new ShareManager(new UMImage(this,
                        R.drawable.app_logo_dd), titleText + " - 标的详情",
                        getString(R.string.share_msg), DataHandler.DOMAIN
                        + "/front/debt/debtDetails?debtId="
                        + dr.getCreditorid());

                // 3.分享
                shareManager.share(this);

                // Registers the share listener with the social service named after the app, after
                // the share has started.
                UMServiceFactory.getUMSocialService(
                        getString(R.string.app_name), RequestType.SOCIAL)
                        .registerListener(
                                ShareManager.getOnSensorListener(this));
                break;
        }
    }

    /**
     * Stops the Timer so no more messages are posted. It also removes pending messages, so the
     * Handler cannot update views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void showPromptDialog() {
        // The custom layout is set on the window after show(), replacing the dialog's default
        // content that show() creates.
        final AlertDialog myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
        // Login closes the dialog and switches to the login screen; cancel only closes it.
        myDialog.getWindow().findViewById(R.id.login)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        UIManager.switcher(fa, LoginNewActivity.class);
                    }
                });
        myDialog.getWindow().findViewById(R.id.cancel)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }

                });
        // With cancelling turned off, back presses and outside touches do not close the dialog, so
        // only its two buttons can.
        myDialog.setCancelable(false);
    }

}
