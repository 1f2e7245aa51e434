/*
 * The replacement server's in-memory state (see StubServer): users, tokens, accounts, projects,
 * investments, repayments, coupons, points, coins, messages, cards, orders, records and codes, plus
 * the seed data (projects in every status, read from stubs/projects.txt; card prefixes from stubs/banks.txt; banners,
 * topic, share tasks, latest version).
 */
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class State {
	static final long DAY = 24L * 3600 * 1000;
	public static final String IMG = "http://www.lender.example:8080/lender/img/";
	public static final String PAGE = "http://www.lender.example:8080/lender/page/";

	public static class User {
		public int uid;
		public String userName, cellphone, pwHash, token, payPwHash, realName, idCard, avatar, source;
		public long tokenExp, createdAt;
		public Integer inviterUid;
		public BigDecimal available = BigDecimal.ZERO.setScale(2);
		public BigDecimal coins = BigDecimal.ZERO.setScale(2), totalCoins = BigDecimal.ZERO.setScale(2);
		public int points, signStreak;
		public String lastSignDay;
		public byte[] avatarBytes;
		public Map<String, String> shared = new LinkedHashMap<String, String>();

		public String inviteCode() {
			return "I" + (100000 + uid);
		}
	}

	public static class Code {
		public String code;
		public long sentAt, expires;
	}

	public static class Project {
		public int id, type, months, returnInterval, bondingId = 0, bondingType = 0;
		public String name, desc, purpose, cover, badge;
		public float rate;
		public BigDecimal total, minInvest, maxInvest;
		public long start, deadline, returnBegin;
		public JSONObject company, person;
	}

	public static class Investment {
		public int id, uid, projId;
		public Integer couponId;
		public BigDecimal amount, paid;
		public long created;
	}

	public static class Repay {
		public int invId, uid, projId, type;
		public long date;
		public BigDecimal amount;
		public boolean paid;
	}

	public static class Coupon {
		public int id, uid, type = 1;
		public Integer projId;
		public String name, desc;
		public BigDecimal amount, minAmount;
		public long created, end, used;
	}

	public static class Fund {
		public int id, uid, type;
		public String typeDis, remark, cardNo, no;
		public BigDecimal amount;
		public boolean income;
		public long created;
	}

	public static class Message {
		public int id, uid;
		public String content;
		public long created;
		public boolean read;
	}

	public static class Card {
		public int id, uid, bankId;
		public String bankName, cardNo;
	}

	public static class Entry {
		public int uid, type;
		public BigDecimal amount;
		public String remark;
		public long time;
		public int total;
	}

	public static class Order {
		public String no;
		public int uid, cardId, cents, channel, status;
		public String error;
		public long created;
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<String, Code> codes = new LinkedHashMap<String, Code>();
	public final Map<String, Code> lastCode = new LinkedHashMap<String, Code>();
	public final Map<Integer, Project> projects = new LinkedHashMap<Integer, Project>();
	public final List<Investment> investments = new ArrayList<Investment>();
	public final List<Repay> repays = new ArrayList<Repay>();
	public final List<Coupon> coupons = new ArrayList<Coupon>();
	public final List<Fund> funds = new ArrayList<Fund>();
	public final List<Message> messages = new ArrayList<Message>();
	public final List<Card> cards = new ArrayList<Card>();
	public final List<Entry> coinTx = new ArrayList<Entry>();
	public final List<Entry> pointTx = new ArrayList<Entry>();
	public final List<Entry> rewards = new ArrayList<Entry>();
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	public final List<Fund> withdraws = new ArrayList<Fund>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** Known card prefixes (read from stubs/banks.txt): prefix -> {bankId, bank name, limit text, payment channel}. */
	public final Map<String, String[]> banks = new LinkedHashMap<String, String[]>();
	public final List<String[]> banners = new ArrayList<String[]>();
	public final List<String[]> shareTasks = new ArrayList<String[]>();
	/** Points for sharing one's own invite link (type 125), like a share task: once a day. */
	public int inviteShareJifen = 5;
	/** How long a token from login (103/107) or register (102) stays valid. */
	public long tokenLife = 7 * DAY;
	public int latestVersionCode = 2;
	public String latestVersionName = "1.1.0", latestVersionDesc = "1. 优化投资流程\n2. 修复已知问题";
	private int nextId = 1;

	int id() {
		return nextId++;
	}

	State() {
		try {
			seed();
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- rules

	static long addMonths(long ms, int n) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		c.add(Calendar.MONTH, n);
		return c.getTimeInMillis();
	}

	long returnEnd(Project p) {
		return p.returnInterval == 1 ? addMonths(p.returnBegin, p.months - 1) : p.returnBegin;
	}

	BigDecimal raised(Project p) {
		BigDecimal s = BigDecimal.ZERO.setScale(2);
		for (Investment i : investments) {
			if (i.projId == p.id) {
				s = s.add(i.amount);
			}
		}
		return s;
	}

	/** 1 预告中, 2 投标中, 3 已满标, 4 还款中, 5 已还款: from the clock and the money raised. */
	int status(Project p) {
		long now = System.currentTimeMillis();
		if (now < p.start) {
			return 1;
		}
		if (raised(p).compareTo(p.total) < 0 && now <= p.deadline) {
			return 2;
		}
		if (now < p.returnBegin) {
			return 3;
		}
		return now <= returnEnd(p) ? 4 : 5;
	}

	static final String[] STATUS = { "", "预告中", "投标中", "已满标", "还款中", "已还款" };

	String statusDis(Project p) {
		return STATUS[status(p)];
	}

	/** Interest of an amount over the whole term: amount * rate% * months / 12. */
	static BigDecimal interest(BigDecimal amount, Project p) {
		return amount.multiply(BigDecimal.valueOf(p.rate)).multiply(BigDecimal.valueOf(p.months))
				.divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP);
	}

	/** The return plan of an amount: monthly interest and the principal at the end, or all at the end. */
	List<Repay> plan(Project p, BigDecimal amount) {
		List<Repay> list = new ArrayList<Repay>();
		if (p.returnInterval == 1) {
			BigDecimal monthly = amount.multiply(BigDecimal.valueOf(p.rate)).divide(BigDecimal.valueOf(1200), 2,
					RoundingMode.HALF_UP);
			for (int m = 0; m < p.months; m++) {
				list.add(repay(p, 1, addMonths(p.returnBegin, m), monthly));
			}
		} else {
			list.add(repay(p, 1, p.returnBegin, interest(amount, p)));
		}
		list.add(repay(p, 2, returnEnd(p), amount));
		return list;
	}

	private static Repay repay(Project p, int type, long date, BigDecimal amount) {
		Repay r = new Repay();
		r.projId = p.id;
		r.type = type;
		r.date = date;
		r.amount = amount;
		return r;
	}

	Fund fund(User u, int type, String typeDis, BigDecimal amount, boolean income, String remark, String cardNo) {
		Fund f = new Fund();
		f.id = id();
		f.uid = u.uid;
		f.type = type;
		f.typeDis = typeDis;
		f.amount = amount;
		f.income = income;
		f.remark = remark;
		f.cardNo = cardNo;
		f.created = System.currentTimeMillis();
		f.no = "F" + f.created + f.id;
		funds.add(f);
		return f;
	}

	Message message(User u, String content) {
		Message m = new Message();
		m.id = id();
		m.uid = u.uid;
		m.content = content;
		m.created = System.currentTimeMillis();
		messages.add(m);
		return m;
	}

	Entry entry(List<Entry> list, User u, int type, BigDecimal amount, String remark, int total) {
		Entry e = new Entry();
		e.uid = u.uid;
		e.type = type;
		e.amount = amount;
		e.remark = remark;
		e.time = System.currentTimeMillis();
		e.total = total;
		list.add(0, e);
		return e;
	}

	Coupon coupon(User u, String name, int amount, int min, int days) {
		Coupon c = new Coupon();
		c.id = id();
		c.uid = u.uid;
		c.name = name;
		c.desc = "单笔投资满" + min + "元可用";
		c.amount = new BigDecimal(amount).setScale(2);
		c.minAmount = new BigDecimal(min).setScale(2);
		c.created = System.currentTimeMillis();
		c.end = c.created + days * DAY;
		coupons.add(c);
		return c;
	}

	/** Gives a new user the coupons of the registration rule in stubs/coupons.txt. */
	List<Coupon> signupCoupons(User u) {
		List<Coupon> given = new ArrayList<Coupon>();
		try {
			for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("stub.server.coupons", "stubs/coupons.txt")))) {
				String[] f = line.split("\\|");
				if (f.length == 5 && !line.startsWith("#")) {
					Coupon c = coupon(u, f[0].trim(), Integer.parseInt(f[2].trim()), Integer.parseInt(f[3].trim()), Integer.parseInt(f[4].trim()));
					c.type = Integer.parseInt(f[1].trim());
					given.add(c);
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("coupon rule stubs/coupons.txt not readable", e);
		}
		return given;
	}

	/** 0 usable, 1 used, 2 expired. */
	static int couponStatus(Coupon c) {
		return c.used > 0 ? 1 : (c.end < System.currentTimeMillis() ? 2 : 0);
	}

	/** Pays every due repayment of the user into the balance. */
	void settle(User u) {
		long now = System.currentTimeMillis();
		for (Repay r : repays) {
			if (r.uid == u.uid && !r.paid && r.date <= now) {
				r.paid = true;
				u.available = u.available.add(r.amount);
				fund(u, 3, r.type == 2 ? "回收本金" : "回收利息", r.amount, true, projects.get(r.projId).name, null);
			}
		}
	}

	/** Books an investment: money out of the balance, the coupon used, the return plan written. */
	Investment invest(User u, Project p, BigDecimal cash, Coupon c, long when) {
		Investment i = new Investment();
		i.id = id();
		i.uid = u.uid;
		i.projId = p.id;
		i.paid = cash;
		i.amount = c == null ? cash : cash.add(c.amount);
		i.couponId = c == null ? null : c.id;
		i.created = when;
		investments.add(i);
		u.available = u.available.subtract(cash);
		if (c != null) {
			c.used = when;
			c.projId = p.id;
		}
		for (Repay r : plan(p, i.amount)) {
			r.invId = i.id;
			r.uid = u.uid;
			repays.add(r);
		}
		fund(u, 2, "投资", cash, false, p.name, null);
		return i;
	}

	User newUser(String userName, String cellphone, String pwHash) {
		User u = new User();
		u.uid = id();
		u.userName = userName;
		u.cellphone = cellphone;
		u.pwHash = pwHash;
		u.createdAt = System.currentTimeMillis();
		users.put(u.uid, u);
		return u;
	}

	User findUser(String nameOrPhone) {
		for (User u : users.values()) {
			if (nameOrPhone != null && (nameOrPhone.equals(u.userName) || nameOrPhone.equals(u.cellphone))) {
				return u;
			}
		}
		return null;
	}

	User findPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.cellphone)) {
				return u;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- seed

	private Project project(String name, int type, float rate, int months, int total, int interval, long start,
			long deadline, long returnBegin) throws org.json.JSONException {
		Project p = new Project();
		p.id = id();
		p.name = name;
		p.type = type;
		p.rate = rate;
		p.months = months;
		p.total = new BigDecimal(total).setScale(2);
		p.minInvest = new BigDecimal(100).setScale(2);
		p.maxInvest = p.total;
		p.returnInterval = interval;
		p.start = start;
		p.deadline = deadline;
		p.returnBegin = returnBegin;
		p.desc = name + "：借款用途明确，抵押物足值，本息保障。";
		p.purpose = type == 1 ? "企业流动资金周转" : "个人消费周转";
		p.cover = IMG + "project-" + p.id + ".png";
		if (type == 1) {
			p.company = new JSONObject().put("fDisplayName", "示例商贸有限公司").put("fRegisterCapital", "1000万元")
					.put("fRegisterTime", "2010-05-18").put("fDesc", "主营建材批发，经营稳定。");
		} else {
			p.person = new JSONObject().put("education", "本科").put("fAge", 36).put("gender", "男").put("wedding", "已婚")
					.put("fChild", "1个").put("fHuji", "上海").put("fIdVerify", "已认证").put("fMobileVerify", "已认证")
					.put("fIncomeVerify", "已认证").put("fJobVerify", "已认证").put("fHouseVerify", "已认证")
					.put("fCarVerify", "未认证");
		}
		projects.put(p.id, p);
		return p;
	}

	private void seed() throws org.json.JSONException {
		long now = System.currentTimeMillis();
		try {
			for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("stub.server.banks", "stubs/banks.txt")))) {
				String[] f = line.split("\\|");
				if (f.length == 5 && !line.startsWith("#")) {
					banks.put(f[0].trim(), new String[] { f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim() });
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("bank table stubs/banks.txt not readable", e);
		}
		banners.add(new String[] { IMG + "banner-1.png", PAGE + "welcome" });
		banners.add(new String[] { IMG + "banner-2.png", PAGE + "safety" });
		banners.add(new String[] { IMG + "banner-3.png", PAGE + "invite" });
		shareTasks.add(new String[] { "分享新手标", IMG + "task-1.png", PAGE + "share-newbie", "10" });
		shareTasks.add(new String[] { "分享平台活动", IMG + "task-2.png", PAGE + "share-activity", "5" });

		Map<Project, String> invested = new LinkedHashMap<Project, String>();
		try {
			for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("stub.server.projects", "stubs/projects.txt")))) {
				String[] f = line.split("\\|", -1);
				if (f.length == 11 && !line.startsWith("#")) {
					long closes = now + days(f[7]);
					String begins = f[8].trim();
					Project p = project(f[0].trim(), Integer.parseInt(f[1].trim()), Float.parseFloat(f[2].trim()), Integer.parseInt(f[3].trim()),
							Integer.parseInt(f[4].trim()), Integer.parseInt(f[5].trim()), now + days(f[6]), closes,
							begins.startsWith("+") ? addMonths(closes, Integer.parseInt(begins.substring(1, begins.length() - 1))) : now + days(begins));
					p.badge = f[10].trim().isEmpty() ? null : IMG + f[10].trim() + ".png";
					invested.put(p, f[9].trim());
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("project list stubs/projects.txt not readable", e);
		}

		User s1 = newUser("lender01", "13800000001", null);
		User s2 = newUser("lender02", "13800000002", null);
		s1.available = new BigDecimal(1000000).setScale(2);
		s2.available = new BigDecimal(1000000).setScale(2);
		for (Map.Entry<Project, String> e : invested.entrySet()) {
			for (String i : e.getValue().isEmpty() ? new String[0] : e.getValue().split(",")) {
				String[] x = i.split(":");
				invest("1".equals(x[0].trim()) ? s1 : s2, e.getKey(), new BigDecimal(x[1].trim()).setScale(2), null, now + days(x[2]));
			}
		}
	}

	private static long days(String n) {
		return (long) (Double.parseDouble(n.trim()) * DAY);
	}
}
