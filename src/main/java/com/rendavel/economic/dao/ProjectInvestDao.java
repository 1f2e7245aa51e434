/*
 * Stores and reads a project's investment records in the project_invest table of the shared
 * project database. Writes turn an entity into ContentValues and run inside a transaction, and
 * reads map each cursor row back through toInvest. Rows have no key, so repeated inserts keep
 * duplicate rows until deleteByProId clears the project's rows.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.ProjectInvest;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ProjectInvestDao extends CursorDao {

    /**
     * The handle from ProjectDatabase.getInstance is kept in the inherited database field, and
     * every read and write below goes through it.
     */
    public ProjectInvestDao(Context context) {
        super();
        this.database = ProjectDatabase.getInstance(context);
    }

    /**
     * Maps the cursor's current row. The column names must match createTableSql, and proId goes to
     * setProjectId4.
     */
    private ProjectInvest toInvest(Cursor cursor) {
        ProjectInvest entity = new ProjectInvest();
        entity.setCreateTime(getString("fCreateTime", cursor));
        entity.setInvestAmount(getString("fInvestAmount",cursor));
        entity.setName(getString("fName", cursor));
        entity.setProjectId4(getInteger("proId", cursor));
        return entity;
    }

    public static String createTableSql(){
        return new StringBuilder("create table if not exists project_invest(")
                .append("fInvestAmount text,")
                .append("fCreateTime text,")
                .append("fName text,")
                .append("proId integer")
                .append(")").toString();
    }

    /**
     * The limit string uses SQLite's offset,count form, so pageindex is a row offset, not a page
     * number: pageindex 20 with pagesize 10 returns the 21st to 30th newest rows. fCreateTime is a
     * text column, so the newest-first order compares strings.
     */
    public ArrayList queryPage(int proId,int pageindex,int pagesize){
        return query("proId =? ",new String[]{proId+""},"fCreateTime desc ", " "+pageindex+","+pagesize+" ");
    }

    /**
     * Any exception while querying or mapping is printed, and the rows read so far are returned,
     * so callers get an empty or partial list, never null. The finally block closes the cursor on
     * every path.
     */
    public ArrayList query(String where,String[] selectionArgs,String orderBy,String limit){
        SQLiteDatabase db = database.getReadableDb();
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query("project_invest", null, where, selectionArgs, null, null, orderBy, limit);
            if(cursor != null){
                while (cursor.moveToNext()){
                    list.add(toInvest(cursor));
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

    public void deleteByProId(int proId){
        execWhere("proId =? ",new String[]{proId+""});
    }

    public void insert(ProjectInvest invest){
        if(invest != null){
            SQLiteDatabase db = database.getWritableDb();
            // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
            // write back and the error is only printed.
            db.beginTransaction();
            try {
                db.insert("project_invest",null, toContentValues(invest));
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
            db.delete("project_invest", where, selectionArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    protected ContentValues toContentValues(ProjectInvest entity){
        ContentValues values = new ContentValues();
        values.put("fCreateTime", toText((Object) entity.getCreateTime()));
        values.put("fInvestAmount", toText((Object) entity.getInvestAmount()));
        values.put("fName", toText((Object) entity.getName()));
        // The id is concatenated into a string before toText. The proId column's integer affinity
        // lets SQLite store the numeric text as an integer.
        values.put("proId", toText((Object) (entity.getProjectId4() + "")));
        return values;
    }
}
