/*
 * Picks one image from the device's external media store and hands the result back to
 * AccountCenterActivity, then closes all dialogs its dialog helper has open.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 相册
 */
class AccountCenterAlbumListener implements View.OnClickListener {

    final AccountCenterActivity activity;

    AccountCenterAlbumListener(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Request code 3 brings the picked image back to be cropped.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 3);
        // The dialogs close after the picker has been started, so the picker launches whichever
        // dialog triggered this click.
        activity.dialogHelper.dismissAll();
    }
}
