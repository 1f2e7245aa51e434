/*
 * Holds an account summary parsed from one JSON object: fromJson copies twenty-one keys into the
 * fields through their setters, and the getters hand them back. Two getters derive values instead
 * of returning a field: getUnrealizedGain subtracts realized gain from total gain, and
 * getLockedTotal adds frozen assets to a positive withdraw amount. Several JSON keys differ from
 * the field names, so renaming a key on either side has to be matched in fromJson. Nothing is
 * computed at parse time, so derived values reflect whatever the fields hold when the getter runs.
 */
package com.rendavel.economic.database.entity;

import com.rendavel.economic.model.ProjectBean;

import java.math.BigDecimal;

import org.json.JSONObject;

public class AccountOverview extends ProjectBean {

    private Integer uid;
    private String realName;
    private String idCard;
    private Integer projectCount;
    private Integer bankCount;
    private BigDecimal availAsset;
    private BigDecimal frozenAsset;
    private BigDecimal sumInvestAmount;
    private BigDecimal recyclingAmount;
    private BigDecimal bonusAmount;
    private BigDecimal holdAsset;
    private Integer msgUnreadCount;
    private Integer bonusNum;
    private String avatar;
    private BigDecimal withdrawAmount;
    private BigDecimal realizedGain;
    private BigDecimal lentGain;
    private BigDecimal totalGain;
    /**
     * Unlike the other money fields, gainToday is a String, filled as-is from the gainToday key.
     */
    private String gainToday;
    private BigDecimal lentAsset;
    private BigDecimal totalAsset;

    public void setAvailAsset(BigDecimal availAsset) {
        this.availAsset = availAsset;
    }

    public void setGainToday(String gainToday) {
        this.gainToday = gainToday;
    }

    @Override
    public void fromJson(JSONObject json) {
        setAvailAsset(parseBigDecimal(json,"availAsset"));
        setBonusAmount(parseBigDecimal(json,"bonusAmount"));
        setBonusNum(parseInteger(json,"bonusNum"));
        setFrozenAsset(parseBigDecimal(json,"frozenAsset"));
        setUid(parseInteger(json,"fUid"));
        setAvatar(parseString(json,"touxiang"));
        setGainToday(parseString(json,"gainToday"));
        setLentAsset(parseBigDecimal(json,"lentAsset"));
        setLentGain(parseBigDecimal(json,"lentGain"));
        setRealizedGain(parseBigDecimal(json,"realizedGain"));
        setRecyclingAmount(parseBigDecimal(json,"recyclingAmount"));
        setSumInvestAmount(parseBigDecimal(json,"sumInvestAmount"));
        setTotalAsset(parseBigDecimal(json,"totalAsset"));
        setTotalGain(parseBigDecimal(json,"totalGain"));
        setWithdrawAmount(parseBigDecimal(json,"withdrawAmount"));
        setHoldAsset(parseBigDecimal(json,"holdAsset"));
        setMsgUnreadCount(parseInteger(json,"msgNotReadCount"));
        setBankCount(parseInteger(json,"bankCount"));
        setRealName(parseString(json,"realName"));
        setIdCard(parseString(json,"idCard"));
        setProjectCount(parseInteger(json,"projectCount"));
    }

