/*
 * Shows the user's available and total coin balances and opens the history and exchange screens.
 * onCreate binds the views. initData then prepares UserDataManager, the request callback and the
 * total-amount format string. setListeners attaches the click handlers and starts a refresh of the
 * sliding layout. Each onResume reads the account and AssetSummary from UserDataManager and
 * renders them through showAccount.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.AssetSummary;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;

/**
 * 用户玖金币
 */
public class AccountJiujinBActivity extends BaseActivity implements View.OnClickListener {

    // 页面主要参数=================================================================
    SlidLinearLayout slidLayout;
    private TextView amountText;
    private TextView allAmountText;
    private View detailView;
    private  View changeView;
    private  String allAmountFormat;
    AccountJiujinBRequestCallback loadTask = null;
    RequestDispatcher requestHelper;
    // 账户数据=================================================================
    UserInfo account;
    UserDataManager accountManager;
    /**
     * Last AssetSummary read in onResume; it may be null, which showAccount tolerates.
     */
    AssetSummary jiujinAccount;

    /**
     * 显示账户信息
     *
     * @param account 账户信息
     */
    void showAccount(AssetSummary account) {
        // A null summary becomes an empty AssetSummary, so both views are still written with
        // formatted values.
        if (account == null) {
            account = new AssetSummary();
        }
        amountText.setText(MoneyFormatter.format(account.getAvailIcon()));
        // The formatted total is placed into the jjb_all_amount resource string, so initData must
        // load allAmountFormat before any call here.
        String allAllAmountText = String.format(allAmountFormat, MoneyFormatter.format(account.getTotalIcon()));
        allAmountText.setText(allAllAmountText);
    }

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.title_jjb);
        accountManager = UserDataManager.getInstance(this);
        requestHelper = new RequestDispatcher();
        loadTask = new AccountJiujinBRequestCallback(this, this, account,requestHelper);
        account = accountManager.getAccount();
        allAmountFormat = getResources().getString(R.string.jjb_all_amount);
    }

    /**
     * 初始化控件
     */
    public void adjustTopBarPadding() {
        slidLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        amountText = (TextView) findViewById(R.id.jiujinb_amount);
        allAmountText = (TextView) findViewById(R.id.jiujinb_all_amount);
        detailView = findViewById(R.id.jiujinb_todetail);
        changeView = findViewById(R.id.jiujinb_tochange);

    }

    public void setListeners() {
        detailView.setOnClickListener(this);
        changeView.setOnClickListener(this);
        slidLayout.setOnStartTaskListener(new AccountJiujinBSlidListener(this));
        // The refresh starts only after initData has created requestHelper and loadTask and loaded
        // the format string.
        slidLayout.startRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Neither target screen receives extras. The history pager and the exchange screen
            // each read the account from UserDataManager themselves.
            case R.id.jiujinb_todetail:
                Intent detailIntent = new Intent();
                detailIntent.setClass(this, AccountJJBHistoryPagerActivity.class);
                startActivity(detailIntent);
                break;
            case R.id.jiujinb_tochange:
                Intent changeIntent = new Intent();
                changeIntent.setClass(this, AccountJiujinBChangeActivity.class);
                startActivity(changeIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_jiujinb);
        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If UserDataManager holds no account, the screen closes without touching the views.
        // Otherwise the summary is read again on every return to the foreground.
        account = accountManager.getAccount();
        if (account == null) {
            finish();
        } else {
            // 玖金币数据显示
            jiujinAccount = accountManager.getAssetSummary();
            showAccount(jiujinAccount);
        }
    }
}
