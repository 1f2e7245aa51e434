/*
 * Web view client that records each load's outcome and sends some links to other apps. Loaded
 * resources mark webView with okTag, while a load or SSL error marks it errorTag and shows
 * failureView. CustomChromeClient reads this tag when progress reaches 100 and when a title
 * arrives. shouldOverrideUrlLoading hands tel:, mailto: and two fixed hosts to other apps; every
 * other URL loads here after its cache mode is set by connectivity.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.NetworkUtils;

public class CustomWebViewClient extends WebViewClient {
    final WebPageActivity activity;

    public CustomWebViewClient(WebPageActivity page) {
        activity = page;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        try {
            // Runs for each resource, so the tag returns to okTag whenever a resource loads after
            // an error.
            activity.webView.setTag(activity.okTag);
            activity.loadText.setText("努力加载中！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            // errorTag makes the chrome client keep failureView shown when progress reaches 100.
            activity.webView.setTag(activity.errorTag);
            activity.webView.setVisibility(View.GONE);
            activity.failureView.setVisibility(View.VISIBLE);
            activity.loadText.setText(R.string.net_webview_fail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            // Same failure state as onReceivedError, set before the base call, which cancels the
            // load.
            activity.webView.setTag(activity.errorTag);
            activity.webView.setVisibility(View.GONE);
            activity.failureView.setVisibility(View.VISIBLE);
            activity.loadText.setText(R.string.net_webview_fail);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logError("shouldOverrideUrlLoading()-->>" + url);
        // Returning true stops the web view loading the URL; false lets it load normally.
        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                // A missing dialer shows notfind_tel through setTitleWithRes.
                activity.setTitleWithRes(null, null, R.string.notfind_tel);
            }
            return true;
        } else if (url.startsWith("mailto:")) {
            try {
                // ACTION_SENDTO with the mailto: URI targets mail apps, with a preset subject and
                // an empty body.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(url));
                intent.putExtra(Intent.EXTRA_SUBJECT, "客户的反馈");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.setTitleWithRes(null, null, R.string.notfind_email);
            }
            return true;
        } else if (url.startsWith("http://jq.qq.com/")) {
            try {
                // Links on this host and the next open in another app through ACTION_VIEW; a
                // failure shows notfind_browser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.setTitleWithRes(null, null, R.string.notfind_browser);
            }
            return true;
        } else if (url.startsWith("http://weibo.com/")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.setTitleWithRes(null, null, R.string.notfind_browser);
            }
            return true;
        } else {
            // Cache mode follows connectivity by the same rule as loadPage and refreshCacheMode.
            WebSettings setting = activity.webView.getSettings();
            if (NetworkUtils.isNetworkAvailable(activity)) // 有网络时默认加载，否则优先使用缓存
                setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            else
                setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        return false;
    }
}
