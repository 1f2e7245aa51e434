package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Loads the bank card list with request 202. Only 202 is retryable, and retry() rebuilds it from
 * the current session.
 */
class AccountBankListCallback extends AbstractRequestCallback {

    final AccountBankListActivity bankListActivity;

    public AccountBankListCallback(AccountBankListActivity activity, BaseActivity baseActivity, UserInfo oldInfo, RequestDispatcher requester) {
        super(baseActivity, oldInfo, requester);

        // 设置可以重新请求的类型
        bankListActivity = activity;
        // retry(int) handles only this type, so adding a type here also needs a case there.
        retryableTypes.add(202);
    }

    @Override
    public void onProgress(long totalSize, long readSize, int dataId) {

    }

    @Override
    public void onResult(ApiResponse response, UserInfo oldInfo, String result, int dataId) {

        // The passed session replaces user for every id before any check. The uid reads
        // below depend on it.
        bankListActivity.user = oldInfo;

        switch (dataId) {
            case 202:

                if (result != null && response.getErrorCode() == 0) {

                    ArrayList<BankCard2> banks = BankCard2.parseList(result);

                    // The store calls run in the order clear, save, query. bankList is re-read for the uid
                    // through queryBankCards instead of being taken from the parsed list.
                    bankListActivity.userManager.clearBankCards();
                    bankListActivity.userManager.saveBankCards(bankListActivity.user.getUid(), banks);

                    bankListActivity.bankList = bankListActivity.userManager.queryBankCards(bankListActivity.user.getUid());

                }
                break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String result, String error, int dataId, String defMessage) {
        switch (dataId) {
            case 202:

                if (result != null && response.getErrorCode() == 0) {

                    // The adapter gets the list stored in onResult. The header is reset on both
                    // success and failure.
                    bankListActivity.bankAdapter.setBanks(bankListActivity.bankList);

                } else {
                    if (TextUtils.isEmpty(error)) {
                        bankListActivity.showToast(response.getMsg());
                    } else {
                        bankListActivity.showToast(error);
                    }
                }

                bankListActivity.listView.resetHeader();
                break;
        }
    }

    @Override
    public void onFailure(Integer statusCode, String desc, int dataId) {

        // The failure toast shows for every id. Only 202 also resets the header.
        bankListActivity.showToastRes(R.string.net_msg_fail);
        switch (dataId) {
            case 202:
                bankListActivity.listView.resetHeader();
                break;
        }

    }

    @Override
    public void retry(int type) {
        switch (type) {
            case 202:
                // 请求银行卡列表
                ProjectIdParams params = new ProjectIdParams();
                // Uid and token are read from user at retry time.
                params.setFId(bankListActivity.user.getUid());
                bankListActivity.httpDispatcher.dispatchHttp(bankListActivity.responseHandler, 202, params, bankListActivity.user.getToken());
                break;

        }

    }

}
