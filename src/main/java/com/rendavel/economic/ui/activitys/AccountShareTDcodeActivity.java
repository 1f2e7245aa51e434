/*
 * Shows the current user's share URL as a QR code image, and closes the screen when no user is
 * stored. onCreate finds the image view, then initData builds the bitmap with QrCodeUtil and sets
 * it on the view; onResume repeats the user check.
 */
package com.rendavel.economic.ui.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.QrCodeUtil;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;

public class AccountShareTDcodeActivity extends BaseActivity {

    private ImageView qrCodeView;
    private UserInfo account;
    private UserDataManager accountManager;

    public void initData(Bundle savedInstanceState) {
        this.setTitleRes(backClickListener, R.string.title_myshare_tdcode);

        this.accountManager = UserDataManager.getInstance(this);
        this.account = accountManager.getCurrentUser();
        // Without a user there is no share URL to encode, so no bitmap is built.
        if (account == null) {
            finish();
        } else {
            Bitmap bitmap = QrCodeUtil.createQrCode(account.getShareUrl());
            qrCodeView.setImageBitmap(bitmap);
        }

    }

    @Override
    public void adjustTopBarPadding() {
        this.qrCodeView = (ImageView) findViewById(R.id.tdCodeView);

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_share_tdcode);// 设置布局管理器
        // The image view is found first because initData sets the bitmap on it.
        this.adjustTopBarPadding();
        this.initData(savedInstanceState);// 初始化数据
        this.bindListeners();// 绑定监听器
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A user cleared after creation is caught here, and the screen closes.
        this.account = accountManager.getCurrentUser();
        if (account == null) {
            this.finish();
        }
    }
}
