// Stand-in for com.tencent.rtmp.ITXLivePlayListener (Tencent LiteAV player): the live player is not rebuilt,
// so no event ever reaches an implementation.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
