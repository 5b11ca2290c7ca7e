package com.quanotix.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：内容在上层，菜单在下层。打开菜单时内容整体平移让出菜单宽度（总宽减 behindOffset）。
 * 主菜单在左侧（RIGHT 模式下在右侧），第二菜单在右侧。
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mMenu, mSecondaryMenu, mContent;
	private final int mTouchSlop, mMargin;
	private final Paint mFadePaint = new Paint();
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private boolean mFadeEnabled;
	private float mFadeDegree;
	private Drawable mShadow;
	private int mShadowWidth;
	/** 打开的菜单：mMenu、mSecondaryMenu 或 null */
	private FrameLayout mShowing;
	private float mDownX, mDownY;
	private boolean mTracking, mIntercepting;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		mMenu.setVisibility(INVISIBLE);
		mSecondaryMenu.setVisibility(INVISIBLE);
		addView(mMenu);
		addView(mSecondaryMenu);
		addView(mContent);
	}

	public void setContent(int res) {
		setContent(LayoutInflater.from(getContext()).inflate(res, mContent, false));
	}

	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view);
	}

	public void setSecondaryMenu(int res) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, mSecondaryMenu, false));
	}

	public void setSecondaryMenu(View view) {
		mSecondaryMenu.removeAllViews();
		mSecondaryMenu.addView(view);
	}

	public View getSecondaryMenu() {
		return mSecondaryMenu.getChildCount() > 0 ? mSecondaryMenu.getChildAt(0) : null;
	}

	/** LEFT、RIGHT 或 LEFT_RIGHT：主菜单在哪一侧 */
	public void setMode(int mode) {
		mMode = mode;
		requestLayout();
	}

	/** 在内容上滑动打开菜单的范围：边缘、全屏或不可滑动 */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** 打开时内容仍露出的宽度，单位像素 */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	/** 露出宽度取自 dimen 资源；给的不是资源 id 时当作像素值 */
	public void setBehindOffsetRes(int resId) {
		setBehindOffset(resId >>> 24 != 0 ? getResources().getDimensionPixelSize(resId) : resId);
	}

	/** 菜单不随内容滚动，没有比例可调 */
	public void setBehindScrollScale(float scale) {
	}

	/** 菜单打开时内容变暗 */
	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
		invalidate();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		invalidate();
	}

	public void setShadowDrawable(int res) {
		mShadow = getResources().getDrawable(res);
		invalidate();
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void addIgnoredView(View view) {
		mIgnoredViews.add(view);
	}

	public boolean isMenuShowing() {
		return mShowing != null;
	}

	/** 打开主菜单；没有主菜单时打开第二菜单 */
	public void showMenu() {
		show(mMenu.getChildCount() > 0 || mSecondaryMenu.getChildCount() == 0 ? mMenu : mSecondaryMenu);
	}

	public void showContent() {
		show(null);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private boolean onLeft(FrameLayout menu) {
		return menu == mMenu && mMode != RIGHT;
	}

	private void show(FrameLayout menu) {
		mShowing = menu;
		mMenu.setVisibility(menu == mMenu ? VISIBLE : INVISIBLE);
		mSecondaryMenu.setVisibility(menu == mSecondaryMenu ? VISIBLE : INVISIBLE);
		float shift = 0;
		if (menu != null) {
			shift = onLeft(menu) ? menu.getWidth() : -menu.getWidth();
		}
		mContent.setTranslationX(shift);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - mBehindOffset);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		int mw = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
		mMenu.measure(mw, h);
		mSecondaryMenu.measure(mw, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		mContent.layout(0, 0, width, height);
		int menuWidth = mMenu.getMeasuredWidth();
		if (onLeft(mMenu)) {
			mMenu.layout(0, 0, menuWidth, height);
		} else {
			mMenu.layout(width - menuWidth, 0, width, height);
		}
		mSecondaryMenu.layout(width - menuWidth, 0, width, height);
		if (mShowing != null) {
			show(mShowing);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShowing == null) {
			return;
		}
		int left = (int) (mContent.getLeft() + mContent.getTranslationX());
		int right = left + mContent.getWidth();
		if (mShadow != null && mShadowWidth > 0) {
			if (onLeft(mShowing)) {
				mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			} else {
				mShadow.setBounds(right, 0, right + mShadowWidth, getHeight());
			}
			mShadow.draw(canvas);
		}
		if (mFadeEnabled && mFadeDegree > 0) {
			mFadePaint.setColor((int) (mFadeDegree * 255) << 24);
			canvas.drawRect(left, 0, right, getHeight(), mFadePaint);
		}
	}

	private boolean inContent(float x) {
		float left = mContent.getLeft() + mContent.getTranslationX();
		return x >= left && x < left + mContent.getWidth();
	}

	private boolean onIgnoredView(MotionEvent ev) {
		int[] loc = new int[2];
		for (View v : mIgnoredViews) {
			v.getLocationOnScreen(loc);
			if (v.isShown() && ev.getRawX() >= loc[0] && ev.getRawX() < loc[0] + v.getWidth()
					&& ev.getRawY() >= loc[1] && ev.getRawY() < loc[1] + v.getHeight()) {
				return true;
			}
		}
		return false;
	}

	/** 菜单关闭时，按下点是否允许开始滑动打开菜单 */
	private boolean canStartSwipe(MotionEvent ev) {
		if (mTouchModeAbove == TOUCHMODE_NONE || onIgnoredView(ev)) {
			return false;
		}
		if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		float x = ev.getX();
		return x < mMargin || x > getWidth() - mMargin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIntercepting = false;
			// 菜单打开时点在露出的内容上：关闭菜单
			mTracking = mShowing != null ? inContent(mDownX) : canStartSwipe(ev);
			if (mShowing != null && mTracking) {
				mIntercepting = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTracking && !mIntercepting) {
				float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
				mIntercepting = Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
			}
			break;
		}
		return mIntercepting;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			mTracking = false;
			float dx = ev.getX() - mDownX;
			if (mShowing != null) {
				showContent();
			} else if (Math.abs(dx) > mTouchSlop) {
				FrameLayout menu = dx > 0 ? (mMode == RIGHT ? null : mMenu)
						: (mMode == RIGHT ? mMenu : mSecondaryMenu);
				if (menu != null && menu.getChildCount() > 0) {
					show(menu);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		}
		return true;
	}
}
