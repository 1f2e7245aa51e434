/*
 * Shows a borrower's details. initData reads the person id from the intent and finishes on the -1
 * default. It then binds the locally cached ProjectPerson into the content layout and sends
 * request 8 for the same id, with the reply going to a BorrowPersonCallback that holds this
 * activity.
 */
package com.rendavel.economic.ui.activitys;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rendavel.economic.R;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.ProjectPerson;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.ui.BaseActivity;

/**
 * 借款人详情
 */
public class ProjectBorrowPersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The person object fills contentView through its own bindViews method; nothing is bound while
     * no cached person exists.
     */
    final void showPerson() {
        if(person != null) {
            person.bindViews(contentView);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resources = getResources();
        personManager = DataManager.getInstance(this);
        requester = new ProjectRequestDispatcher();
        personId = getIntent().getIntExtra("INTENT_DATA", -1);
        if(personId.intValue() == -1) {
            finish();
        } else {
            person = personManager.getProjectPerson(personId.intValue());
            setTitleRes(backClickListener, R.string.projectPerson_title);
            showPerson();
            // Sent after the cached data is shown, using the same boxed id.
            requester.dispatchProjectRequest(callback, 8, personId);
        }
    }

    private RequestCallback callback = new BorrowPersonCallback(this);

    private LinearLayout contentView;
    ProjectPerson person;
    DataManager personManager;
    Integer personId;
    private ProjectRequestDispatcher requester;
    private Resources resources;

    @Override
    public void adjustTopBarPadding() {
        contentView = (LinearLayout) findViewById(R.id.contentView);
    }

    @Override
    public void initListeners() {}

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_br_person);
        // contentView must be found before initData calls showPerson.
        adjustTopBarPadding();
        initData(savedInstanceState);
        initListeners();
    }

}
