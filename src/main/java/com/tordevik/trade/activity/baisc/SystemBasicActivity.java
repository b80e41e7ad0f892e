package com.tordevik.trade.activity.baisc;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.tordevik.trade.data.manager.BrokerInfo;
import com.tordevik.trade.data.manager.BrokerManager;
import com.tordevik.trade.data.request.BrokerDataPackage;
import com.tordevik.trade.network.BrokerNetwork;
import com.tordevik.trade.tools.BrokerCommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the broker trade screens: queued requests run one at a time off the main thread through
 * BrokerNetwork, and each answer comes back on the main thread to updateViewData.
 */
public abstract class SystemBasicActivity extends AppCompatActivity {

    private static final ExecutorService REQUEST_EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Sends the request the context describes; the answer text goes to updateViewData. */
    public void addRequestToRequestCache(final BrokerRequestContext requestContext) {
        if (requestContext == null) {
            return;
        }
        final BrokerDataPackage dataPackage = new BrokerDataPackage(requestContext.getRequestID(),
                "GET", buildRequestData(requestContext));
        REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BrokerNetwork.processPackage(dataPackage);
                    final String text = dataPackage.getResponseText();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                updateViewData(requestContext.getRequestID(), text);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                requestErrorCallBack(requestContext.getRequestID(), e);
                            }
                        }
                    });
                }
            }
        });
    }

    /** The answer of one request, on the main thread. */
    protected abstract void updateViewData(int requestID, String jsonString);

    /** A request failed; nothing by default. */
    protected void requestErrorCallBack(int requestID, Exception e) {
    }

    public int getResColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public int getDpi(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /** Query text of the non-empty fields of the context plus the current broker's tokens. */
    protected String buildRequestData(BrokerRequestContext context) {
        StringBuilder sb = new StringBuilder();
        BrokerInfo broker = BrokerManager.getCurrentBrokerInfo();
        if (broker != null) {
            append(sb, "brokerid", broker.getBrokerID());
            append(sb, "querytoken", broker.getQueryToken());
            append(sb, "tradetoken", broker.getTradeToken());
        }
        append(sb, "userid", context.getUserId());
        append(sb, "mobile", context.getUserPhone());
        append(sb, "innercode", context.getInnerCode());
        append(sb, "stockcode", context.getStockCode());
        append(sb, "startdate", context.getStartDate());
        append(sb, "enddate", context.getEndDate());
        if (context.getType() != 0) {
            append(sb, "type", String.valueOf(context.getType()));
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (BrokerCommonUtils.isNull(value)) {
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
