/*
 * Stores BankCard records in the ac_project table of the AccountDatabase and reads them back.
 * createTableSql gives the schema, and toContentValues and toProject map four fields to and from
 * its columns, so all three must change together. Reads go through query, which turns each cursor
 * row into a BankCard. findByUidAndProjId narrows that to one row for a uid and projId pair.
 * Inserts and deletes each run in their own transaction on the writable database.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.BankCard;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 项目信息的DAO类
 * 
 */
public class ProjectDao extends CursorDao {
	public ProjectDao(Context context) {
		this.database = AccountDatabase.getInstance(context);
	}

	/**
	 * Columns are read by the names createTableSql creates. The card's state carries projId and
	 * its type carries uid, the same pairing toContentValues and findByInfo use.
	 */
	private BankCard toProject(Cursor cursor) {
		BankCard project = new BankCard();
		project.setCardInfo(getString("json", cursor));
		project.setState(getInteger("projId", cursor));
		project.setOrderIndex(getInteger("order_index", cursor));  //项目序号
		project.setType(getInteger("uid", cursor));
		return project;
	}

	public static String createTableSql() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table if not exists ");
		buffer.append("ac_project");
		buffer.append("(");
		buffer.append("json text,");  //json串
		buffer.append("projId integer");  //项目id
		buffer.append(",order_index integer "); 
		buffer.append(",uid integer");
		buffer.append(")");
		return buffer.toString();
	}

	/**
	 * Both ints are bound as decimal strings for the ? placeholders, so uid 7 and projId 12 bind
	 * as "7" and "12". Every match is read, but only the one with the lowest order_index is
	 * returned, and null when none match.
	 */
	public BankCard findByUidAndProjId(int uid,int projId) {
		StringBuilder where = new StringBuilder();
		where.append("uid =? and projId =? ");
		ArrayList<String> whereStr = new ArrayList<String>();
		whereStr.add(uid+"");
		whereStr.add(projId+"");

		String order = "order_index asc ";
		String limit = null;

		ArrayList<BankCard> projectArray = query(where.toString(),
				whereStr.toArray(new String[] {}), order, limit);

		if (null != projectArray && projectArray.size() > 0) {
			return projectArray.get(0);
		}

		return null;
	}

	public BankCard findByInfo(BankCard info) {
		// info must not be null, since its getters are called directly; type is used as the uid
		// and state as the projId.
		return findByUidAndProjId(info.getType(), info.getState());
	}


	public ArrayList<BankCard> query(String where, String[] whereArgs,
									 String order, String limit) {
		ArrayList<BankCard> projectArray1;
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<BankCard> projectArray2 = new ArrayList<BankCard>();
		Cursor cursor = null;
		try {
			cursor = db
					.query("ac_project", null, where, whereArgs, null,
							null, order, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BankCard project = toProject(cursor);
					projectArray2.add(project);
				}
			}
			projectArray1 = projectArray2;
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the rows already mapped are still returned, so a failure part way
			// through the cursor gives a partial list rather than null.
			projectArray1 = projectArray2;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return projectArray1;
	}

	public void insert(BankCard project) {
		if (null == project) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.insert("ac_project", null, toContentValues(project));
			// Without this call endTransaction rolls the insert back, so an insert that throws
			// leaves no row and only prints the stack trace.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 执行条件删除.
	 * 
	 * @param where:
	 *            条件从句
	 * @param whereArgs
	 *            : 条件从句参数
	 */
	@Override
	public void execWhere(String where, String whereArgs[]) {
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			// Deletes every row matching the clause; a null where clause removes all rows in the
			// table.
			db.delete("ac_project", where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	protected ContentValues toContentValues(BankCard project) {
		ContentValues values = new ContentValues();
		values.put("json", toText((Object) project.getCardInfo()));
		values.put("projId", toText(project.getState()));
		values.put("order_index", toText(project.getOrderIndex()));//项目序号
		values.put("uid", toText(project.getType()));
		return values;
	}
}
