/*
 * Shows a paged, pull-to-refresh list of bid items fetched from the server, and opens a detail
 * screen when a row is tapped. initData builds the request parameters once and sends page 1.
 * onRefresh and onLoadMore only rewrite currPage in that shared map and queue the request again on
 * requen. Every reply goes to successLisen, which replaces or appends rows and notifies the
 * adapter; errListen clears the refresh flag and logs. The page and refreshing fields link the
 * pull callbacks to the reply handler, which reads whatever values they hold when the reply
 * arrives.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CallBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AuditBid;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.XListView;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竞价标Activity
 */
public class CallBidActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener
{
    private XListView mListView;
    private CallBidAdapter mAdapter;
    /**
     * The adapter's backing list; it is cleared and appended in place, so the adapter only shows
     * changes after notifyDataSetChanged.
     */
    private LinkedList<AuditBid> listAudit;
    /**
     * One-based page sent as currPage; load-more raises it first and lowers it again if that
     * request fails or returns no rows.
     */
    private int page = 1;
    private String DOMAIN;
    /**
     * Built once in initData and reused by every later request, so onRefresh and onLoadMore depend
     * on initData having run.
     */
    private Map<String, String> AuditMap;
    /**
     * Set by onRefresh so the next successful reply replaces the rows instead of appending; either
     * listener clears it.
     */
    private boolean refreshing;
    protected static final int REFRESH_LIST = 0;
    List<Map<String, Object>> data;
    /**
     * Used only to delay work with postDelayed; its REFRESH_LIST case does nothing.
     */
    Handler hd = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case REFRESH_LIST:
                
                break;

