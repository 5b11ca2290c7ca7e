// Stand-in backend: operations of user, security, depository and funds, and the home page/loan list (122, 10, 215).
package server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static server.Op.u;
import static server.Res.row;
import static server.Store.lng;
import static server.Store.money;
import static server.Store.num;
import static server.Store.str;

public final class OpsUser {
	private OpsUser() {
	}

	static final String[] USER_KEYS = { "id", "username", "pwd", "headImg", "mobile", "email", "realName", "accountAmount", "availableBalance",
			"sumIncome", "creditRating", "isIpsNo", "isCorp", "isAutoBid", "masterIdentity", "jk_level", "cj_level", "riskgrade", "msgCount",
			"isRedShow" };

	public static void register(Map<String, Op> ops) {
		ops.put("1", OpsUser::login);
		ops.put("2", OpsUser::signUp);
		ops.put("223", (r, s) -> {
			String m = r.get("mobile");
			if (!phone(m)) return Res.err(1, "请输入正确的手机号");
			return s.find("users", "mobile", m) != null ? Res.err(1, "该手机号已注册") : Res.ok("该手机号可以注册");
		});
		ops.put("173", (r, s) -> {
			if (r.uid().isEmpty() && s.find("users", "mobile", r.get("cellPhone")) != null) return Res.err(1, "该手机号已注册");
			return sms(r, s);
		});
		ops.put("4", OpsUser::sms);
		ops.put("5", (r, s) -> {
			String m = r.get("cellPhone");
			if (!code(s, m, r.get("randomCode"))) return Res.err(1, "验证码错误");
			s.verified.add(m);
			return Res.ok("验证成功");
		});
		ops.put("6", (r, s) -> {
			String m = r.get("cellPhone");
			Map<String, Object> u = s.find("users", "mobile", m);
			if (u == null) return Res.err(1, "该手机号未注册");
			if (!s.verified.remove(m)) return Res.err(1, "请先验证手机号");
			if (pwd(r, "newpwd").isEmpty()) return Res.err(1, "请输入新密码");
			u.put("pwd", pwd(r, "newpwd"));
			return Res.ok("密码重置成功");
		});
		ops.put("111", u((r, s, u) -> Res.ok("phoneNum", str(u.get("mobile")))));
		ops.put("105", u((r, s, u) -> changePwd(r, s, u, "pwd", "oldloginpwd", "newloginpwd", "登录密码")));
		ops.put("104", u((r, s, u) -> changePwd(r, s, u, "payPwd", "currentdealpwd", "newdealpwd", "交易密码")));
		ops.put("138", u((r, s, u) -> Res.ok("payPasswordStatus", !str(u.get("payPwd")).isEmpty(),
				"SecretStatus", u.get("answers") instanceof List && !((List<?>) u.get("answers")).isEmpty(),
				"teleStatus", !str(u.get("mobile")).isEmpty(), "emailStatus", !str(u.get("email")).isEmpty(), "mobile", str(u.get("mobile")),
				"email", str(u.get("email")))));
		ops.put("7", u((r, s, u) -> {
			String m = r.get("cellPhone");
			if (!phone(m)) return Res.err(1, "请输入正确的手机号");
			Map<String, Object> o = s.find("users", "mobile", m);
			if (o != null && o != u) return Res.err(1, "该手机号已被其他用户使用");
			if (!code(s, m, r.get("randomCode"))) return Res.err(1, "验证码错误");
			u.put("mobile", m);
			return Res.ok("安全手机设置成功");
		}));
		ops.put("110", u((r, s, u) -> {
			String e = r.get("emailaddress").trim().isEmpty() ? str(u.get("email")) : r.get("emailaddress").trim();
			if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Res.err(1, "请输入正确的邮箱地址");
			Map<String, Object> o = s.find("users", "email", e);
			if (o != null && o != u) return Res.err(1, "该邮箱已被其他用户使用");
			u.put("email", e);
			return Res.ok("激活邮件已发送至" + e);
		}));
		ops.put("106", (r, s) -> list(s.table("questions").size(), "list", options(s, "questions")));
		ops.put("107", u((r, s, u) -> {
			List<Object> a = new ArrayList<>();
			for (int i = 1; i <= 3; i++) {
				if (s.find("questions", "id", r.get("question" + i)) == null) return Res.err(1, "请选择问题" + i);
				if (r.get("answer" + i).trim().isEmpty()) return Res.err(1, "请填写问题" + i + "的答案");
				for (Object o : a) if (Store.same(((Map<?, ?>) o).get("id"), r.get("question" + i))) return Res.err(1, "请选择三个不同的问题");
				a.add(row("id", lng(r.get("question" + i)), "answer", r.get("answer" + i).trim()));
			}
			u.put("answers", a);
			return Res.ok("安全问题设置成功");
		}));
		ops.put("108", u((r, s, u) -> {
			List<Object> l = new ArrayList<>();
			for (Map<?, ?> a : answers(u)) l.add(row("id", lng(a.get("id")), "name", str(s.find("questions", "id", a.get("id")).get("name"))));
			return list(l.size(), "list", l);
		}));
		ops.put("109", u((r, s, u) -> {
			List<Map<?, ?>> a = answers(u);
			if (a.isEmpty()) return Res.err(1, "您还没有设置安全问题");
			for (int i = 1; i <= a.size(); i++)
				if (!Store.same(a.get(i - 1).get("id"), r.get("question" + i)) || !str(a.get(i - 1).get("answer")).equals(r.get("answer" + i).trim()))
					return Res.err(1, "安全问题回答错误");
			s.verified.add("answers:" + u.get("id"));
			return Res.ok("验证成功");
		}));
		ops.put("174", u(OpsUser::changeMobile));
		ops.put("222", u((r, s, u) -> {
			String n = r.get("userName").trim();
			if (n.isEmpty()) return Res.err(1, "请输入用户名");
			Map<String, Object> o = s.find("users", "username", n);
			if (o != null && o != u) return Res.err(1, "该用户名已被使用");
			u.put("username", n);
			return Res.ok("设置成功");
		}));
		ops.put("3", u(OpsUser::profile));
		ops.put("24", u(OpsUser::saveProfile));
		ops.put("177", u((r, s, u) -> {
			int score = r.getInt("score", -1);
			if (score < 0 || r.get("riskgrade").isEmpty()) return Res.err(1, "请完成全部题目");
			List<Object> a = new ArrayList<>();
			for (int i = 1; i <= 10; i++) a.add(r.get("answer" + i));
			u.put("riskgrade", r.get("riskgrade"));
			u.put("score", score);
			u.put("riskAnswers", a);
			return Res.ok("风险评估完成，您的风险承受能力为" + r.get("riskgrade"));
		}));
		ops.put("180", u((r, s, u) -> {
			List<Map<String, Object>> l = newest(s.where("logins", "user_id", u.get("id")), "login_time"), out = new ArrayList<>();
			for (Map<String, Object> g : Res.page(l, r, OpsMisc.PAGE)) out.add(row("login_time", t(g.get("login_time")), "login_address", g.get("login_address")));
			return list(l.size(), "list", out);
		}));
		ops.put("156", u((r, s, u) -> {
			Map<String, Object> m = Res.ok();
			for (String k : new String[] { "activityPush", "investPush", "billPush" }) m.put(k, u.get(k) == null ? 1 : (int) lng(u.get(k)));
			return m;
		}));
		ops.put("155", u((r, s, u) -> {
			for (String k : new String[] { "activityPush", "investPush", "billPush" })
				if (!r.get(k).isEmpty()) u.put(k, "1".equals(r.get(k)) ? 1 : 0);
			return Res.ok("设置成功");
		}));

		// requests of ComAsk (getVerifyCode uses 4, getPhoneStatus/getEmailStatus/getSecurityQues 138, getSendActEmail 110)
		ops.put("84", u((r, s, u) -> {
			Map<String, Object> to = s.find("users", "username", r.get("receiverName").trim());
			if (to == null) return Res.err(1, "收件人不存在");
			if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty()) return Res.err(1, "请输入标题和内容");
			s.insert("mails", row("id", Math.max(s.nextId("mails"), s.nextId("sysmsgs")), "user_id", to.get("id"), "sender_id", u.get("id"), "sender_name",
					u.get("username"), "title", r.get("title").trim(), "content", r.get("content").trim(), "read_status", "未读", "time", System.currentTimeMillis()));
			return Res.ok("发送成功");
		}));
		ops.put("85", u((r, s, u) -> mails(r, s, u, "已读")));
		ops.put("86", u((r, s, u) -> mails(r, s, u, "未读")));
		ops.put("80", u((r, s, u) -> mails(r, s, u, "mails")));
		ops.put("82", u((r, s, u) -> mails(r, s, u, "sysmsgs")));

