/*
 * Stacks a header indicator, the scrollable view and a footer indicator; both indicators start at
 * height 0. A drag direction is picked once the finger passes the touch slop while the child sits
 * at its top or bottom. The matching indicator then grows by half the finger distance. On release
 * it either starts refreshing or loading at the trigger height, which calls the listener, or it
 * collapses. The caller ends a run with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：头部、可刷新的视图、底部自上而下排列。
 * 下拉（视图在顶部时）拉出头部，松开超过触发高度即刷新；上拉（视图在底部时）同理加载更多。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Indicator states; NO_MORE_DATA is only ever set on the footer.
	 */
	static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3, NO_MORE_DATA = 4;
	/**
	 * The indicator grows by one pixel for every two pixels the finger moves.
	 */
	private static final float FRICTION = 2f;

	private final T mRefreshableView;
	private final Indicator mHeader, mFooter;
	private OnRefreshListener<T> mListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;
	/**
	 * The trigger height is 60 dp, e.g. 120 px at density 2.
	 */
	private final int mTouchSlop, mTriggerHeight;
	/**
	 * mPull is the accumulated signed pull: positive while the header is dragged, negative for the
	 * footer.
	 */
	private float mLastY, mPull;
	/** 1 拖头部，-1 拖底部，0 未拖动 */
	private int mDragging;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new Indicator(context, true);
		mFooter = new Indicator(context, false);
		// Called from the constructor, before subclass fields are initialized, so implementations
		// must not rely on their own state.
		mRefreshableView = createRefreshableView(context);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// The indicators get height 0 and the refreshable view weight 1, so the view fills all the
		// space the indicators leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context);

	/** 默认按列表（AbsListView）判断，其他 View 的子类改写 */
	protected boolean isReadyForPullDown() {
		// Casts to AbsListView, so a subclass whose view is not a list must override both
		// readiness checks.
		return isListAtTop((AbsListView) mRefreshableView);
	}

	protected boolean isReadyForPullUp() {
		return isListAtBottom((AbsListView) mRefreshableView);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	/** 滚动到底部时自动加载更多 */
	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	/** 没有更多数据时结束正在进行的加载，之后上拉不再加载 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// Skipped only while the footer itself is dragged (mDragging -1), so a drag in progress is
		// not collapsed under the finger.
		if (mDragging >= 0) {
			mFooter.setHeight(0);
			mFooter.setState(hasMoreData ? IDLE : NO_MORE_DATA);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeader.time.setText("最后更新：" + label);
		mHeader.time.setVisibility(VISIBLE);
	}

	/** 经 delayMillis 后进入刷新状态并回调 onPullDownToRefresh */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Leaves the header alone while it is being dragged.
		if (mDragging <= 0) {
			mHeader.setHeight(0);
			mHeader.setState(IDLE);
		}
	}

	public void onPullUpRefreshComplete() {
		if (mDragging >= 0) {
			mFooter.setHeight(0);
			mFooter.setState(mHasMoreData ? IDLE : NO_MORE_DATA);
		}
	}

	private void startRefreshing() {
		mHeader.setState(REFRESHING);
		// Held open at the trigger height until a complete call collapses it.
		mHeader.setHeight(mTriggerHeight);
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		mFooter.setState(REFRESHING);
		mFooter.setHeight(mTriggerHeight);
		if (mListener != null) {
			mListener.onPullUpToRefresh(this);
		}
	}

	/** 可刷新的视图滚动后调用 */
	protected void onRefreshableScrolled() {
		// Called from each subclass's onScrollChanged. The checks stop a second load while one
		// runs or while a pull is in progress.
		if (mScrollLoadEnabled && mHasMoreData && mDragging == 0
				&& mFooter.state != REFRESHING && isReadyForPullUp()) {
			startLoading();
		}
	}

	private int pullDirection(float dy) {
		if (dy > 0 && mPullRefreshEnabled && mHeader.state != REFRESHING
				&& isReadyForPullDown()) {
			return 1;
		}
		if (dy < 0 && mPullLoadEnabled && mFooter.state != REFRESHING
				&& isReadyForPullUp()) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			// Claims the gesture only once it passes the slop in a direction that can pull;
			// returning true takes it from the child.
			if (mDragging == 0 && Math.abs(dy) > mTouchSlop) {
				mDragging = pullDirection(dy);
				if (mDragging != 0) {
					// Measures from here on, so the indicator does not jump by the slop distance.
					mLastY = ev.getY();
				}
			}
			break;
		}
		return mDragging != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			// Returning true on down keeps the later moves coming here when no child consumed the
			// down.
			return mPullRefreshEnabled || mPullLoadEnabled;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			if (mDragging == 0) {
				if (Math.abs(dy) <= mTouchSlop) {
					return true;
				}
				mDragging = pullDirection(dy);
				if (mDragging == 0) {
					return false;
				}
			}
			mLastY = ev.getY();
			// Example at density 2: a 300 px downward drag adds 150 to mPull, and since 150 ≥ 120
			// the header shows RELEASE.
			mPull += dy / FRICTION;
			// Clamps so that moving back past the start cannot flip to the other indicator.
			mPull = mDragging > 0 ? Math.max(0, mPull) : Math.min(0, mPull);
			Indicator indicator = mDragging > 0 ? mHeader : mFooter;
			int height = (int) Math.abs(mPull);
			indicator.setHeight(height);
			if (indicator.state != NO_MORE_DATA) {
				indicator.setState(height >= mTriggerHeight ? RELEASE : PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging == 0) {
				return false;
			}
			release(ev.getActionMasked() == MotionEvent.ACTION_UP);
			return true;
		}
		return false;
	}

	private void release(boolean up) {
		// mDragging is cleared before the complete calls because they skip the indicator while its
		// drag is recorded.
		int dragging = mDragging;
		// A cancel never triggers; only a finger lifted at or beyond the trigger height does.
		boolean triggered = up && Math.abs(mPull) >= mTriggerHeight;
		mDragging = 0;
		mPull = 0;
		if (dragging > 0) {
			if (triggered) {
				startRefreshing();
			} else {
				onPullDownRefreshComplete();
			}
		} else if (triggered && mHasMoreData) {
			startLoading();
		} else {
			onPullUpRefreshComplete();
		}
	}

	static boolean isListAtTop(AbsListView list) {
		// An empty list counts as at the top, so pull to refresh still works with no rows.
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	static boolean isListAtBottom(AbsListView list) {
		int count = list.getCount();
		// An empty list is never at the bottom, so no load starts on it.
		if (count == 0 || list.getChildCount() == 0) {
			return false;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/** 头部或底部的提示：转圈、状态文字、更新时间 */
	private static class Indicator extends LinearLayout {
		final boolean header;
		final ProgressBar progress;
		final TextView hint, time;
		int state = IDLE;

		Indicator(Context context, boolean header) {
			super(context);
			this.header = header;
			setGravity(Gravity.CENTER);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setVisibility(GONE);
			addView(progress);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER);
			hint = new TextView(context);
			hint.setTextColor(0xff666666);
			time = new TextView(context);
			time.setTextColor(0xff999999);
			time.setTextSize(12);
			time.setVisibility(GONE);
			texts.addView(hint);
			texts.addView(time);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
			addView(texts, lp);
			setState(IDLE);
		}

		void setHeight(int height) {
			android.view.ViewGroup.LayoutParams lp = getLayoutParams();
			// Skipped before the indicator is added (no layout params yet) and when the height is
			// unchanged, which avoids needless layout passes.
			if (lp != null && lp.height != height) {
				lp.height = height;
				setLayoutParams(lp);
			}
		}

		void setState(int state) {
			this.state = state;
			// The spinner shows only in the REFRESHING state.
			progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
			switch (state) {
			case RELEASE:
				hint.setText(header ? "松开立即刷新" : "松开加载更多");
				break;
			case REFRESHING:
				hint.setText(header ? "正在刷新..." : "正在加载...");
				break;
			case NO_MORE_DATA:
				hint.setText("没有更多数据了");
				break;
			default:
				hint.setText(header ? "下拉可以刷新" : "上拉加载更多");
			}
		}
	}
}
