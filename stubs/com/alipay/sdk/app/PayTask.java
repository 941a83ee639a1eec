package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay client's pay task (a billing service, not rebuilt here). It takes no
 * payment: every order answers unpaid ("4000") unless a test has set the answer with answerWith.
 */
public class PayTask {
    private static final String UNPAID = "4000";
    private static String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus that the next orders answer; null goes back to unpaid.
     */
    public static void answerWith(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
