/*
 * Fills each row of the item_tjz_page layout from a home-list entry: loads the icon URL into the
 * image view with Glide and puts the entry's name in the text view.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.us_page.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean.TjzUSAccountModuleBean;

import java.util.List;

public class TjzUSPageAdapter extends BaseQuickAdapter<TjzUSAccountModuleBean.HomeListBean, BaseViewHolder> {

    /**
     * The data list may be null, as the annotation allows.
     */
    public TjzUSPageAdapter(@Nullable List<TjzUSAccountModuleBean.HomeListBean> data) {
        super(R.layout.item_tjz_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TjzUSAccountModuleBean.HomeListBean item) {
        // Any exception from starting the image load is printed and swallowed, so the name text
        // below is still set for that row.
        try {
            Glide.with(mContext).load(item.getIconUrl()).into((ImageView) helper.getView(R.id.iv_item_tjz_page_icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_item_tjz_page_text, item.getName());
    }

}
