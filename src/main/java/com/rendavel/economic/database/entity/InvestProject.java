/*
 * Models an investment project read from server JSON and derives display values from its amounts.
 * fromJson fills the fields and converts the three money amounts from Double to BigDecimal.
 * getProgress, getRemainAmount and getRemainPercent then work from financingAmount and
 * alreadyFinancingAmount, so they give meaningful numbers only after those two are set.
 * projectId12 backs getProjectId, getId and getCouponId alike, and setProjectId writes it.
 * parseList builds a list of projects from a JSON array string.
 */
package com.rendavel.economic.database.entity;

import android.text.TextUtils;

import com.rendavel.economic.model.ProjectBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资项目
 */
public class InvestProject extends ProjectBean implements Serializable {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    // 目标id
    private Integer bondingId;
    // 借款用途
    private String purpose;
    // 目标状态
    private Byte status;
    /**
     * Starts as an empty string, but fromJson overwrites it with whatever parseString returns for
     * fStatusDis.
     */
    private String statusDis = "";

    private String name;
    // 目标类型id
    private Byte type;
    // 借款描述
    private String desc;
    // 封面图片
    private String coverPic;
    private Byte bondingType;
    // 项目编号
    private Integer projectId12;
    // 年化利率%
    private Float annualInterestRate;
    // 利率文本
    private String rateDis;
    // 目标额
    private BigDecimal financingAmount;
    // 目标已投金额
    private BigDecimal alreadyFinancingAmount;
    // 借款期
    private Integer borrowInterval;
    // 起投金额
    private String minInvest;
    // 限投金额
    private BigDecimal maxInvest;
    // 借款开始报名时间
    private String investStartline;
    // 借款结束报名时间
    private String investDeadline;
    // 回款开始日期
    private String returnBeginDate;
    private String returnEndDate;
    // 还款周期
    private Byte returnInterval;
    private String returnIntervalDis;
    //角标图片
    private String jiaobiaoImg;
    //每万元利息
    private String interestPer10000;
    //还款来源
    private String returnProvided;
    //系统时间
    private Date sysTime;
    //系统时间戳
    private Long timestamp;


    /**
     * Returns the funded share as 100 times the ratio taken to four decimals; for example, 333
     * invested of 1000 gives 0.3330, so 33.30. A null or non-positive target, or a null invested
     * amount, gives 100, so such projects show as full. The division is reached only when
     * fullAmount is above zero, so it cannot divide by zero.
     */
    private BigDecimal computeProgress() {
        BigDecimal temp = BigDecimal.valueOf(100);
        BigDecimal ZERO = BigDecimal.valueOf(0);
        BigDecimal limitPix = BigDecimal.valueOf(0.9999);

        BigDecimal ret;
        BigDecimal fullAmount = getFinancingAmount();

        if (fullAmount == null) {
            ret = temp;
        } else if (fullAmount.compareTo(ZERO) <= 0) {
            ret = temp;
        } else {
            BigDecimal sumAmount = getAlreadyFinancingAmount();
            if (sumAmount == null) {
                ret = temp;
            } else {
                boolean overatSet = false;

                // The ratio at six decimals decides the rounding. Above 0.9999 the ratio is
                // truncated instead of rounded half down, so 999.97 of 1000 gives 99.99 rather
                // than 100, and a project shows full only when it is fully funded.
                BigDecimal cd = sumAmount.divide(fullAmount, 6, BigDecimal.ROUND_HALF_DOWN);
                if (cd.compareTo(limitPix) > 0) {
                    overatSet = true;
                }

                BigDecimal cal;
                if (overatSet) {
                    cal = sumAmount.divide(fullAmount, 4, BigDecimal.ROUND_DOWN);
                } else {
                    cal = sumAmount.divide(fullAmount, 4, BigDecimal.ROUND_HALF_DOWN);
                }

                // The result is not capped: 1200 invested of 1000 takes the truncating branch and
                // gives 120.
                ret = temp.multiply(cal);
            }
        }
        return ret;
    }

