package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

/**
 * 验证手机号：InputPhoneActivity checks the phone (type 100) and opens this screen with INTENT_PHONE.
 * It checks the phone again with InputPhoneCallback, which routes on: LoginActivity for a registered
 * phone, otherwise a registration code (type 101, when VerifyTimeUtil allows a new one) and
 * RegisteSubmitActivity.
 */
public class VerifyActivity extends InputPhoneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumber = getIntent().getStringExtra("INTENT_PHONE");
        phoneInput.setText(phoneNumber);
        verifyCallback = new InputPhoneCallback(this);
        verifyService.dispatchUser(this, verifyCallback, 100, phoneNumber);
    }
}
