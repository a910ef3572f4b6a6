package com.teltezo.jiluedu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.OrderApi;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.pay.activity.PayShopActivity;
import com.teltezo.jiluedu.pay.activity.RefundActivity;
import com.teltezo.jiluedu.pay.activity.ShopGiftActivity;
import com.teltezo.jiluedu.pay.activity.ShopOrdersActivity;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Issue 11: confirm and pay (O1), my orders (O3), a refund request (O4) and the gift centre (O5). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        Login.seedUser();
    }

    /** O1 as the user does it: confirm course 4 and pay with Alipay, which answers unpaid. */
    private static void confirmAndPayCourse4() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayShopActivity.class)
                .putExtra("path", 1).putExtra("courseId", 4);
        try (ActivityController<PayShopActivity> c = Robolectric.buildActivity(PayShopActivity.class, intent).setup()) {
            PayShopActivity shop = c.get();
            RecyclerView goods = shop.findViewById(R.id.pay_recycle);
            assertTrue(Ui.idleUntil(() -> goods.getAdapter().getItemCount() == 1, 10_000));
            shop.findViewById(R.id.create_order).performClick();
            assertTrue(Ui.idleUntil(() -> unpaidOrders().size() == 1, 10_000));
            Ui.idleUntil(() -> false, 500); // the stand-in's answer comes back
            assertFalse("unpaid: the screen stays for another try", shop.isFinishing());
        }
    }

    private static List<OrderInfo> unpaidOrders() {
        List<OrderInfo> out = new ArrayList<>();
        final boolean[] done = {false};
        OrderApi.getInstance().loadOrders(PayTest.class, 0, "unpay", new ResultCallback.EventBusCallback<List<OrderInfo>>() {
            @Override
            public void onSuccess(List<OrderInfo> orders) {
                out.addAll(orders);
                done[0] = true;
            }
        });
        try {
            Ui.idleUntil(() -> done[0], 10_000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Test
    public void payingWithTheStandInLeavesTheOrderUnpaid() throws Exception {
        confirmAndPayCourse4();
        assertEquals(1, unpaidOrders().get(0).getState());
    }

    @Test
    public void myOrdersListsTheOrder() throws Exception {
        confirmAndPayCourse4();
        try (ActivityController<ShopOrdersActivity> c = Robolectric.buildActivity(ShopOrdersActivity.class).setup()) {
            ShopOrdersActivity orders = c.get();
            assertTrue(Ui.idleUntil(() -> {
                PullRecycleView list = orders.findViewById(R.id.all_order_pull_list);
                return list != null && list.getRecyclerView().getAdapter().getItemCount() >= 1;
            }, 10_000));
        }
    }

    @Test
    public void refundShowsTheRulesAndRefusesWithoutAReason() throws Exception {
        confirmAndPayCourse4();
        OrderInfo order = unpaidOrders().get(0);
        StubServer.shared().markPaid(order.getId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class).putExtra("orderInfo", order);
        try (ActivityController<RefundActivity> c = Robolectric.buildActivity(RefundActivity.class, intent).setup()) {
            RefundActivity refund = c.get();
            TextView rules = refund.findViewById(R.id.refund_rules);
            assertTrue(Ui.idleUntil(() -> rules.getText().length() > 0, 10_000));
            assertEquals(3, ((RecyclerView) refund.findViewById(R.id.question_recycle)).getAdapter().getItemCount());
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
            RecyclerView.Adapter<?> courses = ReflectionHelpers.getField(list.getRecyclerView().getAdapter(), "innerAdapter");
            assertTrue(Ui.idleUntil(() -> courses.getItemCount() == 5, 10_000));

            gift.findViewById(R.id.teltezo_toolbar_right_txt).performClick(); // 管理
            assertEquals(gift.getString(R.string.shop_gift_delete), ((TextView) gift.findViewById(R.id.shop_gift_sum_text)).getText().toString());
            gift.findViewById(R.id.shop_gift_all_select).performClick();
            gift.findViewById(R.id.shop_gift_sum_text).performClick();
            assertEquals(0, courses.getItemCount());
        }
    }
}
