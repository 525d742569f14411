/*
 * Holds one organisation's summed count and amounts for profit sharing, as a plain bean with no
 * logic.
 */
package com.talvofen.domain.bill;

import java.math.BigDecimal;

/**
 * An organisation's summed profit-share count and amounts.
 */
public class PayCheckTradeChandetlSum {

    private String orgName;
    /**
     * totalCountSum is text while both fee sums are BigDecimal, so the count must be parsed before
     * any arithmetic, and the amounts keep their exact decimal scale.
     */
    private String totalCountSum;
    private BigDecimal totalFeeSum;
    private BigDecimal ntTotalFeeSum;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTotalCountSum() {
        return totalCountSum;
    }

    public void setTotalCountSum(String totalCountSum) {
        this.totalCountSum = totalCountSum;
    }

    public BigDecimal getTotalFeeSum() {
        return totalFeeSum;
    }

    public void setTotalFeeSum(BigDecimal totalFeeSum) {
        this.totalFeeSum = totalFeeSum;
    }

    public BigDecimal getNtTotalFeeSum() {
        return ntTotalFeeSum;
    }

    public void setNtTotalFeeSum(BigDecimal ntTotalFeeSum) {
        this.ntTotalFeeSum = ntTotalFeeSum;
    }
}
