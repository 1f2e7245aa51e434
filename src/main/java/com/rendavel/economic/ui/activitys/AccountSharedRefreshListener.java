/*
 * Drives paging for the shared list: a header pull requests page 1 as type 116, and a footer pull
 * requests the next page as type 117, both with the account's uid and token.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountSharedRefreshListener implements OnHeadFootTaskListener {
	final AccountSharedsActivity activity;

	AccountSharedRefreshListener(AccountSharedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFootStart() {
		// Next page number derived from the items already loaded
		this.activity.pageIndex = this.activity.items.size();
		// Example: 20 loaded items with pageSize 10 give 20 / 10 + 1 = page 3.
		this.activity.pageMultiplier = this.activity.pageIndex
				/ this.activity.pageSize;
		this.activity.pageMultiplier += 1;
		this.activity.requestHelper.sendRequest(this.activity.dataLoader,
				117,
				this.activity.account.getUid(),
				this.activity.account.getToken(),
				this.activity.pageMultiplier);
	}

	@Override
	public void onHeadStart() {
		// Resetting to 1 also shrinks the range the callback later reads back from the local store
		// to one page.
		this.activity.pageMultiplier = 1;
		this.activity.requestHelper.sendRequest(this.activity.dataLoader, 116,
				this.activity.account.getUid(), this.activity.account.getToken(),
				this.activity.pageMultiplier);
	}
}
