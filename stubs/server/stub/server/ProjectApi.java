/*
 * The replacement server (see StubServer): projects, banners, topic and version, request types
 * 0-11, 13, 15, 17, 18 (GET, unsigned, on http://www.lender.example:8080/lender/webapp).
 */
package stub.server;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.route;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each handler reads the shared State through s() at the time it answers rather than keeping a
 * copy, so a change to that state shows in the very next response.
 */
class ProjectApi {
	static State s() {
		return StubServer.state();
	}

	static void register() {
		// A path value of "0" for duration or status turns that filter off; otherwise the
		// project's months, or its computed status, must equal it. Matching rows keep sorted()
		// order and are paged 12 to a page.
		route("GET", "/project/project-info/project-list/{dur}/{stat}/{page}", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (State.Project p : sorted()) {
				if (("0".equals(r.arg(0)) || p.months == r.argInt(0)) && ("0".equals(r.arg(1)) || s().status(p) == r.argInt(1))) {
					rows.add(json(p));
				}
			}
			return StubServer.paged(rows, r.argInt(2), 12);
		});
		route("GET", "/project/project-info/get-detail/{proId}", r -> json(project(r)));
		route("GET", "/project/project-info/get-invest-history/{proId}/{page}", r -> {
			State.Project p = project(r);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			// Adding each match at index 0 reverses the order of s().investments, so the
			// last-stored investment is listed first.
			for (State.Investment i : s().investments) {
				if (i.projId == p.id) {
					String n = s().users.get(i.uid).userName;
					// The investor name is masked: "abcdef" becomes "abc***" and "ab" becomes
					// "ab***", so at most three real characters are shown.
					rows.add(0, new JSONObject().put("fCreateTime", StubServer.time(i.created)).put("fInvestAmount", i.amount.toPlainString())
							.put("fName", n.length() > 3 ? n.substring(0, 3) + "***" : n + "***").put("proId", p.id));
				}
			}
			return StubServer.paged(rows, r.argInt(1), 10);
		});
		route("GET", "/project/project-info/get-return-plan/{proId}", r -> {
			State.Project p = project(r);
			JSONArray a = new JSONArray();
			// The plan is built on the project's full total. Entries of type 2 are labelled as
			// principal and every other type as interest.
			for (State.Repay x : s().plan(p, p.total)) {
				a.put(new JSONObject().put("fAmount", x.amount.toPlainString()).put("fDate", StubServer.day(x.date))
						.put("typeDis", x.type == 2 ? "本金" : "利息").put("proId", p.id));
			}
			return a;
		});
		route("GET", "/project/project-info/get-risk-mng/{proId}", r -> {
			State.Project p = project(r);
			JSONObject materials = new JSONObject().put("1", new JSONObject().put("身份证", State.IMG + "material-" + p.id + "-1.png"));
			// Each project gets one fixed identity-card material image and one finished contract
			// attachment, dated to the project's start.
			JSONArray att = new JSONArray().put(new JSONObject().put("name", "借款合同").put("done", 1).put("proId", p.id)
					.put("time", StubServer.day(p.start)));
			return new JSONObject().put("fMortgage", p.type == 1 ? "房产抵押" : "车辆抵押").put("materials", materials).put("attachments", att);
		});
		route("GET", "/project/project-info/get-financinger/{proId}", r -> {
			State.Project p = project(r);
			// A project with no company answers with an API error. Otherwise the stored JSON is
			// parsed again from its text, so adding proId changes only the new copy.
			if (p.company == null) {
				throw fail("该项目无企业信息");
			}
			return new JSONObject(p.company.toString()).put("proId", p.id);
		});
		route("GET", "/project/project-info/get-borrower/{proId}", r -> {
			State.Project p = project(r);
			if (p.person == null) {
				throw fail("该项目无借款人信息");
			}
			return new JSONObject(p.person.toString()).put("proId", p.id);
		});
		route("GET", "/project/project-info/recommend-project", r -> recommend());
		route("GET", "/project/project-info/advisor-recommend", r -> recommend());
		route("GET", "/setting/get-banner", r -> {
			JSONArray a = new JSONArray();
			for (String[] b : s().banners) {
				a.put(new JSONObject().put("fPicPath", b[0]).put("fUrl", b[1]));
			}
			return a;
		});
		// The URL put in versionName has the same path that Pages serves the update package from,
		// so the two stay in step through latestVersionName.
		route("GET", "/setting/get-latest-version", r -> new JSONObject().put("versionCode", s().latestVersionCode)
				// the app downloads from versionName and shows downUrl as the version label
				.put("versionName", "http://www.lender.example:8080/lender/download/app-" + s().latestVersionName + ".apk")
				.put("downUrl", s().latestVersionName).put("desc", s().latestVersionDesc));
		route("GET", "/project/project-info/get-invest-profit/{proId}/{amount}", r -> {
			State.Project p = project(r);
			BigDecimal amount;
			try {
				// An amount that can't be parsed becomes an API error instead of an uncaught
				// exception.
				amount = StubServer.money(r.arg(1));
			} catch (NumberFormatException e) {
				throw fail("金额格式错误");
			}
			return State.interest(amount, p).toPlainString();
		});
		route("GET", "/setting/get-zhuanti", r -> {
			String img = State.IMG, page = State.PAGE;
			// With no open project, extraInterest is empty and messageUrl points to the notice
			// page instead of the detail of the first open project.
			State.Project top = firstOpen();
			return new JSONObject().put("zhuantiImg1", img + "zhuanti-1.png").put("zhuantiImg2", img + "zhuanti-2.png")
					.put("zhuantiName", "专题").put("zhuantiUrl", page + "zhuanti").put("moreActionImage", img + "more-action.png")
					.put("moreActionUrl", page + "activity").put("extraInterest", top == null ? "" : "+0.5%")
					.put("startImage", img + "start.png").put("startUrl", page + "start").put("messageImage", img + "message.png")
					.put("messageUrl", top == null ? page + "notice" : "http://www.invest-platform.example/APP/Detail/index?id=" + top.id).put("laosunRecommendResVo", recommend())
					.put("hor1Image", img + "hor-1.png").put("hor2Image", img + "hor-2.png").put("hor3Image", img + "hor-3.png")
					.put("hor4Image", img + "hor-4.png");
		});
	}

	/**
	 * Used by every per-project route: the first path value is read as the project id, and an
	 * unknown id fails with an API error.
	 */
	static State.Project project(StubServer.Req r) throws StubServer.ApiError {
		State.Project p = s().projects.get(r.argInt(0));
		if (p == null) {
			throw fail("项目不存在");
		}
		return p;
	}

	/** Open projects first, then previews, then the rest; newest first within each. */
	static List<State.Project> sorted() {
		List<State.Project> list = new ArrayList<State.Project>(s().projects.values());
		// The rank is indexed by status, so a status must lie in 0..5. Statuses 0 and 2 share rank
		// 0 and mix by id. Example: a status-2 project with id 5 comes before a status-1 project
		// with id 9, because ranks 0 and 1 differ. With equal ranks, b.id - a.id puts the higher
		// id first.
		int[] rank = { 0, 1, 0, 2, 3, 4 };
		list.sort((a, b) -> rank[s().status(a)] != rank[s().status(b)] ? rank[s().status(a)] - rank[s().status(b)] : b.id - a.id);
		return list;
	}

	static State.Project firstOpen() {
		for (State.Project p : sorted()) {
			// Status 2 counts as open here. Because of sorted(), the result is the open project
			// with the highest id.
			if (s().status(p) == 2) {
				return p;
			}
		}
		return null;
	}

	static JSONObject recommend() throws org.json.JSONException {
		JSONArray acts = new JSONArray();
		for (String[] b : s().banners) {
			acts.put(new JSONObject().put("actImgUrl", b[0]).put("actPageUrl", b[1]));
		}
		JSONArray list = new JSONArray();
		for (State.Project p : sorted()) {
			// At most three projects with status 0, 1 or 2 are taken, in sorted() order. The loop
			// keeps going after three but adds no more.
			if (s().status(p) <= 2 && list.length() < 3) {
				list.put(json(p));
			}
		}
		return new JSONObject().put("actList", acts).put("imgUrl", State.IMG + "act.png").put("pageUrl", State.PAGE + "activity")
				.put("projectList", list);
	}

	static JSONObject json(State.Project p) throws org.json.JSONException {
		State s = s();
		// The status is computed once and used for both the code and its label. rateDis prints the
		// rate with two decimals, so 8.5 gives "8.50%". interestPer10000 is the interest on an
		// amount of 10000.
		int st = s.status(p);
		return new JSONObject().put("fId", p.id).put("fName", p.name).put("fType", p.type).put("fStatus", st)
				.put("fStatusDis", State.STATUS[st]).put("fAnnualInterestRate", p.rate)
				.put("rateDis", String.format("%.2f%%", p.rate)).put("fBorrowInterval", p.months)
				.put("fFinancingAmount", p.total).put("fAlreadyFinancingAmount", s.raised(p)).put("fMaxInvest", p.maxInvest)
				.put("fMinInvest", p.minInvest.toPlainString()).put("fInvestStartline", StubServer.time(p.start))
				.put("fInvestDeadline", StubServer.time(p.deadline)).put("fReturnBeginDate", StubServer.day(p.returnBegin))
				.put("fReturnEndDate", StubServer.day(s.returnEnd(p))).put("fReturnInterval", p.returnInterval)
				.put("fReturnIntervalDis", p.returnInterval == 1 ? "按月付息，到期还本" : "到期还本付息")
				.put("fReturnProvided", "本息保障").put("fBondingId", p.bondingId).put("fBondingType", p.bondingType)
				.put("fCoverPic", p.cover).put("fDesc", p.desc).put("fPurpose", p.purpose)
				.put("interestPer10000", State.interest(new BigDecimal(10000), p).toPlainString())
				.put("jiaobiaoImg", p.badge).put("sysTime", System.currentTimeMillis());
	}
}
