/*
 * Opens activities with extras built from a map, and builds dialogs either in code or around
 * inflated layouts. Coded dialogs use newDialog for a borderless window and buildDialog for a
 * rounded message box with one or two equal buttons, each of which dismisses the dialog before
 * calling its listener. Inflated dialogs are wired without fixed text ids: collect splits a
 * layout's TextViews into buttons and plain texts, so the text to replace can be picked by
 * position. getLoginDialog and showSuccess show their dialogs; the other builders leave show to
 * the caller.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面跳转与对话框
 */
public class UIManager {

	/**
	 * Text colour of the confirm button in buildDialog.
	 */
	private static final int BLUE = Color.parseColor("#235383");

	public static void switcher(Context context, Class<?> cls) {
		switcher(context, cls, null);
	}

	/**
	 * 跳转页面，map 中的值作为 Intent 的 extras
	 */
	public static void switcher(Context context, Class<?> cls, Map<String, Object> map) {
		Intent intent = getIntent(context, cls, map);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context requires the new-task flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void switcherFor(Activity act, Class<?> cls, int requestCode, Map<String, Object> map) {
		act.startActivityForResult(getIntent(act, cls, map), requestCode);
	}

	private static Intent getIntent(Context context, Class<?> cls, Map<String, Object> map) {
		Intent intent = new Intent(context, cls);
		if (map != null) {
			Bundle bundle = new Bundle();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				putValue(bundle, entry.getKey(), entry.getValue());
			}
			intent.putExtras(bundle);
		}
		return intent;
	}

	private static void putValue(Bundle bundle, String key, Object value) {
		if (value == null || value instanceof String) {
			// A null value becomes a null String extra, so the key is still present.
			bundle.putString(key, (String) value);
		} else if (value instanceof Integer) {
			bundle.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			bundle.putLong(key, (Long) value);
		} else if (value instanceof Double) {
			bundle.putDouble(key, (Double) value);
		} else if (value instanceof Float) {
			bundle.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			bundle.putBoolean(key, (Boolean) value);
		} else if (value instanceof Parcelable) {
			bundle.putParcelable(key, (Parcelable) value);
		} else if (value instanceof Serializable) {
			bundle.putSerializable(key, (Serializable) value);
		} else {
			// Any other value falls back to its toString text.
			bundle.putString(key, value.toString());
		}
	}

	public static int getScreenWidth(Context context) {
		return DeviceManager.getScreenWidth(context);
	}

