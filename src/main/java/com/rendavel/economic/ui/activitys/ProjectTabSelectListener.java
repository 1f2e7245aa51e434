/*
 * On each banner flip, records the new index on the activity and loads that banner's image into
 * the action image. The index is used directly against activity.banners, whose size the broadcast
 * receiver passes to the timer as the flip count.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.database.entity.Banner;
import com.rendavel.economic.ui.views.anim.FlipListener;

/**
 * description：广告切换时加载对应图片
 */

class ProjectTabSelectListener implements FlipListener {
    final ProjectActivity activity;

    ProjectTabSelectListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlip(int index) {
        activity.bannerIndex = index;
        Banner item = (Banner) activity.banners.get(activity.bannerIndex);
        activity.advertHelper.loadImage(activity.actionImage, item.getImgUrl());
    }
}
