/*
 * Runs the start screen. If the task is only brought to front, it closes at once. Otherwise it
 * reads the app version and the target page from the intent, decides isFirstRun from a stored
 * version string, registers a broadcast receiver, shows the start image and link from DataManager,
 * and posts a runnable that starts the countdown. Skip taps, timer ticks, broadcasts and handler
 * messages are handled by MainActivitySkipListener, MainActivityCountdownTimer,
 * MainActivityPushReceiver and MainActivityHandler, each constructed with this activity. onDestroy
 * undoes the receiver, the timer and the pending messages.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.ui.BaseActivity;

import java.io.Serializable;

// 启动页
public class MainActivity extends BaseActivity implements View.OnClickListener {
    TextView timerText;
    private View bgView;
    private DataManager accountManager;
    private HomeBannerResult adInfo;
    /**
     * Cleared on every onResume through setAdHandled.
     */
    private boolean adHandled = false;
    /**
     * Monitor that setAdHandled notifies when the flag is cleared.
     */
    private String lock = "";
    /**
     * Default that initData replaces with the versionName from the package info when the lookup
     * succeeds.
     */
    String appVersion = "v2.0.2";   /*app版本*/
    private final int STATE_NONE = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_READY = 2;
    private final int STATE_DONE = 3;
    String targetPage;
    Serializable targetData;
    /**
     * True when the saved "KEY_ISFIRST_STR" is empty or differs from appVersion;
     * MainNavigateActivity writes that key.
     */
    boolean isFirstRun = true;
    Handler adTimeoutHandler = new MainActivityHandler(this);
    private ImageLoader imageLoader;
    /*广播*/
    private BroadcastReceiver adReceiver = new MainActivityPushReceiver(this);
    /*计时器*/
    CountDownTimer adCountdown = new MainActivityCountdownTimer(this, 4000, 1000);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyStatusBarPadding(null);
        // 通过flag判断此Activity是否存在于任务栈中
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returns before initData, so the receiver is never registered on this path; onDestroy
            // catches the resulting unregister error.
            finish();
            return;
        }
        adjustTopBarPadding();
        initData(savedInstanceState);
        // 绑定点击动作
        bindListeners();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(adReceiver);
        } catch (IllegalArgumentException e) {
            // 提前关闭时广播尚未注册
        }
        // Cancelling the timer and clearing the handler's queue stops pending ticks and messages
        // from running after destroy.
        adCountdown.cancel();
        adTimeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clearing the flag also wakes any thread waiting on lock.
        setAdHandled(false);
        super.onResume();
    }

    /*加载广告*/
    final void loadAd() {
        // A null topic leaves the background and its click listener unchanged.
        adInfo = accountManager.getTopic();
        /*判断 当前有广告*/
        if (adInfo != null) {
            /*背景-图片*/
            String str_img = adInfo.getStartImage();
            if (!TextUtils.isEmpty(str_img)) {
                imageLoader.display(bgView, str_img);
            }
            /*动作*/
            String str_url = adInfo.getStartUrl();
            if (!TextUtils.isEmpty(str_url)) {
                bgView.setOnClickListener(new MainActivityOpenWebListener(this, str_url));
            } else {
                // Removes any listener set by an earlier call when the new ad has no URL.
                bgView.setOnClickListener(null);
            }
        }
    }

    public void initData(Bundle savedInstanceState) {
        initSdks();
        imageLoader = ImageLoader.getInstance(this);
        resetHelperState();
        // 使用PackageManager从AndroidManifest中获取版本控制信息
        PackageManager pm = getPackageManager();
        try {
            appVersion = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Any exception while reading the extras is swallowed and leaves both fields null.
            targetPage = getIntent().getStringExtra("INTENT_PAGE");
            targetData = getIntent().getSerializableExtra("INTENT_PAGE_DATA");
        } catch (Exception e) {
        }
        Logger.log("page n mm-->>" + targetPage);
        String firstying = (String) SharedPrefsUtil.loadPreference(MainActivity.this,
                "KEY_ISFIRST_STR", "");
        // For example, if the stored string is from an older version or missing and appVersion is
        // current, isFirstRun becomes true; if it equals appVersion, it becomes false.
        if (TextUtils.isEmpty(firstying) || !firstying.equals(appVersion)) {
            isFirstRun = true;
        } else {
            isFirstRun = false;
        }
        accountManager = DataManager.getInstance(this);
        /*注册广播*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI");
        // Registered only here, after the brought-to-front check; onDestroy unregisters it.
        registerReceiver(adReceiver, intentFilter);
        // 加载图片
        loadAd();
        timerText.setText("3");
        adTimeoutHandler.sendEmptyMessage(2);
        // 执行倒计时
        bgView.post(new MainActivityStartTimerRunnable(this));
    }

    /**
     * Passing false notifies every thread waiting on lock before the flag changes; passing true
     * only sets the flag.
     */
    public void setAdHandled(boolean mHandled) {
        if (!mHandled) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        adHandled = mHandled;
    }

    public void adjustTopBarPadding() {
        bgView = findViewById(R.id.mainBg);
        timerText = (TextView) findViewById(R.id.timer_tv);
    }

    public void bindListeners() {
        findViewById(R.id.skip_ll).setOnClickListener(new MainActivitySkipListener(this));
    }

}
