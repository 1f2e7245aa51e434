/*
 * Loads unused bonuses (status 0) for the chooser list. A pull at the head reloads page 1 with
 * request 213, and a pull at the foot asks for the next page with request 214. Both requests carry
 * the user's id, token and page size, plus the project id when bonusTypeData is set.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectStatusParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

/**
 * 加载更多/刷新
 */
class AccountChooseBonusPagingListener implements OnHeadFootTaskListener {

    final AccountChooseBonusActivity activity;

    AccountChooseBonusPagingListener(AccountChooseBonusActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载最新的数据
     */
    @Override
    public void onHeadStart() {
        activity.pageIndex = 1;
        ProjectStatusParams fIdRequest = new ProjectStatusParams();
        fIdRequest.setFId(activity.userBonus.getUid());
        fIdRequest.setRows(activity.pageSize);
        fIdRequest.setPage(activity.pageIndex);
        fIdRequest.setFStatus(0);
        if(activity.bonusTypeData !=null){
            fIdRequest.setProjectId(activity.bonusTypeData.getId());
        }
        // 网络请求
        activity.pageCacheHelper.sendRequest(activity.requestHelper, 213, fIdRequest,activity.userBonus.getToken());
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onFootStart() {
        activity.unusedIndex = activity.bonusList.size();
        // The next page follows from the rows already shown. With 25 rows and a page size of 10,
        // 25 / 10 is 2 by integer division, so page 3 is asked for; with 20 rows it is also page
        // 3.
        activity.pageIndex = activity.unusedIndex / activity.pageSize;
        activity.pageIndex++;

        ProjectStatusParams fIdRequest = new ProjectStatusParams();
        fIdRequest.setFId(activity.userBonus.getUid());
        fIdRequest.setRows(activity.pageSize);
        fIdRequest.setPage(activity.pageIndex);
        fIdRequest.setFStatus(0);
        if(activity.bonusTypeData !=null){
            fIdRequest.setProjectId(activity.bonusTypeData.getId());
        }

        activity.pageCacheHelper.sendRequest(activity.requestHelper, 214, fIdRequest,activity.userBonus.getToken());
    }
}
