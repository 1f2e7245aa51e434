/*
 * Collects the user's real name and ID number to verify identity before a payment password is set.
 * onCreate first looks up the views, then runs initData, which needs a logged-in account, builds
 * the request dispatcher and its callback, and shows a real-name dialog when no bank cards were
 * passed in. The next button checks both fields and builds an IdentityVerifyRequest.
 * VerifyTimeUtil then decides whether that request goes to the server or the password-setting
 * screen opens directly. onActivityResult reacts to that screen's results, and onResume re-checks
 * the login and shows the masked phone number.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.bean.IdentityVerifyRequest;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

import java.util.ArrayList;

public class AccountPayPsdVerifyActivity extends BaseActivity implements View.OnClickListener {
	private TextView phoneNumberView;
    private EditText realNameEdit;
    private EditText idNoEdit;
    private Button nextButton;

    /**
     * Built in initData around verifyTask and the account, and handed to verifyTask when the
     * identity request is dispatched from onClick.
     */
    RequestCallback verifyCallback = null;
    private RequestDispatcher verifyTask;
    UserInfo account;
    private UserDataManager accountManager;
    
    IdentityVerifyRequest verifyInfo;
    /**
     * Read from INTENT_DATA1, with -1 when the extra is missing; only the value 0 lets a result of
     * 10 be passed back to the caller.
     */
    private int intentDataType;
    /**
     * Bank cards passed in as INTENT_DATA. When this is null or empty the real-name dialog is
     * shown, and onActivityResult adds a blank BankCard2 after result 13 so the list no longer
     * counts as empty.
     */
    ArrayList bankList;

    /**
     * These three listeners are handed to showDialog in initData for the real-name dialog.
     */
    private DialogInterface.OnDismissListener dismissListener = new AccountPayPsdVerifyDismissListener(this);
    private View.OnClickListener positiveListener = new RechargeFirstClickListener(this);
    private View.OnClickListener negativeListener = new PayPsdConfirmClickListener(this);
    
    /**
     * Relies on onClick having built verifyInfo first; request code 1 is the code that
     * onActivityResult handles.
     */
    final void goToSetPsd(){
        Intent intent = new Intent();
        intent.putExtra("INTENT_DATA", verifyInfo);
        intent.setClass(AccountPayPsdVerifyActivity.this, AccountPayPsdSetActivity.class);
        startActivityForResult(intent, 1);
    }
    
    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.account_paypsd_verify);
    	accountManager = UserDataManager.getInstance(this);
    	account = accountManager.getAccount();
    	// The account is read from UserDataManager, not from the intent. Without a login the
    	// screen closes, and no dispatcher or callback is created.
    	if (!activityHelper.isLoggedIn(account)){
    		finish();
    	} else {
    		verifyTask = new RequestDispatcher();
            verifyCallback = new PayPsdVerifyRequest(this, this, account, verifyTask);
    		Intent intent = getIntent();
    		this.intentDataType = intent.getIntExtra("INTENT_DATA1", -1);
            this.bankList = (ArrayList) intent.getSerializableExtra("INTENT_DATA");
            if (bankList!=null && bankList.size()>0){
            } else {
                // Html.fromHtml turns the br tag into a line break in a message saying real-name
                // verification is missing and can be done by recharging at least 1 yuan.
                Spanned content = Html.fromHtml("您还未通过实名认证<br/>您可充值任意金额（不小于1元）进行实名认证");
                showDialog(dismissListener, positiveListener, negativeListener, null, content);
            }
    	}
    }

    public void adjustTopBarPadding() {
    	this.nextButton = (Button) findViewById(R.id.btnNext);
    	this.phoneNumberView = (TextView) findViewById(R.id.phoneNumber);
    	this.realNameEdit = (EditText) findViewById(R.id.realName);
        this.idNoEdit = (EditText) findViewById(R.id.idNo);
        WidgetUtil.attachBaseWatcher(idNoEdit);
        WidgetUtil.attachBaseWatcher(realNameEdit);
    }

    public void bindListeners() {
        this.nextButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Result 13 from the password screen dismisses the dialog, first making sure
                // bankList holds at least one entry.
                if (resultCode == 13){
                    if (bankList==null || bankList.size()<=0){
                        bankList = new ArrayList<BankCard2>();
                        BankCard2 item = new BankCard2();
                        bankList.add(item);
                    } 
                    dismissDialog();
                } else if (resultCode==10 && this.intentDataType==0) {
                	setResult(10);
                	finish();
                }
                break;
        }
    }
    
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                String pId = this.idNoEdit.getText().toString().trim();
                String pName = this.realNameEdit.getText().toString().trim();
                // The name is checked before the ID, so with both fields empty only the name
                // message appears; trim makes whitespace-only input count as empty.
                if (TextUtils.isEmpty(pName)){
                    showConfirmDialog(null, null, "姓名不能为空！");
                } else if (TextUtils.isEmpty(pId)){
                    showConfirmDialog(null, null, "身份证号不能为空！");
                } else {
                    verifyInfo = new IdentityVerifyRequest();
                    verifyInfo.setUserId(""+account.getUid());
                    verifyInfo.setIdCard(pId);
                    verifyInfo.setName(pName);
                    // VerifyTimeUtil uses the stored keys and the request's sign string to decide
                    // whether the server must verify. If so, the request goes out with action 118
                    // and the account token; otherwise the password screen opens directly with
                    // this verifyInfo.
                    if (VerifyTimeUtil.isVerifyNeededByKey(this, "KEY_VERIFY_PAYPSD", verifyInfo.toSignString(), "KEY_DATA_PAYPSD")){
                    	verifyTask.dispatchUser(AccountPayPsdVerifyActivity.this, verifyCallback, 118, verifyInfo, account.getToken());
                    } else {
                    	goToSetPsd();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_paypsd_verify);
        // Views are looked up first because bindListeners and onResume use these fields.
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is reloaded on every resume, so a login lost while away closes the screen.
        this.account = UserDataManager.getInstance(this).getAccount();
        if (!activityHelper.isLoggedIn(account)){
            finish();
        } else {
            String phone = account.getCellphone();
            // The masked phone number is followed by a prompt asking the user to verify their
            // identity.
            this.phoneNumberView.setText(MoneyFormatter.maskPhone(phone)+"请验证身份");
        }
    }
}
