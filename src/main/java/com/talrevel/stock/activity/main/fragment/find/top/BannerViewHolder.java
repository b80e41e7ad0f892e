/*
 * Binds one ad entry on a ConvenientBanner page by loading its display-content image URL into the
 * page's image view with Glide. DiskCacheStrategy.ALL caches both the source and the resized image
 * on disk.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;

public class BannerViewHolder extends Holder<ADLinkData>  {
    private Context context;
    private ImageView imageView;
    public BannerViewHolder(View itemView, Context outContext) {
        super(itemView);
        context = outContext;
    }

    @Override
    public void updateUI(ADLinkData data) {
        // A null entry leaves the page unchanged, so it keeps the image it showed last.
        if (data != null) {
            String imgUrl = data.getDisplayContent();
            Glide.with(context)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    @Override
    protected void initView(View itemView) {
        // updateUI draws into this view, so this lookup must run before any binding.
        imageView = itemView.findViewById(R.id.imageView);
    }
}
