/*
 * Builds the "more" tab. It binds the feature entries, and most of them open a web page, the
 * feedback screen, the share menu or the update check. onCreate registers a broadcast receiver,
 * then calls adjustTopBarPadding to bind views, initData to create managers and load the banner,
 * and initListeners. That order matters because initData uses slidLayout and bannerView. onResume
 * refreshes the version marker and the cached user. onDestroy unregisters the share receiver and
 * the action receiver that were registered at creation.
 */
package com.rendavel.economic.ui.activitys;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.bean.VersionInfo;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.BannerAdapter;
import com.rendavel.economic.ui.adapter.ShareAdapter2;
import com.rendavel.economic.ui.views.slidviews.SlidLinearLayout;

/**
 * 更多Tab页
 */
@SuppressLint("NewApi")
public class MoreActivity extends BaseActivity implements OnClickListener {

	/**数据管理层*/
	private DataManager dataManager;

	/**用户数据管理器*/
	UserDataManager userManager;

	/**当前登录的用户*/
	private UserInfo user;

	/**分享功能适配器*/
	private ShareAdapter2 shareHelper;

	/**各功能入口*/
	private View actionsView, aboutUsView, adviceView, attentionView,
			checkVersionView, contactUsView, helpsView, shareView, zanView,
			companyView, dataView;

	/**
	 * Column banner image view, filled by loadBanner from the topic data.
	 */
	private View bannerView;
	private TextView versionText;
	/**
	 * Red marker shown next to the version entry only while the server reports a higher
	 * versionCode than the installed one.
	 */
	private View versionPoint,clearDataView;
	/**检查更新*/
	private VersionInfo versionInfo;
	/**专栏数据*/
	private HomeBannerResult bannerInfo;
	/**广播接收器*/
	private BroadcastReceiver actionReceiver;
	/**专栏信息图片加载管理器*/
	private ImageLoader bannerLoader;
	/**数据适配器*/
	private BannerAdapter lifecycleHelper;
	/**
	 * Slide layout whose start-task callback is set in initData to clear the cache.
	 */
	SlidLinearLayout slidLayout;
    private View.OnClickListener updateClickListener ;
	DialogManager dialogHelper5;
	/**
	 * Builds every listener and callback in the constructor, before any lifecycle call, so the
	 * fields are non-null by the time views are bound in onCreate.
	 */
	public MoreActivity() {
		super();

		this.updateClickListener = new MoreCheckUpdateListener(this);

		this.actionReceiver = new MoreActivityReceiver(this);

		this.shareClickListener = new MoreShareClickListener(this);

		this.cancelClickListener = new MoreDialogConfirmListener(this);
		this.logoutClickListener = new MoreLogoutListener(this);

		this.dataCallback = new MoreLogoutTask(this);
		this.taskCallback = new MoreActivityTaskCallback(this);
	}

	/**
	 * 调整App版本信息
	 * 
	 * @param showDialog
	 *            是否显示更新对话框
	 * @return 是否有新版本
	 */
	boolean updateVersionState(boolean showDialog) {
		// Reads the cached config; if it is null, the marker is hidden and false is returned.
		this.versionInfo = this.dataManager.getConfig();
        final PackageManager pm = this.getPackageManager();
        String versionName = null;
        // Stays -1 if the package lookup fails, so any server versionCode of 0 or more then counts
        // as newer.
        Integer packageCode = -1;
        try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			packageCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        this.versionText.setText(versionName);
        boolean ret;
		if (this.versionInfo != null) {
			Integer serverCode = versionInfo.getVersionCode();
			// Example: installed versionCode 12 and server versionCode 15 give 12 < 15, so the
			// result is true and the marker is shown; equal codes or a null server code hide it.
			if (packageCode != null && serverCode != null
					&& packageCode.intValue() < serverCode.intValue()) {
				ret = true;
				this.versionPoint.setVisibility(View.VISIBLE);
				// Only the explicit check-version tap passes true; onResume passes false so the
				// marker updates silently.
				if (showDialog) {
					this.showOptionsDialog(this.updateClickListener, null,
							null, "发现新版本，是否立即更新？");
				}
			} else {
				ret = false;
				this.versionPoint.setVisibility(View.GONE);
			}
		} else {
			ret = false;
			this.versionPoint.setVisibility(View.GONE);
		}
        return ret;
	}

	/**
	 * 调整当前登录的用户的信息
	 */
	final void loadUser() {
        // Re-read on resume and after clearing data, so share() sees the current login state.
        this.user = this.userManager.getAccount();
	}

