/*
 * Home tab screen: a two-part sliding layout with a banner pager, four shortcut tiles, a flipping
 * promotion strip and a paged project list. onCreate binds views, then initData builds managers,
 * dispatchers, adapters and the flip animation, then initListeners wires clicks and starts the
 * first refresh. Last, onCreate registers a broadcast receiver, which onDestroy unregisters.
 * onResume reloads cached home data, restarts banner auto-scroll, resets the promotion flip and
 * redraws the tile images, and onStop stops the auto-scroll. The helper listeners and callbacks
 * are given this activity and can reach its package-visible state, such as homeData, banners,
 * bannerIndex and the paging counters.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.bean.UserIdRequest;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.Banner;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.BannerAdapter;
import com.rendavel.economic.ui.adapter.ProjectListAdapter;
import com.rendavel.economic.ui.checkin.CheckinRequestCallback;
import com.rendavel.economic.ui.views.anim.FlipAnimation;
import com.rendavel.economic.ui.views.anim.FlipListener;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;
import com.rendavel.economic.ui.views.slidviews.SlidTowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 首页
 */
public class ProjectActivity extends BaseActivity implements View.OnClickListener{
    
    SlidTowLayout slidTowLayout;
    ProjectListAdapter projectAdapter;
    SlidListView projectListView;
    private View welfareView,shareView,checkInView,actionListView;
    ProjectRequestDispatcher requester;
    DataManager projectManager;
    /**
     * Paging state: 12 rows per page from offset 0. onResume reloads pageSize * pageStep rows, so
     * with pageStep 3 it restores 36 rows, keeping every page already shown.
     */
    int pageSize = 12,pageOffset = 0,pageStep = 1;
    int pageCount;
    int requestCount;
    HomeBannerResult homeData;
    /**
     * The promotion list taken from homeData's recommendation in onResume; null until homeData
     * exists.
     */
    ArrayList banners;
    FrameActivity frameActivity;
    ImageLoader advertHelper;
    private RequestDispatcher checkInRequester;
    private CheckinRequestCallback checkInHandler;
    /**
     * The clear button calls this with 1 after it collapses the promotion strip.
     */
    public void scrollSlidTo(int index){
        slidTowLayout.animateToItem(index);
    }

    /**
     * Index into banners of the promotion currently shown in actionImage. onResume clamps it to
     * the list size, and the proActionImage click reads it.
     */
    int bannerIndex = 0;
    boolean firstLoad = true;
    private UserDataManager userManager;
    FlipAnimation countDownTimer;
    /**
     * Given to countDownTimer in initData, so it is notified as the promotion strip flips.
     */
    private FlipListener flipListener = new ProjectTabSelectListener(this);
    
    /**
     * Registered in onCreate for three actions and unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new ProjectBroadcastReceiver(this);
    private LinearLayout dotsLayout;
    ArrayList tabs;
    BannerAdapter bannerAdapter;
    private ViewPager bannerPager;
    private View bannerOut,checksOut;
    private View welfareImg, shareImg,checkInImg, actionListImg;
    private UserInfo account;
    /**
     * Each tile image is replaced only when its URL is non-empty, so a missing URL keeps whatever
     * the tile already shows. After that, the message dialog is shown at most once per day for a
     * given image and link.
     */
    final void refreshHomeViews(){
        if(homeData != null){
            //推荐
            String hor4Url = homeData.getHor4Image();
            if(!TextUtils.isEmpty(hor4Url)){
                advertHelper.displayImage(actionListImg, hor4Url);
            }
            //签到 
            String hor3Url = homeData.getHor3Image();
            if(!TextUtils.isEmpty(hor3Url)){
                advertHelper.displayImage(checkInImg, hor3Url);
            }
            //我的分享
            String hor2Url = homeData.getHor2Image();
            if(!TextUtils.isEmpty(hor2Url)){
                advertHelper.displayImage(shareImg, hor2Url);
            }
            //我的福利
            String hor1Url = homeData.getHor1Image();
            if(!TextUtils.isEmpty(hor1Url)){
                advertHelper.displayImage(welfareImg, hor1Url);
            }
            
            String image = homeData.getMessageImage();
            String link = homeData.getMessageUrl();
            if(!TextUtils.isEmpty(link) && !TextUtils.isEmpty(image)){
                Date today = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                // The key joins the image, the link and today's yyyyMMdd stamp, so a new image, a
                // new link or a new day gives a new key and the dialog shows again.
                String key = image + link + format.format(today);
                String prefer = (String) SharedPrefsUtil.loadPreference(this, 
                        "KEY_MVP_MESSAGE", "");
                boolean showNeeded = TextUtils.isEmpty(prefer) || !prefer.equals(key);
                if(showNeeded){
                    // dialogHelper is created lazily on first use; the cancle_btn case in onClick
                    // also uses this instance.
                    if(dialogHelper == null) dialogHelper = new DialogManager(this);
                    dialogHelper.showMessageDialog(null, 
                            new ProjectLinkClickListener(this, link), 
                            image);
                    // The key is saved right after showing, so a second call on the same day with
                    // the same content skips the dialog.
                    SharedPrefsUtil.savePreference(this, 
                            "KEY_MVP_MESSAGE", key);
                }
            }
        }
    }
    
