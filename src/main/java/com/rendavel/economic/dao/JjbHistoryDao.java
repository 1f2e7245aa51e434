/*
 * Keeps account transaction history in the account_jjb_history table and converts it to and from
 * Transaction. Reads page by uid and type through query, which maps each cursor row with
 * fromCursor. insert, deleteByUidAndType and execWhere write through transactions on the writable
 * handle. findDuplicate builds its WHERE clause with eqOrNull, so null fields can still take part
 * in the match. The type column is stored from extraText and uid from extraCount, and that mapping
 * is shared by every read and write here.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * jjb账号历史记录
 *
 */
public class JjbHistoryDao extends CursorDao {

	public JjbHistoryDao(Context context) {
		database = AccountDatabase.getInstance(context);
	}

	public static final String TABLE_ACCOUNT_JJB_HISTORY = "account_jjb_history";

	/* 表格字段 */

	private static final String COL_AMOUNT = "amount";

	private static final String COL_REMARK = "remark";

	private static final String COL_TIME = "time";

	private static final String COL_TYPE = "type";

	private static final String COL_USER_ID = "uid";

	private static final String COL_ORDER_INDEX = "order_index";

	/**
	 * 创建表格的SQL语句
	 * @return 创建表格的SQL语句
	 */
	public static String createTableSql() {
		// amount is stored as text and read back as BigDecimal; order_index and uid are the
		// integer columns.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists ").append(TABLE_ACCOUNT_JJB_HISTORY).append("(");
		sql.append(COL_AMOUNT).append(" text,");
		sql.append(COL_REMARK).append(" text,");
		sql.append(COL_TIME).append(" text,");
		sql.append(COL_TYPE).append(" text,");
		sql.append(COL_ORDER_INDEX).append(" integer ,");
		sql.append(COL_USER_ID).append(" integer");
		sql.append(")");
		return sql.toString();
	}

	/**
	 * 分页查询账号交易记录
	 * @param uid 用户id
	 * @param type 交易类型
	 * @param index
	 * @param count
	 * @return
	 */
	public ArrayList<Transaction> queryByUidAndType(int uid, String type, int index, int count) {
		String selection = COL_USER_ID + " =? and " + COL_TYPE + " =? ";
		String[] selectionArgs = { String.valueOf(uid), type };
		String orderBy = COL_ORDER_INDEX + " asc ";
		// "offset,count": index 10 and count 10 return the 11th to 20th rows in ascending
		// order_index order.
		String limit = " " + index + "," + count + " ";
		return query(selection, selectionArgs, orderBy, limit);
	}

	/**
	 * 分页查询账号交易记录
	 * @param selection 查询条件
	 * @param selectionArgs 查询参数值
	 * @param orderBy 排序条件
	 * @param limit 分页条件
	 * @return 账号交易记录
	 */
	public ArrayList<Transaction> query(String selection, String[] selectionArgs, String orderBy, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<Transaction> array = new ArrayList<Transaction>();
		Cursor cursor = null;
		// Exceptions are printed and the partial list is returned; the list object exists before
		// the try, so the result is never null.
		try {
			cursor = db.query(TABLE_ACCOUNT_JJB_HISTORY, null, selection, selectionArgs, null, null, orderBy, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					array.add(fromCursor(cursor));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return array;

	}

	/**
	 * Mirrors toContentValues: type goes into extraText and uid into extraCount, so the two
	 * methods must change together.
	 */
	private Transaction fromCursor(Cursor cursor) {

		Transaction obj = new Transaction();
		obj.setAmount(getBigDecimal(COL_AMOUNT, cursor));
		obj.setRemark(getString(COL_REMARK, cursor));
		obj.setTime(getString(COL_TIME, cursor));
		obj.setExtraText(getString(COL_TYPE, cursor));
		obj.setExtraCount(getInteger(COL_USER_ID, cursor));

		obj.setOrderIndex(getInteger(COL_ORDER_INDEX, cursor));

		return obj;
	}

	/**
	 * 插入新账号历史交易记录
	 * @param obj 新账号历史交易记录
	 */
	public void insert(Transaction obj) {
		// A null record is ignored.
		if (obj == null) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		// Without setTransactionSuccessful, endTransaction undoes the insert, so a failed insert
		// leaves no row.
		db.beginTransaction();
		try {
			db.insert(TABLE_ACCOUNT_JJB_HISTORY, null, toContentValues(obj));
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除账号相关的某个分类下的所有数据
	 * @param uid 用户id
	 * @param type 分类
	 */
	public void deleteByUidAndType(Integer uid, String type) {
		// Deletes all rows of one type for one user. In Java, "" + uid turns a null uid into the
		// text "null".
		String selection = COL_USER_ID + " =? and  " + COL_TYPE + " =? ";
		String[] selectionArgs = { "" + uid, type };
		execWhere(selection, selectionArgs);
	}

	@Override
	public void execWhere(String selection, String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.delete(TABLE_ACCOUNT_JJB_HISTORY, selection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 判重方法： amount =? and  remark =? and  uid =? and  time =? 
	 * @param obj
	 * @return
	 */
	public Transaction findDuplicate(Transaction obj) {
		// The amount is passed as its toString text, or as null when it is missing, so eqOrNull
		// can build the condition for an absent amount.
		BigDecimal amount = obj.getAmount();
		ArrayList<String> args = new ArrayList<String>();
		// Each eqOrNull call appends to the shared args list, so the list's order follows the
		// order of the conditions; the four conditions are joined with "and".
		String selection = eqOrNull(COL_AMOUNT, amount == null ? null : amount.toString(), args) + " and  "
				+ eqOrNull(COL_REMARK, obj.getRemark(), args) + " and  "
				+ eqOrNull(COL_USER_ID, "" + obj.getExtraCount(), args) + " and  "
				+ eqOrNull(COL_TIME, obj.getTime(), args) + " ";
		// The collected list is copied into the argument array only after all four conditions are
		// built.
		String[] selectionArgs = args.toArray(new String[args.size()]);
		ArrayList<Transaction> array = queryWhere(selection, selectionArgs);
		// Returns the first matching row, or null when there is none.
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
	public ArrayList<Transaction> queryWhere(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/**
	 * The (Object) casts pick the Object overload of toText for the String fields. The amount and
	 * the integers use the overloads for their own types.
	 */
	protected ContentValues toContentValues(Transaction obj) {
		ContentValues cv = new ContentValues();
		cv.put(COL_AMOUNT, toText(obj.getAmount()));
		cv.put(COL_REMARK, toText((Object) obj.getRemark()));
		cv.put(COL_TIME, toText((Object) obj.getTime()));
		cv.put(COL_TYPE, toText((Object) obj.getExtraText()));
		cv.put(COL_USER_ID, toText(obj.getExtraCount()));

		cv.put(COL_ORDER_INDEX, toText(obj.getOrderIndex()));

		return cv;
	}

}
