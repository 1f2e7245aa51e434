package com.rendavel.economic.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavel.economic.Accounts;
import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.ProjectMaterial;
import com.rendavel.economic.database.entity.ProjectPicture;
import com.rendavel.economic.database.entity.ProjectReturn;
import com.rendavel.economic.database.entity.ProjectRiskmng;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.ProjectRequestDispatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Advisor recommendation and the native project pages, against the replacement
 * server. Nothing in the app starts SunRecomendActivity or ProjectDetailActivity, so the tests start
 * them directly; the detail's own buttons open its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectPagesJobsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final FreshApp fresh = new FreshApp();

	/** The server's answer to a project request (types 0, 15), as the app's dispatcher gets it. */
	private static String answer(int type, Object... args) {
		return Accounts.call(a -> new ProjectRequestDispatcher().dispatchProjectRequest(a, type, args));
	}

	/** The first project of the list's first page of this type (1 company, 2 person), cached as the Home tab caches it. */
	private InvestProject cachedProject(int type) throws Exception {
		ArrayList<InvestProject> list = InvestProject.parseList(new JSONObject(answer(0, "0", "0", "1")).getString("rows"));
		DataManager.getInstance(context).saveProjects(list, true);
		for (InvestProject p : list) {
			if (p.getType() == type && "投标中".equals(p.getStatusDis())) {
				return p;
			}
		}
		throw new AssertionError("no open project of type " + type);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The detail page of this project, with its reload (type 2) answered. */
	private static ProjectDetailActivity detail(InvestProject p) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("INTENT_DATA", p);
		ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
		Wait.until(() -> detail.project.getTimestamp() != null); // the cached copy has no server time; type 2's answer has
		return detail;
	}

	/** Clicks the detail's button and opens the page it starts. */
	private static <T extends Activity> T click(ProjectDetailActivity detail, int button, Class<T> screen) {
		detail.findViewById(button).performClick();
		return open(screen, shadowOf(detail).getNextStartedActivity());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The value column (child 1) of one row of the borrower page. */
	private static String row(Activity a, int id) {
		return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
	}

	// ------------------------------------------------------------

	/** The advisor page shows the projects the server recommends (15), caches them, and a card opens the detail. */
	@Test
	public void advisorPageShowsRecommendedProjects() throws Exception {
		JSONArray expected = new JSONObject(answer(15)).getJSONArray("projectList");
		assertTrue(expected.length() > 0);
		SunRecomendActivity page = Robolectric.buildActivity(SunRecomendActivity.class).setup().get();
		Wait.until(() -> page.dragLayout.getChildCount() == 2 + expected.length());
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (int i = 0; i < expected.length(); i++) {
			names.add(expected.getJSONObject(i).getString("fName"));
		}
		// the cards show the cached copy of the answer (in the cache's order)
		ArrayList cached = DataManager.getInstance(context).createBackup().getProjectList();
		assertEquals(expected.length(), cached.size());
		for (int i = 0; i < cached.size(); i++) {
			String name = ((InvestProject) cached.get(i)).getName();
			assertTrue(name, names.contains(name));
			assertEquals(name, ((TextView) page.dragLayout.getChildAt(2 + i).findViewById(R.id.fName)).getText().toString());
		}
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "intent_action_landaction".equals(i.getAction())));
		page.dragLayout.getChildAt(2).findViewById(R.id.projectOut).performClick();
		Intent toDetail = shadowOf(page).getNextStartedActivity();
		assertEquals(WebProjectDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals(((InvestProject) cached.get(0)).getProjectId12(), ((InvestProject) toDetail.getSerializableExtra("INTENT_DATA1")).getProjectId12());
	}

	// ------------------------------------------------------------

	/** The native detail shows the cached project, reloads it (2), and 借款人信息 opens the company (7) or the person (8). */
	@Test
	public void detailOpensBorrowerCompanyOrPerson() throws Exception {
		InvestProject company = cachedProject(1);
		ProjectDetailActivity detail = detail(company);
		assertEquals(company.getRemainAmount() + "元", text(detail, R.id.financingRemain));
		assertEquals(company.getRateDis(), text(detail, R.id.fAnnualInterestRate));
		detail.findViewById(R.id.preIntrest).performClick();
		Intent forecast = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProjectForeCastActivity.class.getName(), forecast.getComponent().getClassName());
		assertEquals(company.getProjectId12(), ((InvestProject) forecast.getSerializableExtra("INTENT_DATA")).getProjectId12());
		ProjectBorrowCompanyActivity firm = click(detail, R.id.Borrower, ProjectBorrowCompanyActivity.class);
		Wait.until(() -> text(firm, R.id.fDisplayName).length() > 0);
		assertEquals("示例商贸有限公司", text(firm, R.id.fDisplayName));
		assertEquals("1000万元", text(firm, R.id.fRegisterCapital));
		assertEquals("示例商贸有限公司", DataManager.getInstance(context).getProjectCompany(company.getProjectId12()).getDisplayName());

		InvestProject person = cachedProject(2);
		ProjectBorrowPersonActivity borrower = click(detail(person), R.id.Borrower, ProjectBorrowPersonActivity.class);
		Wait.until(() -> row(borrower, R.id.projectPerson_education).length() > 0);
		assertEquals("本科", row(borrower, R.id.projectPerson_education));
		assertEquals("36", row(borrower, R.id.projectPerson_fAge));
		assertEquals("已认证", row(borrower, R.id.projectPerson_fIdVerify));
	}

	/** 还款计划 (5) lists monthly interest and the principal at the end, computed from amount, rate and term. */
	@Test
	public void returnPlanListsInterestAndPrincipal() throws Exception {
		InvestProject p = cachedProject(1);
		ProjectReturnPlanActivity plan = click(detail(p), R.id.ReturnPlan, ProjectReturnPlanActivity.class);
		Wait.until(() -> plan.adapter.getCount() > 0 && !plan.listView.isLoading());
		assertEquals(p.getBorrowInterval() + 1, plan.adapter.getCount());
		ProjectReturn first = (ProjectReturn) plan.adapter.getItem(0);
		assertEquals("利息", first.getTypeDisplay());
		assertEquals(p.getFinancingAmount().multiply(new BigDecimal(String.valueOf(p.getAnnualInterestRate())))
				.divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP).toPlainString(), first.getAmount());
		ProjectReturn last = (ProjectReturn) plan.adapter.getItem(plan.adapter.getCount() - 1);
		assertEquals("本金", last.getTypeDisplay());
		assertEquals(0, p.getFinancingAmount().compareTo(new BigDecimal(last.getAmount())));
	}

	/** 风控信息 (6) shows the mortgage, the material pictures and the history, and caches them for the next visit. */
	@Test
	public void riskPageShowsMaterialsAndHistory() throws Exception {
		InvestProject p = cachedProject(1);
		ProjectRiskManagerActivity risk = click(detail(p), R.id.RiskMng, ProjectRiskManagerActivity.class);
		Wait.until(() -> text(risk, R.id.fMortgage).length() > 0);
		assertEquals("房产抵押", text(risk, R.id.fMortgage));
		assertEquals(1, ((android.support.v4.view.ViewPager) risk.findViewById(R.id.fPicViewpager)).getAdapter().getCount());
		ListView history = (ListView) risk.findViewById(R.id.fHistoryListview);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("借款合同", ((ProjectRiskmng) history.getAdapter().getItem(0)).getName());
		// what the next visit shows first
		ProjectMaterial cached = DataManager.getInstance(context).getProjectMaterial(p.getProjectId12());
		assertEquals("房产抵押", cached.getName());
		assertEquals("借款合同", ((ProjectRiskmng) cached.getAttachments().get(0)).getName());
		ProjectPicture picture = (ProjectPicture) cached.getMaterialList().get(0);
		assertEquals(ProjectMaterial.MATERIAL_TYPES[picture.getTypeCode()], "身份证认证");
		assertTrue(picture.getPicUrl().endsWith("material-" + p.getProjectId12() + "-1.png"));
	}

	/** 投资记录 (3, then 4 for more) lists the project's investments page by page, newest first. */
	@Test
	public void investHistoryPagesThroughInvestments() throws Exception {
		InvestProject p = cachedProject(1);
		UserInfo investor = Accounts.registerAndLogin(Accounts.newPhone());
		Accounts.recharge(investor, 2000);
		for (int i = 0; i < 11; i++) {
			Accounts.invest(investor, p.getProjectId12(), "100", null);
		}
		ProjectInvestHistoryActivity history = click(detail(p), R.id.InvestHistory, ProjectInvestHistoryActivity.class);
		Wait.until(() -> history.adapter.getCount() > 0 && !history.listView.isLoading());
		assertEquals(10, history.adapter.getCount()); // the server's page size
		history.listView.startFootLoading();
		Wait.until(() -> !history.listView.isLoading());
		assertEquals(2, history.pageNum);
		assertTrue(history.adapter.getCount() > 11);
		String masked = investor.getCellphone().substring(0, 3) + "***";
		assertEquals(masked, ((com.rendavel.economic.database.entity.ProjectInvest) history.adapter.getItem(0)).getName());
		assertEquals("100.00", ((com.rendavel.economic.database.entity.ProjectInvest) history.adapter.getItem(0)).getInvestAmount());
		// a pull starts again from page 1 (3 replaces the cached rows)
		history.listView.startRefresh();
		Wait.until(() -> !history.listView.isLoading());
		assertEquals(1, history.pageNum);
		assertEquals(10, history.adapter.getCount());
	}

	// ------------------------------------------------------------ rules

	/** The topic the app syncs (AsyncService key 4, type 18) shows its extra rate; a push command for tab1 reloads (15). */
	@Test
	public void advisorPageShowsSyncedTopicAndReloadsOnPush() throws Exception {
		SunRecomendActivity page = Robolectric.buildActivity(SunRecomendActivity.class).setup().get();
		Wait.until(() -> page.lastRefreshTime != null && page.dragLayout.getChildCount() > 2);
		context.startService(new Intent(context, com.rendavel.economic.services.AsyncService.class).putExtra("async_key", 4));
		Wait.runStartedServices();
		Wait.until(() -> text(page, R.id.extraInterest).length() > 0);
		assertEquals("+0.5%", text(page, R.id.extraInterest));
		java.util.Date first = page.lastRefreshTime;
		context.sendBroadcast(new Intent("com.rendavel.economic.ACTION_PUSH_COMMAND").putExtra("INTENT_DATA1", "tab2"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(first, page.lastRefreshTime);
		context.sendBroadcast(new Intent("com.rendavel.economic.ACTION_PUSH_COMMAND").putExtra("INTENT_DATA1", "tab1"));
		Wait.until(() -> page.lastRefreshTime != first);
	}

	/** A reopened return plan shows the cached rows without asking; a pull replaces them instead of adding to them. */
	@Test
	public void returnPlanComesFromCacheAndRefreshReplacesIt() throws Exception {
		InvestProject p = cachedProject(1);
		ProjectReturnPlanActivity first = click(detail(p), R.id.ReturnPlan, ProjectReturnPlanActivity.class);
		Wait.until(() -> first.adapter.getCount() > 0 && !first.listView.isLoading());
		int rows = first.adapter.getCount();
		Intent again = new Intent(context, ProjectReturnPlanActivity.class).putExtra("INTENT_DATA", p.getProjectId12());
		ProjectReturnPlanActivity plan = Robolectric.buildActivity(ProjectReturnPlanActivity.class, again).setup().get();
		assertTrue(!plan.listView.isLoading());
		assertEquals(rows, plan.adapter.getCount());
		plan.listView.startRefresh();
		Wait.until(() -> !plan.listView.isLoading());
		assertEquals(rows, plan.adapter.getCount());
		assertEquals(rows, DataManager.getInstance(context).getReturnPlans(p.getProjectId12()).size());
	}

	/** The detail closes for a project that is not cached, and each page closes without a project id. */
	@Test
	public void pagesCloseWithoutProject() throws Exception {
		InvestProject unknown = new InvestProject();
		unknown.setProjectId12(987654);
		Intent intent = new Intent(context, ProjectDetailActivity.class).putExtra("INTENT_DATA", unknown);
		assertTrue(Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get().isFinishing());
		for (Class<? extends Activity> page : java.util.Arrays.asList(ProjectBorrowCompanyActivity.class, ProjectBorrowPersonActivity.class,
				ProjectReturnPlanActivity.class, ProjectRiskManagerActivity.class, ProjectInvestHistoryActivity.class)) {
			assertTrue(page.getName(), Robolectric.buildActivity(page, new Intent(context, page)).setup().get().isFinishing());
		}
	}
}
