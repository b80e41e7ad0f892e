/*
 * Fills one text-only banner page with a stock's name, change rate, intro and change-rate label.
 * The rate's text color is derived from that same rate string by
 * StockDisplayUtils.colorForPercent.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.kotlinData.GoldStock;
import com.talrevel.stock.image.basic.StockDisplayUtils;

public class VipTomorrowBannerViewHolder extends Holder<GoldStock>  {
    private Context context;
    private TextView titleView;
    private TextView updownRateView;
    private TextView infoView;
    private TextView tagView;

    public VipTomorrowBannerViewHolder(View itemView, Context outContext) {
        super(itemView);
        context = outContext;
    }

    @Override
    public void updateUI(GoldStock data) {
        // A null stock leaves all four text views showing the values bound before.
        if (data != null) {
            titleView.setText(data.getStockName());
            updownRateView.setText(data.getUpdownRate());
            updownRateView.setTextColor(StockDisplayUtils.colorForPercent(data.getUpdownRate()));
            infoView.setText(data.getIntro());
            tagView.setText(data.getUpdownRateText());
        }
    }

    @Override
    protected void initView(View itemView) {
        // All four views are looked up here once per holder; updateUI only sets their text and
        // color.
        titleView = itemView.findViewById(R.id.bannerTitle);
        updownRateView = itemView.findViewById(R.id.updownRate);
        infoView = itemView.findViewById(R.id.info);
        tagView = itemView.findViewById(R.id.tag);
    }
}
