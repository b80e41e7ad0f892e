/*
 * Builds the GET query string for chart data requests, choosing parameter names and order by the
 * inherited requestID. Overloaded constructors fill only the fields a given request uses and leave
 * the rest at Java defaults. getRequestData later reads those fields together with values fetched
 * at call time: the user token from UserSessionManager, an encoded device id from
 * AppEnvironment.imei, and a chart flag from ChartTypeManager. For IDs 105 and 1004 the parameters
 * come from a key-value list instead, and stockMarket is taken from its "stockMarket" entry.
 * getData passes the stored tempData to CommonUtils.parseResponse, and headerSize reports zero.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * k线请求request
 */
public class KLineRequest extends BaseRequest2 {

    // keys
    private static final String KEY_CODE = "code";
    private static final String KEY_COUNT = "count";
    private static final String KEY_TYPE = "type";

    /**
     * Market code that MarketTypeUtil tests to decide on market-specific parameters; the field
     * itself is not written into the query.
     */
    private String stockMarket;
    /**
     * Security code, sent as code by most branches and as aid for requestID 225; if it is unset,
     * StringBuffer appends the text "null".
     */
    private String innerCode;
    private int type;
    private int count;
    private String date;
    /**
     * Sent as ex only in the fallback branch; it stays 1 unless the seven-argument constructor
     * overrides it.
     */
    private int fuquanType = 1;
    /**
     * Becomes auto=1 when true and auto=0 when false in the branches that send auto from this
     * flag.
     */
    private boolean refreshBoo;
    private String switchType;
    /**
     * Ordered key-value pairs that requestIDs 105, 1004 and 420 write verbatim as parameters; all
     * other IDs ignore the list.
     */
    private List<KeyValueData> keyValueDatas;

    // ——— 构造函数们 ———

    public KLineRequest(int requestID, List<KeyValueData> keyValueDatas) {
        this.requestID = requestID;
        this.keyValueDatas = keyValueDatas;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }

