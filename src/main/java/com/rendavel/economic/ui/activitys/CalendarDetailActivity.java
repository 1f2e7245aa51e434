/*
 * Lists the entries behind one day's income record, which arrives as the INTENT_DATA extra.
 * initData titles the screen from the record's extra value, shows its amount, and sets up the
 * refreshable list with its adapter, its CalendarDetailCallback and its dispatchers. Result 13 on
 * request 3 is passed up to this screen's caller. The account is checked on create and on every
 * resume, and the screen closes when none is signed in.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.DailyIncome;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.CalendarDetailAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class CalendarDetailActivity extends BaseActivity {
    private UserDataManager sessionManager;
    RequestCallback presenter;
    UserInfo currentUser5;
    private RequestDispatcher dataService;
    FundRequestDispatcher calendarRecorder;

    DailyIncome repaymentRecord;
    ArrayList items = new ArrayList();
    CalendarDetailAdapter listAdapter;

    SlidListView listView;
    private TextView sharedNumView;

    private AdapterView.OnItemClickListener itemClickListener = new CalendarDetailItemClickListener(this);
    private OnHeadFootTaskListener startTaskListener = new CalendarDetailStartTaskListener(this);

    /**
     * A missing record clears the text; otherwise the amount is turned into text by joining it to
     * an empty string.
     */
    private void showSharedNum() {
        if (repaymentRecord == null) {
            sharedNumView.setText("");
        } else {
            sharedNumView.setText("" + repaymentRecord.getAmount());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sessionManager = UserDataManager.getInstance(this);
        currentUser5 = sessionManager.getAccount();

        if (currentUser5 == null) {
            finish();
        } else {
            Intent intent = this.getIntent();
            repaymentRecord = (DailyIncome) intent.getSerializableExtra("INTENT_DATA");

            // The title is the record's extra value followed by the characters 回款.
            setTitle(backClickListener, new StringBuilder(String.valueOf(repaymentRecord.getExtra())).append("回款").toString());

            dataService = new RequestDispatcher();
            calendarRecorder = new FundRequestDispatcher();
            // CalendarDetailCallback is the RequestCallback that receives replies, kept in
            // presenter.
            presenter = new CalendarDetailCallback(this, this, currentUser5, dataService);

            listAdapter = new CalendarDetailAdapter(this);

            listView.setFootSwitch(false);
            listView.setAdapter(listAdapter);
            // The list is refreshed once on opening, after its adapter has been set.
            listView.startRefresh();

            showSharedNum();
        }
    }

    @Override
    public void adjustTopBarPadding() {
        listView = (SlidListView) findViewById(R.id.projectList);
        sharedNumView = (TextView) findViewById(R.id.sharedNum);
    }

    @Override
    public void setListeners() {
        listView.setOnStartTaskListener(startTaskListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 3: {
                // 退出
                if (resultCode == 13) {
                    // Passing 13 on lets the caller apply the same check and close too.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_calendar_detail);

        adjustTopBarPadding();
        // setListeners runs before initData here. It needs only the list view and the two listener
        // fields, and those fields are set at construction, so it does not depend on initData.
        setListeners();
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is fetched again on each resume, and the screen closes once it is gone.
        currentUser5 = sessionManager.getAccount();

        if (currentUser5 == null) {
            finish();
        }
    }
}
