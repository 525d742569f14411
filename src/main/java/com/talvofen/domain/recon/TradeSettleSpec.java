/*
 * Holds a merchant's full settlement for one day and payment type: the eq-prefixed counts and
 * amounts, the trd and poundage fields with their refund counterparts, two rates, the cash amount,
 * a payout state and a settle cycle. It is a plain bean in which every field is set on its own,
 * and nothing ties the amounts, rates and cash together.
 */
package com.talvofen.domain.recon;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A merchant's settlement of one day and payment type, with fees, rates and payout state.
 */
public class TradeSettleSpec {

    /**
     * The setter keeps the caller's Date reference, so later changes to that Date object show
     * through getReconDay.
     */
    private Date reconDay;
    private String merchantName;
    private String transName;
    private Integer eqTotalQua;
    private Integer eqRefundQua;
    private BigDecimal eqTotalFee;
    private BigDecimal eqRefundFee;
    /**
     * Charge fields come in pairs, trdPodg with trdRefundPodg and poundage2 with refundPodg2, and
     * each is stored separately; no net value is kept or computed.
     */
    private BigDecimal trdPodg;
    private BigDecimal trdRefundPodg;
    private BigDecimal poundage2;
    private BigDecimal refundPodg2;
    /**
     * Both rates keep whatever scale the caller gives, so 0.0060 and 0.006 compare as equal with
     * compareTo but not with equals.
     */
    private BigDecimal trdSettleRate;
    private BigDecimal settleRate;
    /**
     * cashTotalFee is stored as given and is not derived from the eq amounts, the refunds or the
     * charges.
     */
    private BigDecimal cashTotalFee;
    /**
     * cashState and settleCycle are unbounded Integer codes; nothing here rejects negative or
     * unknown values, and both are null until set.
     */
    private Integer cashState;
    private Integer settleCycle;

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

    public Integer getEqRefundQua() {
        return eqRefundQua;
    }

    public void setEqRefundQua(Integer eqRefundQua) {
        this.eqRefundQua = eqRefundQua;
    }

    public BigDecimal getEqTotalFee() {
        return eqTotalFee;
    }

    public void setEqTotalFee(BigDecimal eqTotalFee) {
        this.eqTotalFee = eqTotalFee;
    }

    public BigDecimal getEqRefundFee() {
        return eqRefundFee;
    }

    public void setEqRefundFee(BigDecimal eqRefundFee) {
        this.eqRefundFee = eqRefundFee;
    }

    public BigDecimal getTrdPodg() {
        return trdPodg;
    }

    public void setTrdPodg(BigDecimal trdPodg) {
        this.trdPodg = trdPodg;
    }

    public BigDecimal getTrdRefundPodg() {
        return trdRefundPodg;
    }

    public void setTrdRefundPodg(BigDecimal trdRefundPodg) {
        this.trdRefundPodg = trdRefundPodg;
    }

    public BigDecimal getPoundage2() {
        return poundage2;
    }

    public void setPoundage2(BigDecimal poundage2) {
        this.poundage2 = poundage2;
    }

    public BigDecimal getRefundPodg2() {
        return refundPodg2;
    }

    public void setRefundPodg2(BigDecimal refundPodg2) {
        this.refundPodg2 = refundPodg2;
    }

    public BigDecimal getTrdSettleRate() {
        return trdSettleRate;
    }

    public void setTrdSettleRate(BigDecimal trdSettleRate) {
        this.trdSettleRate = trdSettleRate;
    }

    public BigDecimal getSettleRate() {
        return settleRate;
    }

    public void setSettleRate(BigDecimal settleRate) {
        this.settleRate = settleRate;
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

    public Integer getSettleCycle() {
        return settleCycle;
    }

    public void setSettleCycle(Integer settleCycle) {
        this.settleCycle = settleCycle;
    }
}
