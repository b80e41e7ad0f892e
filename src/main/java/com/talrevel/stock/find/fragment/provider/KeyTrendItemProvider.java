/*
 * Binds view type 3, the key getViewType gives to dynamic types "104", "112" and "113", showing
 * the key icon.
 */
package com.talrevel.stock.find.fragment.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.UserTrendData;
import com.talrevel.stock.find.fragment.UserTrendNewAdapter;

public class KeyTrendItemProvider extends BaseItemProvider<UserTrendData, BaseViewHolder> {

    @Override
    public int viewType() {
        return UserTrendNewAdapter.VIEW_TYPE_3;
    }

    @Override
    public int layout() {
        return R.layout.item_user_profile_trend_key;
    }

    @Override
    public void convert(BaseViewHolder helper, UserTrendData data, int position) {
        helper.setImageResource(R.id.iv_flag, R.drawable.other_icon_key);
        // The title is cleared so a recycled row does not keep text from an earlier bind.
        helper.setText(R.id.tv_title, "");


    }
}
