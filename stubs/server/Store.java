// Stand-in backend: in-memory state, seeded from the data/*.json files.
package server;

/*
 * Tables (each data file: {"table":[{row},...],...}; tables merged by name; ids numeric). Times: "yyyy-MM-dd HH:mm:ss",
 * epoch ms, or in data files "now", "now+3d", "now-2h" (made absolute at load); read them with Store.ms().
 * users: id, username, pwd / payPwd (trade password) as the app sends them (Base64 of DESede), mobile, email, headImg,
 *   availableBalance (usable), freeze (frozen), accountAmount (total assets: usable + frozen + principal to collect),
 *   balanceHf (part of availableBalance in the second channel 汇付), sumIncome, creditRating (img), isIpsNo ("1" =
 *   depository opened), ipsAccount, isCorp (1 company), isAutoBid, masterIdentity (1 borrower), jk_level, cj_level (set at
 *   login: the borrowing / lending points of opt 112's score),
 *   riskgrade, score, answers, msgCount, isRedShow, realName, sex, age, idNo, registedPlacePro, registedPlaceCity,
 *   higtestEdu, maritalStatus, CarStatus, housrseStatus, cellPhone1, cellPhone2, referrer (user id), activityPush,
 *   investPush, billPush, registerTime
 * bids (loans): id, no, title, user_id (borrower), product_id, amount, has_invested_amount, min_invest_amount, apr,
 *   period, period_unit (-1 year/0 month/1 day), repayment_type_id (1 equal instalments, 2 monthly interest, 3 all at
 *   the end...), status (1 audit/2 tendering/3 full/4 repaying/5 done/-1 failed), is_hot, is_quality, isTqRepayment,
 *   bonusType (0 none/1 fixed/2 %), bonus, awardScale, purpose, description (HTML), bid_image_filename,
 *   small_image_filename, time (published), end_time (tender deadline), repayment_time (last repayment), views,
 *   bad_loans (1: written off as a bad debt), guarantee (HTML of its guarantee letter)
 * invests (investments in bids): id, user_id, bid_id, amount, time, status (1 tendering/2 collecting/3 done/4
 *   transferred), received_corpus, received_interest, received_periods, award (the bid's promise; credited at its release)
 * transfers (creditor rights for sale): id, no, title, user_id (seller), bid_id, invest_id, transfer_reason,
 *   debt_amount (principal), transfer_price (base price), max_price (highest offer), apr, period (days left),
 *   period_unit, status (0 audit/1 on sale/2 sold/3 failed, with nopass_reason: not passed), is_quality_debt, time, end_time,
 *   assignee_id (directed to), buyer_id
 * products (loan products): id, name, applicantCondition, fitCrowd, minAmount, maxAmount, smallImageFilename
 * notices: id, typeId (screen: 1 home, 2 loan list, 3 personal centre, 4 settings, 5 withdraw, 6 recharge, 7 lending
 *   hub, 8 borrower hub, 9 invite, 10 home pop-up), content, time; closed: user_id, typeId (closed by opt 215)
 * ads (home banners): id, title, url, image_filename      platform: name, startDate, hotline, desKey (the app's des_key, opt 176)
 * banks (bound cards): id, user_id, bankName, accountName, account
 * funds (fund records, add with Store.fund): id, user_id, name, type (1 in/2 out/3 freeze/4 unfreeze), operation
 *   (1 recharge, 303 withdraw, 104 invest, 54 lending award, 107 creditor right bought; see opt 226), amount, user_balance (total assets), balance (usable), freeze, recieve_amount,
 *   summary, relation_id, bid_id / invest_id (give opt 226 its nested bid/invest), time
 * withdraws: id, user_id, amount, type ("1"/"2"), status ("审核中"/"提现成功"/"提现失败"), time, pay_time
 * logins: id, user_id, login_time, login_address
 * sysmsgs (system messages, opt 81) and mails (inbox, opt 83): id (unique across both), user_id (receiver), title, content, read_status
 *   ("未读"/"已读"), time; mails also sender_id, sender_name. Opts 84 (send), 85/86 (mark read/unread), 80/82 (delete
 *   mails/sysmsgs) take id=uid and ids="1,2" (ComAsk).
 * agreements (depository texts of opt 163): id 1..3, title, content
 * questions (security questions, opt 106; a user's "answers": [{id, answer}], opts 107-109): id, name
 * educations, provinces, maritals, cars, houses: id, name; cities: id, name, province_id (profile pickers, opt 3)
 */

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
	public final Map<String, String> codes = new HashMap<>();
	/** phones whose SMS code was checked by opt 5 (for the password reset of opt 6) */
	public final Set<String> verified = new HashSet<>();
	/** pending depository steps by token, see Res.pay */
	public final Map<String, Object[]> pending = new HashMap<>();
	/** uploaded files by path (/upload/n.png) */
	public final Map<String, byte[]> files = new HashMap<>();
	private long seq;

	@SuppressWarnings("unchecked")
	public Store(String dataDir) {
		File[] fs = new File(dataDir).listFiles((d, n) -> n.endsWith(".json"));
		if (fs == null) return;
		Arrays.sort(fs);
		for (File f : fs) {
			try {
				Map<String, Object> m = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				for (Map.Entry<String, Object> e : m.entrySet())
					for (Object r : (List<Object>) e.getValue()) {
						Map<String, Object> row = (Map<String, Object>) r;
						for (Map.Entry<String, Object> c : row.entrySet())
							if (c.getValue() instanceof String && ((String) c.getValue()).matches("now([+-]\\d+[dhm])?")) c.setValue(date(ms(c.getValue()), "yyyy-MM-dd HH:mm:ss"));
						table(e.getKey()).add(row);
					}
			} catch (Exception e) {
				throw new IllegalStateException("数据文件 " + f + ": " + e.getMessage(), e);
			}
		}
	}

	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> r : table(table))
			if (same(r.get(key), value)) return r;
		return null;
	}

	public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : table(table))
			if (same(r.get(key), value)) l.add(r);
		return l;
	}

	public synchronized long nextId(String table) {
		long max = 0;
		for (Map<String, Object> r : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(str(r.get("id"))));
			} catch (NumberFormatException e) {
				// not numeric
			}
		}
		return max + 1;
	}

	public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		if (row.get("id") == null) row.put("id", nextId(table));
		table(table).add(row);
		return row;
	}

	public synchronized boolean delete(String table, Map<String, Object> row) {
		return table(table).remove(row);
	}

	/** a new unique number (tokens, file names) */
	public synchronized long seq() {
		return ++seq;
	}

	/** adds a fund record for a user whose balances have just changed */
	public synchronized Map<String, Object> fund(Map<String, Object> u, String name, int type, int operation, double amount, String summary) {
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("user_id", u.get("id"));
		f.put("name", name);
		f.put("type", type);
		f.put("operation", operation);
		f.put("amount", money(amount));
		f.put("user_balance", num(u.get("accountAmount")));
		f.put("balance", num(u.get("availableBalance")));
		f.put("freeze", num(u.get("freeze")));
		double due = 0;
		for (Map<String, Object> i : where("invests", "user_id", u.get("id")))
			due += due(i);
		f.put("recieve_amount", money(due));
		f.put("summary", summary);
		f.put("relation_id", 0);
		f.put("time", System.currentTimeMillis());
		return insert("funds", f);
	}

	/** the first row of a settings table, or an empty row */
	public synchronized Map<String, Object> first(String table) {
		return table(table).isEmpty() ? new LinkedHashMap<>() : table(table).get(0);
	}

	/** principal still to collect of an investment (tendering or collecting) */
	public static double due(Map<String, Object> i) {
		return lng(i.get("status")) == 1 || lng(i.get("status")) == 2 ? num(i.get("amount")) - num(i.get("received_corpus")) : 0;
	}

	/** award credited to the lender of an investment: paid when its bid is released, only promised while tendering */
	public static double awarded(Map<String, Object> i) {
		return lng(i.get("status")) == 1 ? 0 : num(i.get("award"));
	}

	/** adds d to a money column */
	public static void add(Map<String, Object> row, String key, double d) {
		row.put(key, money(num(row.get(key)) + d));
	}

	/** money into (or, negative, out of) a user's usable balance and so its total assets */
	public static void cash(Map<String, Object> u, double d) {
		add(u, "availableBalance", d);
		add(u, "accountAmount", d);
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && str(a).equals(str(b));
	}

	/** text of a value: "" for null, integral doubles without ".0" */
	public static String str(Object o) {
		if (o == null) return "";
		if (o instanceof Double && (Double) o == Math.rint((Double) o) && Math.abs((Double) o) < 1e15) return String.valueOf(((Double) o).longValue());
		return o.toString();
	}

	public static double num(Object o) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		try {
			return Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long lng(Object o) {
		return Math.round(num(o));
	}

	public static double money(double d) {
		return Math.round(d * 100) / 100.0;
	}

	/** epoch ms of a stored time: a number or "yyyy-MM-dd[ HH:mm[:ss]]" */
	public static long ms(Object o) {
		if (o instanceof Number) return ((Number) o).longValue();
		String s = str(o).trim();
		if (s.isEmpty()) return 0;
		if (s.matches("now([+-]\\d+[dhm])?")) {
			if (s.length() == 3) return System.currentTimeMillis();
			char u = s.charAt(s.length() - 1);
			long n = Long.parseLong(s.substring(s.charAt(3) == '+' ? 4 : 3, s.length() - 1));
			return System.currentTimeMillis() + n * (u == 'd' ? OpsInvest.DAY : u == 'h' ? 3600000L : 60000L);
		}
		String[] f = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String p : f) {
			try {
				return new SimpleDateFormat(p).parse(s).getTime();
			} catch (Exception e) {
				// next pattern
			}
		}
		return 0;
	}

	/** months of a loan term (years x12, days count as 1) */
	public static int months(Map<String, Object> bid) {
		int p = (int) lng(bid.get("period")), u = (int) lng(bid.get("period_unit"));
		return u == -1 ? p * 12 : u == 0 ? p : 1;
	}

	/** total interest of an investment: the sum of the interest of the bills it holds */
	public static double interest(Store s, Map<String, Object> i) {
		return money(OpsInvest.trSums(s, i)[1]);
	}

	public static String date(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new java.util.Date(ms));
	}
}
