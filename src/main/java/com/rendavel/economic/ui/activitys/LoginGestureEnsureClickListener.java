package com.rendavel.economic.ui.activitys;

import android.view.View;

class LoginGestureEnsureClickListener
    implements android.view.View.OnClickListener
{
	LoginGestureEnsureClickListener(LoginGestureEnsureActivity activity)
    {
		this.activity = activity;
    }

    final LoginGestureEnsureActivity activity;
    
    @Override
    public void onClick(View v)
    {
        // Dismisses dialogHelper only if it exists. Before that, the click does nothing.
        if (activity.dialogHelper != null)
        {
        	activity.dialogHelper.dismiss();
        }
    }

}
