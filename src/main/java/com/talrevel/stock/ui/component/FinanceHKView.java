/*
 * Shows a stock's financial summary as three groups of text views, each group under its own date
 * label. The caller sets the stock code with setData and then calls requestFinanceData, which
 * queues request 160 on the hosting activity. The reply is passed back through onDataReceived.
 * Each reply either fills every text view from the parsed FinanceData or hides the layout behind
 * the no-data view.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FinanceData;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;

public class FinanceHKView extends LinearLayout {

    /**
     * Set by casting the context in every constructor. It owns the request cache that
     * requestFinanceData feeds, so this view must be created with a SystemBasicActivity as its
     * context.
     */
    private SystemBasicActivity activity;
    private FinanceData financeData;
    /**
     * Stock code sent with request 160. It is null until setData is called, and requestFinanceData
     * sends whatever value it holds at that moment.
     */
    private String innerCode;
    private TextView dateView;
    private TextView valuePerShareView, assetView, liabilitiesView, holdersEquityView;
    private TextView date1View;
    private TextView earningPerShareView, revenuesView, operatingProfitView, netProfitView;
    private TextView date2View;
    private TextView operatingView, investView, financingView;
    /**
     * noDataView and financeLayout are shown in turn: showFinanceData makes one visible and the
     * other gone for each reply.
     */
    View noDataView;
    LinearLayout financeLayout;

    private LayoutInflater inflater;

    private int requestType = 0;

    public FinanceHKView(Context context) {
        super(context);
        activity = (SystemBasicActivity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the findViewById calls in initViews search
        // its children.
        LayoutInflater.from(context).inflate(R.layout.hk_f10_finacelayout, this, true);
        initViews();
    }

    public FinanceHKView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (SystemBasicActivity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.hk_f10_finacelayout, this, true);
        initViews();
    }

    public FinanceHKView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (SystemBasicActivity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.hk_f10_finacelayout, this, true);
        initViews();
    }

    /**
     * Looks up every text view by id once. It must run after inflation; otherwise the fields stay
     * null.
     */
    private void initViews() {
        financeLayout = findViewById(R.id.hk_financeLayout);
        noDataView = findViewById(R.id.noDataView);
        dateView = findViewById(R.id.hk_dataView);
        valuePerShareView = findViewById(R.id.hk_valupershare);
        assetView = findViewById(R.id.hk_asset);
        liabilitiesView = findViewById(R.id.hk_totoallib);
        holdersEquityView = findViewById(R.id.hk_holdersequity);

        date1View = findViewById(R.id.hk_date1View);
        earningPerShareView = findViewById(R.id.hk_earningpershare);
        revenuesView = findViewById(R.id.hk_revenues);
        operatingProfitView = findViewById(R.id.hk_operating);
        netProfitView = findViewById(R.id.hk_netProfit);

        date2View = findViewById(R.id.hk_date2View);
        operatingView = findViewById(R.id.hk_operatingView);
        investView = findViewById(R.id.hk_investView);
        financingView = findViewById(R.id.hk_financingView);

    }

    /**
     * An empty JSON object reply and a parse that yields null both fall back to the no-data view.
     * Any other result has each parsed field copied into its matching text view.
     */
    private void showFinanceData(String resultStr) {
        // Checked before parsing, so an empty-object reply never reaches the parser and leaves
        // financeData unchanged.
        if ("{}".equals(resultStr)) {
            noDataView.setVisibility(VISIBLE);
            financeLayout.setVisibility(GONE);
            return;
        }
        // Replaces the previously kept result, even when the parse returns null.
        financeData = StockJsonParser.parseFinanceData(resultStr);
        if (financeData == null) {
            noDataView.setVisibility(VISIBLE);
            financeLayout.setVisibility(GONE);
            return;
        } else {
            noDataView.setVisibility(GONE);
            financeLayout.setVisibility(VISIBLE);
            dateView.setText(financeData.getDate());
            date1View.setText(financeData.getDate1());
            date2View.setText(financeData.getDate2());

            valuePerShareView.setText(financeData.getValuepershare());
            assetView.setText(financeData.getAssets());
            liabilitiesView.setText(financeData.getLiabilities());
            holdersEquityView.setText(financeData.getHoldersequity());

            earningPerShareView.setText(financeData.getEarningpershare());
            revenuesView.setText(financeData.getRevenues());
            operatingProfitView.setText(financeData.getOperatprofit());
            netProfitView.setText(financeData.getNetprofit());

            operatingView.setText(financeData.getOperating());
            investView.setText(financeData.getInvest());
            financingView.setText(financeData.getFinancing());
        }
    }

    /**
     * Queues a request with ID 160 and the current innerCode. The result comes back through
     * onDataReceived with the same ID.
     */
    public void requestFinanceData() {
        ActivityRequestContext indexData = new ActivityRequestContext();
        indexData.setRequestID(160);
        indexData.setInnerCode(innerCode);
        activity.addRequestToRequestCache(indexData);
    }

    /**
     * Only ID 160 is handled; replies with any other ID are ignored here.
     */
    public void onDataReceived(int requestID, String resultStr) {
        switch (requestID) {
            case 160:
                showFinanceData(resultStr);
                break;
        }
    }

    /**
     * Only stores the code; nothing is fetched until requestFinanceData is called.
     */
    public void setData(String innerCode) {
        this.innerCode = innerCode;
    }

}
