/*
 * Banner page holder for the ConvenientBanner library that shows one ADLinkData per page as an
 * image loaded with Glide.
 */
package com.talrevel.stock.fragment.trade;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.util.ContextUtil;

public class TradeBannerViewHolder extends Holder<ADLinkData> {
    private Fragment hostFragment;
    private ImageView bannerImage;

    public TradeBannerViewHolder(View itemView, Fragment outContext) {
        super(itemView);
        // The host fragment supplies the context for the night-mode check and ties Glide loads to
        // its lifecycle.
        hostFragment = outContext;
    }

    @Override
    protected void initView(View itemView) {
        bannerImage = (ImageView) itemView.findViewById(R.id.imageView);
    }

    @Override
    public void updateUI(ADLinkData data) {
        // A null item leaves the ImageView showing whatever it had before.
        if (data == null) {
            return;
        }
        boolean isNightMode = ContextUtil.isNightMode(hostFragment.getContext());
        String imageUrl = isNightMode ? data.getPublicDisplayContent() : data.getPublicDisplayContent();
        // DiskCacheStrategy.ALL keeps both the original and the transformed image in the disk
        // cache.
        Glide.with(hostFragment).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerImage);
    }
}
