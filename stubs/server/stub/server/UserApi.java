/*
 * The replacement server (see StubServer): users, codes, login, pay password, coins, rewards,
 * invitees, points, share tasks, feedback and avatar, request types 100-127
 * (on https://api.service.example:8443/app/webapp).
 */
package stub.server;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.route;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class UserApi {
	static final long MINUTE = 60000L;
	/** Yuan paid into the balance for one coin (exchange-icon, 111). */
	static final BigDecimal COIN_RATE = BigDecimal.ONE;

	static State s() {
		return StubServer.state();
	}

	static void register() {
		route("GET", "/user/user-info/check-phone/{phone}", r -> String.valueOf(s().findPhone(r.arg(0)) != null));
		route("POST", "/user/user-info/send-reg-vcode/{phone}", r -> regCode(r, "reg", 10 * MINUTE));
		route("POST", "/user/user-info/send-reg-vcode/{phone}/{type}", r -> regCode(r, "voice", 3 * MINUTE));
		route("POST", "/user/user-info/register", r -> {
			String phone = r.str("fCellphone"), name = r.str("fName"), pw = r.str("fPasswd");
			if (phone == null || name == null || pw == null || pw.isEmpty()) {
				throw fail("注册信息不完整");
			}
			if (s().findPhone(phone) != null) {
				throw fail("该手机号已注册");
			}
			if (s().findUser(name) != null) {
				throw fail("该用户名已存在");
			}
			// The code read out by voice (type 126) is accepted as well as the SMS one.
			State.Code voice = s().codes.get("voice:" + phone);
			String code = r.str("phoneIdentCode");
			StubServer.checkCode(voice != null && code != null && voice.code.equals(code.trim()) ? "voice" : "reg", phone, code, true);
			State.User u = s().newUser(name, phone, pw);
			u.source = r.str("source");
			String invite = r.str("inviteInfo");
			if (invite != null && !invite.isEmpty()) {
				for (State.User o : s().users.values()) {
					if (o != u && (invite.equals(o.cellphone) || invite.equalsIgnoreCase(o.inviteCode()))) {
						u.inviterUid = o.uid;
					}
				}
				if (u.inviterUid == null) {
					s().users.remove(u.uid);
					throw fail("邀请码不存在");
				}
			}
			StringBuilder given = new StringBuilder();
			for (State.Coupon c : s().signupCoupons(u)) {
				given.append(given.length() == 0 ? "" : "和").append(c.name).append(c.amount.stripTrailingZeros().toPlainString()).append("元");
			}
			u.coins = u.totalCoins = new BigDecimal(5).setScale(2);
			s().entry(s().coinTx, u, 1, u.coins, "注册奖励", 0);
			s().message(u, "欢迎注册，您已获得" + given + "。");
			return userJson(login(u));
		});
		route("POST", "/user/user-info/login", r -> {
			State.User u = s().findUser(r.str("userName"));
			if (u == null || !StubServer.passwordMatches(u.userName, r.str("fPasswd"), u.pwHash)) {
				throw fail("用户名或密码错误");
			}
			return userJson(login(u));
		});
		route("POST", "/user/user-info/auto-login", r -> {
			State.User u = s().findUser(r.str("userName"));
			if (u == null || u.pwHash == null || !u.pwHash.equalsIgnoreCase(String.valueOf(r.str("fPasswd")))) {
				throw fail("登录信息已失效，请重新登录");
			}
			return userJson(login(u));
		});
		route("POST", "/user/user-info/send-forget-vcode/{phone}", r -> {
			State.User u = s().findPhone(r.arg(0));
			if (u == null) {
				throw fail("该手机号未注册");
			}
			StubServer.sendCode("forget", u.cellphone, 10 * MINUTE);
			r.msg = "验证码已发送";
			return u.userName;
		});
		route("GET", "/user/user-info/check-forget-vcode", r -> {
			State.User u = s().findPhone(r.str("phone"));
			if (u == null) {
				throw fail("该手机号未注册");
			}
			StubServer.checkCode("forget", u.cellphone, r.str("vcode"), false);
			return u.userName;
		});
		route("PUT", "/user/user-info/change-password-with-forget", r -> {
			State.User u = s().findPhone(r.str("phone"));
			if (u == null || r.str("password") == null) {
				throw fail("该手机号未注册");
			}
			StubServer.checkCode("forget", u.cellphone, r.str("vcode"), true);
			u.pwHash = r.str("password");
			r.msg = "密码修改成功";
			return "true";
		});
		route("POST", "/setting/submit-feedback", r -> {
			if (r.str("content") == null || r.str("content").trim().isEmpty()) {
				throw fail("反馈内容不能为空");
			}
			s().feedback.add(r.p);
			r.msg = "感谢您的反馈";
			return "true";
		});
		route("GET", "/mrkt/mrkt-info/get-my-icon", r -> {
			State.User u = r.user();
			return new JSONObject().put("availIcon", u.coins).put("totalIcon", u.totalCoins);
		});
		route("POST", "/mrkt/mrkt-info/exchange-icon/{amount}", r -> {
			State.User u = r.user();
			// The app sends the coins (two decimals) times 100; they turn into yuan at COIN_RATE.
			BigDecimal coins = new BigDecimal(r.argInt(0)).movePointLeft(2).setScale(2);
			if (coins.signum() <= 0 || coins.compareTo(u.coins) > 0) {
				throw fail("可兑换金币不足");
			}
			BigDecimal yuan = coins.multiply(COIN_RATE).setScale(2, java.math.RoundingMode.DOWN);
			u.coins = u.coins.subtract(coins);
			u.available = u.available.add(yuan);
			s().entry(s().coinTx, u, 2, coins, "兑换现金", 0);
			s().fund(u, 4, "金币兑换", yuan, true, "金币兑换现金", null);
			r.msg = "兑换成功，" + coins.toPlainString() + "金币按1金币=" + COIN_RATE.toPlainString() + "元兑换为" + yuan.toPlainString()
					+ "元，已转入可用余额";
			return "true";
		});
		route("GET", "/mrkt/mrkt-info/get-my-icon-list/{type}/{page}", r -> {
			State.User u = r.user();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Entry e : s().coinTx) {
				if (e.uid == u.uid && String.valueOf(e.type).equals(r.arg(0))) {
					rows.add(entry(e));
				}
			}
			return StubServer.paged(rows, r.argInt(1), 10);
		});
		route("GET", "/mrkt/mrkt-info/get-my-reward/{page}", r -> {
			State.User u = r.user();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			BigDecimal sum = BigDecimal.ZERO.setScale(2);
			for (State.Entry e : s().rewards) {
				if (e.uid == u.uid) {
					rows.add(entry(e));
					sum = sum.add(e.amount);
				}
			}
			JSONObject o = StubServer.paged(rows, r.argInt(0), 10);
			o.put("rewardList", o.remove("rows"));
			return o.put("rewardAmount", sum.toPlainString());
		});
		route("GET", "/mrkt/mrkt-info/get-my-inviter-list/{page}", r -> {
			State.User u = r.user();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.User f : s().users.values()) {
				if (f.inviterUid != null && f.inviterUid == u.uid) {
					State.Investment first = null;
					for (State.Investment i : s().investments) {
						if (i.uid == f.uid && first == null) {
							first = i;
						}
					}
					rows.add(new JSONObject().put("phone", f.cellphone.substring(0, 3) + "****" + f.cellphone.substring(f.cellphone.length() - 4))
							.put("registerTime", StubServer.time(f.createdAt))
							.put("investTime", first == null ? "未投资" : StubServer.time(first.created)));
				}
			}
			return StubServer.paged(rows, r.argInt(0), 10);
		});
		route("POST", "/user/pay-psd/send-pay-psd-vcode", r -> {
			State.User u = identity(r);
			StubServer.sendCode("paypsd", u.cellphone, 10 * MINUTE);
			r.msg = "验证码已发送";
			return "true";
		});
		route("POST", "/user/pay-psd/change-pay-psd", r -> {
			State.User u = identity(r);
			StubServer.checkCode("paypsd", u.cellphone, r.str("vcode"), true);
			if (r.str("payPsd") == null) {
				throw fail("请输入支付密码");
			}
			u.payPwHash = r.str("payPsd");
			r.msg = "支付密码设置成功";
			return "true";
		});
		route("GET", "/jifen/jifen-info/get-today-sign", r -> {
			State.User u = r.user();
			long now = System.currentTimeMillis();
			boolean signed = StubServer.day(now).equals(u.lastSignDay);
			int streak = signed || StubServer.day(now - State.DAY).equals(u.lastSignDay) ? u.signStreak : 0;
			return new JSONObject().put("signed", signed).put("jifen", 0).put("allJifen", u.points)
					.put("signInfo", signed ? "今天已签到" : "今天还未签到")
					.put("expectInfo", signed ? "已连续签到" + streak + "天，明天签到可得" + signPoints(streak + 1) + "积分"
							: "今天签到可得" + signPoints(streak + 1) + "积分");
		});
		route("POST", "/jifen/jifen-info/sign", r -> {
			State.User u = r.user();
			long now = System.currentTimeMillis();
			String today = StubServer.day(now);
			if (today.equals(u.lastSignDay)) {
				throw fail("今天已经签到过了");
			}
			u.signStreak = StubServer.day(now - State.DAY).equals(u.lastSignDay) ? u.signStreak + 1 : 1;
			u.lastSignDay = today;
			int jifen = signPoints(u.signStreak);
			u.points += jifen;
			s().entry(s().pointTx, u, 1, new BigDecimal(jifen), "每日签到", u.points);
			return new JSONObject().put("jifen", jifen).put("allJifen", u.points).put("signInfo", "已连续签到" + u.signStreak + "天")
					.put("expectInfo", "明天签到可得" + signPoints(u.signStreak + 1) + "积分");
		});
		route("GET", "/jifen/jifen-info/get-jifen-detail/{stat}/{page}", r -> {
			State.User u = r.user();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Entry e : s().pointTx) {
				boolean add = e.type == 1;
				if (e.uid == u.uid && ("2".equals(r.arg(0)) ? add : "3".equals(r.arg(0)) ? !add : true)) {
					rows.add(new JSONObject().put("jifen", e.amount.toPlainString()).put("createTime", StubServer.time(e.time))
							.put("desc", e.remark).put("isAdd", add).put("allJifen", e.total));
				}
			}
			return StubServer.paged(rows, r.argInt(1), 10);
		});
		route("GET", "/setting/get-task-share", r -> {
			JSONArray a = new JSONArray();
			for (String[] t : s().shareTasks) {
				a.put(new JSONObject().put("title", t[0]).put("icon", t[1]).put("shareUrl", t[2]).put("rewardJifen", t[3]));
			}
			return a;
		});
		route("POST", "/user/user-info/reward-share", r -> {
			State.User u = r.user();
			String url = r.str("shareUrl"), today = StubServer.day(System.currentTimeMillis());
			List<String[]> tasks = new ArrayList<String[]>(s().shareTasks);
			// the user's own invite link (shared from More and the invite page) counts as a share task too
			tasks.add(new String[] { "邀请好友", null, inviteUrl(u), String.valueOf(s().inviteShareJifen) });
			for (String[] t : tasks) {
				if (t[2].equals(url)) {
					if (today.equals(u.shared.get(url))) {
						return "今天已领取过该分享奖励";
					}
					u.shared.put(url, today);
					u.points += Integer.parseInt(t[3]);
					s().entry(s().pointTx, u, 1, new BigDecimal(t[3]), "分享奖励：" + t[0], u.points);
					return "分享成功，获得" + t[3] + "积分";
				}
			}
			throw fail("分享任务不存在");
		});
		route("POST", "/user/user-info/upload-touxiang", r -> {
			State.User u = r.user();
			if (r.body.length == 0) {
				throw fail("请选择头像图片");
			}
			u.avatarBytes = filePart(r);
			u.avatar = State.IMG + "touxiang-" + u.uid + "-" + s().id() + ".png";
			r.msg = "头像上传成功";
			return u.avatar;
		});
	}

	static Object regCode(StubServer.Req r, String purpose, long validMs) throws StubServer.ApiError {
		String phone = r.arg(0);
		if (!phone.matches("1\\d{10}")) {
			throw fail("手机号格式不正确");
		}
		if (s().findPhone(phone) != null) {
			throw fail("该手机号已注册");
		}
		StubServer.sendCode(purpose, phone, validMs);
		r.msg = "voice".equals(purpose) ? "语音验证码已发送，请注意接听" : "验证码已发送";
		return "true";
	}

	static State.User login(State.User u) {
		u.token = Long.toHexString(StubServer.random.nextLong()) + Long.toHexString(StubServer.random.nextLong());
		u.tokenExp = System.currentTimeMillis() + s().tokenLife;
		return u;
	}

	static JSONObject userJson(State.User u) throws org.json.JSONException {
		return new JSONObject().put("fUid", u.uid).put("userName", u.userName).put("cellphone", u.cellphone)
				.put("fToken", u.token).put("fTokenExptime", u.tokenExp).put("payPsdFlag", u.payPwHash != null)
				.put("invitUrl", inviteUrl(u));
	}

	static String inviteUrl(State.User u) {
		return State.PAGE + "invite?code=" + u.inviteCode();
	}

	static JSONObject entry(State.Entry e) throws org.json.JSONException {
		return new JSONObject().put("amount", e.amount).put("remark", e.remark).put("time", StubServer.time(e.time));
	}

	static int signPoints(int streak) {
		return Math.min(4 + streak, 10);
	}

	/** Signed user whose name and ID card match the real-name data (set by the first recharge, 201). */
	static State.User identity(StubServer.Req r) throws StubServer.ApiError {
		State.User u = r.user();
		String name = r.str("name"), idCard = r.str("idCard");
		if (name == null || idCard == null || name.trim().isEmpty() || idCard.trim().isEmpty()) {
			throw fail("请输入姓名和身份证号");
		}
		if (u.realName == null) {
			throw fail("您还未通过实名认证，请先充值任意金额完成实名认证");
		}
		if (!u.realName.equals(name.trim()) || !u.idCard.equalsIgnoreCase(idCard.trim())) {
			throw fail("姓名或身份证号与实名信息不一致");
		}
		return u;
	}

	/**
	 * The picture sent: the file part of a multipart body (the app's HttpExecutor sends the files named
	 * in the uploadFilePath header so), or a body that is an image itself; else null, and a drawn
	 * picture is served.
	 */
	static byte[] filePart(StubServer.Req r) {
		String type = r.ex.getRequestHeaders().getFirst("Content-Type");
		byte[] b = r.body;
		if (type != null && type.contains("multipart/") && type.contains("boundary=")) {
			String text = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
			int start = text.indexOf("\r\n\r\n", text.indexOf(boundary));
			int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
			return start < 0 || end < 0 ? null : java.util.Arrays.copyOfRange(b, start + 4, end);
		}
		boolean image = b.length > 3 && ((b[0] & 0xff) == 0x89 && b[1] == 'P' || (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8);
		return image ? b : null;
	}
}
