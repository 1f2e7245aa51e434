package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectStatusParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

/**
 * Builds coupon page requests for the choose screen: 214 loads the next page at the footer, and
 * 213 reloads from page 1 at the header.
 */
class AccountBonusChoosePagingListener  implements OnHeadFootTaskListener {
    final AccountBonusChooseActivity activity;

    AccountBonusChoosePagingListener(AccountBonusChooseActivity paramAccountBonusChooseActivity)
     {
           this.activity = paramAccountBonusChooseActivity;
    }

    @Override
    public void onFootStart()
     {
           this.activity.loadedCount = this.activity.bonusList.size();
           // The next page is loaded count / pageIndex + 1, using integer division; for example,
           // 20 loaded with pageIndex 10 gives page 3. pageIndex must not be 0.
           this.activity.unusedIndex = (this.activity.loadedCount / this.activity.pageIndex);
           AccountBonusChooseActivity chooseActivity = this.activity;
           chooseActivity.unusedIndex = (1 + chooseActivity.unusedIndex);
          ProjectStatusParams projectStatusParams = new ProjectStatusParams();
          projectStatusParams.setFId(this.activity.bonusTypeData.getUid());
           // pageIndex is also the row count, and pageSize is sent as the status. The callback
           // uses the same pageSize for its delete and query.
           projectStatusParams.setRows(this.activity.pageIndex);
           projectStatusParams.setPage(this.activity.unusedIndex);
          projectStatusParams.setFStatus(this.activity.pageSize);
            projectStatusParams.setAmount(this.activity.taskListener);
         // The coupon id filter is sent only when cacheSession2 is set.
         if(this.activity.cacheSession2!=null){
           projectStatusParams.setProjectId(this.activity.cacheSession2.getCouponId());
         }
        this.activity.pageCacheHelper.request(this.activity.bonusModel, 214, projectStatusParams, this.activity.bonusTypeData.getToken());
    }

    @Override
    public void onHeadStart()
    {
        // A refresh always restarts at page 1. On success, the callback deletes cached coupons of
        // this status first.
        this.activity.unusedIndex = 1;
        ProjectStatusParams projectStatusParams = new ProjectStatusParams();
       projectStatusParams.setFId(this.activity.bonusTypeData.getUid());
        projectStatusParams.setRows(this.activity.pageIndex);
        projectStatusParams.setPage(this.activity.unusedIndex);
      projectStatusParams.setFStatus(this.activity.pageSize);
        projectStatusParams.setAmount(this.activity.taskListener);
       if(this.activity.cacheSession2!=null){
            projectStatusParams.setProjectId(this.activity.cacheSession2.getCouponId());
        }
        this.activity.pageCacheHelper.request(this.activity.bonusModel, 213, projectStatusParams, this.activity.bonusTypeData.getToken());
    }
}
