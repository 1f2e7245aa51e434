/*
 * Returns the tapped coupon to the caller as RESULT_DATA with result code 10 and closes the
 * chooser, or shows a toast when the row has no item.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.database.entity.Coupon;

/**
 * 选中红包
 */
class AccountChooseBonusItemClickListener implements AdapterView.OnItemClickListener{

    final AccountChooseBonusActivity activity;

    AccountChooseBonusItemClickListener(AccountChooseBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Adapter m = (Adapter) adapterView.getAdapter();
        Object o = m.getItem(position);
        if (o != null) {
            // Without bonusTypeData the tap is ignored and the chooser stays open.
            if (activity.bonusTypeData != null) {
                // Items are cast to Coupon, so the adapter must hold Coupon rows.
                Coupon bonusItem = (Coupon) o;

                Intent intent = new Intent();
                intent.putExtra("RESULT_DATA", bonusItem);
                activity.setResult(10, intent);

                activity.finish();
            }
        } else {
            activity.showToast("数据损坏！");
        }
    }
}
