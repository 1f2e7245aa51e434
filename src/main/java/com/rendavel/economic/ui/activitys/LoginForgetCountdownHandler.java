/*
 * Updates the forgot-password resend button from countdown messages. For what 1, a positive millis
 * value in obj is formatted into resendTimerText, while zero or less restores the normal label.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;

class LoginForgetCountdownHandler extends Handler
{
	LoginForgetCountdownHandler(LoginForgetActivity activity)
    {
		this.activity = activity;
    }

    final LoginForgetActivity activity;
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
	        case 1:
	            // obj must be a Long here; messages with other what values go straight to the base
	            // handler.
	            long millis = ((Long)message.obj).longValue();
	            if (millis > 0L)
	            {
	                String timerText = String.format(activity.resendTimerText, new Object[] {
	                    Long.valueOf(millis)
	                });
	                activity.resendButton.setText(timerText);
	            }
	            else
	            {
	            	activity.resendButton.setText(activity.resendNormalText);
	            }
	            break;
        }
        super.handleMessage(message);
    }

}
