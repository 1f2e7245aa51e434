/*
 * Moves the pager to the tab that was checked and restyles the segmented tab row. The checked
 * button gets a position-specific filled background and white text, and the others get the
 * activity's red text.
 */
package com.rendavel.economic.ui.activitys;

import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rendavel.economic.R;

class ProjectsTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    
    final AccountProjectsActivity activity;

    ProjectsTabCheckedListener(AccountProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        final RadioButton view = (RadioButton) group.findViewById(id);
        int index = group.indexOfChild(view);
        // The pager is moved only when it shows another page, so a tab check triggered by a page
        // change does not set the same page again.
        if (activity.mainPager.getCurrentItem() != index) {
            activity.mainPager.setCurrentItem(index);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (i == index) {
                int back = R.drawable.radio_center_bg;
                switch (index) {
                case 0:
                    back = R.drawable.radio_left_bg;
                    break;
                case 1:
                    back = R.drawable.radio_center_bg;
                    break;
                case 2:
                    back = R.drawable.radio_right_bg;
                    break;
                }
                button.setBackgroundResource(back);
                button.setTextColor(Color.WHITE);
            } else {
                // Unchecked, the middle button keeps an outlined background while end buttons go
                // transparent; checking index 2 gives child 0 a transparent background and child 1
                // radio_center_nmbg.
                if (i == 1) {
                    button.setBackgroundResource(R.drawable.radio_center_nmbg);
                } else {
                    button.setBackgroundColor(Color.TRANSPARENT);
                }
                button.setTextColor(activity.redColor);
            }
        }
    }
}
