/*
 * Handles taps in the account coupon list: when bonusTypeData is set, the tapped coupon is
 * returned as RESULT_DATA with result code 10 and the screen closes. With bonusTypeData null a tap
 * does nothing, a null item shows a data-corrupted toast, and no selection state is kept.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.database.entity.Coupon;

class AccountBonusItemClickListener
        implements AdapterView.OnItemClickListener
{
     final AccountBonusActivity activity;

    AccountBonusItemClickListener(AccountBonusActivity paramAccountBonusActivity)
     {
           this.activity = paramAccountBonusActivity;
   }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        Object localObject = ((Adapter)paramAdapterView.getAdapter()).getItem(paramInt);
         if (localObject != null)
         {
            if(this.activity.bonusTypeData!=null){
             Coupon coupon = ((Coupon)localObject);
             Intent resultIntent = new Intent();
             resultIntent.putExtra("RESULT_DATA",coupon);
             // setResult comes before finish so the coupon reaches the caller.
             this.activity.setResult(10, resultIntent);
            this.activity.finish();
            }
        }
         else
         {
             this.activity.showToast("数据损坏！");
        }
    }
 }
