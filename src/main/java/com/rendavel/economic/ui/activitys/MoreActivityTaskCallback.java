/*
 * Counts the More screen's requests so that the pull-to-refresh header resets once the count falls
 * to zero. markPending raises requestCount for each request started, and each reply or failure for
 * request 11 lowers it. Success shows any server error; failure shows a network toast when the
 * count is used up.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;

class MoreActivityTaskCallback implements RequestCallback {
    final MoreActivity activity;
    /**
     * requestCount rises with each markPending call and is set back to 0 whenever it drops to zero
     * or below.
     */
    private int requestCount;

    MoreActivityTaskCallback(MoreActivity activity) {
        this.activity = activity;
        this.requestCount = 0;
    }

    @Override
    public void onProgress(long total, long current,
                           int requestCode) {
    }

    @Override
    public void onSuccess(Integer statusCode, Object result,
                          int requestCode) {
        // State changes for request 11 happen in onSuccessWithMessage; this method only unpacks
        // the response.
        if (result != null && result instanceof ApiResponse) {
            ApiResponse responseM = (ApiResponse) result;
            Object data = responseM.getData();
            String dat = null;
            if (data != null) {
                // data must be a String when present, because it is cast directly.
                dat = (String) data;
            }
            switch (requestCode) {
                case 11:
                    if (dat != null) {
                        responseM.getErrorCode().intValue();
                    }
                    break;
            }
        }
    }

    @Override
    public void onSuccessWithMessage(Integer statusCode, Object result, int requestCode,String message) {
        if (result != null && result instanceof ApiResponse) {
            ApiResponse apiResponse = (ApiResponse) result;
            Object data = apiResponse.getData();
            String dat = null;
            if (data != null) {
                dat = (String) data;
            }
            String errMsg = "";
            String[] errors = apiResponse.getErrors();
            if (errors != null && errors.length > 0) {
                errMsg = errors[0].trim();
            }
            switch (requestCode) {
                case 11:
                    this.requestCount--;
                    // A missing payload or a non-zero error code counts as an error, and the first
                    // error string is shown in preference to the response message.
                    if (dat == null || apiResponse.getErrorCode() != 0) {
                        if (TextUtils.isEmpty(errMsg)) {
                            activity.showToast(apiResponse.getMsg());
                        } else {
                            activity.showToast(errMsg);
                        }
                    }
                    break;
            }

            // With two pending requests, the first reply leaves 1 and the header stays; the second
            // brings the count to 0 and resets the header.
            if (this.requestCount <= 0) {
                this.requestCount = 0;
                activity.slidLayout.resetHeader();
            }

        }


    }

    @Override
    public void onFailure(Integer statusCode, String message,
                          int requestCode) {
        switch (requestCode) {
            case 11:
                this.requestCount--;
                break;
        }
        // The failure toast shows only once the count is used up, so several pending requests that
        // fail give a single toast.
        if (this.requestCount <= 0) {
            this.requestCount = 0;
            activity.showToastRes(R.string.net_msg_fail);
            activity.slidLayout.resetHeader();
        }
    }

    @Override
    public void markPending(int requestCode) {
        this.requestCount++;
    }
}
