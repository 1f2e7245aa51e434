package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.data.db.UserManager;
import com.rendavel.economic.data.model.User;
import com.rendavel.economic.net.client.HttpDispatcher;
import com.rendavel.economic.net.client.ResponseParser;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.BankListAdapter;
import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

/**
 * Bank card list screen. It needs a User in INTENT_DATA and takes an optional string flag in
 * INTENT_DATA1.
 */
public class AccountBankListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_choose_banks);
		initViews();
		initListeners();
		initData(savedInstanceState);
	}

	ArrayList bankList = new ArrayList<>();
	BankListAdapter bankAdapter;
	

	SlidListView listView;
	User user;
	UserManager userManager;

	HttpDispatcher httpDispatcher;

 
	String chooseFlag;

	public void initData(Bundle savedInstanceState) {
		setTitleRes(backClickListener, R.string.account_choosebank_title);
		user = (User) getIntent().getSerializableExtra(
				"INTENT_DATA");
		chooseFlag = getIntent().getStringExtra("INTENT_DATA1");
		if (user == null) {
			finish();
		} else {
			userManager = UserManager.getInstance(this);
			httpDispatcher = new HttpDispatcher();
			responseParser = new ResponseParser();

			responseHandler = new BankListResponseHandler(this, this, user,
					responseParser);
			// Cached cards are shown first, then startRefresh fetches the list. The footer is
			// switched off, so there is no paging.
			bankList = userManager.getBankList(user.getId().intValue());
			bankAdapter = new BankListAdapter(this);
			bankAdapter.setData(bankList);
			listView.setAdapter(bankAdapter);
			listView.startRefresh();
			listView.setFootSwitch(false);

		}

	}

	private ResponseParser responseParser;

	BankListResponseHandler responseHandler = null;

	public void initViews() {
		listView = (SlidListView) findViewById(R.id.projectList);
	}

	public void initListeners() {
		listView.setOnItemClickListener(new BankItemClickListener(this));

		
		listView.setOnStartTaskListener(refreshListener);
	}

	private OnStartTaskListener refreshListener = new BankListRefreshListener(this);

}
