/*
 * Runs the withdrawal form: it shows the selected bank card and the available balance, requests
 * verification codes and submits a withdrawal. onCreate finds and configures the inputs, then
 * initData checks the intent's user. It picks the card saved under "KEY_BANK_SELECTED", or the
 * first stored card, shows it, sends request 205 for it and starts a countdown keyed by
 * "KEY_VERIFY_WITHDRAW". Responses go to the callback held in loader. onResume refreshes the
 * balance, onActivityResult takes a newly picked card or a password-screen result, and onClick
 * routes view ids to these actions.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.data.bean.WithdrawRequest;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.CountdownThread2;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;
import com.rendavel.economic.ui.views.KeyboardRelativeLayout;

import java.util.ArrayList;

public class AccountWithDrawActivity extends BaseActivity implements
        View.OnClickListener {



    private ImageView bankIcon;
    private EditText amountInput;
    private EditText verifyCodeInput;
    private EditText payPsdInput;
    private TextView availAssetView;
    private TextView cardCodeView;
    private TextView cardNameView;
    TextView maxAmountView;
    View.OnClickListener drawAllClickListener = new AccountWithDrawConfirmListener(this);
    View.OnClickListener verifyClickListener = new AccountWithDrawReloadListener(this);
    Button resendVerifyButton;
    private LinearLayout cardNameLayout;
    private KeyboardRelativeLayout keyboardLayout;
    private RelativeLayout containerLayout;
    private View forgetPsdView;

    String maxAmountFormat;
    String timerText;
    String defaultText;
    int redColor;

    private UserDataManager accountManager;
    DialogManager loadingDialog;
    RequestCallback loader = null;

    private ArrayList bankCards;
    CountdownThread2 verifyCodeCounter ;
    /**
     * Created during field initialisation, before onCreate, so it already exists when initData
     * passes it to the countdown.
     */
    Handler handler = new AccountWithDrawHandler(this);

    public void initData(Bundle savedInstanceState) {
        this.imageLoader = ImageLoader.getInstance(this);
        Resources resources = this.getResources();
        // The countdown and default texts for the code button are read from resources before any
        // check, so they are set even when the screen closes early.
        this.timerText = resources
                .getString(R.string.verify_textTimer);
        this.defaultText = resources
                .getString(R.string.verify_textDefault);
        // 设置标题
        this.setTitleRes(backClickListener2, R.string.account_withdraw_title);

        // 获取参数
        account = (UserInfo) getIntent()
                .getSerializableExtra("INTENT_DATA");

        // AccountBonusPagingListener.isValid decides whether the intent's user is usable here and
        // again in onResume; an invalid user closes the screen before any view is filled.
        if (!AccountBonusPagingListener.isValid(account)) {
            finish();
        } else {
            // Sizes the container from the withdraw_height dimension.
            adjustContentHeight(R.dimen.withdraw_height,this.containerLayout);
            this.loadingDialog = new DialogManager(this);
            this.accountManager = UserDataManager.getInstance(this);
            requestSender = new FundRequestDispatcher();
            requestHelper = new RequestDispatcher();

            this.maxAmountFormat = getResources().getString(R.string.account_withdraw_maxmount);
            this.redColor = getResources().getColor(R.color.jjs_red);
            this.loader = new AccountWithDrawRequestCallback(this, this, account,
                    requestHelper);

            // The stored selection defaults to -1 when nothing was saved, for example on first
            // use, and findBankCard is then asked for -1.
            Integer bankId = (Integer) SharedPrefsUtil.get(this,"KEY_BANK_SELECTED",-1);
            this.bankCard = accountManager.findBankCard(account.getUserId(),bankId);
            this.bankCards = accountManager.queryBankCards(account.getUserId());
            // If the saved id matches no card, the saved selection is reset to -1 and the first
            // card in the list is used. With no cards at all, the screen closes and returns before
            // the view update and the code request.
            if (bankCard == null) {
                SharedPrefsUtil.put(this,"KEY_BANK_SELECTED",-1);
                if (this.bankCards == null || bankCards.size() <= 0) {
                    finish();
                    return;
                }
                bankCard = (BankCard2) bankCards.get(0);

            }

            this.updateCardInfo();
            // A code request is sent straight away for the chosen card, and the countdown starts
            // after it.
            this.requestVerifyCode();

            // The countdown uses the same "KEY_VERIFY_WITHDRAW" key that the resend branch in
            // onClick checks through VerifyTimeUtil.isCountdownOver.
            this.verifyCodeCounter = new CountdownThread2("KEY_VERIFY_WITHDRAW",this.handler,this);
            this.verifyCodeCounter.start();

        }
    }

    /**
     * Shows the card's icon, bank name and tail number; with an empty icon URL the icon gets a
     * transparent background instead of an image load. A null card shows a toast and closes the
     * screen.
     */
    private void updateCardInfo() {
        if (bankCard == null) {
            this.showToast("请确定你的手机内存是否可用！");
            finish();
        } else {
            String src = bankCard.getIconUrl();
            if (!TextUtils.isEmpty(src)) {
                imageLoader.displayImage(bankIcon, src);
            } else {
                bankIcon.setBackgroundColor(Color.TRANSPARENT);
            }

            this.cardNameView.setText(bankCard.getBankName());
            // For example, a tail number of 1234 is shown as 尾号（1234）.
            cardCodeView.setText("尾号（" + bankCard.getTailNumber() + "）");
        }
    }

    /**
     * Sends request 205 with a ProjectIdParams whose FId is the user id, plus the token and the
     * card id; the response goes to loader. Called from initData and again after a new card is
     * picked in onActivityResult.
     */
    final void requestVerifyCode() {
        if (bankCard == null) {
            this.showToast("请确定你的手机内存是否可用！");
            finish();
        } else {

            ProjectIdParams model = new ProjectIdParams();
            model.setFId(account.getUserId());
            requestSender.dispatchHttp(loader, 205, model, account.getToken(),bankCard.getCardId());
        }
    }

    /**
     * Checks in order: a card is chosen, the amount is not empty, the pay password is not empty,
     * and the amount parses. The first failure shows a dialog and nothing is sent. For example,
     * "12.5" parses and is sent, while "12,5" fails to parse and stops with a dialog.
     */
    final void submitWithdraw() {
        if (bankCard == null) {
            this.showConfirmDialog(null, null, "请选择银行卡！");
        } else {
            String amountValue = this.amountInput.getText().toString()
                    .trim();
            if (TextUtils.isEmpty(amountValue)) {
                this.showConfirmDialog(null, null, "金额不能为空！");
            } else if (TextUtils.isEmpty(payPsdInput.getText().toString().trim())) {
                this.showConfirmDialog(null, null, "交易密码不能为空！");
            } else {
                Double amount = null;
                try {
                    amount = Double.parseDouble(amountValue);
                } catch (NumberFormatException e) {
                    this.showConfirmDialog(null, null,
                            "请输入正确金额！");
                    return;
                }

                String payPsdValue = this.payPsdInput.getText().toString().trim();
                withdrawRequest = new WithdrawRequest();
                withdrawRequest.setUserId(account.getUserId());
                withdrawRequest.setAmount(amount);
                withdrawRequest.setBankCardId(bankCard.getCardId());
                // The typed password is replaced by its encrypted form, using the user's key from
                // account, before it goes into the request.
                withdrawRequest.setPayPassword(BaseHttpRequest.encryptPassword(this.account.getEncryptKey(), payPsdValue));
                // This call also passes the activity, unlike the dispatchHttp calls for codes;
                // request 229 carries the withdrawal and its response goes to loader.
                requestSender.dispatchHttps(this, loader,
                        229, withdrawRequest, account.getToken());
            }
        }
    }
    WithdrawRequest withdrawRequest;
    /**
     * Holds the last request built by the resend branch in onClick.
     */
    WithdrawRequest verifyRequest;
    FundRequestDispatcher requestSender;
    private RequestDispatcher requestHelper;
    private AccountOverview assetInfo;
    UserInfo account;
    BankCard2 bankCard;
    private ImageLoader imageLoader;

    @Override
    public void adjustTopBarPadding() {
        this.containerLayout = (RelativeLayout) findViewById(R.id.container);
        this.bankIcon = (ImageView) findViewById(R.id.cardIcon);
        this.amountInput = (EditText) findViewById(R.id.amount);
        this.verifyCodeInput = (EditText) findViewById(R.id.verifyCode);
        this.payPsdInput = (EditText) findViewById(R.id.payPsd);
        this.resendVerifyButton = (Button) findViewById(R.id.btnRegetVerify);

        this.availAssetView = (TextView) findViewById(R.id.availAsset);
        this.maxAmountView = (TextView) findViewById(R.id.maxmount);

        this.cardNameView = (TextView) findViewById(R.id.cardName);
        this.cardCodeView = (TextView) findViewById(R.id.cardCode);

        this.cardNameLayout = (LinearLayout) findViewById(R.id.cardNameOut);

        // The amount and code fields are registered with the keyboard-aware layout, and input
        // setup is applied to the amount, code and password fields; all of this happens before
        // initData fills the views.
        this.keyboardLayout = (KeyboardRelativeLayout) findViewById(R.id.scrollContent);

        forgetPsdView = findViewById(R.id.psdForgetBtn);
        this.keyboardLayout.addEditText(this.amountInput);
        this.keyboardLayout.addEditText(this.verifyCodeInput);
        WidgetUtil.setupAmountInput(amountInput);
        WidgetUtil.setupCodeInput(verifyCodeInput);
        WidgetUtil.setupCodeInput(payPsdInput);
    }

    @Override
    public void bindListeners() {
        // Only the card row, the card name and the forgotten-password link get this activity as
        // their click listener here.
        cardNameLayout.setOnClickListener(this);
        cardNameView.setOnClickListener(this);
        forgetPsdView.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局管理器
        setContentView(R.layout.activity_account_withdraw);
        // initData runs before bindListeners, so listeners are still attached to the found views
        // when initData returns early.
        adjustTopBarPadding();
        // 初始化数据
        initData(savedInstanceState);
        // 绑定监听器
        bindListeners();
    }

    /**
     * Created at field initialisation, so it already exists when initData passes it to
     * setTitleRes, even though it is declared further down.
     */
    protected View.OnClickListener backClickListener2 = new AccountWithDrawCloseListener(this);

    @Override
    protected void onDestroy() {
        // The countdown exists only if initData got past the user and card checks, which is why it
        // is checked for null.
        if (verifyCodeCounter != null) {
            verifyCodeCounter.stopCountdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On resume the user is re-read from UserDataManager and replaces the one taken from the
        // intent.
        this.account = accountManager.getCurrentUser();
        if (!AccountBonusPagingListener.isValid(account)) {
            finish();
        } else {
            // Shows the available balance from the stored overview, or a formatted 0 when no
            // overview is stored.
            assetInfo = accountManager.getAccountOverview(account.getUserId());
            if (assetInfo != null) {
                availAssetView.setText(MoneyFormatter.format(assetInfo.getAvailableBalance()));
            } else {
                availAssetView.setText(MoneyFormatter.format(0));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 10 on request 1 carries the card picked in AccountBankListActivity under
        // "RESULT_DATA"; that card is shown and a fresh code is requested for it.
        if (requestCode == 1 && resultCode == 10) {
            BankCard2 entity = (BankCard2) data
                    .getSerializableExtra("RESULT_DATA");
            if (entity != null) {
                bankCard = entity;
                updateCardInfo();
                requestVerifyCode();
            }
        }

        // Result 13 on request 3, the password-verification screen started below, is passed on to
        // this screen's caller, and the screen closes.
        if (requestCode == 3 && resultCode == 13) {
            setResult(13);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegetVerify:
                //重新获得验证码
                if (VerifyTimeUtil.isCountdownOver(this,"KEY_VERIFY_WITHDRAW")) {
                    String amountValue = this.amountInput.getText().toString()
                            .trim();
                    if (TextUtils.isEmpty(amountValue)) {
                        this.showToast("金额不能为空！");
                        return;
                    }
                    Double amount = null;
                    try {
                        amount = Double.parseDouble(amountValue);
                    } catch (NumberFormatException e) {
                        this.showToast("请输入正确金额！");
                        return;
                    }
                    if (bankCard == null) {
                        this.showToast("请选择银行卡！");
                        return;
                    }

                    verifyRequest = new WithdrawRequest();
                    verifyRequest.setUserId(account.getUserId());
                    verifyRequest.setAmount(amount);
                    verifyRequest.setBankCardId(bankCard.getCardId());
                    requestSender.dispatchHttp(loader, 206,
                            verifyRequest, account.getToken());
                }

                break;
            case R.id.cardNameOut:
            case R.id.cardName:
                // 显示银行列表
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA",account);
                intent.setClass(this,AccountBankListActivity.class);
                this.startActivityForResult(intent, 1);
                break;
            case R.id.btnWithDraw:
                // 提现调用
                this.submitWithdraw();
                break;
            case R.id.drawAll:
                // 全提
                this.amountInput.setText(availAssetView.getText());
                break;
            case R.id.psdForgetBtn:
                Intent intent1 = new Intent();
                // The password screen receives the whole card list and 0 under "INTENT_DATA1"; its
                // result returns as request 3.
                intent1.putExtra("INTENT_DATA",bankCards);
                intent1.putExtra("INTENT_DATA1",0);
                intent1.setClass(this,AccountPayPsdVerifyActivity.class);
                startActivityForResult(intent1,3);
                break;
        }
    }

}
