/*
 * Covers the order lifecycle against the server: listing orders, creating an order with prepayment
 * data, fetching prepayment data for an existing order, cancelling, and checking, applying for and
 * withdrawing a refund. Each method builds an anonymous ApiRequest with fillParams, getUrl and
 * parseData, and passes it with the tag and callback to HttpClient.request. Parsers that return
 * data read the rsp_data member and map it with JsonUtils; applyRefund and cancelOrder ignore the
 * body and return an empty string. Both payment requests send tradeType app together with the
 * caller's payType.
 */
package com.teltezo.jiluedu.api;

import android.text.TextUtils;

import com.teltezo.baselibrary.base.ResultCallback.EventBusCallback;
import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.GoodsListBean;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.bean.PayConfig;
import com.teltezo.jiluedu.bean.RefundInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:订单相关的接口API
 */

public class OrderApi {

    /**
     * Shared instance, null until getInstance first runs.
     */
    private static OrderApi instance;

    /**
     * Creates the instance on the first call and returns the same object on later calls; the
     * constructor is private.
     */
    public static OrderApi getInstance() {
        if (instance == null) {
            instance = new OrderApi();
        }
        return instance;
    }

    private OrderApi() {

    }

    /**
     * 不经包装，原样重新抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Rethrows the throwable unwrapped. With T inferred as RuntimeException, checked
        // JSONExceptions leave parseData without a throws clause, and the return type lets callers
        // write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * 返回分页的订单列表
     *
     * @param tag      标记
     * @param page     页码
     * @param category 订单分类，为空时不传
     * @param callback 请求结果回调
     */
    public void loadOrders(Object tag, int page, String category, EventBusCallback<List<OrderInfo>> callback) {
        ApiRequest request = new ApiRequest<List<OrderInfo>>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                // The page size is fixed at 10; callers choose only the page.
                jsonObject.put("page", page);
                jsonObject.put("pageSize", 10);
                // TextUtils.isEmpty treats null and the empty string alike, so either one leaves
                // category out. For example, page 1 with category null sends
                // {"page":1,"pageSize":10}, while a non-empty category is added as a third field.
                if (!TextUtils.isEmpty(category)) {
                    jsonObject.put("category", category);
                }
            }

            @Override
            public List<OrderInfo> parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject rsp_data = jsonObject.getJSONObject("rsp_data");
                    // orders is an array read as JSON text and mapped to OrderInfo items; a
                    // missing rsp_data or orders key throws and is rethrown.
                    List<OrderInfo> result_data = JsonUtils.fromJsonArrayString(OrderInfo.class, rsp_data.getString("orders"));
                    return result_data;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/center/myorder/getPage";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 自动创建订单并生成预支付参数
     * api/shop/buy/orderAndPay
     *
     * @param goodsList 商品列表
     * @param payType   支付方式
     * @param callback  请求结果回调
     */
    public void createOrderAndPay(Object tag, List<GoodsListBean> goodsList, String payType, EventBusCallback<PayConfig> callback) {
        ApiRequest request = new ApiRequest<PayConfig>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                // Each GoodsListBean becomes an object holding only goodsType and goodsId, in list
                // order. An empty list sends an empty goodsList array, and a null list makes the
                // loop throw NullPointerException.
                JSONArray array = new JSONArray();
                for (GoodsListBean bean : goodsList) {
                    JSONObject goodsListBean = new JSONObject();
                    goodsListBean.put("goodsType", bean.getGoodsType());
                    goodsListBean.put("goodsId", bean.getGoodsId());
                    array.put(goodsListBean);
                }
                jsonObject.put("goodsList", array);
                // tradeType is always app here, as in loadPayConfig; payType is passed through
                // unchanged.
                jsonObject.put("tradeType", "app");
                jsonObject.put("payType", payType);
            }

            @Override
            public PayConfig parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The prepayment data under rsp_data is passed as JSON text to be mapped onto
                    // PayConfig.
                    String rsp_data = jsonObject.getString("rsp_data");
                    PayConfig bean = JsonUtils.fromJsonString(PayConfig.class, rsp_data);
                    return bean;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/shop/buy/orderAndPay";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 显示增加退单必须的信息
     *
     * @param tag      标记
     * @param id       订单的ID
     * @param callback 请求结果回调
     */
    public void checkRefund(Object tag, int id, EventBusCallback<RefundInfo> callback) {
        ApiRequest request = new ApiRequest<RefundInfo>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                // Only the order id is sent; the reply's rsp_data member is mapped onto
                // RefundInfo.
                jsonObject.put("id", id);
            }

            @Override
            public RefundInfo parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String rsp_data = jsonObject.getString("rsp_data");
                    RefundInfo bean = JsonUtils.fromJsonString(RefundInfo.class, rsp_data);
                    return bean;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/center/myorder/checkApplyRefund";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 申请退单
     */
    public void applyRefund(Object tag, int id, int reasonId, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest<String>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                // Sends the order id and the reason id exactly as given.
                jsonObject.put("id", id);
                jsonObject.put("reasonId", reasonId);
            }

            @Override
            public String parseData(String result) {
                // parseData discards the response and returns an empty string, so nothing from the
                // server body reaches the result.
                return "";
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/center/myorder/addApplyRefund";
            }
        };
        HttpClient.getInstance().request(request, callback);
    }

    /**
     * 取消订单
     *
     * @param tag      标记
     * @param orderId  订单id
     * @param callback 请求结果回调
     */
    public void cancelOrder(Object tag, int orderId, EventBusCallback<String> callback) {
        ApiRequest request = new ApiRequest<String>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                // The order id goes out under the key id, not orderId as in loadPayConfig.
                jsonObject.put("id", orderId);
            }

            @Override
            public String parseData(String result) {
                // As in applyRefund, the body is discarded and the result is always an empty
                // string.
                return "";
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/center/myorder/cancel";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 返回指定订单的预支付数据
     *
     * @param tag    标记
     * @param orderId 订单id
     * @param callback 请求结果回调
     */
    public void loadPayConfig(Object tag, int orderId, String payType, EventBusCallback<PayConfig> callback) {
        ApiRequest request = new ApiRequest<PayConfig>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                // Unlike createOrderAndPay, this request names an existing order by orderId
                // instead of sending a goods list.
                jsonObject.put("orderId", orderId);
                jsonObject.put("tradeType", "app");
                jsonObject.put("payType", payType);
            }

            @Override
            public PayConfig parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String rsp_data = jsonObject.getString("rsp_data");
                    PayConfig bean = JsonUtils.fromJsonString(PayConfig.class, rsp_data);
                    return bean;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/shop/buy/getPayConfig";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

    /**
     * 撤销退单申请
     *
     * @param tag      标记
     * @param id       订单的ID
     * @param callback 请求结果回调
     */
    public void cancelRefund(Object tag, int id, EventBusCallback<OrderInfo> callback) {
        ApiRequest request = new ApiRequest<OrderInfo>(tag) {
            @Override
            public void fillParams(JSONObject jsonObject) throws JSONException {
                jsonObject.put("id", id);
            }

            @Override
            public OrderInfo parseData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String rsp_data = jsonObject.getString("rsp_data");
                    // Withdrawing the refund returns the order itself under rsp_data, mapped to
                    // OrderInfo.
                    OrderInfo bean = JsonUtils.fromJsonString(OrderInfo.class, rsp_data);
                    return bean;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            @Override
            public String getUrl() {
                return AppConfig.baseUrl + "/api/center/myorder/cancelApplyRefund";
            }
        };
        HttpClient.getInstance().request(request, callback);

    }

}
