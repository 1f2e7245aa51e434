/*
 * Lists the bank cards cached for the user passed in as INTENT_DATA, then starts a refresh of the
 * list. onCreate runs initViews, initListeners and initData in that order. That way listView has
 * its item-click and refresh listeners before initData fills the adapter and calls startRefresh. A
 * missing user closes the screen before any adapter is built.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.BankCardAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class AccountBankListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_choose_banks);
		initViews();
		initListeners();
		initData(savedInstanceState);
	}

	/**
	 * Replaced in initData by the card list cached for the user.
	 */
	ArrayList bankList = new ArrayList<>();
	BankCardAdapter bankAdapter;
	

	SlidListView listView;
	UserInfo user;
	UserDataManager userManager;

	FundRequestDispatcher httpDispatcher;

 
	String chooseFlag;

	public void initData(Bundle savedInstanceState) {
		setTitleRes(backClickListener, R.string.account_choosebank_title);
		user = (UserInfo) getIntent().getSerializableExtra(
				"INTENT_DATA");
		chooseFlag = getIntent().getStringExtra("INTENT_DATA1");
		if (user == null) {
			finish();
		} else {
			userManager = UserDataManager.getInstance(this);
			httpDispatcher = new FundRequestDispatcher();
			responseParser = new RequestDispatcher();

			responseHandler = new AccountBankListCallback(this, this, user,
					responseParser);
			// The adapter starts from the cached cards, so the list shows them before the refresh
			// finishes.
			bankList = userManager.queryBankCards(user.getUid().intValue());
			bankAdapter = new BankCardAdapter(this);
			bankAdapter.setBanks(bankList);
			listView.setAdapter(bankAdapter);
			listView.startRefresh();
			listView.setFootSwitch(false);

		}

	}

	private RequestDispatcher responseParser;

	AccountBankListCallback responseHandler = null;

	public void initViews() {
		listView = (SlidListView) findViewById(R.id.projectList);
	}

	public void initListeners() {
		listView.setOnItemClickListener(new AccountBankListItemClickListener(this));

		
		listView.setOnStartTaskListener(refreshListener);
	}

	/**
	 * Created with the object, before onCreate runs, so it exists when initListeners hands it to
	 * listView.
	 */
	private OnHeadFootTaskListener refreshListener = new AccountBankListSlideListener(this);

}
