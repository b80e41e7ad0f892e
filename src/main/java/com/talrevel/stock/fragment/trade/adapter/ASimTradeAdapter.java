/*
 * Passes a context, a PositionViewHolderDelegate and a shared click listener straight to
 * RcyAdapter over untyped items. It also nests an empty generic AdapterDelegate and an
 * ItemCheckable interface that reports whether an item is selectable.
 */
package com.talrevel.stock.fragment.trade.adapter;

import android.content.Context;
import android.view.View;

import java.util.Collection;

public class ASimTradeAdapter extends RcyAdapter<Object> {

    public ASimTradeAdapter(Context context, PositionViewHolderDelegate delegate, View.OnClickListener eventListener) {
        super(context, delegate, eventListener);
    }

    public void addCollections(Collection<Object>... collections){

    }

    public static class AdapterDelegate<T> {
    }

    public interface ItemCheckable {
        boolean isSelectable();
    }
}
