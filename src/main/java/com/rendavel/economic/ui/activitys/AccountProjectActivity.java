/*
 * Shows one user's investments of a chosen type in a sliding, paged list. The account comes from
 * the INTENT_DATA extra, and the type comes from INTENT_DATA1, defaulting to ActionCodes.CODE_TWO.
 * initData loads cached rows from UserDataManager into AccountProjectsAdapter and then starts a
 * refresh on the list. The refresh and item taps go to the paging and click listeners attached in
 * bindListeners. onResume swaps in the manager's current account and closes the screen when there
 * is none.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.ActionCodes;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.AccountProjectsAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class AccountProjectActivity extends BaseActivity {
    UserInfo account;
    UserDataManager accountManager;
    
    /**
     * Paging starts at page 1, with pages of 20 rows from offset 0; these values drive the first
     * cache query in initData.
     */
    int pageNumber = 1;
    int pageSize = 20;
    int currentPage;
    int pageStart = 0;
    
    SlidListView projectList;
    AccountProjectsAdapter projectAdapter;
    FundRequestDispatcher projectFetcher;
    private RequestDispatcher taskRequest;
    RequestCallback loadCallback;
    ArrayList projects = new ArrayList();
    
    /**
     * Defaults to ActionCodes.CODE_TWO; initData replaces it with INTENT_DATA1, falling back to
     * the same default.
     */
    Integer projectType = ActionCodes.CODE_TWO;

    private AdapterView.OnItemClickListener itemClickListener = new ProjectItemClickListener(this);
    private OnHeadFootTaskListener startTaskListener = new ProjectPagingListener(this);

    public void initData(Bundle savedInstanceState) {
        setTitleRes(backClickListener, R.string.title_holdasset);
    	
    	Intent intent = getIntent();
        // Unlike the other screens here, the account comes from the intent; a null account closes
        // the screen before any data work.
        this.account = (UserInfo) intent.getSerializableExtra("INTENT_DATA");
        this.projectType = intent.getIntExtra("INTENT_DATA1", ActionCodes.CODE_TWO);
        if (account==null){
            finish();
        } else {
        	this.accountManager = UserDataManager.getInstance(this);
        	this.projectFetcher = new FundRequestDispatcher();
        	this.taskRequest = new RequestDispatcher();
            this.loadCallback = new ProjectListRequest(this, this, account, taskRequest);
            // Queries cached rows for this uid and type, passing offset pageStart and count
            // pageSize * pageNumber, which with the defaults are 0 and 20 × 1 = 20.
            this.projects = accountManager.queryReturningInvests(account.getUid(), projectType, pageStart, pageSize * pageNumber);
            this.projectAdapter = new AccountProjectsAdapter(this);
            projectAdapter.setItems(projects);
            this.projectList.setAdapter(projectAdapter);
            // onCreate calls bindListeners before initData, so startTaskListener is already
            // attached when this refresh starts.
            this.projectList.startRefresh();
        }
    }

    public void adjustTopBarPadding() {
    	this.projectList = (SlidListView) findViewById(R.id.projectList);
    }

    public void bindListeners() {
        this.projectList.setOnStartTaskListener(startTaskListener);
        projectList.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_project_iv);
        adjustTopBarPadding();
        bindListeners();
        initData(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the manager's account replaces the one from the intent, and a null
        // account closes the screen.
        this.account = accountManager.getAccount();
        if (account==null){
            finish();
        }
    }
}
