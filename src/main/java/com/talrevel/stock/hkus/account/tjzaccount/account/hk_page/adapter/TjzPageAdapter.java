/*
 * Binds each HomeListBean to the item_tjz_page layout through BaseQuickAdapter: the icon is loaded
 * from its URL with Glide, and the name is shown as text.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountModuleBean;

import java.util.List;

public class TjzPageAdapter extends BaseQuickAdapter<TjzAccountModuleBean.HomeListBean, BaseViewHolder> {
    public TjzPageAdapter(@Nullable List<TjzAccountModuleBean.HomeListBean> data) {
        // The item layout is fixed for every row; the list argument may be null, as its annotation
        // allows.
        super(R.layout.item_tjz_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TjzAccountModuleBean.HomeListBean item) {
        try {
            // A failure while starting the image load is printed and skipped, so the name below is
            // still set for the row.
            Glide.with(mContext)
                    .load(item.getIconUrl())
                    .into((ImageView) helper.getView(R.id.iv_item_tjz_page_icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_item_tjz_page_text, item.getName());
    }
}
