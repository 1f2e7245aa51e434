/*
 * Adds a bank card and recharges an amount through it. Card-number input can start a bank lookup
 * through AsyncService, using key 3 and a BankCardRequest. An AddBankAsyncReceiver, registered in
 * onCreate for the bank-check action and unregistered in onDestroy, listens for the result. The
 * recharge button validates the card and amount, converts the amount to cents, and dispatches an
 * HTTPS request with action 201 whose reply goes to AddBankRequest. PaymentController and
 * UnionPayHandler share the same cancel and dismiss listeners. The controller's receiver is
 * registered in initData and released in onDestroy.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.R;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.data.bean.BankCardRequest;
import com.rendavel.economic.data.bean.PayParamResponse;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.PaymentController;
import com.rendavel.economic.ui.payment.RechargeHelper;
import com.rendavel.economic.ui.payment.UnionPayHandler;
import com.rendavel.economic.ui.views.KeyboardRelativeLayout;

public class AccountRechargeAddBankActivity extends BaseActivity implements View.OnClickListener {
    EditText cardNoEdit;
    private EditText amountEdit;
    TextView limitDescView;
    private TextView limitView;
    private KeyboardRelativeLayout keyboardLayout;

    UserInfo account;
    PayParamResponse bankData;
    BankCardRequest rechargeInfo;
    private RequestCallback rechargeCallback = null;
    FundRequestDispatcher fetcher;
    private RequestDispatcher taskRequest;
    
    private UserDataManager accountManager;
    
    PaymentController dialogHelper2;
    UnionPayHandler passwordHelper;
    
    /**
     * Receives the bank-check broadcast; registered in onCreate and unregistered in onDestroy.
     */
    private AddBankAsyncReceiver bankCheckReceiver;
    
    /**
     * These listeners are shared by the title bar and both payment helpers.
     */
    private View.OnClickListener titleClickListener = new AddBankFinishClickListener(this);
    private DialogInterface.OnDismissListener dismissListener = new AddBankDismissListener(this);
    private View.OnClickListener payClickListener = new AddBankCancelClickListener(this);
    
    /**
     * 请求银行卡识别
     */
    void checkAllInputs(EditText field){
        // Spaces are stripped first. A result of 8 digits or fewer, such as "6222 0200" becoming
        // 62220200, only clears the limit text. Nine or more digits start the lookup with the
        // request in async_key_data1.
        String cardNo = field.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(cardNo) || cardNo.length()<=8){
            limitDescView.setText("");
        } else {
            BankCardRequest request = new BankCardRequest();
            request.setCardNo(cardNo);
            // Uses the current account, so this must only run after initData has found one.
            request.setUserId(account.getUid());
            Intent intent = new Intent();
            intent.setClass(AccountRechargeAddBankActivity.this, AsyncService.class);
            intent.putExtra("async_key_data1", request);
            intent.putExtra("async_key", 3);
            startService(intent);
        }
    }
    
    public void initData(Bundle savedInstanceState) {
        this.limitView.setVisibility(View.VISIBLE);
        this.limitView.setText(R.string.addbank_limitdetail);
        int rightColor = getResources().getColor(R.color.jjs_red);
        this.limitView.setTextColor(rightColor);
        
        // The controller's receiver is registered before the login check, so onDestroy can always
        // unregister it, even when the screen finishes here.
        this.dialogHelper2 = new PaymentController(AccountRechargeAddBankActivity.this, payClickListener, dismissListener);
        this.dialogHelper2.createReceiver();
        this.dialogHelper2.registerReceiver();
        
		this.passwordHelper = new UnionPayHandler(AccountRechargeAddBankActivity.this, payClickListener, dismissListener, bankData);
        
        this.accountManager = UserDataManager.getInstance(this);
        this.account = accountManager.getAccount();
        if (account==null){
            finish();
        } else {
            setTitleRes(titleClickListener, R.string.addbank_title);
            this.fetcher = new FundRequestDispatcher();
            this.taskRequest = new RequestDispatcher();
            this.rechargeCallback = new AddBankRequest(this, this, account, taskRequest);
            
            // A non-empty String in INTENT_DATA1 pre-fills the amount field.
            String bankNo = (String)getIntent().getSerializableExtra("INTENT_DATA1");
            if (!TextUtils.isEmpty(bankNo)){
                this.amountEdit.setText(bankNo);
            }
        }
    }

    public void adjustTopBarPadding() {
    	RechargeHelper.bindHelpButtons(this);
    	this.limitView = (TextView) findViewById(R.id.title_right);
    	
    	this.cardNoEdit = (EditText) findViewById(R.id.cardNo);
        this.amountEdit = (EditText) findViewById(R.id.amount);
        this.limitDescView = (TextView) findViewById(R.id.limitDesc);
        this.keyboardLayout = (KeyboardRelativeLayout) findViewById(R.id.scrollContent);
        // The amount field is registered with the keyboard-aware layout; the card field gets a
        // focus listener and a change callback, and the amount field a decimal watcher.
        keyboardLayout.addEditText(amountEdit);
        
        cardNoEdit.setOnFocusChangeListener(new AddBankFocusListener(this, cardNoEdit, this));
        WidgetUtil.attachChangeListener(cardNoEdit, new AddBankCallback(this));
        WidgetUtil.attachDecimalWatcher(this.amountEdit);
    }

    public void bindListeners() {
    	this.limitView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
	        case R.id.title_right:
	            Intent intent2 = new Intent();
	            intent2.putExtra("INTENT_DATA", "http://www.lending-site.example/APP/quota");
	            intent2.setClass(AccountRechargeAddBankActivity.this, WebNormalActivity.class);
	            startActivity(intent2);
	            break;
            case R.id.btnRecharge:
                // The card lookup is triggered again before validation, under the same length
                // rule.
                checkAllInputs(cardNoEdit);
                String cardNo = this.cardNoEdit.getText().toString().trim().replaceAll(" ", "");
                // Spaces are stripped here too, so a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(cardNo)){
                    showConfirmDialog(null, null, "银行卡号不能为空！");
                } else {
                    String amount = this.amountEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(amount)){
                        showConfirmDialog(null, null, "金额不能为空！");
                    } else {
                        Integer moneyCents;
                        try {
                            // Converts to whole cents: "5" gives 500, and "0.1" gives
                            // 10.000000000000002, which rounds to 10. Amounts above 21474836.47
                            // are rejected as not fitting an int.
                            moneyCents = MoneyFormatter.toCents(Double.parseDouble(amount));
                        } catch (NumberFormatException e) {
                            // 设置金额的时候传值错误
                            showConfirmDialog(null, null, "请输入正确金额！");
                            // This break leaves the switch, so no request is sent for an amount
                            // that cannot be parsed.
                            break;
                        }
                        this.rechargeInfo = new BankCardRequest();
                        this.rechargeInfo.setAmount(moneyCents);
                        this.rechargeInfo.setCardNo(cardNo);
                        this.rechargeInfo.setUserId(account.getUid());
                        // Action 201 goes out over HTTPS with the account token, and
                        // rechargeCallback handles the reply.
                        fetcher.dispatchHttps(this, rechargeCallback, 201, this.rechargeInfo, account.getToken());
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_add_bank);
        this.bankCheckReceiver = new AddBankAsyncReceiver(this);
        // The receiver is registered before the views and data are set up, and is paired with
        // unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_BANKCHECK");
        registerReceiver(bankCheckReceiver, filter);
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }
    
    @Override
    protected void onDestroy() {
        // Both receivers are released before super.onDestroy; dialogHelper2 is always created in
        // initData, so it is set here.
        unregisterReceiver(this.bankCheckReceiver);
        this.dialogHelper2.unregisterReceiver();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.account = accountManager.getAccount();
        // The account is reloaded on each resume, so a lost login closes the screen.
        if (!activityHelper.isLoggedIn(account)){
            finish();
        }
    }
}
