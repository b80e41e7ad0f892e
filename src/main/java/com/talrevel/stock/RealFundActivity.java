/*
 * Shows a menu of exchange fund operations: subscription, purchase, redemption, split and merger.
 * A tap opens FundVirtualOperateActivity with the chosen operation. Each launch carries the trade
 * type read in initData and a string key for the tapped option. When the trade type is 1, the
 * split and merger options are hidden.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class RealFundActivity extends SystemBasicSubActivity
{

    private RelativeLayout subscribeLayout;
    /**
     * 申购
     */
    private RelativeLayout purchaseLayout;
    /**
     * 赎回
     */
    private RelativeLayout redemptionLayout;
    /**
     * 拆分
     */
    private RelativeLayout splitLayout;
    /**
     * 合并
     */
    private RelativeLayout mergerLayout;

    /**
     * -1 until initData runs. After that it is either the user's trade type or 1.
     */
    private int tradeType = -1;

    /**
     * Shared by all five option layouts. tradeType is read at tap time, so the value set in
     * initData is the one sent. A view ID outside the five cases still launches, with only
     * tradeType set.
     */
    View.OnClickListener operateClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.putExtra("tradeType", tradeType);
            switch (v.getId())
            {
                case R.id.fundSubscribe:
                    intent.putExtra("operateIndex", "fundSubscribe");
                    break;
                case R.id.fundPurchase:
                    intent.putExtra("operateIndex", "fundPurchase");
                    break;
                case R.id.fundRedemption:
                    intent.putExtra("operateIndex", "fundRedemption");
                    break;
                case R.id.fundSplit:
                    intent.putExtra("operateIndex", "fundSplit");
                    break;
                case R.id.fundMerger:
                    intent.putExtra("operateIndex", "fundMerger");
                    break;
                default:
                    break;
            }
            intent.setClass(RealFundActivity.this, FundVirtualOperateActivity.class);
            RealFundActivity.this.startActivity(intent);
        }
    };

    private void initData()
    {
        // With no initRequest the type falls back to 1, which also hides split and merger.
        tradeType = initRequest != null ? initRequest.getUserTradeType() : 1;
        titleNameView.setText("场内基金");
        if (1 == tradeType)
        {
            splitLayout.setVisibility(View.GONE);
            mergerLayout.setVisibility(View.GONE);
        }
    }

    private void initView()
    {
        subscribeLayout = findViewById(R.id.fundSubscribe);
        purchaseLayout = findViewById(R.id.fundPurchase);
        redemptionLayout = findViewById(R.id.fundRedemption);
        splitLayout = findViewById(R.id.fundSplit);
        mergerLayout = findViewById(R.id.fundMerger);
        subscribeLayout.setOnClickListener(operateClickListener);
        purchaseLayout.setOnClickListener(operateClickListener);
        redemptionLayout.setOnClickListener(operateClickListener);
        splitLayout.setOnClickListener(operateClickListener);
        mergerLayout.setOnClickListener(operateClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initData hides layouts that initView looks up, so initView has to run first.
        initView();
        initData();
    }

    @Override
    protected void refreshData()
    {

    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.real_fund);
    }
}
