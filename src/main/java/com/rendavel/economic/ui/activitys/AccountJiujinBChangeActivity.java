/*
 * Exchanges a user-entered amount of coins. initData reads the account and AssetSummary from
 * UserDataManager, shows the available balance, and creates the request callback and a
 * DialogManager. A tap on the exchange button validates and parses the typed yuan amount, converts
 * it to cents, and dispatches a market request with the account's uid and token. The change-all
 * button copies the available balance into the input. onDestroy dismisses the DialogManager's
 * dialogs.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.AssetSummary;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 玖金币兑换
 */
public class AccountJiujinBChangeActivity extends BaseActivity implements View.OnClickListener {

    // 页面主要参数=================================================================
    private Button changeButton;
    UserDataManager accountManager;
    View.OnClickListener clickListener = new AccountJiujinBChangeClickListener(this);
    private RequestDispatcher requestHelper;
    AccountJiujinBChangeRequestCallback changeTask = null;
    private TextView availText;
    private EditText amountInput;
    private Button changeAllButton;
    // 账户数据=================================================================
    UserInfo account;
    AssetSummary jiujinAccount;
    DialogManager loadingHelper ;
    /**
     * Reset to an empty string just before each exchange request is dispatched.
     */
    String lastRequestTag = "";
    /**
     * Amount of the last exchange request in cents, set only after the input parses.
     */
    Integer amountCents;

    /**
     * 显示账户信息
     *
     * @param account 账户信息
     */
    void showAccount(AssetSummary account) {
        // A null summary is replaced by an empty one, so the available balance view is always
        // written.
        if (account == null) {
            account = new AssetSummary();
        }
        availText.setText(MoneyFormatter.format(account.getAvailIcon()));
    }

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.title_jjbchange);
        accountManager = UserDataManager.getInstance(this);
        requestHelper = new RequestDispatcher();
        changeTask = new AccountJiujinBChangeRequestCallback(this, this, account, requestHelper);
        account = accountManager.getAccount();
        jiujinAccount = accountManager.getAssetSummary();
        showAccount(jiujinAccount);
        loadingHelper = new DialogManager(this);
    }

    /**
     * 初始化控件
     */
    public void adjustTopBarPadding() {
        changeButton = (Button) findViewById(R.id.btnChange);
        availText = (TextView) findViewById(R.id.availIcon);
        amountInput = (EditText) findViewById(R.id.changeAmount);
        changeAllButton = (Button) findViewById(R.id.changeAll);
        WidgetUtil.attachBaseWatcher(amountInput);
    }

    public void setListeners() {
        changeAllButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChange:
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and gets the empty-amount toast.
                String inputText = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(inputText)) {
                    showToast("九金币金额不能为空！");
                    return;
                }
                try {
                    // The amount is entered in yuan and sent in cents. For example 0.29 * 100
                    // gives 28.999999999999996 in double; rounding yields 29, truncation would
                    // give 28.
                    // 四舍五入，避免浮点误差少算一分
                    amountCents = MoneyFormatter.toCents(Double.parseDouble(inputText));
                } catch (NumberFormatException ex) {
                    // Text that Double.parseDouble rejects, such as "abc", shows this toast and
                    // sends nothing.
                    showToast("请输入正确金额！");
                    return;
                }
                lastRequestTag="";
                // Uses the account read in initData or refreshed by the last onResume for the uid
                // and token.
                requestHelper.dispatchMarket(changeTask, 111, account.getUid(),
                        account.getToken(), amountCents);
                break;
            case R.id.changeAll:
                if (jiujinAccount != null) {
                    // The balance is written in the same formatted form used for display, and a
                    // later exchange tap parses it like typed input. Nothing happens while the
                    // summary is null.
                    amountInput.setText(MoneyFormatter.format(jiujinAccount.getAvailIcon()));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_jiujinb_change);
        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
    }
    @Override
    protected void onDestroy() {
        // Null only if initData did not reach the point where the DialogManager is created.
        if(loadingHelper!=null){
            loadingHelper.dismissAll();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The account is read again on each resume, and the screen closes when UserDataManager has
        // none.
        account = accountManager.getAccount();
        if (account == null) {
            finish();
            return;
        }
    }
}
