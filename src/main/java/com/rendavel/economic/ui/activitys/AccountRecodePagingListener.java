/*
 * Starts the transaction-record requests for the record screen's pull-to-refresh and load-more. A
 * head refresh always asks for page 1 with type 215. A foot load works out the next page from the
 * number of records already loaded and uses type 216. Both requests carry the user id,
 * activity.recordType and activity.pageSize rows, and their replies go to activity.asyncCallback.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.TransactionListRequest;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

/**
 * 记录分页加载
 */
class AccountRecodePagingListener implements OnHeadFootTaskListener {

    final AccountRecodeActivity activity;

    AccountRecodePagingListener(AccountRecodeActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onHeadStart() {
        // A head refresh resets paging to the first page; the reply then replaces the stored
        // records for this type.
        activity.pageNumber = 1;
        TransactionListRequest params = new TransactionListRequest();
        params.setUserId(activity.user.getUid());
        params.setPage(activity.pageNumber);
        params.setType(activity.recordType);
        params.setRows(activity.pageSize);

        activity.rechargeRequester.sendRequest(activity.asyncCallback, 215, params, activity.user.getToken());
    }

    @Override
    public void onFootStart() {
        activity.pageIndex = activity.records.size();
        // Integer division gives the number of pages already loaded. For example, 20 records with
        // pageSize 10 give 2, so page 3 is requested; 25 records also give 2, and again page 3 is
        // requested.
        activity.pageNumber = activity.pageIndex / activity.pageSize;
        activity.pageNumber++;

        TransactionListRequest params = new TransactionListRequest();
        params.setUserId(activity.user.getUid());
        params.setPage(activity.pageNumber);
        params.setType(activity.recordType);
        params.setRows(activity.pageSize);
        activity.rechargeRequester.sendRequest(activity.asyncCallback, 216
                , params, activity.user.getToken());
    }
}
