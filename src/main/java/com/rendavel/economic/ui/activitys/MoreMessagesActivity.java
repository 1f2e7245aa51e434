/*
 * Shows the signed-in user's messages in a pull-to-refresh list, with a title-bar button that
 * sends a request for the whole account. onCreate binds the views, then wires the listeners, then
 * loads data, so the list and title view exist before initData touches them. The account comes in
 * as a serializable intent extra, and the screen closes when it is missing. A first page is read
 * from the local UserDataManager store before startRefresh hands control to the paging listener.
 * The list, adapter, requester, paging counters and callback are package-visible state that the
 * helper objects built with this activity can reach.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.Message2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.MessageAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class MoreMessagesActivity extends BaseActivity implements View.OnClickListener{
    static boolean messagesChanged;
    
    /**
     * Created when the activity is constructed, with this activity as its owner; initListeners
     * registers it on the list.
     */
    private OnHeadFootTaskListener startTaskListener = new MoreMessagesPagingListener(this);
    private RequestDispatcher loadingDialog;
    private TextView rightTitle;
    @Override public void initData(Bundle savedInstanceState) {
        // The right title button is made visible here because onClick handles its id by sending
        // request 220.
        rightTitle.setText("全阅");
        rightTitle.setVisibility(View.VISIBLE);
        setTitleRes(backClickListener, R.string.title_message);
        // The account is the only required input; every later step in this method depends on it.
        account = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        if(account == null) {
            // finish only schedules closing, and the else branch ensures no dispatcher, adapter or
            // callback is built for a missing account.
            finish();
        } else {
            messageManager = UserDataManager.getInstance(this);
            requester = new FundRequestDispatcher();
            loadingDialog = new RequestDispatcher();
            // The callback is built after the account and the dialog dispatcher exist, because it
            // is handed both.
            loadCallback = new MoreMessagesRequestCallback(this, this, account, loadingDialog);
            
            // Cached messages load first. With pageOffset 0 and pageSize 20 this reads the first
            // 20 rows for the account's uid, so the list has content before any network reply.
            messages = messageManager.queryMessages(account.getUid().intValue(), pageOffset, pageSize);
            adapter = new MessageAdapter(this);
            adapter.setItems(messages);
            projectList.setAdapter(adapter);
            // startRefresh works because initListeners has already registered startTaskListener on
            // the list.
            projectList.startRefresh();
        }
    }
    
    @Override public void adjustTopBarPadding() {
        projectList = (SlidListView) findViewById(R.id.projectList);
        rightTitle = (TextView) findViewById(R.id.title_right);
    }
    
    @Override public void initListeners() {
        rightTitle.setOnClickListener(this);
        projectList.setOnItemClickListener(new MoreMessagesItemClickListener(this));
        projectList.setOnStartTaskListener(startTaskListener);
    }
    
    SlidListView projectList;
    ArrayList messages = new ArrayList();
    MessageAdapter adapter;
    FundRequestDispatcher requester;
    UserDataManager messageManager;
    /**
     * pageSize is 20 rows, pageOffset starts at 0 and pageStep at 1; pageCount starts at 0.
     */
    int pageSize = 20, pageOffset = 0, pageStep = 1, pageCount;
    UserInfo account;
    
    RequestCallback loadCallback;
    @Override public void onClick(View v) {
        switch (v.getId()){
        case R.id.title_right:
            ProjectIdParams params = new ProjectIdParams();
            params.setFId(account.getUid());
            // Sends request 220 with the uid as FId, the account token and -1 as the last
            // argument, and the reply goes to loadCallback. This relies on initData having run
            // with a non-null account.
            requester.dispatchHttp(loadCallback, 220, params, account.getToken(), Integer.valueOf(-1));
            break;
        default:
            break;
        }
    }

    Message2 messageInfo;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_message);
        // The views must be found before initListeners and initData dereference them.
        adjustTopBarPadding();
        initListeners();
        initData(savedInstanceState);
    }

}
