/*
 * Keeps user profile and session fields (phone, token and its expiry, uid, password, gesture code,
 * invite link, pay-password flag) in the user table of the database returned by
 * AccountDatabase.getInstance. toContentValues flattens a UserInfo to text columns for saveUser
 * and updateUser, and readUser rebuilds it inside queryUsers. fUid is the primary key, so saveUser
 * only adds a user not yet stored, and updateByUid changes an existing one. Each write is wrapped
 * in a transaction that rolls back and is only logged when it throws.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;

import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class UserDao extends CursorDao {
    public UserDao(Context context) {
        this.database = AccountDatabase.getInstance(context);
    }

    private UserInfo readUser(Cursor cursor) {
        UserInfo userInfo = new UserInfo();
        userInfo.setCellphone(getString("cellphone", cursor));
        userInfo.setToken(getString("fToken", cursor));
        userInfo.setUid(getInteger("fUid", cursor));
        userInfo.setPassword(getString("fPasswd", cursor));
        userInfo.setUserName(getString("userName", cursor));
        // The token expiry is stored as milliseconds since the epoch, in a text column. When the
        // column is null, tokenExpireTime is left at UserInfo's default.
        Long createTime = getLong("fTokenExptime", cursor);
        if (createTime != null) {
            userInfo.setTokenExpireTime(new Date(createTime.longValue()));
        }
        userInfo.setGestureCode(getString("gestureCode", cursor));
        userInfo.setInviteUrl(getString("invitUrl", cursor));
        userInfo.setPayPsdFlag(getBoolean("payPsdFlag", cursor));
        return userInfo;
    }

    public static String createTableSql() {
        StringBuilder sql = new StringBuilder();
        // fUid is the only key declared in any of these tables. Its type is text, and
        // toContentValues writes the uid as its decimal string to match.
        sql.append("create table if not exists ").append("user").append("(").append("cellphone text,").append("fToken text,").append("fTokenExptime text,").append("fUid text primary key,").append("gestureCode text,").append("fPasswd text,").append("invitUrl text,").append("payPsdFlag text,").append("userName text").append(")");
        return sql.toString();
    }

    public void saveUser(UserInfo userInfo) {
        if (userInfo != null) {
            SQLiteDatabase db = this.database.getWritableDb();
            db.beginTransaction();
            try {
                // A row whose fUid already exists violates the primary key, so the insert adds
                // nothing and the existing row stays as it was.
                db.insert("user", null, toContentValues(userInfo));
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void updateUser(UserInfo userInfo, String where, String[] whereArgs) {
        if (userInfo != null) {
            SQLiteDatabase db = this.database.getWritableDb();
            db.beginTransaction();
            try {
                // Every column from toContentValues is overwritten, except fTokenExptime when the
                // expiry is null. That column is then left out and keeps its stored value.
                db.update("user", toContentValues(userInfo), where, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void execWhere(String userInfoWhereSql, String[] userInfoArgs) {
        SQLiteDatabase db = this.database.getWritableDb();
        db.beginTransaction();
        try {
            db.delete("user", userInfoWhereSql, userInfoArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList findUsers(String where, String[] whereArgs) {
        return queryUsers(where, whereArgs, null, null);
    }

    // Updates the stored row that has the same uid.
    public void updateByUid(UserInfo userInfo) {
        // userInfo must be non-null, because its uid is read here before updateUser's null check
        // runs.
        updateUser(userInfo, "fUid =? ", new String[]{"" + userInfo.getUid()});
    }

    public UserInfo findByUid(int uid) {
        // The int uid is bound as text, matching the decimal string stored in fUid, so uid 42
        // matches the row saved with "42".
        ArrayList<UserInfo> users = findUsers("fUid =? ", new String[]{uid + ""});
        return (users == null || users.size() <= 0) ? null : users.get(0);
    }

    public ArrayList queryUsers(String where, String[] whereArgs, String orderBy, String limit) {
        SQLiteDatabase db = this.database.getReadableDb();
        ArrayList<UserInfo> userInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            // limit is handed to query as its limit clause
            cursor = db.query("user", null, where, whereArgs, null, null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    userInfos.add(readUser(cursor));
                }
            }
            // The result is never null. An empty list means no match, and after an exception the
            // list holds only the rows read before it.
            return userInfos;
        } catch (Exception e) {
            e.printStackTrace();
            return userInfos;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected ContentValues toContentValues(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("cellphone", toText((Object) userInfo.getCellphone()));
        values.put("fToken", toText((Object) userInfo.getToken()));
        Date createTime = userInfo.getTokenExpireTime();
        if (createTime != null) {
            // Epoch milliseconds go in as a decimal string. For example, a Date of 1000 ms is
            // stored as "1000", and readUser turns it back into the same Date.
            values.put("fTokenExptime", toText((Object) (createTime.getTime() + "")));
        }
        values.put("fUid", toText((Object) (userInfo.getUid() + "")));
        values.put("gestureCode", toText((Object) userInfo.getGestureCode()));
        values.put("fPasswd", toText((Object) userInfo.getPassword()));
        values.put("userName", toText((Object) userInfo.getUserName()));
        values.put("invitUrl", toText((Object) userInfo.getInviteUrl()));
        values.put("payPsdFlag", toText(userInfo.getPayPsdFlag()));
        return values;
    }
}
