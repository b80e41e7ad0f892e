// Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent): analytics is not rebuilt; calls do nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public final class TCAgent {
    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
