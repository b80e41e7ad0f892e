/*
 * Fills a grid of ETF cells with an icon picked only by the cell's adapter position; the bound
 * item's fields are not read.
 */
package com.hz.hkus.quotes.adapter;

import com.hz.hkus.R;
import com.hz.hkus.entity.MarketStock;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class HotETFGridAdapter extends BaseQuickAdapter<MarketStock, BaseViewHolder> {


    public HotETFGridAdapter() {
        super(R.layout.item_us_hot_etf_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketStock item) {
        // Position rather than data decides the icon, so reordering the items leaves each slot's
        // icon unchanged.
        int position = helper.getAdapterPosition();
        helper.setImageResource(R.id.etf_type_image_new,getEtfIconRes(position));
    }

    /**
     * Positions 0 to 5 map to six distinct drawables; 6 and beyond, or a negative position, fall
     * to the default icon.
     */
    private int getEtfIconRes(int position){
        switch (position) {
            case 0:
                return R.drawable.home_icon_etf1;
            case 1:
                return R.drawable.home_icon_etf2;
            case 2:
                return R.drawable.home_icon_etf3;
            case 3:
                return R.drawable.home_icon_etf4;
            case 4:
                return R.drawable.home_icon_etf5;
            case 5:
                return R.drawable.home_icon_etf6;
            default:
                return R.drawable.home_icon_etf;
        }


    }

}
