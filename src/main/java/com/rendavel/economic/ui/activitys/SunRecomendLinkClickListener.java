/*
 * On click, opens WebNormalActivity with a fixed page address under INTENT_DATA, the same extra
 * key the detail listener uses. Unlike that listener, it checks no page data and appends no
 * suffix.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class SunRecomendLinkClickListener implements View.OnClickListener {

    final SunRecomendActivity activity;

    SunRecomendLinkClickListener(SunRecomendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent detailAction = new Intent();
        detailAction.putExtra("INTENT_DATA", "http://www.finance.example/APP/Activity/actc");
        detailAction.setClass(activity, WebNormalActivity.class);
        activity.startActivity(detailAction);
    }

}
