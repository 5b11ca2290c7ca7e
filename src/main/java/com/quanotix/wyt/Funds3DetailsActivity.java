/*
 * Shows the details of one fund transaction record. onCreate sets the content view, the title and
 * the date format, then calls initView. initView binds every view and queues a request with code
 * "226", the signed-in user's id and the recordId from the launching intent. On an error value of
 * -1, successLisen fills four balance cells and then reveals exactly one of twenty detail layouts,
 * chosen by the record's operation code and filled from nested JSON objects such as "bid",
 * "invest", "billInvest" and "bill". An error of -2 opens a login dialog, and any other value goes
 * to errListen and a toast.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Funds3DetailsRecords;
import com.quanotix.entity.Funds3DetailsTime;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.T;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one LinearLayout and its TextViews for each detail layout. The numeric suffix in each
 * field name matches the view id it is bound to in initView and the layout that successLisen
 * reveals for one operation code. Every field is written only from the response callback, never
 * from the intent extras.
 */
public class Funds3DetailsActivity extends BaseActivity {
    /**
     * Outer container for all detail content. successLisen sets it VISIBLE only when the
     * response's error value is -1, so a login-expired or failed response leaves it as the layout
     * file defines it.
     */
    private LinearLayout funds_layout;

    /**
     * Four summary cells filled for every successful response, whatever the operation code:
     * user_balance, balance, freeze and recieve_amount, in that order, each passed through
     * T.parseDouble before display.
     */
    private TextView funds_textg_1;
    private TextView funds_textg_2;
    private TextView funds_textg_3;
    private TextView funds_textg_4;
    private Funds3DetailsRecords detail;

    /**
     * Layout 1 serves both operation 1 and the fallback for any operation code that has no layout
     * of its own. It shows summary, amount, the direction label and the record time.
     */
    private LinearLayout funds_layout_1;
    private TextView funds_text1_1;
    private TextView funds_text1_2;
    private TextView funds_text1_3;
    private TextView funds_text1_4;
    /**
     * Created in onCreate before initView runs, so it exists before any response can arrive. The
     * pattern prints year, month and day followed by Chinese unit characters, then 24-hour hours
     * and minutes. SimpleDateFormat uses the device's default locale and time zone.
     */
    private SimpleDateFormat shortFormat;

    /**
     * Layout 2 is filled for operations 303 and 304, with the same four cells and sources as
     * layout 1.
     */
    private LinearLayout funds_layout_2;
    private TextView funds_text2_1;
    private TextView funds_text2_2;
    private TextView funds_text2_3;
    private TextView funds_text2_4;

    /**
     * Layout 3 is filled for operation 9. It shows a title line built from "billInvest", the
     * invest amount, the invest time and the billInvest real receive time.
     */
    private LinearLayout funds_layout_3;
    private TextView funds_text3_1;
    private TextView funds_text3_2;
    private TextView funds_text3_3;
    private TextView funds_text3_4;
    private TextView funds_text3_5;
    private TextView funds_text3_6;

    /**
     * Layout 4 is filled for operation 104. It shows the bid title and id, the invest amount and a
     * time taken from the "invest" object.
     */
    private LinearLayout funds_layout_4;
    private TextView funds_text4_1;
    private TextView funds_text4_2;
    private TextView funds_text4_3;
    private TextView funds_text4_4;
    private TextView funds_text4_5;

    /**
     * Layout 5 is filled for operation 205. The record amount fills both cell 2 and cell 4, and
     * the time comes from the top-level detail object.
     */
    private LinearLayout funds_layout_5;
    private TextView funds_text5_1;
    private TextView funds_text5_2;
    private TextView funds_text5_3;
    private TextView funds_text5_4;
    private TextView funds_text5_5;

    /**
     * Layout 6 is filled for operation 308 and is built exactly like layout 5.
     */
    private LinearLayout funds_layout_6;
    private TextView funds_text6_1;
    private TextView funds_text6_2;
    private TextView funds_text6_3;
    private TextView funds_text6_4;
    private TextView funds_text6_5;

    /**
     * Layout 7 is filled for operation 319 and is built exactly like layout 5.
     */
    private LinearLayout funds_layout_7;
    private TextView funds_text7_1;
    private TextView funds_text7_2;
    private TextView funds_text7_3;
    private TextView funds_text7_4;
    private TextView funds_text7_5;

    /**
     * Layout 8 is filled for operation 106. Cell 4 takes the amount from the "bid" object, not
     * from "invest".
     */
    private LinearLayout funds_layout_8;
    private TextView funds_text8_1;
    private TextView funds_text8_2;
    private TextView funds_text8_3;
    private TextView funds_text8_4;
    private TextView funds_text8_5;

    /**
     * Layout 9 is filled for operation 8. It has nine cells: the title line, amounts, due and real
     * receive times, overdue days, overdue fine and a computed total.
     */
    private LinearLayout funds_layout_9;
    private TextView funds_text9_1;
    private TextView funds_text9_2;
    private TextView funds_text9_3;
    private TextView funds_text9_4;
    private TextView funds_text9_5;
    private TextView funds_text9_6;
    private TextView funds_text9_7;
    private TextView funds_text9_8;
    private TextView funds_text9_9;

    /**
     * Layout 10 is filled for operation 12. It reads the same keys as layout 9 and computes the
     * same total.
     */
    private LinearLayout funds_layout_10;
    private TextView funds_text10_1;
    private TextView funds_text10_2;
    private TextView funds_text10_3;
    private TextView funds_text10_4;
    private TextView funds_text10_5;
    private TextView funds_text10_6;
    private TextView funds_text10_7;
    private TextView funds_text10_8;
    private TextView funds_text10_9;

    /**
     * Layout 11 is filled for operation 317. Its data comes from "bill" repayment fields, and its
     * period total uses sumBillPeriods rather than sumInvestPeriods.
     */
    private LinearLayout funds_layout_11;
    private TextView funds_text11_1;
    private TextView funds_text11_2;
    private TextView funds_text11_3;
    private TextView funds_text11_4;
    private TextView funds_text11_5;
    private TextView funds_text11_6;
    private TextView funds_text11_7;
    private TextView funds_text11_8;
    private TextView funds_text11_9;