    public BigDecimal getLentGain() {
        return lentGain;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setTotalAsset(BigDecimal totalAsset) {
        this.totalAsset = totalAsset;
    }

    public Integer getUid() {
        return uid;
    }

    public void setHoldAsset(BigDecimal holdAsset) {
        this.holdAsset = holdAsset;
    }

    public void setMsgUnreadCount(Integer msgUnreadCount) {
        this.msgUnreadCount = msgUnreadCount;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public BigDecimal getAvailAsset() {
        return availAsset;
    }

    public void setFrozenAsset(BigDecimal frozenAsset) {
        this.frozenAsset = frozenAsset;
    }

    public void setBonusNum(Integer bonusNum) {
        this.bonusNum = bonusNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public BigDecimal getTotalAsset() {
        return totalAsset;
    }

    public void setLentAsset(BigDecimal lentAsset) {
        this.lentAsset = lentAsset;
    }

    public void setProjectCount(Integer projectCount) {
        this.projectCount = projectCount;
    }

    public BigDecimal getHoldAsset() {
        return holdAsset;
    }

    public void setTotalGain(BigDecimal totalGain) {
        this.totalGain = totalGain;
    }

    public void setBankCount(Integer bankCount) {
        this.bankCount = bankCount;
    }

    public Integer getMsgUnreadCount() {
        return msgUnreadCount;
    }

    public void setRealizedGain(BigDecimal realizedGain) {
        this.realizedGain = realizedGain;
    }

    public BigDecimal getFrozenAsset() {
        return frozenAsset;
    }

    public void setSumInvestAmount(BigDecimal sumInvestAmount) {
        this.sumInvestAmount = sumInvestAmount;
    }

    public BigDecimal getLentAsset() {
        return lentAsset;
    }

    public void setBonusAmount(BigDecimal bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public BigDecimal getTotalGain() {
        return totalGain;
    }

    public void setRecyclingAmount(BigDecimal recyclingAmount) {
        this.recyclingAmount = recyclingAmount;
    }

    public BigDecimal getRealizedGain() {
        return realizedGain;
    }

    public void setWithdrawAmount(BigDecimal withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public BigDecimal getSumInvestAmount() {
        return sumInvestAmount;
    }

    public void setLentGain(BigDecimal lentGain) {
        this.lentGain = lentGain;
    }

    public String getGainToday() {
        return gainToday;
    }

    public Integer getBonusNum() {
        return bonusNum;
    }

    public BigDecimal getBonusAmount() {
        return bonusAmount;
    }

    public BigDecimal getRecyclingAmount() {
        return recyclingAmount;
    }

    public BigDecimal getWithdrawAmount() {
        return withdrawAmount;
    }

    /**
     * Returns total gain minus realized gain; for example, totalGain 120 and realizedGain 80 give
     * 40. When either value is null it returns null and leaves lentGain as it was.
     */
    public BigDecimal getUnrealizedGain(){
        BigDecimal unrealized = null;
        BigDecimal total = getTotalGain();
        BigDecimal realize = getRealizedGain();
        if(total != null && realize != null){
            // The difference is also stored into lentGain, replacing the value fromJson read from
            // the lentGain key, so getLentGain after this call returns the computed figure.
            lentGain = total.subtract(realize);
            unrealized = lentGain;
        }
        return unrealized;
    }

    /**
     * Adds frozenAsset to withdrawAmount, with each null treated as zero. For example, frozen 100
     * and withdraw 50 give 150, and frozen null and withdraw 50 give 50.
     */
    public BigDecimal getLockedTotal(){
        BigDecimal zero = BigDecimal.valueOf(0);
        BigDecimal locked = BigDecimal.valueOf(0);
        BigDecimal inCount = BigDecimal.valueOf(0);
        // Only a strictly positive withdraw amount counts, so frozen 100 with withdraw -20 or 0
        // stays 100. compareTo ignores scale, so 0.00 counts as zero here.
        if(withdrawAmount != null && withdrawAmount.compareTo(zero) > 0){
            locked = withdrawAmount;
        }
        if(frozenAsset != null) {
            inCount = frozenAsset;
        }
        return inCount.add(locked);
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public Integer getProjectCount() {
        return projectCount;
    }

    public Integer getBankCount() {
        return bankCount;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the same value as getAvailAsset, which is read from the availAsset key.
     */
    public BigDecimal getAvailableBalance() {
        return availAsset;
    }

    /**
     * Takes the avatar URL the upload (request 127) answers.
     */
    public void setPassword(String avatarUrl) {
        setAvatar(avatarUrl);
    }

    /**
     * Takes the overview JSON request 12 answers.
     */
    public void setLockedTotal(String json) {
        fromJsonString(json);
    }
}
