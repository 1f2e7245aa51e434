/*
 * Fills the phone input with the cellphone of the account tapped in a list and closes the popup
 * when one is present.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.database.entity.UserInfo;

class InputPhoneItemClickListener
    implements AdapterView.OnItemClickListener
{
	InputPhoneItemClickListener(InputPhoneActivity activity)
    {
		this.activity = activity;
    }

    final InputPhoneActivity activity;
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object userInfo = ((Adapter)(parent.getAdapter())).getItem(position);
        // Items are used as UserInfo; a null item leaves the input and popup unchanged.
        if (userInfo != null)
        {
        	UserInfo user = (UserInfo)userInfo;
            activity.phoneInput.setText(user.getCellphone());
            // popupHelper may be null, in which case only the text is set.
            if (activity.popupHelper != null)
            {
                activity.popupHelper.dismiss();
            }
        }
    }

}
