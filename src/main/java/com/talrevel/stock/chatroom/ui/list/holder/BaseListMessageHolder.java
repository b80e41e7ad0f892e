package com.talrevel.stock.chatroom.ui.list.holder;

import android.view.View;

import com.talrevel.stock.chatroom.messageitem.BaseMessageHolder;

/**
 * Message row of the list whose content views are found by {@link #findViews()}; a row may go
 * without the time bar.
 */
public abstract class BaseListMessageHolder extends BaseMessageHolder {

    /** Finds the content views, after the content layout was inflated. */
    protected abstract void findViews();

    /** Whether the row shows its time bar. */
    protected boolean hasTimeBar() {
        return true;
    }

    @Override
    protected void findContentViews() {
        findViews();
        if (!hasTimeBar() && timeView != null) {
            timeView.setVisibility(View.GONE);
        }
    }
}
