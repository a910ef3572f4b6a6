/*
 * Drives the payment screens under Robolectric against StubServer. It covers confirming and paying
 * for course 4 with Alipay or WeChat, listing, cancelling and paying orders in My orders, asking
 * for and withdrawing a refund, and deleting courses in the gift centre. Each test starts from a
 * reset server and a seeded user, and tearDown puts PayTask back to answering unpaid. Most tests
 * first run confirmAndPayCourse4 to leave exactly one unpaid order, then read the server's state
 * through orders(), which idles the main looper until OrderApi's callback fires. In these tests an
 * order turns paid only after StubServer.markPaid, whatever the client's payment answer was.
 */
package com.teltezo.jiluedu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.OrderApi;
import com.teltezo.jiluedu.bean.GoodsListBean;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.bean.PayConfig;
import com.teltezo.jiluedu.pay.activity.PayShopActivity;
import com.teltezo.jiluedu.pay.activity.RefundActivity;
import com.teltezo.jiluedu.pay.activity.ShopGiftActivity;
import com.teltezo.jiluedu.pay.activity.ShopOrdersActivity;
import com.teltezo.jiluedu.testing.Login;
import com.teltezo.jiluedu.testing.Ui;

import com.alipay.sdk.app.PayTask;
import com.teltezo.jiluedu.pay.fragment.AllOrdersFragment;
import com.teltezo.jiluedu.pay.fragment.BackOrdersFragment;
import com.teltezo.jiluedu.pay.fragment.HasOrdersFragment;
import com.teltezo.jiluedu.pay.order.OrderListAdapter;
import com.teltezo.jiluedu.pay.config.WxPayConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Confirm and pay, my orders, a refund request and the gift centre. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        // Clears orders left by earlier tests, since later checks such as unpaidOrders().size() ==
        // 1 and get(0) count on this test's order being the only one.
        StubServer.shared().reset();
        Login.seedUser();
    }

    @After
    public void tearDown() {
        // Runs after every test, so a test that switches PayTask to answer paid cannot make the
        // next test's payment close its screen.
        PayTask.answerPaidForTest(false);
    }

    /** As the user does it: confirm course 4 and pay with Alipay, which answers unpaid. */
    private static void confirmAndPayCourse4() throws Exception {
        // Path 1 with courseId 4 opens the confirm screen for a single course; the screen opened
        // from My orders gets path 2 instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayShopActivity.class)
                .putExtra("path", 1).putExtra("courseId", 4);
        try (ActivityController<PayShopActivity> c = Robolectric.buildActivity(PayShopActivity.class, intent).setup()) {
            PayShopActivity shop = c.get();
            RecyclerView goods = shop.findViewById(R.id.pay_recycle);
            // The goods list fills asynchronously; waiting for its one row makes sure the course
            // is shown before the order is created.
            assertTrue(Ui.idleUntil(() -> goods.getAdapter().getItemCount() == 1, 10_000));
            shop.findViewById(R.id.create_order).performClick();
            // Clicking create_order makes the server create the order; polling the unpaid list
            // until it holds exactly one order confirms that it was created.
            assertTrue(Ui.idleUntil(() -> unpaidOrders().size() == 1, 10_000));
            // The condition is never true, so this just idles for 500 ms, letting the payment
            // answer reach the screen before isFinishing is checked.
            Ui.idleUntil(() -> false, 500); // the stand-in's answer comes back
            assertFalse("unpaid: the screen stays for another try", shop.isFinishing());
        }
    }

    private static List<OrderInfo> unpaidOrders() {
        return orders("unpay");
    }

    /**
     * Loads page 0 of one order category ("unpay", "payed" or "refund" in these tests). A
     * one-element array holds the done flag because the lambda needs an effectively final
     * variable. If no answer comes within 10 s the result of idleUntil is ignored and the list
     * comes back empty, so callers that call get(0) fail with an index error rather than a clear
     * assertion.
     */
    private static List<OrderInfo> orders(String category) {
        List<OrderInfo> out = new ArrayList<>();
        final boolean[] done = {false};
        OrderApi.getInstance().loadOrders(PayTest.class, 0, category, new ResultCallback.EventBusCallback<List<OrderInfo>>() {
            @Override
            public void onSuccess(List<OrderInfo> orders) {
                out.addAll(orders);
                done[0] = true;
            }
        });
        try {
            // Idling the main looper is what lets the HTTP answer be delivered to onSuccess; the
            // InterruptedException is rethrown unchecked so callers need not declare it.
            Ui.idleUntil(() -> done[0], 10_000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Test
    public void payingWithTheStandInLeavesTheOrderUnpaid() throws Exception {
        confirmAndPayCourse4();
        // State 1 is the unpaid state, the one whose row offers pay and cancel.
        assertEquals(1, unpaidOrders().get(0).getState());
    }

    @Test
    public void myOrdersListsTheOrder() throws Exception {
        confirmAndPayCourse4();
        try (ActivityController<ShopOrdersActivity> c = Robolectric.buildActivity(ShopOrdersActivity.class).setup()) {
            ShopOrdersActivity orders = c.get();
            assertTrue(Ui.idleUntil(() -> {
                PullRecycleView list = orders.findViewById(R.id.all_order_pull_list);
                // The list view can be null until the fragment has inflated, so the check guards
                // it before reading the adapter.
                return list != null && list.getRecyclerView().getAdapter().getItemCount() >= 1;
            }, 10_000));
        }
    }

    @Test
    public void refundShowsTheRulesAndRefusesWithoutAReason() throws Exception {
        confirmAndPayCourse4();
        OrderInfo order = unpaidOrders().get(0);
        // The order is marked paid on the server so that the refund screen works on a paid order.
        StubServer.shared().markPaid(order.getId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class).putExtra("orderInfo", order);
        try (ActivityController<RefundActivity> c = Robolectric.buildActivity(RefundActivity.class, intent).setup()) {
            RefundActivity refund = c.get();
            TextView rules = refund.findViewById(R.id.refund_rules);
            assertTrue(Ui.idleUntil(() -> rules.getText().length() > 0, 10_000));
            // The refund screen offers three reasons.
            assertEquals(3, ((RecyclerView) refund.findViewById(R.id.question_recycle)).getAdapter().getItemCount());
            // Submitting with no reason chosen must show the refusal toast and leave the screen
            // open.
            refund.findViewById(R.id.post_refund).performClick();
            assertEquals(refund.getString(R.string.apply_refund_resous), ShadowToast.getTextOfLatestToast());
            assertFalse(refund.isFinishing());
        }
    }

    @Test
    public void giftCentreListsTheCoursesAndDeletesTheSelectedOnesInManageMode() throws Exception {
        try (ActivityController<ShopGiftActivity> c = Robolectric.buildActivity(ShopGiftActivity.class).setup()) {
            ShopGiftActivity gift = c.get();
            PullRecycleView list = gift.findViewById(R.id.shop_gift_pull_view);
            // The PullRecycleView's adapter wraps the course adapter in a field named
            // innerAdapter; reading it by reflection gives the count of courses alone, not the
            // wrapper's count.
            RecyclerView.Adapter<?> courses = ReflectionHelpers.getField(list.getRecyclerView().getAdapter(), "innerAdapter");
            assertTrue(Ui.idleUntil(() -> courses.getItemCount() == 10, 10_000)); // the first page of the catalogue

            // Switching to manage mode turns the sum text into the delete action, which the next
            // line checks.
            gift.findViewById(R.id.teltezo_toolbar_right_txt).performClick(); // 管理
            assertEquals(gift.getString(R.string.shop_gift_delete), ((TextView) gift.findViewById(R.id.shop_gift_sum_text)).getText().toString());
            Ui.tap(gift, gift.findViewById(R.id.shop_gift_all_select));
            gift.findViewById(R.id.shop_gift_sum_text).performClick();
            // After select-all and delete, the course adapter must be empty.
            assertEquals(0, courses.getItemCount());
            // the gift centre never pages, so its footer tells of no load
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(Ui.visibleTexts(gift).contains(gift.getString(R.string.pull_loading)));
        }
    }

    @Test
    public void alipayAnsweringPaidClosesTheScreenButOnlyTheServerMakesTheOrderPaid() throws Exception {
        // Set before the screen is built, so the Alipay call answers paid.
        PayTask.answerPaidForTest(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayShopActivity.class)
                .putExtra("path", 1).putExtra("courseId", 4);
        try (ActivityController<PayShopActivity> c = Robolectric.buildActivity(PayShopActivity.class, intent).setup()) {
            PayShopActivity shop = c.get();
            RecyclerView goods = shop.findViewById(R.id.pay_recycle);
            assertTrue(Ui.idleUntil(() -> goods.getAdapter().getItemCount() == 1, 10_000));
            shop.findViewById(R.id.create_order).performClick();
            assertTrue("paid: the success path closes the screen", Ui.idleUntil(shop::isFinishing, 10_000));
        }
        // The closed screen has not changed the server: the order is still listed as unpaid and
        // the paid list is empty.
        OrderInfo order = unpaidOrders().get(0);
        assertTrue(orders("payed").isEmpty());
        // Only after the server marks it paid does the order move to the paid list with state 2
        // and leave the unpaid one.
        StubServer.shared().markPaid(order.getId());
        assertEquals(2, orders("payed").get(0).getState());
        assertTrue(unpaidOrders().isEmpty());
    }

    /** The WeChat API the app gets, keeping what is sent: with no WeChat app on the machine the SDK itself sends nothing. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class ShadowWXAPIFactory {
        /**
         * Static, so the last createWXAPI appId and sendReq request survive past the activity's
         * lifetime for the asserts after it closes; the test clears sent first.
         */
        static String appId;
        static BaseReq sent;

        @Implementation
        public static IWXAPI createWXAPI(Context context, String appId) {
            ShadowWXAPIFactory.appId = appId;
            // A dynamic proxy implements IWXAPI: sendReq records its request, methods returning
            // boolean answer false and the rest return null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (api, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    sent = (BaseReq) args[0];
                }
                return method.getReturnType() == boolean.class ? false : null;
            });
        }
    }

    /**
     * WXAPIFactory is outside the Android SDK, so its class must be listed as instrumented for the
     * shadow to replace createWXAPI.
     */
    @Test
    @Config(shadows = ShadowWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
    public void weChatPayHandsTheOrdersPayRequestToTheWeChatSdk() throws Exception {
        ShadowWXAPIFactory.sent = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayShopActivity.class)
                .putExtra("path", 1).putExtra("courseId", 4);
        try (ActivityController<PayShopActivity> c = Robolectric.buildActivity(PayShopActivity.class, intent).setup()) {
            PayShopActivity shop = c.get();
            RecyclerView goods = shop.findViewById(R.id.pay_recycle);
            assertTrue(Ui.idleUntil(() -> goods.getAdapter().getItemCount() == 1, 10_000));
            // Choosing WeChat must come before create_order, so the order is paid through WeChat
            // rather than Alipay.
            shop.findViewById(R.id.re_wechat_bar).performClick();
            shop.findViewById(R.id.create_order).performClick();
            assertTrue(Ui.idleUntil(() -> ShadowWXAPIFactory.sent != null, 10_000));
            // A sent WeChat request leaves the confirm screen open.
            assertFalse(shop.isFinishing());
        }
        assertEquals(WxPayConfig.appId, ShadowWXAPIFactory.appId);
        PayReq req = (PayReq) ShadowWXAPIFactory.sent;
        assertEquals(WxPayConfig.appId, req.appId);
        // The prepayId is "wx" followed by the new order's number, which ties the request to the
        // order just created.
        assertEquals("wx" + unpaidOrders().get(0).getOrderNum(), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        // Only checks that the remaining signed fields are present, not their values.
        assertFalse(req.partnerId.isEmpty() || req.nonceStr.isEmpty() || req.timeStamp.isEmpty() || req.sign.isEmpty());
    }

    /**
     * Returns the first attached fragment of the given type; if that tab is not attached yet it
     * fails with an AssertionError naming the class.
     */
    private static <F extends Fragment> F tab(ShopOrdersActivity orders, Class<F> type) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    private static List<OrderInfo> rows(Fragment tab) {
        // Reads the tab's private orders field, the rows its list shows.
        return ReflectionHelpers.getField(tab, "orders");
    }

    /** The first shown view with this id in the tab's list, once the list has laid out a row. */
    private static View inTab(Fragment tab, int id) throws InterruptedException {
        // One-element array so the lambda can hand out the view it finds.
        View[] found = {null};
        Ui.idleUntil(() -> {
            View v = tab.getView() == null ? null : tab.getView().findViewById(id);
            // A view is accepted only once it is shown, so a row that is inflated but not laid out
            // visibly is not clicked.
            found[0] = v != null && v.isShown() ? v : null;
            return found[0] != null;
        }, 10_000);
        assertTrue(found[0] != null);
        return found[0];
    }

    @Test
    public void myOrdersCancelsAnUnpaidOrderAfterTheConfirmDialogAndTheListReloads() throws Exception {
        confirmAndPayCourse4();
        try (ActivityController<ShopOrdersActivity> c = Robolectric.buildActivity(ShopOrdersActivity.class).setup()) {
            AllOrdersFragment all = tab(c.get(), AllOrdersFragment.class);
            // The first shown cancel button belongs to the only order, the unpaid one.
            inTab(all, R.id.item_order_cancle).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            // Only confirming the dialog cancels the order.
            confirm.findViewById(R.id.custom_dlg_btn_ok).performClick();
            // The list reloads to a single row with state 3, the cancelled state, and the server
            // no longer lists it as unpaid.
            assertTrue(Ui.idleUntil(() -> rows(all).size() == 1 && rows(all).get(0).getState() == 3, 10_000));
            assertTrue(unpaidOrders().isEmpty());
        }
    }

    @Test
    public void myOrdersPaysAnUnpaidOrderThroughTheConfirmScreen() throws Exception {
        confirmAndPayCourse4();
        Intent pay;
        try (ActivityController<ShopOrdersActivity> c = Robolectric.buildActivity(ShopOrdersActivity.class).setup()) {
            inTab(tab(c.get(), AllOrdersFragment.class), R.id.item_order_pay).performClick();
            // getNextStartedActivity takes the intent the pay button started, to open the confirm
            // screen by hand below.
            pay = shadowOf(c.get()).getNextStartedActivity();
        }
        // Path 2 marks the confirm screen as opened for an existing order.
        assertEquals(2, pay.getIntExtra("path", 0));
        PayTask.answerPaidForTest(true);
        try (ActivityController<PayShopActivity> c = Robolectric.buildActivity(PayShopActivity.class, pay).setup()) {
            PayShopActivity shop = c.get();
            // Checked at once, without idling, for the one goods row.
            assertEquals(1, ((RecyclerView) shop.findViewById(R.id.pay_recycle)).getAdapter().getItemCount());
            shop.findViewById(R.id.create_order).performClick(); // getPayConfig, then the stand-in
            assertTrue(Ui.idleUntil(shop::isFinishing, 10_000));
        }
        assertEquals(1, unpaidOrders().size()); // still unpaid until the server hears of it
    }

    @Test
    public void refundFromMyOrdersWithAReasonIsSubmittedAndWithdrawnAgain() throws Exception {
        confirmAndPayCourse4();
        StubServer.shared().markPaid(unpaidOrders().get(0).getId());
        Intent refundIntent;
        try (ActivityController<ShopOrdersActivity> c = Robolectric.buildActivity(ShopOrdersActivity.class).setup()) {
            inTab(tab(c.get(), AllOrdersFragment.class), R.id.item_order_back_pay).performClick(); // checkApplyRefund first
            // The refund screen starts only after checkApplyRefund answers, so the test waits for
            // a started activity before taking it.
            assertTrue(Ui.idleUntil(() -> shadowOf(c.get()).peekNextStartedActivity() != null, 10_000));
            refundIntent = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(RefundActivity.class.getName(), refundIntent.getComponent().getClassName());
        try (ActivityController<RefundActivity> c = Robolectric.buildActivity(RefundActivity.class, refundIntent).setup()) {
            RefundActivity refund = c.get();
            RecyclerView reasons = refund.findViewById(R.id.question_recycle);
            assertTrue(Ui.idleUntil(() -> reasons.getAdapter().getItemCount() == 3, 10_000));
            // Opening the reason bar lays out the reasons; waiting for three child views makes
            // sure getChildAt(1) exists before it is clicked.
            refund.findViewById(R.id.re_fund_bar).performClick();
            assertTrue(Ui.idleUntil(() -> reasons.getChildCount() == 3, 10_000));
            reasons.getChildAt(1).performClick(); // 时间冲突
            assertEquals("时间冲突", ((TextView) refund.findViewById(R.id.question_text)).getText().toString());
            refund.findViewById(R.id.post_refund).performClick();
            // With a reason chosen, submitting closes the screen and shows the sent toast.
            assertTrue(Ui.idleUntil(refund::isFinishing, 10_000));
            assertEquals(refund.getString(R.string.apply_refund_resous_post), ShadowToast.getTextOfLatestToast());
        }
        // State 5 is a refund waiting to be handled.
        assertEquals(5, orders("refund").get(0).getState());

        // withdraw it: the refund tab drops the row, the paid tab reloads, the all tab swaps in the server's copy
        try (ActivityController<ShopOrdersActivity> c = Robolectric.buildActivity(ShopOrdersActivity.class).setup()) {
            ShopOrdersActivity orders = c.get();
            ViewGroup tabs = orders.findViewById(R.id.shop_order_tab);
            tabs.getChildAt(2).performClick(); // 已支付
            HasOrdersFragment paid = tab(orders, HasOrdersFragment.class);
            // Idles 500 ms for the paid tab's first load, which finds nothing now that the order
            // is in refund.
            Ui.idleUntil(() -> false, 500); // the paid tab's first load: nothing paid now
            assertTrue(rows(paid).isEmpty());
            tabs.getChildAt(3).performClick(); // 退款
            BackOrdersFragment back = tab(orders, BackOrdersFragment.class);
            inTab(back, R.id.item_cancle_pay_bar).performClick();
            // Withdrawing must empty the refund tab and make the paid tab reload with the order,
            // so both are awaited together.
            assertTrue(Ui.idleUntil(() -> rows(back).isEmpty() && rows(paid).size() == 1, 10_000));
            AllOrdersFragment all = tab(orders, AllOrdersFragment.class);
            // The all tab now holds the server's copy with state 2, paid again.
            assertEquals(2, rows(all).get(0).getState());
        }
        assertEquals(2, orders("payed").get(0).getState());
    }

    @Test
    public void myOrdersLoadsAPageAgainAfterItsLoadFailed() throws Exception {
        // Builds the goods item directly so that eleven orders can be created without going
        // through the screens.
        GoodsListBean course4 = new GoodsListBean();
        course4.setGoodsType("course");
        course4.setGoodsId(4);
        AtomicInteger made = new AtomicInteger();
        for (int i = 0; i < 11; i++) { // eleven orders: a full first page and one on the second
            OrderApi.getInstance().createOrderAndPay(PayTest.class, Collections.singletonList(course4), "alipay",
                    new ResultCallback.EventBusCallback<PayConfig>() {
                        @Override
                        public void onSuccess(PayConfig config) {
                            made.incrementAndGet();
                        }
                    });
        }
        // All eleven creations must have answered before My orders opens, or the page counts below
        // would not hold.
        assertTrue(Ui.idleUntil(() -> made.get() == 11, 10_000));
        AtomicBoolean failed = new AtomicBoolean();
        // For the first request to /myorder/getPage after it is added, the URL gets an extra
        // "unavailable" segment so that answer fails; compareAndSet makes it fire only once, and
        // every other request passes unchanged.
        HttpClient.RequestInterceptor failOnce = (request, builder, tag) -> // the next page's answer fails once
                request.url().encodedPath().endsWith("/myorder/getPage") && failed.compareAndSet(false, true)
                        ? builder.url(request.url().newBuilder().addPathSegment("unavailable").build()) : builder;
        try (ActivityController<ShopOrdersActivity> c = Robolectric.buildActivity(ShopOrdersActivity.class).setup()) {
            AllOrdersFragment all = tab(c.get(), AllOrdersFragment.class);
            assertTrue(Ui.idleUntil(() -> rows(all).size() == 10, 10_000));
            // Added only after the first page of ten has loaded, so just the load-more request
            // fails.
            HttpClient.getInstance().getInterceptors().add(failOnce);
            RecyclerView list = ((PullRecycleView) all.getView().findViewById(R.id.all_order_pull_list)).getRecyclerView();
            // Scrolling far past the end reaches the list's end, which starts a load-more.
            list.scrollBy(0, 10_000); // to the end: load more, which fails
            // The failed page is reported in a dialog.
            assertTrue(Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
            // Scrolling back and down again reaches the end once more, which loads the page again.
            list.scrollBy(0, -300);
            list.scrollBy(0, 10_000); // and again
            Ui.idleUntil(() -> rows(all).size() >= 11, 10_000);
            Set<Integer> ids = new HashSet<>();
            for (OrderInfo order : rows(all)) ids.add(order.getId());
            // Eleven distinct ids and eleven rows mean the retried page was added exactly once,
            // with no row lost or doubled.
            assertEquals(11, ids.size());
            assertEquals(11, rows(all).size());
        } finally {
            // HttpClient is a shared instance, so the interceptor is removed even when an assert
            // fails.
            HttpClient.getInstance().getInterceptors().remove(failOnce);
        }
    }

    /** Which action bar a row shows for each order state: 1 pay/cancel, 2 refund, 5 withdraw the refund, 3, 4 and 6 none. */
    @Test
    public void eachOrderStateShowsOnlyTheActionsItAllows() {
        try (ActivityController<ShopOrdersActivity> c = Robolectric.buildActivity(ShopOrdersActivity.class).setup()) {
            List<OrderInfo> list = new ArrayList<>();
            // The adapter is built over a list that the loop grows, so each new row can be bound
            // at its own position.
            OrderListAdapter adapter = new OrderListAdapter(c.get(), 0, list);
            // Indexed by state with index 0 unused; each entry is the names of the visible bars
            // joined together, empty when a row shows none.
            String[] shown = {"", "pay", "refund", "", "", "withdraw", ""};
            for (int state = 1; state <= 6; state++) {
                OrderInfo order = new OrderInfo();
                order.setState(state);
                order.setStateDesc("s" + state);
                list.add(order);
                // A plain FrameLayout is enough of a parent for creating a view holder of type 0.
                RecyclerView.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(c.get()), 0);
                // The order for this state was just appended, so it sits at position state - 1.
                adapter.bindViewHolder(row, state - 1);
                String bars = (row.itemView.findViewById(R.id.item_pay_bar).getVisibility() == View.VISIBLE ? "pay" : "")
                        + (row.itemView.findViewById(R.id.item_back_pay_bar).getVisibility() == View.VISIBLE ? "refund" : "")
                        + (row.itemView.findViewById(R.id.item_cancle_pay_bar).getVisibility() == View.VISIBLE ? "withdraw" : "");
                assertEquals("state " + state, shown[state], bars);
                // The row's type text shows the order's state description as given.
                assertEquals("s" + state, ((TextView) row.itemView.findViewById(R.id.item_order_type)).getText().toString());
            }
        }
    }
}
