/*
 * Static helpers that, as written, return null from createHolder and getHolderClass and 0 from
 * getDefaultViewType, whatever the arguments.
 */
package com.talrevel.stock.strategy.rank.adapter;

import android.content.Context;

import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;

public class ViewHolderFactory {

    public static TRcyViewHolder createHolder(Class<? extends StockBaseViewHolder> klass, Context context) {
        return null;
    }

    public static Class<? extends StockBaseViewHolder> getHolderClass(Object data) {
        return null;
    }

    public static int getDefaultViewType() {
        return 0;
    }
}
