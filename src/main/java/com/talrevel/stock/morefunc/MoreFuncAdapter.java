package com.talrevel.stock.morefunc;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.MoreFuncBean;
import com.talrevel.stock.linkify.LinkifyClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per menu group of the more-functions page: the group's icon and name over its items.
 * A group with direction 1 lists its items in a horizontal row (MoreFuncHoriAdapter), any other
 * group shows them as a grid of icon-over-name cells (MoreFuncVerticalAdapter). Tapping an item follows its linkify.
 */
public class MoreFuncAdapter extends BaseQuickAdapter<MoreFuncBean.MenusBean, BaseViewHolder> {

    private final Context context;

    public MoreFuncAdapter(Context context, List<MoreFuncBean.MenusBean> data) {
        super(R.layout.item_more_func_menu, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreFuncBean.MenusBean item) {
        helper.setText(R.id.tv_name, item.getName());
        Glide.with(context).load(item.getIcon()).into((ImageView) helper.getView(R.id.iv_icon));

        final List<MoreFuncBean.MenusBean.ItemsBean> items =
                item.getItems() == null ? new ArrayList<>() : item.getItems();
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        if (item.getDirection() == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            MoreFuncHoriAdapter adapter = new MoreFuncHoriAdapter(context, items);
            adapter.subscribeItemClick(position -> openItem(items.get(position)));
            recyclerView.setAdapter(adapter);
        } else {
            // Icon-over-name cells, four to a row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            MoreFuncVerticalAdapter adapter = new MoreFuncVerticalAdapter(context, items);
            adapter.subscribeItemClick(position -> openItem(items.get(position)));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Items without a linkify, or a page not hosted by a SystemBasicActivity, open nothing.
     */
    private void openItem(MoreFuncBean.MenusBean.ItemsBean itemsBean) {
        if (itemsBean.getLinkify() == null || !(context instanceof SystemBasicActivity)) {
            return;
        }
        new LinkifyClickHandler((SystemBasicActivity) context, false)
                .handleLinkify(itemsBean.getLinkify(), itemsBean.getText() == null ? "" : itemsBean.getText());
    }
}
