/*
 * Downloads and installs an app update. A start intent with "async_key" 1 reads the VersionInfo
 * saved in DataManager, builds a file path under the app storage directory, and starts an
 * HttpRequestTask with request id 14 whose callbacks go to CheckVersionProgressListener. The
 * listener shows progress and, on finish, calls installApk, which opens the package installer only
 * when the file exists and carries this app's package name and signing certificates. downloadDir
 * and fileName are shared with the listener, and a non-null downloadDir marks a download in
 * progress. Other keys go through CheckVersionHandler on a background thread.
 */
package com.rendavel.economic.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.igexin.sdk.PushManager;
import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.StorageUtils;
import com.rendavel.economic.data.bean.VersionInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.HttpRequestTask;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.http.client.methods.HttpGet;

public class CheckVersionService extends Service {
	private CheckVersionHandler handler;
	private UserDataManager database;
	private FundRequestDispatcher requestSender;
	String downloadDir;
	String fileName;
	private AppLockGuard session;
	private UserInfo user;
	private DataManager configStore;
	private RequestDispatcher responseCache;
	private VersionInfo versionInfo;
	private HttpRequestTask downloadTask;
	private ProjectRequestDispatcher asyncRequester;

	/**
	 * Created by the field initializer, so it holds this service before onCreate runs. The
	 * notification fields below are filled in by its onStart.
	 */
	private RequestCallback progressListener = new CheckVersionProgressListener(this);
	NotificationManager notificationManager;
	Notification notification;
	RemoteViews remoteViews;

	final void installApk(String downloadDir, String filename) {
		if (TextUtils.isEmpty(downloadDir) || TextUtils.isEmpty(filename)) {
			return;
		}
		File apkFile = new File(downloadDir, filename);
		if (apkFile.exists() && hasMatchingSignature(apkFile)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	private boolean hasMatchingSignature(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, has no signatures, or declares a different
			// package name.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so both the
			// certificates and their order must match.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Resolves both paths and requires the target to lie strictly below dir, and an IOException
	 * gives false. For example, the name examplefin2.1.apk passes, while examplefin/../../x.apk
	 * resolves to a file outside dir and fails.
	 */
	private static boolean isInsideDir(String dir, String name) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	protected void handleIntent(final Intent intent) {
		if (intent == null) {
			return;
		}
		intent.getIntExtra("async_key", 0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadDir = null;
		fileName = null;
		session = new AppLockGuard(null);

		try {
			this.database = UserDataManager.getInstance(this);
			configStore = DataManager.getInstance(this);
			user = database.getAccount();
		} catch (UnsatisfiedLinkError e) {
			SQLiteDatabase.loadLibs(this);
			PushManager.getInstance().initialize(getApplicationContext());
			this.database = UserDataManager.getInstance(this);
			configStore = DataManager.getInstance(this);
			user = database.getAccount();
		}

		requestSender = new FundRequestDispatcher();
		responseCache = new RequestDispatcher();
		asyncRequester = new ProjectRequestDispatcher();

		HandlerThread t = new HandlerThread("BackService");
		t.start();
		Looper sl = t.getLooper();
		handler = new CheckVersionHandler(this, sl);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		int flag = intent.getIntExtra("async_key", 0);
		switch (flag) {
		case 1:
			versionInfo = configStore.getConfig();
			// A non-null downloadDir means a download is already running, so a repeated request is
			// ignored.
			if (versionInfo == null || downloadDir != null) {
				return;
			}
			// The value of getVersionName is used as the download URL, and getDownUrl forms part
			// of the file name.
			String downloadUrl = versionInfo.getVersionName();
			if (!TextUtils.isEmpty(downloadUrl)) {
				downloadDir = StorageUtils.getAppStoragePath();
				if (!TextUtils.isEmpty(downloadDir)) {
					downloadDir += "/";
					fileName = "examplefin" + versionInfo.getDownUrl() + ".apk";
					// When the name is rejected, both fields are reset so later requests are not
					// blocked.
					if (!isInsideDir(downloadDir, fileName)) {
						downloadDir = null;
						fileName = null;
						return;
					}
					String updatePath = downloadDir + fileName;
					Logger.logError("update path-->>" + updatePath);
					// The directory is created before the task writes to updatePath.
					new File(downloadDir).mkdirs();
					downloadTask = new HttpRequestTask(updatePath, true);
					downloadTask.setRequestId(14);
					downloadTask.setListener(progressListener);
					HttpGet httpGet = new HttpGet(downloadUrl);
					downloadTask.startRequest(httpGet);
				}
			}
			break;
		default:
			Message msg = handler.obtainMessage();
			msg.arg1 = startId;
			msg.obj = intent;
			handler.sendMessage(msg);
			break;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		handler.getLooper().quit();
		super.onDestroy();
	}
}
