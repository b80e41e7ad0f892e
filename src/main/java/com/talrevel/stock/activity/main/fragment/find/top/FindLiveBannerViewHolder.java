/*
 * Shows one live-stream card in a banner, with a background image and a status image loaded by
 * Glide. Tapping the card opens the text live for that entry and reports the tap. The context
 * comes from the item view in initView; it is used for Glide and, cast to an Activity, for
 * navigation.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.FindTopData;
import com.talrevel.stock.data.manager.StatisticsManager;

/**
 * 直播区banner
 */
public class FindLiveBannerViewHolder extends Holder<FindTopData.FindLive>  {
    private Context context;
    private ImageView backgroundImage;
    private ImageView statusImage;
    public FindLiveBannerViewHolder(View itemView) {
        super(itemView);

    }

    private void openLive(final FindTopData.FindLive data, View view){
        // The cast throws ClassCastException if the item view was inflated with a context that is
        // not an Activity.
        LiveManager.moveToTextLive( (Activity) context,data.userid, data.liveid);
        StatisticsManager.reportTypeWithData(13,data.liveid,data.userid);
    }

    private void loadImage(String imgUrl, ImageView imageView) {
        // A null URL skips the load, leaving that image view as it was.
        if (imgUrl == null) return;
        Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void updateUI(FindTopData.FindLive data) {
        if (data != null) {
            loadImage(data.img,backgroundImage);
            loadImage(data.newlivestatusimage,statusImage);
            // The listener is replaced on every bind, so a tap always opens the entry currently
            // shown.
            itemView.setOnClickListener(v -> openLive(data,v));
        }
    }

    @Override
    protected void initView(View itemView) {
        context = itemView.getContext();
        backgroundImage = itemView.findViewById(R.id.ivBackground);
        statusImage = itemView.findViewById(R.id.ivStatus);

    }
}
