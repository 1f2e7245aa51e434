/*
 * Caches paged response data as BaseJsonModel objects in the response_list table of the
 * AccountDatabase, one row per partid value. createTableSql defines six text columns; toResponse
 * reads them and toContentValues writes them. query and findWhere return all matching rows.
 * findByPartid and updateByPartid key a row by the model's message, which is stored in partid.
 * Inserts never check for an existing partid, so a caller keeps one row per partid by using
 * findByPartid to choose between insert and updateByPartid.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.base.BaseJsonModel;
import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 分页响应列表的DAO类
 * 
 */
public class ResponseListDao extends CursorDao {

	public ResponseListDao(Context context){
		this.database = AccountDatabase.getInstance(context);
	}

	/**
	 * The model's message is read from partid and its reward amount from dataStr1. The four count
	 * fields are read with getInteger, though their columns are declared text.
	 */
	private BaseJsonModel toResponse(Cursor cursor){
		BaseJsonModel model = new BaseJsonModel();
		model.setRewardAmount(getString("dataStr1",cursor));
		model.setLimit(getInteger("limit_n",cursor)); /**每页显示的个数**/
		model.setPage(getInteger("page",cursor)); /**当前第几页**/
		model.setMessage(getString("partid", cursor));
		model.setTotal(getInteger("total",cursor)); /**记录数**/
		model.setTotalPages(getInteger("totalPages", cursor)); /**总页数**/
		return model;
	}

	public static String createTableSql(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table if not exists ");
		buffer.append("response_list");
		buffer.append("(");
		buffer.append("partid text");
		buffer.append(",dataStr1 text");
		buffer.append(",limit_n text");
		buffer.append(",page text");
		buffer.append(",total text");
		buffer.append(",totalPages text ");
		buffer.append(")");
		return buffer.toString();
	}
	
	/**
	 * The list holds only BaseJsonModel rows, which lets findWhere return it as
	 * ArrayList<BaseJsonModel>. It is empty, not null, when nothing matches or the query fails at
	 * once.
	 */
	public ArrayList query(String where, String[] whereArgs, String order, String limit) {
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<BaseJsonModel> array2 = new ArrayList<BaseJsonModel>();
		Cursor cursor = null;
		try {
			cursor = db.query("response_list", null, where, whereArgs,null, null, order,limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BaseJsonModel model = toResponse(cursor);
					array2.add(model);
				}
			}
		} catch (Exception e) {
			// Rows mapped before an exception are kept and returned.
			e.printStackTrace();
		} finally {
			if (cursor != null )
				cursor.close();
		}
		return array2;
	}

	public void insert(BaseJsonModel role){
		if (null == role) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.insert("response_list", null, toContentValues(role));
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 根据对象更新.
	 */
	public void update(BaseJsonModel role,String where,String[] whereArgs){
		if( null == role ){
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			// Runs inside the transaction, so if it throws, endTransaction rolls the change back
			// and the rows stay as they were.
			db.update("response_list", toContentValues(role),where,whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 执行条件删除.
	 * @param where: 条件从句
	 * @param whereArgs: 条件从句参数
	 */
	@Override
	public void execWhere(String where, String[] whereArgs){
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.delete("response_list", where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.endTransaction();
		}
	}

	public ArrayList<BaseJsonModel> findWhere(String where, String whereArgs[]) {
		return query(where, whereArgs, null, null);
	}
	
	public void updateByPartid(BaseJsonModel role){
		if( null == role ){
			return;
		}
		// The model's message is the key, so a model whose message is "p1" overwrites each row
		// whose partid is "p1".
		update(role, "partid =?", new String[]{role.getMessage()});
	}
	
	public BaseJsonModel findByPartid(BaseJsonModel role){
	    // role must not be null, since its message is read directly.
	    return findByPartid(role.getMessage());
	}
	
	public BaseJsonModel findByPartid(String partid){
		// If several rows share the partid, the first one SQLite returns wins, since no order is
		// given; null means no row exists.
		ArrayList<BaseJsonModel> roleArray = findWhere("partid =?", new String[]{partid});
		if( null != roleArray && roleArray.size() > 0 ){
			return roleArray.get(0);
		}
		return null;
	}

	protected ContentValues toContentValues(BaseJsonModel role) {
		ContentValues values = new ContentValues();
		values.put("dataStr1", toText((Object) role.getRewardAmount()));
		values.put("limit_n", toText(role.getLimit()));
		values.put("page", toText(role.getPage()));
		values.put("partid",toText((Object) role.getMessage()));
		values.put("total",toText(role.getTotal()));
		values.put("totalPages", toText(role.getTotalPages()));
		return values;
	}
}
