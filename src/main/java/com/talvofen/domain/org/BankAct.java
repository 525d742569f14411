/*
 * A JPA entity keyed by id that holds a settlement account's branch bank number, with nothing
 * beyond getters and setters.
 */
package com.talvofen.domain.org;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A settlement bank account; subbanrchCode is its branch's bank number.
 */
@Entity
public class BankAct {

    @Id
    private Long id;
    private String subbanrchCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubbanrchCode() {
        return subbanrchCode;
    }

    public void setSubbanrchCode(String subbanrchCode) {
        this.subbanrchCode = subbanrchCode;
    }
}
