/*
 * Shows one investment project and routes the user to its related screens. onCreate looks up the
 * views first. initData then takes the project from the intent and replaces it with the stored
 * copy found by its id. It sets the title, dispatches project request 2 through the callback built
 * in the constructor, and fills the views in bindProject. Both the intent copy and the stored copy
 * must carry an id, or the screen closes. onClick opens the buy, forecast, borrower, return plan,
 * risk and invest history screens for the loaded project.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.Mode;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in the constructor with this activity and passed with the request that initData
     * dispatches.
     */
    private RequestCallback callback;
    DataManager dataCache;
    private ProjectRequestDispatcher requestSender;
    private Resources resources;
    private TextView amountText;
    private ProgressBar progressBar;
    private TextView rateText;
    private TextView remainText;
    private TextView annualRateText;
    private TextView beginDateText;
    private TextView minInvestText;
    private TextView descText;
    /**
     * Format string from R.string.projectdetail_return, filled in bindProject with the return
     * begin date and then the borrow interval.
     */
    private String returnLabel;
    /**
     * Starts as the intent's copy and is replaced in initData by the stored copy; every later view
     * write and navigation reads this field.
     */
    InvestProject project;

    public ProjectDetailActivity() {
        this.callback = new ProjectDetailCallback(this);
    }

    /**
     * Copies the current project into the views found by adjustTopBarPadding, so it must run after
     * that method and after project is set; project is read without a null check.
     */
    final void bindProject() {
        // String.valueOf gives the plain text of the financing amount, with no unit or grouping
        // added.
        this.amountText.setText(new StringBuilder(String.valueOf(this.project.getFinancingAmount())).toString());
        float progress = this.project.getProgress();
        // Exactly 100 is written as 100% rather than the float's 100.0%; any other value keeps its
        // float text, so 37.5f gives 37.5% and 50f gives 50.0%.
        String progressText = progress == 100f ? "100%" : String.valueOf(progress) + "%";
        // The cast drops the fraction, so a progress of 37.9 fills the bar to 37.
        this.progressBar.setProgress(((int) progress));
        TextView rateView = this.rateText;
        // The rate line is the progress text directly followed by the project's type, with nothing
        // between them.
        rateView.setText(new StringBuilder(String.valueOf(progressText)).append(this.project.getType()).toString());
        // The remaining amount is shown as its plain value followed by the currency character.
        this.remainText.setText(this.project.getRemainAmount() + "元");
        this.annualRateText.setText(this.project.getRateDis());
        // Fills the label's two placeholders in order: return begin date first, borrow interval
        // second.
        this.beginDateText.setText(String.format(this.returnLabel, this.project.getReturnBeginDate(), this.project.getBorrowInterval
        ()));
        this.minInvestText.setText(this.project.getMinInvest());
        // Wrapping the description in an html body and parsing it with Html.fromHtml shows its
        // markup as styled text instead of raw tags.
        this.descText.setText(Html.fromHtml("<html><body>" + this.project.getDesc() + "</body></html>"));
    }

    /**
     * Two null checks guard the two sources of the project. finish() does not return from this
     * method, so the nested else branches are what keep the title, request and binding from
     * running on a closing screen.
     */
    public void initData(Bundle data) {
        this.resources = this.getResources();
        this.dataCache = DataManager.getInstance(this);
        this.requestSender = new ProjectRequestDispatcher();
        this.returnLabel = this.resources.getString(R.string.projectdetail_return);
        // A missing extra gives null, which the check below turns into finish().
        this.project = ((InvestProject) this.getIntent().getSerializableExtra("INTENT_DATA"));
        if (this.project == null || this.project.getProjectId12() == null) {
            this.finish();
        }
        else {
            // The record stored under that id replaces the intent copy, so the screen shows what
            // DataManager holds; a missing record or id closes the screen.
            this.project = this.dataCache.getItemById(this.project.getProjectId12(), true);
            if (this.project == null || this.project.getProjectId12() == null) {
                this.finish();
            }
            else {
                this.setTitle(this.backClickListener, this.project.getName());
                // Only the project id is sent with request 2; bindProject runs right after and
                // fills the views from the stored copy.
                this.requestSender.dispatchProjectRequest(this.callback, 2, this.project.getProjectId12());
                this.bindProject();
            }
        }
    }

    /**
     * Looks up every view that bindProject writes to; onCreate runs it before initData, whose
     * binding would otherwise dereference null fields.
     */
    public void adjustTopBarPadding() {
        this.amountText = (TextView) this.findViewById(R.id.fFinancingAmount);
        this.progressBar = (ProgressBar) this.findViewById(R.id.financingProgress);
        this.rateText = (TextView) this.findViewById(R.id.financingRate);
        this.remainText = (TextView) this.findViewById(R.id.financingRemain);
        this.annualRateText = (TextView) this.findViewById(R.id.fAnnualInterestRate);
        this.beginDateText = (TextView) this.findViewById(R.id.fReturnBeginDate);
        this.minInvestText = (TextView) this.findViewById(R.id.fMinInvest);
        this.descText = (TextView) this.findViewById(R.id.fDesc);
    }

    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnBuy: {
                intent = new Intent();
                intent.putExtra("INTENT_DATA", this.project);
                intent.setClass(this, ProjectInvestActivity.class);
                this.startActivity(intent);
                break;
            }

            case R.id.preIntrest: {
                intent = new Intent();
                intent.putExtra("INTENT_DATA", this.project);
                intent.setClass(this, ProjectForeCastActivity.class);
                this.startActivity(intent);
                break;
            }

            case R.id.Borrower: {
                // the borrower page depends on the project's type
                Byte mode = this.project.getType();
                // Only two type values lead anywhere: Mode.MODE_ONE opens the company page,
                // Mode.MODE_TWO opens the person page, and any other type leaves the click without
                // effect.
                if (Mode.MODE_ONE == mode) {
                    Intent companyIntent = new Intent();
                    companyIntent.putExtra("INTENT_DATA", this.project.getProjectId12());
                    companyIntent.setClass(this, ProjectBorrowCompanyActivity.class);
                    this.startActivity(companyIntent);
                }
                else if(Mode.MODE_TWO == mode) {
                    Intent personIntent = new Intent();
                    personIntent.putExtra("INTENT_DATA", this.project.getProjectId12());
                    personIntent.setClass(this, ProjectBorrowPersonActivity.class);
                    this.startActivity(personIntent);
                }
                break;
            }

            case R.id.ReturnPlan: {
                intent = new Intent();
                intent.putExtra("INTENT_DATA", this.project.getProjectId12());
                intent.setClass(this, ProjectReturnPlanActivity.class);
                this.startActivity(intent);
                break;
            }

            case R.id.RiskMng: {
                intent = new Intent();
                intent.putExtra("INTENT_DATA", this.project.getProjectId12());
                intent.setClass(this, ProjectRiskManagerActivity.class);
                this.startActivity(intent);
                break;
            }

            case R.id.InvestHistory: {
                intent = new Intent();
                intent.putExtra("INTENT_DATA", this.project.getProjectId12());
                intent.setClass(this, ProjectInvestHistoryActivity.class);
                this.startActivity(intent);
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
        this.setContentView(R.layout.activity_project_detail);
        // Views are looked up before initData binds data to them, and listeners are set last.
        this.adjustTopBarPadding();
        this.initData(savedInstanceState);
        this.initListeners();
    }
}
