/*
 * Keeps InvestProject records in the project table of the project database, one row per fId
 * primary key. Every read passes through queryList and toProject, and every write through
 * toValues; the isBigPic flag handed along these paths decides whether the detail columns (cover
 * picture, description, purpose, maximum investment, return interval, bonding fields and first
 * return date) are read or written too. toValues puts only columns whose text form is non-null, so
 * an update leaves stored values alone for fields that are null on the object or outside the
 * chosen column set. queryPage returns summary rows in order_index order, while findById,
 * updateById and deleteProject address a single row by fId.
 */
package com.rendavel.economic.dao;

import android.content.ContentValues;
import android.content.Context;

import com.rendavel.economic.model.CursorDao;
import com.rendavel.economic.model.ProjectDatabase;
import com.rendavel.economic.database.entity.InvestProject;

import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Access to the project table of the project database. The isBigPic flag
 * selects whether the detail columns are read and written as well.
 */
public class ProjectDao2 extends CursorDao {
    /**
     * The shared project database instance goes into the inherited database field used by every
     * method below.
     */
    public ProjectDao2(Context context) {
        database = ProjectDatabase.getInstance(context);
    }

    /**
     * With isBigPic false only the summary columns are read, and the detail fields of the returned
     * project keep their defaults even when the row holds values for them.
     */
    private InvestProject toProject(Cursor cursor, boolean isBigPic) {
        InvestProject project = new InvestProject();
        project.setAlreadyFinancingAmount(getBigDecimal("fAlreadyFinancingAmount", cursor));
        project.setRateDis(getString("rateDis", cursor));
        project.setAnnualInterestRate(getFloat("fAnnualInterestRate", cursor));
        project.setBorrowInterval(getInteger("fBorrowInterval", cursor));
        project.setFinancingAmount(getBigDecimal("fFinancingAmount", cursor));
        // fId becomes projectId12, the id that findById, updateById and deleteProject use to
        // address the row.
        project.setProjectId12(getInteger("fId", cursor));
        project.setInvestDeadline(getString("fInvestDeadline", cursor));
        project.setInvestStartline(getString("fInvestStartline", cursor));
        project.setMinInvest(getString("fMinInvest", cursor));
        project.setName(getString("fName", cursor));
        project.setReturnBeginDate(getString("fReturnBeginDate", cursor));
        project.setReturnEndDate(getString("fReturnEndDate", cursor));
        project.setStatus(getByte("fStatus", cursor));
        project.setStatusDis(getString("fStatusDis", cursor));
        project.setType(getByte("fType", cursor));
        // The data1 column holds the target image.
        project.setTargetImg(getString("data1", cursor));

        if (isBigPic) {
            project.setCoverPic(getString("fCoverPic", cursor));
            project.setInterestPer10000(getString("interestPer10000", cursor));
            project.setDesc(getString("fDesc", cursor));
            project.setPurpose(getString("fPurpose", cursor));
            project.setReturnProvided(getString("fReturnProvided", cursor));

            // firstReturnDate holds a millisecond count, so a stored 86400000 becomes a Date one
            // day after the epoch; when getLong yields null, sysTime is left unset.
            Long sysTime = getLong("firstReturnDate", cursor);
            if (sysTime != null)
                project.setSysTime(new Date(sysTime));

            project.setMaxInvest(getBigDecimal("fMaxInvest", cursor));
            project.setReturnInterval(getByte("fReturnInterval", cursor));
            project.setReturnIntervalDis(getString("fReturnIntervalDis", cursor));
            project.setBondingType(getByte("fBondingType", cursor));
            project.setBondingId(getInteger("fBondingId", cursor));
        }
        return project;
    }

    /**
     * fId is the integer primary key, so each project id has at most one row, and inserting an id
     * that is already stored does not add a second row.
     */
    public static String createTableSql() {
        StringBuilder sql = new StringBuilder("create table if not exists project(");
        sql.append("fAlreadyFinancingAmount").append(" text,");
        sql.append("rateDis").append(" text,");
        sql.append("fAnnualInterestRate").append(" text,");
        sql.append("fBorrowInterval").append(" text,");
        sql.append("fFinancingAmount").append(" text,");
        sql.append("fId").append(" integer primary key,");
        sql.append("fInvestDeadline").append(" text,");
        sql.append("fInvestStartline").append(" text,");
        sql.append("fMinInvest").append(" text,");
        sql.append("fName").append(" text,");
        sql.append("fReturnBeginDate").append(" text,");
        sql.append("fReturnEndDate").append(" text,");
        sql.append("fStatus").append(" text,");
        sql.append("fStatusDis").append(" text,");
        sql.append("fType").append(" text,");
        sql.append("order_index").append(" integer ,"); //查询出的排序
        sql.append("fCoverPic").append(" text,");
        sql.append("interestPer10000").append(" text,");
        sql.append("fDesc").append(" text,");
        sql.append("fPurpose").append(" text,");
        sql.append("fReturnProvided").append(" text,");
        sql.append("firstReturnDate").append(" text,");
        sql.append("fMaxInvest").append(" text,");
        sql.append("fReturnInterval").append(" text,");
        sql.append("fReturnIntervalDis").append(" text,");
        sql.append("fBondingType").append(" text,");
        sql.append("data1").append(" text,");
        sql.append("data2").append(" text,");
        sql.append("fBondingId").append(" text");
        sql.append(")");
        return sql.toString();
    }

    /**
     * Returns the single row with this id or null, filling the detail fields only when isBigPic is
     * true.
     */
    public InvestProject findById(int id, boolean isBigPic) {
        ArrayList objs = query("fId =? ", new String[]{id + ""}, isBigPic);
        return objs == null ? null : objs.size() > 0 ? (InvestProject) objs.get(0) : null;
    }

