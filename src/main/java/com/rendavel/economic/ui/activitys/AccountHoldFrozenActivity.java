/*
 * Shows the frozen asset and withdraw amounts of the signed-in user. onCreate binds the two text
 * views first. initData then requires a UserInfo under INTENT_DATA in the launching intent and
 * finishes the screen without one. Each onResume reloads the account and its AccountOverview from
 * UserDataManager and formats both amounts into the views.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 冻结资金界面
 */
public class AccountHoldFrozenActivity extends BaseActivity {

    private UserInfo account;
    private UserDataManager accountManager;
    private TextView frozenAssetText;

    // 账户数据=================================================================
    private AccountOverview frozenInfo;

    // 页面参数=================================================================
    private TextView withdrawAmountText;

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.title_frozen);
        // The extra only decides whether the screen opens; onResume replaces it with the account
        // held by UserDataManager.
        account = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        Logger.logError("init--->>" + account);
        if (account == null) {
            finish();
            return;
        }
        accountManager = UserDataManager.getInstance(this);
    }

    /**
     * 初始化控件
     */
    public void adjustTopBarPadding() {
        frozenAssetText = (TextView) findViewById(R.id.frozenAsset);
        withdrawAmountText = (TextView) findViewById(R.id.withdrawAmount);
    }

    public void setListeners() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_holdfrozen);
        // Views are bound before initData, and onResume runs after onCreate, so the text views
        // exist whenever amounts are written.
        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        account = accountManager.getAccount();
        if (account == null) {
            finish();
            return;
        }
        // The overview is looked up by the numeric uid. A missing one becomes an empty
        // AccountOverview, so both views still receive formatted values.
        frozenInfo = accountManager.getAccountOverview(account.getUid().intValue());
        if (frozenInfo == null) {
            frozenInfo = new AccountOverview();
        }
        // 现金数据显示
        frozenAssetText.setText(MoneyFormatter.format(frozenInfo.getFrozenAsset()));
        withdrawAmountText.setText(MoneyFormatter.format(frozenInfo.getWithdrawAmount()));
    }
}
