package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，已完成部分与未完成部分之间显示百分数
 */
public class NumberProgressBar extends View {

	private static final int MAX = 100;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private int mProgress;
	private int mReachedColor = 0xff0194e4;
	private final int mUnreachedColor = 0xffcccccc;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public int getMax() {
		return MAX;
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	public void setReachedBarColor(int color) {
		mReachedColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mPaint.descent() - mPaint.ascent()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = mProgress + "%";
		float textWidth = mPaint.measureText(text);
		float gap = 3 * mDensity;
		float left = getPaddingLeft();
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
		float centerY = getHeight() / 2f;
		float barHalf = 1.5f * mDensity;
		float reachedEnd = left + width * mProgress / MAX;

		mPaint.setColor(mReachedColor);
		if (mProgress > 0) {
			canvas.drawRect(left, centerY - barHalf, reachedEnd, centerY + barHalf, mPaint);
		}
		float textX = mProgress > 0 ? reachedEnd + gap : left;
		canvas.drawText(text, textX, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		float unreachedStart = textX + textWidth + gap;
		float right = getWidth() - getPaddingRight();
		if (unreachedStart < right) {
			mPaint.setColor(mUnreachedColor);
			canvas.drawRect(unreachedStart, centerY - barHalf / 2, right, centerY + barHalf / 2, mPaint);
		}
	}
}
