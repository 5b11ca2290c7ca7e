/*
 * Shows the details of one bill. On creation it reads a bill id from the launching intent and
 * sends one request, built by DataHandler from parameter set "37" plus the bill id and the
 * logged-in user's id. The reply listener branches on the error code from JSONManager and fills
 * ten text views from the parsed CurrentBillData. setContentView runs before initView queues the
 * request, so those views exist when the reply arrives.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CurrentBillData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class BankingParticularsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_banking_particulars);
        TitleManager.showTitle(this,null,"账单明细",true,0,R.string.tv_back,0);
        initView();
    }

    private void initView(){
        Map<String,String> paraMap= DataHandler.getNewParameters("37");
        // Appending "" turns a missing billId extra into the text "null" instead of putting a null
        // value in the map.
        paraMap.put("billId",getIntent().getExtras().getString("billId")+"");
        paraMap.put("user_id",((BaseApplication)getApplication()).getUser_2().getId()+"");
        // Replies go to initListen, and failures go to the listener returned by DataHandler.getEor
        // for this activity.
        JsonObjectRequest request=new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),null,initListen,DataHandler.getEor(this));
        requen.add(request);
    }

    private Response.Listener<JSONObject> initListen=new Response.Listener<JSONObject>(){
        @Override
        public void onResponse(JSONObject jobj) {
            // A code of -2 opens the login dialog with the expired-login message, and -1 parses
            // and shows the bill. Any other code toasts the server message with the code appended,
            // so message "x" with code 3 shows "x id:3".
            if(JSONManager.getError(jobj)==-2){
                UIManager.getLoginDialog(BankingParticularsActivity.this,R.string.please_login_expired);
            }else if(JSONManager.getError(jobj)==-1){
                CurrentBillData mData=JSON.parseObject(jobj.toString(), CurrentBillData.class);
                ((TextView)findViewById(R.id.cur_bill_detail_text1)).setText(mData.getRepayAmount());
                ((TextView)findViewById(R.id.cur_bill_detail_text2)).setText(mData.getExpiryDate());
                ((TextView)findViewById(R.id.cur_bill_detail_text3)).setText(mData.getRepayWay());
                ((TextView)findViewById(R.id.cur_bill_detail_text4)).setText(StringManager.parseInt(mData.getRepayCapital()) +"");
                ((TextView)findViewById(R.id.cur_bill_detail_text5)).setText(mData.getAnnualRate() +" %");
                ((TextView)findViewById(R.id.cur_bill_detail_text6)).setText(mData.getInterestSum());
                ((TextView)findViewById(R.id.cur_bill_detail_text7)).setText(mData.getReceivedAmount());
                ((TextView)findViewById(R.id.cur_bill_detail_text8)).setText(mData.getReceivedNum());


                ((TextView)findViewById(R.id.cur_bill_detail_text9)).setText(mData.getRemainNum());
                ((TextView)findViewById(R.id.cur_bill_detail_text10)).setText(mData.getRemainAmount());


            }else{
                Toast.makeText(BankingParticularsActivity.this, JSONManager.getMsg(jobj)+" id:"+JSONManager.getError(jobj), Toast.LENGTH_LONG).show();
            }
        }
    };
}
