/*
 * Drives paging for trade records: a header pull requests page 1 as type 215 and a footer pull
 * requests the next page as type 216. Each sends a TransactionListRequest with user id and page,
 * with the token passed separately.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.TransactionListRequest;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountTradRecodesRefreshListener implements OnHeadFootTaskListener{
	final AccountTradRecodesActivity activity;

	AccountTradRecodesRefreshListener (AccountTradRecodesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFootStart() {
		// Next page number derived from the records already loaded
		this.activity.pageCount = this.activity.records.size();
		// Example: 30 loaded records with pageSize 15 give 30 / 15 + 1 = page 3.
		this.activity.startPage = this.activity.pageCount / this.activity.pageSize;
		this.activity.startPage += 1;
		TransactionListRequest request = new TransactionListRequest();
		request.setUserId(this.activity.account.getUid());
		request.setPage(this.activity.startPage);
		this.activity.recordHelper.sendRequest(this.activity.loader,
				216,
				request,
				this.activity.account.getToken());
	}

	@Override
	public void onHeadStart() {
		// Page 1 also limits the later local query to one page of records.
		this.activity.startPage = 1;
		TransactionListRequest request = new TransactionListRequest();
		request.setUserId(this.activity.account.getUid());
		request.setPage(this.activity.startPage);
		this.activity.recordHelper.sendRequest(this.activity.loader,
				215,
				request,
				this.activity.account.getToken());
	}
}
