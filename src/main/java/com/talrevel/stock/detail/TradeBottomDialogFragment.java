/*
 * A bottom sheet that offers buy, sell and, optionally, at-price trade actions; each action
 * reports to a TradeActionCallback and then closes the sheet. The button texts and the at-price
 * flag travel in the arguments Bundle built by newInstance. onCreate reads them back before
 * onCreateView uses them. onStart stretches the dialog window to the full display size over a
 * transparent background.
 */
package com.talrevel.stock.detail;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * 买卖选择
 */

public class TradeBottomDialogFragment extends BottomSheetDialogFragment {

    private String buyBtnText;
    private String sellBtnText;
    private boolean hasAtTrade;

    private TradeActionCallback tradeActionCallBack;

    /**
     * The keys written here must match the ones read in onCreate. hasAt decides whether atStockBtn
     * is shown.
     */
    public static TradeBottomDialogFragment newInstance(String buyBtnText, String sellBtnText,boolean hasAt) {
        Bundle args = new Bundle();
        args.putString("buyBtnText",buyBtnText);
        args.putString("sellBtnText",sellBtnText);
        args.putBoolean("hasAT", hasAt);
        TradeBottomDialogFragment fragment = new TradeBottomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 买卖切换页面交易回调
     */
    public interface TradeActionCallback{
        /**
         * 买入按钮点击回调
         */
        void onBuyClick();

        /**
         * 卖出按钮点击回调
         */
        void onSellClick();

        /**
         * 到价交易按钮点击回调
         */
        void onAtClick();
    }

    /**
     * The callback lives in a plain field, not in the arguments, so it must be set on each
     * instance. With no callback set, the buttons still dismiss the sheet.
     */
    public void setTradeActionCallback(TradeActionCallback callback) {
        this.tradeActionCallBack = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made by newInstance. If no arguments were set, getArguments()
        // returns null and these reads fail.
        Bundle args = getArguments();
        buyBtnText = args.getString("buyBtnText");
        sellBtnText = args.getString("sellBtnText");
        hasAtTrade = args.getBoolean("hasAT");
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        int screenWidth = 0;
        int screenHeight = 0;

        // From KITKAT on, getRealMetrics gives the whole display including system bars. Earlier
        // versions fall back to the resource metrics, which can be smaller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        // onStart runs on each start, so the full-screen size and transparent background are
        // applied again whenever the fragment restarts.
        window.setLayout(screenWidth, screenHeight);
        window.setBackgroundDrawableResource(R.drawable.transparent_background);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the activity's inflater rather than the one passed in, and does not attach the view
        // to container.
        LayoutInflater lf=LayoutInflater.from(getActivity());
        View view= lf.inflate(R.layout.layout_quote_trade_type,container,false);
        View buyStockBtn = view.findViewById(R.id.buyStockBtn);
        TextView trade_sell_text = (TextView) view.findViewById(R.id.trade_sell_text);
        TextView trade_buy_text = (TextView) view.findViewById(R.id.trade_buy_text);
        TextView trade_sell = (TextView) view.findViewById(R.id.trade_sell);
        trade_buy_text.setText(buyBtnText);
        trade_sell_text.setText(sellBtnText);
        // Only the exact text 沽出 changes the short sell label to 沽; any other text keeps the
        // layout's default label.
        if ("沽出".equals(sellBtnText)){
            trade_sell.setText("沽");
        }
        View sellStockBtn = view.findViewById(R.id.sellStockBtn);
        View atStockBtn = view.findViewById(R.id.atStockBtn);
        View cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When hasAtTrade is false the at-price button is GONE, so its listener below can never
        // fire.
        atStockBtn.setVisibility(hasAtTrade ? View.VISIBLE : View.GONE);

        // Each action button calls its callback first and then dismisses, so the callback runs
        // while the sheet is still showing.
        buyStockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradeActionCallBack!=null){
                    tradeActionCallBack.onBuyClick();
                }
                dismiss();
            }
        });
        sellStockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradeActionCallBack!=null){
                    tradeActionCallBack.onSellClick();
                }
                dismiss();
            }
        });
        atStockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradeActionCallBack!=null){
                    tradeActionCallBack.onAtClick();
                }
                dismiss();
            }
        });
        return view;
    }
}
