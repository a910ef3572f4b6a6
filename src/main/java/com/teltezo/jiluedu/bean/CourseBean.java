/*
 * Wraps the course detail response, whose rsp_data payload is a single CourseDetailBean, on top of
 * the shared base response.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

public class CourseBean extends BaseResponse {

    private CourseDetailBean rsp_data;

    public CourseDetailBean getRsp_data() {
        return rsp_data;
    }

    public void setRsp_data(CourseDetailBean rsp_data) {
        this.rsp_data = rsp_data;
    }
}
