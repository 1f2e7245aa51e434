/*
 * Handles paged loads of a user's projects for one status: type 221 reloads from the first page
 * and type 222 appends the next one. onResult parses the page, stores its rows in the local cache
 * through accountManager, and reads the cached rows for this status back into activity.projects.
 * onResultMessage then hands that list to the adapter or toasts the error. Each finish or failure
 * resets the list's header for 221 or its footer for 222, and retry restarts the matching refresh
 * or foot load.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PagedBonusResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class ProjectListRequest extends AbstractRequestCallback {
    
    final AccountProjectActivity activity;
    
    public ProjectListRequest(AccountProjectActivity activity, 
            BaseActivity baseActivity, UserInfo account, RequestDispatcher dispatcher) {
        super(baseActivity, account, dispatcher);
        this.activity = activity;
        this.retryableTypes.add(221);
        this.retryableTypes.add(222);
    }
    
    @Override
    public void onProgress(long current, long max, int type) {
    }

    @Override
    public void onResult(ApiResponse response, UserInfo account, String dat, int type) {
        if (account != null) {
            activity.account = account;
        }
        PagedBonusResponse result = new PagedBonusResponse();
        result.fromJsonString(dat);
        ArrayList projects = result.getList();
        // The page size comes from the response's limit and is reused by the next page request and
        // by the query below.
        activity.pageSize = result.getLimit();
        switch (type) {
        case 221:
            if (dat != null && response.getErrorCode() == 0) {
                // Only a successful refresh triggers deleteReturningInvests for this user and status.
                activity.accountManager.deleteReturningInvests(activity.account.getUid(), activity.projectType);
            }
            break;
        }
        // Rows are saved for both types; for a successful 221 the old cache was cleared first, so
        // a refresh replaces it while 222 adds to it.
        activity.accountManager.saveReturningInvests(activity.account.getUid(), activity.projectType, projects);
        // The query reads pageSize * pageNumber rows from pageStart; with a limit of 10 after
        // loading page 3, that is up to 30 rows, so the list grows as pages load.
        activity.projects = activity.accountManager.queryReturningInvests(activity.account.getUid(), 
                        activity.projectType, activity.pageStart, activity.pageSize * activity.pageNumber);
    }

    @Override
    public void onResultMessage(ApiResponse response, String dat, String msg, int type, String code) {
        switch (type) {
        case 221:
            if (dat != null && response.getErrorCode() == 0) {
                // activity.projects was filled in onResult.
                activity.projectAdapter.setItems(activity.projects);
            } else {
                // An empty msg falls back to the response's own message.
                if (TextUtils.isEmpty(msg)) {
                    activity.showToast(response.getMsg());
                } else {
                    activity.showToast(msg);
                }
            }
            activity.projectList.resetHeader();
            break;
        case 222:
            if (dat != null && response.getErrorCode() == 0) {
                activity.projectAdapter.setItems(activity.projects);
            } else {
                if (TextUtils.isEmpty(msg)) {
                    activity.showToast(response.getMsg());
                } else {
                    activity.showToast(msg);
                }
            }
            activity.projectList.resetFooter();
            break;
        }
    }

    @Override
    public void onFailure(Integer statusCode, String text, int type) {
        super.onFailure(statusCode, text, type);
        switch (type) {
        case 221:
            activity.projectList.resetHeader();
            break;
        case 222:
            activity.projectList.resetFooter();
            break;
        }
    }

    @Override
    public void markPending(int type) {
        super.markPending(type);
    }

    @Override
    public void retry(int type) {
        switch (type) {
        case 221:
            activity.projectList.startRefresh();
            break;
        case 222:
            activity.projectList.startFootLoading();
            break;
        }
    }
}
