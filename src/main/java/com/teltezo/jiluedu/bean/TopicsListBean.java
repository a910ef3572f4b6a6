/*
 * Wraps one page of topics in a BaseResponse subclass: the outer class holds a single rsp_data
 * object, and the nested RspDataBean carries the page number, page size, total row count and the
 * TopicBean list.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TopicsListBean extends BaseResponse implements Serializable {

    /**
     * Null until setRsp_data runs, so getRsp_data().getTopics() needs a null check at both steps.
     */
    private RspDataBean rsp_data;

    public RspDataBean getRsp_data() {
        return rsp_data;
    }

    public void setRsp_data(RspDataBean rsp_data) {
        this.rsp_data = rsp_data;
    }

    /**
     * Paging values are stored as given; nothing checks that topics holds at most pageSize entries
     * or that page fits within totalRows.
     */
    public static class RspDataBean implements Serializable {

        private int page;
        private int pageSize;
        private List<TopicBean> topics;
        private int totalRows;

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<TopicBean> getTopics() {
            return topics;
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

        public void setTopics(List<TopicBean> topics) {
            this.topics = topics;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }


    }
}
