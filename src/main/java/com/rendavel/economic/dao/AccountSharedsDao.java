/*
 * Saves friend records in the account_shareds table and loads them again. readRow and
 * toContentValues are mirror mappings of the same five columns, and query is the single read path
 * behind findPage, find and findExisting. findExisting matches on phone, user and registration
 * time to find a stored copy of a record. Writes happen one row or one delete at a time inside a
 * transaction, and exceptions are printed instead of passed to the caller.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.FriendInfo;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountSharedsDao extends CursorDao {

	public AccountSharedsDao(Context context) {
		super();
		database = AccountDatabase.getInstance(context);
	}

	/**
	 * The uid column fills the status property, and toContentValues stores that same property back
	 * into uid.
	 */
	private FriendInfo readRow(Cursor cursor) {
		FriendInfo bean = new FriendInfo();
		bean.setInvestTime(getString("investTime", cursor));
		bean.setPhone(getString("phone", cursor));
		bean.setRegisterTime(getString("registerTime", cursor));
		bean.setStatus(getInteger("uid", cursor));
		bean.setOrderIndex(getInteger("order_index", cursor));
		return bean;
	}

	protected ContentValues toContentValues(FriendInfo bean) {
		ContentValues values = new ContentValues();
		values.put("investTime", toText((Object) bean.getInvestTime()));
		values.put("phone", toText((Object) bean.getPhone()));
		values.put("registerTime", toText((Object) bean.getRegisterTime()));
		values.put("uid", toText(bean.getStatus()));
		values.put("order_index", toText(bean.getOrderIndex()));
		return values;
	}

	/**
	 * Without a key or unique constraint, inserting a record that is already stored adds a second
	 * row.
	 */
	public static String createTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists account_shareds(");
		builder.append("investTime text,");
		builder.append("phone text,");
		builder.append("registerTime text,");
		builder.append("order_index integer ,");
		builder.append("uid integer");
		builder.append(")");
		return builder.toString();
	}
	
	public ArrayList<FriendInfo> findPage(int uid, int start, int size) {
		String selection = "uid =? ";
		String[] selectionArgs = new String[] { "" + uid };
		String orderBy = "order_index asc ";
		// The limit is "offset,count". For example, start 30 and size 10 skip 30 rows and return
		// up to 10.
		String limit = " " + start + "," + size + " ";
		return query(selection, selectionArgs, orderBy, limit);
	}

	public ArrayList<FriendInfo> query(String selection, String[] selectionArgs,
			String groupBy, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<FriendInfo> list = new ArrayList<FriendInfo>();
		Cursor cursor = null;
		try {
			// The groupBy argument sits in the orderBy position, so findPage's "order_index asc"
			// sorts the result.
			cursor = db.query("account_shareds", null, selection, selectionArgs,
					null, null, groupBy, limit);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					FriendInfo bean = readRow(cursor);
					list.add(bean);
				}
			}
		} catch (Exception e) {
			// After an error the list may be empty or partial, and no exception reaches the
			// caller.
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return list;
	}
	
	public void insert(FriendInfo bean){
		if (null != bean) {
			final SQLiteDatabase db = database.getWritableDb();
			db.beginTransaction();
			try {
				ContentValues contentValues = toContentValues(bean);
				// If this throws, setTransactionSuccessful is skipped and endTransaction rolls
				// back the insert.
				db.insert("account_shareds", null, contentValues);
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
			db.delete("account_shareds", selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
	}
	
	public ArrayList<FriendInfo> find(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/** Returns the first stored row with the same phone, user and registration time, or null. */
	public FriendInfo findExisting(FriendInfo info) {
		FriendInfo result = null;
		// info must not be null. A null phone is handed to eqOrNull as is.
		String phone = info.getPhone();
		ArrayList<String> args = new ArrayList<String>();
		String selection = eqOrNull("phone", phone, args) + " and  " + eqOrNull("uid", "" + info.getStatus(), args)
				+ " and  " + eqOrNull("registerTime", info.getRegisterTime(), args) + " ";
		String[] selectionArgs = args.toArray(new String[args.size()]);
		ArrayList<FriendInfo> list = find(selection, selectionArgs);
		// Only the first matching row is returned, even when duplicate rows exist.
		if(null!=list&&list.size()>0){
			result = list.get(0);
		}
		return result;
	}


}
