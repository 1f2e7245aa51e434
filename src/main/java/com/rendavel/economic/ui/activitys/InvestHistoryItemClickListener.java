/*
 * Item click handler for the investment history list. It looks up the clicked row in the adapter
 * and shows a data-corrupted toast when the row is null; a non-null row triggers nothing further.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

class InvestHistoryItemClickListener implements AdapterView.OnItemClickListener {
    // 投资记录界面
    final ProjectInvestHistoryActivity activity;


    InvestHistoryItemClickListener(ProjectInvestHistoryActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 验证数据
        Object detail = parent.getAdapter().getItem(position);
        if (null == detail) {
            // 数据损坏
            activity.showToast("数据损坏！");
            return;
        }
    }
}
