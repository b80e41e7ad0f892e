package com.talrevel.stock.hkus.tjz.brokerselect.bean;

import java.io.Serializable;

public class BrokerDescBean implements Serializable {
    private String content;
    private String iconUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
