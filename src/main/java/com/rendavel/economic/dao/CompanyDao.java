/*
 * Maps ProjectCompany objects to and from rows of the project_br_company table in the project
 * database, where the proId column links a company to its project. Every read goes through
 * queryList, which runs the query, turns each cursor row into a ProjectCompany with toCompany and
 * then closes the cursor; query and findByProId are narrower forms of it. Every write builds its
 * ContentValues with toValues and runs in its own transaction, so a failure is printed and rolled
 * back instead of reaching the caller. The column names used by createTableSql, toCompany and
 * toValues must stay in step.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.ProjectCompany;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Access to the project_br_company table of the project database.
 */
public class CompanyDao extends CursorDao {
    /**
     * The shared project database instance goes into the inherited database field, which every
     * read and write below uses.
     */
    public CompanyDao(Context context) {
        database = ProjectDatabase.getInstance(context);
    }

    /**
     * Reads the five columns by name, so a renamed column in createTableSql must also change here
     * and in toValues.
     */
    private ProjectCompany toCompany(Cursor cursor) {
        ProjectCompany company = new ProjectCompany();
        company.setDescription(getString("fDesc", cursor));
        company.setDisplayName(getString("fDisplayName", cursor));
        company.setRegisterCapital(getString("fRegisterCapital", cursor));
        company.setRegisterTime(getString("fRegisterTime", cursor));
        company.setProjectId2(getInteger("proId", cursor));
        return company;
    }

    /**
     * No column is a key or unique, so inserting twice with the same proId stores two rows.
     */
    public static String createTableSql() {
        StringBuilder sql = new StringBuilder("create table if not exists project_br_company(");
        sql.append("fDisplayName").append(" text,");
        sql.append("fRegisterTime").append(" text,");
        sql.append("fRegisterCapital").append(" text,");
        sql.append("fDesc").append(" text,");
        sql.append("proId").append(" integer");
        sql.append(")");
        return sql.toString();
    }

    /**
     * Returns the first matching row or null when none match; with duplicate proId rows the query
     * has no ORDER BY, so which one comes back is not fixed.
     */
    public ProjectCompany findByProId(int proId) {
        ArrayList objs = query("proId =? ", new String[]{proId + ""});
        return objs == null ? null : objs.size() > 0 ? (ProjectCompany) objs.get(0) : null;
    }

    public ArrayList queryList(String key, String[] values, String order, String limit) {
        SQLiteDatabase db = database.getReadableDb();
        ArrayList lists = new ArrayList();
        Cursor cursor = null;
        try {
            // A null column list selects every column; key and values form the WHERE clause with ?
            // placeholders, and order and limit are passed on as ORDER BY and LIMIT text.
            cursor = db.query("project_br_company", null, key, values, null, null, order, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    lists.add(toCompany(cursor));
                }
            }
        } catch (Exception e) {
            // A failure is only printed, so the caller gets the rows read so far, possibly an
            // empty list, and never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lists;
    }

    public void insert(ProjectCompany company) {
        if (company == null) return;
        SQLiteDatabase db = database.getWritableDb();
        // If an exception skips setTransactionSuccessful, endTransaction in the finally block
        // rolls the insert back.
        db.beginTransaction();
        try {
            db.insert("project_br_company", null, toValues(company));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void update(ProjectCompany company, String key, String[] values) {
        if (company == null) return;
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            db.update("project_br_company", toValues(company), key, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void execWhere(String key, String[] values) {
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            // Deletes every row matching key and values; with a null key SQLite deletes all rows
            // of the table.
            db.delete("project_br_company", key, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList query(String where, String[] args) {
        return queryList(where, args, null, null);
    }

    /**
     * Overwrites the rows whose proId equals the company's own, so the company must already carry
     * its project id.
     */
    public void updateByProId(ProjectCompany company) {
        update(company, "proId =? ", new String[]{"" + company.getProjectId2()});
    }

    /**
     * All five columns are put, so an update replaces every stored column with the object's
     * current values.
     */
    protected ContentValues toValues(ProjectCompany company) {
        ContentValues cv = new ContentValues();
        cv.put("fDesc", toText(company.getDescription()));
        cv.put("fDisplayName", toText(company.getDisplayName()));
        cv.put("fRegisterCapital", toText(company.getRegisterCapital()));
        cv.put("fRegisterTime", toText(company.getRegisterTime()));
        cv.put("proId", toText(company.getProjectId2()));
        return cv;
    }
}
