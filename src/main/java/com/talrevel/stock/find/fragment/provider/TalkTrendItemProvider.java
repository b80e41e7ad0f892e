/*
 * Binds view type 10 rows: TeacherTrendBean.DataBean topic cards with avatar, time, user name,
 * title, first content block, first image, and like, comment and read counts. Tapping the title or
 * the content opens the topic screen, and tapping the image opens a preview. The like, reply and
 * forward buttons are registered as child clicks for the adapter to handle. The casts to
 * SystemBasicActivity require mContext to be that activity.
 */
package com.talrevel.stock.find.fragment.provider;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.bean.TeacherTrendBean;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.find.fragment.UserTrendNewAdapter;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.topic.NewTopicActivity;

import java.util.List;

public class TalkTrendItemProvider extends BaseItemProvider<TeacherTrendBean.DataBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return UserTrendNewAdapter.VIEW_TYPE_10;
    }

    @Override
    public int layout() {
        return R.layout.item_user_profile_trend_talk_new;
    }

    /**
     * Null data does nothing. The flag passed on is true exactly when the comment count is 0: a
     * post with 0 comments opens with true, and one with 3 opens with false.
     */
    private void openTopic(TeacherTrendBean.DataBean data) {
        if (data == null) {
            return;
        }
        if (data.getCommentCount() == 0) {
            NewTopicActivity.intentStart(mContext, String.valueOf(data.getId()),true);
        } else {
            NewTopicActivity.intentStart(mContext, String.valueOf(data.getId()),false);
        }
    }

    /**
     * Title and content taps both go through openTopic with the same item.
     */
    private void onTitleClick(TeacherTrendBean.DataBean data, View v) {
        openTopic(data);
    }

    private void onContentClick(TeacherTrendBean.DataBean data, View v) {
        openTopic(data);
    }
    /**
     * Only the first image is shown. A null or empty list hides the whole container view, not just
     * the ImageView. The click previews that single URL at index 0.
     */
    private void bindImages(List<TopicContentData> imgs, ImageView imageView,View view) {
        if (imgs == null || imgs.size() <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            String imgUrl = imgs.get(0).getSrc();
            CommonUtils.loadImage(imgUrl, imageView, R.drawable.bbs_img_default);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.previewImages(0, new String[]{imgUrl}, mContext);
                }
            });
        }
    }

    /**
     * A null or empty list hides the view. Otherwise each entry is passed in order to
     * TopicHelper.bindTopicText on the same TextView, and the view is made visible.
     */
    private void bindRichText(TextView textView, List<TopicContentData> detail) {
        if (detail == null || detail.size() <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < detail.size(); i++) {
                TopicContentData data = detail.get(i);
                TopicHelper.bindTopicText((SystemBasicActivity) mContext, textView, data);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TeacherTrendBean.DataBean item, int position) {
        CommonUtils.loadImage(item.getUserLogo(), (ImageView) helper.getView(R.id.userImg), R.drawable.bbs_img_default);
        // Time and user name are written only when non-empty; otherwise the views are
        // cleared.
        if(!CommonUtils.isEmpty(item.getAddTime()))
        {
            helper.setText(R.id.time,item.getAddTime());
        } else {
            helper.setText(R.id.time,"");
        }
        if(!CommonUtils.isEmpty(item.getUserName()))
        {
            helper.setText(R.id.userName,item.getUserName());
        } else {
            helper.setText(R.id.userName,"");
        }
        // With no title entries nothing is written here; bindRichText below then hides the title
        // view.
        if(item.getTitleList()!=null&&item.getTitleList().size()>0){
            helper.setText(R.id.tv_card_title,item.getTitleList().get(0).getText());
        }
        helper.setText(R.id.ipText, TextUtils.isEmpty(item.getIpText()) ? "" : item.getIpText());

        // This plain text of the first content block is replaced by TopicHelper.bindTopicText
        // further down when the list is non-empty. For an empty list, the empty string clears any
        // text left from a recycled row.
        if(item.getContentList()!=null&&item.getContentList().size()>0){
            helper.setText(R.id.tv_card_content,item.getContentList().get(0).getText());
        } else {
            helper.setText(R.id.tv_card_content,"");
        }
        helper.setText(R.id.tv_like, "" + item.getLikeCount());
        helper.setText(R.id.tv_comment, "" + item.getCommentCount());
        // Shows the read count followed by a unit suffix; 120 reads shows as "120阅".
        helper.setText(R.id.tvCounts, item.getReadCount() + "阅");

        helper.setTextColor(R.id.tv_like, ((SystemBasicActivity) mContext).getResColor(R.color.C4));


        bindRichText((TextView) helper.getView(R.id.tv_card_title),item.getTitleList());
        bindImages(item.getImageList(), (ImageView) helper.getView(R.id.iv_card_img),helper.getView(R.id.iv_card_img_layout));
        helper.getView(R.id.tv_card_title).setOnClickListener((v) -> onTitleClick(item, v));
        helper.getView(R.id.tv_card_content).setOnClickListener((v) -> onContentClick(item, v));
        // These three buttons get no handler here; BaseViewHolder forwards their clicks to the
        // adapter's item-child click listener.
        helper.addOnClickListener(R.id.goodBtn,R.id.replyBtn,R.id.forwardBtn);

        List<TopicContentData> jsonList;
         jsonList = item.getContentList();
        if (jsonList != null && jsonList.size() > 0) {
            TopicHelper.bindTopicText((SystemBasicActivity)mContext, (TextView) helper.getView(R.id.tv_card_content),
                    jsonList.get(0));
        }
        TextView tv_like = (TextView) helper.getView(R.id.tv_like);
        ImageView goodImg= (ImageView) helper.getView(R.id.goodImg);
        // Like state 1 shows the count with the highlighted icon and NC12 color. Any other state
        // shows the count only when above 0, so 5 likes shows "5" and 0 likes shows the
        // placeholder label. These rows use the plain icon and a fixed parsed ARGB color.
        if (1 == item.getLikeState()) {
            tv_like.setText(String.valueOf(item.getLikeCount()));
            goodImg.setImageResource(R.drawable.personal_page_main_topic_prised);
            tv_like.setTextColor(ContextCompat.getColor(mContext, R.color.NC12));
        } else {
            if(item.getLikeCount()>0) {
                tv_like.setText(String.valueOf(item.getLikeCount()));
            }else{
                tv_like.setText("点赞");
            }
            goodImg.setImageResource(R.drawable.personal_page_main_topic_no_prise);
            tv_like.setTextColor(Color.parseColor("#72141414"));
        }

    }


}