    /**
     * Layout 12 is filled for operation 53. It has no time cell, and cell 5 repeats the record
     * amount.
     */
    private LinearLayout funds_layout_12;
    private TextView funds_text12_1;
    private TextView funds_text12_2;
    private TextView funds_text12_3;
    private TextView funds_text12_4;
    private TextView funds_text12_5;

    /**
     * Layout 13 is filled for operation 54. funds_text13_text is an extra label whose rate text
     * depends on relation_id.
     */
    private LinearLayout funds_layout_13;
    private TextView funds_text13_1;
    private TextView funds_text13_2;
    private TextView funds_text13_3;
    private TextView funds_text13_4;
    private TextView funds_text13_text;
    private TextView funds_text13_5;
    private TextView funds_text13_6;

    /**
     * Layout 14 is filled for operation 55. It has the same extra rate label as layout 13, with
     * different wording.
     */
    private LinearLayout funds_layout_14;
    private TextView funds_text14_1;
    private TextView funds_text14_2;
    private TextView funds_text14_3;
    private TextView funds_text14_4;
    private TextView funds_text14_text;
    private TextView funds_text14_5;
    private TextView funds_text14_6;

    /**
     * Layout 15 is filled for operation 56. It matches layout 13 except that it has no extra rate
     * label.
     */
    private LinearLayout funds_layout_15;
    private TextView funds_text15_1;
    private TextView funds_text15_2;
    private TextView funds_text15_3;
    private TextView funds_text15_4;
    private TextView funds_text15_5;
    private TextView funds_text15_6;

    /**
     * Layout 16 is filled for operation 57. It has the same extra rate label as layout 13, with
     * different wording.
     */
    private LinearLayout funds_layout_16;
    private TextView funds_text16_1;
    private TextView funds_text16_2;
    private TextView funds_text16_3;
    private TextView funds_text16_4;
    private TextView funds_text16_text;
    private TextView funds_text16_5;
    private TextView funds_text16_6;

    /**
     * Layout 17 is filled for operation 309. It shows two times, both taken from the "bid" object:
     * its time and its repaymentTime.
     */
    private LinearLayout funds_layout_17;
    private TextView funds_text17_1;
    private TextView funds_text17_2;
    private TextView funds_text17_3;
    private TextView funds_text17_4;
    private TextView funds_text17_5;
    private TextView funds_text17_6;
    private TextView funds_text17_7;

    /**
     * Layout 18 is filled for operation 313. Cells 4 and 5 hold the same two amounts as layout 17,
     * but in swapped order.
     */
    private LinearLayout funds_layout_18;
    private TextView funds_text18_1;
    private TextView funds_text18_2;
    private TextView funds_text18_3;
    private TextView funds_text18_4;
    private TextView funds_text18_5;
    private TextView funds_text18_6;

    /**
     * Layout 19 is filled for operation 311. It has ten cells, ending with a planned total and an
     * actual total.
     */
    private LinearLayout funds_layout_19;
    private TextView funds_text19_1;
    private TextView funds_text19_2;
    private TextView funds_text19_3;
    private TextView funds_text19_4;
    private TextView funds_text19_5;
    private TextView funds_text19_6;
    private TextView funds_text19_7;
    private TextView funds_text19_8;
    private TextView funds_text19_9;
    private TextView funds_text19_10;

    /**
     * Layout 20 is filled for operation 312. Its time comes from the top-level detail object.
     */
    private LinearLayout funds_layout_20;
    private TextView funds_text20_1;
    private TextView funds_text20_2;
    private TextView funds_text20_3;
    private TextView funds_text20_4;
    private TextView funds_text20_5;
    private TextView funds_text20_6;

    /**
     * The order of steps matters. setContentView must come before initView, because initView looks
     * up views in that content. shortFormat must exist before the request that initView queues can
     * produce a response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds3_details);
        // The title is the literal "交易记录" (transaction records); the remaining arguments are
        // passed to TitleManager unchanged.
        TitleManager.showTitle(this, null, "交易记录", true, 0, R.string.tv_back, 0);
        shortFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        initView();
    }

    /**
     * Reads the intent extras, binds every view field, and queues the detail request as its last
     * step. The launching intent must carry extras: getExtras returns null otherwise, and the
     * getString calls below would throw outside any try. Only recordId from the extras reaches the
     * request; everything displayed comes from the server response.
     */
    private void initView() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String amount = extras.getString("amount");
        String type = extras.getString("type");
        String user_balance = extras.getString("user_balance");
        String balance = extras.getString("balance");
        String freeze = extras.getString("freeze");
        String recieve_amount = extras.getString("recieve_amount");
        String time = extras.getString("time");
        // If the "recordId" extra is absent, this is null and goes into the parameter map as null.
        final String recordId = extras.getString("recordId");

        // Every field must be bound here before the request is queued. The listener writes into
        // these fields without null checks, so an id missing from the layout would surface only as
        // an exception inside the listener's try block.
        funds_layout = (LinearLayout) findViewById(R.id.funds_layout);
        funds_textg_1 = (TextView) findViewById(R.id.funds_textg_1);
        funds_textg_2 = (TextView) findViewById(R.id.funds_textg_2);
        funds_textg_3 = (TextView) findViewById(R.id.funds_textg_3);
        funds_textg_4 = (TextView) findViewById(R.id.funds_textg_4);

        funds_layout_1 = (LinearLayout) findViewById(R.id.funds_layout_1);
        funds_layout_2 = (LinearLayout) findViewById(R.id.funds_layout_2);
        funds_layout_3 = (LinearLayout) findViewById(R.id.funds_layout_3);
        funds_layout_4 = (LinearLayout) findViewById(R.id.funds_layout_4);
        funds_layout_5 = (LinearLayout) findViewById(R.id.funds_layout_5);
        funds_layout_6 = (LinearLayout) findViewById(R.id.funds_layout_6);
        funds_layout_7 = (LinearLayout) findViewById(R.id.funds_layout_7);
        funds_layout_8 = (LinearLayout) findViewById(R.id.funds_layout_8);
        funds_layout_9 = (LinearLayout) findViewById(R.id.funds_layout_9);
        funds_layout_10 = (LinearLayout) findViewById(R.id.funds_layout_10);
        funds_layout_11 = (LinearLayout) findViewById(R.id.funds_layout_11);
        funds_layout_12 = (LinearLayout) findViewById(R.id.funds_layout_12);
        funds_layout_13 = (LinearLayout) findViewById(R.id.funds_layout_13);
        funds_layout_14 = (LinearLayout) findViewById(R.id.funds_layout_14);
        funds_layout_15 = (LinearLayout) findViewById(R.id.funds_layout_15);
        funds_layout_16 = (LinearLayout) findViewById(R.id.funds_layout_16);
        funds_layout_17 = (LinearLayout) findViewById(R.id.funds_layout_17);
        funds_layout_18 = (LinearLayout) findViewById(R.id.funds_layout_18);
        funds_layout_19 = (LinearLayout) findViewById(R.id.funds_layout_19);
        funds_layout_20 = (LinearLayout) findViewById(R.id.funds_layout_20);