    /**
     * 初始化数据
     */
    @Override public void initData(Bundle savedInstanceState) {
        // On API 19 and later, the banner container is made taller by the status-bar height. For
        // example, a 25px status bar plus a 180px banner dimension gives 205px.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            int statusHeight = getStatusBarHeight();
            int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
            ViewGroup.LayoutParams params = bannerOut.getLayoutParams();
            params.height = statusHeight + bannerHeight;
            bannerOut.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = checksOut.getLayoutParams();
            // The check-in row grows by 20 percent, so 100px becomes 120px. requestLayout is
            // needed because the params object is changed in place rather than set again.
            params2.height = (int) (params2.height * 1.2);
            checksOut.requestLayout();
        }
        // Expects to be hosted by a FrameActivity, since getParent is cast to that type.
        frameActivity = (FrameActivity) getParent();
        setTitleRes(null, R.string.title_second_projectlist);
        projectManager = DataManager.getInstance(this);
        userManager = UserDataManager.getInstance(this);
        advertHelper = ImageLoader.getInstance(this);
        requester = new ProjectRequestDispatcher();
        checkInRequester = new RequestDispatcher();
        
        // This is only the starting value; onClick reads the account again before each tile
        // action, so a later login is picked up.
        account = userManager.getAccount();
        checkInHandler = new CheckinRequestCallback(this, account, checkInRequester);
        // homeData is still null here. onResume passes the loaded data through setProject.
        projectAdapter = new ProjectListAdapter(this, slidTowLayout, homeData);
        projectListView.setAdapter(projectAdapter);
        // Flips the promotion strip every 1000 ms; onResume sets the flip count and start index
        // before starting it.
        countDownTimer = new FlipAnimation(actionOut, 1000L);
        countDownTimer.setListener(flipListener);
        tabs = new ArrayList();
        bannerAdapter = new BannerAdapter(this, bannerPager, dotsLayout);
        bannerAdapter.setOnBannerClickListener(new ProjectWebLinkListener(this));
        
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(bannerAdapter);
        // Cached banners are shown immediately, before any network refresh.
        tabs = projectManager.getBanners();
        bannerAdapter.setItems(tabs);
        bannerAdapter.scrollToMiddle();
    }

    @Override public void adjustTopBarPadding() {
        slidTowLayout = (SlidTowLayout) findViewById(R.id.slidTowLayout);
        projectListView = (SlidListView) findViewById(R.id.slidLinearLayout);
        bannerOut = findViewById(R.id.bannerOut);
        checksOut = findViewById(R.id.checksOut);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPoints);
        bannerPager = (ViewPager) findViewById(R.id.top_viewpager);
        clearButton = (Button) findViewById(R.id.proActionClear);
        actionImage = (ImageView) findViewById(R.id.proActionImage);
        actionOut = findViewById(R.id.proActionOut);
        welfareImg = findViewById(R.id.goToMyWelfareImg);
        shareImg = findViewById(R.id.goToMyShareImg);
        checkInImg = findViewById(R.id.goToCheckInImg);
        actionListImg = findViewById(R.id.goToActionlistImg);
        welfareView = findViewById(R.id.goToMyWelfare);
        shareView = findViewById(R.id.goToMyShare);
        checkInView = findViewById(R.id.goToCheckIn);
        actionListView = findViewById(R.id.goToActionlist);
    }

    @Override public void initListeners() {
        welfareView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        checkInView.setOnClickListener(this);
        actionListView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        actionImage.setOnClickListener(this);
        slidTowLayout.setItemStatusChange(new ProjectSlideListener(this));
        slidTowLayout.setOnStartTaskListener(new ProjectRefreshListener(this));
        projectListView.setOnStartTaskListener(listListener);
        projectListView.setOnItemClickListener(new ProjectItemClickListener2(this));
        // The refresh starts last, after the slide and list listeners are registered, so the task
        // reaches ProjectRefreshListener.
        slidTowLayout.startRefresh();
    }
    
    private Button clearButton;
    ImageView actionImage;
    View actionOut;
    ArrayList projects = new ArrayList();
    int currentItem = 0;
    RequestCallback checkInCallback = new ProjectRequestCallback(this);
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goToMyWelfare:
                account = userManager.getAccount();
                // Each tile that needs an account sends a logged-out user to InputPhoneActivity
                // instead.
                if(AccountBonusPagingListener.isLoggedIn(account)){
                    Intent intent = new Intent();
                    intent.setClass(ProjectActivity.this, WebNormalActivity.class);
                    intent.putExtra("INTENT_DATA", "http://www.finance-app.example/APP/Shop/index/str/{sign}");
                    intent.putExtra("INTENT_DATA1", "web_shut");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(ProjectActivity.this, InputPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.goToMyShare:
                account = userManager.getAccount();
                if(AccountBonusPagingListener.isLoggedIn(account)){
                    Intent intent = new Intent();
                    intent.setClass(this, AccountSharePagerActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(this, InputPhoneActivity.class);
                    startActivity(intent);
                }
                break;
                
            case R.id.goToCheckIn:
                account = userManager.getAccount();
                if(AccountBonusPagingListener.isLoggedIn(account)){
                    // Today's yyyyMMdd stamp is compared as a prefix of the value stored under
                    // KEY_CHECKIN plus the uid. Text after the stamp is allowed, and a match shows
                    // the already-checked-in dialog instead of sending a request.
                    SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
                    String mParamCheckin = formater.format(new Date());
                    String checkin = (String) SharedPrefsUtil.loadPreference(this, 
                            "KEY_CHECKIN" + account.getUid(), "");
                    if(!TextUtils.isEmpty(checkin) && checkin.startsWith(mParamCheckin)){
                        showDialogWithIcons(null, null, Integer.valueOf(R.drawable.dialog_checkin_result), null, null,
                                 "今天已经签到过了\n明天再来吧！");
                    }else{
                        // The handler gets the freshly read account before request 121 is sent
                        // with the uid as a string and the token.
                        checkInHandler.setUserInfo(account);
                        UserIdRequest request = new UserIdRequest();
                        request.setUserId("" + account.getUid());
                        checkInRequester.dispatchUser(checkInHandler, 121, request, account.getToken());
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setClass(this, InputPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.goToActionlist:
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", "http://www.finance-app.example/APP/Activity/actc");
                intent.setClass(this, WebNormalActivity.class);
                startActivity(intent);
                break;
                
            case R.id.proActionImage:
                // The size check keeps a bannerIndex beyond the list from being used, and null
                // entries open nothing.
                if(banners != null && banners.size() > bannerIndex){
                    Banner banner = (Banner) banners.get(bannerIndex);
                    if(banner != null){
                        intent = new Intent();
                        intent.putExtra("INTENT_DATA", banner.getPageUrl());
                        intent.setClass(this, WebNormalActivity.class);
                        startActivity(intent);
                    }
                }
                break;
                
            case R.id.proActionClear:
                // Stops the flip, hides and zero-heights the strip so it takes no space, then
                // slides the layout to item 1.
                countDownTimer.cancel();
                actionOut.setVisibility(View.GONE);
                actionOut.getLayoutParams().height = 0;
                scrollSlidTo(1);
                break;
                
            case R.id.cancle_btn:
                // Closes the dialogs of the helper created in refreshHomeViews.
                dialogHelper.dismissAll();
                break;
            default:
                break;
        }
    }
    
    /**
     * Field initializers run at construction, so this listener exists before initListeners
     * registers it, even though it is declared here.
     */
    private OnHeadFootTaskListener listListener = new ProjectPagingListener2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        umengEnabled = false;
        setContentView(R.layout.activity_frame_tab1);
        adjustTopBarPadding();
        initData(savedInstanceState);
        initListeners();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_action_landaction");
        filter.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI");
        filter.addAction("com.rendavel.economic.ACTION_PUSH_COMMAND");
        registerReceiver(actionReceiver, filter);
    }
    
    @Override protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching the registration in
        // onCreate.
        unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(bannerAdapter != null){
            bannerAdapter.startAutoScroll();
        }
        // Any running flip is cancelled before the banner list and index are recomputed.
        countDownTimer.cancel();
        
        homeData = projectManager.getTopic();
        projectAdapter.setProject(homeData);
        if(homeData != null) {
            banners = homeData.getRecommendation().getActList();
            
            // The flip position survives resumes when it still fits. With index 3 and 5 banners it
            // stays 3; with only 2 banners it resets to 0.
            int index = countDownTimer.getFlipIndex();
            if(banners != null && banners.size() > 0) {
                countDownTimer.setFlipTimes(banners.size());
                if(banners.size() > index) bannerIndex = index;
                else bannerIndex = 0;
                countDownTimer.setFlipIndex(bannerIndex);
                Banner banner = (Banner) banners.get(bannerIndex);
                advertHelper.displayImage(actionImage, banner.getImgUrl());
                // With a single banner the strip stays still, because there is nothing to flip to.
                if (banners.size() > 1) actionOut.startAnimation(countDownTimer);
            } else {
                countDownTimer.setFlipTimes(2);
            }
            refreshHomeViews();
        }
        
        // While a load is in flight, the refresh is restarted. Otherwise cached rows are re-read,
        // which with the defaults is 12 rows from offset 0.
        if(isLoading) {
            slidTowLayout.startRefresh();
        } else if(projectAdapter != null) {
            projects = projectManager.queryItems(pageOffset, pageSize * pageStep);
            projectAdapter.setProjects(projects);
        }
    }
    
    @Override protected void onStop() {
        super.onStop();
        // Auto-scroll is stopped whenever the screen is no longer visible and restarted in
        // onResume.
        if(bannerAdapter != null){
            bannerAdapter.stopAutoScroll();
        }
    }
}
