/*
 * Stores bank-card records in the banks table of AccountDatabase and maps them to and from
 * BankCard2. Lookups by user, by user and card id, and by the three-part key fUid, fId, fBankId
 * build parameterised where clauses. These pass through queryWhere into query, which walks the
 * cursor with fromCursor. Writes go through toContentValues inside a per-call transaction. Errors
 * are caught and printed, never rethrown.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.AccountDatabase;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.database.entity.BankCard2;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 银行卡数据支持
 */
public class BankDao extends
    CursorDao
{
    /**
     * 构造函数中初始化AccountDatabase
     */
    public BankDao(Context context)
    {
        this.database = AccountDatabase.getInstance(context);
    }
    
    /**
     * 根据数据游标对象，生成实体对象
     */
    private BankCard2 fromCursor(Cursor c)
    {
        BankCard2 entity = new BankCard2();
        entity.setAccountTail(getString("fAccountTail", c));
        entity.setBankId(getInteger("fBankId", c));
        entity.setBankName(getString("fBankName", c));
        entity.setLogoUrl(getString("bankLogoUrl", c));
        // fId is read back into cardId, and toContentValues writes cardId to the same column; the
        // key lookups below match on that column.
        entity.setCardId(getInteger("fId", c));
        entity.setUid(getInteger("fUid", c));
        entity.setLimitDesc(getString("limitDesc", c));
        return entity;
    }
    
    /**
     * 创建表对象
     * 
     * @return String 建表语句
     */
    public static String createTable()
    {
        StringBuffer sb = new StringBuffer();
        // The table has no primary key or unique constraint, so nothing stops two rows sharing
        // fUid, fId and fBankId. The key methods below then act on the first match, or on every
        // match for updates.
        sb.append("create table if not exists banks(");
        sb.append("fAccountTail text,");
        sb.append("fBankName text,");
        sb.append("fBankId text,");
        sb.append("bankLogoUrl text,");
        sb.append("fId text,");
        sb.append("limitDesc text,");
        sb.append("fUid integer");
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * 根据用户和卡id查询
     */
    public BankCard2 findByUserAndId(Integer uid, Integer id)
    {
        // Arguments are built with + "", so uid 7 and id 3 give {"7", "3"}. A null Integer becomes
        // the four-letter string "null" rather than SQL NULL.
        ArrayList fs = queryWhere("fUid =? and fId =? ", new String[] { uid + "", id + ""});
        if (fs != null && fs.size() > 0)
        {
            // Only the first row is returned when several match; with no orderBy, which one comes
            // first is not fixed by the query.
            return (BankCard2)fs.get(0);
        }
        return null;
    }
    
    /**
     * 查询用户的银行卡
     */
    public ArrayList queryByUser(Integer uid)
    {
        // Returns every card stored for the user, in no specified order, or an empty list when
        // there are none.
        return queryWhere("fUid =? ", new String[] { uid + ""});
    }
    
    /**
     * Never returns null. An empty or failing query yields an empty list, and an exception partway
     * through returns the cards read so far.
     */
    public ArrayList query(String selection,
        String[] selectionArgs, String orderBy, String limit)
    {
        SQLiteDatabase db = database.getReadableDb();
        Cursor c = null;
        ArrayList fs = new ArrayList();
        try
        {
            c = db.query("banks", null, selection, selectionArgs, null, null, orderBy, limit);
            if (c != null)
            {
                while (c.moveToNext())
                {
                    BankCard2 f = fromCursor(c);
                    fs.add(f);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return fs;
    }
    
    public void insert(BankCard2 f)
    {
        if (f == null)
        {
            return;
        }
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            db.insert("banks", null, toContentValues(f));
            // Skipped if insert throws, so endTransaction rolls the write back.
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }
    
    public void update(BankCard2 f, String whereClause,
        String[] whereArgs)
    {
        if (f == null)
        {
            return;
        }
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            // All seven columns, including the key columns, are rewritten from f on every row that
            // matches the where clause.
            db.update("banks", toContentValues(f), whereClause, whereArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }
    
    @Override
    public void execWhere(String whereClause,
        String[] whereArgs)
    {
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            // A null whereClause removes every card for every user.
            db.delete("banks", whereClause, whereArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }
    
    public ArrayList queryWhere(String selection,
        String[] selectionArgs)
    {
        return this.query(selection, selectionArgs, null, null);
    }
    
    /**
     * 根据主键更新指定实体对象
     */
    public void updateByKey(BankCard2 item)
    {
        // item must not be null: its getters run while the argument array is built, before
        // update's own null check. Because update also writes fUid, fId and fBankId from item,
        // matching rows keep the same key values.
        StringBuffer sb = new StringBuffer();
        sb.append("fUid =? and ");
        sb.append(" fId =? and ");
        sb.append(" fBankId =? ");
        this.update(item, sb.toString(),
                    new String[] { item.getUid() + "", item.getCardId() + "", item.getBankId() + ""});
    }
    
    /**
     * 根据主键查询获取指定实体对象
     */
    public BankCard2 findByKey(BankCard2 key)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("fUid =? and ");
        sb.append(" fId =? and ");
        sb.append(" fBankId =? ");
        // For uid 7, card 3 and bank 12 the arguments are {"7", "3", "12"}, joined by and, so all
        // three must match.
        ArrayList fs = this.queryWhere(sb.toString(),
                                       new String[] { key.getUid() + "", key.getCardId() + "", key.getBankId() + ""});
        if (fs != null && fs.size() > 0)
        {
            return (BankCard2)fs.get(0);
        }
        else
        {
            return null;
        }
    }
    
    protected ContentValues toContentValues(BankCard2 entity)
    {
        ContentValues vals = new ContentValues();
        vals.put("fAccountTail", toText((Object) entity.getAccountTail()));
        vals.put("fBankId", toText((Object) entity.getBankId()));
        vals.put("fBankName", toText((Object) entity.getBankName()));
        vals.put("bankLogoUrl", toText((Object) entity.getLogoUrl()));
        vals.put("fId", toText((Object) entity.getCardId()));
        vals.put("fUid", toText((Object) entity.getUid()));
        vals.put("limitDesc", toText((Object) entity.getLimitDesc()));
        return vals;
    }
}
