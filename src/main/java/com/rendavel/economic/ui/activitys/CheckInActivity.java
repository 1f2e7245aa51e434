/*
 * Runs the daily sign-in screen. Shaking the phone sends a sign-in request, and a button offers
 * the same action through an options dialog. The accelerometer listener is registered in onResume
 * and removed in onStop, and each sample is compared with the one before it; a large enough jump
 * sends request 121 with CheckinRequestCallback as the receiver. The shaking flag blocks repeat
 * requests, while startShake and stopShake drive the vibration, the notification sound and the
 * frame animation. The title-right text and the lower info text open the history screen and a
 * rules web page.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.bean.SignInResult;
import com.rendavel.economic.data.bean.UserIdRequest;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.checkin.CheckinRequestCallback;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;

public class CheckInActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    RequestDispatcher dataService;
    private AnimationDrawable shakeAnimation;
    private UserDataManager sessionManager;
    private Vibrator vibrator;
    private MediaPlayer player;
    UserInfo currentUser6;
    private View shakeButton;
    private View shakeView;
    private TextView shakeInfoUp;
    TextView shakeInfoDown;
    private TextView shakeInfoTitle;
    private TextView rightTitleView;
    SlidLinearLayout slidLayout;

    private View.OnClickListener shakeClickListener = new CheckInClickListener(this);

    double threshold = 0.0;
    /**
     * The previous accelerometer reading, compared with each new sample in onSensorChanged.
     */
    float lastX=0, lastY=0, lastZ=0;
    /**
     * True until the first sample arrives, because the stored reading starts at zero and the first
     * difference would not be measured from a real reading.
     */
    boolean firstSensor=true;
    /**
     * Raised before a sign-in request is sent or the shake effects start; while it is true,
     * further shakes send nothing.
     */
    public boolean shaking = false;
    RequestCallback rewardRecord = null;

    /**
     * A null result leaves both texts unchanged.
     */
    public void showInfo(SignInResult result) {
        if(result!=null) {
            shakeInfoUp.setText(result.getExpectInfo());
            shakeInfoTitle.setText(result.getSignInfo());
        }
    }

    /**
     * Returns the animation to its first frame after stopping it. Each part is null-checked
     * because initData creates them only when an account exists.
     */
    final void stopShake() {
        if(shakeAnimation != null) {
            shakeAnimation.stop();
            shakeAnimation.selectDrawable(0);
        }

        if(player != null) {
            player.stop();
        }

        if(vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle(backClickListener, "每日签到");
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("金米记录");
        sessionManager = UserDataManager.getInstance(this);
        currentUser6 = sessionManager.getAccount();
        // Without an account nothing below is created, so the vibrator, player, animation and
        // sensor fields stay null.
        if(currentUser6 == null) {
            finish();
        } else {
            dataService = new RequestDispatcher();
            rewardRecord = new CheckinRequestCallback(this, currentUser6, dataService);

            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            player = new MediaPlayer();


            // Uses the default notification sound. If the data source cannot be set, the error is
            // only printed.
            try {
                Uri alertSound = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                player.setDataSource(this, alertSound);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            // Looping keeps the sound playing until stopShake stops it.
            player.setLooping(true);

            // The shake view's background must be an AnimationDrawable, or this cast throws.
            shakeAnimation = (AnimationDrawable) shakeView.getBackground();

            // 获取传感器管理器
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // getDefaultSensor returns null on a device without an accelerometer; onResume then
            // skips registration, and shaking does nothing.
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            slidLayout.setOnStartTaskListener(new CheckInStartTaskListener(this));
            slidLayout.startRefresh();
        }
    }

    @Override
    public void adjustTopBarPadding() {
        slidLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        rightTitleView = (TextView) findViewById(R.id.title_right);
        shakeButton = findViewById(R.id.shackBtn);
        shakeView = findViewById(R.id.shackView);
        shakeInfoUp = (TextView) findViewById(R.id.shackInfoUp);
        shakeInfoDown = (TextView) findViewById(R.id.shackInfoDown);
        shakeInfoTitle = (TextView) findViewById(R.id.shackInfoTitle);

    }

    @Override
    public void setListeners() {
        shakeButton.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        shakeInfoDown.setOnClickListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shackBtn: {
                // The manual path goes through a dialog whose action is shakeClickListener.
                showOptionsDialog(shakeClickListener, null, null, "手动签到");
                break;
            }
            case R.id.title_right: {
                Intent intent = new Intent();
                intent.setClass(CheckInActivity.this, CheckInHistoryActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.shackInfoDown: {
                Intent intent = new Intent();
                intent.setClass(CheckInActivity.this, WebNormalActivity.class);
                intent.putExtra("INTENT_DATA", "http://www.finance.example/APP/Shop/jifenRule");
                startActivity(intent);
                break;
            }
            default: break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);

        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Effects are stopped before the player is released, and the field is then nulled so a
        // later stopShake skips it.
        stopShake();
        if(player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册加速度传感器监听器
        if(accelerometer != null){
            // SENSOR_DELAY_FASTEST gives the highest sampling rate, so consecutive samples are
            // close in time and only a sudden movement makes a large difference.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }

        currentUser6 = sessionManager.getAccount();
        if(currentUser6 == null) {
            finish();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] value = event.values;

        if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
            float x = value[0];
            float y = value[1];
            float z = value[2];
            float deltaX = x-lastX;
            float deltaY = y-lastY;
            float deltaZ = z-lastZ;
            // Delta is the length of the change in acceleration between two samples. For example,
            // going from (0, 9.8, 0) to (10, 0, 12) gives a change of (10, -9.8, 12), whose length
            // is sqrt(100 + 96.04 + 144) ≈ 18.4; that is above 15, so a request is sent.
            double delta = Math.sqrt(deltaX*deltaX+deltaY*deltaY+deltaZ*deltaZ);
            if( (!firstSensor) && (delta>15) && (!shaking)) {
                // The flag is raised before dispatching, so samples that arrive before the reply
                // cannot send a second request.
                shaking = true;
                UserIdRequest userIdRequest = new UserIdRequest();
                userIdRequest.setUserId("" + currentUser6.getUid());
                dataService.dispatchMarket(rewardRecord, 121, userIdRequest, currentUser6.getToken());
            }

            // The reading is stored on every sample, whether or not it triggered, so each
            // comparison is with the sample just before.
            firstSensor = false;
            lastX=x;
            lastY=y;
            lastZ=z;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(sensorManager != null) {
            // Paired with the registration in onResume, this stops sampling while the screen is
            // not visible.
            sensorManager.unregisterListener(this);
        }
    }

    public void startShake() {
        shaking = true;
        // The pattern waits 500 ms and then vibrates for 1000 ms; a repeat index of -1 plays it
        // once.
        long [] pattern = {500,1000};
        vibrator.vibrate(pattern,-1);

        if(shakeAnimation != null) {
            shakeAnimation.start();
        }
    }
}
