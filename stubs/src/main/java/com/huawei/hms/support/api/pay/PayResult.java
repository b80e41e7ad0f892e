// Stand-in for Huawei HMS (com.huawei.hms): the services are not rebuilt; connecting fails, a payment answers unpaid.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;

/** The answer to a payment request; here its status is always "not available" (unpaid). */
public class PayResult extends Result {
}
