/*
 * Runs an Alipay payV2 call for a given order string on a new background thread and reports the
 * outcome to the caller's Handler. Success arrives as what 1 with no obj; any other outcome
 * arrives as what 2 with the SDK's result text in obj.
 */
package com.teltezo.jiluedu.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayPayer {

    public void pay(final Activity activity , final String orderInfo, final Handler handler) {

        // payV2 blocks until the payment flow ends, so it runs off the calling thread and the
        // Handler carries the result back to whichever thread owns its looper.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                String resultInfo = result.get("result");
                String resultStatus = result.get("resultStatus");
                // Only the status string "9000" counts as success; a missing status is null and
                // falls to the failure branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    msg.what=1;
                } else {
                    msg.what=2;
                    msg.obj=resultInfo;
                }
                // Exactly one message is sent per pay call, whichever branch ran.
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
