/*
 * Click listener for the active buy button: through the button handler it reaches the project
 * screen, makes the amount field focusable in touch mode, focuses it, and opens the invest input,
 * the same steps the screen's focus listeners take.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;

class WebProjectInvestClickListener
        implements View.OnClickListener
{
    final WebProjectInvestButtonHandler handler;

    WebProjectInvestClickListener(WebProjectInvestButtonHandler paramAnonymous2WebProjectInvestButtonHandler)
    {
        this.handler = paramAnonymous2WebProjectInvestButtonHandler;
    }

    @Override
    public void onClick(View paramAnonymousView)
    {
        this.handler.activity.investNum.setFocusable(true);
        this.handler.activity.investNum.setFocusableInTouchMode(true);
        this.handler.activity.investNum.requestFocus();
        this.handler.activity.showInvestInput();
    }
}
