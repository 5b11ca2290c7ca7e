package com.quanotix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanotix.view.LockPatternView;

import java.util.List;

/**
 * 手势密码的保存与校验，存于应用私有的 SharedPreferences
 */
public class LockPatternUtils {

	private static final String PREFS = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";

	private SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * 把手势转为字符串，每个点记为 row*3+column
	 */
	private static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	public boolean savedPatternExists() {
		return preferences.getString(KEY_PATTERN, "").length() > 0;
	}

	public void clearLock() {
		preferences.edit().remove(KEY_PATTERN).commit();
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		preferences.edit().putString(KEY_PATTERN, patternToString(pattern)).commit();
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = preferences.getString(KEY_PATTERN, "");
		return saved.length() > 0 && saved.equals(patternToString(pattern));
	}
}
