/*
 * Displays a pull-to-refresh list of lending records. Both pull directions call requestData, which
 * appends five fixed BidRecordsAccount rows to the list shared by the activity and MyAdapter,
 * tells the adapter to redraw and ends the refresh animation. onCreate wires the widget, adapter
 * and listener before the first refresh is started, because requestData uses adp and list.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.entity.BidRecordsAccount;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class BidRecords3Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
    private MyAdapter adp;
    private ArrayList<BidRecordsAccount> data;
    /**
     * The refresh widget; the inner ListView that shows the rows is obtained from it through
     * ListViewUtils in onCreate.
     */
    private PullToRefreshListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bid_records);
        TitleManager.showTitle(this,null,"我的出借记录",true,0,R.string.tv_back,0);

        data=new ArrayList<BidRecordsAccount> ();
        list  = (PullToRefreshListView)findViewById(R.id.bidrecords_refresh);
        list.setOnRefreshListener(this);
        // The adapter keeps the same ArrayList reference, so rows added to data later appear once
        // notifyDataSetChanged runs.
        adp=new MyAdapter(data);
        ListView listView = ListViewUtils.getListView(list, true, this);
        // Divider height is in pixels, giving a 10 px gap between records.
        listView.setDividerHeight(10);
        listView.setAdapter(adp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Starts the first refresh from code, so the list is filled without the user pulling.
        list.doPullRefreshing(false,0);
    }

    private void requestData() {
        // Nothing is cleared first, so every refresh in either direction adds five more rows;
        // after two refreshes the list holds ten.
        data.add(new BidRecordsAccount("借款标号", "252", "\u00a5500元", "借款金额", "正常", "12/18"));
        data.add(new BidRecordsAccount("借款标号", "256", "\u00a5500元", "借款金额", "异常", "12/16"));
        data.add(new BidRecordsAccount("借款标号", "258", "\u00a5500元", "借款金额", "正常", "12/15"));
        data.add(new BidRecordsAccount("借款标号", "259", "\u00a5500元", "借款金额", "异常", "12/12"));
        data.add(new BidRecordsAccount("借款标号", "288", "\u00a5500元", "借款金额", "正常", "12/10"));
        adp.notifyDataSetChanged();
        list.onPullDownRefreshComplete();
        // The pull-up state is reset only while the widget still reports more data.
        if(list.hasMoreData()){
            list.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        requestData();
    }

    /**
     * Binds each BidRecordsAccount to a bidrecords_item row by copying its six string fields into
     * the matching text views.
     */
    class MyAdapter extends BaseAdapter{
        private LayoutInflater lay;
        private ArrayList<BidRecordsAccount> data;

        public MyAdapter(ArrayList<BidRecordsAccount> list) {
            data = list;
            lay=LayoutInflater.from(BidRecords3Activity.this);
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position; no record field is used.
            return position;
        }

        @Override
        public View getView(int position, View vew, ViewGroup parent) {
            ViewHolder hold=null;
            // A null vew means there is no recycled row, so one is inflated and its six text views
            // are cached in a ViewHolder tag. Otherwise the cached holder is reused, so
            // findViewById runs only once per row view.
            if(vew==null){
                vew=lay.inflate(R.layout.bidrecords_item, null);
                hold=new ViewHolder();
                hold.title=(TextView)vew.findViewById(R.id.bankItem_title);
                hold.titleID=(TextView)vew.findViewById(R.id.bankItem_titleID);
                hold.money=(TextView)vew.findViewById(R.id.bankItem_money);
                hold.moneyText=(TextView)vew.findViewById(R.id.bankItem_moneyText);
                hold.type=(TextView)vew.findViewById(R.id.bankItem_type);
                hold.date=(TextView)vew.findViewById(R.id.bankItem_date);
                vew.setTag(hold);
            }else{
                hold=(ViewHolder)vew.getTag();
            }

            // Every field is set on each call, so a recycled row never keeps text from the record
            // it showed before.
            BidRecordsAccount  listAccount=data.get(position);
            hold.title.setText(listAccount.getTitle());
            hold.titleID.setText(listAccount.getTitleID());
            hold.money.setText(listAccount.getMoney());
            hold.moneyText.setText(listAccount.getMoneyText());
            hold.type.setText(listAccount.getType());
            hold.date.setText(listAccount.getDate());
            return vew;
        }
        class ViewHolder{
            private TextView title;
            private TextView titleID;
            private TextView money;
            private TextView moneyText;
            private TextView type;
            private TextView date;
        }

    }
}
