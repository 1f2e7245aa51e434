/*
 * Drives the history pager from its radio tabs: the checked button's child index becomes the pager
 * position. Every button is then restyled, so the checked one gets a drawable background and white
 * text while the others turn transparent with activity.selectedColor text.
 */
package com.rendavel.economic.ui.activitys;

import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rendavel.economic.R;

class AccountJJBHistoryPagerCheckListener implements RadioGroup.OnCheckedChangeListener {

    final AccountJJBHistoryPagerActivity activity;

    AccountJJBHistoryPagerCheckListener(AccountJJBHistoryPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rButton = (RadioButton) group.findViewById(checkedId);
        int index = group.indexOfChild(rButton);
        // The check skips setCurrentItem when the pager is already on that page, which is the case
        // when the page change listener checked this tab.
        if (activity.viewPager.getCurrentItem() != index) {
            activity.viewPager.setCurrentItem(index);
        }
        for (int j = 0; j < group.getChildCount(); j++) {
            rButton = (RadioButton) group.getChildAt(j);
            if (j == index) {
                int resid;
                // Index 0 uses radio_left_bg and index 1 radio_right_bg; any further index falls
                // back to radio_left_bg.
                switch (index){
                    case 0:
                        resid = R.drawable.radio_left_bg;
                        break;
                    case 1:
                        resid = R.drawable.radio_right_bg;
                        break;
                    default:
                        resid = R.drawable.radio_left_bg;
                        break;
                }
                rButton.setBackgroundResource(resid);
                rButton.setTextColor(Color.WHITE);
            } else {
                rButton.setBackgroundColor(Color.TRANSPARENT);
                rButton.setTextColor(activity.selectedColor);
            }
        }
    }
}