	/**
	 * 调整专栏信息
	 */
	final void loadBanner() {
		// When the topic is null, the banner keeps its current image and click handler.
		this.bannerInfo = this.dataManager.getTopic();
		if (this.bannerInfo != null) {

			String imgUrl = this.bannerInfo.getMoreActionImage();
			if (!TextUtils.isEmpty(imgUrl)) {
				this.bannerLoader.display(this.bannerView, imgUrl);
				String pageUrl = this.bannerInfo.getMoreActionUrl();
				if (!TextUtils.isEmpty(pageUrl)) {
					this.bannerView
							.setOnClickListener(new MoreWebLinkListener(this,
									pageUrl));
				} else {
					// Image present but no page URL: the image is shown and any earlier click
					// target is cleared.
					this.bannerView.setOnClickListener(null);
				}
			} else {
				// No image: falls back to the bundled banner background and disables clicks.
				this.bannerView.setBackgroundResource(R.drawable.banner_bg);
				this.bannerView.setOnClickListener(null);
			}
		}
	}

	/** 分享功能入口 */
	private void share() {
		// A logged-in user gets the share menu; anyone else is sent to the phone-input screen
		// instead.
		if (AccountBonusPagingListener.isLoggedIn(user)) {
			this.dialogHelper5.showMenuDialog(this, shareHelper, shareHelper.itemClickListener, "分享");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(MoreActivity.this, InputPhoneActivity.class);
		startActivity(intent);
	}

	public void initData(Bundle savedInstanceState) {
		this.setTitleRes(null, R.string.title_more);
		// The same DialogManager is stored in both the base-class field and dialogHelper5, so both
		// paths dismiss the same dialogs.
		this.dialogHelper = this.dialogHelper5 = new DialogManager(this);
		this.bannerLoader = ImageLoader.getInstance(this);
		this.userManager = UserDataManager.getInstance(this);
		this.shareHelper = new ShareAdapter2(this);
		// Paired with unregisterShareReceiver in onDestroy.
		this.shareHelper.registerShareReceiver();
		this.dataManager = DataManager.getInstance(this);
		this.slidLayout.setOnStartTaskListener(new MoreClearCacheSlideCallback(
				this));

		Intent intent = new Intent();
		intent.setClass(MoreActivity.this, AsyncService.class);
		// Starts the background service with async_key set to 2.
		intent.putExtra("async_key", 2);
		this.startService(intent);

		// Draws the banner from whatever topic data is already cached when the screen opens.
		this.loadBanner();

	}

	public void adjustTopBarPadding() {

		// Must run before initData and initListeners, which dereference these views.
		this.slidLayout = (SlidLinearLayout) this
				.findViewById(R.id.slidLinearLayout);
		this.versionPoint = this.findViewById(R.id.pointVersion);
		this.versionText = (TextView) this.findViewById(R.id.nowVersion);
		this.clearDataView = this.findViewById(R.id.more_cleardata);
		this.actionsView = this.findViewById(R.id.more_actions);
		this.aboutUsView = this.findViewById(R.id.more_aboutus);
		this.adviceView = this.findViewById(R.id.more_advice);
		this.attentionView = this.findViewById(R.id.more_attention);
		this.checkVersionView = this.findViewById(R.id.more_checkvs);
		this.contactUsView = this.findViewById(R.id.more_contactus);
		this.helpsView = this.findViewById(R.id.more_helps);
		this.shareView = this.findViewById(R.id.more_share);
		this.zanView = this.findViewById(R.id.more_zan);
		this.companyView = this.findViewById(R.id.more_company);
		this.dataView = this.findViewById(R.id.moreData);
		this.bannerView = this.findViewById(R.id.zhuanLanOut);


	}

	public void initListeners() {
		this.clearDataView.setOnClickListener(this);
		this.actionsView.setOnClickListener(this);
		this.aboutUsView.setOnClickListener(this);
		this.adviceView.setOnClickListener(this);
		this.attentionView.setOnClickListener(this);
		this.checkVersionView.setOnClickListener(this);
		this.contactUsView.setOnClickListener(this);
		this.helpsView.setOnClickListener(this);
		this.shareView.setOnClickListener(this);
		this.zanView.setOnClickListener(this);
		this.companyView.setOnClickListener(this);
		this.dataView.setOnClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share adapter so a share started from the menu can finish its
		// callback.
		if (shareHelper != null) {
			shareHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	private OnClickListener cancelClickListener;
	private OnClickListener logoutClickListener;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogOut: {
			// Logout asks for confirmation first; the actual logout runs in logoutClickListener.
			this.dialogHelper5.showSimpleDialog(this.logoutClickListener,
					this.cancelClickListener, null, "你确定退出登录吗？");
		}
			break;
	case R.id.more_cleardata: {
		// Clearing data also logs the user out, then reloads the user field so it reflects the
		// logged-out state.
		this.userManager.logout();
		this.dataManager.flushCache();
		this.loadUser();
		this.isLoading = true;
		this.showConfirmDialog(null, null, "清除完成");
	}
		break;
		case R.id.more_actions: {
			Intent intent = new Intent();
			// Each web entry passes its page address under INTENT_DATA to WebNormalActivity, which
			// loads it.
			intent.putExtra("INTENT_DATA",
					"http://www.finance.example/APP/Activity/actc");
			intent.setClass(MoreActivity.this, WebNormalActivity.class);
			this.startActivity(intent);
		}
			break;
		case R.id.more_aboutus: {
			Intent intent = new Intent();
			intent.putExtra("INTENT_DATA",
					"http://www.finance.example/M/static/about/from_ios/1");
			intent.setClass(MoreActivity.this, WebNormalActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.more_helps: {
			Intent intent = new Intent();
			intent.putExtra("INTENT_DATA",
					"http://www.finance.example/APP/Hc/index");
			intent.setClass(MoreActivity.this, WebNormalActivity.class);
			this.startActivity(intent);
		}
			break;
		case R.id.more_company: {
			Intent intent = new Intent();
			intent.putExtra("INTENT_DATA",
					"http://www.finance.example/APP/Activity/actc_dongtai");
			intent.setClass(MoreActivity.this, WebNormalActivity.class);
			this.startActivity(intent);
		}
			break;
		case R.id.moreData: {
			Intent intent = new Intent();
			intent.putExtra("INTENT_DATA",
					"http://www.finance.example/APP/Activity/actc_pingtaishuju");
			intent.setClass(MoreActivity.this, WebNormalActivity.class);
			this.startActivity(intent);
		}
			break;
		case R.id.more_share: {
			this.share();
		}
			break;
		case R.id.more_contactus: {
			Intent intent = new Intent();
			intent.putExtra("INTENT_DATA",
					"http://www.finance.example/M/static/contac/from_ios/1");
			intent.setClass(MoreActivity.this, WebNormalActivity.class);
			this.startActivity(intent);
		}
			break;
		case R.id.more_advice: {
			Intent intent = new Intent();
			intent.setClass(MoreActivity.this, MoreFeedBackActivity.class);
			this.startActivity(intent);
		}
			break;
		case R.id.more_attention: {
			final ClipboardManager cmb = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the account name to the clipboard before asking; confirming goes through
			// shareClickListener.
			cmb.setText("example_official");
			this.dialogHelper5.showSimpleDialog(this.shareClickListener,
					this.cancelClickListener, null,
					"公众号“example_official”已经复制到剪切板，关注示例平台微信公众号将方便获取我们的最新消息，现在关注吗？");

		}
		  break;
		case R.id.more_checkvs: {
			// With true, updateVersionState shows the update dialog itself when a newer version
			// exists, so only the no-update case needs a message here.
			boolean result = this.updateVersionState(true);
			if (!result) {
				this.showConfirmDialog(null, null, "还没有检查到新版本！");
				return;
			}
		}
			break;
		default:
			break;
		}
	}

	private OnClickListener shareClickListener;

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base-class umengEnabled flag for this screen.
        this.umengEnabled = false;

		this.setContentView(R.layout.activity_frame_tab3);
		IntentFilter filter = new IntentFilter();
		// The receiver listens for the version, push-command and topic actions.
		filter
				.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_VERSION");
		filter.addAction("com.rendavel.economic.ACTION_PUSH_COMMAND");
		filter
				.addAction("com.rendavel.economic.ACTION_ASYNC_KEY_ZHUANTI");
		this.registerReceiver(this.actionReceiver, filter);

        this.adjustTopBarPadding();
        this.initData(savedInstanceState);
        this.initListeners();
    }
    
	@Override
	protected void onDestroy() {
		if (this.dialogHelper5 != null) {
			this.dialogHelper5.dismissAll();
		}
		this.shareHelper.unregisterShareReceiver();
		this.unregisterReceiver(this.actionReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.lifecycleHelper != null) {
			this.lifecycleHelper.startAutoScroll();
		}
		// Refreshes the marker without a dialog, because the config may have changed while the
		// screen was away.
		this.updateVersionState(false);
		this.loadUser();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.lifecycleHelper != null) {
			this.lifecycleHelper.stopAutoScroll();
		}
	}

	private MoreLogoutTask dataCallback;

	private RequestCallback taskCallback;
}
