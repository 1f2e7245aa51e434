/*
 * Loads and shows company details for the borrow-company screen from request type 7. onSuccess
 * parses the reply into a ProjectCompany, tags it with the activity's company id, saves it through
 * the company manager and sets it on the activity. onSuccessWithMessage then calls showCompany or
 * shows the error, and hides progress. markPending shows progress, and onFailure hides it after a
 * network-error toast.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.ProjectCompany;

/**
 * description：公司信息回调
 */

class ProjectBorrowCompanyRequestCallback implements RequestCallback {
    final ProjectBorrowCompanyActivity activity;

    ProjectBorrowCompanyRequestCallback(ProjectBorrowCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long arg2, long arg3, int requestType) {
    }

    /**
     * 最终用户响应执行
     */
    @Override
    public void onSuccess(Integer statusCode, Object data, int requestType) {
        // The status code is only logged; the decision below rests on the ApiResponse error code.
        Logger.logInfo("StatusCode---->>" + statusCode);

        if (data != null && data instanceof ApiResponse) {
            ApiResponse apiResponse = (ApiResponse) data;
            // A null payload stays null and skips the parse below.
            String dataResponse = apiResponse.getData() != null ? (String) apiResponse.getData() : null;
            switch (requestType) {
                case 7:
                    if (dataResponse != null && apiResponse.getErrorCode() == 0) {
                        ProjectCompany company = new ProjectCompany();
                        company.fromJsonString(dataResponse);
                        activity.company = company;
                        // The company id is set after parsing, so the saved record carries the id
                        // this screen asked for, whatever the reply held.
                        activity.company.setProjectId2(activity.companyId);
                        activity.companyManager.saveProjectCompany(activity.company);
                    }
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * 提示信息请求执行
     */
    @Override
    public void onSuccessWithMessage(Integer statusCode, Object data, int requestType, String msg) {
        if (data != null && data instanceof ApiResponse) {
            ApiResponse apiResponse = (ApiResponse) data;
            String dataResponse = apiResponse.getData() != null ? (String) apiResponse.getData() : null;
            String[] errors = apiResponse.getErrors();
            String error = "";
            if (errors != null && errors.length > 0) {
                // The first error is trimmed, so whitespace-only text counts as empty and falls
                // back to the response msg.
                error = errors[0].trim();
            }
            switch (requestType) {
                case 7:
                    if (dataResponse != null && apiResponse.getErrorCode() == 0) {
                        // The company object was set on the activity in onSuccess for the same
                        // reply.
                        activity.showCompany();
                    } else {
                        if (TextUtils.isEmpty(error)) {
                            activity.showToast(apiResponse.getMsg());
                        } else {
                            activity.showToast(error);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Progress hides for every request type, and the raw data is logged after the UI
            // update.
            activity.hideProgress();
            Logger.logInfo("getData---->>" + dataResponse);
        } else {
            activity.hideProgress();
        }
    }

    @Override
    public void onFailure(Integer statusCode, String message, int requestType) {
        activity.showToastRes(R.string.net_msg_fail);
        activity.hideProgress();
    }

    @Override
    public void markPending(int requestType) {
        // Progress is shown for any request type and hidden again in onSuccessWithMessage or
        // onFailure.
        activity.showProgress();
    }
}
