/*
 * Receives replies for one day's payments and writes them into CalendarDetailActivity. onResult
 * stores the user and replaces the list, onResultMessage closes the pull header and shows a toast
 * on error, and onFailure also closes the header. retry resends the same call that
 * CalendarDetailStartTaskListener makes, using the activity's current user and the repayment
 * record's extra.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.ProjectInvestDetail;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Handles request 228, the payments of one day.
 */
class CalendarDetailCallback extends AbstractRequestCallback {
    final CalendarDetailActivity activity;

    CalendarDetailCallback(CalendarDetailActivity activity, BaseActivity baseActivity, UserInfo user, RequestDispatcher requestDispatcher) {
        super(baseActivity, user, requestDispatcher);
        this.activity = activity;
        // Marks 228 as retryable in the inherited set, so retry below can resend this day query.
        retryableTypes.add(Integer.valueOf(228));
    }

    @Override
    public void onProgress(long total, long current, int type) {
    }

    @Override
    public void onFailure(Integer errorType, String errorMsg, int type) {
        super.onFailure(errorType, errorMsg, type);
        // The header is reset here as well, so a failed request does not leave the refresh spinner
        // running.
        activity.listView.resetHeader();
    }

    @Override
    public void onResult(ApiResponse response, UserInfo account, String result, int type) {
        // A non-null account replaces the activity's user, so later retries and refreshes use its
        // uid and token.
        if (account != null) {
            activity.currentUser5 = account;
        }
        switch (type) {
            case 228:
                if (result != null && response.getErrorCode().intValue() == 0) {
                    // The list is cleared before being refilled, so each success fully replaces
                    // the shown rows rather than adding duplicates.
                    ArrayList list = ProjectInvestDetail.parseList(result);
                    activity.items.clear();
                    activity.items.addAll(list);
                    activity.listAdapter.setItems(activity.items);
                }
                break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String result, String error, int type, String message) {
        switch (type) {
            case 228:
                activity.listView.resetHeader();
                if (response.getErrorCode().intValue() != 0) {
                    // An empty error text falls back to the server's message.
                    activity.showToast(TextUtils.isEmpty(error) ? response.getMsg() : error);
                }
                break;
        }
    }

    @Override
    public void retry(int type) {
        activity.calendarRecorder.dispatchHttp(this, type, activity.currentUser5.getUid(),
                activity.currentUser5.getToken(), activity.repaymentRecord.getExtra());
    }
}
