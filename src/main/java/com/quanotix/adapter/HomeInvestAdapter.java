/*
 * Shows loan listings from a list of maps, each row with a type image, title, amount, term, rate,
 * a progress bar and an "J"-prefixed number. Each bind reads is_partitionDebt, title, money, date,
 * rate, loan_schedule and imageFilename and calls toString() on each, so a missing key throws. The
 * flag given to the constructor decides for the whole list whether the calculator image shows. Row
 * views are reused through a ViewHolder in the view's tag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.manager.ImageManager;
import com.quanotix.view.NumberProgressBar;
import com.quanotix.wyt.R;

import java.util.List;
import java.util.Map;

public class HomeInvestAdapter extends BaseAdapter {

	
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<Map<String, Object>> data;
	Context c;
	int flag;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public HomeInvestAdapter(Context context, List<Map<String, Object>> data, int flag) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
		this.flag=flag;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are never asked for a position.
		return data == null?  0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			holder = new ViewHolder();
			// Passing parent with false lets the row get the parent's layout parameters without
			// being attached. The list attaches it itself.
			convertView = inflater.inflate(
					R.layout.item_invest_update,
					parent, false);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.iv_clac = (ImageView) convertView.findViewById(R.id.img_clac);
			holder.title = (TextView) convertView.findViewById(R.id.tv_invest_title);
			holder.money_text = (TextView) convertView.findViewById(R.id.tv_invest_money_text);
			holder.money = (TextView) convertView.findViewById(R.id.tv_invest_money);
			holder.date_text = (TextView) convertView.findViewById(R.id.tv_invest_date_text);
			holder.date = (TextView) convertView.findViewById(R.id.tv_invest_date);
			holder.img_right = (TextView) convertView.findViewById(R.id.img_right);
			holder.invest_progress = (NumberProgressBar) convertView.findViewById(R.id.invest_progress);
			holder.rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);
			holder.tvNo=(TextView)convertView.findViewById(R.id.tvNo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because a recycled row keeps whatever state its last
		// bind left.
		if(flag==1){
			holder.iv_clac.setVisibility(View.GONE);
		}else{
			holder.iv_clac.setVisibility(View.VISIBLE);
		}
		
	 Map<String, Object> child = data.get(position);

	//债转标
	String string=child.get("is_partitionDebt").toString();
	// The value must parse as an integer or parseInt throws. Only 2 switches the labels to
	// debt-transfer amount and original term; any other number uses loan amount and loan term.
	if(Integer.parseInt(string) == 2){
			holder.money_text.setText("债转金额");
			holder.date_text.setText("原标的期限");
			
	}else{
			holder.money_text.setText("借款金额");
			holder.date_text.setText("借款期限");
	}
	holder.title.setText(child.get("title").toString());
	holder.money.setText("￥"+child.get("money").toString());
	holder.date.setText(child.get("date").toString());
	// The rate string is parsed as HTML, so any markup in it styles the text.
	holder.rate.setText(Html.fromHtml(child.get("rate").toString()));
		
	String loan_schedule = child.get("loan_schedule").toString();
	// The schedule is parsed as a float and then cut to an int. "45.7" gives 45, showing 45% on
	// the bar and badge, and "99.9" gives 99.
	float floan_schedule = Float.valueOf(loan_schedule);

	int iloan_schedule = (int)floan_schedule;

	holder.invest_progress.setProgress(iloan_schedule);
	
	
	holder.img_right.setText(new StringBuilder(String.valueOf(iloan_schedule)).append("%").toString());

	ImageManager
			.getInstance()
			.displayImage(
					data.get(position).get("imageFilename").toString(),
					holder.iv_type, ImageManager.getNewsHeadOptions());
	
	// Only a cut-down value of exactly 100 turns the bar 0xffce1a37 and the badge round_red. Other
	// values, 101 included, get 0xff0194e4 and round_back.
	holder.invest_progress.setReachedBarColor(iloan_schedule == 100 ? 0xffce1a37
			: 0xff0194e4);

	holder.img_right.setBackgroundResource(iloan_schedule == 100 ? R.drawable.round_red
			: R.drawable.round_back);
	
	// The id is joined straight onto "J": an id of 12 shows "J12", and a missing id shows "Jnull".
	holder.tvNo.setText("J"+child.get("id"));
		
		return convertView;
	}

	final class ViewHolder {
		
		public ImageView iv_type;
		public ImageView iv_clac;
		public TextView title;
		public TextView money_text;
		public TextView money;
		public TextView date_text;
		public TextView date;
		public TextView img_right;
		public NumberProgressBar invest_progress;
		public TextView rate;
		public TextView tvNo;
	}
}
