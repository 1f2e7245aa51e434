/*
 * Builds and shows the app's dialogs and a drop-down list popup for one activity, holding each in
 * its own field so it is created once and reused. Each show method returns null and clears its
 * field when the activity is finishing. Otherwise it inflates a layout into a new Dialog or, on
 * later calls, finds the same views by id in the existing window and rebinds text, listeners and
 * padding, then calls show(). Short public methods fill in defaults and pass down to a few builder
 * methods. dismissAll closes what is showing but keeps the objects.
 */
package com.rendavel.economic.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.ui.BaseActivity;

public class DialogManager {
    private Dialog ensureDialog = null;//只包含确定按钮的dialog
    private Dialog confirmDialog = null;//包含确定和取消的dialog
    /**
     * Package-private so DismissClickListener can dismiss it; created on the first showMenuDialog
     * call.
     */
    Dialog menuDialog;

    /**
     * Package-private so CheckImageCancelListener can dismiss it from the sheet's cancel view.
     */
    Dialog checkImageDialog = null;
    private Dialog messageDialog = null;
    /**
     * Owner of every dialog here: its isFinishing() gates each show method, and it is the context
     * for new dialogs and the popup, except the menu dialog, which uses its own context argument.
     */
    private BaseActivity activity;

    /**
     * Created on the first showListPopup call and reused after that.
     */
    private PopupWindow listPopup;
    private PopupWindow extraPopup;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private int screenWidth;
    /**
     * Static, so all instances share it and the last constructor to run sets it;
     * MessageImageCallback reads it without an instance when resizing the message dialog.
     */
    static int dialogWidth;
    private int textPadding;

    /**
     * Reads everything the show methods need up front: the image loader, an inflater, the screen
     * width in pixels, the derived dialog width, and the padding used when the logo row is
     * toggled.
     */
    public DialogManager(BaseActivity activity) {
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth=wm.getDefaultDisplay().getWidth();
        // Dialogs take four fifths of the screen, e.g. a 1080-pixel width gives 1080*4/5 = 864.
        dialogWidth=screenWidth*4/5;
        // getDimension returns pixels as a float; the cast drops the fraction.
        textPadding= (int) activity.getResources().getDimension(R.dimen.jjs_text_20);
    }

    /**
     * 显示一个只有确定按钮的dialog
     */
    public Dialog showTextDialog(View.OnClickListener listener, String title, String content) {
        // The null dismiss listener also clears one left on a reused ensure dialog by an earlier
        // call.
        return showEnsureDialog(null, listener, title, content);
    }

    /**
     * 显示一个简单对话框
     */
    public Dialog showSimpleDialog(View.OnClickListener ensureListener,
                                   View.OnClickListener cancelListener, String title,
                                   CharSequence content) {
        // Same chain for the two-button dialog: no dismiss listener, no logo, and no custom button
        // labels, so the buttons keep their current text.
        return showConfirmDialog(null, ensureListener, cancelListener, title, content);
    }

    /**
     * Bottom sheet with two item views and a cancel view. On reuse only the two item listeners
     * change; the cancel view keeps the CheckImageCancelListener attached when the dialog was
     * built.
     */
    public Dialog showCheckImageDialog(View.OnClickListener listener1,
                                       View.OnClickListener listener2) {
        // A finishing activity gets no dialog; clearing the field makes the next call build a new
        // one, so callers must handle a null return.
        if (activity.isFinishing()) {
            checkImageDialog = null;
            return null;
        }
        // On reuse the item views are found through the dialog window, which holds the layout
        // inflated on the first call.
        if (checkImageDialog != null) {
            Window window = checkImageDialog.getWindow();
            View item1 = window.findViewById(R.id.item1);
            View item2 = window.findViewById(R.id.item2);
            item1.setOnClickListener(listener1);
            item2.setOnClickListener(listener2);
        } else {
            checkImageDialog = new Dialog(activity,
                    R.style.MMTheme_DataSheet);
            // A tap outside the sheet closes it.
            checkImageDialog.setCanceledOnTouchOutside(true);

            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.alert_dialog_checkimage, null);

            // Minimum width equal to the full screen width so the sheet spans the screen when it
            // sits at the bottom.
            layout.setMinimumWidth(screenWidth);
            Window dialogWindow = checkImageDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -1000;
            // Anchors the window to the bottom edge; these values are edited on the window's own
            // attributes object and handed back on the next line.
            lp.gravity = Gravity.BOTTOM;

            checkImageDialog.onWindowAttributesChanged(lp);

            View cancel = layout.findViewById(R.id.cancel);
            cancel.setOnClickListener(new CheckImageCancelListener(this));

            View item1 = layout.findViewById(R.id.item1);
            View item2 = layout.findViewById(R.id.item2);
            item1.setOnClickListener(listener1);
            item2.setOnClickListener(listener2);

            // Full width of the dialog window, height sized to the content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            checkImageDialog.setContentView(layout, params);

        }

