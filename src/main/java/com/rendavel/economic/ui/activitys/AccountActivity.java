/*
 * Shows the account tab from the current user's cached AccountOverview: avatar, balances, an
 * earned-income sentence, the unread-message badge and the project count. Taps route to the
 * account screens. onCreate calls initViews, initData and initListeners in that order, because the
 * later two use the views that initViews looks up. Each onResume either runs loadUserInfo, which
 * rebuilds responseHandler and starts a slidLayout refresh, or redraws the cache through
 * refreshAccountInfo. The KEY_IS_SHOWINFO preference decides whether amounts show or are masked.
 * Most taps check login through activityHelper and send logged-out users to InputPhoneActivity.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.AssetPagerAdapter;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.RechargeNavigator;
import com.rendavel.economic.core.SharedPrefsUtil;

import java.util.ArrayList;

public class AccountActivity extends BaseActivity implements View.OnClickListener {
	
	ProjectRequestDispatcher requestBuilder;
	/**
	 * Reread from userManager on every onResume path, and passed to activityHelper.isLoggedIn
	 * before onClick reads its uid, token or pay-password flag.
	 */
	UserInfo user;
	/**
	 * Drawn by refreshAccountInfo. It becomes a fresh empty AccountOverview when the user is
	 * logged out or has no cached overview, so it is non-null after every onResume.
	 */
	AccountOverview accountInfo;
	/**
	 * Handed to each AccountActivityRequest that loadUserInfo builds.
	 */
	private RequestDispatcher responseParser;
	SlidLinearLayout slidLayout;
	private RelativeLayout messageLayout;
	private TextView holdAssetText, unreadMessageText, projectCountText;
	private View holdAssetGoView, availAssetGoView, myInvestsView, rechargeButton, jiujinBView, rewardView, bonusView, myAccountView;
	private ImageLoader imageLoader;
	private TextView avatarText, avatarBackground;
	private View withdrawView;
	private TextView alreadyWinText;
	/**
	 * Color of the amount inside the earned-income sentence, read once in onCreate.
	 */
	private int highlightColor;
	boolean firstLoad = true;
	private ViewPager viewPager;
	private LinearLayout pointsLayout; // displaying the dots
	/**
	 * Drives the viewPager pages and the dot row in pointsLayout, and is fed the overview by
	 * refreshAccountInfo.
	 */
	private AssetPagerAdapter pagerAdapter;
	private DataManager dataManager;
	UserDataManager userManager;
	RechargeNavigator rechargeHelper;
	/**
	 * Shared with rechargeHelper, and used directly for request 203 when a withdraw finds no bound
	 * card.
	 */
	private FundRequestDispatcher httpDispatcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		umengEnabled = false;
		setContentView(R.layout.activity_frame_tab2);
		highlightColor = getResources().getColor(R.color.jjs_red);
		// initViews must run first, since initData and initListeners call methods on the views it
		// finds.
		initViews();
		initData(savedInstanceState);
		initListeners();
		// This flag is set last so the first onResume takes the full loadUserInfo path and then
		// clears it. Later resumes only redraw from cached account info, unless messages were read.
		accountChanged = true;
	}

	/**
	 * Draws accountInfo into the views and passes it to pagerAdapter with the refresh flag; it
	 * does nothing while accountInfo is null. Every caller passes true except the logged-out path
	 * of loadUserInfo, which passes false.
	 */
	void refreshAccountInfo(boolean refresh) {
		if (accountInfo != null) {
			// 初始化图片信息
			avatarText.setBackgroundResource(R.drawable.accnt_touxiang);
			String avatar = accountInfo.getAvatar();

			if (!TextUtils.isEmpty(avatar)) {
				// With a URL, imageLoader loads it into avatarText and the frame background is
				// drawn behind it.
				imageLoader.display(avatarText, avatar, true);
				avatarBackground.setBackgroundResource(R.drawable.touxiang_bg);
			} else {
				avatarText.setBackgroundColor(0x00000000);
				avatarBackground.setBackgroundResource(R.drawable.accnt_touxiang);
			}
			pagerAdapter.setData(accountInfo,refresh);

			// The preference defaults to true, so amounts show until the user hides them.
			if ((Boolean) SharedPrefsUtil.get(this,
					"KEY_IS_SHOWINFO", true)) {

				availAssetText.setText(MoneyFormatter.format(accountInfo.getAvailAsset()));

				holdAssetText.setText(MoneyFormatter.format(accountInfo.getHoldAsset()));
				String today = MoneyFormatter.format(accountInfo.getRealizedGain());
				String str = "好运理财已累计为您带来" + today + "元收益，加油吧！";
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
						highlightColor);
				// Only the amount is colored. For a formatted amount such as "12.50", indexOf
				// returns the length of the fixed prefix and the span covers the next 5
				// characters.
				int index = str.indexOf(today);
				style.setSpan(foregroundColorSpan, index,
						index + today.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				alreadyWinText.setText(style);
				realizedGainText.setText(today);
				lentGainText.setText(MoneyFormatter.format(accountInfo.getLentGain()));
			} else {

				// Masked branch: every amount field gets the same five asterisks, and the sentence
				// colors the asterisks where the amount would be.
				availAssetText.setText("*****");

				holdAssetText.setText("*****");
				String today = "*****";
				String str = "好运理财已累计为您带来" + today + "元收益，加油吧！";
				SpannableStringBuilder style = new SpannableStringBuilder(str);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
						highlightColor);
				int index = str.indexOf(today);
				style.setSpan(foregroundColorSpan, index,
						index + today.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				alreadyWinText.setText(style);
				realizedGainText.setText("*****");
				lentGainText.setText("*****");
			}

			Integer message = accountInfo.getMsgUnreadCount();
			// The text is set before the visibility check. The badge is visible only for a
			// positive count and hidden for null or zero.
			unreadMessageText.setText(message + "");
			if (message != null && message > 0) {
				unreadMessageText.setVisibility(View.VISIBLE);
			} else {
				unreadMessageText.setVisibility(View.GONE);
			}
			Integer project = accountInfo.getProjectCount();
			// A missing project count shows as 0 in the label.
			if (project == null) {
				project = 0;
			}
			projectCountText.setText("我的项目(" + project + ")");

		}
	}

	public void initData(Bundle savedInstanceState) {
		setTitle((View.OnClickListener) null, (String) null);
		imageLoader = ImageLoader.getInstance(this);
		requestBuilder = new ProjectRequestDispatcher();
		responseParser = new RequestDispatcher();
		httpDispatcher = new FundRequestDispatcher();
		dataManager = DataManager.getInstance(this);
		userManager = UserDataManager.getInstance(this);
		rechargeHelper = new RechargeNavigator(this, httpDispatcher);

		slidLayout.setOnStartTaskListener(new AccountSlideListener(this));
		// The adapter receives viewPager and the dot row, and is then set as both the pager's
		// adapter and its page-change listener.
		pagerAdapter = new AssetPagerAdapter(this, viewPager, pointsLayout);

		pagerAdapter.setOnPageClickListener(new AccountActivityListener(this));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);

	}

	public void initViews() {
		slidLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		messageLayout = (RelativeLayout) findViewById(R.id.goToMessage);// 查看信息
		myAccountView = findViewById(R.id.goToMyAccount);// 我的账户
		rewardView = findViewById(R.id.goToMyReward);// 我的奖励
		withdrawView = findViewById(R.id.goToWithdraw);// 提现
		bonusView = findViewById(R.id.goToMyBonus);// 我的红包
		jiujinBView = findViewById(R.id.goToMyJiujinB);
		avatarText = (TextView) findViewById(R.id.myTouxiang);
		avatarBackground = (TextView) findViewById(R.id.myTouxiangBG);
		holdAssetText = (TextView) findViewById(R.id.holdAsset);
		unreadMessageText = (TextView) findViewById(R.id.unreadMessage);
		availAssetText = (TextView) findViewById(R.id.availAsset);
		lentGainText = (TextView) findViewById(R.id.lentGain);
		realizedGainText = (TextView) findViewById(R.id.realizedGain);
		projectCountText = (TextView) findViewById(R.id.projectCount);
		alreadyWinText = (TextView) findViewById(R.id.alreadyWin);
		rechargeButton = findViewById(R.id.toTechargeBtn);
		myInvestsView = findViewById(R.id.myInvests);// 日历
		holdAssetGoView = findViewById(R.id.holdAssetGo);
		availAssetGoView = findViewById(R.id.availAssetGo);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointsLayout = (LinearLayout) findViewById(R.id.viewPoints);
	}

	/**
	 * Registers this activity for the views that initViews found; onClick switches on their ids.
	 */
	public void initListeners() {
		rechargeButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		myInvestsView.setOnClickListener(this);
		messageLayout.setOnClickListener(this);

		myAccountView.setOnClickListener(this);
		rewardView.setOnClickListener(this);
		withdrawView.setOnClickListener(this);
		bonusView.setOnClickListener(this);
		jiujinBView.setOnClickListener(this);

		holdAssetGoView.setOnClickListener(this);
		availAssetGoView.setOnClickListener(this);
		projectCountText.setOnClickListener(this);

	}

	/**
	 * Dispatches on view id. Login-gated cases send a logged-out user to InputPhoneActivity.
	 * Logged-in users reach the matching screen, several with the user as INTENT_DATA. The
	 * withdraw screens and the calendar are started with request code 3.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.isShow:
			toggleShowInfo();
			break;
		case R.id.goToCheckIn:
		case R.id.checkIn:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();
				intent.setClass(this, CheckInActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		// 我的账户
		case R.id.goToMyAccount:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();
				intent.putExtra("INTENT_DATA", user);
				intent.setClass(this, AccountCenterActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		case R.id.goToMessage:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();
				intent.putExtra("INTENT_DATA", user);
				intent.setClass(this, MoreMessagesActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		// 持有资产
		case R.id.holdAssetGo:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();
				intent.putExtra("INTENT_DATA", user);
				intent.setClass(this, AccountHoldAssetActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		// 可用余额
		case R.id.availAssetGo:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();
				intent.putExtra("INTENT_DATA", user);
				intent.setClass(this, AccountAvailAssetActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		// 充值
		case R.id.toTechargeBtn:
			// RechargeNavigator receives the login helper and the user and does its own checks.
			// responseHandler is built in loadUserInfo, which the first onResume always runs, so
			// it exists before any click.
			rechargeHelper.handleRecharge(activityHelper, user, responseHandler);
			break;
		// 提现
		case R.id.goToWithdraw:
			// A withdraw needs a bound card. With cards cached for the uid, a user with a pay
			// password goes straight to AccountWithDrawActivity. Others go to
			// AccountPayPsdVerifyActivity with the card list and 0 as INTENT_DATA1.
			if (activityHelper.isLoggedIn(user)) {
				ArrayList bankList = userManager.queryBankCards(user.getUid().intValue());
				if (bankList != null && bankList.size() > 0) {
					if (user.getPayPsdFlag()) {
						Intent intent = new Intent();
						intent.putExtra("INTENT_DATA", user);

						intent.setClass(this, AccountWithDrawActivity.class);

						startActivityForResult(intent, 3);
					} else {
						Intent intent = new Intent();
						intent.putExtra("INTENT_DATA", bankList);
						intent.putExtra("INTENT_DATA1", 0);
						intent.setClass(this, AccountPayPsdVerifyActivity.class);

						startActivityForResult(intent, 3);
					}
				} else {
					// With no cached card, request 203 goes out with the uid and token, and its
					// result is delivered to responseHandler.
					ProjectIdParams bindCard = new ProjectIdParams();
					bindCard.setFId(user.getUid());
					httpDispatcher.dispatchHttp(responseHandler, 203,
							bindCard, user.getToken());
					
				}
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		// 项目
		case R.id.projectCount:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();
				intent.putExtra("INTENT_DATA", user);

				intent.setClass(this, AccountProjectsActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		// 我的奖励
		case R.id.goToMyReward:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();

				intent.setClass(this, AccountRewardsActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		case R.id.goToMyJiujinB:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();

				intent.setClass(this, AccountJiujinBActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		// 我的红包
		case R.id.goToMyBonus:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();

				intent.setClass(this, AccountBonusPagerActivity.class);

				startActivity(intent);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		// 我的投资
		case R.id.myInvests:
			if (activityHelper.isLoggedIn(user)) {
				Intent intent = new Intent();

				intent.setClass(this, CalendarActivity.class);

				// The calendar also uses request code 3, the same code as the withdraw screens.
				startActivityForResult(intent, 3);
			} else {
				Intent intent = new Intent();

				intent.setClass(this, InputPhoneActivity.class);

				startActivity(intent);
			}
			break;
		case R.id.accountHelp:
			// Help opens without any login check.
			Intent intent = new Intent();

			intent.setClass(this, AccountHelpActivity.class);

			startActivity(intent);
			break;
		}
	}

	/**
	 * Inverts KEY_IS_SHOWINFO. Because the default is true, the first toggle hides amounts. It
	 * then redraws with refresh set to true.
	 */
	final void toggleShowInfo() {
		if ((Boolean) SharedPrefsUtil.get(this,
				"KEY_IS_SHOWINFO", true)) {
			SharedPrefsUtil.put(this,
					"KEY_IS_SHOWINFO", false);
		} else {
			SharedPrefsUtil.put(this,
					"KEY_IS_SHOWINFO", true);
		}
		refreshAccountInfo(true);
	}

	/**
	 * On later resumes, a logged-in user with no cached info gets a full reload and this method
	 * returns early, because loadUserInfo draws the screen itself. A logged-out user gets an empty
	 * AccountOverview so the fields clear.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Either flag forces the full reload, and both are cleared afterwards so the next resume
		// takes the cached path. messagesChanged is static on MoreMessagesActivity, so every
		// instance shares it.
		if (accountChanged || MoreMessagesActivity.messagesChanged) {
			loadUserInfo();
			accountChanged = false;
			MoreMessagesActivity.messagesChanged = false;
		} else {
			user = userManager.getCurrentUser();
			Logger.debug("isFreshAccount bxx-->>"
					+ activityHelper.isLoggedIn(user));
			if (activityHelper.isLoggedIn(user)) {
				accountInfo = userManager.getAccountOverview(user.getUid().intValue());
				if (accountInfo == null) {
					loadUserInfo();
					return;
				}
			} else {
				accountInfo = new AccountOverview();
			}
			refreshAccountInfo(true);
		}
	}
	
	private final String maskText = "*****";

	/**
	 * Null until loadUserInfo runs; each call of loadUserInfo replaces it with one built for the
	 * user read in that call.
	 */
	AbstractRequestCallback responseHandler = null;

	private TextView availAssetText;
	private TextView lentGainText;
	private TextView realizedGainText;


	/**
	 * 发送异步请求，更新用户信息
	 */
	private void loadUserInfo() {
		// The callback is rebuilt before the login check, so it always carries the user read on
		// this call.
		user = userManager.getCurrentUser();
		responseHandler = new AccountActivityRequest(this,this, user, responseParser);
		if (activityHelper.isLoggedIn(user)) {
			accountInfo = userManager.getAccountOverview(user.getUid().intValue());
			if (accountInfo == null) {
				accountInfo = new AccountOverview();
			}
			// Logged in: the cached or empty overview is drawn first, then slidLayout.startRefresh
			// begins a refresh whose result arrives later.
			refreshAccountInfo(true);
			slidLayout.startRefresh();
		} else {
			accountInfo = new AccountOverview();
			// Logged out: the fields clear from an empty overview, no refresh starts, and the
			// pager gets refresh set to false.
			refreshAccountInfo(false);
		}

	}
}
