/*
 * Shows the return plan of one project, identified by the int id passed in the intent. initData
 * shows the plans DataManager has stored and starts a refresh only when there are none.
 * ReturnPlanPageListener is the list's task listener and ReturnPlanCallback receives responses;
 * both are built with this activity in the constructor.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.ReturnListAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class ProjectReturnPlanActivity extends BaseActivity {
    ArrayList planList;
    SlidListView listView;
    RequestCallback responseListener;
    ReturnListAdapter adapter;
    ProjectRequestDispatcher requestSender;
    DataManager dataCache;
    int projectId;
    private OnHeadFootTaskListener refreshListener;

    public ProjectReturnPlanActivity() {
        super();
        this.planList = new ArrayList();
        this.responseListener = new ReturnPlanCallback(this);
        this.refreshListener = new ReturnPlanPageListener(this);
    }

    public void initData(Bundle data) {
        this.setTitleRes(this.backClickListener, R.string.projectreturn_title);
        // A missing extra yields -1 and closes the screen before DataManager is touched.
        this.projectId = this.getIntent().getIntExtra("INTENT_DATA", -1);
        if (this.projectId == -1) {
            this.finish();
        }
        else {
            this.dataCache = DataManager.getInstance(this);
            this.requestSender = new ProjectRequestDispatcher();
            // Replaces the constructor's empty list with the stored plans; a null result counts as
            // empty in the check below.
            this.planList = this.dataCache.getReturnPlans(this.projectId);
            this.adapter = new ReturnListAdapter(this);
            this.adapter.setItems(this.planList);
            this.listView.setAdapter(this.adapter);
            // load from the server only when nothing is cached
            if (this.planList == null || this.planList.size() <= 0) {
                this.listView.startRefresh();
            }

            // Passes false to setFootSwitch whether or not stored plans were found.
            this.listView.setFootSwitch(false);
        }
    }

    public void adjustTopBarPadding() {
        this.listView = ((SlidListView) this.findViewById(R.id.projectList));
    }

    public void initListeners() {
        this.listView.setOnItemClickListener(new ReturnPlanItemClickListener(this));
        this.listView.setOnStartTaskListener(this.refreshListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_project_returns);
        this.adjustTopBarPadding();
        // Listeners are set before initData, so the task listener is in place when initData may
        // call startRefresh.
        this.initListeners();
        this.initData(savedInstanceState);
    }
}
