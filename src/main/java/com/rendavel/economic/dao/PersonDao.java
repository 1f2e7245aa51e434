/*
 * Keeps ProjectPerson profiles in the project_br_person table of the project database, linked to a
 * project by the proId column. Reads run through queryList, which queries the table, converts each
 * row with toPerson and closes the cursor; query and findByProId call it with a fixed where
 * clause. insert, update and execWhere each wrap their statement in a transaction and print any
 * exception, so a failed write is rolled back and the caller is not told. updateByProId and
 * findByProId both address rows by the person's project id, and the thirteen column names must
 * agree across createTableSql, toPerson and toValues.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.ProjectPerson;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Access to the project_br_person table of the project database.
 */
public class PersonDao extends CursorDao {
    /**
     * The shared project database instance goes into the inherited database field used by every
     * method below.
     */
    public PersonDao(Context context) {
        database = ProjectDatabase.getInstance(context);
    }

    /**
     * fAge is declared as a text column but is read back with getByte, so whatever toValues writes
     * for the age must be readable by that helper.
     */
    private ProjectPerson toPerson(Cursor cursor) {
        ProjectPerson person = new ProjectPerson();
        person.setEducation(getString("education", cursor));
        person.setAge(getByte("fAge", cursor));
        person.setCarVerify(getString("fCarVerify", cursor));
        person.setChild(getString("fChild", cursor));
        person.setHouseVerify(getString("fHouseVerify", cursor));
        person.setHuji(getString("fHuji", cursor));
        person.setIdVerify(getString("fIdVerify", cursor));
        person.setIncomeVerify(getString("fIncomeVerify", cursor));
        person.setJobVerify(getString("fJobVerify", cursor));
        person.setMobileVerify(getString("fMobileVerify", cursor));
        person.setGender(getString("gender", cursor));
        person.setWedding(getString("wedding", cursor));
        // proId is read into projectId3, the field updateByProId later uses to find the row again.
        person.setProjectId3(getInteger("proId", cursor));
        return person;
    }

    /**
     * No column is a key or unique, so two inserts with the same proId leave two rows for one
     * project.
     */
    public static String createTableSql() {
        StringBuilder sql = new StringBuilder("create table if not exists project_br_person(");
        sql.append("education").append(" text,");
        sql.append("fAge").append(" text,");
        sql.append("fCarVerify").append(" text,");
        sql.append("fChild").append(" text,");
        sql.append("fHouseVerify").append(" text,");
        sql.append("fHuji").append(" text,");
        sql.append("fIdVerify").append(" text,");
        sql.append("fIncomeVerify").append(" text,");
        sql.append("fJobVerify").append(" text,");
        sql.append("fMobileVerify").append(" text,");
        sql.append("gender").append(" text,");
        sql.append("wedding").append(" text,");
        sql.append("proId").append(" integer");
        sql.append(")");
        return sql.toString();
    }

    /**
     * Returns the first row with this proId or null when none exists; with duplicate rows and no
     * ORDER BY, which row comes first is not fixed.
     */
    public ProjectPerson findByProId(int proId) {
        ArrayList objs = query("proId =? ", new String[]{proId + ""});
        return objs == null ? null : objs.size() > 0 ? (ProjectPerson) objs.get(0) : null;
    }

    public ArrayList queryList(String key, String[] values, String order, String limit) {
        SQLiteDatabase db = database.getReadableDb();
        ArrayList lists = new ArrayList();
        Cursor cursor = null;
        try {
            // A null column list selects every column; key and values supply the WHERE clause and
            // its ? arguments, and order and limit pass through as text.
            cursor = db.query("project_br_person", null, key, values, null, null, order, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    lists.add(toPerson(cursor));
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

    public void insert(ProjectPerson person) {
        if (person == null) return;
        SQLiteDatabase db = database.getWritableDb();
        // If an exception skips setTransactionSuccessful, endTransaction in the finally block
        // rolls the insert back.
        db.beginTransaction();
        try {
            db.insert("project_br_person", null, toValues(person));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void update(ProjectPerson person, String key, String[] values) {
        if (person == null) return;
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            // The update changes every row matching key and values, and each of them receives all
            // thirteen columns from the one person object.
            db.update("project_br_person", toValues(person), key, values);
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
            db.delete("project_br_person", key, values);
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
     * The project id comes from the person itself, so it must be set before the call or the update
     * matches the wrong rows or none.
     */
    public void updateByProId(ProjectPerson person) {
        update(person, "proId =? ", new String[]{"" + person.getProjectId3()});
    }

    /**
     * All thirteen columns are put, so an update replaces every stored column with the object's
     * current values.
     */
    protected ContentValues toValues(ProjectPerson person) {
        ContentValues cv = new ContentValues();
        cv.put("education", toText(person.getEducation()));
        cv.put("fAge", toText(person.getAge()));
        cv.put("fCarVerify", toText(person.getCarVerify()));
        cv.put("fChild", toText(person.getChild()));
        cv.put("fHouseVerify", toText(person.getHouseVerify()));
        cv.put("fHuji", toText(person.getHuji()));
        cv.put("fIdVerify", toText(person.getIdVerify()));
        cv.put("fIncomeVerify", toText(person.getIncomeVerify()));
        cv.put("fJobVerify", toText(person.getJobVerify()));
        cv.put("fMobileVerify", toText(person.getMobileVerify()));
        cv.put("gender", toText(person.getGender()));
        cv.put("wedding", toText(person.getWedding()));

        cv.put("proId", toText(person.getProjectId3()));
        return cv;
    }
}
