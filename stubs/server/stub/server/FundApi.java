/*
 * The replacement server (see StubServer): account overview, bank cards, recharge, withdraw,
 * investing, return plans, coupons, trade records, messages, my projects and the collection
 * calendar, request types 12, 16 and 201-230 (all signed).
 */
package stub.server;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.route;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers request handlers with StubServer.route for the money side of the app, all reading and
 * changing the shared State from StubServer.state(): cards, orders, fund entries, withdraws,
 * investments, repays, coupons and messages. Recharging takes two steps: recharge-v2 or
 * recharge-by-account-id-v2 builds a pending order through order, only completeRecharge credits
 * it, and update-error-recharge-v2 marks a pending order failed. Both withdraw paths run
 * checkWithdraw again just before withdraw moves money, and a monthly count of withdraws decides
 * the fee. Rejections are thrown from StubServer.fail, and list answers are cut into pages by
 * StubServer.paged.
 */
class FundApi {
	/**
	 * Withdraws per calendar month that carry no fee, as counted by freeLeft; the fourth and later
	 * ones in a month cost FEE.
	 */
	static final int FREE_WITHDRAWS = 3;
	static final BigDecimal FEE = new BigDecimal("2.00");

	static State s() {
		return StubServer.state();
	}

	static void register() {
		route("GET", "/fund/fund-info/get-fund-detail", r -> overview(r.user()));
		// The answer is "bank name：limit text" from the banks row for the card number's first six
		// digits; the result of r.user() is discarded here.
		route("POST", "/fund/fund-info/query-bank-quota-v2", r -> {
			r.user();
			String[] bank = bank(r.str("cardNo"));
			return bank[1] + "：" + bank[2];
		});
		route("POST", "/fund/fund-info/recharge-v2", r -> {
			State.User u = r.user();
			String cardNo = r.str("cardNo"), name = r.str("realName"), idNo = r.str("idNo");
			String[] bank = bank(cardNo);
			// bank() already accepted 6 to 19 digits and a known prefix, so this narrows the
			// length to 12–19: a 10-digit number with a known prefix fails here, while one with an
			// unknown prefix has already failed with the unsupported-bank message.
			if (!cardNo.matches("\\d{12,19}")) {
				throw fail("银行卡号格式不正确");
			}
			// When both name and ID number are sent, they must match the stored real name (ID
			// compared ignoring case) if one exists, and otherwise they become the user's
			// real-name data; when either is missing, a stored real name is required.
			if (name != null && idNo != null) {
				if (u.realName != null && (!u.realName.equals(name) || !u.idCard.equalsIgnoreCase(idNo))) {
					throw fail("姓名或身份证号与实名信息不一致");
				}
				u.realName = name;
				u.idCard = idNo;
			} else if (u.realName == null) {
				throw fail("请先填写姓名和身份证号");
			}
			// An existing card of this user with the same number is reused (the last match in
			// State's list wins), so recharging twice with one number adds no second card;
			// otherwise a card with a fresh s().id() is stored.
			State.Card card = null;
			for (State.Card c : s().cards) {
				if (c.uid == u.uid && c.cardNo.equals(cardNo)) {
					card = c;
				}
			}
			if (card == null) {
				card = new State.Card();
				card.id = s().id();
				card.uid = u.uid;
				card.cardNo = cardNo;
				card.bankId = Integer.parseInt(bank[0]);
				card.bankName = bank[1];
				s().cards.add(card);
			}
			// The amount is in cents; a missing amount reads as 0, which order rejects.
			return order(u, card, r.num("amount", 0));
		});
		route("POST", "/fund/fund-info/recharge-by-account-id-v2/{accountId}/{amount}", r -> {
			State.User u = r.user();
			// Path arguments are the card id, which card() must find among this user's cards, and
			// the amount in cents.
			return order(u, card(u, r.argInt(0)), r.argInt(1));
		});
		route("POST", "/fund/fund-info/update-error-recharge-v2", r -> {
			State.User u = r.user();
			State.Order o = null;
			// The order number comes from the JSON in rechargeMsg; if that text is missing, is not
			// JSON or lacks orderNo, the catch takes the user's last pending order in the
			// iteration order of orders instead.
			try {
				o = s().orders.get(new JSONObject(r.str("rechargeMsg")).getString("orderNo"));
			} catch (Exception e) {
				for (State.Order x : s().orders.values()) {
					if (x.uid == u.uid && x.status == 0) {
						o = x;
					}
				}
			}
			if (o == null || o.uid != u.uid) {
				throw fail("充值订单不存在");
			}
			// Only a pending order (status 0) becomes failed (status 2) and keeps the error text;
			// a completed or already failed order stays as it is, and the answer is "true" either
			// way.
			if (o.status == 0) {
				o.status = 2;
				o.error = r.str("errorMsg");
			}
			return "true";
		});
		route("GET", "/fund/fund-info/get-app-account", r -> {
			State.User u = r.user();
			JSONArray a = new JSONArray();
			for (State.Card c : s().cards) {
				if (c.uid == u.uid) {
					// fAccountTail is the card number's last four digits; limitDesc is looked up
					// again from the banks table on each call.
					a.put(new JSONObject().put("fId", c.id).put("fUid", u.uid).put("fBankId", c.bankId).put("fBankName", c.bankName)
							.put("fAccountTail", c.cardNo.substring(c.cardNo.length() - 4)).put("limitDesc", bank(c.cardNo)[2])
							.put("bankLogoUrl", State.IMG + "bank-" + c.bankId + ".png"));
				}
			}
			return a;
		});
		route("GET", "/fund/fund-info/get-max-withdraw-money/{accountId}", r -> {
			State.User u = r.user();
			// Called only so that a card id that is not this user's is rejected.
			card(u, r.argInt(0));
			// The maximum is the balance less the fee the next withdraw would carry, floored at
			// 0.00: balance 100.00 with no free withdraws left gives 98.00, balance 1.50 gives
			// 0.00.
			BigDecimal max = u.available.subtract(fee(u));
			return (max.signum() < 0 ? BigDecimal.ZERO.setScale(2) : max).toPlainString();
		});
		route("POST", "/fund/fund-info/send-withdraw-vcode", r -> {
			State.User u = r.user();
			// The amount is checked before any code goes out, so an invalid withdraw sends no SMS;
			// the code's lifetime argument is 10 * UserApi.MINUTE.
			checkWithdraw(u, r);
			StubServer.sendCode("withdraw", u.cellphone, 10 * UserApi.MINUTE);
			r.msg = "验证码已发送";
			return "true";
		});
		route("POST", "/fund/fund-info/submit-withdraw/{vcode}", r -> {
			State.User u = r.user();
			// The checks run again because the balance or the month's withdraw count may have
			// changed since the code was sent.
			checkWithdraw(u, r);
			StubServer.checkCode("withdraw", u.cellphone, r.arg(0), true);
			return withdraw(u, r);
		});
		// Only validates and previews the remaining free count and fee; no money moves until
		// submit-withdraw-pay-psd repeats these checks and calls withdraw.
		route("POST", "/fund/fund-info/check-withdraw-pay-psd", r -> {
			State.User u = r.user();
			checkWithdraw(u, r);
			checkPayPassword(u, r);
			return new JSONObject().put("remark", "本月还可免费提现" + freeLeft(u) + "次").put("handingMoney", fee(u));
		});
		route("POST", "/fund/fund-info/submit-withdraw-pay-psd", r -> {
			State.User u = r.user();
			checkWithdraw(u, r);
			checkPayPassword(u, r);
			return withdraw(u, r);
		});
		route("GET", "/fund/fund-info/get-handing-amount/{amount}", r -> {
			State.User u = r.user();
			// The path amount is only echoed back: the fee is flat, so with no free withdraws left
			// any amount gives 2.00.
			return "本月还可免费提现" + freeLeft(u) + "次，提现" + StubServer.money(r.arg(0)).toPlainString() + "元的手续费为"
					+ fee(u).toPlainString() + "元";
		});
		route("GET", "/fund/fund-info/get-project/{page}", r -> {
			State.User u = r.user();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Investment i : s().investments) {
				if (i.uid == u.uid) {
					// Inserting at the front reverses State's list, so later investments come
					// first; pages hold 10 rows and the page number comes from the path.
					rows.add(0, record(i).put("uid", u.uid));
				}
			}
			return StubServer.paged(rows, r.argInt(0), 10);
		});
		route("POST", "/fund/fund-info/invest-v2", r -> invest(r));
		route("GET", "/fund/fund-info/get-return-plan/{page}", r -> {
			State.User u = r.user();
			int projId = r.num("projId", 0);
			List<State.Repay> list = new ArrayList<State.Repay>();
			for (State.Repay x : s().repays) {
				// A projId of 0 or none lists repays of all of the user's projects; they are then
				// ordered by date ascending, and type 2 is labelled principal, any other type
				// interest.
				if (x.uid == u.uid && (projId == 0 || x.projId == projId)) {
					list.add(x);
				}
			}
			list.sort((a, b) -> Long.compare(a.date, b.date));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Repay x : list) {
				rows.add(new JSONObject().put("fAmount", x.amount).put("fDate", StubServer.day(x.date)).put("fIfReturn", x.paid ? 1 : 0)
						.put("fProjId", x.projId).put("fType", x.type).put("typeDes", x.type == 2 ? "本金" : "利息")
						.put("projName", s().projects.get(x.projId).name).put("uid", u.uid));
			}
			return StubServer.paged(rows, r.argInt(0), 10);
		});
		route("GET", "/fund/fund-info/get-coupons", r -> {
			State.User u = r.user();
			int status = r.num("fStatus", 0);
			// When an amount is sent, only coupons with minAmount at or below it are listed, i.e.
			// those usable for an investment of that size: a coupon with minAmount 1000 is left
			// out for amount 500.
			BigDecimal amount = r.str("amount") == null || r.str("amount").isEmpty() ? null : StubServer.money("amount", r);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Coupon c : s().coupons) {
				if (c.uid == u.uid && State.couponStatus(c) == status && (amount == null || c.minAmount.compareTo(amount) <= 0)) {
					rows.add(new JSONObject().put("fId", c.id).put("fName", c.name).put("fDesc", c.desc).put("fAmount", c.amount.toPlainString())
							.put("valueDes", c.amount.stripTrailingZeros().toPlainString() + "元").put("fType", c.type)
							.put("minAmount", c.minAmount).put("fStatus", State.couponStatus(c)).put("fEndTime", StubServer.time(c.end))
							.put("fHaveTime", StubServer.time(c.created)).put("fUseTime", c.used > 0 ? StubServer.time(c.used) : null)
							.put("fProjId", c.projId).put("uid", u.uid));
				}
			}
			return StubServer.paged(rows, r.num("page", 1), r.num("rows", 10));
		});
		route("GET", "/fund/fund-info/get-iae-detail", r -> {
			State.User u = r.user();
			int type = r.num("type", 0);
			// Both bounds are inclusive and compared directly with f.created; absent bounds leave
			// the range open, and type 0 means every type.
			long from = r.p.optLong("startDate", 0), to = r.p.optLong("endDate", Long.MAX_VALUE);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Fund f : s().funds) {
				if (f.uid == u.uid && (type == 0 || f.type == type) && f.created >= from && f.created <= to) {
					rows.add(0, new JSONObject().put("fAmount", f.amount).put("fCreateTime", StubServer.time(f.created)).put("fNo", f.no)
							.put("fRemark", f.remark).put("fType", f.type).put("typeDis", f.typeDis).put("typeAffect", f.income ? "收入" : "支出")
							.put("cardNo", f.cardNo).put("uid", u.uid));
				}
			}
			return StubServer.paged(rows, r.num("page", 1), r.num("rows", 10));
		});
		route("GET", "/user/user-info/get-message/{page}", r -> {
			State.User u = r.user();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Message m : s().messages) {
				if (m.uid == u.uid) {
					rows.add(0, new JSONObject().put("fId", m.id).put("fContent", m.content).put("fCreateTime", StubServer.time(m.created))
							.put("fStatus", m.read ? 1 : 0).put("uid", u.uid));
				}
			}
			return StubServer.paged(rows, r.argInt(0), 10);
		});
		route("PUT", "/user/user-info/read-message/{msgId}", r -> {
			State.User u = r.user();
			int id = r.argInt(0);
			boolean found = false;
			for (State.Message m : s().messages) {
				// Id -1 marks all of the user's messages read and succeeds even when there are
				// none; any other id must be one of the user's own messages.
				if (m.uid == u.uid && (id == -1 || m.id == id)) {
					m.read = true;
					found = true;
				}
			}
			if (!found && id != -1) {
				throw fail("消息不存在");
			}
			return "true";
		});
		route("GET", "/fund/fund-info/get-my-project", r -> {
			State.User u = r.user();
			int status = r.num("status", 0);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Investment i : s().investments) {
				int st = s().status(s().projects.get(i.projId));
				// Project status is grouped for the status filter: up to 3 becomes group 1, 4
				// becomes group 2, anything higher group 3; filter 0 takes all groups.
				int group = st <= 3 ? 1 : st == 4 ? 2 : 3;
				if (i.uid == u.uid && (status == 0 || status == group)) {
					rows.add(0, record(i).put("uid", u.uid));
				}
			}
			return StubServer.paged(rows, r.num("page", 1), r.num("rows", 10));
		});
		route("GET", "/fund/fund-info/get-my-project-detail/{projId}", r -> {
			State.User u = r.user();
			State.Project p = ProjectApi.project(r);
			BigDecimal invested = BigDecimal.ZERO.setScale(2);
			for (State.Investment i : s().investments) {
				if (i.uid == u.uid && i.projId == p.id) {
					invested = invested.add(i.amount);
				}
			}
			// A zero sum of this user's investments in the project means they never invested in
			// it.
			if (invested.signum() == 0) {
				throw fail("您未投资该项目");
			}
			JSONArray times = new JSONArray();
			for (State.Repay x : s().repays) {
				if (x.uid == u.uid && x.projId == p.id) {
					times.put(new JSONObject().put("amount", x.amount).put("flag", x.paid).put("remark", x.type == 2 ? "本金" : "利息")
							.put("time", StubServer.day(x.date)));
				}
			}
			return new JSONObject().put("annualInterestRate", p.rate).put("borrowInterval", p.months).put("financingAmount", p.total)
					.put("investAmount", invested).put("investStatus", s().statusDis(p)).put("projectName", p.name)
					.put("purpose", p.purpose).put("returnBeginDate", StubServer.day(p.returnBegin))
					.put("returnEndDate", StubServer.day(s().returnEnd(p))).put("timeList", times);
		});
		route("GET", "/fund/fund-info/get-collection-calendar/{month}", r -> {
			State.User u = r.user();
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(new java.text.SimpleDateFormat("yyyy-MM").parse(r.arg(0)));
			} catch (java.text.ParseException e) {
				throw fail("月份格式错误");
			}
			// Six months from the requested one: the app asks for its month - 5 when swiping back, - 2 on
			// the first load and the month itself when swiping on, and reads its month from the answer.
			JSONArray a = new JSONArray();
			// The calendar moves one month forward after each pass, so the array holds the
			// requested month and the five after it, each formatted back to yyyy-MM for month().
			for (int k = 0; k < 6; k++, c.add(Calendar.MONTH, 1)) {
				a.put(month(u, new java.text.SimpleDateFormat("yyyy-MM").format(c.getTime())));
			}
			return a;
		});
		route("GET", "/fund/fund-info/get-day-project/{day}", r -> {
			State.User u = r.user();
			Map<Integer, BigDecimal> due = new LinkedHashMap<Integer, BigDecimal>();
			for (State.Repay x : s().repays) {
				if (x.uid == u.uid && StubServer.day(x.date).equals(r.arg(0))) {
					// Paid and unpaid repays of one investment due that day, such as interest and
					// principal together, are summed under its investment id.
					due.merge(x.invId, x.amount, BigDecimal::add);
				}
			}
			JSONArray a = new JSONArray();
			for (State.Investment i : s().investments) {
				if (due.containsKey(i.id)) {
					// daishouAmount in the record is replaced by the sum due on this day alone;
					// rows follow the order of State's investments.
					a.put(record(i).put("daishouAmount", due.get(i.id).toPlainString()));
				}
			}
			return a;
		});
	}

	/**
	 * Checks 6 to 19 digits and looks the first six up in State's banks; callers read the row as
	 * [0] numeric bank id, [1] bank name, [2] limit text and [3] numeric pay channel.
	 */
	static String[] bank(String cardNo) throws StubServer.ApiError {
		if (cardNo == null || !cardNo.matches("\\d{6,19}")) {
			throw fail("银行卡号格式不正确");
		}
		String[] b = s().banks.get(cardNo.substring(0, 6));
		if (b == null) {
			throw fail("暂不支持该银行卡");
		}
		return b;
	}

	/**
	 * A card that exists but belongs to another user is rejected the same way as an unknown id.
	 */
	static State.Card card(State.User u, int id) throws StubServer.ApiError {
		for (State.Card c : s().cards) {
			if (c.uid == u.uid && c.id == id) {
				return c;
			}
		}
		throw fail("银行卡不存在");
	}

	/** A pending recharge order; it is credited only by StubServer.completeRecharge. */
	static JSONObject order(State.User u, State.Card card, int cents) throws StubServer.ApiError, org.json.JSONException {
		if (cents <= 0) {
			throw fail("充值金额不正确");
		}
		State.Order o = new State.Order();
		// The fresh s().id() suffix keeps two orders made in the same millisecond apart.
		o.no = "R" + System.currentTimeMillis() + s().id();
		o.uid = u.uid;
		o.cardId = card.id;
		o.cents = cents;
		// The channel is read again from the banks row of the card, so a card whose prefix is no
		// longer in banks fails here.
		o.channel = Integer.parseInt(bank(card.cardNo)[3]);
		o.created = System.currentTimeMillis();
		s().orders.put(o.no, o);
		StubServer.log("recharge order " + o.no + " for uid " + u.uid + ": " + cents + " cents (pending)");
		// The amount goes out in yuan: 12345 cents becomes "123.45" and 100 cents "1.00".
		String param = new JSONObject().put("orderNo", o.no).put("amount", new BigDecimal(cents).movePointLeft(2).toPlainString())
				.put("cardNo", card.cardNo).put("uid", u.uid).toString();
		return new JSONObject().put("paramReq", param).put("appChannel", o.channel);
	}

	static boolean completeRecharge(String no) throws org.json.JSONException {
		State.Order o = s().orders.get(no);
		// Unknown and non-pending orders answer false, so an order is credited at most once; the
		// status turns to 1 before any money is added.
		if (o == null || o.status != 0) {
			return false;
		}
		o.status = 1;
		State.User u = s().users.get(o.uid);
		// For example 5000 cents adds 50.00 to the balance, then writes an income fund entry of
		// type 1 and a message.
		BigDecimal amount = new BigDecimal(o.cents).movePointLeft(2).setScale(2);
		u.available = u.available.add(amount);
		String cardNo = null;
		for (State.Card c : s().cards) {
			if (c.id == o.cardId) {
				cardNo = c.cardNo;
			}
		}
		s().fund(u, 1, "充值", amount, true, "订单" + o.no, cardNo);
		s().message(u, "您已成功充值" + amount.toPlainString() + "元。");
		return true;
	}

	static int freeLeft(State.User u) {
		// The first seven characters of StubServer.day form the year-month prefix, matched against
		// each withdraw entry of this user.
		String month = StubServer.day(System.currentTimeMillis()).substring(0, 7);
		int used = 0;
		for (State.Fund f : s().withdraws) {
			if (f.uid == u.uid && StubServer.day(f.created).startsWith(month)) {
				used++;
			}
		}
		// Two withdraws this month leave 1; five leave 0, never a negative count.
		return Math.max(0, FREE_WITHDRAWS - used);
	}

	static BigDecimal fee(State.User u) {
		// 0.00 while a free withdraw remains, otherwise the flat FEE of 2.00.
		return freeLeft(u) > 0 ? BigDecimal.ZERO.setScale(2) : FEE;
	}

	static void checkWithdraw(State.User u, StubServer.Req r) throws StubServer.ApiError {
		card(u, r.num("accountId", -1));
		BigDecimal amount = StubServer.money("withdrawAmount", r);
		if (amount.signum() <= 0) {
			throw fail("提现金额不正确");
		}
		// The fee counts against the balance: with 100.00 available and no free withdraws left,
		// 98.00 passes and 98.01 fails; with a free one left, 100.00 passes.
		if (amount.add(fee(u)).compareTo(u.available) > 0) {
			throw fail("可用余额不足");
		}
	}

	static void checkPayPassword(State.User u, StubServer.Req r) throws StubServer.ApiError {
		if (u.payPwHash == null) {
			throw fail("请先设置支付密码");
		}
		// String.valueOf turns a missing payPsd into the text "null", so a missing password is
		// rejected as wrong instead of throwing; stored hash and input compare ignoring case.
		if (!u.payPwHash.equalsIgnoreCase(String.valueOf(r.str("payPsd")))) {
			throw fail("支付密码错误");
		}
	}

	/**
	 * Does no checks of its own beyond finding the card; its callers run checkWithdraw first.
	 */
	static Object withdraw(State.User u, StubServer.Req r) throws StubServer.ApiError {
		State.Card card = card(u, r.num("accountId", -1));
		// The fee is taken before this withdraw joins the month's list, so the withdraw that uses
		// the third free slot is still free and the next one costs 2.00.
		BigDecimal amount = StubServer.money("withdrawAmount", r), fee = fee(u);
		u.available = u.available.subtract(amount).subtract(fee);
		State.Fund f = s().fund(u, 11, "提现", amount, false, card.bankName + "尾号" + card.cardNo.substring(card.cardNo.length() - 4),
				card.cardNo);
		s().withdraws.add(f);
		// A separate fee entry of type 12 is written only when a fee was charged.
		if (fee.signum() > 0) {
			s().fund(u, 12, "提现手续费", fee, false, "提现手续费", card.cardNo);
		}
		s().message(u, "您的提现申请已提交，金额" + amount.toPlainString() + "元，手续费" + fee.toPlainString() + "元。");
		r.msg = "提现申请已提交";
		return "true";
	}

	/**
	 * Checks run in this order: the project exists and has status 2, the coupon given by bonusId
	 * is this user's, usable (status 0) and its minAmount is reached, then the amount limits and
	 * the balance.
	 */
	static Object invest(StubServer.Req r) throws Exception {
		State.User u = r.user();
		State.Project p = s().projects.get(r.num("projectId", -1));
		if (p == null) {
			throw fail("项目不存在");
		}
		if (s().status(p) != 2) {
			throw fail("该项目当前不可投资（" + s().statusDis(p) + "）");
		}
		BigDecimal amount = StubServer.money("amount", r);
		BigDecimal remaining = p.total.subtract(s().raised(p));
		State.Coupon coupon = null;
		if (r.num("bonusId", 0) > 0) {
			for (State.Coupon c : s().coupons) {
				if (c.id == r.num("bonusId", 0) && c.uid == u.uid) {
					coupon = c;
				}
			}
			if (coupon == null || State.couponStatus(coupon) != 0 || coupon.minAmount.compareTo(amount) > 0) {
				throw fail("红包不可用");
			}
		}
		// The coupon's value counts against the project's remaining amount and the
		// single-investment cap, while only the user's own amount is charged against the balance.
		BigDecimal total = coupon == null ? amount : amount.add(coupon.amount);
		// Going below minInvest is allowed only when the remainder itself is below it: with
		// minInvest 100, 50 passes if 60 remains and fails if 500 remains.
		if (amount.signum() <= 0 || (amount.compareTo(p.minInvest) < 0 && remaining.compareTo(p.minInvest) >= 0)) {
			throw fail("投资金额不能低于" + p.minInvest.toPlainString() + "元");
		}
		if (total.compareTo(remaining) > 0) {
			throw fail("投资金额超过项目剩余可投金额" + remaining.toPlainString() + "元");
		}
		if (total.compareTo(p.maxInvest) > 0) {
			throw fail("投资金额超过单笔上限" + p.maxInvest.toPlainString() + "元");
		}
		if (amount.compareTo(u.available) > 0) {
			throw fail("可用余额不足，请先充值");
		}
		State.Investment i = s().invest(u, p, amount, coupon, System.currentTimeMillis());
		// One coin per 1000 invested, cut to two decimals: 12345.00 gives 12.34, and anything
		// under 10.00 gives 0.00 and no coin entry.
		BigDecimal coins = amount.movePointLeft(3).setScale(2, java.math.RoundingMode.DOWN);
		if (coins.signum() > 0) {
			u.coins = u.coins.add(coins);
			u.totalCoins = u.totalCoins.add(coins);
			s().entry(s().coinTx, u, 1, coins, "投资奖励：" + p.name, 0);
		}
		State.User inviter = u.inviterUid == null ? null : s().users.get(u.inviterUid);
		if (inviter != null) {
			// The inviter gets 0.5% cut to two decimals, added straight to their balance: 1000.00
			// gives 5.00, 1.99 gives 0.00 and nothing is written.
			BigDecimal reward = amount.multiply(new BigDecimal("0.005")).setScale(2, java.math.RoundingMode.DOWN);
			if (reward.signum() > 0) {
				inviter.available = inviter.available.add(reward);
				s().entry(s().rewards, inviter, 1, reward, "好友" + u.userName + "投资奖励", 0);
				s().fund(inviter, 5, "邀请奖励", reward, true, "好友投资奖励", null);
			}
		}
		String text = "投资成功！您已成功投资" + p.name + " " + i.amount.toPlainString() + "元，预计收益"
				+ State.interest(i.amount, p).toPlainString() + "元。";
		s().message(u, text);
		r.msg = text;
		return new JSONObject().put("url", "").put("msg", text);
	}

	/**
	 * Interest sums every type-1 repay of the investment, paid or not, and the pending amount sums
	 * its unpaid repays of any type: paid interest 5, unpaid interest 5 and unpaid principal 1000
	 * give 10.00 and 1005.00.
	 */
	static JSONObject record(State.Investment i) throws org.json.JSONException {
		State.Project p = s().projects.get(i.projId);
		BigDecimal interest = BigDecimal.ZERO.setScale(2), pending = BigDecimal.ZERO.setScale(2);
		for (State.Repay x : s().repays) {
			if (x.invId == i.id) {
				interest = x.type == 1 ? interest.add(x.amount) : interest;
				pending = x.paid ? pending : pending.add(x.amount);
			}
		}
		return new JSONObject().put("fCreateTime", StubServer.time(i.created)).put("fInvestAmount", i.amount.toPlainString())
				.put("fInterestAmount", interest.toPlainString()).put("daishouAmount", pending.toPlainString()).put("fProjId", p.id)
				.put("fProName", p.name).put("fStatusDis", s().statusDis(p));
	}

	/**
	 * Totals the user's repays whose day starts with the month: total counts all, received only
	 * paid ones, realized only paid interest; the TreeMap keeps day entries in day order with
	 * their summed amount and count.
	 */
	static JSONObject month(State.User u, String month) throws org.json.JSONException {
		BigDecimal total = BigDecimal.ZERO.setScale(2), received = total, realized = total;
		int count = 0;
		Map<String, JSONObject> days = new java.util.TreeMap<String, JSONObject>();
		for (State.Repay x : s().repays) {
			String d = StubServer.day(x.date);
			if (x.uid == u.uid && d.startsWith(month)) {
				count++;
				total = total.add(x.amount);
				received = x.paid ? received.add(x.amount) : received;
				realized = x.paid && x.type == 1 ? realized.add(x.amount) : realized;
				JSONObject day = days.get(d);
				if (day == null) {
					days.put(d, day = new JSONObject().put("fDate", d).put("amount", BigDecimal.ZERO.setScale(2)).put("num", 0));
				}
				day.put("amount", ((BigDecimal) day.get("amount")).add(x.amount)).put("num", day.getInt("num") + 1);
			}
		}
		return new JSONObject().put("month", month).put("totalAmount", total).put("receivedAmount", received)
				.put("realizedAmount", realized).put("count", count).put("dayReturnList", new JSONArray(days.values()));
	}

	/**
	 * Frozen sums investments in projects of status 3 or lower; hold is unpaid principal, reported
	 * as both holdAsset and lentAsset.
	 */
	static JSONObject overview(State.User u) throws org.json.JSONException {
		State s = s();
		BigDecimal zero = BigDecimal.ZERO.setScale(2);
		BigDecimal frozen = zero, hold = zero, pendingAll = zero, sumInvest = zero, realized = zero, lentGain = zero, today = zero;
		java.util.Set<Integer> projects = new java.util.HashSet<Integer>();
		String todayKey = StubServer.day(System.currentTimeMillis());
		for (State.Investment i : s.investments) {
			if (i.uid == u.uid) {
				sumInvest = sumInvest.add(i.amount);
				projects.add(i.projId);
				if (s.status(s.projects.get(i.projId)) <= 3) {
					frozen = frozen.add(i.amount);
				}
			}
		}
		for (State.Repay x : s.repays) {
			if (x.uid == u.uid) {
				if (!x.paid) {
					pendingAll = pendingAll.add(x.amount);
					hold = x.type == 2 ? hold.add(x.amount) : hold;
					lentGain = x.type == 1 ? lentGain.add(x.amount) : lentGain;
				} else if (x.type == 1) {
					realized = realized.add(x.amount);
					today = StubServer.day(x.date).equals(todayKey) ? today.add(x.amount) : today;
				}
			}
		}
		BigDecimal withdrawn = zero, bonus = zero;
		for (State.Fund f : s.withdraws) {
			withdrawn = f.uid == u.uid ? withdrawn.add(f.amount) : withdrawn;
		}
		int bonusNum = 0, unread = 0, banks = 0;
		for (State.Coupon c : s.coupons) {
			if (c.uid == u.uid && State.couponStatus(c) == 0) {
				bonus = bonus.add(c.amount);
				bonusNum++;
			}
		}
		for (State.Message m : s.messages) {
			unread += m.uid == u.uid && !m.read ? 1 : 0;
		}
		for (State.Card c : s.cards) {
			banks += c.uid == u.uid ? 1 : 0;
		}
		// totalAsset leaves unpaid interest out, while totalGain adds paid and unpaid interest:
		// balance 200, unpaid principal 1000, unpaid interest 30 and paid interest 20 give 1200.00
		// and 50.00.
		return new JSONObject().put("fUid", u.uid).put("availAsset", u.available).put("frozenAsset", frozen).put("holdAsset", hold)
				.put("lentAsset", hold).put("totalAsset", u.available.add(hold)).put("sumInvestAmount", sumInvest)
				.put("recyclingAmount", pendingAll).put("withdrawAmount", withdrawn).put("bonusAmount", bonus)
				.put("realizedGain", realized).put("lentGain", lentGain).put("totalGain", realized.add(lentGain))
				.put("gainToday", today.toPlainString()).put("bonusNum", bonusNum).put("msgNotReadCount", unread)
				.put("bankCount", banks).put("projectCount", projects.size()).put("realName", u.realName).put("idCard", u.idCard)
				.put("touxiang", u.avatar);
	}
}
