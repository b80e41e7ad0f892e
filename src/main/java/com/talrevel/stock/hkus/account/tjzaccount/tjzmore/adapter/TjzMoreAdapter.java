/*
 * Shows an account's function menu as a grid of section headers and icon items. The constructor
 * maps item type 0 to a header layout and type 1 to an item layout. A span lookup lets a header
 * fill a whole row while items share one. convert fills each row by casting the entity to the bean
 * class for its type.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzmore.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.bean.TjzMoreBean;

import java.util.List;

public class TjzMoreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{

    /**
     * convert casts by these values, so an entity whose type is TYPE_HEADER must be a
     * MultiHeaderEntity and one whose type is TYPE_ITEM must be a TjzMoreBean.ItemListBean, or the
     * cast throws.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public TjzMoreAdapter(List<MultiItemEntity> datas) {
        super(datas);

        try {
            addItemType(TYPE_HEADER, R.layout.account_function_header);
            addItemType(TYPE_ITEM, R.layout.account_function_item);
            // The grid asks this lookup for each position's span, and the lambda hands the request
            // on to spanSize.
            setSpanSizeLookup(((gridLayoutManager, position) -> spanSize(gridLayoutManager,position)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Headers span the full 12-column grid, items take 3 columns
    private int spanSize(GridLayoutManager gridLayoutManager, int position) {
        // A null list or null entry gives 0, and any type other than TYPE_ITEM gets 12. On the
        // activity's 12-span grid, a header followed by five items lays out as the header alone,
        // then four items (4 × 3 = 12), then one item.
        if (mData!=null && mData.get(position)!=null) {
            if (mData.get(position).getItemType() !=TYPE_ITEM) {
                return 12;
            }else{
                return 3;
            }
        }else{
            return 0;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        int itemViewType=multiItemEntity.getItemType();
        switch (itemViewType){
            case TYPE_HEADER:
                MultiHeaderEntity headBean=(MultiHeaderEntity)multiItemEntity;
                helper.setText(R.id.tv_header_title,headBean.getTitle());
                break;
            case TYPE_ITEM:
                TjzMoreBean.ItemListBean bean=(TjzMoreBean.ItemListBean)multiItemEntity;
                // Glide is tied to mContext and loads the icon URL into this holder's ImageView,
                // so a rebound holder gets the new icon.
                Glide.with(mContext).load(bean.getIconUrl()).into((ImageView)helper.getView(R.id.icon));
                helper.setText(R.id.iconTxt,bean.getName());
                break;
        }

    }
}
