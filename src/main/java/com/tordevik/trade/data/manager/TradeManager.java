package com.tordevik.trade.data.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.tordevik.trade.data.entity.TradeInfoData;
import com.tordevik.trade.data.request.BrokerDataPackage;
import com.tordevik.trade.network.BrokerNetwork;
import com.tordevik.trade.tools.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Trade requests of the current broker (available funds, orders). Requests run off the main
 * thread; callbacks come back on the main thread. Without a trade token the user is first asked
 * for the trade password (tradeInputPwd).
 */
public class TradeManager {

    /** Request ids of BrokerNetwork. */
    private static final int REQUEST_ORDER = 15;
    private static final int REQUEST_MAX_AMOUNT = 18;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnGetBalance {
        void onSucceed(String balance, String maxMount);

        void onError(String message);

        void tradeInputPwd();
    }

    public interface TradeCallback {
        void tradeInputPwd();

        void tradeSucceed();

        void tradeError(String errorMessage);
    }

    /**
     * Available funds and the most that can be bought (buySellType 0) or sold at the price.
     */
    public static void getBalance(String stockCode, String price, int buySellType, final OnGetBalance callback) {
        final BrokerInfo broker = BrokerManager.getCurrentBrokerInfo();
        if (broker == null || TextUtils.isEmpty(broker.getTradeToken())) {
            callback.tradeInputPwd();
            return;
        }
        StringBuilder data = new StringBuilder();
        appendTokens(data, broker);
        append(data, "stockcode", stockCode);
        append(data, "price", price);
        append(data, "bstype", String.valueOf(buySellType));
        final BrokerDataPackage bdp = new BrokerDataPackage(REQUEST_MAX_AMOUNT, "POST", data.toString());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String error = send(bdp);
                TradeInfoData info = null;
                if (error == null) {
                    try {
                        info = GsonUtil.getInstance().fromJson(bdp.getResponseText(), TradeInfoData.class);
                    } catch (JsonParseException e) {
                        info = null;
                    }
                }
                final TradeInfoData result = info;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onError(error);
                        } else if (result == null) {
                            callback.onError("数据错误");
                        } else {
                            callback.onSucceed(result.getEnableFund(), result.getEnableBSAmount());
                        }
                    }
                });
            }
        });
    }

    /**
     * Places an order. market names the exchange; with marketPrice the price may be empty.
     */
    public static void trade(String stockCode, String price, String amount, String market, boolean buy,
                             boolean marketPrice, final TradeCallback callback) {
        final BrokerInfo broker = BrokerManager.getCurrentBrokerInfo();
        if (broker == null || TextUtils.isEmpty(broker.getTradeToken())) {
            callback.tradeInputPwd();
            return;
        }
        StringBuilder data = new StringBuilder();
        appendTokens(data, broker);
        append(data, "stockcode", stockCode);
        append(data, "price", price);
        append(data, "amount", amount);
        append(data, "market", market);
        append(data, "bstype", buy ? "0" : "1");
        append(data, "pricetype", marketPrice ? "1" : "0");
        final BrokerDataPackage bdp = new BrokerDataPackage(REQUEST_ORDER, "POST", data.toString());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String error = send(bdp);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.tradeSucceed();
                        } else {
                            callback.tradeError(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the package; null when the server accepted it, else the message to show. An answer
     * with a non-zero "code" is an error carrying its "message".
     */
    private static String send(BrokerDataPackage bdp) {
        try {
            BrokerNetwork.processPackage(bdp);
        } catch (Exception e) {
            return TextUtils.isEmpty(e.getMessage()) ? "网络异常" : e.getMessage();
        }
        String text = bdp.getResponseText();
        if (TextUtils.isEmpty(text)) {
            return "数据错误";
        }
        try {
            JSONObject json = new JSONObject(text);
            if (json.has("code") && json.optInt("code", -1) != 0) {
                String message = json.optString("message", json.optString("msg", ""));
                return TextUtils.isEmpty(message) ? "请求失败" : message;
            }
        } catch (JSONException e) {
            return "数据错误";
        }
        return null;
    }

    private static void appendTokens(StringBuilder sb, BrokerInfo broker) {
        append(sb, "brokerid", broker.getBrokerID());
        append(sb, "querytoken", broker.getQueryToken());
        append(sb, "tradetoken", broker.getTradeToken());
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        try {
            sb.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            sb.append(key).append('=').append(value);
        }
    }
}
