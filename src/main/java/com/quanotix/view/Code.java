package com.quanotix.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：createBitmap() 生成新的随机码并画成图片，getCode() 取回当前的码
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
			.toCharArray();
	private static final int WIDTH = 180, HEIGHT = 60, LENGTH = 4, FONT_SIZE = 44, LINES = 4;

	private static Code sInstance;

	private final Random mRandom = new Random();
	private String mCode;

	public static synchronized Code getInstance() {
		if (sInstance == null) {
			sInstance = new Code();
		}
		return sInstance;
	}

	public String getCode() {
		return mCode;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
		}
		mCode = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		int step = WIDTH / (LENGTH + 1);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(mRandom.nextBoolean());
			paint.setTextSkewX(mRandom.nextFloat() - 0.5f);
			float y = HEIGHT / 2f + FONT_SIZE / 3f + mRandom.nextInt(9) - 4;
			canvas.drawText(String.valueOf(mCode.charAt(i)), step / 2f + i * step + mRandom.nextInt(10), y, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
					mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	private int randomColor() {
		return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
	}
}
