/*
 * Binds one banner entry into a carousel page: the constructor keeps the hosting fragment,
 * initView finds the image view, and updateUI loads the entry's image into it and makes a tap open
 * the entry's skip URL.
 */
package com.talrevel.stock.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.kotlinData.BannerBean;
import com.talrevel.stock.data.manager.RequestManager2;

public class FundBannerViewHolder extends Holder<BannerBean> {

    private Fragment fragment;

    public FundBannerViewHolder(View itemView, Fragment outContext) {
        super(itemView);
        fragment = outContext;
    }

    private ImageView bannerImage;


    @Override
    protected void initView(View itemView) {
        bannerImage = itemView.findViewById(R.id.imageView);
    }

    @Override
    public void updateUI(final BannerBean data) {
        // A null entry returns before any change, so the image view keeps whatever image and click
        // listener it last had.
        if (data == null) {
            return;
        }
        Glide
                .with(fragment)
                .load(data.getImgUrl())
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .into(bannerImage);
        bannerImage.setOnClickListener(v -> RequestManager2.openWebUrl(data.getSkipUrl()));
    }
}
