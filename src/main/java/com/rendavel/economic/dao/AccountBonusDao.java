/*
 * Persists coupon records in the account_bonus table of the database returned by
 * AccountDatabase.getInstance, and reads them back as Coupon objects. Writes go through
 * toContentValues, which turns each field into text under its column name. Reads go through
 * queryBonuses, which maps each cursor row with readBonus. Every insert and delete runs in its own
 * transaction that is rolled back and only logged if it throws, so callers get no error signal.
 * The table has no key, so the same coupon can be stored twice.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.database.entity.Coupon;
import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountBonusDao extends CursorDao {
    public AccountBonusDao(Context context) {
        this.database = AccountDatabase.getInstance(context);
    }

    /**
     * Maps the row at the cursor's current position. These column names must match createTableSql
     * and toContentValues, so a renamed column has to change in all three places.
     */
    private Coupon readBonus(Cursor cursor) {
        Coupon bonus = new Coupon();
        bonus.setDesc(getString("fDesc", cursor));
        bonus.setEndTime(getString("fEndTime", cursor));
        bonus.setValidTime(getString("fHaveTime", cursor));
        bonus.setCouponId(getInteger("fId", cursor));
        bonus.setName(getString("fName", cursor));
        bonus.setAmount(getString("fAmount", cursor));
        bonus.setUseTime(getString("fUseTime", cursor));
        bonus.setStatus(getInteger("fStatus", cursor));
        bonus.setProjectId(getInteger("fProjId", cursor));
        bonus.setOrderIndex(getInteger("order_index", cursor));
        bonus.setUserId(getInteger("uid", cursor));
        bonus.setMinAmount(getBigDecimal("minAmount", cursor));
        bonus.setValueDesc(getString("valueDes", cursor));
        bonus.setType(getInteger("fType", cursor));
        return bonus;
    }

    /**
     * Every column except fStatus, fProjId, order_index and uid is declared text, even fId and
     * fType, which are read back as integers. "if not exists" lets this run again on an existing
     * database without error.
     */
    public static String createTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ").append("account_bonus").append("(").append("fDesc text,").append("fEndTime text,").append("fHaveTime text,").append("minAmount text,").append("fId text,").append("fName text,").append("fAmount text,").append("fUseTime text,").append("fType text,").append("valueDes text,").append("fStatus integer,").append("fProjId integer,").append("order_index integer ,").append("uid integer").append(")");
        return sql.toString();
    }

    public void saveBonus(Coupon bonus) {
        if (bonus != null) {
            SQLiteDatabase db = this.database.getWritableDb();
            db.beginTransaction();
            try {
                // setTransactionSuccessful is reached only if insert does not throw; otherwise
                // endTransaction rolls the insert back.
                db.insert("account_bonus", null, toContentValues(bonus));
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
            // A null where deletes every row in the table.
            db.delete("account_bonus", where, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList findBonuses(String where, String[] whereArgs) {
        return queryBonuses(where, whereArgs, null, null);
    }

    public ArrayList findBonusPage(int userId, int status, int page, int pageSize) {
        StringBuilder where = new StringBuilder();
        where.append("uid =? and ").append("fStatus =? ");
        StringBuilder limit = new StringBuilder();
        // page is used as the number of rows to skip, not as a page number. For example, page 20
        // with pageSize 10 builds " 20,10 ", which SQLite reads as offset 20 and count 10,
        // returning rows 21 to 30 in order_index order.
        limit.append(" ").append(page).append(",").append(pageSize).append(" ");
        return queryBonuses(where.toString(), new String[]{userId + "", status + ""}, "order_index asc ", limit.toString());
    }

    public void deleteByStatus(int status) {
        execWhere("fStatus =? ", new String[]{status + ""});
    }

    public Coupon findBonus(Coupon bonus) {
        StringBuilder where = new StringBuilder();
        where.append("uid =? and ").append(" fId =? ");
        // bonus must be non-null, since it supplies the user id and coupon id, both bound as
        // strings. If duplicates were stored, the first matching row is returned.
        ArrayList<Coupon> bonuses = findBonuses(where.toString(), new String[]{"" + bonus.getUserId(), "" + bonus.getCouponId()});
        return (bonuses == null || bonuses.size() <= 0) ? null : bonuses.get(0);
    }

    public ArrayList queryBonuses(String where, String[] whereArgs, String orderBy, String limit) {
        SQLiteDatabase db = this.database.getReadableDb();
        ArrayList<Coupon> bonuses = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null column list selects all columns, and a null orderBy leaves row order to
            // SQLite.
            cursor = db.query("account_bonus", null, where, whereArgs, null, null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bonuses.add(readBonus(cursor));
                }
            }
            return bonuses;
        } catch (Exception e) {
            e.printStackTrace();
            return bonuses;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected ContentValues toContentValues(Coupon bonus) {
        ContentValues values = new ContentValues();
        values.put("fDesc", toText((Object) bonus.getDesc()));
        values.put("fEndTime", toText((Object) bonus.getEndTime()));
        values.put("fHaveTime", toText((Object) bonus.getValidTime()));
        values.put("fId", toText(bonus.getCouponId()));
        values.put("fName", toText((Object) bonus.getName()));
        values.put("fAmount", toText((Object) bonus.getAmount()));
        values.put("fUseTime", toText((Object) bonus.getUseTime()));
        values.put("fStatus", toText(bonus.getStatus()));
        values.put("fProjId", toText(bonus.getProjectId()));
        values.put("order_index", toText(bonus.getOrderIndex()));
        values.put("uid", toText(bonus.getUserId()));
        values.put("minAmount", toText(bonus.getMinAmount()));
        values.put("fType", toText(bonus.getType()));
        values.put("valueDes", toText((Object) bonus.getValueDesc()));
        return values;
    }
}
