/*
 * Sets a pay password after an SMS verification. initData loads the countdown strings, checks the
 * account and takes an IdentityVerifyRequest from INTENT_DATA. It registers a receiver for
 * incoming SMS broadcasts and starts a CountdownThread2 under the key KEY_VERIFY_PAYPSD that
 * reports to a handler bound to this activity. The next button validates the code and both
 * password fields, writes the signed password and the code into the request, and dispatches it.
 * The reget button asks VerifyTimeUtil, under the same key, whether a new code may be requested.
 * onDestroy stops the countdown and unregisters the receiver.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendavel.economic.R;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.data.bean.IdentityVerifyRequest;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.CountdownThread2;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

import java.util.ArrayList;

public class AccountPayPsdSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request object received from the previous screen. The password and code are written into it
     * before dispatch, and its sign string also keys the reget check.
     */
    IdentityVerifyRequest payPsdRequest;
    // 页面主要参数=================================================================
    private Button nextButton;
    UserDataManager accountManager;
    // 账户数据=================================================================
    UserInfo account;
    String timerText;
    String normalText;
    private RequestDispatcher requestHelper;
    private EditText payPsd1Input;
    private EditText payPsd2Input;
    EditText verifyCodeInput;
    private ArrayList items;
    Button regetButton;
    /**
     * 短信验证码相关数据
     */
    CountdownThread2 smsVerifyTask;
    private PayPsdSetSmsReceiver smsReceiver;
    /**
     * Created during field initialization with this activity, so it exists before the countdown
     * thread that is given it.
     */
    Handler handler = new AccountPayPsdSetCountdownHandler(this);
    RequestCallback taskListener = null;

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
        Resources res = getResources();
        timerText = res.getString(R.string.verify_textTimer);
        normalText = res.getString(R.string.verify_textNormal);
        // The reget button shows the timer text formatted with 60 from the start, before the
        // countdown thread is started.
        String timerBegin = String.format(timerText, 60);
        regetButton.setText(timerBegin);
        setTitleRes(backClickListener, R.string.account_paypsd_verify);
        accountManager = UserDataManager.getInstance(this);
        account = accountManager.getAccount();
        // The title and timer text are set before this check, so they are applied even when the
        // screen closes here.
        if (!AccountBonusPagingListener.isValid(account)) {
            finish();
            return;
        }
        payPsdRequest = (IdentityVerifyRequest) getIntent().getSerializableExtra("INTENT_DATA");
        requestHelper = new RequestDispatcher();
        taskListener = new AccountPayPsdSetRequestCallback(this, this, account, requestHelper);
        smsReceiver = new PayPsdSetSmsReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The receiver is registered for the SMS_RECEIVED action and stays registered until
        // onDestroy unregisters it.
        registerReceiver(smsReceiver, filter);
        // The key string matches the one passed to VerifyTimeUtil in the reget branch of onClick.
        smsVerifyTask = new CountdownThread2("KEY_VERIFY_PAYPSD", handler, this);
        smsVerifyTask.start();
    }

    /**
     * 初始化控件
     */
    public void adjustTopBarPadding() {
        nextButton = (Button) findViewById(R.id.btnNext);
        verifyCodeInput = (EditText) findViewById(R.id.verifyCode);
        regetButton = (Button) findViewById(R.id.btnRegetVerify);
        payPsd1Input = (EditText) findViewById(R.id.payPsd1);
        payPsd2Input = (EditText) findViewById(R.id.payPsd2);
        WidgetUtil.attachBaseWatcher(verifyCodeInput);
        WidgetUtil.attachBaseWatcher(payPsd1Input);
        WidgetUtil.attachBaseWatcher(payPsd2Input);
    }

    public void setListeners() {
        nextButton.setOnClickListener(this);
        regetButton.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1 with result code 13 is handled. A null or empty items list then gets
        // one new BankCard2 and the dialog is dismissed; any other pair returns without
        // dismissing.
        if (requestCode == 1 && resultCode == 13) {
            if (items == null || items.size() <= 0) {
                items = new ArrayList();
                BankCard2 bankCard = new BankCard2();
                items.add(bankCard);
            }
        } else {
            return;
        }
        dismissDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                String verifyValue = verifyCodeInput.getText().toString().trim();
                String valueCode = payPsd1Input.getText().toString().trim();
                String valueCode2 = payPsd2Input.getText().toString().trim();
                if (TextUtils.isEmpty(verifyValue)) {
                    showConfirmDialog(null, null, "请输入验证码！");
                    return;
                }
                if (TextUtils.isEmpty(valueCode)) {
                    showConfirmDialog(null, null, "请输入交易密码！");
                    return;
                }
                // Both inputs were trimmed, so only inner spaces reach this check: " abcd " is
                // accepted as abcd, while "ab cd" is rejected.
                if (valueCode.contains(" ")) {
                    showConfirmDialog(null, null, "交易密码不能包含空格！");
                    return;
                }
                if (TextUtils.isEmpty(valueCode2)) {
                    showConfirmDialog(null, null, "请再次输入交易密码！");
                    return;
                }
                // The checks run in a fixed order, and the first failure shows its dialog and
                // stops, so an empty code is reported even when the passwords also differ.
                if (!valueCode.equals(valueCode2)) {
                    showConfirmDialog(null, null, "两次密码不一致！");
                    return;
                }
                // The typed password is passed through buildSignature with the user name, and only
                // the resulting string is stored in the request.
                String encodePsd = BaseHttpRequest.buildSignature(account.getUserName(), valueCode);
                payPsdRequest.setPayPsd(encodePsd);
                payPsdRequest.setVcode(verifyValue);
                // Both request types go through dispatchUser with the same callback and the
                // account token; 119 is used for submission and 118 for a new code.
                requestHelper.dispatchUser(this, taskListener, 119, payPsdRequest, account.getToken());
                break;
            case R.id.btnRegetVerify:
                // A new code is requested only when VerifyTimeUtil reports that one is needed,
                // given the countdown key, the request's sign string and the data key. Otherwise
                // the tap does nothing.
                boolean needGetVerify = VerifyTimeUtil.isVerifyNeededByKey(this, "KEY_VERIFY_PAYPSD",
                        payPsdRequest.toSignString(), "KEY_DATA_PAYPSD");
                if (needGetVerify) {
                    requestHelper.dispatchUser(this, taskListener, 118, payPsdRequest, account.getToken());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_paypsd_set);
        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 账户无效时初始化提前结束，计时器和广播接收器均未创建
        if (smsVerifyTask != null) {
            smsVerifyTask.stopCountdown();
        }
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the account again on each resume and closes the screen when isValid rejects it.
        account = UserDataManager.getInstance(this).getAccount();
        if (!AccountBonusPagingListener.isValid(account)) {
            finish();
        }
    }
}
