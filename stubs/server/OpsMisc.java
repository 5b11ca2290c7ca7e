// Stand-in backend: operations of messages, promotion, help and content.
package server;

/*
 * Tables of data/misc.json (besides sysmsgs, mails, two referred users and an investment of one): pushmsgs: id, msgType (1 invest/2 activity/3 bill),
 *   title, content, image_filename, time; cps: rate (% of a referred user's investments paid to the referrer), spreadUrl,
 *   qrPath; cpsunits: user_id (top of a referral chain), inspector_id ("1"-"4"), affiliation_unit; helps: id, name; helparts:
 *   id, help_id, title, content; pages: name (register/company/professor), title, content; partners: name, description,
 *   image_filename, url; news: id, title, author, content, image_filename, time, read_count; laws: id, title, content;
 *   versions: versionCode, versionName, url, content, time; complaints (opt 178): user_id, title, content, imgs, status, time
 */

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.OpsUser.list;
import static server.OpsUser.newest;
import static server.OpsUser.t;
import static server.Op.u;
import static server.Res.row;
import static server.Store.lng;
import static server.Store.money;
import static server.Store.num;
import static server.Store.str;

/**
 * Registers numbered operation handlers that read request fields, query or change the tables of a
 * Store, and answer with maps built by Res; handlers wrapped in u also receive a user row. Most
 * list handlers sort newest first and page ten rows at a time, while 220 pages twenty. Promotion
 * handlers take the users whose referrer is the given user and value each of their investments at
 * the amount times the cps rate divided by 100, summed by month or by bid. chain walks referrer
 * links up to four levels and stops at a missing or repeated user.
 */
public final class OpsMisc {
	private OpsMisc() {
	}

	static final int PAGE = 10;

