/*
 * A plain bean pairing a sub-merchant's submchId with its full and short names; each field starts
 * null and changes only through its setter.
 */
package com.talvofen.domain.dealer;

/**
 * A sub-merchant's number and names.
 */
public class DealerSubname {

    private String submchId;
    private String fullName;
    private String shortName;

    public String getSubmchId() {
        return submchId;
    }

    public void setSubmchId(String submchId) {
        this.submchId = submchId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
