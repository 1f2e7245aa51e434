/*
 * Handles project-screen replies for three request types: 0 (first page), 1 (next page) and 11
 * (banner tabs). onSuccess stores what arrived through the project manager and rebuilds the
 * activity's project list. onSuccessWithMessage shows that list in the adapters or reports errors.
 * requestCount counts outstanding 0 and 11 requests: markPending raises it, and each reply or
 * failure for those types lowers it. At zero, the list header and the slide layout header are
 * reset, which closes the pull-down.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PagedInvestResponse;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.PicLink;

import java.util.ArrayList;

/**
 * description：投资回调
 */
class ProjectRequestCallback implements RequestCallback {
    final ProjectActivity activity;

    ProjectRequestCallback(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long arg2, long arg3, int requestType) {
    }

    @Override
    public void onSuccess(Integer statusCode, Object data, int requestType) {
        if (data != null && data instanceof ApiResponse) {
            ApiResponse apiResponse = (ApiResponse) data;
            String dataResponse = apiResponse.getData() != null ? (String) apiResponse.getData() : null;
            PagedInvestResponse result = new PagedInvestResponse();
            result.fromJsonString(dataResponse);
            // pageSize follows the server's limit on every page; the banners (11) carry none.
            if (result.getLimit() > 0) activity.pageSize = result.getLimit();
            ArrayList projects = result.getList();
            switch (requestType) {
                case 0:
                    if (dataResponse != null && apiResponse.getErrorCode() == 0) {
                        // A good first-page reply empties the stored items before the save below,
                        // so the list restarts from this page.
                        activity.projectManager.clearItems();
                    }
                    break;
                case 11:
                    if (dataResponse != null && apiResponse.getErrorCode() == 0) {
                        // Banners are parsed, stored, then read back from the manager, so tabs
                        // holds the stored form rather than the freshly parsed list.
                        activity.tabs = PicLink.parseList(dataResponse);
                        activity.projectManager.restoreBanners(activity.tabs);
                        activity.tabs = activity.projectManager.getBanners();
                        Logger.logError("itemObjects 1-->>" + String.valueOf(activity.tabs));
                    }
                    break;
                default:
                    break;
            }
            // Projects are saved for every request type once the body is parsed, not only for
            // types 0 and 1.
            activity.projectManager.saveProjects(projects, true);
            // Reading pageSize * pageStep rows from pageOffset returns every page loaded so far;
            // 10 * 3 gives up to 30 projects.
            activity.projects = activity.projectManager.queryItems(activity.pageOffset, activity.pageSize * activity.pageStep);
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
                error = errors[0];
            }
            switch (requestType) {
                case 0:
                    // The count drops on each 0 or 11 reply, whatever the outcome, so the header
                    // can close after an error.
                    activity.requestCount--;
                    if (dataResponse != null && apiResponse.getErrorCode() == 0) {
                        activity.projectAdapter.setData(activity.projects);
                    }else{
                        // Types 0 and 1 show only the first error string, which is empty when the
                        // reply has none; type 11 falls back to the response msg.
                        activity.showToast(error);
                    }
                    break;
                case 11:
                    activity.requestCount--;
                    if (dataResponse != null && apiResponse.getErrorCode() == 0) {
                        activity.bannerAdapter.setData(activity.tabs);
                    } else {
                        if (TextUtils.isEmpty(error)) {
                            activity.showToast(apiResponse.getMsg());
                        } else {
                            activity.showToast(error);
                        }
                    }
                    break;
                case 1:
                    if (dataResponse != null && apiResponse.getErrorCode() == 0) {
                        activity.projectAdapter.setData(activity.projects);
                    } else {
                        activity.showToast(error);
                    }
                    // Type 1 is not counted, so its foot indicator is closed here directly.
                    activity.projectListView.footComplete();
                    break;
                default:
                    break;
            }
            // This check runs after every reply. When no counted requests are outstanding, a
            // load-more reply resets the header as well.
            if (activity.requestCount==0) {
                activity.projectListView.headComplete();
                activity.slidTowLayout.resetHeader();
            }
        }

    }

    @Override
    public void onFailure(Integer statusCode, String message, int requestType) {
        // Failures show a fixed string and mirror the reply handling: type 1 closes the foot,
        // while types 0 and 11 lower the count.
        activity.showToastRes(R.string.net_msg_fail);
        switch (requestType) {
            case 1:
                activity.projectListView.footComplete();
                break;
            case 11:
                activity.requestCount--;
                break;
            case 0:
                activity.requestCount--;
                break;
            default:
                break;
        }
        if (activity.requestCount==0) {
            activity.projectListView.headComplete();
            activity.slidTowLayout.resetHeader();
        }
    }

    @Override
    public void markPending(int requestType) {
        // Only types 0 and 11 are counted, matching the decrements in the reply and failure paths;
        // type 1 uses the foot indicator instead.
        switch (requestType) {
            case 11:
                activity.requestCount++;
                break;
            case 0:
                activity.requestCount++;
                break;
            default:
                break;
        }
    }

}
