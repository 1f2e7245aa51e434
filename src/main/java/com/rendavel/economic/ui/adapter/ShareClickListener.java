/*
 * Opens the share menu for one row. The row's ShareBean is stored in the owner's itemClickListener
 * before the dialog is shown, so that handler has this row's data when a menu choice arrives.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;

import com.rendavel.economic.ui.ShareBean;

class ShareClickListener implements View.OnClickListener {

	final ShareAdapter adapter;
	private final ShareBean shareInfo;

	ShareClickListener(ShareAdapter adapter, ShareBean shareInfo) {
		this.adapter = adapter;
		this.shareInfo = shareInfo;
	}

	@Override
	public void onClick(View v) {
		this.adapter.owner.itemClickListener.setShareBean(this.shareInfo);
		this.adapter.shareHelper.showMenuDialog(this.adapter.activity,
				this.adapter.owner, this.adapter.owner.itemClickListener, "分享");
	}

}
