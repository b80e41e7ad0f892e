/*
 * Binds an ad entry on a fragment-hosted banner page by loading its public display-content image
 * with Glide, tied to the fragment's lifecycle. It picks the placeholder and error drawable by
 * whether the app is in night mode.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.util.ContextUtil;

public class FindBannerViewHolder extends Holder<ADLinkData> {
    private Fragment fragment;
    private ImageView imageView;
    public FindBannerViewHolder(View itemView, Fragment outContext) {
        super(itemView);
        fragment = outContext;
    }

    @Override
    public void updateUI(ADLinkData data) {
        if (data != null) {
            String imgUrl;
            // default_logo is the day fallback and night mode swaps in banner_default. The same
            // drawable serves as the placeholder while loading and as the image when loading
            // fails.
            int defaultRes = R.drawable.default_logo;
            if( ContextUtil.isNightMode(fragment.getContext())){
                imgUrl = data.getPublicDisplayContent();
                defaultRes = R.drawable.banner_default;
            }else {
                imgUrl = data.getPublicDisplayContent();
            }

            Glide.with(fragment)
                    .load(imgUrl)
                    .placeholder(defaultRes)
                    .error(defaultRes)
                    .into(imageView);
        }
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.imageView);
    }
}
