/*
 * Keeps cash records in the account_rewards table and reads them back. toContentValues and readRow
 * map the same five columns in opposite directions. query runs every read, and findPage and find
 * narrow it with a where clause. findExisting builds a match from a record's amount, remark, user
 * and time to find a stored copy. Inserts and deletes run in single transactions, and any
 * exception is printed, not rethrown.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.CashRecord;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountRewardsDao extends CursorDao {

	public AccountRewardsDao(Context context) {
		super();
		database = AccountDatabase.getInstance(context);
	}

	/**
	 * The uid column is read into the status property, and toContentValues writes it from that
	 * same property, so the pair stays consistent.
	 */
	private CashRecord readRow(Cursor cursor) {
		CashRecord bean = new CashRecord();
		bean.setAmount(getBigDecimal("amount", cursor));
		bean.setRemark(getString("remark", cursor));
		bean.setTime(getString("time", cursor));
		bean.setStatus(getInteger("uid", cursor));
		bean.setOrderIndex(getInteger("order_index", cursor));
		return bean;
	}

	protected ContentValues toContentValues(CashRecord bean) {
		ContentValues values = new ContentValues();
		values.put("amount", toText(bean.getAmount()));
		values.put("remark", toText((Object) bean.getRemark()));
		values.put("time", toText((Object) bean.getTime()));
		values.put("uid", toText(bean.getStatus()));
		values.put("order_index", toText(bean.getOrderIndex()));
		return values;
	}

	/**
	 * The table has no key or unique constraint, so repeated inserts of one record store duplicate
	 * rows.
	 */
	public static String createTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists account_rewards(");
		builder.append("amount text,");
		builder.append("remark text,");
		builder.append("time text,");
		builder.append("order_index integer ,");
		builder.append("uid integer");
		builder.append(")");
		return builder.toString();
	}
	
	public ArrayList<CashRecord> findPage(int uid, int start, int size) {
		String selection = "uid =? ";
		String[] selectionArgs = new String[] { "" + uid };
		String orderBy = "order_index asc ";
		// This is an offset and a count. For example, start 0 and size 15 return the first 15 rows
		// in order_index order.
		String limit = " " + start + "," + size + " ";
		return query(selection, selectionArgs, orderBy, limit);
	}

	public ArrayList<CashRecord> query(String selection, String[] selectionArgs,
			String groupBy, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<CashRecord> list = new ArrayList<CashRecord>();
		Cursor cursor = null;
		try {
			// The groupBy argument is passed in the orderBy position, so it sorts the rows and
			// nothing is grouped.
			cursor = db.query("account_rewards", null, selection, selectionArgs,
					null, null, groupBy, limit);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					CashRecord bean = readRow(cursor);
					list.add(bean);
				}
			}
		} catch (Exception e) {
			// Errors are only printed, so an empty or partial list can mean either no data or a
			// failed read.
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return list;
	}
	
	public void insert(CashRecord bean){
		if (null != bean) {
			final SQLiteDatabase db = database.getWritableDb();
			db.beginTransaction();
			try {
				ContentValues contentValues = toContentValues(bean);
				// A failure before setTransactionSuccessful makes endTransaction roll back, so no
				// row is added.
				db.insert("account_rewards", null, contentValues);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}	
	}


	@Override
	public void execWhere(String selection, String[] selectionArgs) {
		final SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.delete("account_rewards", selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
	}
	
	public ArrayList<CashRecord> find(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/** Returns the first stored row with the same amount, remark, user and time, or null. */
	public CashRecord findExisting(CashRecord info) {
		CashRecord result = null;
		// info must not be null.
		BigDecimal decimalAmount = info.getAmount();
		String amount = null;
		if(null!=decimalAmount){
			// A null amount stays null for eqOrNull. Otherwise the text comes from
			// BigDecimal.toString, so equal values of different scale, such as 1.0 and 1.00, give
			// different strings.
			amount = decimalAmount.toString();
		}
		ArrayList<String> args = new ArrayList<String>();
		String selection = eqOrNull("amount", amount, args) + " and  " + eqOrNull("remark", info.getRemark(), args)
				+ " and  " + eqOrNull("uid", "" + info.getStatus(), args) + " and  " + eqOrNull("time", info.getTime(), args) + " ";
		String[] selectionArgs = args.toArray(new String[args.size()]);
		ArrayList<CashRecord> list = find(selection, selectionArgs);
		// With duplicates allowed, several rows can match, and only the first one returned is
		// kept.
		if(null!=list&&list.size()>0){
			result = list.get(0);
		}
		return result;
	}


}
