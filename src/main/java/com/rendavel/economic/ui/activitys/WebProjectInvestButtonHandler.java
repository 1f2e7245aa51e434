/*
 * Sets the project screen's bottom buy button from messages whose what is 1, choosing its look by
 * arg1. An arg1 of 2 gives a button_red_up background, white text and a listener that opens the
 * invest input. An arg1 of 0 shows obj followed by the on-sale label with no click action. Any
 * other value shows the forecast string, also with no click action. The bottom bar is made visible
 * in all three cases, and other message types change nothing.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;

import com.rendavel.economic.R;

class WebProjectInvestButtonHandler extends Handler {
    final WebProjectDetailActivity activity;

    WebProjectInvestButtonHandler(WebProjectDetailActivity paramWebProjectDetailActivity)
    {
        this.activity = paramWebProjectDetailActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                break;

            case 1:
                if (message.arg1 == 2)
                {
                    this.activity.bottomBar.setVisibility(0);
                    this.activity.btnBuy.setBackgroundResource(R.drawable.button_red_up);
                    // -1 as a color int is opaque white.
                    this.activity.btnBuy.setTextColor(-1);
                    this.activity.btnBuy.setText("立即投资");
                    this.activity.btnBuy.setOnClickListener(new WebProjectInvestClickListener(this));
                }
                else if (message.arg1 == 0)
                {
                    this.activity.bottomBar.setVisibility(0);
                    this.activity.btnBuy.setBackgroundResource(R.drawable.radio_bg);
                    // -65536 as a color int is opaque red; removing the listener leaves the button
                    // with no click action.
                    this.activity.btnBuy.setTextColor(-65536);
                    this.activity.btnBuy.setOnClickListener(null);
                    // obj must be a String; it is followed by two spaces and the on-sale label.
                    this.activity.btnBuy.setText((String)message.obj + "  " + "开售");
                }
                else
                {
                    this.activity.bottomBar.setVisibility(0);
                    this.activity.btnBuy.setOnClickListener(null);
                    this.activity.btnBuy.setBackgroundResource(R.drawable.radio_bg);
                    this.activity.btnBuy.setTextColor(-65536);
                    this.activity.btnBuy.setText(R.string.projectInvest_button_forcast);
                }
                break;
        }

        // The base Handler.handleMessage runs for every message, after the switch.
        super.handleMessage(message);
    }
}
