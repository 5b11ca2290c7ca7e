/*
 * Binds a list of InvestTrans records to list rows, choosing one of two row layouts per record:
 * records whose type is 2 go through getView2 into the item_tranfer layout, and all others into
 * item_invest_update with a credit-level image, amount, period, APR and a progress bar. Each
 * layout caches its child views in its own holder class, stored as the row's tag. A recycled row
 * is reused only when its tag is the matching holder class, so rows from one layout are never
 * bound as the other. The list is kept by reference, so callers change it and then call
 * notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.activitya.CalcRateActivity;
import com.quanotix.entity.InvestTrans;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.NumberProgressBar;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestAdapter extends BaseAdapter {

    /**
     * Backing list, indexed directly by getCount, getItem and both view methods, so it must be
     * non-null and every position asked for must lie within its size.
     */
    List<InvestTrans> data;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int flag;

    /**
     * Pattern keeps at least one integer digit and exactly one decimal, so 8 becomes "8.0" and
     * 12.345 becomes "12.3".
     */
    DecimalFormat format = new DecimalFormat("#0.0");

    /**
     * The inflater comes from the activity and is also used later as the source of a Context for
     * string resources. The activity itself is kept so that row clicks can start another screen.
     */
    public InvestAdapter(Activity context, List<InvestTrans> list, int flag) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = list;
        this.flag = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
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
        // The row position doubles as the id, so ids do not stay attached to a record when the
        // list is reordered.
        return position;
    }

    /**
     * Child views of the item_invest_update row, looked up once when the row is inflated and
     * reused each time a recycled row is bound.
     */
    final class ViewHolder {
        public TextView iv_hot;
        public TextView title;
        public TextView rate;
        public TextView apr;
        public TextView date;
        public TextView money;
        public CircleImageView img;
        public TextView img_right;
        public ImageView iv_clac, iv_type;
        private NumberProgressBar probar;
        public TextView tvMsg, tvNo;
    }

    /**
     * Child views of the item_tranfer row, kept separate from ViewHolder so the instanceof checks
     * can tell the two layouts apart.
     */
    final class ViewHolder2 {
        public TextView title;
        public TextView principal_money;
        public TextView auction_money;
        public TextView now_money;
        public TextView info;
        public TextView time;
        public TextView talent;
    }

    ;

    /**
     * Dispatches on the record's type: type 2 delegates entirely to getView2 and returns its row,
     * while any other type fills an investment row here. In both cases the returned view is the
     * one the list displays and recycles.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final InvestTrans child = data.get(position);
        if (child.type == 2) {
            convertView = getView2(position, convertView, parent);
        } else {
            // A recycled row may carry a ViewHolder2 tag from getView2, and casting that to
            // ViewHolder would throw, so such a row is replaced by a fresh inflation.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                // Passing the parent with attach set to false lets the row take layout params from
                // the list without being added to it, since the list attaches rows itself.
                convertView = inflater.inflate(R.layout.item_invest_update, parent,
                        false);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.iv_clac = (ImageView) convertView.findViewById(R.id.img_clac);
                holder.img = (CircleImageView) convertView.findViewById(R.id.img_head);
                holder.img_right = (TextView) convertView.findViewById(R.id.img_right);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_invest_title);
                holder.money = (TextView) convertView
                        .findViewById(R.id.tv_invest_money);
                holder.date = (TextView) convertView.findViewById(R.id.tv_invest_date);
                holder.rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);
                holder.apr = (TextView) convertView.findViewById(R.id.tv_invest_rate);
                holder.probar = (NumberProgressBar) convertView.findViewById(R.id.invest_progress);
                holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
                convertView.setTag(holder);

                // Looked up after setTag, but the tag is the same holder object, so this view is
                // still cached for later recycling.
                holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvNo.setText(child.getNo());
            if (flag == 1) {
                holder.iv_clac.setVisibility(View.GONE);
            } else {
                holder.iv_clac.setVisibility(View.VISIBLE);
            }
            holder.iv_clac.setVisibility(View.GONE);
            // The listener is replaced on every bind and re-reads the record at click time. It
            // sends amount as a string and APR, period unit, period and repayment type as
            // returned, keyed by the names CalcRateActivity is started with.
            holder.iv_clac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final InvestTrans child = data.get(position);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("amount", child.getAmount() + "");// 借款金额
                    params.put("apr", child.getApr());
                    params.put("periodUnit", child.getPeriod_unit());
                    params.put("deadline", child.getPeriod());
                    params.put("repayType", child.getRepayment_type_id());
                    UIManager.switcher(context, CalcRateActivity.class, params);
                }
            });

            // A record without a credit level passes an empty filename to getImgPath instead of
            // dereferencing null.
            ImageManager.getInstance().displayImage(
                    PersonUtils.getImgPath(child.getCreditLevel() == null ? "" : child.getCreditLevel().getImageFilename()),
                    holder.iv_type, ImageManager.getViewsHeadOptions());
            holder.title.setText(child.getTitle());
            double amount = child.getAmount();
            // The cast truncates toward zero, so an amount of 1999.99 is shown as "￥1999".
            holder.money.setText("￥" + (int) amount);
            holder.date.setText(child.getPeriod()
                    + PersonUtils.getTimeUnit(child.getPeriod_unit(), inflater.getContext()));
            holder.apr.setText(format.format(child.getApr()));

            holder.tvMsg.setText(Html.fromHtml("<font color='#ce1a37'>%</font>年化利率"));

            String loan_schedule = child.getLoan_schedule();
            // The schedule must be a plain integer string: "45" yields 45, while null, an empty
            // string or "45.5" makes parseInt throw NumberFormatException and abort the bind.
            int schedule = Integer.parseInt(loan_schedule);
            holder.img_right.setText(schedule + "%");
            holder.probar.setProgress(schedule);

            // Exactly 100 selects the first bar colour and background; any other value, including
            // values over 100, selects the second pair.
            holder.probar.setReachedBarColor(schedule == 100 ? 0xffce1a37 : 0xff0194e4);
            holder.img_right.setBackgroundResource(schedule == 100 ? R.drawable.round_red : R.drawable.round_back);
        }
        return convertView;
    }

    /**
     * Fills a transfer row: title, reason, three amounts formatted by StringManager.parseAmount, a
     * visibility flag for quality debt, and the time left before the end time. It reads the record
     * through data.get(position) on every line rather than holding it in a local variable.
     */
    public View getView2(int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) {
            holder = new ViewHolder2();
            // Inflated without a parent, unlike the investment row, so layout params declared on
            // the root of item_tranfer are not applied.
            convertView = inflater.inflate(R.layout.item_tranfer, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_transfer_title);
            holder.info = (TextView) convertView
                    .findViewById(R.id.tv_transfer_info);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tv_transfer_time);
            holder.principal_money = (TextView) convertView
                    .findViewById(R.id.tv_transfer_principal_money);
            holder.auction_money = (TextView) convertView
                    .findViewById(R.id.tv_transfer_auction_money);
            holder.now_money = (TextView) convertView
                    .findViewById(R.id.transfer_now_money);
            holder.talent = (TextView) convertView.findViewById(R.id.talent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.title.setText(data.get(position).getTitle() + "");
        holder.info.setText(data.get(position).getTranser_reason());
        holder.principal_money.setText("￥"
                + StringManager.parseAmount(data.get(position).getDebt_amount()));
        holder.auction_money.setText("￥"
                + StringManager.parseAmount(data.get(position)
                .getTransfer_price()));
        holder.now_money.setText("￥"
                + StringManager.parseAmount(data.get(position).getMax_price()));
        holder.talent.setVisibility(data.get(position).getIs_quality_debt() ? View.VISIBLE : View.GONE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // A missing end time is shown with the same overdue text as an end time that has already
        // passed.
        if (data.get(position).getEnd_time() == null) {
            holder.time.setText(inflater.getContext().getString(R.string.overdue));            // 即过期
        } else {
            long day = 0, hour = 0, min = 0;
            Date end_time = new Date(data.get(position).getEnd_time().getTime());
            Calendar calendar = Calendar.getInstance();
            Date now = new Date();
            calendar.setTime(now);// 现在时间
            now = calendar.getTime();
            calendar.setTime(end_time);// 原有时间
            end_time = calendar.getTime();
            // The millisecond gap is scaled to seconds and truncated. An end time in the past
            // gives a negative count, which leaves day, hour and minute all at or below zero.
            long distance = (long) ((end_time.getTime() - now.getTime()) * 0.001);// 剩余秒数
            // Example: 90061 seconds gives day 1, minute 1 and hour 1, while 3000 seconds gives
            // day 0, hour 0 and minute 50.
            day = distance / (24 * 60 * 60);
            min = (distance / 60) % 60;
            hour = (distance / 3600) % 24;
            // Only the largest non-zero unit is shown, so 90061 seconds shows "1" plus the day
            // text and 3000 seconds shows "50" plus the minute text. Anything under one minute, or
            // already past, falls through to the overdue text.
            if (day > 0) {
                holder.time.setText(day + inflater.getContext().getString(R.string.day));
            } else {
                if (hour > 0) {
                    holder.time.setText(hour + inflater.getContext().getString(R.string.hour));
                } else {
                    if (min > 0) {
                        holder.time.setText(min + inflater.getContext().getString(R.string.minute));
                    } else {
                        holder.time.setText(inflater.getContext().getString(R.string.overdue));// 即过期
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Declared after the methods but assigned in the constructor before any of them can run.
     */
    private LayoutInflater inflater;
    private Activity context;
}
