/*
 * Opens a configured link. A detail-page address is turned into a project id and opened like a
 * tapped project, and any other address opens in WebNormalActivity.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.database.entity.InvestProject;

/**
 * description：链接点击
 */

class ProjectLinkClickListener implements View.OnClickListener{
    final ProjectActivity activity;
    private final String url;

    ProjectLinkClickListener(ProjectActivity activity,String url) {
        this.activity = activity;
        this.url=url;
    }

    @Override
    public void onClick(View view) {
        if (url.startsWith("http://www.invest-platform.example/APP/Detail/index")) {
            String uId = MoneyFormatter.getIdFromUrl(url);
            // -1 stays when the id is missing or not a number, because the parse error is caught
            // and ignored; an id of abc gives -1 and a toast.
            int intuId = -1;
            if (!TextUtils.isEmpty(uId)) {
                try {
                    intuId = Integer.parseInt(uId);
                } catch (Exception err) {
                }
            }
            // Zero and negative ids are rejected as well, so only positive ids open the detail
            // screen.
            if (intuId > 0) {
                InvestProject project = new InvestProject();
                // Only the id is set on the new project before it is passed as an extra, matching
                // the intent that a tapped list row builds.
                project.setProjectId12(intuId);
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", "http://www.invest-platform.example/APP/Detail/index?id=" + project.getProjectId12());
                intent.putExtra("INTENT_DATA1", project);
                intent.setClass(activity, WebProjectDetailActivity.class);
                activity.startActivityForResult(intent, 3);
            } else {
                activity.showToast("没有配置好链接！");
            }
        }else{
            Intent intent = new Intent();
            intent.putExtra("INTENT_DATA",url);
            intent.setClass(activity, WebNormalActivity.class);
            activity.startActivity(intent);
        }
    }
}
