/*
 * Lists the user's trade records of one type: withdrawals by default, or recharges when the caller
 * passes ChannelType.TYPE_BASIC in INTENT_DATA1. The user comes from the INTENT_DATA extra.
 * initData first fills RecordAdapter from the local database, then calls startRefresh on the list,
 * whose task listener is AccountRecodePagingListener; AccountRecodeRequest handles the replies.
 * The paging state lives in package-visible fields that the helper classes given this activity can
 * reach.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.ChannelType;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.RecordAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

/**充值和体现 可以重用*/
public class AccountRecodeActivity extends BaseActivity {

	RecordAdapter recordAdapter;
	ArrayList<Object> records = new ArrayList<Object>();
	/**
	 * The first local query reads from startIndex 0 up to pageSize * pageNumber rows, which is 30
	 * with the default page number 1.
	 */
	int pageSize = 30;
	int startIndex = 0;
	int pageIndex;
	int pageNumber = 1;//默认是1
	Integer recordType = ChannelType.TYPE_EXTENDED;
	SlidListView recordList;
	UserInfo user;
	FundRequestDispatcher rechargeRequester;
	RequestCallback asyncCallback;
	UserDataManager bankManager;
	private RequestDispatcher cache;

	private OnHeadFootTaskListener taskListener = new AccountRecodePagingListener(this);

	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		user = (UserInfo) intent
				.getSerializableExtra("INTENT_DATA");
		recordType = intent.getIntExtra("INTENT_DATA1",
				ChannelType.TYPE_EXTENDED);
		// Any other type leaves the title unset. The title is set before the null-user check, so
		// it is applied even when the screen then closes.
		if (recordType == ChannelType.TYPE_EXTENDED) {
			setTitle(backClickListener, "提现记录");
		} else if (recordType == ChannelType.TYPE_BASIC) {
			setTitle(backClickListener, "充值记录");
		}
		if (user == null) {
			finish();
			return;
		}
		bankManager = UserDataManager.getInstance(this);
		rechargeRequester = new FundRequestDispatcher();
		cache = new RequestDispatcher();
		asyncCallback = new AccountRecodeRequest(this, this, user, cache);
		recordAdapter = new RecordAdapter(this);
		recordList.setAdapter(recordAdapter);
		records = bankManager.queryTradeRecordsByType(user.getUid().intValue(), recordType.intValue(), startIndex,
				pageSize * pageNumber);
		recordAdapter.setItems(records);
		recordList.startRefresh();
	}

	public void adjustTopBarPadding() {
		recordList = (SlidListView) findViewById(R.id.projectList);
	}

	public void initListeners() {
		recordList.setOnItemClickListener(new AccountRecodeItemClickListener(this));
		recordList.setOnStartTaskListener(taskListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_invests);
		// initListeners runs before initData here, so the task listener is already attached when
		// initData calls startRefresh.
		adjustTopBarPadding();
		initListeners();
		initData(savedInstanceState);
	}
}
