/*
 * Settings screen that shows the user's name and handles a change-password button and a
 * change-gesture button. onCreate finds the name view first, then initData reads the account
 * extra, closing the screen when the account or its cellphone is missing, and creates the request
 * dispatcher. For the password button, onClick either sends a verification request through
 * verifyCallback or, when VerifyTimeUtil reports that no new check is needed, opens the
 * forgotten-password screen with the phone and username stored in preferences. The gesture button
 * opens the gesture input screen with the account attached.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

public class MoreSettingActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Built at construction with this activity; it receives the reply to request 104 sent from
     * onClick.
     */
    private RequestCallback verifyCallback = new MoreSettingRequestCallback(this);

    /**
     * Opens LoginForgetActivity only when both stored values are non-null and non-empty; if either
     * is absent or empty, nothing happens.
     */
    final void checkForgetPassword() {
        Object phone = SharedPrefsUtil.loadPreference(this, "KEY_PHONE_FORGETPSW", "");
        Object username = SharedPrefsUtil.loadPreference(this, "KEY_USERNAME_FORGETPSW", "");
        if(phone != null && username != null) {
            String realPhone = (String) phone;
            String realUserName = (String) username;
            if(!TextUtils.isEmpty(realPhone) && !TextUtils.isEmpty(realUserName)){
                Intent intent = new Intent();
                intent.setClass(MoreSettingActivity.this, LoginForgetActivity.class);
                intent.putExtra("INTENT_PHONE", realPhone);
                intent.putExtra("INTENT_USERNAME", realUserName);
                startActivity(intent);
            }
        }
    }
    
    @Override public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.title_setting);
        account = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        // The cellphone is required because the password branch of onClick sends it with request
        // 104.
        if(account == null || account.getCellphone() == null) {
            finish();
        } else {
            // nameView is already set at this point, because onCreate runs adjustTopBarPadding
            // before initData.
            nameView.setText(account.getUserName());
            requester = new RequestDispatcher();
        }
    }

    @Override public void adjustTopBarPadding() {
        nameView = (TextView) findViewById(R.id.textName);
    }

    @Override public void initListeners() {
    }

    @Override protected void onResume() {
        super.onResume();
    }

    private TextView nameView;

    @Override public void onClick(View target) {
        switch(target.getId()) {
            case R.id.btnChangePsw:
                Object sample = SharedPrefsUtil.loadPreference(this, "KEY_PHONE_FORGETPSW", "");
                // A missing preference becomes null, and that null is what VerifyTimeUtil
                // receives.
                String phone = sample != null ? (String) sample : null;
                // When a check is needed, request 104 goes out with the account's cellphone.
                // Otherwise the phone and username saved earlier are reused without a new request.
                if(VerifyTimeUtil.isVerifyNeeded(this, "KEY_VERIFY_FORGETPSW", phone)){
                    requester.dispatchUser(verifyCallback, 104, account.getCellphone());
                }else{
                    checkForgetPassword();
                }
                break;
            case R.id.btnChangeGesture:
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", account);
                // INTENT_DATA1 carries its own key name as its value, so the receiver finds a
                // non-null string under that key.
                intent.putExtra("INTENT_DATA1", "INTENT_DATA1");
                intent.setClass(MoreSettingActivity.this, LoginGestureInputActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    UserInfo account;
    private RequestDispatcher requester;
    
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        // adjustTopBarPadding must run before initData, which writes the user name into nameView.
        adjustTopBarPadding();
        initData(savedInstanceState);
        initListeners();
    }
}
