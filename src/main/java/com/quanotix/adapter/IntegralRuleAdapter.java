/*
 * Shows the credit-point rules, with titles and notes from two string-array resources and values
 * from an IntegralRule. The list has no rows until add fills it with six values. Row i uses
 * title[i], note[i] and value i, so both arrays need at least six entries. Row 0 is special: its
 * note is a format string and its value cell becomes a link to the rule details.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.activitya.ReviewRuleActivity;
import com.quanotix.entity.IntegralRule;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralRuleAdapter extends BaseAdapter {

	private LayoutInflater layout;
	private List<String> data;
	private String[] title;
	private String[] note;
	private Context context;

	public IntegralRuleAdapter(Context ct) {
		context = ct;
		title = ct.getResources().getStringArray(R.array.credit_integral);
		note = ct.getResources().getStringArray(R.array.credit_integral_note);
		layout = LayoutInflater.from(ct);
		// The empty list makes getCount return 0, so nothing shows before add is called.
		data = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is offered; rows are built only from the arrays and data by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			v = layout.inflate(R.layout.integral_rule, null);
			vh = new ViewHolder();
			vh.title = (TextView) v.findViewById(R.id.textView1);
			vh.note = (TextView) v.findViewById(R.id.two);
			vh.core = (TextView) v.findViewById(R.id.three);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		vh.title.setText(title[position]);
		vh.title.setTextColor(Color.GRAY);
		if (position == 0) {
			vh.note.setTextColor(Color.GRAY);
			// note[0] is a format string filled with the first value, the audit item count.
			vh.note.setText(String.format(note[0], data.get(0)));
			vh.core.setTextColor(Color.BLUE);
			vh.core.setText(R.string.ckjfmx);
			vh.core.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, ReviewRuleActivity.class);
					context.startActivity(it);
				}
			});
		} else {
			vh.note.setTextColor(Color.GRAY);
			vh.note.setText(note[position]);
			vh.core.setTextColor(Color.GRAY);
			vh.core.setText(data.get(position));
			// The listener is cleared because a recycled view from row 0 could be shown at another
			// position. Without this, tapping there would still open ReviewRuleActivity.
			vh.core.setOnClickListener(null);
		}
		return v;
	}

	public void add(IntegralRule rule) {
		// Clearing first makes each add replace the values rather than append to them. add does
		// not refresh the view, so callers call notifyDataSetChanged afterwards.
		data.clear();
		// The order of these adds fixes which value each row shows. Point values get "分" and the
		// credit limit gets "元": 5 normal-pay points shows "5分".
		data.add(rule.getAuditItemCount() + "");
		data.add(rule.getNormalPayPoints() + "分");
		data.add(rule.getFullBidPoints() + "分");
		data.add(rule.getInvestpoints() + "分");
		data.add(rule.getOverDuePoints() + "分");
		data.add(rule.getCreditLimit() + "元");
	}

	private class ViewHolder {
		TextView title;
		TextView note;
		TextView core;
	}

}
