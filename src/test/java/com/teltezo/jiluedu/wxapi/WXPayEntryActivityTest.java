/*
 * Feeds WXPayEntryActivity.onResp hand-built WeChat responses and checks how it reacts to each pay
 * result. A user cancel gives a toast and finishes; success shows a dialog and finishes only once
 * its button is pressed; a general error shows a dialog and a toast; a response that is not a
 * payment is ignored.
 */
package com.teltezo.jiluedu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The WeChat SDK hands the pay result to WXPayEntryActivity.onResp. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Only errCode is set. The codes follow the SDK's BaseResp.ErrCode values: 0 is success, -1 a
     * general error, -2 a user cancel.
     */
    private static PayResp result(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void cancelClosesWithAToast() {
        // The controller is closed when the block ends, so each test's activity is shut down
        // before the next test runs.
        try (ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class).setup()) {
            c.get().onResp(result(-2));
            assertEquals(c.get().getString(R.string.pay_money_cancel), ShadowToast.getTextOfLatestToast());
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void paidShowsTheDialogAndClosesAfterIt() {
        try (ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class).setup()) {
            c.get().onResp(result(0));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("支付已完成！", ((TextView) dialog.findViewById(R.id.custom_dlg_msg)).getText().toString());
            // The activity stays open while the success dialog is showing; only the dialog's OK
            // button finishes it.
            assertFalse(c.get().isFinishing());
            dialog.findViewById(R.id.custom_dlg_btn_ok).performClick();
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void failureShowsTheDialogAndAToast() {
        try (ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class).setup()) {
            c.get().onResp(result(-1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("支付异常请取消！", ((TextView) dialog.findViewById(R.id.custom_dlg_msg)).getText().toString());
            assertEquals(c.get().getString(R.string.pay_money_exception), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aResultThatIsNoPaymentIsIgnored() {
        try (ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class).setup()) {
            // A login response carrying the cancel code must not be taken for a cancelled payment:
            // it gives no toast and no finish.
            SendAuth.Resp login = new SendAuth.Resp();
            login.errCode = -2;
            c.get().onResp(login);
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertFalse(c.get().isFinishing());
        }
    }
}
