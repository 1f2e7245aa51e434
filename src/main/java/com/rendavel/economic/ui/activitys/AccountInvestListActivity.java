/*
 * Lists a user's investments in a pull-to-refresh list. initData requires a UserInfo extra, reads
 * the first page of stored investments from UserDataManager into an InvestAdapter, and then starts
 * a list refresh. Refresh, paging and item clicks go to separate listener and callback classes
 * that receive this activity. Because the fields are package-private, those classes can reach
 * items, the paging counters and loadTask.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.InvestAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

/**
 * 投资项目列表界面
 */
public class AccountInvestListActivity extends BaseActivity {

    // 页面主要参数=================================================================
    SlidListView listView;
    InvestAdapter adapter;
    UserDataManager accountManager;
    RequestCallback loadTask;
    // 账户数据=================================================================
    UserInfo account;
    FundRequestDispatcher dataHelper;
    private RequestDispatcher requestHelper;
    ArrayList items = new ArrayList();
    int loadedCount;
    /**
     * Created during field initialization, before onCreate runs, with only this activity as its
     * argument.
     */
    private OnHeadFootTaskListener taskListener = new AccountInvestListSlideListener(this);
    /**
     * 分页数据
     */
    int pageSize = 10;
    /**
     * Paging state for the stored query: rows are read from pageOffset 0, pageSize 10 at a time,
     * and pageNumber starts at 1.
     */
    int pageOffset = 0;
    int pageNumber = 1;

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.account_invests_title);
        account = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        if (account == null) {
            finish();
            return;
        }
        accountManager = UserDataManager.getInstance(this);
        dataHelper = new FundRequestDispatcher();
        requestHelper = new RequestDispatcher();
        loadTask = new AccountInvestListCallback(this, this, account, requestHelper);
        // Stored rows for offset 0 and limit 10 are placed in the adapter before startRefresh is
        // called.
        items = accountManager.queryInvests(account.getUid().intValue(), pageOffset, pageSize);
        adapter = new InvestAdapter(this);
        adapter.setInvests(items);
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
        listView.setOnItemClickListener(new AccountInvestItemClickListener(this));
        listView.setOnStartTaskListener(taskListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_invests);
        adjustTopBarPadding();
        // Views are bound first because initData uses listView. Listeners are attached before
        // initData, so the task listener is already set when initData calls startRefresh.
        setListeners();
        initData(savedInstanceState);
    }

}
