/*
 * Lets the user estimate returns on a project before investing. initData takes the project from
 * the intent and shows its name in bold. It fills the summary views in bindProject and shows any
 * extra interest from the stored topic setting in loadTopic. When the compute button is clicked,
 * onClick checks that the typed principal is non-empty and parses as a decimal. It then dispatches
 * project request 17 with the project id and the raw text, through the callback built in the
 * constructor. The views must be looked up before initData runs, and onCreate keeps that order.
 */
package com.rendavel.economic.ui.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.KeyboardRelativeLayout;

import java.math.BigDecimal;

public class ProjectForeCastActivity extends BaseActivity implements View.OnClickListener {
    private RequestCallback callback;
    private String buyLimitMinText;
    private String buyLimitDayText;
    private ProjectRequestDispatcher requestSender;
    private DataManager dataCache;
    private Resources resources;
    TextView computeResultText;
    private TextView amountText;
    private TextView rateText;
    private TextView remainText;
    private TextView annualRateText;
    private TextView beginDateText;
    private TextView minInvestText;
    private TextView intervalText;
    private TextView projectNameText;
    private String returnLabel;
    private TextView extraInterestText;
    private InvestProject project;
    private EditText investNumInput;
    private RelativeLayout containerLayout;
    private KeyboardRelativeLayout keyboardLayout;
    /**
     * Parsed from the stored JSON on each loadTopic call, or null when no topic setting is stored.
     */
    private HomeBannerResult topicInfo;

    public ProjectForeCastActivity() {
        this.callback = new ProjectForeCastCallback(this);
    }

    /**
     * Reads the topic JSON from DataManager settings under key_zhuanti and shows its extra
     * interest. An empty or missing setting leaves both topicInfo and extraInterest null, and
     * setText(null) then clears the text view.
     */
    private void loadTopic() {
        String extraInterest = null;
        String topicJson = this.dataCache.getSetting("key_zhuanti");
        if (!TextUtils.isEmpty(topicJson)) {
            this.topicInfo = new HomeBannerResult();
            this.topicInfo.fromJsonString(topicJson);
        }
        else {
            this.topicInfo = null;
        }

        if (this.topicInfo != null) {
            extraInterest = this.topicInfo.getExtraInterest();
        }

        this.extraInterestText.setText(extraInterest);
    }

    private void bindProject() {
        this.amountText.setText(new StringBuilder(String.valueOf(this.project.getFinancingAmount())).toString());
        float progress = this.project.getProgress();
        // As on the detail screen, exactly 100 prints as 100%, and any other value prints as its
        // float text plus %, so 12.5f gives 12.5%.
        String progressText = progress == 100f ? "100%" : String.valueOf(progress) + "%";
        this.rateText.setText(progressText);
        this.remainText.setText(new StringBuilder(String.valueOf(this.project.getRemainAmount())).toString());
        this.annualRateText.setText(this.project.getRateDis());
        // The format string takes the return begin date first and the borrow interval second.
        this.beginDateText.setText(String.format(this.returnLabel, this.project.getReturnBeginDate(), this.project.getBorrowInterval
        ()));
        this.minInvestText.setText(this.project.getMinInvest());
        // The project formats its own interval from the two buy-limit label strings read in
        // initData, so those must be loaded before bindProject runs.
        this.intervalText.setText(this.project.formatInterval(this.buyLimitMinText, this.buyLimitDayText));
    }

    /**
     * Resource strings and DataManager are set up first because bindProject and loadTopic read
     * them. The intent must carry the project under INTENT_DATA, since its name is read right
     * away.
     */
    public void initData(Bundle data) {
        this.resources = this.getResources();
        this.buyLimitMinText = this.resources.getString(R.string.projectlist_buylimitM);
        this.buyLimitDayText = this.resources.getString(R.string.projectlist_buylimitD);
        this.dataCache = DataManager.getInstance(this);
        this.returnLabel = this.resources.getString(R.string.projectdetail_return);
        this.project = ((InvestProject) this.getIntent().getSerializableExtra("INTENT_DATA"));
        this.projectNameText.setText(this.project.getName());
        this.setTitleRes(this.backClickListener, R.string.projectForecast_title);
        this.requestSender = new ProjectRequestDispatcher();
        // Fake bold makes the paint draw the name with a heavier stroke without changing the
        // typeface.
        this.projectNameText.getPaint().setFakeBoldText(true);
        this.bindProject();
        this.loadTopic();
    }

    /**
     * Looks up the views and registers the principal input with the KeyboardRelativeLayout; it
     * runs before initData, which writes to these views.
     */
    public void adjustTopBarPadding() {
        this.extraInterestText = ((TextView) this.findViewById(R.id.extraInterest));
        this.containerLayout = ((RelativeLayout) this.findViewById(R.id.container));
        this.amountText = ((TextView) this.findViewById(R.id.fFinancingAmount));
        this.rateText = ((TextView) this.findViewById(R.id.financingRate));
        this.remainText = ((TextView) this.findViewById(R.id.financingRemain));
        this.annualRateText = ((TextView) this.findViewById(R.id.fAnnualInterestRate));
        this.beginDateText = ((TextView) this.findViewById(R.id.fReturnBeginDate));
        this.minInvestText = ((TextView) this.findViewById(R.id.fMinInvest));
        this.intervalText = ((TextView) this.findViewById(R.id.fBorrowInterval));
        this.projectNameText = ((TextView) this.findViewById(R.id.projectName));
        this.computeResultText = ((TextView) this.findViewById(R.id.computeResult));
        this.investNumInput = ((EditText) this.findViewById(R.id.investNum));
        this.keyboardLayout = ((KeyboardRelativeLayout) this.findViewById(R.id.scrollContent));
        this.keyboardLayout.addEditText(this.investNumInput);
    }

    public void initListeners() {
        WidgetUtil.attachDecimalWatcher(this.investNumInput);
    }

    @Override
    public void onClick(View view) {
        String input;
        switch (view.getId())       {
            case R.id.btnCompute: {
                input = this.investNumInput.getText().toString();
                // Empty input stops here with a dialog and sends nothing.
                if (TextUtils.isEmpty(input)) {
                    this.showConfirmDialog(null, null, "请输入投资本金！");
                    return;
                }

                try {
                    // only validates that the input is a number
                    new BigDecimal(input);
                    // The raw text, not the parsed BigDecimal, is sent with request 17, so 1000.50
                    // goes out exactly as typed; this line runs only when the parse above
                    // succeeded.
                    this.requestSender.dispatchProjectRequest(this.callback, 17, this.project.getProjectId12(), input);
                    return;
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                    this.showConfirmDialog(null, null, "请输入正确的投资金额！");
                    return;
                }
            }

            default: {
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_project_forecast);
        this.adjustTopBarPadding();
        this.initData(savedInstanceState);
        this.initListeners();
    }
}
