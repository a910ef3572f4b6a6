// Shop and orders of the replacement server (the app's real server can't be had): goods previews
// of a course or English course, free enrolment, orders with their pay config (no payment service
// here: an order stays unpaid until a test calls StubServer.markPaid), the order list by category,
// cancel, and refund check, apply and withdraw.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.StubServer.Route;

final class ShopHandler {

    private final Store store;

    ShopHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("/api/shop/buy/buyCourse", call -> preview(call, "course", call.requireInt("courseId")));
        routes.put("/api/shop/buy/buyEnglish", call -> preview(call, "english", call.requireInt("englishId")));
        routes.put("/api/shop/buy/buyFreeCourse", this::buyFree);
        routes.put("/api/shop/buy/orderAndPay", this::orderAndPay);
        routes.put("/api/shop/buy/getPayConfig", this::payConfig);
        routes.put("/api/center/myorder/getPage", this::orders);
        routes.put("/api/center/myorder/cancel", this::cancel);
        routes.put("/api/center/myorder/checkApplyRefund", this::checkRefund);
        routes.put("/api/center/myorder/addApplyRefund", this::applyRefund);
        routes.put("/api/center/myorder/cancelApplyRefund", this::withdrawRefund);
    }

    private boolean owns(Store.User user, String type, int id) {
        return "course".equals(type) ? user.courses.contains(id) : user.englishs.containsKey(id);
    }

    /** What buying this one item would cost: {goodsList[], totalPrice}. */
    private JsonObject preview(Call call, String type, int id) {
        Store.User user = call.requireUser();
        if (owns(user, type, id)) {
            throw new ApiError(StubServer.ERR_STATE, "您已购买该课程");
        }
        JsonObject goods = store.goods(type, id);
        JsonArray list = new JsonArray();
        list.add(goods);
        JsonObject o = new JsonObject();
        o.add("goodsList", list);
        o.addProperty("totalPrice", new BigDecimal(goods.get("goodsPrice").getAsString()));
        return o;
    }

    private JsonObject buyFree(Call call) {
        int courseId = call.requireInt("courseId");
        JsonObject o = preview(call, "course", courseId);
        if (o.get("totalPrice").getAsBigDecimal().signum() != 0) {
            throw new ApiError(StubServer.ERR_STATE, "该课程需要付费购买");
        }
        JsonObject c = store.require("courses", courseId);
        long now = Store.now();
        if (now < store.days(c, "signStartDays") || now >= store.days(c, "signEndDays")) {
            throw new ApiError(StubServer.ERR_STATE, "报名时间已过");
        }
        call.requireUser().courses.add(courseId);
        return o;
    }

    private JsonObject orderAndPay(Call call) {
        Store.User user = call.requireUser();
        JsonArray goodsList = call.body.has("goodsList") ? call.body.getAsJsonArray("goodsList") : new JsonArray();
        if (goodsList.size() != 1) {
            throw new ApiError(StubServer.ERR_PARAM, "一次只能购买一件商品");
        }
        JsonObject item = goodsList.get(0).getAsJsonObject();
        String type = item.get("goodsType").getAsString();
        int id = item.get("goodsId").getAsInt();
        JsonObject goods = preview(call, type, id).getAsJsonArray("goodsList").get(0).getAsJsonObject();
        if (type.equals("course")) {
            JsonObject c = store.require("courses", id);
            if (Store.now() >= store.days(c, "signEndDays")) {
                throw new ApiError(StubServer.ERR_STATE, "报名时间已过");
            }
        }
        Store.Order order = new Store.Order();
        order.id = store.nextId++;
        order.orderNum = "JL" + (store.start / 1000) + order.id;
        order.userId = user.id;
        order.goodsType = type;
        order.goodsId = id;
        order.price = goods.get("goodsPrice").getAsString();
        order.state = 1;
        order.time = Store.now() / 1000;
        store.orders.add(order);
        return payConfig(order, payType(call));
    }

    private String payType(Call call) {
        String payType = call.requireText("payType");
        if (!payType.equals("alipay") && !payType.equals("wxpay")) {
            throw new ApiError(StubServer.ERR_PARAM, "不支持的支付方式");
        }
        return payType;
    }

    /**
     * What the payment SDK takes: Alipay's order string, or WeChat's app-pay JSON (the app's
     * WeChat app id, jiluedu.wxpay.appId, as the app sends it); nothing here ever pays it.
     */
    private JsonObject payConfig(Store.Order order, String payType) {
        order.payType = payType;
        JsonObject o = new JsonObject();
        o.addProperty("payType", payType);
        if (payType.equals("wxpay")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", System.getProperty("jiluedu.wxpay.appId", ""));
            wx.addProperty("partnerid", "10000001");
            wx.addProperty("prepayid", "wx" + order.orderNum);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(Store.now() / 1000));
            // The sign is a fixed text and the partnerid and prepayid above are made up. WeChat
            // Pay's app payment instead expects a prepayid issued by WeChat Pay and a sign
            // computed over the other fields with the merchant key. The WeChat SDK therefore
            // cannot complete a real payment with this config.
            wx.addProperty("sign", "jiluedu-stub");
            o.addProperty("payConfig", Store.GSON.toJson(wx));
        } else {
            // Alipay's app payment order string carries sign and sign_type parameters and puts
            // out_trade_no, total_amount and subject inside a biz_content value. This string has
            // no signature, uses a made-up app_id and puts those fields at top level, so Alipay
            // will not accept it as a real order.
            o.addProperty("payConfig", "app_id=jiluedu-stub&method=" + payType + ".trade.app.pay&out_trade_no=" + order.orderNum
                    + "&total_amount=" + order.price + "&subject=" + store.goods(order.goodsType, order.goodsId).get("goodsName").getAsString());
        }
        o.addProperty("payQrCode", "");
        return o;
    }

    private Store.Order myOrder(Call call, String idName) {
        Store.User user = call.requireUser();
        int id = call.requireInt(idName);
        for (Store.Order order : store.orders) {
            if (order.id == id && order.userId == user.id) {
                return order;
            }
        }
        throw new ApiError(StubServer.ERR_NOT_FOUND, "订单不存在");
    }

    private static void expect(Store.Order order, int state, String message) {
        if (order.state != state) {
            throw new ApiError(StubServer.ERR_STATE, message);
        }
    }

    private JsonObject payConfig(Call call) {
        Store.Order order = myOrder(call, "orderId");
        expect(order, 1, "订单不是待支付状态");
        return payConfig(order, payType(call));
    }

    private JsonObject orders(Call call) {
        Store.User user = call.requireUser();
        String category = call.text("category");
        List<JsonObject> all = new ArrayList<>();
        for (Store.Order order : Store.newestFirst(store.orders)) {
            boolean match = category.isEmpty()
                    || category.equals("unpay") && order.state == 1
                    || category.equals("payed") && order.state == 2
                    || category.equals("refund") && (order.state == 4 || order.state == 5);
            if (order.userId == user.id && match) {
                all.add(store.orderInfo(order));
            }
        }
        return Store.wrap("orders", Store.array(Store.page(all, call.integer("page", 0), call.integer("pageSize", 10))));
    }

    private JsonObject cancel(Call call) {
        Store.Order order = myOrder(call, "id");
        expect(order, 1, "只能取消待支付的订单");
        order.state = 3;
        return null;
    }

    private JsonObject checkRefund(Call call) {
        Store.Order order = myOrder(call, "id");
        expect(order, 2, "该订单不能申请退款");
        JsonObject refund = store.seed.getAsJsonObject("refund");
        JsonObject o = new JsonObject();
        o.addProperty("orderId", order.id);
        o.addProperty("orderNum", order.orderNum);
        o.addProperty("orderTime", order.time);
        o.addProperty("goodsName", store.goods(order.goodsType, order.goodsId).get("goodsName").getAsString());
        o.addProperty("totalPrice", order.price);
        o.addProperty("refundPrice", order.price);
        o.addProperty("refunRule", refund.get("rule").getAsString());
        o.addProperty("refundDesc", refund.get("desc").getAsString());
        o.add("reasons", refund.get("reasons"));
        return o;
    }

    private JsonObject applyRefund(Call call) {
        Store.Order order = myOrder(call, "id");
        expect(order, 2, "该订单不能申请退款");
        int reasonId = call.requireInt("reasonId");
        boolean known = false;
        for (JsonElement r : store.seed.getAsJsonObject("refund").getAsJsonArray("reasons")) {
            known |= r.getAsJsonObject().get("id").getAsInt() == reasonId;
        }
        if (!known) {
            throw new ApiError(StubServer.ERR_PARAM, "请选择退款原因");
        }
        order.reasonId = reasonId;
        order.state = 5;
        return null;
    }

    private JsonObject withdrawRefund(Call call) {
        Store.Order order = myOrder(call, "id");
        expect(order, 5, "没有待审核的退款申请");
        order.state = 2;
        order.reasonId = 0;
        return store.orderInfo(order);
    }
}
