/*
 * Response type that adds one CourseLiveBean payload, rsp_data, to whatever BaseResponse carries.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

public class CourseLiveRspBean extends BaseResponse {


	public CourseLiveBean getRsp_data() {
		return rsp_data;
	}

	public void setRsp_data(CourseLiveBean rsp_data) {
		this.rsp_data = rsp_data;
	}

	private CourseLiveBean rsp_data;



}
