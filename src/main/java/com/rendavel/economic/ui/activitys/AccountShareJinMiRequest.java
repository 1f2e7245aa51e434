/*
 * Handles the share-task request, type 124. On success onResult replaces the "key_task" setting in
 * preferenceStore with the raw body, reads it back and parses it into activity.tasks.
 * onResultMessage then gives the tasks to the adapter, or shows the error, and stops the head
 * refresh. onFailure shows the network-failure toast and stops the refresh. retry resends 124
 * through the inherited dispatcher.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.data.bean.ShareItem;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 分享界面请求
 */
class AccountShareJinMiRequest extends AbstractRequestCallback {

    final AccountShareJinMiActivity activity;

    public AccountShareJinMiRequest(AccountShareJinMiActivity activity, BaseActivity target, UserInfo currentUser, RequestDispatcher requestDispatcher) {
        super(target, currentUser, requestDispatcher);
        this.activity = activity;
        retryableTypes.add(124);//所有任务

    }

    @Override
    public void onProgress(long current, long max, int type) {
        //请求过程

    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String rawData, int type) {
        // activity.account is replaced by whatever user the reply carries, including null, and
        // retry later reads its uid and token.
        activity.account = user;
        switch (type) {
            case 124: {//所有任务

                if (rawData != null && response.getErrorCode() == 0) {
                    // The old task list is removed before the new body is saved, so "key_task"
                    // holds only the latest successful reply.
                    activity.preferenceStore.removeSetting("key_task");
                    if (rawData != null && response.getErrorCode() == 0) {
                        activity.preferenceStore.saveSetting("key_task", rawData);
                    }
                    // The tasks are parsed from the stored copy rather than directly from rawData.
                    String rawTaskList = activity.preferenceStore.getSetting("key_task");
                    activity.tasks = ShareItem.parseList(rawTaskList);
                }
            }
            break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String rawData, String msg, int type, String model) {
        switch (type) {
            case 124: {//所有任务
                if (rawData != null && response.getErrorCode() == 0) {
                    activity.taskAdapter.setTasks(activity.tasks);
                } else {
                    //显示错误信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }
                }
                // The head refresh is stopped on both success and error.
                activity.taskListView.stopHeadRefresh();
            }
            break;
        }
    }

    //请求网络错误
    @Override
    public void onFailure(Integer statusCode, String errorMsg, int type) {
        // The base onFailure is not called here; this handler shows its own failure toast.
        activity.showToastRes(R.string.net_msg_fail);
        switch (type) {
            case 124: {
                activity.taskListView.stopHeadRefresh();
            }
            break;
        }
    }

    @Override
    public void retry(int type) {
        switch (type) {
            //所有任务
            case 124: {
                ProjectIdParams params = new ProjectIdParams();
                params.setFId(activity.account.getUid());
                // The retry goes through the inherited dispatcher field, not
                // activity.requestHelper as in onHeadStart, but the reply still goes to
                // activity.taskLoader.
                dispatcher.dispatchMarket(activity.taskLoader,
                        124, params, activity.account.getToken());
            }
            break;
        }
    }

}
