/*
 * Wraps a single VersionInfo as rsp_data inside a BaseResponse; getRsp_data returns null until it
 * is set.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

public class VersionInfoRspData extends BaseResponse {

    private VersionInfo rsp_data;

    public VersionInfo getRsp_data() {
        return rsp_data;
    }

    public void setRsp_data(VersionInfo rsp_data) {
        this.rsp_data = rsp_data;
    }
}
