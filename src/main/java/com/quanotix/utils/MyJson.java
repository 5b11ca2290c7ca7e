/*
 * Extends org.json's JSONObject so string reads never throw and return a single space for a
 * missing, null-like or blank value.
 */
package com.quanotix.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         描述: json工具类 - 增加无值的时候，默认为空串" ",。
 */
public class MyJson extends JSONObject {
	private final String TAG = MyJson.class.getSimpleName();

	public MyJson(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	/**
	 * 描述: 获取键 的值，无键，返回空串
	 */
	@Override
	public String getString(String key){
		// The result is trimmed; a missing key, a lookup error, the text null or an all-space
		// value all give " ".
		String value = " ";
		try {
            if (super.has(key)) {
                value = super.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return isEmpty(value) ? " " : value.trim();
	}
	
	/**
	 * true,如果字符串为null、只含空格或为"null"
	 */
	public static boolean isEmpty(String string) {
		// Only plain spaces count as blank; a string of tabs or newlines is not treated as empty.
		return string == null || "".equals(string.replace(" ", "")) || "null".equals(string.trim());
	}
	
	/**
	 * 
	 * 描述: 获取键key,若key所对应的val为null 或 json串中没有key,一律返回ture
	 * 返回: boolean
	 */
	@Override
	public boolean isNull(String key) {
		// optString returns an empty string for a missing key, so a missing key counts as null as
		// well.
		return isEmpty(this.optString(key));
	}

}
