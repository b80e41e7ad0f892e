// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): push is not rebuilt; nothing registers and no message ever arrives.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String title;
    private String description;
    private String content;
    private int passThrough;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public int getPassThrough() {
        return passThrough;
    }
}
