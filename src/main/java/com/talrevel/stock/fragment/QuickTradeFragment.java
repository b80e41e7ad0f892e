package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * The A-share trade panel a stock detail page embeds under its chart (TradeFragment.newInstance).
 * It shows the stock, its latest price, change and price limits, keeps an order price that a tap
 * on the five-level quote fills in (setPrice), and hands the order to the trade screen
 * (TradeActivity) with the stock, side and price. Its close button removes it and tells the host
 * through the OnTradeListener.
 */
public class QuickTradeFragment extends TradeFragment {

    private static final String[] SIDE_LABELS = {"买入", "卖出"};

    private String stockName;
    private String innerCode;
    private String stockCode;
    private String stockMarket;
    private String newPrice;
    private String risingLimit;
    private String limitDown;
    private String markUp;
    private int buySellType;
    private int requestType;

    private EditText priceEdit;
    private String pendingPrice;

    static QuickTradeFragment create(String stockName, String innerCode, String stockCode, String stockMarket,
                                     String newPrice, String risingLimit, String limitDown, String markUp,
                                     int buySellType, int requestType) {
        Bundle args = new Bundle();
        args.putString("stockName", stockName);
        args.putString("innerCode", innerCode);
        args.putString("stockCode", stockCode);
        args.putString("stockMarket", stockMarket);
        args.putString("newPrice", newPrice);
        args.putString("risingLimit", risingLimit);
        args.putString("limitDown", limitDown);
        args.putString("markUp", markUp);
        args.putInt("buySellType", buySellType);
        args.putInt("requestType", requestType);
        QuickTradeFragment fragment = new QuickTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            stockName = args.getString("stockName");
            innerCode = args.getString("innerCode");
            stockCode = args.getString("stockCode");
            stockMarket = args.getString("stockMarket");
            newPrice = args.getString("newPrice");
            risingLimit = args.getString("risingLimit");
            limitDown = args.getString("limitDown");
            markUp = args.getString("markUp");
            // Only 0 (buy) and 1 (sell) are sides; anything else starts as buy.
            buySellType = args.getInt("buySellType") == 1 ? 1 : 0;
            requestType = args.getInt("requestType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = row(root);
        TextView nameView = text(header, emptyToDash(stockName) + " " + emptyToDash(stockCode), 1f);
        nameView.setGravity(Gravity.START);
        TextView closeView = text(header, "关闭", 0f);
        closeView.setOnClickListener(v -> close());

        LinearLayout quoteRow = row(root);
        text(quoteRow, "最新 " + emptyToDash(newPrice), 1f);
        text(quoteRow, "涨跌 " + emptyToDash(markUp), 1f);

        LinearLayout limitRow = row(root);
        text(limitRow, "涨停 " + emptyToDash(risingLimit), 1f);
        text(limitRow, "跌停 " + emptyToDash(limitDown), 1f);

        priceEdit = new EditText(inflater.getContext());
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEdit.setHint("委托价格");
        // A price tapped before the view existed wins over the latest price.
        priceEdit.setText(pendingPrice != null ? pendingPrice : (newPrice == null ? "" : newPrice));
        root.addView(priceEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout sideRow = row(root);
        TextView buyView = text(sideRow, SIDE_LABELS[0], 1f);
        TextView sellView = text(sideRow, SIDE_LABELS[1], 1f);
        buyView.setOnClickListener(v -> openTradeScreen(0));
        sellView.setOnClickListener(v -> openTradeScreen(1));
        return root;
    }

    /**
     * Fills the order price, for example with a price tapped in the five-level quote list.
     */
    @Override
    public void setPrice(String price) {
        pendingPrice = price;
        if (priceEdit != null && price != null) {
            priceEdit.setText(price);
        }
    }

    /**
     * Opens the trade screen for this stock on the given side (0 buy, 1 sell) with the entered
     * price; the stock-connect flag set by the host goes along.
     */
    private void openTradeScreen(int side) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof SystemBasicActivity)) {
            return;
        }
        ActivityRequestContext request = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
        request.setBuySellType(side);
        request.setType(requestType);
        request.setHGTOrSGT(connectStock);
        String price = priceEdit != null ? priceEdit.getText().toString().trim() : newPrice;
        if (!TextUtils.isEmpty(price)) {
            request.setTradePrice(price);
        }
        ((SystemBasicActivity) activity).moveNextActivity(TradeActivity.class, request);
    }

    private void close() {
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } else if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (onTradeListener != null) {
            onTradeListener.onTradeClosed();
        }
    }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(4), 0, dp(4));
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView text(LinearLayout parent, String value, float weight) {
        TextView view = new TextView(parent.getContext());
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(4), dp(6), dp(4), dp(6));
        LinearLayout.LayoutParams params = weight > 0
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(view, params);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String emptyToDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }
}
