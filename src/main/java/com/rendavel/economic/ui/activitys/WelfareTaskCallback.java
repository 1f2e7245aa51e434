/*
 * Callback for request type 12, sent by JsBridge.welfareResult and resent by retry. onResult saves
 * the reply value as the user's AccountOverview. On success, onResultMessage swaps in a fresh web
 * view and reruns loadPage with the user's token; on failure it shows a message, and it resets the
 * slide header either way. The base class's requestCount decides when the activity's progress
 * indicator is hidden, and markPending shows it for tracked types.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.ui.BaseActivity;

class WelfareTaskCallback extends AbstractRequestCallback {
    final WebPageActivity activity;

    public WelfareTaskCallback(WebPageActivity page, BaseActivity baseActivity, UserInfo userInfo, RequestDispatcher requestDispatcher) {
        super(baseActivity, userInfo, requestDispatcher);
        activity = page;
        // Both fields belong to the base class: type 12 is marked retryable and counted as a
        // request.
        this.retryableTypes.add(12);
        this.countsAsRequest = true;
    }

    @Override
    public void onProgress(long count, long current, int requestType) {
        // 默认的下载进度回调

    }

    @Override
    public void onResult(ApiResponse result, UserInfo userInfo, final String requestUrl, int requestType) {
        // A non-null user from the reply replaces the activity's userInfo before it is read below.
        if (userInfo != null)
            activity.userInfo = userInfo;
        switch (requestType) {
            case 12:
                // Success is a non-null requestUrl with error code 0; requestUrl is the value
                // saved as the locked total.
                if (requestUrl != null && result.getErrorCode().intValue() == 0) {
                    AccountOverview accountOverview = new AccountOverview();
                    accountOverview.setLockedTotal(requestUrl);
                    accountOverview.setUid(activity.userInfo.getUid());
                    activity.userCenter.saveAccountOverview(accountOverview);
                }
                break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse result, final String requestUrl, final String msg, int requestType, String flag) {
        switch (requestType) {
            case 12:
                if (requestUrl != null && result.getErrorCode().intValue() == 0) {
                    if (activity.activityHelper.isLoggedIn(activity.userInfo)) {
                        // 刷新WebView对象
                        activity.slidLayout.removeView(activity.webView);
                        if (activity.webView != null)
                            activity.webView.destroy();
                        activity.webView = new WebView(activity);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                        activity.slidLayout.addView(activity.webView, lp);
                        // 加载页面
                        activity.loadPage(activity.userInfo.getToken());
                    }
                } else {
                    // 显示失败的提示信息
                    if (TextUtils.isEmpty(msg))
                        activity.showToast(result.getMsg());
                    else
                        activity.showToast(msg);
                }
                // 重置滑动头部
                activity.slidLayout.resetHeader();
            default:
                break;
        }
        // At or below zero no request is pending: the count is clamped to 0 and the indicator
        // hidden.
        if (this.requestCount <= 0) {
            this.requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void onFailure(Integer errorCode, String errorMsg, int requestType) {
        super.onFailure(errorCode, errorMsg, requestType);
        if (this.requestCount <= 0) {
            this.requestCount = 0;
            activity.hideProgress();
        }
    }

    @Override
    public void markPending(int requestType) {
        super.markPending(requestType);
        // Only tracked types show the indicator.
        if (this.trackedTypes.contains(requestType))
            activity.showProgress();
    }

    @Override
    public void retry(int requestType) {
        switch (requestType) {
            case 12:
                // Resends with the current userInfo, which onResult may have replaced.
                activity.signRequest.dispatchProjectRequest(activity.welfareCallback, 12, activity.userInfo.getUid(), activity.userInfo.getToken());
                break;
            default:
                break;
        }
    }
}
