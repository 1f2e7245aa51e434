/*
 * Shows the detail of one investment held by the logged-in user: status, project name, financing
 * amount, borrowing interval, return start date and a time list. The InvestRecord arrives as
 * INTENT_DATA. initData reads the cached ProjectInfo for it and fills the views at once through
 * fillDetail, while starting a refresh on the sliding layout through its start-task listener.
 * Tapping the project name opens a web detail page for a result; result 13 from it is passed up
 * and closes this screen. The right title opens a loan-agreement web page whose URL placeholders
 * are filled from the project id.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.InvestRecord;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.ProjectInfo;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.ProjectTimeAdapter;
import com.rendavel.economic.ui.views.InnerListView;
import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;

import java.util.ArrayList;

public class AccountProjectDetailActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Cached project detail; it stays null when the cache has no entry, in which case fillDetail
     * leaves the views unchanged.
     */
    ProjectInfo detail = null;
    
    private TextView investStatusView;
    private TextView projectNameView;
    private TextView financingAmountView;
    private TextView borrowIntervalView;
    private TextView returnDateView;
    private InnerListView timeList;
    private ProjectTimeAdapter timeAdapter;
    
    private ScrollView scrollView;
    SlidLinearLayout slidLayout;
    private View projectNameArea;
    private TextView rightTitleView;
    
    UserInfo account;
    InvestRecord project;
    UserDataManager accountManager;
    FundRequestDispatcher fetcher;
    private RequestDispatcher taskRequest;
    RequestCallback detailCallback;
    
    /**
     * Attached to slidLayout in initData just before the refresh is started.
     */
    private OnStartTaskListener startTaskListener = new ProjectDetailPagingListener(this);

    /**
     * Copies detail into the views: the amount goes through formatMoney, the interval is unboxed
     * to an int for formatInterval, and the time list replaces the adapter's items. timeAdapter
     * must already exist, which initData ensures before calling this.
     */
    final void fillDetail(){
        if (detail!=null){
        	investStatusView.setText(detail.getInvestStatus());
        	projectNameView.setText(detail.getProjectName());
        	financingAmountView.setText(MoneyFormatter.formatMoney(detail.getFinancingAmount()));
        	borrowIntervalView.setText(MoneyFormatter.formatInterval(detail.getBorrowInterval().intValue()));
        	returnDateView.setText(detail.getReturnBeginDate());
        	ArrayList cacheItems = detail.getTimeList();
        	timeAdapter.setItems(cacheItems);
        }
    }

    public void initData(Bundle savedInstanceState) {
    	// The right title becomes a red loan-agreement link; this runs before the login check, so
    	// it is set even when the screen then closes.
    	this.rightTitleView.setVisibility(View.VISIBLE);
    	this.rightTitleView.setText("借款协议");
		int rightColor = getResources().getColor(R.color.jjs_red);
		this.rightTitleView.setTextColor(rightColor);
        setTitleRes(backClickListener, R.string.title_tracedetail);
        accountManager = UserDataManager.getInstance(this);
        Intent intent = getIntent();
        this.project = (InvestRecord) intent.getSerializableExtra("INTENT_DATA");
        account = accountManager.getAccount();
        Logger.logError("init--->>"+account);
        // Both a login and an InvestRecord from INTENT_DATA are required; otherwise the screen
        // closes.
        if (activityHelper.isLoggedIn(account) && project!=null){
            this.fetcher = new FundRequestDispatcher();
            this.taskRequest = new RequestDispatcher();
            this.detailCallback = new ProjectDetailRequest(this, this, account, taskRequest);
            // The detail is read from the cache by uid and project id and shown right away by
            // fillDetail below.
            this.detail = accountManager.getUserProject(account.getUid(), project.getProjectId());
            this.timeAdapter = new ProjectTimeAdapter(this);
            this.timeList.setAdapter(timeAdapter);
            this.slidLayout.setOnStartTaskListener(startTaskListener);
            this.slidLayout.startRefresh();
            fillDetail();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void adjustTopBarPadding() {
    	this.rightTitleView = (TextView) findViewById(R.id.title_right);
    	this.investStatusView = (TextView) findViewById(R.id.investStatus);
    	this.projectNameView = (TextView) findViewById(R.id.projectName);
    	this.financingAmountView = (TextView) findViewById(R.id.financingAmount);
    	this.borrowIntervalView = (TextView) findViewById(R.id.borrowInterval);
    	this.returnDateView = (TextView) findViewById(R.id.returnBeginDate);
    	this.timeList = (InnerListView) findViewById(R.id.timeList);
    	this.scrollView = (ScrollView)findViewById(R.id.scrollView);
    	this.slidLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
    	this.projectNameArea = findViewById(R.id.projectNameOut);
    	this.timeList.setParentScrollView(scrollView);
    }

    public void bindListeners() {
    	this.projectNameArea.setOnClickListener(this);
    	this.rightTitleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        	case R.id.projectNameOut:
        		Intent intent = new Intent();
                // The project id is appended as the id parameter of the web detail page, and an
                // InvestProject carrying only that id goes along as INTENT_DATA1; request code 3
                // is the code onActivityResult watches.
                intent.putExtra("INTENT_DATA", "http://www.lending-site.example/APP/Detail/index?id="+project.getProjectId());
                InvestProject invest2 = new InvestProject();
                invest2.setProjectId12(this.project.getProjectId());
                intent.putExtra("INTENT_DATA1", invest2);
                intent.setClass(AccountProjectDetailActivity.this, WebProjectDetailActivity.class);
                startActivityForResult(intent, 3);
        		break;
        	case R.id.title_right:
        		// The contract URL template holds {projid} and {sign}, which
        		// BaseHttpRequest.fillPlaceholders fills using the project id; this page opens
        		// without waiting for a result.
        		String url = "http://www.lending-site.example/APP/Detail/contract/id/{projid}/str/{sign}";
        		String url2 = BaseHttpRequest.fillPlaceholders(url, this.project.getProjectId());
        		Intent intent2 = new Intent();
        		intent2.putExtra("INTENT_DATA", url2);
        		intent2.setClass(AccountProjectDetailActivity.this, WebNormalActivity.class);
        		startActivity(intent2);
        		break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch(requestCode){
    		case 3:
    	        // Result 13 from the web detail page is handed on to this screen's caller, and the
    	        // screen closes.
    	        if (resultCode == 13) {
    	        	setResult(13);
    	        	finish();
    	        }
    	        break;
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_projectdetail);
        // Views are looked up first because initData configures the title, list and layout, and
        // bindListeners then adds the click targets.
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The account is reloaded on each resume, so a lost login closes the screen.
        this.account = accountManager.getAccount();
        if (!activityHelper.isLoggedIn(account)){
            finish();
        }
    }
}
