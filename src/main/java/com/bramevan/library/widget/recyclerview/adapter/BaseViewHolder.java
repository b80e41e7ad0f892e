package com.bramevan.library.widget.recyclerview.adapter;

import android.view.View;
import android.widget.TextView;

/** The row holder of {@link BaseQuickAdapter}: view lookup and setters by view id. */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /** Sets the text size, in sp, of the TextView with this id. */
    public BaseViewHolder setTextSize(int viewId, int size) {
        TextView view = getView(viewId);
        view.setTextSize(size);
        return this;
    }
}
