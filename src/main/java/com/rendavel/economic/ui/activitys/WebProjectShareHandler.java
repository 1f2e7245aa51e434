/*
 * On any message, makes the project screen's title-right view a "Share" action with a click
 * listener when shareInfo is set, or hides it otherwise; the message itself is never read.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;

class WebProjectShareHandler extends Handler {
    final WebProjectDetailActivity activity;

    WebProjectShareHandler(WebProjectDetailActivity paramWebProjectDetailActivity)
    {
     this.activity = paramWebProjectDetailActivity;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {

        if(this.activity.shareInfo!=null){
            this.activity.titleRight.setText("分享");
            // 0 is View.VISIBLE; the 8 below is View.GONE.
            this.activity.titleRight.setVisibility(0);
            this.activity.titleRight.setOnClickListener(new WebProjectShareClickListener(this));
        }else{
            this.activity.titleRight.setVisibility(8);
        }

    }
}
