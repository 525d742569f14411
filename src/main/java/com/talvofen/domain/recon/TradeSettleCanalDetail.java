/*
 * Holds a channel's profit share on one merchant's trades of one day: the merchant, the payment
 * type, three rates, the trade count and two amounts. It is a plain bean, so the rates are stored
 * as given and no field is derived from another.
 */
package com.talvofen.domain.recon;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A channel's profit share on one merchant's trades of one day.
 */
public class TradeSettleCanalDetail {

    /**
     * tradeTime stands for one day of trades, but it carries whatever time of day the caller
     * stored in the Date.
     */
    private Date tradeTime;
    private String canalName;
    private String merchantNo;
    private String merchantName;
    private String transType;
    /**
     * difRate is stored, not computed from atRate and parentRate, so changing either rate leaves
     * difRate as it was.
     */
    private BigDecimal atRate;
    private BigDecimal parentRate;
    private BigDecimal difRate;
    private Integer totalQua;
    /**
     * Both amounts are BigDecimal, so equality checks should use compareTo: 1.0 and 1.00 are not
     * equals but compare as equal.
     */
    private BigDecimal totalFee;
    private BigDecimal cashTotalFee;

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getCanalName() {
        return canalName;
    }

    public void setCanalName(String canalName) {
        this.canalName = canalName;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public BigDecimal getAtRate() {
        return atRate;
    }

    public void setAtRate(BigDecimal atRate) {
        this.atRate = atRate;
    }

    public BigDecimal getParentRate() {
        return parentRate;
    }

    public void setParentRate(BigDecimal parentRate) {
        this.parentRate = parentRate;
    }

    public BigDecimal getDifRate() {
        return difRate;
    }

    public void setDifRate(BigDecimal difRate) {
        this.difRate = difRate;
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
}
