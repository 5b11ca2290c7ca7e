package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置的 HorizontalScrollView
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

	public interface OnScollChangedListener {
		void onScrollChanged(ObservableHorizontalScrollView who, int x, int y, int oldx, int oldy);
	}

	private OnScollChangedListener mListener;

	public ObservableHorizontalScrollView(Context context) {
		super(context);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScollChangedListener(OnScollChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mListener != null) {
			mListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
