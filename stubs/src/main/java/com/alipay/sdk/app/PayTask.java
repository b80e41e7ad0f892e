// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): payment is not rebuilt; every payment answers unpaid (status 4000, failed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's status for a payment that failed. */
    public static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** Never pays: the answer says the payment failed because Alipay is not available. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
