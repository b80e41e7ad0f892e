/*
 * Wraps one AsyncSocket to keep a single real-time quote subscription and pass on pushed updates.
 * connect stores the market, code and page type, then opens a socket only if none is connected;
 * the socket reports back through onConnected, which sends a subscribe request built from those
 * stored values. Each incoming string is parsed by QuotePacket, and codes 104 and 105 are posted
 * on EventBus under the same code. On disconnect the socket reference is dropped, so the next
 * connect builds a fresh one.
 */
package com.teldavan.library.data.remote.protocol;

import android.content.Context;

import com.teldavan.library.quote.MarketUtils;
import com.teldavan.library.utils.LogUtils2;
import com.bramevan.library.rxjava.event.EventBus;

/**
 * Description:用于管理实时行情数据请求过程
 */

public class AsyncSocketProxy implements SocketListener {

    private AsyncSocket socket;
    private String stockMarket;
    private String stockCode;
    private int pageType;

    public void disconnect(){
        if (null != socket) {
            socket.disconnect();
            socket = null;
        }
    }

    public boolean isConnected() {
        if (null != socket) {
            return socket.isConnected();
        }
        return false;
    }

    public void pause() {
        if (socket != null) {
            socket.pause();
        }
    }

    public void resume() {
        if (socket != null) {
            socket.resume();
        }
    }

    /**
     * 连接推送
     */
    public void connect(Context context, String stockMarket, String stockCode, int pageType) {
        this.stockMarket = stockMarket;
        this.stockCode = stockCode;
        this.pageType = pageType;
        // If a socket is already connected, only the stored fields change and no request is sent,
        // so the new stock is not subscribed until subscribe is called.
        if (socket == null || !socket.isConnected()) {
            socket = new AsyncSocket();
            socket.setListener(this);
            socket.login("stream.example", 8991, QuotePacket.buildLoginRequest());
            socket.connection();
        }
    }

    public void unsubscribe() {
        // Markets "8" and "6" always use request type 103; "7" and any market accepted by
        // MarketUtils.isHkAllMarkets use pageType; for any other market nothing is sent.
        if ("8".equals(stockMarket) || "6".equals(stockMarket)) {
            if (socket != null) {
                socket.send(QuotePacket.buildSingleDetailRequest(103, stockCode, stockMarket));
            }
        } else if ("7".equals(stockMarket)||MarketUtils.isHkAllMarkets(stockMarket)) {
            if (socket != null) {
                socket.send(QuotePacket.buildSingleDetailRequest(pageType, stockCode, stockMarket));
            }
        }
    }

    public void subscribe() {
        if ("8".equals(stockMarket) || "6".equals(stockMarket)) {
            if (socket != null) {
                socket.send(QuotePacket.buildSingleQuoteRequest(103, stockCode, stockMarket));
            }
        } else if ("7".equals(stockMarket)||MarketUtils.isHkAllMarkets(stockMarket)) {
            if (socket != null) {
                socket.send(QuotePacket.buildSingleQuoteRequest(pageType, stockCode, stockMarket));
            }
        }
    }

    @Override
    public void onConnected() {
        subscribe();
    }

    @Override
    public void onDisconnected() {
        // Clearing the reference makes isConnected return false and lets the next connect create a
        // new socket.
        if (null != socket) {
            socket.disconnect();
            socket = null;
        }
    }

    @Override
    public void onReceiveData(String result) {
        LogUtils2.logDebugTagged(" AsyncSocketProxy","发送类型"+pageType);
        QuoteStockData data = QuotePacket.parseResponse(result);
        if (null == data) return;
        // A response that parses to null, or has any code other than 104 or 105, is dropped
        // without being posted.
        if (data.getCode() == 104) {
            EventBus.getDefault().post(104, data);
        }
        if (data.getCode() == 105) {
            EventBus.getDefault().post(105, data);
        }
    }
}
