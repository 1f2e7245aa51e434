/*
 * Click listener that the share handler attaches to the web screen's share button; a click calls
 * share() on the activity reached through that handler.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class WebNormalShareClickListener
        implements View.OnClickListener
{
    final WebNormalShareHandler handler;

    WebNormalShareClickListener(WebNormalShareHandler paramAnonymous2WebNormalShareHandler)
    {
        this.handler = paramAnonymous2WebNormalShareHandler;
    }

    @Override
    public void onClick(View paramAnonymousView)
    {
        this.handler.activity.share();
    }
}
