/*
 * Click handler that sends a user without a valid account to the phone-input screen. A logged-in
 * user instead gets the current topic's page in the web activity. The URL is the topic's zhuanti
 * URL with "/str/{sign}" appended, passed as INTENT_DATA.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;

class FrameServiceClickListener
    implements android.view.View.OnClickListener
{

	FrameServiceClickListener(FrameActivity activity)
    {
		this.activity = activity;
    }

    final FrameActivity activity;
    
    @Override
    public void onClick(View v)
    {
        UserInfo userInfo = UserDataManager.getInstance(activity)
                .getAccount();
        boolean isLogin = activity.activityHelper.isAccountValid(userInfo);
        Intent intent;
        if (!isLogin)
        {
            intent = new Intent(activity,
            		InputPhoneActivity.class);
            activity.startActivity(intent);
        }
        else if (activity.topicInfo != null)
        {
            String url = activity.topicInfo.getZhuantiUrl() + "/str/{sign}";
            
            intent = new Intent();
            intent.putExtra("INTENT_DATA", url);
            intent.setClass(activity, WebNormalActivity.class);
            activity.startActivity(intent);
        }

    }

}
