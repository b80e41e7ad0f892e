// Stand-in for Huawei HMS (com.huawei.hms): the services are not rebuilt; connecting fails, a payment answers unpaid.
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
