/*
 * Posts one runnable that moves the pager a page forward and then reposts itself. schedule is the
 * only place that posts it, and it posts only after startAutoScroll has been called. Touches,
 * attach and detach cancel it or repost it through schedule. A Scroller swapped in by reflection
 * stretches only the automatic steps.
 */
package com.quanotix.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动翻页的 ViewPager：每隔 interval 翻到下一页，最后一页之后回到第一页；手指按住时暂停
 */
public class AutoLoopViewPager extends ViewPager {

	private long mInterval = 3000;
	private boolean mAutoScroll;
	private boolean mBoundaryCaching;
	/**
	 * True only during the automatic setCurrentItem call, so the swapped Scroller can tell
	 * automatic steps from swipes.
	 */
	private boolean mInAutoStep;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1) {
				mInAutoStep = true;
				// With 4 pages, stepping from page 3 wraps to 0.
				setCurrentItem((getCurrentItem() + 1) % count, true);
				mInAutoStep = false;
			}
			// Rescheduled even when there are fewer than two pages, so pages added later start the
			// loop.
			schedule();
		}
	};

	public AutoLoopViewPager(Context context) {
		super(context);
	}

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		schedule();
	}

	private void schedule() {
		removeCallbacks(mNext);
		if (mAutoScroll) {
			postDelayed(mNext, mInterval);
		}
	}

	/** 保留所有页面，从最后一页回到第一页时不必重建首页 */
	public void setBoundaryCaching(boolean caching) {
		mBoundaryCaching = caching;
		keepPages();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		keepPages();
	}

	private void keepPages() {
		PagerAdapter adapter = getAdapter();
		if (mBoundaryCaching && adapter != null) {
			// With 5 pages the limit is 4, which covers every other page; fewer than 2 pages keep
			// the minimum of 1.
			setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
		}
	}

	/** 自动翻页的滑动时长乘以 factor */
	public void setAutoScrollDurationFactor(final double factor) {
		try {
			// Replaces ViewPager's private mScroller field. If it cannot be found or set, the
			// exception is swallowed and durations stay as they were.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(getContext()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy,
							mInAutoStep ? (int) (duration * factor) : duration);
				}
			});
		} catch (Exception e) {
			// 取不到时保持原来的时长
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(mNext);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			schedule();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
