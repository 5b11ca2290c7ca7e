/*
 * Lets the user withdraw, or recharge when the "isRecharge" extra is true, through one of two
 * channels. On start, and again when a result with request code 333 returns, request "145" fetches
 * the user's balances into maxMoney and balanceHf. Each channel button sets type and calls
 * doCommit. doCommit runs verify, checks the channel's own limit, and passes request "165"
 * (recharge) or "144" (withdrawal) to PaymentManager. A separate close control sends request "215"
 * and ignores its reply.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.WithdrawRecordActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PaymentManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.quanotix.view.ExpandableTextView2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现
 *
 */
public class Personal_AdvanceActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText withdraw_amount;
    /**
     * The channel-2 balance from the "balanceHf" field; it caps channel-2 withdrawals and is
     * subtracted from maxMoney for channel 1.
     */
    private double balanceHf;
    private Button advance_button, advance_button1;
    private TextView restAmount, restAmount1;
    private LinearLayout restAmount1_ll;
    private String isHf;
    /**
     * Written by whichever button was pressed just before doCommit reads it, and sent as the
     * "type" parameter.
     */
    private String type = "1";// 1 代表银行存管 2 汇付
    /**
     * Read once from the Intent; it decides the request code, the prompt text, which balance field
     * fills maxMoney, and whether any amount limit applies.
     */
    private boolean isRecharge;//是否是充值
    private ExpandableTextView2 expTv1;
    private String content;
    private JSONArray contents;
    private boolean isColses = true;
    private String colses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal__advance);
        TitleManager.showTitle(this, null, R.string.withdraw_cash, true, 0, R.string.tv_back,
                0);
        initView();
    }

    private void initView() {
        // isRecharge must be read before the balance request below, since succeedRespon uses it to
        // pick the balance field.
        isRecharge = getIntent().getBooleanExtra("isRecharge", false);
        restAmount = (TextView) findViewById(R.id.restAmount);
        restAmount1 = (TextView) findViewById(R.id.restAmount1);
        withdraw_amount = (EditText) findViewById(R.id.withdraw_amount);
        advance_button = (Button) findViewById(R.id.advance_button);
        advance_button.setOnClickListener(this);
        LinearLayout right = (LinearLayout) findViewById(R.id.top_right_ll);
        right.setOnClickListener(this);
        restAmount1_ll = (LinearLayout) findViewById(R.id.restAmount1_ll);
        advance_button1 = (Button) findViewById(R.id.advance_button1);
        advance_button1.setOnClickListener(this);
        ((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).setText("");
        ((ExpandableTextView2) findViewById(R.id.sample1).findViewById(R.id.expand_text_view)).setVisibility(View.GONE);
        expTv1 = (ExpandableTextView2) findViewById(R.id.sample1).findViewById(R.id.expand_text_view);
        findViewById(R.id.expandable_x).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TextView) findViewById(R.id.sample1).findViewById(R.id.expandable_title)).performClick();
                // Request "215" is sent with the user id and typeId "5"; both of its listeners are
                // empty, so success and failure alike are ignored.
                Map<String, String> map = DataHandler.getNewParameters("215");
                map.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
                map.put("typeId", "5");
                JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map),
                        null, successHint, errHint);
                requen.add(request);
            }
        });
        // Initial balance request "145"; until its response arrives, maxMoney and balanceHf stay
        // 0.
        Map<String, String> mp = DataHandler.getNewParameters("145");
        BaseApplication ba = (BaseApplication) getApplication();
        mp.put("user_id", ba.getUser_2().getId() + "");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp),
                null, succeedRespon,
                error);
        requen.add(request);
    }

    private Response.ErrorListener errHint = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    private Response.Listener<JSONObject> successHint = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // type is set before doCommit because doCommit picks the limit and the request
            // parameter from it.
            case R.id.advance_button:// 银行存管
                type = "1";
                doCommit();
                break;
            case R.id.advance_button1:// 汇付
                type = "2";
                doCommit();
                break;
            case R.id.top_right_ll:
                // The title-bar right button opens WithdrawRecordActivity through
                // UIManager.switcher.
                UIManager.switcher(Personal_AdvanceActivity.this,
                        WithdrawRecordActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Starts at 0, so a withdrawal attempted before the balance response arrives fails verify for
     * any positive amount.
     */
    private double maxMoney;

    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject job) {
            // As elsewhere in this code, an error value of -1 marks success; otherwise the shown
            // amounts stay as they were.
            int state = JSONManager.getError(job);
            if (state == -1) {
                isHf = job.optString("isHf");
                balanceHf = job.optDouble("balanceHf");
                maxMoney = job.optDouble("withdrawalAmount");
                // For a recharge, the "balance" field replaces "withdrawalAmount" as the amount
                // shown, though verify and doCommit impose no limit in that case.
                if (isRecharge) {
                    maxMoney = job.optDouble("balance");
                }
                restAmount.setText(T.parseDouble(maxMoney));
                restAmount1.setText(T.parseDouble(balanceHf));
            }
        }
    };

    /**
     * 请求数据失败
     */
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or server errors on the balance request are passed to
            // DataHandler.errorHandler.
            DataHandler.errorHandler(fa, error);
        }
    };

    /**
     * Returns false and shows a toast when VUtil.trView flags the field or the text does not parse
     * as a double. For a withdrawal it also rejects any amount above maxMoney; for example,
     * maxMoney 500 and input "600" give "可提金额不足". A recharge passes any amount that parses.
     */
    boolean verify() {

        if (VUtil.trView(withdraw_amount)) {
            ToastManager.showShort(this, "请输入" + (isRecharge ? "充值" : "提现") + "金额");
            return false;
        } else {
            final double money;
            try {
                // Double.valueOf accepts text such as "12.5" and throws NumberFormatException for
                // text such as "abc", which is reported with the same prompt as an empty field.
                money = Double.valueOf(VUtil.vtostr(withdraw_amount));
            } catch (NumberFormatException e) {
                ToastManager.showShort(this, "请输入" + (isRecharge ? "充值" : "提现") + "金额");
                return false;
            }

            if (!isRecharge && money > maxMoney) {
                ToastManager.showShort(this, "可提金额不足");
                return false;
            }
            return true;
        }
    }

    private void doCommit() {
        // verify already checked the whole-balance limit, so the channel checks below can only
        // narrow it further.
        if (verify()) {
            // Parsing again cannot fail here, because verify returned true only after the same
            // text parsed.
            double amount = Double.valueOf(VUtil.vtostr(withdraw_amount));
            // Channel 2 is capped by balanceHf, channel 1 by maxMoney minus balanceHf. For
            // example, maxMoney 1000 and balanceHf 300 allow up to 700 on channel 1 and 300 on
            // channel 2. A recharge has no cap.
            if (type.equals("2")) {
                if (!isRecharge && balanceHf < amount) {
                    ToastManager.showShort(this, "提现金额不能大于可用余额");
                    return;
                }
            } else {
                if (!isRecharge && maxMoney - balanceHf < amount) {
                    ToastManager.showShort(this, "提现金额不能大于可用余额");
                    return;
                }
            }

            // The request code depends only on isRecharge: "165" for a recharge, "144" for a
            // withdrawal.
            Map<String, String> mp = DataHandler.getNewParameters(isRecharge ? "165" : "144");
            // The same user id is sent under both "user_id" and "userId".
            mp.put("user_id", ((BaseApplication) getApplication()).getUser_2().getId() + "");
            mp.put("userId", ((BaseApplication) getApplication()).getUser_2().getId() + "");
            mp.put("type", type);
            // The amount is sent as the raw field text, not the parsed number, so "100.50" is sent
            // as "100.50".
            mp.put("amount", VUtil.vtostr(withdraw_amount));

            PaymentManager.sendProcessToPay(Personal_AdvanceActivity.this, requen, mp, "提现", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 333 triggers the refresh, and resultCode is not checked, so the
        // balances are fetched again however that screen ended.
        if (requestCode == 333) {
            Map<String, String> mp = DataHandler.getNewParameters("145");
            BaseApplication ba = (BaseApplication) getApplication();
            mp.put("user_id", ba.getUser_2().getId() + "");
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp),
                    null, succeedRespon,
                    error);
            requen.add(request);
        }
    }
}
