/*
 * Shows the screen that follows a finished withdrawal. It reads the withdraw request and bank card
 * from the intent extras and fills in the amount, the masked card number and the bank name.
 * onCreate binds the views in adjustTopBarPadding before initData writes to them, and attaches the
 * button listener last. Both the button and the back key finish with result code 13, the same code
 * the calendar screens pass on to their own callers when it comes back on request code 3.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.bean.HandingFeeResult;
import com.rendavel.economic.data.bean.WithdrawRequest;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

public class AccountWithdrawOkActivity extends BaseActivity implements View.OnClickListener {

    private Button withdrawButton;
    private View.OnClickListener okClickListener = new AccountWithdrawOkClickListener(this);

    private UserInfo currentUser3;
    private UserDataManager sessionManager;
    private RequestDispatcher dataService;
    private WithdrawRequest accountInfo;
    private HandingFeeResult withdrawInfo;
    private BankCard2 withdrawRecord;

    private TextView amountView;
    private TextView bankCodeView;
    private TextView bankNameView;

    /**
     * Each part is filled only when its extra was present, so a missing extra leaves that view's
     * layout text in place. The card shows only its tail after four asterisks: a tail of 1234
     * displays as ****1234.
     */
    private void updateView() {
        if (accountInfo != null) {
            amountView.setText(MoneyFormatter.format(accountInfo.getWithdrawAmount()));
        }
        if (withdrawRecord != null) {
            bankCodeView.setText("****" + withdrawRecord.getAccountTail());
            bankNameView.setText(withdrawRecord.getBankName());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(okClickListener, "提现完成");

        sessionManager = UserDataManager.getInstance(this);
        dataService = new RequestDispatcher();
        currentUser3 = sessionManager.getAccount();

        // Without a signed-in account the screen closes before any extra is read, so updateView
        // never runs.
        if (currentUser3 == null) {
            finish();
        } else {
            Intent intent = this.getIntent();

            withdrawRecord = (BankCard2) intent.getSerializableExtra("INTENT_DATA2");
            withdrawInfo = (HandingFeeResult) intent.getSerializableExtra("INTENT_DATA1");
            accountInfo = (WithdrawRequest) intent.getSerializableExtra("INTENT_DATA");
            updateView();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of the back press sets the result and finishes, so the matching
        // key-up does not repeat it; the event still goes on to the superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 对返回键进行处理
            setResult(13);
            finish();
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void adjustTopBarPadding() {
        // onCreate calls this before initData, so the views exist by the time updateView writes
        // into them.
        bankNameView = (TextView) findViewById(R.id.bankNameWD);
        bankCodeView = (TextView) findViewById(R.id.bankCodeWD);
        amountView = (TextView) findViewById(R.id.amoutWD);
        withdrawButton = (Button) findViewById(R.id.btnWithDraw);
    }

    @Override
    public void setListeners() {
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWithDraw: {
                setResult(13);
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_withdraw_ok);

        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is fetched again on every resume, so a sign-out made while another screen
        // was on top closes this one. sessionManager is already set here because initData runs in
        // onCreate.
        currentUser3 = sessionManager.getAccount();
        if(currentUser3 == null) {
            finish();
        }
    }

}
