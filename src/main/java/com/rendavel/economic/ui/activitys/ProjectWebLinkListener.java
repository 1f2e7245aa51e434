/*
 * Opens a tapped banner in WebNormalActivity, passing the banner object's toString() as the page
 * address under the same extra key the link listener uses. A null object is ignored, and the index
 * is not used.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;

import com.rendavel.economic.ui.adapter.OnBannerClickListener;

/**
 * description：Banner网页点击
 */
class ProjectWebLinkListener implements OnBannerClickListener {
    final ProjectActivity activity;

    ProjectWebLinkListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerClick(int index, Object object) {
        if (object!=null){
            Intent intent=new Intent();
            intent.putExtra("INTENT_DATA",object.toString());
            intent.setClass(activity, WebNormalActivity.class);
            activity.startActivity(intent);
        }
    }
}
