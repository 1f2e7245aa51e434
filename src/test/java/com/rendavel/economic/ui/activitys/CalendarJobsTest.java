/*
 * Drives the repayment calendar screen under Robolectric for a user who has just invested, and
 * checks the figures, day cells and lunar labels it shows. Each test builds its state through the
 * Accounts helpers and then opens CalendarActivity. Because loads finish asynchronously, every
 * check first polls with Wait.until until the progress bar is hidden and the header shows the
 * expected year and month. Expected amounts are computed by monthly() from the project's own rate,
 * so the assertions follow whatever rate the server returns. Months are reached by paging the view
 * pager, by the pick screen's result or by pagerAdapter.showMonth. Day cells are found by the
 * month's first-day offset.
 */
package com.rendavel.economic.ui.activitys;

import static com.rendavel.economic.Accounts.invest;
import static com.rendavel.economic.Accounts.monthlyProject;
import static com.rendavel.economic.Accounts.newUser;
import static com.rendavel.economic.Accounts.recharge;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rendavel.economic.FreshApp;
import com.rendavel.economic.R;
import com.rendavel.economic.Wait;
import com.rendavel.economic.database.entity.DailyIncome;
import com.rendavel.economic.database.entity.ProjectInvestDetail;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.views.calendar.CalendarSelectView;
import com.rendavel.economic.ui.views.calendar.CalendarView;
import com.rendavel.economic.ui.views.calendar.MonthInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The repayment calendar of a user who invested, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	/** A user with 10000 invested in an open project that pays interest monthly; returns that project. */
	private static JSONObject invested() throws Exception {
		// The account is recharged with 20000 before it invests 10000, so the balance covers the
		// investment.
		UserInfo user = newUser();
		recharge(user, 20000);
		JSONObject project = monthlyProject();
		invest(user, project.getInt("fId"), "10000", null);
		return project;
	}

	/**
	 * One month's interest on 10000 at an annual percentage rate: 10000 × rate / 1200, rounded
	 * half-up to two decimals. For example, rate "6" gives 60000 / 1200 = 50.00. Callers compare
	 * with compareTo, so "50" and "50.00" count as equal.
	 */
	private static BigDecimal monthly(JSONObject project) throws Exception {
		return new BigDecimal(10000).multiply(new BigDecimal(project.getString("fAnnualInterestRate")))
				.divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
	}

	private static CalendarActivity openCalendar() {
		// setup() takes the activity through create, start and resume. Waiting for MODE_CURRENT, a
		// filled count and a hidden progress bar lets tests read figures only after the first load
		// has landed.
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		// the first load (227) is sent once the title bar is laid out
		Wait.until(() -> calendar.lastMode == CalendarActivity.MODE_CURRENT && calendar.countView.getText().length() > 0
				&& calendar.progressBar.getVisibility() != View.VISIBLE);
		return calendar;
	}

	/** Waits for the month a swipe or a pick landed on to show its figures. */
	private static void waitForMonth(CalendarActivity calendar, int year, int month) {
		// The header texts are compared with "" + year and "" + month, so the month must be shown
		// without padding, e.g. "3", not "03".
		Wait.until(() -> calendar.progressBar.getVisibility() != View.VISIBLE
				&& ((TextView) calendar.findViewById(R.id.cldYear)).getText().toString().equals("" + year)
				&& ((TextView) calendar.findViewById(R.id.cldMonth)).getText().toString().equals("" + month)
				&& calendar.countView.getText().length() > 0);
	}

	private static int[] yearMonth(String day) {
		return new int[] { Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) };
	}

	/** The cell of a day of the month on the pager's current page. */
	private static View cell(CalendarActivity calendar, int day) {
		// The grid has one child per cell, starting with the previous month's trailing days. Day d
		// sits at index offset + d − 1; with offset 4, day 1 is child 4.
		MonthInfo info = calendar.pagerAdapter.getMonthInfo(calendar.viewPager.getCurrentItem());
		CalendarView grid = info.getHolder().calendarView;
		return grid.getChildAt(info.getFirstDayOffset() + day - 1);
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void monthFiguresSwipeTodayAndDayWithRepayment() throws Exception {
		JSONObject project = invested();
		Calendar now = Calendar.getInstance();
		CalendarActivity calendar = openCalendar();
		waitForMonth(calendar, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);

		String first = project.getString("fReturnBeginDate");
		int[] target = yearMonth(first);
		int start = calendar.viewPager.getCurrentItem();
		// The number of months from now to the first repayment. Now 2024-11 and first 2025-02 give
		// (2025 − 2024) × 12 + 2 − 11 = 3. When it is zero or negative the loop does not run.
		int swipes = (target[0] - now.get(Calendar.YEAR)) * 12 + target[1] - (now.get(Calendar.MONTH) + 1);
		// Advances one page at a time, so each month in between becomes the current page in turn.
		for (int i = 1; i <= swipes; i++) {
			calendar.viewPager.setCurrentItem(start + i);
		}
		waitForMonth(calendar, target[0], target[1]);
		// In the first repayment month there is one repayment, its total is one month's interest,
		// and nothing has been received yet.
		assertEquals("1", calendar.countView.getText().toString());
		assertEquals(0, monthly(project).compareTo(new BigDecimal(calendar.totalAmountView.getText().toString())));
		assertEquals(0, BigDecimal.ZERO.compareTo(new BigDecimal(calendar.receivedAmountView.getText().toString())));

		// On a day with a repayment, the cell's lunarInfo text holds the amount, which here is one
		// month's interest.
		View day = cell(calendar, Integer.parseInt(first.substring(8)));
		assertEquals(0, monthly(project).compareTo(new BigDecimal(text(day, R.id.lunarInfo))));
		day.findViewById(R.id.itemContentOut).performClick();
		// The click is only recorded by the shadow. The intent carries a DailyIncome whose extra
		// is the repayment date.
		Intent detail = shadowOf(calendar).getNextStartedActivity();
		assertEquals(CalendarDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first, ((DailyIncome) detail.getSerializableExtra("INTENT_DATA")).getExtra());

		// title_right brings the calendar back to the current month, on the same pager page the
		// test started from.
		calendar.findViewById(R.id.title_right).performClick();
		waitForMonth(calendar, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		assertEquals(start, calendar.viewPager.getCurrentItem());
	}

	/** Drags a picker wheel by whole rows; a drag upwards brings the later values to the middle. */
	private static void drag(CalendarSelectView wheel, int rows) {
		// Treats a fifth of the wheel's height as one row, e.g. height 500 gives 100 px. A drag of
		// 3 rows then moves the touch 300 px up from the middle, and a negative count moves it
		// down.
		int step = wheel.getHeight() / 5;
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		// DOWN, MOVE and UP are sent 10 ms apart at x = 10. The MOVE and UP share the end point,
		// so the wheel ends the drag where the move stopped.
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y - rows * step, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y - rows * step, 0));
	}

	@Test
	public void pickedYearAndMonthShowInTheCalendar() throws Exception {
		JSONObject project = invested();
		Calendar now = Calendar.getInstance();
		CalendarActivity calendar = openCalendar();

		calendar.findViewById(R.id.calendarCheck).performClick();
		Intent pick = shadowOf(calendar).getNextStartedActivityForResult().intent;
		CalendarSelectActivity select = Robolectric.buildActivity(CalendarSelectActivity.class, pick).setup().get();
		int[] last = yearMonth(project.getString("fReturnEndDate"));
		// The month difference may be negative, e.g. last month 2 and now month 11 give −9, which
		// drags that wheel downwards.
		drag((CalendarSelectView) select.findViewById(R.id.selectYear), last[0] - now.get(Calendar.YEAR));
		drag((CalendarSelectView) select.findViewById(R.id.selectMonth), last[1] - (now.get(Calendar.MONTH) + 1));
		select.findViewById(R.id.ensure).performClick();
		// The pick screen finishes with result code 10. Since both activities are built
		// separately, its result intent is handed to the calendar with receiveResult.
		assertEquals(10, shadowOf(select).getResultCode());
		shadowOf(calendar).receiveResult(pick, 10, shadowOf(select).getResultIntent());

		// the last month holds the last interest and the principal
		waitForMonth(calendar, last[0], last[1]);
		assertEquals("2", calendar.countView.getText().toString());
		assertEquals(0, monthly(project).add(new BigDecimal(10000))
				.compareTo(new BigDecimal(calendar.totalAmountView.getText().toString())));
	}

	@Test
	public void dayDetailListsTheRepaymentsOfThatDay() throws Exception {
		JSONObject project = invested();
		String first = project.getString("fReturnBeginDate");
		// the day cell's data, as CalendarView hands it to DayClickListener
		DailyIncome day = (DailyIncome) DailyIncome.parseMap("[{\"fDate\":\"" + first + "\",\"amount\":100,\"num\":1}]").get(first);
		// The detail screen takes the date from the DailyIncome's extra, the same field the
		// calendar's click intent carried.
		day.setExtra(first);
		Intent intent = new Intent().putExtra("INTENT_DATA", day);
		CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
		// The amount of 100 in the hand-built cell is not what the list shows: the row's collect
		// amount is asserted to be one month's interest, so the rows come from a load for that
		// date.
		Wait.until(() -> detail.listAdapter.getCount() > 0);

		// The title is the date followed by a fixed suffix.
		assertEquals(first + "回款", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals(1, detail.listAdapter.getCount());
		ProjectInvestDetail row = (ProjectInvestDetail) detail.listAdapter.getItem(0);
		assertEquals(project.getString("fName"), row.getProjectName());
		assertEquals(project.getInt("fId"), row.getProjectId().intValue());
		assertEquals(0, monthly(project).compareTo(new BigDecimal(row.getCollectAmount())));
	}

	@Test
	public void swipingBackFromAPickedMonthFetchesTheMonthLandedOn() throws Exception {
		JSONObject project = invested();
		CalendarActivity calendar = openCalendar();
		int[] last = yearMonth(project.getString("fReturnEndDate"));
		// a month after the last repayment, far outside the first load's months
		int year = last[1] == 12 ? last[0] + 1 : last[0], month = last[1] == 12 ? 1 : last[1] + 1;
		calendar.pagerAdapter.showMonth(year, month);
		waitForMonth(calendar, year, month);
		// That month has no repayments, so the count reads "0".
		assertEquals("0", calendar.countView.getText().toString());

		// Paging back one month must fetch the last repayment month on its own, which holds two
		// repayments.
		calendar.viewPager.setCurrentItem(calendar.viewPager.getCurrentItem() - 1);
		waitForMonth(calendar, last[0], last[1]);
		assertEquals("2", calendar.countView.getText().toString());
	}

	@Test
	public void gridPlacesDaysAcrossMonthBoundariesWithLunarDates() throws Exception {
		// A user with no investment, so no cell replaces its lunar text with an amount.
		newUser();
		CalendarActivity calendar = openCalendar();

		// February 2024: a leap month starting on a Thursday; the Spring Festival on the 10th
		calendar.pagerAdapter.showMonth(2024, 2);
		waitForMonth(calendar, 2024, 2);
		MonthInfo feb = calendar.pagerAdapter.getMonthInfo(calendar.viewPager.getCurrentItem());
		// An offset of 4 for a Thursday means the grid's weeks start on Sunday.
		assertEquals(4, feb.getFirstDayOffset());
		assertEquals(29, feb.getDaysInMonth());
		// Forty-two cells make six rows of seven. With offset 4, cells 0–3 hold 28–31 January.
		View[] cells = new View[42];
		for (int i = 0; i < 42; i++) {
			cells[i] = feb.getHolder().calendarView.getChildAt(i);
		}
		assertEquals("28", text(cells[0], R.id.solarInfo)); // 28 January
		assertEquals("十八", text(cells[0], R.id.lunarInfo));
		assertEquals("除夕", text(cell(calendar, 9), R.id.lunarInfo));
		assertEquals("春节", text(cell(calendar, 10), R.id.lunarInfo));
		assertEquals("初二", text(cell(calendar, 11), R.id.lunarInfo));
		assertEquals("元宵", text(cell(calendar, 24), R.id.lunarInfo));
		// Day 29 sits at 4 + 29 − 1 = 32, and the next cell, 33, is the first day of the following
		// month.
		assertEquals("29", text(cells[4 + 28], R.id.solarInfo));
		assertEquals("1", text(cells[4 + 29], R.id.solarInfo)); // 1 March
		assertEquals("廿一", text(cells[4 + 29], R.id.lunarInfo));

		// March 2023: the leap second lunar month begins on the 22nd
		calendar.pagerAdapter.showMonth(2023, 3);
		waitForMonth(calendar, 2023, 3);
		assertEquals("闰二月", text(cell(calendar, 22), R.id.lunarInfo));
		assertEquals("三十", text(cell(calendar, 21), R.id.lunarInfo));

		// over the year's end: December 2024 to January 2025 (Spring Festival on 29 January)
		calendar.pagerAdapter.showMonth(2024, 12);
		waitForMonth(calendar, 2024, 12);
		// Paging forward from December must land on January of the next year.
		calendar.viewPager.setCurrentItem(calendar.viewPager.getCurrentItem() + 1);
		waitForMonth(calendar, 2025, 1);
		assertEquals("除夕", text(cell(calendar, 28), R.id.lunarInfo));
		assertEquals("春节", text(cell(calendar, 29), R.id.lunarInfo));
	}
}
