/*
 * Handles the project-detail request of type 223. onResult caches the returned JSON through
 * accountManager and reloads it into activity.detail; onResultMessage then fills the screen on
 * success or toasts the error message. A finished message and a failure both reset the sliding
 * layout's header, so the pull-to-refresh indicator stops either way. Retry does not dispatch
 * directly but restarts the layout's refresh.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.BankCard;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

class ProjectDetailRequest extends AbstractRequestCallback {
    
    final AccountProjectDetailActivity activity;
    
    public ProjectDetailRequest(AccountProjectDetailActivity activity, 
            BaseActivity baseActivity, UserInfo account, RequestDispatcher dispatcher) {
        super(baseActivity, account, dispatcher);
        this.activity = activity;
        this.retryableTypes.add(223);
    }
    
    @Override
    public void onProgress(long current, long max, int type) {
    }

    @Override
    public void onResult(ApiResponse response, UserInfo account, String dat, int type) {
        // Any refreshed account from the response replaces the activity's, and the uid used below
        // is read from it.
        if (account != null) {
            activity.account = account;
        }
        switch (type) {
        case 223:
            if (dat != null && response.getErrorCode() == 0) {
                // The raw detail JSON is stored in a BankCard row, keyed by user id in type and
                // project id in state. It is then read back through getUserProject.
                BankCard card = new BankCard();
                card.setType(activity.account.getUid());
                card.setState(activity.project.getProjectId());
                card.setCardInfo(dat);
                activity.accountManager.saveUserProject(card);
                // activity.detail comes from the store lookup by user id and project id, not from
                // dat directly.
                activity.detail = activity.accountManager.getUserProject(
                        activity.account.getUid(), activity.project.getProjectId());
            }
            break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String dat, String msg, int type, String code) {
        switch (type) {
        case 223:
            if (dat != null && response.getErrorCode() == 0) {
                activity.fillDetail();
            } else {
                // An empty msg falls back to the response's own message.
                if (TextUtils.isEmpty(msg)) {
                    activity.showToast(response.getMsg());
                } else {
                    activity.showToast(msg);
                }
            }
            // The header reset runs on success and error alike.
            activity.slidLayout.resetHeader();
            break;
        }
    }

    @Override
    public void onFailure(Integer statusCode, String text, int type) {
        super.onFailure(statusCode, text, type);
        switch (type) {
        case 223:
            activity.slidLayout.resetHeader();
            break;
        }
    }

    @Override
    public void markPending(int type) {
        // No type is tracked here, so no progress indicator is shown while the detail loads.
        super.markPending(type);
    }

    @Override
    public void retry(int type) {
        switch (type) {
        case 223:
            activity.slidLayout.startRefresh();
            break;
        }
    }
}
