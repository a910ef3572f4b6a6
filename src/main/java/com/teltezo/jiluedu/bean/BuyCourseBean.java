/*
 * Wraps the shopping cart response. It adds an rsp_data payload to the shared base response, and
 * the payload holds the goods list and the total price.
 */
package com.teltezo.jiluedu.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车商品列表
 */
public class BuyCourseBean extends BaseResponse implements Serializable {


    private RspDataBean rsp_data;

    public RspDataBean getRsp_data() {
        return rsp_data;
    }

    public void setRsp_data(RspDataBean rsp_data) {
        this.rsp_data = rsp_data;
    }

    /**
     * Static, so it can be created without an enclosing BuyCourseBean instance.
     */
    public static class RspDataBean {
        private List<GoodsListBean> goodsList;
        /**
         * Stored as a binary double, so an amount such as 0.1 is held only approximately; rounding
         * for display is left to callers.
         */
        private double totalPrice;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

    }
}
