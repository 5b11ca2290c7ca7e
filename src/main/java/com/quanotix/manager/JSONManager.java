/*
 * Small readers over org.json objects. They cover status and message fields, parsing with an
 * empty-object fallback, conversion of an object or an array of objects into maps, and map lookups
 * that treat blank values as absent.
 */
package com.quanotix.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的 JSON
 */
public class JSONManager {

	/**
	 * 返回码，-1 为成功
	 */
	public static int getError(JSONObject jobj) {
		// optInt gives 0 when the key is missing or not numeric, so a reply without error is
		// neither -1 nor -2.
		return jobj.optInt("error");
	}

	public static String getMsg(JSONObject jobj) {
		return jobj.optString("msg");
	}

	public static int getInt(JSONObject jobj, String key) {
		return jobj.optInt(key);
	}

	public static JSONObject getJSONObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable text yields an empty object rather than null, so callers' opt lookups
			// return their defaults.
			return new JSONObject();
		}
	}

	/**
	 * 第一层键值转为 Map，值保持 JSON 类型
	 */
	public static Map<String, Object> getMapForJson(JSONObject jobj) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jobj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Values are stored as org.json holds them, so nested objects and arrays stay
			// JSONObject or JSONArray and a JSON null stays JSONObject.NULL.
			map.put(key, jobj.opt(key));
		}
		return map;
	}

	public static List<Map<String, Object>> getlistForJson(JSONArray jarr) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < jarr.length(); i++) {
			// Elements that are not objects are skipped, so the list can be shorter than the
			// array.
			JSONObject item = jarr.optJSONObject(i);
			if (item != null) {
				list.add(getMapForJson(item));
			}
		}
		return list;
	}

	private static boolean isEmpty(Object value) {
		// Missing keys, JSON null, whitespace-only text and the literal text null all count as
		// empty.
		return value == null || value == JSONObject.NULL || value.toString().trim().length() == 0
				|| "null".equals(value.toString().trim());
	}

	/**
	 * 值为空时设为默认值
	 */
	public static void setMapDef(Map<String, Object> map, String key, String def) {
		if (isEmpty(map.get(key))) {
			map.put(key, def);
		}
	}

	public static String getMapValue(Map<String, Object> map, String key, String def) {
		Object value = map.get(key);
		return isEmpty(value) ? def : value.toString();
	}
}
