package com.rendavel.economic.model;

import android.database.Cursor;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

/**
 * 数据访问基类，提供从游标取值的工具方法
 */
public abstract class CursorDao {

	/**
	 * Null until a subclass sets it. getMaxOrderIndex reads through it without a check.
	 */
	protected EncryptedDbHelper database = null;

	/**
	 * 对象转文本
	 * 
	 * @param object
	 *            原始对象
	 * @return 源对象的文本
	 */
	protected String toText(Object object) {
		// JSONObject.NULL maps to null, not to the text "null".
		return (object == null || JSONObject.NULL == object) ? null : object.toString();
	}

	/**
	 * 恒等化函数
	 * 
	 * @param text
	 *            原值
	 * @return 原值
	 */
	protected String identity(String text) {
		return text;
	}

	/**
	 * 获取字段
	 * 
	 * @param columnName
	 *            字段名称
	 * @param cursor
	 *            游标
	 * @return 字段值
	 */
	protected String getString(String columnName, Cursor cursor) {
		// Every typed getter below reads through this, so all values are parsed from their text
		// form.
		return identity(cursor.getString(cursor.getColumnIndex(columnName)));
	}

	/**
	 * The item's order index is bound as the lower bound for order_index.
	 */
	public void whereOrderAtLeast(ProjectBean item) {
		execWhere("order_index >=?  ", new String[] { item.getOrderIndex() + "" });
	}

	public void whereOrderAtLeastAndEq(ProjectBean item, String key, String val) {
		execWhere("order_index >=? and " + key + " =? ", new String[] { item.getOrderIndex() + "", val });
	}

	/**
	 * Receives a selection with ? placeholders and the matching args in the same order.
	 */
	public abstract void execWhere(String selection, String[] selectionArgs);

	/**
	 * Returns "col =?" and adds value to args, or "col is null" for a null value, which SQLite
	 * can't bind as an argument.
	 */
	protected static String eqOrNull(String col, String value, ArrayList<String> args) {
		if (value == null) {
			return col + " is null";
		}
		args.add(value);
		return col + " =?";
	}

	/**
	 * 获取最大序号
	 * 
	 * @param tableName
	 *            表名称
	 * @return 最大序号，无数据时为-1
	 */
	public Integer getMaxOrderIndex(String tableName) {

		// 游标
		Cursor cursor = null;
		// 索引为负代表空
		Integer orderIndex = -1;

		// 获取可读数据库
		SQLiteDatabase database = this.database.getReadableDb();

		// 查询语句
		String selectSql = " max(order_index) as resName";

		// MAX over an empty table gives one row holding NULL. getInteger turns that into null, so
		// the result stays -1. A negative maximum is also reported as -1. Query errors are
		// printed, and whatever was read before the error is returned.
		try {
			// 查询最大序号
			cursor = database.query(tableName, new String[] { selectSql }, null, null, null, null, null, null);
			// 遍历游标
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 存在有效值
					Integer index = getInteger("resName", cursor);
					if (index != null && index >= 0) {
						orderIndex = index;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭游标服务
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderIndex;
	}

	/**
	 * 获取整数值
	 * 
	 * @param key
	 *            键
	 * @return 数据
	 */
	protected Integer getInteger(String key, Cursor cursor) {
		Integer integer = null;
		String text = getString(key, cursor);
		// Null or empty text gives null. Text such as "12" gives 12. Text such as "1.5" fails to
		// parse, is printed, and also gives null.
		if (!TextUtils.isEmpty(text)) {
			try {
				integer = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return integer;
	}

	/**
	 * 获取布尔值
	 * 
	 * @param key
	 *            键
	 * @return 数据
	 */
	protected Boolean getBoolean(String key, Cursor cursor) {
		Boolean bool = null;
		String text = getString(key, cursor);
		if (!TextUtils.isEmpty(text)) {
			try {
				// Any non-empty text other than "true" (in any case) gives false, not null.
				bool = Boolean.parseBoolean(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return bool;
	}

	/**
	 * 获取字节值
	 * 
	 * @param key
	 *            键
	 * @return 数据
	 */
	protected Byte getByte(String key, Cursor cursor) {
		String text = getString(key, cursor);
		Byte integer = null;
		if (!TextUtils.isEmpty(text)) {
			try {
				// Values outside -128..127, such as "200", fail to parse and give null.
				integer = Byte.parseByte(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return integer;
	}

	/**
	 * 获取长整数值
	 * 
	 * @param key
	 *            键
	 * @return 数据
	 */
	protected Long getLong(String key, Cursor cursor) {
		Long itemLong = null;
		String text = getString(key, cursor);
		if (!TextUtils.isEmpty(text)) {
			try {
				itemLong = Long.parseLong(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return itemLong;
	}

	/**
	 * 获取单精度浮点值
	 * 
	 * @param key
	 *            键
	 * @return 数据
	 */
	protected Float getFloat(String key, Cursor cursor) {
		Float itemFloat = null;
		String text = getString(key, cursor);
		if (!TextUtils.isEmpty(text)) {
			try {
				itemFloat = Float.parseFloat(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return itemFloat;
	}

	/**
	 * 获取双精度浮点值
	 * 
	 * @param key
	 *            键
	 * @return 数据
	 */
	protected Double getDouble(String key, Cursor cursor) {
		Double itemDouble = null;
		String text = getString(key, cursor);
		if (!TextUtils.isEmpty(text)) {
			try {
				itemDouble = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return itemDouble;
	}

	/**
	 * 获取BigDecimal值
	 * 
	 * @param key
	 *            键
	 * @param cursor
	 *            游标
	 * @return BigDecimal
	 */
	protected BigDecimal getBigDecimal(String key, Cursor cursor) {
		BigDecimal bigDecimal = null;
		String text = getString(key, cursor);
		// Only null is skipped here. Empty text reaches the constructor, fails, and also gives
		// null.
		if (text != null) {
			try {
				bigDecimal = new BigDecimal(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return bigDecimal;
	}
}