        // The cell lookups follow the same numbering as the fields: layout N owns funds_textN_1
        // and upward.
        funds_text1_1 = (TextView) findViewById(R.id.funds_text1_1);
        funds_text1_2 = (TextView) findViewById(R.id.funds_text1_2);
        funds_text1_3 = (TextView) findViewById(R.id.funds_text1_3);
        funds_text1_4 = (TextView) findViewById(R.id.funds_text1_4);

        funds_text2_1 = (TextView) findViewById(R.id.funds_text2_1);
        funds_text2_2 = (TextView) findViewById(R.id.funds_text2_2);
        funds_text2_3 = (TextView) findViewById(R.id.funds_text2_3);
        funds_text2_4 = (TextView) findViewById(R.id.funds_text2_4);

        funds_text3_1 = (TextView) findViewById(R.id.funds_text3_1);
        funds_text3_2 = (TextView) findViewById(R.id.funds_text3_2);
        funds_text3_3 = (TextView) findViewById(R.id.funds_text3_3);
        funds_text3_4 = (TextView) findViewById(R.id.funds_text3_4);
        funds_text3_5 = (TextView) findViewById(R.id.funds_text3_5);
        funds_text3_6 = (TextView) findViewById(R.id.funds_text3_6);

        funds_text4_1 = (TextView) findViewById(R.id.funds_text4_1);
        funds_text4_2 = (TextView) findViewById(R.id.funds_text4_2);
        funds_text4_3 = (TextView) findViewById(R.id.funds_text4_3);
        funds_text4_4 = (TextView) findViewById(R.id.funds_text4_4);
        funds_text4_5 = (TextView) findViewById(R.id.funds_text4_5);

        funds_text5_1 = (TextView) findViewById(R.id.funds_text5_1);
        funds_text5_2 = (TextView) findViewById(R.id.funds_text5_2);
        funds_text5_3 = (TextView) findViewById(R.id.funds_text5_3);
        funds_text5_4 = (TextView) findViewById(R.id.funds_text5_4);
        funds_text5_5 = (TextView) findViewById(R.id.funds_text5_5);

        funds_text6_1 = (TextView) findViewById(R.id.funds_text6_1);
        funds_text6_2 = (TextView) findViewById(R.id.funds_text6_2);
        funds_text6_3 = (TextView) findViewById(R.id.funds_text6_3);
        funds_text6_4 = (TextView) findViewById(R.id.funds_text6_4);
        funds_text6_5 = (TextView) findViewById(R.id.funds_text6_5);

        funds_text7_1 = (TextView) findViewById(R.id.funds_text7_1);
        funds_text7_2 = (TextView) findViewById(R.id.funds_text7_2);
        funds_text7_3 = (TextView) findViewById(R.id.funds_text7_3);
        funds_text7_4 = (TextView) findViewById(R.id.funds_text7_4);
        funds_text7_5 = (TextView) findViewById(R.id.funds_text7_5);

        funds_text8_1 = (TextView) findViewById(R.id.funds_text8_1);
        funds_text8_2 = (TextView) findViewById(R.id.funds_text8_2);
        funds_text8_3 = (TextView) findViewById(R.id.funds_text8_3);
        funds_text8_4 = (TextView) findViewById(R.id.funds_text8_4);
        funds_text8_5 = (TextView) findViewById(R.id.funds_text8_5);

        funds_text9_1 = (TextView) findViewById(R.id.funds_text9_1);
        funds_text9_2 = (TextView) findViewById(R.id.funds_text9_2);
        funds_text9_3 = (TextView) findViewById(R.id.funds_text9_3);
        funds_text9_4 = (TextView) findViewById(R.id.funds_text9_4);
        funds_text9_5 = (TextView) findViewById(R.id.funds_text9_5);
        funds_text9_6 = (TextView) findViewById(R.id.funds_text9_6);
        funds_text9_7 = (TextView) findViewById(R.id.funds_text9_7);
        funds_text9_8 = (TextView) findViewById(R.id.funds_text9_8);
        funds_text9_9 = (TextView) findViewById(R.id.funds_text9_9);

        funds_text10_1 = (TextView) findViewById(R.id.funds_text10_1);
        funds_text10_2 = (TextView) findViewById(R.id.funds_text10_2);
        funds_text10_3 = (TextView) findViewById(R.id.funds_text10_3);
        funds_text10_4 = (TextView) findViewById(R.id.funds_text10_4);
        funds_text10_5 = (TextView) findViewById(R.id.funds_text10_5);
        funds_text10_6 = (TextView) findViewById(R.id.funds_text10_6);
        funds_text10_7 = (TextView) findViewById(R.id.funds_text10_7);
        funds_text10_8 = (TextView) findViewById(R.id.funds_text10_8);
        funds_text10_9 = (TextView) findViewById(R.id.funds_text10_9);

        funds_text11_1 = (TextView) findViewById(R.id.funds_text11_1);
        funds_text11_2 = (TextView) findViewById(R.id.funds_text11_2);
        funds_text11_3 = (TextView) findViewById(R.id.funds_text11_3);
        funds_text11_4 = (TextView) findViewById(R.id.funds_text11_4);
        funds_text11_5 = (TextView) findViewById(R.id.funds_text11_5);
        funds_text11_6 = (TextView) findViewById(R.id.funds_text11_6);
        funds_text11_7 = (TextView) findViewById(R.id.funds_text11_7);
        funds_text11_8 = (TextView) findViewById(R.id.funds_text11_8);
        funds_text11_9 = (TextView) findViewById(R.id.funds_text11_9);

