/*
 * Shows a swipeable month calendar for the signed-in user and sends a request when a day is
 * tapped. initData builds a CalendarPresenter as the request callback and a CalendarPagerAdapter
 * that both supplies the pages and listens for page changes, then starts on the current month. The
 * title-right button returns to the current month, and the check image opens
 * CalendarSelectActivity, whose year and month come back through onActivityResult. onDayClicked
 * sends only when the presenter has no pending requests, and it records the chosen position and
 * page in lastMode and selectedDay.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.calendar.MonthInfo;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Compared against the position argument of onDayClicked to choose the key offset.
     */
    public static int MODE_PREV = 0, MODE_CURRENT = 1, MODE_NEXT = 2;

    UserDataManager sessionManager;
    UserInfo currentUser4;
    private RequestDispatcher dataService;
    private FundRequestDispatcher calendarRecorder;
    private HashMap cache = new HashMap();
    int lastMode;
    int selectedDay;

    Handler handler = new CalendarHandler(this);
    private CalendarPresenter presenter = null;
    CalendarPagerAdapter pagerAdapter;
    TextView todayButton;
    private ImageView checkImage;
    private TextView monthView;
    private TextView yearView;
    SlidLinearLayout slidLayout;
    ProgressBar progressBar;
    TextView countView;
    TextView totalAmountView;
    TextView receivedAmountView;
    TextView receivedAmountTabView;
    ViewPager viewPager;
    LayoutInflater inflater2;

    /**
     * Calendar.MONTH counts from zero, so one is added: in March get returns 2 and the adapter is
     * asked for month 3 of the current year.
     */
    final void showToday() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        pagerAdapter.showMonth(currentYear, currentMonth);
    }

    /**
     * The position picks the offset passed to MonthInfo.getKeyForOffset: MODE_PREV gives -5,
     * MODE_NEXT gives 0, and any other value, MODE_CURRENT included, gives -2.
     */
    public void onDayClicked(int backId, int position, int pagePosition) {

        MonthInfo monthInfo = pagerAdapter.getMonthInfo(pagePosition);
        int mode = -2;
        if (position == MODE_PREV) {
            mode = -5;
        } else if (position == MODE_NEXT) {
            mode = 0;
        }


        // Nothing is sent while the page has no MonthInfo or while the presenter still counts
        // pending requests, so taps made during a load are dropped. The key goes out with the
        // user's id and token, and the presenter receives the reply under backId.
        if (monthInfo != null && presenter.pendingCount == 0) {
            String key = monthInfo.getKeyForOffset(Integer.valueOf(mode));

            calendarRecorder.dispatchHttp(presenter, backId, currentUser4.getUid(), currentUser4.getToken(), key);

            // These two fields change only when a request was actually sent.
            lastMode = position;
            selectedDay = pagePosition;
        }
    }

    /**
     * Runs after adjustTopBarPadding because it writes to todayButton and viewPager straight away.
     */
    public void initData(Bundle savedInstanceState) {
        todayButton.setText("本月");
        todayButton.setVisibility(View.VISIBLE);
        setTitleRes(backClickListener, R.string.title_calendar);

        sessionManager = UserDataManager.getInstance(this);
        currentUser4 = sessionManager.getAccount();

        // A user who fails isLoggedIn closes the screen before any dispatcher, presenter or
        // adapter exists.
        if (!activityHelper.isLoggedIn(currentUser4)) {
            finish();
        } else {

            dataService = new RequestDispatcher();
            calendarRecorder = new FundRequestDispatcher();
            presenter = new CalendarPresenter(this, this, currentUser4, dataService);

            inflater2 = LayoutInflater.from(this);

            // ViewPager raises a limit below one to one, so neighbouring pages are still kept.
            viewPager.setOffscreenPageLimit(0);
            pagerAdapter = new CalendarPagerAdapter(this, viewPager);
            // The adapter is registered as the page-change listener as well as the adapter, so it
            // sees swipes itself.
            viewPager.setOnPageChangeListener(pagerAdapter);
            viewPager.setAdapter(pagerAdapter);

            slidLayout.setHeadSwitch(false);
            slidLayout.setOnStartTaskListener(new CalendarRefreshListener(this));

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;

            // The pager starts on the current month, computed the same way as in showToday.
            pagerAdapter.initMonth(currentYear, currentMonth);

            // Started only after the adapter has its first month.
            new CalendarLayoutWaiter(this).start();
        }
    }

    /**
     * 显示年份和月份
     */
    public void setYearMonth(String year, String month) {
        monthView.setText(month);
        yearView.setText(year);
    }

    @Override
    public void adjustTopBarPadding() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        slidLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        todayButton = (TextView) findViewById(R.id.title_right);
        monthView = (TextView) findViewById(R.id.cldMonth);
        yearView = (TextView) findViewById(R.id.cldYear);
        viewPager = (ViewPager) findViewById(R.id.top_viewpager);
        checkImage = (ImageView) findViewById(R.id.calendarCheck);

        countView = (TextView) findViewById(R.id.count);
        totalAmountView = (TextView) findViewById(R.id.totalAmount);
        receivedAmountView = (TextView) findViewById(R.id.receivedAmount);
        receivedAmountTabView = (TextView) findViewById(R.id.receivedAmountTab);
    }

    @Override
    public void setListeners() {
        todayButton.setOnClickListener(this);
        checkImage.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the month picker, which replies with result 10 and puts the year in
        // INTENT_DATA1 and the month in INTENT_DATA2. The -1 defaults fail the positive check, so
        // a reply missing either value leaves the current page as it is.
        switch (requestCode) {
            case 1: {
                if (resultCode == 10) {
                    int currentYear = data.getIntExtra("INTENT_DATA1", -1);
                    int currentMonth = data.getIntExtra("INTENT_DATA2", -1);

                    if (currentYear > 0 && currentMonth > 0) {
                        pagerAdapter.showMonth(currentYear, currentMonth);
                    }
                }
                break;
            }
            case 3: {
                // Result 13 on request 3 is handed to this screen's caller before closing, so a
                // chain of screens closes together.
                if (resultCode == 13) {
                    setResult(13);
                    finish();
                }
                break;
            }
            default: {
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right: {
                showToday();
                break;
            }
            case R.id.calendarCheck: {
                Intent intent = new Intent();
                intent.setClass(CalendarActivity.this, CalendarSelectActivity.class);
                // Request code 1 routes the reply to the month-picker branch of onActivityResult.
                startActivityForResult(intent, 1);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_calendar);

        adjustTopBarPadding();
        // Views are bound before initData uses them, and listeners are attached last, once the
        // views exist.
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login check is repeated on every resume, so a session that ended elsewhere closes
        // the calendar. sessionManager is set because initData ran in onCreate.
        currentUser4 = sessionManager.getAccount();
        if(!activityHelper.isLoggedIn(currentUser4)) {
            finish();
        }
    }

}
