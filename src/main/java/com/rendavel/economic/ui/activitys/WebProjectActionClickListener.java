/*
 * Click listener for the project detail screen that calls submitInvest() on the activity for any
 * click, without reading the clicked view.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class WebProjectActionClickListener
        implements View.OnClickListener
{
    final WebProjectDetailActivity activity;

    WebProjectActionClickListener(WebProjectDetailActivity paramAnonymousWebProjectDetailActivity)
    {
        this.activity = paramAnonymousWebProjectDetailActivity;
    }

    @Override
    public void onClick(View paramAnonymousView)
    {
        this.activity.submitInvest();
    }
}
