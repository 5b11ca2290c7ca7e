// Stand-in backend: operations of invest, borrow and creditor transfers.
package server;

import static server.Op.u;
import static server.Res.ok;
import static server.Store.add;
import static server.Store.date;
import static server.Store.lng;
import static server.Store.money;
import static server.Store.ms;
import static server.Store.num;
import static server.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/*
 * Own tables (data/invest.json): bill_invests / bills (lender / borrower bills: user_id, bid_id, periods, sumPeriods,
 * receive_* / repayment_* corpus, interest, time, real_*_time, overdue_fine, status -1 unpaid/0 paid; invest_id / audit_flag
 * "0" not applied, "2" applied by opt 218), attention_bids, attention_debts, attentions, blacklist, robots, auctions, audit_items,
 * user_audits (status 0 new/1 reviewing/2 passed/3 expired/4 refused), credit_levels, credit_rules, loan_terms.
 * Bills are made from bids and invests (sync): borrower bills once a bid repays (status 4), lender bills at once, made
 * again from the release when the bid is released; seeded periods already due count as paid. Invested money stays frozen
 * until the bid is full; a transfer goes to the first offer
 * at or above its base price.
 */
public final class OpsInvest {
	private OpsInvest() {
	}

	static final long DAY = 86400000L;
	static final String[] AUDIT = { "未提交", "审核中", "通过审核", "已过期", "未通过" };

	public static void register(Map<String, Op> ops) {
		Map<String, Op> m = new LinkedHashMap<>();
		m.put("11", OpsInvest::detail);
		m.put("15", u(OpsInvest::investPage));
		m.put("16", u(OpsInvest::invest));
		m.put("72", u((r, s, u) -> fav(s, u, "attention_bids", "bid_id", r.get("bidIdSign"), "bids", "attentionBidId", "收藏")));
		m.put("71", u((r, s, u) -> fav(s, u, "attentions", "attention_user_id", r.get("bidUserIdSign"), "users", "attentionId", "关注")));
		m.put("153", u((r, s, u) -> unfav(s, u, "attention_bids", "bid_id", r.get("bidId"))));
		m.put("154", u((r, s, u) -> unfav(s, u, "attention_debts", "id", r.get("attentionDebtId"))));
		m.put("150", (r, s) -> r.uid().isEmpty() ? unfav(s, null, "attentions", "id", r.get("attentionId"))
				: u((r2, s2, u) -> unfav(s2, u, "attentions", "id", r2.get("attentionId"))).handle(r, s));
		m.put("152", u((r, s, u) -> unfav(s, u, "blacklist", "id", r.get("blacklistId"))));
		m.put("66", u(OpsInvest::favBids));
		m.put("65", u(OpsInvest::favDebts));
		m.put("67", u((r, s, u) -> {
			var l = rows();
			for (var x : desc(s.where("attentions", "user_id", u.get("id")))) {
				var a = row(s, "users", x.get("attention_user_id"));
				l.add(m("id", x.get("id"), "attention_user_name", sv(a, "username"), "attention_user_photo", sv(a, "headImg")));
			}
			return ok("totalNum", l.size(), "list", l);
		}));
		m.put("68", u((r, s, u) -> {
			var l = rows();
			for (var x : desc(s.where("blacklist", "user_id", u.get("id"))))
				l.add(m("id", x.get("id"), "blacklist_name", uname(s, x.get("black_user_id")), "bid_id", sv(x, "bid_id"),
						"reason", sv(x, "reason"), "time", Res.time(tv(x, "time"))));
			return ok("totalNum", l.size(), "list", l);
		}));
		m.put("40", u((r, s, u) -> lend(r, s, u, i -> true, OpsMisc.PAGE)));
		m.put("41", u((r, s, u) -> lend(r, s, u, i -> st(bid(s, i)) == 2 || st(bid(s, i)) == 3, OpsMisc.PAGE)));
		m.put("42", u((r, s, u) -> lend(r, s, u, i -> st(bid(s, i)) == 4 && !sold(i), 15)));
		m.put("44", u((r, s, u) -> lend(r, s, u, i -> st(bid(s, i)) >= 4 && !sold(i) && unpaid(s, i).isEmpty(), 15)));
		m.put("224", u((r, s, u) -> {
			int want = new int[] { 2, 4, 5, 3 }[Math.max(0, Math.min(3, r.getInt("type", 0)))];
			return lend(r, s, u, i -> (st(bid(s, i)) == want || want == 5 && sold(i)) && sv(bid(s, i), "title").contains(r.get("keyWords")), OpsMisc.PAGE);
		}));
		m.put("35", u(OpsInvest::lendBills));
		m.put("36", u(OpsInvest::lendBill));
		m.put("37", u(OpsInvest::curBill));
		m.put("38", u(OpsInvest::billLoan));
		m.put("39", u((r, s, u) -> {
			var x = row(s, "bill_invests", r.get("billId"));
			if (x == null) return fail("账单不存在");
			var l = rows();
			for (var y : byTime(s.where("bill_invests", "invest_id", x.get("invest_id")), "receive_time"))
				l.add(m("borrowTitle", sv(bid(s, x), "title"), "repayAmount", f2(amount(y)), "isRepay", show(y)));
			return list(l, r, 100);
		}));
		m.put("195", u((r, s, u) -> calendar(r, s, u, true, false)));
		m.put("196", u((r, s, u) -> calendar(r, s, u, true, true)));
		m.put("197", u((r, s, u) -> calendar(r, s, u, false, false)));
		m.put("198", u((r, s, u) -> calendar(r, s, u, false, true)));
		m.put("63", u(OpsInvest::robot));
		m.put("62", u(OpsInvest::robotOn));
		m.put("64", u((r, s, u) -> {
			var x = row(s, "robots", r.get("robotId"));
			if (!own(x, u)) return fail("出借机器人不存在");
			x.put("status", 0);
			return ok("msg", "出借机器人已关闭");
		}));
		m.put("236", (r, s) -> {
			var l = rows();
			for (var x : byTime(s.where("bills", "user_id", r.get("bidUserIdSign")), "repayment_time"))
				if (show(x) == -2) l.add(m("bid_id", x.get("bid_id"), "repayment_corpus", f2(dv(x, "repayment_corpus")), "notice_count_message", lateDays(x),
						"overdue_fine", f2(fine(x))));
			return ok("yqBill", l);
		});
		m.put("18", (r, s) -> {
			var l = rows();
			for (var p : s.table("products"))
				l.add(pick(p, "id", "name", "applicantCondition", "fitCrowd", "minAmount", "maxAmount", "smallImageFilename"));
			return ok("totalNum", l.size(), "list", l);
		});
		m.put("19", OpsInvest::product);
		m.put("20", (r, s) -> {
			var t = terms(s, r.get("productId"));
			List<String> ms = split(t.get("periods")), ys = new ArrayList<>();
			for (String x : ms)
				if (lng(x) % 12 == 0) ys.add("" + lng(x) / 12);
			return ok("minInterestRate", dv(t, "minApr"), "maxInterestRate", dv(t, "maxApr"), "periodYearArray", ys, "periodMonthArray", ms,
					"periodDayArray", split(t.get("periodDays")));
		});
		m.put("200", u((r, s, u) -> apply(r, s, u, "12")));
		m.put("201", u((r, s, u) -> apply(r, s, u, r.get("productId").isEmpty() ? "14" : r.get("productId"))));
		m.put("225", u((r, s, u) -> {
			var l = rows();
			for (var b : desc(s.where("bids", "user_id", u.get("id")))) {
				int x = st(b), k = x == 1 ? 0 : x == 2 || x == 3 ? 1 : x == 4 ? 2 : 3;
				if (k == r.getInt("type", 0) && sv(b, "title").contains(r.get("keyWords"))) {
					var e = bidRow(s, b);
					e.put("period_unit", sv(b, "period_unit"));
					l.add(e);
				}
			}
			return ok("totalNum", l.size(), "page", Res.page(l, r, OpsMisc.PAGE));
		}));
		m.put("90", u((r, s, u) -> myBids(r, s, u, 1, 1)));
		m.put("91", u((r, s, u) -> myBids(r, s, u, 2, 3)));
		m.put("92", u((r, s, u) -> myBids(r, s, u, 4, 4)));
		m.put("93", u((r, s, u) -> myBids(r, s, u, 5, 5)));
		m.put("87", u((r, s, u) -> {
			var l = rows();
			for (var x : byTime(s.where("bills", "user_id", u.get("id")), "repayment_time"))
				if (bid(s, x) != null && billFilter(r, x)) l.add(bbRow(s, x));
			return ok("totalNum", l.size(), "page", Res.paged(l, r, OpsMisc.PAGE));
		}));
		m.put("88", u(OpsInvest::borrowBill));
		m.put("89", u(OpsInvest::repay));
		m.put("218", u((r, s, u) -> {
			var x = myBill(r, s);
			if (x == null || paid(x)) return fail("账单不存在或已还款");
			x.put("audit_flag", "2");
			return ok("msg", "还款申请已通过，请还款");
		}));
		m.put("213", u((r, s, u) -> {
			var b = ownBid(r, s);
			if (b == null) return fail("该借款不在还款中");
			b.put("prepay_status", "2");
			return ok("msg", "提前结清申请已通过");
		}));
		m.put("214", u(OpsInvest::prepay));
		m.put("210", u((r, s, u) -> {
			var b = ownBid(r, s);
			if (b == null) return fail("该借款不在还款中");
			if ("true".equals(sv(b, "auto_repay"))) return fail("已授权自动还款");
			return Res.pay(s, "自动还款授权", () -> b.put("auto_repay", "true"));
		}));
		m.put("211", u((r, s, u) -> {
			var b = ownBid(r, s);
			if (b == null || !"true".equals(sv(b, "auto_repay"))) return fail("该借款未授权自动还款");
			String seq = "OTP" + s.seq(), code = String.format("%06d", (int) (Math.random() * 1000000));
			s.codes.put(seq, code);
			// This stub sends no SMS. The code is only printed to standard output with the mobile
			// number and the sequence number under which s.codes keeps it for opt 212, where a
			// live service would text it to the user's phone.
			System.out.println("短信验证码 " + sv(u, "mobile") + " " + seq + ": " + code);
			return ok("msg", "验证码已发送", "loanNo", sv(b, "id"), "otpSeqNo", seq);
		}));
		m.put("212", u((r, s, u) -> {
			var b = row(s, "bids", r.get("loanNo"));
			String code = s.codes.get(r.get("otpSeqNo"));
			if (!own(b, u)) return fail("借款不存在");
			if (code == null || !code.equals(r.get("otpNo").trim())) return fail("验证码错误");
			s.codes.remove(r.get("otpSeqNo"));
			b.put("auto_repay", "false");
			return ok("msg", "撤销自动授权成功");
		}));
		m.put("94", u((r, s, u) -> {
			var l = rows();
			for (var x : myAudits(s, u)) {
				var a = row(s, "audit_items", x.get("audit_item_id"));
				int k = (int) lv(x, "status");
				l.add(m("id", x.get("id"), "no", sv(a, "id"), "name", a.get("name"), "status", k, "mark", sv(a, "mark"), "strStatus", AUDIT[k],
						"audit_item_id", sv(a, "id"), "sign", sv(x, "id"), "expire_time", tm(x.get("expire_time"))));
			}
			return ok("totalNum", l.size(), "page", Res.page(l, r, 18));
		}));
		m.put("95", u(OpsInvest::audit));
		m.put("157", u(OpsInvest::auditImage));
		m.put("159", u(OpsInvest::auditSubmit));
		m.put("160", u((r, s, u) -> {
			int k = 0;
			for (var x : myAudits(s, u))
				if (lv(x, "status") == 1) {
					x.put("status", 0);
					k++;
				}
			return k == 0 ? fail("没有审核中的资料") : ok("msg", "已撤销" + k + "项审核");
		}));
		m.put("123", u((r, s, u) -> {
			var l = rows();
			for (var x : myAudits(s, u)) {
				var a = row(s, "audit_items", x.get("audit_item_id"));
				l.add(m("id", lv(a, "id"), "name", a.get("name"), "type", sv(a, "type"), "originType", sv(a, "type"), "auditFee", sv(a, "audit_fee"),
						"creditScore", dv(a, "credit_score"), "creditLimit", sv(a, "creditLimit"), "inSelected", lv(x, "status") == 2));
			}
			return ok("creditLimit", (long) score(s, u)[1], "totalNum", l.size(), "list", l);
		}));
		m.put("142", (r, s) -> {
			var l = rows();
			for (var a : s.table("audit_items"))
				l.add(pick(a, "id", "name", "type", "period", "audit_cycle", "credit_score", "audit_fee", "description", "creditLimit"));
			return ok("totalNum", l.size(), "creditLimit", lv(rule(s), "creditLimit"), "list", Res.paged(l, r, OpsMisc.PAGE));
		});
		m.put("112", u((r, s, u) -> {
			double[] c = score(s, u);
			return ok("creditScore", "" + (long) c[0], "creditLimit", f2(c[1]), "creditRating", level(s, c[0]), "lastCreditLine", f2(Math.max(0, c[1] - c[2])),
					"overCreditLine", f2(Math.max(0, c[2] - c[1])));
		}));
		m.put("113", (r, s) -> ok("list", s.table("credit_levels")));
		m.put("114", (r, s) -> {
			var o = Res.ok();
			o.putAll(rule(s));
			return o;
		});
		for (int i = 115; i <= 119; i++) {
			int t = i;
			m.put("" + i, u((r, s, u) -> points(r, s, u, t)));
		}
		m.put("31", OpsInvest::transfer);
		m.put("32", (r, s) -> {
			var l = rows();
			if (r.get("creditorId").isEmpty() && !r.get("bidId").isEmpty()) {
				for (var i : desc(s.where("invests", "bid_id", r.get("bidId"))))
					l.add(m("name", uname(s, i.get("user_id")), "invest_amount", f2(dv(i, "amount")), "time", Res.time(tv(i, "time"))));
				return list(l, r, OpsMisc.PAGE);
			}
			for (var a : desc(s.where("auctions", "transfer_id", r.get("creditorId"))))
				l.add(m("name", a.get("name"), "offer_price", a.get("offer_price"), "time", Res.time(tv(a, "time"))));
			return list(l, r, OpsMisc.PAGE);
		});
		m.put("33", u((r, s, u) -> {
			var t = row(s, "transfers", r.get("creditorId"));
			if (t == null) return fail("债权不存在");
			return ok("title", t.get("title"), "Name", uname(s, t.get("user_id")), "accountAmount", f2(dv(u, "accountAmount")),
					"availableBalance", f2(dv(u, "availableBalance")), "principal", f2(dv(t, "debt_amount")), "auctionBasePrice", f2(dv(t, "transfer_price")),
					"creditorid", t.get("id"), "creditRating", sv(row(s, "users", sv(bid(s, t), "user_id")), "creditRating"), "isDealPassword", true,
					"payPassword", !sv(u, "payPwd").isEmpty());
		}));
		m.put("34", u(OpsInvest::auction));
		m.put("48", (r, s) -> {
			var t = tr(s, r.get("sign"));
			return t == null ? fail("债权不存在") : ok("auditTime", day(t.containsKey("audit_time") ? t.get("audit_time") : t.get("time")),
					"nopassReason", sv(t, "nopass_reason"));
		});
		m.put("49", OpsInvest::transferee);
		m.put("50", OpsInvest::transferBorrower);
		m.put("59", OpsInvest::acceptTransfer);
		m.put("60", (r, s) -> {
			var t = tr(s, r.get("sign"));
			if (t == null || lv(t, "status") != 1) return fail("该债权不在转让中");
			t.put("status", 3);
			return ok("msg", "已拒绝该定向转让");
		});
		m.put("56", OpsInvest::transferee);
		m.put("45", u((r, s, u) -> myTransfers(r, s, s.where("transfers", "user_id", u.get("id")), "assignee_id")));
		m.put("46", u((r, s, u) -> {
			var l = s.where("transfers", "assignee_id", u.get("id"));
			for (var t : s.where("transfers", "buyer_id", u.get("id")))
				if (!l.contains(t)) l.add(t);
			return myTransfers(r, s, l, "user_id");
		}));
		m.put("240", u(OpsInvest::addBlacklist));
		m.put("241", u(OpsInvest::newTransfer));
		m.forEach((k, op) -> ops.put(k, (r, s) -> {
			sync(s);
			return op.handle(r, s);
		}));
	}

