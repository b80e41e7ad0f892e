/*
 * Keeps the root view and the text view of an empty-state row, both found once when the holder is
 * created.
 */
package com.talrevel.stock.chatroom.ui.point_trading;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;

public class EmptyHolder extends RecyclerView.ViewHolder {
    View rootView;

    public TextView emptyText;

    public EmptyHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        emptyText = itemView.findViewById(R.id.emptytext);
    }
}
