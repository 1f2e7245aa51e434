/*
 * Shows the repayment entries for an investment in a pull-to-refresh list. initData takes a
 * UserInfo from INTENT_DATA and an InvestRecord from INTENT_DATA1, builds the request callback and
 * a ReturnAdapter over the items list, and then starts a refresh. The slide listener, the
 * item-click listener and the callback classes all get this activity. Through its package-private
 * fields they can reach returnInfo and the paging counters.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.InvestRecord;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.ReturnAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

/**
 * 回款情况
 */
public class AccountInvestReturnActivity extends BaseActivity {

    // 页面主要参数=================================================================
    SlidListView listView;
    ReturnAdapter adapter;
    private UserDataManager accountManager;
    RequestCallback loadTask;
    // 账户数据=================================================================
    UserInfo account;
    FundRequestDispatcher dataHelper;
	private RequestDispatcher requestHelper;
    ArrayList items = new ArrayList();
    private OnHeadFootTaskListener taskListener = new AccountInvestReturnSlidListener(this);
    /**
     * 分页数据
     */
    int loadedCount;
    int pageSize = 10;
    private int pageOffset = 0;
    int pageNumber = 1;
    /**
     * Read from INTENT_DATA1 before the account check, so it is set even when the activity then
     * finishes.
     */
    InvestRecord returnInfo;

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.account_return_title);
        account = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        returnInfo = (InvestRecord) getIntent().getSerializableExtra("INTENT_DATA1");
        if (account == null) {
            finish();
            return;
        }
        accountManager = UserDataManager.getInstance(this);
        dataHelper = new FundRequestDispatcher();
		requestHelper = new RequestDispatcher();
        loadTask = new AccountInvestReturnRequestCallback(this, this, account,requestHelper);
        adapter = new ReturnAdapter(this);
        // Unlike the investment list, no stored rows are queried here, so the adapter starts over
        // the empty items list when startRefresh is called.
        adapter.setReturns(items);
        listView.setAdapter(adapter);
        listView.startRefresh();
    }

    /**
     * 初始化控件
     */
    public void adjustTopBarPadding() {
        listView = (SlidListView) findViewById(R.id.projectList);
    }

    public void setListeners() {
        listView.setOnItemClickListener(new AccountInvestReturnItemClickListener(this));
        listView.setOnStartTaskListener(taskListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the investment list layout; both activities look up the same projectList view in
        // it.
        setContentView(R.layout.activity_account_invests);
        adjustTopBarPadding();
        // Listeners are attached before initData so the task listener is in place when
        // startRefresh runs.
        setListeners();
        initData(savedInstanceState);
    }

}
