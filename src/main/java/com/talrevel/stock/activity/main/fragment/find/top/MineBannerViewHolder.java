/*
 * Binds an ad entry on a fragment-hosted banner page by loading its public display-content image
 * with Glide. The load is bound to the fragment's lifecycle and cached on disk in both source and
 * resized forms.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;

public class MineBannerViewHolder extends Holder<ADLinkData>  {
    private Fragment fragment;
    private ImageView imageView;
    public MineBannerViewHolder(View itemView, Fragment outContext) {
        super(itemView);
        fragment = outContext;
    }

    @Override
    public void updateUI(ADLinkData data) {
        // Null entries are skipped, and the page keeps its previous image.
        if (data != null) {
            String imgUrl = data.getPublicDisplayContent();

            Glide.with(fragment)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    @Override
    protected void initView(View itemView) {
        // updateUI draws into this view, so it must be looked up before any binding.
        imageView = itemView.findViewById(R.id.imageView);
    }
}
