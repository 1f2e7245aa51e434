/*
 * Lists the trade records of a user passed in through the intent, read from local storage, in a
 * slide list with refresh paging. The user comes from the "INTENT_DATA" extra and an InvestProject
 * from "INTENT_DATA1"; with no user the screen closes. Otherwise initData creates both request
 * dispatchers and a request callback, loads the first records from offset 0 and binds them through
 * a TradeRecordAdapter. The item-click and refresh listeners are built with this activity, and the
 * paging fields and loader are package-visible.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.TradeRecordAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class AccountTradRecodesActivity extends BaseActivity {

    SlidListView listView;
    TradeRecordAdapter recordAdapter;

    public void initData(Bundle savedInstanceState) {
        this.setTitleRes(backClickListener, R.string.account_tradrecode_title);
        // 获取参数
        account = (UserInfo) getIntent()
                .getSerializableExtra("INTENT_DATA");
        detail = (InvestProject) getIntent()
                .getSerializableExtra("INTENT_DATA1");
        // 无用户数据，直接退出
        if (account == null) {
            finish();
        } else {
            this.accountManager = UserDataManager.getInstance(this);
            recordHelper = new FundRequestDispatcher();
            requestHelper = new RequestDispatcher();
            loader = new AccountTradRecodesRequestCallback(this, this, account,
                    requestHelper);
            // Reads pageSize records starting at offset; with the defaults 30 and 0 that is
            // records 0 to 29.
            records = accountManager.queryTradeRecords(account.getUserId(),
                    offset ,pageSize);
            this.recordAdapter = new TradeRecordAdapter(this);
            recordAdapter.setItems(records);
            listView.setAdapter(recordAdapter);
            this.listView.resetState();

        }

    }

    @Override
    public void adjustTopBarPadding() {
        this.listView = (SlidListView) findViewById(R.id.projectList);

    }

    @Override
    public void bindListeners() {
        this.listView
                .setOnItemClickListener(new AccountTradRecodesItemClickListener(
                        this));
        this.listView.setOnStartTaskListener(startTaskListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局管理器
        setContentView(R.layout.activity_account_invests);
        // The list view is found before bindListeners and initData, which both use it.
        adjustTopBarPadding();
        // 绑定监听器
        bindListeners();
        // 初始化数据
        initData(savedInstanceState);
    }

    UserDataManager accountManager;
    FundRequestDispatcher recordHelper;
    int pageCount;
    UserInfo account;
    private InvestProject detail;
    private RequestDispatcher requestHelper;
    ArrayList records = new ArrayList();
    int pageSize = 30;
    int offset = 0;
    /**
     * Starting page number, 1; initData does not read it and pages by offset instead.
     */
    int startPage = 1;
    RequestCallback loader;

    private OnHeadFootTaskListener startTaskListener = new AccountTradRecodesRefreshListener(
            this);

}
