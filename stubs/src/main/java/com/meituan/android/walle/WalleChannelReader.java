// Stand-in for Walle (com.meituan.android.walle): the apk carries no channel block here, so no channel is read.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** Reads no channel: returns null. */
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