    /**
     * 将json字符串转化成投资项目列表
     */
    public static ArrayList<InvestProject> parseList(String jsonStr) {
        // Returns an empty list, never null, for a null or empty string or for text that is not a
        // JSON array. Only the JSONArray constructor throws JSONException here, so a failure
        // leaves the list empty.
        ArrayList<InvestProject> result = new ArrayList<InvestProject>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);

                    InvestProject instance = new InvestProject();
                    instance.fromJson(item);

                    result.add(instance);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public Integer getBondingId() {
        return bondingId;
    }



    public Long getTimestamp() {
        return timestamp;
    }


    /**
     * 获取进度条完成部分占比(数字0-100)
     */
    public float getProgress() {
        // Converts the BigDecimal percentage to float, so a value such as 33.30 may carry float
        // rounding.
        BigDecimal ret = computeProgress();
        return ret.floatValue();
    }

    /**
     * 获取剩余额
     */
    public BigDecimal getRemainAmount() {
        BigDecimal ZERO = BigDecimal.valueOf(0);
        BigDecimal fullAmount = getFinancingAmount();
        // Stays null when either amount is null, so callers must check it. The difference is
        // negative when more than the target has been invested.
        BigDecimal ret = null;

        if (fullAmount != null) {
            BigDecimal sumAmount = getAlreadyFinancingAmount();
            if (sumAmount != null) {
                ret = fullAmount.subtract(sumAmount);
            }
        }

        return ret;
    }

    /**
     * 获取进度条剩余部分占比(数字0-100)
     */
    public float getRemainPercent() {
        // Mirrors computeProgress for the unfunded share, but the missing-data cases give 0
        // instead of 100, so the two percentages still add to 100 there. For example, 250 invested
        // of 1000 leaves 750, a ratio of 0.7500, and a result of 75.00.
        BigDecimal temp = BigDecimal.valueOf(100);
        BigDecimal ZERO = BigDecimal.valueOf(0);

        BigDecimal ret = null;
        BigDecimal fullAmount = getFinancingAmount();

        if (fullAmount == null) {
            ret = ZERO;
        } else if (fullAmount.compareTo(ZERO) <= 0) {
            ret = ZERO;
        } else {
            // getRemainAmount repeats the null checks and returns financing minus invested; at
            // this point it is null only when the invested amount is null.
            BigDecimal remainAmount = getRemainAmount();
            if (remainAmount == null) {
                ret = ZERO;
            } else {
                boolean overatSet = false;
                BigDecimal limitPix = BigDecimal.valueOf(0.9999);

                // Above 0.9999 the ratio is truncated, so 0.03 invested of 1000 shows 99.99
                // remaining rather than 100. With nothing invested the ratio is exactly 1 and the
                // result is 100.
                BigDecimal cd = remainAmount.divide(fullAmount, 6, BigDecimal.ROUND_HALF_DOWN);
                if (cd.compareTo(limitPix) > 0) {
                    overatSet = true;
                }

                BigDecimal cal;
                if (overatSet) {
                    cal = remainAmount.divide(fullAmount, 4, BigDecimal.ROUND_DOWN);
                } else {
                    cal = remainAmount.divide(fullAmount, 4, BigDecimal.ROUND_HALF_DOWN);
                }

                // When the invested amount exceeds the target, the remainder and the result are
                // negative; for example, 1200 of 1000 gives -20.
                ret = temp.multiply(cal);
            }
        }

        return ret.floatValue();
    }


    /**
     * 获取角标图片地址
     */
    public String getTargetImg() {
        return jiaobiaoImg;
    }

    public String getRateDis() {
        // Replaces a null or empty value with " %" and stores it in the field, so later calls keep
        // returning that placeholder until setRateDis or fromJson changes it.
        if (TextUtils.isEmpty(rateDis)) {
            rateDis = " %";
        }
        return rateDis;
    }

