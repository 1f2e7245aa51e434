/*
 * Turns pull-down and pull-up gestures on the held-asset list into page requests 221 and 222. Both
 * build ProjectPageParams from the user id, activity.frozenType, pageSize and the chosen page
 * number. They send it through activity.pageCacheHelper with activity.requestHelper and the user's
 * token.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectPageParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountHoldAssetSlideListener implements OnHeadFootTaskListener {

    final AccountHoldAssetActivity activity;

    AccountHoldAssetSlideListener(AccountHoldAssetActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onHeadStart() {
		//进行下拉刷新

        // *下拉操作时，定义本操作为重新获取第一页数据
        activity.pageIndex = 1;

        // Refresh always asks for page 1, which also resets pageIndex for the next pull-up.
        ProjectPageParams pageParams = new ProjectPageParams();
        pageParams.setFId(activity.userBonus.getUid());
        pageParams.setStatus(activity.frozenType);
        pageParams.setRows(activity.pageSize);
        pageParams.setPage(activity.pageIndex);
        activity.pageCacheHelper.requestPage(activity.requestHelper,
                221, pageParams, activity.userBonus.getToken());
	}

	@Override
	public void onFootStart() {
		//进行上拉刷新
        // *上拉操作时，先取得当前已经获得的条数，然后根据条数和分页数量计算下一页
        activity.unusedIndex = activity.holdAssetList.size();
        // The next page comes from the rows already loaded by integer division. With pageSize 10,
        // 20 rows give 2, then page 3. 25 rows also give 2, then page 3, so a partly filled last
        // page is asked for again. pageSize must not be zero here.
        activity.pageIndex = activity.unusedIndex / activity.pageSize;
        activity.pageIndex++;

        ProjectPageParams pageParams = new ProjectPageParams();
        pageParams.setFId(activity.userBonus.getUid());
        pageParams.setStatus(activity.frozenType);
        pageParams.setRows(activity.pageSize);
        pageParams.setPage(activity.pageIndex);
        activity.pageCacheHelper.requestPage(activity.requestHelper,
                222, pageParams, activity.userBonus.getToken());
	}

}
