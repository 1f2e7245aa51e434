/*
 * Turns a checked radio button into its child index within the group and passes that index to the
 * frame's selectTab.
 */
package com.rendavel.economic.ui.activitys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 标签切换事件
 */
class FrameTabCheckListener
    implements RadioGroup.OnCheckedChangeListener
{
	FrameTabCheckListener(FrameActivity activity)
    {
		this.activity = activity;
    }

    final FrameActivity activity;

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        android.view.View view = radiogroup.findViewById(i);
        // Checked ids that are not RadioButtons are ignored, including -1 when the check is
        // cleared, since no view is found for it.
        if (view instanceof RadioButton)
        {
            RadioButton radiobutton = (RadioButton)radiogroup.findViewById(i);
            // The index counts every child of the group, so a non-button child placed earlier
            // shifts it.
            int tindex = radiogroup.indexOfChild(radiobutton);
            activity.selectTab(radiogroup, tindex);
        }
    }

}
