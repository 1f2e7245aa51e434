/*
 * Handles the answers to coupon list requests 213 (refresh) and 214 (next page) for
 * AccountChooseBonusActivity. onResult parses a paged raw response and records the page size. It
 * saves the parsed coupons through the activity's bonusManager and rebuilds activity.bonusList
 * from the local store. onResultMessage puts that list into bonusAdapter or shows a toast, then
 * hides the list's head or foot loader. retry and onFailure use the same two types to restart or
 * hide those loaders, so the adapter only ever shows what onResult last wrote into bonusList.
 */
package com.rendavel.economic.ui.activitys;

import android.text.TextUtils;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PagedRawResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.Coupon;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

class AccountChooseBonusCallback extends AbstractRequestCallback {

    final AccountChooseBonusActivity activity;

    public AccountChooseBonusCallback(
            AccountChooseBonusActivity activity,
            BaseActivity context, UserInfo userInfo,
            RequestDispatcher requestDispatcher) {
        super(context, userInfo, requestDispatcher);
        this.activity = activity;

        // Adds the two request types this callback serves to the inherited retryableTypes
        // collection; retry below reacts to exactly these two.
        retryableTypes.add(214);
        retryableTypes.add(213);
    }

    @Override
    public void onResult(ApiResponse response, UserInfo user, String data, int flag) {

        // A null user keeps the account already held; later lines call
        // activity.userBonus.getUid(), so it must be set by then.
        if (user != null) {
            activity.userBonus = user;
        }

        PagedRawResponse bonusBean = new PagedRawResponse();

        bonusBean.fromJsonString(data);
        String jsonArray = bonusBean.getRows();

        // 获取页面条数
        Integer pageLimitTemp = bonusBean.getLimit();
        // Keeps the old page size when the response has no limit, because the query below
        // multiplies by it.
        if (pageLimitTemp != null) {
            activity.pageSize = pageLimitTemp;
        }

        Logger.logError("rows-->>" + TextUtils.isEmpty(jsonArray));

        // Empty or null rows skip parsing, saving and re-querying, so bonusList keeps its previous
        // contents.
        if (!TextUtils.isEmpty(jsonArray)) {
            // 将服务器端取下的Json数组解析成一个对象列表
            ArrayList<Coupon> listBeansTemp = Coupon.parseList(jsonArray);

            switch (flag) {
                // Only a successful refresh wipes stored coupons before the save, so a refresh
                // replaces the cache while a 214 page adds to it.
                case 213:
                    if (data != null && response.getErrorCode() == 0) {
                        activity.bonusManager.deleteAccountBonus(0);
                    }
                    break;
                default:
                    break;
            }

            // 保存下载到的数据
            activity.bonusManager.saveCoupons(activity.userBonus.getUid(), listBeansTemp);

            // Reads back from the local store instead of using listBeansTemp, so the list holds
            // every cached coupon up to the current page: pageIndex 3 with pageSize 10 asks for up
            // to 30 rows from pageStart.
            activity.bonusList = activity.bonusManager
                    .queryCoupons(activity.userBonus.getUid().intValue(), 0,
                            activity.pageStart,
                            activity.pageIndex * activity.pageSize);

            Logger.logError("listBeansTemp-->>" + listBeansTemp.size());
        }
    }

    @Override
    public void onResultMessage(ApiResponse response, String data, String msg,
                                int dataType, String tag) {
        switch (dataType) {

            // On success the adapter gets the list built in onResult. Otherwise the toast shows
            // msg, or response.getMsg() when msg is empty. The header loader is hidden in both
            // cases.
            case 213:
                if (data != null && response.getErrorCode() == 0) {
                    activity.bonusAdapter.setBonuses(activity.bonusList);
                } else {// 如果未请求到数据，则终结此次请求并弹出提示信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }

                }
                activity.projectList.hideHeadLoading();
                break;

            // Same handling as 213 but for the next-page request, so the footer loader is the one
            // ended.
            case 214:
                if (data != null && response.getErrorCode() == 0) {
                    activity.bonusAdapter.setBonuses(activity.bonusList);
                } else {// 如果未请求到数据，则终结此次请求并弹出提示信息
                    if (TextUtils.isEmpty(msg)) {
                        activity.showToast(response.getMsg());
                    } else {
                        activity.showToast(msg);
                    }

                }
                activity.projectList.hideFootLoading();
                break;

            default:
                break;
        }
    }

    @Override
    public void markPending(int messageId) {
        super.markPending(messageId);

    }

    @Override
    public void onFailure(Integer rspCode, String msg, int dataType) {
        // After the base handling, hides the loader that matches the failed type so the list does
        // not stay in its loading state.
        super.onFailure(rspCode, msg, dataType);

        switch (dataType) {
            case 213:
                activity.projectList.hideHeadLoading();
                break;
            case 214:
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
    public void retry(int messageId) {
        //请求的加载提示对话框
        switch (messageId) {
            case 213:
                activity.projectList.startRefresh();
                break;
            case 214:
                activity.projectList.startFootLoading();
                break;
            default:
                break;
        }
    }

}
