/*
 * Drives the recommendation list refresh, request id 15, for SunRecomendActivity. onStart starts
 * the loading drawable and refresh animation, and for id 15 it resets the activity's timing
 * fields. onSuccess parses the page, takes the server time, saves it, and swaps in the manager's
 * backup. For an ApiResponse, onResult stamps startTime, broadcasts an action and renders the
 * list, or toasts the error. onResult and onError both stop the loading visuals, deferring the
 * stop by 500 ms through SunRecomendStopRunnable or SunRecomendStopFailRunnable when the reply
 * comes within 500 ms of endTime.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.ProjectListResult;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.InvestProject;

import java.util.ArrayList;
import java.util.Date;

class SunRecomendCallback implements RequestCallback {

    final SunRecomendActivity activity;
    private Date requestStartTime;
    private Date responseTime;

    SunRecomendCallback(SunRecomendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long totalSize, long readSize, int dataId) {

    }

    @Override
    public void onStart(int dataId) {

        // 加载进度条
        if (activity.loadingDrawable != null) {
            activity.loadingDrawable.start();
        }

        if (activity.freshAnimation != null) {
            activity.freshButton.startAnimation(activity.freshAnimation);
        }

        // 记录开始时间
        requestStartTime = new Date();

        activity.loadingText.setText(R.string.loading_info);

        // The endTime set here is the reference for the 500 ms check. A request with any other id
        // leaves the previous endTime in place.
        if (dataId == 15) {

            activity.lastRefreshTime = new Date();
            // serverTime is cleared here and set again only by a successful onSuccess for id 15.
            activity.serverTime = null;

            activity.endTime = new Date();
            activity.timeOffset = 0L;
        }
    }

    @Override
    public void onSuccess(Integer statusCode, Object apiResponse, int dataId) {

        if (apiResponse != null && apiResponse instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) apiResponse;
            String result = response.getData() != null ? (String) response.getData() : null;
            switch (dataId) {
                case 15:

                    if (result != null && response.getErrorCode() == 0) {
                        activity.pageData = new ProjectListResult();
                        activity.pageData.fromJsonString(result);

                        ArrayList<InvestProject> projectList = activity.pageData.getProjectList();
                        if (projectList != null && projectList.size() > 0) {
                            // The server time is the first project's timestamp. A missing or empty
                            // list leaves it null.
                            activity.serverTime = projectList.get(0).getTimestamp();
                        } else {
                            activity.serverTime = null;
                        }
                        // pageData is saved and then replaced by the return value of createBackup,
                        // so later readers such as the detail click listener see the manager's
                        // copy rather than the freshly parsed object.
                        activity.appManager.saveRestoredProjects(activity.pageData);
                        activity.pageData = activity.appManager.createBackup();
                    }
                    break;

            }
        }
    }

    @Override
    public void onResult(Integer statusCode, Object apiResponse, int dataId, String desc) {
        // When apiResponse is not an ApiResponse, this method leaves the loading visuals running.
        if (apiResponse != null && apiResponse instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) apiResponse;
            String result = response.getData() != null ? (String) response.getData() : null;
            String[] errors = response.getErrors();
            String error = "";
            if (errors != null && errors.length > 0) {
                error = errors[0].trim();
            }

            switch (dataId) {
                case 15:

                    if (result != null && response.getErrorCode() == 0) {

                        // startTime is set only on success, before the broadcast and the render.
                        activity.startTime = new Date();

                        Intent launchAd = new Intent();
                        launchAd.setAction("intent_action_landaction");
                        // The broadcast is a bare Intent with only this action and no extras, and
                        // it is sent before the list is rendered.
                        activity.sendBroadcast(launchAd);

                        activity.renderRecomendList();

                    } else {
                        if (TextUtils.isEmpty(error)) {
                            activity.showToast(response.getMsg());
                        } else {
                            activity.showToast(error);
                        }
                    }

                    break;
            }

            responseTime = new Date();
            if (activity.endTime != null && responseTime != null) {
                // Worked example: if endTime was stamped at t=0 and the reply lands at t=300 ms,
                // 300 is under 500, so the stop is posted 500 ms later and the visuals stop at
                // about t=800. A reply at t=700 stops them at once. This applies to every id.
                if (responseTime.getTime() - activity.endTime.getTime() < 500L) {
                    activity.loadingView.postDelayed(new SunRecomendStopRunnable(this), 500);
                } else {
                    if (activity.loadingDrawable != null) {
                        activity.loadingDrawable.stop();
                        // selectDrawable(0) after stop rewinds the animation to its first frame.
                        activity.loadingDrawable.selectDrawable(0);
                    }

                    if (activity.freshAnimation != null) {
                        activity.freshAnimation.cancel();
                    }
                }
            } else {
                // When endTime is null, the visuals stop right away.
                if (activity.loadingDrawable != null) {
                    activity.loadingDrawable.stop();
                    activity.loadingDrawable.selectDrawable(0);
                }

                if (activity.freshAnimation != null) {
                    activity.freshAnimation.cancel();
                }
            }


        }
    }

    @Override
    public void onError(Integer statusCode, String desc, int dataId) {

        responseTime = new Date();
        if (activity.endTime != null && responseTime != null) {
            if (responseTime.getTime() - activity.endTime.getTime() < 500L) {
                // Uses the same 500 ms rule as onResult, but with the failure runnable.
                activity.loadingView.postDelayed(new SunRecomendStopFailRunnable(this), 500);
            } else {
                if (activity.loadingDrawable != null) {
                    activity.loadingDrawable.stop();
                    activity.loadingDrawable.selectDrawable(0);
                }

                if (activity.freshAnimation != null) {
                    activity.freshAnimation.cancel();
                }
            }
        } else {
            if (activity.loadingDrawable != null) {
                activity.loadingDrawable.stop();
                activity.loadingDrawable.selectDrawable(0);
            }

            if (activity.freshAnimation != null) {
                activity.freshAnimation.cancel();
            }
        }

        // The failure text is set at once, so it can show before a deferred stop ends the
        // animation.
        activity.loadingText.setText(R.string.net_msg_fail);
        activity.showToastRes(R.string.net_msg_fail);

    }

}
