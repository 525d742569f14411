/*
 * Describes one sheet of the HR cash export. title, headers and key have no setters, so they are
 * fixed at construction, while data, producer and count stay null until their setters run.
 */
package com.talvofen.export.hr;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * One sheet of the HR cash export: its title, comma-separated headers and keys, rows, creator and
 * total amount.
 */
public class HRForm {

    private String title;
    private String headers;
    private String key;
    /**
     * setData stores the list it receives and getData returns that same list, so changes made
     * through either reference show in both.
     */
    private List<Map<String, Object>> data;
    private String producer;
    private BigDecimal count;

    public HRForm(String title, String headers, String key) {
        this.title = title;
        this.headers = headers;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getHeaders() {
        return headers;
    }

    public String getKey() {
        return key;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public BigDecimal getCount() {
        return count;
    }

    public void setCount(BigDecimal count) {
        this.count = count;
    }
}
