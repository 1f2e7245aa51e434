/*
 * Handler that resets FrameActivity.backPressed to false on every message it receives, whatever
 * the message's what value or contents.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.os.Message;

class FrameHandler extends Handler
{
    final FrameActivity activity;

    FrameHandler(FrameActivity frameactivity)
    {
        activity = frameactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        activity.backPressed = false;
    }
}
