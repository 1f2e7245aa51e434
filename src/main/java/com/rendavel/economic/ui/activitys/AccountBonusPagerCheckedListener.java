/*
 * Reacts to a tab change in the pager screen's radio group. It moves the ViewPager to the position
 * of the checked button, then restyles each button so the checked one gets a position-based
 * background and white text while the others take selectedColor.
 */
package com.rendavel.economic.ui.activitys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rendavel.economic.R;

class AccountBonusPagerCheckedListener
         implements RadioGroup.OnCheckedChangeListener
 {
    final AccountBonusPagerActivity activity;

    AccountBonusPagerCheckedListener(AccountBonusPagerActivity paramAccountBonusPagerActivity)
     {
           this.activity = paramAccountBonusPagerActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
    {
         RadioButton localRadioButton = (RadioButton)paramRadioGroup.findViewById(paramInt);
        int i = paramRadioGroup.indexOfChild(localRadioButton);
       // Comparing first means a check that came from the page listener does not set the same page
       // again.
       if (this.activity.pagerView.getCurrentItem() != i) {
           this.activity.pagerView.setCurrentItem(i);
        }
       for (int j = 0; j < paramRadioGroup.getChildCount(); j++)
        {
             RadioButton localRadioButton2 =  (RadioButton) paramRadioGroup.getChildAt(j);
          if (j == i) {
           int k;
               // Index 0 takes the left drawable, 2 the right, and 1 or any other index the center
               // one; for example, checking the third of three tabs gives the right-edge
               // background.
               switch (i)
              {
                 default:
                   k = R.drawable.radio_center_bg;
                 break;
                  case 0:
                   k = R.drawable.radio_left_bg;
                 break;
                case 1:
                   k = R.drawable.radio_center_bg;
                 break;

               case 2:
                 k = R.drawable.radio_right_bg;
                 break;
               }
                localRadioButton2.setBackgroundResource(k);
            // -1 as a color int is opaque white.
            localRadioButton2.setTextColor(-1);
            }
             else {
              // Unchecked buttons: index 1 gets the center outline drawable and every other index
              // a transparent background.
              if (j == 1) {
               localRadioButton2.setBackgroundResource(R.drawable.radio_center_nmbg);
           }

             else {
                 localRadioButton2.setBackgroundColor(0);
           }

             localRadioButton2.setTextColor(this.activity.selectedColor);
         }
        }

    }
 }
