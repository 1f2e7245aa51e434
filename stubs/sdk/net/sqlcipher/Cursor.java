// Stand-in for SQLCipher for Android (net.sqlcipher.Cursor): the cursor type the encrypted database's
// queries return. It is the platform android.database.Cursor under SQLCipher's name.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
