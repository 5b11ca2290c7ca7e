/*
 * Lists StuffInApply items by name, with a submitted or not-submitted label, and gives each row a
 * button that starts supplying that item. A type 1 item opens an action-sheet dialog built by
 * UIManager. Any other type opens an OpenFileDialog for that type, and the chosen file is uploaded
 * through DataHandler together with the type and the current user's id, with results going to the
 * handler passed in. The tapped position is recorded for getCurPositino, and the last action sheet
 * is kept so disDialog can close it.
 */
package com.quanotix.adapter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.dialog.OpenFileDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.StuffInApply;
import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter {

	private FragmentActivity context;
	private LayoutInflater layout;
	private List<StuffInApply> data;
	/**
	 * Holds only the most recent action sheet, and it is replaced on each type 1 tap.
	 */
	private Dialog dialog;
	/**
	 * Starts at 0, so before any tap getCurPositino returns 0 even when the list is empty.
	 */
	private int curPosition;
	private Handler handler;

	public ReviewListAdapter(FragmentActivity mContext,
			List<StuffInApply> list, Handler hand) {
		this.context = mContext;
		this.layout = LayoutInflater.from(mContext);
		this.data = list;
		curPosition = 0;
		this.handler = hand;
	}

	public int getCurPositino() {
		return curPosition;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public StuffInApply getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the item, so it follows the record and not its row position.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = layout.inflate(R.layout.list_review, null);
			vh.tv = (TextView) view.findViewById(R.id.tv_one);
			vh.mage = (TextView) view.findViewById(R.id.mage);

			vh.bn = (ImageButton) view.findViewById(R.id.bn);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.tv.setText(data.get(position).getName());
		// The label is chosen from isCommit on each bind, so it follows the data after
		// notifyDataSetChanged.
		vh.mage.setText(data.get(position).isCommit() ? "已提交" : "未提交");
		vh.bn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the branch, so both the action sheet and the file dialog paths see
				// the row that was tapped.
				curPosition = position;
				if (data.get(position).getType() == 1) {
					View view = View.inflate(context,
							R.layout.layout_actionsheet, null);
					// The dialog is stored in the field so disDialog can dismiss it later from
					// outside the adapter.
					dialog = UIManager.getActionSheet(context, view);
					dialog.show();
				} else {
					OpenFileDialog openFile = OpenFileDialog.getNewObj(data
							.get(position).getType());
					openFile.setOnSelFile(new OpenFileDialog.OnSelectFile() {
						@Override
						public void onSelectFile(String file) {
							L.d("*** file ****" + file);
							// The user is read from the application at the moment a file is
							// chosen, so a null result from getUser_2 would throw here.
							BaseApplication ba = (BaseApplication) context
									.getApplication();
							// The item type and the user id are sent as strings built by appending
							// "".
							DataHandler.sendUploadRequest(context, false,
									handler, file,
									data.get(position).getType() + "",
									ba.getUser_2().getId() + "");
						}
					});
					openFile.show(context.getSupportFragmentManager(), null);
				}
			}
		});
		return view;
	}

	public void disDialog() {
		// The check covers the case where no type 1 row has been tapped yet, so there is no dialog
		// to close.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	class ViewHolder {
		private ImageButton bn;
		private TextView tv, mage;
	}
}
