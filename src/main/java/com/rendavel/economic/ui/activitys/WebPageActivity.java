/*
 * Activity that loads one web page named by the launching intent and adds sign-in, sharing and
 * fullscreen video around it. onCreate finds the views and init reads the intent. loadPage then
 * builds share data, adds signed values for a logged-in user, configures the web view and installs
 * both clients and the jshandler bridge before loading. The helper classes share package-private
 * fields: the web view's tag carries load outcome between the clients, customView and
 * customViewCallback hold fullscreen state, and signAttempts counts bridge sign-in reports. Back
 * key, back button and finish each close fullscreen video first.
 */
package com.rendavel.economic.ui.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Base64Codec;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.NetworkUtils;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.data.bean.UserIdRequest;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.ShareBean;
import com.rendavel.economic.ui.adapter.ShareAdapter2;
import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;

import java.util.HashMap;
import java.util.Map;

/*********************************************************************
 * 页面:  用于加载网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebPageActivity extends BaseActivity {
    /**
     * Created in init; refresh clicks and onDestroy call dismissAll.
     */
    protected DialogManager statHelper;
    /*** 是否刚进入页面 **/
    public static boolean isFirstLoad = true;
    /*** 原始的URL **/
    protected String originalUrl;
    /*** 额外信息 **/
    protected String extraData2;
    /*** 加载的URL **/
    protected String url;
    /*** 页面类型 **/
    String dataType;
    /*** 分享实体 **/
    ShareBean shareData;
    /*** 操作帮助类 */
    protected ShareAdapter2 pageHelper;
    /*** 系统用户信息 */
    protected UserInfo userInfo;
    UserDataManager userCenter;
    ProjectRequestDispatcher signRequest;
    RequestCallback welfareCallback;
    /*** 当前根视图 */
    protected View rootView;
    protected SlidLinearLayout slidLayout;
    protected LinearLayout activityContainer;
    /*** 网页视图 */
    protected WebView webView;
    /*** 标题视图 */
    protected TextView titleRight;
    /*** 网页加载失败提示 */
    protected View failureView;
    TextView loadText;
    protected LinearLayout proinvestInfo;
    protected ProgressBar progressBar;
    protected FrameLayout videoContainer;

    /**
     * Tag values for webView; the chrome client treats any tag but okTag as a failure.
     */
    protected final String okTag = "tag_ok", errorTag = "tag_error";
    /**
     * Raw map from page URL to title, filled by CustomChromeClient and cast back to String on
     * read.
     */
    protected HashMap titleCache = new HashMap();

    protected CustomChromeClient chromeClient;

    /**
     * Runs from init, and again from WelfareTaskCallback with a new web view after a successful
     * sign-in; token is null when logged out. Share data is made only for ordinary pages, not for
     * "web_shut", empty or /{sign} URLs. For a logged-in user, the UserIdRequest JSON is encoded
     * by Base64Codec into signPayload and fills a /{sign} URL through formatPlaceholders. Its
     * signed form goes into postParams under "sign".
     */
    @SuppressLint("NewApi")
    final void loadPage(String token) {
        if (!TextUtils.isEmpty(dataType) && dataType.equals("web_shut"))
            shareData = null;
        else if (TextUtils.isEmpty(originalUrl) || originalUrl.endsWith("/{sign}"))
            shareData = null;
        else {
            shareData = new ShareBean();
            shareData.imageUrl = null;
            shareData.shareUrl = originalUrl;
        }
        if (activityHelper.isLoggedIn(userInfo)) {
            UserIdRequest uir = new UserIdRequest();
            uir.setUid(userInfo.getUid() + "");
            signPayload = Base64Codec.encode(uir.toJsonString());
            signValue = BaseHttpRequest.buildSignedUrl(signPayload, token);
            if (originalUrl.endsWith("/{sign}"))
                url = BaseHttpRequest.formatPlaceholders(originalUrl, new Object[]{signPayload});
            postParams.put("sign", signValue);
        }
        // A URL still ending in /{sign}, as when logged out, is formatted with an empty string.
        if (url.endsWith("/{sign}"))
            url = BaseHttpRequest.formatPlaceholders(url, new Object[]{""});
        Logger.logError("url-->>" + url);

        // An empty URL ends the activity before any web view setup.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // From API 13, the interface named searchBoxJavaBredge_ is removed and JsBridge is added
        // as jshandler, the name that page script and the chrome client call.
        if (this.sdkVersion >= 13) {
            webView.removeJavascriptInterface("searchBoxJavaBredge_");
            webView.addJavascriptInterface(new JsBridge(this), "jshandler");
        }
        WebSettings setting = webView.getSettings();
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setJavaScriptEnabled(true);

        setting.setAllowFileAccess(false);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染的优先级
        if (NetworkUtils.isNetworkAvailable(this)) // 有网络时默认加载，否则优先使用缓存
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        // 加载网页下载监听
        webView.setDownloadListener(new WebDownloadListener(this));

        // A new chrome client is made on each call because it adds its progress bar to the current
        // webView, which WelfareTaskCallback may have replaced.
        chromeClient = new CustomChromeClient(this, this, webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new CustomWebViewClient(this));
        // postParams goes as extra request headers, so a logged-in load carries the sign header.
        webView.loadUrl(url, postParams);
    }

    /**
     * Empty hook; init, the chrome client and JsBridge.showData call it with default or
     * page-supplied share data.
     */
    protected void applyShareData(ShareBean mShare) {
    }

    int sdkVersion;
    /**
     * Height of the chrome client's progress bar, from dimension jjs_text_4.
     */
    int textSize;

    /**
     * Order matters: textSize, the helpers, userInfo and the intent extras must be set before
     * loadPage uses them, and pageHelper must exist before onDestroy unregisters its receiver.
     */
    public void init(Bundle savedInstanceState) {
        textSize = (int) this.getResources().getDimension(R.dimen.jjs_text_4);
        isFirstLoad = true;
        setTitle(backListener, "");
        this.statHelper = new DialogManager(this);
        this.signRequest = new ProjectRequestDispatcher();
        this.signCache = new RequestDispatcher();
        this.userCenter = UserDataManager.getInstance(this);
        this.userInfo = userCenter.getAccount();
        // 回调
        welfareCallback = new WelfareTaskCallback(this, this, userInfo, signCache);
        sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        // 获取数据
        Intent intent = this.getIntent();
        // INTENT_DATA1 holds the page type, INTENT_DATA the URL and INTENT_DATA2 extra data.
        // originalUrl keeps the unformatted URL for /{sign} checks.
        this.dataType = intent.getStringExtra("INTENT_DATA1");
        this.url = intent.getStringExtra("INTENT_DATA");
        this.extraData2 = intent.getStringExtra("INTENT_DATA2");
        this.originalUrl = this.url;

        this.applyShareData(shareData);
        this.pageHelper = new ShareAdapter2(this);
        this.loadPage(activityHelper.isLoggedIn(userInfo) ? userInfo.getToken() : null);
        this.pageHelper.registerShareReceiver();
    }

    /**
     * Online, this switches to normal loading and reloads; offline, it only switches to
     * cache-first and keeps the current page.
     */
    public void refreshCacheMode() {
        WebSettings setting = webView.getSettings();
        if (NetworkUtils.isNetworkAvailable(this)) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.reload();
        } else
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web);
        // The rootView check runs findViews, init and bindListeners once per instance, in that
        // order: init needs the views and bindListeners needs slidLayout.
        if (this.rootView == null) {
            this.rootView = findViewById(R.id.activityContain);
            this.setContentView(rootView);
            this.findViews();
            this.init(savedInstanceState);
            this.bindListeners();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed and nulled, and pageHelper from init unregisters its receiver.
        if (webView != null)
            webView.destroy();
        webView = null;
        if (this.statHelper != null)
            statHelper.dismissAll();
        this.pageHelper.unregisterShareReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back order: leave fullscreen video, else step back in history, else blank the page and
        // finish. Other keys return false and are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.resetSignAttempts();
            if (customView != null) {
                chromeClient.onHideCustomView();
                return true;
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    webView.loadUrl("about:blank");
                    finish(); // 结束ACTIVITY

                }
            }
        }
        return false;
    }


    @Override
    protected void onPause() {
        try {
            java.lang.reflect.Method onpause;
            // WebView.onPause is called through reflection; any failure is printed and the
            // activity still pauses.
            onpause = webView.getClass().getMethod("onPause");
            onpause.invoke(webView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            java.lang.reflect.Method onpause;
            // Same reflection call for onResume; the local named onpause holds the onResume
            // method.
            onpause = webView.getClass().getMethod("onResume");
            onpause.invoke(webView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void findViews() {
        activityContainer = (LinearLayout) rootView.findViewById(R.id.activityContain);
        slidLayout = (SlidLinearLayout) rootView.findViewById(R.id.slidLinearLayout);
        webView = (WebView) rootView.findViewById(R.id.webView);
        loadText = (TextView) rootView.findViewById(R.id.loadText);
        failureView = rootView.findViewById(R.id.loadFailure);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.video_view);
        proinvestInfo = (LinearLayout) rootView.findViewById(R.id.proinvestInfo);
        progressBar = (ProgressBar) rootView.findViewById(R.id.proinvestProg);
        titleRight = (TextView) this.findViewById(R.id.title_right);
    }

    public void bindListeners() {
        this.slidLayout.setOnStartTaskListener(slidListener);
        failureView.setOnTouchListener(new NoOpTouchListener(this));
    }

    protected OnStartTaskListener slidListener = new SlidTaskListener(this);
    /*** 重置登录尝试的计数值 **/
    int signAttempts = 0;
    private RequestDispatcher signCache;

    protected void resetSignAttempts() {
        this.signAttempts = 0;
    }

    View.OnClickListener backListener = new BackClickListener(this);

    /**
     * Same order as the back key; the final finish blanks the page itself.
     */
    public void adjustTopBarPadding() {
        this.resetSignAttempts();
        if (customView != null) {
            chromeClient.onHideCustomView();
        } else {
            if (webView.canGoBack())
                webView.goBack();
            else
                finish(); // 结束ACTIVITY

        }
    }

    /**
     * While fullscreen video shows, finish only closes the video and the activity stays, also for
     * JsBridge and FinishClickListener calls. Otherwise the page is blanked first.
     */
    @Override
    public void finish() {
        if (customView != null) {
            chromeClient.onHideCustomView();
        } else {
            webView.loadUrl("about:blank");
            super.finish();
        }
    }

    /**
     * Extra headers for loadUrl; loadPage adds "sign" when logged in.
     */
    private Map postParams = new HashMap();
    /**
     * The encoded UserIdRequest JSON and its signed form, both set by loadPage and sent to
     * sendSign by JsBridge; signValue is empty until then.
     */
    String signPayload;
    String signValue = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.pageHelper != null)
            this.pageHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fullscreen state set by onShowCustomView and cleared by onHideCustomView; a non-null
     * customView makes back actions close the video first.
     */
    WebChromeClient.CustomViewCallback customViewCallback = null;
    View customView;

    View.OnClickListener refreshListener = new RefreshClickListener(this);
}
