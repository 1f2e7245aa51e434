/*
 * Builds paged coupon queries for the account coupon screen when its sliding list asks for more
 * rows at the foot or for a refresh at the head, and sends them through the activity's
 * pageCacheHelper with bonusModel and the user's token. Both paths fill the same
 * ProjectStatusParams fields from activity state and differ only in the page number and the
 * request type: 214 for the foot, 213 for the head. The request callback later updates pageSize
 * and bonusList, which the next foot load reads.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.data.bean.ProjectStatusParams;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountBonusPagingListener implements OnHeadFootTaskListener {
    final AccountBonusActivity activity;

    AccountBonusPagingListener(AccountBonusActivity paramAccountBonusActivity) {
           this.activity = paramAccountBonusActivity;
     }

    @Override
    public void onFootStart()
    {
        this.activity.unusedIndex = this.activity.bonusList.size();
           // The next page is count / pageSize + 1 with integer division; for example, 20 coupons
           // at pageSize 10 give page 3. pageSize must not be 0.
           this.activity.pageStart = (this.activity.unusedIndex / this.activity.pageSize);
           AccountBonusActivity bonusActivity = this.activity;
           bonusActivity.pageStart = (1 + bonusActivity.pageStart);
        ProjectStatusParams projectStatusParams = new ProjectStatusParams();
        projectStatusParams.setFId(this.activity.bonusData.getUid());
        projectStatusParams.setRows(this.activity.pageSize);
        projectStatusParams.setPage(this.activity.pageStart);
        // bonusTypeId is sent as the status filter, the same value the callback deletes and
        // queries stored coupons by.
        projectStatusParams.setFStatus(this.activity.bonusTypeId);
        projectStatusParams.setAmount(this.activity.intentTitle);
        if( this.activity.bonusTypeData!=null){
            // The coupon id is added only when bonusTypeData is set.
            projectStatusParams.setProjectId(this.activity.bonusTypeData.getCouponId());
        }
         this.activity.pageCacheHelper.request(this.activity.bonusModel, 214, projectStatusParams, this.activity.bonusData.getToken());
     }

    @Override
    public void onHeadStart()
    {
           // A head refresh always restarts at page 1.
           this.activity.pageStart = 1;
        ProjectStatusParams projectStatusParams = new ProjectStatusParams();
        projectStatusParams.setFId(this.activity.bonusData.getUid());
        projectStatusParams.setRows(this.activity.pageSize);
        projectStatusParams.setPage(this.activity.pageStart);
        projectStatusParams.setFStatus(this.activity.bonusTypeId);
        projectStatusParams.setAmount(this.activity.intentTitle);
       if( this.activity.bonusTypeData!=null){
        projectStatusParams.setProjectId(this.activity.bonusTypeData.getCouponId());
     }
        // Type 213 marks a head refresh; on success the callback clears the stored coupons of this
        // type before saving.
        this.activity.pageCacheHelper.request(this.activity.bonusModel, 213, projectStatusParams, this.activity.bonusData.getToken());
     }

    /**
     * The three static checks below share one body and give the same answer for any user.
     */
    static boolean isLoggedIn(UserInfo user) {
        return AppLockGuard.isPositive(user);
    }

    static boolean isValid(UserInfo user) {
        return AppLockGuard.isPositive(user);
    }

    static boolean isVerified(UserInfo user) {
        return AppLockGuard.isPositive(user);
    }
 }
