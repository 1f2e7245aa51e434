/*
 * Keeps a project's risk-management entry in the project_riskmng table, where ProjectMaterial's
 * name is stored as fMortgage alongside proId. The table has no key: insert always appends a row,
 * findByProId returns the first row for a project, and updateByProId rewrites every row with that
 * proId. A project therefore has a single row only if it is inserted once and later changed
 * through updateByProId. Reads go through query and toRisk, and writes run in transactions that
 * roll back, with the error only printed, on an exception.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.ProjectMaterial;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ProjectRiskDao extends CursorDao {

    public ProjectRiskDao(Context context) {
        super();
        this.database = ProjectDatabase.getInstance(context);
    }

    /**
     * The entity's name comes from the fMortgage column, and its project id comes from proId
     * through setProjectId6.
     */
    private ProjectMaterial toRisk(Cursor cursor){
        ProjectMaterial entity = new ProjectMaterial();
        entity.setName(getString("fMortgage", cursor));
        entity.setProjectId6(getInteger("proId",cursor));
        return entity;
    }

    public static String createTableSql(){
        return new StringBuilder("create table if not exists project_riskmng(")
                .append("fMortgage text,")
                .append("proId integer")
                .append(")").toString();
    }

    /**
     * Returns the first matching row, or null. When the project has several rows, which one comes
     * first is not fixed, since queryWhere passes no order.
     */
    public ProjectMaterial findByProId(int proId){
        ArrayList list = queryWhere("proId =? ",new String[]{proId+""});
        if(list != null && list.size() > 0){
            return (ProjectMaterial) list.get(0);
        }
        return null;
    }

    /**
     * Exceptions are printed and the rows read so far are returned, so the list is never null. The
     * cursor is closed in finally.
     */
    public ArrayList query(String where,String[] selectionArgs,String orderBy,String limit){
        SQLiteDatabase db = database.getReadableDb();
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query("project_riskmng", null, where, selectionArgs, null, null, orderBy, limit);
            if(cursor != null){
                while (cursor.moveToNext()){
                    list.add(toRisk(cursor));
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

    public void insert(ProjectMaterial entity){
        if(entity != null){
            SQLiteDatabase db = database.getWritableDb();
            db.beginTransaction();
            try {
                db.insert("project_riskmng",null, toContentValues(entity));
                db.setTransactionSuccessful();
            }
            catch (Exception e){
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Overwrites both columns of every matching row, proId included, with the entity's values. A
     * null entity does nothing.
     */
    public void update(ProjectMaterial entity,String where,String[] selectionArgs){
        if(entity != null){
            SQLiteDatabase db = database.getWritableDb();
            db.beginTransaction();
            try {
                db.update("project_riskmng",toContentValues(entity),where,selectionArgs);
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
            db.delete("project_riskmng", where, selectionArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    public ArrayList queryWhere(String where,String[] selectionArgs){
        return query(where, selectionArgs, null, null);
    }

    /**
     * entity is dereferenced before update's null check, so it must not be null. No row is created
     * when the project has none yet.
     */
    public void updateByProId(ProjectMaterial entity){
        update(entity, "proId =? ", new String[]{"" + entity.getProjectId6()});
    }

    /**
     * Both columns are always put, so an update rewrites fMortgage and proId together.
     */
    protected ContentValues toContentValues(ProjectMaterial entity){
        ContentValues values = new ContentValues();
        values.put("fMortgage", toText((Object) entity.getName()));
        values.put("proId",toText(entity.getProjectId6()));
        return values;
    }
}
