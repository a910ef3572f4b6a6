/*
 * Holds one statistic row with an id, an item name, a count and a percentage. The count and the
 * percentage are kept as strings.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class CitemStatBean implements Serializable{

    private String citemCount;
    private String citemName;
    private int id;
    private String percent;

    public String getCitemCount() {
        return citemCount;
    }

    public String getCitemName() {
        return citemName;
    }

    public int getId() {
        return id;
    }

    /**
     * Appends a percent sign on every read, so a stored "25" returns "25%". A percent that was
     * never set returns "null%".
     */
    public String getPercent() {
        return percent+"%";
    }

    public void setCitemCount(String citemCount) {
        this.citemCount = citemCount;
    }

    public void setCitemName(String citemName) {
        this.citemName = citemName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
