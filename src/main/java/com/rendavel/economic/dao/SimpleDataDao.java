/*
 * Keeps string values under string keys in the simple_data table of the ProjectDatabase.
 * findByKey, updateByKey and deleteByKey each build a "key =?" clause and pass it to findValue,
 * then queryValue, or to update or execWhere. The table has no unique constraint on key and insert
 * does not check for an existing key. A caller keeps one row per key by using findByKey to choose
 * between insert and updateByKey.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 简单数据类型的表(只有key和data字段)
 * 
 */
public class SimpleDataDao extends CursorDao {
	public SimpleDataDao(Context context) {
		this.database = ProjectDatabase.getInstance(context);
	}

	public static String createTableSql() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table if not exists ");
		buffer.append("simple_data");
		buffer.append("(");
		buffer.append("data text");
		buffer.append(",key text");
		buffer.append(")");
		return buffer.toString();
	}

	/**
	 * Reads every matching row and keeps overwriting data, so the last row's value is returned.
	 * With duplicate keys the last row SQLite yields wins, and null means no match or a failure
	 * before any row was read.
	 */
	public String queryValue(String where, String[] whereArgs, String order,
			String limit) {
		SQLiteDatabase db = database.getReadableDb();
		Cursor cursor = null;
		String data = null;
		try {
			cursor = db.query("simple_data", null, where, whereArgs, null,
					null, order, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					data = getString("data", cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	public void insert(String key, String data) {
		// A null key or value is ignored silently, so nothing is written and no error is raised.
		if (null == key || null == data) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("key", toText((Object) key));
			values.put("data", toText((Object) data));
			db.insert("simple_data", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Rewrites both the key and the data columns of every row matching where, so the key itself
	 * can change if where selects by something else.
	 */
	public void update(String key, String data, String where,
			String[] whereArgs) {
		if (null == key || null == data) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("key", toText((Object) key));
			values.put("data", toText((Object) data));

			// If this throws, setTransactionSuccessful is skipped and endTransaction rolls the
			// update back.
			db.update("simple_data", values, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 执行条件删除.
	 */
	@Override
	public void execWhere(String where, String[] whereArgs) {
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.delete("simple_data", where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public String findValue(String where, String[] whereArgs) {
		return queryValue(where, whereArgs, null, null);
	}

	public void updateByKey(String key, String data) {
		// The key is both the new key value and the match, so every row with that key gets the new
		// data.
		update(key, data, "key =? ", new String[] { key });
	}

	public void deleteByKey(String key) {
		// Deletes all rows with the key, including duplicates.
		execWhere("key =? ", new String[] { key });
	}

	/**
	 * 根据关键字key查询唯一的数据.
	 */
	public String findByKey(String key) {
		return findValue("key =? ", new String[] { key });
	}
}
