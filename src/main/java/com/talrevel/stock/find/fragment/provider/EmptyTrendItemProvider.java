/*
 * Binds view type 0, the fallback key getViewType returns for any item it cannot map, and hides
 * that row.
 */
package com.talrevel.stock.find.fragment.provider;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.UserTrendData;
import com.talrevel.stock.find.fragment.UserTrendNewAdapter;

public class EmptyTrendItemProvider extends BaseItemProvider<UserTrendData, BaseViewHolder> {
    @Override
    public int viewType() {
        return UserTrendNewAdapter.VIEW_TYPE_0;
    }

    @Override
    public int layout() {
        return R.layout.emptypartview_new;
    }

    @Override
    public void convert(BaseViewHolder helper, UserTrendData data, int position) {
        // This runs after UserTrendNewAdapter.convert has set the view visible, so the row ends up
        // GONE and takes no visible space.
        helper.itemView.setVisibility(View.GONE);
    }
}
