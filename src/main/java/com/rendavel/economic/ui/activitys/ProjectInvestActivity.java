/*
 * Confirms an investment of a fixed amount in one project. initData reads the project and the
 * amount from the intent, and finishes on a missing project or an amount that does not parse. It
 * shows both with the project summary and starts the slide layout's task through
 * InvestSlideListener. submitInvest loads the signed-in user and balance and dispatches three
 * requests through one InvestRequestCallback, which the invest button later reuses for request
 * 210. The coupon chooser and the recharge screen report back through onActivityResult. While the
 * static investState is -1, set on class load and in onDestroy, onResume clears any chosen coupon.
 */
package com.rendavel.economic.ui.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.bean.ProjectBonusRequest;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.data.bean.ProjectStatusParams;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.Coupon;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProjectInvestActivity extends BaseActivity implements View.OnClickListener {
    DialogInterface.OnDismissListener dismissListener;
    View.OnClickListener investClickListener;
    View.OnClickListener closeClickListener;
    private RequestDispatcher requestHelper;
    FundRequestDispatcher requestSender;
    ProjectRequestDispatcher projectRequester;
    DataManager dataCache;
    UserDataManager userStore;
    InvestProject project;
    /**
     * Parsed once from the INTENT_DATA1 extra in initData. It is the amount shown, sent with
     * request 213, compared with the balance and put into the invest request.
     */
    BigDecimal investAmount;
    TextView investNumInput;
    private TextView investAllNumText;
    UserInfo user;
    /**
     * Set by submitInvest, which falls back to an empty AccountOverview when none is stored for
     * the user.
     */
    AccountOverview asset;
    Button investButton;
    private View checkReadOutView;
    private TextView titleRightText;
    SlidLinearLayout slidLayout;
    /**
     * Null until submitInvest builds it with the current user; each request this screen dispatches
     * is sent with it.
     */
    RequestCallback investResponseListener;
    private TextView extraInterestText;
    private TextView annualRateText;
    private TextView computeResultText;
    private TextView remainText;
    private TextView availAssetText;
    private TextView bonusUseText;
    private TextView bonusAmountText;
    private TextView projectNameText;
    ViewGroup bonusUseOutLayout;
    private HomeBannerResult topicInfo;
    private Resources resources;
    private String yuanUnit;
    private String buyLimitMinText;
    private String buyLimitDayText;
    /**
     * Coupon returned by AccountBonusChooseActivity. Null means no coupon, and only a non-null
     * coupon with a coupon id adds a bonus id to the invest request.
     */
    private Coupon selectedBonus;
    /**
     * Static, so every instance shares it; -1 is set on class load and in onDestroy, and onResume
     * resets the coupon selection whenever it holds -1.
     */
    public static int investState;
    boolean started;
    DialogManager dialogHelper7;
    ProjectBonusRequest investRequest;
    View.OnClickListener bonusClickListener;

    static {
        ProjectInvestActivity.investState = -1;
    }

    public ProjectInvestActivity() {
        super();
        this.started = false;
        // bonusClickListener and closeClickListener become the two buttons of the low-balance
        // dialog shown from onClick.
        this.bonusClickListener = new InvestSubmitClickListener(this);
        this.investClickListener = new InvestConfirmClickListener(this);
        this.closeClickListener = new InvestCloseClickListener(this);
        this.dismissListener = new InvestDismissListener(this);
        this.investResponseListener = null;
    }

    /**
     * Same topic lookup as the forecast screen: an empty key_zhuanti setting leaves topicInfo null
     * and clears the extra interest text.
     */
    private void loadTopic() {
        String extraInterest = null;
        String topicJson = this.dataCache.getSetting("key_zhuanti");
        if (!TextUtils.isEmpty(topicJson)) {
            this.topicInfo = new HomeBannerResult();
            this.topicInfo.fromJsonString(topicJson);
        } else {
            this.topicInfo = null;
        }

        if (this.topicInfo != null) {
            extraInterest = this.topicInfo.getExtraInterest();
        }

        this.extraInterestText.setText(extraInterest);
    }

    /**
     * Skips all writes when project is null. Otherwise it fills the name, rate and interval, plus
     * the remaining amount formatted by MoneyFormatter with the currency unit appended, then
     * refreshes the topic line.
     */
    final void bindProject() {
        if (this.project != null) {
            this.projectNameText.setText(this.project.getName());
            this.annualRateText.setText(this.project.getRateDis());
            this.computeResultText.setText(this.project.formatInterval(this.buyLimitMinText, this.buyLimitDayText));
            this.remainText.setText(new StringBuilder(String.valueOf(MoneyFormatter.format(this.project.getRemainAmount()))).append(this.yuanUnit).toString());
            this.loadTopic();
        }
    }

    /**
     * Writes nothing when asset is null, so the balance text keeps its previous value.
     */
    final void bindAsset() {
        if (this.asset != null) {
            this.availAssetText.setText(new StringBuilder(String.valueOf(MoneyFormatter.format(this.asset.getAvailAsset()))).append(this.yuanUnit).toString());
        }
    }

    /**
     * Reloads the account from UserDataManager on each call, so a run after a recharge uses the
     * currently stored user and balance. A user that AccountBonusPagingListener.isLoggedIn rejects
     * gets a toast, and the screen closes.
     */
    final void submitInvest() {
        this.user = this.userStore.getAccount();
        if (AccountBonusPagingListener.isLoggedIn(this.user)) {
            // A new callback is built on each call with the current user and the shared
            // RequestDispatcher, replacing any earlier one; later sends use whichever was built
            // last.
            this.investResponseListener = new InvestRequestCallback(this, this, this.user, this.requestHelper);
            this.asset = this.userStore.getAccountOverview(this.user.getUid());
            if (this.asset == null) {
                // Once this has run, asset is never null, so the balance check in onClick has an
                // object to read.
                this.asset = new AccountOverview();
            }

            this.bindAsset();
            // Request 213 is sent with page 1, 30 rows, status 0, the formatted invest amount and
            // this project's id.
            ProjectStatusParams params = new ProjectStatusParams();
            params.setFId(this.user.getUid());
            params.setRows(30);
            params.setPage(1);
            params.setAmount(MoneyFormatter.format(this.investAmount));
            params.setFStatus(0);
            params.setProjectId(this.project.getProjectId12());
            this.requestSender.dispatchHttp(this.investResponseListener, 213, params, this.user.getToken());
            // Request 12 carries the user id and token; request 2 carries only the project id, as
            // on the detail screen.
            this.projectRequester.dispatchProjectRequest(this.investResponseListener, 12, this.user.getUid(), this.user.getToken());
            this.projectRequester.dispatchProjectRequest(this.investResponseListener, 2, this.project.getProjectId12());
        } else {
            this.showToast("您还未登录");
            this.finish();
        }
    }

    /**
     * Relies on the user set by submitInvest. When the user has bank cards it opens the second
     * recharge screen with request code 2; otherwise it sends request 202 with the user id through
     * the current callback.
     */
    final void goToRecharge() {
        if (AccountBonusPagingListener.isLoggedIn(this.user)) {
            ArrayList cards = this.userStore.queryBankCards(this.user.getUid());
            // This is the text initData put into the field, so it carries the currency unit after
            // the formatted amount.
            String amountText = this.investNumInput.getText().toString();
            if (cards != null && cards.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", this.user);
                intent.putExtra("INTENT_DATA1", amountText);
                intent.setClass(this, AccountRechargeSecondActivity.class);
                // Request code 2 routes the answer to onActivityResult, where result code 13 runs
                // submitInvest again.
                this.startActivityForResult(intent, 2);
            } else {
                ProjectIdParams params = new ProjectIdParams();
                params.setFId(this.user.getUid());
                this.requestSender.dispatchHttp(this.investResponseListener, 202, params, this.user.getToken());
            }
        } else {
            this.showToast("未登录！");
            this.finish();
        }
    }

    public void initData(Bundle data) {
        // The right side of the title bar is labelled and made visible here; initListeners makes a
        // click on it call goToRecharge.
        this.setTitleRes(this.backClickListener, R.string.projectInvest_title);
        ((TextView) this.findViewById(R.id.title_right)).setText("充值");
        ((TextView) this.findViewById(R.id.title_right)).setVisibility(View.VISIBLE);
        this.dialogHelper7 = new DialogManager(this);
        // A null project closes the screen; finish() does not return, so the rest of the setup
        // sits in the else branch.
        this.project = ((InvestProject) this.getIntent().getSerializableExtra("INTENT_DATA"));
        if (this.project == null) {
            this.finish();
        }
        else {
            this.resources = this.getResources();
            this.yuanUnit = this.resources.getString(R.string.text_money_yuan);
            this.buyLimitMinText = this.resources.getString(R.string.projectlist_buylimitM);
            this.buyLimitDayText = this.resources.getString(R.string.projectlist_buylimitD);
            this.projectRequester = new ProjectRequestDispatcher();
            this.requestHelper = new RequestDispatcher();
            this.requestSender = new FundRequestDispatcher();
            this.userStore = UserDataManager.getInstance(this);
            this.dataCache = DataManager.getInstance(this);
            String amountExtra = this.getIntent().getStringExtra("INTENT_DATA1");
            // A missing INTENT_DATA1, or text that is not a number such as abc, makes the
            // BigDecimal constructor throw. The catch-all shows a toast, closes the screen and
            // returns before any binding.
            try {
                this.investAmount = new BigDecimal(amountExtra);
                this.investNumInput.setText(new StringBuilder(String.valueOf(MoneyFormatter.format(this.investAmount))).append
                (this.yuanUnit).toString());
                // The total starts as the bare amount; onActivityResult may append a coupon amount
                // to it.
                this.investAllNumText.setText(MoneyFormatter.format(this.investAmount));
            }
            catch(Exception e) {
                this.showToast("请输入正确金额");
                this.finish();
                return;
            }

            this.bindProject();
            this.loadTopic();
            // The listener is attached before startRefresh, so the started task reaches
            // InvestSlideListener.
            this.slidLayout.setOnStartTaskListener(new InvestSlideListener(this));
            this.slidLayout.startRefresh();
        }
    }

    /**
     * Looks up the views that initData and bindProject write to; onCreate calls it first.
     */
    @SuppressLint(value = "NewApi")
    public void adjustTopBarPadding() {
        this.titleRightText = ((TextView) this.findViewById(R.id.title_right));
        this.slidLayout = ((SlidLinearLayout) this.findViewById(R.id.slidLinearLayout));
        this.extraInterestText = ((TextView) this.findViewById(R.id.extraInterest));
        this.projectNameText = ((TextView) this.findViewById(R.id.projectName));
        this.annualRateText = ((TextView) this.findViewById(R.id.fAnnualInterestRate));
        this.computeResultText = ((TextView) this.findViewById(R.id.fBorrowInterval));
        this.remainText = ((TextView) this.findViewById(R.id.financingRemain));
        this.bonusUseOutLayout = ((ViewGroup) this.findViewById(R.id.bonusUseOut));
        this.availAssetText = ((TextView) this.findViewById(R.id.availAsset));
        this.bonusUseText = ((TextView) this.findViewById(R.id.bonusUse));
        this.bonusAmountText = ((TextView) this.findViewById(R.id.bonusAmount));
        this.investNumInput = ((TextView) this.findViewById(R.id.investNum));
        this.investAllNumText = ((TextView) this.findViewById(R.id.investAllNum));
        this.investButton = ((Button) this.findViewById(R.id.btnInvest));
        this.checkReadOutView = this.findViewById(R.id.checkReadOut);
        this.remainText.requestFocus();
    }

    public void initListeners() {
        this.bonusUseOutLayout.setOnClickListener(this);
        this.checkReadOutView.setOnClickListener(this);
        this.investButton.setOnClickListener(this);
        this.findViewById(R.id.title_right).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the coupon chooser started from onClick; result code 10 carries the
        // chosen Coupon, or null, under RESULT_DATA.
        if (requestCode == 1 && resultCode == 10) {
            this.selectedBonus = ((Coupon) data.getSerializableExtra("RESULT_DATA"));
            if (this.selectedBonus != null) {
                this.bonusUseText.setText(this.selectedBonus.getName());
                this.bonusAmountText.setText(this.selectedBonus.getValueDesc());
                // Coupon type 1 shows its amount after the principal: the formatted amount, a plus
                // sign, then the coupon amount. Other types show the bare principal.
                if (1 == this.selectedBonus.getType()) {
                    this.investAllNumText.setText(new StringBuilder(String.valueOf(MoneyFormatter.format(this.investAmount))).append("+").append
                    (this.selectedBonus.getAmount()).toString());
                } else {
                    this.investAllNumText.setText(MoneyFormatter.format(this.investAmount));
                }
            } else {
                // A null coupon restores the default use-bonus label, empties the bonus amount and
                // shows the bare principal.
                this.bonusUseText.setText(R.string.projectInvest_usebonus);
                this.bonusAmountText.setText("");
                this.investAllNumText.setText(MoneyFormatter.format(this.investAmount));
            }
        }

        // Request code 2 is the recharge screen from goToRecharge; result code 13 reloads the
        // balance and resends the requests in submitInvest.
        if (requestCode == 2 && resultCode == 13) {
            this.submitInvest();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bonusUseOut: {
                // The chooser receives the user, the project, 0 under INTENT_DATA2 and the
                // formatted amount, and answers with request code 1.
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", this.user);
                intent.putExtra("INTENT_DATA1", this.project);
                intent.putExtra("INTENT_DATA2", 0);
                intent.putExtra("INTENT_DATA3", MoneyFormatter.format(this.investAmount));
                intent.setClass(this, AccountBonusChooseActivity.class);
                this.startActivityForResult(intent, 1);
                break;
            }

            case R.id.title_right: {
                this.goToRecharge();
                break;
            }

            case R.id.btnInvest: {
                // Without a parsed amount the user is asked to re-enter it, and nothing is sent.
                if (this.investAmount == null) {
                    this.showConfirmDialog(this.backClickListener, null, "请重新输入金额!");
                    break;
                }
                BigDecimal availAsset = this.asset.getAvailAsset();
                // compareTo ignores scale, so 100 and 100.00 count as equal. An amount of 5000
                // against a balance of 3000 gives a positive result and opens the recharge
                // question instead of investing.
                if(this.investAmount.compareTo(availAsset) > 0) {
                    this.dialogHelper7.showSimpleDialog(this.bonusClickListener, this.closeClickListener, null, "您的账户余额不足，你要去充值吗？");
                    break;
                }

                // The request carries the amount as BigDecimal text, the user id and the project
                // id. The coupon id is added only when a selected coupon has one, and the request
                // goes out as 210 with the user's token.
                this.investRequest = new ProjectBonusRequest(this);
                this.investRequest.setAmount(this.investAmount.toString());
                this.investRequest.setUserId(this.user.getUid());
                this.investRequest.setProjectId(this.project.getProjectId12());
                if (this.selectedBonus != null) {
                    if (this.selectedBonus.getCouponId() != null) {
                        this.investRequest.setBonusId(this.selectedBonus.getCouponId());
                    }
                }

                this.requestSender.dispatchHttp(this.investResponseListener, 210, this.investRequest, this.user.getToken());
                break;
            }

            case R.id.checkReadOut: {
                Intent contractIntent = new Intent();
                // Opens the project's contract page in WebDialogActivity; the page address ends
                // with the project id.
                contractIntent.putExtra("INTENT_DATA", "http://www.lending-platform.example/M/project/contract/id/" + this.project.getProjectId12());
                contractIntent.setClass(this, WebDialogActivity.class);
                this.startActivity(contractIntent);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_project_invest);
        this.adjustTopBarPadding();
        this.initData(savedInstanceState);
        this.initListeners();
    }

    @Override
    protected void onDestroy() {
        // Resets the shared state before dismissing dialogs, so the next instance starts with
        // investState at -1.
        ProjectInvestActivity.investState = -1;
        if (this.dialogHelper7 != null) {
            this.dialogHelper7.dismissAll();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever investState is -1 on resume, the chosen coupon is dropped and the label, bonus
        // amount and total return to their defaults.
        if (ProjectInvestActivity.investState == -1) {
            this.selectedBonus = null;
            this.bonusUseText.setText(R.string.projectInvest_usebonus);
            this.bonusAmountText.setText("");
            this.investAllNumText.setText(MoneyFormatter.format(this.investAmount));
        }
    }
}