            default:
                break;
            }
        };
    };
    private static final int SERVICE_ERR = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_bid);

        TitleManager.showTitle(this, null, R.string.call_bid_title, true,
                0, R.string.tv_back,0);
        
        initView();
        initData();
    }

    void initView()
    {
        mListView = (XListView) findViewById(R.id.lv_call_bid);
        mListView.setOnItemClickListener(this);
        // 能否刷新移动
        mListView.setPullLoadEnable(true);
        // 给ListView设置监听回调
        mListView.setXListViewListener(this);
        // 使你的View能够被刷新
        mListView.setPullRefreshEnable(true);
    }

    void initData()
    {
        DOMAIN = DataHandler.DOMAIN;
        listAudit = new LinkedList<AuditBid>();
        // 初始化
        mAdapter = new CallBidAdapter(this, listAudit);
        mListView.setAdapter(mAdapter);
        AuditMap = DataHandler.getNewParameters("91");
        AuditMap.put(
                "id",
                ((BaseApplication) getApplication()).getUser_2()
                        .getId());
        AuditMap.put("currPage", page + "");

        // Without a network only the toast appears and no request is sent, so the list stays empty
        // until a pull triggers a request.
        if (!DataHandler.isNetworkConnected(CallBidActivity.this))
        {
            ToastManager.show(CallBidActivity.this, "无法连接到网络");
        } else
        {
            JsonObjectRequest request = new JsonObjectRequest(DataHandler
                    .getBuildUrl(AuditMap), null, successLisen, errListen);
            requen.add(request);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long rowId)
    {
        // The list position is treated as one ahead of the listAudit index, e.g. position 1 reads
        // listAudit.get(0).
        String id = listAudit.get(position-1).getId();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("borrowId", id+"");
        map.put("status", "0");
        map.put("page_type", 0);
        UIManager.switcher(this, InvestDetails3Activity.class, map);
    }

    @Override
    public void onRefresh()
    {
        // Restarting at page 1 and setting refreshing makes successLisen drop the old rows before
        // adding the new ones.
        page = 1;
        refreshing = true;
        AuditMap.put("currPage", page + "");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler
                .getBuildUrl(AuditMap), null, successLisen, errListen);
        requen.add(request);

        // Indicators stop after a fixed 1000 ms, whether or not the reply has arrived.
        refreshXlistView();
        mAdapter.notifyDataSetChanged();
        // Turns load-more back on after a small total or an empty page turned it off.
        mListView.setPullLoadEnable(true);

    }

    @Override
    public void onLoadMore()
    {
        // The page is raised before sending; e.g. from 2 to 3, and currPage "3" goes out after
        // 1000 ms.
        page++;
        AuditMap.put("currPage", page + "");
        hd.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                JsonObjectRequest request = new JsonObjectRequest(DataHandler
                        .getBuildUrl(AuditMap), null, successLisen, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        errListen.onErrorResponse(error);
                        // Rolls the page back so the next pull asks for the same page again, e.g.
                        // 3 back to 2; it never drops below 1 here.
                        if (page > 1)
                        {
                            page--;
                        }
                    }
                });
                requen.add(request);
                // Runs right after queuing, before any reply, so it redraws the current rows only.
                mAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            }
        }, 1000);
    }
    /**
     *  请求服务器回调
     */
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>()
    {

        @Override
        public void onResponse(JSONObject response)
        {
            try
            {
                // Error -1 is success; -2 or -3 opens the login-expired dialog; any other code is
                // logged and its msg shown.
                if (response.getInt("error") == -1)
                {
                    // Rows are replaced on page 1 or after a refresh; otherwise the new page is
                    // appended.
                    if (page == 1 || refreshing)
                    {
                        listAudit.clear();
                        refreshing = false;
                    }
                    
                    int totalNum = response.getInt("totalNum");
                    // A total of 18 or fewer turns pull-up loading off; e.g. totalNum 12 disables
                    // it, while 30 leaves it on.
                    if (totalNum <= 18)
                    {
                        mListView.setPullLoadEnable(false);
                    }
                    JSONArray jary = response.getJSONArray("page");
                    if(jary.length() > 0)
                    {
                        for (int i = 0; i < jary.length(); i++)
                        {
                             JSONObject obj = jary.getJSONObject(i);
                             // fastjson fills the whole AuditBid, then several fields are set
                             // again from the raw object; the image name is passed through
                             // Utils.getImageUrl, and every row stores the same totalNum.
                             AuditBid audit = JSON.parseObject(jary
                             .getJSONObject(i).toString(), AuditBid.class);
                             String id = obj.getString("id");
                             String title = obj.getString("title");
                             String small_image_filename = obj.getString("small_image_filename");
                             String product_item_count = obj.getString("product_item_count");
                             String user_item_count_true = obj.getString("user_item_count_true");
                             int loan_schedule=obj.getInt("loan_schedule");
                             audit.setTitle(title);
                             audit.setId(id);
                             audit.setProduct_item_count(product_item_count);
                             audit.setSmall_image_filename(Utils.getImageUrl(small_image_filename));
                             audit.setUser_item_count_true(user_item_count_true);
                             audit.setTotalNum(totalNum);
                             audit.setLoan_schedule(loan_schedule);
                             listAudit.add(audit);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page is logged through errListen, which also clears refreshing,
                        // then the page steps back one; e.g. an empty page 4 leaves page at 3 and
                        // load-more off.
                        errListen.onErrorResponse(new VolleyError("0数据"));
                        ToastManager.show(CallBidActivity.this, "暂无内容");
                        page--;
                        mListView.setPullLoadEnable(false);
                    }
                } else if (response.getInt("error") == -2
                        || response.getInt("error") == -3)
                {
                    UIManager.getLoginDialog(CallBidActivity.this, R.string.please_login_expired);
                } else
                {
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                    ToastManager
                            .show(CallBidActivity.this, response.getString("msg"));
                }
            } catch (Exception e)
            {
                // A missing key or wrong type stops processing at that point; the exception is
                // only printed.
                e.printStackTrace();
            }

        }
    };
    /**
     * 错误监听回调
     */
    private Response.ErrorListener errListen = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Clearing the flag here stops a failed refresh from making a later load-more reply
            // wipe the list.
            refreshing = false;
            L.d("activityHHH", "error: " + error.getMessage());
        }
    };

    /**
     * After 1000 ms, stops both pull indicators and stamps the current local time as the last
     * update.
     */
    private void refreshXlistView()
    {
        hd.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                mListView.stopLoadMore();
                mListView.stopRefresh();
                mListView.setRefreshTime("最近更新于：" + new Date().toLocaleString());
            }
        }, 1000);
    }
}
