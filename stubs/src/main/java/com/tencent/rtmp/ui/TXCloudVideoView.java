// Stand-in for com.tencent.rtmp.ui.TXCloudVideoView (Tencent LiteAV player): the live player is not rebuilt;
// this is an empty container that shows nothing and plays nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
