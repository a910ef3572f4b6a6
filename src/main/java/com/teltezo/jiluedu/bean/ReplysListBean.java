/*
 * Wraps one page of replies under rsp_data on top of whatever BaseResponse carries; RspDataBean
 * holds the page number, page size, total row count and the ReplysBean list.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ReplysListBean extends BaseResponse implements Serializable
{

    private RspDataBean rsp_data;

    public RspDataBean getRsp_data() {
        return rsp_data;
    }

    public void setRsp_data(RspDataBean rsp_data) {
        this.rsp_data = rsp_data;
    }

    public static class RspDataBean {

        private int page;
        private int pageSize;
        /**
         * Nothing links replys to pageSize or totalRows: the list, page size and total count are
         * set separately and never cross-checked.
         */
        private List<ReplysBean> replys;
        private int totalRows;

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<ReplysBean> getReplys() {
            return replys;
        }

        public int getTotalRows() {
            return totalRows;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setReplys(List<ReplysBean> replys) {
            this.replys = replys;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }
    }
}
