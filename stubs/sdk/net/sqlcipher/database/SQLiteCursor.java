// Stand-in for SQLCipher for Android: wraps a platform android.database.sqlite cursor as a
// net.sqlcipher.Cursor.
package net.sqlcipher.database;

import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteCursor extends CursorWrapper implements Cursor {

	public SQLiteCursor(android.database.Cursor cursor) {
		super(cursor);
	}
}
