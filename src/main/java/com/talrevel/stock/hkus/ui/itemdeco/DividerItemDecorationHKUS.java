package com.talrevel.stock.hkus.ui.itemdeco;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

/**
 * The 1px light divider of the hkus lists.
 */
public class DividerItemDecorationHKUS {

    private DividerItemDecorationHKUS() {
    }

    public static RecyclerView.ItemDecoration create(Context context) {
        return new ItemDecorationBuilder(context)
                .setColor(Color.parseColor("#EEEEEE"))
                .setDividerHeight(1)
                .build();
    }
}
