/*
 * Handles responses for trade-record refresh (215) and load-more (216). onResult parses the rows
 * string into FundDetail entries, stores them for the account and reads the visible window back
 * into records. onResultMessage gives records to the adapter or toasts the error, then closes the
 * header or footer. onFailure closes the indicator, and retry restarts the list's refresh or
 * footer load.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.data.bean.PagedRawResponse;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.FundDetail;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class AccountTradRecodesRequestCallback extends AbstractRequestCallback {

	final AccountTradRecodesActivity recodesActivity;

	public AccountTradRecodesRequestCallback(AccountTradRecodesActivity recodesActivity,
                                             BaseActivity baseActivity, UserInfo userInfo, RequestDispatcher dispatcher) {
		super(baseActivity, userInfo, dispatcher);
		this.recodesActivity = recodesActivity;
		this.retryableTypes.add(216);
		this.retryableTypes.add(215);
	}

	@Override
	public void onProgress(long current, long total, int type) {

	}

	@Override
	public void onResult(ApiResponse response, UserInfo userInfo,
						 String result, int type) {

		// A refreshed user from the response replaces the account used for later requests.
		if (userInfo != null) {
			this.recodesActivity.account = userInfo;
		}

		PagedRawResponse pagedResponse = new PagedRawResponse();
		pagedResponse.parse(result);
		String rows = pagedResponse.getRows();
		// The server's limit becomes pageSize, used by the next-page calculation and the query
		// below.
		this.recodesActivity.pageSize = pagedResponse.getLimit();

		// An empty rows string skips all storage work: the cache is not cleared and records keeps
		// its previous contents.
		if (!TextUtils.isEmpty(rows)){
			ArrayList<FundDetail> listBeans = FundDetail.parseList(rows);
			switch (type) {
				case 215:
					if (result != null && response.getErrorCode().intValue() == 0) {
						// Only a successful refresh clears stored records, so the fresh first page
						// replaces the old list.
						this.recodesActivity.accountManager.clearTradeRecords();
					}
					break;
				default:
					break;
			}

			this.recodesActivity.accountManager.saveTradeRecords(this.recodesActivity.account.getUid(),(Integer) null,listBeans);
			// Reads up to pageSize × startPage records from offset; pageSize 15 on page 3 returns
			// up to 45, covering every loaded page.
			this.recodesActivity.records = this.recodesActivity.accountManager.queryTradeRecords(this.recodesActivity.account.getUid().intValue(),
					this.recodesActivity.offset, this.recodesActivity.pageSize* this.recodesActivity.startPage);
			Logger.logError("listBeansTemp-->>"+listBeans.size());
		}

	}

	@Override
	public void onResultMessage(ApiResponse response, String result,
								String message, int type, String extra) {
		switch (type) {
			case 216:
				if (result != null && response.getErrorCode().intValue() == 0) {
					// Shows records as onResult left them, which may be unchanged if the response
					// held no rows.
					this.recodesActivity.recordAdapter
							.setData(this.recodesActivity.records);
				} else if (TextUtils.isEmpty(message)) {
					this.recodesActivity.showToast(response.getMsg());
				} else {
					this.recodesActivity.showToast(message);
				}

				// The footer is closed whatever the outcome, ending the load-more indicator.
				this.recodesActivity.listView.resetFooter();
				break;
			case 215:
				if (result != null && response.getErrorCode().intValue() == 0) {
					this.recodesActivity.recordAdapter
							.setData(this.recodesActivity.records);
				} else if (TextUtils.isEmpty(message)) {
					this.recodesActivity.showToast(response.getMsg());
				} else {
					this.recodesActivity.showToast(message);
				}
				
				this.recodesActivity.listView.resetHeader();
				break;
			default:
				break;
		}

	}

	@Override
	public void onFailure(Integer code, String message, int type) {
		super.onFailure(code, message, type);
		switch (type) {
			case 216:
				this.recodesActivity.listView.resetFooter();
				break;
			case 215:
				this.recodesActivity.listView.resetHeader();
				break;
			default:
				break;
		}

	}

	@Override
	public void markPending(int type) {
		super.markPending(type);
	}

	@Override
	public void retry(int type) {
		switch (type) {
			case 216:
				this.recodesActivity.listView.startFootLoading();
				break;
			case 215:
				this.recodesActivity.listView.startRefresh();
				break;
			default:
				break;
		}

	}
}
