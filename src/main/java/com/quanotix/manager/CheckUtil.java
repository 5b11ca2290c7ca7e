package com.quanotix.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quanotix.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 类描述：校验工具类
 */
public class CheckUtil {

	static Context context;


	/**
	 * 判断网络是否正常
	 * 
	 * @return
	 */
	public static boolean checkNetAvabile(Context cxt) {
		// Falls back to the application context when the given context yields no connectivity
		// service. Returns false only if neither has one.
		ConnectivityManager connectivity = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			connectivity = (ConnectivityManager) cxt.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {
			return false;
		} else {
			// 获取所有网络连接信息
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// 判断当前网络是否已经连接
				for (NetworkInfo net : info) {
					// Any one connected network among all known networks counts as available. An
					// empty or null list gives false.
					if (net.getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {

		// Whole string must be 11 digits: '1', then one of 3,4,5,7,8,9, then nine more. For
		// example "13800000000" passes and "12800000000" fails.
		String regex = "[1][345789]\\d{9}";

		Pattern pattern = Pattern.compile(regex);

		Matcher matcher = pattern.matcher(mobiles);

		return matcher.matches();

	}

	/**
	 * 校验两次输入的密码，不通过时提示原因
	 */
	public static boolean checkPwd(String pwd, String rePwd) {
		boolean isAccder = false;
		// Checks run in this order and only the first failure is toasted, through the static
		// context field, or the application while it is not set. The 6-character minimum is
		// checked on pwd only; rePwd just has to equal it.
		if (StringUtils.isEmpty(pwd)) {
			showToast("请输入密码");
		} else if (StringUtils.isEmpty(rePwd)) {
			showToast("请确认密码");
		} else if (pwd.length()< 6) {
			showToast("密码长度少于6位");
		}else if (!pwd.equals(rePwd)) {
			showToast("两次密码不一致");
		} else {
			isAccder = true;
		}
		return isAccder;
	}

	private static void showToast(String msg) {
		Toast.makeText(context != null ? context : BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
