/*
 * Holds a store's settlement for one reconciliation day and payment type, with the eq-prefixed
 * counts and amounts, poundage2 and the cash amount. It is a plain bean with nullable boxed fields
 * and no derived values.
 */
package com.talvofen.domain.recon;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A store's settlement of one day and payment type.
 */
public class TradeSettleMch {

    private Date reconDay;
    /**
     * merchantName is stored exactly as given; the store export test passes a name with
     * surrounding spaces and expects the sheet to show it trimmed, so trimming happens on export,
     * not here.
     */
    private String merchantName;
    private String transName;
    /**
     * Fields left null still export: the test bill's unset refund count and amounts come out as 0,
     * so a sheet cannot tell null from zero.
     */
    private Integer eqTotalQua;
    private BigDecimal eqTotalFee;
    private Integer eqRefundQua;
    private BigDecimal eqRefundFee;
    private BigDecimal poundage2;
    private BigDecimal cashTotalFee;

    public Date getReconDay() {
        return reconDay;
    }

    public void setReconDay(Date reconDay) {
        this.reconDay = reconDay;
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

    public Integer getEqTotalQua() {
        return eqTotalQua;
    }

    public void setEqTotalQua(Integer eqTotalQua) {
        this.eqTotalQua = eqTotalQua;
    }

    public BigDecimal getEqTotalFee() {
        return eqTotalFee;
    }

    public void setEqTotalFee(BigDecimal eqTotalFee) {
        this.eqTotalFee = eqTotalFee;
    }

    public Integer getEqRefundQua() {
        return eqRefundQua;
    }

    public void setEqRefundQua(Integer eqRefundQua) {
        this.eqRefundQua = eqRefundQua;
    }

    public BigDecimal getEqRefundFee() {
        return eqRefundFee;
    }

    public void setEqRefundFee(BigDecimal eqRefundFee) {
        this.eqRefundFee = eqRefundFee;
    }

    public BigDecimal getPoundage2() {
        return poundage2;
    }

    public void setPoundage2(BigDecimal poundage2) {
        this.poundage2 = poundage2;
    }

    public BigDecimal getCashTotalFee() {
        return cashTotalFee;
    }

    public void setCashTotalFee(BigDecimal cashTotalFee) {
        this.cashTotalFee = cashTotalFee;
    }
}