        funds_text12_1 = (TextView) findViewById(R.id.funds_text12_1);
        funds_text12_2 = (TextView) findViewById(R.id.funds_text12_2);
        funds_text12_3 = (TextView) findViewById(R.id.funds_text12_3);
        funds_text12_4 = (TextView) findViewById(R.id.funds_text12_4);
        funds_text12_5 = (TextView) findViewById(R.id.funds_text12_5);

        funds_text13_1 = (TextView) findViewById(R.id.funds_text13_1);
        funds_text13_2 = (TextView) findViewById(R.id.funds_text13_2);
        funds_text13_3 = (TextView) findViewById(R.id.funds_text13_3);
        funds_text13_4 = (TextView) findViewById(R.id.funds_text13_4);
        // The *_text label views exist only for layouts 13, 14 and 16, the three branches that
        // choose a rate label from relation_id.
        funds_text13_text = (TextView) findViewById(R.id.funds_text13_text);
        funds_text13_5 = (TextView) findViewById(R.id.funds_text13_5);
        funds_text13_6 = (TextView) findViewById(R.id.funds_text13_6);

        funds_text14_1 = (TextView) findViewById(R.id.funds_text14_1);
        funds_text14_2 = (TextView) findViewById(R.id.funds_text14_2);
        funds_text14_3 = (TextView) findViewById(R.id.funds_text14_3);
        funds_text14_4 = (TextView) findViewById(R.id.funds_text14_4);
        funds_text14_text = (TextView) findViewById(R.id.funds_text14_text);
        funds_text14_5 = (TextView) findViewById(R.id.funds_text14_5);
        funds_text14_6 = (TextView) findViewById(R.id.funds_text14_6);

        funds_text15_1 = (TextView) findViewById(R.id.funds_text15_1);
        funds_text15_2 = (TextView) findViewById(R.id.funds_text15_2);
        funds_text15_3 = (TextView) findViewById(R.id.funds_text15_3);
        funds_text15_4 = (TextView) findViewById(R.id.funds_text15_4);
        funds_text15_5 = (TextView) findViewById(R.id.funds_text15_5);
        funds_text15_6 = (TextView) findViewById(R.id.funds_text15_6);

        funds_text16_1 = (TextView) findViewById(R.id.funds_text16_1);
        funds_text16_2 = (TextView) findViewById(R.id.funds_text16_2);
        funds_text16_3 = (TextView) findViewById(R.id.funds_text16_3);
        funds_text16_4 = (TextView) findViewById(R.id.funds_text16_4);
        funds_text16_text = (TextView) findViewById(R.id.funds_text16_text);
        funds_text16_5 = (TextView) findViewById(R.id.funds_text16_5);
        funds_text16_6 = (TextView) findViewById(R.id.funds_text16_6);

        funds_text17_1 = (TextView) findViewById(R.id.funds_text17_1);
        funds_text17_2 = (TextView) findViewById(R.id.funds_text17_2);
        funds_text17_3 = (TextView) findViewById(R.id.funds_text17_3);
        funds_text17_4 = (TextView) findViewById(R.id.funds_text17_4);
        funds_text17_5 = (TextView) findViewById(R.id.funds_text17_5);
        funds_text17_6 = (TextView) findViewById(R.id.funds_text17_6);
        funds_text17_7 = (TextView) findViewById(R.id.funds_text17_7);

        funds_text18_1 = (TextView) findViewById(R.id.funds_text18_1);
        funds_text18_2 = (TextView) findViewById(R.id.funds_text18_2);
        funds_text18_3 = (TextView) findViewById(R.id.funds_text18_3);
        funds_text18_4 = (TextView) findViewById(R.id.funds_text18_4);
        funds_text18_5 = (TextView) findViewById(R.id.funds_text18_5);
        funds_text18_6 = (TextView) findViewById(R.id.funds_text18_6);

        funds_text19_1 = (TextView) findViewById(R.id.funds_text19_1);
        funds_text19_2 = (TextView) findViewById(R.id.funds_text19_2);
        funds_text19_3 = (TextView) findViewById(R.id.funds_text19_3);
        funds_text19_4 = (TextView) findViewById(R.id.funds_text19_4);
        funds_text19_5 = (TextView) findViewById(R.id.funds_text19_5);
        funds_text19_6 = (TextView) findViewById(R.id.funds_text19_6);
        funds_text19_7 = (TextView) findViewById(R.id.funds_text19_7);
        funds_text19_8 = (TextView) findViewById(R.id.funds_text19_8);
        funds_text19_9 = (TextView) findViewById(R.id.funds_text19_9);
        funds_text19_10 = (TextView) findViewById(R.id.funds_text19_10);

        funds_text20_1 = (TextView) findViewById(R.id.funds_text20_1);
        funds_text20_2 = (TextView) findViewById(R.id.funds_text20_2);
        funds_text20_3 = (TextView) findViewById(R.id.funds_text20_3);
        funds_text20_4 = (TextView) findViewById(R.id.funds_text20_4);
        funds_text20_5 = (TextView) findViewById(R.id.funds_text20_5);
        funds_text20_6 = (TextView) findViewById(R.id.funds_text20_6);

