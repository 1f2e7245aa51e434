/*
 * Stores recommended image-and-page pairs as Banner objects in the recomend_action table of
 * ProjectDatabase. queryRange pages through rows ordered by order_index, while queryWhere and
 * findByKey filter by a condition or by the imgUrl and pageUrl pair. All of them end in query,
 * which builds each Banner with fromCursor. insert, update and execWhere each run in their own
 * transaction, and errors are caught and printed rather than thrown.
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

/**
 * 数据访问对象
 * 对应表recomend_action，实体类Banner
 */
public class RecommendActionDao
    extends CursorDao
{
    
    /**
     * 构造函数中初始化ProjectDatabase
     */
    public RecommendActionDao(Context context)
    {
        this.database = ProjectDatabase.getInstance(context);
    }
    
    /**
     * 根据数据游标对象，生成实体对象
     */
    private Banner fromCursor(Cursor c)
    {
        Banner entity = new Banner();
        // Only imgUrl and pageUrl are read back; order_index is used for sorting in queryRange but
        // is not part of the Banner built here.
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
        // An existing table is kept by if not exists, so a schema change here does not reach a
        // table already created.
        sb.append("create table if not exists recomend_action(");
        sb.append("imgUrl text,");
        sb.append("order_index integer ,");
        sb.append("pageUrl text");
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * 根据索引范围查询
     * 
     * @param start
     *            开始索引
     * @param count
     *            查询条数
     * @return ArrayList 实体集合
     */
    public ArrayList queryRange(int start, int count)
    {
        // Builds SQLite's offset,count limit form: start 20 and count 10 give " 20,10 ", which
        // skips 20 rows and returns at most 10 in ascending order_index. Rows with equal
        // order_index come back in an order the query does not fix.
        return query(null, null, "order_index asc ", " " + start + ","
            + count + " ");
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
            // selection, orderBy and limit are handed to SQLite unchanged, so the limit string
            // from queryRange must be valid SQL.
            c = db.query("recomend_action", null, selection, selectionArgs, null,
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
        // Returns an empty list, never null, when no rows match or the query fails. A failure
        // during the loop returns the rows read so far.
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
            db.insert("recomend_action", null, toContentValues(entity));
            // Reached only if insert returns normally; otherwise endTransaction rolls back.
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
            // Only imgUrl and pageUrl are written, because toContentValues puts no other columns,
            // so order_index keeps its value on matching rows.
            db.update("recomend_action", toContentValues(entity),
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
            // A null whereClause deletes every recommendation row.
            db.delete("recomend_action", whereClause, whereArgs);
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
        // item must not be null, since its getters run before update's null check. The written
        // values come from the same fields as the where arguments, so matching rows keep the
        // imgUrl and pageUrl they had.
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
        // Matches on both fields; when several rows share the pair, the first one returned by
        // SQLite is used.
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
        // No order_index is put, so inserted rows have it NULL, and SQLite sorts NULLs first in
        // the ascending order used by queryRange.
        vals.put("imgUrl", toText((Object) entity.getImgUrl()));
        vals.put("pageUrl", toText((Object) entity.getPageUrl()));
        return vals;
    }
}
