/*
 * Presents two history pages in a ViewPager switched by a two-button RadioGroup. initData takes
 * the account from UserDataManager, creates a LocalActivityManager from the saved state and sets
 * an AccountJJBHistoryPagerAdapter built with this activity. setListeners then connects tab
 * changes and page changes through listener classes and checks the first tab. The manager is torn
 * down in onDestroy, and the back key closes the screen.
 */
package com.rendavel.economic.ui.activitys;

import android.app.LocalActivityManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 玖金B交易明细
 */
public class AccountJJBHistoryPagerActivity extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;
    AccountJJBHistoryPagerAdapter pagerAdapter;
    // 页面参数=================================================================
    RadioGroup tabGroup;
    private Resources resources;
    private UserDataManager accountManager;
    // 账户数据=================================================================
    UserInfo account;
    int selectedColor;
    /**
     * Radio button ids of the two tabs, in tab order; the first is checked when the listeners are
     * set.
     */
    int[] tabIds = new int[]{R.id.tab_id0, R.id.tab_id1};
    LocalActivityManager localActivityManager;

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.title_jjbdetail);
        accountManager = UserDataManager.getInstance(this);
        account = accountManager.getAccount();
        if (account == null) {
            finish();
            return;
        }
        resources = getResources();
        // 初始化这个activity管理器
        localActivityManager = new LocalActivityManager(this, true);
        // dispatchCreate hands the saved state to the manager, which the true argument placed in
        // single-activity mode.
        localActivityManager.dispatchCreate(savedInstanceState);
        pagerAdapter = new AccountJJBHistoryPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        selectedColor = resources.getColor(R.color.jjs_red);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Both the down and the up event of the back key reach this case, and each event is
            // still passed to the default dispatch afterwards.
            case KeyEvent.KEYCODE_BACK:
                finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 初始化控件
     */
    public void adjustTopBarPadding() {
        viewPager = (ViewPager) findViewById(R.id.mainViewpager);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
    }

    public void setListeners() {
        tabGroup.setOnCheckedChangeListener(new AccountJJBHistoryPagerCheckListener(this));
        viewPager.setOnPageChangeListener(new AccountJJBHistoryPageChangeListener(this));
        // The tab is checked after the listener is attached, so the checked-change listener
        // handles the first tab.
        tabGroup.check(tabIds[0]);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_jjbpager);
        adjustTopBarPadding();
        // initData sets the pager's adapter before setListeners checks the first tab.
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        account = accountManager.getAccount();
        if (account == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The pages live inside this screen's manager, so they are destroyed with it.
        if (localActivityManager != null) {
            localActivityManager.removeAllActivities();
        }
        super.onDestroy();
    }
}
