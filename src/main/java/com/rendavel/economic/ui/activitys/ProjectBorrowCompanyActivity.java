/*
 * Shows a borrowing company's details. initData reads the company id from the intent and finishes
 * when it is absent, which getIntExtra reports as -1. It then shows the locally cached
 * ProjectCompany at once through showCompany and sends request 7 for the same id, with the reply
 * going to a callback built with this activity. showCompany leaves the fields as laid out when no
 * cached company exists.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.ProjectCompany;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 借款公司详情
 */
public class ProjectBorrowCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fills the four text views from company; the views must already have been found in
     * adjustTopBarPadding.
     */
    final void showCompany(){
        if(company != null){
            nameView.setText(company.getDisplayName());
            registerTimeView.setText(company.getRegisterTime());
            capitalView.setText(company.getRegisterCapital());
            descView.setText(company.getDescription());
        }
    }
    
    @Override public void initData(Bundle savedInstanceState) {
        companyManager = DataManager.getInstance(this);
        requester = new ProjectRequestDispatcher();
        // The -1 default is boxed into an Integer and marks a missing id.
        companyId = getIntent().getIntExtra("INTENT_DATA", -1);
        if(companyId.intValue() == -1) {
            finish();
        } else {
            company = companyManager.getProjectCompany(companyId.intValue());
            setTitleRes(backClickListener, R.string.projectCompany_title);
            showCompany();
            // The request goes out after the cached values are displayed, so the screen is filled
            // before any reply.
            requester.dispatchProjectRequest(callback, 7,
                    companyId);
        }
    }
    
    Integer companyId;
    ProjectCompany company;
    DataManager companyManager;
    private ProjectRequestDispatcher requester;
    
    @Override public void adjustTopBarPadding() {
        nameView = (TextView) findViewById(R.id.fDisplayName);
        registerTimeView = (TextView) findViewById(R.id.fRegisterTime);
        capitalView = (TextView) findViewById(R.id.fRegisterCapital);
        descView = (TextView) findViewById(R.id.fDesc);
    }
    
    @Override public void initListeners() {
        
    }
    /**
     * Initialized at construction, so it already exists when initData dispatches request 7.
     */
    private RequestCallback callback = new ProjectBorrowCompanyRequestCallback(this);
    private TextView nameView;
    private TextView registerTimeView;
    private TextView capitalView;
    private TextView descView;
    
    @Override public void onClick(View v) {
        switch(v.getId()) {
            default:
                break;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_br_company);
        // The views must be found before initData calls showCompany.
        adjustTopBarPadding();
        initData(savedInstanceState);
        initListeners();
    }
    
}