        // DataHandler.getNewParameters starts the parameter map for request code "226". The user
        // id is added as a string through the "" + concatenation. getUser_2 must return a user
        // here, because its id is read without a check.
        Map<String, String> mp = DataHandler.getNewParameters("226");
        BaseApplication bba = (BaseApplication) getApplication();
        mp.put("id", "" + bba.getUser_2().getId());
        mp.put("recordId", recordId);
        // The map becomes the URL through DataHandler.getBuildUrl. Because the request body is
        // null, Volley's JsonObjectRequest sends a GET. Parsed JSON responses go to successLisen
        // and request failures go to errListen.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp),
                null, successLisen, errListen);
        // requen is not declared in this class, so it comes from BaseActivity. Queuing is the last
        // statement of initView, which guarantees that every view field is bound before any
        // response handler can touch it.
        requen.add(request);
    }

    /**
     * Assigned by a field initializer during construction, before onCreate, so it already exists
     * when initView passes it to the request. Its fields belong to the anonymous listener object
     * and are overwritten on each response.
     */
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
        private String amount;
        private int type;
        private String user_balance;
        private String balance;
        private String freeze;
        private String recieve_amount;
        private String summary;
        private String name;
        private Funds3DetailsTime time;
        private int operation;
        private int relation_id;
        private String sumInvestPeriods;
        private String sumBillPeriods;
        private String overdueDays;
        private String overdueBillDays;

        // Branches on the "error" value: -1 fills the views, -2 asks the user to log in again, and
        // anything else is reported. Everything runs inside one try. A JSONException,
        // NumberFormatException or NullPointerException stops the remaining updates at the point
        // where it is thrown; cells already set keep their text and the stack trace is printed.
        @Override
        public void onResponse(JSONObject response) {
            // Logs the full response body together with the request code.
            L.i("交易记录---226" + response.toString());
            try {
                // The container is shown first. If a later read throws, the layout stays visible
                // with some cells already filled.
                if (response.getInt("error") == -1) {
                    funds_layout.setVisibility(View.VISIBLE);
                    // Every top-level key read below must be present. For example, a response
                    // without "overdueBillDays" makes getString throw a JSONException after the
                    // container is already shown, so neither the balance cells nor any operation
                    // layout is filled.
                    JSONObject jary = response.getJSONObject("detail");
                    operation = jary.getInt("operation");
                    user_balance = jary.getString("user_balance");
                    balance = jary.getString("balance");
                    freeze = jary.getString("freeze");
                    recieve_amount = jary.getString("recieve_amount");
                    name = jary.getString("name");
                    type = jary.getInt("type");
                    summary = jary.getString("summary");
                    amount = jary.getString("amount");
                    // fastjson maps the whole detail object onto Funds3DetailsTime. Only its
                    // getTime() value is used, by layouts 1, 2, 5, 6, 7, 8, 20 and the fallback.
                    time = JSON.parseObject(jary.toString(), Funds3DetailsTime.class);
                    sumInvestPeriods = jary.getString("sumInvestPeriods");
                    sumBillPeriods = jary.getString("sumBillPeriods");
                    overdueDays = jary.getString("overdueDays");
                    overdueBillDays = jary.getString("overdueBillDays");
                    // relation_id is read only by the branches for operations 54, 55 and 57, where
                    // it picks the rate label.
                    relation_id = jary.getInt("relation_id");

                    // These four cells are set before the operation branch, so they still show
                    // when a later branch throws.
                    funds_textg_1.setText(T.parseDouble(user_balance));
                    funds_textg_2.setText(T.parseDouble(balance));
                    funds_textg_3.setText(T.parseDouble(freeze));
                    funds_textg_4.setText(T.parseDouble(recieve_amount));

                    // The branches are separate ifs rather than else-ifs. Each tests codes no
                    // other branch tests, so at most one of them runs, and the final guard lists
                    // exactly the same 21 codes. As a result, exactly one detail layout is
                    // revealed for any operation value unless a read throws.
                    if (operation == 1) {
                        funds_layout_1.setVisibility(View.VISIBLE);
                        funds_text1_1.setText(summary);
                        funds_text1_2.setText(T.parseDouble(amount));
                        // Direction label: type 1 shows 收入 (income), 2 shows 支出 (expense), 3 shows
                        // 冻结 (freeze) and 4 shows 解冻 (unfreeze). Any other type leaves the cell as
                        // the layout file defines it. Every branch repeats this same mapping for
                        // its own cell 3.
                        if (type == 1) {
                            funds_text1_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text1_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text1_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text1_3.setText("解冻");
                        }
                        // time.getTime() must be non-null. Its own getTime() value is passed to
                        // new Date as epoch milliseconds and then formatted with shortFormat. A
                        // record without a time value throws a NullPointerException here, which
                        // the catch below absorbs.
                        funds_text1_4.setText(shortFormat.format(new Date(time.getTime().getTime())));
                    }

                    // Operations 303 and 304 share one layout, filled from the same sources as
                    // layout 1.
                    if (operation == 303 || operation == 304) {
                        funds_layout_2.setVisibility(View.VISIBLE);
                        funds_text2_1.setText(summary);
                        funds_text2_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text2_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text2_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text2_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text2_3.setText("解冻");
                        }
                        funds_text2_4.setText(shortFormat.format(new Date(time.getTime().getTime())));
                    }

                    // Operation 9 needs both the "billInvest" and "invest" objects. The invest
                    // time is parsed from "invest", while the real receive time is parsed from
                    // "billInvest". Each getJSONObject call throws if its key is missing.
                    if (operation == 9) {
                        funds_layout_3.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("billInvest").getString("title");
                        String bid_id = jary.getJSONObject("billInvest").getString("bid_id");
                        String periods = jary.getJSONObject("billInvest").getString("periods");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("invest").toString(), Funds3DetailsTime.class);
                        Funds3DetailsTime time2 = JSON.parseObject(jary.getJSONObject("billInvest").toString(), Funds3DetailsTime.class);
                        // Title line format, for example: title "A", bid_id 12, periods 3 and
                        // sumInvestPeriods 6 produce "A-J12-(3/6)".
                        funds_text3_1.setText(title + "-J" + bid_id + "-(" + periods + "/" + sumInvestPeriods + ")");
                        funds_text3_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text3_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text3_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text3_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text3_3.setText("解冻");
                        }
                        funds_text3_4.setText(T.parseDouble(amount1));
                        funds_text3_5.setText(shortFormat.format(new Date(time1.getTime().getTime())));
                        funds_text3_6.setText(shortFormat.format(new Date(time2.getReal_receive_time().getTime())));
                    }

                    // Operation 104 needs both "bid" and "invest". The displayed time is parsed
                    // from the "invest" object, not from the top-level detail.
                    if (operation == 104) {
                        funds_layout_4.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("invest").toString(), Funds3DetailsTime.class);
                        funds_text4_1.setText(title + "-J" + bid_id);
                        funds_text4_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text4_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text4_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text4_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text4_3.setText("解冻");
                        }
                        funds_text4_4.setText(T.parseDouble(amount1));
                        funds_text4_5.setText(shortFormat.format(new Date(time1.getTime().getTime())));
                    }

                    // Operation 205 needs only "bid" beyond the top-level keys. The record amount
                    // appears in both cell 2 and cell 4.
                    if (operation == 205) {
                        funds_layout_5.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        funds_text5_1.setText(title + "-J" + bid_id);
                        funds_text5_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text5_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text5_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text5_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text5_3.setText("解冻");
                        }
                        funds_text5_4.setText(T.parseDouble(amount));
                        funds_text5_5.setText(shortFormat.format(new Date(time.getTime().getTime())));
                    }

                    // Operation 308 reads the same keys as 205 and writes layout 6.
                    if (operation == 308) {
                        funds_layout_6.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        funds_text6_1.setText(title + "-J" + bid_id);
                        funds_text6_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text6_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text6_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text6_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text6_3.setText("解冻");
                        }
                        funds_text6_4.setText(T.parseDouble(amount));
                        funds_text6_5.setText(shortFormat.format(new Date(time.getTime().getTime())));
                    }

                    // Operation 319 reads the same keys as 205 and writes layout 7.
                    if (operation == 319) {
                        funds_layout_7.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        funds_text7_1.setText(title + "-J" + bid_id);
                        funds_text7_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text7_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text7_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text7_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text7_3.setText("解冻");
                        }
                        funds_text7_4.setText(T.parseDouble(amount));
                        funds_text7_5.setText(shortFormat.format(new Date(time.getTime().getTime())));
                    }

                    // Operation 106 takes cell 4 from the bid's own amount, and the time from the
                    // top-level detail.
                    if (operation == 106) {
                        funds_layout_8.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("bid").getString("amount");
                        funds_text8_1.setText(title + "-J" + bid_id);
                        funds_text8_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text8_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text8_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text8_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text8_3.setText("解冻");
                        }
                        funds_text8_4.setText(T.parseDouble(amount1));
                        funds_text8_5.setText(shortFormat.format(new Date(time.getTime().getTime())));
                    }

                    // Operation 8 still needs "invest" for amount1. time1 and time2 are both
                    // parsed from "billInvest": time1 supplies receive_time and time2 supplies
                    // real_receive_time.
                    if (operation == 8) {
                        funds_layout_9.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("billInvest").getString("title");
                        String bid_id = jary.getJSONObject("billInvest").getString("bid_id");
                        String periods = jary.getJSONObject("billInvest").getString("periods");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("billInvest").toString(), Funds3DetailsTime.class);
                        Funds3DetailsTime time2 = JSON.parseObject(jary.getJSONObject("billInvest").toString(), Funds3DetailsTime.class);
                        String overdue_fine = jary.getJSONObject("billInvest").getString("overdue_fine");
                        String receive_corpus = jary.getJSONObject("billInvest").getString("receive_corpus");
                        String receive_interest = jary.getJSONObject("billInvest").getString("receive_interest");

                        funds_text9_1.setText(title + "-J" + bid_id + "-(" + periods + "/" + sumInvestPeriods + ")");
                        funds_text9_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text9_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text9_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text9_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text9_3.setText("解冻");
                        }
                        funds_text9_4.setText(T.parseDouble(amount1));
                        funds_text9_5.setText(shortFormat.format(new Date(time1.getReceive_time().getTime())));
                        funds_text9_6.setText(shortFormat.format(new Date(time2.getReal_receive_time().getTime())));
                        funds_text9_7.setText(overdueDays);
                        funds_text9_8.setText(T.parseDouble(overdue_fine));
                        // The total is receive_corpus + receive_interest + overdue_fine, formatted
                        // with thousands grouping and two decimals. For example, 1000 + 12.5 + 0
                        // gives 1012.5, shown as "1,012.50". DecimalFormat rounds half-even by
                        // default. A non-numeric or null value makes Double.parseDouble throw, and
                        // the total cell keeps its previous text.
                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        double d1 = Double.parseDouble(receive_corpus);
                        double d2 = Double.parseDouble(receive_interest);
                        double d3 = Double.parseDouble(overdue_fine);
                        double d4 = d1 + d2 + d3;
                        funds_text9_9.setText(df.format(d4));
                    }

                    // Operation 12 reads exactly the same keys as operation 8 and applies the same
                    // total formula, writing layout 10.
                    if (operation == 12) {
                        funds_layout_10.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("billInvest").getString("title");
                        String bid_id = jary.getJSONObject("billInvest").getString("bid_id");
                        String periods = jary.getJSONObject("billInvest").getString("periods");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("billInvest").toString(), Funds3DetailsTime.class);
                        Funds3DetailsTime time2 = JSON.parseObject(jary.getJSONObject("billInvest").toString(), Funds3DetailsTime.class);
                        String overdue_fine = jary.getJSONObject("billInvest").getString("overdue_fine");
                        String receive_corpus = jary.getJSONObject("billInvest").getString("receive_corpus");
                        String receive_interest = jary.getJSONObject("billInvest").getString("receive_interest");

                        funds_text10_1.setText(title + "-J" + bid_id + "-(" + periods + "/" + sumInvestPeriods + ")");
                        funds_text10_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text10_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text10_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text10_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text10_3.setText("解冻");
                        }
                        funds_text10_4.setText(T.parseDouble(amount1));
                        funds_text10_5.setText(shortFormat.format(new Date(time1.getReceive_time().getTime())));
                        funds_text10_6.setText(shortFormat.format(new Date(time2.getReal_receive_time().getTime())));
                        funds_text10_7.setText(overdueDays);
                        funds_text10_8.setText(T.parseDouble(overdue_fine));
                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        double d1 = Double.parseDouble(receive_corpus);
                        double d2 = Double.parseDouble(receive_interest);
                        double d3 = Double.parseDouble(overdue_fine);
                        double d4 = d1 + d2 + d3;
                        funds_text10_9.setText(df.format(d4));
                    }

                    // Operation 317 needs both "bill" and "bid": money and times come from "bill",
                    // and cell 4 comes from the bid amount. The due and real times use the
                    // repayment getters rather than the receive getters.
                    if (operation == 317) {
                        funds_layout_11.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bill").getString("title");
                        String bid_id = jary.getJSONObject("bill").getString("bid_id");
                        String periods = jary.getJSONObject("bill").getString("periods");
                        String amount1 = jary.getJSONObject("bid").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("bill").toString(), Funds3DetailsTime.class);
                        Funds3DetailsTime time2 = JSON.parseObject(jary.getJSONObject("bill").toString(), Funds3DetailsTime.class);
                        String overdue_fine = jary.getJSONObject("bill").getString("overdue_fine");
                        String receive_corpus = jary.getJSONObject("bill").getString("repayment_corpus");
                        String receive_interest = jary.getJSONObject("bill").getString("repayment_interest");

                        funds_text11_1.setText(title + "-J" + bid_id + "-(" + periods + "/" + sumBillPeriods + ")");
                        funds_text11_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text11_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text11_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text11_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text11_3.setText("解冻");
                        }
                        funds_text11_4.setText(T.parseDouble(amount1));
                        funds_text11_5.setText(shortFormat.format(new Date(time1.getRepayment_time().getTime())));
                        funds_text11_6.setText(shortFormat.format(new Date(time2.getReal_repayment_time().getTime())));
                        funds_text11_7.setText(overdueDays);
                        funds_text11_8.setText(T.parseDouble(overdue_fine));
                        // The total is repayment_corpus + repayment_interest + overdue_fine. For
                        // example, 800 + 16 + 4 gives "820.00".
                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        double d1 = Double.parseDouble(receive_corpus);
                        double d2 = Double.parseDouble(receive_interest);
                        double d3 = Double.parseDouble(overdue_fine);
                        double d4 = d1 + d2 + d3;
                        funds_text11_9.setText(df.format(d4));
                    }

                    // Operation 53 needs "bid" and "invest". It writes no time cell, so a missing
                    // or odd time value cannot stop this branch.
                    if (operation == 53) {
                        funds_layout_12.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        funds_text12_1.setText(title + "-J" + bid_id);
                        funds_text12_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text12_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text12_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text12_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text12_3.setText("解冻");
                        }
                        funds_text12_4.setText(T.parseDouble(amount1));
                        funds_text12_5.setText(T.parseDouble(amount));
                    }

                    // The rate label switches at relation_id 9886: a value of 9885 shows the 0.03%
                    // text, and 9886 or higher shows the 0.021% text. The time is parsed from the
                    // "bid" object.
                    if (operation == 54) {
                        funds_layout_13.setVisibility(View.VISIBLE);
                        if (relation_id < 9886) {
                            funds_text13_text.setText("获取出借奖励(0.03%)");
                        } else {
                            funds_text13_text.setText("获取出借奖励(0.021%)");
                        }
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("bid").toString(), Funds3DetailsTime.class);
                        funds_text13_1.setText(title + "-J" + bid_id);
                        funds_text13_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text13_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text13_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text13_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text13_3.setText("解冻");
                        }
                        funds_text13_4.setText(T.parseDouble(amount1));
                        funds_text13_5.setText(T.parseDouble(amount));
                        funds_text13_6.setText(shortFormat.format(new Date(time1.getTime().getTime())));
                    }

                    // Operation 55 uses the same relation_id threshold as 54, with different label
                    // wording.
                    if (operation == 55) {
                        funds_layout_14.setVisibility(View.VISIBLE);
                        if (relation_id < 9886) {
                            funds_text14_text.setText("获取出借管理奖励(0.03%)");
                        } else {
                            funds_text14_text.setText("获取出借管理奖励(0.021%)");
                        }
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("bid").toString(), Funds3DetailsTime.class);
                        funds_text14_1.setText(title + "-J" + bid_id);
                        funds_text14_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text14_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text14_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text14_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text14_3.setText("解冻");
                        }
                        funds_text14_4.setText(T.parseDouble(amount1));
                        funds_text14_5.setText(T.parseDouble(amount));
                        funds_text14_6.setText(shortFormat.format(new Date(time1.getTime().getTime())));
                    }

                    // Operation 56 reads the same keys as 54 and 55 but sets no rate label.
                    if (operation == 56) {
                        funds_layout_15.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("bid").toString(), Funds3DetailsTime.class);
                        funds_text15_1.setText(title + "-J" + bid_id);
                        funds_text15_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text15_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text15_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text15_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text15_3.setText("解冻");
                        }
                        funds_text15_4.setText(T.parseDouble(amount1));
                        funds_text15_5.setText(T.parseDouble(amount));
                        funds_text15_6.setText(shortFormat.format(new Date(time1.getTime().getTime())));
                    }

                    // Operation 57 uses the same relation_id threshold as 54, with different label
                    // wording.
                    if (operation == 57) {
                        funds_layout_16.setVisibility(View.VISIBLE);
                        if (relation_id < 9886) {
                            funds_text16_text.setText("获取出借跟进奖励(0.03%)");
                        } else {
                            funds_text16_text.setText("获取出借跟进奖励(0.021%)");
                        }
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("invest").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("bid").toString(), Funds3DetailsTime.class);
                        funds_text16_1.setText(title + "-J" + bid_id);
                        funds_text16_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text16_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text16_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text16_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text16_3.setText("解冻");
                        }
                        funds_text16_4.setText(T.parseDouble(amount1));
                        funds_text16_5.setText(T.parseDouble(amount));
                        funds_text16_6.setText(shortFormat.format(new Date(time1.getTime().getTime())));
                    }

                    // Operation 309 takes amount1 and both times from the "bid" object. The second
                    // time uses getRepaymentTime, a different getter from the getRepayment_time
                    // used by the bill-based branches.
                    if (operation == 309) {
                        funds_layout_17.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("bid").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("bid").toString(), Funds3DetailsTime.class);
                        Funds3DetailsTime time2 = JSON.parseObject(jary.getJSONObject("bid").toString(), Funds3DetailsTime.class);

                        funds_text17_1.setText(title + "-J" + bid_id);
                        funds_text17_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text17_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text17_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text17_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text17_3.setText("解冻");
                        }
                        funds_text17_4.setText(T.parseDouble(amount1));
                        funds_text17_5.setText(T.parseDouble(amount));
                        funds_text17_6.setText(shortFormat.format(new Date(time1.getTime().getTime())));
                        funds_text17_7.setText(shortFormat.format(new Date(time2.getRepaymentTime().getTime())));
                    }

                    // Operation 313 swaps the order used by 309: cell 4 gets the record amount and
                    // cell 5 gets the bid amount.
                    if (operation == 313) {
                        funds_layout_18.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("bid").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("bid").toString(), Funds3DetailsTime.class);
                        funds_text18_1.setText(title + "-J" + bid_id);
                        funds_text18_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text18_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text18_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text18_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text18_3.setText("解冻");
                        }
                        funds_text18_4.setText(T.parseDouble(amount));
                        funds_text18_5.setText(T.parseDouble(amount1));
                        funds_text18_6.setText(shortFormat.format(new Date(time1.getTime().getTime())));
                    }

                    // Operation 311 takes the title and id from "bid" and the period and all money
                    // values from "bill". Its period total uses sumInvestPeriods.
                    if (operation == 311) {
                        funds_layout_19.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String periods = jary.getJSONObject("bill").getString("periods");
                        String amount1 = jary.getJSONObject("bid").getString("amount");
                        Funds3DetailsTime time1 = JSON.parseObject(jary.getJSONObject("bill").toString(), Funds3DetailsTime.class);
                        Funds3DetailsTime time2 = JSON.parseObject(jary.getJSONObject("bill").toString(), Funds3DetailsTime.class);
                        String overdue_fine = jary.getJSONObject("bill").getString("overdue_fine");
                        String receive_corpus = jary.getJSONObject("bill").getString("repayment_corpus");
                        String receive_interest = jary.getJSONObject("bill").getString("repayment_interest");
                        String real_repayment_corpus = jary.getJSONObject("bill").getString("real_repayment_corpus");
                        String real_repayment_interest = jary.getJSONObject("bill").getString("real_repayment_interest");

                        funds_text19_1.setText(title + "-J" + bid_id + "-(" + periods + "/" + sumInvestPeriods + ")");
                        funds_text19_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text19_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text19_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text19_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text19_3.setText("解冻");
                        }
                        funds_text19_4.setText(T.parseDouble(amount1));
                        funds_text19_5.setText(shortFormat.format(new Date(time1.getRepayment_time().getTime())));
                        funds_text19_6.setText(shortFormat.format(new Date(time2.getReal_repayment_time().getTime())));
                        funds_text19_7.setText(overdueDays);
                        funds_text19_8.setText(T.parseDouble(overdue_fine));
                        // Two totals share one fine. The planned total is repayment_corpus +
                        // repayment_interest + overdue_fine, and the actual total is
                        // real_repayment_corpus + real_repayment_interest + overdue_fine. For
                        // example, 500 + 20 + 5 shows "525.00", and 500 + 18 + 5 shows "523.00". A
                        // parse failure on a real_ value leaves both total cells unset, because
                        // both are written only after all six values parse.
                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        double d1 = Double.parseDouble(receive_corpus);
                        double d2 = Double.parseDouble(receive_interest);
                        double d3 = Double.parseDouble(overdue_fine);
                        double d4 = d1 + d2 + d3;
                        double d5 = Double.parseDouble(real_repayment_corpus);
                        double d6 = Double.parseDouble(real_repayment_interest);
                        double d7 = d5 + d6 + d3;
                        funds_text19_9.setText(df.format(d4));
                        funds_text19_10.setText(df.format(d7));
                    }

                    // Operation 312 takes cell 4 from the bid amount and the time from the
                    // top-level detail.
                    if (operation == 312) {
                        funds_layout_20.setVisibility(View.VISIBLE);
                        String title = jary.getJSONObject("bid").getString("title");
                        String bid_id = jary.getJSONObject("bid").getString("id");
                        String amount1 = jary.getJSONObject("bid").getString("amount");
                        funds_text20_1.setText(title + "-J" + bid_id);
                        funds_text20_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text20_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text20_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text20_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text20_3.setText("解冻");
                        }
                        funds_text20_4.setText(T.parseDouble(amount1));
                        funds_text20_5.setText(T.parseDouble(amount));
                        funds_text20_6.setText(shortFormat.format(new Date(time.getTime().getTime())));
                    }

                    // Any other operation falls back to the generic layout
                    if (operation != 1 && operation != 303 && operation != 304 &&
                            operation != 9 && operation != 104 && operation != 205 &&
                            operation != 308 && operation != 319 && operation != 106 &&
                            operation != 8 && operation != 12 && operation != 317 &&
                            operation != 53 && operation != 54 && operation != 55 &&
                            operation != 56 && operation != 57 && operation != 309 &&
                            operation != 313 && operation != 311 && operation != 312) {
                        // Fallback: for any code outside the 21 listed values, the generic cells
                        // of layout 1 are filled exactly as for operation 1, so an unknown
                        // operation still shows summary, amount, direction and time.
                        funds_layout_1.setVisibility(View.VISIBLE);
                        funds_text1_1.setText(summary);
                        funds_text1_2.setText(T.parseDouble(amount));
                        if (type == 1) {
                            funds_text1_3.setText("收入");
                        }
                        if (type == 2) {
                            funds_text1_3.setText("支出");
                        }
                        if (type == 3) {
                            funds_text1_3.setText("冻结");
                        }
                        if (type == 4) {
                            funds_text1_3.setText("解冻");
                        }
                        funds_text1_4.setText(shortFormat.format(new Date(time.getTime().getTime())));
                    }

                } else if (response.getInt("error") == -2) {
                    // For -2, only the login dialog is shown. The container and all cells keep
                    // their layout-file state.
                    UIManager.getLoginDialog(Funds3DetailsActivity.this, R.string.please_login_expired);
                } else {
                    // For any other error, errListen only logs the message, and then the server's
                    // "msg" is shown as a toast. If "msg" is missing, getString throws after the
                    // log line and no toast appears.
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                    ToastManager.show(Funds3DetailsActivity.this, response.getString("msg"));
                }
            } catch (Exception e) {
                // Absorbs every failure from the parsing above. Nothing is shown to the user
                // beyond whatever cells were already filled.
                e.printStackTrace();
            }

        }
    };
    /**
     * Receives both Volley request failures and the listener's own report for error values other
     * than -1 and -2. It only writes a debug log: the user sees nothing, and the container stays
     * as the layout file defines it.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            L.d("activityHHH", "error: " + error.getMessage());
        }
    };
}
