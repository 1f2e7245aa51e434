/*
 * Collects a phone number and requests a verification code for it; once the request succeeds, the
 * number is handed on to VerifyActivity. Tapping either account-list view shows a popup of
 * previously logged-in accounts that fills in the field, and the login button opens LoginActivity.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.TextItemAdapter;

import java.util.ArrayList;

public class InputPhoneActivity extends BaseActivity implements View.OnClickListener {
    // 控件
    private Button getCodeButton;
    EditText phoneInput;
    private Button loginButton;
    private View typeShowView;
    private View typeShowOutView;
    private TextItemAdapter typeAdapter;

    // 逻辑操作
    RequestDispatcher verifyService;
    /**
     * Owns the account popup, which is dismissed on selection and again in onDestroy.
     */
    DialogManager popupHelper;
    private UserDataManager userStore;

    // 通用数据
    String phoneNumber;

    /**
     * Items in the popup must be UserInfo; picking one writes its cellphone into the input.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            phoneInput.setText(((UserInfo) parent.getItemAtPosition(position)).getCellphone());
            popupHelper.dismissAll();
        }
    };

    RequestCallback verifyCallback = new RequestCallback() {
        @Override
        public void onSuccess(int requestCode, Object results, boolean hasNext) {
            // Results that arrive after the screen has begun finishing are dropped, so no activity
            // or dialog is opened from a closing screen.
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent(InputPhoneActivity.this, VerifyActivity.class);
            // phoneNumber is the cleaned number that was stored when the request was sent.
            intent.putExtra("INTENT_PHONE", phoneNumber);
            startActivity(intent);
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
        setTitleRes(backClickListener, R.string.input_title);

        verifyService = new RequestDispatcher();
        userStore = UserDataManager.getInstance(this);
        popupHelper = new DialogManager(this);
        typeAdapter = new TextItemAdapter(this);
    }

    @Override
    public void adjustTopBarPadding() {
        getCodeButton = (Button) findViewById(R.id.btnGetverify);
        phoneInput = (EditText) findViewById(R.id.phone);
        loginButton = (Button) findViewById(R.id.btnLogin);
        typeShowView = findViewById(R.id.typeShow);
        typeShowOutView = findViewById(R.id.typeShowOut);

        WidgetUtil.attachPhoneWatcher(phoneInput);
    }

    @Override
    public void bindListeners() {
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        typeShowView.setOnClickListener(this);
        typeShowOutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.typeShow:
            case R.id.typeShowOut:
                // When there are no stored accounts, whether null or empty, a toast is shown
                // instead of an empty popup.
                ArrayList accounts = userStore.getAccounts();
                if (accounts != null && accounts.size() > 0) {
                    typeAdapter.setItems(accounts);
                    popupHelper.showListPopup(phoneInput, typeAdapter, itemListener);
                } else {
                    showToast("还没有登录过！");
                }
                break;
            case R.id.btnGetverify:
                // The input is trimmed and stripped of inner spaces, so "138 0000 0000" becomes
                // "13800000000".
                phoneNumber = phoneInput.getText().toString().trim();
                phoneNumber = phoneNumber.replaceAll(" ", "");
                if (TextUtils.isEmpty(phoneNumber)) {
                    // An empty number shows a message and sends no request.
                    setTitleWithRes(null, null, R.string.registe_EmptyPhone);
                } else {
                    // 缓存输入的手机号码
                    SharedPrefsUtil.savePreference(this, "KEY_PHONE_INPUT", phoneNumber);
                    // 请求验证码
                    verifyService.dispatchUser(this, verifyCallback, 100, phoneNumber);
                }
                break;
            case R.id.btnLogin:
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe_inputphone);
        // Views are looked up before initData and bindListeners use them.
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open popup so that it does not outlive the activity.
        if (popupHelper != null) {
            popupHelper.dismissAll();
        }
    }
}
