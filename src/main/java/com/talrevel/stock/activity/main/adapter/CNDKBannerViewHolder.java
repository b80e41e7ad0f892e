/*
 * A banner page holder that loads an ADLinkData's display content into its ImageView with Glide,
 * caching on disk. Unlike CNBannerViewHolder, it sets no placeholder or error image. It also keeps
 * a reference to the banner it belongs to.
 */
package com.talrevel.stock.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;

public class CNDKBannerViewHolder extends Holder<ADLinkData> {


    private ConvenientBanner<ADLinkData> banner;
    private ImageView imageView;
    private Context context;
    public CNDKBannerViewHolder(View itemView, ConvenientBanner<ADLinkData> banner, Context outContext) {
        super(itemView);
        this.context = outContext;
        this.banner = banner;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.imageView);
    }

    @Override
    public void updateUI(ADLinkData data) {
        if (data != null) {
            String url = data.getPublicDisplayContent();
            // No placeholder or error drawable is given here, so the default_logo fallback used by
            // CNBannerViewHolder does not apply.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }
}
