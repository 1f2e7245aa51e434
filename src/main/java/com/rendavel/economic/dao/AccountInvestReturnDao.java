/*
 * Declares the account_invest_return table and can delete rows from it. It has no query, insert or
 * mapping code of its own. The database field it writes through is inherited from CursorDao.
 */
package com.rendavel.economic.dao;

import com.rendavel.economic.model.CursorDao;

import net.sqlcipher.database.SQLiteDatabase;

public class AccountInvestReturnDao extends CursorDao {

	/* 表格字段 */

	public static final String TABLE_ACCOUNT_INVEST_RETURN = "account_invest_return";



	private static final String COL_F_AMOUNT = "fAmount";

	private static final String COL_F_DATE = "fDate";

	private static final String COL_F_IF_RETURN = "fIfReturn";

	private static final String COL_F_PROJ_ID = "fProjId";

	private static final String COL_F_TYPE = "fType";

	private static final String COL_F_TYPE_DES = "typeDes";
	
	private static final String COL_U_ID = "uid";

	private static final String COL_F_PROJ_NAME = "projName";

	/**
	 * 创建表格的SQL语句
	 * @return 创建表格的SQL语句
	 */
	public static String createTableSql() {
		// All columns are text except fProjId and uid, which are integers; "if not exists" makes a
		// second run do nothing.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists ").append(TABLE_ACCOUNT_INVEST_RETURN).append("(");
		sql.append(COL_F_AMOUNT).append(" text,");
		sql.append(COL_F_DATE).append(" text,");
		sql.append(COL_F_IF_RETURN).append(" text,");
		sql.append(COL_F_TYPE).append(" text,");
		
		sql.append(COL_F_TYPE_DES).append(" text,");
		sql.append(COL_F_PROJ_NAME).append(" text,");
		sql.append(COL_F_PROJ_ID).append(" integer,");
		sql.append(COL_U_ID).append(" integer");
		sql.append(")");
		return sql.toString();
	}

	@Override
	public void execWhere(String selection, String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.delete(TABLE_ACCOUNT_INVEST_RETURN, selection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