        // Reached on both paths, so a dialog that is already up stays up with its new listeners.
        checkImageDialog.show();
        return checkImageDialog;
    }

    /**
     * 底部菜单
     * @param title 标题
     */
    public Dialog showMenuDialog(Context context,ListAdapter adapter, AdapterView.OnItemClickListener listener, String title) {
        // Bottom grid menu. The first call builds the Dialog on the passed context and inflates
        // its layout with the activity's inflater; later calls ignore context and reuse that
        // dialog.
        if (activity.isFinishing()) {
            menuDialog = null;
            return null;
        }

        TextView dialogTitle;
        TextView dialogCancel;
        GridView contentList;

        if (menuDialog == null) {
            menuDialog = new Dialog(context, R.style.MMTheme_DataSheet);

            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);

            layout.setMinimumWidth(10000);

            Window dialogWindow = menuDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -1000;
            lp.gravity = Gravity.BOTTOM;

            menuDialog.onWindowAttributesChanged(lp);
            menuDialog.setCanceledOnTouchOutside(true);
            menuDialog.setContentView(layout);

            dialogTitle = (TextView) layout.findViewById(R.id.dialogTitle);
            dialogCancel = (TextView) layout.findViewById(R.id.dialogCancel);
            contentList = (GridView) layout.findViewById(R.id.content_list);
        }else {
            // On reuse the views are found through the window, whose content is the layout
            // inflated on the first call.
            Window dialogWindow = menuDialog.getWindow();
            dialogTitle = (TextView) dialogWindow.findViewById(R.id.dialogTitle);
            dialogCancel = (TextView) dialogWindow.findViewById(R.id.dialogCancel);
            contentList = (GridView) dialogWindow.findViewById(R.id.content_list);
        }
        // Title, cancel handler, adapter and item listener are rebound on every call, so a reused
        // menu shows the latest adapter and title.
        dialogTitle.setText(title);
        dialogCancel.setOnClickListener(new DismissClickListener(this));
        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(listener);
        menuDialog.show();
        return menuDialog;
    }

    /**
     * 显示一个带有确定和取消按钮的dialog
     */
    public Dialog showConfirmDialog(DialogInterface.OnDismissListener dismissListener, View.OnClickListener ensureListener, View.OnClickListener cancelListener, String title, CharSequence content) {
        return showConfirmDialogWithFlag(dismissListener, ensureListener, cancelListener, title, content, false);
    }

    /**
     * Shows a fixed-size dialog whose background is an image loaded from url, with one ensure
     * button. A reused dialog gets the new dismiss and ensure listeners and keeps its earlier size
     * until the new image arrives.
     */
    public Dialog showMessageDialog(DialogInterface.OnDismissListener dismissListener, View.OnClickListener ensureListener, String url) {
        if (activity.isFinishing()) {
            messageDialog = null;
            return null;
        }
        LinearLayout contentLayout;
        RelativeLayout rootLayout;
        // Reuse path: only the dismiss listener and ensure button are rebound; contentLayout and
        // rootLayout are looked up again for the new image callback.
        if (messageDialog != null) {
            messageDialog.setOnDismissListener(dismissListener);
            Window window = messageDialog.getWindow();
            contentLayout = (LinearLayout) window.findViewById(R.id.bgOut);
            rootLayout=(RelativeLayout) window.findViewById(R.id.devOut);
            Button ensureButton= (Button) window.findViewById(R.id.dialogEnsure);
            ensureButton.setOnClickListener(ensureListener);
        }else {

            // Built once, with a tap outside closing it; its size starts from dialogWidth and a
            // fixed ratio.
            messageDialog = new Dialog(activity, R.style.MMTheme_DataSheet2);
            messageDialog.setOnDismissListener(dismissListener);
            messageDialog.setCanceledOnTouchOutside(true);
            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.alert_dialog_message, null);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.bgOut);
            rootLayout = (RelativeLayout) rootView.findViewById(R.id.devOut);
            Button ensureButton= (Button) rootView.findViewById(R.id.dialogEnsure);
            ensureButton.setOnClickListener(ensureListener);
            // Initial height before any image: with dialogWidth 864, 864*500/546 = 791 pixels,
            // integer division dropping the rest.
            int dialogHeight=dialogWidth*500/546;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth,dialogHeight);
            // Width dialogWidth and the 546:500 ratio give the starting content size.
            messageDialog.setContentView(rootView, params);
        }
        // A new callback on each call, bound to the current views and dialog, so a reply resizes
        // the dialog and sets the image as its background.
        MessageImageCallback imageCallback = new MessageImageCallback(rootLayout,contentLayout, activity, messageDialog);
        // The load is requested before show(), so the dialog opens with whatever background it has
        // until the callback runs.
        imageLoader.load(url, imageCallback);
        messageDialog.show();
        return messageDialog;
    }

    /**
     * Builds or reuses the one-button dialog. ensureDialog is shared with showEnsureDialogWithText
     * and showEnsureDialogLayout, so the layout of whichever method first builds it stays in
     * place, and later calls of any of the three only look up views by id in it.
     */
    private Dialog showEnsureDialogWithBackground(DialogInterface.OnDismissListener dismissListener, View.OnClickListener ensureListener, String title, String content, Integer dialogBackground, Integer ensureBackground, boolean showImage) {
        if (activity.isFinishing()) {
            ensureDialog = null;
            return null;
        }

        if (ensureDialog != null) {
            ensureDialog.setOnDismissListener(dismissListener);
            Window window = ensureDialog.getWindow();
            View dialogBgOut = window.findViewById(R.id.bgOut);
            // A null background leaves the current one, which on a reused dialog may come from an
            // earlier call.
            if (dialogBackground != null) {
                dialogBgOut.setBackgroundResource(dialogBackground);
            }
            View dialogTitleOut = window.findViewById(R.id.titleOut);
            // isEmpty is true for null and for an empty string, and both hide the whole title row.
            if (TextUtils.isEmpty(title)) {
                dialogTitleOut.setVisibility(View.GONE);
            } else {
                dialogTitleOut.setVisibility(View.VISIBLE);
                TextView dialogTitle= (TextView) window.findViewById(R.id.dialogTitle);
                dialogTitle.setText(title);
            }
            TextView dialogContent= (TextView) window.findViewById(R.id.dialogContent);
            dialogContent.setText(content);
            LinearLayout contentOut= (LinearLayout) window.findViewById(R.id.contentOut);
            TextView dialogImage= (TextView) window.findViewById(R.id.dialogImage);
            // With the logo shown the top padding shrinks to two thirds, e.g. textPadding 30 gives
            // 30, 20, 30, 30 for left, top, right, bottom; without it all four sides get 30.
            if(showImage){
                contentOut.setPadding(textPadding,textPadding*2/3,textPadding,textPadding);
                dialogImage.setVisibility(View.VISIBLE);
            }else {
                dialogImage.setVisibility(View.GONE);
                contentOut.setPadding(textPadding,textPadding,textPadding,textPadding);
            }

            Button ensure = (Button) window.findViewById(R.id.dialogEnsure);
            ensure.setOnClickListener(ensureListener);
            if (ensureBackground != null) {
                ensure.setBackgroundResource(ensureBackground);
            }
        } else {

            // Touches outside do not close it; the style and this flag are fixed at creation and
            // not changed on reuse.
            ensureDialog = new Dialog(activity, R.style.MMTheme_DataSheet1);
            ensureDialog.setOnDismissListener(dismissListener);
            ensureDialog.setCanceledOnTouchOutside(false);

            LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.alert_dialog_ensure_layout, null);
            View dialogBgOut = dialogView.findViewById(R.id.bgOut);
            if (dialogBackground != null) {
                dialogBgOut.setBackgroundResource(dialogBackground);
            }
            View dialogTitleOut = dialogView.findViewById(R.id.titleOut);
            if (TextUtils.isEmpty(title)) {
                dialogTitleOut.setVisibility(View.GONE);
            } else {
                dialogTitleOut.setVisibility(View.VISIBLE);
                TextView dialogTitle= (TextView) dialogView.findViewById(R.id.dialogTitle);
                dialogTitle.setText(title);
            }
            TextView dialogContent= (TextView) dialogView.findViewById(R.id.dialogContent);
            dialogContent.setText(content);

            Button ensure = (Button) dialogView.findViewById(R.id.dialogEnsure);
            ensure.setOnClickListener(ensureListener);
            if (ensureBackground != null) {
                ensure.setBackgroundResource(ensureBackground);
            }

            LinearLayout contentOut= (LinearLayout) dialogView.findViewById(R.id.contentOut);
            TextView dialogImage= (TextView) dialogView.findViewById(R.id.dialogImage);
            if(showImage){
                contentOut.setPadding(textPadding,textPadding*2/3,textPadding,textPadding);
                dialogImage.setVisibility(View.VISIBLE);
            }else {
                dialogImage.setVisibility(View.GONE);
                contentOut.setPadding(textPadding,textPadding,textPadding,textPadding);
            }
            // Fixed width of dialogWidth and a height that wraps the content.
            ViewGroup.LayoutParams layouParam=new ViewGroup.LayoutParams(dialogWidth,ViewGroup.LayoutParams.WRAP_CONTENT);

            ensureDialog.setContentView(dialogView, layouParam);
        }
        // show() runs on both paths, after every view has been updated.
        ensureDialog.show();
        return ensureDialog;
    }

    /**
     * 显示一个只有确定按钮的dialog
     */
    public Dialog showEnsureDialog(DialogInterface.OnDismissListener dismissListener, View.OnClickListener ensureListener, String title, String content) {
        return showEnsureDialogWithFlag(dismissListener, ensureListener, title, content, false);
    }

    /**
     * 显示一个只有确定按钮的dialog
     * @param showImage 是否显示logo
     */
    public Dialog showEnsureDialogWithFlag(DialogInterface.OnDismissListener dismissListener, View.OnClickListener ensureListener, String title, String content,boolean showImage) {
        // Null backgrounds keep the layout's own backgrounds on a new dialog and whatever is
        // current on a reused one.
        return showEnsureDialogWithBackground(dismissListener, ensureListener, title, content, null, null,showImage);
    }

    /**
     * Same steps as showEnsureDialogWithBackground, but content is a CharSequence so styled text
     * keeps its spans, and a new dialog inflates alert_dialog_ensure_layout1; if ensureDialog
     * already exists, that layout is not used.
     */
    public Dialog showEnsureDialogWithText(DialogInterface.OnDismissListener dismissListener, View.OnClickListener ensureListener, String title,CharSequence content, Integer dialogBackground, Integer ensureBackground,boolean showImage) {
        if (activity.isFinishing()) {
            ensureDialog = null;
            return null;
        }

        if (ensureDialog != null) {
            ensureDialog.setOnDismissListener(dismissListener);
            Window window = ensureDialog.getWindow();
            View dialogBgOut = window.findViewById(R.id.bgOut);
            if (dialogBackground != null) {
                dialogBgOut.setBackgroundResource(dialogBackground);
            }
            View dialogTitleOut = window.findViewById(R.id.titleOut);
            if (TextUtils.isEmpty(title)) {
                dialogTitleOut.setVisibility(View.GONE);
            } else {
                dialogTitleOut.setVisibility(View.VISIBLE);
                TextView dialogTitle= (TextView) window.findViewById(R.id.dialogTitle);
                dialogTitle.setText(title);
            }
            TextView dialogContent= (TextView) window.findViewById(R.id.dialogContent);
            dialogContent.setText(content);
            LinearLayout contentOut= (LinearLayout) window.findViewById(R.id.contentOut);
            TextView dialogImage= (TextView) window.findViewById(R.id.dialogImage);
            if(showImage){
                contentOut.setPadding(textPadding,textPadding*2/3,textPadding,textPadding);
                dialogImage.setVisibility(View.VISIBLE);
            }else {
                dialogImage.setVisibility(View.GONE);
                contentOut.setPadding(textPadding,textPadding,textPadding,textPadding);
            }

            Button ensure = (Button) window.findViewById(R.id.dialogEnsure);
            ensure.setOnClickListener(ensureListener);
            if (ensureBackground != null) {
                ensure.setBackgroundResource(ensureBackground);
            }
        } else {

            ensureDialog = new Dialog(activity, R.style.MMTheme_DataSheet1);
            ensureDialog.setOnDismissListener(dismissListener);
            ensureDialog.setCanceledOnTouchOutside(false);

            LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.alert_dialog_ensure_layout1, null);
            View dialogBgOut = dialogView.findViewById(R.id.bgOut);
            if (dialogBackground != null) {
                dialogBgOut.setBackgroundResource(dialogBackground);
            }
            View dialogTitleOut = dialogView.findViewById(R.id.titleOut);
            if (TextUtils.isEmpty(title)) {
                dialogTitleOut.setVisibility(View.GONE);
            } else {
                dialogTitleOut.setVisibility(View.VISIBLE);
                TextView dialogTitle= (TextView) dialogView.findViewById(R.id.dialogTitle);
                dialogTitle.setText(title);
            }
            TextView dialogContent= (TextView) dialogView.findViewById(R.id.dialogContent);
            dialogContent.setText(content);

            Button ensure = (Button) dialogView.findViewById(R.id.dialogEnsure);
            ensure.setOnClickListener(ensureListener);
            if (ensureBackground != null) {
                ensure.setBackgroundResource(ensureBackground);
            }

            LinearLayout contentOut= (LinearLayout) dialogView.findViewById(R.id.contentOut);
            TextView dialogImage= (TextView) dialogView.findViewById(R.id.dialogImage);
            if(showImage){
                contentOut.setPadding(textPadding,textPadding*2/3,textPadding,textPadding);
                dialogImage.setVisibility(View.VISIBLE);
            }else {
                dialogImage.setVisibility(View.GONE);
                contentOut.setPadding(textPadding,textPadding,textPadding,textPadding);
            }
            ViewGroup.LayoutParams layouParam=new ViewGroup.LayoutParams(dialogWidth,ViewGroup.LayoutParams.WRAP_CONTENT);

            ensureDialog.setContentView(dialogView, layouParam);
        }
        ensureDialog.show();
        return ensureDialog;
    }

    /**
     * One-button dialog from a caller-supplied layout resource, which must have a LinearLayout
     * root and a Button with id dialogEnsure. The resource is inflated only when ensureDialog is
     * null; on reuse just the ensure listener changes, in whatever layout the dialog already
     * holds.
     */
    public Dialog showEnsureDialogLayout(View.OnClickListener ensureListener, int ensureLayout) {
        if (activity.isFinishing()) {
            ensureDialog = null;
            return null;
        }
        if (ensureDialog != null) {
            Window window = ensureDialog.getWindow();
            Button ensure = (Button) window.findViewById(R.id.dialogEnsure);
            ensure.setOnClickListener(ensureListener);
        } else {
            ensureDialog = new Dialog(activity, R.style.MMTheme_DataSheet1);
            ensureDialog.setCanceledOnTouchOutside(false);
            // Inflated with no parent, so the width and wrap params passed to setContentView
            // decide the size.
            LinearLayout dialogView = (LinearLayout) inflater.inflate(ensureLayout, null);
            Button ensure = (Button) dialogView.findViewById(R.id.dialogEnsure);
            ensure.setOnClickListener(ensureListener);
            ViewGroup.LayoutParams layouParam=new ViewGroup.LayoutParams(dialogWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
            ensureDialog.setContentView(dialogView, layouParam);
        }
        ensureDialog.show();
        return ensureDialog;
    }

    public Dialog showConfirmDialogWithFlag(DialogInterface.OnDismissListener dismissListener, View.OnClickListener ensureListener, View.OnClickListener cancelListener, String title, CharSequence content,boolean showImage) {
        // No custom button labels, so the buttons keep their current text.
        return showConfirmDialogWithButtons(dismissListener, ensureListener, cancelListener, title, content, null, null,showImage);
    }

    /**
     * Builds or reuses the two-button dialog held in confirmDialog, binding dismiss, ensure and
     * cancel listeners, title, content, optional logo padding and optional button labels.
     */
    public Dialog showConfirmDialogWithButtons(DialogInterface.OnDismissListener dismissListener,
                                               View.OnClickListener ensureListener,
                                               View.OnClickListener cancelListener,
                                               String title, CharSequence content,
                                               String cancelBtnName,
                                               String ensureBtnName,boolean showImage) {
        if (activity.isFinishing()) {
            confirmDialog = null;
            return null;
        }

        if (confirmDialog != null) {
            confirmDialog.setOnDismissListener(dismissListener);
            Window window = confirmDialog.getWindow();

            // In this layout the title view itself is hidden or shown, with no separate title row.
            View dialogTitleOut = window.findViewById(R.id.dialogTitle);
            if (TextUtils.isEmpty(title)) {
                dialogTitleOut.setVisibility(View.GONE);
            } else {
                dialogTitleOut.setVisibility(View.VISIBLE);
                TextView dialogTitle= (TextView) window.findViewById(R.id.dialogTitle);
                dialogTitle.setText(title);
            }
            TextView dialogContent= (TextView) window.findViewById(R.id.dialogContent);
            dialogContent.setText(content);

            LinearLayout contentOut= (LinearLayout) window.findViewById(R.id.contentOut);
            TextView dialogImage= (TextView) window.findViewById(R.id.dialogImage);
            if(showImage){
                contentOut.setPadding(textPadding,textPadding*2/3,textPadding,textPadding);
                dialogImage.setVisibility(View.VISIBLE);
            }else {
                dialogImage.setVisibility(View.GONE);
                contentOut.setPadding(textPadding,textPadding,textPadding,textPadding);
            }

            Button ensure = (Button) window.findViewById(R.id.dialogEnsure);
            ensure.setOnClickListener(ensureListener);
            Button cancel = (Button) window.findViewById(R.id.dialogCancel);
            cancel.setOnClickListener(cancelListener);

            // An empty or null name leaves the button's current text, which on a reused dialog may
            // be a label from an earlier call.
            if (!TextUtils.isEmpty(ensureBtnName)) {
                ensure.setText(ensureBtnName);
            }
            if (!TextUtils.isEmpty(cancelBtnName)) {
                cancel.setText(cancelBtnName);
            }
        } else {
            confirmDialog = new Dialog(activity, R.style.MMTheme_DataSheet1);
            confirmDialog.setOnDismissListener(dismissListener);
            // Touches outside do not close the two-button dialog.
            confirmDialog.setCanceledOnTouchOutside(false);
            LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.alert_dialog_comfirm_layout, null);

            View dialogTitleOut = dialogView.findViewById(R.id.dialogTitle);
            if (TextUtils.isEmpty(title)) {
                dialogTitleOut.setVisibility(View.GONE);
            } else {
                dialogTitleOut.setVisibility(View.VISIBLE);
                TextView dialogTitle= (TextView) dialogView.findViewById(R.id.dialogTitle);
                dialogTitle.setText(title);
            }
            TextView dialogContent= (TextView) dialogView.findViewById(R.id.dialogContent);
            dialogContent.setText(content);

            Button ensure = (Button) dialogView.findViewById(R.id.dialogEnsure);
            ensure.setOnClickListener(ensureListener);
            Button cancel = (Button) dialogView.findViewById(R.id.dialogCancel);
            cancel.setOnClickListener(cancelListener);

            if (!TextUtils.isEmpty(ensureBtnName)) {
                ensure.setText(ensureBtnName);
            }
            if (!TextUtils.isEmpty(cancelBtnName)) {
                cancel.setText(cancelBtnName);
            }

            // Same logo rule as the one-button dialog: top padding textPadding*2/3 with the logo,
            // full textPadding without it.
            LinearLayout contentOut= (LinearLayout) dialogView.findViewById(R.id.contentOut);
            TextView dialogImage= (TextView) dialogView.findViewById(R.id.dialogImage);
            if(showImage){
                contentOut.setPadding(textPadding,textPadding*2/3,textPadding,textPadding);
                dialogImage.setVisibility(View.VISIBLE);
            }else {
                dialogImage.setVisibility(View.GONE);
                contentOut.setPadding(textPadding,textPadding,textPadding,textPadding);
            }

            ViewGroup.LayoutParams layouParam=new ViewGroup.LayoutParams(dialogWidth,ViewGroup.LayoutParams.WRAP_CONTENT);

            confirmDialog.setContentView(dialogView,layouParam);
        }
        confirmDialog.show();
        return confirmDialog;
    }

    /**
     * Closes only what is showing and keeps every field, so the next show call reuses the same
     * dialog or popup instead of building a new one.
     */
    public void dismissAll() {
        if (ensureDialog != null && ensureDialog.isShowing()) {
            ensureDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        if (checkImageDialog != null && checkImageDialog.isShowing()) {
            checkImageDialog.dismiss();
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        if (listPopup != null && listPopup.isShowing()) {
            listPopup.dismiss();
        }
        if (extraPopup != null && extraPopup.isShowing()) {
            extraPopup.dismiss();
        }
    }

    // Other names the screens use for the dialogs above.
    public void dismiss() { dismissAll(); }
    public Dialog a(View.OnClickListener listener, String title, String content) { return showTextDialog(listener, title, content); }
    public Dialog showMessage(View.OnClickListener listener, String title, String content) { return showTextDialog(listener, title, content); }
    public Dialog showResult(View.OnClickListener listener, String title, String content) { return showTextDialog(listener, title, content); }
    /**
     * The layout id is used only if ensureDialog has not been built yet.
     */
    public Dialog show(View.OnClickListener listener, int layout) { return showEnsureDialogLayout(listener, layout); }

    /**
     * Drop-down list under anchor, built once; later calls rebind the adapter and item listener on
     * the same ListView.
     */
    public PopupWindow showListPopup(View anchor, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        if (activity.isFinishing()) {
            listPopup = null;
            return null;
        }

        ListView contentList;

        if (listPopup == null) {
            listPopup = new PopupWindow(activity);
            // A transparent background drawable, as ColorDrawable(0) has zero alpha.
            listPopup.setBackgroundDrawable(new ColorDrawable(0));
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
            listPopup.setWidth(-1);
            listPopup.setHeight(-2);

            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_pop_list_layout, null);
            listPopup.setContentView(layout);

            contentList = (ListView) layout.findViewById(R.id.content_list);
        }else {
            contentList = (ListView) listPopup.getContentView().findViewById(R.id.content_list);
        }
        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(listener);

        // Set on every call before showing; focusable lets the list take focus, and
        // outside-touchable together with the background lets a touch outside close the popup.
        listPopup.setTouchable(true);
        listPopup.setFocusable(true);
        listPopup.setOutsideTouchable(true);
        listPopup.showAsDropDown(anchor);
        return listPopup;
    }
}
