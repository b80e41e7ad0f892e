/*
 * Binds a question-and-answer card for a DynamicHotData.HotData item. The holder's own methods
 * first bind the common header and the video. Next, the user's services and introduction tags are
 * written from the user info. Finally the live block is shown or hidden. Child click listeners are
 * registered only when live info exists, and the ask button's listener only in live mode.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.tool.CommonUtils;

public class GeniusQaProvider extends BaseItemProvider<DynamicHotData.HotData, BaseLiveViewHolder> {

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.find_item_dynamic_genius_qa;
    }

    @Override
    public void convert(BaseLiveViewHolder helper, DynamicHotData.HotData f, int position) {
        // A null item leaves the recycled holder unchanged.
        if (f != null) {
            helper.bindHotData(f);
            helper.bindVideo(f);
            bindServices(helper, f);
            bindLive(helper, f.getLiveInfo());
        }

    }

    /**
     * 判断布局显示哪个
     */
    private void bindLive(BaseLiveViewHolder helper, DynamicHotData.LiveInfo live) {
        if (live != null) {
            FrameLayout frameLayout = helper.getView(R.id.fr_askstock_time);
            // An empty or null video URL marks a live session, so the live block is shown with its
            // background, status, title and time.
            if (TextUtils.isEmpty(live.getVideoUrl())) {
                // 直播布局显示
                frameLayout.setVisibility(View.VISIBLE);
                bindBackground(helper, live);
                bindLiveStatus(helper, live);
                helper.setText(R.id.tv_askstock_title, live.getLiveName());
                helper.setText(R.id.tv_askstock_time, live.getLiveTime());
                helper.addOnClickListener(R.id.btn_ask);
            } else {
                // 视频布局隐藏
                frameLayout.setVisibility(View.GONE);
            }

            // Registered whenever live info exists, whether or not it carries a video.
            helper.addOnClickListener(R.id.itemLayout);
        }
    }

    /**
     * 加载背景图片
     */
    private void bindBackground(BaseLiveViewHolder helper, DynamicHotData.LiveInfo live) {
        // Only the first background URL is used; a null or empty array leaves the image view as it
        // was.
        if (live.getBackGroundUrl() != null && live.getBackGroundUrl().length > 0) {
            ImageView iv_asktime = helper.getView(R.id.iv_asktime);
            // Loading with the application context ties the Glide request to the application's
            // lifecycle instead of the activity's.
            Glide.with(mContext.getApplicationContext()).load(live.getBackGroundUrl()[0]).placeholder(R.drawable.default_logo).into(iv_asktime);
        }
    }

    /**
     * 显示直播文本和gif状态图
     */
    private void bindLiveStatus(BaseLiveViewHolder helper, DynamicHotData.LiveInfo liveInfo) {
        helper.setText(R.id.live_status, liveInfo.getLiveText());
        ImageView gifIV = helper.getView(R.id.live_gif);

        // Only a status of exactly "1" shows the animated icon; any other value, including empty
        // or null, hides it.
        if(!CommonUtils.isEmpty(liveInfo.getLiveStatus())&&
                "1".equals(liveInfo.getLiveStatus())){
            gifIV.setVisibility(View.VISIBLE);
            Glide.with(mContext.getApplicationContext()).load(R.drawable.find_playicon_gif).into(gifIV);
        }else {
            gifIV.setVisibility(View.GONE);
        }
    }


    /**
     * Splits the user's introduction tags over two rows by counting characters, not pixels. A
     * running total of tag lengths is kept. A tag goes to the first row if the total after adding
     * it is under 22, or if it is the first tag. For lengths 10, 8 and 6 the totals are 10, 18 and
     * 24, so the third tag opens the second row. Because the total only grows, every later tag
     * lands there too.
     */
    private void bindTags(BaseLiveViewHolder helper, DynamicHotData.HotData v) {
        LinearLayout tagsLayout = helper.getView(R.id.ll_tags_layout);
        LinearLayout tagsLayout2 = helper.getView(R.id.ll_tags_layout2);

        // The caller has already checked that getUserInfo() is non-null.
        String[] tags = v.getUserInfo().getUserIntroduce();
        if (tags != null && tags.length > 0) {
            tagsLayout.setVisibility(View.VISIBLE);
            // Both rows are cleared because the holder is recycled and would otherwise keep adding
            // tags.
            tagsLayout.removeAllViews();
            tagsLayout2.removeAllViews();

            int line1Width = 0;//第一行宽度

            for (int i = 0; i < tags.length; i++) {
                TextView tagTV = helper.createTagView(mContext);
                tagTV.setText(tags[i]);

                View v1 = new View(mContext);
                // Each tag is followed by a spacer 20 pixels wide; LayoutParams sizes are in
                // pixels, not dp.
                v1.setLayoutParams(new LinearLayout.LayoutParams(20, 1));

                line1Width += tags[i].length(); //第一行宽度加上当前 tv 所占宽度

                if (line1Width < 22 || i == 0) {
                    //第一行剩余显示宽度够 或者是第一个 TextView 那么分到第一个Tag行
                    tagsLayout.addView(tagTV);
                    tagsLayout.addView(v1);
                } else {
                    //否则加到第二行
                    tagsLayout2.setVisibility(View.VISIBLE);
                    tagsLayout2.addView(tagTV);
                    tagsLayout2.addView(v1);
                }

            }
        } else {
            tagsLayout.setVisibility(View.GONE);
            tagsLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the services with " · " between entries, so ["A","B","C"] becomes "A · B · C". With no
     * user info, neither services nor tags are bound.
     */
    private void bindServices(BaseLiveViewHolder helper, DynamicHotData.HotData v) {
        //  服务内容
        if ( v.getUserInfo()!=null) {

            //加载服务
            String[] tags = v.getUserInfo().getUserService();
            // A null service array leaves tv_title as it was, but the tags are still bound.
            if (tags != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < tags.length; i++) {
                    //加载文字
                    builder.append(tags[i]);
                    if (i != tags.length - 1) {
                        builder.append(" · ");
                    }
                }

                helper.setText(R.id.tv_title, builder.toString());
            }
            //加载标签
            bindTags(helper, v);
        }
    }
}
