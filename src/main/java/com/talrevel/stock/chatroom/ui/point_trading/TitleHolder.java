/*
 * Shows a section heading row; the adapter binds each String item here by passing it to setTitle,
 * which sets it as the text.
 */
package com.talrevel.stock.chatroom.ui.point_trading;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;

public class TitleHolder extends RecyclerView.ViewHolder {

    public TextView titleText;

    public TitleHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title);
    }

    public void setTitle(String s) {
        titleText.setText(s);
    }

}
