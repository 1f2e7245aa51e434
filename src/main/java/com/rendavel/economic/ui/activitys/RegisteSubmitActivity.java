/*
 * Second step of registering an account, for the phone number passed in "INTENT_PHONE". A
 * countdown thread keyed "KEY_VERIFY_REGIST" posts to timerHandler and controls when a new code
 * may be requested. An SMS receiver is registered in onCreate and unregistered in onDestroy.
 * Submitting checks the inputs in a fixed order and then sends request 102 with a RegisterRequest.
 * Resending a text code (request 101) and asking for a voice code are both gated by
 * VerifyTimeUtil.isVerifyNeeded.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.bean.ResultCodes;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.data.bean.RegisterRequest;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.CountdownThread2;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

/**
 * 注册帐号提交信息
 */

public class RegisteSubmitActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The tag holds a ResultCodes value: SECOND_CODE with the check_ok background means the
	 * agreement is accepted, and FIRST_CODE with check_not means it is not.
	 */
	private TextView checkIconView;// 是否勾选协议
	private TextView checkReadView;// 查看协议
	private RelativeLayout rootLayout;// 背景
	private EditText accountNameEdit;// 帐号名
    private EditText passwordEdit;// 密码
    private EditText inviteCodeEdit;//邀请码
    private Button submitButton;// 提交
    Button regetButton;// 重新获取验证码
    private View voiceView;// 获取语音验证码
    
    DialogManager checkHelper;
    RequestDispatcher verifyClient;// 请求发送器
    RegisterRequest registerRequest;// 注册帐号请求
    CountdownThread2 verifyTimer;// 计时线程
    private SmsCodeReceiver2 smsReceiver;// 短信监听
    /**
     * Created when the field is initialised, so it already exists when initData hands it to
     * CountdownThread2.
     */
    Handler timerHandler = new CountdownHandler(this);
    View.OnClickListener clickListener = new RegisteSubmitClickListener(this);
    String phone;// 手机号码
    EditText verifyCodeEdit;// 验证码输入框
    RequestCallback verifyCallback =new RegisteSubmitCallback(this);
    /**
     * Filled from string resources in initData.
     */
    String timerText;
    String normalText;// 验证按钮常态文字
    String infoVerifyHint;// 信息验证提示
    TextView infoVerifyView;// 信息验证按钮
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe_submit);
        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
        // This registration runs even when initData has called finish(), so the unregister in
        // onDestroy always has a receiver to remove.
        smsReceiver = new SmsCodeReceiver2(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        this.registerReceiver(smsReceiver, filter);
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
		Resources resources=getResources();
        timerText = resources.getString(R.string.verify_textTimer);
        normalText = resources.getString(R.string.verify_textNormal);
        verifyClient = new RequestDispatcher();
    	this.setTitleRes(backClickListener, R.string.registe_title);
    	phone = getIntent().getStringExtra("INTENT_PHONE"); 
		// A missing or empty phone closes the screen, and checkHelper and verifyTimer then stay
		// null.
		if (TextUtils.isEmpty(phone)) {
		    finish();
		} else {
			checkHelper = new DialogManager(this);
			adjustContentHeight(R.dimen.regist_height, rootLayout);
	        infoVerifyHint = getResources().getString(R.string.registe_infoverify);
	        // The agreement starts as accepted, so a first tap on the icon un-ticks it.
	        checkIconView.setTag(ResultCodes.SECOND_CODE);
	        checkIconView.setBackgroundResource(R.drawable.check_ok);
	        // The key is the same one the resend checks pass to VerifyTimeUtil, which ties this
	        // countdown to the resend limits.
	        verifyTimer = new CountdownThread2("KEY_VERIFY_REGIST", timerHandler, this);
	        verifyTimer.start();
		}
    }
    
    @Override
    public void adjustTopBarPadding() {
    	this.setTitleRes(backClickListener, R.string.registe_title);
    	rootLayout = (RelativeLayout) findViewById(R.id.container);
    	infoVerifyView = (TextView) findViewById(R.id.btnInfoVerify);
    	accountNameEdit = (EditText) findViewById(R.id.accountName);
    	passwordEdit = (EditText) findViewById(R.id.accountPassword);
    	verifyCodeEdit = (EditText) findViewById(R.id.verifyCode);
    	inviteCodeEdit = (EditText) findViewById(R.id.invitCode);
    	checkIconView = (TextView) findViewById(R.id.checkIcon);
    	checkReadView = (TextView) findViewById(R.id.checkRead);
    	submitButton = (Button) findViewById(R.id.btnSubmitVerify);
    	regetButton = (Button) findViewById(R.id.btnRegetVerify);
    	voiceView = findViewById(R.id.getVoiceVerify);
    	// 限制输入长度为20位
    	WidgetUtil.attachLimitedDecimalWatcher(accountNameEdit, 20, false);
    	// 限制密码长度为16位
    	WidgetUtil.attachLimitedDecimalWatcher(passwordEdit, 16, false);
    	WidgetUtil.attachBaseWatcher(verifyCodeEdit);
    	WidgetUtil.attachBaseWatcher(inviteCodeEdit);
    }
    
    @Override
    public void setListeners() {
        submitButton.setOnClickListener(this);
        checkIconView.setOnClickListener(this);
        regetButton.setOnClickListener(this);
        checkReadView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreate, which always runs.
        this.unregisterReceiver(smsReceiver);
        // 未传入手机号时计时线程不会创建
        if (verifyTimer != null) {
            verifyTimer.stopCountdown();
        }
    }

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmitVerify:// 提交信息
			    // 获取输入
			    String verifyCode = verifyCodeEdit.getText().toString().trim();
			    if (TextUtils.isEmpty(verifyCode)) {
			    	this.setTitleWithRes(null, null, R.string.registe_MsgEmptyVerify);
			        return;
			    }
			    // 格式化手机号
			    String userName=MoneyFormatter.toUserName(phone);
			    if (TextUtils.isEmpty(userName)) {
			    	this.showConfirmDialog(null, null, "哎呦，您走狗屎运了，出了个不可能出现的问题！请重新输入手机号");
			    	return;
			    }
			    // 获取输入
			    String accountPassword = passwordEdit.getText().toString().trim();
			    if (TextUtils.isEmpty(accountPassword)) {
			    	this.setTitleWithRes(null, null, R.string.registe_MsgEmptyPsw);
			        return;
			    }
			    // 检验密码格式
			    if (!MoneyFormatter.isPasswordValid(accountPassword)) {
			    	this.setTitleWithRes(null, null, R.string.registe_MsgPSWShow);
			    	return;
			    }
			    // 判断是否同意协议
			    Object flag=checkIconView.getTag();
			    // A missing tag counts as FIRST_CODE, meaning not agreed.
			    Integer agreeFlag=ResultCodes.FIRST_CODE;
			    if (null!=flag) {
			    	agreeFlag=(Integer) flag;
				}
			    if (agreeFlag!=ResultCodes.SECOND_CODE) {
			    	this.setTitleWithRes(null, null, R.string.registe_MsgRead);
			    	return;
				}
			    String cellphone = phone; 
			    // The invite code is optional and is sent as typed, even when empty.
			    String inviteInfo = inviteCodeEdit.getText().toString().trim();
			    // 创建请求
			    registerRequest = new RegisterRequest(this);
			    registerRequest.setUserName(userName);;
			    registerRequest.setCellphone(cellphone);
			    registerRequest.setInviteInfo(inviteInfo);
			    registerRequest.setPhoneIdentCode(verifyCode);
			    // The value sent as password is BaseHttpRequest.buildSignature over both the user
			    // name and the password, so a change to either one changes it.
			    registerRequest.setPassword(BaseHttpRequest.buildSignature(userName, accountPassword));
			    // Request code 102; the result is delivered to verifyCallback.
			    verifyClient.dispatchUser(RegisteSubmitActivity.this, verifyCallback, 102, registerRequest);
				break;
			case R.id.checkIcon://判断是否已经勾选
			    // Flips between the two tag states. A missing tag counts as not agreed, so tapping
			    // then sets it to agreed.
			    Object isReadTag=checkIconView.getTag();
			    Integer isRead=ResultCodes.FIRST_CODE;
			    if (null!=isReadTag) {
			    	isRead=(Integer) isReadTag;
			    	
				}
			    Logger.logError("tag-->>"+isRead);
			    if (isRead==ResultCodes.SECOND_CODE) {
			    	checkIconView.setTag(ResultCodes.FIRST_CODE);
			    	checkIconView.setBackgroundResource(R.drawable.check_not);
				}else {
					checkIconView.setTag(ResultCodes.SECOND_CODE);
					checkIconView.setBackgroundResource(R.drawable.check_ok);
				}
				break;
            case R.id.checkRead:
            	Intent detailIntent = new Intent();
                detailIntent.putExtra("INTENT_DATA","http://www.lender.example/M/Register/contract/from_ios/1");
                detailIntent.setClass(this, WebNormalActivity.class);
                this.startActivity(detailIntent);
                break;
            case R.id.btnRegetVerify:// 重新获取验证码
                // 判断是否可以重发
                String temp = (String) SharedPrefsUtil.loadPreference(this, "KEY_PHONE_REGIST", "");
                if (VerifyTimeUtil.isVerifyNeeded(this, "KEY_VERIFY_REGIST", temp)) {
                		verifyClient.dispatchUser(this, verifyCallback, 101, phone);
                }

                break;
            case R.id.getVoiceVerify:
                // 判断是否可以重发
                String tmp = (String) SharedPrefsUtil.loadPreference(this, "KEY_PHONE_REGIST", "");
                if (VerifyTimeUtil.isVerifyNeeded(this, "KEY_VERIFY_REGIST", tmp)) {
                	// The voice code is only requested after the user confirms in the dialog,
                	// which is handled by RegisteSubmitResendClickListener.
                	this.showOptionsDialog(new RegisteSubmitResendClickListener(this), null,
                			null, "将发送语音验证码至注册手机号");
                }else{
                	this.showConfirmDialog(null, null, "获取验证码不能太频繁,请等待倒计时结束！");
                }
                break;
			default:
				break;
		}
		
	}

}
