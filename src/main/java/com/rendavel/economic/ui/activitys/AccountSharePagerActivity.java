/*
 * Hosts a two-tab pager whose pages are activities run inside a LocalActivityManager. onCreate
 * finds the views, then initData sets the title and a right-hand rules link and closes the screen
 * if no user is stored; otherwise it creates the manager and an AccountSharePagerAdapter.
 * bindListeners then wires the rules link, the tab radio group and the page-change listener, and
 * checks the first tab. Those helper classes are built with this activity. Activity results are
 * forwarded to the page activity stored in pageActivities under the current page index.
 */
package com.rendavel.economic.ui.activitys;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;

import java.util.HashMap;

public class AccountSharePagerActivity extends BaseActivity implements
        View.OnClickListener {

    ViewPager viewPager;
    AccountSharePagerAdapter pagerAdapter;
    RadioGroup tabGroup;
    private TextView rightTitleView;
    private UserDataManager accountManager;
    UserInfo account;

    LocalActivityManager localActivityManager;
    View leftTriangle;
    View rightTriangle;
    private int highlightColor;
    /**
     * Tab ids in page order; bindListeners checks index 0 to select the first tab.
     */
    int[] tabIds = {R.id.tab_id0,R.id.tab_id1};
    /**
     * Index of the page shown; onActivityResult uses it to find the page that receives a result.
     */
    int currentPage = 0;
    /**
     * Maps a page index written as a string, for example "0" or "1", to its page activity,
     * matching the "" + currentPage keys used for lookup.
     */
    HashMap pageActivities = new HashMap();
    private Resources resources;

    public void initData(Bundle savedInstanceState) {

        this.setTitle(backClickListener, "边玩边赚");
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("任务规则");
        this.accountManager = UserDataManager.getInstance(this);
        this.account = accountManager.getCurrentUser();
        // 无用户数据，直接退出
        if (account == null) {
            // With no user the manager and adapter stay null; the null check in onDestroy covers
            // this path.
            finish();
        } else {

            resources = getResources();
            // Passing true puts the manager in single mode, so at most one embedded activity is
            // resumed at a time.
            localActivityManager = new LocalActivityManager(this, true);
            // Hands the saved state to the manager before any page activity is started in it.
            localActivityManager.dispatchCreate(savedInstanceState);
            this.pagerAdapter = new AccountSharePagerAdapter(this,this);
            viewPager.setAdapter(pagerAdapter);
            highlightColor = resources.getColor(R.color.jjs_red);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void adjustTopBarPadding() {
        viewPager = (ViewPager) findViewById(R.id.mainViewpager);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
        rightTitleView = (TextView) findViewById(R.id.title_right);
        leftTriangle = findViewById(R.id.trangle1);
        rightTriangle = findViewById(R.id.trangle2);
    }

    @Override
    public void bindListeners() {
        rightTitleView.setOnClickListener(new AccountShareRuleClickListener(this));
        // 页面切换监听
        tabGroup.setOnCheckedChangeListener(new AccountSharePagerCheckedListener(
                this));
        // 滑动切换监听
        viewPager.setOnPageChangeListener(new AccountSharePagerPageChangeListener(
                this));
        // The first tab is checked after the checked-change listener is attached, so that listener
        // also handles the initial selection.
        tabGroup.check(tabIds[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sharepager);// 设置布局管理器
        // Views are found first, then data, then listeners, so the initial tab check in
        // bindListeners fires after the pager already has its adapter.
        this.adjustTopBarPadding();
        this.initData(savedInstanceState);// 初始化数据
        this.bindListeners();// 绑定监听器
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the current user on each resume; if none is stored any more, the screen closes.
        this.account = accountManager.getCurrentUser();
        if (account == null) {
            this.finish();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For example, when currentPage is 1 the result goes to the activity stored under key "1";
        // if no page is stored under that key, nothing is forwarded.
        BaseActivity activity = (BaseActivity) pageActivities
                .get("" + currentPage);
        if (activity != null) {
            activity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
