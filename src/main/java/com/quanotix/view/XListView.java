package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView。
 * 列表固定带一个头部（位置 0）和一个底部，所以数据行从位置 1 开始。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float FRICTION = 1.8f;

	private IXListViewListener mListener;
	private final LinearLayout mHeader, mFooter;
	private final View mHeaderContent, mFooterContent;
	private final TextView mHeaderHint, mHeaderTime, mFooterHint;
	private final ProgressBar mHeaderProgress, mFooterProgress;
	private final int mTrigger;
	private boolean mPullRefresh = true, mPullLoad, mRefreshing, mLoading;
	private float mHeaderHeight, mFooterPull, mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTrigger = (int) (60 * density);

		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		LinearLayout headerContent = row(context, mHeaderProgress, texts);
		mHeaderContent = headerContent;
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.BOTTOM);
		mHeader.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mTrigger));
		mHeader.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		addHeaderView(mHeader, null, false);

		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterHint = new TextView(context);
		LinearLayout footerContent = row(context, mFooterProgress, mFooterHint);
		mFooterContent = footerContent;
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooter = new LinearLayout(context);
		mFooter.addView(footerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		addFooterView(mFooter, null, false);

		updateHeader();
		setPullLoadEnable(false);
	}

	private static LinearLayout row(Context context, ProgressBar progress, View text) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.addView(progress);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.addView(text, lp);
		return row;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		if (!enable) {
			mLoading = false;
			mFooterPull = 0;
		}
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		updateFooter();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
		mHeaderTime.setVisibility(VISIBLE);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderHeight = 0;
			updateHeader();
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			updateFooter();
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderHeight = mTrigger;
		updateHeader();
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mPullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterPull = 0;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void updateHeader() {
		// ListView 把高 0 当作自适应，故用负的上边距收起内容，只露出拉下的部分
		mHeader.setPadding(0, (int) mHeaderHeight - mTrigger, 0, 0);
		mHeaderProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
		mHeaderHint.setText(mRefreshing ? "正在刷新..."
				: mHeaderHeight >= mTrigger ? "松开立即刷新" : "下拉可以刷新");
	}

	private void updateFooter() {
		mFooter.setPadding(0, 0, 0, (int) mFooterPull);
		mFooterProgress.setVisibility(mLoading ? VISIBLE : GONE);
		mFooterHint.setText(mLoading ? "正在加载..."
				: mFooterPull >= mTrigger ? "松开载入更多" : "查看更多");
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getY();
			}
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			if (mPullRefresh && !mRefreshing && atTop() && (mHeaderHeight > 0 || dy > 0)) {
				mHeaderHeight = Math.max(0, mHeaderHeight + dy / FRICTION);
				updateHeader();
				setSelection(0);
			} else if (mPullLoad && !mLoading && atBottom() && (mFooterPull > 0 || dy < 0)) {
				mFooterPull = Math.max(0, mFooterPull - dy / FRICTION);
				updateFooter();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (!mRefreshing && mHeaderHeight > 0) {
				if (up && mHeaderHeight >= mTrigger) {
					startRefresh();
				} else {
					mHeaderHeight = 0;
					updateHeader();
				}
			}
			if (!mLoading && mFooterPull > 0) {
				if (up && mFooterPull >= mTrigger) {
					startLoadMore();
				} else {
					mFooterPull = 0;
					updateFooter();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
