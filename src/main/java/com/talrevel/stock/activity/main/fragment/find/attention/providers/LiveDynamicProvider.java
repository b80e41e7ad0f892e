/*
 * Renders live-broadcast, video and course entries (view type 2) from TopicData items cast to
 * FindDynamicResponse.FindDynamicData, so every item routed here must be that subclass. convert
 * fills the author header and content text, then picks one body by dynamic type. Type 101 shows an
 * auto-scrolling list of text-live records, 105 and 107 show an image card, and any other type
 * shows a paid-content prompt with a highlighted span. A Handler stored as a tag on the records
 * ListView carries the scroll loop across rebinds of a recycled row. onClick maps the same type
 * codes to the screen it opens.
 */
package com.talrevel.stock.activity.main.fragment.find.attention.providers;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.DynamicNewAdapter;
import com.talrevel.stock.ui.component.RoundRectImageView;

import java.util.List;

public class LiveDynamicProvider extends BaseItemProvider<TopicData, BaseViewHolder> {

    /**
     * Host activity used for the list adapter and navigation calls, and checked to stop the scroll
     * loop once it is finishing or destroyed.
     */
    private SystemBasicActivity activity;

    public LiveDynamicProvider(SystemBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public int layout() {
        return R.layout.find_live_video;
    }

    /**
     * 直播滚动
     */
    private void bindTextLive(final BaseViewHolder helper, final FindDynamicResponse.FindDynamicData dynamicData) {
        // Hides the card and the pay prompt and shows the text-live parts. lv_records is re-shown
        // here because the empty branch below sets it GONE directly.
        helper.setGone(R.id.video_layout, false);
        helper.setGone(R.id.unpay_layout, false);
        helper.setGone(R.id.iv_talking_cover, true);
        helper.setGone(R.id.fl_textlive_layout, true);
        helper.setGone(R.id.lv_records, true);
        helper.addOnClickListener(R.id.bt_dynamic_gotextlive);
        final List<FindDynamicResponse.LiveTextData> list = dynamicData.getChatCoverLog();
        final ListView textAds = helper.getView(R.id.lv_records);
        // The previous loop for this recycled ListView is cancelled before a new one starts, so
        // one Handler at most drives it; the tag key is the list's own id.
        Object oldLoop = textAds.getTag(R.id.lv_records);
        if (oldLoop instanceof Handler) {
            ((Handler) oldLoop).removeCallbacksAndMessages(null);
            textAds.setTag(R.id.lv_records, null);
        }
        if (!CommonUtils.isListEmpty(list)) {
            DynamicNewAdapter.LiveTextAdapter adapter = new DynamicNewAdapter.LiveTextAdapter(activity, list, dynamicData);
            textAds.setAdapter(adapter);
            // The first message starts at index 0, with the record count in arg2 and the ListView
            // in obj, so the handler needs no other state.
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 0;
            msg.arg2 = list.size();
            msg.obj = textAds;
            // Each call with a non-empty record list replaces any earlier loop on this ListView. The
            // loop reposts itself every 2000 ms with the index it just selected, until the host
            // activity finishes.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    removeMessages(0, msg);
                    int position = msg.arg1;
                    int totalCount = msg.arg2;
                    int nextIndex = position + 1;
                    // Wraps once nextIndex reaches totalCount - 1. With 4 records the selections
                    // run 1, 2, 0, 1, 2; with 1 or 2 records the list stays at index 0.
                    if (nextIndex >= totalCount - 1)
                        nextIndex = 0;
                    ListView textAds = (ListView) msg.obj;
                    // Returning without reposting ends the loop; the tag still holds the Handler
                    // until the next bind clears it.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    textAds.setSelection(nextIndex);
                    Message msg_ = new Message();
                    msg_.what = 0;
                    msg_.arg1 = nextIndex;
                    msg_.arg2 = totalCount;
                    msg_.obj = textAds;
                    sendMessageDelayed(msg_, 2000);
                }
            };
            textAds.setTag(R.id.lv_records, handler);
            handler.sendMessageDelayed(msg, 2000);
        } else {
            // With no records, both the list and the cover image are removed.
            textAds.setVisibility(View.GONE);
            helper.setGone(R.id.iv_talking_cover, false);
        }
    }

    /**
     * 视频和直播时的状态
     */
    private void bindLiveCard(final BaseViewHolder helper, FindDynamicResponse.FindDynamicData dynamicData) {
        // keyValues are positional: entry 0 overrides content_tv, entry 1 fills the video title
        // and entry 2 shows the description. Further entries are ignored.
        if (dynamicData.getKeyValues() != null) {
            for (int i = 0; i < dynamicData.getKeyValues().size(); i++) {
                String text = dynamicData.getKeyValues().get(i);
                //显示文字
                if (i == 0) {
                    helper.setText(R.id.content_tv, text);
                } else if (i == 1) {
                    helper.setText(R.id.tv_video_title, text);
                } else if (i == 2) {
                    helper.setGone(R.id.tv_desc, true);
                    helper.setText(R.id.tv_desc, text);
                }
            }
        }

        helper.setGone(R.id.video_layout, true);
        helper.setGone(R.id.unpay_layout, false);
        helper.setGone(R.id.fl_textlive_layout, false);
        helper.setText(R.id.live_status, dynamicData.getLiveText());
        ImageView liveImg = helper.getView(R.id.live_gif);
        // Type 105 loads the animated play icon, but the live-status check below sets the final
        // visibility: the icon shows only when liveStatus is "1".
        if ("105".equals(dynamicData.getDynamicType())) {
            liveImg.setVisibility(View.VISIBLE);
            Glide.with(mContext.getApplicationContext())
                    .load(R.drawable.find_playicon_gif)
                    .into(liveImg);
        } else {
            liveImg.setVisibility(View.GONE);
        }

        RoundRectImageView imageView = (RoundRectImageView) helper.getView(R.id.video_img);
        // 4 dp is converted to pixels for the image corners before the cover loads, with
        // default_logo as the placeholder.
        imageView.setCorner(AppEnvironment.dpToPx(4f, mContext));

        if (!CommonUtils.isNullOrEmpty(dynamicData.getLiveStatus()) && "1".equals(dynamicData.getLiveStatus())) {
            liveImg.setVisibility(View.VISIBLE);
        } else {
            liveImg.setVisibility(View.GONE);
        }
        CommonUtils.loadImage(dynamicData.getImageUrl(), imageView, R.drawable.default_logo);
    }

    @Override
    public void convert(BaseViewHolder helper, TopicData item, int position) {
        // The title header is hidden before the null check, so a null item gets a hidden header
        // and nothing else.
        helper.setGone(R.id.dynamic_title, false);
        helper.setGone(R.id.dynamic_title_line, false);
        FindDynamicResponse.FindDynamicData dynamicData = null;
        if (item == null) {
            return;
        }
        dynamicData = (FindDynamicResponse.FindDynamicData) item;
        FindDynamicResponse.FindDynamicVipTip vipTip = dynamicData.getVipTip();
        final ImageView userImg = helper.getView(R.id.userImg);
        CommonUtils.loadImage(dynamicData.getUserLogoUrl(), userImg, R.drawable.user_male);
        helper.setText(R.id.username, dynamicData.getUserName());
        helper.setText(R.id.addtime, dynamicData.getAddTime());
        helper.addOnClickListener(R.id.live_user_info_layout);
        if ("1".equals(dynamicData.getVip())) {
            helper.setGone(R.id.vip_tag_iv, true);
            helper.setText(R.id.vip_tag_iv, dynamicData.getVipText());
        } else {
            helper.setGone(R.id.vip_tag_iv, false);
        }
        if (vipTip != null)
            helper.setText(R.id.vip_desc1_tv, vipTip.getItem1());

        helper.setText(R.id.content_tv, dynamicData.getContent());
        // tv_desc starts hidden on each bind; only bindLiveCard re-shows it, when a third keyValue
        // exists.
        helper.setGone(R.id.tv_desc, false);//设置图片卡片下面的说明为空
        //文字直播
        if ("101".equals(dynamicData.getDynamicType())) {
            bindTextLive(helper, dynamicData);
            //图片卡片
        } else if ("105".equals(dynamicData.getDynamicType())
                || "107".equals(dynamicData.getDynamicType())) {
            bindLiveCard(helper, dynamicData);
            //未付费提示
        } else {
            helper.setGone(R.id.video_layout, false);
            helper.setGone(R.id.unpay_layout, true);
            helper.setGone(R.id.fl_textlive_layout, false);
            if (vipTip != null)
                helper.setText(R.id.vip_desc1_tv, dynamicData.getVipTip().getItem1());
            try {
                // index and lenth mark the highlighted run in item2. For example, index 2 and
                // length 3 on a six-character text colour and bold characters 2 to 4. A missing
                // tip, a non-numeric field or a range past the text's end throws into the catch,
                // which shows item2 plain when the tip exists.
                int satrt_number = Integer.parseInt(dynamicData.getVipTip().getIndex());
                int num = Integer.parseInt(dynamicData.getVipTip().getLenth());
                SpannableString sp = new SpannableString(dynamicData.getVipTip().getItem2());
                // 设置前景色为红色
                ForegroundColorSpan graySpan = new ForegroundColorSpan(RequestManager2.activity.getResColor(R.color.color_standard_red));
                sp.setSpan(graySpan, satrt_number, satrt_number + num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new StyleSpan(Typeface.BOLD), satrt_number, satrt_number + num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.vip_desc2_tv, sp);
            } catch (Exception e) {
                if (vipTip != null)
                    helper.setText(R.id.vip_desc2_tv, dynamicData.getVipTip().getItem2());
            }
        }
    }

    @Override
    public int viewType() {
        // Type 2 routes these items to this provider.
        return 2;
    }

    @Override
    public void onClick(BaseViewHolder helper, TopicData data, int position) {
        // Whole-row click: 105 and 101 open the text live room (105 also passes the user id), and
        // 107 opens video playback. 102, 106, 108 and 109 open the course detail, and any other
        // type does nothing.
        super.onClick(helper, data, position);
        FindDynamicResponse.FindDynamicData dynamicData;
        dynamicData = (FindDynamicResponse.FindDynamicData) data;
        if (TextUtils.equals(dynamicData.getDynamicType(), "105")) {
            LiveManager.moveToTextLive(activity, dynamicData.getUserID(), dynamicData.getLiveId());
        } else if (TextUtils.equals(dynamicData.getDynamicType(), "101")) {
            LiveManager.moveToTextLive(activity, dynamicData.getLiveId());
        } else if (TextUtils.equals(dynamicData.getDynamicType(), "107")) {
            LiveManager.moveToVideoPlay(activity, dynamicData.getVideoId(), dynamicData.getLiveId(), dynamicData.getUserID());
        } else if (TextUtils.equals(dynamicData.getDynamicType(), "102")
                || TextUtils.equals(dynamicData.getDynamicType(), "106")
                || TextUtils.equals(dynamicData.getDynamicType(), "108")
                || TextUtils.equals(dynamicData.getDynamicType(), "109")) {
            CoursePayManager.openCourseDetail(activity, dynamicData.getCourseID());
        }
    }
}
