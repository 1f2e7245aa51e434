/*
 * Hosts the main screen: a three-page ViewPager whose pages are the decor views of
 * ProjectActivity, AccountActivity and MoreActivity, each run inside a LocalActivityManager, with
 * a bottom RadioGroup of four tab buttons around a middle topic button. Checking a button runs
 * selectTab and then updateTabs, which recolour the icons and move the pager; swiping the pager
 * checks the matching button, and programmaticSwitch keeps the two from feeding back into each
 * other. Tabs 0 and 1 both map to page 0 and differ only in the sub-page ProjectActivity scrolls
 * to. A stored topic setting, reloaded on broadcast, can replace the tab icons and show a floating
 * topic button, and a version check toggles a dot.
 */
package com.rendavel.economic.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.bean.VersionInfo;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

public class FrameActivity extends BaseActivity {
    // 界面
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioButton tab0Button;
    private RadioButton tab2Button;
    private View tab3View;
    private View versionDot;
    private View addOutView;
    private TextView addTabView;
    private TextView addTextView;
    /**
     * Side length in pixels of the square bounds given to tab icons loaded from a URL.
     */
    private float tabRectSize;
    private Resources resources;
    private ImageLoader imageLoader;
    /**
     * Launcher icon used as the placeholder for the floating topic image; applyTopic casts it to
     * BitmapDrawable, so it must be a bitmap resource.
     */
    private Drawable defaultIcon;
    private int selectedTextColor;
    private int normalTextColor;

    // 数据
    DataManager appConfig;
    private String intentPage;
    /**
     * Parsed topic setting; it is null when the stored JSON is empty, and updateTabs then falls
     * back to the built-in tab drawables.
     */
    HomeBannerResult topicInfo;

    // 通用界面
    LocalActivityManager activityManager;
    /**
     * Set by the pager adapter when page 0's embedded activity is a ProjectActivity; updateTabs
     * uses it to scroll between the sub-pages that tabs 0 and 1 share, and skips that while it is
     * still null.
     */
    ProjectActivity projectActivity;
    // 记录子页面
    HashMap childActivities = new HashMap();
    /**
     * Tab indices count the four tab buttons and skip the middle topic button; they are not pager
     * pages, since tabs 0 and 1 share page 0, tab 2 is page 1 and tab 3 is page 2.
     */
    public final int tabIndexProject = 0;
    public final int tabIndexAccount = 1;
    public final int tabIndexMore = 2;
    public final int tabIndexDefault = tabIndexProject;
    /**
     * -1 means there is no previous tab, which makes updateTabs repaint every button instead of
     * only the previous and current one.
     */
    int lastTab = -1;

