package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表，当前分组的标题悬停在顶部，下一个分组上来时被推上去；点击悬停的标题收起该分组。
 */
public class IphoneTreeView extends ExpandableListView {

	public interface IphoneTreeHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/** groupPosition 组、childPosition 子项（-1 为组行本身）在顶部时标题的状态 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		/** 点击悬停标题时调用，status 0 为收起 */
		void onHeadViewClick(int groupPosition, int status);
	}

	private View mHeaderView;
	private IphoneTreeHeaderAdapter mAdapter;
	private boolean mHeaderVisible, mHeaderTouched;
	private int mHeaderGroup = -1, mHeaderTop;
	private float mDownX, mDownY;

	public IphoneTreeView(Context context) {
		super(context);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		invalidate();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof IphoneTreeHeaderAdapter ? (IphoneTreeHeaderAdapter) adapter : null;
	}

	private void measureHeader() {
		int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
	}

	/** 按顶部第一项决定标题是否显示、显示哪一组、推上去多少 */
	private void updateHeader() {
		mHeaderVisible = false;
		if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		if (group < 0) {
			return;
		}
		int state = mAdapter.getTreeHeaderState(group, child);
		if (state == IphoneTreeHeaderAdapter.PINNED_HEADER_GONE) {
			return;
		}
		mAdapter.configureTreeHeader(mHeaderView, group, child, 255);
		measureHeader();
		int height = mHeaderView.getHeight();
		int top = 0;
		if (state == IphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP) {
			int bottom = getChildAt(0).getBottom();
			if (bottom < height) {
				top = bottom - height;
				mAdapter.configureTreeHeader(mHeaderView, group, child, 255 * bottom / height);
			}
		}
		mHeaderTop = top;
		mHeaderGroup = group;
		mHeaderVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateHeader();
		if (mHeaderVisible) {
			canvas.save();
			canvas.translate(0, mHeaderTop);
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mHeaderTouched = mHeaderVisible && ev.getY() < mHeaderTop + mHeaderView.getHeight();
			mDownX = ev.getX();
			mDownY = ev.getY();
		}
		if (!mHeaderTouched) {
			return super.dispatchTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			mHeaderTouched = false;
			if (Math.abs(ev.getX() - mDownX) < 20 && Math.abs(ev.getY() - mDownY) < 20) {
				int group = mHeaderGroup;
				collapseGroup(group);
				setSelectedGroup(group);
				mAdapter.onHeadViewClick(group, 0);
			}
		}
		return true;
	}
}
