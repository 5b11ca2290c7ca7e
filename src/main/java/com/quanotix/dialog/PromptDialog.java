/*
 * Builds and shows the app's prompt windows. Some are PopupWindows sized from the screen; the rest
 * are AlertDialogs whose window content is swapped for a custom layout, with buttons wired to
 * dismiss and sometimes start another activity. The static methods keep no state. showPushDialog
 * is the instance path: it stores its context in mContext, and its confirm button broadcasts
 * "PUSHCLICK" and calls getData, which queues a Volley request answered by msgLisen. msgLisen
 * reads both mContext and msgList, so showPushDialog and getData must run first on the same
 * instance.
 */
package com.quanotix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.activitya.PushMessageDetailsActivity;
import com.quanotix.activitya.Start_RiskActivity;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PushMessageEntity;
import com.quanotix.push.MyPushMessageReceiver;
import com.quanotix.wyt.Account_InformationActivity;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.OpenAccount2Activity;
import com.quanotix.wyt.PushMessage3Activity;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromptDialog {
	/**
	 * Set by showPushDialog and read later, after the dialog is gone, by getData for its error
	 * listener and by msgLisen for starting activities.
	 */
	private Context mContext;
	/**
	 * Stays null until getData creates a fresh list; msgLisen appends the response entries to it.
	 */
	private ArrayList<PushMessageEntity> msgList;
	
	
	/**
	 * Shows a buttonless message popup. Making it focusable and giving it a background drawable
	 * lets a back press or an outside touch close it.
	 */
	public static void showSingleDialog(final Activity context, String titie) {

		PopupWindow popupWindow = new PopupWindow(context);
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Integer division runs before the multiply. On a 1080x1920 screen the size is 1080/3*2 =
		// 720 by 1920/8 = 240; a width of 1000 gives 666, not 667.
		popupWindow.setWidth(width / 3 * 2);
		popupWindow.setHeight(height / 8 * 1);
		View view = context.getLayoutInflater().inflate(
				R.layout.single_dialog, null);
		TextView tx = (TextView) view.findViewById(R.id.popupWindow_text);
		tx.setText(titie);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		// The left offset of one sixth plus the two-thirds width leaves one sixth on the right, so
		// the popup is centred horizontally. On 1080x1920 it sits at x 180, y 384 from the
		// top-left.
		int xPos = getScreenWidth(context) / 6;
		int yPos = getScreenHeight(context) / 5;
	 	popupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, xPos, yPos);

	}
	/**
	 * The first string is the message and the second is the button label. The button only
	 * dismisses. The size is three fifths by one sixth of the screen (648x320 on 1080x1920),
	 * centred with zero offsets.
	 */
	public static void showPromptDialog(final Activity context, String titie,String title) {

		// Declared final so the click listener can dismiss this same popup.
		final PopupWindow popupWindow = new PopupWindow(context);
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		popupWindow.setWidth(width / 5 * 3);
		popupWindow.setHeight(height / 6 * 1);
		View view = context.getLayoutInflater().inflate(
				R.layout.hint_dialog, null);
		TextView tx = (TextView) view.findViewById(R.id.popupWindow_text);
		tx.setText(titie);
		TextView login = (TextView) view
				.findViewById(R.id.login);
		login.setText(title);
		login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
	 	popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	public static void showSingleDialog2(Context context, String title, String money, boolean type) {

		AlertDialog myDialog = new AlertDialog.Builder(context).create();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown. Replacing the window content afterwards keeps the custom layout, and every
		// dialog below uses this order.
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.single_dialog2);

		TextView popupWindow_title = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_title);
		popupWindow_title.setText(title);
		
		Window window = myDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Moves the window 300 pixels up from its default centred position.
		lp.y = -300;
		
		// When type is true, the money row is hidden and the window is 550x100 pixels. Otherwise
		// the amount is shown and the window is 450x180.
		if (type) {
			myDialog.getWindow().findViewById(R.id.popupWindow_ll).setVisibility(View.GONE);
			lp.width = 550;
			lp.height = 100;
		} else {
			TextView popupWindow_money = (TextView) myDialog.getWindow()
					.findViewById(R.id.popupWindow_money);
			
			// money must be numeric text. For example, "1234567.5" shows as 1,234,567.50 and "0.5"
			// as 0.50. Double.parseDouble throws on text it cannot parse, before any size is
			// applied.
			DecimalFormat df = new DecimalFormat("#,##0.00");
			double d = (Double.parseDouble(money));
			popupWindow_money.setText(df.format(d));
			
			lp.width = 450;
			lp.height = 180;
		}
		// The edits to lp reach the window only through this call.
		window.setAttributes(lp);
		// Unlike the other dialogs here, this one can be closed with the back key.
		myDialog.setCancelable(true);

	}

	/**
	 * Shows a one-button dialog. Because it is not cancelable, the button is the only way to close
	 * it.
	 */
	public static void showOneDialog(Context context, String titie,
			String button) {

		AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.dialog_one);

		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText(titie);

		TextView button_text = (TextView) myDialog.getWindow().findViewById(
				R.id.button_text);
		button_text.setText(button);
		button_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});

		myDialog.setCancelable(false);

	}

	/**
	 * Shares the nulogin_dialog layout with showOpenDialog and showRiskDialog. Only the message,
	 * button text and target activity differ; cancel just dismisses.
	 */
	public static void showLoginDialog(final Activity context) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);

		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText("您尚未登录，请先登录");

		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setText("登 录");
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The dialog is dismissed before the next activity starts, so it does not stay
				// over the calling screen.
				myDialog.dismiss();
				Intent intenthead = new Intent();
				intenthead.setClass(context, LoginNewActivity.class);

				context.startActivity(intenthead);
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});

		myDialog.setCancelable(false);

	}

	/**
	 * Same flow as showLoginDialog, but confirm starts OpenAccount2Activity.
	 */
	public static void showOpenDialog(final Activity context) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);

		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText("请开通资金存管账户");

		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
				Intent intenthead = new Intent();
				intenthead.setClass(context, OpenAccount2Activity.class);

				context.startActivity(intenthead);
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});

		myDialog.setCancelable(false);

	}

	/**
	 * Same flow, with a two-line message; confirm starts Start_RiskActivity.
	 */
	public static void showRiskDialog(final Activity context) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);

		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText("首次投标需先通过风险评估！\n是否前往【风险评估】？");

		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
				Intent intenthead = new Intent();
				intenthead.setClass(context, Start_RiskActivity.class);

				context.startActivity(intenthead);
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});

		myDialog.setCancelable(false);

	}

	/**
	 * Uses open_dialog, which adds a title row. The caller supplies the message, and confirm
	 * starts OpenAccount2Activity without finishing the caller.
	 */
	public static void showOpen222Dialog(final Activity context,String content) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.open_dialog);

		TextView popupWindow_title = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_title);
		popupWindow_title.setText("提示");
		
		
		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText(content);

		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
				Intent intenthead = new Intent();
				intenthead.setClass(context, OpenAccount2Activity.class);

				context.startActivity(intenthead);
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
		}
		});

		myDialog.setCancelable(false);

	}
	/**
	 * Same as showOpen222Dialog but with a fixed message.
	 */
	public static void showOpen2Dialog(final Activity context) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.open_dialog);

		TextView popupWindow_title = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_title);
		popupWindow_title.setText("提示");
		
		
		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText("若需要修改账户信息，请先开通资金存管账户");

		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
				Intent intenthead = new Intent();
				intenthead.setClass(context, OpenAccount2Activity.class);

				context.startActivity(intenthead);
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
		}
		});

		myDialog.setCancelable(false);

	}
	/**
	 * Matches showOpen2Dialog except that confirm also finishes the calling activity, so going
	 * back from the account screen does not return to it.
	 */
	public static void showOpen22Dialog(final Activity context) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.open_dialog);

		TextView popupWindow_title = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_title);
		popupWindow_title.setText("提示");
		
		
		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText("若需要修改账户信息，请先开通资金存管账户");

		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
				Intent intenthead = new Intent();
				intenthead.setClass(context, OpenAccount2Activity.class);

				context.startActivity(intenthead);
				// Runs after the dismiss and startActivity above, so the dialog is not left
				// attached to a finishing activity.
				context.finish();
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
		}
		});

		myDialog.setCancelable(false);

	}
	/**
	 * Same as showOpen22Dialog, but confirm opens Account_InformationActivity and then finishes
	 * the caller.
	 */
	public static void showOpen3Dialog(final Activity context) {

		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.open_dialog);

		TextView popupWindow_title = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_title);
		popupWindow_title.setText("提示");
		
		
		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText("你尚未填写账户信息，请先前往账户信息界面填写");

		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();
				Intent intenthead = new Intent();
				intenthead.setClass(context, Account_InformationActivity.class);

				context.startActivity(intenthead);
				context.finish();
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				myDialog.dismiss();

			}
		});

		myDialog.setCancelable(false);
	
	}

	/**
	 * Instance method, because the follow-up request needs mContext and msgList after this call
	 * returns. Both buttons set the static flag BaseActivity.pushDialoa before dismissing.
	 */
	public void showPushDialog(final Context context, String string) {
		// Stored for getData and msgLisen, which run after the dialog is closed.
		mContext = context;
		final AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		myDialog.getWindow().setContentView(R.layout.push_dialog);

		TextView popupWindow_text = (TextView) myDialog.getWindow()
				.findViewById(R.id.popupWindow_text);
		popupWindow_text.setText(string);
		TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				BaseActivity.pushDialoa = true;
				myDialog.dismiss();
				Intent intent = new Intent();
				// Any receiver registered for "PUSHCLICK" is notified. This happens before the
				// request is even queued and does not depend on its result.
				intent.setAction("PUSHCLICK");
				context.sendBroadcast(intent);
				
				// Starts the asynchronous message fetch; what opens next is decided in msgLisen.
				getData();
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				BaseActivity.pushDialoa = true;
				myDialog.dismiss();
			}
		});

		// Not cancelable, so the user must choose one of the two buttons and the flag is always
		// set.
		myDialog.setCancelable(false);

	}

	/**
	 * root警告弹出框
	 * @param context
	 * @param title
	 * @param text
	 * @param button
	 */
	public static void showRootWarnDialog(Context context, String title, String text, String button) {
		// The button label is placed in riskWarn_text, which also acts as the dismiss button.
		AlertDialog myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();
		
		myDialog.getWindow().setContentView(R.layout.risk_warning_dialog);
		
		TextView warning_title = (TextView) myDialog.getWindow().findViewById(R.id.warning_title);
		TextView warning_text = (TextView) myDialog.getWindow().findViewById(R.id.warning_text);
		TextView riskWarn_text = (TextView) myDialog.getWindow().findViewById(R.id.riskWarn_text);
		
		warning_title.setText(title);
		warning_text.setText(text);
		riskWarn_text.setText(button);
		
		riskWarn_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});
		myDialog.setCancelable(false);
	}

	/**
	 * Reads pixel size from Resources, while showSingleDialog takes its size from the
	 * WindowManager display. Both values are in pixels.
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/***
	 * 获取屏幕的宽度
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	/**
	 * Handles the response to getData's request on the thread Volley delivers to. It relies on
	 * mContext and msgList having been set.
	 */
	private Response.Listener<JSONObject> msgLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// When error is -1, the returned list is used. Any other value opens the message
				// list screen instead.
				if (response.getInt("error") == -1) {
					// MyPushMessageReceiver.count1 serves as an index into the entries just added.
					// For example, count1 = 2 with five returned entries opens the third. It must
					// be below the number of entries, or get throws.
					int count = MyPushMessageReceiver.count1;
					msgList.addAll(JSON.parseArray(response.getJSONArray("list").toString(), PushMessageEntity.class));
					PushMessageEntity entity = msgList.get(count);
					PushMessageDetailsActivity.start(mContext, entity.id, entity.title);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, PushMessage3Activity.class);
					intent.putExtra("messageType", "1");
					// mContext can be any Context passed to showPushDialog. Starting an activity
					// from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Replaces msgList, then asks for page 1 only, which bounds the index msgLisen may use.
	 */
	private void getData() {
		msgList = new ArrayList<>();
		// DataHandler builds the base parameters from "169". The fixed id, page and msgType values
		// are added to the same map before the URL is built from it.
		Map<String, String> mp = DataHandler.getNewParameters("169");
		mp.put("id", "46");
		mp.put("currPage", "1");
		mp.put("msgType", "0");
		// A null body makes Volley send this as a GET. Success goes to msgLisen, and failure goes
		// to DataHandler's error listener for mContext.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, msgLisen,
				DataHandler.getEor(mContext));
		// The request is queued on the shared queue and this method returns at once.
		ComAsk.getQueue().add(request);
	}
}
