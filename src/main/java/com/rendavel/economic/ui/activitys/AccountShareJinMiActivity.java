/*
 * Shows a slide list of share tasks read from a stored setting, with the shared top bar hidden.
 * onCreate inflates the layout, finds the list in adjustTopBarPadding, attaches the item-click and
 * head/foot listeners in bindListeners, then runs initData. initData parses the "key_task" setting
 * into ShareItem entries, prepares a ShareAdapter2 controller, wraps it in a ShareAdapter and
 * binds that adapter to the list. The same controller instance is used for the rest of the
 * lifecycle: activity results are forwarded to it, and its share receiver is unregistered on
 * destroy.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.bean.ShareItem;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.ShareAdapter;
import com.rendavel.economic.ui.adapter.ShareAdapter2;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class AccountShareJinMiActivity extends BaseActivity {

    SlidListView taskListView;
    ShareAdapter taskAdapter;
    public void initData(Bundle savedInstanceState) {
        topTitleBar = (ViewGroup) findViewById(R.id.top_title);
        // The common title bar from the base layout is hidden, so this screen shows no title row.
        topTitleBar.setVisibility(View.GONE);

        this.accountManager = UserDataManager.getInstance(this);
        this.preferenceStore = DataManager.getInstance(this);
        this.requestHelper = new RequestDispatcher();
        this.account = accountManager.getCurrentUser();
        tasks = ShareItem.parseList(preferenceStore.getSetting("key_task"));
        this.taskLoader = new AccountShareJinMiRequest(this, this, account,
                requestHelper);

        // init() runs before the controller is passed to ShareAdapter, so the adapter receives a
        // controller that is already prepared.
        taskController = new ShareAdapter2(AccountShareJinMiActivity.this,false);
        taskController.init();
        this.taskAdapter = new ShareAdapter(this,this.taskController);
        taskAdapter.setItems(tasks);
        this.taskListView.setAdapter(taskAdapter);
        this.taskListView.resetState();
        // Footer paging is switched off; the items come from the stored setting parsed above
        // rather than from paged loading.
        this.taskListView.setFootSwitch(false);

    }

    DataManager preferenceStore;
    private UserDataManager accountManager;
    UserInfo account;
    RequestDispatcher requestHelper;
    /**
     * Holds the parsed ShareItem entries; initData replaces the empty list.
     */
    ArrayList tasks = new ArrayList();
    AccountShareJinMiRequest taskLoader = null;

    /**
     * Built during field initialisation, before onCreate, so it already exists when bindListeners
     * attaches it to the list.
     */
    private OnHeadFootTaskListener startTaskListener = new AccountShareJinMiPagingListener(
            this);
    private ShareAdapter2 taskController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局管理器
        setContentView(R.layout.activity_account_sharejm);
        // adjustTopBarPadding here only looks up the list view; it has to run before bindListeners
        // and initData, which both use taskListView.
        adjustTopBarPadding();
        // 绑定监听器
        bindListeners();
        // 初始化数据
        initData(savedInstanceState);
    }

    @Override
    public void adjustTopBarPadding() {
        this.taskListView = (SlidListView) findViewById(R.id.projectList);

    }

    @Override
    public void bindListeners() {
        this.taskListView
                .setOnItemClickListener(new AccountShareJinMiItemClickListener(
                        this));
        this.taskListView.setOnStartTaskListener(startTaskListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees the result before the base class handles it.
        taskController.handleActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver held by the controller while the activity is still alive, before
        // the base class tears it down.
        taskController.unregisterShareReceiver();

        super.onDestroy();
    }
}
