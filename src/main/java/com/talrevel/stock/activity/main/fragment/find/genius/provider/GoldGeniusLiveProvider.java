/*
 * Binds a picture-and-text post row. After the holder's shared bindings, it fills the title,
 * content and live name from the item's LiveInfo, registers child clicks on the title, the content
 * and the go-live area, and rebuilds the image strip. convert calls bindLiveImages only with a
 * non-null LiveInfo, and bindLiveImages relies on that.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicHotData;

/**
 * @ Description: 黄金牛人动态图文
 */
public class GoldGeniusLiveProvider extends BaseItemProvider<DynamicHotData.HotData, BaseLiveViewHolder> {
    @Override
    public int viewType() {
        // The multi-type adapter routes items with this key to this provider, so it must differ
        // from the other providers' keys.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.find_item_dynamic_genius;
    }

    @Override
    public void convert(BaseLiveViewHolder helper, DynamicHotData.HotData item, int position) {
        // item must be non-null: it goes straight to the holder and is dereferenced at
        // getLiveInfo.
        helper.bindHotData(item);
        helper.bindVideo(item);

        DynamicHotData.LiveInfo liveInfo = item.getLiveInfo();
        if (liveInfo != null) {
            helper.setText(R.id.tv_title, liveInfo.getTitle());
            helper.addOnClickListener(R.id.tv_title);
            helper.setText(R.id.tv_genius_content, liveInfo.getContent());
            helper.setText(R.id.tv_goldgenius_live_title, liveInfo.getLiveName());
            helper.addOnClickListener(R.id.tv_genius_content);
            helper.addOnClickListener(R.id.rl_go_live);

            bindLiveImages(helper, liveInfo);
        }
    }

    /**
     * Shows ll_goldgenius_image_layout only when there is no video URL. Each image gets a trailing
     * spacer 6 px wide when there are more than 2 images, 2 px wide for exactly 2, and none when
     * it is alone; for 2 URLs the strip is image, 2 px, image, 2 px.
     */
    private void bindLiveImages(BaseLiveViewHolder helper, DynamicHotData.LiveInfo liveInfo) {
        LinearLayout imageLayout = helper.getView(R.id.ll_goldgenius_image_layout);
        // 如果视频地址不为空，则不展示图文信息
        if (TextUtils.isEmpty(liveInfo.getVideoUrl())) {
            imageLayout.setVisibility(View.VISIBLE);
            if (liveInfo.getBackGroundUrl() != null && liveInfo.getBackGroundUrl().length > 0) {
                String[] images = liveInfo.getBackGroundUrl();
                imageLayout.setVisibility(View.VISIBLE);
                // Clearing first drops the images of the item previously bound to this recycled
                // holder.
                imageLayout.removeAllViews();
                helper.addOnClickListener(R.id.ll_goldgenius_image_layout);

                for (int i = 0; i < images.length; i++) {
                    ImageView img = helper.createImageView(mContext, images, i);
                    View margin = new View(mContext);
                    int marginWidth = images.length > 2 ? 6 : 2;
                    margin.setLayoutParams(new LinearLayout.LayoutParams(marginWidth, 1));
                    if (images.length != 1) {
                        imageLayout.addView(img);
                        imageLayout.addView(margin);
                    } else {
                        imageLayout.addView(img);
                    }
                }
            } else {
                // With no URLs the strip stays visible but empty.
                imageLayout.removeAllViews();
            }

        } else {
            imageLayout.setVisibility(View.GONE);
        }
    }

}
