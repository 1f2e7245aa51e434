/*
 * Holds one page of a paged server reply as limit, page, total and totalPages. Unlike the other
 * paged responses, it keeps "rows" as the raw string instead of parsing it into a list. fromJson
 * fills the fields through the overridden setters.
 */
package com.rendavel.economic.data.bean;

import com.rendavel.economic.base.BaseJsonModel;

import org.json.JSONObject;

public class PagedRawResponse extends BaseJsonModel {

    private Integer limit3;
    private Integer total5;
    private Integer page3;
    private Integer totalPages3;

    /**
     * The unparsed "rows" value; getRows and getData both return it unchanged.
     */
    private String rows;

    @Override
    public Integer getLimit() {
        return limit3;
    }

    @Override
    public Integer getTotal() {
        return total5;
    }

    @Override
    public Integer getPage() {
        return page3;
    }

    @Override
    public Integer getTotalPages() {
        return totalPages3;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    @Override
    public void fromJson(JSONObject object) {
        setLimit(parseInteger(object, "limit"));
        setPage(parseInteger(object, "page"));
        // Stored as is, with no parser applied, so callers decide how to read the row data.
        setRows(parseString(object, "rows"));
        setTotal(parseInteger(object, "total"));
        setTotalPages(parseInteger(object, "totalPages"));
    }

    @Override
    public void setLimit(Integer limit) {
        this.limit3 = limit;
    }

    @Override
    public void setTotal(Integer total) {
        this.total5 = total;
    }

    @Override
    public void setPage(Integer page) {
        this.page3 = page;
    }

    @Override
    public void setTotalPages(Integer totalPages) {
        this.totalPages3 = totalPages;
    }

    public String getData() {
        return getRows();
    }
}
