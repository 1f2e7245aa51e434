/*
 * Stores and reads point records in the account_checkin table, turning each PointsRecord into a
 * row and back. Reads go through query, which walks a cursor from the readable handle and builds a
 * list. Inserts and deletes each run in their own transaction on the writable handle. The paged,
 * duplicate and custom lookups all end in query, and deleteByStat ends in execWhere, so the column
 * constants below are the single source of names for both directions of the mapping.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.PointsRecord;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountCheckinDao extends CursorDao {

	public AccountCheckinDao(Context context) {
		// The database field is inherited from CursorDao; every read and write in this class goes
		// through the instance returned here.
		database = AccountDatabase.getInstance(context);
	}

	public static final String TABLE_ACCOUNT_CHECKIN = "account_checkin";

	/* 表格字段 */
	private static final String COL_CREATE_TIME = "createTime";

	private static final String COL_DESC = "desc";

	private static final String COL_JIFEN = "jifen";

	private static final String COL_ORDER_INDEX = "order_index";

	private static final String COL_STAT = "stat";

	private static final String COL_UID = "uid";

	private static final String COL_IS_ADD = "isAdd";

	private static final String COL_ALL_JIFEN = "allJifen";

	/**
	 * 创建表格的SQL语句
	 * @return 创建表格的SQL语句
	 */
	public static String createTableSql() {
		StringBuilder sql = new StringBuilder();
		// When the table already exists, "if not exists" makes this statement do nothing, so
		// adding a column here does not change a table that was created earlier.
		sql.append("create table if not exists ").append(TABLE_ACCOUNT_CHECKIN).append("(");
		sql.append(COL_CREATE_TIME).append(" text,");
		sql.append(COL_JIFEN).append(" text,");
		sql.append(COL_STAT).append(" text,");
		sql.append(COL_DESC).append(" text,");
		sql.append(COL_IS_ADD).append(" text,");
		sql.append(COL_ALL_JIFEN).append(" text,");
		// order_index and uid are the only integer columns; every other value, including the
		// points and the running total, is stored as text.
		sql.append(COL_ORDER_INDEX).append(" integer ,");
		sql.append(COL_UID).append(" integer");
		sql.append(")");
		return sql.toString();
	}

	/**
	 * 分页查找积分记录
	 * 
	 * @param uid
	 * @param stat
	 * @param index
	 * @param count
	 * @return
	 */
	public ArrayList<PointsRecord> queryByUidAndStat(int uid, String stat, int index, int count) {
		// Both values are bound as ? arguments, so stat needs no quoting; uid is bound as its
		// decimal text.
		String selection = COL_UID + " =? and " + COL_STAT + " =? ";
		String[] selectionArgs = { String.valueOf(uid), stat };
		String orderBy = COL_ORDER_INDEX + " asc ";
		// SQLite reads this as "offset,count": index 20 and count 10 return the 21st to 30th rows
		// in ascending order_index order.
		String limit = " " + index + "," + count + " ";
		return query(selection, selectionArgs, orderBy, limit);
	}

	/**
	 * 分页查找积分记录
	 * @param selection 查询条件
	 * @param selectionArgs 查询参数值
	 * @param orderBy 排序条件
	 * @param limit 分页条件
	 * @return
	 */
	public ArrayList<PointsRecord> query(String selection, String[] selectionArgs, String orderBy, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<PointsRecord> array = new ArrayList<PointsRecord>();
		Cursor cursor = null;
		// Any exception is printed and swallowed, so the caller gets the rows mapped before the
		// failure, or an empty list, but never null.
		try {
			cursor = db.query(TABLE_ACCOUNT_CHECKIN, null, selection, selectionArgs, null, null, orderBy, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					array.add(fromCursor(cursor));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally frees the cursor even when mapping a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return array;

	}

	/**
	 * Mirrors toContentValues column for column: stat is read into note and uid into extraValue,
	 * so a change to either mapping must be made in the other as well.
	 */
	private PointsRecord fromCursor(Cursor cursor) {
		PointsRecord obj = new PointsRecord();
		obj.setCreateTime(getString(COL_CREATE_TIME, cursor));
		obj.setDesc(getString(COL_DESC, cursor));
		obj.setPoints(getString(COL_JIFEN, cursor));
		obj.setOrderIndex(getInteger(COL_ORDER_INDEX, cursor));
		obj.setNote(getString(COL_STAT, cursor));
		obj.setExtraValue(getInteger(COL_UID, cursor));

		obj.setIsAdd(getBoolean(COL_IS_ADD, cursor));
		obj.setTotalPoints(getInteger(COL_ALL_JIFEN, cursor));
		return obj;
	}

	/**
	 * 插入新积分记录
	 * @param obj
	 */
	public void insert(PointsRecord obj) {
		if (obj == null) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		// If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
		// so the table is left unchanged and only a stack trace is printed.
		db.beginTransaction();
		try {
			db.insert(TABLE_ACCOUNT_CHECKIN, null, toContentValues(obj));
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void execWhere(String selection, String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.delete(TABLE_ACCOUNT_CHECKIN, selection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 判重方法：  uid =? and  desc =? and  jifen =? and  createTime =? 
	 * @param obj
	 * @return
	 */
	public PointsRecord findDuplicate(PointsRecord obj) {
		// A row counts as a duplicate only when uid, desc, jifen and createTime all match; the
		// first such row is returned, or null when there is none.
		String selection = COL_UID + " =? and  " + COL_DESC + " =? and  " + COL_JIFEN + " =? and  " + COL_CREATE_TIME
				+ " =? ";
		// The arguments must stay in the same order as the four placeholders above.
		String[] selectionArgs = { "" + obj.getExtraValue(), obj.getDesc(), String.valueOf(obj.getPoints()),
				obj.getCreateTime() };
		ArrayList<PointsRecord> array = queryWhere(selection, selectionArgs);
		if (array != null && array.size() > 0) {
			return array.get(0);
		}
		return null;
	}

	/**
	 * 自定义查询，以Where开始
	 * 
	 * @param selection 查询条件
	 * @param selectionArgs 查询参数值
	 * @return
	 */
	public ArrayList<PointsRecord> queryWhere(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	protected ContentValues toContentValues(PointsRecord obj) {
		ContentValues cv = new ContentValues();
		cv.put(COL_CREATE_TIME, toText((Object) obj.getCreateTime()));
		cv.put(COL_DESC, toText((Object) obj.getDesc()));
		cv.put(COL_JIFEN, toText((Object) obj.getPoints()));
		cv.put(COL_ORDER_INDEX, toText(obj.getOrderIndex()));
		cv.put(COL_STAT, toText((Object) obj.getNote()));
		cv.put(COL_UID, toText(obj.getExtraValue()));

		cv.put(COL_IS_ADD, toText(obj.getIsAdd()));
		cv.put(COL_ALL_JIFEN, toText(obj.getTotalPoints()));
		return cv;
	}

	/**
	 * Removes every row with this stat, whatever its uid.
	 */
	public void deleteByStat(String stat) {
		String selection = COL_STAT + " =? ";
		String[] selectionArgs = {stat };
		execWhere(selection, selectionArgs);
		
	}

}
