// Stand-in for Tencent TBS/X5 (com.tencent.smtt): pages are shown by the platform android.webkit.WebView; this class forwards to it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public abstract class PermissionRequest {
    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);

    public abstract void deny();
}
