/*
 * Download listener from loadPage that hands downloads to another app through ACTION_VIEW instead
 * of handling them in the web view.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.rendavel.economic.R;

class WebDownloadListener implements DownloadListener {
    final WebPageActivity activity;

    WebDownloadListener(WebPageActivity page) {
        activity = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (url != null) {
            // startsWith("http") also matches https. Null and other schemes are ignored, and a
            // missing handler shows notfind_browser.
            if (url.startsWith("http")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.setTitleWithRes(null, null, R.string.notfind_browser);
                }
            }
        }
    }
}
