/*
 * Lets a user with no bound bank card recharge the account by entering a real name, ID number,
 * card number and amount. onCreate registers a receiver for the card-check result, finds the
 * views, builds the request helpers and payment dialogs in initData, and then wires the listeners.
 * Whenever the card field loses focus, and again before each recharge, checkAllInputs asks
 * AsyncService to look up the card. onClick validates the recharge, converts the amount to cents
 * and sends it with request code 201 through rechargeRequester, and AccountRechargeFirstRequest
 * handles the reply. onDestroy releases both this screen's receiver and the dialog controller's
 * receiver.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.R;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.data.bean.BankCardRequest;
import com.rendavel.economic.data.bean.PayParamResponse;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.PaymentController;
import com.rendavel.economic.ui.payment.RechargeHelper;
import com.rendavel.economic.ui.payment.UnionPayHandler;
import com.rendavel.economic.ui.views.KeyboardRelativeLayout;

/**
 * 没有银行直接充值
 */
public class AccountRechargeFirstActivity extends BaseActivity implements View.OnClickListener {
    private RechargeFirstAsyncReceiver bankCheckReceiver;
    //接口调用
    FundRequestDispatcher rechargeRequester;
    private KeyboardRelativeLayout keyboardLayout;
    EditText cardNoEdit;
    private EditText amountEdit, idNoEdit;
    private TextView rightTitle;
    UserInfo user;
    PayParamResponse bankLimit;
    private RequestDispatcher cache;
    TextView limitDesc;
    BankCardRequest rechargeRequest;
    private EditText realNameEdit;
    //需要调用的弹出界面
    UnionPayHandler bankDialog;
    PaymentController dialogManager;
    private RequestCallback asyncCallback = null;
    /**
     * Passed to setTitleRes; the back id and the right-title id both just finish the activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_back:
                case R.id.title_right:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by PaymentController and UnionPayHandler, so dismissing any payment dialog built in
     * initData closes this screen.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    };
    private View.OnClickListener dialogClickListener = new RechargeFirstFinishClickListener(this);

    /**
     * Runs after adjustTopBarPadding, so rightTitle and amountEdit already exist. The dialog
     * controller and its receiver are created before the login check because onDestroy unregisters
     * that receiver unconditionally. It must therefore exist even when this method finishes early.
     */
    public void initData(Bundle savedInstanceState) {
        setTitleRes(clickListener, R.string.account_recharge_title);
        RechargeHelper.bindHelpButtons(this);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(R.string.addbank_limitdetail);
        int color = getResources().getColor(R.color.jjs_red);
        rightTitle.setTextColor(color);
        rechargeRequester = new FundRequestDispatcher();
        cache = new RequestDispatcher();
        user = UserDataManager.getInstance(this).getAccount();
        dialogManager = new PaymentController(this, dialogClickListener, dismissListener);
        dialogManager.createReceiver();
        dialogManager.registerReceiver();
        bankDialog = new UnionPayHandler(this, dialogClickListener, dismissListener, bankLimit);
        if (!activityHelper.isLogin(user)) {
            finish();
            return;
        }
        // A non-empty INTENT_DATA1 string pre-fills the amount field; a null or empty extra leaves
        // the field blank.
        String s = getIntent().getStringExtra("INTENT_DATA1");
        if (!TextUtils.isEmpty(s)) {
            amountEdit.setText(s);
        }
        asyncCallback = new AccountRechargeFirstRequest(this, this, user, cache);
        WidgetUtil.attachDecimalWatcher(amountEdit);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back press on key-down sets result code 11, finishes and returns false, so the
        // superclass never sees that event. Key-up events and every other key go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(11);
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Looks up every view this screen uses and attaches the input watchers. It must run before
     * initData and initListeners, which dereference these fields.
     */
    public void adjustTopBarPadding() {
        rightTitle = (TextView) findViewById(R.id.title_right);
        amountEdit = (EditText) findViewById(R.id.amount);
        cardNoEdit = (EditText) findViewById(R.id.cardNo);
        idNoEdit = (EditText) findViewById(R.id.idNo);
        limitDesc = (TextView) findViewById(R.id.limitDesc);
        realNameEdit = (EditText) findViewById(R.id.realName);
        keyboardLayout = (KeyboardRelativeLayout) findViewById(R.id.scrollContent);
        // Only the ID, card and amount fields are handed to keyboardLayout; realNameEdit is not
        // added.
        keyboardLayout.addEditText(idNoEdit);
        keyboardLayout.addEditText(cardNoEdit);
        keyboardLayout.addEditText(amountEdit);
        // 卡号输入框失去焦点时查询银行卡
        cardNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkAllInputs(cardNoEdit);
                }
            }
        });
        WidgetUtil.attachChangeListener(cardNoEdit, new RechargeFirstCallback(this));
        WidgetUtil.attachDecimalWatcher(amountEdit);
        WidgetUtil.attachBaseWatcher(idNoEdit);
        WidgetUtil.attachBaseWatcher(realNameEdit);
    }

    public void initListeners() {
        rightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Re-runs the card lookup so that a number typed without leaving the field is still
            // checked. The lookup goes through a service and does not hold up the validation
            // below.
            case R.id.btnRecharge:
                checkAllInputs(cardNoEdit);
                String amount = amountEdit.getText().toString().trim();
                String cardNo = cardNoEdit.getText().toString().trim();
                String idNo = this.idNoEdit.getText().toString().trim();
                String realName = realNameEdit.getText().toString().trim();
                // Only the card number loses its inner spaces, e.g. "1234 5678 9012" becomes
                // "123456789012"; the other fields are only trimmed.
                cardNo = cardNo.replaceAll(" ", "");
                // Fields are checked in the order name, ID, card, amount, and the first empty one
                // stops with a dialog, so only one error shows at a time.
                if (TextUtils.isEmpty(realName)) {
                    showConfirmDialog(null, null, "姓名不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(idNo)) {
                    showConfirmDialog(null, null, "身份证不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(cardNo)) {
                    showConfirmDialog(null, null, "银行卡号不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(amount)) {
                    showConfirmDialog(null, null, "充值金额不能为空！");
                    return;
                }
                // Only parsing is checked: a non-numeric string makes parseDouble throw and shows
                // a dialog. A value such as "0" or "-5" passes on to MoneyFormatter.toCents.
                Integer cents = null;
                try {
                    double amountValue = Double.valueOf(Double.parseDouble(amount));
                    cents = MoneyFormatter.toCents(amountValue);
                } catch (NumberFormatException nfe) {
                    showConfirmDialog(null, null, "请输入正确金额！");
                    return;
                }
                // The request carries the amount, card number, uid, ID number and real name, and
                // is sent with the user's token. asyncCallback receives the reply.
                rechargeRequest = new BankCardRequest();
                rechargeRequest.setAmount(cents);
                rechargeRequest.setCardNo(cardNo);
                rechargeRequest.setUid(user.getUid());
                rechargeRequest.setIdNo(idNo);
                rechargeRequest.setRealName(realName);
                rechargeRequester.dispatchHttps(this, asyncCallback, 201, rechargeRequest, user.getToken());
                break;
            case R.id.title_right:
                // Opens the limit-details page in WebNormalActivity, passing the page address in
                // the INTENT_DATA extra.
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", "http://www.finance.example/APP/quota");
                intent.setClass(AccountRechargeFirstActivity.this, WebNormalActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recharge_first);
        // Listens for the bank-check result that AsyncService reports after checkAllInputs starts it.
        // It is registered before initData, which may finish early, because onDestroy always
        // unregisters it.
        bankCheckReceiver = new RechargeFirstAsyncReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_BANKCHECK");
        registerReceiver(bankCheckReceiver, filter);
        adjustTopBarPadding();
        initData(savedInstanceState);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(bankCheckReceiver);
        dialogManager.unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Re-reads the stored account each time the screen returns, so a logout elsewhere closes it.
     * Later requests use this refreshed user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user = UserDataManager.getInstance(this).getAccount();
        if (!activityHelper.isLogin(user)) {
            finish();
        }
    }

    /**
     * 银行卡号码极简判断
     */
    void checkAllInputs(EditText cardNoEdit) {
        String cardNo = cardNoEdit.getText().toString();
        cardNo = cardNo.replaceAll(" ", "");
        if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 8) {
            BankCardRequest checkRequest = new BankCardRequest();
            checkRequest.setCardNo(cardNo);
            checkRequest.setUid(user.getUid());
            Intent intent = new Intent();
            intent.setClass(this, AsyncService.class);
            intent.putExtra("async_key_data1", checkRequest);
            intent.putExtra("async_key", 3);
            startService(intent);
        } else {
            limitDesc.setText("");
        }
    }
}
