// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by any registry here); written
// from the app's caller (AlipayPayer). A payment stand-in: it never pays. payV2 answers unpaid
// (resultStatus "6001") unless a test has called answerPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "paid (test answer)");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "not paid: payment stand-in");
        }
        return result;
    }

    /** TEST ONLY: makes payV2 answer paid (true) or unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }
}
