/*
 * Placeholder row provider: items with view type -1 inflate the emptypartview layout, and convert
 * binds nothing, so the layout shows unchanged.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.providers;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;

public class EmptyDynamicProvider extends BaseItemProvider<Object, BaseViewHolder> {


    @Override
    public int viewType() {
        return -1;
    }

    @Override
    public int layout() {
        return R.layout.emptypartview;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {

    }


}
