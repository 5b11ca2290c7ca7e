/*
 * Shows the accounts the user follows, one row per Myfocused record with an avatar, a name, a
 * message button and an unfollow button. The adapter keeps the caller's list object itself, so
 * addAll and a confirmed unfollow both change that list. Tapping unfollow opens a confirmation
 * dialog through getDialog. Confirming sends a request and dismisses the dialog at once. When the
 * request's Handler later receives a message, it removes that record and refreshes the rows.
 */
package com.quanotix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanotix.activitya.SendMessageActivity;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Myfocused;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.CusAlert;
import com.quanotix.wyt.R;

import java.util.List;
import java.util.Map;

public class FocusedUserListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Myfocused> data;
	private Context context;

	public FocusedUserListAdapter(Context context, List<Myfocused> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Myfocused getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the record, not from the position, so a row's id stays with its record
		// when earlier rows are removed.
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final ViewHolder vh;
		// A new row caches its child views in a ViewHolder stored as the view's tag. A recycled
		// row reads them back instead of searching again.
		if (v == null) {
			v = inflater.inflate(R.layout.list_user, null);
			vh = new ViewHolder();
			vh.email = (ImageButton) v.findViewById(R.id.email);
			vh.focus = (Button) v.findViewById(R.id.focus);
			vh.head = (CircleImageView) v.findViewById(R.id.head);
			vh.name = (TextView) v.findViewById(R.id.name);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		final Myfocused focus = getItem(position);
		ImageManager.getInstance().displayImage(
				Utils.getImageUrl(focus.getAttention_user_photo()), vh.head,
				ImageManager.getNewsHeadOptions());
		vh.name.setText(focus.getAttention_user_name());
		// Both listeners are set again on every bind. A recycled row would otherwise keep
		// listeners that point at the record it showed before.
		vh.email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, SendMessageActivity.class);
				it.putExtra("receiverName", focus.getAttention_user_name());
				context.startActivity(it);
			}
		});
		vh.focus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the position is passed. getDialog reads the record at that index when the
				// dialog is built.
				getDialog(position);
			}
		});
		return v;
	}

	private class ViewHolder {
		Button focus;
		ImageButton email;
		CircleImageView head;
		TextView name;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must refresh the list after adding.
	 */
	public void addAll(List<Myfocused> list) {
		data.addAll(list);
	}

	private Dialog getDialog(final int pos) {
		final CusAlert.Builder cb = new CusAlert.Builder(context);
		// The record object is captured here, and the Handler removes it by identity. The right
		// row goes even if the list has shifted before the reply arrives.
		final Myfocused item = data.get(pos);
		cb.setPositiveButton(R.string.shi, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Map<String, String> mp = DataHandler
								.getNewParameters("150");
						mp.put("attentionId",
								item.getId() + "");
						DataHandler.sendTrueRequest(
								ComAsk.getQueue(),
								mp,
								context,
								new Handler() {
									public void handleMessage(Message msg) {
										// This runs on any message the Handler receives; msg is
										// never inspected.
										data.remove(item);
										notifyDataSetChanged();
									}
								}, true);
						// The dialog closes without waiting for the reply. The row only disappears
						// once the Handler runs.
						dialog.dismiss();
					}
				});
		cb.setNegativeButton(R.string.dialog_cancle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The prompt is built from the record's name, so it asks whether to stop following that
		// person.
		cb.setMessage("确定取消对" + data.get(pos).getAttention_user_name()
				+ "的关注吗");
		return cb.show();
	}
}
