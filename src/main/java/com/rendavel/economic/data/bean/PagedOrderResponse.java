/*
 * Holds one page of a paged server reply: limit, page, total and totalPages, plus the rows turned
 * into a list by ProjectInvest.parseList. fromJson fills every field from the given JSONObject
 * through the base class parse helpers. It also overrides the BaseJsonModel getters and setters so
 * they work on this class's own fields.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import com.rendavel.economic.database.entity.ProjectInvest;

import java.util.ArrayList;

import org.json.JSONObject;

public class PagedOrderResponse extends BaseJsonModel {

    private Integer limit4;
    /**
     * Backs getTotal and setTotal; fromJson fills it from the "total" key.
     */
    private Integer total6;
    private Integer page4;
    private Integer totalPages4;

    private ArrayList list;

    @Override
    public Integer getLimit() {
        return limit4;
    }

    @Override
    public Integer getTotal() {
        return total6;
    }

    @Override
    public Integer getPage() {
        return page4;
    }

    @Override
    public Integer getTotalPages() {
        return totalPages4;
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
        // The rows come as one string and go whole to ProjectInvest.parseList, so the element type
        // of the list comes from that parser.
        String rows = parseString(object, "rows");
        setList(ProjectInvest.parseList(rows));
    }

    @Override
    public void setLimit(Integer limit) {
        this.limit4 = limit;
    }

    @Override
    public void setTotal(Integer total) {
        this.total6 = total;
    }

    @Override
    public void setPage(Integer page) {
        this.page4 = page;
    }

    @Override
    public void setTotalPages(Integer totalPages) {
        this.totalPages4 = totalPages;
    }
}
