/*
 * Background service that runs network requests from start intents. onStart switches on the int
 * "async_key" extra and sends a recharge result (type 225), project requests 13 and 18, or a bank
 * card request 16, all with the shared AsyncServiceTask callback. Other keys go to a HandlerThread
 * through AsyncServiceHandler, which calls handleIntent and then stopSelf with the start id. The
 * package-private fields user, pendingTask, configStore, asyncRequester and callback are read and
 * written by AsyncServiceTask.
 */
package com.rendavel.economic.services;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.data.bean.BankCardRequest;
import com.rendavel.economic.data.bean.PayParamResponse;
import com.rendavel.economic.data.bean.RechargeResultRequest;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.ProjectRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.DataManager;
import com.rendavel.economic.data.facade.UserDataManager;

import java.io.Serializable;

import net.sqlcipher.database.SQLiteDatabase;

public class AsyncService extends Service {

	private AsyncServiceHandler handler;

	AsyncServiceTask callback = null;
	private UserDataManager database;
	private FundRequestDispatcher requestSender;
	private RequestDispatcher responseCache;
	ProjectRequestDispatcher asyncRequester;
	private AppLockGuard session;
	UserInfo user;
	/**
	 * Kept after a type 16 request so AsyncServiceTask.retry can send the same request again.
	 */
	BankCardRequest pendingTask;
	DataManager configStore;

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
		// The callback is built from user and responseCache, so it has to come after both are set.
		callback = new AsyncServiceTask(this, this, user, responseCache);

		HandlerThread t = new HandlerThread("BackService");
		t.start();
		Looper sl = t.getLooper();
		handler = new AsyncServiceHandler(this, sl);
	}

	@Override
	public void onDestroy() {
		// Quitting the looper ends the HandlerThread started in onCreate.
		handler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		int flag = intent.getIntExtra("async_key", 0);
		switch (flag) {
		case 1:
			// 通知结果
			user = database.getAccount();
			if (session.hasPositiveValue(user)) {
				String msg = intent.getStringExtra("async_key_data1");
				Object object = intent.getSerializableExtra("async_key_data2");
				if (object != null) {
					PayParamResponse response = (PayParamResponse) object;
					RechargeResultRequest request = new RechargeResultRequest();
					request.setErrorMsg(msg);
					request.setRechargeMsg(response.getParamReq());
					request.setUserId(user.getUid());
					request.setAppChannel(response.getAppChannel());
					requestSender.dispatchHttps(this, callback, 225, request,
							user.getToken());
				}
			}
			break;
		case 2:
			asyncRequester.dispatchProjectRequest(callback, 13);
			break;
		case 3:
			pendingTask = (BankCardRequest) intent.getSerializableExtra("async_key_data1");
			asyncRequester.dispatchHttps(this, callback, 16, pendingTask,
					user.getToken());
			break;
		case 4:
			asyncRequester.dispatchProjectRequest(callback, 18);
			break;
		default:

			// Unknown keys, including 0 when the extra is missing, are handed to the background
			// thread with the start id in arg1.
			Message msg = handler.obtainMessage();
			msg.arg1 = startId;
			msg.obj = intent;
			handler.sendMessage(msg);
			break;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation calls onStart, which is where the routing happens.
		return super.onStartCommand(intent, flags, startId);
	}
}
