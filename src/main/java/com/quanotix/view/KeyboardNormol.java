package com.quanotix.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自带的数字键盘，显示在页面底部，按键输入到给定的输入框。
 * 键盘挂在 Activity 的内容区上，同一页面的各个实例共用一个。
 */
public class KeyboardNormol {

	private static final String TAG = "KeyboardNormol";
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除" };

	private final Activity mActivity;
	private final Context mContext;
	private final EditText mEdit;

	public KeyboardNormol(Activity activity, Context context, EditText edit) {
		mActivity = activity;
		mContext = context;
		mEdit = edit;
	}

	public void showKeyboard() {
		FrameLayout content = (FrameLayout) mActivity.findViewById(android.R.id.content);
		View keyboard = content.findViewWithTag(TAG);
		if (keyboard != null) {
			content.removeView(keyboard);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		content.addView(createKeyboard(), lp);
	}

	public void hideKeyboard() {
		FrameLayout content = (FrameLayout) mActivity.findViewById(android.R.id.content);
		View keyboard = content.findViewWithTag(TAG);
		if (keyboard != null) {
			content.removeView(keyboard);
		}
	}

	private View createKeyboard() {
		float density = mContext.getResources().getDisplayMetrics().density;
		LinearLayout board = new LinearLayout(mContext);
		board.setTag(TAG);
		board.setOrientation(LinearLayout.VERTICAL);
		board.setBackgroundColor(0xffd1d5db);
		board.setClickable(true);

		TextView done = key("完成");
		done.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		done.setTextColor(0xff235383);
		done.setPadding(0, 0, (int) (16 * density), 0);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		board.addView(done, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(mContext);
			for (int col = 0; col < 3; col++) {
				final String k = KEYS[row * 3 + col];
				TextView key = key(k);
				key.setBackgroundColor(0xffffffff);
				key.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						press(k);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						(int) (50 * density), 1);
				lp.setMargins(1, 1, 1, 1);
				line.addView(key, lp);
			}
			board.addView(line);
		}
		return board;
	}

	private TextView key(String text) {
		TextView key = new TextView(mContext);
		key.setText(text);
		key.setTextSize(20);
		key.setTextColor(0xff333333);
		key.setGravity(Gravity.CENTER);
		return key;
	}

	private void press(String key) {
		Editable text = mEdit.getText();
		int start = Math.max(0, mEdit.getSelectionStart());
		int end = Math.max(0, mEdit.getSelectionEnd());
		if (key.equals("删除")) {
			if (start != end) {
				text.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
		} else {
			text.replace(Math.min(start, end), Math.max(start, end), key);
		}
	}
}
