/*
 * Handles responses for the shared list's refresh (116) and load-more (117) requests. onResult
 * stores the fetched rows in the account manager and reads the visible window back into the
 * activity's items. onResultMessage then hands items to the adapter or shows an error toast, and
 * closes the matching header or footer. onFailure only closes the indicator, and retry restarts
 * the list's own refresh or footer load.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.bean.RowsResult;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class AccountSharedRequestCallback extends AbstractRequestCallback {

	final AccountSharedsActivity sharedsActivity;

	public AccountSharedRequestCallback(AccountSharedsActivity sharedsActivity,
                                        BaseActivity baseActivity, UserInfo userInfo, RequestDispatcher dispatcher) {
		super(baseActivity, userInfo, dispatcher);
		this.sharedsActivity = sharedsActivity;
		// Both list request types are marked retryable in the base class.
		this.retryableTypes.add(116);
		this.retryableTypes.add(117);
	}

	@Override
	public void onProgress(long current, long total, int type) {
	}

	@Override
	public void onResult(ApiResponse response, UserInfo userInfo,
                         String result, int type) {
		// A response may carry a refreshed user, which replaces the account used for later
		// requests and queries.
		if (userInfo != null) {
			this.sharedsActivity.account = userInfo;
		}
		RowsResult rowsResult = new RowsResult();
		rowsResult.parse(result);
		ArrayList rows = rowsResult.getRows();
		// The server's limit becomes the page size that both the next-page calculation and the
		// query below depend on.
		this.sharedsActivity.pageSize = rowsResult.getLimit();

		switch (type) {
			case 116:
				if (result != null && response.getErrorCode().intValue() == 0) {
					// A successful refresh empties the stored list first, so the new first page
					// replaces the old rows rather than joining them.
					this.sharedsActivity.accountManager.clearShareds();
				}
				break;
			default:
				break;
		}

		if (result != null && response.getErrorCode().intValue() == 0) {
			this.sharedsActivity.accountManager.saveItemByKey(rowsResult, "116");
			this.sharedsActivity.statistics = this.sharedsActivity.accountManager
					.getItemByKey("116");
		}

		// Rows are saved whether or not the request succeeded.
		this.sharedsActivity.accountManager.saveShareds(this.sharedsActivity.account.getUid(),
				rows);

		// Reads back up to pageSize × pageMultiplier rows from offset; with pageSize 10 on page 3
		// that is 30 rows, the whole loaded list.
		this.sharedsActivity.items = this.sharedsActivity.accountManager
				.queryShareds(this.sharedsActivity.account.getUid().intValue(),
						this.sharedsActivity.offset, this.sharedsActivity.pageSize
								* this.sharedsActivity.pageMultiplier);
	}

	@Override
	public void onResultMessage(ApiResponse response, String result,
                                String message, int type, String extra) {
		switch (type) {
			case 116:
				if (result != null && response.getErrorCode().intValue() == 0) {
					// items is the list onResult assigned; updateSharedNum runs on success and on
					// error alike.
					this.sharedsActivity.sharedAdapter
							.setData(this.sharedsActivity.items);
				} else if (TextUtils.isEmpty(message)) {
					this.sharedsActivity.showToast(response.getMsg());
				} else {
					this.sharedsActivity.showToast(message);
				}

            this.sharedsActivity.updateSharedNum();
				this.sharedsActivity.listView.resetHeader();
				break;

			case 117:
				if (result != null && response.getErrorCode().intValue() == 0) {
					this.sharedsActivity.sharedAdapter
							.setData(this.sharedsActivity.items);
				} else if (TextUtils.isEmpty(message)) {
					this.sharedsActivity.showToast(response.getMsg());
				} else {
					this.sharedsActivity.showToast(message);
				}

				this.sharedsActivity.updateSharedNum();
				this.sharedsActivity.listView.resetFooter();
				break;
			default:
				break;
		}

	}

	@Override
	public void onFailure(Integer code, String message, int type) {
		super.onFailure(code, message, type);
		switch (type) {
			case 116:
				this.sharedsActivity.listView.resetHeader();
				break;

			case 117:
				this.sharedsActivity.listView.resetFooter();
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
			case 116:
				this.sharedsActivity.listView.startRefresh();
				break;
			case 117:
				this.sharedsActivity.listView.startFootLoading();
				break;
			default:
				break;
		}

	}
}
