/*
 * Describes one cash payout: the payee merchant and account, the bank and branch, the amount and
 * its type codes, and links to other records through actId, ally and agencyCode. The cash export
 * tests build these objects and expect actId to find a BankAct by id for its branch bank number.
 * They also expect ally to find a ThirdPartyCompanion for its name, and a miss on either lookup
 * leaves the matching cell empty rather than failing.
 */
package com.talvofen.domain.recon;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A cash payout of a settlement; actType "0" is a private account, "1" a public one.
 */
public class TradeSettleCash {

    private String merchantName;
    private String specNo;
    private String bankName;
    private String bankBranchNo;
    private String bankBranchName;
    /**
     * actType is text, not a number; the check cash export test expects "0" to print one label and
     * both "1" and null to print the other.
     */
    private String actType;
    private String actName;
    private String bankCardNo;
    private BigDecimal cashTotalFee;
    /**
     * The exports route payouts by cashType: in the DY test, 3 and 0 get different income labels,
     * and in the HR test, 3 goes to the second sheet, 0 and 1 to the third, and 2 to the fourth.
     */
    private Integer cashType;
    /**
     * In the PF corporate file, cardType 1 is written as 0 and cardType 0 as 1 in the fourth field
     * of each detail line.
     */
    private Integer cardType;
    private Long actId;
    private String ally;
    private String agencyCode;
    private Date createTime;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getSpecNo() {
        return specNo;
    }

    public void setSpecNo(String specNo) {
        this.specNo = specNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankBranchNo() {
        return bankBranchNo;
    }

    public void setBankBranchNo(String bankBranchNo) {
        this.bankBranchNo = bankBranchNo;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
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

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public Long getActId() {
        return actId;
    }

    public void setActId(Long actId) {
        this.actId = actId;
    }

    public String getAlly() {
        return ally;
    }

    public void setAlly(String ally) {
        this.ally = ally;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
