/*
 * Stores asset summaries, each with an available and a total amount for one user, in the
 * my_jiujinb table. toContentValues writes the three columns and readRow reads them back through
 * query, the only read path. Unlike the paged tables, there is no order column and no paging. find
 * passes no sort order or limit, and execWhere deletes by any clause. Inserts and deletes run in
 * their own transaction and print any exception.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.AssetSummary;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class MyJiujinbDao extends CursorDao {

	public MyJiujinbDao(Context context) {
		super();
		database = AccountDatabase.getInstance(context);
	}

	/**
	 * The uid column is read into the status property, matching toContentValues, which stores
	 * status into uid.
	 */
	private AssetSummary readRow(Cursor cursor) {
		AssetSummary bean = new AssetSummary();
		bean.setAvailIcon(getBigDecimal("availIcon", cursor));
		bean.setTotalIcon(getBigDecimal("totalIcon", cursor));
		bean.setStatus(getInteger("uid", cursor));
		return bean;
	}

	protected ContentValues toContentValues(AssetSummary bean) {
		ContentValues values = new ContentValues();
		values.put("uid", toText(bean.getStatus()));
		values.put("totalIcon", toText(bean.getTotalIcon()));
		values.put("availIcon", toText(bean.getAvailIcon()));
		return values;
	}

	/**
	 * uid is declared text here, unlike the integer uid columns of the other account tables. There
	 * is no key, so every insert adds a new row.
	 */
	public static String createTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists my_jiujinb(");
		builder.append("uid text ,");
		builder.append("availIcon text,");
		builder.append("totalIcon text");
		builder.append(")");
		return builder.toString();
	}

	public ArrayList<AssetSummary> query(String selection, String[] selectionArgs,
			String groupBy, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<AssetSummary> list = new ArrayList<AssetSummary>();
		Cursor cursor = null;
		try {
			// The groupBy argument fills the orderBy slot. find passes null, so rows come back in
			// no set order.
			cursor = db.query("my_jiujinb", null, selection, selectionArgs,
					null, null, groupBy, limit);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					AssetSummary bean = readRow(cursor);
					list.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return list;
	}
	
	public void insert(AssetSummary bean){
		if (null != bean) {
			final SQLiteDatabase db = database.getWritableDb();
			db.beginTransaction();
			try {
				ContentValues contentValues = toContentValues(bean);
				// A failure before setTransactionSuccessful makes endTransaction roll the insert
				// back.
				db.insert("my_jiujinb", null, contentValues);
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
			db.delete("my_jiujinb", selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
	}
	
	public ArrayList<AssetSummary> find(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

}
