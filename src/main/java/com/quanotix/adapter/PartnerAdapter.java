/*
 * Shows each partner's name and description and loads its image file into the row's image view
 * through ImageManager with the shared image options.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.Partner;
import com.quanotix.manager.ImageManager;
import com.quanotix.wyt.R;

import java.util.List;

/**
 * 合作伙伴列表：图片、名称、简介
 */
public class PartnerAdapter extends HolderAdapter<Partner> {

	public PartnerAdapter(Context context, List<Partner> list) {
		super(context, list, R.layout.item_partner, R.id.item_partner_image, R.id.item_partner_name,
				R.id.item_partner_description);
	}

	@Override
	protected void show(int position, View[] views) {
		Partner partner = data.get(position);
		((TextView) views[1]).setText(partner.getPa_name() + "");
		((TextView) views[2]).setText(partner.getPa_description() + "");
		// Rows are recycled, so the image request runs on every show, including for a row that
		// held another partner.
		ImageManager.getInstance().displayImage(partner.getPa_image_filename(), (ImageView) views[0],
				ImageManager.getImageOptions());
	}
}
