/*
 * Shows the current user's available balance with a counting animation and offers recharge, large
 * recharge, withdraw and their histories. initData builds the dispatchers and responseHandler,
 * then starts a slidLayout refresh as the screen opens. onResume redraws from the cached
 * AccountOverview and refreshes again only when balanceChanged is set. Recharge and withdraw look
 * for a cached bank card; with none, they send request 202 or 203 to responseHandler. Results from
 * screens started with request code 3 either close this screen or repeat the withdraw tap.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.ChannelType;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.anim.NumberTextAnimation;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.RechargeNavigator;
import com.rendavel.economic.core.SharedPrefsUtil;

import java.util.ArrayList;

public class AccountAvailAssetActivity extends BaseActivity implements
		View.OnClickListener {
	UserDataManager userManager;
	private DataManager dataManager;
	ProjectRequestDispatcher requestBuilder;
	UserInfo user;
	private View historyRechargeView, historyWithdrawView, rechargeView, withdrawView, rechargeLargeView;
	
	SlidLinearLayout slidLayout;

	private TextView availAssetText;

	/**
	 * Starts empty so updateAssetView has an object before the first onResume, which replaces it
	 * with the cached overview or a fresh empty one.
	 */
	AccountOverview accountInfo = new AccountOverview();

	private final String maskText = "*****";
	private RequestDispatcher responseParser;

	private FundRequestDispatcher httpDispatcher;
	RechargeNavigator rechargeHelper;
	/**
	 * Built once in initData and used for the 202 and 203 requests.
	 */
	AbstractRequestCallback responseHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_availasset);
		initViews();
		initData(savedInstanceState);
		initListeners();
	}

	public void initViews() {
		slidLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		historyRechargeView = findViewById(R.id.historyRecharge);
		historyWithdrawView = findViewById(R.id.historyWithdraw);
		rechargeView = findViewById(R.id.recharge);
		withdrawView = findViewById(R.id.withdraw);
		rechargeLargeView = findViewById(R.id.recharge_large);
		
		availAssetText = (TextView) findViewById(R.id.availAsset);
	}

	/**
	 * 重置view
	 */
	final void updateAssetView() {
		if (null != accountInfo) {
			if ((Boolean) SharedPrefsUtil.get(this,
					"KEY_IS_SHOWINFO", true)) {
				availAssetText.setText(MoneyFormatter.format(accountInfo.getAvailAsset()));
				Animation animation = availAssetText.getAnimation();
				if (animation != null) {
					// The cast relies on this class starting only NumberTextAnimation on
					// availAssetText.
					NumberTextAnimation alphaAnimation = (NumberTextAnimation) animation;
					alphaAnimation.setTargetValue(accountInfo.getAvailAsset());
				}
				NumberTextAnimation alphaAnimation = new NumberTextAnimation(availAssetText,
						accountInfo.getAvailAsset());
				availAssetText.startAnimation(alphaAnimation);

			} else {
				Animation animation = availAssetText.getAnimation();
				if (animation != null) {
					NumberTextAnimation alphaAnimation = (NumberTextAnimation) animation;
					alphaAnimation.setTargetValue(accountInfo.getAvailAsset());
					// In mask mode the running animation is retargeted and cancelled before the
					// mask is written, so the asterisks are the last text set.
					alphaAnimation.cancel();
				}
				availAssetText.setText(maskText);
			}
		}

	}

	/**
	 * slidLayout gets its listener before startRefresh, so the first load begins as the screen
	 * opens.
	 */
	public void initData(Bundle savedInstanceState) {
		setTitleRes(backClickListener, R.string.title_avial);
		requestBuilder = new ProjectRequestDispatcher();
		responseParser = new RequestDispatcher();
		httpDispatcher = new FundRequestDispatcher();
		dataManager = DataManager.getInstance(this);
		userManager = UserDataManager.getInstance(this);
		responseHandler = new AccountAvailAssetCallback(this,this, user,
				responseParser);
		user = userManager.getCurrentUser();
		rechargeHelper = new RechargeNavigator(this, httpDispatcher);
		slidLayout.setOnStartTaskListener(new AccountAvailAssetRefreshListener(this));
		slidLayout.startRefresh();
	}

	public void initListeners() {
		historyRechargeView.setOnClickListener(this);
		historyWithdrawView.setOnClickListener(this);
		rechargeView.setOnClickListener(this);
		withdrawView.setOnClickListener(this);
		rechargeLargeView.setOnClickListener(this);
	}

	/**
	 * Only request code 3 is handled. Result 13 closes this screen. Result 10 replays the withdraw
	 * tap through performClick, so onClick runs all its checks again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
			switch (resultCode) {
			case 13:
				finish();
				break;
			case 10:
				withdrawView.performClick();
				break;
			}
			break;
		}
	}

	/**
	 * With no current user the screen closes. Otherwise cached or empty info is drawn, and a new
	 * refresh starts only when balanceChanged is set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		user = userManager.getCurrentUser();
		if (user == null) {
			finish();
		} else {
			accountInfo = userManager.getAccountOverview(user.getUid().intValue());
			if (accountInfo == null) {
				accountInfo = new AccountOverview();
			}
			updateAssetView();
			if(balanceChanged) {
				slidLayout.startRefresh();
			}
			
		}

	}

	@Override
	public void onClick(View view) {
		// The user is reread on every tap, so the checks below use the latest login state.
		user = userManager.getCurrentUser();
		switch (view.getId()) {
		case R.id.historyWithdraw:

			// Both history screens get the user and a ChannelType: TYPE_EXTENDED for withdrawals
			// and TYPE_BASIC for recharges.
			Intent intent = new Intent();
			intent.putExtra("INTENT_DATA", user);
			intent.putExtra("INTENT_DATA1", ChannelType.TYPE_EXTENDED);
			intent.setClass(this, AccountRecodeActivity.class);
			startActivity(intent);
			break;
		case R.id.historyRecharge:
			intent = new Intent();
			intent.putExtra("INTENT_DATA", user);
			intent.putExtra("INTENT_DATA1",
					ChannelType.TYPE_BASIC);
			intent.setClass(this, AccountRecodeActivity.class);
			startActivity(intent);
			break;
		// Large recharge opens without a login check.
		case R.id.recharge_large:
				intent = new Intent();
				intent.setClass(this, AccountRechargeLargeActivity.class);
				startActivity(intent);
			break;
		case R.id.withdraw:
			// Same withdraw rules as the account tab, except that logged-out users are sent to
			// InputPhoneActivity with request code 3.
			if (activityHelper.isLoggedIn(user)) {
				ArrayList bankList = userManager.queryBankCards(user.getUid().intValue());
				if (bankList != null && bankList.size() > 0) {
					if (user.getPayPsdFlag()) {
						intent = new Intent();
						intent.putExtra("INTENT_DATA", user);

						intent.setClass(this, AccountWithDrawActivity.class);

						startActivityForResult(intent, 3);
					} else {
						intent = new Intent();
						intent.putExtra("INTENT_DATA", bankList);
						intent.putExtra("INTENT_DATA1", 0);
						intent.setClass(this, AccountPayPsdVerifyActivity.class);

						startActivityForResult(intent, 3);
					}
				} else {
					ProjectIdParams bindCard = new ProjectIdParams();
					bindCard.setFId(user.getUid());
					httpDispatcher.dispatchHttp(responseHandler, 203,
							bindCard, user.getToken());
				}
			} else {
				intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivityForResult(intent, 3);
			}
			break;

		case R.id.recharge:
			// With a cached card, recharge opens AccountRechargeSecondActivity; without one,
			// request 202 goes out with the uid and token.
			if (activityHelper.isLoggedIn(user)) {
				ArrayList bankList = userManager.queryBankCards(user.getUid().intValue());
				if (bankList != null && bankList.size() > 0) {
					intent = new Intent();
					intent.setClass(this, AccountRechargeSecondActivity.class);
					startActivityForResult(intent, 3);
				} else {
					ProjectIdParams bindCard = new ProjectIdParams();
					bindCard.setFId(user.getUid());
					httpDispatcher.dispatchHttp(responseHandler, 202,
							bindCard, user.getToken());
				}
			} else {
				intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivityForResult(intent, 3);
			}
			break;
		}
	}
}
