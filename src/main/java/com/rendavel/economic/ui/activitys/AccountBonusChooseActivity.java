/*
 * Shows one user's bonuses of a given type, with the currently chosen bonus marked, so that a tap
 * on a row can pick one. The account and type come from intent extras, and stored rows fill the
 * list before a refresh starts. onCreate looks up the list view before initListeners and initData
 * use it. Item taps, paging and replies go to helper objects that receive this activity, and those
 * objects can reach its package-private fields.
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

public class AccountBonusChooseActivity extends BaseActivity {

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
        // When INTENT_DATA4 is true the title bar is hidden, but the same title is still set by
        // the next statement either way.
        boolean noTitle = getIntent().getBooleanExtra("INTENT_DATA4", false);
        if (noTitle) {
            topTitleBar = (ViewGroup) findViewById(R.id.top_title);
            topTitleBar.setVisibility(View.GONE);
        } else {
            setTitle(backClickListener, "选择红包");
        }
        //标题设置
        setTitle(backClickListener, "选择红包");
        //加载数据
        bonusData = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        bonusTypeData = (InvestProject) getIntent().getSerializableExtra("INTENT_DATA1");

        // A missing INTENT_DATA2 becomes -1, and the check below turns that into finish().
        bonusTypeId = getIntent().getIntExtra("INTENT_DATA2", -1);
        intentTitle = getIntent().getStringExtra("INTENT_DATA3");

        // The screen closes without an account or a type, before any manager, adapter or callback
        // is created.
        if (bonusData == null || bonusTypeId == null || bonusTypeId == -1) {
            finish();
        } else {
            bonusManager = UserDataManager.getInstance(this);
            pageCacheHelper = new FundRequestDispatcher();
            cacheSession = new RequestDispatcher();
            // The callback shares cacheSession with this activity, so requests and their replies
            // go through one dispatcher.
            bonusModel = new AccountBonusChooseRequestCallback(this, this, bonusData, cacheSession);
            //本地代金券的查询
            bonusList = bonusManager.queryBonuses(bonusData.getUid(), bonusTypeId, pageStart, pageSize);
            //请求更新的初始化数据
            bonusAdapter = new BonusAdapter(this);
            bonusAdapter.setBonuses(bonusList);
            // Marks the row whose id matches the static ProjectInvestActivity.investState, so the
            // mark shows that field's value at the moment this list opens.
            bonusAdapter.setSelectedId(ProjectInvestActivity.investState);
            projectList.setAdapter(bonusAdapter);
            // The refresh begins after the adapter is attached, so the stored rows are visible
            // first.
            projectList.startRefresh();
        }
    }

    @Override
    public void adjustTopBarPadding() {
        // initListeners depends on this lookup having run first.
        projectList = (SlidListView) findViewById(R.id.projectList);
    }

    @Override
    public void initListeners() {
        projectList.setOnItemClickListener(new AccountBonusChooseItemClickListener(this));
        projectList.setOnStartTaskListener(taskListener);
    }


    RequestCallback bonusModel;
    FundRequestDispatcher pageCacheHelper;
    private RequestDispatcher cacheSession;

    BonusAdapter bonusAdapter;
    ArrayList bonusList = new ArrayList();

    Integer bonusTypeId = null;
    /**
     * Bounds of the first local query: start 0, at most 30 rows.
     */
    int pageSize = 30;
    int pageStart = 0;

    int unusedIndex;
    int pageIndex = 1;

    UserInfo bonusData;
    InvestProject bonusTypeData;


    UserDataManager bonusManager;
    String intentTitle;
    SlidListView projectList;

    /**
     * This is built at construction, before onCreate, so initListeners can install it.
     */
    private OnHeadFootTaskListener taskListener = new AccountBonusChoosePagingListener(this);

}
