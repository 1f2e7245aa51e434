/*
 * Chrome client for the activity's web view. It overlays a thin progress bar, caches page titles
 * per URL and swaps the web view with a fullscreen video view. It reads the web view's tag, which
 * CustomWebViewClient sets to okTag or errorTag, to decide whether a finished load or a new title
 * shows the page or failureView. customView and customViewCallback hold the fullscreen state:
 * onShowCustomView sets them and onHideCustomView clears them. When a good page finishes, it
 * either turns titleRight into a close button or asks page script to report share data through the
 * jshandler bridge.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;

class CustomChromeClient extends WebChromeClient {
    private Bitmap defaultVideoPoster;
    final WebPageActivity activity;
    private ProgressBar progressBar;

    public CustomChromeClient(WebPageActivity page, Context context, WebView webView) {
        super();
        this.activity = page;

        // The bar is a child of the web view at offset 0,0 with height textSize, so init must set
        // textSize before loadPage builds this client.
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.FILL_PARENT, page.textSize, 0, 0);
        progressBar.setLayoutParams(absParams);
        webView.addView(progressBar);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        defaultVideoPoster = super.getDefaultVideoPoster();
        if (defaultVideoPoster == null) {
            // Without a platform poster, an 8x5 bitmap is made and eraseColor(0) makes every pixel
            // transparent.
            defaultVideoPoster = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_4444); // 创建一个占位图
            defaultVideoPoster.eraseColor(0);
        }
        return defaultVideoPoster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        ProgressBar videoprogress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.FILL_PARENT, 3, 0, 0);
        videoprogress.setLayoutParams(absParams);
        return videoprogress;
    }

    @Override
    public void onHideCustomView() {
        if (activity.customView == null)
            return;
        if (activity.customViewCallback != null) {
            activity.customViewCallback.onCustomViewHidden();
            activity.customViewCallback = null;
        }
        // Portrait reverses the landscape request in onShowCustomView.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 竖屏
        if (activity.customView != null) {
            // Removing the video view from its parent, clearing videoContainer and adding webView
            // back to that parent undoes the swap in onShowCustomView.
            ViewGroup content = (ViewGroup) activity.customView.getParent();
            content.removeView(activity.customView);
            if (content != null) {
                activity.videoContainer.removeAllViews();
                content.addView(activity.webView);
            }
        }
        activity.customView = null;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.logError("onProgressChanged-->>" + newProgress);
        try {
            // At 100 the tag decides: okTag shows the page; errorTag or no tag, read as an empty
            // string, shows failureView with the failure text.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);

                Object tagO = activity.webView.getTag();
                String tagS = "";
                if (tagO != null)
                    tagS = (String) tagO;
                if (tagS.equals(activity.okTag)) {
                    activity.failureView.setVisibility(View.GONE);
                    activity.webView.setVisibility(View.VISIBLE);
                    // The "web_shut" type gets a close button that finishes the activity. Other
                    // types apply the current shareData; then, on API 13 and up, script passes the
                    // toShareId element's title, content, imageurl and shareurl attributes to
                    // JsBridge.showData.
                    if (!TextUtils.isEmpty(activity.dataType) && activity.dataType.equals("web_shut")) {
                        activity.titleRight.setVisibility(View.VISIBLE);
                        activity.titleRight.setText("关闭");
                        activity.titleRight.setOnClickListener(new FinishClickListener(this));
                    } else {
                        activity.applyShareData(activity.shareData);

                        if (activity.sdkVersion >= 13)
                            activity.webView.loadUrl("javascript:window.jshandler.showData(document.getElementById(\"toShareId\").attributes[\"title\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"content\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"imageurl\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"shareurl\"].nodeValue);");
                    }
                } else {
                    activity.webView.setVisibility(View.GONE);
                    activity.failureView.setVisibility(View.VISIBLE);
                    activity.loadText.setText(R.string.net_webview_fail);
                }
            } else {
                // Below 100 the bar is shown again, since an earlier load may have hidden it.
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        } catch (Exception ex) {
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.webView != null) {
            try {
                String url = view.getUrl();
                Object tagO = activity.webView.getTag();
                String tagS = "";
                if (tagO != null)
                    tagS = (String) tagO;
                Logger.logError("title-->>" + title);
                // The share URL follows the page URL even when the load failed.
                if (activity.shareData != null)
                    activity.shareData.shareUrl = url;

                // Titles are cached only for okTag loads, with null stored as empty. The title bar
                // and share content then read the cache, so a URL never cached gives null.
                if (tagS.equals(activity.okTag)) {
                    Logger.logError("title urlN-->>" + url);
                    if (title == null)
                        title = "";
                    activity.titleCache.put(url, title);
                } else {
                    activity.webView.setVisibility(View.GONE);
                    activity.failureView.setVisibility(View.VISIBLE);
                }
                activity.setTitle(activity.backListener, (String) activity.titleCache.get(url));
                if (activity.shareData != null) {
                    activity.shareData.content = (String) activity.titleCache.get(url);
                    activity.shareData.title = null;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // 已有全屏视图时，先通知其隐藏
        if (activity.customViewCallback != null) {
            // With video already shown, this call only hides it and returns; the new view is not
            // shown and its callback is not kept.
            activity.customViewCallback.onCustomViewHidden();
            activity.customViewCallback = null;
            return;
        }
        // 横屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The web view's parent takes the video view in its place, and the web view moves into
        // videoContainer; onHideCustomView reverses this.
        ViewGroup parent = (ViewGroup) activity.webView.getParent();
        parent.removeView(activity.webView);
        parent.addView(view);
        activity.videoContainer.addView(activity.webView);
        activity.customView = view;
        activity.customViewCallback = callback;
    }
}
