/*
 * Binds InvestTrans records to list rows in the same two-layout way, with transfer records (type
 * 2) bound by getView2 and all others bound as investment rows. Investment rows also switch their
 * amount and period labels when is_partitionDebt is 2. Transfer rows use item_transfer_update,
 * which shows the serial number, the credit-level image and a progress bar. That progress is
 * derived from how much of the record's period has elapsed before its end time, rather than read
 * from the loan schedule. Holder classes are stored as view tags and checked by type before reuse,
 * so a recycled row is bound only with its own layout.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestTransferAdapter extends BaseAdapter {

    /**
     * Backing list held by reference, indexed directly by every adapter method, so it must be
     * non-null and positions must stay within its size.
     */
    List<InvestTrans> data;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int flag;

    /**
     * At least one integer digit and exactly one decimal, so an APR of 8 is shown as "8.0".
     */
    DecimalFormat format = new DecimalFormat("#0.0");

    public InvestTransferAdapter(Activity context, List<InvestTrans> list, int flag) {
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
        // Position-based ids, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Child views of item_invest_update, including the two label views whose text depends on
     * is_partitionDebt.
     */
    final class ViewHolder {
        public TextView iv_hot;
        public TextView title;
        public TextView rate;
        public TextView apr;
        public TextView date;
        public TextView money;
        public TextView money_text;
        public TextView date_text;
        public CircleImageView img;
        public TextView img_right;
        public ImageView iv_clac, iv_type;
        private NumberProgressBar probar;
        public TextView tvMsg, tvNo;
    }

    /**
     * Child views of item_transfer_update, cached on inflation and distinguished from ViewHolder
     * by the instanceof checks.
     */
    final class ViewHolder2 {
        public TextView title;
        public TextView principal_money;
        public TextView auction_money;
        public TextView now_money;
        public TextView tvNo;
        public TextView img_right;
        public ImageView iv_type;
        public NumberProgressBar probar;
    }

    ;

    /**
     * Type 2 records are handed to getView2, and its row is returned unchanged. All other records
     * are bound here into an investment row, reusing convertView only when it already carries a
     * ViewHolder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final InvestTrans child = data.get(position);
        if (child.type == 2) {
            convertView = getView2(position, convertView, parent);
        } else {
            // A row built by getView2 carries a ViewHolder2 tag, and casting it here would throw,
            // so such a row is inflated anew.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_invest_update, parent,
                        false);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.iv_clac = (ImageView) convertView.findViewById(R.id.img_clac);
                holder.img = (CircleImageView) convertView.findViewById(R.id.img_head);
                holder.img_right = (TextView) convertView.findViewById(R.id.img_right);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_invest_title);
                holder.money_text = (TextView) convertView
                        .findViewById(R.id.tv_invest_money_text);
                holder.money = (TextView) convertView
                        .findViewById(R.id.tv_invest_money);
                holder.date_text = (TextView) convertView.findViewById(R.id.tv_invest_date_text);
                holder.date = (TextView) convertView.findViewById(R.id.tv_invest_date);
                holder.rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);
                holder.apr = (TextView) convertView.findViewById(R.id.tv_invest_rate);
                holder.probar = (NumberProgressBar) convertView.findViewById(R.id.invest_progress);
                holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
                convertView.setTag(holder);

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
            // Rebound on every call so that a click reads the record at this position at click
            // time and passes its loan terms to CalcRateActivity.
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

            ImageManager.getInstance().displayImage(
                    PersonUtils.getImgPath(child.getCreditLevel() == null ? "" : child.getCreditLevel().getImageFilename()),
                    holder.iv_type, ImageManager.getViewsHeadOptions());
            holder.title.setText(child.getTitle());
            // A value of 2 swaps in the labels for a transfer amount and the original term. Any
            // other value, including the default, keeps the loan amount and loan term labels. The
            // labels are set on every bind because a recycled row may still show the other pair.
            if (child.is_partitionDebt==2){
                holder.money_text.setText("债转金额");
                holder.date_text.setText("原标的期限");
            }else {
                holder.money_text.setText("借款金额");
                holder.date_text.setText("借款期限");
            }
            double amount = child.getAmount();
            // Truncated toward zero, so 500.9 is shown as "￥500".
            holder.money.setText("￥" + (int) amount);
            holder.date.setText(child.getPeriod()
                    + PersonUtils.getTimeUnit(child.getPeriod_unit(), inflater.getContext()));
            holder.apr.setText(format.format(child.getApr()));

            holder.tvMsg.setText(Html.fromHtml("<font color='#ce1a37'>%</font>年化利率"));

            String loan_schedule = child.getLoan_schedule();
            // Non-integer, empty or null schedule text throws NumberFormatException here, so the
            // record must hold a whole-number percentage.
            int schedule = Integer.parseInt(loan_schedule);
            holder.img_right.setText(schedule + "%");
            holder.probar.setProgress(schedule);

            holder.probar.setReachedBarColor(schedule == 100 ? 0xffce1a37 : 0xff0194e4);
            holder.img_right.setBackgroundResource(schedule == 100 ? R.drawable.round_red : R.drawable.round_back);
        }
        return convertView;
    }

    /**
     * Fills a transfer row from a single record read once. Unlike the investment row, the progress
     * shown here is computed from the end time and the period instead of from the loan schedule.
     */
    public View getView2(int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.item_transfer_update, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_transfer_title);
            holder.principal_money = (TextView) convertView.findViewById(R.id.tv_transfer_principal_money);
            holder.auction_money = (TextView) convertView.findViewById(R.id.tv_transfer_auction_money);
            holder.now_money = (TextView) convertView.findViewById(R.id.transfer_now_money);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.img_right = (TextView) convertView.findViewById(R.id.img_right);
            holder.probar = (NumberProgressBar) convertView.findViewById(R.id.invest_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        InvestTrans child = data.get(position);
        holder.title.setText(child.getTitle() + "");
        holder.principal_money.setText("￥" + StringManager.parseAmount(child.getDebt_amount()));
        holder.auction_money.setText("￥" + StringManager.parseAmount(child.getTransfer_price()));
        holder.now_money.setText("￥" + StringManager.parseAmount(child.getMax_price()));
        holder.tvNo.setText(child.getNo());

        // The "sp2p_qhhg/" segment is removed from the credit-level filename before the path is
        // built. A record with no credit level passes an empty name instead.
        ImageManager.getInstance().displayImage(
                PersonUtils.getImgPath(child.getCreditLevel() == null ? "" : child.getCreditLevel().getImageFilename().replace("sp2p_qhhg/","")),
                holder.iv_type, ImageManager.getViewsHeadOptions());

        // progress = share of the period (in days) already elapsed before the end time
        int progress = 0;
        // The period is counted as days whatever its unit. Example: period 30 with 6 days left
        // gives (2592000 − 518400) × 100 / 2592000 = 80, and a period of 0 leaves progress at 0.
        if (child.getEnd_time() != null && child.getEnd_time().getTime() > System.currentTimeMillis()) {
            long remainTime = (child.getEnd_time().getTime() - System.currentTimeMillis()) / 1000;
            long dayTime = 24 * 60 * 60;
            if (child.getPeriod() != 0) {
                progress = (int) (((child.getPeriod() * dayTime - remainTime) * 100) / (child.getPeriod() * dayTime));
            }
            // Integer division can truncate a remaining gap of under one second to 0, for example
            // 500 ms left; this check then reports such a record as complete.
            if (remainTime <= 0) {
                progress = 100;
            }
        } else {
            // No end time, or an end time at or before now, counts as fully elapsed.
            progress = 100;
        }
        holder.probar.setProgress(progress);
        holder.img_right.setText(progress + "%");
        // Only exactly 100 selects the first bar colour and background; every other value gets the
        // second pair.
        holder.probar.setReachedBarColor(progress == 100 ? 0xffce1a37 : 0xff0194e4);
        holder.img_right.setBackgroundResource(progress == 100 ? R.drawable.round_red : R.drawable.round_back);

        return convertView;
    }

    /**
     * Set in the constructor. It inflates both row layouts and supplies the Context used to
     * resolve time-unit text.
     */
    private LayoutInflater inflater;
    private Activity context;
}
