package com.tordevik.trade.data.manager;

/**
 * One broker the user can trade with through the broker's own web trade system. The tokens are
 * filled in after login and cleared on logout; brokerInfoUrl is the base of the broker's trade
 * requests.
 */
public class BrokerInfo implements java.io.Serializable {

    private final String brokerID;
    private final String brokerName;
    private final String brokerImg;
    private final String downUrl;
    private final String packageName;
    private final String scheme;
    private final String channel;
    private final String sdk;
    private final String brokerInfoUrl;
    private String tradeToken;
    private String queryToken;

    public BrokerInfo(String brokerID, String brokerName, String brokerImg, String downUrl, String packageName,
                      String scheme, String channel, String sdk, String brokerInfoUrl) {
        this.brokerID = brokerID;
        this.brokerName = brokerName;
        this.brokerImg = brokerImg;
        this.downUrl = downUrl;
        this.packageName = packageName;
        this.scheme = scheme;
        this.channel = channel;
        this.sdk = sdk;
        this.brokerInfoUrl = brokerInfoUrl;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerImg() {
        return brokerImg;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getChannel() {
        return channel;
    }

    public String getSdk() {
        return sdk;
    }

    public String getTradeUrl() {
        return brokerInfoUrl;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public String getQueryToken() {
        return queryToken;
    }

    public void setQueryToken(String queryToken) {
        this.queryToken = queryToken;
    }
}
