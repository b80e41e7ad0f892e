// Stand-in for Tencent XG push (com.tencent.android.tpush): push is not rebuilt; registration fails and no message ever arrives.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private String title;
    private String content;
    private String customContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
