/*
 * Receives the results of the account coupon screen's page requests. onResult reads the raw JSON
 * first: it adopts any refreshed user, replaces pageSize with the server's limit, saves the parsed
 * coupons and reads the stored list back into bonusList. onResultMessage then hands bonusList to
 * the adapter or shows the error, and ends the list's head task for 213 or foot task for 214.
 * Failures end the same tasks, and retry restarts them through the list view.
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

class AccountBonusRequestCallback extends AbstractRequestCallback {
     final AccountBonusActivity activity;

    public AccountBonusRequestCallback(AccountBonusActivity paramAccountBonusActivity,BaseActivity paramBaseActivity, UserInfo paramUserInfo, RequestDispatcher paramRequestDispatcher)
    {
        super(paramBaseActivity, paramUserInfo, paramRequestDispatcher);
        this.activity = paramAccountBonusActivity;
        // Both page request types are added to the inherited retryableTypes set; retry below acts
        // on these two.
        this.retryableTypes.add(Integer.valueOf(214));
        this.retryableTypes.add(Integer.valueOf(213));
    }

    @Override
    public void onProgress(long paramLong1, long paramLong2, int paramInt)
    {
    }

    @Override
    public void onResult(ApiResponse paramApiResponse, UserInfo paramUserInfo, String paramString, int paramInt)
    {
        if (paramUserInfo != null) {
            // A user returned with the response replaces bonusData, whose uid and token are used
            // below and by the next request.
            this.activity.bonusData = paramUserInfo;
        }
        PagedRawResponse localPagedRawResponse = new PagedRawResponse();
        localPagedRawResponse.fromJsonString(paramString);
        String str = localPagedRawResponse.getData();
        Integer localInteger = localPagedRawResponse.getLimit();
        // The server's limit replaces pageSize, which the paging listener also divides by; for
        // example, a limit of 20 makes the next foot load after 40 rows ask for page 3.
        if (localInteger != null) {
            this.activity.pageSize = localInteger;
        }

        // Empty data stores nothing and bonusList keeps its previous contents, which
        // onResultMessage still shows on success.
        if (!TextUtils.isEmpty(str))
        {
            ArrayList localArrayList = Coupon.parseList(str);
             switch (paramInt)
             {
                 default:
                    break;
                 case 213:
                    // Only a successful head refresh deletes the stored coupons of bonusTypeId
                    // before saving; a foot load saves without deleting.
                    if ((paramString != null) && (paramApiResponse.getErrorCode().intValue() == 0)) {
                       this.activity.bonusManager.deleteAccountBonus(this.activity.bonusTypeId.intValue());
                           }
                 break;
             }
           Logger.logError("listBeansTemp-->>" + localArrayList.size());
          // Saved under the current uid, then read back with the same uid and bonusTypeId.
          this.activity.bonusManager.saveCoupons( this.activity.bonusData.getUid(), localArrayList);
          // The last argument is pageSize * pageStart; for example, page 3 at size 10 gives 30, read
          // from row 0 so every page loaded so far is listed.
          this.activity.bonusList = this.activity.bonusManager.queryCoupons(this.activity.bonusData.getUid().intValue(), this.activity.bonusTypeId.intValue(), 0, this.activity.pageSize * this.activity.pageStart);
       }
    }

    @Override
    public void onResultMessage(ApiResponse paramApiResponse, String paramString1, String paramString2, int paramInt, String paramString3)
    {
         switch (paramInt)
         {
            default:
                break;
            case 213:
            // Success needs a non-null body and error code 0; otherwise the toast uses
            // paramString2, or the server's message when paramString2 is empty.
            if ((paramString1 != null) && (paramApiResponse.getErrorCode().intValue() == 0)) {
                this.activity.bonusAdapter.setData(this.activity.bonusList);
                     }
              else if (TextUtils.isEmpty(paramString2)) {
                this.activity.showToast(paramApiResponse.getMsg());
                    }
            else {
                this.activity.showToast(paramString2);
            }
          // The head task ends on every path so the refresh indicator stops.
          this.activity.projectList.onHeadTaskFinished();
            break;
            case 214:
                if ((paramString1 != null) && (paramApiResponse.getErrorCode().intValue() == 0)) {
                   this.activity.bonusAdapter.setData(this.activity.bonusList);
                }
                 else if (TextUtils.isEmpty(paramString2)) {
                  this.activity.showToast(paramApiResponse.getMsg());
                    }
                else {
                   this.activity.showToast(paramString2);
                    }
                 // The foot task ends on every path so the list can load more again.
                 this.activity.projectList.onFootTaskFinished();
                break;

        }
   }

    @Override
    public void onFailure(Integer paramInteger, String paramString, int paramInt)
    {
        // The base class handles the failure first; then the indicator for the failed type is
        // stopped.
        super.onFailure(paramInteger, paramString, paramInt);
         switch (paramInt)
         {
           default:
               break;
            case 213:
              this.activity.projectList.onHeadTaskFinished();
            break;

             case 214:
            this.activity.projectList.onFootTaskFinished();
            break;
        }
   }

    @Override
    public void markPending(int paramInt)
    {
        super.markPending(paramInt);
    }

    @Override
    public void retry(int paramInt)
    {
        // Retries go back through the list view rather than resending the request; other types are
        // ignored.
        switch (paramInt)
        {
             case 213:
                this.activity.projectList.startRefresh();
            break;

            case 214:
             this.activity.projectList.startFootLoading();
            break;
    }
  }
}
