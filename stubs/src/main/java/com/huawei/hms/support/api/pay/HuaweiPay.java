// Stand-in for Huawei HMS (com.huawei.hms): the services are not rebuilt; connecting fails, a payment answers unpaid.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HuaweiPay {
    public static final Api<Object> PAY_API = new Api<>("HuaweiPay.API");
    public static final HuaweiPayApi HuaweiPayApi = new HuaweiPayApi();

    private HuaweiPay() {
    }

    public static final class HuaweiPayApi {
        private HuaweiPayApi() {
        }

        /** Never paid: the result's status is "not available". */
        public PendingResult<PayResult> pay(HuaweiApiClient client, PayReq request) {
            return new PendingResult<>(new PayResult());
        }

        /** No payment was made, so there is no payment information. */
        public PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return null;
        }
    }
}
