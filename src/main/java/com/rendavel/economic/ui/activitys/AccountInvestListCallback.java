/*
 * Handles the answers to investment list requests 208 (refresh) and 209 (next page) for
 * AccountInvestListActivity. onResult parses a PagedBonusResponse and stores its limit as
 * pageSize. It clears stored investments on a successful refresh, saves the new ones for the
 * account's uid, and rebuilds activity.items from accountManager. onResultMessage gives items to
 * the adapter or shows a toast, then hides the head or foot loader of listView. retry and
 * onFailure restart or hide the same loaders.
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

class AccountInvestListCallback extends AbstractRequestCallback {

    final AccountInvestListActivity activity;

    public AccountInvestListCallback(AccountInvestListActivity activity,
                              BaseActivity context, UserInfo userInfo,
                              RequestDispatcher requestDispatcher) {
        super(context, userInfo, requestDispatcher);
        this.activity = activity;
        // Adds the two request types to the inherited retryableTypes collection; retry below
        // handles only these.
        retryableTypes.add(208);
        retryableTypes.add(209);
    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String data, int flag) {
        // 如果请求了服务器客户端账号数据，则更新本地数据

        if (user != null) {
            // A newer account from the server replaces the held one; a null user keeps the old
            // one, whose uid the save and query below need.
            activity.account = user;
        }

        PagedBonusResponse projects = new PagedBonusResponse();
        projects.fromJsonString(data);
        ArrayList projectsTemp = projects
                .getList();

        // 获取页面条数
        activity.pageSize = projects.getLimit();

        // Only a successful refresh clears stored investments, so the save after it replaces the
        // cache on 208 and adds to it on 209.
        switch (flag) {
            case 208:
                if (data != null && response.getErrorCode() == 0) {
                    activity.accountManager.clearInvests();
                }
                break;
            default:
                break;
        }
        // 保存对应的项目列表情况
        activity.accountManager.saveInvests(activity.account.getUid(),
                projectsTemp);

        // Rebuilds items from storage up to pageNumber * pageSize rows from pageOffset: page 3
        // with size 10 gives up to 30 rows. The slide listener later divides items.size() by
        // pageSize to find the next page.
        activity.items = activity.accountManager.queryInvests(
                activity.account.getUid().intValue(),
                activity.pageOffset, activity.pageNumber * activity.pageSize);

    }

    @Override
    public void markPending(int messageId) {

        super.markPending(messageId);
    }

    @Override
    public void retry(int messageId) {

        // Restarts the pull-down refresh for 208 and foot loading for 209 on retry; other ids are
        // ignored.
        switch (messageId) {
            case 208:

                activity.listView.startRefresh();

                break;
            case 209:

                activity.listView.startFootLoading();
                break;
            default:
                break;

        }
    }

    @Override
    public void onFailure(Integer rspCode, String msg, int dataType) {
        // Base failure handling first, then the loader matching the failed type is hidden.
        super.onFailure(rspCode, msg, dataType);
        switch (dataType) {
            case 208:
                activity.listView.hideHeadLoading();
                break;
            case 209:
                activity.listView.hideFootLoading();
                break;
            default:
                break;
        }

    }

    @Override
    public void onProgress(long rate, long total, int dataType) {

    }

    @Override
    public void onResultMessage(ApiResponse response, String data, String msg,
                                int dataType, String tag) {
        switch (dataType) {

            case 208:

                // On success the adapter gets the items built in onResult. Otherwise the toast
                // shows msg, or response.getMsg() when msg is empty. The header loader ends either
                // way.
                if (data != null && response.getErrorCode() == 0) {

                    activity.adapter.setInvests(activity.items);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }
                }
                activity.listView.hideHeadLoading();
                break;
            case 209:

                // Same as 208 but ends the footer loader.
                if (data != null && response.getErrorCode() == 0) {
                    activity.adapter.setInvests(activity.items);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }

                }
                activity.listView.hideFootLoading();
                break;
            default:
                break;
        }
    }

}
