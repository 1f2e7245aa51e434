/*
 * Handles taps in the choose screen's coupon list. It fetches the tapped item from the list's own
 * adapter and keeps two copies of the selection in step: the adapter's selected id and the static
 * ProjectInvestActivity.investState, both -1 when nothing is chosen. The caller receives the
 * Coupon object itself in the RESULT_DATA extra.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.database.entity.Coupon;

/**
 * Selection works only when bonusTypeData is set. A tap on another coupon selects it, returns it
 * with result code 10, and closes the screen.
 */
class AccountBonusChooseItemClickListener
         implements AdapterView.OnItemClickListener
 {
    final AccountBonusChooseActivity activity;

    AccountBonusChooseItemClickListener(AccountBonusChooseActivity paramAccountBonusChooseActivity)
        {
           this.activity = paramAccountBonusChooseActivity;
     }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // The item comes from the AdapterView's own adapter at the tapped position; a null item
        // skips the selection logic and ends in the toast below.
        Object localObject = ((Adapter)paramAdapterView.getAdapter()).getItem(paramInt);
         if (localObject != null)
        {
           if(this.activity.bonusTypeData!=null){
             // The adapter stores the current selection as a plain int, with -1 as the cleared
             // value used below.
             int selectedId = this.activity.bonusAdapter.getSelectedId();
            Coupon coupon = ((Coupon)localObject);
             Integer couponId = coupon.getCouponId();
             // tapping the selected coupon again clears the selection
             if ((couponId != null) && (couponId.intValue() == selectedId))
             {
              // Both the shared investState and the adapter go back to -1, and the screen stays
              // open.
              ProjectInvestActivity.investState = -1;
             this.activity.bonusAdapter.setSelectedId(-1);
              }
             else
           {
            // The new id goes into both investState and the adapter before the result is built.
            ProjectInvestActivity.investState = couponId;
            this.activity.bonusAdapter.setSelectedId(couponId.intValue());
             Intent resultIntent = new Intent();
             resultIntent.putExtra("RESULT_DATA",coupon);
             // setResult is called before finish so the result is delivered to the caller.
             this.activity.setResult(10, resultIntent);
            this.activity.finish();
             }
        }

        }
         else
        {
            // A null item shows a data-corrupted toast and leaves the selection as it was.
            this.activity.showToast("数据损坏！");
            }
    }

 }
