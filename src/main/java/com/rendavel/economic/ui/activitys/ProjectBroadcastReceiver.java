/*
 * Reacts to two broadcast actions on the project home screen. The topic action reloads home data
 * from the project manager, resets the banner rotation to the first banner's image, starts the
 * flip animation when there is more than one banner, and refreshes the home views. The push action
 * restarts the list's head task when its text contains tab2 and no load is running.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.data.bean.ProjectListResult;
import com.rendavel.economic.database.entity.Banner;

/**
 * description：加载广播接收器
 */
class ProjectBroadcastReceiver extends BroadcastReceiver{
    final ProjectActivity activity;

    ProjectBroadcastReceiver(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent==null){
            return;
        }
        String action=intent.getAction();
        if ("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI".equals(action)){
            activity.homeData=activity.projectManager.getTopic();
            activity.projectAdapter.setProject(activity.homeData);
            // The timer is stopped before the banner list is replaced, so it does not flip by an
            // index into the old list.
            activity.countDownTimer.cancel();
            if (activity.homeData!=null){
                ProjectListResult bannerResult=activity.homeData.getBannerResult();
                activity.banners=bannerResult.getActList();
                if (activity.banners!=null&&activity.banners.size()>0){
                    activity.countDownTimer.setFlipTimes(activity.banners.size());
                    // Rotation always restarts at index 0 after a reload, and that banner's image
                    // is loaded at once rather than waiting for the first flip.
                    activity.bannerIndex=0;
                    activity.countDownTimer.setFlipIndex(activity.bannerIndex);
                    Banner item=(Banner)activity.banners.get(activity.bannerIndex);
                    activity.advertHelper.loadImage(activity.actionImage, item.getImgUrl());
                    if (activity.banners.size()>1){
                        activity.actionOut.startAnimation(activity.countDownTimer);
                    }
                }else {
                    // With no banners the flip count is set to 2, no image is loaded and no
                    // animation starts.
                    activity.countDownTimer.setFlipTimes(2);
                }
                activity.refreshHomeViews();
            }
        }else if ("com.rendavel.economic.ACTION_PUSH_COMMAND".equals(action)){
            String message=intent.getStringExtra("INTENT_DATA1");
            if (!TextUtils.isEmpty(message)){
                if (message.contains("tab2")){
                    // Skipping while a load is running avoids starting a second head request over
                    // one already in flight.
                    if (!activity.projectListView.isLoading()){
                        activity.projectListView.startHeadTask();
                    }
                }
            }
        }
    }
}
