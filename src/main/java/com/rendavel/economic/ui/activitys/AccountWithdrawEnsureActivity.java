/*
 * Shows a withdrawal confirmation built from intent extras and sends it when the button is
 * pressed. initData needs a stored user and a WithdrawRequest under "INTENT_DATA"; the card under
 * "INTENT_DATA2" and the fee result under "INTENT_DATA1" are read but not required. updateViews
 * fills only the rows whose source object is present. onClick sends request 230 with the same
 * WithdrawRequest through FundRequestDispatcher, and the response goes to the
 * AccountWithdrawEnsureRequestCallback held in withdrawListener. A result of 13 from request 3 is
 * passed on to the caller.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.bean.HandingFeeResult;
import com.rendavel.economic.data.bean.WithdrawRequest;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

public class AccountWithdrawEnsureActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView bankUserView;
    private TextView bankInfoView;
    private TextView freeTimeView;
    private TextView feeView;
    private TextView amountView;
    private Button withdrawButton;

    private UserDataManager accountManager;
    AccountWithdrawEnsureRequestCallback withdrawListener = null;

    FundRequestDispatcher requestSender;
    UserInfo account;
    WithdrawRequest withdrawRequest;
    HandingFeeResult withdrawInfo;
    BankCard2 bankCard;
    private RequestDispatcher requestHelper;

    /**
     * Each group of views is set only when its source is non-null, so a missing fee result or card
     * leaves those rows as the layout defines them.
     */
    private void updateViews() {
        if (withdrawInfo != null) {
            this.freeTimeView.setText(withdrawInfo.getFreeTimes());
            feeView.setText(MoneyFormatter.format(withdrawInfo.getFee()));
        }

        if (withdrawRequest != null) {
            // The amount is formatted with MoneyFormatter, the same helper used for the fee above.
            amountView.setText(MoneyFormatter.format(withdrawRequest.getAmount()));
        }

        if (bankCard != null) {
            // The card appears as four asterisks followed by its tail number; for example, tail
            // 1234 becomes ****1234.
            String userName = "****" + bankCard.getTailNumber();
            this.bankUserView.setText(userName);
            this.bankInfoView.setText(bankCard.getBankName());
        }
    }

    public void initData(Bundle savedInstanceState) {
        // 设置标题
        this.setTitle(backClickListener, "提现确认");

        this.accountManager = UserDataManager.getInstance(this);
        this.requestHelper = new RequestDispatcher();
        this.account = accountManager.getCurrentUser();
        if (account == null) {
            finish();
        } else {
            Intent intent = this.getIntent();
            bankCard = (BankCard2) intent.getSerializableExtra("INTENT_DATA2");
            withdrawInfo = (HandingFeeResult) intent
                    .getSerializableExtra("INTENT_DATA1");

            withdrawRequest = (WithdrawRequest) intent
                    .getSerializableExtra("INTENT_DATA");
            // Without a request there is nothing to confirm, so the screen closes before the
            // dispatcher and callback are created.
            if (withdrawRequest == null) {
                finish();
            } else {
                // 以下为正常数据获取流程
                requestSender = new FundRequestDispatcher();
                withdrawListener = new AccountWithdrawEnsureRequestCallback(this,
                        this, account, requestHelper);

                updateViews();
            }
        }

    }

    @Override
    public void adjustTopBarPadding() {
        this.bankUserView = (TextView) findViewById(R.id.bankUserWD);
        this.bankInfoView = (TextView) findViewById(R.id.bankInfoWD);
        this.freeTimeView = (TextView) findViewById(R.id.freeTimeWD);
        this.feeView = (TextView) findViewById(R.id.feeWD);
        this.amountView = (TextView) findViewById(R.id.amoutWD);
        this.withdrawButton = (Button) findViewById(R.id.btnWithDraw);
    }

    @Override
    public void bindListeners() {
        this.withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局管理器
        setContentView(R.layout.activity_account_withdraw_ensure);
        // Views are found first because initData calls updateViews, which writes to them.
        adjustTopBarPadding();
        // 初始化数据
        initData(savedInstanceState);
        // 绑定监听器
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the current user on each resume and closes the screen when none is stored.
        this.account = accountManager.getCurrentUser();
        if (account == null) {
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 13 on request 3 is passed on to this screen's caller, and the screen closes.
        if (requestCode == 3 && resultCode == 13) {
            setResult(13);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWithDraw:
                // Sends the stored request unchanged; requestSender and withdrawListener are set
                // only when initData found a user and a request.
                this.requestSender.dispatchHttps(this, withdrawListener,
                        230, withdrawRequest,
                        account.getToken());
                break;
        }

    }

}
