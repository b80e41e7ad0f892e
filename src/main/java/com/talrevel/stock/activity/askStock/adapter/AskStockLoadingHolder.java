/*
 * Shows an animated loading row: bindViews finds the MsgLoadingView, and every bindData call,
 * whatever its argument, restarts the dot animation through showLoading.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.MsgLoadingView;

public class AskStockLoadingHolder extends BaseHolder {

    MsgLoadingView loadingView;

    public AskStockLoadingHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_loading, parent, false));
    }

    @Override
    public void bindViews() {
        loadingView = (MsgLoadingView) itemView.findViewById(R.id.loading_layout);
    }

    @Override
    public void bindData(Object o) {
        showLoading();
    }

    public void showLoading() {
        // bindViews must run first, since loadingView is assigned only there.
        loadingView.startDotAnimations();
    }
}
