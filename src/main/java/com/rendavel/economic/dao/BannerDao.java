/*
 * Keeps picture-and-link pairs as PicLink objects in the banner table of ProjectDatabase. insert
 * and execWhere change rows, each in its own transaction, and query or queryWhere read them back
 * through fromCursor. There is no update or key lookup, so changing an entry takes a delete
 * through execWhere followed by an insert.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.PicLink;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class BannerDao
    extends CursorDao
{
    
    /**
     * 构造函数中，初始化 ProjectDatabase
     */
    public BannerDao(Context context)
    {
        
        this.database = ProjectDatabase.getInstance(context);
    }
    
    /**
     * 根据数据游标对象，生成实体对象
     */
    private PicLink fromCursor(Cursor c)
    {
        PicLink item = new PicLink();
        item.setPicPath(getString("fPicPath", c));
        item.setUrl(getString("fUrl",c));
        return item;
    }
    
    /**
     * 创建表对象
     * 
     * @return String 建表语句
     */
    public static String createTable()
    {
        StringBuffer sb = new StringBuffer();
        // Only fPicPath and fUrl exist, with no key or constraint, so inserting the same pair
        // twice stores two rows.
        sb.append("create table if not exists banner(");
        sb.append("fPicPath text,");
        sb.append("fUrl text");
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * Returns a fresh list that is empty, not null, when nothing matches or the query throws. A
     * failure while iterating keeps the entries already read.
     */
    public ArrayList query(String selection,
                              String[] selectionArgs, String orderBy, String limit)
    {
        SQLiteDatabase db = database.getReadableDb();
        Cursor c = null;
        ArrayList gqs = new ArrayList();
        try
        {
            c = db.query("banner", null, selection, selectionArgs, null,
                         null, orderBy, limit);
            if (c != null)
            {
                while (c.moveToNext())
                {
                    PicLink gq = fromCursor(c);
                    gqs.add(gq);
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
                // Closing in finally releases the cursor whether the loop finished or an exception
                // was thrown.
                c.close();
            }
        }
        return gqs;
    }
    
    /**
     * 插入方法
     * 
     * @param item
     *            实体对象
     */
    public void insert(PicLink item)
    {
        if (item == null)
        {
            return;
        }
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            db.insert("banner", null, toContentValues(item));
            // Not reached if insert throws, so endTransaction discards the write.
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
    
    /**
     * 执行sql删除
     * 
     * @param whereClause
     *            删除条件
     * @param whereArgs
     *            删除条件的参数
     * @return void
     */
    @Override
    public void execWhere(String whereClause,
                             String[] whereArgs)
    {
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            // A null whereClause empties the whole banner table.
            db.delete("banner", whereClause, whereArgs);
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
    
    /***
     *转contentValues
     */
    protected ContentValues toContentValues(PicLink item)
    {
        ContentValues vals = new ContentValues();
        // These column names must match the ones fromCursor reads, since a row is rebuilt only
        // from fPicPath and fUrl.
        vals.put("fUrl",toText((Object) item.getUrl()));
        vals.put("fPicPath",toText((Object) item.getPicPath()));
        return vals;
    }
    
    public ArrayList queryWhere(String selection,
                                   String[] selectionArgs)
    {
        // No ordering or limit is applied, so the list holds every match in whatever order SQLite
        // returns.
        return this.query(selection, selectionArgs, null, null);
    }
}
