/*
 * Holds one channel's summed amounts as text, set and read through plain accessors; no arithmetic
 * or formatting happens here.
 */
package com.talvofen.domain.bill;

/**
 * A channel's summed amounts, as text.
 */
public class PayCheckTradeChanSum {

    private String canalName;
    /**
     * All four sums are String rather than numbers, so whoever sets them decides the format, and
     * any total over several rows must parse them first.
     */
    private String totalFeeSum;
    private String bankTotalFeeSum;
    private String chanTotalFeeSum;
    private String techTotalFeeSum;

    public String getCanalName() {
        return canalName;
    }

    public void setCanalName(String canalName) {
        this.canalName = canalName;
    }

    public String getTotalFeeSum() {
        return totalFeeSum;
    }

    public void setTotalFeeSum(String totalFeeSum) {
        this.totalFeeSum = totalFeeSum;
    }

    public String getBankTotalFeeSum() {
        return bankTotalFeeSum;
    }

    public void setBankTotalFeeSum(String bankTotalFeeSum) {
        this.bankTotalFeeSum = bankTotalFeeSum;
    }

    public String getChanTotalFeeSum() {
        return chanTotalFeeSum;
    }

    public void setChanTotalFeeSum(String chanTotalFeeSum) {
        this.chanTotalFeeSum = chanTotalFeeSum;
    }

    public String getTechTotalFeeSum() {
        return techTotalFeeSum;
    }

    public void setTechTotalFeeSum(String techTotalFeeSum) {
        this.techTotalFeeSum = techTotalFeeSum;
    }
}
