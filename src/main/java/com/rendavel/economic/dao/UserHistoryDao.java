/*
 * Keeps cellphone entries with a gesture code and a time in the user_history table. It uses the
 * database returned by ProjectDatabase.getInstance, not the AccountDatabase the other DAOs use.
 * UserInfo carries the data both ways, but only cellphone, gestureCode and date are written or
 * read; fUid and code_switch are never set here. cellphone is the lookup key for findByPhone and
 * updateByPhone, though the table does not make it unique.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;

import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class UserHistoryDao extends CursorDao {
    public UserHistoryDao(Context context) {
        this.database = ProjectDatabase.getInstance(context);
    }

    private UserInfo readHistory(Cursor cursor) {
        UserInfo userHistory = new UserInfo();
        userHistory.setCellphone(getString("cellphone", cursor));
        // date holds epoch milliseconds as text. A row with no date leaves updateTime unset.
        Long updateTime = getLong("date", cursor);
        if (updateTime != null) {
            userHistory.setUpdateTime(new Date(updateTime.longValue()));
        }
        userHistory.setGestureCode(getString("gestureCode", cursor));
        return userHistory;
    }

    public static String createTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ").append("user_history").append("(").append("cellphone text,").append("gestureCode text,").append("fUid text,").append("code_switch text,").append("date text ").append(")");
        return sql.toString();
    }

    public void saveHistory(UserInfo userHistory) {
        if (userHistory != null) {
            SQLiteDatabase db = this.database.getWritableDb();
            db.beginTransaction();
            try {
                // Saving the same cellphone again adds a second row, since nothing here checks for
                // an existing one. To change an existing entry, use findByPhone followed by
                // updateByPhone.
                db.insert("user_history", null, toContentValues(userHistory));
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void updateHistory(UserInfo userHistory, String where, String[] whereArgs) {
        if (userHistory != null) {
            SQLiteDatabase db = this.database.getWritableDb();
            db.beginTransaction();
            try {
                // When updateTime is null, the date column is left out of the values, so the
                // stored date is kept.
                db.update("user_history", toContentValues(userHistory), where, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void execWhere(String where, String[] whereArgs) {
        SQLiteDatabase db = this.database.getWritableDb();
        db.beginTransaction();
        try {
            db.delete("user_history", where, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList findHistory(String where, String[] whereArgs) {
        return queryHistory(where, whereArgs, null, null);
    }

    public ArrayList findPage(int page, int pageSize) {
        StringBuilder limit = new StringBuilder();
        // page is the row offset passed to LIMIT. For example, page 0 with pageSize 5 gives " 0,5
        // " and returns the five entries with the largest date. "date desc" sorts the text of the
        // milliseconds, which matches time order only while all values have the same number of
        // digits.
        limit.append(" ").append(page).append(",").append(pageSize).append(" ");
        return queryHistory(null, null, "date desc ", limit.toString());
    }

    public ArrayList queryHistory(String where, String[] whereArgs, String orderBy, String limit) {
        ArrayList<UserInfo> histories = new ArrayList<>();
        SQLiteDatabase db = this.database.getReadableDb();
        Cursor cursor = null;
        try {
            cursor = db.query("user_history", null, where, whereArgs, null, null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    histories.add(readHistory(cursor));
                }
            }
            return histories;
        } catch (Exception e) {
            e.printStackTrace();
            return histories;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Updates the stored row that has the same cellphone.
    public void updateByPhone(UserInfo userHistory) {
        if (userHistory != null) {
            // The null check guards the getCellphone call. A null cellphone becomes the string
            // "null" through the concatenation, so it only matches a row whose cellphone text is
            // "null".
            updateHistory(userHistory, "cellphone =?", new String[]{userHistory.getCellphone() + ""});
        }
    }

    public UserInfo findByPhone(UserInfo userHistory) {
        // userHistory must be non-null here. If several rows share the phone, the first row SQLite
        // yields is returned.
        ArrayList<UserInfo> histories = findHistory("cellphone =?", new String[]{userHistory.getCellphone() + ""});
        return (histories == null || histories.size() <= 0) ? null : histories.get(0);
    }

    protected ContentValues toContentValues(UserInfo userHistory) {
        ContentValues values = new ContentValues();
        values.put("cellphone", toText((Object) userHistory.getCellphone()));
        Date updateTime = userHistory.getUpdateTime();
        if (updateTime != null) {
            values.put("date", toText((Object) (updateTime.getTime() + "")));
        }
        values.put("gestureCode", toText((Object) userHistory.getGestureCode()));
        return values;
    }
}
