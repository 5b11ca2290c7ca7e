/*
 * Shows audit items, each a map of values, as rows with a name, an audit status text, a status
 * icon and a visibility label. Rows that have passed audit keep the layout's own icon and a green
 * status; any other status gets the search icon and light gray text. The map list is held by
 * reference and updated by the caller before notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.wyt.R;

import java.util.List;
import java.util.Map;

public class AuditSubjectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;

	/**
	 * Each map needs AuditSubjectName, auditStatus and a Boolean isVisible; a missing key throws
	 * when the row is bound.
	 */
	List<Map<String, Object>> data;
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
	
	public AuditSubjectAdapter(Context context, List<Map<String, Object>> data) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_audit_subject, null);
			holder.audit_subject_certificate = (TextView) convertView
					.findViewById(R.id.audit_subject_certificate);
			holder.audit_subject_state_text = (TextView) convertView
					.findViewById(R.id.audit_subject_state_text);
			holder.audit_subject_certificate = (TextView) convertView
					.findViewById(R.id.audit_subject_certificate);
			holder.audit_subject_state_img = (ImageView) convertView
					.findViewById(R.id.audit_subject_state_img);
			holder.audit_subject_look = (TextView) convertView
					.findViewById(R.id.audit_subject_look);
			// Keeps the icon the layout was inflated with, so a recycled row can be reset to it.
			holder.defaultImg = holder.audit_subject_state_img.getDrawable();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		Map<String, Object> child = data.get(position);

		holder.audit_subject_certificate.setText(child.get("AuditSubjectName").toString());

		// 设置审核状态
		holder.audit_subject_state_text.setText(child.get("auditStatus").toString());
		int color = inflater.getContext().getResources().getColor(R.color.update_green);
		// Resetting first matters because a recycled row may still carry the search icon from a
		// row that had not passed.
		holder.audit_subject_state_img.setImageDrawable(holder.defaultImg);
		// Only the exact text 通过审核 counts as passed; any other text, including a blank one, takes
		// the gray path.
		if(!child.get("auditStatus").toString().equals("通过审核")){
			holder.audit_subject_state_img.setImageResource(R.drawable.btn_search);
			color = inflater.getContext().getResources().getColor(R.color.text_gray_light);
		}
		holder.audit_subject_state_text.setTextColor(color);
		
		// isVisible is unboxed from the map; true shows 查看 and false shows 不可见.
		holder.audit_subject_look.setText(((boolean)child.get("isVisible")) == true?"查看":"不可见");

		return convertView;
	}

	final class ViewHolder {
		public TextView audit_subject_certificate;
		public TextView audit_subject_state_text;
		public ImageView audit_subject_state_img;
		public TextView audit_subject_look;
		public Drawable defaultImg;

	}
}
