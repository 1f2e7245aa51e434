/*
 * Stores Message2 objects in the more_message table of the account database, where a message is
 * identified by the pair of uid and fId. queryList is the single read path: it runs the query,
 * converts each row with toMessage and closes the cursor, and queryPage, query and find call it
 * with fixed where, order or limit arguments. insert, update and execWhere each open their own
 * transaction on the writable database and print any exception instead of throwing it, so a failed
 * write is rolled back without the caller knowing. updateByKey and find both match on the same uid
 * and fId pair.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.Message2;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Access to the more_message table of the account database.
 */
public class MessageDao extends CursorDao {
    /**
     * Uses the account database rather than the project database, so messages are kept apart from
     * project data.
     */
    public MessageDao(Context context) {
        database = AccountDatabase.getInstance(context);
    }

    /**
     * Column names read here must match createTableSql and toValues.
     */
    private Message2 toMessage(Cursor cursor) {
        Message2 message = new Message2();
        message.setContent(getString("fContent", cursor));
        message.setCreateTime(getString("fCreateTime", cursor));
        message.setMessageId(getInteger("fId", cursor));
        message.setStatus(getInteger("fStatus", cursor));
        message.setOrderIndex(getInteger("order_index", cursor));
        message.setUid(getInteger("uid", cursor));
        return message;
    }

    /**
     * Neither uid nor fId is declared unique, so the uid and fId pair identifies one message only
     * while callers avoid inserting it twice.
     */
    public static String createTableSql() {
        StringBuilder sql = new StringBuilder("create table if not exists more_message(");
        sql.append("fContent").append(" text,");
        sql.append("fCreateTime").append(" text,");
        sql.append("fId").append(" text,");
        sql.append("fStatus").append(" integer,");
        sql.append("order_index").append(" integer ,");
        sql.append("uid").append(" integer");
        sql.append(")");
        return sql.toString();
    }

    /**
     * currPage goes straight into LIMIT offset,count, so it is a row offset: currPage 20 with
     * pageSize 10 gives " 20,10 ", which skips 20 rows of that user and returns the next 10 in
     * order_index order.
     */
    public ArrayList queryPage(int uId, int currPage, int pageSize) {
        return queryList("uid =? ", new String[]{uId + ""}, "order_index asc ", " " + currPage + "," + pageSize + " ");
    }

    public ArrayList queryList(String key, String[] values, String order, String limit) {
        SQLiteDatabase db = database.getReadableDb();
        ArrayList lists = new ArrayList();
        Cursor cursor = null;
        try {
            // A null column list selects every column; key and values supply the WHERE clause and
            // its ? arguments.
            cursor = db.query("more_message", null, key, values, null, null, order, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    lists.add(toMessage(cursor));
                }
            }
        } catch (Exception e) {
            // A failure is only printed, so the caller gets the rows read so far, possibly an
            // empty list, and never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lists;
    }

    public void insert(Message2 message) {
        if (message == null) return;
        SQLiteDatabase db = database.getWritableDb();
        // If an exception skips setTransactionSuccessful, endTransaction in the finally block
        // rolls the write back.
        db.beginTransaction();
        try {
            db.insert("more_message", null, toValues(message));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void update(Message2 message, String key, String[] values) {
        if (message == null) return;
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            db.update("more_message", toValues(message), key, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void execWhere(String key, String[] values) {
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            // Deletes every row matching key and values; with a null key SQLite deletes all rows
            // of the table.
            db.delete("more_message", key, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList query(String where, String[] args) {
        return queryList(where, args, null, null);
    }

    /**
     * Rewrites the row matching the message's uid and fId, so both must be set before the call.
     */
    public void updateByKey(Message2 message) {
        update(message, "uid =? and  fId =? ", new String[]{message.getUid() + "", message.getMessageId() + ""});
    }

    /**
     * Looks up the stored copy by the argument's uid and fId only and returns the first match, or
     * null when nothing matches.
     */
    public Message2 find(Message2 message) {
        ArrayList lists = query("uid =? and  fId =? ", new String[]{message.getUid() + "", message.getMessageId() + ""});
        return lists == null ? null : lists.size() > 0 ? (Message2) lists.get(0) : null;
    }

    /**
     * All six columns are put, so an update replaces every stored column with the object's current
     * values.
     */
    protected ContentValues toValues(Message2 message) {
        ContentValues cv = new ContentValues();
        cv.put("fContent", toText(message.getContent()));
        cv.put("fCreateTime", toText(message.getCreateTime()));
        cv.put("fId", toText(message.getMessageId()));
        cv.put("fStatus", toText(message.getStatus()));
        cv.put("order_index", toText(message.getOrderIndex()));
        cv.put("uid", toText(message.getUid()));
        return cv;
    }
}
