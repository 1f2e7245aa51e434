/*
 * Opens the project detail web page for a tapped payment row. A bare InvestProject that carries
 * only the project id is passed along with the page URL, and the page is started for a result.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.ProjectInvestDetail;

/**
 * A payment row opens its project's detail page.
 */
class CalendarDetailItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarDetailActivity activity;

    CalendarDetailItemClickListener(CalendarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, for example from a header row, is ignored.
        Object object = ((Adapter) parent.getAdapter()).getItem(position);
        if (object != null) {
            ProjectInvestDetail detail = (ProjectInvestDetail) object;
            InvestProject project = new InvestProject();
            project.setProjectId12(detail.getProjectId());
            Intent intent = new Intent();
            // The detail URL ends in the row's project id; with id 42 it ends "index?id=42".
            intent.putExtra("INTENT_DATA", "http://www.lending-site.example/APP/Detail/index?id=" + detail.getProjectId());
            intent.putExtra("INTENT_DATA1", project);
            intent.setClass(activity, WebProjectDetailActivity.class);
            activity.startActivityForResult(intent, 3);
        }
    }
}
