/*
 * Decides where a recharge request leads and keeps the locally stored bank-card list in step with
 * server replies. handleRecharge opens a recharge screen, sends a server request whose reply goes
 * to the caller's callback, or sends the user to phone input. onQueryResult replaces the stored
 * card list from a parsed reply, and onRechargeResult chooses between the two recharge screens by
 * whether cards are stored. Every screen is started for result with request code 3.
 */
package com.rendavel.economic.core;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.activitys.AccountRechargeFirstActivity;
import com.rendavel.economic.ui.activitys.AccountRechargeSecondActivity;
import com.rendavel.economic.ui.activitys.InputPhoneActivity;

import java.util.ArrayList;

public class RechargeNavigator {
    private BaseActivity activity;
    private FundRequestDispatcher requestSender;
    private UserDataManager accountStore;

    public RechargeNavigator(BaseActivity activity, FundRequestDispatcher requestSender) {
        this.activity = activity;
        this.requestSender = requestSender;
        accountStore = UserDataManager.getInstance(activity);
    }

    /**
     * Sends a request of the given method code, with projectId as its only parameter, through the
     * shared dispatcher.
     */
    public void sendRequest(int projectId, RequestCallback callback, int method, String token) {
        ProjectIdParams params = new ProjectIdParams();
        params.setFId(projectId);
        requestSender.dispatchHttp(callback, method, params, token);
    }

    /**
     * When the guard's check fails, the user goes to phone input. Otherwise, stored cards for the
     * uid open the second recharge screen, and with none stored a method 202 request is sent for
     * the uid.
     */
    public void handleRecharge(AppLockGuard appLockGuard, UserInfo userInfo, RequestCallback callback) {
        if (appLockGuard.hasPositiveValue(userInfo)) {
            ArrayList cards = accountStore.queryBankCards(userInfo.getUid());
            if (cards != null && cards.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(activity, AccountRechargeSecondActivity.class);
                activity.startActivityForResult(intent, 3);
            } else {
                ProjectIdParams params = new ProjectIdParams();
                params.setFId(userInfo.getUid());
                requestSender.dispatchHttp(callback, 202, params, userInfo.getToken());
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, InputPhoneActivity.class);
            activity.startActivityForResult(intent, 3);
        }
    }

    /**
     * Only a non-null body with error code 0 changes anything. The store is cleared before the
     * parsed cards are saved under accountId, and response must be non-null whenever responseStr
     * is.
     */
    public void onQueryResult(ApiResponse response, String responseStr, int accountId) {
        if (responseStr != null && response.getErrorCode() == 0) {
            ArrayList<BankCard2> cards = BankCard2.parseList(responseStr);
            accountStore.clearBankCards();
            accountStore.saveBankCards(accountId, cards);
        }
    }

    /**
     * On success, stored cards for userId open the second recharge screen and an empty or missing
     * list opens the first. On failure the caller's errorMsg is shown, and the server message is
     * used only when errorMsg is null or empty.
     */
    public void onRechargeResult(ApiResponse response, String responseStr, String errorMsg, int userId) {
        if (responseStr != null && response.getErrorCode() == 0) {
            ArrayList cardsFromDB = accountStore.queryBankCards(userId);
            if (cardsFromDB != null && cardsFromDB.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(activity, AccountRechargeSecondActivity.class);
                activity.startActivityForResult(intent, 3);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, AccountRechargeFirstActivity.class);
                activity.startActivityForResult(intent, 3);
            }
        } else if (TextUtils.isEmpty(errorMsg)) {
            activity.showToast(response.getMsg());
        } else {
            activity.showToast(errorMsg);
        }
    }
}
