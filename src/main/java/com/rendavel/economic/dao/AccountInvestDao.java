/*
 * Keeps per-user investment records in the account_invest table and converts them to and from
 * InvestRecord. Paged, duplicate and custom reads all end in query, which uses the readable handle
 * and maps each row with fromCursor. insert and execWhere write in their own transactions on the
 * writable handle. All the amounts are stored and returned as text, and the project id, order
 * index and user id are stored as integers.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.InvestRecord;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountInvestDao extends CursorDao {

	public AccountInvestDao(Context context) {
		database = AccountDatabase.getInstance(context);
	}

	public static final String TABLE_ACCOUNT_INVEST = "account_invest";

	/* 表格字段 */

	private static final String COL_CREATE_TIME = "fCreateTime";

	private static final String COL_INTEREST_AMOUNT = "fInterestAmount";

	private static final String COL_INVEST_AMOUNT = "fInvestAmount";

	private static final String COL_COLLECT_AMOUNT = "daishouAmount";

	private static final String COL_PROJECT_NAME = "fProName";

	private static final String COL_PROJECT_ID = "fProjId";

	private static final String COL_ORDER_INDEX = "order_index";

	private static final String COL_STATUS_DESC = "fStatusDis";

	private static final String COL_USER_ID = "uid";

	/**
	 * 创建表格的SQL语句
	 * @return 创建表格的SQL语句
	 */
	public static String createTableSql() {
		// When the table already exists, "if not exists" makes this statement do nothing, so
		// editing the column list does not change a table that was created earlier.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists ").append(TABLE_ACCOUNT_INVEST).append("(");
		sql.append(COL_CREATE_TIME).append(" text,");
		sql.append(COL_INTEREST_AMOUNT).append(" text,");
		sql.append(COL_INVEST_AMOUNT).append(" text,");
		sql.append(COL_COLLECT_AMOUNT).append(" text,");

		sql.append(COL_PROJECT_NAME).append(" text,");
		sql.append(COL_PROJECT_ID).append(" integer,");
		sql.append(COL_ORDER_INDEX).append(" integer ,");
		sql.append(COL_USER_ID).append(" integer,");
		// fStatusDis is the last column, so it carries no trailing comma.
		sql.append(COL_STATUS_DESC).append(" text");
		sql.append(")");
		return sql.toString();
	}

	/**
	 * 分页查找投资记录
	 * 
	 * @param uid 用户id
	 * @param index
	 * @param count
	 * @return
	 */
	public ArrayList<InvestRecord> queryByUid(int uid, int index, int count) {
		String selection = COL_USER_ID + " =? ";
		String[] selectionArgs = { String.valueOf(uid) };
		// fCreateTime is a text column, so the newest-first order is a text comparison of the
		// stored time strings.
		String orderBy = COL_CREATE_TIME + " desc ";
		// This is the "offset,count" form: index 0 and count 15 return the first 15 records.
		String limit = " " + index + "," + count + " ";
		return query(selection, selectionArgs, orderBy, limit);
	}

	/**
	 * 分页查找投资记录
	 * @param selection 查询条件
	 * @param selectionArgs 查询参数值
	 * @param orderBy 排序条件
	 * @param limit 分页条件
	 * @return
	 */
	public ArrayList<InvestRecord> query(String selection, String[] selectionArgs, String orderBy, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<InvestRecord> array = new ArrayList<InvestRecord>();
		Cursor cursor = null;
		// A failure during the query or while mapping rows is printed, and the rows read so far
		// are still returned; the list is never null.
		try {
			cursor = db.query(TABLE_ACCOUNT_INVEST, null, selection, selectionArgs, null, null, orderBy, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					array.add(fromCursor(cursor));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally whether or not the loop finished.
			if (cursor != null) {
				cursor.close();
			}
		}
		return array;

	}

	/**
	 * Mirrors toContentValues; statusDesc comes from fStatusDis and userId from uid, so renaming a
	 * column means changing both methods.
	 */
	private InvestRecord fromCursor(Cursor cursor) {

		InvestRecord obj = new InvestRecord();
		obj.setCreateTime(getString(COL_CREATE_TIME, cursor));
		obj.setInterestAmount(getString(COL_INTEREST_AMOUNT, cursor));
		obj.setInvestAmount(getString(COL_INVEST_AMOUNT, cursor));
		obj.setCollectAmount(getString(COL_COLLECT_AMOUNT, cursor));
		obj.setProjectName(getString(COL_PROJECT_NAME, cursor));
		obj.setProjectId(getInteger(COL_PROJECT_ID, cursor));
		obj.setStatusDesc(getString(COL_STATUS_DESC, cursor));
		obj.setUserId(getInteger(COL_USER_ID, cursor));
		obj.setOrderIndex(getInteger(COL_ORDER_INDEX, cursor));

		return obj;
	}

	/**
	 * 插入新投资记录
	 * @param obj
	 */
	public void insert(InvestRecord obj) {
		// A null record is skipped.
		if (obj == null) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			// If this throws, the transaction is never marked successful, and endTransaction rolls
			// the insert back.
			db.insert(TABLE_ACCOUNT_INVEST, null, toContentValues(obj));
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
			db.delete(TABLE_ACCOUNT_INVEST, selection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 判重方法：  fProjId =? and  uid =? and  fCreateTime =? 
	 * @param obj
	 * @return
	 */
	public InvestRecord findDuplicate(InvestRecord obj) {
		// Project id, user id and creation time together identify a record; the amounts and status
		// are not compared.
		String selection = COL_PROJECT_ID + " =? and  " + COL_USER_ID + " =? and  " + COL_CREATE_TIME + " =? ";
		// The argument order must match the three placeholders. The integer ids are passed as
		// text, for example project 7 as "7".
		String[] selectionArgs = { "" + obj.getProjectId(), "" + obj.getUserId(), obj.getCreateTime() };
		ArrayList<InvestRecord> array = queryWhere(selection, selectionArgs);
		// Returns the first match, or null when none exists.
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
	public ArrayList<InvestRecord> queryWhere(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/**
	 * The (Object) casts select the Object overload of toText for the String fields.
	 */
	protected ContentValues toContentValues(InvestRecord obj) {
		ContentValues cv = new ContentValues();
		cv.put(COL_CREATE_TIME, toText((Object) obj.getCreateTime()));
		cv.put(COL_INTEREST_AMOUNT, toText((Object) obj.getInterestAmount()));
		cv.put(COL_INVEST_AMOUNT, toText((Object) obj.getInvestAmount()));
		cv.put(COL_COLLECT_AMOUNT, toText((Object) obj.getCollectAmount()));

		cv.put(COL_PROJECT_NAME, toText((Object) obj.getProjectName()));
		cv.put(COL_PROJECT_ID, toText(obj.getProjectId()));
		cv.put(COL_STATUS_DESC, toText((Object) obj.getStatusDesc()));
		cv.put(COL_USER_ID, toText(obj.getUserId()));

		cv.put(COL_ORDER_INDEX, toText(obj.getOrderIndex()));

		return cv;
	}

}
