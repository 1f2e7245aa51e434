/*
 * Shows and edits the signed-in user's account settings: the avatar, masked phone number, real
 * name, ID card, bank count and gesture-lock state. Each onResume reloads the account and its
 * overview from UserDataManager, so the header reflects changes made on other screens. Taps start
 * other screens, dialogs or requests through requestHelper and cacheHelper. Those requests report
 * back to one shared requestCallback. onActivityResult routes results by request code: 1 and 2 for
 * gesture checks, 3 and 4 for image sources, and 5 for the crop that uploads the new avatar.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.core.QrCodeUtil;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.core.StorageUtils;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AccountCenterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_center);
        adjustTopBarPadding();
        initData(savedInstanceState);
        // Listeners are attached after initData, so the helpers they lead to already exist when
        // initData did not finish the screen.
        initListeners();
    }

    @Override
    public void initData(Bundle savedState) {
        imageLoader = ImageLoader.getInstance(this);

        titleRight.setText("切换账户");
        titleRight.setVisibility(View.VISIBLE);

        setTitleRes(backClickListener, R.string.title_myjiujs);

        // This intent account is used only until onResume replaces it with the stored account.
        currentUser2 = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        Logger.logError("init--->>" + currentUser2);
        // With no account the screen closes and the request helpers and callback stay null.
        if (currentUser2 == null) {
            finish();
        } else {
            requestHelper = new RequestDispatcher();
            cacheHelper = new FundRequestDispatcher();
            userManager = UserDataManager.getInstance(this);
            // The callback receives the same RequestDispatcher stored in requestHelper, so the
            // avatar upload and the password check share it.
            requestCallback = new AccountCenterRequestCallback(this, this, currentUser2, requestHelper);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void adjustTopBarPadding() {
        // All views are looked up here because initData and initListeners both run after this and
        // use them.
        titleRight = (TextView) findViewById(R.id.title_right);

        phoneText = (TextView) findViewById(R.id.cellphone);
        realNameText = (TextView) findViewById(R.id.realName);
        idCardText = (TextView) findViewById(R.id.idCard);
        bankCountText = (TextView) findViewById(R.id.bankCount);
        myIconView = (ImageView) findViewById(R.id.myIcon);

        switchGeustButton = (Button) findViewById(R.id.switchGeust);
        myBanksView = findViewById(R.id.myBanks);
        changPwsView = findViewById(R.id.changPws);
        changePayPwsView = findViewById(R.id.changPayPws);
        changGeustView = findViewById(R.id.changGeust);
        myIconOutView = findViewById(R.id.myIconOut);
        logOutView = findViewById(R.id.btnLogOut);

    }

    @Override
    public void initListeners() {
        titleRight.setOnClickListener(this);

        myBanksView.setOnClickListener(this);
        changPwsView.setOnClickListener(this);
        changePayPwsView.setOnClickListener(this);
        changGeustView.setOnClickListener(this);
        switchGeustButton.setOnClickListener(this);
        myIconOutView.setOnClickListener(this);
        logOutView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logError("requestCode x-->" + requestCode);

        switch (requestCode) {
            case 1:
                // Result 10 from the gesture check started by switchGeust turns the lock off: the
                // stored gesture code is cleared, saved, and the toggle is redrawn.
                if (10 == resultCode) {
                    currentUser2.setGestureCode(null);
                    userManager.updateAccount(currentUser2);
                    refreshGeustState();
                }
                break;

            case 2:
                // Result 10 from the check started by changGeust leads on to the gesture input
                // screen, where a new pattern is set.
                if (10 == resultCode) {
                    Intent startNoPwsIntent = new Intent();
                    startNoPwsIntent.putExtra("INTENT_DATA", currentUser2);
                    startNoPwsIntent.putExtra("INTENT_DATA1", "INTENT_DATA1");
                    startNoPwsIntent.setClass(AccountCenterActivity.this, LoginGestureInputActivity.class);
                    startActivity(startNoPwsIntent);
                }
                break;

            case 3:
                // 裁剪返回的图片
                if (resultCode == RESULT_OK) {
                    // With an OK result, the URI returned in data is handed to startCrop.
                    startCrop(data.getData());
                }
                break;

            case 4:
                // 读取保存的头像图片并裁剪
                if (resultCode == RESULT_OK) {
                    // The image is read back from the head-image path in storage, and cropping
                    // starts only if that path is non-empty and the file exists.
                    String storePath = StorageUtils.getHeadImagePath();
                    if (!TextUtils.isEmpty(storePath)) {
                        File file = new File(storePath);
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            startCrop(uri);
                        }
                    }
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    // Because startCrop asks for return-data, the cropped bitmap arrives under the
                    // "data" extra.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    myIconView.setImageBitmap(bitmap);
                    String filePath = StorageUtils.getFilePath("header2.jpg");
                    // The bitmap is shown at once and saved as header2.jpg, and that file is then
                    // sent under the "touxiang" field with the user's id and token.
                    QrCodeUtil.saveBitmap(bitmap, filePath);
                    HashMap<String, String> imageMap = new HashMap<String, String>();
                    imageMap.put("touxiang", filePath);
                    ProjectIdParams iconParams = new ProjectIdParams();
                    iconParams.setFId(currentUser2.getUid());
                    // Request 127 is sent through requestHelper, and its reply goes to the shared
                    // requestCallback.
                    requestHelper.dispatchMarket(requestCallback, 127, iconParams, currentUser2.getToken(), imageMap);
                }
                break;
        }
    }

    /**
     * 用保存的手机号和用户名跳到忘记密码页面修改密码
     */
    final void changePwsByPhone() {
        // Both values default to an empty string, so the screen opens only when a phone and a user
        // name were stored earlier.
        Object phoneObj = SharedPrefsUtil.loadPreference(AccountCenterActivity.this, "KEY_PHONE_FORGETPSW", "");
        Object nameObj = SharedPrefsUtil.loadPreference(AccountCenterActivity.this, "KEY_USERNAME_FORGETPSW", "");
        if (phoneObj != null && nameObj != null) {
            String phone = (String) phoneObj;
            String name = (String) nameObj;
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)) {
                Intent changPws = new Intent();
                changPws.setClass(AccountCenterActivity.this, LoginForgetActivity.class);
                changPws.putExtra("INTENT_PHONE", phone);
                changPws.putExtra("INTENT_USERNAME", name);
                AccountCenterActivity.this.startActivity(changPws);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.myIconOut:
                // The dialog manager is created on first use and then reused by the logout branch.
                if (dialogHelper == null) {
                    dialogHelper = new DialogManager(this);
                }
                AccountCenterPhotoListener startIconPhoto = new AccountCenterPhotoListener(AccountCenterActivity.this);
                AccountCenterAlbumListener getIconPhoto = new AccountCenterAlbumListener(AccountCenterActivity.this);
                // The first listener handles the camera choice and the second the album choice,
                // both bound to this screen.
                dialogHelper.showCheckImageDialog(startIconPhoto, getIconPhoto);
                break;

            case R.id.myBanks:
                Intent startBanks = new Intent();
                startBanks.putExtra("INTENT_DATA", currentUser2);
                // "ChooseBank" is passed as INTENT_DATA1 together with the account.
                startBanks.putExtra("INTENT_DATA1", "ChooseBank");
                startBanks.setClass(this, AccountBankListActivity.class);
                startActivity(startBanks);
                break;

            case R.id.changPws:
                Logger.logInfo("changPws-->");
                //是否需要验证
                Object phoneObj = SharedPrefsUtil.loadPreference(AccountCenterActivity.this, "KEY_PHONE_FORGETPSW", "");
                String idendifier = null;
                if (null != phoneObj) {
                    // If the stored phone is null, idendifier stays null and is passed that way to
                    // the verification check.
                    idendifier = (String) phoneObj;
                }
                // This decides whether a fresh verification is due for the stored phone under the
                // KEY_VERIFY_FORGETPSW key.
                boolean verifyNeeded = VerifyTimeUtil.isVerifyNeeded(AccountCenterActivity.this, "KEY_VERIFY_FORGETPSW", idendifier);

                if (verifyNeeded) {
                    // When verification is due, request 104 is sent with the account's phone and
                    // its reply goes to requestCallback; otherwise the stored phone and name are
                    // used directly.
                    requestHelper.dispatchMarket(requestCallback, 104, currentUser2.getCellphone());
                } else {
                    changePwsByPhone();
                }
                break;

            case R.id.changPayPws:
                // The static check from AccountBonusPagingListener decides whether this account
                // may change its pay password; if not, the screen closes.
                if (AccountBonusPagingListener.isVerified(currentUser2)) {
                    // Locally stored cards are tried first, and only an empty or null list
                    // triggers request 203 to fetch them.
                    ArrayList localBankInfos = userManager.queryBankCards(currentUser2.getUid());
                    if (localBankInfos != null && localBankInfos.size() > 0) {
                        Intent changPayPws = new Intent();
                        changPayPws.putExtra("INTENT_DATA", localBankInfos);
                        changPayPws.putExtra("INTENT_DATA1", 0);
                        changPayPws.setClass(this, AccountPayPsdVerifyActivity.class);
                        // This is started with request code 3, so its result is handled by case 3
                        // of onActivityResult.
                        startActivityForResult(changPayPws, 3);
                    } else {
                        ProjectIdParams ownedProjectParams = new ProjectIdParams();
                        ownedProjectParams.setFId(currentUser2.getUid());
                        cacheHelper.dispatchHttp(requestCallback, 203, ownedProjectParams, currentUser2.getToken());
                    }
                } else {
                    finish();
                }
                break;

            case R.id.switchGeust:
                // The stored record, not the intent copy, decides whether a gesture is set: a
                // non-empty code means confirm it (code 1) before turning it off, otherwise go
                // straight to setting one.
                holdAsset = userManager.findAccount(currentUser2);
                if (holdAsset != null && !TextUtils.isEmpty(holdAsset.getGestureCode())) {
                    Intent guestureEnsureIntent = new Intent(this, LoginGestureEnsureActivity.class);
                    guestureEnsureIntent.putExtra("INTENT_DATA1", "INTENT_DATA1");
                    startActivityForResult(guestureEnsureIntent, 1);

                } else {
                    Intent startNoPwsIntent = new Intent();
                    startNoPwsIntent.putExtra("INTENT_DATA", currentUser2);
                    startNoPwsIntent.putExtra("INTENT_DATA1", "INTENT_DATA1");
                    startNoPwsIntent.setClass(this, LoginGestureInputActivity.class);
                    startActivity(startNoPwsIntent);
                }
                break;

            case R.id.changGeust:
                Intent guestureEnsureIntent2 = new Intent(this, LoginGestureEnsureActivity.class);
                guestureEnsureIntent2.putExtra("INTENT_DATA1", "INTENT_DATA1");
                // Request code 2 makes a successful confirmation open the input screen for a new
                // gesture.
                startActivityForResult(guestureEnsureIntent2, 2);
                break;

            case R.id.btnLogOut:
                if (dialogHelper == null) {
                    dialogHelper = new DialogManager(this);
                }
                // The first listener is the confirm action and the second the logout action; the
                // dialog shows the quoted question.
                dialogHelper.showSimpleDialog(logOutConfirmListener, logOutListener, null, "你确定退出登录吗？");
                break;

            case R.id.title_right:
                // The account-switch confirmation goes through the base class's options dialog
                // rather than dialogHelper.
                showOptionsDialog(switchAccountListener, null, null, "你确定要切换账户吗？");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is re-read on every resume, so a logout or switch done elsewhere closes or
        // updates this screen.
        currentUser2 = userManager.getAccount();
        if (currentUser2 == null) {
            finish();
        } else {
            userInfo = userManager.getAccountOverview(currentUser2.getUid());
            if (userInfo == null) {
                // An empty overview stands in when none is stored, so the texts below fall back to
                // its empty values.
                userInfo = new AccountOverview();
            }
            String avatar = userInfo.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                // A stored avatar address is loaded by the image loader; otherwise the default
                // picture is shown.
                imageLoader.display(myIconView, avatar, true);
            } else {
                myIconView.setImageResource(R.drawable.accnt_touxiang);
            }
            String transfomVip = currentUser2.getCellphone();
            // The phone number is shown masked, through MoneyFormatter.maskPhone.
            phoneText.setText(MoneyFormatter.maskPhone(transfomVip));
            realNameText.setText(userInfo.getRealName());
            idCardText.setText(userInfo.getIdCard());
            // The bank count is shown in parentheses, so 2 reads "(2)".
            bankCountText.setText("(" + userInfo.getBankCount() + ")");

            refreshGeustState();
        }
    }

    /**
     * The gesture toggle and the change-gesture row follow the stored gesture code: non-empty
     * shows the open image and the row, and empty or missing shows the closed image and hides the
     * row.
     */
    private void refreshGeustState() {
        holdAsset = userManager.findAccount(currentUser2);
        if (holdAsset != null && !TextUtils.isEmpty(holdAsset.getGestureCode())) {
            switchGeustButton.setBackgroundResource(R.drawable.geust_open);
            changGeustView.setVisibility(View.VISIBLE);
        } else {
            switchGeustButton.setBackgroundResource(R.drawable.geust_close);
            changGeustView.setVisibility(View.GONE);
        }
    }

    /**
     * 调用裁切程序
     *
     * @param uri
     */
    public void startCrop(Uri uri) {
        // This is the standard crop action with a 1:1 ratio and 300×300 output. return-data puts
        // the bitmap in the result, which case 5 of onActivityResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置数据
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 5);
    }

    //切换登录账户
    private View.OnClickListener switchAccountListener = new AccountCenterPhoneListener(AccountCenterActivity.this);

    //退出登录
    private View.OnClickListener logOutListener = new AccountCenterRefreshListener(AccountCenterActivity.this);

    //退出登录的确认
    private View.OnClickListener logOutConfirmListener = new AccountCenterDataListener(AccountCenterActivity.this);


    /**
     * The stored record for the current account, refreshed each time the gesture state is checked.
     */
    private UserInfo holdAsset;
    private TextView titleRight;
    private TextView phoneText, realNameText, idCardText, bankCountText;
    ImageView myIconView;
    private View myBanksView;
    private View changPwsView;
    private View changePayPwsView;
    private View changGeustView;
    private View myIconOutView;
    private Button switchGeustButton;
    private View logOutView;

    UserDataManager userManager;
    /**
     * Starts as the intent's account and is replaced by the stored account in every onResume.
     */
    UserInfo currentUser2;
    /**
     * After onResume this is never null, because a missing overview is replaced by an empty one.
     */
    AccountOverview userInfo;
    ImageLoader imageLoader;

    private RequestDispatcher requestHelper;
    RequestCallback requestCallback = null;
    FundRequestDispatcher cacheHelper;


}
