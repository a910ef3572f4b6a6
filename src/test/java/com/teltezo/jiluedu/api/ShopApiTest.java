/*
 * Walks the purchase flow through ShopApi, OrderApi and EnglishApi: preview the goods of a course,
 * create an Alipay order, list orders by category, and read isBuy from the course detail.
 * server.markPaid moves an order to paid on the server between the app's calls, so a test can see
 * the state before and after payment. The refund is asked for and then withdrawn, and a cancelled
 * order is refused both payment and refund. Helpers take element 0 of a list as the order just
 * made.
 */
package com.teltezo.jiluedu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltezo.jiluedu.bean.BuyCourseBean;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.bean.GoodsListBean;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.bean.PayConfig;
import com.teltezo.jiluedu.bean.RefundInfo;

import java.util.List;

import org.junit.Test;

/** Goods preview, orders that stay unpaid until paid, cancelling, and the refund request. */
public class ShopApiTest extends ApiTestBase {

    /**
     * The goods list sits under rsp_data of the buy preview and is passed unchanged into
     * createOrderAndPay.
     */
    private List<GoodsListBean> preview(int courseId) throws InterruptedException {
        Result<BuyCourseBean> buy = new Result<>();
        ShopApi.getInstance().buyCourse(this, courseId, buy);
        return buy.get().getRsp_data().getGoodsList();
    }

    private PayConfig order(List<GoodsListBean> goods) throws InterruptedException {
        Result<PayConfig> pay = new Result<>();
        // The pay type is fixed to "alipay", and the PayConfig that comes back echoes it.
        OrderApi.getInstance().createOrderAndPay(this, goods, "alipay", pay);
        return pay.get();
    }

    /**
     * Page 0 of the caller's orders in one category; the tests use "unpay", "payed", "refund" and
     * the empty string, which lists all categories.
     */
    private List<OrderInfo> orders(String category) throws InterruptedException {
        Result<List<OrderInfo>> result = new Result<>();
        OrderApi.getInstance().loadOrders(this, 0, category, result);
        return result.get();
    }

    /**
     * Ownership as the course detail reports it: 1 bought, 0 not.
     */
    private int isBuy(int courseId) throws InterruptedException {
        Result<CourseDetailBean> detail = new Result<>();
        CourseApi.getInstance().getCourseDetail(this, courseId, detail);
        return detail.get().getIsBuy();
    }

    @Test
    public void orderStaysUnpaidUntilPaidThenRefundCanBeAskedAndWithdrawn() throws Exception {
        logIn("13900000000", "abc123");
        List<GoodsListBean> goods = preview(4);
        // Course 4 is offered to this user as one goods item priced "99.00".
        assertEquals("99.00", goods.get(0).getGoodsPrice());
        PayConfig pay = order(goods);
        assertEquals("alipay", pay.getPayType());
        OrderInfo unpaid = orders("unpay").get(0);
        // The pay config text must contain the number of the unpaid order, tying the payment to
        // that order.
        assertTrue(pay.getPayConfig().contains(unpaid.getOrderNum()));
        // Placing the order alone does not grant the course.
        assertEquals(0, isBuy(4));

        server.markPaid(unpaid.getId());
        OrderInfo paid = orders("payed").get(0);
        // Once paid, the order moves to the "payed" list, can be refunded, and the course counts
        // as bought.
        assertEquals(1, paid.getIsCanApplyRefund());
        assertEquals(1, isBuy(4));

        Result<RefundInfo> check = new Result<>();
        OrderApi.getInstance().checkRefund(this, paid.getId(), check);
        // The refund check lists three reasons; the application then passes 2 as its third
        // argument.
        assertEquals(3, check.get().getReasons().size());
        Result<String> apply = new Result<>();
        OrderApi.getInstance().applyRefund(this, paid.getId(), 2, apply);
        apply.get();
        // While the refund is pending the order shows state 5 in the "refund" list, and
        // withdrawing answers with the order back in state 2.
        assertEquals(5, orders("refund").get(0).getState());
        Result<OrderInfo> withdraw = new Result<>();
        OrderApi.getInstance().cancelRefund(this, paid.getId(), withdraw);
        assertEquals(2, withdraw.get().getState());
    }

    @Test
    public void cancelledOrderCanNotBePaidOrRefunded() throws Exception {
        logIn("13900000000", "abc123");
        Result<BuyCourseBean> english = new Result<>();
        // English goods come from EnglishApi but go through the same order call as course goods.
        EnglishApi.getInstance().buyEnglish(this, 2, english);
        order(english.get().getRsp_data().getGoodsList());
        // The empty category lists all orders, and the first one is taken as the order just
        // created.
        int id = orders("").get(0).getId();
        Result<String> cancel = new Result<>();
        OrderApi.getInstance().cancelOrder(this, id, cancel);
        cancel.get();
        // A cancelled order shows state 3, and both paying it and checking a refund for it must
        // fail with the server's messages.
        assertEquals(3, orders("").get(0).getState());
        Result<PayConfig> pay = new Result<>();
        OrderApi.getInstance().loadPayConfig(this, id, "alipay", pay);
        assertEquals("订单不是待支付状态", pay.error().getMessage());
        Result<RefundInfo> refund = new Result<>();
        OrderApi.getInstance().checkRefund(this, id, refund);
        assertEquals("该订单不能申请退款", refund.error().getMessage());
    }

    @Test
    public void boughtCourseIsNotSoldAgain() throws Exception {
        // This user already owns course 1, so the buy preview itself is refused.
        logIn("13800000000", "abc123");
        Result<BuyCourseBean> buy = new Result<>();
        ShopApi.getInstance().buyCourse(this, 1, buy);
        assertEquals("您已购买该课程", buy.error().getMessage());
    }
}
