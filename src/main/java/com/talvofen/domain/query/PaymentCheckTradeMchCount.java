/*
 * Carries a merchant's checked-trade totals as a bean whose boxed fields stay null until set. The
 * check export tests use it in two ways: each instance from the iterator becomes one sheet row,
 * and a separate instance supplies the total row. Because of that, the total row shows the
 * summary's own sums and does not add up the rows.
 */
package com.talvofen.domain.query;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Totals of a merchant's checked trades.
 */
public class PaymentCheckTradeMchCount {

    /**
     * The setter keeps the caller's Date reference, so later changes to that Date object show
     * through getCheckTime.
     */
    private Date checkTime;
    private String merchantName;
    private String transName;
    /**
     * Counts are boxed Integer, so null is a possible value distinct from zero, while amounts are
     * BigDecimal to keep exact decimals.
     */
    private Integer totalQua;
    private BigDecimal totalFee;
    private Integer refundQua;
    private BigDecimal refundFee;
    private BigDecimal poundage2;
    private BigDecimal trdPodg;
    private BigDecimal cashTotalFee;
    /**
     * The big-merchant export test expects cashState 0, 1 and 5 to print three different
     * payment-state labels.
     */
    private Integer cashState;
    /**
     * On the summary instance, procsFeeSum fills a total-row column of the store export; in the
     * test, 1.8 appears there.
     */
    private BigDecimal procsFeeSum;
    private BigDecimal ntTotalFeeSum;
    private String chaName;
    private String opName;

    public Date getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public Integer getTotalQua() {
        return totalQua;
    }

    public void setTotalQua(Integer totalQua) {
        this.totalQua = totalQua;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
    }

    public Integer getRefundQua() {
        return refundQua;
    }

    public void setRefundQua(Integer refundQua) {
        this.refundQua = refundQua;
    }

    public BigDecimal getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(BigDecimal refundFee) {
        this.refundFee = refundFee;
    }

    public BigDecimal getPoundage2() {
        return poundage2;
    }

    public void setPoundage2(BigDecimal poundage2) {
        this.poundage2 = poundage2;
    }

    public BigDecimal getTrdPodg() {
        return trdPodg;
    }

    public void setTrdPodg(BigDecimal trdPodg) {
        this.trdPodg = trdPodg;
    }

    public BigDecimal getCashTotalFee() {
        return cashTotalFee;
    }

    public void setCashTotalFee(BigDecimal cashTotalFee) {
        this.cashTotalFee = cashTotalFee;
    }

    public Integer getCashState() {
        return cashState;
    }

    public void setCashState(Integer cashState) {
        this.cashState = cashState;
    }

    public BigDecimal getProcsFeeSum() {
        return procsFeeSum;
    }

    public void setProcsFeeSum(BigDecimal procsFeeSum) {
        this.procsFeeSum = procsFeeSum;
    }

    public BigDecimal getNtTotalFeeSum() {
        return ntTotalFeeSum;
    }

    public void setNtTotalFeeSum(BigDecimal ntTotalFeeSum) {
        this.ntTotalFeeSum = ntTotalFeeSum;
    }

    public String getChaName() {
        return chaName;
    }

    public void setChaName(String chaName) {
        this.chaName = chaName;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }
}
