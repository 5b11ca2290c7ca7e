/*
 * Draws a ring progress indicator: a full circle in the background color, then an arc in the
 * primary color that starts at the top and sweeps clockwise by the fraction of progress over max.
 * The int setProgress updates mProgress, which getProgress returns, while the String setProgress
 * updates mProgressText, which onDraw uses for the sweep. Each overload caps its value at max,
 * reports to the listener through the matching onChange overload, and calls invalidate to redraw.
 */
package com.quanotix.circularProgressBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar2 extends View {
    /**
     * Max value, default 100; every rate divides by it.
     */
    private int mDuration = 100;
    private int mProgress = 30;
    /**
     * The default text equals the default max, so a bar whose text was never set draws a full
     * ring.
     */
    private String mProgressText = "100";

    private Paint mPaint = new Paint();
    private RectF mRectF = new RectF();

    private int mBackgroundColor = Color.parseColor("#FF9900");
    private int mPrimaryColor = Color.parseColor("#235383");
    private int mYellowColor = Color.parseColor("#FEAD15");
    private int mOrangeColor = Color.parseColor("#F77321");
    private int mRedColor = Color.parseColor("#F43636");
    private float mStrokeWidth = 8;

    private OnProgressChangeListener mOnChangeListener;

    public interface OnProgressChangeListener {
        void onChange(int duration, int progress, float rate);
        void onChange(int duration, String progress, float rate);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mOnChangeListener = listener;
    }

    public CircularProgressBar2(Context context) {
        super(context);
    }

    public CircularProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // A negative max is raised to 0. No redraw is requested, so a new max shows on the next
        // invalidate.
        mDuration = max < 0 ? 0 : max;
    }

    public int getMax() {
        return mDuration;
    }

    public void setProgress(int progress) {
        // Only values above max are capped: with max 100, 150 becomes 100 and the listener gets
        // rate 1.0. Values below zero pass through unchanged.
        if (progress > mDuration) {
            progress = mDuration;
        }

        mProgress = progress;

        if (mOnChangeListener != null) {
            mOnChangeListener.onChange(mDuration, progress, getRateOfProgress());
        }

        invalidate();
    }

    /**
     * Non-numeric text makes this throw NumberFormatException, and null throws
     * NullPointerException. The text is stored as given, capped at max, and the arc is drawn from it.
     */
    public void setProgress(String progress) {
        double pro = Double.parseDouble(progress);
        if (pro > mDuration) {
            pro = mDuration;
            // The text is replaced by the max as well, so with max 100 the text "120.5" is stored
            // as "100" and draws a full 360 degree arc.
            progress = String.valueOf(mDuration);
        }

        mProgressText = progress;

        if (mOnChangeListener != null) {
            mOnChangeListener.onChange(mDuration, progress, getRateOfProgress(progress));
        }

        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View's setBackgroundColor, so the color is used for the ring only and the
        // view's own background stays unchanged. Nothing calls invalidate here, so the new color
        // appears on the next draw.
        mBackgroundColor = color;
    }

    public void setPrimaryColor(int color) {
        mPrimaryColor = color;
    }

    public void setCircleWidth(float width) {
        mStrokeWidth = width;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Center and radius: for a 200 by 160 view the center is (100, 80) and the radius is 80,
        // the smaller of the two halves.
        final int mWidth = getWidth() / 2;
        final int mHeight = getHeight() / 2;
        final int mRadius = mWidth < mHeight ? mWidth : mHeight;

        float mStrowWidthHalf = mStrokeWidth / 2;

        mPaint.setColor(mBackgroundColor);
        mPaint.setDither(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke keeps the stroke inside the view; with stroke 8 the circle
        // radius is 76.
        canvas.drawCircle(mWidth, mHeight, mRadius - mStrowWidthHalf, mPaint);

        mPaint.setColor(mPrimaryColor);
        // The arc's bounding box is the same circle inset by half the stroke; in the example it
        // runs from (24, 4) to (176, 156).
        mRectF.top = mHeight - mRadius + mStrowWidthHalf;
        mRectF.bottom = mHeight + mRadius - mStrowWidthHalf;
        mRectF.left = mWidth - mRadius + mStrowWidthHalf;
        mRectF.right = mWidth + mRadius - mStrowWidthHalf;


        // Start angle -90 is twelve o'clock. A text of "30" with max 100 gives rate 0.3 and a 108
        // degree sweep.
        canvas.drawArc(mRectF, -90, 360 * getRateOfProgress(mProgressText), false, mPaint);
        canvas.save();
    }

    private float getRateOfProgress() {
        return ((float) mProgress / mDuration);
    }

    /**
     * Parses the text on every call, so onDraw parses mProgressText again each time it draws.
     */
    private float getRateOfProgress(String progress) {
        return Float.parseFloat(progress) / mDuration;
    }
}
