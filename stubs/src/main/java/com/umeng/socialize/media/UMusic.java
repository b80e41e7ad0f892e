// Stand-in for UMeng Share (com.umeng.socialize): sharing is not rebuilt; every share reports "not available" through onError.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    private final String url;

    public UMusic(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
