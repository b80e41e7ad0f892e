/*
 * Shows one list row per home-list module entry. Each row loads the entry's icon URL into an image
 * view with Glide and sets the entry's name as the row text.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean.TjzHSAccountModuleBean;

import java.util.List;

public class TjzHSPageAdapter extends BaseQuickAdapter<TjzHSAccountModuleBean.HomeListBean, BaseViewHolder> {
    public TjzHSPageAdapter(@Nullable List<TjzHSAccountModuleBean.HomeListBean> data) {
        // Every row uses the item_hs_tjz_page layout, and the data list may be null.
        super(R.layout.item_hs_tjz_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TjzHSAccountModuleBean.HomeListBean item) {
        // A failure while starting the image load is caught and printed, so the row still gets its
        // name below.
        try {
            Glide.with(mContext).load(item.getIconUrl()).into((ImageView) helper.getView(R.id.iv_item_tjz_page_icon));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Set outside the try block, so a broken icon never leaves the text empty.
        helper.setText(R.id.tv_item_tjz_page_text,item.getName());
    }
}
