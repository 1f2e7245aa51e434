/*
 * Lists account history records of one type in a pull-to-refresh list. initData reads a UserInfo
 * from INTENT_DATA and an optional type code from INTENT_DATA1. It fills a HistoryAdapter with
 * stored records of that type from UserDataManager and starts a refresh. Separate listener and
 * callback classes built with this activity handle paging, refresh and item clicks, and they can
 * reach its package-private fields. onResume finishes the screen when UserDataManager no longer
 * holds an account.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.HistoryAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

/**
 * 玖金B历史帐户流水
 */
public class AccountJJBHistoryActivity extends BaseActivity {

    // 页面主要参数=================================================================
    SlidListView listView;
    HistoryAdapter adapter;
    UserDataManager accountManager;
    RequestDispatcher requestHelper;
    RequestCallback loadTask;
    private AdapterView.OnItemClickListener itemClickListener = new AccountJJBHistoryItemClickListener(this);
    private OnHeadFootTaskListener taskListener = new AccountJJBHistorySlidListener(this);
    // 账户数据=================================================================
    UserInfo account;
    ArrayList items = new ArrayList();
    /**
     * 分页数据
     */
    int pageSize = 20;
    int pageOffset = 0;
    int pageNumber = 1;
    int pageStart;
    /**
     * Type of records to query. It stays "1" unless the launching intent supplies a non-empty
     * INTENT_DATA1, so an empty or absent extra falls back to it.
     */
    String typeCode = "1";


    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.title_jjb);
        account = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        String type = getIntent().getStringExtra("INTENT_DATA1");
        if (!TextUtils.isEmpty(type)) {
            typeCode = type;
        }
        if (account == null) {
            finish();
            return;
        }
        accountManager = UserDataManager.getInstance(this);
        requestHelper = new RequestDispatcher();
        loadTask = new AccountJJBHistoryRequestCallback(this, this, account, requestHelper);
        // The limit is pageSize times pageNumber: 20 times 1 gives 20 rows on the first load,
        // starting at pageOffset 0.
        items = accountManager.queryJjbHistory(account.getUid().intValue(), typeCode, pageOffset, pageSize * pageNumber);
        // 初始化表格适配器，并渲染到列表
        adapter = new HistoryAdapter(this);
        adapter.setRecords(items);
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
        listView.setOnStartTaskListener(taskListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_jjb_history);
        adjustTopBarPadding();
        // setListeners runs before initData so the task listener is attached before startRefresh.
        setListeners();
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the account held by UserDataManager, not the intent extra, each time the screen
        // returns to the foreground.
        account = accountManager.getAccount();
        if (account == null) {
            finish();
        }
    }
}
