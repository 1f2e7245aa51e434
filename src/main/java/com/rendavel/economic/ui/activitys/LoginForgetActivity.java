/*
 * Resets a forgotten password using an SMS verification code. A countdown thread posts the
 * remaining seconds to timerHandler, which shows them on the resend button and re-enables it at
 * zero; a resend (request 104) restarts the countdown. Submitting checks the code and new password
 * locally, then sends phone and code as request 105, and results for 105 and 106 go to
 * LoginForgetCallback. An SMS receiver is registered for the screen's lifetime and released in
 * onDestroy along with the countdown.
 */
package com.rendavel.economic.ui.activitys;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.CountdownThread2;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginForgetActivity extends BaseActivity implements View.OnClickListener {
    // 控件
    EditText verifyCodeInput;
    private EditText newPasswordInput;
    private Button resetButton;
    Button resendButton;

    // 逻辑操作
    RequestDispatcher resetService;
    /**
     * Replaced by a fresh thread after each successful resend, with the old one stopped first.
     */
    CountdownThread2 smsTimer;
    private SmsCodeReceiver smsReceiver;
    UserDataManager userStore;

    // 通用数据
    String phoneNumber;
    private String username;
    /**
     * Format string with one integer slot for the seconds left; passing 60 gives the text for 60
     * seconds.
     */
    String resendTimerText;
    String resendNormalText;
    String newPassword;
    String verifyCode;

    // 消息处理器
    Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            String countdownText;
            // arg1 carries the seconds left. At 0 or below, the normal text returns and the button
            // is enabled again; while the count runs, the button's enabled state is left alone.
            if (msg.arg1 > 0) {
                countdownText = String.format(resendTimerText, msg.arg1);
                resendButton.setText(countdownText);
            } else {
                countdownText = resendNormalText;
                resendButton.setText(countdownText);
                resendButton.setEnabled(true);
            }
        };
    };

    RequestCallback resetCallback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object results, boolean hasNext) {
            if (isFinishing()) {
                return;
            }
            if (requestCode == 106) {
                showToast("密码重置成功，请重新登录！");
            }
            // The toast for 106 is shown before the delegate runs, since the delegate closes the
            // screen.
            if (requestCode == 105 || requestCode == 106) {
                // LoginForgetCallback sends the new password (106) once the code checks out (105),
                // then stores it when logged in and closes the screen.
                new LoginForgetCallback(LoginForgetActivity.this).onSuccessWithMessage(0, results, requestCode, null);
            } else if (requestCode == 104) {
                // 缓存验证码时间，用于下一次验证
                VerifyTimeUtil.saveVerifyTime(LoginForgetActivity.this, "KEY_VERIFY_FORGETPSW");
                // The running countdown is stopped before a new one starts, so the old thread
                // stops posting to timerHandler; the button stays disabled until the new count
                // reaches zero.
                smsTimer.stopCountdown();
                resendButton.setEnabled(false);
                smsTimer = new CountdownThread2("KEY_VERIFY_FORGETPSW", timerHandler, LoginForgetActivity.this);
                smsTimer.start();
                showToast("验证码发送成功！");
            }
        }

        @Override
        public void onFailed(Object reasons) {
            if (isFinishing()) {
                return;
            }
            showConfirmDialog(null, null, String.valueOf(reasons));
        }

        @Override
        public void onCancelled(int requestCode) {
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        Resources resources = getResources();
        resendTimerText = resources.getString(R.string.verify_textTimer);
        resendNormalText = resources.getString(R.string.verify_textNormal);
        // The button shows the 60-second text before the first tick arrives.
        String countdownText = String.format(resendTimerText, Integer.valueOf(60));
        resendButton.setText(countdownText);

        setTitleRes(backClickListener, R.string.login_resetPsw);
        userStore = UserDataManager.getInstance(this);
        resetService = new RequestDispatcher();
        phoneNumber = getIntent().getStringExtra("INTENT_PHONE");
        username = getIntent().getStringExtra("INTENT_USERNAME");
        // A countdown starts on entry, keyed by the same preference key under which LoginActivity
        // saved the send time.
        smsTimer = new CountdownThread2("KEY_VERIFY_FORGETPSW", timerHandler, this);
        smsTimer.start();
    }

    @Override
    public void adjustTopBarPadding() {
        resetButton = (Button) findViewById(R.id.btnReset);
        resendButton = (Button) findViewById(R.id.btnRegetVerify);
        verifyCodeInput = (EditText) findViewById(R.id.verifyCode);
        newPasswordInput = (EditText) findViewById(R.id.accountPassworld);
    }

    @Override
    public void bindListeners() {
        resetButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        WidgetUtil.attachBaseWatcher(newPasswordInput);
        WidgetUtil.attachBaseWatcher(verifyCodeInput);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegetVerify:
                Object verifyObj0 = SharedPrefsUtil.loadPreference(this, "KEY_PHONE_FORGETPSW", "");
                String verifyPhone0 = verifyObj0 != null ? (String) verifyObj0 : null;
                // A code is requested only when isVerifyNeeded, given the cached phone, reports
                // that one is needed; otherwise the click does nothing.
                if (VerifyTimeUtil.isVerifyNeeded(this, "KEY_VERIFY_FORGETPSW", verifyPhone0)) {
                    // 重新请求验证码
                    resetService.dispatchMarket(resetCallback, 104, phoneNumber);
                }
                break;
            case R.id.btnReset:
                // Inputs are trimmed and kept in fields. An empty code or password shows a dialog,
                // and a password failing isValidPassword shows the rule message, in each case
                // without sending a request.
                verifyCode = verifyCodeInput.getText().toString().trim();
                newPassword = newPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    showConfirmDialog(null, null, "验证码不能为空！");
                } else if (TextUtils.isEmpty(newPassword)) {
                    showConfirmDialog(null, null, "密码不能为空！");
                } else if (!MoneyFormatter.isValidPassword(newPassword)) {
                    setTitleWithRes(null, null, R.string.registe_MsgPSWShow);
                } else {
                    // Only phone and code are sent with request 105; the new password is not part
                    // of this request.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneNumber);
                    params.put("vcode", verifyCode);
                    resetService.dispatchUser(this, resetCallback, 105, params);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget);
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
        // The SMS receiver is registered after the views exist and is unregistered in onDestroy.
        smsReceiver = new SmsCodeReceiver(LoginForgetActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread so that it no longer posts to the handler after the screen is
        // gone.
        smsTimer.stopCountdown();
        unregisterReceiver(smsReceiver);
    }
}
