/*
 * Holder whose item view is inflated from a layout resource with no parent, so the layout root's
 * own layout_ attributes are not applied.
 */
package com.talrevel.stock.strategy.rank.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;

/**
 * 由布局资源创建itemView的基本Holder
 */
public abstract class StockBaseViewHolder extends BaseRcyViewHolder {


    public StockBaseViewHolder(Context context, @IdRes int layoutResId) {
        super(LayoutInflater.from(context).inflate(layoutResId, null));
    }


}
