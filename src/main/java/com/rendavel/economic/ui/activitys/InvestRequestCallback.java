/*
 * Coordinates the invest screen's requests on top of AbstractRequestCallback. The constructor
 * lists which request types can be retried and which are tracked. onResult parses each response:
 * 12 into AccountOverview, 2 into InvestProject, 213 into a coupon count, and 202 into cached bank
 * cards. onResultMessage then updates the UI from what was stored: the balance check, project
 * binding, coupon row visibility, recharge navigation, and the outcome dialog of the 210
 * submission. markPending shows progress for tracked types and disables the invest button while
 * 210 is in flight. A 210 result or failure re-enables it. Both result paths hide progress once
 * requestCount reaches zero or below. retry re-sends a request using the activity's current user,
 * project and invest request.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PagedRawResponse;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.data.bean.ProjectStatusParams;
import com.rendavel.economic.data.bean.UrlResponse;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.Coupon;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

// 投资页面请求回调
class InvestRequestCallback extends AbstractRequestCallback {
    // 可用优惠券数量
    private int itemCount = 0;
    // 投资页面
    final ProjectInvestActivity activity23;

    /**
     * The base class gets the generic activity, user and dispatcher; the invest activity is kept
     * separately for its own fields and views.
     */
    public InvestRequestCallback(ProjectInvestActivity activity, BaseActivity activity2,
                                 UserInfo info, RequestDispatcher sender) {
        super(activity2, info, sender);

        this.activity23 = activity;

        // 默认需要重试的类型
        this.retryableTypes.add(12);
        // These four retryable types are exactly the cases that retry handles; type 2 is tracked
        // below but cannot be retried.
        this.retryableTypes.add(213);
        this.retryableTypes.add(210);
        this.retryableTypes.add(202);
        // 计数开关
        this.countsAsRequest = true;
        // 默认的跟踪类型
        this.trackedTypes.add(12);
        // Tracking type 2 means markPending also shows the overlay for the project query.
        this.trackedTypes.add(2);
        this.trackedTypes.add(213);
        this.trackedTypes.add(210);
        this.trackedTypes.add(202);
    }

    @Override
    public void onProgress(long current, long count, int where) {

    }

    @Override
    public void onResult(ApiResponse res, UserInfo info, String data, int where) {
        // The user is replaced whenever info is supplied; cases 12 and 202 read its uid.
        if (null != info)
            activity23.user = info;
        switch (where) {
            case 12:
                // 查询资金账户
                if (null != data && res.getErrorCode() == 0) {
                    AccountOverview view = new AccountOverview();
                    view.fromJsonString(data);
                    activity23.asset = view;
                    // The overview is stamped with the current uid before it is saved, so the
                    // stored row belongs to this user.
                    activity23.asset.setUid(activity23.user.getUid());
                    activity23.userStore.saveAccountOverview(activity23.asset);
                }
                break;
            case 2:
                if (null != data && res.getErrorCode() == 0) {
                    InvestProject project = new InvestProject();
                    project.fromJsonString(data);
                    activity23.project = project;
                }
                break;
            case 213:
                // 优惠券表
                if (null != data && res.getErrorCode() == 0) {
                    PagedRawResponse paged = new PagedRawResponse();
                    paged.fromJsonString(data);
                    String rows = paged.getRows();
                    // The reset sits inside the success check, so a failed coupon response leaves
                    // the count from the previous one.
                    itemCount = 0;
                    if (!TextUtils.isEmpty(rows)) {
                        // Only the number of parsed coupons is kept; the coupon objects are
                        // discarded.
                        itemCount = Coupon.parseList(rows).size();
                    }
                }
                break;
            case 202:
                // 查询银行卡列表
                if (null != data && res.getErrorCode() == 0) {
                    ArrayList cards = BankCard2.parseList(data);
                    // The card cache is cleared before saving, so it mirrors only the latest list.
                    activity23.dataCache.clearBankCards();
                    activity23.dataCache.saveBankCards(activity23.user.getUid(), cards);
                }
                break;
            // Type 210 is not parsed here; onResultMessage reads its UrlResponse.
            case 210:
                break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse res, String data, String msg, int where,
                                String allMsg) {
        switch (where) {
            case 12:
                if (null != data && res.getErrorCode() == 0) {
                    activity23.bindAsset();
                    BigDecimal toZero = activity23.asset.getAvailAsset();
                    // The recharge prompt appears only for a slide-started invest whose amount
                    // exceeds the balance. For example, investing 5000 against an available 3000
                    // gives compareTo 1, so the dialog offers bonusClickListener and
                    // closeClickListener.
                    if (activity23.investAmount.compareTo(toZero) > 0 && activity23.started) {
                        activity23.started = false;
                        activity23.dialogHelper7.showSimpleDialog(activity23.bonusClickListener,
                                activity23.closeClickListener, null, "您的账户余额不足，你要去充值吗？");
                    }
                    // started is cleared on every successful balance result, so later refreshes
                    // never re-prompt.
                    activity23.started = false;
                } else {

                    // An empty msg falls back to the server's own message.
                    if (TextUtils.isEmpty(msg)) {
                        activity23.showToast(res.getMsg());
                    } else {
                        // 查询失败
                        activity23.showToast(msg);
                    }
                }
                break;
            case 2:
                if (null != data && res.getErrorCode() == 0) {
                    activity23.bindProject();
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        activity23.showToast(res.getMsg());
                    } else {
                        activity23.showToast(msg);
                    }
                }
                break;
            case 213:
                // 优惠券表
                if (itemCount > 0) {
                    activity23.bonusUseOutLayout.setVisibility(View.VISIBLE);
                } else {
                    activity23.bonusUseOutLayout.setVisibility(View.GONE);
                }
                break;
            case 202:
                // 查询银行卡列表
                if (null != data && res.getErrorCode() == 0) {
                    // Cards are read back from the cache that onResult just filled for this uid.
                    ArrayList cards2 = activity23.dataCache.getBankCards(activity23.user.getUid());
                    String invest = activity23.investNumInput.getText().toString();
                    // With cards bound, the second recharge step opens with the user and the typed
                    // amount. Without cards, the first step opens with the amount only. Both use
                    // request code 2.
                    if (null != cards2 && cards2.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DATA", activity23.user);
                        intent.putExtra("INTENT_DATA1", invest);
                        intent.setClass(activity23, AccountRechargeSecondActivity.class);
                        activity23.startActivityForResult(intent, 2);
                    } else {
                        // 未绑定银行卡
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DATA1", invest);
                        intent.setClass(activity23, AccountRechargeFirstActivity.class);
                        activity23.startActivityForResult(intent, 2);
                    }

                } else {
                    if (TextUtils.isEmpty(msg)) {
                        activity23.showToast(res.getMsg());
                    } else {
                        // 查询失败
                        activity23.showToast(msg);
                    }
                }
                break;
            case 210:
                // 可以投资了
                activity23.investButton.setEnabled(true);

                activity23.investButton.setBackgroundResource(R.drawable.button_red_up);
                if (null != data && res.getErrorCode() == 0) {

                    // submitInvest runs on every successful submission, before the dialog is
                    // chosen.
                    activity23.submitInvest();

                    UrlResponse urlResponse = new UrlResponse();
                    urlResponse.fromJsonString(data);
                    // With no URL, the ensure dialog closes through dismissListener. With a URL,
                    // its confirm button opens the address through OpenWebClickListener. Both
                    // branches set result 13.
                    if (TextUtils.isEmpty(urlResponse.getUrl())) {
                        activity23.setResult(13);

                        activity23.dialogHelper7.showEnsureDialogWithFlag(activity23.dismissListener,
                                activity23.investClickListener, null,
                                urlResponse.getMsg(), true);

                    } else {
                        activity23.setResult(13);
                        OpenWebClickListener urlListener = new OpenWebClickListener(activity23,
                                urlResponse.getUrl());

                        activity23.showDialogWithCancel(activity23.dismissListener, urlListener,
                                null, null, urlResponse.getMsg(), true);

                    }
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        // A failed submission shows a confirm dialog rather than a toast.
                        activity23.showConfirmDialog(null, null, res.getMsg());
                    } else {
                        activity23.showConfirmDialog(null, null, msg);
                    }

                }

                break;
        }
        // 判断等待队列是否达到0
        if (requestCount <= 0) {
            // 清空队列
            requestCount = 0;
            // 隐藏交互层
            activity23.hideProgress();
        }
    }

    @Override
    public void onFailure(Integer statusCode, String msg, int where) {
        // The base failure handling runs first; the requestCount check at the end reads the
        // counter afterwards.
        super.onFailure(statusCode, msg, where);

        // A failed submission re-enables the button, just as a 210 result does.
        if (210 == where) {
            activity23.investButton.setEnabled(true);
            activity23.investButton.setBackgroundResource(R.drawable.button_red_up);
        } else {

            // A type 107 failure while 210 is still pending also re-enables the button and drops
            // 210 from pendingTypes.
            if (107 == where && this.pendingTypes.contains(210)) {
                activity23.investButton.setEnabled(true);
                activity23.investButton.setBackgroundResource(R.drawable.button_red_up);

                this.pendingTypes.remove(210);
            }
        }

        switch (where) {
            case 12:
                // Clearing started after a failed balance query keeps a later balance result from
                // showing the recharge prompt.
                activity23.started = false;
                break;
        }
        // 判断等待队列是否达到0
        if (requestCount <= 0) {
            // 清空队列
            requestCount = 0;
            // 隐藏交互层
            activity23.hideProgress();
        }
    }

    @Override
    public void markPending(int where) {
        // The base bookkeeping runs before any UI change.
        super.markPending(where);

        if (trackedTypes.contains(where)) {
            activity23.showProgress();
        }
        // The button stays disabled with the undo background until a 210 result or failure
        // re-enables it.
        if (210 == where) {
            activity23.investButton.setEnabled(false);
            activity23.investButton.setBackgroundResource(R.drawable.button_red_undo);
        }
    }


    @Override
    public void retry(int where) {
        // Each case rebuilds its request from the activity's current state, so the uid and token
        // in use now are sent.
        switch (where) {
            case 12:
                // The balance query goes through projectRequester; the other three go through
                // requestSender.dispatchHttp.
                activity23.projectRequester.send(activity23.investResponseListener,
                        12,
                        activity23.user.getUid(), activity23.user.getToken());
                break;
            case 210:
                // The stored investRequest is sent again, so a retried submission carries the same
                // payload.
                activity23.requestSender.dispatchHttp(activity23.investResponseListener,
                        210,
                        activity23.investRequest, activity23.user.getToken());
                break;
            case 213:
                // The coupon query asks for type 1, status 1 and page index 0. activity23.project
                // must already be set, since its id is read here.
                ProjectStatusParams statusParams = new ProjectStatusParams();
                statusParams.setUid(activity23.user.getUid());
                statusParams.setCouponType(1);
                statusParams.setCouponStatus(1);
                statusParams.setPageIndex(0);
                statusParams.setProjectId(activity23.project.getProjectId12());

                activity23.requestSender.dispatchHttp(activity23.investResponseListener,
                        213, statusParams,
                        activity23.user.getToken());
                break;
            case 202:
                ProjectIdParams idParams = new ProjectIdParams();
                idParams.setUid(activity23.user.getUid());

                activity23.requestSender.dispatchHttp(activity23.investResponseListener,
                        202, idParams,
                        activity23.user.getToken());
                break;
        }
    }
}
