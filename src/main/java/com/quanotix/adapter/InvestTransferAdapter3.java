/*
 * Binds a list of InvestTrans records to list rows and picks one of two row layouts for each
 * record. getView sends records whose type is 2 to getView2, which fills a transfer row with
 * prices and a time-based progress ring. All other records fill a loan row with a product icon,
 * the amount and remaining amount, the term and repayment label, the rate, a progress ring and a
 * status badge. Each layout has its own holder class stored as the view tag, and a tag instanceof
 * check stops a recycled row of one layout from being bound as the other.
 */
package com.quanotix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.circularProgressBar.RateTextCircularProgressBar;
import com.quanotix.entity.InvestTrans;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.List;

public class InvestTransferAdapter3 extends BaseAdapter {
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Held by reference, so callers change this list and then call notifyDataSetChanged; count,
	 * item and row lookups all read it by position.
	 */
	List<InvestTrans> data;
	int flag;
	private Activity context;
	/**
	 * One-decimal formatter used only for the annual rate, e.g. 8 shows as 8.0 and 12.36 as 12.4.
	 */
	DecimalFormat format = new DecimalFormat("#0.0");

	public InvestTransferAdapter3(Activity context, List<InvestTrans> data, int flag) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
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
		// The position doubles as the id, so ids do not follow a record when the list is
		// reordered.
		return position;
	}
	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// Fetched once so the type can decide the branch; type 2 selects the transfer layout.
		final InvestTrans child = data.get(position);
		if(child.type == 2){ //债权转让
			view = getView2(position, convertView, parent);
		}else{ //普通借款
			final ViewHolder holder;
					// A recycled view is reused only when its tag is this loan holder; a transfer
					// row tagged with ViewHolder2, or a view with no tag, falls through to a fresh
					// inflate.
					if (convertView != null && convertView.getTag() instanceof ViewHolder) {
						holder = (ViewHolder) convertView.getTag();
					} else {
						holder = new ViewHolder();
						// Inflated against the parent without attaching, so the row XML's layout
						// params apply while the list still adds the view itself.
						convertView = inflater.inflate(R.layout.item_invest_update3, parent, false);
						holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);// 标
						holder.title = (TextView) convertView.findViewById(R.id.tv_invest_title);// 标题
						holder.money_text = (TextView) convertView.findViewById(R.id.tv_invest_money_text);// 金额说明

						holder.money = (TextView) convertView.findViewById(R.id.tv_invest_money);// 金额
						holder.date_text = (TextView) convertView.findViewById(R.id.tv_invest_date_text);// 期限
						holder.date = (TextView) convertView.findViewById(R.id.tv_invest_date);// 期限
						holder.apr = (TextView) convertView.findViewById(R.id.tv_invest_rate);
						holder.probar = (RateTextCircularProgressBar) convertView.findViewById(R.id.invest_progress);
						holder.has_invested_amount = (TextView) convertView.findViewById(R.id.tv_invest_surplus_money);
						holder.invest_end = (ImageView) convertView.findViewById(R.id.invest_end);
						holder.can_prepayment = (ImageView) convertView.findViewById(R.id.invest_can_prepayment);
						holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
						convertView.setTag(holder);
						// Looked up after setTag, which still works because the tag holds this
						// same holder object.
						holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
					}
					holder.tvNo.setText(child.getNo());// 编号

					// 按产品类型选择图标
					if(data.get(position).getProduct_id() == 2 
							|| data.get(position).getProduct_id() == 5
							|| data.get(position).getProduct_id() == 6
							){
						// Product ids 2, 5 and 6 share this icon and ids 7, 8, 9 and 11 share the
						// next one; any id not matched by a branch falls to the last icon.
						holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.bet2x));
					}else if(
							data.get(position).getProduct_id() == 7 
							|| data.get(position).getProduct_id() == 8
							|| data.get(position).getProduct_id() == 9
							|| data.get(position).getProduct_id() == 11
							
					){
						holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.chain2x));
					}else if(data.get(position).getProduct_id() == 3){
						holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.redemption2x));
					}else if(data.get(position).getProduct_id() == 4){
						holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.category_ico11));
					}else if(data.get(position).getProduct_id() == 12){
						holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.fitment2x));
					}else if(data.get(position).getProduct_id() == 15){
						holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.piao2x));
					}else{
						holder.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.hire2x));
					}



					holder.title.setText(child.getTitle());// 标题
					// A value of 2 swaps the amount and term captions; both captions are set on
					// every bind so a recycled row never keeps the other pair.
					if (child.is_partitionDebt == 2) {
						holder.money_text.setText("债转金额");
						holder.date_text.setText("原标的期限/还款方式");
					} else {
						holder.money_text.setText("借款金额");
						holder.date_text.setText("期限/还款方式");
					}
					
					// Default label when the repayment type id matches none of the checks below;
					// ids 1 to 7 each override it, and ids 1 to 6 also hide the prepayment icon.
					String date = "先息后本";
					if (child.getRepayment_type_id() == 1) {
						date = "等额本息";
						holder.can_prepayment.setVisibility(View.GONE);
					}
					if (child.getRepayment_type_id() == 2) {
						date = "先息后本";
						holder.can_prepayment.setVisibility(View.GONE);
					}
					if (child.getRepayment_type_id() == 3) {
						date = "一次性还款";
						holder.can_prepayment.setVisibility(View.GONE);
					}
					if (child.getRepayment_type_id() == 4) {
						date = "按季还款";
						holder.can_prepayment.setVisibility(View.GONE);
					}
					if (child.getRepayment_type_id() == 5) {
						date = "等本前息";
						holder.can_prepayment.setVisibility(View.GONE);
					}
					if (child.getRepayment_type_id() == 6) {
						date = "等本等息";
						holder.can_prepayment.setVisibility(View.GONE);
					}
					if (child.getRepayment_type_id() == 7) {
						date = "按月付息(天标)";
						// Only type 7 can show the prepayment icon, and only when the flag string
						// equals "1"; equals is called on the value, so it must be non-null here.
						if(child.getIsTqRepayment().equals("1")){// 是否提前还款标志（1：允许）
							holder.can_prepayment.setVisibility(View.VISIBLE);
						}else{
							holder.can_prepayment.setVisibility(View.GONE);
						}
					}

					// For type 5 with period unit -1 the period is multiplied by 12 and shown in
					// months, e.g. period 2 gives "24个月/等本前息"; every other case asks PersonUtils
					// for the unit text.
					if (child.getRepayment_type_id() == 5) { // 等本前息特殊处理
						if (child.getPeriod_unit() == -1) {
							holder.date.setText(child.getPeriod()
									* 12
									+ "个月"
									+ "/"
									+ date);
						} else {
							holder.date.setText(child.getPeriod()
									+ PersonUtils.getTimeUnit(child
											.getPeriod_unit(), inflater
											.getContext()) + "/" + date);
						}
					} else {
						holder.date.setText(child.getPeriod()
								+ PersonUtils.getTimeUnit(child.getPeriod_unit(), inflater.getContext())
								+ "/" + date);
					}
					holder.apr.setText(format.format(child.getApr()));// 年利率
					
					// The schedule string is passed to the ring as is; text colour and ring width
					// are also reset on each bind.
					String progress = child.getLoan_schedule();
					holder.probar.setProgress(progress);
					holder.probar.setTextColor(Color.RED);
					holder.probar.getCircularProgressBar().setCircleWidth(5);// 进度条宽度
					// This local formatter shadows the one-decimal field for the money values,
					// adding grouping and two decimals, e.g. 1234567.5 shows as 1,234,567.50.
					DecimalFormat format = new DecimalFormat("#,##0.00");
					double temp = child.getAmount();
					String a = format.format(temp);
					holder.money.setText(a + "元");// 金额
					// The remaining amount is the total minus the invested amount, e.g. 10000 -
					// 2500 gives "7,500.00元".
					String b = format.format(temp
							- child.getHas_invested_amount());
					holder.has_invested_amount.setText(b + "元");// 剩余金额

					int temp_state = child.getStatus();
					// Status 5 and status 4 each show the badge with a different drawable; any
					// other status hides it, which clears a badge left on a recycled row.
					if (temp_state == 5) {
						holder.invest_end.setVisibility(View.VISIBLE);
						holder.invest_end.setBackgroundResource(R.drawable.end_ico);
					} else if (temp_state == 4) {

						holder.invest_end.setVisibility(View.VISIBLE);
						holder.invest_end.setBackgroundResource(R.drawable.end_ico1);
					}  else {
						holder.invest_end.setVisibility(View.GONE);
					}
					view = convertView;
		}
		
		// Either the transfer row from getView2 or the loan row bound above.
		return view;
	}

	@SuppressLint("NewApi")
	public View getView2(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder2;
					// Reused only when the tag is a ViewHolder2, so a loan row is never bound with
					// this holder.
					if (convertView != null
							&& convertView.getTag() instanceof ViewHolder2) {
						holder2 = (ViewHolder2) convertView.getTag();
					} else {
						holder2 = new ViewHolder2();
						convertView = inflater.inflate(
								R.layout.item_transfer_update3, parent,
								false);
						holder2.title = (TextView) convertView
								.findViewById(R.id.tv_transfer_title);
						holder2.principal_money = (TextView) convertView
								.findViewById(R.id.tv_transfer_principal_money); // 转让金额
						holder2.auction_money = (TextView) convertView
								.findViewById(R.id.tv_transfer_auction_money);
						holder2.now_money = (TextView) convertView
								.findViewById(R.id.transfer_now_money);
						holder2.tvNo = (TextView) convertView
								.findViewById(R.id.tvNo);
						holder2.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);// 标
						holder2.probar = (RateTextCircularProgressBar) convertView.findViewById(R.id.invest_progress);

					}
					InvestTrans child = data.get(position);
					holder2.title.setText(child.getTitle() + "");

					// 价格
					holder2.principal_money.setText(StringManager.parseAmount(child
							.getTransfer_price())
							+ "元");
					// The current price gets no 元 suffix, unlike the other two amounts.
					holder2.now_money.setText(StringManager.parseAmount(child
							.getMax_price()));// 当前价格
					holder2.auction_money.setText(StringManager.parseAmount(child
							.getDebt_amount())
							+ "元");
					holder2.tvNo.setText(child.getNo());
					holder2.iv_type.setImageDrawable(context.getResources().getDrawable(R.drawable.debt2x));
					// 按剩余时间计算进度
					int w_width = 0;
					//没到期时
					if(child.getEnd_time()!=null && (child.getEnd_time().getTime()>System.currentTimeMillis())){
						// 剩余秒数
						long counttime = (child.getEnd_time().getTime()
								- System.currentTimeMillis()) / 1000;
						long temp = 24 * 3600;// 一天的秒数
						// The percentage treats the period as days: with period 10 and 3 days
						// (259200 s) left, (864000 - 259200) * 100 / 864000 = 70. A period of 0
						// skips the division and leaves 0.
						if (child.getPeriod() != 0) {
							w_width = (int) ((child.getPeriod() * temp - counttime) * 100 / (child
									.getPeriod() * temp));
						}
						// An end time less than one second ahead gives 0 after the division to
						// seconds, so it counts as finished, the same as a null or past end time,
						// which set 100.
						if (counttime <= 0) {
							w_width = 100;
						}
					}else{
						w_width = 100;
					}
					
					// The ring takes progress as a string, the same form the loan rows pass.
					String progress = w_width+"";
					holder2.probar.setProgress(progress);
					holder2.probar.setTextColor(Color.RED);
					holder2.probar.getCircularProgressBar().setCircleWidth(5);// 进度条宽度
		return convertView;
	}

	/**
	 * Holder for the loan layout; its views are looked up once per inflate and reused on every
	 * later bind.
	 */
	final class ViewHolder {
		public ImageView iv_type, invest_end,can_prepayment;
		public TextView iv_hot;
		public TextView title, money, money_text, date, date_text, apr,
				has_invested_amount, tvNo,tvMsg;
		private RateTextCircularProgressBar probar;
	}

	/**
	 * Holder for the transfer layout, kept as a separate type so the tag check can tell the two
	 * row kinds apart.
	 */
	final class ViewHolder2 {
		public TextView title, now_money, principal_money, auction_money, tvNo;
		public RateTextCircularProgressBar probar;
		public ImageView iv_type;
	}
}
