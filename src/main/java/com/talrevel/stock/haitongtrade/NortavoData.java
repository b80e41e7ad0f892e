package com.talrevel.stock.haitongtrade;

import java.io.Serializable;

/**
 * Answer of the trade-SDK auth request (840): code 0 carries the token and its expiry time,
 * which are handed to HostPage.configAuthInfo.
 */
public class NortavoData implements Serializable {
    private int code;
    private String message;
    private Content content;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Content getContent() {
        return content;
    }

    public static class Content implements Serializable {
        private String token;
        private String appExpireTime;

        public String getToken() {
            return token;
        }

        public String getAppExpireTime() {
            return appExpireTime;
        }
    }
}
