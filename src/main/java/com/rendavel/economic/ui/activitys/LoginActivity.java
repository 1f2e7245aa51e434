/*
 * Logs a user in with account and password, and starts the forgot-password flow. A successful
 * login (request 103) returns result 13, hands the response to LoginCallback and closes the
 * screen. The forgot button either requests a new code (request 104) or, while the last code is
 * still valid, opens LoginForgetActivity with the phone and username cached from the earlier 104
 * response. Both flows share loginCallback, which tells them apart by request code.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.data.bean.LoginRequest;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    // 控件
    private Button loginButton;
    private Button forgetButton;
    private EditText accountInput;
    private EditText passwordInput;

    // 逻辑操作
    private RequestDispatcher loginService;
    UserDataManager userStore;

    // 通用数据
    String phoneNumber;
    LoginRequest loginRequest;

    private RequestCallback loginCallback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object results, boolean hasNext) {
            // Responses that arrive after finishing has begun are ignored.
            if (isFinishing()) {
                return;
            }
            if (requestCode == 103) {
                // 13 is the result value FrameActivity's onActivityResult looks for on request 3.
                setResult(13);
                // LoginCallback saves the account and opens the gesture setup or the frame.
                LoginCallback saver = new LoginCallback(LoginActivity.this);
                // Both LoginCallback entry points receive the same results and request code, with
                // onSuccess called first.
                saver.onSuccess(0, results, requestCode);
                saver.onSuccessWithMessage(0, results, requestCode, null);
                finish();
            } else if (requestCode == 104) {
                // On a successful 104 code request, the phone that was sent and the username from
                // the response data are cached, so openForgetPassword, and a later forgot-button
                // click that skips the request, can read them back.
                SharedPrefsUtil.savePreference(LoginActivity.this, "KEY_PHONE_FORGETPSW", phoneNumber);
                SharedPrefsUtil.savePreference(LoginActivity.this, "KEY_USERNAME_FORGETPSW", ((ApiResponse) results).getData());
                // 缓存验证码时间，用于下一次验证
                VerifyTimeUtil.saveVerifyTime(LoginActivity.this, "KEY_VERIFY_FORGETPSW");
                // 成功发送验证码，跳转
                openForgetPassword();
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

    /**
     * Opens the reset screen only when both cached values are non-empty strings, and otherwise
     * returns silently; the stored values must be Strings or the casts throw.
     */
    final void openForgetPassword() {
        Object phoneNr = SharedPrefsUtil.loadPreference(this, "KEY_PHONE_FORGETPSW", "");
        Object usernameStr = SharedPrefsUtil.loadPreference(this, "KEY_USERNAME_FORGETPSW", "");
        if (phoneNr == null || usernameStr == null) {
            return;
        }
        String phoneNrStr = (String) phoneNr;
        String usernameStr2 = (String) usernameStr;
        if (TextUtils.isEmpty(phoneNrStr) || TextUtils.isEmpty(usernameStr2)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, LoginForgetActivity.class);
        intent.putExtra("INTENT_PHONE", phoneNrStr);
        intent.putExtra("INTENT_USERNAME", usernameStr2);
        startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.login_title);
        loginService = new RequestDispatcher();
        userStore = UserDataManager.getInstance(this);

        // With a phone passed in, the phone fills the hidden account field and the forgot button
        // is shown; without one the user types an account and the forgot button is hidden, so the
        // forgot flow always has phoneNumber set.
        phoneNumber = getIntent().getStringExtra("INTENT_PHONE");
        accountInput.setText(phoneNumber);

        if (!TextUtils.isEmpty(phoneNumber)) {
            accountInput.setVisibility(View.GONE);
        } else {
            forgetButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void adjustTopBarPadding() {
        loginButton = (Button) findViewById(R.id.btnLogin);
        forgetButton = (Button) findViewById(R.id.btnForgetPws);
        accountInput = (EditText) findViewById(R.id.accountName);
        passwordInput = (EditText) findViewById(R.id.accountPassworld);
    }

    @Override
    public void bindListeners() {
        loginButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);

        WidgetUtil.attachBaseWatcher(accountInput);
        WidgetUtil.attachBaseWatcher(passwordInput);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Both fields are trimmed; an empty value stops with a dialog and sends no
                // request.
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showConfirmDialog(null, null, "用户名不能为空！");
                } else if (TextUtils.isEmpty(password)) {
                    showConfirmDialog(null, null, "密码不能为空！");
                } else {
                    loginRequest = new LoginRequest();
                    loginRequest.setPassword(password);
                    loginRequest.setUserName(account);
                    loginService.dispatchUser(this, loginCallback, 103, loginRequest);
                }
                break;
            case R.id.btnForgetPws:
                // 验证码发送的有效时间和手机号码
                Object verifyObj0 = SharedPrefsUtil.loadPreference(this, "KEY_PHONE_FORGETPSW", "");
                String verifyPhone0 = verifyObj0 != null ? (String) verifyObj0 : null;
                // isVerifyNeeded is given the cached phone. When it reports that a new code is
                // needed, one is requested for the current phoneNumber, and that request's success
                // path opens the reset screen.
                if (VerifyTimeUtil.isVerifyNeeded(this, "KEY_VERIFY_FORGETPSW", verifyPhone0)) {
                    // 重新请求验证码
                    loginService.dispatchMarket(loginCallback, 104, phoneNumber);
                } else {
                    // 跳转到重置密码页面
                    openForgetPassword();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views are looked up first because initData writes to accountInput and hides buttons.
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
