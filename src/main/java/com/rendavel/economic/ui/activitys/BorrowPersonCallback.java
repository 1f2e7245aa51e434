/*
 * Handles the server callbacks for the borrower-info screen, acting only on request type 8.
 * onBegin shows the progress overlay. onSuccess parses the payload into a ProjectPerson, stores it
 * on the activity and saves it through personManager. onResult then either calls showPerson or
 * shows a toast, and hides the overlay. onError shows a network-failure toast and hides the
 * overlay. Parsing and display are split across the two steps, and both use the same test: data
 * present and error code 0.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.ProjectPerson;

// 借款方信息页面回调
class BorrowPersonCallback implements RequestCallback {
    // 借款方信息页面
    final ProjectBorrowPersonActivity activity;

    BorrowPersonCallback(ProjectBorrowPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin(int requestType) {
        activity.showProgress();
    }

    @Override
    public void onProgress(long current, long count, int requestTyte) {

    }

    @Override
    public void onSuccess(Integer statusCode,
                          Object result, int requestType) {
        Logger.logInfo("StatusCode---->>" + statusCode);
        String data = null;
        // A result that is not an ApiResponse is ignored here; data stays null when the response
        // carries no payload.
        if (null != result && result instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) result;
            if (null != res.getData()) {
                // The cast assumes the payload is a String.
                data = (String) res.getData();
            }
            switch (requestType) {
                case 8:
                    // 借款方信息请求成功
                    if (null != data && res.getErrorCode() == 0) {
                        // Only runs on a payload with error code 0, so a failed response leaves
                        // activity.person unchanged.
                        ProjectPerson person = new ProjectPerson();
                        person.fromJsonString(data);
                        activity.person = person;
                        // The record is stamped with the screen's personId before saving, so the
                        // stored row is keyed to this person.
                        activity.person.setProjectId3(activity.personId);
                        activity.personManager.saveProjectPerson(activity.person);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResult(Integer statusCode,
                         Object result, int requestType, String msg) {
        String data = null;
        if (null != result && result instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) result;
            if (null != res.getData()) {
                data = (String) res.getData();
            }
            String[] errors = res.getErrors();
            // errStr holds the first error, trimmed, or stays empty when the errors array is null
            // or empty; an empty errStr makes the toast fall back to res.getMsg().
            String errStr = "";
            if (null != errors && errors.length > 0) {
                errStr = errors[0].trim();
            }
            switch (requestType) {
                case 8:
                    if (null != data && res.getErrorCode() == 0) {
                        activity.showPerson();
                    } else {
                        if (TextUtils.isEmpty(errStr)) {
                            activity.showToast(res.getMsg());
                        } else {
                            activity.showToast(errStr);
                        }

                    }
                    break;
            }
            // The overlay is hidden on both branches, so whatever onBegin showed is cleared once
            // onResult runs.
            activity.hideProgress();
            Logger.logInfo("getData---->>" + data);
        } else {
            activity.hideProgress();
        }
    }

    @Override
    public void onError(Integer statusCode,
                        String msg, int requestType) {
        // A network failure gets a fixed string resource rather than the server message in msg.
        activity.showToastRes(R.string.net_msg_fail);
        activity.hideProgress();
    }
}
