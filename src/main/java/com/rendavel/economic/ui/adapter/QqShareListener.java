/*
 * Receives the outcome of a QQ or Qzone share started through the owning share adapter and reports
 * it with a toast. On completion it reloads the current account. When AppLockGuard.isPositive
 * accepts that account, it sends request 125 with the user id and the adapter's stored share URL.
 * The adapter's callback then handles the response.
 */
package com.rendavel.economic.ui.adapter;

import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.data.bean.ShareRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享结果接受
 */
class QqShareListener implements IUiListener {
	final ShareAdapter2 owner;

	QqShareListener(ShareAdapter2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		owner.activity.showToast("分享取消");
	}

	@Override
	public void onComplete(Object response) {
		owner.activity.showToast("分享成功");

		// The account is reloaded here because the user may have changed since the adapter was
		// built.
		owner.user = owner.accountManager.getAccount();
		if (AppLockGuard.isPositive(owner.user)) {
			ShareRequest request = new ShareRequest();
			request.setUserId("" + owner.user.getUid());
			request.setShareUrl(owner.shareUrl);
			owner.requester.dispatchMarket(owner.callback,
					125, request,
					owner.user.getToken());
		}
	}

	@Override
	public void onError(UiError e) {
		owner.activity.showToast("分享失败：" + e.errorMessage);
	}
}
