/*
 * Click listener placed on the project screen's title-right view by the share handler; a click
 * calls shareProject() on that handler's activity.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class WebProjectShareClickListener
        implements View.OnClickListener
{
    final WebProjectShareHandler handler;

    WebProjectShareClickListener(WebProjectShareHandler paramAnonymous2WebProjectShareHandler)
    {
        this.handler = paramAnonymous2WebProjectShareHandler;
    }

    @Override
    public void onClick(View paramAnonymousView)
    {
        this.handler.activity.shareProject();
    }
}
