/*
 * On any message, shows the web screen's share button labelled "Share" with a click listener when
 * shareInfo is set, or hides it otherwise; the message itself is never read.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;

class WebNormalShareHandler extends Handler {
    final WebNormalActivity activity;

    WebNormalShareHandler(WebNormalActivity paramWebNormalActivity)
    {
        this.activity = paramWebNormalActivity;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {

        if(this.activity.shareInfo!=null){
            this.activity.shareButton.setText("分享");
            // 0 is View.VISIBLE; the 8 below is View.GONE.
            this.activity.shareButton.setVisibility(0);
            this.activity.shareButton.setOnClickListener(new WebNormalShareClickListener(this));
        }else{
            this.activity.shareButton.setVisibility(8);
        }

    }
}