    /**
     * Indexed by tab index, not by RadioGroup child position: entry i is the button for tab i.
     */
    public final int[] tabIds = {R.id.tab_id0, R.id.tab_id1, R.id.tab_id2, R.id.tab_id3};
    /**
     * Reacts to the sync broadcasts registered in initData: a topic update rereads the stored
     * topic JSON and reapplies it, and a version update refreshes the dot.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI".equals(action)) {
                String jsonString = appConfig.getSetting("key_zhuanti");
                applyTopic(jsonString);
            } else if ("com.rendavel.economic.ACTION_ASYNC_KEY_VERSION".equals(action)) {
                checkVersionUpdate();
            }
        }
    };

    // position 为按钮在 RadioGroup 中的位置，第三个位置为中间的专题按钮
    void selectTab(RadioGroup group, int position) {
        // Child positions 0 and 1 are tabs 0 and 1, and positions 3 and 4 shift down by one to
        // tabs 2 and 3 because position 2 is the topic button. lastTab is only overwritten on an
        // actual change, so reselecting the same tab keeps the previous tab for repainting.
        if (position < 2) {
            if (currentTab != position) {
                lastTab = currentTab;
            }
            currentTab = position;
        } else if (position > 2) {
            int tabIndex = position - 1;
            if (currentTab != tabIndex) {
                lastTab = currentTab;
            }
            currentTab = tabIndex;
        } else {
            // 中间空间，不用处理
            return;
        }

        // forceUpdateText is false here, so once lastTab is set only the previous and the new
        // button are repainted.
        updateTabs(group, currentTab, false);
    }

    // 更新图标和文本颜色
    private void updateTabs(RadioGroup group, final int newTab, boolean forceUpdateText) {
        // Maps each child to a tab index the same way selectTab does, skipping child 2; for
        // example child 4 becomes tab 3.
        final int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 屏蔽第三个按钮
            if (i == 2) {
                continue;
            }
            int index = i;
            if (i > 2) {
                index = i - 1;
            }
            // 只更新上一次和当前选中的按钮
            if (forceUpdateText || lastTab < 0 || index == lastTab || index == currentTab) {
                RadioButton child = (RadioButton) group.getChildAt(i);
                int icon;
                int iconPress;
                switch (index) {
                    case 0:
                        icon = R.drawable.tab0;
                        iconPress = R.drawable.tab0_press;
                        break;
                    case 1:
                        icon = R.drawable.tab1;
                        iconPress = R.drawable.tab1_press;
                        break;
                    case 2:
                        icon = R.drawable.tab2;
                        iconPress = R.drawable.tab2_press;
                        break;
                    case 3:
                        icon = R.drawable.tab3;
                        iconPress = R.drawable.tab3_press;
                        break;
                    default:
                        icon = R.drawable.tab0;
                        iconPress = R.drawable.tab0;
                        break;
                }
                if (index == newTab) {
                    child.setTextColor(selectedTextColor);
                } else {
                    child.setTextColor(normalTextColor);
                }
                // The built-in pressed or normal drawable is used when no URL is set, and it is
                // also the fallback while a remote icon loads or if it fails.
                Drawable defaultIconDrawable = resources.getDrawable(index == newTab ? iconPress : icon);
                String url = null;
                if (topicInfo != null) {
                    // The menu grid has one row per tab index; column 0 holds the normal icon URL
                    // and column 1 the selected one, so the grid needs a row for every tab from 0
                    // to 3.
                    String[][] icons = topicInfo.getMenuGrid();
                    url = index == newTab ? icons[index][1] : icons[index][0];
                }
                if (TextUtils.isEmpty(url)) {
                    child.setCompoundDrawablesWithIntrinsicBounds(null, defaultIconDrawable, null, null);
                } else {
                    // Remote icons get square bounds of tabRectSize pixels; for example 48.0 gives
                    // a rect from 0,0 to 48,48.
                    Rect rect = new Rect(0, 0, (int) tabRectSize, (int) tabRectSize);
                    imageLoader.display(child, url, null, defaultIconDrawable, rect);
                }
            }
        }

        // Maps tab to page: tab 0 and tab 1 go to page 0 (from -1 clamped to 0, and from 0), tab 2
        // goes to page 1 and tab 3 to page 2.
        int targetIndex = newTab - 1;
        if (targetIndex < 0) {
            targetIndex = 0;
        }
        // programmaticSwitch is raised only when the page actually changes, because
        // onPageSelected, which clears it, fires only then; raising it otherwise would leave it
        // set and swallow the next user swipe.
        if (viewPager.getCurrentItem() != targetIndex) {
            programmaticSwitch = true;
            viewPager.setCurrentItem(targetIndex);
        }

        // 前两个按钮都在项目页面内，切换到对应的子页
        if (newTab == tabIndexProject && projectActivity != null) {
            // The scroll index equals the tab index here: tab 0 scrolls to sub-page 0 and tab 1 to
            // sub-page 1.
            projectActivity.scrollSlidTo(0);
        } else if (newTab == tabIndexProject + 1 && projectActivity != null) {
            projectActivity.scrollSlidTo(1);
        }
    }

    /**
     * The empty-JSON case and a topic without an image both hide the floating button and clear its
     * text and background; only a non-empty image URL shows it.
     */
    private void applyTopic(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            topicInfo = null;
            // 隐藏悬空
            addTabView.setBackgroundColor(Color.TRANSPARENT);
            addTextView.setText(null);
            addOutView.setVisibility(View.GONE);
        } else {
            topicInfo = new HomeBannerResult();
            // topicInfo is replaced before updateTabs runs, so the refresh reads the newly parsed
            // menu grid.
            topicInfo.fromJsonString(jsonString);
            String url = topicInfo.getZhuantiImage1();
            if (TextUtils.isEmpty(url)) {
                // 隐藏悬空
                addTabView.setBackgroundColor(Color.TRANSPARENT);
                addTextView.setText(null);
                addOutView.setVisibility(View.GONE);
            } else {
                // 更新悬空
                addOutView.setVisibility(View.VISIBLE);
                addTextView.setText(topicInfo.getZhuantiName());
                Bitmap defaultBitmap = ((BitmapDrawable) defaultIcon).getBitmap();
                // The launcher bitmap serves as both the placeholder and the failure image for the
                // topic picture.
                imageLoader.display(addTabView, url, defaultBitmap, defaultBitmap);
            }
            if (topicInfo != null) {
                // All buttons are repainted, with forceUpdateText true, only when the topic
                // carries menu icons; otherwise the tab icons keep whatever they last showed.
                String icon = topicInfo.getMenu10();
                if (!TextUtils.isEmpty(icon)) {
                    updateTabs(tabGroup, currentTab, true);
                }
            }

        }
    }

    /**
     * Set just before updateTabs moves the pager itself; onPageSelected then clears it and skips
     * re-checking a button, which would otherwise re-enter selectTab.
     */
    boolean programmaticSwitch = false;

    /**
     * Each page's view is the decor view of an activity started in activityManager, using the page
     * number as its id.
     */
    class TabPagerAdapter extends PagerAdapter {
        public TabPagerAdapter(Context context) {
        }

        @Override
        public int getCount() {
            // Three pages serve four tabs, since tabs 0 and 1 share page 0.
            return 3;
        }

        // 启动对应页面的Activity，并把它的界面加入容器
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String id = "" + position;
            // The ids "0", "1" and "2" match the ones startTabActivity uses, so both address the
            // same embedded activity.
            Window window = activityManager.startActivity(id, buildTabIntent(position));
            Activity activity = activityManager.getActivity(id);
            // Captures the project page so that updateTabs can switch its sub-pages.
            if (activity instanceof ProjectActivity) {
                projectActivity = (ProjectActivity) activity;
            }
            View view = window.getDecorView();
            container.addView(view);
            // The view itself is the page key, and isViewFromObject compares it by identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    TabPagerAdapter pagerAdapter = new TabPagerAdapter(this);

    /**
     * Restarts the embedded activity for a tab: tab 0 or 1 uses id "0", tab 2 uses "1" and tab 3
     * uses "2". The start is wrapped in dispatchStop and dispatchResume, so the embedded
     * activities pass through stop and resume around it.
     */
    private void startTabActivity(int position) {
        int index = 0;
        if (position > 1) {
            index = position - 1;
        }
        activityManager.dispatchStop();
        // 根据Tab的顺序定义要跳转的Activity
        Intent intent = buildTabIntent(index);
        activityManager.startActivity("" + index, intent);
        activityManager.dispatchResume();
    }

    /**
     * True for 2000 ms after a first back press; a second press within that window exits.
     */
    boolean backPressed = false;

    @SuppressLint("HandlerLeak")
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clears the pending exit, so a later back press only shows the warning again.
            backPressed = false;
        }
    };

    /**
     * Runs after adjustTopBarPadding has looked up the views, because it uses viewPager and the
     * floating topic views.
     */
    public void initData(Bundle savedInstanceState) {
        tabRectSize = getResources().getDimension(R.dimen.tab_rect);
        defaultIcon = getResources().getDrawable(R.drawable.ic_launcher);
        imageLoader = ImageLoader.getInstance(FrameActivity.this);

        String jsonString;
        try {
            // If loading the native library fails on the first DataManager access, initSdks is run
            // and the access is retried once; a second failure propagates.
            appConfig = DataManager.getInstance(this);
            jsonString = appConfig.getSetting("key_zhuanti");
        } catch (UnsatisfiedLinkError e) {
            // 本地库加载失败时重新初始化后再取
            initSdks();
            appConfig = DataManager.getInstance(this);
            jsonString = appConfig.getSetting("key_zhuanti");
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with 3 pages keeps every page alive, so the adapter starts each embedded
        // activity once and never destroys its view.
        viewPager.setOffscreenPageLimit(3);

        // resources and the text colours must be set before applyTopic below, because applyTopic
        // can reach updateTabs.
        resources = getResources();
        normalTextColor = resources.getColor(R.color.frame_bottom_text_gray);
        selectedTextColor = resources.getColor(R.color.frame_bottom_text);

        try {
            // An INTENT_PAGE extra names an activity class in this package to open on top at
            // launch, passing INTENT_PAGE_DATA on as INTENT_DATA1. If starting it throws, the same
            // data goes to MoreMessageDetailActivity instead, and any exception from this block,
            // including from that fallback, is swallowed so startup continues.
            intentPage = getIntent().getStringExtra("INTENT_PAGE");
            if (!TextUtils.isEmpty(intentPage)) {
                Serializable data = getIntent().getSerializableExtra("INTENT_PAGE_DATA");
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA1", data);
                intent.setClassName(getPackageName(), intentPage);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent();
                    intent.putExtra("INTENT_DATA1", data);
                    intent.setClass(FrameActivity.this, MoreMessageDetailActivity.class);
                    startActivity(intent);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

        // The stored setting is applied at start; later changes arrive through syncReceiver, which
        // is registered next and unregistered in onDestroy.
        applyTopic(jsonString);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI");
        filter.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_VERSION");
        registerReceiver(syncReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == 13) {
                    if (currentTab != tabIndexMore) {
                        lastTab = currentTab;
                    }
                    currentTab = tabIndexMore;
                    switchToTab(currentTab);
                }
                break;
            default:
                break;
        }
        // Keys are tab indices as strings, and the stored value must be a BaseActivity or the cast
        // throws.
        BaseActivity activity = (BaseActivity) childActivities.get("" + currentTab);
        if (activity != null) {
            activity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.updateOnlineConfig(this); // 在线参数配置
        setContentView(R.layout.activity_frame);
        applyStatusBarPadding((View) null);
        // Single-activity mode; the manager must exist before the pager adapter can instantiate
        // pages through it.
        activityManager = new LocalActivityManager(this, true);
        // Restores the embedded activities' state from the saved bundle.
        activityManager.dispatchCreate(savedInstanceState);

        // Views are looked up first, and then data setup and the listeners use them.
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }

    // 根据Tab的顺序定义要跳转的Activity
    public Intent buildTabIntent(int index) {
        Intent intent = null;
        switch (index) {
            case 0:
                intent = new Intent(this, ProjectActivity.class);
                intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
                break;
            case 1:
                intent = new Intent(this, AccountActivity.class);
                intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
                break;
            case 2:
                intent = new Intent(this, MoreActivity.class);
                intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
                break;
            default:
                break;
        }
        return intent;
    }

    // 项目页内滑动切换子页时同步底部按钮
    public void updateStatus(int position) {
        ((RadioButton) findViewById(tabIds[position])).setChecked(true);
    }

    // 切换tab
    public void switchToTab(int position) {
        // setChecked fires onCheckedChanged, and so selectTab, only when the button was not
        // already checked, so startTabActivity is called directly to restart the tab's activity
        // even when the tab is reselected.
        RadioButton radioButton = (RadioButton) findViewById(tabIds[position]);
        radioButton.setChecked(true); // tabChange
        // 需要手工触发一下
        startTabActivity(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back key-down is handled here, and it is consumed by returning false without
        // passing it on; every other key event, including back key-up, takes the normal path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
        } else {
            // 其他按键不影响正常的事件派发
            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    // 处理后退事件
    public void handleBackPress() {
        // Two presses within 2000 ms exit: the first shows a hint and schedules exitHandler to
        // clear the flag.
        if (!backPressed) {
            backPressed = true;
            showToast("再按一次退出程序");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
            return;
        }
        // The image loader is released and dropped before finishing, and only on the press that
        // exits.
        if (imageLoader != null) {
            imageLoader.release();
            imageLoader = null;
        }
        finish();
    }

    /**
     * Looks up the views; onCreate calls it before initData and bindListeners, which both
     * dereference these fields.
     */
    public void adjustTopBarPadding() {
        viewPager = (ViewPager) findViewById(R.id.frameViewpager);
        tabGroup = (RadioGroup) findViewById(R.id.tab_radioGroup_id);
        tab0Button = (RadioButton) findViewById(R.id.tab_id0);
        tab2Button = (RadioButton) findViewById(R.id.tab_id2);
        tab3View = findViewById(R.id.tab_id3);
        versionDot = findViewById(R.id.pointVersion);
        addOutView = findViewById(R.id.tabAddOut);
        addTabView = (TextView) findViewById(R.id.tab_id_add);
        addTextView = (TextView) findViewById(R.id.tab_id_add_text);
    }

    public void bindListeners() {
        addOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button does nothing unless a topic with an image is loaded, which
                // matches when applyTopic shows it.
                if (topicInfo == null || TextUtils.isEmpty(topicInfo.getZhuantiImage1())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(FrameActivity.this, SingleWebActivity.class);
                intent.putExtra("INTENT_DATA1", topicInfo);
                startActivity(intent);
            }
        });

        tab2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 再次点击时也刷新账户页
                switchToTab(2);
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Converts the checked id to its child position, which selectTab then maps to a
                // tab index.
                int position = group.indexOfChild(group.findViewById(checkedId));
                selectTab(group, position); // 更新Activity
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Skips the echo of a pager move made by updateTabs and clears the flag for the
                // next user swipe. Pages map back to tabs as page 0 to tab 0, page 1 to tab 2 and
                // page 2 to tab 3.
                if (programmaticSwitch) {
                    programmaticSwitch = false; // 程序切换的页面，不要切换按钮
                    return;
                }
                // 第一页对应项目按钮，其余页面对应后面的按钮
                int tab = index == 0 ? 0 : index + 1;
                ((RadioButton) findViewById(tabIds[tab])).setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        int buildVersion = Build.VERSION.SDK_INT;

    }

    @Override
    protected void onResume() {
        // A pending project, when set, is opened in WebProjectDetailActivity with request code 3
        // and then cleared, so it opens only once; its result reaches onActivityResult.
        super.onResume();
        // 判断应用回到前台时的页面显示
        if (pendingProject != null) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_DATA", "http://www.portal.example/APP/Detail/index?id=" + pendingProject.getId());
            intent.putExtra("INTENT_DATA1", pendingProject);
            intent.setClass(this, WebProjectDetailActivity.class);
            startActivityForResult(intent, 3);
            pendingProject = null;
        }
        // Every resume restarts the current tab's activity and rechecks the version dot.
        switchToTab(currentTab);
        checkVersionUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tab state is reset to tab 0 with no previous tab only when no project is pending, so a
        // pending project keeps the tab it was left on.
        if (pendingProject == null) {
            lastTab = -1;
            currentTab = 0;
        }
        cancelToast();
        // Pairs with registerReceiver in initData; the embedded activities are then removed from
        // the manager.
        unregisterReceiver(syncReceiver);
        activityManager.removeAllActivities();
    }

    @Override
    protected void onStop() {
        // Stops the embedded activities together with the frame.
        activityManager.dispatchStop();
        super.onStop();
    }

    /**
     * Shows the dot only when the installed versionCode is lower than the configured one:
     * installed 5 with latest 7 shows it, and 7 with 7 hides it. A missing config or a missing
     * code also hides it.
     */
    final void checkVersionUpdate() {
        PackageManager pm = getPackageManager();
        Integer currentVersionCode = -1;
        try {
            currentVersionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VersionInfo version = appConfig.getConfig();
        Integer latestVersionCode = null;
        if (version != null) {
            latestVersionCode = version.getVersionCode();
            if (currentVersionCode != null && latestVersionCode != null) {
                if (currentVersionCode.intValue() < latestVersionCode.intValue()) {
                    versionDot.setVisibility(View.VISIBLE);
                } else {
                    versionDot.setVisibility(View.GONE);
                }
            } else {
                versionDot.setVisibility(View.GONE);
            }
        } else {
            versionDot.setVisibility(View.GONE);
        }
    }

}
