/*
 * Shows the sign-in reward history in a ViewPager switched by a RadioGroup of tabs, with the saved
 * total above it. initData sets the title and the rules link, and when an account exists it shows
 * the total and creates a CheckInPagerAdapter. onCreate then wires the tab and page listeners
 * through initTabs and selects the first tab.
 */
package com.rendavel.economic.ui.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

public class CheckInHistoryActivity extends BaseActivity {

    private UserInfo currentUser7;
    private Resources resources;
    private int dividerColor;
    int redColor;
    private TextView totalView;
    private TextView rightTitleView;
    ViewPager pager;
    RadioGroup tabGroup;
    CheckInPagerAdapter pagerAdapter;

    /**
     * Only one tab id is listed, so initTabs selects the first and only tab.
     */
    int[] tabIds = new int[] {
            R.id.tab_id0,
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(backClickListener, "金米记录");
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("金米规则");
        rightTitleView.setOnClickListener(new CheckInHistoryRuleClickListener(this));

        currentUser7 = UserDataManager.getInstance(this).getAccount();

        // With no account the adapter is never created and the pager stays empty, though initTabs
        // still runs afterwards.
        if(currentUser7 == null) {
            finish();
        } else {
            setListeners();

            resources = getResources();
            dividerColor = resources.getColor(R.color.normal_divider);
            redColor = resources.getColor(R.color.jjs_red);

            pagerAdapter = new CheckInPagerAdapter(
                    this,
                    getSupportFragmentManager(),
                    this);

            pager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void adjustTopBarPadding() {
        totalView = (TextView) findViewById(R.id.total);
        rightTitleView = (TextView) findViewById(R.id.title_right);
        pager = (ViewPager) findViewById(R.id.mainViewpager);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
    }

    // 显示本地保存的金米总数
    @Override
    public void setListeners() {
        // The preference is read with a default of 0 and cast to Integer, so a first run shows 0.
        int store = (Integer) SharedPrefsUtil.loadPreference(this, "KEY_JIFEN", 0);
        totalView.setText("" + store);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_pager);

        // adjustTopBarPadding must come first because initData writes to rightTitleView, totalView
        // and pager.
        adjustTopBarPadding();
        initData(savedInstanceState);
        initTabs();
    }

    public void initTabs() {
        tabGroup.setOnCheckedChangeListener(new CheckInTabCheckedListener(this));
        pager.setOnPageChangeListener(new CheckInPageChangeListener(this));
        // Checking the tab fires the checked-change listener set two lines above, so both
        // listeners have to be attached before this call.
        tabGroup.check(tabIds[0]);
    }
}
