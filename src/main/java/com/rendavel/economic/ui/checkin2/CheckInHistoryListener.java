/*
 * Turns the list's pull-down and load-more events into check-in history requests sent through the
 * fragment's dispatcher, with type 122 for a refresh from page 1 and type 123 for the next page.
 */
package com.rendavel.economic.ui.checkin2;

import com.rendavel.economic.data.bean.UserIdRequest;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;

class CheckInHistoryListener implements OnHeadFootTaskListener {
    final CheckInHistoryFragment fragment;

    CheckInHistoryListener(CheckInHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadStart() {
        fragment.pageNo = 1;
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setUserId(fragment.userInfo.getUid() + "");
        fragment.netSession.dispatchMarket(fragment.netTask, 122,
                userIdRequest, fragment.userInfo.getToken(), fragment.filter, fragment.pageNo);
    }

    @Override
    public void onFootStart() {
        fragment.totalCount = fragment.records.size();
        // The next page follows from the rows already held: with pageSize 20, 45 records give 45 /
        // 20 = 2, plus one, so page 3 is requested; 40 records also ask for page 3.
        fragment.pageNo = fragment.totalCount / fragment.pageSize;
        fragment.pageNo += 1;
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setUserId(fragment.userInfo.getUid() + "");
        fragment.netSession.dispatchMarket(fragment.netTask, 123,
                userIdRequest, fragment.userInfo.getToken(), fragment.filter, fragment.pageNo);
    }
}
