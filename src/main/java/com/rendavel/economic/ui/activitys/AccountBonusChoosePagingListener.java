/*
 * Builds paged coupon queries for the choose screen when its sliding list asks for more rows at
 * the foot or for a refresh at the head. It sends them through the activity's pageCacheHelper with
 * bonusModel and the user's token. Both paths fill the same ProjectStatusParams fields from
 * activity state and differ only in the page number and the request type: 214 for the foot, 213
 * for the head. The request callback later updates pageSize and bonusList, which the next foot
 * load reads.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectStatusParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountBonusChoosePagingListener  implements OnHeadFootTaskListener {
    final AccountBonusChooseActivity activity;

    AccountBonusChoosePagingListener(AccountBonusChooseActivity paramAccountBonusChooseActivity)
     {
           this.activity = paramAccountBonusChooseActivity;
    }

    @Override
    public void onFootStart()
     {
           // The number of coupons already listed is kept in unusedIndex and used as the dividend
           // for the page number.
           this.activity.unusedIndex = this.activity.bonusList.size();
           // The next page is loaded count / pageSize + 1, using integer division; for example,
           // 20 loaded with pageSize 10 gives page 3. pageSize must not be 0.
           this.activity.pageStart = (this.activity.unusedIndex / this.activity.pageSize);
           AccountBonusChooseActivity chooseActivity = this.activity;
           chooseActivity.pageStart = (1 + chooseActivity.pageStart);
          ProjectStatusParams projectStatusParams = new ProjectStatusParams();
          projectStatusParams.setFId(this.activity.bonusData.getUid());
           // pageSize is the row count, and bonusTypeId is sent as the status. The callback
           // uses the same bonusTypeId for its delete and query.
           projectStatusParams.setRows(this.activity.pageSize);
           projectStatusParams.setPage(this.activity.pageStart);
          projectStatusParams.setFStatus(this.activity.bonusTypeId);
            // intentTitle travels in the amount field of the params.
            projectStatusParams.setAmount(this.activity.intentTitle);
         // The coupon id is sent as the project id only when bonusTypeData is set; otherwise that
         // field is not set.
         if(this.activity.bonusTypeData!=null){
           projectStatusParams.setProjectId(this.activity.bonusTypeData.getCouponId());
         }
        this.activity.pageCacheHelper.request(this.activity.bonusModel, 214, projectStatusParams, this.activity.bonusData.getToken());
    }

    @Override
    public void onHeadStart()
    {
        // A head refresh always restarts at page 1, so the callback's later query of pageSize *
        // pageStart rows covers only the first page.
        this.activity.pageStart = 1;
        ProjectStatusParams projectStatusParams = new ProjectStatusParams();
       projectStatusParams.setFId(this.activity.bonusData.getUid());
        projectStatusParams.setRows(this.activity.pageSize);
        projectStatusParams.setPage(this.activity.pageStart);
      projectStatusParams.setFStatus(this.activity.bonusTypeId);
        projectStatusParams.setAmount(this.activity.intentTitle);
       if(this.activity.bonusTypeData!=null){
            projectStatusParams.setProjectId(this.activity.bonusTypeData.getCouponId());
        }
        // Type 213 marks a head refresh; on success the callback deletes the stored coupons of
        // bonusTypeId before saving the new page.
        this.activity.pageCacheHelper.request(this.activity.bonusModel, 213, projectStatusParams, this.activity.bonusData.getToken());
    }
}
