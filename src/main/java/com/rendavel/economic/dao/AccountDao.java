/*
 * Keeps one account summary per fUid in the account table and converts it to and from
 * AccountOverview. Reads go through query, which maps each cursor row with fromCursor. Writes
 * build a full ContentValues with toContentValues and run insert, update or delete in their own
 * transaction. findByFUid and updateByFUid are the per-user shortcuts: the first ends in
 * queryWhere and then query, the second ends in update. Most money columns are stored as text and
 * read back as BigDecimal, so the text form written by toText must stay readable by getBigDecimal.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.AccountOverview;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountDao extends CursorDao {

	public AccountDao(Context context) {
		database = AccountDatabase.getInstance(context);
	}

	public static final String TABLE_ACCOUNT = "account";

	/* 表格字段 */
	private static final String COL_TOTAL_ASSET = "totalAsset";

	private static final String COL_AVAIL_ASSET = "availAsset";

	private static final String COL_BONUS_AMOUNT = "bonusAmount";

	private static final String COL_BONUS_NUM = "bonusNum";

	private static final String COL_FROZEN_ASSET = "frozenAsset";

	private static final String COL_AVATAR = "touxiang";

	private static final String COL_WITHDRAW_AMOUNT = "withdrawAmount";

	private static final String COL_GAIN_TODAY = "gainToday";

	private static final String COL_LENT_ASSET = "lentAsset";

	private static final String COL_LENT_GAIN = "lentGain";

	private static final String COL_REALIZED_GAIN = "realizedGain";

	private static final String COL_RECYCLING_AMOUNT = "recyclingAmount";

	private static final String COL_SUM_INVEST_AMOUNT = "sumInvestAmount";

	private static final String COL_TOTAL_GAIN = "totalGain";

	private static final String COL_HOLD_ASSET = "holdAsset";

	/**
	 * This column is the table's primary key, so the table holds at most one row per fUid.
	 */
	private static final String COL_F_UID = "fUid";

	private static final String COL_MSG_UNREAD_COUNT = "msgNotReadCount";

	private static final String COL_REAL_NAME = "realName";

	private static final String COL_ID_CARD = "idCard";

	private static final String COL_INVEST_COUNT = "projectCount";

	private static final String COL_CARD_COUNT = "bankCount";

	/**
	 * 创建表格的SQL语句
	 * @return 创建表格的SQL语句
	 */
	public static String createTableSql() {
		// Every column is declared text, including the counts, which are read back with
		// getInteger.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists ").append(TABLE_ACCOUNT).append("(");
		sql.append(COL_AVAIL_ASSET).append(" text,");
		sql.append(COL_BONUS_AMOUNT).append(" text,");
		sql.append(COL_BONUS_NUM).append(" text,");
		sql.append(COL_FROZEN_ASSET).append(" text,");
		sql.append(COL_AVATAR).append(" text,");
		sql.append(COL_WITHDRAW_AMOUNT).append(" text,");
		sql.append(COL_GAIN_TODAY).append(" text,");
		sql.append(COL_LENT_ASSET).append(" text,");
		sql.append(COL_LENT_GAIN).append(" text,");
		sql.append(COL_REALIZED_GAIN).append(" text,");
		sql.append(COL_RECYCLING_AMOUNT).append(" text,");
		sql.append(COL_SUM_INVEST_AMOUNT).append(" text,");
		sql.append(COL_TOTAL_ASSET).append(" text,");
		sql.append(COL_TOTAL_GAIN).append(" text,");
		sql.append(COL_HOLD_ASSET).append(" text,");

		sql.append(COL_MSG_UNREAD_COUNT).append(" text,");
		sql.append(COL_REAL_NAME).append(" text,");

		sql.append(COL_ID_CARD).append(" text,");
		sql.append(COL_INVEST_COUNT).append(" text,");
		sql.append(COL_CARD_COUNT).append(" text,");
		// fUid is declared last and as the text primary key; lookups therefore compare it with the
		// uid converted to text.
		sql.append(COL_F_UID).append(" text primary key");
		sql.append(")");
		return sql.toString();
	}

	/**
	 * 根据用户id查找用户的账户数据，用户只有唯一的账户
	 * @param fUid 用户id
	 * @return 用户账户数据
	 */
	public AccountOverview findByFUid(int fUid) {
		// The int is converted to text to match the text key; for example, uid 42 is bound as
		// "42".
		String selection = COL_F_UID + " =? ";
		String[] selectionArgs = { String.valueOf(fUid) };
		ArrayList<AccountOverview> array = queryWhere(selection, selectionArgs);
		// No matching row, or a failed read that left the list empty, gives null. The primary key
		// allows at most one row, so the first element is the whole result.
		if (array == null || array.size() <= 0) {
			return null;
		}
		return array.get(0);
	}

	/**
	 * 自定义查询
	 * @param selection 查询条件
	 * @param selectionArgs 查询参数值
	 * @param orderBy 排序条件
	 * @param limit 分页条件
	 * @return 账户数据列表
	 */
	public ArrayList<AccountOverview> query(String selection, String[] selectionArgs, String orderBy, String limit) {
		// Uses the readable handle; the result list is created up front and returned even when the
		// query throws, so callers always get a list.
		SQLiteDatabase db = database.getReadableDb();
		ArrayList<AccountOverview> array = new ArrayList<AccountOverview>();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_ACCOUNT, null, selection, selectionArgs, null, null, orderBy, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					array.add(fromCursor(cursor));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return array;

	}

	/**
	 * Must stay column for column in step with toContentValues. gainToday is kept as a String,
	 * unlike the other amounts, which are read as BigDecimal.
	 */
	private AccountOverview fromCursor(Cursor cursor) {
		AccountOverview obj = new AccountOverview();
		obj.setUid(getInteger(COL_F_UID, cursor));
		obj.setAvailAsset(getBigDecimal(COL_AVAIL_ASSET, cursor));
		obj.setBonusAmount(getBigDecimal(COL_BONUS_AMOUNT, cursor));
		obj.setBonusNum(getInteger(COL_BONUS_NUM, cursor));
		obj.setFrozenAsset(getBigDecimal(COL_FROZEN_ASSET, cursor));
		obj.setAvatar(getString(COL_AVATAR, cursor));
		obj.setWithdrawAmount(getBigDecimal(COL_WITHDRAW_AMOUNT, cursor));
		obj.setGainToday(getString(COL_GAIN_TODAY, cursor));
		obj.setLentAsset(getBigDecimal(COL_LENT_ASSET, cursor));
		obj.setLentGain(getBigDecimal(COL_LENT_GAIN, cursor));
		obj.setRealizedGain(getBigDecimal(COL_REALIZED_GAIN, cursor));
		obj.setRecyclingAmount(getBigDecimal(COL_RECYCLING_AMOUNT, cursor));
		obj.setSumInvestAmount(getBigDecimal(COL_SUM_INVEST_AMOUNT, cursor));
		obj.setTotalAsset(getBigDecimal(COL_TOTAL_ASSET, cursor));
		obj.setTotalGain(getBigDecimal(COL_TOTAL_GAIN, cursor));
		obj.setHoldAsset(getBigDecimal(COL_HOLD_ASSET, cursor));
		obj.setMsgUnreadCount(getInteger(COL_MSG_UNREAD_COUNT, cursor));

		obj.setRealName(getString(COL_REAL_NAME, cursor));

		obj.setIdCard(getString(COL_ID_CARD, cursor));

		obj.setProjectCount(getInteger(COL_INVEST_COUNT, cursor));
		obj.setBankCount(getInteger(COL_CARD_COUNT, cursor));

		return obj;
	}

	/**
	 * 插入新账户数据，可用来对账户数据初始化
	 * @param obj 账户数据
	 */
	public void insert(AccountOverview obj) {
		// A null object is ignored without touching the database.
		if (obj == null) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			// If the fUid already has a row, the primary key is violated and no second row is
			// added; updateByFUid changes an existing row instead.
			db.insert(TABLE_ACCOUNT, null, toContentValues(obj));
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 更新账户数据
	 * @param obj 账户数据
	 * @param selection 查询条件
	 * @param selectionArgs 查询参数值
	 */
	public void update(AccountOverview obj, String selection, String[] selectionArgs) {
		// Every column is rewritten from obj, including fUid, so an object that is only partly
		// filled also overwrites the stored values of the fields it leaves empty.
		if (obj == null) {
			return;
		}
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			// All rows that match selection receive the same values; a null selection would apply
			// them to the whole table.
			db.update(TABLE_ACCOUNT, toContentValues(obj), selection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void execWhere(String selection, String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDb();
		db.beginTransaction();
		try {
			db.delete(TABLE_ACCOUNT, selection, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 自定义查询，以Where开始
	 * 
	 * @param selection 查询条件
	 * @param selectionArgs 查询参数值
	 * @return
	 */
	public ArrayList<AccountOverview> queryWhere(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/**
	 * 根据用户账户id更新用户账户数据
	 * @param obj 账户数据
	 */
	public void updateByFUid(AccountOverview obj) {
		// The object's own uid is used both to pick the row and as the new fUid value, so the key
		// stays the same.
		String selection = COL_F_UID + " =? ";
		// With a uid of 42 the argument becomes "42", which matches the text key written by
		// toContentValues.
		String[] selectionArgs = { "" + obj.getUid() };
		update(obj, selection, selectionArgs);
	}

	/**
	 * The (Object) casts make Java choose the Object overload of toText for the String fields; the
	 * other fields resolve to the overload that matches their own type.
	 */
	protected ContentValues toContentValues(AccountOverview obj) {
		ContentValues cv = new ContentValues();
		cv.put(COL_F_UID, toText(obj.getUid()));
		cv.put(COL_AVAIL_ASSET, toText(obj.getAvailAsset()));
		cv.put(COL_BONUS_AMOUNT, toText(obj.getBonusAmount()));
		cv.put(COL_BONUS_NUM, toText(obj.getBonusNum()));
		cv.put(COL_FROZEN_ASSET, toText(obj.getFrozenAsset()));
		cv.put(COL_AVATAR, toText((Object) obj.getAvatar()));
		cv.put(COL_WITHDRAW_AMOUNT, toText(obj.getWithdrawAmount()));
		cv.put(COL_GAIN_TODAY, toText((Object) obj.getGainToday()));
		cv.put(COL_LENT_ASSET, toText(obj.getLentAsset()));
		cv.put(COL_LENT_GAIN, toText(obj.getLentGain()));
		cv.put(COL_REALIZED_GAIN, toText(obj.getRealizedGain()));
		cv.put(COL_RECYCLING_AMOUNT, toText(obj.getRecyclingAmount()));
		cv.put(COL_SUM_INVEST_AMOUNT, toText(obj.getSumInvestAmount()));
		cv.put(COL_TOTAL_ASSET, toText(obj.getTotalAsset()));
		cv.put(COL_TOTAL_GAIN, toText(obj.getTotalGain()));
		cv.put(COL_HOLD_ASSET, toText(obj.getHoldAsset()));

		cv.put(COL_MSG_UNREAD_COUNT, toText(obj.getMsgUnreadCount()));
		cv.put(COL_REAL_NAME, toText((Object) obj.getRealName()));

		cv.put(COL_ID_CARD, toText((Object) obj.getIdCard()));
		cv.put(COL_INVEST_COUNT, toText(obj.getProjectCount()));
		cv.put(COL_CARD_COUNT, toText(obj.getBankCount()));
		return cv;
	}

}