    @Override
    public String getRequestData() {
        // Each branch writes key=value pairs joined by "&"; any requestID not matched by an
        // earlier branch falls to the final else, which builds the full chart query.
        StringBuffer stringBuffer = new StringBuffer();

        // Example: requestID 102, innerCode "A", type 2, a market that is not an HK ETF and an
        // empty switchType give "code=A&type=2".
        if (requestID == 146 || requestID == 102 || requestID == 7) {
            stringBuffer.append(KEY_CODE).append("=").append(innerCode)
                    .append("&").append(KEY_TYPE).append("=").append(type);

            if (requestID == 146) {
                stringBuffer.append("&").append("usertoken").append("=").append(UserSessionManager.getUserTokenOrDevice());
            }

            // HK ETF markets also send the token, the encoded device id, the default type as
            // strictDevice and the refresh flag as auto.
            if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
                stringBuffer.append("&").append("usertoken").append("=").append(UserSessionManager.getUserTokenOrDevice());
                stringBuffer.append("&").append("deviceid").append("=").append(CommonUtils.encodeDeviceId(AppEnvironment.imei));
                stringBuffer.append("&").append("strictDevice").append("=").append(UserSessionManager.getDefaultType());
                String refresh = "0";
                if (refreshBoo) {
                    refresh = "1";
                }
                stringBuffer.append("&").append("auto").append("=").append(refresh);
            }

            // switchtype is added only when CommonUtils.isEmpty reports a non-empty value, so
            // constructors that take no switchType never send it.
            if (!CommonUtils.isEmpty(switchType)) {
                stringBuffer.append("&").append("switchtype").append("=").append(switchType);
            }
        } else if (requestID == 5 || requestID == 6
                || requestID == 576 || requestID == 577) {
            // These IDs always carry code, type, usertoken and deviceid; auto is appended only for
            // US stocks or indices, HK ETFs, or the literal market string "6".
            String refresh = "0";
            String userToken = UserSessionManager.getUserTokenOrDevice();
            stringBuffer.append("code").append("=").append(innerCode)
                    .append("&").append("type").append("=").append(type)
                    .append("&").append("usertoken").append("=").append(userToken)
                    .append("&").append("deviceid").append("=").append(CommonUtils.encodeDeviceId(AppEnvironment.imei));
            // auto：0 不刷新 1 刷新
            if (MarketTypeUtil.isUsStockOrIndex(stockMarket) || MarketTypeUtil.isHkEtfMarket(stockMarket) || "6".equals(stockMarket)) {
                if (refreshBoo) {
                    refresh = "1";
                }
                stringBuffer.append("&").append("auto").append("=").append(refresh);
            }
        }else if(requestID == 150 || requestID == 179 || requestID == 216){
            // Only requestID 150 in a US market gets the token, placed first with its own trailing
            // "&" to give "usertoken=T&code=C"; otherwise the result is just "code=C".
            if (MarketTypeUtil.isUsStockOrIndex(stockMarket) && requestID == 150) {
                stringBuffer.append("usertoken").append("=").append(UserSessionManager.getUserTokenOrDevice()).append("&");
            }
            stringBuffer.append("code").append("=").append(innerCode);
        }
        else if (requestID == 185) {
            // Here type is sent under the name ntype, as in the 170 branch.
            stringBuffer.append("code").append("=").append(innerCode)
                    .append("&").append("ntype").append("=").append(type);
        }
        else if (requestID == 170) {
            stringBuffer.append("code").append("=").append(innerCode)
                    .append("&").append("ntype").append("=").append(type);
        }else if (requestID == 225) {
            // innerCode is sent under the name aid for this request.
            stringBuffer.append("aid").append("=").append(innerCode)
                    .append("&").append("type").append("=").append(type);
        }else if (requestID == 105 || requestID == 1004) {
            // Every pair is written with a leading "&", and the first one is stripped at the
            // return; keyValueDatas must be non-null, or the loop throws NullPointerException.
            for (KeyValueData data : keyValueDatas) {
                stringBuffer.append("&").append(data.getKey()).append("=").append(data.getValue());
                if ("stockMarket".equals(data.getKey())) {
                    setStockMarket(data.getKey());
                    // The field ends up holding the entry's value, so the HK ETF check below sees
                    // the market given in the list.
                    stockMarket = data.getValue();
                }
            }
            if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
                stringBuffer.append("&").append("strictDevice").append("=").append(UserSessionManager.getDefaultType());
                stringBuffer.append("&").append("deviceid").append("=").append(CommonUtils.encodeDeviceId(AppEnvironment.imei));
            }
            // 去掉开头多余的 "&"
            return stringBuffer.append("&").append("auto").append("=").append(type).toString().substring(1);
        }else if(requestID == 420){
            for (KeyValueData data : keyValueDatas) {
                stringBuffer.append("&").append(data.getKey()).append("=").append(data.getValue());
            }
            // type is sent as auto after the pairs, which keep their list order.
            stringBuffer.append("&").append("auto").append("=").append(type);
        }else {
            // Example: requestID 9, innerCode "A", count 100, type 1, the default ex and no date
            // give "code=A&count=100&type=1&ex=1&start=null&usertoken=T", before the optional
            // extras below.
            stringBuffer.append(KEY_CODE).append("=").append(innerCode)
                    .append("&").append(KEY_COUNT).append("=").append(count)
                    .append("&").append(KEY_TYPE).append("=").append(type)
                    .append("&").append("ex").append("=").append(fuquanType)
                    .append("&").append("start").append("=").append(date)
                    .append("&").append("usertoken").append("=").append(UserSessionManager.getUserTokenOrDevice());

            // dkcolor=1 is added only when requestID is 822 and the market is a block market.
            if (MarketTypeUtil.isBlockMarket(stockMarket) && (822 == requestID)) {
                stringBuffer.append("&").append("dkcolor").append("=").append("1");
            }
            if (requestID == 9 || requestID == 806
                    || requestID == 11 || requestID == 10
                    || requestID == 453 || requestID == 454
                    || requestID == 455 || requestID == 456
                    || requestID == 457 || requestID == 12
                    || requestID == 14 || requestID == 13
                    || requestID == 822 || requestID == 807) {
                // A flag of 0 means no charttype parameter; any other value is sent unchanged.
                int viewMode = ChartTypeManager.getHeaderTypeFlag();
                if (viewMode != 0) {
                    stringBuffer.append("&").append("charttype").append("=").append(viewMode);
                }
            }

            if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
                if (requestID == 9 || requestID == 11 || requestID == 10 || requestID == 453
                        || requestID == 454
                        || requestID == 455
                        || requestID == 456 || requestID == 457
                        || requestID == 12 || requestID == 14 || requestID == 13) {
                    stringBuffer.append("&").append("usertoken").append("=").append(UserSessionManager.getUserTokenOrDevice());
                }
            }

        }

        return stringBuffer.toString();
    }

    /**
     * For IDs 105 and 1004, stockMarket is read from the list at construction, so getStockMarket
     * returns it before getRequestData runs; if several entries match, the last one wins.
     */
    public KLineRequest(int requestID, List<KeyValueData> keyValueDatas, int type) {
        this.requestID = requestID;
        this.keyValueDatas = keyValueDatas;
        this.type = type;
        if(requestID == 105 || requestID == 1004){
            for (KeyValueData data : keyValueDatas) {
                if ("stockMarket".equals(data.getKey())) {
                    setStockMarket(data.getValue());
                    stockMarket = data.getValue();
                }
            }
        }
    }

    /**
     * type, count and date stay 0, 0 and null, so the fallback branch would send type=0, count=0
     * and start=null.
     */
    public KLineRequest(int requestID, String innerCode) {
        this.requestID = requestID;
        this.innerCode = innerCode;
    }

    public KLineRequest(int requestID, String innerCode, String marketCode) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.stockMarket = marketCode;

    }

    public KLineRequest(int requestID, String innerCode, String marketCode, int type) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.stockMarket = marketCode;
        this.type = type;
    }

    /**
     * The only constructor that sets switchType, so only requests built here can send switchtype.
     */
    public KLineRequest(int requestID, String innerCode, String marketCode, int type, String switchType, boolean refreshBoo) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.stockMarket = marketCode;
        this.type = type;
        this.switchType = switchType;
        this.refreshBoo = refreshBoo;
    }

    public KLineRequest(int requestID, String innerCode, String marketCode, int type, boolean refreshBoo) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.stockMarket = marketCode;
        this.type = type;
        this.refreshBoo = refreshBoo;
    }

    public KLineRequest(int requestID, String innerCode, int type) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.type = type;
    }

    public KLineRequest(int requestID, String innerCode, String stockMarket, int count, int type) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.stockMarket = stockMarket;
        this.count = count;
        this.type = type;
    }

    public KLineRequest(int requestID, String innerCode, String stockMarket, int count, int type, String date) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.stockMarket = stockMarket;
        this.count = count;
        this.type = type;
        this.date = date;
    }

    /**
     * The only constructor that overrides the default value sent as ex.
     */
    public KLineRequest(int requestID, String innerCode, String marketCode, int count, int type, String date,
                        int fuquanType) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.stockMarket = marketCode;
        this.count = count;
        this.type = type;
        this.date = date;
        this.fuquanType = fuquanType;
    }
}
