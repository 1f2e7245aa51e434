/*
 * Caches investment projects in the project_recommend table, one row per fId, which is its primary
 * key. Every read and write takes an isDetail flag: false touches only the summary columns, and
 * true also reads or writes the detail columns, so a summary update leaves stored detail values in
 * place. Writes build ContentValues through putIfNotNull, which skips null fields, and run inside
 * a transaction that is rolled back, with the error only printed, when an exception occurs. Reads
 * go through query, which maps each row with toRecommend.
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

public class ProjectRecommendDao extends CursorDao {

    /**
     * The shared project database from ProjectDatabase.getInstance is kept in the inherited
     * database field used by every method below.
     */
    public ProjectRecommendDao(Context context) {
        super();
        this.database = ProjectDatabase.getInstance(context);
    }

    /**
     * Summary fields are filled for every row, detail fields only when isDetail is set. With
     * isDetail false the detail setters are never called, even if the row holds detail values.
     */
    private InvestProject toRecommend(Cursor cursor,boolean isDetail){
        InvestProject entity = new InvestProject();
        entity.setAlreadyFinancingAmount(getBigDecimal("fAlreadyFinancingAmount",cursor));
        entity.setRateDis(getString("rateDis",cursor));
        entity.setAnnualInterestRate(getFloat("fAnnualInterestRate", cursor));
        entity.setBorrowInterval(getInteger("fBorrowInterval",cursor));
        entity.setFinancingAmount(getBigDecimal("fFinancingAmount",cursor));
        entity.setProjectId(getInteger("fId",cursor));
        entity.setInvestDeadline(getString("fInvestDeadline",cursor));
        entity.setInvestStartline(getString("fInvestStartline",cursor));
        entity.setMinInvest(getString("fMinInvest",cursor));
        entity.setName(getString("fName",cursor));
        entity.setReturnBeginDate(getString("fReturnBeginDate",cursor));
        entity.setReturnEndDate(getString("fReturnEndDate",cursor));
        entity.setStatus(getByte("fStatus",cursor));
        entity.setStatusDis(getString("fStatusDis",cursor));
        entity.setType(getByte("fType", cursor));
        if(isDetail){
            entity.setCoverPic(getString("fCoverPic", cursor));
            entity.setInterestPer10000(getString("interestPer10000", cursor));
            entity.setDesc(getString("fDesc", cursor));
            entity.setPurpose(getString("fPurpose", cursor));
            entity.setReturnProvided(getString("fReturnProvided", cursor));
            // firstReturnDate holds the millisecond count that toContentValues wrote from
            // getSysTime, so a stored 1000 comes back as new Date(1000). When getLong yields null,
            // sysTime is left unset.
            Long temp = getLong("firstReturnDate", cursor);
            if(temp != null) entity.setSysTime(new Date(temp));
            entity.setMaxInvest(getBigDecimal("fMaxInvest", cursor));
            entity.setReturnInterval(getByte("fReturnInterval",cursor));
            entity.setReturnIntervalDis(getString("fReturnIntervalDis",cursor));
            entity.setBondingType(getByte("fBondingType", cursor));
            entity.setBondingId(getInteger("fBondingId",cursor));
        }

        return entity;
    }

    /**
     * Every column except fId is declared text, so numeric fields are stored as text and restored
     * by the typed cursor getters. Because fId is the integer primary key, a second insert with
     * the same id is rejected instead of adding a row.
     */
    public static String createTableSql(){
        return new StringBuilder("create table if not exists project_recommend(")
                .append("fAlreadyFinancingAmount text,")
                .append("rateDis text,")
                .append("fAnnualInterestRate text,")
                .append("fBorrowInterval text,")
                .append("fFinancingAmount text,")
                .append("fId integer primary key,")
                .append("fInvestDeadline text,")
                .append("fInvestStartline text,")
                .append("fMinInvest text,")
                .append("fName text,")
                .append("fReturnBeginDate text,")
                .append("fReturnEndDate text,")
                .append("fStatus text,")
                .append("fStatusDis text,")
                .append("fType text,")
                .append("fCoverPic text,")
                .append("interestPer10000 text,")
                .append("fDesc text,")
                .append("fPurpose text,")
                .append("fReturnProvided text,")
                .append("firstReturnDate text,")
                .append("fMaxInvest text,")
                .append("fReturnInterval text,")
                .append("fReturnIntervalDis text,")
                .append("fBondingType text,")
                .append("data1 text,")
                .append("data2 text,")
                .append("fBondingId text")
                .append(")").toString();
    }

    /**
     * Returns the first matching row, or null when none matches. Since fId is the primary key, at
     * most one row can match.
     */
    public InvestProject findById(int id,boolean isDetail){
        ArrayList list = queryWhere("fId =? ", new String[]{id + ""},isDetail);
        if(list != null && list.size() > 0) return (InvestProject)list.get(0);
        return null;
    }

    /**
     * Exceptions are printed and the rows read so far are returned, so the list is never null. The
     * cursor is closed in finally on every path.
     */
    public ArrayList query(String where,String[] selectionArgs,String orderBy,String limit,boolean isDetail){
        SQLiteDatabase db = database.getReadableDb();
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query("project_recommend", null, where, selectionArgs, null, null, orderBy, limit);
            if(cursor != null){
                while (cursor.moveToNext()){
                    list.add(toRecommend(cursor,isDetail));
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
     * Passes no order or limit, so rows come back in whatever order SQLite returns them.
     */
    public ArrayList queryWhere(String where,String[] selectionArgs,boolean isDetail){
        return query(where, selectionArgs, null, null,isDetail);
    }

    /**
     * A null entity is ignored. Because toContentValues leaves out null fields, only non-null
     * fields overwrite columns. Rows that do not match where are untouched, and nothing is created
     * when no row matches.
     */
    public void update(InvestProject entity,String where,String[] selectionArgs,boolean isDetail){
        if(entity != null){
            SQLiteDatabase db = database.getWritableDb();
            db.beginTransaction();
            try {
                db.update("project_recommend",toContentValues(entity,isDetail),where,selectionArgs);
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
     * entity is read before update's null check, so it must not be null here. The row is chosen by
     * the entity's own projectId, which is also written back unchanged as fId.
     */
    public void updateById(InvestProject entity,boolean isDetail){
        update(entity, "fId =? ", new String[]{"" + entity.getProjectId()},isDetail);
    }

    /**
     * With isDetail false only summary columns are set, and the detail columns stay NULL in the
     * new row. A null entity does nothing.
     */
    public void insert(InvestProject entity,boolean isDetail){
        if(entity != null){
            SQLiteDatabase db = database.getWritableDb();
            db.beginTransaction();
            try {
                db.insert("project_recommend",null, toContentValues(entity,isDetail));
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
            db.delete("project_recommend", where, selectionArgs);
            db.setTransactionSuccessful();
        }
        catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Leaving the key out, rather than putting null, is what lets update keep a column's stored
     * value.
     */
    protected void putIfNotNull(String key,String value,ContentValues values){
        if(value != null) values.put(key,value);
    }

    /**
     * The fields written here must match the columns toRecommend reads, split by the same isDetail
     * flag, so a row written with isDetail true reads back fully only with isDetail true.
     */
    protected ContentValues toContentValues(InvestProject entity,boolean isDetail){
        ContentValues values = new ContentValues();
        putIfNotNull("fAlreadyFinancingAmount", toText(entity.getAlreadyFinancingAmount()), values);
        putIfNotNull("rateDis", toText((Object) entity.getRateDis()),values);
        putIfNotNull("fAnnualInterestRate", toText(entity.getAnnualInterestRate()),values);
        putIfNotNull("fBorrowInterval", toText(entity.getBorrowInterval()),values);
        putIfNotNull("fFinancingAmount", toText(entity.getFinancingAmount()),values);
        putIfNotNull("fId", toText(entity.getProjectId()),values);
        putIfNotNull("fInvestDeadline", toText((Object) entity.getInvestDeadline()),values);
        putIfNotNull("fInvestStartline", toText((Object) entity.getInvestStartline()),values);
        putIfNotNull("fMinInvest", toText((Object) entity.getMinInvest()),values);
        putIfNotNull("fName", toText((Object) entity.getName()),values);
        putIfNotNull("fReturnBeginDate", toText((Object) entity.getReturnBeginDate()),values);
        putIfNotNull("fReturnEndDate", toText((Object) entity.getReturnEndDate()),values);
        putIfNotNull("fStatus", toText(entity.getStatus()), values);
        putIfNotNull("fStatusDis", toText((Object) entity.getStatusDis()),values);
        putIfNotNull("fType", toText(entity.getType()),values);

        if(isDetail){
            putIfNotNull("fCoverPic", toText((Object) entity.getCoverPic()),values); // coverpic
            putIfNotNull("interestPer10000", toText((Object) entity.getInterestPer10000()),values); // /1W 利率
            putIfNotNull("fDesc", toText((Object) entity.getDesc()),values); // DESC
            putIfNotNull("fPurpose", toText((Object) entity.getPurpose()),values); // purpose
            putIfNotNull("fReturnProvided", toText((Object) entity.getReturnProvided()),values); // return provided
            Date temp = entity.getSysTime();
            // The Date is stored as its millisecond count under firstReturnDate, the column
            // toRecommend reads back into sysTime. A null Date leaves the column out.
            if(temp != null) putIfNotNull("firstReturnDate", toText(Long.valueOf(temp.getTime())),values);
            putIfNotNull("fMaxInvest", toText(entity.getMaxInvest()),values); // max invest
            putIfNotNull("fReturnInterval", toText(entity.getReturnInterval()),values); // return interval
            putIfNotNull("fReturnIntervalDis", toText((Object) entity.getReturnIntervalDis()),values); // return interval dis
            putIfNotNull("fBondingType", toText((Object) ("" + entity.getBondingType())),values);
            putIfNotNull("fBondingId",toText(entity.getBondingId()),values); // bonding id
        }
        return values;
    }
}
