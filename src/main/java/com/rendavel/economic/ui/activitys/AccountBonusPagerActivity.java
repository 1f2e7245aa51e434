/*
 * Hosts a three-tab bonus screen in which a RadioGroup and a ViewPager stay in step through two
 * listeners. Pages are served by an adapter tied to a LocalActivityManager that belongs to this
 * screen. The signed-in account is read from the stored login, and the screen closes if there is
 * none. Tab 0 is selected last, after the adapter is set. A title-bar action opens a guide page in
 * the in-app web screen.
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
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

public class AccountBonusPagerActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bonuspager);
        adjustTopBarPadding();
        initData(savedInstanceState);
        // initListeners runs after initData here, so the pager already has its adapter when tab 0
        // is checked at the end of setup.
        initListeners();
    }

    @Override
    public void initData(Bundle savedState) {
        setTitleRes(backClickListener, R.string.account_bonus_title);
        // The right-hand title text is made visible and used as the guide link; onClick handles
        // it.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("优惠券指引");
        // The account is read from the stored login rather than from the intent.
        bonusData = UserDataManager.getInstance(this).getAccount();
        if (bonusData == null) {
            finish();
        } else {
            resources = getResources();
            normalColor = resources.getColor(R.color.normal_divider);
            selectedColor = resources.getColor(R.color.jjs_red);
            // The second argument puts the manager in single mode, in which only one embedded
            // activity is resumed at a time.
            tabManager = new LocalActivityManager(this, true);
            // Passing the saved state lets the manager restore its embedded activities after the
            // screen is recreated.
            tabManager.dispatchCreate(savedState);
            pagerAdapter = new AccountBonusPagerAdapter(this, this);
            pagerView.setAdapter(pagerAdapter);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key event finishes the screen and then still falls through to the default
        // handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The pages live inside this screen's manager, so they are destroyed with it.
        if (tabManager != null) {
            tabManager.removeAllActivities();
        }
        super.onDestroy();
    }

    @Override
    public void adjustTopBarPadding() {
        titleRight = (TextView) findViewById(R.id.title_right);
        pagerView = (ViewPager) findViewById(R.id.mainViewpager);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup_id);
    }

    @Override
    public void initListeners() {
        titleRight.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(new AccountBonusPagerCheckedListener(this));
        pagerView.setOnPageChangeListener(new AccountBonusPageChangeListener(this));
        // Checking the first id sets the starting tab and, if that tab was not already checked,
        // calls the checked-change listener installed above.
        tabGroup.check(tabIds[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                Intent intent = new Intent();
                // The guide page's address is passed to WebNormalActivity as INTENT_DATA.
                intent.putExtra("INTENT_DATA", "http://www.sample-finance.example/APP/Hc/voucher");
                intent.setClass(AccountBonusPagerActivity.this, WebNormalActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private TextView titleRight;

    private Resources resources;
    private int normalColor;
    int selectedColor;
    UserInfo bonusData;
    /**
     * Tab ids in position order, where index 0 is the tab chosen at startup.
     */
    int[] tabIds = {R.id.tab_id0, R.id.tab_id1, R.id.tab_id2};

    /**
     * The manager is created only when an account exists, which is why onDestroy checks it for
     * null.
     */
    LocalActivityManager tabManager;
    RadioGroup tabGroup;
    ViewPager pagerView;
    AccountBonusPagerAdapter pagerAdapter;
}
