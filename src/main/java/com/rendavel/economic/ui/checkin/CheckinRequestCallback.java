/*
 * Drives the daily check-in requests and their results. performRequest sends check-in 121 with the
 * user's id and token. For 120, onResponse shows today's status. For 121, it shows either a styled
 * success dialog with points, a vibration and a saved date marker, or a failure dialog. onFailure
 * shows a network hint for 121. Both paths clear the check-in screen's shaking flag and hide
 * progress once no counted request remains.
 */
package com.rendavel.economic.ui.checkin;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.rendavel.economic.R;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.SignInResult;
import com.rendavel.economic.data.bean.UserIdRequest;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.activitys.CheckInActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckinRequestCallback extends AbstractRequestCallback {

    private BaseActivity activity;
    private Vibrator vibrator;
    private UserInfo userInfo;
    /**
     * Set by vibrate after a successful check-in; nothing here resets it.
     */
    boolean checkedIn = false;

    public CheckinRequestCallback(BaseActivity activity, UserInfo userInfo, RequestDispatcher requestDispatcher) {
        super(activity, userInfo, requestDispatcher);
        this.activity = activity;
        setUserInfo(userInfo);
        vibrator = (Vibrator) (activity.getSystemService(Context.VIBRATOR_SERVICE));

        // 注册需要自动重试的请求
        retryableTypes.add(121);
        // Error toasts are off, as check-in failures are shown in this class's dialog instead.
        showErrorToast = false;
        countsAsRequest = true;

    }

    public void vibrate() {
        checkedIn = true;
        // Android reads the pattern as wait 500 ms, then vibrate 1000 ms, and -1 plays it once
        // without repeating.
        long[] pattern = new long[]{500, 1000};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onProgress(long total, long current, int requestCode) {
        // do nothing
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onUserResult(ApiResponse response, UserInfo result, String resultString, int requestCode) {
        if (result != null) {
            // A null result keeps the previous user, so the marker key and later requests still
            // use the last known uid.
            setUserInfo(result);
        }
        switch (requestCode) {
            case 120:
                if (resultString != null) {
                    response.getErrorCode().intValue();
                }
                break;
        }
    }


    @Override
    public void onResponse(ApiResponse response, String resultString, String message, int requestType, String requestUrl) {
        switch (requestType) {
            case 120:
                // Today's status goes to the check-in screen's info texts (on the main thread).
                if (resultString != null && response.getErrorCode().intValue() == 0 && activity instanceof CheckInActivity) {
                    SignInResult today = new SignInResult();
                    today.fromJsonString(resultString);
                    ((CheckInActivity) activity).showInfo(today);
                }
                break;
            case 121:
                /**签到**/
                if (resultString != null&&response.getErrorCode()==0) {
                    SignInResult signInResult = new SignInResult();
                    signInResult.fromJsonString(resultString);
                    int allJf = signInResult.getAllJifen();
                    // The total points are stored locally under KEY_JIFEN as an Integer.
                    SharedPrefsUtil.savePreference(activity, "KEY_JIFEN", Integer.valueOf(allJf));

                    String resultStr1 = "+"+ signInResult.getJifen()+"金米";
                    String resultStr2 = "当前金米:"+allJf+"金米";
                    String signMsg = "签到成功" + "\n" +resultStr1 + "\n" +resultStr2;
                    SpannableString spannableString = new SpannableString(signMsg);
                    // With 5 points, resultStr1 is "+5" followed by the two-character unit, four
                    // characters in all. This span runs from one past its start to four minus two,
                    // so only the digit "5" doubles in size. The next span makes the "+" 1.5 times
                    // larger, and the last span shrinks the total line to 0.8.
                    spannableString.setSpan(new RelativeSizeSpan(2f),signMsg.indexOf(resultStr1)+1,signMsg.indexOf(resultStr1)+resultStr1.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(1.5f),signMsg.indexOf(resultStr1),signMsg.indexOf(resultStr1)+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new RelativeSizeSpan(0.8f),signMsg.indexOf(resultStr2),signMsg.indexOf(resultStr2)+resultStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int color = activity.getResources().getColor(R.color.checkin);
                    // Indices 0 to 4 cover the four-character heading on the first line, which
                    // gets the check-in color and bold.
                    spannableString.setSpan(new ForegroundColorSpan(color),0,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    activity.showDialogWithIcons(null, null, R.drawable.dialog_checkin_result, null, null, spannableString);
                    vibrate();

                    /**已签到的标记**/
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String curDateTime = simpleDateFormat.format(new Date());
                    SharedPrefsUtil.savePreference(activity, "KEY_CHECKIN"+userInfo.getUid(), curDateTime);

                } else {
                    SignInResult signInResult = new SignInResult();
                    signInResult.setSignInfo("签到失败");
                    // An empty local message falls back to the server's message.
                    if (TextUtils.isEmpty(message)) {
                        signInResult.setExpectInfo(response.getMsg());
                    } else {
                        signInResult.setExpectInfo(message);
                    }
                    activity.showDialogWithIcons(null, null, R.drawable.dialog_checkin_result, null, null, signInResult.getExpectInfo());
                }
                // The answer has come, so the next shake may send again.
                if (activity instanceof CheckInActivity) {
                    ((CheckInActivity) activity).shaking = false;
                }
                break;
        }
        // Once no counted request remains, after the dialogs above, the counter is clamped at zero
        // and the progress view is hidden.
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }


    @Override
    public void onFailure(Integer errorCode, String message, int requestCode) {
        super.onFailure(errorCode, message, requestCode);
        SignInResult signInResult = new SignInResult();
        switch (requestCode) {
            case 121:
                // Only check-in failures show a dialog here, with a fixed network hint instead of
                // the passed message.
                signInResult.setExpectInfo("请确认网络是正常的，然后重新签到");
                signInResult.setSignInfo("签到失败");
                activity.showDialogWithIcons(null, null, R.drawable.dialog_checkin_result, null, null, signInResult.getExpectInfo());
                if (activity instanceof CheckInActivity) {
                    ((CheckInActivity) activity).shaking = false;
                }
                break;
        }
        if (requestCount <= 0) {
            requestCount = 0;
            activity.hideProgress();
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void onRequestStart(int requestType) {
        super.onRequestStart(requestType);
        if (trackedTypes.contains(requestType)) {
            activity.showProgress();
        }
    }

    @Override
    public void performRequest(int requestType) {
        switch (requestType) {
            case 121:
                UserIdRequest userIdRequest = new UserIdRequest();
                // The uid is sent as a string in the user id request, dispatched through the
                // market route with this callback and the user's token.
                userIdRequest.setUserId("" + getUserInfo().getUid());
                dispatcher.dispatchMarket(this, 121, userIdRequest, getUserInfo().getToken());

                break;
        }
    }
}