    /**
     * There is no WHERE clause, so this pages over all projects; currPage is a row offset, so
     * currPage 20 with pageSize 10 gives " 20,10 ", which skips 20 rows and returns the next 10
     * summaries.
     */
    public ArrayList queryPage(int currPage, int pageSize) {
        return queryList(null, null, "order_index asc ", " " + currPage + "," + pageSize + " ", false);
    }

    public ArrayList queryList(String key, String[] values, String order, String limit, boolean isBigPic) {
        SQLiteDatabase db = database.getReadableDb();
        ArrayList lists = new ArrayList();
        Cursor cursor = null;
        try {
            // A null column list selects every column, so the detail columns are fetched even when
            // toProject ignores them.
            cursor = db.query("project", null, key, values, null, null, order, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    lists.add(toProject(cursor, isBigPic));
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

    public ArrayList query(String where, String[] args, boolean isBigPic) {
        return queryList(where, args, null, null, isBigPic);
    }

    /**
     * With isBigPic false the detail columns of the new row stay null; to change a project that is
     * already stored, use updateById, because the primary key allows one row per fId.
     */
    public void insert(InvestProject project, boolean isBigPic) {
        if (project == null) return;
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            db.insert("project", null, toValues(project, isBigPic));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only the columns present in the values from toValues change, so a call with isBigPic false
     * keeps the stored detail columns as they are.
     */
    public void update(InvestProject project, String key, String[] values, boolean isBigPic) {
        if (project == null) return;
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            db.update("project", toValues(project, isBigPic), key, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null value leaves the column out of the ContentValues entirely, so an update keeps the
     * stored value and an insert leaves that column null.
     */
    protected void putIfNotNull(String key, String value, ContentValues cv) {
        if (value != null) {
            cv.put(key, value);
        }
    }

    /**
     * Deletes the stored row of this project (by fId).
     */
    public void deleteProject(InvestProject project) {
        // Removes the stored row whose fId equals this project's id, in execWhere's own
        // transaction.
        execWhere("fId =? ", new String[]{"" + project.getProjectId12()});
    }

    @Override
    public void execWhere(String key, String[] values) {
        SQLiteDatabase db = database.getWritableDb();
        db.beginTransaction();
        try {
            // Deletes every row matching key and values; with a null key SQLite deletes all rows
            // of the table.
            db.delete("project", key, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The row is found by the project's own id, and toValues writes that same id back to fId, so
     * the key stays unchanged.
     */
    public void updateById(InvestProject project, boolean isBigPic) {
        update(project, "fId =? ", new String[]{"" + project.getProjectId12()}, isBigPic);
    }

    /**
     * The summary columns are always included, and order_index is written from the object here to
     * drive the ordering in queryPage.
     */
    protected ContentValues toValues(InvestProject project, boolean isBigPic) {
        ContentValues cv = new ContentValues();
        putIfNotNull("fAlreadyFinancingAmount", toText(project.getAlreadyFinancingAmount()), cv);
        putIfNotNull("rateDis", toText(project.getRateDis()), cv);
        putIfNotNull("fAnnualInterestRate", toText(project.getAnnualInterestRate()), cv);
        putIfNotNull("fBorrowInterval", toText(project.getBorrowInterval()), cv);
        putIfNotNull("fFinancingAmount", toText(project.getFinancingAmount()), cv);
        putIfNotNull("fId", toText(project.getProjectId12()), cv);
        putIfNotNull("fInvestDeadline", toText(project.getInvestDeadline()), cv);
        putIfNotNull("fInvestStartline", toText(project.getInvestStartline()), cv);
        putIfNotNull("fMinInvest", toText(project.getMinInvest()), cv);
        putIfNotNull("fName", toText(project.getName()), cv);
        putIfNotNull("fReturnBeginDate", toText(project.getReturnBeginDate()), cv);
        putIfNotNull("fReturnEndDate", toText(project.getReturnEndDate()), cv);
        putIfNotNull("fStatus", toText(project.getStatus()), cv);
        putIfNotNull("fStatusDis", toText(project.getStatusDis()), cv);
        putIfNotNull("fType", toText(project.getType()), cv);
        putIfNotNull("order_index", toText(project.getOrderIndex()), cv);
        putIfNotNull("data1", toText(project.getTargetImg()), cv);

        if (isBigPic) {
            putIfNotNull("fCoverPic", toText(project.getCoverPic()), cv);
            putIfNotNull("interestPer10000", toText(project.getInterestPer10000()), cv);
            putIfNotNull("fDesc", toText(project.getDesc()), cv);
            putIfNotNull("fPurpose", toText(project.getPurpose()), cv);
            putIfNotNull("fReturnProvided", toText(project.getReturnProvided()), cv);
            // getTime would fail on a null date, so firstReturnDate is put only when a date is
            // set, as its millisecond count.
            Date sysTime = project.getSysTime();
            if (sysTime != null)
                putIfNotNull("firstReturnDate", toText(Long.valueOf(sysTime.getTime())), cv);
            putIfNotNull("fMaxInvest", toText(project.getMaxInvest()), cv);
            putIfNotNull("fReturnInterval", toText(project.getReturnInterval()), cv);
            putIfNotNull("fReturnIntervalDis", toText(project.getReturnIntervalDis()), cv);
            // The bonding type is joined with an empty string before toText, so it is passed in as
            // its decimal text, for example a type of 3 becomes "3".
            putIfNotNull("fBondingType", toText(project.getBondingType() + ""), cv);
            putIfNotNull("fBondingId", toText(project.getBondingId()), cv);
        }

        return cv;
    }
}
