/*
 * Base helper for the app's encrypted SQLCipher databases: subclasses supply the schema, and
 * getReadableDb and getWritableDb open the file with the password field.
 */
package com.rendavel.economic.model;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 数据库操作对象，只管打开库，安全性也在这里设置
 */
public abstract class EncryptedDbHelper extends SQLiteOpenHelper {

	protected Context appContext;

	protected String password = "DB_PASSWORD_PLACEHOLDER";// 密码

	public EncryptedDbHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.appContext = context;
	}

	/**
	 * 以可读的方式打开，失败时加载本地库后重试
	 * 
	 * @return 可读的数据库
	 */
	public SQLiteDatabase getReadableDb() {
		try {
			return getReadableDatabase(password);
		} catch (Exception e) {
			// Loads SQLCipher's native libraries and retries once, and a second failure reaches
			// the caller. getWritableDb has no such retry.
			SQLiteDatabase.loadLibs(appContext);
			return getReadableDatabase(password);
		}
	}

	/**
	 * 以可写的方式打开
	 * 
	 * @return 可写的数据库
	 */
	public SQLiteDatabase getWritableDb() {
		return getWritableDatabase(password);
	}
}
