/*
 * Holds a channel's settlement for one reconciliation day and payment type: counts, amounts, and
 * the payout's cashType and cashState codes. It is a plain bean; nothing here checks that
 * cashTotalFee relates to totalFee or that the codes are in range.
 */
package com.talvofen.domain.recon;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A channel's settlement of one day and payment type.
 */
public class TradeSettleCanal {

    /**
     * reconDay is a full java.util.Date, so a caller who wants only the day has to drop the time
     * of day itself.
     */
    private Date reconDay;
    private String canalName;
    private String transType;
    private Integer totalQua;
    private BigDecimal totalFee;
    private BigDecimal cashTotalFee;
    /**
     * cashType and cashState are bare Integer codes with no range check, and either may be null
     * until set.
     */
    private Integer cashType;
    private Integer cashState;

    public Date getReconDay() {
        return reconDay;
    }

    public void setReconDay(Date reconDay) {
        this.reconDay = reconDay;
    }

    public String getCanalName() {
        return canalName;
    }

    public void setCanalName(String canalName) {
        this.canalName = canalName;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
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

    public BigDecimal getCashTotalFee() {
        return cashTotalFee;
    }

    public void setCashTotalFee(BigDecimal cashTotalFee) {
        this.cashTotalFee = cashTotalFee;
    }

    public Integer getCashType() {
        return cashType;
    }

    public void setCashType(Integer cashType) {
        this.cashType = cashType;
    }

    public Integer getCashState() {
        return cashState;
    }

    public void setCashState(Integer cashState) {
        this.cashState = cashState;
    }
}
