/*
 * Starts the camera to take a new avatar, writing the shot to the head-image path with request
 * code 4. When no path is available it shows a toast instead, and both cases dismiss all dialogs.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.core.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * 头像
 */
class AccountCenterPhotoListener implements View.OnClickListener{

    final AccountCenterActivity activity;

    AccountCenterPhotoListener(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String path = StorageUtils.getHeadImagePath();
        if(TextUtils.isEmpty(path)){
            activity.showToast("手机SD卡不可用");
        }else {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File myHeadImageFile = new File(path);
            // Any old image is deleted and an empty file is created, with missing parent folders
            // made first. A failed create is only logged, and the camera is still started.
            if (myHeadImageFile.exists()) {
                myHeadImageFile.delete();
            }
            myHeadImageFile.getParentFile().mkdirs();
            try {
                myHeadImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(myHeadImageFile));
            activity.startActivityForResult(intent, 4);
        }
        activity.dialogHelper.dismissAll();
    }
}
