/*
 * Click listener that turns on focus for the project screen's amount field, including in touch
 * mode, focuses it, and then shows the invest input.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class WebProjectInputFocusListenerD
        implements View.OnClickListener
{
    final WebProjectDetailActivity activity;

    WebProjectInputFocusListenerD(WebProjectDetailActivity paramAnonymousWebProjectDetailActivity)
    {
        this.activity = paramAnonymousWebProjectDetailActivity;
    }

    @Override
    public void onClick(View paramAnonymousView)
    {
        // The focusable flags are set before requestFocus, which does nothing on a view that
        // cannot take focus.
        this.activity.investNum.setFocusable(true);
        this.activity.investNum.setFocusableInTouchMode(true);
        this.activity.investNum.requestFocus();
        this.activity.showInvestInput();
    }
}
