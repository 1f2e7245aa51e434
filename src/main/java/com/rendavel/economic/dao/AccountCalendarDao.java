/*
 * Stores monthly income summaries in the account_calendar table of the database returned by
 * AccountDatabase.getInstance, and returns them as IncomeSummary objects. toContentValues flattens
 * the fields to text for inserts and updates, and readCalendar maps rows back inside
 * queryCalendars. month is the lookup key for findByMonth and deleteByMonth, but the table does
 * not enforce uniqueness, so saving a month twice leaves two rows. Each write runs in its own
 * transaction that is rolled back and only logged when it throws.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.database.entity.IncomeSummary;
import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountCalendarDao extends CursorDao {
    public AccountCalendarDao(Context context) {
        this.database = AccountDatabase.getInstance(context);
    }

    /**
     * Column names here must match createTableSql and toContentValues. The three amounts are
     * stored as text and read back through getBigDecimal.
     */
    private IncomeSummary readCalendar(Cursor cursor) {
        IncomeSummary calendar = new IncomeSummary();
        calendar.setCount(getInteger("count", cursor));
        calendar.setDayReturnList(getString("dayReturnList", cursor));
        calendar.setMonth(getString("month", cursor));
        calendar.setRealizedAmount(getBigDecimal("realizedAmount", cursor));
        calendar.setReceivedAmount(getBigDecimal("receivedAmount", cursor));
        calendar.setTotalAmount(getBigDecimal("totalAmount", cursor));
        calendar.setOrderIndex(getInteger("order_index", cursor));
        return calendar;
    }

    public static String createTableSql() {
        StringBuilder sql = new StringBuilder();
        // Only order_index is an integer column; count and the three amounts are text.
        sql.append("create table if not exists ").append("account_calendar").append("(").append("count text,").append("dayReturnList text,").append("month text,").append("realizedAmount text,").append("receivedAmount text,").append("totalAmount text,").append("order_index integer").append(")");
        return sql.toString();
    }

    public void saveCalendar(IncomeSummary calendar) {
        if (calendar != null) {
            SQLiteDatabase db = this.database.getWritableDb();
            db.beginTransaction();
            try {
                db.insert("account_calendar", null, toContentValues(calendar));
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void updateCalendar(IncomeSummary calendar, String where, String[] whereArgs) {
        if (calendar != null) {
            SQLiteDatabase db = this.database.getWritableDb();
            db.beginTransaction();
            try {
                // Overwrites all seven columns of every row matching where, including month and
                // order_index, with the values of calendar. A null where updates the whole table.
                db.update("account_calendar", toContentValues(calendar), where, whereArgs);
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
            db.delete("account_calendar", where, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList findCalendars(String where, String[] whereArgs) {
        return queryCalendars(where, whereArgs, null, null);
    }

    // Deletes the stored rows that have the same month.
    public void deleteByMonth(IncomeSummary calendar) {
        // calendar must be non-null. Its month is compared as text, so the stored and the given
        // month strings must be formatted alike.
        execWhere("month =? ", new String[]{calendar.getMonth()});
    }

    public IncomeSummary findByMonth(IncomeSummary calendar) {
        return findByMonth(calendar.getMonth());
    }

    public IncomeSummary findByMonth(String month) {
        ArrayList<IncomeSummary> calendars = findCalendars("month =? ", new String[]{month});
        // No order is given, so when several rows share a month, the row returned is whichever one
        // SQLite yields first.
        return (calendars == null || calendars.size() <= 0) ? null : calendars.get(0);
    }

    public ArrayList queryCalendars(String where, String[] whereArgs, String orderBy, String limit) {
        ArrayList<IncomeSummary> incomeSummaries = new ArrayList<>();
        SQLiteDatabase db = this.database.getReadableDb();
        Cursor cursor = null;
        try {
            // limit takes SQLite's LIMIT syntax, for example "10", or "20,10" for an offset and a
            // count.
            cursor = db.query("account_calendar", null, where, whereArgs, null, null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    incomeSummaries.add(readCalendar(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return incomeSummaries;
    }

    protected ContentValues toContentValues(IncomeSummary calendar) {
        ContentValues values = new ContentValues();
        values.put("count", toText(calendar.getCount()));
        values.put("dayReturnList", toText((Object) calendar.getDayReturnList()));
        values.put("month", toText((Object) calendar.getMonth()));
        values.put("realizedAmount", toText(calendar.getRealizedAmount()));
        values.put("receivedAmount", toText(calendar.getReceivedAmount()));
        values.put("totalAmount", toText(calendar.getTotalAmount()));
        values.put("order_index", toText(calendar.getOrderIndex()));
        return values;
    }
}
