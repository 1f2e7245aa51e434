/*
 * Shows the large online-banking recharge screen: onCreate sets the layout, and initData then sets
 * the title with the inherited back listener, while the other two setup hooks are empty.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.BaseActivity;

public class AccountRechargeLargeActivity extends BaseActivity {

	public void initData(Bundle savedInstanceState) {
		setTitle(backClickListener, "网银大额充值");
	}

	public void adjustTopBarPadding() {

	}

	public void initListeners() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_rechargelarge);
		adjustTopBarPadding();
		initData(savedInstanceState);
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
