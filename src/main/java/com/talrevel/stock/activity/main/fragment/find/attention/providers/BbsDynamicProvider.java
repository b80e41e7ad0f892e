/*
 * Binds one forum dynamic entry (a TopicData) into the find_dynamic_bbs row of a multi-type list.
 * The row has an author header, a title, the main image, the body text, an optional quoted source
 * post, a reply count and the like state. convert calls the private bind helpers in a fixed order.
 * Several helpers write to the same views (the source block, its title, topic and divider lines),
 * so later steps decide what is finally visible. Clickable child ids are only registered with the
 * holder here; the adapter's child-click handling acts on them.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.providers;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class BbsDynamicProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    /**
     * Host activity passed to TopicHelper for text binding and image sizing.
     */
    private SystemBasicActivity activity;

    public BbsDynamicProvider(SystemBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public int layout() {
        return R.layout.find_dynamic_bbs;
    }

    @Override
    public int viewType() {
        // View type 0 routes TopicData items of this kind to this provider; it must differ from
        // the other providers' types, such as 2 and -1 in this package.
        return 0;
    }

    /**
     * 点赞
     */
    private void bindPraise(BaseViewHolder helper, TopicData item) {
        // A null or empty value skips the whole state block, so the count, colour and icon are not
        // rewritten; only the click registration at the end runs regardless.
        String value = item.getTopDownValue();//1 已赞
        //点赞状态
        if (!CommonUtils.isNullOrEmpty(value)) {
            //已经进行了点赞操作
            if ("1".equals(value)) {
                // In the liked state the count is shown even when it is 0, in red with the red
                // icon.
                helper.setText(R.id.goodNum, item.getTopNum() + "");
                helper.setTextColor(R.id.goodNum, ContextCompat.getColor(mContext, R.color.color_fund_f23030));
                helper.setImageResource(R.id.goodImg, R.drawable.dynamic_icon_red_dz);
            } else {
                // Not liked: a positive count is shown; otherwise the label text replaces a zero,
                // and both cases use the grey colour.
                if (item.getTopNum() > 0) {
                    helper.setText(R.id.goodNum, item.getTopNum() + "");
                } else {
                    helper.setText(R.id.goodNum, "赞");
                }
                helper.setImageResource(R.id.goodImg, R.drawable.dynamic_icon_dz);
                helper.setTextColor(R.id.goodNum, ContextCompat.getColor(mContext, R.color.color_gray_text));
            }
        }
        helper.addOnClickListener(R.id.goodBtn);

    }

    /**
     * 绑定回复数据状态
     */
    private void bindReply(BaseViewHolder helper, TopicData item) {
        // In this holder API setGone(id, true) makes the view visible. A reply count of "0" is
        // written first and then replaced by the label text.
        if (!CommonUtils.isNullOrEmpty(item.getReplyNum())) {
            helper.setGone(R.id.replyNum, true);
            helper.setText(R.id.replyNum, item.getReplyNum());
            if ("0".equals(item.getReplyNum())) {
                helper.setText(R.id.replyNum, "回复");
            }
        }
        // Only the first source content entry is rendered into sourceContent; a null or empty list
        // leaves the view as it was.
        TextView textView = helper.getView(R.id.sourceContent);
        List<TopicContentData> list = item.getsContentList();
        if (list != null && list.size() > 0) {
            TopicHelper.bindTopicText(activity, textView, list.get(0));
        }
        helper.addOnClickListener(R.id.replyBtn);
    }

    /**
     * 下面转发的信息
     */
    private void bindSource(BaseViewHolder helper, TopicData item) {
        // Types other than 1, 2 and 3 change none of the source views.
        String type = item.getType();//1是不带源贴的 2是带源贴的 3是带话题的源贴
        //显示源贴块数据，源贴只有2和3有
        if ("1".equals(type)) {
            // Type 1 shows the divider and removes the whole source block.
            helper.setVisible(R.id.dividerLine, true);
            helper.setGone(R.id.sourceContentLayout, false);
        } else if ("2".equals(type) || "3".equals(type)) {
            helper.setGone(R.id.sourceContentLayout, true);
            helper.setGone(R.id.dividerLine, false);
            if (!CommonUtils.isNullOrEmpty(item.getSourceUserName())) {
                helper.setText(R.id.sourceUserName, item.getSourceUserName());
                helper.addOnClickListener(R.id.sourceUserName);
            }
            // 第几楼
            if (!CommonUtils.isNullOrEmpty(item.getSourceSign())) {
                helper.setGone(R.id.sourceFloor, false);
                helper.setText(R.id.sourceFloor, item.getSourceSign() + "楼");
            } else {
                helper.setGone(R.id.sourceFloor, false);
            }
            // The source block click is registered here. Because the type is 2 or 3 at this point,
            // bindContentImage reads the source image list for source_content_img.
            helper.addOnClickListener(R.id.sourceContentLayout);
            //绑定源帖的图片
            bindContentImage(item, (ImageView) helper.getView(R.id.source_content_img));
            helper.addOnClickListener(R.id.source_content_img);

            //源帖标题
            if ("2".equals(type)) {
                helper.setGone(R.id.sourceTitle, true);
                // Type 2 shows the source title; type 3 reuses the same getSourceTitle value as
                // the topic text below.
                helper.setText(R.id.sourceTitle, item.getSourceTitle());
            } else {
                helper.setGone(R.id.sourceTitle, false);
            }
            //源帖话题
            if ("3".equals(type)) {
                helper.setGone(R.id.sourceTopic, true);
                helper.setGone(R.id.sourceDividerLine, true);
                helper.setText(R.id.sourceTopic, item.getSourceTitle());
            } else {
                helper.setGone(R.id.sourceTopic, false);
                helper.setGone(R.id.sourceDividerLine, false);
            }

        }

    }


    private void bindUser(BaseViewHolder helper, TopicData item) {

        // The avatar and the surrounding person layout both register clicks, so either child id
        // can reach the adapter's handler.
        ImageView userImg = helper.getView(R.id.userImg);
        loadAvatar(userImg, item);
        helper.addOnClickListener(R.id.userImg);
        helper.addOnClickListener(R.id.personLayout);
        if (!CommonUtils.isNullOrEmpty(item.getUserName())) {
            helper.setText(R.id.userName, item.getUserName());
        }

        if (!CommonUtils.isNullOrEmpty(item.getAddTime())) {
            helper.setText(R.id.time, item.getAddTime());
        }
        ImageView img1 = helper.getView(R.id.img1);
        ImageView img2 = helper.getView(R.id.img2);
        ImageView img3 = helper.getView(R.id.img3);
        ImageView img4 = helper.getView(R.id.img4);
        // The four icon views are filled by TopicHelper from getUserIcons().
        TopicHelper.bindUserIconsPrimary(item.getUserIcons(), img1, img2, img3, img4);
    }


    /**
     * 填充头像
     */
    private void loadAvatar(ImageView view, TopicData item) {
        // Loading through the application context ties the Glide request to the application
        // lifecycle rather than the activity's. The circle transform crops the avatar, and
        // user_male shows until the load completes.
        Glide.with(view.getContext().getApplicationContext())
                .load(item.getUserLogoUrl())
                .transform(new GlideCircleTransform(view.getContext().getApplicationContext()))
                .placeholder(R.drawable.user_male)
                .into(view);
    }


    /**
     * 显示 内容图片
     */
    private void bindContentImage(TopicData item, ImageView imageView) {
        // Type 1 reads the post's own images and types 2 and 3 read the source images. For 2 and
        // 3, both content_img and source_content_img therefore show the same list. Any other type
        // leaves the list null and hides the view.
        List<TopicContentData> imgList = null;
        if (item.getType().equals("1")) {
            imgList = item.getImageList();
        } else if (item.getType().equals("2") || item.getType().equals("3")) {
            imgList = item.getSourceImageList();
        }
        if (imgList != null && imgList.size() > 0) {
            imageView.setVisibility(View.VISIBLE);

            //设置 ImageView 的宽和高
            TopicHelper.sizeTopicImage(activity, imageView, imgList.get(0));

            // Only the first image is shown. When a small-size suffix is present, it is appended
            // as-is to that URL before loading, with bbs_img_default as the placeholder.
            String url = imgList.get(0).getImgUrl();

            if (item.getSizeData() != null && item.getSizeData().getSmall() != null) {
                url += item.getSizeData().getSmall();
            }

            CommonUtils.loadImage(url, imageView, R.drawable.bbs_img_default);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void bindTitle(TextView tv, List<TopicContentData> titleList) {

        // Every entry of type Complex or Text is bound into the same TextView in list order. A
        // non-empty list with no such entry leaves visibility unchanged, and a null or empty list
        // hides the view.
        if (titleList != null && titleList.size() > 0) {
            for (int i = 0; i < titleList.size(); i++) {
                TopicContentData data = titleList.get(i);
                if (data.getType().equals("Complex") || data.getType().equals("Text")) {
                    TopicHelper.bindTopicText(activity, tv, data);
                    tv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TopicData item, int position) {
        // Order matters here. The deleted-source hiding runs after bindSource, which shows the
        // title for type "2" and the topic for type "3". The dynamic-type check then runs last
        // and overrides both.
        helper.setGone(R.id.dynamic_title, false);
        // The title header and its line are hidden on every bind, so a recycled row does not keep
        // them.
        helper.setGone(R.id.dynamic_title_line, false);
        //绑定用户信息
        bindUser(helper, item);
        //标题
        bindTitle((TextView) helper.getView(R.id.title), item.getTitleList());

        //主贴图片
        bindContentImage(item, (ImageView) helper.getView(R.id.content_img));
        helper.addOnClickListener(R.id.content_img);

        // The VIP tag shows the server text only when vip is "1"; any other value, including null,
        // hides it.
        if ("1".equals(item.getVip())) {
            helper.setGone(R.id.vip_tag_iv, true);
            helper.setText(R.id.vip_tag_iv, item.getVipText());
        } else {
            helper.setGone(R.id.vip_tag_iv, false);
        }

        //源头像
        ImageView sourceUserImg = helper.getView(R.id.sourceUserImg);
        // The source avatar loads for every type, even type 1, where bindSource removes the source
        // block.
        CommonUtils.loadImage(item.getSourceUserLogoUrl(), sourceUserImg, R.drawable.bbs_img_default);

        List<TopicContentData> detailList = item.getContentList();

        //内容
        if (detailList != null && detailList.size() > 0) {
            TextView tv = (TextView) helper.getView(R.id.content);
            TopicHelper.bindTopicText(activity, tv, detailList.get(0));
        }
        helper.addOnClickListener(R.id.itemLayout);

        bindSource(helper, item);

        // A deleted source keeps its block and image but hides the name, title, topic and divider,
        // overriding what bindSource set.
        if (!CommonUtils.isNullOrEmpty(item.getSourceDeleteSign()) && item.getSourceDeleteSign().equals("1")) {
            helper.setGone(R.id.sourceUserName, false);
            helper.setGone(R.id.sourceTitle, false);
            helper.setGone(R.id.sourceTopic, false);
            helper.setGone(R.id.sourceDividerLine, false);
        }

        // For these dynamic types the source block and topicSpecialLayout are removed and the
        // divider is shown, whatever the type field selected.
        if (item.getDynamicType().equals("9") || item.getDynamicType().equals("11") ||
                item.getDynamicType().equals("16") || item.getDynamicType().equals("17") ||
                item.getDynamicType().equals("18") || item.getDynamicType().equals("19") ||
                item.getDynamicType().equals("20") || item.getDynamicType().equals("21") ||
                item.getDynamicType().equals("22") || item.getDynamicType().equals("23") ||
                item.getDynamicType().equals("24") || item.getDynamicType().equals("25") ||
                item.getDynamicType().equals("26")) {
            helper.setGone(R.id.sourceContentLayout, false);
            helper.setGone(R.id.topicSpecialLayout, false);
            helper.setGone(R.id.dividerLine, true);
        }
        //回复
        bindReply(helper, item);
        //点赞
        bindPraise(helper, item);
    }
}
