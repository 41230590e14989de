// Stand-in for the Alipay SDK's PayTask (billing): no payment can be made here, so payV2 answers that the user cancelled (6001) unless a test has called setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Only a test calls this, to make the next payments report success. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Whether a test has set payments to succeed; the stand-in server's trade query asks this. */
    public static boolean isPaidForTest() {
        return paidForTest;
    }

    /**
     * Returns at once with no payment screen; the real payV2 opens Alipay and blocks its thread
     * until the user is done.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
