/*
 * Shows the gesture check used when gesture protection is on. It follows the same initData, view
 * lookup and listener steps as the confirm screen, with the activity_login_gsensure layout. The
 * cancel text is hidden and gets no handler, so the forget dialog is the only way out besides a
 * matching gesture. Gesture results go to LoginGestureProtectVerifyCallback and the dialog buttons
 * go to the LoginGestureProtect listener objects, each holding this activity. finish() is a no-op
 * and every key is swallowed, so finishIfMatch is the only path that closes the screen.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.GestureLockView;
import com.rendavel.economic.ui.views.TextResultListener;

/**
 * 开启手势
 */
public class LoginGestureProtectActivity extends BaseActivity implements View.OnClickListener {
    DialogManager dialogHelper;

    UserInfo currentUser;

    String extraData;
    /*内容*/
    TextView infoText;/*toptip*/
    private TextView userNameView;/*用户名*/
    /*view*/
    private GestureLockView gestureLock;
    /*资源文件*/
    private Resources resources;
    /*常量*/
    String gestureNumText;
    /**
     * Stored gesture code from UserDataManager; finishIfMatch compares against it, and null means
     * it never matches.
     */
    String savedGesture;
    /*账号管理*/
    UserDataManager userManager;
    private ImageView eyeIcon;

    /**
     * Becomes the forget dialog's second button handler in onClick.
     */
    private View.OnClickListener cancelListener = new LoginGestureProtectHelpListener(this);
    // 手势重设监听器
    private View.OnClickListener forgetListener = new LoginGestureProtectForgetListener(this);

    // 每次手势设置的监听器
    private TextResultListener gestureResultListener = new LoginGestureProtectVerifyCallback(this);
    int maxRetries = 5;
    /**
     * Static, so its value is shared by every instance of this screen; starts false.
     */
    static boolean resetFlag;
    private TextView forgetView,  // 忘记手势密码
            cancelView;  // 取消

    /**
     * Closes through super.finish() because the overridden finish() does nothing; a null code
     * never closes. For example, savedGesture "2580" with code "2580" closes, while "2581" keeps
     * the screen open.
     */
    final void finishIfMatch(String code) {
        if (code != null && code.equals(savedGesture)) {
            super.finish();
        }
    }

    /**
     * Relies on adjustTopBarPadding having run, because it touches cancelView and userNameView.
     */
    public void initData(Bundle savedInstanceState) {
        applyStatusBarPadding(null);
        dialogHelper = new DialogManager(this);
        // INVISIBLE keeps the view's layout space, and bindListeners never attaches a handler to
        // it.
        cancelView.setVisibility(View.INVISIBLE);
        resetHelperState();
        /*内容*/
        resources = getResources();
        gestureNumText = resources.getString(R.string.gesture_num);
        userManager = UserDataManager.getInstance(this);
        // If there is no account, the user name text is left unset.
        currentUser = userManager.getAccount();
        savedGesture = UserDataManager.getInstance(this).getGestureCode();
        if (currentUser != null) {
            String userName = currentUser.getCellphone();
            // The phone number is masked before display.
            userNameView.setText(MoneyFormatter.maskPhone(userName));
        }

        extraData = getIntent().getStringExtra("INTENT_DATA1");
    }

    public void adjustTopBarPadding() {
        /*top*/
        infoText = (TextView) findViewById(R.id.infoText);
        /*user*/
        userNameView = (TextView) findViewById(R.id.userName);
        /*验证*/
        gestureLock = (GestureLockView) findViewById(R.id.gestureLock);
        /*显示*/
        eyeIcon = (ImageView) findViewById(R.id.isShow);
        /*手势密码忘记选项*/
        forgetView = (TextView) findViewById(R.id.foreget);
        cancelView = (TextView) findViewById(R.id.cancel);
    }

    public void bindListeners() {
        infoText.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        gestureLock.setOnGestureResultListener(gestureResultListener);
    }



    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // There is no cancel case because cancelView has no listener.
        switch (v.getId()) {
            case R.id.isShow:/*显示隐藏*/
                // Flips the stored show-lines flag, which defaults to true. For example, the first
                // tap with nothing saved stores false, shows eye_hide and hides the lines.
                boolean isshow = (boolean) SharedPrefsUtil.loadPreference(
                        LoginGestureProtectActivity.this,
                        "KEY_IS_SHOWGESTURE", true);
                isshow = !isshow;
                SharedPrefsUtil.savePreference(
                        LoginGestureProtectActivity.this,
                        "KEY_IS_SHOWGESTURE", isshow);
                if (isshow) {
                    eyeIcon.setImageResource(R.drawable.eye_show);
                } else {
                    eyeIcon.setImageResource(R.drawable.eye_hide);
                }
                gestureLock.setLineVisible(isshow);
                break;
            case R.id.foreget:// 忘记手势密码
                // The two listeners handle the dialog's buttons; the message says the user must
                // log in again.
                dialogHelper.showSimpleDialog(forgetListener, cancelListener,
                        null, "忘记手势密码，需要重新登录");
                break;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_gsensure);
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // dialogHelper is null if initData never ran, hence the check before dismissing.
        if (dialogHelper != null) {
            dialogHelper.dismissAll();
        }
        super.onDestroy();
    }

    /**
     * Ignores every close request so the check cannot be bypassed; only finishIfMatch closes.
     */
    @Override
    public void finish() {
        /*屏蔽直接关闭，只能通过 finishIfMatch 关闭*/
    }


    /*更新*/
    private void updateEyeIcon() {
        // Reapplies the saved flag on resume and on a new intent to follow changes made on other
        // gesture screens.
        boolean isshow = (boolean) SharedPrefsUtil.loadPreference(LoginGestureProtectActivity.this,
                "KEY_IS_SHOWGESTURE", true);
        if (isshow) {
            eyeIcon.setImageResource(R.drawable.eye_show);
        } else {
            eyeIcon.setImageResource(R.drawable.eye_hide);
        }
        gestureLock.setLineVisible(isshow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateEyeIcon();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateEyeIcon();

    }

    // 屏蔽所有按键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every key event, back included, by returning true without calling super.
        return true;
    }

}
