// Stand-in for Huawei HMS (com.huawei.hms): the services are not rebuilt; connecting fails, a payment answers unpaid.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /** There is no advertising-id service here. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("advertising id is not available");
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
