/*
 * Click listener that, when its view is tapped, asks the owning StockBigNewView to show its notice
 * dialog with the stored entry list and context.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.view.View;

import java.util.List;

class DialogOpenListener implements View.OnClickListener {

    StockBigNewView owner;

    List infos;

    Context context;

    DialogOpenListener(StockBigNewView owner, List infos, Context context){
        this.owner = owner;
        this.infos = infos;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        owner.showInfoDialog(infos, context);
    }
}
