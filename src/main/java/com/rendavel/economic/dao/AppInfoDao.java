/*
 * Persists version records in the jsapp_info table of ProjectDatabase, mapping them to and from
 * VersionInfo. insert turns an object into ContentValues, query reads rows back through
 * fromCursor, and execWhere deletes rows. Each write runs in its own transaction. Failures are
 * caught and printed, so callers get an unchanged table or an empty list rather than an exception.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.data.bean.VersionInfo;
import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AppInfoDao
    extends CursorDao
{
    
    /**
     * 构造函数中，初始化 ProjectDatabase
     */
    public AppInfoDao(Context context)
    {
        
        this.database = ProjectDatabase.getInstance(context);
    }
    
    /**
     * 根据数据游标对象，生成实体对象
     */
    private VersionInfo fromCursor(Cursor c)
    {
        VersionInfo item = new VersionInfo();
        item.setDesc(getString("desc", c));
        // The downUrl column is read into versionName, and below, the versionName column is read
        // into downUrl. toContentValues crosses the same two pairs, so a stored object reads back
        // with its original field values; change both methods together.
        item.setVersionName(getString("downUrl", c));
        item.setVersionCode(getInteger("versionCode", c));
        item.setDownUrl(getString("versionName", c));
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
        // The if not exists clause lets this run against an existing database without error, but
        // it never alters a table that already exists, so a column added here will not appear in
        // that table.
        sb.append("create table if not exists jsapp_info(");
        sb.append("desc text,");
        sb.append("versionCode text,");
        sb.append("versionName text,");
        sb.append("order_index integer ,");
        sb.append("downUrl text");
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * Returns a new list, never null. An empty table or a query that throws gives an empty list,
     * and a failure partway through the loop returns the rows read so far. A null selection,
     * orderBy or limit means no filter, no ordering or no limit.
     */
    public ArrayList query(String selection,
        String[] selectionArgs, String orderBy, String limit)
    {
        SQLiteDatabase db = database.getReadableDb();
        Cursor c = null;
        ArrayList gqs = new ArrayList();
        try
        {
            c = db.query("jsapp_info", null, selection, selectionArgs, null, null, orderBy, limit);
            if (c != null)
            {
                while (c.moveToNext())
                {
                    VersionInfo gq = fromCursor(c);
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
    public void insert(VersionInfo item)
    {
        if (item == null)
        {
            return;
        }
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            db.insert("jsapp_info", null, toContentValues(item));
            // Reached only if insert returns normally; otherwise endTransaction rolls the insert
            // back and the failure is only printed.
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
            // A null whereClause deletes every row of jsapp_info.
            db.delete("jsapp_info", whereClause, whereArgs);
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
    protected ContentValues toContentValues(VersionInfo item)
    {
        ContentValues vals = new ContentValues();
        vals.put("desc", toText((Object) item.getDesc()));
        vals.put("downUrl", toText((Object) item.getVersionName()));
        vals.put("versionCode", toText(item.getVersionCode()));
        vals.put("versionName", toText((Object) item.getDownUrl()));
        return vals;
    }
    
    public ArrayList queryWhere(String selection,
        String[] selectionArgs)
    {
        return this.query(selection, selectionArgs, null, null);
    }
}
