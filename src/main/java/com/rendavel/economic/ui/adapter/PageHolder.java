/*
 * Holds a cached asset page's views and its count-up animation, stored as the page view's tag.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.ui.views.anim.NumberTextAnimation;

class PageHolder {

    ImageView eyeIcon;
    TextView titleText;
    TextView amountText;
    public NumberTextAnimation animator;

}
