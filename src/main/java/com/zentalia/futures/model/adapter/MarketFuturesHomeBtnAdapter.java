package com.zentalia.futures.model.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentalia.futures.R;
import com.zentalia.futures.data.MarketFuturesHomeBtnBean;

/**
 * The row of entry buttons on the market home page (icon and name). With exactly two buttons
 * the icon sits beside the name instead of above it.
 */
public class MarketFuturesHomeBtnAdapter extends BaseQuickAdapter<MarketFuturesHomeBtnBean, BaseViewHolder> {

    private final boolean twoButtons;
    private boolean lightStatus = true;

    public MarketFuturesHomeBtnAdapter(boolean twoButtons) {
        super(R.layout.item_market_futures_home_btn);
        this.twoButtons = twoButtons;
    }

    public void setLightStatus(boolean lightStatus) {
        this.lightStatus = lightStatus;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketFuturesHomeBtnBean item) {
        LinearLayout root = helper.getView(R.id.llBtnRoot);
        root.setOrientation(twoButtons ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        helper.setText(R.id.tvBtnName, item.getBtnName())
                .setTextColor(R.id.tvBtnName, ContextCompat.getColor(mContext,
                        lightStatus ? R.color.qihuo_color_1F222D : R.color.qihuo_color_acbad0));
        ImageView icon = helper.getView(R.id.ivBtnIcon);
        Glide.with(mContext).load(item.getBtnIconUrl()).into(icon);
    }
}
