/*
 * Shows a date picker dialog with an extra neutral button. Pressing that button calls the
 * OnCleared callback set through setOnCleared, rather than reporting a date.
 */
package com.quanotix.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 日期选择对话框，多一个“清除”按钮：点击后回调 OnCleared，表示不按该日期筛选
 */
public class ClearDateDialog extends DatePickerDialog {

	public interface OnCleared {
		void onclear();
	}

	private OnCleared mOnCleared;

	public ClearDateDialog(Context context, OnDateSetListener listener, int year, int month,
			int dayOfMonth) {
		super(context, listener, year, month, dayOfMonth);
		setButton(BUTTON_NEUTRAL, "清除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The callback is optional; when none is set, pressing the button does nothing
				// beyond the dialog's default button handling.
				if (mOnCleared != null) {
					mOnCleared.onclear();
				}
			}
		});
	}

	public void setOnCleared(OnCleared onCleared) {
		mOnCleared = onCleared;
	}
}
