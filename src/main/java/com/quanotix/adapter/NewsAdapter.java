/*
 * Shows NewsDetail items as rows with an image, title, HTML content preview, relative time and
 * read count. Besides the BaseAdapter methods it exposes clear, addAll and getData, which work
 * directly on the list passed in. Those methods do not notify, so callers call
 * notifyDataSetChanged after them. getView caches child views in a ViewHolder and loads the head
 * image through ImageManager.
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
import com.quanotix.entity.NewsDetail;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NewsDetail> data;
	private Context c;

	public NewsAdapter(Context c, List<NewsDetail> data) {
		this.inflater = LayoutInflater.from(c);
		this.c = c;
		this.data = data;
	}

	/**
	 * Empties the shared list; the screen is not refreshed until notifyDataSetChanged is called.
	 */
	public void clear() {
		data.clear();
	}

	/**
	 * Appends to the end of the shared list, so paging keeps earlier items in place.
	 */
	public void addAll(List<NewsDetail> list) {
		data.addAll(list);
	}

	/**
	 * Returns the list the adapter reads, so edits to it change what is displayed.
	 */
	public List<NewsDetail> getData() {
		return data;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NewsDetail getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the news entity, so they stay with an item when the list changes.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_news, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_news_head);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_news_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.tv_news_info);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_news_time);
			holder.clicknum = (TextView) convertView
					.findViewById(R.id.tv_news_clicknum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsDetail bd = data.get(position);
		holder.title.setText(bd.getTitle());
		// Content is parsed as HTML so markup shows as styled text instead of raw tags.
		holder.info.setText(Html.fromHtml(bd.getContent()));
		holder.time.setText(Utils.parseTimeApart(bd.getMillTime(), true));
		// The read count follows a fixed label with no separator or formatting.
		holder.clicknum.setText("阅读次数：" + bd.getRead_count());
		ImageManager.getInstance().displayImage(
				Utils.getImageUrl(bd.getImage_filename()), holder.img,
				ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder {
		public TextView title;
		public TextView info;
		public TextView time;
		public TextView clicknum;
		public ImageView img;
	}
}
