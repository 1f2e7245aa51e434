/*
 * Shows the guide pages in a ViewPager and then opens the main frame. initData builds a
 * MainNavigatePagerAdapter that serves both as the pager's adapter and as its page-change
 * listener. A tap on main_jump or main_inter saves the current app version under
 * "KEY_ISFIRST_STR", which MainActivity compares to decide isFirstRun. The tap then forwards
 * "INTENT_PAGE" and "INTENT_PAGE_DATA" to FrameActivity with CLEAR_TOP and closes this screen.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.ui.BaseActivity;

import java.io.Serializable;

/**
 * 引导页
 */
public class MainNavigateActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout pointsLayout;
    /**
     * Replaced in initData by the package versionName; this value is what gets saved as the
     * shown-guide marker.
     */
    private String appVersion = "v2.0.2";   /*app版本*/
    private ViewPager viewPager;
    private MainNavigatePagerAdapter pagerAdapter;
    private String targetPage;
    private Serializable targetData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigate);
        applyStatusBarPadding(null);
        initData(savedInstanceState);
    }

    public void initData(Bundle savedInstanceState) {
        resetHelperState();
        // 使用PackageManager从AndroidManifest中获取版本控制信息
        PackageManager pm = getPackageManager();
        try {
            appVersion = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            targetPage = getIntent().getStringExtra("INTENT_PAGE");
            targetData = getIntent().getSerializableExtra("INTENT_PAGE_DATA");
        } catch (Exception e) {
        }
        Logger.log("page n mm-->>" + targetPage);
        /*轮播图片的小圆点视图*/
        pointsLayout = (LinearLayout) findViewById(R.id.viewPoints);
        /*设置显示图片的视图*/
        viewPager = (ViewPager) this.findViewById(R.id.mainViewpager);
        // The activity is passed twice, once as the context and once as the click listener, so the
        // page buttons reach onClick.
        pagerAdapter = new MainNavigatePagerAdapter(MainNavigateActivity.this, this);
        // Pages are built before setAdapter, so the pager gets a filled adapter.
        pagerAdapter.initPages();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_jump:
            case R.id.main_inter:
                // Ignores a second tap once finishing has begun, so the preference is not saved
                // twice and FrameActivity is not started twice.
                if (isFinishing()) {
                    return;
                }
                SharedPrefsUtil.savePreference(MainNavigateActivity.this, "KEY_ISFIRST_STR", appVersion);
                /*进入*/
                Intent intent = new Intent();
                intent.setClass(MainNavigateActivity.this, FrameActivity.class);
                intent.putExtra("INTENT_PAGE", targetPage);
                // The target page and its data pass through unchanged and may be null when the
                // intent lacked them.
                intent.putExtra("INTENT_PAGE_DATA", targetData);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                /*开始跳转*/
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Marks the shared activity helper as paused before the base class handles onPause.
        activityHelper.setPaused(true);
        super.onPause();
    }



}
