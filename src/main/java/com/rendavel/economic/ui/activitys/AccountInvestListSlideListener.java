/*
 * Turns pull-down and pull-up gestures on the investment list into requests 208 and 209. These go
 * through activity.dataHelper with loadTask, a ProjectIdParams that holds only the user id, the
 * token, and the page number passed on its own.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class AccountInvestListSlideListener implements OnHeadFootTaskListener {

    final AccountInvestListActivity activity;

    AccountInvestListSlideListener(AccountInvestListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onHeadStart() {
		//进行下拉刷新

        // *下拉操作时，定义本操作为重新获取第一页数据
        activity.pageNumber = 1;
        ProjectIdParams params = new ProjectIdParams();
        params.setFId(activity.account.getUid());

        activity.dataHelper.requestPage(activity.loadTask, 208, params, activity.account.getToken(), activity.pageNumber);
	}

	@Override
	public void onFootStart() {
		//进行上拉刷新

        // *上拉操作时，根据已加载条数计算下一页
        activity.loadedCount = activity.items.size();
        // The next page is derived from the items already loaded: 30 items with pageSize 10 give
        // 3, then page 4; 35 items also give 3, so page 4 is asked for again. pageSize must not be
        // zero.
        activity.pageNumber = activity.loadedCount / activity.pageSize;
        activity.pageNumber++;

        ProjectIdParams params = new ProjectIdParams();
        params.setFId(activity.account.getUid());

        activity.dataHelper.requestPage(activity.loadTask, 209, params, activity.account.getToken(), activity.pageNumber);
	}

}
