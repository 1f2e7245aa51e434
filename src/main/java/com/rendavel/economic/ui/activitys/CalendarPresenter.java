/*
 * Counts calendar requests in flight to drive the activity's progress bar, stores each returned
 * month summary in the session manager, and then has the pager adapter redraw. markPending
 * increments the count, while onFailure, onResultMessage and retry decrement it. Only types 226
 * and 227 take part; other types fall through to the base class.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.IncomeSummary;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles the collection-calendar requests 226 (refresh) and 227 (first load): the months are
 * stored and the pages redrawn.
 */
class CalendarPresenter extends AbstractRequestCallback {
    final CalendarActivity activity;
    /** Calendar requests sent and not yet answered. */
    int pendingCount = 0;

    CalendarPresenter(CalendarActivity activity, BaseActivity baseActivity, UserInfo user, RequestDispatcher requestDispatcher) {
        super(baseActivity, user, requestDispatcher);
        this.activity = activity;
        retryableTypes.add(Integer.valueOf(226));
        // Both calendar request types are registered as retryable, so retry can resend either
        // through the activity.
        retryableTypes.add(Integer.valueOf(227));
    }

    @Override
    public void onProgress(long total, long current, int type) {
    }

    @Override
    public void markPending(int type) {
        super.markPending(type);
        // Only calendar requests raise the count and show the spinner.
        if (type == 226 || type == 227) {
            pendingCount++;
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void requestDone() {
        pendingCount--;
        // The count is clamped at zero, so extra decrements, such as a retry followed by a
        // failure, cannot push it negative and keep the spinner hidden.
        if (pendingCount <= 0) {
            pendingCount = 0;
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Integer errorType, String errorMsg, int type) {
        super.onFailure(errorType, errorMsg, type);
        if (type == 226 || type == 227) {
            requestDone();
        }
    }

    @Override
    public void onResult(ApiResponse response, UserInfo account, String result, int type) {
        switch (type) {
            case 226:
            case 227:
                if (result != null && response.getErrorCode().intValue() == 0) {
                    // Each parsed summary is saved separately; a reply covering three months
                    // stores three entries.
                    HashMap map = IncomeSummary.parseMap(result);
                    Iterator it = map.values().iterator();
                    while (it.hasNext()) {
                        activity.sessionManager.saveCalendar((IncomeSummary) it.next());
                    }
                }
                break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String result, String error, int type, String message) {
        switch (type) {
            case 226:
            case 227:
                requestDone();
                if (response.getErrorCode().intValue() == 0) {
                    // Redraw happens only on success; the stored months are read back by the pager
                    // adapter.
                    activity.pagerAdapter.refresh();
                } else if (TextUtils.isEmpty(error)) {
                    activity.showToast(response.getMsg());
                } else {
                    activity.showToast(error);
                }
                break;
        }
    }

    @Override
    public void retry(int type) {
        // The first answer never reached onResultMessage, so its count is released before resending.
        pendingCount--;
        // The resend reuses the mode and day of the last call, so it asks for the same window.
        activity.onDayClicked(type, activity.lastMode, activity.selectedDay);
    }
}
