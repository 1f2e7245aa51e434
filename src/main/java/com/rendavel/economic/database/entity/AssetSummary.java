/*
 * Holds a fund summary of available and total amounts as BigDecimal values, filled from a JSON
 * object by fromJson through the parse helpers inherited from ProjectBean. fromJson reads only the
 * availIcon and totalIcon keys, so status is never read from JSON and changes only through
 * setStatus.
 */
package com.rendavel.economic.database.entity;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 资金汇总
 */
public class AssetSummary extends ProjectBean implements Serializable {

    private BigDecimal availIcon;
    private BigDecimal totalIcon;
    private Integer status;

    public void setAvailIcon(BigDecimal availIcon) {
        this.availIcon = availIcon;
    }

    @Override
    public void fromJson(JSONObject json) {
        setAvailIcon(parseBigDecimal(json, "availIcon"));
        setTotalIcon(parseBigDecimal(json, "totalIcon"));
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalIcon(BigDecimal totalIcon) {
        this.totalIcon = totalIcon;
    }

    public BigDecimal getAvailIcon() {
        return availIcon;
    }

    public BigDecimal getTotalIcon() {
        return totalIcon;
    }
}