	public static void register(Map<String, Op> ops) {
		// messages (marking and deleting are opts 85/86/80/82 of OpsUser)
		ops.put("81", u((r, s, u) -> box(r, s, u, "sysmsgs")));
		ops.put("83", u((r, s, u) -> box(r, s, u, "mails")));
		ops.put("169", (r, s) -> {
			int type = r.getInt("msgType", 0);
			List<Map<String, Object>> l = new ArrayList<>(), out = new ArrayList<>();
			for (Map<String, Object> p : s.table("pushmsgs"))
				if (type == 0 || lng(p.get("msgType")) == type) l.add(p);
			for (Map<String, Object> p : Res.page(newest(l, "time"), r, PAGE))
				out.add(row("id", str(p.get("id")), "title", str(p.get("title")), "content", str(p.get("content")), "times",
						Store.date(Store.ms(p.get("time")), "yyyy-MM-dd HH:mm:ss"), "image_filename", str(p.get("image_filename"))));
			return Res.ok("totleNum", l.size(), "list", out);
		});
		ops.put("170", (r, s) -> {
			int n = s.table("pushmsgs").size();
			if (n == 0) return Res.err(1, "暂无推送消息");
			s.table("pushmsgs").clear();
			return Res.ok("已清空" + n + "条推送消息");
		});
		ops.put("168", (r, s) -> html(s.find("pushmsgs", "id", r.get("id")), "消息不存在"));

		// promotion; a referred user's investments earn the referrer rate% of the amount
		ops.put("28", u((r, s, u) -> {
			String img = str(s.first("cps").get("qrPath")) + u.get("id") + ".png", link = link(r, s, u);
			s.files.put(img, qr(link));
			return Res.ok("promoteImg", img, "spreadLink", link);
		}));
		ops.put("29", u((r, s, u) -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> f : referred(s, u)) l.add(member(s, f, "cps_awardPC", award(s, f, "")));
			return nested(l.size(), l);
		}));
		ops.put("96", u((r, s, u) -> {
			Map<String, double[]> by = new TreeMap<>(Comparator.reverseOrder());
			for (Map<String, Object> f : referred(s, u)) {
				double[] c = by.computeIfAbsent(month(f.get("registerTime")), k -> new double[4]);
				c[0]++;
				List<Map<String, Object>> inv = s.where("invests", "user_id", f.get("id"));
				c[inv.isEmpty() ? 2 : 1]++;
				for (Map<String, Object> i : inv)
					by.computeIfAbsent(month(i.get("time")), k -> new double[4])[3] += num(i.get("amount")) * rate(s);
			}
			List<Object> l = new ArrayList<>();
			for (Map.Entry<String, double[]> e : by.entrySet()) {
				String[] ym = e.getKey().split("-");
				double[] c = e.getValue();
				l.add(row("year", Integer.parseInt(ym[0]), "month", Integer.parseInt(ym[1]), "spread_user_account", str((long) c[0]),
						"effective_user_account", str((long) c[1]), "invalid_user_account", str((long) c[2]), "cps_reward", str(money(c[3]))));
			}
			return nested(l.size(), l);
		}));
		ops.put("172", u((r, s, u) -> {
			int y = r.getInt("year", 0), mo = r.getInt("month", 0);
			if (y <= 0 || mo < 1 || mo > 12) return Res.err(1, "请选择月份");
			String ym = String.format("%04d-%02d", y, mo);
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> f : referred(s, u)) {
				double inv = 0;
				for (Map<String, Object> i : s.where("invests", "user_id", f.get("id")))
					if (month(i.get("time")).equals(ym)) inv += num(i.get("amount"));
				if (inv == 0 && !month(f.get("registerTime")).equals(ym)) continue;
				Map<String, Object> m = member(s, f, "cps_award", award(s, f, ym));
				m.put("invest_amount", str(money(inv)));
				m.put("cps_awardPC", m.get("cps_award"));
				l.add(m);
			}
			return nested(l.size(), l);
		}));
		ops.put("175", (r, s) -> {
			Map<String, Object> f = s.find("users", "id", r.get("userId"));
			if (f == null) return Res.err(1, "用户不存在");
			List<Map<String, Object>> l = newest(s.where("invests", "user_id", f.get("id")), "time");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> i : Res.page(l, r, PAGE)) {
				Map<String, Object> b = OpsUser.bid(s, i.get("bid_id"));
				Map<String, Object> w = s.find("users", "id", b.get("user_id"));
				out.add(row("investName", str(f.get("username")), "investAmount", str(money(num(i.get("amount")))), "borrowName", w == null ? "" : str(w.get("username")), "bidId",
						str(b.get("id")), "bidAmount", str(money(num(b.get("amount")))), "expirationDate",
						t(str(b.get("repayment_time")).isEmpty() ? b.get("end_time") : b.get("repayment_time"))));
			}
			return nested(l.size(), out);
		});
		ops.put("179", u((r, s, u) -> {
			List<Object> l = new ArrayList<>();
			double sum = 0;
			int real = 0;
			for (Map<String, Object> f : referred(s, u)) {
				String a = award(s, f, "");
				sum += num(a);
				if (!str(f.get("realName")).isEmpty()) real++;
				l.add(member(s, f, "cps_awardPC", a));
			}
			Map<String, Object> m = nested(l.size(), l);
			m.put("sumAward", str(money(sum)));
			m.put("sumBids", str(byBid(s, u).size()));
			m.put("sumRecommentUsers", str(l.size()));
			m.put("sumRealNameAuthUsers", str(real));
			m.put("spreadLink", link(r, s, u));
			return m;
		}));
		ops.put("181", u((r, s, u) -> {
			Map<String, Double> by = new TreeMap<>(Comparator.reverseOrder());
			for (Map<String, Object> f : referred(s, u))
				for (Map<String, Object> i : s.where("invests", "user_id", f.get("id")))
					by.merge(month(i.get("time")), num(i.get("amount")) * rate(s), Double::sum);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map.Entry<String, Double> e : by.entrySet()) l.add(row("monthDate", e.getKey(), "monthAward", str(money(e.getValue()))));
			return flat(l, r);
		}));
		ops.put("182", u((r, s, u) -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map.Entry<Object, Double> e : byBid(s, u).entrySet()) {
				Map<String, Object> b = OpsUser.bid(s, e.getKey());
				l.add(row("bid_id", str(e.getKey()), "bidNo", str(b.get("no")), "sumAward", str(money(e.getValue()))));
			}
			return flat(l, r);
		}));
		ops.put("183", u((r, s, u) -> awards(r, s, u, false)));
		ops.put("184", u((r, s, u) -> awards(r, s, u, true)));
		ops.put("220", u((r, s, u) -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> x : s.table("users")) {
				List<Map<String, Object>> c = chain(s, x);
				if (!has(c, u)) continue;
				Map<String, Object> unit = null;
				for (int k = c.size() - 1; k >= 0 && unit == null; k--) unit = s.find("cpsunits", "user_id", c.get(k).get("id"));
				String mob = str(x.get("mobile"));
				l.add(row("inspector_id", unit == null ? "4" : str(unit.get("inspector_id")), "affiliation_unit", unit == null ? "" : str(unit.get("affiliation_unit")),
						"inspector_user_id", at(c, 3, "id"), "inspector_name", at(c, 3, "username"), "department_user_id", at(c, 2, "id"), "department_name",
						at(c, 2, "username"), "follow_user_id", at(c, 1, "id"), "follow_name", at(c, 1, "username"), "recommend_id", at(c, 0, "id"),
						"recommend_name", at(c, 0, "username"), "name", name(x), "mobile", mob.length() == 11 ? mob.substring(0, 3) + "****" + mob.substring(7) : mob,
						"register_time", t(x.get("registerTime"))));
			}
			Map<String, Object> m = list(l.size(), "list", Res.page(l, r, 20));
			m.put("user", row("id", str(u.get("id"))));
			return m;
		}));
		ops.put("221", u((r, s, u) -> {
			int type = r.getInt("type", 0);
			Map<String, Object> o = s.find("users", "id", r.get("searchId"));
			if (type < 1 || type > 3) return Res.err(1, "查询类型错误");
			if (o == null) return Res.err(1, "用户不存在");
			if (o != u && !has(chain(s, o), u)) return Res.err(1, "无权查看该用户");
			double inv = 0;
			for (Map<String, Object> x : s.table("users")) {
				List<Map<String, Object>> c = chain(s, x);
				if (c.size() > 3 - type && c.get(3 - type) == o) inv += invested(s, x);
			}
			Map<String, Object> m = Res.ok("查询成功");
			m.put("awadSum", str(money(inv * rate(s))));
			m.put("investAmountSum", str(money(inv)));
			return m;
		}));

		// help, content pages, feedback
		ops.put("8", (r, s) -> html(s.find("pages", "name", "register"), "协议不存在"));
		ops.put("77", (r, s) -> html(s.find("pages", "name", "company"), "暂无内容"));
		ops.put("79", (r, s) -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> p : s.where("pages", "name", "professor")) l.add(str(p.get("content")));
			if (l.isEmpty()) return Res.err(1, "暂无内容");
			return Res.ok("content", l);
		});
		ops.put("74", (r, s) -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> h : s.table("helps")) {
				List<Map<String, Object>> a = s.where("helparts", "help_id", h.get("id"));
				l.add(row("id", (int) lng(h.get("id")), "name", str(h.get("name")), "counts", a.size(), "subId", a.isEmpty() ? 0 : (int) lng(a.get(0).get("id"))));
			}
			return Res.ok("list", l);
		});
		ops.put("75", (r, s) -> {
			if (s.find("helps", "id", r.get("id")) == null) return Res.err(1, "帮助分类不存在");
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> a : s.where("helparts", "help_id", r.get("id"))) l.add(row("id", (int) lng(a.get("id")), "title", str(a.get("title"))));
			return Res.ok("list", l);
		});
		ops.put("76", (r, s) -> html(s.find("helparts", "id", r.get("id")), "文章不存在"));
		ops.put("126", (r, s) -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> p : s.table("partners"))
				l.add(row("name", str(p.get("name")), "description", str(p.get("description")), "image_filename", str(p.get("image_filename")), "url", r.abs(str(p.get("url")))));
			return Res.ok("totle", l.size(), "list", l);
		});
		ops.put("128", (r, s) -> {
			String h = str(s.first("platform").get("hotline"));
			if (h.isEmpty()) return Res.err(1, "暂无客服热线");
			return Res.ok("hotline", h);
		});
		ops.put("129", (r, s) -> {
			Map<String, Object> n = s.find("news", "id", r.get("id"));
			if (n == null) return Res.err(1, "新闻不存在");
			n.put("read_count", lng(n.get("read_count")) + 1);
			Map<String, Object> m = Res.ok();
			m.put("id", lng(n.get("id")));
			for (String k : new String[] { "title", "author", "content", "image_filename" }) m.put(k, str(n.get(k)));
			m.put("read_count", str(n.get("read_count")));
			m.put("time", t(n.get("time")));
			return m;
		});
		ops.put("199", (r, s) -> html(s.find("laws", "id", r.get("id")), "法规不存在"));
		ops.put("171", (r, s) -> {
			List<Map<String, Object>> l = new ArrayList<>(s.table("versions"));
			if (l.isEmpty()) return Res.err(1, "暂无下载地址");
			l.sort(Comparator.comparingLong((Map<String, Object> v) -> lng(v.get("versionCode"))).reversed());
			return Res.ok("appShareUrl", r.abs(str(l.get(0).get("url"))));
		});
		ops.put("178", u((r, s, u) -> {
			String title = r.get("title").trim(), content = r.get("content").trim();
			if (title.isEmpty()) return Res.err(1, "请填写争议标的名称");
			if (content.isEmpty()) return Res.err(1, "请填写具体争议内容");
			List<Object> imgs = new ArrayList<>();
			for (String k : new String[] { "img", "img1", "img2", "img3" }) {
				String p = r.get(k).trim();
				if (p.isEmpty()) continue;
				if (!s.files.containsKey(p)) return Res.err(1, "图片不存在，请重新上传");
				imgs.add(p);
			}
			Map<String, Object> c = s.insert("complaints", row("user_id", u.get("id"), "title", title, "content", content, "imgs", imgs, "status", "待处理",
					"time", System.currentTimeMillis()));
			Map<String, Object> m = Res.ok("提交成功，我们会尽快处理");
			m.put("id", c.get("id"));
			return m;
		}));
	}

	/** system messages or inbox of the user, newest first: page:{totalCount, page} */
	static Map<String, Object> box(Req r, Store s, Map<String, Object> u, String table) {
		List<Map<String, Object>> l = newest(s.where(table, "user_id", u.get("id")), "time");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : Res.page(l, r, PAGE)) {
			Map<String, Object> m = row("id", lng(g.get("id")), "title", str(g.get("title")), "content", str(g.get("content")), "read_status",
					"已读".equals(g.get("read_status")) ? "已读" : "未读", "time", t(g.get("time")));
			if (table.equals("mails")) m.put("sender_name", str(g.get("sender_name")));
			out.add(m);
		}
		return Res.ok("page", row("totalCount", l.size(), "page", out));
	}

	static Map<String, Object> html(Map<String, Object> row, String missing) {
		if (row == null) return Res.err(1, missing);
		return Res.ok("content", str(row.get("content")));
	}

	/** {totalNum, page:{page}} */
	static Map<String, Object> nested(int total, List<Object> rows) {
		return Res.ok("totalNum", total, "page", row("page", rows));
	}

	/** {totalCount, page} paged */
	static Map<String, Object> flat(List<Map<String, Object>> l, Req r) {
		return Res.ok("totalCount", l.size(), "page", Res.page(l, r, PAGE));
	}

	/** reward per amount lent by a referred user */
	static double rate(Store s) {
		return num(s.first("cps").get("rate")) / 100;
	}

	static String link(Req r, Store s, Map<String, Object> u) {
		return r.abs(str(s.first("cps").get("spreadUrl"))) + java.net.URLEncoder.encode(str(u.get("username")), java.nio.charset.StandardCharsets.UTF_8);
	}

	/** a QR code (PNG) of text */
	static byte[] qr(String text) throws Exception {
		com.google.zxing.common.BitMatrix b = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(b.getWidth(), b.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++) img.setRGB(x, y, b.get(x, y) ? 0 : 0xffffff);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String month(Object time) {
		return Store.date(Store.ms(time), "yyyy-MM");
	}

	static String name(Map<String, Object> u) {
		return str(u.get("realName")).isEmpty() ? str(u.get("username")) : str(u.get("realName"));
	}

	static List<Map<String, Object>> referred(Store s, Map<String, Object> u) {
		return newest(s.where("users", "referrer", u.get("id")), "registerTime");
	}

	static double invested(Store s, Map<String, Object> f) {
		double d = 0;
		for (Map<String, Object> i : s.where("invests", "user_id", f.get("id"))) d += num(i.get("amount"));
		return d;
	}

	/** the reward a referred user brought, over all time or one month ("yyyy-MM") */
	static String award(Store s, Map<String, Object> f, String ym) {
		double d = 0;
		for (Map<String, Object> i : s.where("invests", "user_id", f.get("id")))
			if (ym.isEmpty() || month(i.get("time")).equals(ym)) d += num(i.get("amount")) * rate(s);
		return str(money(d));
	}

	/** rewards by bid id of the user's referred users' investments */
	static Map<Object, Double> byBid(Store s, Map<String, Object> u) {
		Map<Object, Double> by = new LinkedHashMap<>();
		for (Map<String, Object> f : referred(s, u))
			for (Map<String, Object> i : s.where("invests", "user_id", f.get("id"))) by.merge(lng(i.get("bid_id")), num(i.get("amount")) * rate(s), Double::sum);
		return by;
	}

	/** a referred user as PromoteMember */
	static Map<String, Object> member(Store s, Map<String, Object> f, String awardKey, String award) {
		double borrowed = 0;
		for (Map<String, Object> b : s.where("bids", "user_id", f.get("id")))
			if (lng(b.get("status")) >= 3) borrowed += num(b.get("amount"));
		double inv = invested(s, f);
		return row("id", str(f.get("id")), "name", str(f.get("username")), "bid_amount", str(money(borrowed)), "invest_amount", str(money(inv)), "is_active",
				inv > 0, awardKey, award, "time", t(f.get("registerTime")), "sign", str(f.get("id")));
	}

	/** 183 all referred users, 184 those with an opened depository account: name, sumAward */
	static Map<String, Object> awards(Req r, Store s, Map<String, Object> u, boolean opened) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> f : referred(s, u))
			if (!opened || OpsUser.opened(f)) l.add(row("name", str(f.get("username")), "sumAward", award(s, f, "")));
		return flat(l, r);
	}

	/** referrer, its referrer... up to four levels (recommend, follow-up, department, inspector) */
	static List<Map<String, Object>> chain(Store s, Map<String, Object> x) {
		List<Map<String, Object>> c = new ArrayList<>();
		for (Map<String, Object> p = x; c.size() < 4;) {
			p = str(p.get("referrer")).isEmpty() ? null : s.find("users", "id", p.get("referrer"));
			if (p == null || p == x || has(c, p)) break;
			c.add(p);
		}
		return c;
	}

	static boolean has(List<Map<String, Object>> c, Map<String, Object> u) {
		for (Map<String, Object> m : c)
			if (m == u) return true;
		return false;
	}

	static String at(List<Map<String, Object>> c, int k, String key) {
		return k < c.size() ? str(c.get(k).get(key)) : "";
	}
}
