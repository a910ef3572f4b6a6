/*
 * Holds one home page category: its id, parent id, order, display flag, code and name, SEO texts,
 * thumbnail and template id. objectFromData builds an instance from JSON text with Gson, which
 * fills the fields by their names.
 */
package com.teltezo.jiluedu.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 首页分类
 */
public class ColumnInfo implements Serializable {

    /**
     * appId, columnPath and seoTitle are typed Object, so Gson fills each with whatever JSON
     * arrives: a string, a Double for any number, a map for an object or a list for an array.
     * Callers must check the runtime type before using them.
     */
    private Object appId;
    private String columnCode;
    private String columnName;
    private Object columnPath;
    private int id;
    /**
     * Raw int flag stored as received; nothing in this class converts it to a boolean.
     */
    private int isDisplay;
    private int order;
    /**
     * Reads as 0 when the JSON has no parentId key.
     */
    private int parentId;
    private String seoDesc;
    private String seoKeywords;
    private Object seoTitle;
    private String thumb;
    private int tplId;

    /**
     * Creates a new Gson on each call and maps the JSON keys onto fields of the same name. Unknown
     * keys are ignored and missing keys leave 0 or null, so {"id":3,"columnName":"A"} gives id 3,
     * order 0 and a null thumb. Gson throws JsonSyntaxException on malformed text.
     */
    public static ColumnInfo objectFromData(String str) {

        return new Gson().fromJson(str, ColumnInfo.class);
    }

    public Object getAppId() {
        return appId;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public String getColumnName() {
        return columnName;
    }

    public Object getColumnPath() {
        return columnPath;
    }

    public int getId() {
        return id;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public int getOrder() {
        return order;
    }

    public int getParentId() {
        return parentId;
    }

    public String getSeoDesc() {
        return seoDesc;
    }

    public String getSeoKeywords() {
        return seoKeywords;
    }

    public Object getSeoTitle() {
        return seoTitle;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTplId() {
        return tplId;
    }

    public void setAppId(Object appId) {
        this.appId = appId;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnPath(Object columnPath) {
        this.columnPath = columnPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSeoDesc(String seoDesc) {
        this.seoDesc = seoDesc;
    }

    public void setSeoKeywords(String seoKeywords) {
        this.seoKeywords = seoKeywords;
    }

    public void setSeoTitle(Object seoTitle) {
        this.seoTitle = seoTitle;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTplId(int tplId) {
        this.tplId = tplId;
    }
}
