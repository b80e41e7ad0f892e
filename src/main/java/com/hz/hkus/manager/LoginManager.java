package com.hz.hkus.manager;

/**
 * The HK/US module's session settings; marketType 2 colours quotes by the theme.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private int marketType;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }
}
