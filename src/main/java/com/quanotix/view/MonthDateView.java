package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历：按周日开头画出一个月的日期（不含星期栏），标出有事项的日子，点某天即选中并回调 DateClick。
 * 月份从 0 开始。
 */
public class MonthDateView extends View {

	public interface DateClick {
		void onClickOnDate();
	}

	private static final int COLOR_TEXT = 0xff333333;
	private static final int COLOR_TODAY = 0xff0194e4;
	private static final int COLOR_SELECTED = 0xff235383;
	private static final int COLOR_PENDING = 0xfff43636;
	private static final int COLOR_DONE = 0xff999999;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private final int mTouchSlop;
	private int mSelYear, mSelMonth, mSelDay;
	private final int mCurYear, mCurMonth, mCurDay;
	private List<Integer> mDaysHasThing = new ArrayList<Integer>();
	private Map<String, String> mThingText = new HashMap<String, String>();
	private Map<String, Boolean> mThingDone = new HashMap<String, Boolean>();
	private DateClick mDateClick;
	private float mDownX, mDownY;

	public MonthDateView(Context context) {
		this(context, null);
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPaint.setTextAlign(Paint.Align.CENTER);
		Calendar c = Calendar.getInstance();
		mCurYear = mSelYear = c.get(Calendar.YEAR);
		mCurMonth = mSelMonth = c.get(Calendar.MONTH);
		mCurDay = mSelDay = c.get(Calendar.DAY_OF_MONTH);
	}

	public void setDateClick(DateClick dateClick) {
		mDateClick = dateClick;
	}

	public void setSelectYearMonth(int year, int month, int day) {
		mSelYear = year;
		mSelMonth = month;
		mSelDay = Math.max(1, Math.min(day, daysInMonth()));
		requestLayout();
		invalidate();
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	/** 有事项的日子 */
	public void setDaysHasThingList(List<Integer> days) {
		mDaysHasThing = days;
	}

	/** 日子（"5"）对应在该日下方显示的文字 */
	public void setDaysHasThingHashMap(Map<String, String> texts) {
		mThingText = texts;
	}

	/** 日子（"5"）对应的事项是否已完成：是为灰色，否为红色 */
	public void setDaysHasThingHashMap2(Map<String, Boolean> done) {
		mThingDone = done;
	}

	private Calendar firstDay() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mSelYear, mSelMonth, 1);
		return c;
	}

	private int daysInMonth() {
		return firstDay().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 1 号之前的空格数 */
	private int leadingBlanks() {
		return firstDay().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int rows() {
		return (leadingBlanks() + daysInMonth() + 6) / 7;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int rowHeight = (int) (48 * mDensity);
		setMeasuredDimension(width, resolveSize(rows() * rowHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / (float) rows();
		int blanks = leadingBlanks();
		int days = daysInMonth();
		float numSize = Math.min(cellW, cellH) * 0.32f;
		for (int day = 1; day <= days; day++) {
			int index = blanks + day - 1;
			float cx = (index % 7 + 0.5f) * cellW;
			float cy = (index / 7 + 0.4f) * cellH;
			mPaint.setTextSize(numSize);
			int color = COLOR_TEXT;
			if (day == mSelDay) {
				mPaint.setColor(COLOR_SELECTED);
				canvas.drawCircle(cx, cy, numSize, mPaint);
				color = 0xffffffff;
			} else if (mSelYear == mCurYear && mSelMonth == mCurMonth && day == mCurDay) {
				color = COLOR_TODAY;
			}
			mPaint.setColor(color);
			canvas.drawText(String.valueOf(day), cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);

			if (mDaysHasThing != null && mDaysHasThing.contains(day)) {
				String key = String.valueOf(day);
				Boolean done = mThingDone == null ? null : mThingDone.get(key);
				mPaint.setColor(done != null && done ? COLOR_DONE : COLOR_PENDING);
				String text = mThingText == null ? null : mThingText.get(key);
				float below = cy + numSize + 2 * mDensity;
				if (text != null) {
					mPaint.setTextSize(numSize * 0.7f);
					canvas.drawText(text, cx, below - mPaint.ascent(), mPaint);
				} else {
					canvas.drawCircle(cx, below + 2 * mDensity, 2 * mDensity, mPaint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			float x = event.getX(), y = event.getY();
			if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
				return true;
			}
			int column = (int) (x / (getWidth() / 7f));
			int row = (int) (y / (getHeight() / (float) rows()));
			int day = row * 7 + column - leadingBlanks() + 1;
			if (column >= 0 && column < 7 && day >= 1 && day <= daysInMonth()) {
				mSelDay = day;
				invalidate();
				if (mDateClick != null) {
					mDateClick.onClickOnDate();
				}
			}
			return true;
		}
		return true;
	}
}