	// ---------------------------------------------------------------- helpers

	static Map<String, Object> m(Object... kv) {
		return Res.row(kv);
	}

	static List<Map<String, Object>> rows() {
		return new ArrayList<>();
	}

	static Map<String, Object> pick(Map<String, Object> x, String... ks) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : ks) m.put(k, x.get(k));
		return m;
	}

	static Map<String, Object> fail(String msg) {
		return Res.err(-3, msg);
	}

	static Map<String, Object> list(List<Map<String, Object>> l, Req r, int size) {
		return ok("totalNum", l.size(), "list", Res.page(l, r, size));
	}

	static String sv(Map<String, Object> x, String k) {
		return x == null ? "" : str(x.get(k));
	}

	static double dv(Map<String, Object> x, String k) {
		return x == null ? 0 : num(x.get(k));
	}

	static long lv(Map<String, Object> x, String k) {
		return x == null ? 0 : lng(x.get(k));
	}

	static long tv(Map<String, Object> x, String k) {
		return x == null ? 0 : ms(x.get(k));
	}

	static Object n(double v) {
		v = money(v);
		return v == Math.rint(v) ? (Object) (long) v : (Object) v;
	}

	static String f2(double v) {
		return String.format("%.2f", v);
	}

	static String day(Object t) {
		return ms(t) == 0 ? "" : date(ms(t), "yyyy-MM-dd");
	}

	static String full(long t) {
		return date(t == 0 ? now() : t, "yyyy-MM-dd HH:mm:ss");
	}

	static Object tm(Object t) {
		return ms(t) == 0 ? null : Res.time(ms(t));
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static Map<String, Object> row(Store s, String t, Object id) {
		return id == null || str(id).isEmpty() ? null : s.find(t, "id", id);
	}

	static Map<String, Object> bid(Store s, Map<String, Object> x) {
		return x == null ? null : row(s, "bids", x.get("bid_id"));
	}

	static String uname(Store s, Object id) {
		return sv(row(s, "users", id), "username");
	}

	/** the borrower bills of a bid, by due time */
	static List<Map<String, Object>> billsOf(Store s, Map<String, Object> b) {
		return byTime(s.where("bills", "bid_id", b.get("id")), "repayment_time");
	}

	static int st(Map<String, Object> b) {
		return (int) lv(b, "status");
	}

	static boolean own(Map<String, Object> x, Map<String, Object> u) {
		return x != null && sv(x, "user_id").equals(sv(u, "id"));
	}

	static List<Map<String, Object>> desc(List<Map<String, Object>> l) {
		l.sort(Comparator.comparingLong((Map<String, Object> x) -> lv(x, "id")).reversed());
		return l;
	}

	static List<Map<String, Object>> byTime(List<Map<String, Object>> l, String k) {
		l.sort(Comparator.comparingLong((Map<String, Object> x) -> tv(x, k)).thenComparingLong(x -> lv(x, "id")));
		return l;
	}

	static List<String> split(Object v) {
		List<String> l = new ArrayList<>();
		for (Object o : v instanceof List ? (List<?>) v : Arrays.asList(str(v).split(",")))
			if (!str(o).trim().isEmpty()) l.add(str(o).trim());
		return l;
	}

	static Map<String, Object> fund(Store s, Map<String, Object> u, String name, int type, int op, double a, String sum, Object rel, Object bid, Object inv) {
		var f = s.fund(u, name, type, op, a, sum);
		f.putAll(m("relation_id", lng(rel), "bid_id", bid, "invest_id", inv));
		return f;
	}

	/** a bill as opt 226 shows it */
	static Map<String, Object> billOf(Map<String, Object> b, Map<String, Object> x) {
		String p = pre(x);
		return m("title", b.get("title"), "bid_id", b.get("id"), "periods", x.get("periods"), "overdue_fine", dv(x, "overdue_fine"), p + "corpus", dv(x, p + "corpus"),
				p + "interest", dv(x, p + "interest"), p + "time", Res.time(tv(x, p + "time")), "real_" + p + "time", Res.time(tv(x, "real_" + p + "time")));
	}

	static String pwd(Map<String, Object> u, Req r) {
		if (sv(u, "payPwd").isEmpty()) return "请先设置交易密码";
		return sv(u, "payPwd").equals(r.get("dealPwd")) ? null : "交易密码错误";
	}

	static Map<String, Object> rule(Store s) {
		return s.first("credit_rules");
	}

	static Map<String, Object> terms(Store s, Object pid) {
		var t = s.find("loan_terms", "product_id", pid);
		return t != null ? t : m("minApr", 6, "maxApr", 24, "periods", "3,6,12");
	}

	static String term(Map<String, Object> b) {
		int x = (int) lv(b, "period_unit");
		return lv(b, "period") + (x == -1 ? "年" : x == 1 ? "天" : "个月");
	}

	static String payWay(Map<String, Object> b) {
		long t = lv(b, "repayment_type_id");
		return !sv(b, "paymentMode").isEmpty() ? sv(b, "paymentMode") : t == 1 ? "等额本息" : t == 3 ? "到期一次性还本付息" : "按月付息，到期还本";
	}

	static int schedule(Map<String, Object> b) {
		return dv(b, "amount") <= 0 ? 0 : (int) Math.min(100, Math.floor(dv(b, "has_invested_amount") * 100 / dv(b, "amount")));
	}

	static double need(Map<String, Object> b) {
		return money(dv(b, "amount") - dv(b, "has_invested_amount"));
	}

	static boolean sold(Map<String, Object> i) {
		return lv(i, "status") == 4;
	}

	// ---------------------------------------------------------------- bills

	/** corpus, interest, due ms of each period */
	static List<double[]> plan(double amt, Map<String, Object> b, long start) {
		int unit = (int) lv(b, "period_unit"), per = Math.max(1, (int) lv(b, "period")), type = (int) lv(b, "repayment_type_id");
		double apr = dv(b, "apr") / 100;
		List<double[]> l = new ArrayList<>();
		if (unit == 1) {
			l.add(new double[] { amt, money(amt * apr * per / 360), start + per * DAY });
			return l;
		}
		int n = unit == -1 ? per * 12 : per;
		double r = apr / 12, left = amt, pay = r == 0 ? amt / n : amt * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
		Calendar c = Calendar.getInstance();
		for (int k = 1; k <= n; k++) {
			double in = money(left * r), co = k == n ? left : type == 1 ? money(pay - in) : 0;
			if (type == 3 && k < n) continue;
			if (type == 3) in = money(amt * r * n);
			left = money(left - co);
			c.setTimeInMillis(start);
			c.add(Calendar.MONTH, k);
			l.add(new double[] { co, in, c.getTimeInMillis() });
		}
		return l;
	}

	static long start(Map<String, Object> b) {
		return tv(b, "release_time") > 0 ? tv(b, "release_time") : tv(b, "time") > 0 ? tv(b, "time") : now();
	}

	static void sync(Store s) {
		for (var b : s.table("bids"))
			if (st(b) >= 4 && b.get("billed") == null) {
				b.put("billed", true);
				bills(s, b, null, dv(b, "amount"), start(b));
			}
		for (var i : s.table("invests")) {
			var b = bid(s, i);
			if (b == null || i.get("billed") != null) continue;
			i.put("billed", true);
			bills(s, b, i, dv(i, "amount"), st(b) >= 4 ? start(b) : tv(i, "time") > 0 ? tv(i, "time") : now());
		}
	}

	static void bills(Store s, Map<String, Object> b, Map<String, Object> inv, double amt, long start) {
		List<double[]> pl = plan(amt, b, start);
		String p = inv != null ? "receive_" : "repayment_";
		for (int k = 0; k < pl.size(); k++) {
			double[] v = pl.get(k);
			boolean paid = st(b) >= 5 || v[2] < now();
			var x = m("user_id", (inv != null ? inv : b).get("user_id"), "bid_id", b.get("id"), "periods", k + 1, "sumPeriods", pl.size(), p + "corpus", v[0],
					p + "interest", v[1], p + "time", (long) v[2], "real_" + p + "time", paid ? (Object) (long) v[2] : null, "overdue_fine", 0.0, "status", paid ? 0 : -1);
			if (inv != null) x.put("invest_id", inv.get("id"));
			else x.put("audit_flag", "0");
			s.insert(inv != null ? "bill_invests" : "bills", x);
		}
	}

	static String pre(Map<String, Object> x) {
		return x.containsKey("receive_corpus") ? "receive_" : "repayment_";
	}

	static boolean paid(Map<String, Object> x) {
		return lv(x, "status") == 0;
	}

	static int lateDays(Map<String, Object> x) {
		long end = paid(x) ? tv(x, "real_" + pre(x) + "time") : now();
		return (int) Math.max(0, (end - tv(x, pre(x) + "time")) / DAY);
	}

	static double fine(Map<String, Object> x) {
		return paid(x) ? dv(x, "overdue_fine") : money((dv(x, pre(x) + "corpus") + dv(x, pre(x) + "interest")) * 0.0005 * lateDays(x));
	}

	static double amount(Map<String, Object> x) {
		return money(dv(x, pre(x) + "corpus") + dv(x, pre(x) + "interest") + fine(x));
	}

	/** -1 unpaid, -2 overdue, 0 paid, -3 (borrower) / -4 (lender) paid late */
	static int show(Map<String, Object> x) {
		if (paid(x)) return lateDays(x) == 0 ? 0 : pre(x).equals("receive_") ? -4 : -3;
		return tv(x, pre(x) + "time") < now() ? -2 : -1;
	}

	static List<Map<String, Object>> unpaid(Store s, Map<String, Object> i) {
		var l = rows();
		for (var x : s.where("bill_invests", "invest_id", i.get("id")))
			if (!paid(x)) l.add(x);
		return l;
	}

	/** the borrower pays one bill (without interest: early settlement of a later period) and the lenders receive it */
	static void payBill(Store s, Map<String, Object> bl, boolean interest) {
		if (paid(bl)) return;
		var b = bid(s, bl);
		var u = row(s, "users", bl.get("user_id"));
		if (!interest) bl.put("repayment_interest", 0.0);
		double f = fine(bl), a = amount(bl);
		if (dv(u, "availableBalance") < a) throw new IllegalStateException("余额不足");
		Store.cash(u, -a);
		bl.putAll(m("status", 0, "overdue_fine", f, "real_repayment_time", now()));
		fund(s, u, "还款", 2, 317, a, b.get("title") + " 第" + bl.get("periods") + "期还款", bl.get("id"), b.get("id"), null).put("bill", billOf(b, bl));
		for (var x : s.where("bill_invests", "bid_id", bl.get("bid_id"))) {
			if (paid(x) || lv(x, "periods") != lv(bl, "periods")) continue;
			if (!interest) x.put("receive_interest", 0.0);
			double lf = fine(x), la = amount(x), co = dv(x, "receive_corpus");
			x.putAll(m("status", 0, "overdue_fine", lf, "real_receive_time", now()));
			var i = row(s, "invests", x.get("invest_id"));
			if (i != null) {
				add(i, "received_corpus", co);
				add(i, "received_interest", la - co);
				i.put("received_periods", lv(i, "received_periods") + 1);
				if (unpaid(s, i).isEmpty()) i.put("status", 3);
			}
			var l = row(s, "users", x.get("user_id"));
			if (l == null) continue;
			add(l, "availableBalance", la);
			add(l, "accountAmount", la - co);
			add(l, "sumIncome", la - co);
			fund(s, l, "收到还款", 1, 8, la, b.get("title") + " 第" + x.get("periods") + "期回款", x.get("id"), b.get("id"), x.get("invest_id")).put("billInvest", billOf(b, x));
		}
		boolean done = true;
		for (var x : s.where("bills", "bid_id", bl.get("bid_id")))
			done &= paid(x);
		if (done) b.put("status", 5);
		for (var t : s.where("transfers", "bid_id", b.get("id")))
			if (done && lv(t, "status") == 1) t.putAll(m("status", 3, "audit_time", now(), "nopass_reason", "借款已结清"));
	}

	/** the bid is full: the frozen investments go to the borrower and repayment starts */
	static void release(Store s, Map<String, Object> b) {
		b.putAll(m("status", 4, "release_time", now()));
		for (var x : s.where("bill_invests", "bid_id", b.get("id")))
			s.delete("bill_invests", x);
		for (var i : s.where("invests", "bid_id", b.get("id"))) {
			var u = row(s, "users", i.get("user_id"));
			i.remove("billed");
			if (!sold(i)) i.put("status", 2);
			if (u == null || i.remove("frozen") == null) continue;
			add(u, "freeze", -dv(i, "amount"));
			fund(s, u, "出借成功", 4, 106, dv(i, "amount"), b.get("title") + " 满标放款", b.get("id"), b.get("id"), i.get("id"));
			if (dv(i, "award") <= 0) continue;
			Store.cash(u, dv(i, "award"));
			add(u, "sumIncome", dv(i, "award"));
			fund(s, u, "出借奖励", 1, 54, dv(i, "award"), b.get("title") + " 出借奖励", i.get("id"), b.get("id"), i.get("id"));
		}
		var bo = row(s, "users", b.get("user_id"));
		if (bo != null) {
			Store.cash(bo, dv(b, "amount"));
			fund(s, bo, "借款入账", 1, 309, dv(b, "amount"), b.get("title") + " 借款到账", b.get("id"), b.get("id"), null);
		}
		sync(s);
		var bl = billsOf(s, b);
		b.put("repayment_time", full(tv(bl.get(bl.size() - 1), "repayment_time")));
	}

	// ---------------------------------------------------------------- invest

	static List<Map<String, Object>> auditList(Store s, Object uid) {
		var l = rows();
		for (var a : s.where("user_audits", "user_id", uid)) {
			var it = row(s, "audit_items", a.get("audit_item_id"));
			if (it != null && lv(a, "status") == 2) l.add(m("imgpath", sv(it, "imgpath"), "AuditSubjectName", it.get("name"), "auditStatus", AUDIT[2], "isVisible", true));
		}
		return l;
	}

	static Map<String, Object> detail(Req r, Store s) {
		var b = row(s, "bids", r.get("borrowId"));
		if (b == null && r.get("borrowId").isEmpty())
			for (var x : desc(s.where("bids", "user_id", r.get("bidUserIdSign")))) if (b == null) b = x;
		if (b == null) return fail("借款标不存在");
		String uid = r.get("userId");
		Object bo = b.get("user_id");
		var u = row(s, "users", bo);
		b.put("views", lv(b, "views") + 1);
		var o = ok("borrowid", b.get("id"), "no", sv(b, "no"), "borrowTitle", b.get("title"), "borrowStatus", st(b), "borrowtype", sv(b, "bid_image_filename"),
				"isPartitionDebt", 1, "isDecorateBid", "12".equals(sv(b, "product_id")) ? "1" : "0", "schedules", schedule(b), "borrowAmount", lv(b, "amount"),
				"annualRate", b.get("apr"), "deadline", term(b), "period", lv(b, "period"), "periodUnit", lv(b, "period_unit"), "paymentMode", payWay(b),
				"paymentType", lv(b, "repayment_type_id"), "paymentTime", date((long) plan(1, b, st(b) >= 4 ? start(b) : now()).get(0)[2], "yyyy-MM-dd"),
				"remainTime", full(tv(b, "end_time")), "applyTime", day(b.get("time")), "purpose", sv(b, "purpose"), "associates", sv(b, "associates"),
				"borrowDetails", sv(b, "description"), "CBOAuditDetails", "借款人资料已由平台审核。", "beAbleInvestAmount", n(need(b)),
				"bonusType", lv(b, "bonusType"), "bonus", n(dv(b, "bonus")), "awardScale", n(dv(b, "awardScale")), "creditRating", sv(u, "creditRating"),
				"borrowerheadImg", sv(u, "headImg"), "borrowername", sv(u, "username"), "bidIdSign", b.get("id"), "bidUserIdSign", bo,
				"accountType", "1".equals(sv(u, "isCorp")) ? "1" : "0", "borrwerRealityName", sv(u, "realName"), "borrwerSex", sv(u, "sex"),
				"borrwerAge", sv(u, "age"), "borrwerIdNo", sv(u, "idNo"), "registrationTime", day(u == null ? null : u.get("registerTime")),
				"attentionBidId", "", "attentionId", "");
		for (var x : s.where("attention_bids", "user_id", uid))
			if (sv(x, "bid_id").equals(sv(b, "id"))) o.put("attentionBidId", sv(x, "id"));
		for (var x : s.where("attentions", "user_id", uid))
			if (sv(x, "attention_user_id").equals(str(bo))) o.put("attentionId", sv(x, "id"));
		int[] c = new int[5];
		double[] a = new double[5];
		for (var x : s.where("bids", "user_id", bo)) {
			if (st(x) >= 4) {
				c[0]++;
				a[0] += dv(x, "amount");
			}
			c[1] += st(x) == 5 ? 1 : 0;
			c[2] += st(x) < 0 ? 1 : 0;
		}
		for (var x : s.where("bills", "user_id", bo)) {
			int k = show(x);
			c[3] += k == 0 ? 1 : 0;
			if (k == -2 || k == -3) {
				c[4]++;
				a[1] += amount(x);
			}
			a[paid(x) ? 4 : 2] += amount(x);
			a[3] += paid(x) ? 0 : dv(x, "repayment_corpus");
		}
		o.putAll(m("SuccessBorrowNum", c[0], "successLoanCount", c[0], "successLoanJqCount", c[1], "borrowFailureNum", c[2], "repaymentNormalNum", c[3],
				"NormalRepaymentNum", c[3], "repaymentOverdueNum", c[4], "OverdueRepamentNum", c[4], "overdueRepaymentCount", c[4], "successLoanAmountSum", f2(a[0]),
				"overdueRepaymentAmount", f2(a[1]), "reimbursementAmount", f2(a[2]), "BorrowingAmount", f2(a[3]), "paymentAmount", f2(a[4]),
				"FinancialBidNum", s.where("invests", "user_id", bo).size()));
		o.put("bidLend", b.get("bidLend") instanceof Map ? b.get("bidLend") : m("lend_term", "1", "is_tgzx", "0", "guarantee_mode", "", "industry1", "",
				"industry2", "", "annual_income", "", "orther_amount", "", "debt_amount", "", "registered_capital", ""));
		o.put("enterpriceMap", m("enterpriseName", sv(u, "realName"), "businessLicense", "", "contact", sv(u, "mobile"), "legalIdNo", sv(u, "idNo")));
		o.put("list", auditList(s, bo));
		List<Object> files = new ArrayList<>(), bills = new ArrayList<>();
		for (var x : s.where("user_audits", "user_id", bo))
			if (x.get("images") instanceof List && lv(x, "status") == 2) for (Object f : (List<?>) x.get("images"))
				files.add(m("name", sv(row(s, "audit_items", x.get("audit_item_id")), "name"), "fileType", "1", "file_url", f, "is_visible", true));
		o.put("bidAuditItem", files);
		List<Object> track = new ArrayList<>();
		if (b.get("bidTrack") instanceof List) for (Object t : (List<?>) b.get("bidTrack")) {
			var x = m();
			for (var e : ((Map<?, ?>) t).entrySet()) x.put(str(e.getKey()), e.getValue());
			x.put("time", Res.time(tv(x, "time")));
			track.add(x);
		}
		o.put("bidTrack", track);
		var bl = billsOf(s, b);
		Map<String, Object> cur = null, li = null;
		for (var x : bl) {
			bills.add(m("repayment_time", tm(x.get("repayment_time")), "real_repayment_time", tm(x.get("real_repayment_time")), "repayment_amount", f2(amount(x)),
					"real_repayment_amount", f2(paid(x) ? amount(x) : 0), "status", show(x), "is_overdue", lateDays(x) > 0 ? 1 : 0));
			if (cur == null && !paid(x)) cur = x;
		}
		if (cur == null && !bl.isEmpty()) cur = bl.get(bl.size() - 1);
		for (var x : byTime(s.where("bill_invests", "bid_id", b.get("id")), "receive_time"))
			if (sv(x, "user_id").equals(uid) && (li == null || paid(li) && !paid(x))) li = x;
		o.putAll(m("billsList", bills, "billId", sv(cur, "id"), "billStatus", cur == null ? "" : "" + show(cur), "checkPeriod", "0", "periodNow", lv(cur, "periods"),
				"periodTotle", bl.isEmpty() ? plan(1, b, now()).size() : bl.size(), "billInvestId", sv(li, "id")));
		return o;
	}

	static Map<String, Object> investPage(Req r, Store s, Map<String, Object> u) {
		var b = row(s, "bids", r.get("borrowId"));
		if (b == null) return fail("借款标不存在");
		var bo = row(s, "users", b.get("user_id"));
		return ok("availableBalance", f2(dv(u, "availableBalance")), "schedules", "" + schedule(b), "accountAmount", f2(dv(u, "accountAmount")),
				"title", b.get("title"), "borrowid", b.get("id"), "name", sv(bo, "username"), "creditRating", sv(bo, "creditRating"),
				"minTenderedSum", Math.max(1, dv(b, "min_invest_amount")), "averageInvestAmount", "0", "needAccount", "0", "isDealPassword", true,
				"payPassword", !sv(u, "payPwd").isEmpty(), "paymentTime", date((long) plan(1, b, now()).get(0)[2], "yyyy-MM-dd"), "borrowAmount", f2(dv(b, "amount")),
				"annualRate", sv(b, "apr"), "deadline", term(b), "paymentMode", payWay(b), "investmentAmount", f2(dv(b, "has_invested_amount")),
				"needAmount", f2(need(b)), "investNum", "" + s.where("invests", "bid_id", b.get("id")).size(), "views", sv(b, "views"),
				"riskAgreement", sv(u, "riskgrade").isEmpty() ? 0 : 1, "scoreLevelAmount", "0");
	}

	static String investCheck(Map<String, Object> u, Map<String, Object> b, double a) {
		if (st(b) != 2) return "该标已不在招标中";
		if (a <= 0) return "请输入正确的出借金额";
		if (a < dv(b, "min_invest_amount") && a < need(b)) return "出借金额不能低于" + n(dv(b, "min_invest_amount")) + "元";
		if (a > need(b)) return "出借金额不能超过可投金额" + n(need(b)) + "元";
		return own(b, u) ? "不能出借自己发布的借款" : null;
	}

	/** the award that bid promises on amount a: its fixed bonus shared by amount (bonusType 1) or awardScale % of a (2) */
	static double award(Map<String, Object> b, double a) {
		return money(lv(b, "bonusType") == 1 ? dv(b, "bonus") * a / dv(b, "amount") : lv(b, "bonusType") == 2 ? a * dv(b, "awardScale") / 100 : 0);
	}

	static Map<String, Object> invest(Req r, Store s, Map<String, Object> u) {
		var b = row(s, "bids", r.get("borrowId"));
		if (b == null) return fail("借款标不存在");
		if (!OpsUser.opened(u)) return Res.notOpened();
		double a = money(r.getDouble("amount", 0));
		String e = investCheck(u, b, a);
		if (e != null || (e = pwd(u, r)) != null) return fail(e);
		if (dv(u, "availableBalance") < a) return Res.err(-999, "可用余额不足，请先充值");
		return Res.pay(s, "出借", () -> {
			String e2 = investCheck(u, b, a);
			if (e2 != null || dv(u, "availableBalance") < a) throw new IllegalStateException(e2 != null ? e2 : "余额不足");
			add(u, "availableBalance", -a);
			add(u, "freeze", a);
			var i = s.insert("invests", m("user_id", u.get("id"), "bid_id", b.get("id"), "amount", a, "time", now(), "status", 1, "received_corpus", 0.0,
					"received_interest", 0.0, "received_periods", 0, "award", award(b, a), "is_sec_bid", false, "frozen", true));
			fund(s, u, "出借冻结", 3, 104, a, "出借 " + b.get("title"), i.get("id"), b.get("id"), i.get("id"));
			add(b, "has_invested_amount", a);
			sync(s);
			if (need(b) <= 0) release(s, b);
		});
	}

	static Map<String, Object> fav(Store s, Map<String, Object> u, String t, String k, String v, String target, String key, String what) {
		if (row(s, target, v) == null) return fail("对象不存在");
		if (target.equals("users") && v.equals(sv(u, "id"))) return fail("不能关注自己");
		for (var x : s.where(t, "user_id", u.get("id")))
			if (sv(x, k).equals(v)) return ok("msg", "已" + what, key, sv(x, "id"));
		return ok("msg", what + "成功", key, sv(s.insert(t, m("user_id", u.get("id"), k, lng(v), "time", now())), "id"));
	}

	static Map<String, Object> unfav(Store s, Map<String, Object> u, String t, String k, String v) {
		for (var x : s.where(t, k, v))
			if (u == null || own(x, u)) {
				s.delete(t, x);
				return ok("msg", "删除成功");
			}
		return fail("记录不存在");
	}

	static Map<String, Object> bidRow(Store s, Map<String, Object> b) {
		var bl = billsOf(s, b);
		int must = 0, done = 0, paidN = 0;
		double sum = 0;
		for (var a : s.table("audit_items"))
			must += lv(a, "type") == 1 ? 1 : 0;
		for (var a : s.where("user_audits", "user_id", b.get("user_id")))
			done += lv(a, "status") == 2 ? 1 : 0;
		Map<String, Object> next = null, last = null;
		List<String> over = new ArrayList<>();
		for (var x : bl) {
			sum += amount(x);
			if (paid(x)) {
				paidN++;
				last = x;
			} else if (next == null) next = x;
			if (show(x) == -2) over.add(sv(x, "id"));
		}
		List<double[]> pl = plan(dv(b, "amount"), b, start(b));
		if (bl.isEmpty()) for (double[] p : pl)
			sum += p[0] + p[1];
		int per = bl.isEmpty() ? pl.size() : bl.size();
		return m("id", b.get("id"), "title", b.get("title"), "small_image_filename", sv(b, "small_image_filename"), "amount", dv(b, "amount"), "apr", sv(b, "apr"),
				"period", lv(b, "period"), "period_unit", lv(b, "period_unit"), "bidType", lv(b, "product_id"), "loan_schedule", schedule(b),
				"product_item_count", "" + must, "user_item_count_true", "" + done, "user_item_count", "" + done,
				"creditLevel", m("imageFilename", sv(row(s, "users", b.get("user_id")), "creditRating")), "capital_interest_sum", f2(sum), "sumPeriods", per,
				"periodSum", "" + per, "repayment_count", paidN, "repayment_period", "" + Math.min(per, paidN + 1), "repayment_time", next == null ? null : tm(next.get("repayment_time")),
				"last_repay_time", Res.time(last == null ? start(b) : tv(last, "real_repayment_time")), "overdueBillIds", String.join(",", over),
				"sign", sv(next, "id"), "status", st(b));
	}

	static Map<String, Object> favBids(Req r, Store s, Map<String, Object> u) {
		var l = rows();
		for (var x : desc(s.where("attention_bids", "user_id", u.get("id")))) {
			var b = bid(s, x);
			if (b != null && sv(b, "title").contains(r.get("keywords"))) l.add(bidRow(s, b));
		}
		return list(l, r, OpsMisc.PAGE);
	}

	static Map<String, Object> favDebts(Req r, Store s, Map<String, Object> u) {
		var l = rows();
		for (var x : desc(s.where("attention_debts", "user_id", u.get("id")))) {
			var t = row(s, "transfers", x.get("transfer_id"));
			if (t != null && sv(t, "title").contains(r.get("keywords")))
				l.add(m("id", x.get("id"), "transfer_title", t.get("title"), "debt_amount", dv(t, "debt_amount"), "transfer_price", dv(t, "transfer_price"),
						"max_offer_price", Math.max(dv(t, "max_price"), dv(t, "transfer_price")), "end_time", Res.time(tv(t, "end_time")),
						"transfer_reason", sv(t, "transfer_reason"), "invest_transfer_id", t.get("id"), "is_quality_debt", sv(t, "is_quality_debt").matches("1|true")));
		}
		return list(l, r, OpsMisc.PAGE);
	}

	/** one row per investment, with the keys of the lender lists (opt 40, 41, 42, 44, 224) */
	static Map<String, Object> investRow(Store s, Map<String, Object> i) {
		var b = bid(s, i);
		var br = bidRow(s, b);
		int[] au = audits(s, b.get("user_id"));
		double got = 0, all = 0, in = 0, a = dv(i, "amount");
		int back = 0, late = 0, ts = sold(i) ? -1 : 0;
		Map<String, Object> next = null, last = null;
		for (var x : byTime(s.where("bill_invests", "invest_id", i.get("id")), "receive_time")) {
			all += amount(x);
			in += dv(x, "receive_interest");
			if (paid(x)) {
				got += amount(x);
				back++;
				last = x;
			} else if (next == null) next = x;
			late += show(x) == -2 || show(x) == -4 ? 1 : 0;
		}
		for (var t : s.where("transfers", "invest_id", i.get("id")))
			ts = lv(t, "status") == 1 && ts == 0 ? 1 : ts;
		return m("id", i.get("id"), "bid_id", i.get("bid_id"), "title", b.get("title"), "name", uname(s, b.get("user_id")),
				"bidType", lv(b, "product_id"), "invest_amount", f2(a), "bid_amount", f2(dv(b, "amount")), "apr", sv(b, "apr"), "period", lv(b, "period"),
				"period_unit", lv(b, "period_unit"), "sumPeriods", br.get("sumPeriods"), "has_payback_period", back, "has_received_amount", money(got),
				"receiving_amount", money(all), "overdue_payback_period", "" + late, "currentRepayTime", next == null ? "" : day(next.get("receive_time")),
				"zxdFee", "12".equals(sv(b, "product_id")) && a > 0 ? Math.round(in / a * 10000) / 10000.0 : 0.0, "transfer_status", ts,
				"is_sec_bid", sv(i, "is_sec_bid").matches("1|true"), "transfers_id", lv(i, "transfers_id"), "loan_schedule", "" + schedule(b),
				"product_item_count", "" + au[0], "user_item_count", "" + au[1], "time", Res.time(tv(i, "time")),
				"last_repay_time", Res.time(last == null ? tv(i, "time") : tv(last, "real_receive_time")), "overdueBillIds", "");
	}

	/** the borrower's required audit items: not yet submitted, and submitted but not passed (opts 41, 90, 91) */
	static int[] audits(Store s, Object uid) {
		int[] n = new int[2];
		for (var a : s.table("audit_items")) {
			long st = 0;
			for (var x : s.where("user_audits", "user_id", uid))
				if (sv(x, "audit_item_id").equals(sv(a, "id"))) st = lv(x, "status");
			if (lv(a, "type") == 1 && st != 2) n[st == 0 ? 0 : 1]++;
		}
		return n;
	}

	static Map<String, Object> lend(Req r, Store s, Map<String, Object> u, Predicate<Map<String, Object>> f, int size) {
		var l = rows();
		for (var i : desc(s.where("invests", "user_id", u.get("id"))))
			if (bid(s, i) != null && f.test(i)) l.add(investRow(s, i));
		return list(l, r, size);
	}

	static boolean billFilter(Req r, Map<String, Object> x) {
		String p = r.get("payType");
		return !("0".equals(p) && paid(x) || "2".equals(p) && !paid(x)) && (r.getInt("isOverType", 0) == 0 || lateDays(x) > 0);
	}

	static Map<String, Object> lendBills(Req r, Store s, Map<String, Object> u) {
		var l = rows();
		for (var x : byTime(s.where("bill_invests", "user_id", u.get("id")), "receive_time")) {
			var b = bid(s, x);
			if (st(b) >= 4 && billFilter(r, x) && sv(b, r.getInt("keyType", 0) == 1 ? "no" : "title").contains(r.get("key")))
				l.add(m("bid_id", b.get("id"), "bidType", lv(b, "product_id"), "borrowAmount", f2(dv(b, "amount")), "title", b.get("title"), "status", show(x),
						"income_amounts", f2(amount(x)), "sign", sv(x, "id"), "periods", sv(x, "periods"), "sumPeriods", sv(x, "sumPeriods"), "isBadLoans", lv(b, "bad_loans"),
						"investAmount", f2(dv(row(s, "invests", x.get("invest_id")), "amount")), "repaymentTimeStr", day(x.get("receive_time"))));
		}
		return list(l, r, OpsMisc.PAGE);
	}

	static Map<String, Object> contracts(Store s, Map<String, Object> b, String lenders, double amt) {
		var p = s.first("platform");
		return m("platformName", sv(p, "name"), "hotline", sv(p, "hotline"), "content", "<h3>借款协议</h3><p>借款编号：" + sv(b, "no") + "</p><p>借款人："
				+ uname(s, b.get("user_id")) + "</p><p>出借人：" + lenders + "</p><p>金额：" + f2(amt) + "元，年利率："
				+ sv(b, "apr") + "%，期限：" + term(b) + "，还款方式：" + payWay(b) + "</p>", "agreementContent", "<h3>平台服务协议</h3><p>" + sv(p, "name")
						+ "为出借人与借款人提供信息撮合服务。</p>", "guaranteeContent", sv(b, "guarantee"));
	}

	static Map<String, Object> lendBill(Req r, Store s, Map<String, Object> u) {
		var x = row(s, "bill_invests", r.get("billId"));
		if (!own(x, u)) return fail("账单不存在");
		var b = bid(s, x);
		var o = ok("billId", x.get("id"), "billTitle", b.get("title") + " 第" + x.get("periods") + "期", "billNo", "B" + x.get("id"), "bidNo", sv(b, "no"),
				"billDate", day(x.get("receive_time")), "userName", u.get("username"), "realName", sv(u, "realName"), "lastRepayTime", day(x.get("receive_time")));
		o.putAll(contracts(s, b, sv(u, "username"), dv(row(s, "invests", x.get("invest_id")), "amount")));
		return o;
	}

	static Map<String, Object> curBill(Req r, Store s, Map<String, Object> u) {
		var x = row(s, "bill_invests", r.get("billId"));
		if (!own(x, u)) return fail("账单不存在");
		double[] v = new double[2];
		int[] n = new int[2];
		for (var y : s.where("bill_invests", "invest_id", x.get("invest_id"))) {
			v[paid(y) ? 0 : 1] += amount(y);
			n[paid(y) ? 0 : 1]++;
		}
		return ok("repayAmount", f2(amount(x)), "expiryDate", full(tv(x, "receive_time")), "repayWay", payWay(bid(s, x)), "repayCapital", f2(dv(x, "receive_corpus")),
				"invest_time", full(tv(row(s, "invests", x.get("invest_id")), "time")), "annualRate", sv(bid(s, x), "apr"),
				"interestSum", f2(dv(x, "receive_interest") + fine(x)), "receivedAmount", f2(v[0]), "receivedNum", "" + n[0], "remainNum", "" + n[1],
				"remainAmount", f2(v[1]), "realReceiveTime", paid(x) ? full(tv(x, "real_receive_time")) : "", "overdueDay", "" + lateDays(x), "overdueFine", f2(fine(x)));
	}

	static Map<String, Object> billLoan(Req r, Store s, Map<String, Object> u) {
		var b = bid(s, row(s, "bill_invests", r.get("billId")));
		if (b == null) return fail("账单不存在");
		var bl = billsOf(s, b);
		double in = 0;
		int p = 0;
		for (var y : bl) {
			in += dv(y, "repayment_interest");
			p += paid(y) ? 1 : 0;
		}
		return ok("borrowTitle", b.get("title"), "borrowAmount", f2(dv(b, "amount")), "interestSum", f2(in), "borrowNum", bl.size() + "期", "annualRate", sv(b, "apr"),
				"eachPayment", bl.isEmpty() ? "0.00" : f2(amount(bl.get(0))), "paidPeriods", "" + p, "remainPeriods", "" + (bl.size() - p), "repaymentType", payWay(b));
	}

	static Map<String, Object> calendar(Req r, Store s, Map<String, Object> u, boolean lend, boolean oneDay) {
		String[] ymd = (oneDay ? r.get("date") : r.get("yearAndMonth")).trim().split("-");
		if (ymd.length < 2) return fail("日期格式错误");
		int y = Integer.parseInt(ymd[0]), mo = Integer.parseInt(ymd[1]), dd = ymd.length > 2 ? Integer.parseInt(ymd[2]) : 0;
		String p = lend ? "receive_" : "repayment_";
		Map<Integer, int[]> days = new TreeMap<>();
		List<Map<String, Object>> det = new ArrayList<>(), l = new ArrayList<>();
		double[] sum = new double[2];
		int[] cnt = new int[2];
		Calendar c = Calendar.getInstance();
		for (var x : byTime(s.where(lend ? "bill_invests" : "bills", "user_id", u.get("id")), p + "time")) {
			var b = bid(s, x);
			c.setTimeInMillis(tv(x, p + "time"));
			if (st(b) < 4 || c.get(Calendar.YEAR) != y || c.get(Calendar.MONTH) + 1 != mo || oneDay && c.get(Calendar.DAY_OF_MONTH) != dd) continue;
			int[] dv = days.computeIfAbsent(c.get(Calendar.DAY_OF_MONTH), k -> new int[2]);
			dv[0]++;
			dv[1] += paid(x) ? 0 : 1;
			sum[paid(x) ? 1 : 0] += amount(x);
			cnt[paid(x) ? 1 : 0]++;
			det.add(m("bid_id", sv(b, "id"), "bidType", lv(b, "product_id"), "product_id", lv(b, "product_id"), "income_amounts", f2(amount(x)),
					"repayment_amount", f2(amount(x)), "receive_corpus", f2(dv(x, p + "corpus")), "receive_interest", f2(dv(x, p + "interest")),
					"overdue_fine", f2(fine(x)), "sign", sv(x, "id"), "status", "" + show(x), "incomeAmountsWh", f2(paid(x) ? 0 : amount(x))));
		}
		for (var e : days.entrySet())
			l.add(m(lend ? "receive_day" : "repayment_day", e.getKey(), "nums", "" + e.getValue()[0], "status", e.getValue()[1] == 0 ? "0" : "-1"));
		return oneDay ? ok("list", det) : ok("list", l, "detailList", det, "totalNum", "" + det.size(), "MonthCount", f2(sum[0]), "MonthCount1", f2(sum[1]),
				"notYetCount", "" + cnt[0], "repaidCount", "" + cnt[1]);
	}

	static Map<String, Object> robot(Req r, Store s, Map<String, Object> u) {
		var x = s.find("robots", "user_id", u.get("id"));
		var rb = m("id", "", "entityId", "", "retention_amout", "", "amount", "", "time", null, "status", false, "min_period", 0, "max_period", 0,
				"min_period_day", 0, "max_period_day", 0, "loan_type", "", "min_amount", "", "max_amount", "", "min_interest_rate", "", "max_interest_rate", "",
				"min_credit_level_id", 0, "max_credit_level_id", 0, "valid_type", 0, "valid_date", 0, "persistent", "", "user_id", sv(u, "id"));
		List<Long> types = new ArrayList<>();
		if (x != null) {
			for (String k : rb.keySet())
				if (x.containsKey(k)) rb.put(k, x.get(k));
			rb.putAll(m("id", sv(x, "id"), "time", tm(x.get("time")), "status", lv(x, "status") == 1));
			for (String t : split(x.get("loan_type")))
				types.add(lng(t) - 1);
		}
		List<Map<String, Object>> lv = new ArrayList<>();
		for (var c : s.table("credit_levels"))
			lv.add(m("optionText", c.get("name"), "optionValue", lng(c.get("id"))));
		return ok("robotStatus", lv(x, "status") == 1 ? 1 : 0, "balance", f2(dv(u, "availableBalance")), "robot", rb, "creditLevelList", lv, "loanType", types);
	}

	static Map<String, Object> robotOn(Req r, Store s, Map<String, Object> u) {
		double amt = r.getDouble("bidAmount", 0), r1 = r.getDouble("rateStart", -1), r2 = r.getDouble("rateEnd", -1), a1 = r.getDouble("minAmount", -1),
				a2 = r.getDouble("maxAmount", -1);
		int p1 = r.getInt("deadlineStart", 0), p2 = r.getInt("deadlineEnd", 0), d1 = r.getInt("deadlineDayStart", 0), d2 = r.getInt("deadlineDayEnd", 0);
		if (amt <= 0) return fail("每次出借金额须大于0");
		if (r1 < 0 || r2 < r1) return fail("利率范围不正确");
		if (a1 < 0 || a2 < a1) return fail("借款金额范围不正确");
		if (p1 < 1 || p2 < p1 || p2 > 24 || d1 < 1 || d2 < d1 || d2 > 60) return fail("借款期限范围不正确");
		if (r.get("borrowWay").isEmpty()) return fail("请选择借款类型");
		var x = s.find("robots", "user_id", u.get("id"));
		if (x == null) x = s.insert("robots", m("user_id", u.get("id"), "entityId", u.get("id")));
		x.putAll(m("status", 1, "amount", f2(amt), "min_interest_rate", str(n(r1)), "max_interest_rate", str(n(r2)), "min_amount", str(n(a1)),
				"max_amount", str(n(a2)), "min_credit_level_id", r.getInt("creditStart", 0), "max_credit_level_id", r.getInt("creditEnd", 0),
				"retention_amout", str(n(r.getDouble("remandAmount", 0))), "min_period", p1, "max_period", p2, "min_period_day", d1, "max_period_day", d2,
				"loan_type", r.get("borrowWay"), "valid_type", r.getInt("validType", 0), "valid_date", r.getInt("validDate", 0), "time", now(), "persistent", "1"));
		return ok("msg", "出借机器人已开启");
	}

	// ---------------------------------------------------------------- borrow

	static Map<String, Object> product(Req r, Store s) {
		var p = row(s, "products", r.get("productId"));
		if (p == null) return fail("借款产品不存在");
		var u = r.user(s);
		var t = terms(s, p.get("id"));
		List<String> need = new ArrayList<>(), opt = new ArrayList<>(), ms = split(t.get("periods"));
		for (var a : s.table("audit_items"))
			(lv(a, "type") == 1 ? need : opt).add(Json.write(m("auditItem", m("name", a.get("name")))));
		return ok("reviewMaterial", need, "optReviewMaterial", opt, "isLogin", u != null, "isAddBaseInfo", !sv(u, "realName").isEmpty(),
				"applyconditons", sv(p, "applicantCondition"), "limitRange", n(dv(p, "minAmount")) + "-" + n(dv(p, "maxAmount")),
				"repayWay", Json.write(List.of(m("name", "等额本息"), m("name", "按月付息，到期还本"))), "loanRate", n(dv(t, "minApr")) + "-" + n(dv(t, "maxApr")),
				"productFeatures", t.containsKey("features") ? sv(t, "features") : sv(p, "fitCrowd"), "suitsCrowd", sv(p, "fitCrowd"),
				"periodMonth", ms.get(0) + "-" + ms.get(ms.size() - 1), "tenderTime", "7", "uditTime", "1-3", "poundage", "0");
	}

	static Map<String, Object> apply(Req r, Store s, Map<String, Object> u, String pid) {
		if (!OpsUser.opened(u)) return Res.notOpened();
		var p = row(s, "products", pid);
		var t = terms(s, pid);
		double a = r.getDouble("amount", 0), lo = dv(p, "minAmount"), hi = dv(p, "maxAmount"), apr = pid.equals("12") ? dv(t, "minApr") : r.getDouble("apr", -1);
		int per = (int) lng(r.get("period").replaceAll("[^0-9]", "")), unit = pid.equals("12") ? 0 : r.getInt("periodUnit", 0);
		if (a <= 0 || a < lo || hi > 0 && a > hi) return fail("借款金额须在" + n(lo) + "-" + n(hi) + "元之间");
		if (apr < dv(t, "minApr") || apr > dv(t, "maxApr")) return fail("年利率须在" + n(dv(t, "minApr")) + "%-" + n(dv(t, "maxApr")) + "%之间");
		if (per <= 0) return fail("请选择借款期限");
		String name = p == null ? "借款" : sv(p, "name");
		var b = s.insert("bids", m("title", name + "-" + sv(u, "username"), "user_id", u.get("id"), "product_id", lng(pid), "amount", a, "has_invested_amount", 0.0,
				"min_invest_amount", 100, "apr", apr, "period", per, "period_unit", unit, "repayment_type_id", "6".equals(r.get("repaymentType")) ? 2 : 1, "status", 1,
				"is_hot", false, "is_quality", false, "isTqRepayment", "0", "bonusType", 0, "bonus", 0, "awardScale", 0, "purpose", name, "description", "",
				"bid_image_filename", sv(p, "smallImageFilename"), "small_image_filename", sv(p, "smallImageFilename"), "time", now(), "end_time", now() + 7 * DAY,
				"repayment_time", "", "views", 0));
		b.put("no", "J" + b.get("id"));
		return ok("msg", "借款申请已提交，请等待审核");
	}

	static Map<String, Object> myBids(Req r, Store s, Map<String, Object> u, int from, int to) {
		var l = rows();
		for (var b : desc(s.where("bids", "user_id", u.get("id"))))
			if (st(b) >= from && st(b) <= to) l.add(bidRow(s, b));
		int[] au = audits(s, u.get("id"));
		for (var x : l)
			x.putAll(m("totalNum", l.size(), "product_item_count", "" + au[0], "user_item_count_true", "" + au[1]));
		return ok("totalNum", l.size(), "page", Res.page(l, r, 15));
	}

	static Map<String, Object> bbRow(Store s, Map<String, Object> x) {
		boolean first = !paid(x);
		for (var y : s.where("bills", "bid_id", x.get("bid_id")))
			first &= paid(y) || lv(y, "periods") >= lv(x, "periods");
		return m("bid_id", sv(x, "bid_id"), "title", sv(bid(s, x), "title"), "status", show(x), "sign", sv(x, "id"), "product_id", lv(bid(s, x), "product_id"),
				"repayment_amount", f2(amount(x)), "chechPeriod", first ? "0" : "1", "period", sv(x, "periods"), "sumPeriods", sv(x, "sumPeriods"), "isBadLoans", lv(bid(s, x), "bad_loans"),
				"repaymentTimeStr", day(x.get("repayment_time")), "overdue_mark", lateDays(x) > 0 ? 1 : 0, "current_pay_amount", f2(amount(x)));
	}

	static Map<String, Object> myBill(Req r, Store s) {
		var x = row(s, "bills", r.get("billId"));
		return x != null && sv(x, "user_id").equals(r.uid()) ? x : null;
	}

	static Map<String, Object> borrowBill(Req r, Store s, Map<String, Object> u) {
		var x = myBill(r, s);
		if (x == null) return fail("账单不存在");
		var b = bid(s, x);
		var bl = billsOf(s, b);
		List<Map<String, Object>> h = new ArrayList<>();
		double all = 0;
		int paidN = 0;
		for (var y : bl) {
			all += dv(y, "repayment_corpus") + dv(y, "repayment_interest");
			paidN += paid(y) ? 1 : 0;
			h.add(bbRow(s, y));
		}
		var bd = m("bid_id", sv(b, "id"), "bid_title", b.get("title"), "user_name", u.get("username"), "current_pay_amount", amount(x),
				"repayment_time", tm(x.get("repayment_time")), "lastRepayTime", day(x.get("repayment_time")), "produce_bill_time", Res.time(start(b)),
				"repayment_type", payWay(b), "user_amount", dv(u, "accountAmount"), "user_balance", dv(u, "availableBalance"), "bill_number", "B" + x.get("id"),
				"loan_amount", dv(b, "amount"), "loan_principal_interest", money(all), "loan_periods", bl.size(), "apr", sv(b, "apr"), "has_payed_periods", paidN,
				"prepayment", st(b) == 4 ? m("status", b.containsKey("prepay_status") ? sv(b, "prepay_status") : "0") : null);
		var o = ok("msg", paid(x) ? "还款成功" : "本期待还款", "billDetail", bd, "isAuditFlag", sv(x, "audit_flag").isEmpty() ? "0" : sv(x, "audit_flag"),
				"maxAprBorrowInfo", st(b) == 4 ? m("bidId", b.get("id")) : null, "flag", "" + "true".equals(sv(b, "auto_repay")), "totalNum", h.size(),
				"page", Res.paged(h, r, 100));
		var ls = new java.util.LinkedHashSet<String>();
		for (var i : s.where("invests", "bid_id", b.get("id")))
			if (!sold(i)) ls.add(uname(s, i.get("user_id")));
		o.putAll(contracts(s, b, String.join("、", ls), dv(b, "amount")));
		return o;
	}

	static Map<String, Object> repay(Req r, Store s, Map<String, Object> u) {
		var x = myBill(r, s);
		if (x == null) return fail("账单不存在");
		if (paid(x)) return fail("该期已还款");
		for (var y : s.where("bills", "bid_id", x.get("bid_id")))
			if (!paid(y) && lv(y, "periods") < lv(x, "periods")) return fail("请先归还第" + y.get("periods") + "期账单");
		if (dv(u, "availableBalance") < amount(x)) return Res.err(-999, "可用余额不足，请先充值");
		return Res.pay(s, "还款", () -> payBill(s, x, true));
	}

	static Map<String, Object> ownBid(Req r, Store s) {
		var b = row(s, "bids", r.get("bidId"));
		return b != null && sv(b, "user_id").equals(r.uid()) && st(b) == 4 ? b : null;
	}

	static Map<String, Object> prepay(Req r, Store s, Map<String, Object> u) {
		var b = ownBid(r, s);
		if (b == null || !"2".equals(sv(b, "prepay_status"))) return fail("请先申请提前结清");
		List<Map<String, Object>> todo = new ArrayList<>();
		double a = 0;
		for (var x : billsOf(s, b))
			if (!paid(x)) {
				a += todo.isEmpty() ? amount(x) : dv(x, "repayment_corpus");
				todo.add(x);
			}
		if (dv(u, "availableBalance") < a) return Res.err(-999, "可用余额不足，请先充值");
		var o = Res.pay(s, "提前结清", () -> {
			for (int k = 0; k < todo.size(); k++)
				payBill(s, todo.get(k), k == 0);
			b.put("prepay_status", "4");
		});
		o.put("msg", "需还" + f2(a) + "元，请确认提前结清");
		return o;
	}

	/** the user's row of each audit subject, made when first listed */
	static List<Map<String, Object>> myAudits(Store s, Map<String, Object> u) {
		var l = rows();
		var mine = s.where("user_audits", "user_id", u.get("id"));
		for (var a : s.table("audit_items")) {
			Map<String, Object> x = null;
			for (var y : mine)
				if (sv(y, "audit_item_id").equals(sv(a, "id"))) x = y;
			if (x == null) x = s.insert("user_audits", m("user_id", u.get("id"), "audit_item_id", a.get("id"), "status", 0, "images", new ArrayList<>()));
			if (lv(x, "status") == 2 && tv(x, "expire_time") > 0 && tv(x, "expire_time") < now()) x.put("status", 3);
			l.add(x);
		}
		return l;
	}

	static Map<String, Object> audit(Req r, Store s, Map<String, Object> u) {
		Map<String, Object> x = null;
		for (var y : myAudits(s, u))
			if (sv(y, "audit_item_id").equals(r.get("auditItemId"))) x = y;
		if (x == null) return fail("审核资料不存在");
		var a = row(s, "audit_items", x.get("audit_item_id"));
		int k = (int) lv(x, "status");
		return ok("auditItemName", a.get("name"), "imageFileName", sv(a, "imgpath"), "creditScore", sv(a, "credit_score"), "auditCycle", sv(a, "audit_cycle"),
				"suggestion", sv(x, "suggestion"), "items", List.of(m("period", sv(a, "period"), "status", "" + k, "strStatus", AUDIT[k],
						"expire_time", tm(x.get("expire_time")), "time", tm(x.get("time")), "audit_time", tm(x.get("audit_time")),
						"productNames", x.get("images") instanceof List ? x.get("images") : new ArrayList<>())));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> auditImage(Req r, Store s, Map<String, Object> u) {
		var x = row(s, "user_audits", r.get("sign"));
		if (!own(x, u)) return fail("审核资料不存在");
		if (r.get("items").isEmpty()) return fail("请先上传图片");
		if (lv(x, "status") == 1) return fail("资料审核中，不能修改");
		if (!(x.get("images") instanceof List)) x.put("images", new ArrayList<>());
		((List<Object>) x.get("images")).add(r.get("items"));
		x.putAll(m("status", 0, "time", now()));
		return ok("msg", "上传成功，请提交审核");
	}

	static Map<String, Object> auditSubmit(Req r, Store s, Map<String, Object> u) {
		var l = rows();
		double fee = 0;
		for (var x : myAudits(s, u))
			if (lv(x, "status") == 0 && x.get("images") instanceof List && !((List<?>) x.get("images")).isEmpty()) {
				l.add(x);
				fee += dv(row(s, "audit_items", x.get("audit_item_id")), "audit_fee");
			}
		if (l.isEmpty()) return Res.err(-100, "没有需要提交的审核资料");
		double f = fee;
		if (dv(u, "availableBalance") < f) return Res.err(-999, "可用余额不足以支付审核费" + f2(f) + "元");
		return Res.pay(s, "提交审核资料", () -> {
			if (dv(u, "availableBalance") < f) throw new IllegalStateException("余额不足");
			if (f > 0) {
				Store.cash(u, -f);
				fund(s, u, "审核费", 2, 1, f, "提交审核资料", 0, null, null);
			}
			for (var x : l)
				x.putAll(m("status", 1, "time", now()));
		});
	}

	/** credit score, credit limit, principal owed, the score's points for lending */
	static double[] score(Store s, Map<String, Object> u) {
		var ru = rule(s);
		double[] v = new double[4];
		for (var x : s.where("user_audits", "user_id", u.get("id"))) {
			var a = row(s, "audit_items", x.get("audit_item_id"));
			if (lv(x, "status") == 2) {
				v[0] += dv(a, "credit_score");
				v[1] += dv(a, "creditLimit");
			}
		}
		for (var b : s.where("bids", "user_id", u.get("id")))
			v[0] += st(b) >= 4 ? dv(ru, "fullBidPoints") : 0;
		v[3] = s.where("invests", "user_id", u.get("id")).size() * dv(ru, "investpoints");
		v[0] += v[3];
		for (var x : s.where("bills", "user_id", u.get("id"))) {
			v[0] += show(x) == 0 ? dv(ru, "normalPayPoints") : show(x) == -2 || show(x) == -3 ? -dv(ru, "overDuePoints") : 0;
			v[2] += paid(x) ? 0 : dv(x, "repayment_corpus");
		}
		return v;
	}

	static String level(Store s, double score) {
		Map<String, Object> lv = null;
		for (var c : s.table("credit_levels"))
			if (score >= dv(c, "min_credit_score") && (lv == null || dv(c, "min_credit_score") > dv(lv, "min_credit_score"))) lv = c;
		return sv(lv, "image_filename");
	}

	static Map<String, Object> points(Req r, Store s, Map<String, Object> u, int t) {
		var ru = rule(s);
		var l = rows();
		if (t == 115) for (var x : s.where("user_audits", "user_id", u.get("id")))
			if (lv(x, "status") == 2) {
				var a = row(s, "audit_items", x.get("audit_item_id"));
				l.add(m("score", sv(a, "credit_score"), "audit_item_name", sv(a, "name"), "suggestion", sv(x, "suggestion"), "audit_time", Res.time(tv(x, "audit_time"))));
			}
		if (t == 117) for (var b : s.where("bids", "user_id", u.get("id")))
			if (st(b) >= 4) l.add(m("title", b.get("title"), "bid_no", sv(b, "no"), "score", sv(ru, "fullBidPoints"), "audit_time", Res.time(start(b))));
		if (t == 118) for (var i : s.where("invests", "user_id", u.get("id")))
			l.add(m("title", sv(bid(s, i), "title"), "bid_no", sv(bid(s, i), "no"), "score", sv(ru, "investpoints"), "invest_time", Res.time(tv(i, "time"))));
		if (t == 116 || t == 119) for (var x : s.where("bills", "user_id", u.get("id")))
			if (t == 116 ? show(x) == 0 : show(x) == -2 || show(x) == -3)
				l.add(m("title", sv(bid(s, x), "title") + " 第" + x.get("periods") + "期", "bid_no", sv(bid(s, x), "no"),
						"score", t == 116 ? sv(ru, "normalPayPoints") : "-" + sv(ru, "overDuePoints"),
						"audit_time", Res.time(tv(x, paid(x) ? "real_repayment_time" : "repayment_time"))));
		return ok("list", Res.paged(l, r, OpsMisc.PAGE));
	}

	// ---------------------------------------------------------------- creditor transfers

	static Map<String, Object> tr(Store s, String sign) {
		var t = sign.isEmpty() ? null : s.find("transfers", "sign", sign);
		return t != null ? t : row(s, "transfers", sign);
	}

	static Map<String, Object> trInvest(Store s, Map<String, Object> t) {
		var i = lv(t, "status") == 2 ? s.find("invests", "transfers_id", t.get("id")) : null;
		if (i == null) i = row(s, "invests", t.get("invest_id"));
		if (i == null) for (var x : s.where("invests", "bid_id", t.get("bid_id")))
			if (own(x, m("id", t.get("user_id")))) i = x;
		return i;
	}

	/** of the investment behind a transfer: corpus, interest, paid, unpaid, unpaid corpus, next due, last due, overdue */
	static double[] trSums(Store s, Map<String, Object> i) {
		double[] v = new double[8];
		for (var x : i == null ? new ArrayList<Map<String, Object>>() : byTime(s.where("bill_invests", "invest_id", i.get("id")), "receive_time")) {
			v[0] += dv(x, "receive_corpus");
			v[1] += dv(x, "receive_interest");
			v[paid(x) ? 2 : 3] += amount(x);
			v[4] += paid(x) ? 0 : dv(x, "receive_corpus");
			v[5] = v[5] == 0 && !paid(x) ? tv(x, "receive_time") : v[5];
			v[6] = tv(x, "receive_time");
			v[7] += show(x) == -2 ? 1 : 0;
		}
		return v;
	}

	static Map<String, Object> transfer(Req r, Store s) {
		var t = row(s, "transfers", r.get("id"));
		if (t == null) return fail("债权不存在");
		var b = bid(s, t);
		var i = trInvest(s, t);
		double[] v = trSums(s, i);
		return ok("creditorid", t.get("id"), "debtNo", sv(t, "no"), "creditorTitle", t.get("title"), "creditorReason", sv(t, "transfer_reason"),
				"apr", t.containsKey("apr") ? sv(t, "apr") : sv(b, "apr"), "auctionBasePrice", f2(dv(t, "transfer_price")), "principal", f2(dv(t, "debt_amount")),
				"amount", f2(dv(b, "amount")), "corpus", f2(i == null ? dv(t, "debt_amount") : dv(i, "amount")), "receiveMoney", f2(v[2] + v[3]),
				"hasReceiveMoney", f2(v[2]), "remainReceiveMoney", f2(v[3]), "receiveCorpus", f2(v[4]), "receiveTime", v[5] == 0 ? null : day((long) v[5]),
				"hasOverdue", v[7] > 0, "borrowDetails", sv(b, "description"), "CBOAuditDetails", "借款人资料已由平台审核。", "bonusType", lv(b, "bonusType"),
				"bonus", n(dv(b, "bonus")), "awardScale", n(dv(b, "awardScale")), "remainTime", full(tv(t, "end_time")), "list", auditList(s, sv(b, "user_id")));
	}

	static String buyCheck(Store s, Map<String, Object> t, Map<String, Object> u, double price) {
		if (lv(t, "status") != 1) return "该债权已不在转让中";
		if (own(t, u)) return "不能购买自己转让的债权";
		if (t.get("assignee_id") != null && !sv(t, "assignee_id").equals(sv(u, "id"))) return "该债权为定向转让";
		var i = trInvest(s, t);
		if (i == null || sold(i)) return "债权对应的出借记录不存在";
		if (unpaid(s, i).isEmpty()) return "该债权已结清";
		return dv(u, "availableBalance") < price ? "可用余额不足" : null;
	}

	static Map<String, Object> buyErr(String e) {
		return e.startsWith("可用余额") ? Res.err(-999, e) : fail(e);
	}

	/** the buyer pays the seller; the investment's unpaid bills go to a new investment of the buyer */
	static void sell(Store s, Map<String, Object> t, Map<String, Object> u, double price) {
		String e = buyCheck(s, t, u, price);
		if (e != null) throw new IllegalStateException(e);
		var i = trInvest(s, t);
		var se = row(s, "users", t.get("user_id"));
		double co = trSums(s, i)[4];
		add(u, "availableBalance", -price);
		add(u, "accountAmount", co - price);
		var ni = s.insert("invests", m("user_id", u.get("id"), "bid_id", t.get("bid_id"), "amount", money(co), "time", now(), "status", 2, "received_corpus", 0.0,
				"received_interest", 0.0, "received_periods", 0, "award", 0, "is_sec_bid", true, "transfers_id", t.get("id"), "billed", true));
		fund(s, u, "购买债权", 2, 107, price, "受让债权 " + t.get("title"), ni.get("id"), t.get("bid_id"), ni.get("id"));
		if (se != null) {
			add(se, "availableBalance", price);
			add(se, "accountAmount", price - co);
			fund(s, se, "债权转让", 1, 56, price, "转让债权 " + t.get("title"), i.get("id"), t.get("bid_id"), i.get("id"));
		}
		i.put("status", 4);
		for (var x : unpaid(s, i))
			x.putAll(m("user_id", u.get("id"), "invest_id", ni.get("id")));
		t.putAll(m("status", 2, "buyer_id", u.get("id"), "max_price", price, "sold_time", now()));
		s.insert("auctions", m("transfer_id", t.get("id"), "user_id", u.get("id"), "name", u.get("username"), "offer_price", price, "time", now()));
	}

	static Map<String, Object> auction(Req r, Store s, Map<String, Object> u) {
		var t = row(s, "transfers", r.get("creditorId"));
		if (t == null) return fail("债权不存在");
		double a = money(r.getDouble("amount", 0));
		if (a <= 0 || a < dv(t, "transfer_price")) return fail("竞拍价不能低于转让底价" + f2(dv(t, "transfer_price")) + "元");
		String e = pwd(u, r);
		if (e != null || (e = buyCheck(s, t, u, a)) != null) return buyErr(e);
		sell(s, t, u, a);
		return ok("msg", "竞拍成功，债权已转入您的账户");
	}

	static Map<String, Object> transferee(Req r, Store s) {
		var t = tr(s, r.get("sign"));
		if (t == null) return fail("债权不存在");
		double[] v = trSums(s, trInvest(s, t));
		return ok("transferName", sv(row(s, "users", t.get(t.get("buyer_id") != null ? "buyer_id" : "assignee_id")), "username"), "transferTitle", t.get("title"),
				"bid_no", sv(bid(s, t), "no"), "receiveCorpus", f2(v[4]), "debtAmount", f2(dv(t, "debt_amount")), "collectCapital", f2(v[3]),
				"transferBP", f2(dv(t, "transfer_price")), "transferDeadline", full(tv(t, "end_time")), "transferReason", sv(t, "transfer_reason"));
	}

	static Map<String, Object> transferBorrower(Req r, Store s) {
		var t = tr(s, r.get("sign"));
		var b = t == null ? null : bid(s, t);
		if (b == null) return fail("债权不存在");
		double[] v = trSums(s, trInvest(s, t));
		return ok("borrowid", sv(b, "id"), "borrowerName", uname(s, b.get("user_id")), "borrowType", sv(row(s, "products", b.get("product_id")), "name"),
				"borrowTitle", b.get("title"), "bidCapital", f2(dv(b, "amount")), "annualRate", sv(b, "apr"), "interestSum", f2(v[2] + v[3]), "receivedAmount", f2(v[2]),
				"collectCapital", f2(v[4]), "expiryDate", full((long) v[6]));
	}

	/** rows of opt 45/46; status as the app reads it: 0 audit, 1 on sale, 3 sold, -1 not passed, -2 failed */
	static Map<String, Object> myTransfers(Req r, Store s, List<Map<String, Object>> ts, String who) {
		var l = rows();
		for (var t : desc(ts)) {
			long st = lv(t, "status");
			var o = row(s, "users", t.get(who) != null ? t.get(who) : t.get("buyer_id"));
			l.add(m("id", t.get("id"), "sign", sv(t, "id"), "name", sv(o, "username"), "title", t.get("title"), "bid_no", sv(bid(s, t), "no"),
					"transfer_price", f2(dv(t, "transfer_price")), "max_price", f2(Math.max(dv(t, "max_price"), dv(t, "transfer_price"))),
					"status", st == 2 ? 3 : st == 3 ? (sv(t, "nopass_reason").isEmpty() ? -2 : -1) : st, "end_time", Res.time(tv(t, "end_time"))));
		}
		return list(l, r, OpsMisc.PAGE);
	}

	static Map<String, Object> addBlacklist(Req r, Store s, Map<String, Object> u) {
		var b = row(s, "bids", r.get("bidId"));
		var bu = s.find("users", "username", r.get("name"));
		if (bu == null) bu = row(s, "users", sv(b, "user_id"));
		if (bu == null) return fail("该用户不存在");
		if (own(m("user_id", bu.get("id")), u)) return fail("不能把自己加入黑名单");
		if (r.get("reason").trim().isEmpty()) return fail("请填写加入黑名单的原因");
		for (var x : s.where("blacklist", "user_id", u.get("id")))
			if (sv(x, "black_user_id").equals(sv(bu, "id"))) return fail("该用户已在黑名单中");
		s.insert("blacklist", m("user_id", u.get("id"), "black_user_id", bu.get("id"), "bid_id", b == null ? null : b.get("id"), "reason", r.get("reason").trim(), "time", now()));
		return ok("msg", "已将" + bu.get("username") + "加入黑名单");
	}

	static Map<String, Object> newTransfer(Req r, Store s, Map<String, Object> u) {
		var i = row(s, "invests", r.get("investId"));
		var b = bid(s, i);
		if (!own(i, u) || b == null) return fail("出借记录不存在");
		double price = money(r.getDouble("transferPrice", 0));
		int days = r.getInt("transferPeriod", 0);
		double[] v = trSums(s, i);
		if (st(b) != 4 || sold(i) || v[4] <= 0) return fail("该出借不在收款中，不能转让");
		for (var t : s.where("transfers", "invest_id", i.get("id")))
			if (lv(t, "status") <= 1) return fail("该债权已在转让中");
		if (price <= 0 || days <= 0) return fail("请输入正确的转让底价和转让期限");
		if (price > v[3]) return fail("转让底价不能高于待收金额" + f2(v[3]) + "元");
		String e = pwd(u, r);
		if (e != null) return fail(e);
		var a = r.get("assigneeName").trim().isEmpty() ? null : s.find("users", "username", r.get("assigneeName").trim());
		if (a == null && !r.get("assigneeName").trim().isEmpty()) return fail("定向转让的用户不存在");
		if (own(m("user_id", a == null ? null : a.get("id")), u)) return fail("不能定向转让给自己");
		long id = s.nextId("transfers");
		s.insert("transfers", m("id", id, "no", "Z" + id, "title", b.get("title") + "债权转让", "user_id", u.get("id"), "bid_id", b.get("id"), "invest_id", i.get("id"),
				"transfer_reason", r.get("transferReason"), "debt_amount", money(v[4]), "transfer_price", price, "max_price", price, "apr", dv(b, "apr"),
				"period", Math.max(1, (v[6] - now()) / DAY), "period_unit", 1, "status", 1, "is_quality_debt", false, "time", now(), "end_time", now() + days * DAY,
				"assignee_id", a == null ? null : a.get("id")));
		return ok("msg", "债权转让发布成功");
	}

	static Map<String, Object> acceptTransfer(Req r, Store s) {
		var t = tr(s, r.get("sign"));
		if (t == null) return fail("债权不存在");
		var me = r.user(s);
		var u = me != null ? me : row(s, "users", t.get("assignee_id"));
		if (u == null) return Res.notLogged();
		if (!OpsUser.opened(u)) return Res.notOpened();
		double price = dv(t, "transfer_price");
		String e = buyCheck(s, t, u, price);
		return e != null ? buyErr(e) : Res.pay(s, "债权转让", () -> sell(s, t, u, price));
	}
}
