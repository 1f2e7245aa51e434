/*
 * Stores share data the page supplies and signals WebNormalShareHandler with message 0. share then
 * hands the bean to the page helper's click listener and opens the share menu through
 * ShareLauncher.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Handler;
import android.widget.TextView;

import com.rendavel.economic.ui.ShareBean;

/**
 * 页面: 普通网页，页面提供分享数据时显示分享按钮
 */
public class WebNormalActivity extends WebPageActivity {
    /*** 分享实体 **/
    ShareBean shareInfo;
    /*** 分享按钮 **/
    TextView shareButton;
    private Handler shareHandler = new WebNormalShareHandler(this);

    @Override
    public void findViews() {
        super.findViews();
        // The share button is the title bar's right-hand view, so this must run after
        // super.findViews has set titleRight.
        shareButton = titleRight;
    }

    @Override
    protected void applyShareData(ShareBean mShare) {
        shareInfo = mShare;
        // The view update is left to the handler instead of being done here.
        shareHandler.sendEmptyMessage(0);
    }

    final void share() {
        // The bean is set before the menu opens, so the chosen share target uses the latest page
        // data.
        pageHelper.itemClickListener.setShareBean(shareInfo);
        ShareLauncher.share(this, pageHelper, pageHelper.itemClickListener, "分享");
    }
}
