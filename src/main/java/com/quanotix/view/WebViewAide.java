package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView，加载未完成时在顶部画一条进度线
 */
public class WebViewAide extends WebView {

	private final Paint mPaint = new Paint();

	public WebViewAide(Context context) {
		this(context, null);
	}

	public WebViewAide(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xff0194e4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int progress = getProgress();
		if (progress > 0 && progress < 100) {
			float height = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(getScrollX(), getScrollY(),
					getScrollX() + getWidth() * progress / 100f, getScrollY() + height, mPaint);
			postInvalidateDelayed(100);
		}
	}
}
