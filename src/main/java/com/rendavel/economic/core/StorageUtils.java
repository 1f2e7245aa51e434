/*
 * Builds app file paths from the external storage root plus the package's Android/data folder.
 * Each method returns null when external storage is not mounted, and none of them creates
 * directories or files.
 */
package com.rendavel.economic.core;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

	/**
	 * With a storage root of /sdcard and name a.txt this gives
	 * /sdcard/Android/data/com.rendavel.economic/a.txt; without storage, the null app path is
	 * returned as it is.
	 */
	public static String getFilePath(String fileName) {
		String appStoragepath = getAppStoragePath();
		String filePath = appStoragepath;
		if (!TextUtils.isEmpty(appStoragepath)) {
			filePath = appStoragepath + "/" + fileName;
		}
		return filePath;
	}

	/**
	 * 判断外存是否可用
	 */
	public static boolean isExternalStorageMounted() {
		// Compares with the literal state string that Environment.MEDIA_MOUNTED holds.
		return Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * 外存文件路径
	 */
	public static String getExternalStoragePath() {
		String externalStorageStr = null;
		File externalStorage = null;
		if (isExternalStorageMounted()) {
			externalStorage = Environment.getExternalStorageDirectory();
		}
		if (externalStorage != null) {
			externalStorageStr = externalStorage.getAbsolutePath();

		}
		return externalStorageStr;
	}

	public static String getAppStoragePath() {
		String externalStorageStr = getExternalStoragePath();
		if (!TextUtils.isEmpty(externalStorageStr)) {
			externalStorageStr = externalStorageStr
					+ "/Android/data/com.rendavel.economic";
		}
		return externalStorageStr;
	}

	public static String getHeadImagePath() {
		String appStoragePath = getAppStoragePath();
		if (!TextUtils.isEmpty(appStoragePath)) {
			return appStoragePath + "/head1.jpg";
		}
		return appStoragePath;
	}
}
