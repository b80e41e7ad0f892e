package com.gallenia.libs.network.okhttp.site;

/**
 * One server a client can use: its name, "host:port" address, line (carrier) and site type, and
 * whether it is usable (a site that keeps failing is marked unusable until the sites are reset).
 */
public class SiteInfo {
    private final String name;
    private final String address;
    private final String line;
    private final String type;
    private volatile boolean available = true;

    public SiteInfo(String name, String address, String line, String type) {
        this.name = name;
        this.address = address;
        this.line = line;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLine() {
        return line;
    }

    public String getType() {
        return type;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
