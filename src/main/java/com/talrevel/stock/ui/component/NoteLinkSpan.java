/*
 * Link span on a notice entry's label; a tap asks the owning view to open that entry's
 * announcement.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.view.View;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

import java.util.List;

class NoteLinkSpan extends StockBigNewView.BaseLinkSpan{
    StockBigNewView owner;
    Context context;
    List infos;

    NoteLinkSpan(StockBigNewView owner, Context context, List infos){
        // BaseLinkSpan is an inner class of StockBigNewView, so it needs the owner as its
        // enclosing instance.
        owner.super();
        this.owner = owner;
        this.context = context;
        this.infos = infos;
    }
    @Override
    public void onClick(View widget) {
        owner.openAnnouncement((SystemBasicActivity)context, infos);
    }
}
