/*
 * Builds the banking account screen: seven rows each open their own account activity, and an
 * expandable notice panel at the top is filled from a server request. initView hides the notice
 * view, sends parameter set "145" with the user id, and wires the close view. succeedRespon stores
 * colses7 and the first content of contents7 in fields. It puts the text into expTv1 and, once per
 * activity instance, clicks the title after a 100 ms delay. Tapping the close view clicks the
 * title again and sends a "215" request carrying the user id and typeId 7. Every row tap first
 * checks that the user is logged in.
 */
package com.quanotix.wyt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.BidRecordsActivity;
import com.quanotix.activitya.CollectingBillActivity;
import com.quanotix.activitya.CompleteBillActivity;
import com.quanotix.activitya.WaitFullBidActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.ExpandableTextView2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankingAccountActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Value of colses7 from the notice response; the notice text is set only while this holds the
     * string "null".
     */
    private String colses;
    
    private String content;
    
    /**
     * contents7 array from the notice response; only the content of its first element is ever
     * read.
     */
    private JSONArray contents;
    
    /**
     * Notice text view found inside the sample1 include; it starts hidden (GONE) and gets text
     * only from the response handler.
     */
    private ExpandableTextView2 expTv1;
    
    /**
     * Starts true and is cleared just before the first delayed title click is posted, so later
     * responses may set text but never click again.
     */
    private boolean isColses = true;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls would otherwise
        // return null and throw on setOnClickListener.
        setContentView(R.layout.activity_banking_account);
        // 设置标题
        TitleManager.showTitle(BankingAccountActivity.this, null,
                R.string.banking_account, true, 0, R.string.tv_back, 0);
        // 初始化控件
        initView();
    }
    
    /**
     * 初始化控件
     */
    private void initView()
    {
        // All seven rows share this activity as their listener; onClick tells them apart by view
        // id.
        findViewById(R.id.banking_layout1).setOnClickListener(this);// 借款笔数
        findViewById(R.id.banking_layout2).setOnClickListener(this);// 等待满标借款
        findViewById(R.id.banking_layout3).setOnClickListener(this);// 投标笔数
        findViewById(R.id.banking_layout4).setOnClickListener(this);// 收款账单
        findViewById(R.id.banking_layout5).setOnClickListener(this);// 已完成的账单
        findViewById(R.id.banking_layout6).setOnClickListener(this);// 应还款账单
        findViewById(R.id.banking_layout7).setOnClickListener(this);// 理财券
        TextView textTile = (TextView)findViewById(R.id.sample1).findViewById(R.id.expandable_title);
        // The title is blanked, so the header shows no text until a response arrives.
        textTile.setText("");
        
        ((ExpandableTextView2)findViewById(R.id.sample1).findViewById(R.id.expand_text_view)).setVisibility(View.GONE);
        // 把id赋值为expTv1
        expTv1 =
                (ExpandableTextView2)findViewById(R.id.sample1).findViewById(R.id.expand_text_view);

        // Looked up from the activity root rather than from the sample1 include.
        View ss = findViewById(R.id.expandable_x);
        
        // 监听点击消失公告
        ss.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                TextView textTile = (TextView)findViewById(R.id.sample1).findViewById(R.id.expandable_title);
                
                // Simulated tap on the title, the same action the response handler performs once
                // after setting the notice text.
                textTile.performClick();
                
                // 通知服务端该公告已关闭
                Map<String, String> p;
                // Close request built from parameter set "215"; the user id comes from getUser_2
                // on the application object reached through fa.
                p = DataHandler.getNewParameters("215");
                BaseApplication basea =
                        ((BaseApplication)BankingAccountActivity.this.fa.getApplication());
                p.put("id", basea.getUser_2().getId());
                p.put("typeId", "7");
                JsonObjectRequest request;
                request =
                        new JsonObjectRequest(DataHandler.getBuildUrl(p), null, successHint,
                                errHint);
                // Queued on requen, inherited from BaseActivity; successHint and errHint do
                // nothing, so the outcome of the close request is never shown to the user.
                requen.add(request);
                
            }
        });
        
        Map<String, String> mps;
        mps =
                DataHandler.getNewParameters("145");
        BaseApplication base = (BaseApplication)getApplication();
        mps.put("user_id", base.getUser_2().getId() + "");
        JsonObjectRequest request =
                new JsonObjectRequest(DataHandler.getBuildUrl(mps), null,
                        succeedRespon, error);
        requen.add(request);
        
    }
    
    
    private Response.ErrorListener errHint = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            
        }
    };
    
    private Response.Listener<JSONObject> successHint = new Response.Listener<JSONObject>()
    {
        
        
        @Override
        public void onResponse(JSONObject response)
        {
            
        }
    };
    /**
     * 公告接口的数据处理方法
     */
    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>()
    {
        @Override
        public void onResponse(JSONObject job)
        {
            
            // Only -1 from JSONManager.getError is handled; any other code is dropped without a
            // message.
            if (JSONManager.getError(job) == -1)
            {
                try
                {
                    // colses7 is stored before the contents check, so it is kept even on the early
                    // return; a missing key throws JSONException and lands in the catch.
                    colses = job.getString("colses7");
                    // contents7 is first read as a string to catch the literal "null" or a single
                    // space; an actual array still passes, because getString returns its JSON
                    // text.
                    String string = job.getString("contents7");
                    if (string == null || string.equals("null") || string.equals(" "))
                        return;
                   
                    contents = job.getJSONArray("contents7");
                    // Only the first notice is used; an empty array makes getJSONObject(0) throw
                    // JSONException, which the catch below absorbs.
                    JSONObject jsonObject = contents.getJSONObject(0);
                    content = jsonObject.getString("content");
                    // 點擊顯示， 顯示公告
                    // 判断如果等于空或者null则不影藏
                    if (!contents.equals("null") && colses.equals("null"))
                    {
                        expTv1.setText(content);
                        
                        // 设置公告仅显示一次
                        if (isColses)
                        {
                            isColses = false;
                            // The title click is posted 100 ms after setText, on a Handler bound
                            // to the looper of the thread running this callback.
                            new Handler().postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    TextView textTile =
                                            (TextView)findViewById(R.id.sample1).findViewById(R.id.expandable_title);
                                    // 点击一次
                                    textTile.performClick();
                                }
                            }, 100);
                        }
                    }
                    
                    
                }
                catch (JSONException e)
                {
                    // Parse failures are only printed, and the notice stays as it was.
                    e.printStackTrace();
                }
            }
        }
    };
    
    // 公告的接受数据失败
    private Response.ErrorListener error = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Failures of the notice request are reported through DataHandler.errorHandler with fa
            // as the context.
            DataHandler.errorHandler(fa, error);
        }
    };
    
    private Handler initalHand = new Handler()
    {
        public void handleMessage(Message msg)
        {
            JSONObject job = (JSONObject)msg.obj;
            
            try
            {
                contents = job.getJSONArray("contents7");
                JSONObject jsonObject = contents.getJSONObject(0);
                content = jsonObject.getString("content");
                colses = job.getString("colses7");
                
                // 判断如果等于空或者null则不影藏
                if (!contents.equals("null") && colses.equals("null"))
                {
                    expTv1.setText(content);
                    // 设置公告仅显示一次
                    if (isColses)
                    {
                        isColses = false;
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                TextView textTile =
                                        (TextView)findViewById(R.id.sample1).findViewById(R.id.expandable_title);
                                textTile.performClick();
                            }
                        }, 500);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        };
    };
    
    
    @Override
    public void onClick(View v)
    {
    	// Login is checked on every tap; if the user is not logged in, a please_login_expired
    	// dialog opens instead of any navigation.
    	if(!((BaseApplication)getApplication()).getUser_2().isLogged()){
        	UIManager.getLoginDialog(this, R.string.please_login_expired);
        }else
        switch (v.getId())
        {
            case R.id.banking_layout1:// 借款笔数
                Intent intent = new Intent();
                intent.setClass(this, BankingListActivity.class);
                startActivity(intent);
                break;
            case R.id.banking_layout2:// 等待满标借款
                Intent intent2 = new Intent();
                intent2.setClass(this, WaitFullBidActivity.class);
                startActivity(intent2);
                break;
            case R.id.banking_layout3:// 投标笔数
                Intent intent3 = new Intent();
                intent3.setClass(this, BidRecordsActivity.class);
                startActivity(intent3);
                break;

            case R.id.banking_layout4:// 收款账单
                Intent intent4 = new Intent();
                intent4.setClass(this, CollectingBillActivity.class);
                startActivity(intent4);
                break;
            case R.id.banking_layout5:// 已完成的账单
                Intent intent5 = new Intent();
                intent5.setClass(this, CompleteBillActivity.class);
                startActivity(intent5);
                break;
            case R.id.banking_layout6:// 还款账单展示
                Intent intent6 = new Intent();
                intent6.setClass(this, ReturnCalendarActivity.class);
                startActivity(intent6);
                break;

            case R.id.banking_layout7:// 理财券
                Intent intent7 = new Intent();
                intent7.setClass(this, FinancialManagementActivity.class);
                startActivity(intent7);
                break;
        }
    }
}
