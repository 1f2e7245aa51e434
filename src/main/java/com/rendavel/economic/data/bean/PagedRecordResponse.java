/*
 * Holds one page of a paged server reply: limit, page, total and totalPages, plus the rows turned
 * into a list by Transaction.parseList. fromJson fills each field from a JSONObject via the base
 * class parse helpers. It overrides the BaseJsonModel getters and setters so they read and write
 * this class's own fields.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import com.rendavel.economic.database.entity.Transaction;

import java.util.ArrayList;

import org.json.JSONObject;

public class PagedRecordResponse extends BaseJsonModel {
    private Integer limit;
    /**
     * Backs getTotal and setTotal; fromJson fills it from the "total" key.
     */
    private Integer total3;
    private Integer page;
    private Integer totalPages;

    private ArrayList list;

    @Override
    public Integer getLimit() {
        return limit;
    }

    @Override
    public Integer getTotal() {
        return total3;
    }

    @Override
    public Integer getPage() {
        return page;
    }

    @Override
    public Integer getTotalPages() {
        return totalPages;
    }

    public ArrayList getList() {
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    @Override
    public void fromJson(JSONObject object) {
        setLimit(parseInteger(object, "limit"));
        setPage(parseInteger(object, "page"));
        setTotal(parseInteger(object, "total"));
        setTotalPages(parseInteger(object, "totalPages"));
        // "rows" is read as a single string and passed to Transaction.parseList, which produces
        // the list elements.
        String rows = parseString(object, "rows");
        setList(Transaction.parseList(rows));
    }

    @Override
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    public void setTotal(Integer total) {
        this.total3 = total;
    }

    @Override
    public void setPage(Integer page) {
        this.page = page;
    }

    @Override
    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }
}
