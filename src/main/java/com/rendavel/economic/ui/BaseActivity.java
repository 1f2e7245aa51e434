/*
 * Base screen for the app's activities: it builds the shared title bar, pads it for a translucent
 * status bar on API 19 and later, and offers toast, progress and dialog helpers. The dialog
 * methods create one DialogManager lazily and share it, and any button given no listener falls
 * back to one that dismisses all of that manager's dialogs. An AppLockGuard is made and registered
 * in onCreate. It is marked on each launch through startActivity or startActivityForResult, told
 * of each pause, checked on each resume to show the gesture lock, and unregistered in onDestroy.
 * Subclasses call setTitle or setTitleRes after setContentView, because the title views are looked
 * up in the current content view at that moment.
 */
package com.rendavel.economic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.ui.activitys.AccountActivity;
import com.rendavel.economic.ui.activitys.FrameActivity;
import com.rendavel.economic.ui.activitys.LoginGestureEnsureActivity;
import com.rendavel.economic.ui.activitys.LoginGestureInputActivity;
import com.rendavel.economic.ui.activitys.LoginGestureProtectActivity;
import com.rendavel.economic.ui.activitys.MainActivity;
import com.rendavel.economic.ui.activitys.MainNavigateActivity;
import com.rendavel.economic.ui.activitys.MoreActivity;
import com.rendavel.economic.ui.activitys.ProjectActivity;
import com.rendavel.economic.ui.activitys.SunRecomendActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import net.sqlcipher.database.SQLiteDatabase;


public abstract class BaseActivity extends FragmentActivity

{

    /**
     * Static fields are shared by every screen in the process and outlive any one activity
     * instance.
     */
    public static boolean balanceChanged=false;
    protected static InvestProject pendingProject=null;
    public static int currentTab = 0;
    protected TextView titleView;
    private TextView shortTitleView;
    protected TextView backButton;
    protected ViewGroup topTitleBar;
    /**
     * Application context captured in onCreate; initSdks reads it, so it is null until onCreate
     * has run.
     */
    private Context appContext;

    protected LayoutInflater inflater;
    /**
     * Finishes this activity; subclasses pass it to setTitle to get a visible back button.
     */
    protected View.OnClickListener backClickListener = new FinishClickListener(this);
    public AppLockGuard activityHelper;
    /**
     * Read by resetHelper: true pads the title bar by the status bar height, while false clears
     * the padding and fixes the bar's height. onCreate resets it to false through
     * clearStatusPadding.
     */
    boolean needsStatusPadding = false;
    /**
     * Created lazily by the dialog methods or getDialogHelper, so it stays null until the first
     * dialog is requested.
     */
    public DialogManager dialogHelper = null;
    /**
     * Fallback for dialog buttons given no listener; clicking it dismisses every dialog of
     * dialogHelper.
     */
    private View.OnClickListener dismissClickListener = new DismissClickListener(this);
    /**
     * Built once by showProgress and reused afterwards; onDestroy drops the reference.
     */
    private Dialog progressDialog = null;
    private AnimationDrawable loadingAnimation = null;


    /**
     * Most recent toast, kept so the next one can cancel it instead of queuing behind it.
     */
    private Toast toast = null;
    protected static boolean isLoading = false;
    public static   boolean accountChanged= false;

    /**
     * Static switch for the MobclickAgent calls in onPause and onResume; clearing it affects every
     * screen at once.
     */
    protected  static  boolean umengEnabled = true;

