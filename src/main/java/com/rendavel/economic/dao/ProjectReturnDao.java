/*
 * Stores a project's return schedule entries in the project_return table, linked by proId with no
 * primary key. Entries are written one at a time in a transaction, read back in fDate order
 * through query and toReturn, and removed per project through the overridden execWhere. A failed
 * write is rolled back and only printed.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.ProjectReturn;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ProjectReturnDao extends CursorDao {

    public ProjectReturnDao(Context context) {
        super();
        this.database = ProjectDatabase.getInstance(context);
    }

    /**
     * Column names must match createTableSql, and proId maps to setProjectId5.
     */
    private ProjectReturn toReturn(Cursor cursor){
        ProjectReturn entity = new ProjectReturn();
        entity.setAmount(getString("fAmount",cursor));
        entity.setDate(getString("fDate",cursor));
        entity.setTypeDisplay(getString("typeDis",cursor));
        entity.setProjectId5(getInteger("proId",cursor));
        return entity;
    }

    public static String createTableSql(){
        return new StringBuilder("create table if not exists project_return(")
                .append("fAmount text,")
                .append("fDate text,")
                .append("typeDis text,")
                .append("proId integer")
                .append(")").toString();
    }

    /**
     * fDate is text, so the ascending order compares strings. A null limit returns every entry of
     * the project.
     */
    public ArrayList findByProId(int proId){
        return query("proId =? ",new String[]{proId+""},"fDate asc ",null);
    }

    /**
     * Exceptions are printed and a partial or empty list is returned, never null. The cursor is
     * closed in finally on every path.
     */
    public ArrayList query(String where,String[] selectionArgs,String orderBy,String limit){
        SQLiteDatabase db = database.getReadableDb();
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query("project_return", null, where, selectionArgs, null, null, orderBy, limit);
            if(cursor != null){
                while (cursor.moveToNext()){
                    list.add(toReturn(cursor));
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Removes every entry of the project. With no key on the table, this is the only way here to
     * clear duplicates left by repeated inserts.
     */
    public void deleteByProId(int proId){
        execWhere("proId =? ",new String[]{proId+""});
    }

    /**
     * A null entity is ignored. A thrown insert skips setTransactionSuccessful, so endTransaction
     * rolls it back.
     */
    public void insert(ProjectReturn entity){
        if(entity != null){
            SQLiteDatabase db = database.getWritableDb();
            db.beginTransaction();
            try {
                db.insert("project_return",null, toContentValues(entity));
                db.setTransactionSuccessful();
            }
            catch (Exception e){
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void execWhere(String where,String[] selectionArgs){
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            db.delete("project_return", where, selectionArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * All four columns are put unconditionally, so an inserted row always carries a value for
     * each, even an empty one.
     */
    protected ContentValues toContentValues(ProjectReturn entity){
        ContentValues values = new ContentValues();
        values.put("fAmount", toText((Object) entity.getAmount()));
        values.put("fDate", toText((Object) entity.getDate()));
        values.put("typeDis", toText((Object) entity.getTypeDisplay()));
        values.put("proId", toText(entity.getProjectId5()));
        return values;
    }
}
