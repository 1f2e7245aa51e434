// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase). SQLCipher's native
// libraries are built for Android devices only and can't load on the JVM (Robolectric), so this
// class hands every call on to the platform android.database.sqlite.SQLiteDatabase. The database is
// NOT encrypted: the password given to SQLiteOpenHelper is accepted and not used.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

	/** Builds cursors; kept for SQLiteOpenHelper's constructor shape. */
	public interface CursorFactory {
	}

	final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/** The platform SQLite needs no native libraries of its own: nothing to load. */
	public static void loadLibs(Context context) {
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return new SQLiteCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return new SQLiteCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return new SQLiteCursor(db.rawQuery(sql, selectionArgs));
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void close() {
		db.close();
	}
}
