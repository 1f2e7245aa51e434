/*
 * Stores ProjectPicture entries, each a picture name, path, type code and project id, in the
 * project_rs_picture table of the ProjectDatabase. createTableSql defines the columns, toPicture
 * reads them and toContentValues writes them, so all three share one set of column names.
 * findByProId goes through findWhere to query, and deleteByProId goes through execWhere. Both
 * match on proId, so a project can own any number of pictures. Inserts and deletes each run inside
 * their own transaction.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.ProjectPicture;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 项目图片信息表
 * 
 */
public class ProjectPictureDao extends CursorDao {
	public ProjectPictureDao(Context context) {
		this.database = ProjectDatabase.getInstance(context);
	}

	/**
	 * Fields are filled by column name, so column order in the table does not matter. proId lands
	 * in projectId8, the field toContentValues writes back.
	 */
	private ProjectPicture toPicture(Cursor cursor) {
		ProjectPicture picture = new ProjectPicture();
		picture.setPicName(getString("picName", cursor));// 图片名称
		picture.setPicUrl(getString("picUrl", cursor));// 图片路径
		picture.setTypeCode(getInteger("typeCode", cursor));// 图片类型代码
		picture.setProjectId8(getInteger("proId", cursor));// 项目id
		return picture;
	}

	public static String createTableSql() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table if not exists ");
		buffer.append("project_rs_picture");
		buffer.append("(");
		buffer.append("typeCode text,");// 图片类型代码
		buffer.append("picName text,");// 图片名称
		buffer.append("picUrl text,");// 图片路径
		buffer.append("proId integer");// 相关项目id
		buffer.append(")");
		return buffer.toString();
	}

	public ArrayList<ProjectPicture> query(String where, String[] whereArgs,
			String order, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		// Created before the query so that an empty list, never null, is returned when no rows
		// match or the query throws.
		ArrayList<ProjectPicture> pictureArray2 = new ArrayList<ProjectPicture>();
		Cursor cursor = null;
		try {
			cursor = db.query("project_rs_picture", null, where, whereArgs,
					null, null, order, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ProjectPicture picture = toPicture(cursor);
					pictureArray2.add(picture);
				}
			}
		} catch (Exception e) {
			// Rows mapped before the failure remain in the list, so a caller can get a partial set
			// of pictures with only a printed stack trace as a sign.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return pictureArray2;
	}

	/**
	 * 根据项目id查询.
	 */
	public ArrayList<ProjectPicture> findByProId(int projectId) {
		StringBuilder where = new StringBuilder();
		where.append("proId =? ");
		ArrayList<String> whereStr = new ArrayList<String>();
		// The int id becomes its decimal string for binding, for example 5 becomes "5".
		whereStr.add(projectId + "");
		return findWhere(where.toString(), whereStr.toArray(new String[] {}));
	}

	public ArrayList<ProjectPicture> findWhere(String where, String whereArgs[]) {
		// No order or limit is applied, so pictures come back in the order SQLite yields them.
		return query(where, whereArgs, null, null);
	}

	public void insert(ProjectPicture picture) {
		if (null == picture) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.insert("project_rs_picture", null, toContentValues(picture));
			// Marks the insert for commit; if toContentValues or insert throws first,
			// endTransaction rolls it back.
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
			db.delete("project_rs_picture", where, whereArgs);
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
		// Deletes every picture row whose proId equals the id, however many there are.
		execWhere(where.toString(), whereStr.toArray(new String[] {}));
	}

	protected ContentValues toContentValues(ProjectPicture picture) {
		ContentValues values = new ContentValues();
		values.put("picName", toText((Object) picture.getPicName()));
		values.put("picUrl", toText((Object) picture.getPicUrl()));
		values.put("typeCode", toText(picture.getTypeCode()));
		values.put("proId", toText(picture.getProjectId8()));
		return values;
	}
}
