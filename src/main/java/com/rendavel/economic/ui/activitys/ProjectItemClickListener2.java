/*
 * Opens the detail web page for a tapped investment project. The intent carries the detail address
 * built from the project id and the project itself, and starts WebProjectDetailActivity for a
 * result with request code 3. A null row shows a toast instead.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.database.entity.InvestProject;

/**
 * description：项目点击事件
 */

class ProjectItemClickListener2 implements AdapterView.OnItemClickListener {

    final ProjectActivity activity;

    ProjectItemClickListener2(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = ((Adapter) parent.getAdapter()).getItem(position);
        if (object != null) {
            InvestProject project = (InvestProject) object;
            //跳转到投资详情
            Intent intent = new Intent();
            // ProjectLinkClickListener builds the same address form, so both paths open the same
            // page.
            intent.putExtra("INTENT_DATA", "http://www.invest-platform.example/APP/Detail/index?id=" + project.getProjectId12());
            intent.putExtra("INTENT_DATA1", project);
            intent.setClass(activity, WebProjectDetailActivity.class);
            activity.startActivityForResult(intent, 3);
        } else {
            activity.showToast("数据损坏！");
        }
    }
}
