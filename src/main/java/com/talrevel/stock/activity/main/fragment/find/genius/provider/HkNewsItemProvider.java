/*
 * Binds a news row. After the holder's shared bindings, it fills the title, content, time and a
 * jump tip from the item's LiveInfo and builds an image strip. Unlike the other providers in this
 * package, it creates the strip's ImageViews itself with createImageView, sizing them by image
 * count and loading them with Glide. bindLiveImages relies on convert having already checked the
 * LiveInfo for null.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.data.manager.AppEnvironment;

/**
 * @ Description: 电讯新闻
 */
public class HkNewsItemProvider extends BaseItemProvider<DynamicHotData.HotData, BaseLiveViewHolder> {
    @Override
    public int viewType() {
        // The multi-type adapter routes items with this key to this provider, so it must differ
        // from the other providers' keys.
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.find_item_dynamic_hk_news;
    }

    @Override
    public void convert(BaseLiveViewHolder helper, DynamicHotData.HotData item, int pos) {
        helper.bindHotData(item);
        helper.bindVideo(item);

        DynamicHotData.LiveInfo liveInfo = item.getLiveInfo();
        if (liveInfo != null) {
            helper.setText(R.id.tv_title, liveInfo.getTitle());
            helper.addOnClickListener(R.id.tv_title);

            helper.setText(R.id.content_tv, liveInfo.getContent());
            helper.setText(R.id.stock_commend_time, liveInfo.getAddTime());
            helper.setText(R.id.tip_tv, liveInfo.getJumpText());
            View tipLayout = helper.getView(R.id.tipLayout);
            // The tip area is GONE when the jump text is null or empty and visible otherwise, so a
            // recycled row never keeps a stale tip.
            if (TextUtils.isEmpty(liveInfo.getJumpText())) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
            }
            helper.addOnClickListener(R.id.itemLayout);

            bindLiveImages(helper, liveInfo);
        }

    }

    /**
     * Hides the strip when a video URL exists; otherwise it clears and refills it. Each image is
     * followed by a 6 px spacer when there are more than 2 images, a 2 px spacer for exactly 2,
     * and none for a single image.
     */
    private void bindLiveImages(BaseLiveViewHolder helper, DynamicHotData.LiveInfo liveInfo) {
        LinearLayout imageLayout = helper.getView(R.id.ll_images_layout);
        // 如果视频地址不为空，则不展示图文信息
        if (TextUtils.isEmpty(liveInfo.getVideoUrl())) {
            imageLayout.setVisibility(View.VISIBLE);
            if (liveInfo.getBackGroundUrl() != null && liveInfo.getBackGroundUrl().length > 0) {
                String[] images = liveInfo.getBackGroundUrl();
                imageLayout.setVisibility(View.VISIBLE);
                // Removing old children first keeps the images of the previously bound item from
                // piling up in this holder.
                imageLayout.removeAllViews();
                helper.addOnClickListener(R.id.ll_images_layout);

                for (int i = 0; i < images.length; i++) {
                    ImageView img = createImageView(images, i);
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

    /**
     * Builds one strip cell. Width 0 with weight 1 makes all images share the row equally, and the
     * 1 px padding lets the gray square background show as a border. With 3 or more images the
     * height is 74 dp and the placeholder is default_logo_small; with 2 it is 120 dp and
     * default_logo_small; with 1 it is 120 dp and default_logo.
     */
    private ImageView createImageView(final String[] images, final int position) {
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setBackgroundResource(R.drawable.shape_gray_square_bg);
        img.setPadding(1, 1, 1, 1);
        // 根据图片数量调整图片高度
        int height = AppEnvironment.dpToPx(images.length > 2 ? 74.0F : 120.0F, mContext);
        int defaultImg = images.length > 1 ? R.drawable.default_logo_small : R.drawable.default_logo;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
        params.weight = 1;
        img.setLayoutParams(params);
        // Glide loads images[position] asynchronously and shows the placeholder until it arrives.
        Glide.with(mContext).load(images[position]).placeholder(defaultImg).into(img);
        return img;
    }
}
