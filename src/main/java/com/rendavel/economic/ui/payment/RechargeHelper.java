/*
 * Static helpers for the recharge screen: bindHelpButtons wires one RechargeHelpClickListener to
 * both help views, and callCustomerService opens the fixed service number through a tel: link.
 */
package com.rendavel.economic.ui.payment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.BaseActivity;

public class RechargeHelper
{
    public static void bindHelpButtons(final BaseActivity activity)
    {
        View view = activity.findViewById(R.id.rachargeHelp);
        View tel = activity.findViewById(R.id.rachargeTel);
        if (view != null)
        {
            // One listener serves both views because it tells them apart by id.
            RechargeHelpClickListener listener = new RechargeHelpClickListener(activity);
            view.setOnClickListener(listener);
            tel.setOnClickListener(listener);
        }
    }

    public static void callCustomerService(BaseActivity activity) {
        try
        {
            activity.startActivity(new Intent(
                    "android.intent.action.VIEW", Uri.parse("tel:4000-000-000")));
        }
        catch (Exception e)
        {
            // When starting the tel: link throws, for example because no activity can handle it,
            // the activity shows the notfind_tel string instead.
            activity.setTitleWithRes(null, null, R.string.notfind_tel);
        }
    }
}
