package com.teltezo.jiluedu.pay;
import android.content.Intent;
import android.widget.TextView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.pay.activity.PayShopActivity;
import com.teltezo.jiluedu.testing.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;
@RunWith(RobolectricTestRunner.class)
public class DbgTmpTest {
    @Test public void dbg() throws Exception {
        System.err.println("DBG base=" + StubServer.shared().baseUrl() + " prop=" + System.getProperty("jiluedu.server") + " app=" + com.teltezo.jiluedu.base.AppConfig.baseUrl);
        Login.seedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayShopActivity.class).putExtra("path", 3).putExtra("courseId", 2);
        PayShopActivity a = Robolectric.buildActivity(PayShopActivity.class, intent).setup().get();
        Ui.idleUntil(() -> false, 3000);
        System.err.println("DBG total=" + ((TextView) a.findViewById(R.id.pay_money_all)).getText());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.err.println("DBG dialog=" + (d == null ? null : ((TextView) d.findViewById(R.id.custom_dlg_msg)).getText()));
        System.err.println("DBG headers=" + StubServer.shared().lastHeaders());
    }
}
