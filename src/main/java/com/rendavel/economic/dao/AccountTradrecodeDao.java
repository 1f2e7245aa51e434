/*
 * Keeps fund detail records in the account_tradrecode table and reads them back, per user and
 * optionally per type. toContentValues writes a record and readRow rebuilds it, using the same
 * column-to-property pairs. Every read goes through query, which sorts and limits when findPage or
 * findPageByUidAndType ask for it. deleteByUidAndType and deleteByOrderIndex narrow deletes
 * through execWhere. findExisting matches on user, type, number and creation time. Each write is a
 * single transaction, and exceptions are printed rather than rethrown.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.FundDetail;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountTradrecodeDao extends CursorDao {

	public AccountTradrecodeDao(Context context) {
		super();
		database = AccountDatabase.getInstance(context);
	}

	/**
	 * Two similar columns map crosswise: fType holds the type property, while the type column
	 * holds the status property. Every where clause on type below therefore filters by status.
	 */
	private FundDetail readRow(Cursor cursor) {
		FundDetail bean = new FundDetail();
		bean.setAmount(getDouble("fAmount", cursor));
		bean.setCreateTime(getString("fCreateTime", cursor));
		bean.setNumber(getString("fNo", cursor));
		bean.setCardNo(getString("cardNo", cursor));
		bean.setRemark(getString("fRemark", cursor));
		bean.setType(getInteger("fType", cursor));
		bean.setTypeAffect(getString("typeAffect", cursor));	
		bean.setTypeDis(getString("typeDis", cursor));
		bean.setStatus(getInteger("type", cursor));
		bean.setOrderIndex(getInteger("order_index", cursor));
		bean.setUid(getInteger("uid", cursor));
		return bean;
	}

	protected ContentValues toContentValues(FundDetail bean) {
		ContentValues values = new ContentValues();
		values.put("fAmount", toText(bean.getAmount()));
		values.put("fCreateTime", toText((Object) bean.getCreateTime()));
		values.put("fNo", toText((Object) bean.getNumber()));
		values.put("cardNo", toText((Object) bean.getCardNo()));
		values.put("fRemark", toText((Object) bean.getRemark()));
		values.put("fType", toText(bean.getType()));
		values.put("typeAffect", toText((Object) bean.getTypeAffect()));
		values.put("typeDis", toText((Object) bean.getTypeDis()));
		values.put("type", toText(bean.getStatus()));
		values.put("order_index", toText(bean.getOrderIndex()));
		values.put("uid", toText(bean.getUid()));
		return values;
	}

	/**
	 * The table has no key or unique constraint, so the same record can be stored more than once.
	 */
	public static String createTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists account_tradrecode(");
		builder.append("fAmount text,");
		builder.append("fCreateTime text,");
		builder.append("fNo text,");
		builder.append("cardNo text,");
		builder.append("fRemark text,");
		builder.append("fType text,");
		builder.append("typeAffect text,");
		builder.append("typeDis integer,");
		builder.append("type integer,");
		builder.append("order_index integer ,");
		builder.append("uid integer");
		builder.append(")");
		return builder.toString();
	}
	
	public ArrayList<FundDetail> findPage(int uid, int start, int size) {
		String selection = "uid =? ";
		String[] selectionArgs = new String[] { "" + uid };
		String orderBy = "order_index asc ";
		// This is "offset,count". For example, start 40 and size 20 skip 40 rows and return at
		// most 20.
		String limit = " " + start + "," + size + " ";
		return query(selection, selectionArgs, orderBy, limit);
	}
	
	public ArrayList<FundDetail> findPageByUidAndType(int uid,int type, int start, int size) {
		// This is the same user and type pair that deleteByUidAndType clears, so the two methods
		// act on the same set of rows.
		String selection = "uid =? and type =? " ;
		String[] selectionArgs = new String[] { "" + uid, "" + type };
		String orderBy = "order_index asc ";
		String limit = " " + start + "," + size + " ";
		return query(selection, selectionArgs, orderBy, limit);
	}

	public ArrayList<FundDetail> query(String selection, String[] selectionArgs,
			String groupBy, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<FundDetail> list = new ArrayList<FundDetail>();
		Cursor cursor = null;
		try {
			// The groupBy argument fills the orderBy slot, so it sorts rows. Grouping and having
			// stay null.
			cursor = db.query("account_tradrecode", null, selection, selectionArgs,
					null, null, groupBy, limit);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					FundDetail bean = readRow(cursor);
					list.add(bean);
				}
			}
		} catch (Exception e) {
			// Errors are only printed, so a failed read looks like an empty or short list.
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return list;
	}
	
	public void deleteByUidAndType(int uid, int type){
		String selection = "uid =? and type =? " ;
		String[] selectionArgs = new String[] { "" + uid, "" + type };
		execWhere(selection, selectionArgs);
	}
	
	public void insert(FundDetail bean){
		if (null != bean) {
			final SQLiteDatabase db = database.getWritableDb();
			db.beginTransaction();
			try {
				ContentValues contentValues = toContentValues(bean);
				db.insert("account_tradrecode", null, contentValues);
				// Unless this call is reached, endTransaction rolls back and nothing is stored.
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
			db.delete("account_tradrecode", selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
	}
	
	public ArrayList<FundDetail> find(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/** Deletes the rows of the bean's user and type from the bean's order index on. */
	public void deleteByOrderIndex(FundDetail bean) {
		// The >= condition removes the bean's own row and every later one. For example, orderIndex
		// 40 deletes rows 40, 41 and onward for that user and type, while rows 0 to 39 stay.
		String selection = "order_index >=? and uid =? and type =? ";
		// The type condition is bound from the bean's status property, which readRow fills from
		// the type column.
		String[] selectionArgs = new String[] { "" + bean.getOrderIndex(), "" + bean.getUid(),
				"" + bean.getStatus() };
		execWhere(selection, selectionArgs);
	}

	/** Returns the first stored row with the same user, type, number and creation time, or null. */
	public FundDetail findExisting(FundDetail info) {
		FundDetail result = null;
		// info must not be null. args gathers the values added by the four eqOrNull calls, in
		// order, and becomes the argument array.
		ArrayList<String> args = new ArrayList<String>();
		String selection = eqOrNull("uid", "" + info.getUid(), args) + " and  " + eqOrNull("type", "" + info.getStatus(), args)
				+ " and  " + eqOrNull("fNo", info.getNumber(), args) + " and  " + eqOrNull("fCreateTime", info.getCreateTime(), args) + " ";
		String[] selectionArgs = args.toArray(new String[args.size()]);
		ArrayList<FundDetail> list = find(selection, selectionArgs);
		// If duplicates exist, only the first row returned is kept.
		if(null!=list&&list.size()>0){
			result = list.get(0);
		}
		return result;
	}


}
