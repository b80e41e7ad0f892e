/*
 * Shows one ADLinkData as an image page of a ConvenientBanner. initView finds the ImageView, and
 * updateUI loads the item's display content into it with Glide, treating that content as the image
 * source. Glide uses default_logo while loading and when the load fails, and it caches on disk.
 */
package com.talrevel.stock.activity.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;

public class CNBannerViewHolder extends Holder<ADLinkData> {


    private ImageView imageView;
    private Context context;
    public CNBannerViewHolder(View itemView, Context outContext) {
        super(itemView);
        // Glide is bound to this outer context, not to the item view's own context.
        this.context = outContext;

    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.imageView);
    }

    @Override
    public void updateUI(ADLinkData data) {
        // A null item starts no load, so the view keeps whatever image it already had.
        if (data != null) {
            String url = data.getPublicDisplayContent();
            Glide.with(context)
                    .load(url).placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }


}
