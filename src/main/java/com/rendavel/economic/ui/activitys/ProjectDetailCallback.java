/*
 * Handles the project-detail request, type 2. onBegin shows the overlay. onSuccess parses the
 * payload into an InvestProject, stores it on the activity and binds it. onResult binds again on
 * success or shows the first trimmed error, falling back to res.getMsg(), then hides the overlay.
 * onError shows a network-failure toast and hides the overlay. The project field written in
 * onSuccess is what the later bind in onResult works from.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.InvestProject;

// 项目详情页面回调
class ProjectDetailCallback implements RequestCallback {
    // 项目详情页面
    final ProjectDetailActivity activity;

    ProjectDetailCallback(ProjectDetailActivity activity) {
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
        // A result that is not an ApiResponse leaves the current project untouched.
        if (null != result && result instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) result;
            String data = null;
            if (null != res.getData()) {
                data = (String) res.getData();
            }
            switch (requestType) {
                case 2:
                    if (null != data && res.getErrorCode() == 0) {
                        InvestProject project = new InvestProject();
                        project.fromJsonString(data);
                        activity.project = project;
                        // bindProject runs here right after parsing and again in onResult, so one
                        // successful response binds it twice.
                        activity.bindProject();
                    }
                    break;
            }
        }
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
            // Only the first error is shown; an empty or missing array leaves errStr empty and
            // selects res.getMsg().
            String[] errors = res.getErrors();
            String errStr = "";
            if (null != errors && errors.length > 0) {
                errStr = errors[0].trim();
            }
            switch (requestType) {
                case 2:
                    if (null != data && res.getErrorCode() == 0) {
                        activity.bindProject();
                    }else{
                        if(TextUtils.isEmpty(errStr)){
                            activity.showToast(res.getMsg());
                        }else{
                            activity.showToast(errStr);
                        }

                    }
                    break;
            }
            // The overlay is hidden on both branches, so it never outlives the onResult call.
            activity.hideProgress();
        } else {
            activity.hideProgress();
        }
    }

    @Override
    public void onError(Integer statusCode,
                        String msg, int requestType) {
        // The network failure toast ignores msg and uses a fixed resource.
        activity.showToastRes(R.string.net_msg_fail);
        activity.hideProgress();
    }
}
