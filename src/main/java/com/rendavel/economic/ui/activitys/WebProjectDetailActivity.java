/*
 * Shows a project's web detail page with a bottom bar for investing. init reads the InvestProject
 * from INTENT_DATA1 and the stored account, and closes the screen when the project or its id is
 * missing. updateBuyState sets the bar by status: an open project gets an active invest button, a
 * preview project gets a disabled button plus a CountdownThread posting to countdownHandler, and
 * other states hide the bar. showInvestInput opens an amount panel (investPanelState 1) for a
 * logged-in user. submitInvest checks the amount against the minimum and remaining amounts and
 * starts ProjectInvestActivity as request 3. The back key and infoBack close the panel, and
 * loadProjectData sends project request 2 and, when logged in, account request 12 through
 * listener.
 */
package com.rendavel.economic.ui.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.ShareBean;
import com.rendavel.economic.ui.payment.CountdownThread;

import java.math.BigDecimal;
import java.util.Date;

@SuppressLint("SetJavaScriptEnabled")
public class WebProjectDetailActivity extends WebPageActivity implements
        View.OnClickListener {

    TextView proinvestLimit, proinvestLimit2;
    DataManager cache;
    UserDataManager userCache;
    ProjectRequestDispatcher loader;
    private RequestDispatcher dispatcher;
    private Resources resources;

    LinearLayout bottomBar;
    // 定义立即投资按钮
    Button btnBuy;

    private int screenHeight;
    private View btnToBuyOut;
    private View infoBack;
    /**
     * Milliseconds counted down for a preview project; updateBuyState recomputes it only when both
     * dates and the project timestamp are present, otherwise the last value (initially 0) is kept.
     */
    Long countdownMillis = 0L;// 倒计时时长
    Date beginDate, endDate;

    /**
     * 倒计时handler
     */
    private Handler countdownHandler = new WebProjectInvestButtonHandler(this);
    /**
     * 底部整体布局
     */
    private View allBottom;
    /**
     * 布局底部的输入布局
     */
    private View investHide;
    EditText investNum;
    /**
     * 来标注投资面板的状态
     */
    private int investPanelState = 0;
    private CountdownThread countdownTimer;
    /**
     * 返回时对应的字符
     */
    private String returnLabel;
    /**
     * 估计收益
     */
    TextView earnText;
    String earnAmount = "";
    InvestProject project;
    /**
     * True until the first onResume, which lets onResume skip reloading a preview project on that
     * first pass.
     */
    boolean firstResume = true;
    /**
     * 显示剩余金额
     */
    private TextView leftSumText;
    ShareBean shareInfo;

    /**
     * 标识是否是从了购买页面返回的
     */

    private boolean returnFromInvest = false;

    /**
     * 收到分享数据后使用的handler
     */
    private Handler initHandler = new WebProjectShareHandler(this);

    /**
     * Created in init; both requests in loadProjectData pass it, so it must exist before any load.
     */
    RequestCallback listener = null;

    /**
     * Static entry point that lets other classes in the package rerun the private updateBuyState.
     */
    static void access$2100(WebProjectDetailActivity activity, boolean updateBottomBarState) {
        activity.updateBuyState(updateBottomBarState);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // The bottom area is shown before the project check; a missing project leads to finish()
        // just below.
        allBottom.setVisibility(View.VISIBLE);

        if (titleView != null) {
            titleView.setLines(1);
        }

        resources = getResources();
        cache = DataManager.getInstance(this);
        userCache = UserDataManager.getInstance(this);
        loader = new ProjectRequestDispatcher();
        dispatcher = new RequestDispatcher();

        // 获取对应语言的返回字符串
        returnLabel = resources.getString(R.string.projectdetail_return);
        // The project arrives as a Serializable extra under INTENT_DATA1.
        project = (InvestProject) getIntent().getSerializableExtra(
                "INTENT_DATA1");
        // 获取登陆用户对象
        userInfo = userCache.getAccount();
        // The callback is built with the account read just above and before the project check, so
        // listener is never null after init.
        this.listener = new WebProjectDetailRequestCallback(this, this,
                userInfo, dispatcher);

        if (project == null || project.getProjectId12() == null) {
            finish();

        } else {
            // Usable height is the display height minus the status bar.
            screenHeight = getWindowManager().getDefaultDisplay().getHeight()
                    - getStatusBarHeight();
            updateBuyState(false);
            // updateBuyState has just turned an empty estimate into "0元", so this shows at least
            // that.
            earnText.setText(earnAmount);

        }
    }

    @Override
    protected void applyShareData(ShareBean shareData) {

        super.applyShareData(shareData);
        this.shareInfo = shareData;
        // shareInfo is stored before the message is posted, so the handler can read it.
        initHandler.sendEmptyMessage(0);
    }

    @Override
    public void findViews() {

        super.findViews();

        // The two balance labels are looked up in rootView; the other views come from the
        // activity's own layout.
        proinvestLimit = (TextView) rootView
                .findViewById(R.id.proinvestLimit);
        proinvestLimit2 = (TextView) rootView
                .findViewById(R.id.proinvestLimit2);

        bottomBar = (LinearLayout) findViewById(R.id.webBottom);

        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnToBuyOut = findViewById(R.id.btnToBuyOut);

        infoBack = findViewById(R.id.infoBack);

        allBottom = findViewById(R.id.allBottom);
        investHide = findViewById(R.id.investHide);

        investNum = (EditText) findViewById(R.id.investNum);
        earnText = (TextView) findViewById(R.id.earn);

        leftSumText = ((TextView) findViewById(R.id.left_sum));

        WidgetUtil.attachChangeListener(investNum,
                new WebProjectAmountWatcher(this));
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        investNum.setOnClickListener(this);
        infoBack.setOnClickListener(this);

        // refreshBalance uses btnBuy, investHide, infoBack and the balance labels, so it needs the
        // views from findViews, and it leaves the panel closed.
        refreshBalance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the invest screen started by submitInvest; result 13 is passed up to this
        // screen's caller and this screen closes.
        switch (requestCode) {
            case 3:

                if (resultCode == 13) {
                    setResult(13);
                    finish();

                }
                break;

            default:
                break;
        }
    }

    /**
     * 更新购买按钮的状态(投标中/预告中 对应按钮样式)
     */
    private void updateBuyState(boolean updateBottomBarState) {
        // An empty estimate is shown as "0元".
        if ("".equals(earnAmount)) {
            earnAmount = "0元";
        }
        // 设置显示的剩余金额
        BigDecimal remainAmount = project.getRemainAmount();
        // The remaining amount is shown without exponent, e.g. 1.5E+4 becomes "15000元"; null
        // leaves the label unchanged.
        if (remainAmount != null) {
            leftSumText.setText(remainAmount.toPlainString() + "元");
        }

        if (beginDate != null && endDate != null) {
            Long currTime = project.getTimestamp();
            if (currTime != null) {
                // 浮动误差时间，超过5时以4为准
                Long offsetTime = endDate.getTime() - beginDate.getTime();
                // The gap between begin and end is used as an offset but capped, so any gap above
                // 5 becomes 4.
                if (offsetTime > 5) {
                    offsetTime = 4L;
                }
                // Example: endDate 10000, beginDate 9990 (gap 10, capped to 4), timestamp 4000
                // gives 10000 - 4000 - 4 = 5996.
                countdownMillis = endDate.getTime() - currTime - offsetTime;

            }
        }

        // The status text picks the bar: "投标中" (bidding) gives an active invest button, "预告中"
        // (preview) a disabled button with a countdown, and anything else, including null, hides
        // the bar.
        String status = project.getStatusDis();
        // 设置开标倒计时

        if (status != null && status.equals("投标中")) {// 项目开标，显示投资按钮

            // 如果计时线程不为空，则销毁掉
            if (countdownTimer != null) {
                // Once bidding has opened, any preview countdown still running is stopped and
                // dropped.
                countdownTimer.stopCountdown();
                countdownTimer = null;
            }

            bottomBar.setVisibility(View.VISIBLE);

            btnBuy.setOnClickListener(new WebProjectInputFocusListenerA(this));
            btnBuy.setBackgroundResource(R.drawable.button_red_up);
            btnBuy.setTextColor(Color.WHITE);
            btnBuy.setText("立即投资");
        } else if (status != null && status.equals("预告中")) {// 项目未开标,显示倒计时信息
            bottomBar.setVisibility(View.VISIBLE);

            // 设置按钮不可点
            btnBuy.setOnClickListener(null);
            btnBuy.setBackgroundResource(R.drawable.radio_bg);
            btnBuy.setTextColor(Color.RED);
            btnBuy.setText("预告中");
            // Any earlier countdown is stopped before a new one starts, so repeated calls keep a
            // single running thread.
            if (countdownTimer != null) {
                countdownTimer.stopCountdown();
                countdownTimer = null;
            }
            // 开启倒计时线程
            countdownTimer = new CountdownThread(countdownMillis,
                    countdownHandler, project);
            // The thread gets the computed countdownMillis, countdownHandler and the project.
            countdownTimer.start();
        } else {// 其他状态，隐藏底部栏

            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示键盘和投资面板
     */

    @SuppressLint("NewApi")
    final void showInvestInput() {

        // 如果用户登陆失效或者未登陆，则转入登录页面
        requireLogin();
        // 如果用户状态有效
        if (SessionValidator.isValid(userInfo)) {

            infoBack.setVisibility(View.VISIBLE);
            investHide.setVisibility(View.VISIBLE);

            btnBuy.setText("确定");
            btnBuy.setOnClickListener(new WebProjectActionClickListener(this));

            // 设置底部栏状态为面板显示
            investPanelState = 1;
            // Toggles the soft keyboard so the amount can be typed right away.
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 刷新可用余额并收起投资面板
     */
    private void refreshBalance() {
        // The balance comes from the cached account overview; without a session or an overview
        // both labels keep their text.
        UserInfo user = userCache.getAccount();
        if (SessionValidator.isValid(user)) {
            // 设置初始化界面的余额显示值(获取最新的可用余额并显示在界面上)
            AccountOverview accountInfo = userCache.getAccountOverview(user.getUid().intValue());
            if (accountInfo != null) {
                proinvestLimit.setText("您的可用余额为："
                        + MoneyFormatter
                        .format(accountInfo.getAvailAsset()) + "元");
                proinvestLimit2.setText(MoneyFormatter
                                .format(accountInfo.getAvailAsset())
                        + "元");
            }
        }

        // The panel is closed and the invest label restored whether or not a session exists.
        btnBuy.setText("立即投资");
        btnBuy.setOnClickListener(new WebProjectInputFocusListenerB(this));
        investHide.setVisibility(View.GONE);
        infoBack.setVisibility(View.GONE);

    }

    /**
     * 开始加载所有载入数据
     */
    private void loadProjectData() {
        refreshCacheMode();
        // 加载项目详情数据
        loader.dispatchProjectRequest(listener, 2, project.getProjectId12());
        userInfo = userCache.getAccount();
        if (SessionValidator.isValid(userInfo)) {
            loader.dispatchProjectRequest(listener, 12, userInfo.getUid(),
                    userInfo.getToken());
        }

    }

    private void requireLogin() {
        UserInfo user = userCache.getAccount();

        // Without a session the project is kept in pendingProject, the phone login screen opens
        // and this screen closes. Callers check the session again themselves.
        if (!SessionValidator.isValid(user)) {
            // *用户没有登陆，启动注册登录页面
            Intent intent = new Intent();
            intent.setClass(this, InputPhoneActivity.class);
            pendingProject = project;
            startActivity(intent);

            // *移除投资投资详情页面
            finish();
        }
    }

    final void submitInvest() {
        requireLogin();
        // requireLogin may have finished the screen, so the account is read again and the invest
        // flow only goes on with a valid session.
        UserInfo user = userCache.getAccount();
        if (SessionValidator.isValid(user)) {
            // *如果已登录，则进入投资页输入金额等进行投资
            String amountStr = investNum.getText().toString();
            // *金额如果为空，不可进入下一步且弹出提示信息框
            if (TextUtils.isEmpty(amountStr)) {

                showConfirmDialog(null, null, "投资金额不能为空！");
                return;
            }
            // Non-numeric input makes BigDecimal throw NumberFormatException, which the catch
            // below turns into a message.
            try {
                BigDecimal investAmount = new BigDecimal(amountStr);
                // *获取项目起投金额
                BigDecimal startChange = new BigDecimal(project.getMinInvest());
                BigDecimal remainChange = project.getRemainAmount();

                // With a remaining amount, the minimum is only enforced when remaining >= minimum.
                // Remaining 5000 and minimum 1000 reject 800 and 6000. Remaining 500 and minimum
                // 1000 skip the minimum, so 500 passes and 600 fails. With no remaining amount,
                // any parsed amount goes through.
                if (remainChange != null) {
                    // *如果剩余金额大于起投金额，则判断起投提示信息;否则只判断投资剩余金额是否足够
                    if (remainChange.compareTo(startChange) >= 0) {
                        if (investAmount.compareTo(startChange) < 0) {

                            showConfirmDialog(null, null, "投资金额不能低于起投金额:\n"
                                    + project.getMinInvest() + "元");
                            return;
                        }
                    }
                    // An amount equal to the remaining amount is allowed; only a larger one is
                    // rejected.
                    if (remainChange.compareTo(investAmount) < 0) {

                        showConfirmDialog(null, null, "投资金额不能高于剩余金额:\n"
                                + remainChange + "元");
                        return;
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", project);
                intent.putExtra("INTENT_DATA1", amountStr);

                intent.setClass(this, ProjectInvestActivity.class);

                startActivityForResult(intent,
                        3);

                // Marks the trip so the next onResume calls refreshCacheMode once.
                returnFromInvest = true;

            } catch (NumberFormatException e) {
                e.printStackTrace();
                showConfirmDialog(null, null, "请输入正确的投资金额！");

            }

        }

    }

    final void shareProject() {

        // The share data from applyShareData is handed to the page helper's listener before the
        // share UI opens.
        pageHelper.itemClickListener.setShareBean(shareInfo);
        ShareLauncher.share(this, this.pageHelper,
                pageHelper.itemClickListener, "分享");

    }

    @Override
    protected void resetSignAttempts() {
        super.resetSignAttempts();

        // Reloads project data after the base reset.
        loadProjectData();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // A preview project reloads on every resume after the first, and a project with an empty
        // status reloads on every resume; without a project the screen closes.
        if (project != null) {

            String statusText = project.getStatusDis();
            if (!firstResume && statusText != null && statusText.equals("预告中")) {
                loadProjectData();
            } else if (TextUtils.isEmpty(statusText)) {
                loadProjectData();
            }
            if (firstResume) {
                firstResume = false;
            }
            // 如果是从投标页面返回的，则刷新一次
            if (returnFromInvest) {
                returnFromInvest = false;
                refreshCacheMode();

            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Stops any running countdown when the screen is destroyed.
        if (countdownTimer != null) {
            countdownTimer.stopCountdown();
            countdownTimer = null;
        }

        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // project is only set if init already ran during super.onCreate; otherwise no load starts
        // here.
        if (project != null && project.getProjectId12() != null) {
            loadProjectData();
        }
    }

    /**
     * 重写回退事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides a keyboard whose mode is unspecified, then closes an open panel, and
        // only then falls through to default handling; the first two cases consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 软键盘状态未指定时，先将软键盘隐藏掉
            if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            }
            // 投资面板已显示时，先收起投资面板
            else {
                if (investPanelState == 1) {
                    btnBuy.setText("立即投资");
                    btnBuy.setOnClickListener(new WebProjectInputFocusListenerC(
                            this));
                    investHide.setVisibility(View.GONE);
                    infoBack.setVisibility(View.GONE);
                    investPanelState = 0;

                } else {
                    return super.onKeyDown(keyCode, event);

                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // *显示预告收益
            case R.id.preIntrest:
                // Opens the forecast screen for this project.
                Intent intent = new Intent();
                intent.putExtra("INTENT_DATA", project);
                intent.setClass(this, ProjectForeCastActivity.class);
                startActivity(intent);
                break;
            case R.id.investNum:
                // Tapping the amount field only checks login, sending a logged-out user to the
                // login screen.
                requireLogin();
                break;
            // 出现的投资框
            case R.id.btnToBuy:
                submitInvest();
                break;
            case R.id.infoBack:
                // Hides the keyboard and closes the panel, restoring the invest label and a fresh
                // focus listener.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(investNum.getWindowToken(), 0);
                btnBuy.setText("立即投资");
                btnBuy.setOnClickListener(new WebProjectInputFocusListenerD(
                        this));
                investHide.setVisibility(View.GONE);
                infoBack.setVisibility(View.GONE);
                investPanelState = 0;
                break;
            default:
                break;
        }
    }

}
