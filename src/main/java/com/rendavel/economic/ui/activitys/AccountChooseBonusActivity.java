/*
 * Shows one user's bonuses with the type fixed at 0 in the local query, so no type extra is
 * needed. The account comes from INTENT_DATA, and stored rows fill the list before a refresh
 * starts. onCreate looks up the list view before initListeners and initData use it. Item taps,
 * paging and network replies go to helper objects that receive this activity.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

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

public class AccountChooseBonusActivity extends BaseActivity {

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
        // The title is always set here; there is no extra to hide the title bar.
        setTitleRes(backClickListener, R.string.account_bonus_title);

        userBonus = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        bonusTypeData = (InvestProject) getIntent().getSerializableExtra("INTENT_DATA1");
        // Without an account the screen closes, and the managers, adapter and callback stay null.
        if (userBonus == null) {
            finish();
        } else {
            bonusManager = UserDataManager.getInstance(this);
            pageCacheHelper = new FundRequestDispatcher();
            cacheSession = new RequestDispatcher();
            // The callback shares cacheSession with this activity, so later requests and replies
            // use one dispatcher.
            requestHelper = new AccountChooseBonusCallback(this, this, userBonus, cacheSession);
            //本地代金券的查询
            bonusList = bonusManager.queryBonuses(userBonus.getUid(), 0, pageStart, pageSize);

            //请求更新的初始化数据
            bonusAdapter = new BonusAdapter(this);
            // The first local page, start 0 and up to 30 rows, is shown before the refresh is
            // started.
            bonusAdapter.setBonuses(bonusList);
            projectList.setAdapter(bonusAdapter);
            projectList.startRefresh();
        }
    }

    @Override
    public void adjustTopBarPadding() {
        // initListeners runs right after this and needs projectList already set.
        projectList = (SlidListView) findViewById(R.id.projectList);
    }

    @Override
    public void initListeners() {
        projectList.setOnItemClickListener(new AccountChooseBonusItemClickListener(this));
        projectList.setOnStartTaskListener(taskListener);
    }

    RequestCallback requestHelper;
    FundRequestDispatcher pageCacheHelper;
    private RequestDispatcher cacheSession;

    BonusAdapter bonusAdapter;
    ArrayList bonusList = new ArrayList();

    int pageSize = 30;
    int pageStart = 0;
    int pageIndex = 1;
    int unusedIndex;

    UserInfo userBonus;
    UserDataManager bonusManager;
    InvestProject bonusTypeData;

    SlidListView projectList;

    /**
     * Created at construction, so the listener exists by the time initListeners installs it.
     */
    private OnHeadFootTaskListener taskListener = new AccountChooseBonusPagingListener(this);

}
