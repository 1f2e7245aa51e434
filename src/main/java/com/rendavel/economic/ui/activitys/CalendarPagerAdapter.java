/*
 * Maps pager positions to months relative to a base month, builds each month's CalendarView on
 * demand, and shows totals from the session store. initMonth sets the base and jumps to the middle
 * page; onPageSelected updates the totals and asks the activity to fetch months it has no data
 * for; refresh rebinds every live page once CalendarPresenter has stored data. MonthInfo objects
 * are cached by position and carry the view holder while a page exists.
 */
package com.rendavel.economic.ui.activitys;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.rendavel.economic.database.entity.DailyIncome;
import com.rendavel.economic.database.entity.IncomeSummary;
import com.rendavel.economic.ui.views.calendar.CalendarItemHolder;
import com.rendavel.economic.ui.views.calendar.CalendarView;
import com.rendavel.economic.ui.views.calendar.MonthBuilder;
import com.rendavel.economic.ui.views.calendar.MonthInfo;

import java.util.HashMap;

/**
 * One CalendarView page per month. The page in the middle of the range is the month given to
 * initMonth; the adapter is also the pager's page-change listener.
 */
class CalendarPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * 1200 pages cover 100 years, 50 on each side of the base month at page 600.
     */
    private static final int PAGE_COUNT = 1200;
    final CalendarActivity activity;
    final ViewPager pager;
    private MonthBuilder monthBuilder = new MonthBuilder();
    /**
     * Cache keyed by boxed page position; entries stay after their page is destroyed, and only the
     * holder is cleared.
     */
    private HashMap months = new HashMap();
    private int baseYear;
    private int baseMonth;
    private int lastPosition = -1;

    CalendarPagerAdapter(CalendarActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    void initMonth(int year, int month) {
        baseYear = year;
        baseMonth = month;
        months.clear();
        // Notifying first matters because getCount is 0 until baseYear is set, so setCurrentItem
        // would have no pages to move to.
        notifyDataSetChanged();
        lastPosition = PAGE_COUNT / 2;
        pager.setCurrentItem(lastPosition);
        showSummary(lastPosition);
    }

    void showMonth(int year, int month) {
        // The target is the middle page plus the month difference; with base 2016-03,
        // showMonth(2017, 1) goes to 600 + 12 - 2 = 610.
        pager.setCurrentItem(PAGE_COUNT / 2 + (year - baseYear) * 12 + (month - baseMonth));
    }

    MonthInfo getMonthInfo(int position) {
        MonthInfo info = (MonthInfo) months.get(position);
        if (info == null) {
            // offset counts months from January of the base year; with base 2016-03, page 598
            // gives offset 0, so 2016-01.
            int offset = baseMonth - 1 + position - PAGE_COUNT / 2;
            info = new MonthInfo();
            // floorDiv and floorMod keep negative offsets right: page 597 gives offset -1, so year
            // 2015 and month 12.
            info.setYear(baseYear + Math.floorDiv(offset, 12));
            info.setMonth(Math.floorMod(offset, 12) + 1);
            monthBuilder.prepareMonth(null, info);
            months.put(position, info);
        }
        return info;
    }

    /** Rebinds the pages on screen and the totals after new month data arrived. */
    void refresh() {
        // Cached months without a holder are skipped in bindMonth, so only pages currently built
        // are redrawn.
        for (Object info : months.values()) {
            bindMonth((MonthInfo) info);
        }
        showSummary(pager.getCurrentItem());
    }

    private void bindMonth(MonthInfo info) {
        CalendarItemHolder holder = info.getHolder();
        if (holder != null) {
            IncomeSummary summary = activity.sessionManager.getEntryByKey(info.getKey());
            // With no stored summary, days is null and the view is bound without day data.
            HashMap days = summary == null ? null : DailyIncome.parseMap(summary.getDayReturnList());
            holder.calendarView.bind(activity, info, days);
        }
    }

    private void showSummary(int position) {
        MonthInfo info = getMonthInfo(position);
        activity.setYearMonth("" + info.getYear(), "" + info.getMonth());
        IncomeSummary summary = activity.sessionManager.getEntryByKey(info.getKey());
        if (summary == null) {
            activity.countView.setText("");
            activity.totalAmountView.setText("");
            activity.receivedAmountView.setText("");
        } else {
            activity.countView.setText("" + summary.getCount());
            activity.totalAmountView.setText("" + summary.getTotalAmount());
            activity.receivedAmountView.setText("" + summary.getReceivedAmount());
        }
    }

    @Override
    public int getCount() {
        // No pages are offered until initMonth has set a base year.
        return baseYear == 0 ? 0 : PAGE_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthInfo info = getMonthInfo(position);
        CalendarItemHolder holder = new CalendarItemHolder();
        holder.calendarView = new CalendarView(activity, null);
        // The holder is attached before binding so that later refresh calls can find and redraw
        // this page.
        info.setHolder(holder);
        bindMonth(info);
        container.addView(holder.calendarView);
        return holder.calendarView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        getMonthInfo(position).setHolder(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageSelected(int position) {
        showSummary(position);
        MonthInfo info = getMonthInfo(position);
        // A month without stored data is fetched, with the window leaning in the swipe direction.
        if (position != lastPosition && activity.sessionManager.getEntryByKey(info.getKey()) == null) {
            activity.onDayClicked(226, position < lastPosition ? CalendarActivity.MODE_PREV : CalendarActivity.MODE_NEXT, position);
        }
        // Kept as the reference for the next swipe's direction.
        lastPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
