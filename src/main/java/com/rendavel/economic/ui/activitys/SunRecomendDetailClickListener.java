/*
 * Opens the act banner of the current pageData in WebNormalActivity on click. Nothing happens when
 * pageData, its banner, or the banner's page URL is missing or empty.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.database.entity.Banner;

class SunRecomendDetailClickListener implements View.OnClickListener {

    final SunRecomendActivity activity;

    SunRecomendDetailClickListener(SunRecomendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pageData != null) {
            Banner banner = activity.pageData.getActInfo();
            String pageUrl;
            if (banner != null && !TextUtils.isEmpty((pageUrl = banner.getPageUrl()))) {
                Intent detailAction = new Intent();
                // The fixed suffix, with its literal {sign}, is appended unchanged. For example, a
                // URL ending /a is sent as /a/str/{sign}.
                detailAction.putExtra("INTENT_DATA", pageUrl + "/str/{sign}");
                detailAction.setClass(activity, WebNormalActivity.class);
                activity.startActivity(detailAction);
            }
        }
    }

}
