/*
 * Builds and dispatches the paged project requests for the list. A pull at the head restarts at
 * page 1 as type 221, and a pull at the foot asks for the next page as type 222. Both send the
 * user id, status, page size and account token.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.data.bean.ProjectPageParams;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class ProjectPagingListener implements OnHeadFootTaskListener {
    
    final AccountProjectActivity activity;
    
    ProjectPagingListener(AccountProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadStart() {
        activity.pageNumber = 1;
        ProjectPageParams params = new ProjectPageParams();
        params.setFId(activity.account.getUid());
        params.setStatus(activity.projectType);
        params.setRows(activity.pageSize);
        params.setPage(activity.pageNumber);
        activity.projectFetcher.dispatchHttp(activity.loadCallback, 
                221, params, activity.account.getToken());
    }

    @Override
    public void onFootStart() {
        // next page index is derived from the number of items already loaded
        activity.currentPage = activity.projects.size();
        // Integer division rounds a partial page down: 25 items with pageSize 10 gives 2, then
        // page 3; exactly 20 items also gives page 3.
        activity.pageNumber = activity.currentPage / activity.pageSize;
        activity.pageNumber++;
        ProjectPageParams params = new ProjectPageParams();
        params.setFId(activity.account.getUid());
        params.setStatus(activity.projectType);
        params.setRows(activity.pageSize);
        params.setPage(activity.pageNumber);
        activity.projectFetcher.dispatchHttp(activity.loadCallback, 
                222, params, activity.account.getToken());
    }
}
