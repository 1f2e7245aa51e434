/*
 * Stores image-and-page link pairs as Banner objects in the land_action table of ProjectDatabase.
 * The imgUrl and pageUrl pair acts as the key: updateByKey and findByKey build a two-parameter
 * where clause from it and pass it to update or queryWhere. queryWhere delegates to query, which
 * builds each Banner with fromCursor. Writes run in a per-call transaction, and errors are caught
 * and printed.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.Banner;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class LandActionDao
    extends CursorDao
{
    
    /**
     * 构造函数中初始化ProjectDatabase
     */
    public LandActionDao(Context context)
    {
        this.database = ProjectDatabase.getInstance(context);
    }
    
    /**
     * 根据数据游标对象，生成实体对象
     */
    private Banner fromCursor(Cursor c)
    {
        Banner entity = new Banner();
        // Only imgUrl and pageUrl are mapped; the isnew and order_index columns are not read into
        // the Banner.
        entity.setImgUrl(getString("imgUrl", c));
        entity.setPageUrl(getString("pageUrl", c));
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
        // If land_action already exists it is left as it is, so changing the columns here does not
        // change a table already on the device.
        sb.append("create table if not exists land_action(");
        sb.append("isnew text,");
        sb.append("imgUrl text,");
        sb.append("order_index integer ,");
        sb.append("pageUrl text");
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * 根据条件查询
     * 
     * @param selection
     *            查询条件
     * @param selectionArgs
     *            查询条件的参数
     * @param orderBy
     *            排序字段
     * @param limit
     *            分页字段
     * @return ArrayList 实体对象
     */
    public ArrayList query(String selection, String[] selectionArgs,
                              String orderBy, String limit)
    {
        SQLiteDatabase db = database.getReadableDb();
        Cursor c = null;
        ArrayList entitys = new ArrayList();
        try
        {
            c = db.query("land_action", null, selection, selectionArgs, null,
                         null, orderBy, limit);
            if (c != null)
            {
                while (c.moveToNext())
                {
                    Banner entity = fromCursor(c);
                    entitys.add(entity);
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
        // Never null. If the query or iteration throws, the list holds whatever rows were added
        // before the failure.
        return entitys;
    }
    
    /**
     * 插入方法
     * 
     * @param entity
     *            实体对象
     */
    public void insert(Banner entity)
    {
        if (entity == null)
        {
            return;
        }
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            db.insert("land_action", null, toContentValues(entity));
            // Marks the transaction successful only when insert returns normally; otherwise
            // endTransaction rolls back.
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
     * 修改方法
     * 
     * @param entity
     *            实体对象
     */
    public void update(Banner entity, String whereClause,
                          String[] whereArgs)
    {
        if (entity == null)
        {
            return;
        }
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            // Both mapped columns are overwritten on every matching row. Other columns keep their
            // values because toContentValues puts only imgUrl and pageUrl.
            db.update("land_action", toContentValues(entity),
                      whereClause, whereArgs);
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
    public void execWhere(String whereClause, String[] whereArgs)
    {
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try
        {
            // Passing null as whereClause deletes all land_action rows.
            db.delete("land_action", whereClause, whereArgs);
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
     * 根据条件查询
     * 
     * @param selection
     *            查询条件
     * @param selectionArgs
     *            查询条件的参数
     * @return ArrayList 实体集合
     */
    public ArrayList queryWhere(String selection, String[] selectionArgs)
    {
        return this.query(selection, selectionArgs, null, null);
    }
    
    /**
     * 根据主键更新指定实体对象
     * 
     * @param item
     *            实体对象
     * @return void
     */
    public void updateByKey(Banner item)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("imgUrl =? and ");
        sb.append(" pageUrl =? ");
        // item must be non-null, since its getters run before update's own null check. The values
        // written come from the same two fields as the where arguments, so the matched rows get
        // their imgUrl and pageUrl written back unchanged.
        this.update(item, sb.toString(), new String[] { item.getImgUrl(), item.getPageUrl() });
    }
    
    /**
     * 根据主键查询获取指定实体对象
     * 
     * @param key
     *            主键实体对象
     * @return Banner 实体对象
     */
    public Banner findByKey(Banner key)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("imgUrl =? and ");
        sb.append(" pageUrl =? ");
        // For imgUrl "a.png" and pageUrl "p.html" the arguments are {"a.png", "p.html"}. The table
        // has no unique constraint, so several rows can match, and only the first is returned.
        ArrayList entitys = this.queryWhere(sb.toString(),
                                            new String[] { key.getImgUrl(), key.getPageUrl() });
        if (entitys != null && entitys.size() > 0)
        {
            return (Banner)entitys.get(0);
        }
        else
        {
            return null;
        }
    }
    
    protected ContentValues toContentValues(Banner entity)
    {
        ContentValues vals = new ContentValues();
        // Only the two key columns are put, so insert leaves isnew and order_index NULL.
        vals.put("imgUrl", toText((Object) entity.getImgUrl()));
        vals.put("pageUrl", toText((Object) entity.getPageUrl()));
        return vals;
    }
}
