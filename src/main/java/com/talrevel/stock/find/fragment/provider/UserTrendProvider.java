/*
 * Binds user trend cards in the multi-type list: author, time, title, first content block, first
 * image, and like and reply counts. Taps on the title or content go through openTopic to open the
 * topic screen, while the like, reply and forward buttons are passed to the adapter's child-click
 * listener. Title and content text are first set as plain text, then bound again through
 * TopicHelper, which overrides the plain text.
 */
package com.talrevel.stock.find.fragment.provider;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.UserTrendData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class UserTrendProvider extends BaseItemProvider<UserTrendData, BaseViewHolder> {


    // 打开话题详情
    private void openTopic(UserTrendData mBean, int type) {
        // The id starts as getTopId(). For topic types "1", "2" and "3", type 1 keeps getTopId()
        // and type 2 switches to getSourceID(); any other topic or type value keeps getTopId().
        // Both callers pass 1, so they always open with getTopId().
        if (mBean != null) {
            String topicType = mBean.getType();
            String mID = mBean.getTopId();
            if ("1".equals(topicType)) {
                if (type == 1) {
                    mID = mBean.getTopId();
                } else if (type == 2) {
                    mID = mBean.getSourceID();
                }

            } else if ("2".equals(topicType)) {
                if (type == 1) {
                    mID = mBean.getTopId();
                } else if (type == 2) {
                    mID = mBean.getSourceID();
                }
            } else if ("3".equals(topicType)) {
                if (type == 1) {
                    mID = mBean.getTopId();
                } else if (type == 2) {
                    mID = mBean.getSourceID();
                }

            }

            RequestManager2.openTopicDefault(mBean.getMainID(), mID, true);
                    // Statistics event 43 is reported only when StatisticsManager.currentType is
                    // 2, with the top id whatever id was opened.
                    if (StatisticsManager.currentType == 2) {
                        StatisticsManager.reportTypeWithData(43, mBean.getTopId(), "");
                    }
        }
    }

    // 标题点击跳转
    private void onTitleClick(final UserTrendData mBean, View view) {
        openTopic(mBean, 1);
    }

    // 点击文本内容跳转
    private void onContentClick(final UserTrendData mBean, View view) {
        openTopic(mBean, 1);
    }

    // 给image赋值
    private void bindImages(UserTrendData mBean, List<TopicContentData> images, ImageView view,View imgLayout) {
        // Only the first image is shown; tapping opens the image viewer at index 0 with just that
        // image. A null or empty list hides the whole image layout.
        if (images != null && images.size() > 0) {
            imgLayout.setVisibility(View.VISIBLE);
            final String imageLarge = images.get(0).getSrc();
            CommonUtils.loadImage(imageLarge, view, R.drawable.bbs_img_default);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showImages(0, new String[]{imageLarge}, mContext);
                }
            });
        } else {
            imgLayout.setVisibility(View.GONE);
        }
    }

    // 复杂标题
    private void bindContentText(TextView tvContent, List<TopicContentData> datas) {
        if (datas != null && datas.size() > 0) {
            // Each "Complex" or "Text" entry is bound into the same TextView in list order. If the
            // list is non-empty but no entry matches, the view's visibility is left as it was.
            for (int k = 0; k < datas.size(); k++) {
                TopicContentData mBean = datas.get(k);
                if (mBean.getType().equals("Complex") || mBean.getType().equals("Text")) {
                    TopicHelper.bindTopicText((SystemBasicActivity) mContext, tvContent, mBean);
                    tvContent.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }


    @Override
    public void convert(BaseViewHolder helper, UserTrendData mBean, int position) {
        CommonUtils.loadImage(mBean.getUserLogoUrl(), (ImageView) helper.getView(R.id.userImg), R.drawable.bbs_img_default);
        // Empty time or user name leaves the view's current text unchanged rather than clearing
        // it.
        if (!CommonUtils.isEmpty(mBean.getAddTime())) {
            helper.setText(R.id.time, mBean.getAddTime());// 时间
        }
        if (!CommonUtils.isEmpty(mBean.getUserName())) {
            helper.setText(R.id.userName, mBean.getUserName());
        }
        if (mBean.getTitleFormat() != null && mBean.getTitleFormat().size() > 0) {
            helper.setText(R.id.tv_card_title, mBean.getTitleFormat().get(0).getText());
        }
        if (mBean.getContentFormat() != null && mBean.getContentFormat().size() > 0) {
            helper.setText(R.id.tv_card_content, mBean.getContentFormat().get(0).getText());
        }


        helper.setText(R.id.tv_like, mBean.getLikeNum() + "");// 点赞
        helper.setText(R.id.tv_comment, mBean.getReplyNum() + "");
        helper.setTextColor(R.id.tv_like, ((SystemBasicActivity) mContext).getResColor(R.color.C4));

        // Rebinds the title view already set at the line above from the first title entry, this
        // time through TopicHelper.
        bindContentText((TextView) helper.getView(R.id.tv_card_title), mBean.getTitleFormat());
        bindImages(mBean, mBean.getImageFormat(), (ImageView) helper.getView(R.id.iv_card_img),helper.getView(R.id.iv_card_img_layout));

        helper.getView(R.id.tv_card_title).setOnClickListener(view -> onTitleClick(mBean, view));
        helper.getView(R.id.tv_card_content).setOnClickListener(view -> onContentClick(mBean, view));
        helper.addOnClickListener(R.id.goodBtn, R.id.replyBtn, R.id.forwardBtn);

        // Overrides the plain content text set earlier with the TopicHelper binding of the first
        // content entry.
        List<TopicContentData> list = mBean.getContentFormat();
        if (list != null && list.size() > 0) {
            TopicHelper.bindTopicText((SystemBasicActivity) mContext, (TextView) helper.getView(R.id.tv_card_content), list.get(0));
        }

        TextView likeText = helper.getView(R.id.tv_like);
        ImageView likeImg = helper.getView(R.id.goodImg);
        // A like value of "1" shows the filled icon in red. Otherwise the grey unfilled icon is
        // shown, with getLikeNum() if getTopNum() is above zero, else the fixed "like" word.
        if ("1".equals(mBean.getLike())) {
            likeText.setText(mBean.getLikeNum());
            likeImg.setImageResource(R.drawable.personal_page_main_topic_prised);
            likeText.setTextColor(ContextCompat.getColor(mContext, R.color.NNC_RED));
        } else {
            if (mBean.getTopNum() > 0) {
                likeText.setText(mBean.getLikeNum());
            } else {
                likeText.setText("赞");
            }
            likeImg.setImageResource(R.drawable.personal_page_main_topic_no_prise);
            likeText.setTextColor(Color.parseColor("#999999"));
        }


    }

    @Override
    public int viewType() {
        // Must differ from the view types of the other providers in the same adapter.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_user_profile_trend_talk_new;
    }


}
