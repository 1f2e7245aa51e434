/*
 * Receives the image that DialogManager.showMessageDialog requests and resizes the message dialog
 * to fit it. When a bitmap arrives, the window and its root layout get the shared dialogWidth and
 * a height scaled to the image's aspect ratio, and the image becomes the content background; with
 * no bitmap a fixed drawable is used instead.
 */
package com.rendavel.economic.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.image.ImageCallback;

class MessageImageCallback implements ImageCallback {
    private LinearLayout contentLayout;
    private Activity activity;
    private Dialog dialog;
    private RelativeLayout rootLayout;

    public MessageImageCallback( RelativeLayout rootLayout,LinearLayout contentLayout, Activity activity, Dialog dialog) {
        super();
        this.contentLayout = contentLayout;
        this.activity = activity;
        this.dialog=dialog;
        this.rootLayout=rootLayout;
    }


    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Nothing changes once the activity is finishing or the views or activity are missing.
        if(contentLayout==null||activity==null||activity.isFinishing()){
            return;
        }
        if(bitmap!=null){
            float  width=bitmap.getWidth();
            float height=bitmap.getHeight();
            // 按图片宽高比计算对话框高度
            int contHeight=DialogManager.dialogWidth*500/546;
            if(width>0&&height>0){
                contHeight= (int) (height/width* DialogManager.dialogWidth);
            }
            if(dialog!=null){
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width= DialogManager.dialogWidth;
                lp.height=contHeight;
                dialogWindow.setAttributes(lp);

                // The root layout's params are edited in place, so requestLayout is needed for the
                // new size to apply; rootLayout must be non-null here.
                ViewGroup.LayoutParams layoutParams=rootLayout.getLayoutParams();
                layoutParams.height=contHeight;
                layoutParams.width= DialogManager.dialogWidth;
                rootLayout.requestLayout();
            }

            BitmapDrawable drawable=new BitmapDrawable(bitmap);
            contentLayout.setBackgroundDrawable(drawable);
        }else {
            contentLayout.setBackgroundResource(R.drawable.dialog_message);
        }
    }
}
