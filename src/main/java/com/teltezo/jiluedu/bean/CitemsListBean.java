/*
 * Wraps the selectable item list response. It adds an rsp_data payload, which holds the list of
 * items, to the shared base response.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CitemsListBean extends BaseResponse implements Serializable{

    private RspDataBean rsp_data;

    public RspDataBean getRsp_data() {
        return rsp_data;
    }

    public void setRsp_data(RspDataBean rsp_data) {
        this.rsp_data = rsp_data;
    }

    public static class RspDataBean {
        /**
         * Null until set, not an empty list, so callers must check before iterating.
         */
        private List<CitemsBean> citems;

        public List<CitemsBean> getCitems() {
            return citems;
        }

        public void setCitems(List<CitemsBean> citems) {
            this.citems = citems;
        }
    }
}
