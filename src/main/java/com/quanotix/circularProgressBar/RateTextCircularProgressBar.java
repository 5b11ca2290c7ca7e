/*
 * Stacks a circular progress bar that fills the whole frame with a centred text label. Progress
 * goes through one setter that feeds both views, so the label and the bar stay in step, and the
 * bar stays reachable through its getter for styling this class does not wrap.
 */
package com.quanotix.circularProgressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 环形进度条（CircularProgressBar2）中间显示百分数
 */
public class RateTextCircularProgressBar extends FrameLayout {

	private final CircularProgressBar2 mCircularProgressBar;
	private final TextView mRateText;

	public RateTextCircularProgressBar(Context context) {
		this(context, null);
	}

	public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCircularProgressBar = new CircularProgressBar2(context);
		// The bar is added first so it sits underneath; the text view added after it is drawn on
		// top of it.
		addView(mCircularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mRateText = new TextView(context);
		addView(mRateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		// Both views start at zero, so they agree before any caller sets progress.
		mCircularProgressBar.setProgress("0");
		mRateText.setText("0%");
	}

	public CircularProgressBar2 getCircularProgressBar() {
		return mCircularProgressBar;
	}

	public void setMax(int max) {
		mCircularProgressBar.setMax(max);
	}

	/** 进度为数字文字，如 "85" 显示为 85% */
	public void setProgress(String progress) {
		mCircularProgressBar.setProgress(progress);
		// The label is the raw progress string with a percent sign appended, and setMax does not
		// change it. With max 200 and progress "50", the label still reads 50%.
		mRateText.setText(progress + "%");
	}

	public void setTextSize(float size) {
		mRateText.setTextSize(size);
	}

	public void setTextColor(int color) {
		mRateText.setTextColor(color);
	}

	public void setCircleWidth(float width) {
		mCircularProgressBar.setCircleWidth(width);
		// Requests a redraw so the new stroke width appears without waiting for another change.
		mCircularProgressBar.invalidate();
	}
}
