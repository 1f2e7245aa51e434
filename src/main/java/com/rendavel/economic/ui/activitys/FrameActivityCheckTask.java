/*
 * Runs as a deferred check against the ActivityManager. It reads the one most recent running task
 * and compares that task's top component by its full class name. It also requires the shared
 * static currentTab to be 0 before it touches the owning activity.
 */
package com.rendavel.economic.ui.activitys;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Calls dragLayout.a(1, 500L) and sets dragReady only when FrameActivity tops the most recent task
 * and currentTab is 0.
 */
class FrameActivityCheckTask implements Runnable {

    final SunRecomendActivity activity;

    FrameActivityCheckTask(SunRecomendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1); // 得到最近运行的一个应用，即当前运行的应用
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        ComponentName topActivity = runningTaskInfo.topActivity;
        String topActivityClassName = topActivity.getClassName(); // 完整类名
        // The match is on the fully qualified string, so FrameActivity only matches while it keeps
        // this exact package and name.
        if (!TextUtils.isEmpty(topActivityClassName) && topActivityClassName.equals("com.rendavel.economic.ui.activitys.FrameActivity")
                && SunRecomendActivity.currentTab == 0) {

            activity.dragLayout.scrollToItemDelayed(1, 500L);
            activity.dragReady = true;
        }

    }

}
