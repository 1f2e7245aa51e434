/*
 * Loads the return plan of a project with request type 5 for ReturnPlanPageListener's head pull.
 * onSuccess parses the payload into ProjectReturn rows and, on success, clears the project's
 * cached plans. It then saves the rows and reloads planList from dataCache. onResult hands
 * planList to the adapter or shows an error toast, and always finishes the header. onError does
 * the same after a network toast. No overlay is shown, since onBegin is empty.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.ProjectReturn;

import java.util.ArrayList;

class ReturnPlanCallback implements RequestCallback {
    // 回款计划界面
    final ProjectReturnPlanActivity activity;

    ReturnPlanCallback(ProjectReturnPlanActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onBegin(int requestType) {
    }

    @Override
    public void onProgress(long current, long count, int requestTyte) {

    }

    @Override
    public void onSuccess(Integer statusCode,
                          Object result, int requestType) {
        Logger.logInfo("StatusCode---->>" + statusCode);
        if (null != result && result instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) result;
            String data = null;
            if (null != res.getData()) {
                data = (String) res.getData();
            }

            // The list is parsed before the type and error checks.
            ArrayList list = ProjectReturn.parseList(data);
            switch (requestType) {
                case 5:
                    if (null != data && res.getErrorCode() == 0) {
                        // Clearing before the save makes a refresh replace the cached plans.
                        activity.dataCache.deleteReturnPlans(activity.projectId);
                    }
                    break;
            }
            // Saving and reloading follow the switch, so they run for any request type.
            activity.dataCache.saveReturnPlans(activity.projectId, list);
            // planList is read back from the cache, not taken from the parsed list, so the adapter
            // shows what is stored for the project.
            activity.planList = activity.dataCache.getReturnPlans(activity.projectId);
            Logger.logError("listBeans-->>" + list.size());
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
            String[] errors = res.getErrors();
            String errStr = "";
            if (null != errors && errors.length > 0) {
                errStr = errors[0].trim();
            }
            switch (requestType) {
                case 5:
                    if (null != data && res.getErrorCode() == 0) {
                        // The refreshed list goes to the adapter only on success; a failure keeps
                        // the old rows and shows the first trimmed error or res.getMsg().
                        activity.adapter.setData(activity.planList);
                    } else {
                        if (TextUtils.isEmpty(errStr)) {
                            activity.showToast(res.getMsg());
                        } else {
                            activity.showToast(errStr);
                        }

                    }
                    // finishHead runs after either branch, so the pull-to-refresh indicator always
                    // stops.
                    activity.listView.finishHead();
                    break;
            }
        }
    }

    @Override
    public void onError(Integer statusCode, String msg, int requestType) {
        activity.showToastRes(R.string.net_msg_fail);
        // Only type 5 has a header to finish.
        switch (requestType) {
            case 5:
                activity.listView.finishHead();
                break;
        }
    }
}
