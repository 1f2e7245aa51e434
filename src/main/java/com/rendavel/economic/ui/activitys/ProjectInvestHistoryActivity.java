/*
 * Lists the investments made in one project, identified by the int id passed in the intent.
 * initData shows the rows DataManager has stored for this project and then starts a refresh on the
 * list. InvestHistoryPageListener is the list's task listener and InvestHistoryCallback the
 * response callback, both built with this activity in the constructor. Paging starts at page 1,
 * with 21 rows from index 0.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.InvestListAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import com.rendavel.economic.data.task.base.RequestCallback;

import java.util.ArrayList;

public class ProjectInvestHistoryActivity extends BaseActivity {
    ArrayList investList;
    SlidListView listView;
    RequestCallback responseListener;
    InvestListAdapter adapter;
    ProjectRequestDispatcher requestSender;
    DataManager dataCache;
    int projectId;
    int pageSize;
    int startIndex;
    int pageNum;
    int loadedCount;
    private OnHeadFootTaskListener refreshListener;

    public ProjectInvestHistoryActivity() {
        super();
        this.investList = new ArrayList();
        this.pageSize = 21;
        this.startIndex = 0;
        this.pageNum = 1;
        this.responseListener = new InvestHistoryCallback(this);
        this.refreshListener = new InvestHistoryPageListener(this);
    }

    public void initData(Bundle data) {
        this.setTitleRes(this.backClickListener, R.string.projectinvest_title);
        // -1 is the default when the extra is missing, and it closes the screen.
        this.projectId = this.getIntent().getIntExtra("INTENT_DATA", -1);
        if (this.projectId == -1) {
            this.finish();
        }
        else {
            this.dataCache = DataManager.getInstance(this);
            this.requestSender = new ProjectRequestDispatcher();
            // Replaces the empty list from the constructor with the stored rows for this project,
            // requested from index 0 with size 21.
            this.investList = this.dataCache.queryItemsFiltered(this.projectId, this.startIndex, this.pageSize);
            this.adapter = new InvestListAdapter(this);
            this.adapter.setItems(this.investList);
            this.listView.setAdapter(this.adapter);
            // A refresh starts even when stored rows were found.
            this.listView.startRefresh();
        }
    }

    public void adjustTopBarPadding() {
        this.listView = ((SlidListView) this.findViewById(R.id.projectList));
    }

    public void initListeners() {
        this.listView.setOnItemClickListener(new InvestHistoryItemClickListener(this));
        this.listView.setOnStartTaskListener(this.refreshListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_project_investhistory);
        this.adjustTopBarPadding();
        // initListeners runs before initData here, so the task listener is already set when
        // initData calls startRefresh.
        this.initListeners();
        this.initData(savedInstanceState);
    }
}
