/*
 * Handles the answers to held-asset list requests 221 (refresh) and 222 (next page) for
 * AccountHoldAssetActivity. onResult parses a PagedBonusResponse and stores its limit as the page
 * size. It clears stored returning investments on a successful refresh, saves the new items keyed
 * by user id and activity.frozenType, and then rebuilds holdAssetList from the local store.
 * onResultMessage gives that list to holdAssetAdapter or shows a toast, then hides the head or
 * foot loader. retry and onFailure restart or hide the same loaders.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PagedBonusResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class AccountHoldAssetCallback extends AbstractRequestCallback {

    final AccountHoldAssetActivity activity;

    public AccountHoldAssetCallback(AccountHoldAssetActivity activity,
                             BaseActivity context, UserInfo userInfo,
                             RequestDispatcher requestDispatcher) {
        super(context, userInfo, requestDispatcher);
        this.activity = activity;
        // Adds both request types to the inherited retryableTypes collection; retry and onFailure
        // below switch on the same two ids.
        retryableTypes.add(221);
        retryableTypes.add(222);

    }


    @Override
    public void onResult(ApiResponse response, UserInfo user, String data, int flag) {
        // A null user keeps the held account; the save and query below read its uid.
        if (user != null) {
            activity.userBonus = user;
        }
        PagedBonusResponse bonusBean = new PagedBonusResponse();

        // The page size is overwritten on every response and drives the query limit below as well
        // as the next-page calculation in AccountHoldAssetSlideListener.
        bonusBean.fromJsonString(data);

        // 将服务器端取下的Json数组解析成一个对象列表
        ArrayList listBeansTemp = bonusBean.getList();

        // 获取页面条数
        activity.pageSize = bonusBean.getLimit();
        // Only a successful refresh clears stored returning investments, so the save that follows
        // replaces the cache on 221 and adds to it on 222.
        switch (flag) {

            case 221:
                if (data != null && response.getErrorCode() == 0) {
                    activity.bonusManager.clearReturningInvests();
                }
                break;
            default:
                break;

        }

        // 保存下载到的数据
        activity.bonusManager.saveReturningInvests(activity.userBonus.getUid(),
                activity.frozenType, listBeansTemp);

        // Rebuilds the list from storage for this frozenType, up to pageIndex * pageSize rows from
        // pageStart: page 2 with size 10 gives up to 20 rows. Unlike the coupon callback, this
        // runs even when the page came back empty.
        activity.holdAssetList = activity.bonusManager.queryReturningInvests(
                activity.userBonus.getUid().intValue(), activity.frozenType.intValue(),
                activity.pageStart, activity.pageIndex * activity.pageSize);
    }

    @Override
    public void markPending(int messageId) {

        super.markPending(messageId);
    }

    @Override
    public void retry(int messageId) {

        // Restarts the pull-down refresh for 221 and foot loading for 222 when the request is
        // retried.
        switch (messageId) {
            case 221:

                activity.projectList.startRefresh();

                break;
            case 222:

                activity.projectList.startFootLoading();
                break;
            default:
                break;

        }
    }

    @Override
    public void onFailure(Integer rspCode, String msg, int dataType) {
        // Base failure handling runs first; then the loader for the failed type is hidden.
        super.onFailure(rspCode, msg, dataType);

        switch (dataType) {
            case 221:
                activity.projectList.hideHeadLoading();
                break;
            case 222:
                activity.projectList.hideFootLoading();
                break;
            default:
                break;
        }


    }

    @Override
    public void onProgress(long rate, long total, int dataType) {

    }

    @Override
    public void onResultMessage(ApiResponse response, String data, String msg,
                                int dataType, String tag) {

        switch (dataType) {

            // On success the adapter gets the list built in onResult. Otherwise the toast shows
            // msg, or the response's own message when msg is empty. The header loader is hidden
            // either way.
            case 221:

                if (data != null && response.getErrorCode() == 0) {
                    // 当存在数据时，设置对应的数据显示列表

                    activity.holdAssetAdapter
                            .setItems(activity.holdAssetList);

                } else {// 如果未请求到数据，则终结此次请求并弹出提示信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    }else {
                        activity.showToast(msg);
                    }
                }
                activity.projectList.hideHeadLoading();

                break;
            // Next-page counterpart of 221; it ends the footer loader.
            case 222:
                if (data != null && response.getErrorCode() == 0) {

                    activity.holdAssetAdapter
                            .setItems(activity.holdAssetList);

                } else {// 如果未请求到数据，则终结此次请求并弹出提示信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    }else {
                        activity.showToast(msg);
                    }
                }
                activity.projectList.hideFootLoading();

                break;
            default:
                break;
        }
    }

}
