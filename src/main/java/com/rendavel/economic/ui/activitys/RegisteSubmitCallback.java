/*
 * Handles the three requests of the registration submit screen. On success, ids 101 and 126 both
 * stop the running countdown, save the verify time under a fixed key and start a new
 * CountdownThread2 that feeds the activity's timerHandler. 101 then toasts the server message, and
 * 126 opens a two-button dialog that uses a RegisteSubmitPromptClickListener. For 102, onSuccess
 * parses and stores the new account, and onResult uses that same user to open either gesture input
 * or the main frame. Failures go to checkHelper with the activity's clickListener, or to a network
 * toast.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.payment.CountdownThread2;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

class RegisteSubmitCallback implements RequestCallback {

    final RegisteSubmitActivity activity;
    /**
     * Set only in onSuccess for a successful 102. The success branch of 102 in onResult reads it,
     * so that branch depends on onSuccess having already handled the same response.
     */
    private UserInfo pendingUser;

    RegisteSubmitCallback(RegisteSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long totalSize, long readSize, int dataId) {

    }

    @Override
    public void onStart(int dataId) {
        activity.showProgress();
    }

    @Override
    public void onSuccess(Integer statusCode, Object apiResponse, int dataId) {
        Logger.logInfo("StatusCode---->>" + statusCode);
        if (apiResponse != null && apiResponse instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) apiResponse;
            String result = response.getData() != null ? (String) response.getData() : null;
            switch (dataId) {
                case 102:
                    if (result != null && response.getErrorCode() == 0) {
                        UserInfo newUser = new UserInfo();
                        newUser.fromJsonString(result);
                        pendingUser = newUser;
                        // The password from the activity's register request is put on the parsed
                        // user before updateAccount, so the saved account includes it.
                        pendingUser.setPassword(activity.registerRequest.getPassword());

                        // 登录成功后保存账户
                        UserDataManager uManager = UserDataManager.getInstance(activity);
                        // The order is update, clear, save: what gets saved after the clear is the
                        // value returned by updateAccount, not pendingUser itself.
                        UserInfo preInfo = uManager.updateAccount(pendingUser);
                        uManager.clearAccount();
                        uManager.saveAccount(preInfo);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResult(Integer statusCode, Object apiResponse, int dataId, String desc) {

        if (apiResponse != null && apiResponse instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) apiResponse;
            String result = response.getData() != null ? (String) response.getData() : null;
            String[] errors = response.getErrors();
            String error = "";
            if (errors != null && errors.length > 0) {
                // Unlike the other callbacks here, the first error is not trimmed, so text made
                // only of spaces is passed on as it is instead of falling back to getMsg.
                error = errors[0];
            }

            switch (dataId) {
                case 101:
                    if (result != null && response.getErrorCode() == 0) {
                        // The old countdown is stopped before a new thread replaces it in
                        // verifyTimer, so only the new one is left posting to timerHandler from
                        // this path.
                        activity.verifyTimer.stopCountdown();
                        VerifyTimeUtil.saveVerifyTime(activity, "KEY_VERIFY_REGIST");
                        activity.verifyTimer = new CountdownThread2("KEY_VERIFY_REGIST", activity.timerHandler, activity);
                        activity.verifyTimer.start();

                        activity.showToast(response.getMsg());

                    } else {

                        if (TextUtils.isEmpty(error)) {
                            // A non-empty first error wins, and an empty or absent one falls back
                            // to the server message.
                            activity.checkHelper.a(activity.clickListener, null, response.getMsg());
                        } else {
                            activity.checkHelper.a(activity.clickListener, null, error);
                        }

                    }
                    activity.hideProgress();
                    break;

                case 126:
                    if (result != null && response.getErrorCode() == 0) {
                        activity.verifyTimer.stopCountdown();
                        VerifyTimeUtil.saveVerifyTime(activity, "KEY_VERIFY_REGIST");
                        activity.verifyTimer = new CountdownThread2("KEY_VERIFY_REGIST", activity.timerHandler, activity);
                        activity.verifyTimer.start();

                        View.OnClickListener sureClick = new RegisteSubmitPromptClickListener(this);
                        activity.showDialogWithButtons(null, sureClick, null, "请注意接听来电语音验证码，有效期3分钟", "联系客服", "知道了");

                    } else {

                        if (TextUtils.isEmpty(error)) {
                            activity.checkHelper.a(activity.clickListener, null, response.getMsg());
                        } else {
                            activity.checkHelper.a(activity.clickListener, null, error);
                        }

                    }
                    activity.hideProgress();
                    break;

                case 102:
                    if (result != null && response.getErrorCode() == 0) {

                        // An empty gesture code sends the whole user to LoginGestureInputActivity.
                        // Otherwise FrameActivity opens and is given only the uid.
                        if (TextUtils.isEmpty(pendingUser.getGestureCode())) {

                            Intent intent = new Intent();
                            intent.setClass(activity, LoginGestureInputActivity.class);
                            intent.putExtra("INTENT_DATA", pendingUser);
                            activity.startActivity(intent);

                        } else {

                            Intent intent = new Intent();
                            intent.setClass(activity, FrameActivity.class);
                            intent.putExtra("uid", pendingUser.getUid());
                            // CLEAR_TOP combined with finish() closes this screen and any
                            // activities above an existing FrameActivity in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.finish();
                            activity.startActivity(intent);
                        }

                    } else {

                        if (TextUtils.isEmpty(error)) {
                            activity.checkHelper.a(activity.clickListener, null, response.getMsg());
                        } else {
                            activity.checkHelper.a(activity.clickListener, null, error);
                        }
                    }
                    break;
            }

            // For 101 and 126 hideProgress runs twice, once inside the case and once here. The 102
            // case relies on this call alone.
            activity.hideProgress();

        } else {
            // A null response or one that is not an ApiResponse is reported like a network
            // failure.
            activity.hideProgress();
            activity.showToastRes(R.string.net_msg_fail);
        }
    }

    @Override
    public void onError(Integer statusCode, String desc, int dataId) {

        activity.showToastRes(R.string.net_msg_fail);
        activity.hideProgress();
    }
}