	private static int dp(Context context, float dp) {
		// Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, and adding 0.5 gives 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static Dialog newDialog(Context context, View content) {
		if (content.getBackground() == null) {
			// A white fill is applied only when the view has none, so inflated layouts keep their
			// own background.
			content.setBackgroundColor(Color.WHITE);
		}
		Dialog dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		if (dialog.getWindow() != null) {
			// The transparent window lets a rounded content background show its corners.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return dialog;
	}

	/** 白色圆角背景 */
	private static GradientDrawable roundBg(Context context) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(context, 8));
		return bg;
	}

	/** 点击时先关闭对话框再调用 listener（可为 null） */
	private static View.OnClickListener dismissThen(final Dialog dialog, final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		};
	}

	private static TextView newButton(Context context, CharSequence text, int color) {
		TextView bt = new TextView(context);
		bt.setText(text);
		bt.setTextColor(color);
		bt.setTextSize(16);
		bt.setGravity(Gravity.CENTER);
		bt.setPadding(0, dp(context, 12), 0, dp(context, 12));
		bt.setClickable(true);
		return bt;
	}

	/**
	 * 提示框：标题（可为 null）、内容、确定与取消（cancelText 为 null 时只有确定）
	 */
	private static Dialog buildDialog(Context context, CharSequence title, CharSequence msg, CharSequence okText,
			CharSequence cancelText, View.OnClickListener ok, View.OnClickListener cancel) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackground(roundBg(context));
		// The box is at least four fifths of the screen width.
		layout.setMinimumWidth(getScreenWidth(context) * 4 / 5);
		if (title != null) {
			TextView titleTv = new TextView(context);
			titleTv.setText(title);
			titleTv.setTextSize(17);
			titleTv.setTextColor(Color.parseColor("#333333"));
			titleTv.setGravity(Gravity.CENTER);
			titleTv.setPadding(dp(context, 20), dp(context, 18), dp(context, 20), 0);
			layout.addView(titleTv);
		}
		TextView msgTv = new TextView(context);
		msgTv.setText(msg);
		msgTv.setTextSize(15);
		msgTv.setTextColor(Color.parseColor("#666666"));
		msgTv.setGravity(Gravity.CENTER);
		msgTv.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 20));
		layout.addView(msgTv);
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#E9E9E9"));
		layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(buttons);
		// The dialog is created before the buttons because their listeners must dismiss it.
		Dialog dialog = newDialog(context, layout);
		// Width 0 with weight 1 splits the row equally: two buttons take half each, and a lone
		// confirm button fills it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		if (cancelText != null) {
			// Cancel is added first, so it sits to the left of confirm.
			TextView cancelBt = newButton(context, cancelText, Color.parseColor("#999999"));
			cancelBt.setOnClickListener(dismissThen(dialog, cancel));
			buttons.addView(cancelBt, lp);
		}
		TextView okBt = newButton(context, okText, BLUE);
		okBt.setOnClickListener(dismissThen(dialog, ok));
		buttons.addView(okBt, lp);
		return dialog;
	}

	/**
	 * 提示登录的对话框（已显示），确定后打开登录页
	 */
	public static Dialog getLoginDialog(final Context context, int msgRes) {
		Dialog dialog = buildDialog(context, "提示", context.getString(msgRes), "去登录", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm closes the dialog and opens the login page; cancel only closes
						// it.
						switcher(context, LoginNewActivity.class);
					}
				}, null);
		dialog.show();
		return dialog;
	}

	/**
	 * 提交的回答：-2 时提示登录，其余提示 msg；返回 error（-1 为成功）
	 */
	public static int showResult(Context context, JSONObject response) {
		int error = JSONManager.getError(response);
		// -2 means the login has expired; every other code, including success (-1), shows the
		// server message as a long toast.
		if (error == -2) {
			getLoginDialog(context, R.string.please_login_expired);
		} else {
			ToastManager.show(context, JSONManager.getMsg(response));
		}
		return error;
	}

	public static Dialog getLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(context, 18);
		layout.setPadding(pad, pad, pad * 2, pad);
		layout.setBackground(roundBg(context));
		// A 36 dp progress spinner comes before the message; the caller must show and later
		// dismiss the returned dialog.
		layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setTextSize(15);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setPadding(pad, 0, 0, 0);
		layout.addView(tv);
		return newDialog(context, layout);
	}

	public static Dialog getLoadingDialog(Context context, int msgRes) {
		return getLoadingDialog(context, context.getString(msgRes));
	}

	/**
	 * 只有确定按钮的提示框，点击后关闭并调用 listener
	 */
	public static Dialog getCommonDialog(Context context, CharSequence msg, View.OnClickListener listener) {
		return buildDialog(context, null, msg, "确定", null, listener, null);
	}

	/**
	 * layout 中的 warn_sure_bt、warn_cancle_bt 都交给 listener
	 */
	public static Dialog getCommWarnDialog(Context context, int layout, int msgRes, View.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(layout, null);
		Dialog dialog = newDialog(context, view);
		View sure = view.findViewById(R.id.warn_sure_bt);
		View cancel = view.findViewById(R.id.warn_cancle_bt);
		// Both buttons get the same listener, so it must tell them apart by view id.
		if (sure != null) {
			sure.setOnClickListener(listener);
		}
		if (cancel != null) {
			cancel.setOnClickListener(listener);
		}
		List<TextView> texts = new ArrayList<TextView>();
		// Setting the listeners above makes both buttons clickable, so collect counts them as
		// buttons. The bar is the parent of whichever button exists, unless that parent is the
		// root.
		collect(view, barOf(view, sure != null ? sure : cancel), false, texts, new ArrayList<View>());
		// Removed as a guard in case either button ended up among the texts.
		texts.remove(sure);
		texts.remove(cancel);
		if (texts.size() > 0) {
			// The last plain text gets the message, so a title placed above it is left alone.
			texts.get(texts.size() - 1).setText(msgRes);
		}
		return dialog;
	}

	/**
	 * layout 中第一个文字为标题、最后一个为内容；alertdialog_cancle 为取消，另一个按钮为确定
	 */
	public static Dialog getCommWarnDialog(Context context, int layout, int titleRes, CharSequence content,
			int okRes, int cancelRes, View.OnClickListener ok, View.OnClickListener cancel) {
		View view = LayoutInflater.from(context).inflate(layout, null);
		Dialog dialog = newDialog(context, view);
		View cancelBt = view.findViewById(R.id.alertdialog_cancle);
		List<TextView> texts = new ArrayList<TextView>();
		List<View> buttons = new ArrayList<View>();
		// This runs before setButton, so the cancel button counts as a button only if it is a
		// Button, is clickable in the layout or sits inside its bar; otherwise the next line drops
		// it from the texts.
		collect(view, barOf(view, cancelBt), false, texts, buttons);
		texts.remove(cancelBt);
		View okBt = null;
		// The confirm button is the first button in layout order that is not the cancel button.
		for (View bt : buttons) {
			if (bt != cancelBt) {
				okBt = bt;
				break;
			}
		}
		// A title is written only when there are at least two texts, so a lone text receives the
		// content.
		if (texts.size() > 1) {
			texts.get(0).setText(titleRes);
		}
		if (texts.size() > 0) {
			texts.get(texts.size() - 1).setText(content);
		}
		setButton(okBt, okRes, ok);
		setButton(cancelBt, cancelRes, cancel);
		return dialog;
	}

	private static void setButton(View bt, int textRes, View.OnClickListener listener) {
		if (bt != null) {
			if (bt instanceof TextView) {
				((TextView) bt).setText(textRes);
			}
			bt.setOnClickListener(listener);
		}
	}

	/**
	 * 文字控件分为按钮（Button、可点击的或在按钮栏 bar 中的）与其他文字
	 */
	private static void collect(View view, View bar, boolean inBar, List<TextView> texts, List<View> buttons) {
		// Once the bar is reached, inBar stays true for its whole subtree.
		inBar |= view == bar;
		// Button is checked first because it is itself a TextView; clickable ViewGroups are not
		// counted as buttons and are searched instead.
		if (view instanceof Button || (view instanceof TextView && (inBar || view.isClickable()))) {
			buttons.add(view);
		} else if (view instanceof TextView) {
			texts.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), bar, inBar, texts, buttons);
			}
		}
	}

	/**
	 * 按钮所在的按钮栏（不是整个 root 时）
	 */
	private static View barOf(View root, View button) {
		// A button sitting directly under the root gives no bar, so the whole layout is never
		// treated as one.
		if (button == null || !(button.getParent() instanceof View) || button.getParent() == root) {
			return null;
		}
		return (View) button.getParent();
	}

	/**
	 * 底部弹出的选择框：拍照、相册、标记已读/未读交给页面的点击事件，其余按钮（取消）关闭
	 */
	public static Dialog getActionSheet(Context context, View view) {
		Dialog dialog = newDialog(context, view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// The host context must implement View.OnClickListener for the action rows to reach it.
		View.OnClickListener page = context instanceof View.OnClickListener ? (View.OnClickListener) context : null;
		int[] actions = { R.id.action_take, R.id.action_pick, R.id.action_mark_readed, R.id.action_mark_unread };
		List<TextView> texts = new ArrayList<TextView>();
		List<View> buttons = new ArrayList<View>();
		collect(view, null, false, texts, buttons);
		// With no bar, plain texts that carry an id are also treated as tappable rows.
		for (TextView tv : texts) {
			if (tv.getId() != View.NO_ID) {
				buttons.add(tv);
			}
		}
		for (View bt : buttons) {
			boolean action = false;
			for (int id : actions) {
				action |= bt.getId() == id;
			}
			if (!action) {
				// Every other row just closes the sheet, which covers cancel.
				bt.setOnClickListener(dismissThen(dialog, null));
			}
		}
		for (int id : actions) {
			View bt = view.findViewById(id);
			if (bt != null && page != null) {
				// Action views get the page listener even when they are not TextViews, and they do
				// not close the sheet, so the page must dismiss it. Without a listening host they
				// keep whatever listener the layout gave them.
				bt.setOnClickListener(page);
			}
		}
		return dialog;
	}

	/**
	 * 成功提示，确定后关闭当前页面
	 */
	public static void showSuccess(final Context context, String msg) {
		buildDialog(context, null, msg, "确定", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, then the activity is finished if the context is one.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		}, null).show();
	}
}
