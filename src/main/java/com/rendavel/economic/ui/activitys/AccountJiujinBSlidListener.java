/*
 * Starts the summary load when the layout's pull begins: with an account it sends tag 110 with the
 * user's id and token, and without one it closes the header and finishes the screen.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.ui.views.slidviews.OnStartTaskListener;

class AccountJiujinBSlidListener implements OnStartTaskListener {

    final AccountJiujinBActivity activity;

    AccountJiujinBSlidListener(AccountJiujinBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTask() {
        if (activity.account!=null) {
            activity.requestHelper.dispatchUser(activity.loadTask, 110,activity.account.getUid(),activity.account.getToken());
        }else{
            activity.slidLayout.resetHeader();
            activity.finish();
        }
    }
}
