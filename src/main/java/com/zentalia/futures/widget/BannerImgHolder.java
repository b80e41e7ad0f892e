/*
 * Binds one advertisement item into a banner page by loading its image URL with Glide into the
 * item's ImageView. initView looks up the view, and updateUI fills it for each item with a
 * cross-fade and full disk caching.
 */
package com.zentalia.futures.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentalia.futures.R;
import com.zentalia.futures.data.AdvertiseDialogBean;

public class BannerImgHolder extends Holder<AdvertiseDialogBean> {
    private final Context mContext;
    private ImageView iv;

    public BannerImgHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        iv = (ImageView) itemView.findViewById(R.id.iv);
    }

    @Override
    public void updateUI(AdvertiseDialogBean data) {
        Glide.with(mContext)
                .load(data.getImgUrl())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }
}
