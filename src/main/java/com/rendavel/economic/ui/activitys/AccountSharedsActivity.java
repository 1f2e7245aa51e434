/*
 * Lists the people the current user has shared with, read from local storage, with a count line
 * above the list. onCreate finds the list and count views, attaches the paging and item-click
 * listeners, then runs initData. initData loads the first block of shared entries through
 * UserDataManager, reads the statistics record stored under key "116" and formats the count text.
 * The paging fields pageSize, offset and pageMultiplier, together with items and dataLoader, are
 * package-visible, and the listener classes are built with this activity.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.base.BaseJsonModel;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.FriendAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class AccountSharedsActivity extends BaseActivity {

    SlidListView listView;
    FriendAdapter sharedAdapter;
    private TextView sharedNumView;
    private String sharedNumFormat;

    public void initData(Bundle savedInstanceState) {
        this.setTitleRes(backClickListener, R.string.title_myshare_list);

        this.accountManager = UserDataManager.getInstance(this);
        this.account = accountManager.getCurrentUser();
        // 无用户数据，直接退出
        if (account == null) {
            finish();
        } else {
            this.requestHelper = new RequestDispatcher();
            this.dataLoader = new AccountSharedRequestCallback(this, this, account,
                    requestHelper);
            // The first query reads pageSize * pageMultiplier rows starting at offset; with the
            // defaults 20, 0 and 1 that is rows 0 to 19.
            this.items = accountManager.queryShareds(account.getUserId(),
                    offset ,pageSize * pageMultiplier);
            this.statistics = accountManager.getItemByKey("116");
            this.sharedAdapter = new FriendAdapter(this);
            sharedAdapter.setItems(items);
            this.listView.setAdapter(sharedAdapter);
            this.listView.resetState();

            this.sharedNumFormat = getResources().getString(R.string.text_shared_num);

            updateSharedNum();
        }

    }

    /**
     * Formats the statistics total into the count string. When no record was stored, a fresh
     * BaseJsonModel stands in, so the text shows whatever total an empty model reports instead of
     * failing on null.
     */
    final void updateSharedNum() {
        if (statistics == null) {
            statistics = new BaseJsonModel();
        }

        String num = String.format(sharedNumFormat,statistics.getTotal());
        this.sharedNumView.setText(num);
    }

    @Override
    public void adjustTopBarPadding() {
        this.listView = (SlidListView) findViewById(R.id.projectList);
        sharedNumView = (TextView) findViewById(R.id.sharedNum);

    }

    @Override
    public void bindListeners() {
        this.listView.setOnStartTaskListener(startTaskListener);
        this.listView.setOnItemClickListener(itemClickListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局管理器
        setContentView(R.layout.activity_account_shared);
        // Listeners are bound before initData; startTaskListener and itemClickListener already
        // exist because field initialisers run before onCreate.
        adjustTopBarPadding();
        // 绑定监听器
        bindListeners();
        // 初始化数据
        initData(savedInstanceState);
    }

    UserDataManager accountManager;
    int pageIndex;
    UserInfo account;
    RequestDispatcher requestHelper;
    ArrayList items = new ArrayList();
    BaseJsonModel statistics;
    /**
     * Rows per page, multiplied by pageMultiplier to size the initial query.
     */
    int pageSize = 20;
    int offset = 0;
    int pageMultiplier = 1;
     RequestCallback dataLoader;

    private AdapterView.OnItemClickListener itemClickListener = new AccountSharedItemClickListener(
            this);
    private OnHeadFootTaskListener startTaskListener = new AccountSharedRefreshListener(
            this);

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the current user on each resume and closes the screen when none is stored.
        this.account = accountManager.getCurrentUser();
        if (account == null) {
            this.finish();
        }
    }

}
