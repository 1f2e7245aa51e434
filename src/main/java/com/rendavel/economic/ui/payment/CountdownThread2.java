/*
 * Reads a target time in milliseconds, stored in shared preferences under the given key, in a
 * background loop. Each pass posts the seconds remaining to the handler as a what == 1 message
 * with a Long in obj. When nothing is stored it posts -1 and stops. Otherwise it stops once the
 * remaining time is zero or less or leaves VerifyTimeUtil.verifyWindowSeconds. stopCountdown ends
 * the loop from another thread.
 */
package com.rendavel.economic.ui.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.SharedPrefsUtil;

import java.util.Date;

/** 倒计时线程 **/

public class CountdownThread2 extends Thread {
	/** 是否在进行,默认为true */
	private boolean isRun = true;
	/** Handler处理器. */
	private Handler handler;
	/** 上下文. */
	private Context context;
	/** 缓存key. */
	private String key;

	/**
	 * 构造函数.
	 * 
	 * @param key
	 *            缓存key
	 * @param handler
	 *            Handler处理器
	 * @param context
	 *            上下文
	 */
	public CountdownThread2(String key, Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		this.key = key;
	}

	public void stopCountdown() {
		isRun = false;
	}

	@Override
	public void run() {
		// 计时标识
		Logger.logError("isRun--->>" + isRun);
		while (isRun) {
			try {
				// 读取存储的时间
				Object obj = SharedPrefsUtil.loadPreference(context, key, -1L);
				if (obj != null) {
					long earliestTime = (Long) obj;
					if (earliestTime != -1) {
						Date earliestTimeDate = new Date(earliestTime);
						Date nowTime = new Date();

						// Example: a stored time 30,500 ms ahead gives 30 seconds, which is posted
						// and, if it is within the verify window, followed by a one-second sleep.
						// A time 100 seconds ahead exceeds 80, so -1 is posted instead, which ends
						// the loop.
						long time = (earliestTimeDate.getTime() - nowTime
								.getTime()) / 1000;
						if (time > 80) {
							// 超过80秒不显示
							time = -1;
						}
						// 返回消息
						Message msg = new Message();
						msg.what = 1; // 计时器进程
						msg.obj = time;
						handler.sendMessage(msg);
						if (time <= 0 || time > VerifyTimeUtil.verifyWindowSeconds) {
							isRun = false;
						} else {
							// 週期等待
							Thread.sleep(1000);
						}
					} else {
						// 时间为空
						Message msg = new Message();
						msg.what = 1; // 计时器进程
						msg.obj = (long) -1;
						handler.sendMessage(msg);
						isRun = false;
					}

				} else {
					// 时间为空
					Message msg = new Message();
					msg.what = 1; // 计时器进程
					msg.obj = (long) -1;
					handler.sendMessage(msg);
					isRun = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
