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

        // The passed session replaces currentSession for every id before any check. The uid reads
        // below depend on it.
        bankListActivity.currentSession = oldInfo;

        switch (dataId) {
            case 202:

                if (result != null && response.getErrorCode() == 0) {

                    ArrayList<BankCard2> banks = BankCard2.parseList(result);

                    // The store calls run in the order n, e, c. banks is re-read for the uid
                    // through c instead of being taken from the parsed list.
                    bankListActivity.accountStore.n();
                    bankListActivity.accountStore.e(bankListActivity.currentSession.getUid(), banks);

                    bankListActivity.banks = bankListActivity.accountStore.c(bankListActivity.currentSession.getUid());

                }
                break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String result, String error, int dataId, String defMessage) {
        switch (dataId) {
            case 202:

                if (result != null && response.getErrorCode() == 0) {

                    // The adapter gets the list stored in onResult. bankList.b() is called on both
                    // success and failure.
                    bankListActivity.bankAdapter.a(bankListActivity.banks);

                } else {
                    if (TextUtils.isEmpty(error)) {
                        bankListActivity.showToast(response.getMsg());
                    } else {
                        bankListActivity.showToast(error);
                    }
                }

                bankListActivity.bankList.b();
                break;
        }
    }

    @Override
    public void onError(Integer statusCode, String desc, int dataId) {

        // The failure toast shows for every id. Only 202 also calls bankList.b().
        bankListActivity.showToastRes(R.string.net_msg_fail);
        switch (dataId) {
            case 202:
                bankListActivity.bankList.b();
                break;
        }

    }

    @Override
    public void retry(int type) {
        switch (type) {
            case 202:
                // 请求银行卡列表
                ProjectIdParams params = new ProjectIdParams();
                // Uid and token are read from currentSession at retry time.
                params.a(bankListActivity.currentSession.getUid());
                bankListActivity.requestSender.a(bankListActivity.bankRequest, 202, params, bankListActivity.currentSession.getToken());
                break;

        }

    }

}