    /**
     * Finds the title views in the current content view, sets the title bar's height and padding,
     * wires the back button and picks the long or short title view. A titleRes of -1 means use
     * str; any other value is taken as a string resource id.
     */
    private void setupTitle(View.OnClickListener clickListener, String str, int titleRes)
    {
        //backButton为返回按钮
        backButton = (TextView)findViewById(R.id.title_back);
        //titleView为标题
        titleView = (TextView)findViewById(R.id.title);
        shortTitleView = (TextView)findViewById(R.id.titleShort);
        topTitleBar = (ViewGroup)findViewById(R.id.top_title);

        resetHelper();

        // Runs after resetHelper, so on API 19 and later, for the screens it lists, its height and
        // padding replace the ones resetHelper set.
        applyStatusBarPadding(this.topTitleBar);

        if(backButton != null)
        {
            // Set even when null, which clears any earlier listener. The button is made visible
            // only for a non-null listener; otherwise it keeps the visibility given by the layout.
            backButton.setOnClickListener(clickListener);
            if(clickListener != null)
            {
                //显示返回按钮
                backButton.setVisibility(View.VISIBLE);
            }
        }

        if(titleView != null)
        {
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            TextPaint tp = titleView.getPaint();
            //设置字体加粗
            tp.setFakeBoldText(true);

            if(titleRes != -1)
            {
                titleView.setText(titleRes);
            }
            else
            {
                titleView.setText(str);
            }
        }

        // The short title is used only for plain-string titles of at most 13 characters. "My
        // Account" (10 characters) goes to shortTitleView with titleView hidden, while a
        // 20-character string or null keeps titleView shown.
        if((titleRes == -1) && (this.shortTitleView != null))
        {
            TextPaint tp2 = this.shortTitleView.getPaint();

            tp2.setFakeBoldText(true);
            if((str != null) && (str.length() <= 13))
            {
                this.shortTitleView.setVisibility(View.VISIBLE);
                this.titleView.setVisibility(View.INVISIBLE);
                this.shortTitleView.setText(str);
            }
            else
            {
                this.shortTitleView.setVisibility(View.INVISIBLE);
                this.titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the title bar's top padding and height from needsStatusPadding; it does nothing when
     * the layout has no top_title view.
     */
    private void resetHelper()
    {
        //判断标题区域是否存在
        if(this.topTitleBar != null)
        {
            int spacingTop;
            //获取状态栏高度
            spacingTop = getStatusBarHeight();

            //如果需要设置状态栏距离
            if(this.needsStatusPadding)
            {
                //添加Padding
                this.topTitleBar.setPadding(0, spacingTop, 0, 0);
            }
            else
            {
                this.topTitleBar.setPadding(0, 0, 0, 0);
                //锁定控件高度
                ViewGroup.LayoutParams vp = this.topTitleBar.getLayoutParams();
                // Example: a title_height of 48px and a title_top of 8px give a 40px bar.
                vp.height = getTitleBarOffset();
            }

            //刷新控件
            this.topTitleBar.invalidate();
        }
    }

    /**
     * Called from onResume when the guard reports a lock, to show the gesture lock screen.
     */
    public void resetHelperState()
    {
        this.activityHelper.showGestureLock();
    }

    //使用非静态Toast
    public void showToastRes(int resid) {
        // A finishing activity shows no toast.
        if (this.isFinishing()) {
            progressDialog = null;
        } else {
            // Cancelling first makes a new toast replace the one already on screen rather than
            // wait behind it.
            cancelToast();
            toast = Toast.makeText(this, resid, Toast.LENGTH_LONG);
            toast.show();
        }
    }
    /**
     * Each dialog method creates the shared DialogManager on first use and swaps null button
     * listeners for dismissClickListener, so a button with no handler simply closes the dialogs.
     */
    public void showDialog(DialogInterface.OnDismissListener dismissListener,View.OnClickListener positiveListener, View.OnClickListener negativeListener, String title, CharSequence body )
    {
        if(this.dialogHelper==null)
            this.dialogHelper=new DialogManager(this);
        if(positiveListener==null)
            positiveListener=this.dismissClickListener;
        if(negativeListener==null)
            negativeListener=this.dismissClickListener;
        this.dialogHelper.showConfirmDialog(dismissListener, positiveListener, negativeListener, title, body);

    }
    /**
     * Same as showDialog, with cancelable passed through to showConfirmDialogWithFlag.
     */
    public void showDialogWithCancel(DialogInterface.OnDismissListener dismissListener,View.OnClickListener positiveListener, View.OnClickListener negativeListener, String title, CharSequence body,boolean cancelable )
    {
        if(this.dialogHelper==null)
            this.dialogHelper=new DialogManager(this);
        if(positiveListener==null)
            positiveListener=this.dismissClickListener;
        if(negativeListener==null)
            negativeListener=this.dismissClickListener;
        this.dialogHelper.showConfirmDialogWithFlag(dismissListener, positiveListener, negativeListener, title, body,cancelable);

    }
    /**
     * One-button variant; Background and nig are passed to showEnsureDialogWithText along with a
     * fixed false.
     */
    public void showDialogWithIcons(DialogInterface.OnDismissListener dismissListener, View.OnClickListener positiveListener, Integer Background, Integer nig, String title, CharSequence body )
    {
        if(this.dialogHelper==null)
            this.dialogHelper=new DialogManager(this);
        if(positiveListener==null)
            positiveListener=this.dismissClickListener;

        this.dialogHelper.showEnsureDialogWithText(dismissListener, positiveListener,  title, body,Background, nig, false);

    }
    /**
     * One-button dialog with title and body text; showConfirmDialog routes through here with no
     * dismiss listener.
     */
    public void showTwoTextDialog(DialogInterface.OnDismissListener dismissListener, View.OnClickListener clickListener, String title, String body ){
        if(this.dialogHelper==null)
            this.dialogHelper=new DialogManager(this);
        if(clickListener==null)
            clickListener=this.dismissClickListener;



        this.dialogHelper.showEnsureDialog(dismissListener, clickListener,  title, body);

    }


    protected void setTitleRes(View.OnClickListener clickListener, int resid)
    {
        setupTitle(clickListener, null, resid);
    }

    //显示对话框
    public void showOptionsDialog(View.OnClickListener clickListener, View.OnClickListener nativeListener, String title, CharSequence body )
    {
        if(this.dialogHelper==null)
            this.dialogHelper=new DialogManager(this);
        if(clickListener==null)
            clickListener=this.dismissClickListener;
        if(nativeListener==null)
            nativeListener=this.dismissClickListener;

        this.dialogHelper.showSimpleDialog(clickListener, nativeListener, title, body);

    }
    /**
     * Two buttons with caller-chosen labels; no dismiss listener is passed.
     */
    public void showDialogWithButtons(View.OnClickListener physitivelistener,View.OnClickListener natevelistener,String title, CharSequence body,String positiveButton,String negativeButton)
    {
        if(this.dialogHelper==null)
            this.dialogHelper=new DialogManager(this);
        if(physitivelistener==null)
            physitivelistener=this.dismissClickListener;
        if(natevelistener==null)
            natevelistener=this.dismissClickListener;

        this.dialogHelper.showConfirmDialogWithButtons(null, physitivelistener, natevelistener, title, body,positiveButton,negativeButton,false);

    }
    //设置标题
    public void setTitle(View.OnClickListener clickListener, String title)
    {
        // Passing -1 tells setupTitle to use the string and to consider the short title view.
        setupTitle(clickListener, title, -1);
    }

    public void setTitleWithRes(View.OnClickListener clickListener, String title,
                                int resid)
    {
        String body = getResources().getString(resid);
        showConfirmDialog(clickListener, title, body);
    }

    //显示确认对话框
    public void showConfirmDialog(View.OnClickListener clickListener, String title, String body)
    {
        showTwoTextDialog(null, clickListener, title, body);
    }

    //沉浸式状态栏：为标题区域预留状态栏高度
    protected void applyStatusBarPadding(View view)
    {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older devices keep an opaque status
        // bar and get no adjustment here.
        if(Build.VERSION.SDK_INT >= 19)
        {
            // Only the nine listed screens and AccountActivity draw under the status bar; every
            // other screen is left unchanged.
            if(!(this instanceof MainActivity) && !(this instanceof MainNavigateActivity)
                    && !(this instanceof FrameActivity) && !(this instanceof ProjectActivity)
                    && !(this instanceof MoreActivity) && !(this instanceof SunRecomendActivity)
                    && !(this instanceof LoginGestureEnsureActivity) && !(this instanceof LoginGestureInputActivity)
                    && !(this instanceof LoginGestureProtectActivity))
            {
                // AccountActivity sizes its frameOut view instead of the passed view: banner
                // height plus 70% of the title height plus the status bar height. The status bar
                // height also becomes top padding so the content starts below it. Its layout must
                // contain a frameOut view.
                if(this instanceof AccountActivity)
                {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    View frameOut = findViewById(R.id.frameOut);
                    int spacingTop = getStatusBarHeight();
                    int bannerHeight = getResources().getDimensionPixelSize(R.dimen.action_bannerheight);
                    int titleHeight = getTitleHeight();
                    ViewGroup.LayoutParams lp = frameOut.getLayoutParams();
                    lp.height = (int)(bannerHeight + titleHeight * 0.7 + spacingTop);
                    frameOut.setLayoutParams(lp);
                    frameOut.setPadding(0, spacingTop, 0, 0);
                }
            }
            else
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(view != null)
                {
                    int spacingTop = getStatusBarHeight();
                    int titleHeight = getTitleHeight();
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // Example: a 48px title and a 24px status bar give (int)(33.6 + 24) = 57px, of
                    // which the top 24px is padding under the status bar.
                    lp.height = (int)(titleHeight * 0.7 + spacingTop);
                    view.setLayoutParams(lp);
                    view.setPadding(0, spacingTop, 0, 0);
                }
            }
        }
    }

    //根据屏幕剩余高度调整内容区域高度
    protected void adjustContentHeight(Integer extraDimen, RelativeLayout layout)
    {
        // Available height is the display height minus the status bar; usedHeight is the extra
        // dimension, if any, plus title_real_height.
        Rect rect = getScreenRect();
        int spacingTop = getStatusBarHeight();
        int usedHeight = (extraDimen != null ? (int)getResources().getDimension(extraDimen.intValue()) : 0)
                + (int)getResources().getDimension(R.dimen.title_real_height);
        int availableHeight = rect.height() - spacingTop;
        int marginBottom = (int)getResources().getDimension(R.dimen.page_margin_bottom);
        // The layout is resized when no extra dimension is given, or when what is left after
        // usedHeight is no more than one bottom margin; otherwise it keeps its size. Example: a
        // 1280px display, a 50px status bar and a 20px margin give 1230 - 80 = 1150px.
        if(extraDimen == null || availableHeight - usedHeight <= marginBottom)
        {
            // The cast requires the layout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layout.getLayoutParams();
            lp.height = availableHeight - marginBottom * 4;
            Logger.debug("height-->" + lp.height);
            layout.setLayoutParams(lp);
            layout.requestLayout();
        }
    }

    //显示Toast
    public void showToast(String message) {
        if (this.isFinishing()) {
            progressDialog = null;
        } else {
            cancelToast();
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    protected void resetHelperState2()
    {
        // Turns the guard off through setEnabled(false) for screens that call this.
        this.activityHelper.setEnabled(false);
    }

    /**
     * Must run after onCreate, which sets appContext. loadLibs loads the SQLCipher native
     * libraries, which must be in place before an encrypted database is opened. Exceptions are
     * printed and swallowed, so if loadLibs throws, push initialization is skipped.
     */
    protected void initSdks()
    {
        try {
            //加密
            //SQLCipher
            SQLiteDatabase.loadLibs(this);
            PushManager.getInstance().initialize(this.appContext);


        }catch(Exception ex){ex.printStackTrace();}
    }

    // Steps each screen runs from its own onCreate; the listener step goes by three names.
    public void initData(Bundle savedInstanceState) {}
    public void adjustTopBarPadding() {}
    public void initListeners() {}
    public void bindListeners() { initListeners(); }
    public void setListeners() { initListeners(); }

    protected void clearStatusPadding()
    {
        this.needsStatusPadding = false;
    }



    /**
     * Looks up the internal status_bar_height dimension id through reflection and converts it to
     * pixels. Any failure is printed and yields 0, which the padding and height code then treats
     * as having no status bar.
     */
    protected int getStatusBarHeight()
    {
        int spacingTop=0;
        //设置顶部状态栏高度
        try
        {

            final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            final Object object = clazz.newInstance();
            final int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            spacingTop = getResources().getDimensionPixelSize(height);
        }
        catch(Exception ex)
        {ex.printStackTrace();}
        return spacingTop;
    }


    /**
     * Current display size in pixels with its origin at 0,0; adjustContentHeight uses its height.
     */
    protected Rect getScreenRect()
    {
        WindowManager windowManager = this.getWindowManager();

        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        Rect r = new Rect(0, 0, width, height);

        return r;
    }

    /**
     * title_height minus title_top, in pixels; resetHelper uses it as the bar height when no
     * status padding is wanted.
     */
    protected int getTitleBarOffset()
    {
        int top = getResources().getDimensionPixelSize(R.dimen.title_top);
        int height = getResources().getDimensionPixelSize(R.dimen.title_height);

        return (height - top);
    }


    protected int getTitleHeight()
    {
        return getResources().getDimensionPixelSize(R.dimen.title_height);
    }

    /**
     * Returns the shared DialogManager, creating it if no dialog has been shown yet.
     */
    public DialogManager getDialogHelper()
    {
        if(this.dialogHelper == null)
            this.dialogHelper = new DialogManager(this);
        return this.dialogHelper;
    }

    public void dismissDialog()
    {
        // Does nothing until the first dialog has created dialogHelper.
        if(this.dialogHelper != null)
            dialogHelper.dismissAll();
    }

    //显示进度条
    public void showProgress() {
        if (this.isFinishing()) {
            progressDialog = null;
        } else {
            // The dialog is built on the first call and reused after that; outside touches do not
            // close it.
            if (progressDialog == null) {
                progressDialog = new Dialog(this, R.style.ProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                ProgressBar iv = new ProgressBar(this);
                progressDialog.setContentView(iv);
            }
            if (loadingAnimation != null)
                loadingAnimation.start();
            progressDialog.show();
        }
    }
    public void hideProgress() {
        // Null checks let this run even when no progress dialog was ever shown.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (loadingAnimation != null)
            loadingAnimation.stop();
    }

    protected void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.appContext = getApplicationContext();

        // Encryption is switched on here, before this screen's onResume sends its first
        // MobclickAgent event.
        AnalyticsConfig.enableEncrypt(true);

        //初始化helper
        this.activityHelper = new AppLockGuard(this);
        // The guard is created and registered before onResume and onPause run, since both use it
        // and would fail on null.
        this.activityHelper.register();

        inflater = LayoutInflater.from(this);

        // Each new screen starts without status padding, so resetHelper fixes the title bar
        // height.
        clearStatusPadding();
    }

    @Override
    protected void onDestroy()
    {
        // Dialogs, the toast and the progress dialog are closed before super.onDestroy, so no
        // window outlives the activity.
        if(this.dialogHelper != null)
            this.dialogHelper.dismissAll();
        cancelToast();
        hideProgress();

        progressDialog = null;
        toast = null;


        //注销状态，防止内存泄露
        this.activityHelper.unregister();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if(umengEnabled)
        MobclickAgent.onPause(this);
        // A pause that is no in-app navigation locks the app (see AppLockGuard.setPaused).
        this.activityHelper.setPaused(true);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // super.onResume runs first; then, if the guard reports a lock, resetHelperState shows the
        // gesture lock.
        if(this.activityHelper.isLocked())
        {
            resetHelperState();
        }
        if(umengEnabled)
        MobclickAgent.onResume(this);
    }

    @Override
    public void startActivity(Intent intent)
    {
        // The intent is marked before the launch because the launch pauses this screen, and
        // onPause then reports that pause to the guard.
        this.activityHelper.markSafe(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        this.activityHelper.markSafe(intent);
        // Inside a parent activity the request goes through the parent, so the result comes back
        // to the parent's onActivityResult rather than this one's.
        Activity parent = getParent();
        if(parent != null)
        {
            parent.startActivityForResult(intent, requestCode);
        }
        else
        {
            super.startActivityForResult(intent, requestCode);
        }
    }

}
