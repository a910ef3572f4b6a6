/*
 * Adds five string fields to BaseResponse: a field name, an identify value and its name, a source
 * and an upload URL. Each starts as null and is kept and returned exactly as set.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;

public class Uploadidentify extends BaseResponse implements Serializable {

    private String fieldName;
    private String identify;
    private String identifyName;
    private String source;
    private String uploadUrl;
    public String getFieldName() {
        return fieldName;
    }
    public String getIdentify() {
        return identify;
    }
    public String getIdentifyName() {
        return identifyName;
    }
    public String getSource() {
        return source;
    }
    /**
     * Returned as stored with no format check; it is null if setUploadUrl was never called.
     */
    public String getUploadUrl() {
        return uploadUrl;
    }
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    public void setIdentify(String identify) {
        this.identify = identify;
    }
    public void setIdentifyName(String identifyName) {
        this.identifyName = identifyName;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
