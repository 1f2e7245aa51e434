/*
 * Holds one page of a paged server reply: limit, page, total and totalPages, plus the rows turned
 * into a list by Message2.parseList. fromJson fills every field from the JSONObject through the
 * base class parse helpers. It overrides the BaseJsonModel getters and setters so they use this
 * class's own fields.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import com.rendavel.economic.database.entity.Message2;

import java.util.ArrayList;

import org.json.JSONObject;

public class PagedUserResponse extends BaseJsonModel {

    private Integer limit2;
    /**
     * Backs getTotal and setTotal; fromJson fills it from the "total" key.
     */
    private Integer total4;
    private Integer page2;
    private Integer totalPages2;

    private ArrayList list;

    @Override
    public Integer getLimit() {
        return limit2;
    }

    @Override
    public Integer getTotal() {
        return total4;
    }

    @Override
    public Integer getPage() {
        return page2;
    }

    @Override
    public Integer getTotalPages() {
        return totalPages2;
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
        // "rows" is read as one string and handed to Message2.parseList, which builds the list
        // elements.
        String rows = parseString(object, "rows");
        setList(Message2.parseList(rows));
    }

    @Override
    public void setLimit(Integer limit) {
        this.limit2 = limit;
    }

    @Override
    public void setTotal(Integer total) {
        this.total4 = total;
    }

    @Override
    public void setPage(Integer page) {
        this.page2 = page;
    }

    @Override
    public void setTotalPages(Integer totalPages) {
        this.totalPages2 = totalPages;
    }
}
