/*
 * Shows one user's bonuses of one type as a paged list. The account and bonus type arrive as
 * intent extras. Locally stored rows fill the list at once, and then the list starts a refresh.
 * onCreate must find the list view before initListeners and initData use it, so those three calls
 * keep that order. Paging, item taps and network replies go to helper objects that are given this
 * activity. The package-private fields can be reached from those same-package classes.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.BonusAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class AccountBonusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bonus);
        adjustTopBarPadding();
        initListeners();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedState) {
        // When INTENT_DATA4 is true, the top title bar is hidden instead of being given a title; a
        // missing extra counts as false.
        boolean noTitle = getIntent().getBooleanExtra("INTENT_DATA4", false);
        if (noTitle) {
            topTitleBar = (ViewGroup) findViewById(R.id.top_title);
            topTitleBar.setVisibility(View.GONE);
        } else {
            setTitleRes(backClickListener, R.string.account_bonus_title);
        }
        //加载数据
        bonusData = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        bonusTypeData = (InvestProject) getIntent().getSerializableExtra("INTENT_DATA1");
        // A missing INTENT_DATA2 yields -1, and that value is then passed as the type to the local
        // query.
        bonusTypeId = getIntent().getIntExtra("INTENT_DATA2", -1);
        intentTitle = getIntent().getStringExtra("INTENT_DATA3");
        // Without an account in INTENT_DATA the screen closes before any manager, adapter or
        // callback is built, so those fields stay null.
        if (bonusData == null || bonusTypeId == null) {
            finish();
        } else {
            bonusManager = UserDataManager.getInstance(this);
            pageCacheHelper = new FundRequestDispatcher();
            cacheSession = new RequestDispatcher();
            // The callback gets this activity, the account and the same dispatcher stored in
            // cacheSession, so replies and later requests share one dispatcher.
            bonusModel = new AccountBonusRequestCallback(this, this, bonusData, cacheSession);
            //本地代金券的查询
            bonusList = bonusManager.queryBonuses(bonusData.getUid(), bonusTypeId, pageStart, pageSize);
            //请求更新的初始化数据
            bonusAdapter = new BonusAdapter(this);
            // The adapter starts from the first page of stored rows, queried with pageStart 0 and
            // pageSize 30.
            bonusAdapter.setBonuses(bonusList);
            projectList.setAdapter(bonusAdapter);
            // The refresh starts only after the adapter is attached, so the stored rows are
            // already on screen when it begins.
            projectList.startRefresh();
        }
    }

    @Override
    public void adjustTopBarPadding() {
        // Only the list view is looked up here, and initListeners relies on it already being set.
        projectList = (SlidListView) findViewById(R.id.projectList);
    }

    @Override
    public void initListeners() {
        projectList.setOnItemClickListener(new AccountBonusItemClickListener(this));
        projectList.setOnStartTaskListener(taskListener);
    }


    RequestCallback bonusModel;
    FundRequestDispatcher pageCacheHelper;
    private RequestDispatcher cacheSession;

    BonusAdapter bonusAdapter;
    ArrayList bonusList = new ArrayList();
    SlidListView projectList;
    /**
     * Page bounds for the first local query, which uses start 0 and size 30.
     */
    int pageSize = 30;
    int pageStart = 0;
    int pageIndex = 1;
    int unusedIndex;
    Integer bonusTypeId = null;
    UserInfo bonusData;
    UserDataManager bonusManager;
    InvestProject bonusTypeData;
    String intentTitle;


    /**
     * This is a field initializer, so the listener already exists when onCreate reaches
     * initListeners.
     */
    private OnHeadFootTaskListener taskListener = new AccountBonusPagingListener(this);
}
