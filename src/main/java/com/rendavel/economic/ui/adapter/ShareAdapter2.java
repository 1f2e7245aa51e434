/*
 * Backs a share dialog by listing share targets as icon-and-label rows, and holds the state that
 * the helper classes in this package share. init builds six targets, or only the WeChat moments
 * and Qzone targets when isSwitch is false. It also prepares the image loader, QQ SDK instance,
 * account manager, request dispatcher and result callback. ShareItemClickListener reads this state
 * to start a share and writes the chosen link into shareUrl. QqShareListener and
 * ShareResultReceiver later use shareUrl, user and requester to send request 125 after a
 * successful share. registerShareReceiver and unregisterShareReceiver work as a pair on the same
 * activity.
 */
package com.rendavel.economic.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private final String defaultIconUrl = "http://pp.myapp.com/ma_icon/0/icon_12081740_21293985_1434522081/96";
	public String appName;
	// 分享的内容
	String shareInfo;
	/**
	 * Not set by init. ShareItemClickListener creates and stores it on each WeChat share.
	 */
	IWXAPI wxApi;
	Tencent tencent;
	// 图片加载器
	ImageLoader imageLoader;
	// 分享的连接
	String shareUrl;

	// 系统资源
	Resources resources;

	// 请求分发器
	RequestDispatcher requester;
	// 用户信息管理器
	UserDataManager accountManager;
	// 用户
	UserInfo user;
	// 当前的activity
	BaseActivity activity;
	// 承载列表项，缓存项目
	private ArrayList items = new ArrayList();
	// 标识正在等待微信分享结果
	boolean awaitingShare = false;

	/**
	 * isSwitch true lists all six targets; false lists only WeChat moments and Qzone.
	 */
	public ShareAdapter2(BaseActivity activity, boolean isSwitch) {
		init(activity, isSwitch);
	}

	public ShareAdapter2(BaseActivity activity) {
		init(activity, true);
	}

	/**
	 * Called once from either constructor. The callback is created last because the ShareCallback
	 * constructor reads this adapter's user, which must already be loaded.
	 */
	private void init(BaseActivity activity, boolean isSwitch) {
		this.activity = activity;
		imageLoader = ImageLoader.getInstance(this.activity);
		resources = activity.getResources();
		inflater = LayoutInflater.from(activity);
		shareInfo = resources.getString(R.string.more_shareInfo);

		appName = resources.getString(R.string.app_name);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity
				.getApplicationContext());
		ShareItem mailTmp = new ShareItem(this);
		mailTmp.textRes = R.string.sh_mail;
		mailTmp.iconRes = R.drawable.logo_email;
		ShareItem shortMsgTmp = new ShareItem(this);
		shortMsgTmp.textRes = R.string.sh_shortmsg;
		shortMsgTmp.iconRes = R.drawable.logo_shortmessage;
		ShareItem wxChatTmp = new ShareItem(this);
		wxChatTmp.textRes = R.string.sh_wxWeChat;
		wxChatTmp.iconRes = R.drawable.logo_wechat;
		ShareItem wxChatmomentsTmp = new ShareItem(this);
		wxChatmomentsTmp.textRes = R.string.sh_wxChatmoments;
		wxChatmomentsTmp.iconRes = R.drawable.logo_wechatmoments;
		ShareItem qqTmp = new ShareItem(this);
		qqTmp.textRes = R.string.sh_qq;
		qqTmp.iconRes = R.drawable.logo_qq;
		ShareItem qzoneTmp = new ShareItem(this);
		qzoneTmp.textRes = R.string.sh_qqzone;
		qzoneTmp.iconRes = R.drawable.logo_qzone;
		// List order is display order. ShareItemClickListener dispatches on textRes, not position,
		// so reordering here does not change what a tap does.
		if (isSwitch) {
			items.add(wxChatTmp);
			items.add(wxChatmomentsTmp);
			items.add(qqTmp);
			items.add(qzoneTmp);
			items.add(shortMsgTmp);
			items.add(mailTmp);
		} else {
			items.add(wxChatmomentsTmp);
			items.add(qzoneTmp);
		}

		accountManager = UserDataManager.getInstance(this.activity);
		requester = new RequestDispatcher();
		// Snapshot of the account at construction. The share listeners reload it before each
		// request 125.
		user = accountManager.getAccount();
		// 创建请求回调
		callback = new ShareCallback(this, this.activity, requester);
	}

	/**
	 * 注册接收微信分享的结果
	 */
	public void registerShareReceiver() {
		// Listens for the two app-defined actions that report a WeChat share result.
		// ShareResultReceiver tells them apart by action string.
		IntentFilter wxShareFilter = new IntentFilter();
		wxShareFilter.addAction("com.rendavel.economic.wx_share_success");
		wxShareFilter.addAction("com.rendavel.economic.wx_share_failure");
		activity.registerReceiver(resultReceiver, wxShareFilter);
	}

	/**
	 * 返回
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request codes 10103 and 10104 are forwarded to the QQ SDK, each with a fresh
		// QqUiListener. Other results are ignored.
		QqUiListener listener = new QqUiListener(this);

		if (requestCode == 10103) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					listener);

		} else if (requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					listener);
		}
	}

	/**
	 * Only registers the share receiver; unlike the private init it builds nothing.
	 */
	public void init() {
		registerShareReceiver();
	}

	/**
	 * 取消接收
	 */
	public void unregisterShareReceiver() {
		// The platform throws if this receiver is not currently registered, so this call must
		// follow registerShareReceiver on the same activity.
		activity.unregisterReceiver(resultReceiver);
	}

	/**
	 * Field initializers run before the constructor body, so this receiver already exists when
	 * init runs.
	 */
	private BroadcastReceiver resultReceiver = new ShareResultReceiver(this);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		Logger.logError("getItem--->>" + position);
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder = null;
		if (convertView != null) {
			holder = (ShareViewHolder) convertView.getTag();
		}
		// Same reuse rule as the other list adapters: a view without a holder or title is
		// re-inflated.
		if (convertView == null || holder == null || holder.title == null) {
			holder = new ShareViewHolder(this);
			convertView = inflater.inflate(R.layout.item_dialog, null);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (TextView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}
		ShareItem item = (ShareItem) items.get(position);
		holder.title.setText(item.textRes);
		// The icon slot is a TextView whose background is the target's logo.
		holder.icon.setBackgroundResource(item.iconRes);
		return convertView;
	}

	/**
	 * This initializer runs before the constructor body, so the ShareCallback assigned in init is
	 * not overwritten with null.
	 */
	ShareCallback callback = null;

	// QQ分享结果回调
	IUiListener qqListener = new QqShareListener(this);

	/**
	 * Built during field initialization with this adapter. It reads state that init sets later
	 * through its owner reference.
	 */
	public ShareItemClickListener itemClickListener = new ShareItemClickListener(this);
	/**
	 * A second name for the same listener object, so a ShareBean set through either reference is
	 * seen by both.
	 */
	public ShareItemClickListener shareConfig = itemClickListener;

}
