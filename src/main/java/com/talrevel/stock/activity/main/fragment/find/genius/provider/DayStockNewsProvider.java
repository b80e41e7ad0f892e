/*
 * Binds a daily-news feed row from a HotData item. After the holder's shared bindings, it fills
 * the title, content, time, like count and icon, reply count, an image strip and a nested list of
 * the latest replies from the item's LiveInfo. convert drives the work and then calls
 * bindLiveImages and bindReplies, which write into the same recycled holder. Each branch therefore
 * sets visibility or clears children itself instead of relying on layout defaults. Child clicks
 * are only registered here, while a tap on a reply row opens the live talk for that LiveInfo.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.FindReplyAdapter;
import com.talrevel.stock.activity.main.fragment.find.genius.GeniusChildClickListener;
import com.talrevel.stock.data.entity.DynamicHotData;

import java.text.MessageFormat;

/**
 * @ Description: 每日要闻
 */
public class DayStockNewsProvider extends BaseItemProvider<DynamicHotData.HotData, BaseLiveViewHolder> {

    @Override
    public int viewType() {
        // The multi-type adapter uses this key to route items to this provider, so it must differ
        // from the other providers' keys in this package (2, 5, 9, 11 and 12).
        return 8;
    }

    @Override
    public int layout() {
        return R.layout.find_item_dynamic_news;
    }

    @Override
    public void convert(BaseLiveViewHolder helper, DynamicHotData.HotData item, int position) {
        // A null item leaves the recycled row exactly as it was last bound.
        if (item == null) {
            return;
        }

        //每日要闻
        helper.bindHotData(item);
        helper.bindVideo(item);

        // Both sections are made visible on each bind because bindReplies may have set
        // reply_layout to GONE for an earlier item shown in this holder.
        helper.setVisible(R.id.ll_day_goldstock, true);
        helper.setVisible(R.id.reply_layout, true);
        DynamicHotData.LiveInfo liveInfo = item.getLiveInfo();
        // Without a LiveInfo, only the shared bindings and the two visibility resets above apply.
        if (liveInfo != null) {

            helper.setText(R.id.tv_title, liveInfo.getTitle());
            helper.addOnClickListener(R.id.tv_title);

            helper.setText(R.id.tv_daystock_content, liveInfo.getContent());
            helper.addOnClickListener(R.id.tv_daystock_content);
            helper.addOnClickListener(R.id.itemLayout);
            helper.setText(R.id.tv_day_time, String.valueOf(liveInfo.getAddTime()));

            helper.setText(R.id.goodNum, String.valueOf(liveInfo.getLikeNum()));
            // Only exactly 1 counts as liked; any other value, such as 0 or 2, shows the unpressed
            // icon.
            if (liveInfo.getIsLike() == 1) {
                helper.setImageResource(R.id.goodImg, R.drawable.find_like_press);
            } else {
                helper.setImageResource(R.id.goodImg, R.drawable.find_like);
            }
            helper.addOnClickListener(R.id.goodBtn);
            if (liveInfo.getReplyNum() == 0) {
                //评论数量为0 则不显示
                helper.setGone(R.id.dot_divider, false);
                helper.setGone(R.id.replyNum, false);

            } else {
                //评论数量不为0 则显示
                helper.setVisible(R.id.dot_divider, true);
                helper.setVisible(R.id.replyNum, true);
                // MessageFormat applies locale number grouping, so 1234 replies show as 1,234评论
                // under an English locale.
                helper.setText(R.id.replyNum, MessageFormat.format("{0}评论", liveInfo.getReplyNum()));
            }
            helper.addOnClickListener(R.id.replyBtn);
            bindLiveImages(helper, liveInfo);

            bindReplies(helper, liveInfo);
        }
    }

    /**
     * Fills the nested reply list when the LiveInfo has at least one reply; otherwise it hides
     * reply_layout with GONE, which convert undoes on the next bind.
     */
    private void bindReplies(BaseLiveViewHolder helper, DynamicHotData.LiveInfo liveInfo) {
        //最新评论
        final RecyclerView replyRecyclerview = helper.getView(R.id.reply_recyclerview);
        View replyLayout = helper.getView(R.id.reply_layout);
        helper.setNestView(R.id.replyLayout);
        if (liveInfo.getReplyInfo() != null && liveInfo.getReplyInfo().size() > 0) {


            // A new adapter and layout manager are created on each bind, so no reply state carries
            // over from the item this holder showed before.
            BaseQuickAdapter replyAdapter = new FindReplyAdapter(null);
            replyRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
            replyRecyclerview.setHasFixedSize(true);
            // With nested scrolling off, the inner list does not scroll on its own inside the
            // outer feed.
            replyRecyclerview.setNestedScrollingEnabled(false);
            // The lambda captures this bind's liveInfo, so a tap on any reply opens that item's
            // talk regardless of pos.
            replyAdapter.setOnItemClickListener((adapter,view,pos)->{
                onReplyClick(liveInfo, (BaseQuickAdapter) adapter, view, pos);
            });
            replyRecyclerview.setAdapter(replyAdapter);
            replyAdapter.setNewData(liveInfo.getReplyInfo());
            helper.addOnClickListener(R.id.reply_layout);

        } else {
            replyLayout.setVisibility(View.GONE);
        }

    }


    /**
     * adapter, view and pos are ignored, so every reply tap leads to the same LiveInfo.
     */
    private void onReplyClick(DynamicHotData.LiveInfo info, BaseQuickAdapter adapter, View view, int pos) {
        GeniusChildClickListener.openLiveTalk(info, mContext);
    }


    /**
     * Rebuilds ll_images_layout from the background URL array. Each image is followed by a spacer
     * 6 px wide when there are more than 2 images and 2 px wide when there are exactly 2; a single
     * image gets none. For 3 URLs the strip is image, 6 px, image, 6 px, image, 6 px.
     */
    private void bindLiveImages(BaseLiveViewHolder helper, DynamicHotData.LiveInfo liveInfo) {
        LinearLayout imageLayout = helper.getView(R.id.ll_images_layout);
        // 如果视频地址不为空，则不展示图文信息
        if (liveInfo!=null && TextUtils.isEmpty(liveInfo.getVideoUrl())) {
            imageLayout.setVisibility(View.VISIBLE);
            if (liveInfo.getBackGroundUrl()!=null &&liveInfo.getBackGroundUrl().length > 0) {
                String[] images = liveInfo.getBackGroundUrl();
                imageLayout.setVisibility(View.VISIBLE);
                // The old children belong to the last item bound to this holder and must be
                // removed before new ones are added.
                imageLayout.removeAllViews();
                helper.addOnClickListener(R.id.ll_images_layout);

                for (int i=0;i<images.length;i++) {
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
