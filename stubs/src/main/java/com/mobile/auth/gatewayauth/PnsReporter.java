// Stand-in for Aliyun phone-number auth (com.mobile.auth.gatewayauth): not rebuilt; every token request fails.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
