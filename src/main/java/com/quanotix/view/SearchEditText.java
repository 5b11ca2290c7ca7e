package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索框：有文字时右侧显示清除按钮，点击清空文字并回调 ClearAction
 */
public class SearchEditText extends EditText {

	public interface ClearAction {
		void onClear();
	}

	private final Drawable mClear;
	private ClearAction mClearAction;

	public SearchEditText(Context context) {
		this(context, null);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		int size = (int) (18 * getResources().getDisplayMetrics().density);
		mClear = new ClearDrawable();
		mClear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClear();
			}
		});
		updateClear();
	}

	public void setOnClearListener(ClearAction action) {
		mClearAction = action;
	}

	private void updateClear() {
		Drawable[] d = getCompoundDrawables();
		Drawable right = length() > 0 ? mClear : null;
		if (d[2] != right) {
			setCompoundDrawables(d[0], d[1], right, d[3]);
		}
	}

	private boolean onClearButton(MotionEvent event) {
		return getCompoundDrawables()[2] == mClear
				&& event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width() * 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onClearButton(event)) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				setText("");
				if (mClearAction != null) {
					mClearAction.onClear();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 灰色圆形中的白色叉 */
	private static class ClearDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float r = Math.min(b.width(), b.height()) / 2f;
			float cx = b.exactCenterX(), cy = b.exactCenterY();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffbbbbbb);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(0xffffffff);
			paint.setStrokeWidth(r / 4);
			float d = r * 0.45f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
			canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
