/*
 * Stores investment records in the account_returning_invest table and reads them back. Writes go
 * through toContentValues and reads go through query, which rebuilds each row with readRow, so
 * those two methods and createTableSql must agree on column names and on which property each
 * column holds. findPage, find and findExisting all narrow query with a where clause. findExisting
 * builds its clause from a record's project, user and creation time. Each insert or delete runs in
 * its own transaction, and every data method prints an exception rather than rethrowing it.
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

public class AccountReturningInvestDao extends CursorDao {

	public AccountReturningInvestDao(Context context) {
		super();
		// Every read and write below goes through this inherited database field, so the
		// constructor sets it before any other method can run.
		database = AccountDatabase.getInstance(context);
	}

	/**
	 * The status column is read into the extraCount property, and toContentValues writes it back
	 * from that same property, so a record keeps its value across a store and reload.
	 */
	private InvestRecord readRow(Cursor cursor) {
		InvestRecord bean = new InvestRecord();
		bean.setCreateTime(getString("fCreateTime", cursor));
		bean.setInterestAmount(getString("fInterestAmount", cursor));
		bean.setInvestAmount(getString("fInvestAmount", cursor));
		bean.setCollectAmount(getString("daishouAmount", cursor));	
		bean.setExtraCount(getInteger("status", cursor));
		bean.setProjectName(getString("fProName", cursor));
		bean.setProjectId(getInteger("fProjId", cursor));
		bean.setStatusDesc(getString("fStatusDis", cursor));
		bean.setUserId(getInteger("uid", cursor));
		bean.setOrderIndex(getInteger("order_index", cursor));
		return bean;
	}

	protected ContentValues toContentValues(InvestRecord bean) {
		ContentValues values = new ContentValues();
		values.put("fCreateTime", toText((Object) bean.getCreateTime()));
		values.put("fInterestAmount", toText((Object) bean.getInterestAmount()));
		values.put("fInvestAmount", toText((Object) bean.getInvestAmount()));
		values.put("daishouAmount", toText((Object) bean.getCollectAmount()));
		values.put("status", toText(bean.getExtraCount()));
		values.put("fProName", toText((Object) bean.getProjectName()));
		values.put("fProjId", toText(bean.getProjectId()));
		values.put("fStatusDis", toText((Object) bean.getStatusDesc()));
		values.put("uid", toText(bean.getUserId()));
		values.put("order_index", toText(bean.getOrderIndex()));
		return values;
	}

	/**
	 * The table has no key or unique constraint, so inserting the same record twice stores two
	 * rows. findExisting is the lookup that finds a stored match.
	 */
	public static String createTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists account_returning_invest(");
		builder.append("fCreateTime text,");
		builder.append("fInterestAmount text,");
		builder.append("fInvestAmount text,");
		builder.append("daishouAmount text,");
		builder.append("status text,");
		builder.append("fProName text,");
		builder.append("fProjId integer,");
		builder.append("order_index integer ,");
		builder.append("uid integer,");
		builder.append("fStatusDis text");
		builder.append(")");
		return builder.toString();
	}
	
	public ArrayList<InvestRecord> findPage(int uid,int status, int start, int size) {
		String selection = "uid =? and status =? ";
		String[] selectionArgs = new String[] { "" + uid, "" + status };
		String orderBy = "order_index asc ";
		// SQLite reads this as "offset,count", so start is a row offset, not a page number. For
		// example, start 20 and size 10 skip 20 rows and return at most 10.
		String limit = " " + start + "," + size + " ";
		return query(selection, selectionArgs, orderBy, limit);
	}

	public ArrayList<InvestRecord> query(String selection, String[] selectionArgs,
			String groupBy, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<InvestRecord> list = new ArrayList<InvestRecord>();
		Cursor cursor = null;
		try {
			// The groupBy parameter fills the orderBy slot of this eight-argument query, so it
			// sorts the rows. Grouping and having are always null here.
			cursor = db.query("account_returning_invest", null, selection, selectionArgs,
					null, null, groupBy, limit);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					InvestRecord bean = readRow(cursor);
					list.add(bean);
				}
			}
		} catch (Exception e) {
			// On failure the error is only printed, and the caller gets the rows read so far,
			// possibly none, instead of an exception.
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return list;
	}
	
	public void insert(InvestRecord bean){
		// A null bean is ignored and nothing is written.
		if (null != bean) {
			final SQLiteDatabase db = database.getWritableDb();
			db.beginTransaction();
			try {
				ContentValues contentValues = toContentValues(bean);
				db.insert("account_returning_invest", null, contentValues);
				// If an exception skips this call, endTransaction rolls the insert back and leaves
				// the table unchanged.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}	
	}
	
	public void deleteByUidAndStatus(Integer uid,Integer status){
		// This is the same user and status pair that findPage filters on, so it clears exactly the
		// rows those pages read.
		String selection = "uid =? and  status =? ";
		String[] selectionArgs = new String[] { "" + uid, "" + status };
		execWhere(selection, selectionArgs);
	}

	@Override
	public void execWhere(String selection, String[] selectionArgs) {
		final SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.delete("account_returning_invest", selection,
					selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
	}
	
	public ArrayList<InvestRecord> find(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/** Returns the first stored row with the same project, user and creation time, or null. */
	public InvestRecord findExisting(InvestRecord info) {
		InvestRecord result = null;
		// info must not be null. args collects whatever the eqOrNull calls add, in call order, and
		// becomes the argument array for the joined conditions.
		ArrayList<String> args = new ArrayList<String>();
		String selection = eqOrNull("fProjId", "" + info.getProjectId(), args) + " and  " + eqOrNull("uid", "" + info.getUserId(), args)
				+ " and  " + eqOrNull("fCreateTime", info.getCreateTime(), args) + " ";
		String[] selectionArgs = args.toArray(new String[args.size()]);
		ArrayList<InvestRecord> list = find(selection, selectionArgs);
		// Because the table allows duplicates, several rows can match. find passes no ordering, so
		// "first" means the first row SQLite returns.
		if(null!=list&&list.size()>0){
			result = list.get(0);
		}
		return result;
	}


}
