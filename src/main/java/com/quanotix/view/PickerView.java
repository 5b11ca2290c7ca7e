package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：选中项居中放大显示，上下拖动切换，松手时通过 onSelectListener 报告选中的值
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mData = new ArrayList<String>();
	private int mSelected;
	private float mOffset, mLastY;
	private onSelectListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mMaxTextSize, mMinTextSize, mSpacing;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float sd = getResources().getDisplayMetrics().scaledDensity;
		mMaxTextSize = 22 * sd;
		mMinTextSize = 14 * sd;
		mSpacing = 40 * getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		mData = data;
		mSelected = 0;
		mOffset = 0;
		invalidate();
	}

	/** 选中第 index 项，不回调监听 */
	public void setSelected(int index) {
		mSelected = Math.max(0, Math.min(index, mData.size() - 1));
		mOffset = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			while (mOffset > mSpacing / 2 && mSelected > 0) {
				mSelected--;
				mOffset -= mSpacing;
			}
			while (mOffset < -mSpacing / 2 && mSelected < mData.size() - 1) {
				mSelected++;
				mOffset += mSpacing;
			}
			mOffset = Math.max(-mSpacing / 2, Math.min(mSpacing / 2, mOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			invalidate();
			if (mListener != null && mSelected < mData.size()) {
				mListener.onSelect(mData.get(mSelected));
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mData.isEmpty()) {
			return;
		}
		int selected = Math.min(mSelected, mData.size() - 1);
		float centerY = getHeight() / 2f;
		float half = Math.max(centerY, 1);
		int visible = (int) (half / mSpacing) + 1;
		for (int i = -visible; i <= visible; i++) {
			int index = selected + i;
			if (index < 0 || index >= mData.size()) {
				continue;
			}
			float y = centerY + i * mSpacing + mOffset;
			float scale = Math.max(0, 1 - Math.abs(y - centerY) / half);
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setColor(0x333333 | ((int) (80 + 175 * scale) << 24));
			float baseline = y - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mData.get(index), getWidth() / 2f, baseline, mPaint);
		}
	}
}
