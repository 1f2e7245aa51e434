/*
 * Receives the app-wide broadcasts that report a WeChat share result for the owning adapter. On a
 * success broadcast it reloads the account. If a share from this adapter is pending and
 * AppLockGuard.isPositive accepts the account, it sends request 125 with the user id and stored
 * share URL. Success and failure both clear the pending flag, so one share sends at most one
 * request.
 */
package com.rendavel.economic.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.data.bean.ShareRequest;

/**
 * 微信分享结果回调
 */
class ShareResultReceiver extends BroadcastReceiver {
	final ShareAdapter2 owner;

	ShareResultReceiver(ShareAdapter2 owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();

		if ("com.rendavel.economic.wx_share_success".equals(action)) {// 分享好友成功
			owner.user = owner.accountManager.getAccount();
			// Requires awaitingShare, so a success broadcast for a share not started by this
			// adapter's WeChat targets sends nothing.
			if (AppLockGuard.isPositive(owner.user) && owner.awaitingShare) {
				ShareRequest request = new ShareRequest();
				request.setUserId("" + owner.user.getUid());
				request.setShareUrl(owner.shareUrl);
				owner.requester.dispatchMarket(owner.callback,
						125, request,
						owner.user.getToken());
			}
			// Cleared even when no request was sent, so a repeated success broadcast for the same
			// share is ignored.
			owner.awaitingShare = false;
		} else if ("com.rendavel.economic.wx_share_failure".equals(action)) {
			owner.awaitingShare = false;
		}
	}

}
