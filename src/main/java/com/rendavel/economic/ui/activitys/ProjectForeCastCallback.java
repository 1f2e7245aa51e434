/*
 * Handles the forecast request, type 17, and shows the returned data as the computed result text.
 * pendingCount lets several requests share one overlay. onBegin shows the overlay and counts up.
 * onResult and onError count down and hide the overlay only at zero or below. onSuccess does
 * nothing, so all work happens in onResult.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;

class ProjectForeCastCallback implements RequestCallback {
    // 项目测算页面
    final ProjectForeCastActivity activity;
    // 未完成的请求数
    private int pendingCount = 0;


    ProjectForeCastCallback(ProjectForeCastActivity activity) {
        this.activity = activity;
        pendingCount = 0;
    }

    @Override
    public void onBegin(int requestType) {
        activity.showProgress();
        // With two requests begun the count is 2; the first completion drops it to 1 and keeps the
        // overlay, and the second drops it to 0 and hides it.
        pendingCount++;
    }

    @Override
    public void onProgress(long current, long count, int requestTyte) {

    }

    @Override
    public void onSuccess(Integer statusCode,
                          Object result, int requestType) {
    }

    @Override
    public void onResult(Integer statusCode,
                         Object result, int requestType, String msg) {


        if (null != result && result instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) result;
            String data = null;
            if (null != res.getData()) {
                data = (String) res.getData();
            }
            String[] errors = res.getErrors();
            String errStr = "";
            if (null != errors && errors.length > 0) {
                // Unlike the trimmed errors elsewhere, the first error is used as-is.
                errStr = errors[0];
            }
            switch (requestType) {
                case 17:
                    if (null != data && res.getErrorCode() == 0) {
                        // The payload string is shown directly, without parsing.
                        activity.computeResultText.setText(data);
                    } else {
                        if (TextUtils.isEmpty(errStr)) {
                            // Failures appear in a confirm dialog, preferring the first error over
                            // res.getMsg().
                            activity.showConfirmDialog(null, null, res.getMsg());
                        } else {
                            activity.showConfirmDialog(null, null, errStr);
                        }
                    }
                    break;
            }
            // 同步完成，关闭交互层
            pendingCount--;
            // The check uses <= 0, so a count pushed below zero still hides the overlay.
            if (pendingCount <= 0) {
                activity.hideProgress();
            }
        }


    }

    @Override
    public void onError(Integer statusCode, String msg, int requestType) {
        activity.showToastRes(R.string.net_msg_fail);
        // 同步完成，关闭交互层
        pendingCount--;
        // A network error counts down like a result, so a failed request does not keep the overlay
        // up.
        if (pendingCount <= 0) {
            activity.hideProgress();
        }
    }
}
