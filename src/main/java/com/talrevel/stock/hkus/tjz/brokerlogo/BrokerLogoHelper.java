/*
 * Each of the three static methods reads one value from MyApplication's userOpenAccountInfo at
 * call time, with nothing cached: the normal logo URL, the dark logo URL or the fund account ID.
 * The switch assigns only on a matching type, so an unmatched type returns the initial empty
 * string, while a matched type returns whatever the getter yields, null included.
 */
package com.talrevel.stock.hkus.tjz.brokerlogo;

import com.talrevel.stock.MyApplication;

/**
 * 券商Logo帮助类
 * <p>
 * brokerType: 1 为默认券商，2 为 Taojin 券商，其他返回空串
 */
public class BrokerLogoHelper {
    public static String getBrokerLogoUrl(int brokerType) {
        String url = "";
        switch (brokerType) {
            case 1:
                url = MyApplication.getInstance().userOpenAccountInfo.getLogoUrl();
                break;
            case 2:
                url = MyApplication.getInstance().userOpenAccountInfo.getTaojinLogoUrl();
                break;
        }
        return url;
    }

    public static String getBrokerLogoUrlBlack(int brokerType) {
        String url = "";
        switch (brokerType) {
            case 1:
                url = MyApplication.getInstance().userOpenAccountInfo.getLogoUrlBlack();
                break;
            case 2:
                url = MyApplication.getInstance().userOpenAccountInfo.getTaojinLogoUrlBlack();
                break;
        }
        return url;
    }

    /**
     * Uses the same type mapping as the two logo lookups, so type 2 yields the Taojin fund account
     * ID.
     */
    public static String getBrokerFundAccountId(int brokerType){
        String brokerFundAccountId = "";
        switch (brokerType) {
            case 1:
                brokerFundAccountId = MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
                break;
            case 2:
                brokerFundAccountId = MyApplication.getInstance().userOpenAccountInfo.getTaojinFundAccountId();
                break;
        }
        return brokerFundAccountId;
    }
}
