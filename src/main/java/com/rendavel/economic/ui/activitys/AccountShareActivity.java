/*
 * Invitation hub: three views open AccountShareTDcodeActivity, AccountSharedsActivity, or a share
 * menu backed by ShareAdapter2. initData creates the adapter and registers its share receiver, and
 * onDestroy unregisters that receiver. Every activity result goes to the adapter before the
 * superclass handles it, whatever the request code. onResume closes the screen when no account is
 * stored.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.ShareAdapter2;

/** 邀请注册 */
public class AccountShareActivity extends BaseActivity implements
		View.OnClickListener {

	private View inviteTdCodeView, inviteListView, inviteView;
	private UserDataManager bankManager;
	private UserInfo user;
	private ShareAdapter2 shareAdapter;

	public void initData(Bundle savedInstanceState) {
		setTitleRes(backClickListener, R.string.title_myshare);
		bankManager = UserDataManager.getInstance(this);
		user = bankManager.getAccount();
		shareAdapter = new ShareAdapter2(this);
		shareAdapter.registerShareReceiver();
	}

	public void adjustTopBarPadding() {
		inviteTdCodeView = findViewById(R.id.inviter_toTDcode);
		inviteListView = findViewById(R.id.inviter_tolist);
		inviteView = findViewById(R.id.toInvit);
	}

	public void initListeners() {
		inviteTdCodeView.setOnClickListener(this);
		inviteListView.setOnClickListener(this);
		inviteView.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The adapter sees the result first, before BaseActivity's own handling.
		shareAdapter.handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.inviter_toTDcode:
			Intent intent = new Intent();
			intent.setClass(AccountShareActivity.this,
					AccountShareTDcodeActivity.class);
			startActivity(intent);
			break;
		case R.id.inviter_tolist:// 邀请人列表
			intent = new Intent();
			intent.setClass(AccountShareActivity.this,
					AccountSharedsActivity.class);
			startActivity(intent);
			break;
		case R.id.toInvit:// 邀请
			// A user who is not logged in is sent to InputPhoneActivity instead. Otherwise the
			// share menu is shown with the adapter's items and click listener, and the inherited
			// dialogHelper is created on first use.
			if (!activityHelper.isLogin(user)) {
				intent = new Intent();
				intent.setClass(AccountShareActivity.this,
						InputPhoneActivity.class);
				startActivity(intent);
			} else {
				if (dialogHelper == null) {
					dialogHelper = new DialogManager(this);
				}
				String title = "分享";
				dialogHelper.showMenuDialog(this, shareAdapter,
						shareAdapter.itemClickListener, title);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_share);
		adjustTopBarPadding();
		initData(savedInstanceState);
		initListeners();
	}

	@Override
	protected void onDestroy() {
		shareAdapter.unregisterShareReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the account on every resume; a missing account finishes the screen, while
		// onClick still checks the login state itself.
		user = bankManager.getAccount();
		if (user == null) {
			finish();
		}
	}

}
