/*
 * Opens the calendar screen on click, starting it for a result with request code 3 so the projects
 * screen receives whatever it returns.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;

class ProjectsCalendarClickListener implements View.OnClickListener {

    final AccountProjectsActivity activity;

    ProjectsCalendarClickListener(AccountProjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, CalendarActivity.class);
        activity.startActivityForResult(intent, 3);
    }
}
