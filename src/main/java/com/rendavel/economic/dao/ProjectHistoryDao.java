/*
 * Keeps history entries as ProjectRiskmng objects in the project_rs_history table of the
 * ProjectDatabase, grouped by the proId column. findByProId and deleteByProId build a "proId =?"
 * clause and hand it to findWhere, which calls query, or to execWhere, which does the actual read
 * or delete. query maps each row through toHistory. insert writes the same four columns through
 * toContentValues, so the schema and both mappings must stay in step. Each write runs in its own
 * transaction.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.ProjectRiskmng;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 项目流转历史信息的Dao类
 * 
 */
public class ProjectHistoryDao extends CursorDao {
	public ProjectHistoryDao(Context context) {
		this.database = ProjectDatabase.getInstance(context);
	}

	/**
	 * proId fills projectId7, the same field toContentValues writes back into proId, so a saved
	 * entry reads back under its project.
	 */
	private ProjectRiskmng toHistory(Cursor cursor) {
		ProjectRiskmng history = new ProjectRiskmng();
		history.setDone(getInteger("done", cursor));
		history.setName(getString("name", cursor));
		history.setTime(getString("time", cursor));
		history.setProjectId7(getInteger("proId", cursor));
		return history;
	}

	public static String createTableSql() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table if not exists ");
		buffer.append("project_rs_history");
		buffer.append("(");
		buffer.append("done text,");// 转换代号
		buffer.append("name text,");// 转换名称
		buffer.append("time text,");// 转换时间
		buffer.append("proId integer");// 转换项目id
		buffer.append(")");
		return buffer.toString();
	}

	/**
	 * 根据项目id查询.
	 */
	public ArrayList<ProjectRiskmng> findByProId(int projectId) {
		StringBuilder where = new StringBuilder();
		where.append("proId =? ");
		ArrayList<String> whereStr = new ArrayList<String>();
		// The id is bound as its decimal string, so 42 becomes "42" and matches rows whose proId
		// holds 42.
		whereStr.add(projectId + "");
		return findWhere(where.toString(), whereStr.toArray(new String[] {}));
	}

	public ArrayList<ProjectRiskmng> findWhere(String where, String whereArgs[]) {
		// With null order and limit, every matching row comes back in whatever order SQLite
		// yields, with no sort applied.
		return query(where, whereArgs, null, null);
	}

	public ArrayList<ProjectRiskmng> query(String where, String[] whereArgs,
			String order, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<ProjectRiskmng> historyArray2 = new ArrayList<ProjectRiskmng>();
		Cursor cursor = null;
		try {
			cursor = db.query("project_rs_history", null, where, whereArgs,
					null, null, order, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProjectRiskmng history = toHistory(cursor);
					historyArray2.add(history);
				}
			}
		} catch (Exception e) {
			// Rows read before the exception stay in the list. The method always returns a list,
			// empty when nothing matched or the query failed at once.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return historyArray2;
	}

	public void insert(ProjectRiskmng history) {
		if (null == history) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.insert("project_rs_history", null, toContentValues(history));
			// Only after this call does endTransaction commit; if insert throws, the row is rolled
			// back and the error is only printed.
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
			db.delete("project_rs_history", where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 根据项目id删除.
	 */
	public void deleteByProId(int proId) {
		StringBuilder where = new StringBuilder();
		where.append("proId =? ");
		ArrayList<String> whereStr = new ArrayList<String>();
		whereStr.add(proId + "");
		// Removes all history rows of that project in one delete, since every row with an equal
		// proId matches the clause.
		execWhere(where.toString(), whereStr.toArray(new String[] {}));
	}

	protected ContentValues toContentValues(ProjectRiskmng history) {
		ContentValues values = new ContentValues();
		values.put("done", toText(history.getDone()));
		values.put("name", toText((Object) history.getName()));
		values.put("time", toText((Object) history.getTime()));
		values.put("proId", toText(history.getProjectId7()));
		return values;
	}
}
