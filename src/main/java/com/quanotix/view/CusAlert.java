package com.quanotix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自绘的提示对话框：标题、内容，底部“取消”“确定”两个按钮，点按钮后回调并关闭
 */
public class CusAlert extends Dialog {

	public CusAlert(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			return setTitle(context.getText(title));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(text), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(text), listener);
		}

		private CusAlert create() {
			final CusAlert dialog = new CusAlert(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			float density = context.getResources().getDisplayMetrics().density;
			int pad = (int) (16 * density);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setMinimumWidth((int) (280 * density));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(0xffffffff);
			bg.setCornerRadius(8 * density);
			root.setBackgroundDrawable(bg);

			if (title != null) {
				TextView tv = text(title, 18, 0xff333333);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setPadding(pad, pad, pad, 0);
				root.addView(tv);
			}
			if (message != null) {
				TextView tv = text(message, 15, 0xff666666);
				tv.setPadding(pad, pad, pad, pad);
				root.addView(tv);
			}
			View line = new View(context);
			line.setBackgroundColor(0xffdddddd);
			root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

			LinearLayout buttons = new LinearLayout(context);
			if (negativeText != null) {
				buttons.addView(button(dialog, negativeText, 0xff666666, negativeListener,
						DialogInterface.BUTTON_NEGATIVE));
			}
			if (positiveText != null) {
				buttons.addView(button(dialog, positiveText, 0xff235383, positiveListener,
						DialogInterface.BUTTON_POSITIVE));
			}
			root.addView(buttons, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (46 * density)));

			dialog.setContentView(root);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			return dialog;
		}

		public CusAlert show() {
			CusAlert dialog = create();
			dialog.show();
			return dialog;
		}

		private TextView text(CharSequence s, int sp, int color) {
			TextView tv = new TextView(context);
			tv.setText(s);
			tv.setTextSize(sp);
			tv.setTextColor(color);
			tv.setGravity(Gravity.CENTER);
			return tv;
		}

		private TextView button(final CusAlert dialog, CharSequence s, int color,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView tv = text(s, 16, color);
			tv.setClickable(true);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
			tv.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			return tv;
		}
	}
}
