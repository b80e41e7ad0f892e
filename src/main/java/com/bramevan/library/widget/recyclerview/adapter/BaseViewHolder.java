package com.bramevan.library.widget.recyclerview.adapter;

import android.view.View;

/** The row holder of {@link BaseQuickAdapter}: view lookup and setters by view id. */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
