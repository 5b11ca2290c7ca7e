// Stand-in backend: answer builders; pay() is the stand-in of the third-party depository step.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class Res {
	private Res() {
	}

	public static Map<String, Object> ok() {
		return ok("成功");
	}

	public static Map<String, Object> ok(String msg) {
		return err(-1, msg);
	}

	/** a success answer with these keys and values */
	public static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = ok();
		m.putAll(row(kv));
		return m;
	}

	/** a map of these keys and values, in order */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	public static Map<String, Object> err(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("error", code);
		m.put("msg", msg);
		return m;
	}

	public static Map<String, Object> notLogged() {
		return err(-2, "请先登录");
	}

	public static Map<String, Object> notOpened() {
		return err(-31, "请先开通资金存管账户");
	}

	public static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r, int pageSize) {
		int p = Math.max(1, r.getInt("currPage", 1)), from = (p - 1) * pageSize;
		if (from >= rows.size()) return new ArrayList<>();
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
	}

	/** {totalCount, page} of one page of rows */
	public static Map<String, Object> paged(List<Map<String, Object>> rows, Req r, int pageSize) {
		return row("totalCount", rows.size(), "page", page(rows, r, pageSize));
	}

	public static Map<String, Object> time(long ms) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("time", ms);
		return m;
	}

	/** registers a pending depository step; submitting the returned form runs done (it may throw to refuse) */
	public static Map<String, Object> pay(Store s, String title, Runnable done) {
		return pay(s, title, "", r -> done.run());
	}

	/** the same with form fields (HTML inputs) whose values the step reads from the submitted request */
	public static Map<String, Object> pay(Store s, String title, String fields, Consumer<Req> done) {
		String token = Long.toString(s.seq()) + Long.toHexString(System.nanoTime() & 0xffffff);
		synchronized (s) {
			s.pending.put(token, new Object[] { title, done });
		}
		Map<String, Object> m = ok("请在资金存管页面确认" + title);
		m.put("htmlParam", html("资金存管", "<h3>资金存管</h3><form method='post' action='/front/PaymentAction/complete?token=" + token + "'><p>" + title
				+ "</p>" + fields + "<input type='hidden' name='token' value='" + token + "'><input type='submit' value='确认'></form>"));
		return m;
	}

	/** a plain UTF-8 page */
	public static String html(String title, String body) {
		return "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	/** runs the pending step named by the request's token; the answer the stand-in shows in its result page */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> complete(Store s, Req r) {
		Object[] st;
		synchronized (s) {
			st = s.pending.remove(r.get("token"));
		}
		if (st == null) return err(-5, "无效的交易请求");
		try {
			synchronized (s) {
				((Consumer<Req>) st[1]).accept(r);
			}
			return ok(st[0] + "成功");
		} catch (RuntimeException e) {
			return err(-4, st[0] + "失败：" + e.getMessage());
		}
	}
}
