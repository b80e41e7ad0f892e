package com.tordevik.trade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.activity.baisc.SystemBasicActivity;
import com.tordevik.trade.data.entity.NewStockData;
import com.tordevik.trade.data.manager.BrokerInfo;
import com.tordevik.trade.data.manager.BrokerManager;
import com.tordevik.trade.data.request.BrokerDataPackage;
import com.tordevik.trade.data.resolver.impl.TradeDataParseUtil;
import com.tordevik.trade.network.BrokerNetwork;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 新股申购: lists today's new stocks with the quantity the account may apply for (request 2);
 * tapping one asks for confirmation and applies (request 27).
 */
public class BrokerNewBuyActivity extends SystemBasicActivity {

    private static final int REQUEST_NEW_STOCK_INFO = 2;
    private static final int REQUEST_APPLY = 27;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<NewStockData> stockList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新股申购");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < stockList.size()) {
                    confirmApply(stockList.get(position));
                }
            }
        });
        setContentView(listView);
        addRequestToRequestCache(new BrokerRequestContext(REQUEST_NEW_STOCK_INFO));
    }

    @Override
    protected void updateViewData(int requestID, String jsonString) {
        if (requestID != REQUEST_NEW_STOCK_INFO) {
            return;
        }
        stockList.clear();
        stockList.addAll(TradeDataParseUtil.getList(jsonString, NewStockData.class));
        adapter.clear();
        for (NewStockData data : stockList) {
            adapter.add(data.getStockName() + "  " + data.getStockCode() + "  " + amountOf(data) + "股");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void requestErrorCallBack(int requestID, Exception e) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    /** The quantity to apply for: the wanted amount if set, else the most allowed. */
    private static String amountOf(NewStockData data) {
        if (!TextUtils.isEmpty(data.getWantBuyAmount())) {
            return data.getWantBuyAmount();
        }
        return String.valueOf(data.getStockNum());
    }

    private void confirmApply(final NewStockData data) {
        new AlertDialog.Builder(this)
                .setTitle("新股申购")
                .setMessage(data.getStockName() + "(" + data.getStockCode() + ")\n申购数量：" + amountOf(data) + "股")
                .setNegativeButton("取消", null)
                .setPositiveButton("申购", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        apply(data);
                    }
                })
                .show();
    }

    private void apply(NewStockData data) {
        BrokerInfo broker = BrokerManager.getCurrentBrokerInfo();
        if (broker == null || TextUtils.isEmpty(broker.getTradeToken())) {
            BrokerManager.callInputPwd(this);
            return;
        }
        String requestData = "brokerid=" + encode(broker.getBrokerID())
                + "&querytoken=" + encode(broker.getQueryToken())
                + "&tradetoken=" + encode(broker.getTradeToken())
                + "&stockcode=" + encode(data.getStockCode())
                + "&exchangetype=" + encode(data.getExchange_type())
                + "&amount=" + encode(amountOf(data));
        final BrokerDataPackage bdp = new BrokerDataPackage(REQUEST_APPLY, "POST", requestData);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    BrokerNetwork.processPackage(bdp);
                    String text = bdp.getResponseText();
                    JSONObject json = new JSONObject(text == null ? "" : text);
                    if (json.optInt("code", 0) == 0) {
                        message = "申购委托已提交";
                    } else {
                        message = json.optString("message", "申购失败");
                    }
                } catch (Exception e) {
                    message = "申购失败";
                }
                final String result = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Toast.makeText(BrokerNewBuyActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
