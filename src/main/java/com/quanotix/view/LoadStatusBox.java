package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态框：loading() 显示加载中并通知点击监听者去发请求，failed() 显示失败、点击重试，success() 隐藏。
 */
public class LoadStatusBox extends LinearLayout {

	private static final int LOADING = 0, FAILED = 1, SUCCESS = 2;

	private final ProgressBar mProgress;
	private final TextView mText;
	private OnClickListener mListener;
	private int mState = SUCCESS;

	public LoadStatusBox(Context context) {
		this(context, null);
	}

	public LoadStatusBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		addView(mProgress);
		mText = new TextView(context);
		mText.setTextColor(0xff999999);
		mText.setGravity(Gravity.CENTER);
		addView(mText);
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mState == FAILED) {
					loading();
				}
			}
		});
	}

	/** 监听者在 loading() 时收到点击，由它发出请求 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mListener = l;
	}

	public void loading() {
		mState = LOADING;
		setVisibility(VISIBLE);
		mProgress.setVisibility(VISIBLE);
		mText.setText("正在加载...");
		if (mListener != null) {
			mListener.onClick(this);
		}
	}

	public void failed() {
		mState = FAILED;
		setVisibility(VISIBLE);
		mProgress.setVisibility(GONE);
		mText.setText("加载失败，点击重试");
	}

	public void success() {
		mState = SUCCESS;
		setVisibility(GONE);
	}
}
