/*
 * Draws one dot per page of an attached ViewPager: the selected page's dot is full size and
 * opaque, the rest smaller and translucent. The page count is read live from the pager's adapter
 * at measure and draw time, and the selected index comes from onPageSelected.
 */
package com.quanotix.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页为实心
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius, mGap;
	private ViewPager mPager;
	private int mCurrent;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3.5f * density;
		mGap = 8 * density;
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// setOnPageChangeListener holds a single listener, so this replaces any listener set
		// earlier on the pager.
		pager.setOnPageChangeListener(this);
		mCurrent = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int count() {
		PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		// Example at density 2 with 3 pages: radius 7 and gap 16 give 3*14 + 2*16 = 74 px plus
		// padding, and the height is 16 px plus padding.
		int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mGap)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius + 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		float total = count * 2 * mRadius + (count - 1) * mGap;
		// Centers the row; x is the first dot's center and moves by one diameter plus the gap.
		float x = (getWidth() - total) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrent ? 0xffffffff : 0x88ffffff);
			canvas.drawCircle(x, y, i == mCurrent ? mRadius : mRadius * 0.8f, mPaint);
			x += 2 * mRadius + mGap;
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
