/*
 * Methods that page script calls through the "jshandler" name registered by loadPage. They report
 * whether the page is at the top, show a dialog, pass share data, open the check-in or phone-input
 * screen, and report sign-in results. welfareResult times a five-minute window with
 * lastWelfareTime and counts calls in the activity's signAttempts, which back actions and pulls
 * reset.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.rendavel.economic.ui.ShareBean;

import java.util.Date;

class JsBridge {
    final WebPageActivity activity;

    JsBridge(WebPageActivity page) {
        this.activity = page;
        this.lastWelfareTime = null;
    }

    @JavascriptInterface
    public void isTop(boolean isTop) {
        // isFirstLoad is static, so every instance of the activity shares it.
        WebPageActivity.isFirstLoad = !isTop;
    }

    @JavascriptInterface
    public void show(String msg) {
        activity.statHelper.showTextDialog(activity.refreshListener, null, msg);
    }

    @JavascriptInterface
    public void showData(String title, String content, String imageurl, String webUrl) {
        // Empty content falls back to the activity's default shareData.
        if (!TextUtils.isEmpty(content)) {
            ShareBean mShare = new ShareBean();
            mShare.content = content;
            mShare.title = title;
            mShare.imageUrl = imageurl;
            mShare.shareUrl = webUrl;
            activity.applyShareData(mShare);
        } else
            activity.applyShareData(activity.shareData);
    }

    @JavascriptInterface
    public void toSign() {
        activity.userInfo = activity.userCenter.getAccount();
        if (activity.activityHelper.isLoggedIn(activity.userInfo)) { //登录
            Intent intent = new Intent();
            intent.setClass(activity, CheckInHistoryActivity.class);
            activity.startActivity(intent);
        } else { //未登录
            Intent intent = new Intent();
            intent.setClass(activity, InputPhoneActivity.class);
            activity.startActivity(intent);
        }
    }

    private Date lastWelfareTime;

    @JavascriptInterface
    public void welfareResult(String result) {
        //如果距离上次登录已经超过5分钟，则置登录尝试计数为0。
        if (lastWelfareTime == null)
            lastWelfareTime = new Date();
        Date temp = new Date();
        // Example: the first call starts the window and counts 1, and the next calls within 300000
        // ms count 2 and 3, so the third closes the page. A call after the window resets the count
        // to 0.
        if (((temp.getTime() - lastWelfareTime.getTime()) > 5 * 60 * 1000)) {
            lastWelfareTime = new Date();
            activity.signAttempts = 0;
        } else
            activity.signAttempts++;
        //如果登录次数达到3次，则返回
        if (activity.signAttempts >= 3) {
            activity.showToast("请返回重新进入");
            activity.finish();
            return;
        }
        // Result "1" sends request 12 only for /{sign} pages and only when logged in;
        // WelfareTaskCallback handles the reply.
        if ("1".equals(result)) {
            if (!activity.originalUrl.endsWith("/{sign}"))
                return;
            if (activity.activityHelper.isLoggedIn(activity.userInfo))
                activity.signRequest.dispatchProjectRequest(activity.welfareCallback, 12, activity.userInfo.getUid(), activity.userInfo.getToken());
            else {
                activity.showToast("您还未登录！");
                activity.finish();
            }
        } else if ("2".equals(result)
                && activity.originalUrl.endsWith("/{sign}")
                && activity.sdkVersion >= 13)
            // Bridge calls arrive on the bridge thread; the web view takes calls on the UI thread only.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the signValue and signPayload built in loadPage to the page's
                    // sendSign function.
                    activity.webView.loadUrl("javascript:sendSign('" + activity.signValue + "','" + activity.signPayload + "')");
                }
            });
    }
}
