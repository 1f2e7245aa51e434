/*
 * Opens the detail screen for a tapped project row, passing the InvestRecord under INTENT_DATA and
 * starting it for a result with request code 3.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendavel.economic.database.entity.InvestRecord;

class ProjectItemClickListener implements AdapterView.OnItemClickListener {
    
    final AccountProjectActivity activity;
    
    ProjectItemClickListener(AccountProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The item is looked up through the list's adapter, so the index must match that adapter's
        // positions; a null item opens nothing.
        Object obj = activity.projectList.getAdapter().getItem(index);
        if (obj != null) {
            InvestRecord project = (InvestRecord) obj;
            Intent intent = new Intent();
            intent.putExtra("INTENT_DATA", project);
            intent.setClass(activity, AccountProjectDetailActivity.class);
            activity.startActivityForResult(intent, 3);
        }
    }
}
