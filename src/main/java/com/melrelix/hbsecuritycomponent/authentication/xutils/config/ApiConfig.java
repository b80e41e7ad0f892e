package com.melrelix.hbsecuritycomponent.authentication.xutils.config;

import android.net.Uri;

import com.talrevel.stock.network.ServerHost;

/**
 * Addresses of the security server. The server is the one named by the app's server setting
 * (stock.server); with no setting every address is empty and requests fail as unreachable.
 */
public class ApiConfig {

    private static final ApiConfig INSTANCE = new ApiConfig();

    /** Tag of the component's log lines. */
    private String logTag = "HBSecurityComponent";

    private ApiConfig() {
    }

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String handShakeUrl() {
        return url("/hbsecurity/handshake");
    }

    public String refreshUrl() {
        return url("/hbsecurity/refresh");
    }

    public String exitUrl() {
        return url("/hbsecurity/exit");
    }

    public String getTermUploadUrl() {
        return url("/hbsecurity/term/upload");
    }

    /** The server's host, for the ticket cookie. */
    public String getCookieDomain() {
        String base = ServerHost.base();
        return base == null ? "" : Uri.parse(base).getHost();
    }

    private static String url(String path) {
        String base = ServerHost.base();
        return base == null ? "" : base + path;
    }
}
