/*
 * Holds one page of a paged server reply: limit, page, total and totalPages, plus the rows turned
 * into a list by InvestProject.parseList. fromJson fills each field through the BaseJsonModel
 * parse helpers and this class's overridden setters. The getters read the same fields back.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import com.rendavel.economic.database.entity.InvestProject;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分页返回
 */
public class PagedInvestResponse extends BaseJsonModel {

    Integer limit5;
    Integer total7;
    Integer page5;
    Integer totalPages5;

    ArrayList list;

    /**
     * 未设置时返回 0
     */
    @Override
    public Integer getLimit() {
        // The 0 is also stored in limit5. After the first call the field is no longer null and
        // later calls skip this branch, until setLimit(null) clears it again.
        if (limit5 == null) {
            limit5 = 0;
        }
        return limit5;
    }

    @Override
    public Integer getTotal() {
        return total7;
    }

    @Override
    public Integer getPage() {
        return page5;
    }

    @Override
    public Integer getTotalPages() {
        return totalPages5;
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
        // "rows" arrives as a string and is parsed whole by InvestProject.parseList, which decides
        // the element type of the list.
        String rows = parseString(object, "rows");
        setList(InvestProject.parseList(rows));
    }

    @Override
    public void setLimit(Integer limit) {
        this.limit5 = limit;
    }

    @Override
    public void setTotal(Integer total) {
        this.total7 = total;
    }

    @Override
    public void setPage(Integer page) {
        this.page5 = page;
    }

    @Override
    public void setTotalPages(Integer totalPages) {
        this.totalPages5 = totalPages;
    }
}