    /**
     * 格式化借款期
     */
    public String formatInterval(String unitMonth, String unitDay) {
        // Unboxing throws NullPointerException when borrowInterval is null. The interval is in
        // months, so 6 gives "6" + unitMonth (the first label).
        int interval = getBorrowInterval();
        return interval + unitMonth;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public void setAnnualInterestRate(Float annualInterestRate) {
        this.annualInterestRate = annualInterestRate;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMinInvest(String minInvest) {
        this.minInvest = minInvest;
    }

    public void setFinancingAmount(BigDecimal financingAmount) {
        this.financingAmount = financingAmount;
    }

    public void setSysTime(Date sysTime) {
        this.sysTime = sysTime;
    }

    @Override
    public void fromJson(JSONObject json) {

        // Amounts arrive as Double and go through BigDecimal.valueOf, which uses the double's
        // shortest decimal text, so 0.1 becomes 0.1 rather than the long binary expansion. A null
        // Double stays null and sends the progress methods to their null branches.
        Double dtempAlreadyFinancingAmount = parseDouble(json, "fAlreadyFinancingAmount");
        BigDecimal tempAlreadyFinancingAmount = dtempAlreadyFinancingAmount != null ? BigDecimal.valueOf(dtempAlreadyFinancingAmount.doubleValue()) : null;
        Double dtempFinancingAmount = parseDouble(json, "fFinancingAmount");
        BigDecimal tempFinancingAmount = dtempFinancingAmount != null ? BigDecimal.valueOf(dtempFinancingAmount.doubleValue()) : null;
        Double dtempMaxInvest = parseDouble(json, "fMaxInvest");
        BigDecimal tempMaxInvest = dtempMaxInvest != null ? BigDecimal.valueOf(dtempMaxInvest.doubleValue()) : null;

        setMaxInvest(tempMaxInvest);
        setFinancingAmount(tempFinancingAmount);
        setAlreadyFinancingAmount(tempAlreadyFinancingAmount);
        // jiaobiaoImg and rateDis are assigned directly, bypassing setTargetImg and setRateDis,
        // with the same effect as those setters.
        jiaobiaoImg = parseString(json, "jiaobiaoImg");
        rateDis = parseString(json, "rateDis");

        setAnnualInterestRate(parseFloat(json, "fAnnualInterestRate"));
        setBondingId(parseInteger(json, "fBondingId"));
        setBondingType(parseByte(json, "fBondingType"));
        setBorrowInterval(parseInteger(json, "fBorrowInterval"));
        setCoverPic(parseString(json, "fCoverPic"));
        setDesc(parseString(json, "fDesc"));
        // fId fills projectId12, the id returned by getProjectId, getId and getCouponId.
        setProjectId12(parseInteger(json, "fId"));
        setInvestDeadline(parseString(json, "fInvestDeadline"));
        setInvestStartline(parseString(json, "fInvestStartline"));
        // The minimum investment is kept as text, while the maximum is a BigDecimal.
        setMinInvest(parseString(json, "fMinInvest"));
        setName(parseString(json, "fName"));
        setPurpose(parseString(json, "fPurpose"));
        setReturnBeginDate(parseString(json, "fReturnBeginDate"));
        setReturnEndDate(parseString(json, "fReturnEndDate"));
        setReturnInterval(parseByte(json, "fReturnInterval"));
        setReturnIntervalDis(parseString(json, "fReturnIntervalDis"));
        setReturnProvided(parseString(json, "fReturnProvided"));
        // fStatus fills the Byte status and fStatusDis fills the text shown for it; the two are
        // read independently.
        setStatus(parseByte(json, "fStatus"));
        setStatusDis(parseString(json, "fStatusDis"));
        setType(parseByte(json, "fType"));
        setInterestPer10000(parseString(json, "interestPer10000"));
        // The sysTime key fills the Long timestamp, not the Date sysTime field, which fromJson
        // never sets.
        setTimestamp(parseLong(json, "sysTime"));

    }

    public void setAlreadyFinancingAmount(BigDecimal alreadyFinancingAmount) {
        this.alreadyFinancingAmount = alreadyFinancingAmount;
    }


    public void setStatus(Byte status) {
        this.status = status;
    }

    public Integer getProjectId12() {
        return projectId12;
    }

    public void setProjectId12(Integer projectId12) {
        this.projectId12 = projectId12;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinInvest() {
        return minInvest;
    }

    public void setReturnInterval(Byte returnInterval) {
        this.returnInterval = returnInterval;
    }

    public void setBorrowInterval(Integer borrowInterval) {
        this.borrowInterval = borrowInterval;
    }


    public void setStatusDis(String statusDis) {
        this.statusDis = statusDis;
    }


    public void setMaxInvest(BigDecimal maxInvest) {
        this.maxInvest = maxInvest;
    }


    public Byte getType() {
        return type;
    }


    public void setBondingType(Byte bondingType) {
        this.bondingType = bondingType;
    }

    public void setBondingId(Integer bondingId) {
        this.bondingId = bondingId;
    }


    public void setReturnBeginDate(String returnBeginDate) {
        this.returnBeginDate = returnBeginDate;
    }

    public String getName() {
        return name;
    }

    public void setReturnEndDate(String returnEndDate) {
        this.returnEndDate = returnEndDate;
    }

    public Byte getStatus() {
        return status;
    }


    public void setInvestStartline(String investStartline) {
        this.investStartline = investStartline;
    }

    public String getStatusDis() {
        return statusDis;
    }


    public void setInvestDeadline(String investDeadline) {
        this.investDeadline = investDeadline;
    }

    public String getReturnBeginDate() {
        return returnBeginDate;
    }


    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getReturnEndDate() {
        return returnEndDate;
    }

    public void setInterestPer10000(String interestPer10000) {
        this.interestPer10000 = interestPer10000;
    }

    public Float getAnnualInterestRate() {
        return annualInterestRate;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BigDecimal getFinancingAmount() {
        return financingAmount;
    }


    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public BigDecimal getAlreadyFinancingAmount() {
        return alreadyFinancingAmount;
    }


    public void setReturnProvided(String returnProvided) {
        this.returnProvided = returnProvided;
    }

    public Integer getBorrowInterval() {
        return borrowInterval;
    }


    public void setReturnIntervalDis(String returnIntervalDis) {
        this.returnIntervalDis = returnIntervalDis;
    }

    public String getInvestStartline() {
        return investStartline;
    }

    /**
     * Writes the same field that getTargetImg reads and that fromJson fills from the jiaobiaoImg
     * key.
     */
    public void setTargetImg(String targetImg) {
        this.jiaobiaoImg = targetImg;
    }

    /**
     * 返回投标时间(HH:mm)
     */
    public String getStartTimeOfDay() {
        // Expects text shaped like "yyyy-MM-dd HH:mm...", where indexes 11 to 15 hold HH:mm.
        // Returns null for null input or text shorter than 16 characters.
        if (investStartline != null && investStartline.length() >= 16) {
            return investStartline.substring(11, 16);
        }
        return null;
    }

    public String getInvestDeadline() {
        return investDeadline;
    }

    public void setRateDis(String rateDis) {
        this.rateDis = rateDis;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getInterestPer10000() {
        return interestPer10000;
    }

    public String getDesc() {
        return desc;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getReturnProvided() {
        return returnProvided;
    }

    public Date getSysTime() {
        return sysTime;
    }

    public BigDecimal getMaxInvest() {
        return maxInvest;
    }

    public Byte getReturnInterval() {
        return returnInterval;
    }

    public String getReturnIntervalDis() {
        return returnIntervalDis;
    }

    public Byte getBondingType() {
        return bondingType;
    }
    


    /**
     * The project's id is projectId12 (the JSON "fId"), also for the DAOs and callers that use the
     * inherited accessors.
     */
    @Override
    public Integer getProjectId() {
        return projectId12;
    }

    /**
     * Writes projectId12, so it also changes what getId and getCouponId return.
     */
    @Override
    public void setProjectId(Integer projectId) {
        this.projectId12 = projectId;
    }

    /**
     * Another name for the project id; it returns the same value as getProjectId.
     */
    public Integer getId() {
        return projectId12;
    }

    /**
     * The project a coupon is chosen for: its id.
     */
    public Integer getCouponId() {
        return projectId12;
    }
}