		// depository, balances, recharge/withdraw, bank cards, fund records, statistics
		ops.put("163", u((r, s, u) -> {
			Map<String, Object> m = Res.ok();
			m.put("realName", str(u.get("realName")));
			m.put("idNo", str(u.get("idNo")));
			m.put("cellPhone1", bankPhone(u));
			for (int i = 1; i <= 3; i++) {
				Map<String, Object> a = s.find("agreements", "id", i);
				m.put("content" + i, a == null ? "" : str(a.get("content")));
			}
			m.put("ipsAccount", opened(u) ? str(u.get("ipsAccount")) : "");
			return m;
		}));
		ops.put("162", u(OpsUser::openAccount));
		ops.put("176", u((r, s, u) -> {
			if (!opened(u)) return Res.notOpened();
			return Res.pay(s, "修改交易密码", "<p>新交易密码：<input type='password' name='newdealpwd' value=''></p>", q -> {
				if (q.get("newdealpwd").isEmpty()) throw new IllegalArgumentException("请输入新交易密码");
				u.put("payPwd", des(s, q.get("newdealpwd")));
			});
		}));
		ops.put("227", u((r, s, u) -> Res.ok("acno", opened(u) ? str(u.get("ipsAccount")) : "", "acname", str(u.get("realName")), "status", opened(u) ? 1 : 0,
				"acctbal", money(num(u.get("availableBalance")) + num(u.get("freeze"))), "availablebal", money(num(u.get("availableBalance"))),
				"frozbl", money(num(u.get("freeze"))))));
		ops.put("231", u((r, s, u) -> {
			if (!opened(u)) return Res.notOpened();
			return Res.ok("htmlParam", Res.html("资金存管账户", "<h3>资金存管账户</h3><p>账户："
					+ u.get("ipsAccount") + "</p><p>户名：" + u.get("realName") + "</p><p>可用余额：" + money(num(u.get("availableBalance")))
					+ "元</p><p>冻结金额：" + money(num(u.get("freeze"))) + "元</p><p>绑定银行卡：" + s.where("banks", "user_id", u.get("id")).size()
					+ "张</p>"));
		}));
		ops.put("232", u((r, s, u) -> {
			if (!opened(u)) return Res.notOpened();
			return Res.pay(s, "修改存管信息", "<p>预留手机号：<input name='cellPhone1' value='" + bankPhone(u) + "'></p>", q -> {
				if (!phone(q.get("cellPhone1"))) throw new IllegalArgumentException("请输入正确的手机号");
				u.put("cellPhone1", q.get("cellPhone1"));
			});
		}));
		ops.put("145", u((r, s, u) -> {
			Map<String, Object> m = Res.ok();
			double b = money(num(u.get("availableBalance"))), hf = money(num(u.get("balanceHf")));
			m.put("userBalance", money(num(u.get("accountAmount"))));
			m.put("withdrawalAmount", money(b - hf));
			m.put("balance", b);
			m.put("isHf", hf > 0 ? "1" : "0");
			m.put("balanceHf", hf);
			for (int t = 5; t <= 8; t++) notice(s, u, t, m, String.valueOf(t));
			return m;
		}));
		ops.put("165", u(OpsUser::recharge));
		ops.put("144", u(OpsUser::withdraw));
		ops.put("146", u(OpsUser::withdrawRecords));
		ops.put("97", u(OpsUser::funds));
		ops.put("226", u(OpsUser::fundDetail));
		ops.put("99", u(OpsUser::bindCard));
		ops.put("98", u((r, s, u) -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> b : s.where("banks", "user_id", u.get("id")))
				l.add(row("id", lng(b.get("id")), "bankName", b.get("bankName"), "accountName", b.get("accountName"), "account", b.get("account")));
			return Res.ok("userBanks", l);
		}));
		ops.put("133", u((r, s, u) -> {
			Map<String, Object> b = s.find("banks", "id", r.get("accountId"));
			if (b == null || !Store.same(b.get("user_id"), u.get("id"))) return Res.err(1, "银行卡不存在");
			s.delete("banks", b);
			return Res.ok("删除成功");
		}));
		ops.put("233", u((r, s, u) -> {
			if (!opened(u)) return Res.notOpened();
			return Res.ok("已同步银行卡信息，共" + s.where("banks", "user_id", u.get("id")).size() + "张");
		}));
		ops.put("234", u(OpsUser::unbind));
		ops.put("235", u(OpsUser::unbind));
		ops.put("61", u(OpsUser::monthly));
		ops.put("190", u(OpsUser::property));
		ops.put("191", u((r, s, u) -> breakdown(r, s, u, 1)));
		ops.put("192", u((r, s, u) -> breakdown(r, s, u, 2)));
		ops.put("193", u((r, s, u) -> breakdown(r, s, u, 3)));
		ops.put("194", u((r, s, u) -> breakdown(r, s, u, 4)));

		// home page, loan list, notices
		ops.put("122", OpsUser::home);
		ops.put("10", OpsUser::investList);
		ops.put("215", u((r, s, u) -> {
			int t = r.getInt("typeId", 0);
			if (t < 1 || t > 10) return Res.err(1, "公告类型错误");
			if (!closed(s, u, t)) s.insert("closed", row("user_id", u.get("id"), "typeId", t, "time", System.currentTimeMillis()));
			return Res.ok("公告已关闭");
		}));
	}

	// ---- helpers

	static Map<String, Object> list(int total, String key, List<?> rows) {
		return Res.ok("totalNum", total, key, rows);
	}

	static Map<String, Object> t(Object time) {
		return Res.time(Store.ms(time));
	}

	static List<Map<String, Object>> newest(List<Map<String, Object>> l, String key) {
		l.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.ms(m.get(key))).reversed());
		return l;
	}

	static boolean phone(String m) {
		return m != null && m.matches("1\\d{10}");
	}

	/** a password parameter: Base64, whose '+' a plain query may have turned into ' ' */
	static String pwd(Req r, String k) {
		return r.get(k).trim().replace(' ', '+');
	}

	/** a password as the app sends it (opt 104): Base64 of DESede under the platform's desKey, the app's des_key */
	static String des(Store s, String plain) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(str(s.first("platform").get("desKey")).getBytes(StandardCharsets.UTF_8), "DESede"));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the phone kept at the depository (opt 232), else the user's mobile */
	static String bankPhone(Map<String, Object> u) {
		return str(u.get("cellPhone1")).isEmpty() ? str(u.get("mobile")) : str(u.get("cellPhone1"));
	}

	static boolean opened(Map<String, Object> u) {
		return "1".equals(str(u.get("isIpsNo")));
	}

	/** checks and uses up the SMS code sent to phone */
	static boolean code(Store s, String phone, String code) {
		String c = s.codes.get(phone);
		if (c == null || code.isEmpty() || !c.equals(code.trim())) return false;
		s.codes.remove(phone);
		return true;
	}

	static Map<String, Object> sms(Req r, Store s) {
		String m = r.get("cellPhone");
		if (!phone(m)) return Res.err(1, "请输入正确的手机号");
		s.codes.put(m, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
		return Res.ok("验证码已发送至" + m.substring(0, 3) + "****" + m.substring(7));
	}

	static boolean closed(Store s, Map<String, Object> u, int typeId) {
		for (Map<String, Object> c : s.where("closed", "user_id", u.get("id")))
			if (lng(c.get("typeId")) == typeId) return true;
		return false;
	}

	/** contentsN: [{content}] of the newest notice of typeId, or "null"; colsesN: "null" while the user has not closed it */
	static void notice(Store s, Map<String, Object> u, int typeId, Map<String, Object> m, String n) {
		List<Map<String, Object>> l = newest(s.where("notices", "typeId", typeId), "time");
		m.put("contents" + n, l.isEmpty() ? "null" : List.of(row("content", l.get(0).get("content"))));
		m.put("colses" + n, u != null && closed(s, u, typeId) ? "1" : "null");
	}

	static double amount(Req r) {
		double a = r.getDouble("amount", -1);
		return a > 0 && money(a) == a ? a : -1;
	}

	static Map<String, Object> bid(Store s, Object id) {
		Map<String, Object> b = s.find("bids", "id", id);
		return b == null ? new LinkedHashMap<>() : b;
	}

	static int periods(Map<String, Object> bid) {
		return lng(bid.get("repayment_type_id")) == 3 ? 1 : Store.months(bid);
	}

	static boolean inDates(Object time, String from, String to) {
		long t = Store.ms(time);
		if (!from.isEmpty() && t < Store.ms(from)) return false;
		return to.isEmpty() || t < Store.ms(to) + OpsInvest.DAY;
	}

	static String pct(Map<String, Object> b) {
		double a = num(b.get("amount"));
		return a <= 0 ? "0" : String.valueOf((int) Math.floor(num(b.get("has_invested_amount")) * 100 / a));
	}

	/** marks (已读/未读) or deletes (table name) the user's messages whose ids are listed in ids; marking covers both boxes, whose ids differ */
	static Map<String, Object> mails(Req r, Store s, Map<String, Object> u, String what) {
		List<String> ids = List.of(r.get("ids").split(","));
		boolean del = what.endsWith("s");
		int n = 0;
		for (String t : del ? new String[] { what } : new String[] { "sysmsgs", "mails" })
			for (Map<String, Object> m : new ArrayList<>(s.where(t, "user_id", u.get("id"))))
				if (ids.contains(str(m.get("id")))) {
					n++;
					if (del) s.delete(t, m);
					else m.put("read_status", what);
				}
		return n == 0 ? Res.err(1, "消息不存在") : Res.ok(del ? "删除成功" : "已标记为" + what);
	}

	static int unread(Store s, Map<String, Object> u) {
		int n = 0;
		for (String t : new String[] { "sysmsgs", "mails" })
			for (Map<String, Object> m : s.where(t, "user_id", u.get("id")))
				if (!"已读".equals(m.get("read_status"))) n++;
		return n;
	}

	// ---- user: login, registration, passwords, profile

	static Map<String, Object> userJson(Map<String, Object> u) {
		Map<String, Object> m = Res.ok("登录成功");
		for (String k : USER_KEYS) m.put(k, u.get(k) == null ? "" : u.get(k));
		m.put("accountAmount", money(num(u.get("accountAmount"))));
		m.put("availableBalance", money(num(u.get("availableBalance"))));
		m.put("sumIncome", money(num(u.get("sumIncome"))));
		for (String k : new String[] { "isCorp", "masterIdentity", "jk_level", "cj_level", "msgCount", "isRedShow" }) m.put(k, (int) lng(u.get(k)));
		m.put("isAutoBid", Boolean.TRUE.equals(u.get("isAutoBid")));
		m.put("isIpsNo", opened(u) ? "1" : "0");
		return m;
	}

	/** the user of a user name or, failing that, of a mobile number */
	static Map<String, Object> account(Store s, String n) {
		Map<String, Object> u = s.find("users", "username", n);
		return u != null ? u : s.find("users", "mobile", n);
	}

	static Map<String, Object> login(Req r, Store s) {
		String n = r.get("name").trim();
		Map<String, Object> u = n.isEmpty() ? null : account(s, n);
		if (u == null || !str(u.get("pwd")).equals(pwd(r, "pwd"))) return Res.err(1, "用户名或密码错误");
		u.put("msgCount", unread(s, u));
		OpsInvest.sync(s);
		double[] c = OpsInvest.score(s, u);
		u.put("jk_level", (int) Math.max(0, Math.min(100, c[0] - c[3])));
		u.put("cj_level", (int) Math.max(0, Math.min(100, c[3])));
		s.insert("logins", row("user_id", u.get("id"), "login_time", System.currentTimeMillis(), "login_address", r.ip.isEmpty() ? "本机" : r.ip));
		return userJson(u);
	}

	static Map<String, Object> signUp(Req r, Store s) {
		String m = r.get("mobile"), n = r.get("name").trim(), ref = r.get("referrerName").trim();
		if (!phone(m)) return Res.err(1, "请输入正确的手机号");
		if (s.find("users", "mobile", m) != null) return Res.err(1, "该手机号已注册");
		if (pwd(r, "pwd").isEmpty()) return Res.err(1, "请输入密码");
		if (!n.isEmpty() && account(s, n) != null) return Res.err(1, "该用户名已被使用");
		Map<String, Object> rf = null;
		if (!ref.isEmpty()) {
			rf = account(s, ref);
			if (rf == null) return Res.err(1, "推荐人不存在");
		}
		if (!code(s, m, r.get("mobileCode"))) return Res.err(1, "短信验证码错误");
		Map<String, Object> u = row("username", n.isEmpty() ? m : n, "pwd", pwd(r, "pwd"), "payPwd", "", "mobile", m, "email", "", "headImg", "",
				"availableBalance", 0.0, "freeze", 0.0, "accountAmount", 0.0, "balanceHf", 0.0, "sumIncome", 0.0, "creditRating", "", "isIpsNo", "0",
				"ipsAccount", "", "isCorp", 0, "isAutoBid", false, "masterIdentity", 0, "jk_level", 0, "cj_level", 0, "riskgrade", "", "score", 0,
				"msgCount", 0, "isRedShow", 0, "realName", "", "sex", "", "age", 0, "idNo", "", "registedPlacePro", 0, "registedPlaceCity", 0,
				"higtestEdu", 0, "maritalStatus", 0, "CarStatus", 0, "housrseStatus", 0, "cellPhone1", "", "cellPhone2", "",
				"referrer", rf == null ? "" : rf.get("id"), "activityPush", 1, "investPush", 1, "billPush", 1, "registerTime", System.currentTimeMillis());
		s.insert("users", u);
		return Res.ok("注册成功");
	}

	static Map<String, Object> changePwd(Req r, Store s, Map<String, Object> u, String field, String oldKey, String newKey, String what) {
		String cur = str(u.get(field)), nw = pwd(r, newKey);
		// a trade password reset after the security questions were answered (opt 109) or the phone was verified (opt 5) needs neither
		boolean answered = field.equals("payPwd") && !r.p.containsKey(oldKey) && !nw.isEmpty()
				&& (s.verified.remove("answers:" + u.get("id")) || s.verified.remove(str(u.get("mobile"))));
		if (!answered && !cur.isEmpty() && !cur.equals(pwd(r, oldKey))) return Res.err(1, "当前" + what + "错误");
		if (nw.isEmpty()) return Res.err(1, "请输入新" + what);
		if (!answered && !code(s, r.get("cellPhone"), r.get("randomCode"))) return Res.err(1, "短信验证码错误");
		u.put(field, nw);
		return Res.ok(what + "修改成功");
	}

	/** the user's security questions and answers (opt 107) */
	@SuppressWarnings("unchecked")
	static List<Map<?, ?>> answers(Map<String, Object> u) {
		return u.get("answers") instanceof List ? (List<Map<?, ?>>) u.get("answers") : new ArrayList<>();
	}

	static Map<String, Object> changeMobile(Req r, Store s, Map<String, Object> u) {
		String m = r.get("newMobile");
		if (!phone(m)) return Res.err(1, "请输入正确的手机号");
		Map<String, Object> o = s.find("users", "mobile", m);
		if (o != null) return Res.err(1, o == u ? "新手机号与原手机号相同" : "该手机号已被其他用户使用");
		if (!r.p.containsKey("randomCode")) return Res.pay(s, "修改手机号为" + m, () -> u.put("mobile", m));
		if (!code(s, m, r.get("randomCode"))) return Res.err(1, "短信验证码错误");
		u.put("mobile", m);
		return Res.ok("手机号修改成功");
	}

	static List<Object> options(Store s, String table) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> o : s.table(table)) {
			Map<String, Object> m = row("id", (int) lng(o.get("id")), "name", o.get("name"));
			if (o.containsKey("province_id")) m.put("province_id", (int) lng(o.get("province_id")));
			l.add(m);
		}
		return l;
	}

	static Map<String, Object> profile(Req r, Store s, Map<String, Object> u) {
		Map<String, Object> m = Res.ok();
		m.put("ipsAcctNo", opened(u));
		for (String k : new String[] { "realName", "sex", "idNo", "email", "cellPhone1", "cellPhone2" }) m.put(k, str(u.get(k)));
		for (String k : new String[] { "age", "registedPlacePro", "registedPlaceCity", "higtestEdu", "maritalStatus", "CarStatus", "housrseStatus" })
			m.put(k, (int) lng(u.get(k)));
		m.put("cellPhone", str(u.get("mobile")));
		m.put("educationsList", options(s, "educations"));
		m.put("provinceList", options(s, "provinces"));
		m.put("cityList", options(s, "cities"));
		m.put("maritalsList", options(s, "maritals"));
		m.put("carList", options(s, "cars"));
		m.put("housesList", options(s, "houses"));
		return m;
	}

	static Map<String, Object> saveProfile(Req r, Store s, Map<String, Object> u) {
		String[][] ids = { { "higtestEdu", "educations" }, { "registedPlacePro", "provinces" }, { "registedPlaceCity", "cities" },
				{ "maritalStatus", "maritals" }, { "CarStatus", "cars" }, { "housrseStatus", "houses" } };
		for (String[] k : ids)
			if (!r.get(k[0]).isEmpty() && s.find(k[1], "id", r.get(k[0])) == null) return Res.err(1, "请选择正确的选项");
		Map<String, Object> city = s.find("cities", "id", r.get("registedPlaceCity"));
		if (city != null && !r.get("registedPlacePro").isEmpty() && !Store.same(city.get("province_id"), r.get("registedPlacePro")))
			return Res.err(1, "城市与省份不符");
		boolean locked = opened(u);
		String name = r.get("realName").trim(), idNo = r.get("idNo").trim(), m = r.get("cellPhone").trim();
		if (!locked && !idNo.isEmpty() && !idNo.matches("\\d{17}[\\dXx]|\\d{15}")) return Res.err(1, "身份证号格式不正确");
		int age = r.getInt("age", (int) lng(u.get("age")));
		if (age < 0 || age > 150) return Res.err(1, "年龄不正确");
		if (!r.get("email").isEmpty() && !r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Res.err(1, "请输入正确的邮箱地址");
		if (!locked && !m.isEmpty() && !m.equals(str(u.get("mobile")))) {
			if (!phone(m)) return Res.err(1, "请输入正确的手机号");
			if (s.find("users", "mobile", m) != null) return Res.err(1, "该手机号已被其他用户使用");
			if (!code(s, m, r.get("randomCode"))) return Res.err(1, "短信验证码错误");
			u.put("mobile", m);
		} else if (r.p.containsKey("randomCode") && !code(s, m.isEmpty() ? str(u.get("mobile")) : m, r.get("randomCode")))
			return Res.err(1, "短信验证码错误");
		if (!locked) {
			if (!name.isEmpty()) u.put("realName", name);
			if (!idNo.isEmpty()) u.put("idNo", idNo);
		}
		if (!r.get("sex").isEmpty()) u.put("sex", "2".equals(r.get("sex")) ? "女" : "男");
		u.put("age", age);
		for (String[] k : ids)
			if (!r.get(k[0]).isEmpty()) u.put(k[0], r.getInt(k[0], 0));
		if (!r.get("email").isEmpty()) u.put("email", r.get("email"));
		return Res.ok("保存成功");
	}

	// ---- depository, balances, recharge/withdraw, bank cards, fund records, statistics

	static Map<String, Object> openAccount(Req r, Store s, Map<String, Object> u) {
		if (opened(u)) return Res.err(1, "您已开通资金存管账户");
		String name = r.get("realName").trim(), idNo = r.get("idNo").trim().toUpperCase(), m = r.get("cellPhone1").trim();
		if (name.isEmpty()) return Res.err(1, "请输入真实姓名");
		if (!idNo.matches("\\d{17}[\\dX]|\\d{15}")) return Res.err(1, "身份证号格式不正确");
		if (!phone(m)) return Res.err(1, "请输入正确的手机号");
		for (Map<String, Object> o : s.where("users", "idNo", idNo))
			if (o != u && opened(o)) return Res.err(1, "该身份证号已开通存管账户");
		String type = r.get("type");
		return Res.pay(s, "开户", () -> {
			if (opened(u)) throw new IllegalStateException("已开通资金存管账户");
			u.put("isIpsNo", "1");
			u.put("ipsAccount", String.format("623688%010d", lng(u.get("id"))));
			u.put("realName", name);
			u.put("idNo", idNo);
			u.put("cellPhone1", m);
			if (!type.isEmpty()) u.put("masterIdentity", "2".equals(type) ? 1 : 0);
		});
	}

	static Map<String, Object> recharge(Req r, Store s, Map<String, Object> u) {
		if (!opened(u)) return Res.notOpened();
		double a = amount(r);
		if (a <= 0) return Res.err(1, "请输入正确的充值金额");
		boolean hf = "2".equals(r.get("type"));
		return Res.pay(s, "充值" + str(a) + "元", () -> {
			Store.cash(u, a);
			if (hf) Store.add(u, "balanceHf", a);
			s.fund(u, "充值", 1, 1, a, (hf ? "汇付" : "银行存管") + "充值");
		});
	}

	static Map<String, Object> withdraw(Req r, Store s, Map<String, Object> u) {
		if (!opened(u)) return Res.notOpened();
		List<Map<String, Object>> cards = s.where("banks", "user_id", u.get("id"));
		if (cards.isEmpty()) return Res.err(1, "请先绑定银行卡");
		double a = amount(r);
		if (a <= 0) return Res.err(1, "请输入正确的提现金额");
		boolean hf = "2".equals(r.get("type"));
		String check = canWithdraw(u, a, hf);
		if (check != null) return Res.err(1, check);
		String card = str(cards.get(0).get("bankName"));
		return Res.pay(s, "提现" + str(a) + "元", () -> {
			String c = canWithdraw(u, a, hf);
			if (c != null) throw new IllegalStateException(c);
			Store.cash(u, -a);
			if (hf) Store.add(u, "balanceHf", -a);
			long now = System.currentTimeMillis();
			Map<String, Object> w = s.insert("withdraws", row("user_id", u.get("id"), "amount", a, "type", hf ? "2" : "1", "status", "提现成功", "time", now, "pay_time", now));
			s.fund(u, "提现", 2, 303, a, "提现到" + card).put("relation_id", w.get("id"));
		});
	}

	static String canWithdraw(Map<String, Object> u, double a, boolean hf) {
		double b = num(u.get("availableBalance")), h = num(u.get("balanceHf"));
		if (hf ? a > h : a > b - h) return "提现金额不能大于可用余额";
		return null;
	}

	static Map<String, Object> withdrawRecords(Req r, Store s, Map<String, Object> u) {
		String[] st = { "", "审核中", "提现成功", "提现失败" };
		int type = r.getInt("type", 0);
		List<Map<String, Object>> l = new ArrayList<>(), out = new ArrayList<>();
		for (Map<String, Object> w : s.where("withdraws", "user_id", u.get("id")))
			if ((type <= 0 || type >= st.length || st[type].equals(w.get("status"))) && inDates(w.get("time"), r.get("beginTime"), r.get("endTime"))) l.add(w);
		newest(l, "time");
		for (Map<String, Object> w : Res.page(l, r, OpsMisc.PAGE))
			out.add(row("id", lng(w.get("id")), "status", w.get("status"), "amount", num(w.get("amount")), "time", t(w.get("time")), "pay_time",
					str(w.get("pay_time")).isEmpty() ? null : t(w.get("pay_time"))));
		return Res.ok("records", row("totalCount", l.size(), "page", out));
	}

	static Map<String, Object> fundRow(Map<String, Object> f) {
		return row("id", lng(f.get("id")), "name", str(f.get("name")), "type", (int) lng(f.get("type")), "amount", num(f.get("amount")),
				"user_balance", num(f.get("user_balance")), "balance", num(f.get("balance")), "freeze", num(f.get("freeze")), "recieve_amount",
				num(f.get("recieve_amount")), "time", t(f.get("time")));
	}

	static Map<String, Object> funds(Req r, Store s, Map<String, Object> u) {
		int p = r.getInt("purpose", 0);
		List<Map<String, Object>> l = new ArrayList<>(), out = new ArrayList<>();
		for (Map<String, Object> f : s.where("funds", "user_id", u.get("id")))
			if ((p <= 0 || lng(f.get("type")) == p) && inDates(f.get("time"), r.get("startTime"), r.get("lastTime"))) l.add(f);
		l.sort(Comparator.comparingLong((Map<String, Object> f) -> Store.ms(f.get("time"))).thenComparingLong(f -> lng(f.get("id"))).reversed());
		for (Map<String, Object> f : Res.page(l, r, OpsMisc.PAGE)) out.add(fundRow(f));
		return Res.ok("page", row("totalCount", l.size(), "page", out));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> fundDetail(Req r, Store s, Map<String, Object> u) {
		Map<String, Object> f = s.find("funds", "id", r.get("recordId"));
		if (f == null || !Store.same(f.get("user_id"), u.get("id"))) return Res.err(1, "记录不存在");
		Map<String, Object> d = fundRow(f);
		d.put("operation", (int) lng(f.get("operation")));
		d.put("summary", str(f.get("summary")));
		d.put("relation_id", (int) lng(f.get("relation_id")));
		Map<String, Object> b = f.get("bid_id") == null ? null : s.find("bids", "id", f.get("bid_id"));
		Map<String, Object> i = f.get("invest_id") == null ? null : s.find("invests", "id", f.get("invest_id"));
		d.put("sumInvestPeriods", b == null ? 0 : periods(b));
		d.put("sumBillPeriods", b == null ? 0 : periods(b));
		d.put("overdueDays", 0);
		d.put("overdueBillDays", 0);
		if (b != null)
			d.put("bid", row("id", lng(b.get("id")), "title", b.get("title"), "amount", num(b.get("amount")), "time", t(b.get("time")), "repaymentTime",
					t(b.get("repayment_time"))));
		if (i != null) d.put("invest", row("id", lng(i.get("id")), "amount", num(i.get("amount")), "time", t(i.get("time"))));
		for (Map.Entry<String, Object> e : f.entrySet())
			if (e.getValue() instanceof Map) d.put(e.getKey(), e.getValue());
		return Res.ok("detail", d);
	}

	static Map<String, Object> bindCard(Req r, Store s, Map<String, Object> u) {
		if (!opened(u)) return Res.notOpened();
		String fields = "<p>开户银行：<input name='bankName' value='" + r.get("bankName").replace("'", "") + "'></p><p>银行卡号：<input name='bankCardNum' value='"
				+ r.get("bankCardNum").replace("'", "") + "'></p><p>持卡人：<input name='cardUserName' value='"
				+ (r.get("cardUserName").trim().isEmpty() ? str(u.get("realName")) : r.get("cardUserName").trim()).replace("'", "") + "'></p>";
		return Res.pay(s, "绑定银行卡", fields, q -> {
			String bank = q.get("bankName").trim(), no = q.get("bankCardNum").replace(" ", ""), payee = q.get("cardUserName").trim();
			if (bank.isEmpty()) throw new IllegalArgumentException("请输入开户银行");
			if (payee.isEmpty()) throw new IllegalArgumentException("请输入持卡人");
			if (!no.matches("\\d{12,19}")) throw new IllegalArgumentException("银行卡号格式不正确");
			if (s.find("banks", "account", no) != null) throw new IllegalArgumentException("该银行卡已绑定");
			s.insert("banks", row("user_id", u.get("id"), "bankName", bank, "accountName", payee, "account", no));
		});
	}

	static Map<String, Object> unbind(Req r, Store s, Map<String, Object> u) {
		if (!opened(u)) return Res.notOpened();
		if (s.where("banks", "user_id", u.get("id")).isEmpty()) return Res.err(1, "您尚未绑定银行卡");
		return Res.pay(s, "解绑银行卡", () -> s.table("banks").removeIf(b -> Store.same(b.get("user_id"), u.get("id"))));
	}

	static Map<String, Object> monthly(Req r, Store s, Map<String, Object> u) {
		Map<String, List<Map<String, Object>>> by = new LinkedHashMap<>();
		for (Map<String, Object> i : newest(s.where("invests", "user_id", u.get("id")), "time"))
			by.computeIfAbsent(Store.date(Store.ms(i.get("time")), "yyyy-M"), k -> new ArrayList<>()).add(i);
		List<Object> l = new ArrayList<>();
		for (Map.Entry<String, List<Map<String, Object>>> e : by.entrySet()) {
			double sum = 0, loans = 0, per = 0, award = 0;
			for (Map<String, Object> i : e.getValue()) {
				Map<String, Object> b = bid(s, i.get("bid_id"));
				sum += num(i.get("amount"));
				loans += num(b.get("amount"));
				per += Store.months(b);
				award += Store.awarded(i);
			}
			int n = e.getValue().size();
			String[] ym = e.getKey().split("-");
			l.add(row("year", Integer.parseInt(ym[0]), "month", Integer.parseInt(ym[1]), "invest_count", n, "average_loan_amount", money(loans / n),
					"average_invest_period", money(per / n), "average_invest_amount", money(sum / n), "invest_amount", money(sum), "invest_fee_back",
					money(sum > 0 ? award * 100 / sum : 0)));
		}
		return Res.ok("list", l);
	}

	/** the next (or, when all is received, the last) receiving day of an investment, from its bills */
	static String receiveDay(Store s, Map<String, Object> i) {
		List<Map<String, Object>> l = OpsInvest.unpaid(s, i);
		boolean open = !l.isEmpty();
		l = OpsInvest.byTime(open ? l : s.where("bill_invests", "invest_id", i.get("id")), "receive_time");
		return Store.date(Store.ms(l.get(open ? 0 : l.size() - 1).get("receive_time")), "yyyy-MM-dd HH:mm:ss");
	}

	static Map<String, Object> property(Req r, Store s, Map<String, Object> u) {
		double inv = 0, rec = 0, stock = 0, due = 0;
		List<Map<String, Object>> l = new ArrayList<>();
		OpsInvest.sync(s);
		for (Map<String, Object> i : newest(s.where("invests", "user_id", u.get("id")), "time")) {
			inv += num(i.get("amount"));
			rec += num(i.get("received_interest")) + Store.awarded(i);
			due += interestDue(s, i);
			stock += Store.due(i);
			if (inDates(i.get("time"), r.get("beginDate"), r.get("endDate"))) l.add(i);
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> i : Res.page(l, r, OpsMisc.PAGE)) {
			Map<String, Object> b = bid(s, i.get("bid_id"));
			out.add(row("periodApp", str(i.get("received_periods")), "periodSumApp", String.valueOf(periods(b)), "loanTime",
					Store.date(Store.ms(i.get("time")), "yyyy-MM-dd HH:mm:ss"), "interestApp", str(money(num(i.get("received_interest")))), "interestSumApp",
					str(Store.interest(s, i)), "receiveTimeApp", receiveDay(s, i), "no", str(b.get("no")), "bid_id", str(b.get("id")),
					"t_bill_invest_id", str(i.get("id")), "product_id", (int) lng(b.get("product_id"))));
		}
		Map<String, Object> m = list(l.size(), "list", out);
		m.put("invest_amount", str(money(inv)));
		m.put("income_received", str(money(due)));
		m.put("stock_amount", str(money(stock)));
		m.put("accumulated_income", str(money(rec)));
		m.put("aggregate_income", str(money(rec + due)));
		return m;
	}

	/** interest still to collect of an investment (tendering or collecting) */
	static double interestDue(Store s, Map<String, Object> i) {
		return lng(i.get("status")) == 1 || lng(i.get("status")) == 2 ? Store.interest(s, i) - num(i.get("received_interest")) : 0;
	}

	/** the four asset tiles: 1 invested, 2 principal to collect, 3 income received (+ awards), 4 interest to collect */
	static Map<String, Object> breakdown(Req r, Store s, Map<String, Object> u, int kind) {
		List<Map<String, Object>> l = new ArrayList<>(), zxd = new ArrayList<>();
		OpsInvest.sync(s);
		for (Map<String, Object> i : newest(s.where("invests", "user_id", u.get("id")), "time")) {
			Map<String, Object> b = bid(s, i.get("bid_id"));
			boolean open = lng(i.get("status")) == 1 || lng(i.get("status")) == 2;
			String no = str(b.get("no"));
			if (kind == 1) l.add(row("no", no, "invest_amount", str(money(num(i.get("amount"))))));
			if (kind == 2 && open) l.add(row("no", no, "invest_amount", str(money(num(i.get("amount")) - num(i.get("received_corpus"))))));
			if (kind == 3) {
				if (num(i.get("received_interest")) > 0) l.add(row("no", no, "real_receive_interest", str(money(num(i.get("received_interest"))))));
				if (Store.awarded(i) > 0) zxd.add(row("no", no, "has_award", str(money(Store.awarded(i)))));
			}
			if (kind == 4 && open)
				l.add(row("no", no, "receiveInterestApp", str(money(interestDue(s, i)))));
		}
		Map<String, Object> m = list(l.size(), "list", Res.page(l, r, 50));
		if (kind == 3) m.put("listZxd", zxd);
		return m;
	}

	// ---- home page and loan list

	static Map<String, Object> creditLevel(Store s, Map<String, Object> b) {
		Map<String, Object> o = s.find("users", "id", b.get("user_id"));
		return row("imageFilename", o == null ? "" : str(o.get("creditRating")));
	}

	static Map<String, Object> home(Req r, Store s) {
		Map<String, Object> u = r.user(s);
		OpsInvest.sync(s);
		List<Object> quality = new ArrayList<>(), full = new ArrayList<>();
		Map<String, Object> best = null;
		for (Map<String, Object> b : newest(new ArrayList<>(s.table("bids")), "time")) {
			long st = lng(b.get("status"));
			double left = num(b.get("amount")) - num(b.get("has_invested_amount"));
			if (st == 2 && Boolean.TRUE.equals(b.get("is_quality")))
				quality.add(row("id", lng(b.get("id")), "title", b.get("title"), "amount", num(b.get("amount")), "period", b.get("period"), "period_unit",
						(int) lng(b.get("period_unit")), "apr", b.get("apr"), "loan_schedule", pct(b), "bid_image_filename", str(b.get("bid_image_filename")),
						"is_partitionDebt", 1, "creditLevel", creditLevel(s, b)));
			if (st == 3)
				full.add(row("id", (int) lng(b.get("id")), "num", s.where("invests", "bid_id", b.get("id")).size(), "apr", b.get("apr"), "bid_image_filename",
						str(b.get("bid_image_filename")), "has_invested_amount", num(b.get("has_invested_amount")), "no", b.get("no"), "title", b.get("title")));
			if (st == 2 && left > 0 && (best == null || num(b.get("apr")) > num(best.get("apr")))) best = b;
		}
		Map<String, Object> m = Res.ok();
		m.put("qualityBids", quality);
		m.put("fullBids", full);
		m.put("maxAprBorrowInfo", best == null ? null
				: row("amount", lng(best.get("amount")), "minInvestAmount", lng(best.get("min_invest_amount")), "bidId", lng(best.get("id")),
						"beAbleInvestAmount", money(num(best.get("amount")) - num(best.get("has_invested_amount"))), "apr", best.get("apr"), "period",
						best.get("period"), "periodUnit", (int) lng(best.get("period_unit")), "paymentType", (int) lng(best.get("repayment_type_id")),
						"bonusType", (int) lng(best.get("bonusType")), "bonus", num(best.get("bonus")), "awardScale", num(best.get("awardScale")),
						"loan_schedule", pct(best)));
		long start = Store.ms(s.first("platform").get("startDate"));
		m.put("differDay", start == 0 ? "0" : String.valueOf((System.currentTimeMillis() - start) / OpsInvest.DAY));
		double total = 0, interest = 0, due = 0;
		for (Map<String, Object> i : s.table("invests")) {
			total += num(i.get("amount"));
			interest += Store.interest(s, i);
			due += Store.due(i);
		}
		m.put("totalInvestment", row("investment", java.math.BigDecimal.valueOf(money(total)).movePointLeft(8).toPlainString() + "E8"));
		m.put("totalInterest", row("interest", str(money(interest))));
		m.put("totalDueInMoney", row("sumReceive_corpus", str(money(due))));
		List<Object> ads = new ArrayList<>();
		for (Map<String, Object> a : s.table("ads")) ads.add(row("url", r.abs(str(a.get("url"))), "title", str(a.get("title")), "image_filename", str(a.get("image_filename"))));
		m.put("homeAds", ads);
		Map<String, Object> n = new LinkedHashMap<>();
		notice(s, u, 10, n, "Tc");
		m.put("colsesTc", "null".equals(n.get("contentsTc")) ? "1" : n.get("colsesTc"));
		return m;
	}

	/** filter option index (1..4) of a value: below the first bound, between bounds, at or above the last */
	static boolean band(String opt, double v, double... bounds) {
		int o;
		try {
			o = Integer.parseInt(opt.trim());
		} catch (NumberFormatException e) {
			return true;
		}
		if (o <= 0 || o > bounds.length + 1) return true;
		double lo = o == 1 ? Double.NEGATIVE_INFINITY : bounds[o - 2], hi = o == bounds.length + 1 ? Double.POSITIVE_INFINITY : bounds[o - 1];
		return v >= lo && v < hi;
	}

	static boolean matches(String kw, Map<String, Object> row) {
		if (kw.isEmpty()) return true;
		String k = kw.trim().toUpperCase();
		return str(row.get("title")).toUpperCase().contains(k) || str(row.get("no")).toUpperCase().contains(k);
	}

	static Map<String, Object> investList(Req r, Store s) {
		int tab = r.getInt("bidStatus", 2);
		String kw = r.get("keywords"), apr = r.get("apr"), amt = r.get("amount"), sch = r.get("loanSchedule");
		boolean anySchedule = sch.isEmpty() || "0".equals(sch.trim());
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> b : s.table("bids")) {
			long st = lng(b.get("status"));
			boolean inTab = tab == 4 ? st == 4 : tab == 5 ? st == 5 : st == 2 || st == 3;
			double a = num(b.get("amount")), done = a <= 0 ? 0 : num(b.get("has_invested_amount")) * 100 / a;
			if (!inTab || !matches(kw, b) || !band(apr, num(b.get("apr")), 8, 10, 12) || !band(amt, a, 10000, 50000, 100000)
					|| !band(sch, done >= 100 ? 100 : done, 50, 80, 100))
				continue;
			Map<String, Object> o = s.find("products", "id", b.get("product_id"));
			l.add(row("pro_id", lng(b.get("id")), "id", lng(b.get("id")), "type", 1, "show_type", 1, "title", b.get("title"), "no", b.get("no"), "amount",
					num(b.get("amount")), "has_invested_amount", num(b.get("has_invested_amount")), "apr", num(b.get("apr")), "period", (int) lng(b.get("period")),
					"period_unit", (int) lng(b.get("period_unit")), "repayment_type_id", (int) lng(b.get("repayment_type_id")), "isTqRepayment",
					str(b.get("isTqRepayment")).isEmpty() ? "0" : str(b.get("isTqRepayment")), "status", (int) st, "loan_schedule", pct(b), "is_hot",
					Boolean.TRUE.equals(b.get("is_hot")), "is_quality_debt", false, "is_agency", false, "agency_name", "", "is_show_agency_name", false,
					"is_partitionDebt", 1, "user_id", lng(b.get("user_id")), "product_id", (int) lng(b.get("product_id")), "product_name",
					o == null ? "" : str(o.get("name")), "product_filename", o == null ? "" : str(o.get("smallImageFilename")), "bid_image_filename",
					str(b.get("bid_image_filename")), "small_image_filename", str(b.get("small_image_filename")), "time", t(b.get("time")), "end_time",
					t(b.get("end_time")), "repayment_time", str(b.get("repayment_time")).isEmpty() ? null : t(b.get("repayment_time")), "creditLevel",
					creditLevel(s, b), "sort", Store.ms(b.get("time"))));
		}
		if (anySchedule)
			for (Map<String, Object> d : s.table("transfers")) {
				long st = lng(d.get("status"));
				boolean inTab = tab == 5 ? st == 2 || st == 3 : tab == 2 && st == 1;
				if (!inTab || !matches(kw, d) || !band(apr, num(d.get("apr")), 8, 10, 12) || !band(amt, num(d.get("debt_amount")), 10000, 50000, 100000))
					continue;
				Map<String, Object> b = s.find("bids", "id", d.get("bid_id"));
				long end = b == null ? 0 : Store.ms(b.get("repayment_time"));
				if (end > 0) d.put("period", Math.max(0, (end - System.currentTimeMillis()) / OpsInvest.DAY));
				l.add(row("pro_id", lng(d.get("id")), "id", lng(d.get("id")), "type", 2, "show_type", 2, "title", d.get("title"), "no", d.get("no"),
						"transer_reason", str(d.get("transfer_reason")), "transfer_price", num(d.get("transfer_price")), "max_price", num(d.get("max_price")),
						"debt_amount", num(d.get("debt_amount")), "amount", num(d.get("debt_amount")), "has_invested_amount", 0.0, "apr", num(d.get("apr")),
						"period", (int) lng(d.get("period")), "period_unit", (int) lng(d.get("period_unit")), "transferPeriod", (int) lng(d.get("period")),
						"status", (int) st, "is_quality_debt", Boolean.TRUE.equals(d.get("is_quality_debt")), "is_hot", false, "is_agency", false,
						"user_id", lng(d.get("user_id")), "time", t(d.get("time")), "end_time", t(d.get("end_time")), "loan_schedule", "0", "isTqRepayment",
						"0", "sort", Store.ms(d.get("time"))));
			}
		l.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("sort")).reversed());
		List<Map<String, Object>> page = Res.page(l, r, OpsMisc.PAGE);
		for (Map<String, Object> m : page) m.remove("sort");
		return list(l.size(), "list", page);
	}
}
