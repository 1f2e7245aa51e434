/*
 * Shows the user's rewards list and the reward total. initData reads the stored account, fills
 * RewardAdapter from locally stored rewards and starts a list refresh, which goes through
 * AccountRewardsPagingListener with AccountRewardsRequest as the callback. It then shows the
 * amount from the stored item under key "114". Listeners are attached before initData, so
 * startRefresh already has its task listener.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.base.BaseJsonModel;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.RewardAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class AccountRewardsActivity extends BaseActivity {

	RewardAdapter recordAdapter;
	ArrayList<Object> records = new ArrayList<Object>();
	/**
	 * With pageNumber 1, the first local query returns at most 20 rows, starting at startIndex 0.
	 */
	int pageSize = 20;
	int startIndex = 0;
	@SuppressWarnings("UnusedDeclaration")
	int pageIndex;
	int pageNumber = 1;//默认是1
	SlidListView recordList;
	UserInfo user;
	RequestCallback asyncCallback;
	UserDataManager bankManager;
	BaseJsonModel rewardConfig;
	RequestDispatcher cache;
	private TextView rewardAmount;

	private AdapterView.OnItemClickListener itemClickListener = new AccountRewardsItemClickListener(this);

	/**
	 * Falls back to "0.00" when no stored item exists, then formats the string with
	 * MoneyFormatter.format. The method is not private, so classes in this package can call it to
	 * redraw the total.
	 */
	final void showRewardAmount() {
		String amount = rewardConfig != null ? rewardConfig.getRewardAmount()
				: "0.00";
		rewardAmount.setText(MoneyFormatter.format(amount));
	}

	private OnHeadFootTaskListener taskListener = new AccountRewardsPagingListener(this);

	public void initData(Bundle savedInstanceState) {
		setTitleRes(backClickListener, R.string.title_reward);
		bankManager = UserDataManager.getInstance(this);
		user = bankManager.getAccount();
		if (user == null) {
			finish();
			return;
		}
		cache = new RequestDispatcher();
		asyncCallback = new AccountRewardsRequest(this, this, user, cache);
		// The local rows are shown at once; startRefresh then goes through the task listener for
		// newer data.
		records = bankManager.queryRewards(user.getUid().intValue(), startIndex, pageSize
				* pageNumber);
		recordAdapter = new RewardAdapter(this);
		recordAdapter.setItems(records);
		recordList.setAdapter(recordAdapter);
		recordList.startRefresh();
		rewardConfig = bankManager.getItemByKey("114");
		showRewardAmount();
	}

	public void adjustTopBarPadding() {
		recordList = (SlidListView) findViewById(R.id.projectList);
		rewardAmount = (TextView) findViewById(R.id.rewardAmount);
	}

	public void initListeners() {
		recordList.setOnStartTaskListener(taskListener);
		recordList.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_reward);
		adjustTopBarPadding();
		initListeners();
		initData(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// bankManager is assigned in initData before its null-user check, so it exists here. A
		// missing account closes the screen.
		this.user = bankManager.getAccount();
		if (this.user == null) {
			finish();
		}
	}
}
