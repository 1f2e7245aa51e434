/*
 * Returns a tapped bank card to the calling screen. When no choose flag is set, it saves the card
 * id in shared preferences, puts the card in the result intent with result code 10, and finishes
 * the activity.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.database.entity.BankCard2;

/**
 * description：选择银行卡
 */

class AccountBankListItemClickListener implements  AdapterView.OnItemClickListener{
    final AccountBankListActivity activity;

    AccountBankListItemClickListener(AccountBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object=((Adapter)parent.getAdapter()).getItem(position);
        // Any non-empty chooseFlag makes taps do nothing here, and TextUtils.isEmpty treats a null
        // flag as empty.
        if (object!=null&& TextUtils.isEmpty(activity.chooseFlag)){
            BankCard2 card=(BankCard2)object;
            SharedPrefsUtil.savePreference(activity, "KEY_BANK_SELECTED",card.getCardId());
            Intent intent=new Intent();
            intent.putExtra("RESULT_DATA",card);
            activity.setResult(10,intent);
            activity.finish();
        }
    }
}
