/*
 * Shows the signed-in user's account centre, with avatar, name, balances, message badge and level
 * badge, and opens other screens when its controls are tapped. initView wires the views and
 * listeners, registers for the "refresh" broadcast and the UserRefreshManager callback, and starts
 * a background thread with two media-store observers. The display is redrawn by initData, which
 * runs after a broadcast, a successful refresh callback, or a re-login after certain activity
 * results. When a fresh screenshot is detected while MainActivity3.cur is 2, a warning dialog
 * opens and the observers stay off until it is dismissed; onDestroyView undoes all of these
 * registrations.
 */
package com.quanotix.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.WebViewAllActivity;
import com.quanotix.activitya.CreditSetActivity;
import com.quanotix.activitya.CreditorActivity;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.MyInfoActivity;
import com.quanotix.activitya.Personal_SettingActivity;
import com.quanotix.activitya.SystemMessage;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.ExpandableTextView2;
import com.quanotix.wyt.BankingAccountActivity;
import com.quanotix.wyt.BorrowBill3Activity;
import com.quanotix.wyt.Funds3Activity;
import com.quanotix.wyt.InviteAwardActivity;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.Personal_AdvanceActivity;
import com.quanotix.wyt.Personal_RechargeActivity;
import com.quanotix.wyt.PropertyActivity;
import com.quanotix.wyt.R;
import com.quanotix.wyt.ReturnCalendarActivity;
import com.quanotix.wyt.SetUserNameActivity;
import com.quanotix.wyt.UserSuggestionsActivity;
import com.quanotix.wyt.User_E_MoneyActivity;
import com.quanotix.wyt.VIPActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 * */
public class Personal_CenterFragment3 extends BaseFragment implements
		OnClickListener, UserRefreshManager.Refresh {
	private CircleImageView user_head;// 头像
	private TextView btn_user_login;// 登陆

	private TextView ic_amount; // 总金额
	private TextView ic_amount_usable; // 可用金额

	private LinearLayout user_E_money;
	private LinearLayout personal_layout7, personal_layout9;
	// 我的邮件
	private TextView push_text;
	private TextView sumIncome;// 累计收益
	private double accountAmount;// 金额
	private double availableBalance;// 可用金额
	private View view;
	private ImageView center_lv, center_username;
	private LinearLayout personal_robot, personal_zhaiquan;
	private ExpandableTextView2 expTv1;
	/**
	 * Copy of the application user taken by the last initData; the user_money click reads its
	 * amounts from here rather than from the user fetched at click time.
	 */
	private User user;
	private String colses;
	private ImageView return_red;
	/**
	 * Created without a Looper, so it posts to the thread that constructs the fragment; only the
	 * red-dot blink task uses it.
	 */
	private Handler handler = new Handler();
	/**
	 * Blinks return_red while the application user's isRedShow is 1, and hides it and stops once
	 * the flag is any other value.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			BaseApplication base = (BaseApplication) fa.getApplication();
			User userTemp = base.getUser_2();
			int isRedShow = userTemp.getIsRedShow();
			if (isRedShow == 1) {
				// Reposting before the toggle keeps the 500 ms chain alive until the flag changes
				// or removeCallbacks(task) runs.
				handler.postDelayed(this, 500);// 每0.5秒切换一次显示状态
				int visibility = return_red.getVisibility();
				if (visibility == View.VISIBLE) {
					return_red.setVisibility(View.GONE);
				} else {
					return_red.setVisibility(View.VISIBLE);

				}
			} else {
				return_red.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		L.i("onCreateView >>>>>");
		view = inflater.inflate(R.layout.fragment_personal_center3, container,
				false);
		// initView does all wiring and the first initData, so the view must already be assigned to
		// the field here.
		initView(view);
		return view;
	}

	/**
	 * Called once per initView; onDestroyView unregisters the same receiver, so the two must stay
	 * paired.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refresh");

		fa.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh")) {
				// Any sender of the "refresh" action makes the display re-read the application
				// user.
				initData();
			}
		}
	};

	// 截屏
	private static final String[] KEYWORDS = { "screenshot", "screen_shot",
			"screen-shot", "screen shot", "screencapture", "screen_capture",
			"screen-capture", "screen capture", "screencap", "screen_cap",
			"screen-cap", "screen cap" };

	/**
	 * Two columns, the file path and the capture time, read by handleMediaContentChange.
	 */
	private static final String[] MEDIA_PROJECTIONS = { Media.DATA,
			Media.DATE_TAKEN, };

	/**
	 * Background thread whose Looper receives the observers' onChange calls, so the media-store
	 * queries run off the UI thread.
	 */
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private ContentObserver mInternalObserver;
	private ContentObserver mExternalObserver;
	/**
	 * Lower bound for a screenshot's DATE_TAKEN; images taken before this moment are ignored. It
	 * is set when listening starts and reset each time the warning dialog opens.
	 */
	private long mStartListenTime;

	/**
	 * Order matters: views are looked up before initData runs, because initData writes into them.
	 * The UserRefreshManager registration comes last so a refresh callback never reaches a
	 * half-built view.
	 */
	private void initView(View view) {
		registerBoradcastReceiver();
		// Recorded before the observers exist, so a screenshot taken just before the fragment
		// opened does not count.
		mStartListenTime = System.currentTimeMillis();
		mHandlerThread = new HandlerThread("Screenshot_Observer");

		// The thread must be started before getLooper(); otherwise no Looper exists to hand to the
		// Handler.
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());

		mInternalObserver = new MediaContentObserver(Media.INTERNAL_CONTENT_URI,
				mHandler);
		mExternalObserver = new MediaContentObserver(Media.EXTERNAL_CONTENT_URI,
				mHandler);

		// With notifyForDescendants set to false, only changes reported for the table URI itself
		// (or its ancestors) reach the observer, not those for individual row URIs beneath it.
		fa.getContentResolver().registerContentObserver(
				Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
		fa.getContentResolver().registerContentObserver(
				Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);

		user_head = (CircleImageView) view.findViewById(R.id.btn_user_head);
		user_head.setOnClickListener(this);
		btn_user_login = (TextView) view.findViewById(R.id.btn_user_login);
		btn_user_login.setOnClickListener(this);

		center_username = (ImageView) view.findViewById(R.id.center_username);
		center_username.setOnClickListener(this);
		ic_amount = (TextView) view.findViewById(R.id.ic_amount);
		ic_amount_usable = (TextView) view.findViewById(R.id.ic_amount_usable);

		ImageView user_setup = (ImageView) view.findViewById(R.id.user_setup);
		user_setup.setOnClickListener(this);

		LinearLayout personal_banking = (LinearLayout) view
				.findViewById(R.id.personal_banking);
		personal_banking.setOnClickListener(this);
		LinearLayout personal_account_info = (LinearLayout) view
				.findViewById(R.id.personal_account_info);
		personal_account_info.setOnClickListener(this);

		ImageView personal_recharge = (ImageView) view
				.findViewById(R.id.ic_recharge);
		personal_recharge.setOnClickListener(this);
		ImageView personal_advance = (ImageView) view
				.findViewById(R.id.ic_advance);
		personal_advance.setOnClickListener(this);

		user_E_money = (LinearLayout) view.findViewById(R.id.user_E_money);
		user_E_money.setOnClickListener(this);

		view.findViewById(R.id.user_money).setOnClickListener(this);
		view.findViewById(R.id.center_mail).setOnClickListener(this);
		view.findViewById(R.id.personal_counter).setOnClickListener(this);
		view.findViewById(R.id.personal_record).setOnClickListener(this);
		view.findViewById(R.id.personal_borrow).setOnClickListener(this);

		view.findViewById(R.id.personal_layout5).setOnClickListener(this);
		view.findViewById(R.id.center_usable).setOnClickListener(this);// 可用余额

		personal_robot = (LinearLayout) view.findViewById(R.id.personal_robot);
		personal_robot.setOnClickListener(this);

		personal_zhaiquan = (LinearLayout) view
				.findViewById(R.id.personal_zhaiquan);// 债权转让
		personal_zhaiquan.setOnClickListener(this);
		personal_layout9 = (LinearLayout) view.findViewById(R.id.personal_layout9);
		personal_layout9.setOnClickListener(this);
		personal_layout7 = (LinearLayout) view.findViewById(R.id.personal_card);
		personal_layout7.setOnClickListener(this);
		sumIncome = (TextView) view.findViewById(R.id.personal_sumIncome);
		push_text = (TextView) view.findViewById(R.id.center_push_text);
		center_lv = (ImageView) view.findViewById(R.id.center_lv);
		center_lv.setOnClickListener(this);
		// The sample1 block starts with an empty title and a hidden expand_text_view. expTv11 and
		// expTv1 below are the same view.
		TextView expandableTitle = (TextView) view.findViewById(R.id.sample1)
				.findViewById(R.id.expandable_title);
		expandableTitle.setText("");
		ExpandableTextView2 expTv11 = (ExpandableTextView2) view.findViewById(
				R.id.sample1).findViewById(R.id.expand_text_view);

		expTv11.setVisibility(View.GONE);

		expTv1 = (ExpandableTextView2) view.findViewById(R.id.sample1)
				.findViewById(R.id.expand_text_view);
		// The close control first clicks the block's own title, then sends request "215" with the
		// user id and typeId 3. The success listener takes no action, and errors are only logged.
		view.findViewById(R.id.expandable_x).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						view.findViewById(R.id.sample1)
								.findViewById(R.id.expandable_title)
								.performClick();
						Map<String, String> parameters = DataHandler
								.getNewParameters("215");
						String id = ((BaseApplication) fa.getApplication())
								.getUser_2().getId();
						parameters.put("id", id);
						parameters.put("typeId", "3");
						JsonObjectRequest request = new JsonObjectRequest(
								DataHandler.getBuildUrl(parameters), null,
								successLisen, errListen);
						ComAsk.getQueue().add(request);
					}
				});
		initData();
		UserRefreshManager.getInstance().addView(this);
	}

	private Listener<JSONObject> successLisen = new Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {

		}
	};
	private ErrorListener errListen = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			L.i("activityHHH", "error: " + arg0.getMessage());
		}
	};

	/**
	 * DataHandler.update is a static flag. Clearing it right after the call makes each set trigger
	 * only one login check.
	 */
	@Override
	public void onResume() {
		super.onResume();
		L.i("onResume >>>>>");
		if (DataHandler.update) {
			UserRefreshManager.getInstance().loginVerify();
			DataHandler.update = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Reverses each registration from initView. Unregistering the observers is harmless even when
	 * the warning dialog has already removed them.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		fa.unregisterReceiver(mBroadcastReceiver);
		handler.removeCallbacks(task);
		fa.getContentResolver().unregisterContentObserver(mInternalObserver);
		fa.getContentResolver().unregisterContentObserver(mExternalObserver);
		mHandlerThread.quit();
	}

	/**
	 * return_red is looked up again on every call. Removing the task before posting keeps only one
	 * blink chain running, however often initData is called.
	 */
	void initData() {
		return_red = (ImageView) view.findViewById(R.id.return_red);
		handler.removeCallbacks(task);
		handler.postDelayed(task, 100);
		BaseApplication base = (BaseApplication) fa.getApplication();
		user = base.getUser_2();
		if (user.isLogged()) {
			btn_user_login.setText(user.getUsername());
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getHeadImg()), user_head,
					ImageManager.getNewsHeadOptions());
			// 格式化
			DecimalFormat df = new DecimalFormat("#,##0.00");
			// The amounts go through a string and back to double before formatting with
			// "#,##0.00", so 12345.6 displays as "12,345.60".
			double p1 = Double.parseDouble(user.getAccountAmount() + "");
			double p2 = Double.parseDouble(user.getAvailableBalance() + "");
			double p3 = Double.parseDouble(user.getSumIncome() + "");
			ic_amount.setText(df.format(p1));
			ic_amount_usable.setText(df.format(p2));
			sumIncome.setText(df.format(p3));

			// Badge rule: 0 hides it, 1 to 99 shows the number, and anything above 99 shows "···".
			int count = user.getMsgCount();
			if (count == 0) {
				push_text.setVisibility(View.GONE);
			} else {
				push_text.setVisibility(View.VISIBLE);
				if (count > 99) {
					push_text.setText("···");
				} else {
					push_text.setText(count + "");
				}
			}
			String username = user.getUsername();
			String mobile = user.getMobile();

			// When the username still equals the mobile number, the icon for setting a username is
			// shown.
			if (username.equals(mobile)) {
				center_username.setVisibility(View.VISIBLE);
			} else {
				center_username.setVisibility(View.GONE);
			}
			// A master identity of 1 picks jk_level, otherwise cj_level. Bands: up to 19
			// (including negatives) gives lv1, 20–39 lv2, 40–59 lv3, 60–79 lv4, 80–100 lv5; for
			// example 45 gives lv3. Values above 100 match no band and leave the previous image.
			int invest = user.getMasterIdentity();
			if (invest == 1) {
				int level = user.getJk_level();
				if (level <= 19) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv1));
				}
				if (level >= 20 && level <= 39) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv2));
				}
				if (level >= 40 && level <= 59) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv3));
				}
				if (level >= 60 && level <= 79) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv4));
				}
				if (level >= 80 && level <= 100) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv5));
				}
			} else {
				int level = user.getCj_level();
				if (level <= 19) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv1));
				}
				if (level >= 20 && level <= 39) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv2));
				}
				if (level >= 40 && level <= 59) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv3));
				}
				if (level >= 60 && level <= 79) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv4));
				}
				if (level >= 80 && level <= 100) {
					center_lv.setImageDrawable(fa.getResources().getDrawable(
							R.drawable.lv5));
				}
			}
		} else {
			// Logged-out placeholders. center_username and center_lv are not touched here, so they
			// keep whatever state they last had.
			btn_user_login.setText("立即登录与注册");
			btn_user_login.setTextSize(15);
			user_head.setImageResource(R.drawable.headportrait3x);
			ic_amount.setText("0.00");
			ic_amount_usable.setText("0.00");
			sumIncome.setText("0.00");
			push_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Grouping size 0 turns off separators and FLOOR truncates to two decimals. Amounts of
	 * 100,000,000 or more are shown in 亿 and amounts of 10,000 or more in 万; for example 123456
	 * becomes 12.3456 and then "12.34万", and 250000000 becomes "2.50亿".
	 */
	public String getAmountFromat(double amount) {
		DecimalFormat df = new DecimalFormat("#,##0.00");
		df.setMaximumFractionDigits(2);
		df.setGroupingSize(0);
		df.setRoundingMode(RoundingMode.FLOOR);
		if (amount >= 100000000) {
			return df.format(amount * 1e-8) + "亿";
		}
		if (amount >= 10000) {
			return df.format(amount / 10000) + "万";
		}
		return df.format(amount);
	}

	@Override
	public void onClick(View v) {
		// Login state and the account-opened flag are read fresh on each tap; an ipsNo of "1"
		// counts as opened. Request codes matter to onActivityResult: 111, 222, 333 and 444
		// trigger a re-login, and 102 through 444 can close the screenshot dialog.
		User user2 = ((BaseApplication) fa.getApplication()).getUser_2();
		Boolean loggedUser = user2.isLogged();
		String ipsNo = user2.getIsIpsNo();
		switch (v.getId()) {
		case R.id.btn_user_login:
		case R.id.btn_user_head: // 头像
			if (!loggedUser) {
				Intent intenthead = new Intent();
				intenthead.setClass(getActivity(), LoginNewActivity.class);
				startActivityForResult(intenthead, 102);

			} else {
				Intent intenthead = new Intent();
				intenthead.setClass(getActivity(), MyInfoActivity.class);
				startActivityForResult(intenthead, 102);
			}
			break;
		case R.id.center_username:// 设置用户名
			User user_2 = ((BaseApplication) fa.getApplication()).getUser_2();
			String username2 = user_2.getUsername();
			String mobile2 = user_2.getMobile();

			// The check is repeated at tap time, so nothing opens if the username was changed
			// after the icon was shown.
			if (username2.equals(mobile2)) {
				startActivityForResult(
						new Intent(getActivity(), SetUserNameActivity.class),
						444);
			}
			break;
		case R.id.center_lv: {// 升级
			Intent intent3 = new Intent();
			intent3.setClass(getActivity(), VIPActivity.class);
			startActivityForResult(intent3, 102);
			break;
		}
		case R.id.user_setup: // 设置
			Intent intent = new Intent();
			intent.setClass(getActivity(), Personal_SettingActivity.class);
			startActivityForResult(intent, 102);
			break;
		case R.id.center_mail:// 消息
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				startActivityForResult(
						new Intent(getActivity(), SystemMessage.class), 333);
			}
			break;
		case R.id.user_money:// 金额
			// Uses the field captured by initData. Frozen is total minus available, so 1000.0 and
			// 750.0 show "250.0", plain double text without formatting.
			double account = user.getAccountAmount();
			double balance = user.getAvailableBalance();
			double frozen = (account - balance);
			PromptDialog.showSingleDialog2(getActivity(), "包含冻结金额(元)",
					frozen + "", false);
			break;
		case R.id.personal_record:// 资金记录
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				Intent record = new Intent();
				record.setClass(getActivity(), Funds3Activity.class);
				startActivityForResult(record, 102);
			}
			break;
		case R.id.center_usable:// 可用余额
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				Intent record = new Intent();
				record.setClass(getActivity(), PropertyActivity.class);
				startActivityForResult(record, 102);
			}
			break;
		case R.id.ic_advance:// 垫付
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				startActivityForResult(
						new Intent(getActivity(), Personal_AdvanceActivity.class)
								.putExtra("isRecharge", false), 111);
			}

			break;
		case R.id.ic_recharge:// 充值
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				startActivityForResult(
						new Intent(getActivity(),
								Personal_RechargeActivity.class).putExtra(
								"isRecharge", true), 222);
			}

			break;
		case R.id.personal_banking:// 绑定银行卡
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), BankingAccountActivity.class);
			startActivityForResult(intent1, 102);
			break;
		case R.id.user_E_money:// 存管账户信息
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				startActivityForResult(new Intent(getActivity(), User_E_MoneyActivity.class), 102);
			}
			break;
		case R.id.personal_borrow:// 借款账单
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), BorrowBill3Activity.class);
			startActivityForResult(intent2, 102);
			break;
		case R.id.personal_zhaiquan:// 债权转让
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				Intent intent3 = new Intent();
				intent3.setClass(getActivity(), CreditorActivity.class);
				startActivityForResult(intent3, 102);
			}
			break;
		case R.id.personal_robot:// 理财小助手
			PromptDialog.showPromptDialog(getActivity(), "敬请期待！", "确 定");
			break;
		case R.id.personal_layout5: // 邀请奖励
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				Intent intent5 = new Intent();
				intent5.setClass(getActivity(), InviteAwardActivity.class);
				startActivityForResult(intent5, 102);
			}
			break;
		case R.id.personal_account_info: // 回款日历
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				Intent intent6 = new Intent();
				intent6.setClass(getActivity(), ReturnCalendarActivity.class);
				startActivityForResult(intent6, 111);
			}
			break;
		// Gated only by the account-opened flag, with no login check. Request "231" with the user
		// id goes to reqLisen, which opens a web page.
		case R.id.personal_counter:
			if (ipsNo.equals("1")) {
				BaseApplication ba = (BaseApplication) getActivity()
						.getApplicationContext();
				Map<String, String> parameters = DataHandler
						.getParameters("231");
				String id = ba.getUser_2().getId() + "";
				parameters.put("id", id);
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(parameters), null, reqLisen,
						DataHandler.getEor(getActivity()));
				ComAsk.getQueue().add(request);
			} else {
				PromptDialog.showOpen222Dialog(getActivity(), "请先开通资金存管账户");
			}
			break;
		// Needs a login first and then an opened account; each failing step shows its own dialog.
		case R.id.personal_card: // 修改银行卡
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				if (ipsNo.equals("1")) {
					Intent intent6 = new Intent();
					intent6.setClass(getActivity(), CreditSetActivity.class);
					startActivityForResult(intent6, 102);
				} else {
					PromptDialog.showOpen222Dialog(getActivity(), "若需要修改银行卡信息，请先开通资金存管账户");
				}

			}
			break;
		case R.id.personal_layout9: // 意见反馈
			if (!loggedUser) {
				PromptDialog.showLoginDialog(fa);
			} else {
				Intent record = new Intent();
				record.setClass(getActivity(), UserSuggestionsActivity.class);
				startActivityForResult(record, 102);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(int error, String errorMsg) {
		L.i("refresh >>>>>");
		// -1 is the success code, matching JSONManager.getError's "ok" value elsewhere; any other
		// result leaves the display unchanged.
		if (error == -1) {
			initData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from recharge, advance, calendar, messages or username setup reloads the user
		// from the server, because those screens can change balances, the message count or the
		// name.
		if (requestCode == 111 || requestCode == 222 || requestCode == 333
				|| requestCode == 444) {
			getLogin();
		}
		if (requestCode == 102 || requestCode == 111 || requestCode == 222
				|| requestCode == 333 || requestCode == 444) {
			// Returning from any tracked screen while the screenshot warning is up closes it the
			// same way its button does: clear the flag, dismiss, and re-register both observers.
			if (close) {
				close = false;
				myDialog.dismiss();
				fa.getContentResolver().registerContentObserver(
						Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
				fa.getContentResolver().registerContentObserver(
						Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
			}
		}
	};

	/**
	 * Logs in again with the stored username and password plus the push channelId and userId saved
	 * under "pre_tuisong", each "" when absent. deviceType is 1, and the result goes to
	 * succeedRespon or error.
	 */
	private void getLogin() {
		SharedPreferences pre_tuisong = BaseApplication.getInstance().getApplicationContext()
				.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		String channelId = pre_tuisong.getString("channelId", "");
		String userId = pre_tuisong.getString("userId", "");

		User user = BaseApplication.getInstance().getUser_2();
		Map<String, String> parameters = DataHandler.getParameters("1");
		parameters.put("name", user.getUsername());
		parameters.put("pwd", user.getPwd());
		parameters.put("deviceType", 1 + "");
		parameters.put("channelId", channelId);
		parameters.put("userId", userId);

		ComAsk.getQueue().add(DataHandler.postRequest(parameters, succeedRespon, error));
	}

	private Listener<JSONObject> succeedRespon = new Listener<JSONObject>() {

		private JSONArray contents;

		@Override
		public void onResponse(JSONObject jobj) {

			int error = JSONManager.getError(jobj);

			// On success the locally held password is written into the response before parsing.
			// The new User and the persisted "user_info" JSON therefore keep it, and initData
			// redraws from the new user. Any other code changes nothing.
			if (error == -1) { // ok
				try {
					jobj.put("pwd", BaseApplication.getInstance().getUser_2()
							.getPwd());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				User user = JSON.parseObject(jobj.toString(), User.class);
				BaseApplication.getInstance().setUser(user);
				SharedPreferences preferences = BaseApplication.getInstance()
						.getApplicationContext().getSharedPreferences(
								"user_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("user_info", jobj.toString());
				// commit() writes synchronously, so the saved JSON is on disk before initData
				// runs.
				editor.commit();

				initData();
			}
		}
	};

	private ErrorListener error = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// All Volley failures from the re-login are handed to DataHandler.errorHandler.
			DataHandler.errorHandler(fa, arg0);
		}
	};

	private Listener<JSONObject> reqLisen = new Listener<JSONObject>() {

		private String htmlParam;

		@Override
		public void onResponse(JSONObject response) {
			int error = JSONManager.getError(response);
			// On success the server's htmlParam string is passed to WebViewAllActivity. Otherwise
			// the server's message is shown as a toast.
			if (error == -1) {
				try {
					htmlParam = response.getString("htmlParam");
					Intent intent = new Intent(getActivity(),
							WebViewAllActivity.class);
					intent.putExtra("htmlParam", htmlParam);
					getActivity().startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				String msg = JSONManager.getMsg(response);
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	};
	private boolean isColses = true;
	/**
	 * The warning dialog currently or last shown, dismissed by its button or by onActivityResult.
	 */
	private AlertDialog myDialog;
	/**
	 * True while the screenshot warning is showing. It is only read and written on the UI thread,
	 * and it blocks a second dialog.
	 */
	boolean close = false;
	
	/**
	 * Runs on the observer thread and reads only the newest row by DATE_ADDED. A null or empty
	 * cursor ends quietly, any exception is printed, and the cursor is always closed.
	 */
	private void handleMediaContentChange(Uri contentUri) {
		Cursor cursor = null;
		try {
			cursor = fa.getContentResolver().query(contentUri,
					MEDIA_PROJECTIONS, null, null,
					Media.DATE_ADDED + " desc");
			if (cursor == null) {
				return;
			}
			if (!cursor.moveToFirst()) {
				return;
			}
			int dataIndex = cursor
					.getColumnIndex(Images.ImageColumns.DATA);
			int dateTakenIndex = cursor
					.getColumnIndex(Images.ImageColumns.DATE_TAKEN);
			String data = cursor.getString(dataIndex);
			long dateTaken = cursor.getLong(dateTakenIndex);
			handleMediaRowData(data, dateTaken);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	private void handleMediaRowData(String data, long dateTaken) {
		if (checkScreenShot(data, dateTaken)) {
			// Both observers, and repeated notifications, can each queue a Runnable here.
			if(MainActivity3.cur == 2){// 仅当主界面当前页为2时弹框
				// 在主线程弹框；已在排队的通知见 close 已置位，不再弹第二个
				fa.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (close) {
							return;
						}
						close = true;
						showRiskWarnDialog(fa);
						// Resetting the start time means that, after the observers return, an
						// older screenshot no longer qualifies. Unregistering them stops further
						// queries while the dialog is up.
						mStartListenTime = System.currentTimeMillis();
						fa.getContentResolver().unregisterContentObserver(mInternalObserver);
						fa.getContentResolver().unregisterContentObserver(mExternalObserver);
					}
				});
			}
		}
	}

	/**
	 * Remembers which table it watches, because onChange here ignores any URI the platform passes
	 * and always re-queries that one table.
	 */
	private class MediaContentObserver extends ContentObserver {

		private Uri mContentUri;

		public MediaContentObserver(Uri contentUri, Handler handler) {
			super(handler);
			mContentUri = contentUri;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handleMediaContentChange(mContentUri);
		}
	}

	private boolean checkScreenShot(String data, long dateTaken) {

		// A match must be taken after listening started and no more than 10 seconds before now;
		// both values are in milliseconds. A missing DATE_TAKEN read as 0 fails the first test.
		if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > 10 * 1000) {
			return false;
		}
		// Matching is case-insensitive on the path. For example,
		// ".../Screenshots/Screenshot_1.png" contains "screenshot". A null path throws here, and
		// handleMediaContentChange's catch handles it.
		data = data.toLowerCase();
		for (String keyWork : KEYWORDS) {
			if (data.contains(keyWork)) {
				return true;
			}
		}
		return false;

	}

	private void showRiskWarnDialog(Context context) {
		// The content view is set after show(), because AlertDialog installs its own layout when
		// it is first shown, which would replace an earlier setContentView.
		myDialog = new AlertDialog.Builder(context).create();
		myDialog.show();

		Window window = myDialog.getWindow();
		window.setContentView(R.layout.risk_warning_dialog);

		TextView riskWarn_text = (TextView) window
				.findViewById(R.id.riskWarn_text);
		// The text is the dialog's only way out. It clears the flag and re-registers both
		// observers, so detection resumes.
		riskWarn_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close = false;
				myDialog.dismiss();
				fa.getContentResolver().registerContentObserver(
						Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
				fa.getContentResolver().registerContentObserver(
						Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
			}
		});
		// Not cancelable, so back presses and outside taps leave the dialog and the flag in place.
		myDialog.setCancelable(false);
	}

}
