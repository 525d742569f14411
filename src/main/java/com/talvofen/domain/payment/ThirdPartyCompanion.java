/*
 * A JPA entity for a companion's third-party account: the companion code, a bank number and a
 * display name, keyed by id.
 */
package com.talvofen.domain.payment;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A third-party settlement account of a companion at a bank.
 */
@Entity
public class ThirdPartyCompanion {

    @Id
    private Long id;
    /**
     * In the HR cash export test, a payout's ally must equal this companion value for
     * companionName to be found; changing ally alone leaves the name cell empty.
     */
    private String companion;
    private String bankNo;
    private String companionName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCompanion() {
        return companion;
    }

    public void setCompanion(String companion) {
        this.companion = companion;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCompanionName() {
        return companionName;
    }

    public void setCompanionName(String companionName) {
        this.companionName = companionName;
    }
}
