/*
 * Lets the user draw a new gesture code for the account passed in the intent. The account arrives
 * as the serializable "INTENT_DATA" and a marker string arrives as "INTENT_DATA1"; if there is no
 * account, the screen closes at once. Each drawn gesture is handled by LoginGestureInputCallback.
 * The bottom text uses savedGesture: when it holds a first gesture, a tap clears it for a redraw;
 * when it is empty, a tap skips the setup. Unlike the other gesture screens, finish() is not
 * overridden here, so the screen can close itself, but key events are still swallowed.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.GestureLockView;
import com.rendavel.economic.ui.views.TextResultListener;

/**
 * 输入/修改手势密码
 */
public class LoginGestureInputActivity extends BaseActivity implements View.OnClickListener {
    /*传递过来的账号*/
    UserInfo currentUser;
    /*传递过来的标记*/
    String extraData;
    /*内容*/
    TextView infoText;/*toptip*/
    private TextView userNameView;/*用户名*/
    /**
     * Bottom action text; its label switches between skipping the setup and cancelling the first
     * gesture.
     */
    TextView bottomText;
    /*view*/
    private GestureLockView gestureLock;
    /*第一遍输入的手势*/
    String savedGesture;
    /*账号管理*/
    UserDataManager userManager;
    private ImageView eyeIcon;
    /*每次手势输入的监听器*/
    private TextResultListener gestureResultListener = new LoginGestureInputCallback(this);

    public void initData(Bundle savedInstanceState) {
        applyStatusBarPadding(null);
        // Null when the extra is missing, which initData treats as a reason to close.
        currentUser = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        extraData = getIntent().getStringExtra("INTENT_DATA1");
        if (currentUser == null) {
            // onCreate still goes on to bindListeners after this, and userManager stays null on
            // this path.
            finish();
        } else {
            if (currentUser != null) {
                // Uses the masked user name already provided by UserInfo.
                String userName = currentUser.getMaskedUserName();
                userNameView.setText(userName);
            }
            userManager = UserDataManager.getInstance(this);
        }
    }

    public void adjustTopBarPadding() {
        /*top*/
        infoText = (TextView) findViewById(R.id.infoText);
        bottomText = (TextView) findViewById(R.id.bottomText);
        /*user*/
        userNameView = (TextView) findViewById(R.id.userName);
        gestureLock = (GestureLockView) findViewById(R.id.gestureLock);
        /*隐藏*/
        eyeIcon = (ImageView) findViewById(R.id.isShow);
    }

    public void bindListeners() {
        infoText.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        gestureLock.setOnGestureResultListener(gestureResultListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.isShow:/*显示隐藏*/
                boolean isshow = (boolean) SharedPrefsUtil.loadPreference(this, "KEY_IS_SHOWGESTURE", true);
                isshow = !isshow;
                SharedPrefsUtil.savePreference(this, "KEY_IS_SHOWGESTURE", isshow);
                if (isshow) {
                    eyeIcon.setImageResource(R.drawable.eye_show);
                } else {
                    eyeIcon.setImageResource(R.drawable.eye_hide);
                }
                gestureLock.setLineVisible(isshow);
                break;
            case R.id.bottomText:
                // An empty savedGesture means no first gesture has been drawn yet, so the tap
                // skips the setup.
                if (TextUtils.isEmpty(savedGesture)) {
                    String extraData1 = extraData;
                    // With no marker, the gesture code is cleared to "", the account is updated
                    // and saved, and FrameActivity opens with the uid and CLEAR_TOP. With a
                    // marker, the screen only closes.
                    if (TextUtils.isEmpty(extraData1)) {
                        currentUser.setGestureCode("");
                        // Later steps use the object returned by updateAccount, so the saved
                        // account and the uid come from it rather than from the old instance.
                        currentUser = userManager.updateAccount(currentUser);
                        userManager.saveAccount(currentUser);
                        /*进入主界面*/
                        Intent intent = new Intent();
                        intent.setClass(LoginGestureInputActivity.this, FrameActivity.class);
                        intent.putExtra("uid", currentUser.getUid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // finish() only marks the activity to close, so startActivity on the next
                        // line still runs.
                        finish();
                        startActivity(intent);
                    } else {
                        finish();
                    }
                } else {
                    // Goes back to the first pass: the stored gesture is dropped and both prompt
                    // texts are restored.
                    savedGesture = null;
                    infoText.setText(R.string.gesture_draw);
                    bottomText.setText(R.string.gesture_cancel);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_gs_input);
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }

    /**
     * Called on resume and on a new intent, so the icon and line visibility follow a preference
     * that another screen may have changed.
     */
    private void updateEyeIcon() {
        boolean isshow = (boolean) SharedPrefsUtil.loadPreference(LoginGestureInputActivity.this,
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
        // Returning true without calling super consumes every key, including back.
        return true;
    }

}
