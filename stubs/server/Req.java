// Stand-in backend: one request's parameters.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
	public final Map<String, String> p = new LinkedHashMap<>();
	/** uploaded parts (multipart) by field name */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** the caller's address */
	public String ip = "";
	/** the stand-in's own address as the request came in, http://host:port */
	public String base = "";

	public String get(String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	/** a path of the stand-in ("/front/...") as an absolute link on its own address */
	public String abs(String path) {
		return path.startsWith("/") ? base + path : path;
	}

	public int getInt(String k, int def) {
		try {
			return Integer.parseInt(get(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double getDouble(String k, double def) {
		try {
			return Double.parseDouble(get(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String uid() {
		for (String k : new String[] { "id", "userId", "user_id" })
			if (!get(k).isEmpty()) return get(k);
		return "";
	}

	public Map<String, Object> user(Store s) {
		String u = uid();
		return u.isEmpty() ? null : s.find("users", "id", u);
	}

	/** adds "a=1&b=2" (URL-encoded) to the parameters */
	void addQuery(String q) {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			String k = dec(e < 0 ? kv : kv.substring(0, e)), v = e < 0 ? "" : dec(kv.substring(e + 1));
			p.put(k, v);
		}
	}

	static String dec(String s) {
		try {
			return java.net.URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
