/*
 * Item click handler for the return plan list. It looks up the clicked row in the adapter and
 * shows a data-corrupted toast when the row is null; a non-null row triggers nothing further.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

class ReturnPlanItemClickListener implements AdapterView.OnItemClickListener {
    // 回款计划界面
    final ProjectReturnPlanActivity activity;


    ReturnPlanItemClickListener(ProjectReturnPlanActivity activity) {


        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 验证数据
        Object bean = parent.getAdapter().getItem(position);
        if (null == bean) {
            // 数据损坏
            activity.showToast("数据损坏！");
            return;
        }
    }
}
