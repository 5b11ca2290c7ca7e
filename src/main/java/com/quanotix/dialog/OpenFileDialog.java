/*
 * Shows a dialog fragment that browses the file system one directory at a time, starting at
 * external storage or at the last directory shown. onCreateDialog builds the list view and the
 * dialog, then open refills mNames for the current directory. A click on a directory reopens the
 * list there; a click on a file passes its absolute path to OnSelectFile and dismisses the dialog.
 * open touches mAdapter and mDialog, so it can only run after onCreateDialog has created both.
 */
package com.quanotix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择文件的对话框：从存储卡根目录开始逐级浏览，点目录（以 / 结尾）进入，点“..”返回上级，点文件即选中并关闭
 */
public class OpenFileDialog extends DialogFragment {

	public interface OnSelectFile {
		void onSelectFile(String file);
	}

	private static final String UP = "..";

	private OnSelectFile mOnSelectFile;
	private File mDir;
	/**
	 * Backing list shared with the adapter; open rewrites it in place, so the same adapter shows
	 * each directory in turn.
	 */
	private final List<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private AlertDialog mDialog;

	/** type 为所选文件对应的材料类型，由调用方在回调中使用 */
	public static OpenFileDialog getNewObj(int type) {
		return new OpenFileDialog();
	}

	public void setOnSelFile(OnSelectFile onSelectFile) {
		mOnSelectFile = onSelectFile;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mNames);
		ListView list = new ListView(getActivity());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = mNames.get(position);
				// Directory entries keep their trailing slash here; java.io.File normalises it
				// away, so new File(mDir, "docs/") still resolves to the docs directory.
				File file = name.equals(UP) ? mDir.getParentFile() : new File(mDir, name);
				if (file.isDirectory()) {
					open(file);
				} else {
					if (mOnSelectFile != null) {
						mOnSelectFile.onSelectFile(file.getAbsolutePath());
					}
					dismiss();
				}
			}
		});
		mDialog = new AlertDialog.Builder(getActivity()).setTitle("选择文件").setView(list)
				.setNegativeButton("取消", null).create();
		// When mDir is already set, as after the dialog is recreated, browsing resumes there
		// instead of at the storage root.
		open(mDir != null ? mDir : Environment.getExternalStorageDirectory());
		return mDialog;
	}

	private void open(File dir) {
		mDir = dir;
		mNames.clear();
		// The ".." entry appears only when a parent exists, so the file system root offers no way
		// up.
		if (dir.getParentFile() != null) {
			mNames.add(UP);
		}
		// listFiles returns null for an unreadable directory; the list then holds at most the ".."
		// entry.
		File[] files = dir.listFiles();
		if (files != null) {
			// File compares by path name, so directories and files appear mixed together in name
			// order.
			Arrays.sort(files);
			for (File f : files) {
				if (!f.isHidden()) {
					// Hidden entries are skipped, and directories get a trailing slash so they can
					// be told apart from files.
					mNames.add(f.isDirectory() ? f.getName() + "/" : f.getName());
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		// The title is replaced by the current absolute path on every open.
		mDialog.setTitle(dir.getAbsolutePath());
	}
}
