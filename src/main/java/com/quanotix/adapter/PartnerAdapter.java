package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.Partner;
import com.quanotix.manager.ImageManager;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 合作伙伴列表：图片、名称、简介
 */
public class PartnerAdapter extends BaseAdapter {

	private List<Partner> data;
	private LayoutInflater inflater;

	public PartnerAdapter(Context context, List<Partner> list) {
		inflater = LayoutInflater.from(context);
		data = list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_partner, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_partner_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_partner_name);
			holder.description = (TextView) convertView.findViewById(R.id.item_partner_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Partner partner = data.get(position);
		holder.name.setText(partner.getPa_name() + "");
		holder.description.setText(partner.getPa_description() + "");
		ImageManager.getInstance().displayImage(partner.getPa_image_filename(), holder.image,
				ImageManager.getImageOptions());
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView description;
	}
}
