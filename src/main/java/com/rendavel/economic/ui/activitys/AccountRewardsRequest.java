/*
 * Handles the replies to the reward list's head (114) and foot (115) requests. onResult parses a
 * RewardListResult, sets activity.pageSize from its limit and, on a successful head reply, clears
 * the stored reward records. On success it also stores the result under the key "114" and reads
 * activity.rewardConfig back. It then saves the records and re-reads activity.records for all
 * loaded pages. onResultMessage gives the records to the adapter, or shows the error, refreshes
 * the reward amount and stops the matching head or foot animation.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.RewardListResult;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 收益明细记录请求类
 */
class AccountRewardsRequest extends AbstractRequestCallback {

    final AccountRewardsActivity activity;


    public AccountRewardsRequest(AccountRewardsActivity activity, BaseActivity target, UserInfo currentUser, RequestDispatcher requestDispatcher) {
        super(target, currentUser, requestDispatcher);
        this.activity = activity;

        // Both paging types are retried by restarting the list view's refresh or foot loading.
        retryableTypes.add(114);//头部加载
        retryableTypes.add(115);//尾部加载

    }


    @Override
    public void onProgress(long current, long max, int type) {
        //请求过程

    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String rawData, int type) {
        if (user != null) {
            activity.user = user;
        }
        RewardListResult rewardListResult = new RewardListResult();
        rewardListResult.fromJsonString(rawData);
        ArrayList records = rewardListResult.getRewardList();
        // The page size comes from the server's limit, and the paging listener divides by it to
        // work out the next page.
        activity.pageSize = rewardListResult.getLimit();
        switch (type) {
            case 114: {
                if (rawData != null && response.getErrorCode() == 0) {
                    // Clearing on a successful head reply makes page 1 replace all stored rewards.
                    activity.bankManager.clearRewardRecords();
                }
            }
            break;
        }

        if (rawData != null && response.getErrorCode() == 0) {
            // The reward result is stored under "114" for both paging types, and rewardConfig is
            // read back from that same key.
            activity.bankManager.saveRewards(rewardListResult, "114");
            activity.rewardConfig = activity.bankManager.getItemByKey("114");
        }
        // The records are saved whether or not the reply succeeded.
        activity.bankManager.saveRewardRecords(activity.user.getUid(), records);
        // With pageSize 15 and pageNumber 2, up to 30 rewards are read starting at startIndex,
        // which covers every loaded page.
        activity.records = activity.bankManager.queryRewards(activity.user.getUid(), activity.startIndex,
                activity.pageSize * activity.pageNumber);
    }

    @Override
    public void onResultMessage(ApiResponse response, String rawData, String msg, int type, String model) {
        switch (type) {
            case 114: {
                if (rawData != null && response.getErrorCode() == 0) {
                    activity.recordAdapter.setItems(activity.records);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }
                }
                // The reward amount is redrawn on both success and error.
                activity.showRewardAmount();
                activity.recordList.stopHeadRefresh();
            }
            break;
            case 115: {
                if (rawData != null && response.getErrorCode() == 0) {
                    activity.recordAdapter.setItems(activity.records);
                } else {

                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }
                }
                // The foot path also redraws the amount before stopping the foot animation.
                activity.showRewardAmount();
                activity.recordList.stopFootRefresh();
            }
            break;
        }
    }

    //请求网络错误
    @Override
    public void onFailure(Integer statusCode, String errorMsg, int type) {
        // The base failure handling runs first, and then the animation of the failed type is
        // stopped.
        super.onFailure(statusCode, errorMsg, type);
        switch (type) {
            case 114: {
                activity.recordList.stopHeadRefresh();
            }
            break;
            case 115: {
                activity.recordList.stopFootRefresh();
            }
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
            case 114: {
                activity.recordList.startRefresh();
            }
            break;
            case 115: {
                activity.recordList.startFootLoading();
            }
            break;
        }
    }

}
