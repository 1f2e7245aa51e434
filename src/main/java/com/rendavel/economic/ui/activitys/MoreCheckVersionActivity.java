/*
 * Shows the installed version, the distribution channel and the server's version info. When the
 * server's versionCode is higher, it lets the user download an APK and install it. initData loads
 * the cached config, sends request 13 through downloadCallback and draws the page at once. The
 * update button works as a start/stop toggle for an HttpRequestTask that uses request id 14 and
 * the same callback. The downloading flag and the downloader field track one active download, and
 * onStop cancels it.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.bean.VersionInfo;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.data.task.base.HttpRequestTask;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.ui.BaseActivity;

import java.io.File;

import org.apache.http.client.methods.HttpGet;

/**
 * 检查App版本页面
 * 
 */
public class MoreCheckVersionActivity extends BaseActivity implements
		OnClickListener {

	/** 下载进度提示条 */
	ProgressBar progressBar;

	/** 刷新按钮 */
	Button freshButton;

	/** 是否正在下载 */
	boolean downloading = false;

	/** 版本信息显示控件 */
	private TextView newVersionText, nowVersionText, channelText;

	/** 最新版本描述显示控件 */
	private TextView descText;

	/** 后台线程下载管理器 */
	private HttpRequestTask downloader;

	/** 存储文件根目录 */
	String savePath;
	/** 存储文件名 */
	String fileName;

	/**
	 * 获得版本更新apk存储路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getApkDir(Context context) {
		// Returns "<external storage>/Android/data/<package>/apks/" with a trailing slash, so
		// callers can append a file name directly; the directory is created if it is missing.
		String dir = "/Android/data/" + context.getPackageName() + "/apks/";
		String path = Environment.getExternalStorageDirectory().getPath()
				+ dir;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * 安装下载好的apk
	 * 
	 * @param filePath
	 * @param fileName
	 */
	void installApk(String filePath, String fileName) {
		// Does nothing when either part is empty or the file does not exist.
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
			return;
		}
		File file = new File(filePath, fileName);
		if (file.exists()) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install
					.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			startActivity(install);
		}
	}

	/**
	 * 刷新页面
	 */
	final void refreshView() {
		// Channel text comes from MoneyFormatter.getChannel.
		String channelInfo = MoneyFormatter
				.getChannel(this);
		this.channelText.setText(channelInfo);
		// Left at -1 if the package lookup fails, which makes any non-negative server code count
		// as newer.
		Integer versionCode = -1;
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			this.nowVersionText.setText(info.versionName);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		if (this.versionInfo != null) {
			this.newVersionText.setText(this.versionInfo.getDownUrl());
			this.descText.setText(this.versionInfo.getDesc());

			// 更新按钮状态(可用/不可用)
			Integer serverCode = this.versionInfo.getVersionCode();
			// Example: local 20 and server 21 show the update button; local 21 and server 21 hide
			// it.
			if (versionCode != null && serverCode != null
					&& versionCode.intValue() < serverCode.intValue()) {
				this.freshButton.setVisibility(View.VISIBLE);
			} else {
				this.freshButton.setVisibility(View.GONE);
			}
		} else {
			// With no config, the text fields are blanked and the update button hidden.
			this.newVersionText.setText("");
			this.descText.setText("");
			this.freshButton.setVisibility(View.GONE);
		}
	}

	DataManager dataManager;

	/** 网络请求发射器 */
	private ProjectRequestDispatcher netRequest;
	
	/** 应用版本信息 */
	VersionInfo versionInfo;
	
	/** 下载请求回调 */
	private RequestCallback downloadCallback = new MoreCheckVersionTaskCallback(this);

	@Override
	public void initData(final Bundle savedInstanceState) {
		this.setTitleRes(backClickListener, R.string.title_checkversion);
		this.dataManager = DataManager.getInstance(this);
		this.netRequest = new ProjectRequestDispatcher();
		this.versionInfo = this.dataManager.getConfig();
		// The request result arrives asynchronously; refreshView below draws the cached config
		// meanwhile.
		this.netRequest.dispatchProjectRequest(this.downloadCallback, 13);
		this.refreshView();
	}

	@Override
	public void adjustTopBarPadding() {
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
		this.freshButton = (Button) this.findViewById(R.id.btnFresh);
		this.newVersionText = (TextView) this.findViewById(R.id.newVersion);
		this.nowVersionText = (TextView) this.findViewById(R.id.nowVersion);
		this.channelText = (TextView) this.findViewById(R.id.nowChanel);
		this.descText = (TextView) this.findViewById(R.id.desc);
	}

	@Override
	public void initListeners() {
		// 无需注册监听
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnFresh: {
			// A tap during a download cancels it, drops the task, hides progress and restores the
			// button text to "更新".
			if (this.downloading) {
				if (this.downloader != null) {
					this.downloader.setCancelled(true);
					this.downloader.cancelTask(true);
					this.downloader = null;
				}
				this.progressBar.setVisibility(View.GONE);
				this.downloading = false;
				this.freshButton.setText("更新");
				return;
			}
			if (this.versionInfo != null) {
				String url = this.versionInfo.getVersionName();
				if (!TextUtils.isEmpty(url)) {
					if (!Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						// 判断SD card 是否可用
						this.savePath = null;
					} else {
						// savePath is null when external storage is not mounted, which leads to
						// the storage-unavailable toast below.
						this.savePath = getApkDir(this);
					}
					if (!TextUtils.isEmpty(this.savePath)) {
						this.fileName = "finance"
								+ this.versionInfo.getDownUrl() + ".apk";
						// savePath already ends in a slash, so a plain concatenation yields a
						// valid file path.
						String path = this.savePath + this.fileName;
						Logger.logError("path-->>" + path);
						this.downloader = new HttpRequestTask(path, true);
						// Request id 14 marks this task as the download in the shared callback.
						this.downloader.setRequestId(14);
						this.downloader.setListener(this.downloadCallback);
						HttpGet request = new HttpGet(url);
						this.downloader.startRequest(request);
						// The button turns into a stop control and the flag is set, so the next
						// tap cancels.
						this.freshButton.setText("停止");
						this.downloading = true;
					} else {
						this.showToast("存储设备不可用！");
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_more_checkversion);
		this.adjustTopBarPadding();
		this.initData(savedInstanceState);
		this.initListeners();
	}

	@Override
	protected void onStop() {
		// Cancels an active download when the page leaves the screen, so it does not continue in
		// the background.
		if (this.downloader != null) {
			this.downloader.setCancelled(true);
			this.downloader.cancelTask(true);
		}
		super.onStop();
	}
}
