/*
 * Feeds a ListView with the rows of a topic thread: the main post, follow-up posts, a reply shown
 * on a reply page, users who liked the topic, or a single empty-message row. getItemViewType picks
 * a row kind from each TopicData's ids, the adapter's mainId and the static
 * TopicActivity.currentItem. getView then inflates or reuses a layout, caches its child views in a
 * holder stored as the view's tag, and passes the data to a bind method. The bind methods fill
 * user info, rich text with clickable spans and emoji, image grids, liker avatars and the like,
 * favourite and follow buttons. Their click handlers send requests, change local state and call
 * notifyDataSetChanged so the list redraws; several paths cast the host activity to TopicActivity
 * or TopicReplyActivity.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.ImagePagerActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.TopicActivity;
import com.talrevel.stock.TopicLikeListActivity;
import com.talrevel.stock.TopicReplyActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicPrize;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicStockNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The list given to the constructor or to setTopicList is held by reference and read on every
 * getCount and getView call, so after changing it the caller has to call notifyDataSetChanged
 * before the list shows the change.
 */
public class TopicListAdapter extends BaseAdapter {

    /**
     * Told which tab the main row's tab headers switched to: 0 for replies, 1 for likes. It is set
     * through setTopicIdAndListener, and both tab handlers in bindMainItem call it directly.
     */
    private OnItemChangeListener changeListener;
    /**
     * Row kinds returned by getItemViewType. The empty-message row uses -1 instead of one of these
     * values.
     */
    private static final int TYPE_MAIN = 0;

    private static final int TYPE_FOLLOW = 1;
    private static final int TYPE_REPLY = 2;
    private static final int TYPE_LIKE = 3;
    /**
     * Host screen. It serves as the Context for new views, as the source of colours, and as the
     * navigator through moveNextActivity. Some handlers cast it to TopicActivity or
     * TopicReplyActivity.
     */
    private SystemBasicSubActivity activity;
    private List<TopicData> topicList;
    private LayoutInflater inflater;
    /**
     * Holder of the row that getView is binding right now. Each getView call overwrites these
     * fields, so they only mean something during that call.
     */
    MainHolder mainHolder;
    FollowHolder followHolder;
    ReplyHolder replyHolder;
    LikeUserHolder likeHolder;
    EmptyHolder2 emptyHolder;
    /**
     * Page index set by setPage. isPlaceholderList only treats a list as a placeholder while this
     * is 1.
     */
    private int page = 1;
    /**
     * Id that openLikeList uses when no mainId has been set.
     */
    private String topicId;
    /**
     * When not empty, the adapter is showing replies to this one post. It changes what the reply
     * button and row taps do, hides floor labels, and makes the matching post a TYPE_REPLY row.
     */
    private String mainId;
    /**
     * Text of the empty row. getView rewrites it on every bind according to the active tab.
     */
    private String emptyText = "暂无回帖";

    /**
     * Only stores references. The inflater comes from the activity, so inflated rows use the
     * activity's theme.
     */
    public TopicListAdapter(SystemBasicSubActivity a, List<TopicData> topicList) {
        this.activity = a;
        this.topicList = topicList;
        this.inflater = a.getLayoutInflater();
    }

    /**
     * Holder for the -1 empty-message row.
     */
    private class EmptyHolder2 {
        TextView emptyText;
    }

    /**
     * Views shared by every post layout. bindCommonViews looks them up and bindUserInfo fills
     * them; a view that a layout lacks stays null.
     */
    public class BaseHolder {
        RelativeLayout personLayout;
        RelativeLayout userImgLayout;
        ImageView userImg;
        ImageView userIdentify;
        TextView userName;
        TextView time;
        LinearLayout goodBtn;
        ImageView goodImg;
        TextView goodNum;
        TextView replyNum;
    }

    /**
     * Views for the post shown at the head of a reply page. bindReplyViews looks them up and
     * bindReplyItem fills them.
     */
    public class ReplyHolder extends BaseHolder {
        LinearLayout replyNumLayout;
        ImageView topicImage1;
        ImageView topicImage2;
        ImageView topicImage3;
        ImageView topicImage4;
        TextView content;
        LinearLayout sourceContentLayout;
        TextView sourceUserName;
        TextView sourceFloor;
        TextView sourceTitle;
        TextView sourceContent;
        MultiGridView imgGridView;
        MultiGridView sourceImgGridView;
        TextView sourceTopic;
        RelativeLayout likeLayout;
        LinearLayout likeImageLayout;
        ImageView moreImage;
    }

    /**
     * Sets the id used by openLikeList when mainId is empty, and the tab-change listener that the
     * main row's headers call.
     */
    public void setTopicIdAndListener(String str, OnItemChangeListener listener) {
        this.topicId = str;
        this.changeListener = listener;
    }

    /**
     * Receives the newly selected tab: 0 for replies, 1 for likes.
     */
    public interface OnItemChangeListener {
        public void onChange(int position);
    }

    /**
     * Views of an ordinary follow-up post, including an optional quoted source post with its own
     * text and image grid.
     */
    public class FollowHolder extends BaseHolder {
        ImageView spaceView;
        TextView floor;
        LinearLayout replyBtn;
        ImageView replyImg;
        LinearLayout topicImgLayout;
        TextView replyContent;
        MultiGridView imgGridView;
        LinearLayout sourceContentLayout;
        TextView sourceUserName;
        TextView sourceFloor;
        TextView sourceContent;
        MultiGridView sourceImgGridView;
        TextView sourceTitle;
        TextView sourceTopic;
    }

    /**
     * Views of the main post: title, content rows, liker avatars, prize list, follow button, like
     * and favourite buttons, and the reply and like tab headers.
     */
    public class MainHolder extends BaseHolder {
        TextView topicTitle;
        LinearLayout replyNumLayout;
        ImageView topicImage1;
        ImageView topicImage2;
        ImageView topicImage3;
        ImageView topicImage4;
        LinearLayout imgRow;
        RelativeLayout likeLayout;
        LinearLayout likeImageLayout;
        ImageView moreImage;
        TextView statement;
        LinearLayout payPrizeLayout;
        ImageView payPrize;
        TextView payPrizeNumText;
        LinearLayout prizeLayout;
        RelativeLayout addUserBtn;
        TextView addUserText;
        LinearLayout goodLayout;
        ImageView goodStatusImg;
        TextView goodNumText;
        LinearLayout collectLayout;
        ImageView collectStatusImg;
        TextView collectText;
        TextView replyNumTag;
        TextView likeTag;
        TextView likeNumText;
        LinearLayout replyLayout;
        LinearLayout likeTabLayout;
    }

    /**
     * One listener shared by many rows. It dispatches on the clicked view's id. For reply and user
     * taps it reads the TopicData that the bind methods stored in the view's tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressWarnings("incomplete-switch")
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                // On a reply page (mainId set), the post is attached to the host's send button and
                // input field, so that sending targets this post, and the input mode opens.
                // Otherwise the reply page for the post is opened.
                case R.id.replyBtn:
                    TopicData data = (TopicData) view.getTag();
                    if (data != null) {
                        if (!CommonUtils.isEmptyString(mainId)) {
                            ((TopicReplyActivity) activity).sendBtn.setTag(data);
                            ((TopicReplyActivity) activity).et_reply.setTag(data);
                            ((TopicReplyActivity) activity).showInputMode(data.getTopId());
                        } else {
                            RequestManager2.openTopicReply(data.getTopId());
                        }
                    }
                    // Sets the shared TopicHelper.spanClicked flag, as every tap handler in this
                    // adapter does after acting.
                    TopicHelper.spanClicked = true;
                    break;
                case R.id.userName:
                case R.id.userImg:
                    TopicData user = (TopicData) view.getTag();
                    // The tag was set in bindUserInfo, so both the name and the avatar open the
                    // poster's person page.
                    RequestManager2.openPersonPageOrLive(50, user.getUserID(), user.getUserName(), true);
                    TopicHelper.spanClicked = true;
                    break;
                case R.id.moreImage:
                    openLikeList();
                    break;
                // Follow toggle driven by the relation code in the host's friendData. Codes "3",
                // "0", "4", "5" and "6" send an add request and a task completion. "3" becomes "1"
                // and "0" becomes "2"; the other three keep their code. "1" and "2" send a delete
                // and become "3" and "0". The local change plus notifyDataSetChanged lets
                // bindAddFriendButton show the new state at once. Any other code does nothing.
                case R.id.addUserBtn:
                    String s = ((TopicActivity) activity).friendData.getRelation();
                    String userId = ((TopicActivity) activity).mainUserId;
                    if ("3".equals(s) || "0".equals(s) || "4".equals(s) || "5".equals(s) || "6".equals(s)) {
                        RequestManager2.requestOperate(46, "add", userId);
                        RequestManager2.completeTask(48,userId);
                        if ("3".equals(s)) {
                            ((TopicActivity) activity).friendData.setRelation("1");
                        } else if ("0".equals(s)) {
                            ((TopicActivity) activity).friendData.setRelation("2");
                        }
                        notifyDataSetChanged();
                    } else if ("1".equals(s) || "2".equals(s)) {
                        RequestManager2.requestOperate(46, "del", userId);
                        if ("1".equals(s)) {
                            ((TopicActivity) activity).friendData.setRelation("3");
                        } else if ("2".equals(s)) {
                            ((TopicActivity) activity).friendData.setRelation("0");
                        }
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * The like list opens for the replied-to post when mainId is set, and for topicId otherwise.
     */
    private void openLikeList() {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        if (CommonUtils.isEmptyString(mainId)) {
            reqContext.setId(topicId);
        } else {
            reqContext.setId(mainId);
        }
        activity.moveNextActivity(TopicLikeListActivity.class, reqContext);
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        // On TopicActivity's like tab, row 0 is the main post and each liker adds one row. Three
        // likers give 4 rows; a null like list gives 1. An empty topic list gives 0 rows on either
        // tab.
        if (activity instanceof TopicActivity && TopicActivity.currentItem == 1) {
            if (topicList == null)
                return 0;
            List<UserData> likeList = topicList.get(0).getLikeList();
            return likeList == null ? 1 : likeList.size() + 1;
        }
        return topicList == null ? 0 : topicList.size();
    }

    /**
     * Rows are never looked up through the adapter. getView reads topicList directly, so getItem
     * and getItemId return fixed values.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Four recyclable layouts: main, follow, reply and liker.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list makes every row the empty-message row.
        if (topicList == null || topicList.size() <= 0)
            return -1;
        // On the like tab, every row after 0 is a liker row, unless the first liker has no user
        // id; then it is the empty row. Row 0, and all rows on the reply tab, fall through to the
        // id checks below.
        if (activity instanceof TopicActivity && TopicActivity.currentItem == 1 && position != 0
                && topicList.get(0) != null && !CommonUtils.isEmptyList(topicList.get(0).getLikeList())) {
            if (CommonUtils.isEmptyString(topicList.get(0).getLikeList().get(0).getUserId())) {
                return -1;
            } else {
                return TYPE_LIKE;
            }
        }
        TopicData data = topicList.get(position);
        String mId = data.getTopId();
        String mainId = data.getMainID();
        // A post whose own id equals its main id is the thread's opening post. Example: topId "77"
        // and mainID "77" gives TYPE_MAIN.
        if (mId != null && mainId != null && mId.equals(mainId))
            return TYPE_MAIN;
        // On a reply page, the post whose id equals the adapter's mainId is the replied-to post.
        if (this.mainId != null && this.mainId.equals(mId))
            return TYPE_REPLY;
        // Every other post is a follow-up, unless the whole list is the page-one placeholder
        // described in isPlaceholderList; then it is the empty row.
        return (isPlaceholderList(topicList) ? -1 : TYPE_FOLLOW);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        // The type is computed before convertView is touched. ListView only hands back a recycled
        // view of the same type, so the tag cast below matches the holder class.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case -1:
                    convertView = inflater.inflate(R.layout.emptypartview, null);
                    emptyHolder = new EmptyHolder2();
                    bindEmptyViews(emptyHolder, convertView);
                    convertView.setTag(emptyHolder);
                    break;
                case TYPE_MAIN:
                    convertView = inflater.inflate(R.layout.item_topic_main, null);
                    mainHolder = new MainHolder();
                    bindMainViews(convertView, mainHolder);
                    convertView.setTag(mainHolder);
                    break;
                case TYPE_FOLLOW:
                    convertView = inflater.inflate(R.layout.item_topic_follow, null);
                    followHolder = new FollowHolder();
                    bindFollowViews(convertView, followHolder);
                    convertView.setTag(followHolder);
                    break;
                case TYPE_REPLY:
                    convertView = inflater.inflate(R.layout.item_topic_reply_main, null);
                    replyHolder = new ReplyHolder();
                    bindReplyViews(convertView, replyHolder);
                    convertView.setTag(replyHolder);
                    break;
                case TYPE_LIKE:
                    convertView = inflater.inflate(R.layout.item_like_user, null);
                    likeHolder = new LikeUserHolder();
                    bindLikeViews(convertView, likeHolder);
                    convertView.setTag(likeHolder);
                    break;

            }
        } else {
            switch (type) {
                case -1:
                    emptyHolder = (EmptyHolder2) convertView.getTag();
                    break;
                case TYPE_MAIN:
                    mainHolder = (MainHolder) convertView.getTag();
                    break;
                case TYPE_FOLLOW:
                    followHolder = (FollowHolder) convertView.getTag();
                    break;
                case TYPE_REPLY:
                    replyHolder = (ReplyHolder) convertView.getTag();
                    break;
                case TYPE_LIKE:
                    likeHolder = (LikeUserHolder) convertView.getTag();
                    break;
            }
        }
        // With no data, the freshly inflated or reused view is returned without binding.
        if (CommonUtils.isEmptyList(topicList))
            return convertView;
        // Liker rows are offset by one because row 0 holds the main post: row 3 shows liker index
        // 2. Returning here also avoids topicList.get(position), which indexes topics, not likers.
        if (type == TYPE_LIKE && TopicActivity.currentItem == 1) {
            if (topicList.get(0) != null && !CommonUtils.isEmptyList(topicList.get(0).getLikeList())) {
                if (position != 0) {
                    bindLikeUserItem(topicList.get(0), position - 1, likeHolder, convertView);
                }
            }
            return convertView;
        }
        TopicData data = topicList.get(position);
        // A null entry in the list leaves the row showing whatever a recycled view held before.
        if (data == null)
            return convertView;
        switch (type) {
            case -1:
                // The empty row shows one of two fixed messages, chosen by whether TopicActivity's
                // like tab is active.
                if (activity instanceof TopicActivity && TopicActivity.currentItem == 1) {
                    emptyText = "暂无点赞";
                } else {
                    emptyText = "暂无回帖";
                }
                emptyHolder.emptyText.setText(emptyText);
                break;
            case TYPE_MAIN:
                bindMainItem(data, position, mainHolder);
                break;
            case TYPE_FOLLOW:
                bindFollowItem(data, position, followHolder, convertView);
                break;
            case TYPE_REPLY:
                bindReplyItem(data, position, replyHolder);
                break;
        }
        return convertView;
    }

    /**
     * Looks up the avatar and name views of an item_like_user row.
     */
    private void bindLikeViews(View convertView, LikeUserHolder likeHolder) {
        likeHolder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_like_user);
        likeHolder.nameText = (TextView) convertView.findViewById(R.id.tv_like_username);
    }

    /**
     * position is already an index into the like list. Each bind replaces the row's click listener
     * with one that opens this liker's person page.
     */
    private void bindLikeUserItem(TopicData topicData, int position, LikeUserHolder holder, View itemView) {
        if (topicData == null)
            return;
        final UserData likeUser = topicData.getLikeList().get(position);
        holder.nameText.setText(likeUser.getUserName());
        CommonUtils.loadImageDefault(likeUser.getPhotoUrl(), holder.avatar, R.drawable.user_male);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestManager2.openPersonPageOrLive(50, likeUser.getUserId(), likeUser.getUserName(), true);
            }
        });
    }

    /**
     * Row-level tap for follow-up posts. It opens the talk page when mainId is set and the reply
     * page otherwise, and then raises spanClicked.
     */
    private class TopicClickListener implements View.OnClickListener {

        TopicData topic;

        public TopicClickListener(TopicData data) {
            topic = data;
        }

        @Override
        public void onClick(View view) {
            if (topic != null) {
                if (!CommonUtils.isEmptyString(mainId)) {
                    TopicHelper.openTalkPage(activity, topic);
                } else {
                    RequestManager2.openTopicReply(topic.getTopId());
                }
            }
            TopicHelper.spanClicked = true;
        }

    }

    /**
     * Avatar row width is the screen width minus 40dp and 30dp. At 1080 px and density 3 that is
     * 1080 - 120 - 90 = 870 px. The list copy shares its TopicData objects with topicList, so
     * toggling a like edits the real post.
     */
    private void bindReplyItem(final TopicData data, int position, ReplyHolder holder) {
        bindUserInfo(data, position, holder);
        bindReplySource(holder, data);
        int screenWidth = AppEnvironment.screenWidth - AppEnvironment.dpToPx(40,activity) - AppEnvironment.dpToPx(30,activity);
        bindLikeAvatars(data, holder.likeImageLayout, holder.goodBtn, holder.moreImage, screenWidth);
        holder.moreImage.setOnClickListener(clickListener);
        List<Object> topics = new ArrayList<>();
        topics.addAll(topicList);
        bindLikeButton(position, topics, holder.goodImg, holder.goodNum, holder.goodBtn, this);
    }

    /**
     * Fills the quoted-source part of a reply-page head post and both image grids. The title line
     * shows when sourceID is "0". The topic line shows when sourceID differs from mainID. When
     * they are equal, neither view's visibility is touched.
     */
    private void bindReplySource(ReplyHolder holder, TopicData data) {
        if (data == null)
            return;
        // 显示层主标识
        if (!CommonUtils.isEmptyString(data.getSourceUserName())) {
            if (holder.sourceUserName != null) {
                holder.sourceUserName.setText(data.getSourceUserName());
            }
        }
        // 显示文章标题
        if (!CommonUtils.isEmptyString(data.getSourceTitle())) {
            String sourceID = data.getSourceID();
            String mainID = data.getMainID();

            if ("0".equals(sourceID)) {
                holder.sourceTitle.setVisibility(View.VISIBLE);
                holder.sourceTitle.setText(data.getSourceTitle());
                holder.sourceTopic.setVisibility(View.GONE);
            } else if (!sourceID.equals(mainID)) {
                holder.sourceTitle.setVisibility(View.GONE);
                holder.sourceTopic.setVisibility(View.VISIBLE);
                holder.sourceTopic.setText(data.getSourceTitle());
            }
        }
        // bindImageContents writes the text into the TextView and returns only the Image parts, so
        // the grids show images and the text views show text.
        List<TopicContentData> shortImgList = bindImageContents(holder.content, data.getContent(), data.getContentList());

        List<TopicContentData> topImgList =
                bindImageContents(holder.sourceContent, data.getSourceContent(), data.getsContentList());

        // Grids get an adapter even with no images, so a recycled grid drops its old cells.
        if (holder.imgGridView != null) {
            ImageGridAdapter adapter = new ImageGridAdapter(shortImgList, activity);
            holder.imgGridView.setAdapter(adapter);
        }
        if (holder.sourceImgGridView != null) {
            ImageGridAdapter adapter = new ImageGridAdapter(topImgList, activity);
            holder.sourceImgGridView.setAdapter(adapter);
        }
        // Grid columns and width are only set when there are images to show.
        if (shortImgList.size() > 0) {
            setupImageGrid(holder.imgGridView, shortImgList);
        }
        // Visibility follows the full source content list, not just its images, so a text-only
        // source still shows the source block.
        if (data.getsContentList().size() > 0) {
            holder.sourceContentLayout.setVisibility(View.VISIBLE);
            setupImageGrid(holder.sourceImgGridView, topImgList);
        } else {
            holder.sourceContentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Same flow as bindReplySource for a follow-up post, with a floor label instead of a title. It
     * also tags the reply button for clickListener.
     */
    private void bindFollowSource(FollowHolder holder, TopicData data) {
        if (data == null)
            return;
        // 显示层主标识
        if (!CommonUtils.isEmptyString(data.getSourceUserName())) {
            if (holder.sourceUserName != null) {
                holder.sourceUserName.setText(data.getSourceUserName());
            }
        }

        // 显示楼
        if (!CommonUtils.isEmptyString(data.getSourceSign())) {
            // A sourceSign of "5" is shown as "5楼". An empty sign hides the label.
            holder.sourceFloor.setVisibility(View.VISIBLE);
            holder.sourceFloor.setText(data.getSourceSign() + "楼");
        } else {
            holder.sourceFloor.setVisibility(View.GONE);
        }
        List<TopicContentData> shortImgList = bindImageContents(holder.replyContent, data.getContent(), data.getContentList());

        List<TopicContentData> topImgList =
                bindImageContents(holder.sourceContent, data.getSourceContent(), data.getsContentList());

        if (holder.imgGridView != null) {
            ImageGridAdapter adapter = new ImageGridAdapter(shortImgList, activity);
            holder.imgGridView.setAdapter(adapter);
        }
        if (holder.sourceImgGridView != null) {
            ImageGridAdapter adapter = new ImageGridAdapter(topImgList, activity);
            holder.sourceImgGridView.setAdapter(adapter);
        }
        if (shortImgList.size() > 0) {
            setupImageGrid(holder.imgGridView, shortImgList);
            // Installs a MultiGridView invalid-position handler that returns false in every case.
            holder.imgGridView.setOnTouchInvalidPositionListener(new MultiGridView.OnInvalidPositionListener() {
                @Override
                public boolean onInvalidPosition(int motionEvent) {
                    return false;
                }
            });
        }
        if (data.getsContentList().size() > 0) {

            holder.sourceContentLayout.setVisibility(View.VISIBLE);
            setupImageGrid(holder.sourceImgGridView, topImgList);
        } else {
            holder.sourceContentLayout.setVisibility(View.GONE);
        }

        // clickListener reads this tag to know which post the reply button belongs to.
        holder.replyBtn.setTag(data);
        holder.replyBtn.setOnClickListener(clickListener);

    }

    /**
     * Maps a floor number to its label: null or "" gives "". "0" and "1" give two fixed labels.
     * Any other value gets the floor suffix, so "12" becomes "12楼".
     */
    private String formatFloor(String data) {

        if (data == null || "".equals(data)) {
            return "";
        }
        if ("0".equals(data)) {
            return "楼主";
        }
        if ("1".equals(data)) {
            return "沙发";
        }
        return data + "楼";
    }

    /**
     * Empty name, time or reply count values leave the previous text in place, which on a recycled
     * row is the prior post's text. The name and avatar get both the post as a tag and the shared
     * clickListener.
     */
    private void bindUserInfo(TopicData data, int position, BaseHolder holder) {
        if (data == null)
            return;
        CommonUtils.loadImageDefault(data.getUserLogoUrl(), holder.userImg, R.drawable.user_male);

        if (!CommonUtils.isEmptyString(data.getUserName())) {
            holder.userName.setText(data.getUserName());
        }
        if (!CommonUtils.isEmptyString(data.getAddTime())) {
            holder.time.setText(data.getAddTime());
        }
        if (!CommonUtils.isEmptyString(data.getReplyNum())) {
            holder.replyNum.setText(data.getReplyNum());
            if ("0".equals(data.getReplyNum())) {
                holder.replyNum.setText("0");
            }
        }
        // personLayout only gets the tag here; no click listener is attached to it in this
        // adapter.
        holder.personLayout.setTag(data);

        holder.userName.setTag(data);
        holder.userImg.setTag(data);

        holder.userName.setOnClickListener(clickListener);
        holder.userImg.setOnClickListener(clickListener);

    }

    /**
     * Binds a follow-up post. Floor and click behaviour depend on whether the adapter shows a
     * reply page. The like button goes through TopicHelper.bindTopicLikeAdapter with a copy of the
     * list.
     */
    private void bindFollowItem(final TopicData data, int position, FollowHolder holder, View rowView) {
        bindUserInfo(data, position, holder);

        // A post with an empty sign keeps the floor text of whatever row this view showed before.
        if (!CommonUtils.isEmptyString(data.getSign())) {
            if (holder.floor != null) {
                holder.floor.setText(formatFloor(data.getSign()));
            }
        }

        // On a reply page, the floor label is replaced by a spacer and no row-tap listeners are
        // set here. Elsewhere, the row, its text and the quoted source all open the post through
        // TopicClickListener.
        if (!CommonUtils.isEmptyString(mainId)) {
            holder.floor.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.VISIBLE);

        } else {
            holder.floor.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
            holder.sourceContent.setOnClickListener(new TopicClickListener(data));
            holder.replyContent.setOnClickListener(new TopicClickListener(data));
            rowView.setOnClickListener(new TopicClickListener(data));
        }

        bindFollowSource(holder, data);
        // The copy shares TopicData objects with topicList, so edits made through it reach the
        // real posts.
        List<Object> topics = new ArrayList<>();
        topics.addAll(topicList);
        TopicHelper.bindTopicLikeAdapter(activity, position, topics, holder.goodImg, holder.goodNum, holder.goodBtn, this, 2,
                TopicHelper.SOURCE_COURSE);
        // The reply count is blanked when it is "0" and on every reply page.
        if (!CommonUtils.isEmptyString(data.getReplyNum())) {
            holder.replyNum.setText(data.getReplyNum());
            if ("0".equals(data.getReplyNum()) || !CommonUtils.isEmptyString(mainId))
                holder.replyNum.setText("");
        }

    }

    /**
     * Looks up every MainHolder view in item_topic_main after the shared ones. It runs once per
     * inflated view; later binds reuse the holder.
     */
    private void bindMainViews(View convertView, MainHolder holder) {
        bindCommonViews(convertView, holder);
        holder.topicTitle = (TextView) convertView.findViewById(R.id.topicTitle);
        holder.replyNumLayout = (LinearLayout) convertView.findViewById(R.id.replyNumLayout);
        holder.topicImage1 = (ImageView) convertView.findViewById(R.id.img1);
        holder.topicImage2 = (ImageView) convertView.findViewById(R.id.img2);
        holder.topicImage3 = (ImageView) convertView.findViewById(R.id.img3);
        holder.topicImage4 = (ImageView) convertView.findViewById(R.id.img4);
        holder.imgRow = (LinearLayout) convertView.findViewById(R.id.imgRow);
        holder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.likeLayout);
        holder.likeImageLayout = (LinearLayout) convertView.findViewById(R.id.likeImageLayout);
        holder.moreImage = (ImageView) convertView.findViewById(R.id.moreImage);
        holder.statement = (TextView) convertView.findViewById(R.id.statement);
        holder.payPrizeLayout = (LinearLayout) convertView.findViewById(R.id.payPrizeLayout);
        holder.payPrize = (ImageView) convertView.findViewById(R.id.payPrize);
        holder.payPrizeNumText = (TextView) convertView.findViewById(R.id.payPrizeNumText);
        holder.prizeLayout = (LinearLayout) convertView.findViewById(R.id.prizeLayout);
        holder.addUserBtn = (RelativeLayout) convertView.findViewById(R.id.addUserBtn);
        holder.addUserText = (TextView) convertView.findViewById(R.id.addUserText);
        holder.goodLayout = (LinearLayout) convertView.findViewById(R.id.ll_good);
        holder.goodStatusImg = (ImageView) convertView.findViewById(R.id.iv_good_status);
        holder.goodNumText = (TextView) convertView.findViewById(R.id.tv_good_num);
        holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.ll_collect);
        holder.collectStatusImg = (ImageView) convertView.findViewById(R.id.iv_collect_status);
        holder.collectText = (TextView) convertView.findViewById(R.id.tv_collect_text);
        holder.replyNumTag = (TextView) convertView.findViewById(R.id.tv_replynum_tag);
        holder.likeTag = (TextView) convertView.findViewById(R.id.tv_like_tag);
        holder.likeNumText = (TextView) convertView.findViewById(R.id.likeNum);
        holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply_layout);
        holder.likeTabLayout = (LinearLayout) convertView.findViewById(R.id.ll_like_layout);
    }

    /**
     * Looks up the FollowHolder views in item_topic_follow after the shared ones.
     */
    private void bindFollowViews(View convertView, FollowHolder holder) {
        bindCommonViews(convertView, holder);
        holder.floor = (TextView) convertView.findViewById(R.id.floor);
        holder.spaceView = (ImageView) convertView.findViewById(R.id.spaceView);
        holder.replyBtn = (LinearLayout) convertView.findViewById(R.id.replyBtn);
        holder.replyImg = (ImageView) convertView.findViewById(R.id.repyImg);
        holder.topicImgLayout = (LinearLayout) convertView.findViewById(R.id.topicImgLayout);
        holder.replyContent = (TextView) convertView.findViewById(R.id.replyContent);
        holder.imgGridView = (MultiGridView) convertView.findViewById(R.id.imgGridView);
        holder.sourceContentLayout = (LinearLayout) convertView.findViewById(R.id.sourceContentLayout);
        holder.sourceUserName = (TextView) convertView.findViewById(R.id.sourceUserName);
        holder.sourceFloor = (TextView) convertView.findViewById(R.id.sourceFloor);
        holder.sourceContent = (TextView) convertView.findViewById(R.id.sourceContent);
        holder.sourceImgGridView = (MultiGridView) convertView.findViewById(R.id.sourceImgGridView);
    }

    /**
     * Looks up the ReplyHolder views in item_topic_reply_main after the shared ones.
     */
    private void bindReplyViews(View convertView, ReplyHolder holder) {
        bindCommonViews(convertView, holder);
        holder.replyNumLayout = (LinearLayout) convertView.findViewById(R.id.replyNumLayout);
        holder.topicImage1 = (ImageView) convertView.findViewById(R.id.img1);
        holder.topicImage2 = (ImageView) convertView.findViewById(R.id.img2);
        holder.topicImage3 = (ImageView) convertView.findViewById(R.id.img3);
        holder.topicImage4 = (ImageView) convertView.findViewById(R.id.img4);
        holder.content = (TextView) convertView.findViewById(R.id.content);
        holder.imgGridView = (MultiGridView) convertView.findViewById(R.id.imgGridView);
        holder.sourceContentLayout = (LinearLayout) convertView.findViewById(R.id.sourceContentLayout);
        holder.sourceUserName = (TextView) convertView.findViewById(R.id.sourceUserName);
        holder.sourceFloor = (TextView) convertView.findViewById(R.id.sourceFloor);
        holder.sourceTitle = (TextView) convertView.findViewById(R.id.sourceTitle);
        holder.sourceTopic = (TextView) convertView.findViewById(R.id.sourceTopic);
        holder.sourceContent = (TextView) convertView.findViewById(R.id.sourceContent);
        holder.sourceImgGridView = (MultiGridView) convertView.findViewById(R.id.sourceImgGridView);
        holder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.likeLayout);
        holder.likeImageLayout = (LinearLayout) convertView.findViewById(R.id.likeImageLayout);
        holder.moreImage = (ImageView) convertView.findViewById(R.id.moreImage);
    }

    /**
     * Looks up the single text view of the empty-message layout.
     */
    private void bindEmptyViews(EmptyHolder2 holder, View convertView) {
        holder.emptyText = (TextView) convertView.findViewById(R.id.emptytext);
    }

    /**
     * Shared lookups for all post layouts. findViewById returns null for any id a layout does not
     * contain.
     */
    private void bindCommonViews(View convertView, BaseHolder holder) {
        holder.personLayout = (RelativeLayout) convertView.findViewById(R.id.personLayout);
        holder.userImgLayout = (RelativeLayout) convertView.findViewById(R.id.userImgLayout);
        holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
        holder.userIdentify = (ImageView) convertView.findViewById(R.id.user_indentify);
        holder.userName = (TextView) convertView.findViewById(R.id.userName);
        holder.time = (TextView) convertView.findViewById(R.id.time);
        holder.goodBtn = (LinearLayout) convertView.findViewById(R.id.goodBtn);

        holder.goodImg = (ImageView) convertView.findViewById(R.id.goodImg);
        holder.goodNum = (TextView) convertView.findViewById(R.id.goodNum);
        holder.replyNum = (TextView) convertView.findViewById(R.id.replyNum);
    }





    /**
     * Grid adapter for a post's image parts. Cell size is fixed when a cell is inflated, and
     * images load from each part's URL.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private List<TopicContentData> items;

        public ImageGridAdapter(List<TopicContentData> files, Context context) {
            items = files;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public String getItem(int position) {

            // A single image gets the small-size suffix and several images get the thumbnail
            // suffix. getView below loads the bare URL, not this value.
            if (items.size() == 1) {
                return items.get(position).getImgUrl() + TopicHelper.imageSizeData.getSmall();
            } else {
                return items.get(position).getImgUrl() + TopicHelper.imageSizeData.getThumbnail();

            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid.
            return items == null ? 0 : items.size();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageGridHolder holder;
            if (convertView == null) {
                holder = new ImageGridHolder();
                convertView = inflater.inflate(R.layout.stockimgeitem, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.stockimage);
                // Square cell side for multi-image grids. At 1080 px and density 3, 117dp is 351
                // px, so (1080 - 351) / 3 - 10 = 233 px.
                int moduleWidth = AppEnvironment.dpToPx(117,activity);
                int imgMaxWidth = (AppEnvironment.screenWidth - moduleWidth) / 3 - 10;
                AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setMinimumWidth(imgMaxWidth);
                convertView.setMinimumHeight(imgMaxWidth);
                // A lone image keeps its aspect ratio at a width of screen/3 - 10, which is 350 px
                // on a 1080 px screen. A 400x800 bitmap gives a height of 800 * 350 / 400 = 700.
                // That is at least twice the width, so it is capped to 525. An unknown width gives
                // a 350 px square.
                if (items.size() == 1) {
                    int sWidth = items.get(position).getBitmapWidth();
                    int sHeight = items.get(position).getBitmapHeight();
                    int imgViewWidth = AppEnvironment.screenWidth / 3 - 10;
                    int imgViewHeight = sWidth > 0 ? (sHeight * imgViewWidth) / sWidth : imgViewWidth;
                    if (imgViewHeight >= imgViewWidth * 2) {
                        imgViewHeight = imgViewWidth * 3 / 2;
                    }
                    p = new AbsListView.LayoutParams(imgViewWidth, imgViewHeight);
                } else {
                    p = new AbsListView.LayoutParams(imgMaxWidth, imgMaxWidth);
                }
                // Sizes are only applied when the cell is inflated; a reused cell keeps the size
                // it was given first.
                convertView.setLayoutParams(p);
                convertView.setTag(holder);
            } else {
                holder = (ImageGridHolder) convertView.getTag();
            }

            CommonUtils.loadImageDefault(items.get(position).getImgUrl(), holder.image,
                    R.drawable.bbs_img_default_rect);
            return convertView;
        }



        private class ImageGridHolder {
            ImageView image;
        }
    }


    /**
     * Main-post like button. It styles the button from topDownValue ("1" means liked) and shows
     * the count. The click handler checks login, flips the flag and count on the shared TopicData,
     * sends the sort request, reports a statistic for a new like, redraws, and asks TopicActivity
     * to refresh its main data. Any exception while binding is printed, and the button may be left
     * half bound.
     */
    private void bindPraiseButton(final int position, final List<Object> topics, ImageView likeIcon, TextView likeCount,
            LinearLayout layout, final BaseAdapter adapter) {

        try {

            // topics is a copy of topicList, so position indexes the same post.
            final TopicData dynamicObj = (TopicData) topics.get(position);
            final String type = dynamicObj.getTopDownValue(); // 0=正常,1=赞
            if (type != null) {
                if (type.equals("1")) {
                    layout.setBackgroundResource(R.drawable.shape_arc_air_c12_n);
                    likeIcon.setImageResource(R.drawable.essay_praise_click);
                    likeCount.setTextColor(activity.getResColor(R.color.C12));
                } else {
                    layout.setBackgroundResource(R.drawable.shape_arc_air_gray_n);
                    likeIcon.setImageResource(R.drawable.essay_praise_normal);
                    likeCount.setTextColor(activity.getResColor(R.color.C1));
                }
            }


            // A count of zero or less on a post that is not liked is shown as "0". A liked post
            // shows its count as it is.
            if (!CommonUtils.isEmptyString(dynamicObj.getTopDownValue())) {
                // 已赞
                if ("1".equals(dynamicObj.getTopDownValue())) {
                    likeCount.setText("" + dynamicObj.getTopNum());
                    likeIcon.setImageResource(R.drawable.essay_praise_click);
                    likeCount.setTextColor(activity.getResColor(R.color.C12));
                } else {
                    if (dynamicObj.getTopNum() > 0)
                        likeCount.setText("" + dynamicObj.getTopNum());
                    else
                        likeCount.setText("0");
                }
            }


            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns without acting when UserSessionManager.toLoginPage returns true.
                    if (UserSessionManager.toLoginPage(activity, 1))
                        return;
                    String type = dynamicObj.getTopDownValue(); // 0=正常,1=赞
                    String mainId = dynamicObj.getMainID();
                    String topId = dynamicObj.getTopId();
                    String sign = dynamicObj.getSign();
                    int count = dynamicObj.getTopNum();
                    // Unliking a post with 5 likes sets it to not liked with 4; liking does the
                    // reverse, 5 to 6. The request carries 0 or 1 to match.
                    if ("1".equals(type)) {// 取消以前赞，赞数减1
                        dynamicObj.setTopDownValue("0");
                        count--;
                        RequestManager2.requestTopicSort(89, mainId, topId, 0);
                    } else {
                        dynamicObj.setTopDownValue("1");
                        RequestManager2.requestTopicSort(89, mainId, topId, 1);
                        count++;
                        // A statistic is only reported for a new like, and only when
                        // StatisticsManager.currentType is 0, 1 or 2, each mapped to its own
                        // report code.
                        int tempType = StatisticsManager.currentType;
                        if (tempType == 0) {
                            StatisticsManager.reportTypeWithData(31, mainId, topId);
                        } else if (tempType == 1) {
                            StatisticsManager.reportTypeWithData(36, mainId, topId);
                        } else if (tempType == 2) {
                            StatisticsManager.reportTypeWithData(46, mainId, topId);
                        }
                    }
                    dynamicObj.setTopNum(count);
                    // Sets the shared TopicHelper.isSharePending flag before the redraw.
                    TopicHelper.isSharePending = true;
                    adapter.notifyDataSetChanged();
                    ((TopicActivity) activity).setTopicMainData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the row of liker avatars, each 65 px wide, that fits the available width, and shows
     * the more arrow when not every like fits. If goodLayout has not been measured, its width is
     * taken as 70 + 25dp. If the avatar row has not been measured, its width is screenWidth minus
     * 60dp minus that width.
     */
    private void bindLikeAvatars(final TopicData data, LinearLayout likeImageLayout, LinearLayout goodLayout, ImageView moreImg, int screenWidth) {
        likeImageLayout.removeAllViews();
        List<UserData> likeList = data.getLikeList();
        // No likers leaves the row empty after the clear above.
        if (likeList == null || likeList.size() == 0)
            return;
        final int imgWidth = 65;
        int moreImgWidth = 0;
        if (moreImg.getWidth() != 0)
            moreImgWidth = moreImg.getWidth();
        int goodLayoutWidth = goodLayout.getWidth();
        if (goodLayoutWidth == 0)
            goodLayoutWidth = 70 + AppEnvironment.dpToPx(25,activity);
        int likeImageLayoutWidth = likeImageLayout.getWidth();
        // Example at density 3 with screenWidth 870 and nothing measured: goodLayout 70 + 75 =
        // 145, so the width is 870 - 90 - 90 - 145 = 545 px.
        final int width = screenWidth - AppEnvironment.dpToPx(30,activity) - AppEnvironment.dpToPx(30,activity) - goodLayoutWidth;
        if(likeImageLayoutWidth <= 0) {
            likeImageLayoutWidth = width;
        }
        int space = AppEnvironment.dpToPx(7,activity);
        // 545 / 65 gives 8 avatars, capped at the number of likers the list holds.
        int count = likeImageLayoutWidth / imgWidth;
        if(count > likeList.size()) {
            count = likeList.size();
        }

        // The count is compared with the total likes on the post, not the list length. With 12
        // likes and 8 avatars the arrow shows, and spacing is counted in: 545 / (65 + 21) = 6
        // avatars.
        if(count >= data.getTopNum()) {
            moreImg.setVisibility(View.GONE);
        } else {
            moreImg.setVisibility(View.VISIBLE);
            count = likeImageLayoutWidth / (imgWidth + space);
            if(count > likeList.size()) {
                count = likeList.size();
            }
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView = new RoundImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            imageView.setLayoutParams(layoutParams);
            final UserData user = likeList.get(i);
            CommonUtils.loadImage(user.getPhotoUrl(), imageView, R.drawable.user_male, true);
            likeImageLayout.addView(imageView);

            // A spacer goes between avatars but not after the last one.
            View v = new View(activity);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(space, 20);
            v.setLayoutParams(layoutParams1);
            if (i != count - 1)
                likeImageLayout.addView(v);

            // Tapping an avatar opens that liker's person page with an empty name.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestManager2.openPersonPageOrLive(50, user.getUserId(), "", true);
                    TopicHelper.spanClicked = true;
                }
            });
        }
    }

    /**
     * Like button for the reply-page head post. The toggle works as in bindPraiseButton, but with
     * different icons and colours, and without the TopicActivity refresh. The copy is still
     * updated before the redraw.
     */
    private void bindLikeButton(final int position, final List<Object> topics, ImageView likeIcon, TextView likeCount,
                                LinearLayout layout, final BaseAdapter adapter) {

        try {

            final TopicData dynamicObj = (TopicData) topics.get(position);
            final String type = dynamicObj.getTopDownValue(); // 0=正常,1=赞
            if (type != null) {
                if (type.equals("1")) {
                    // The icon is set here and again below, so a non-null but empty topDownValue
                    // still gets an icon while the count and colour keep their previous values.
                    likeIcon.setImageResource(R.drawable.dynamic_icon_red_dz);
                } else {
                    likeIcon.setImageResource(R.drawable.dynamic_icon_dz);
                }
            }


            if (!CommonUtils.isEmptyString(dynamicObj.getTopDownValue())) {
                // 已赞
                if ("1".equals(dynamicObj.getTopDownValue())) {
                    likeCount.setText("" + dynamicObj.getTopNum());
                    likeIcon.setImageResource(R.drawable.dynamic_icon_red_dz);
                    likeCount.setTextColor(activity.getResColor(R.color.color_fund_f23030));
                } else {
                    // A post that is not liked shows "0" for a count of zero or less, and gets the
                    // plain icon and grey text.
                    if (dynamicObj.getTopNum() > 0)
                        likeCount.setText("" + dynamicObj.getTopNum());
                    else
                        likeCount.setText("0");
                    likeIcon.setImageResource(R.drawable.dynamic_icon_dz);
                    likeCount.setTextColor(activity.getResColor(R.color.color_gray_text));
                }
            }


            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns without acting when UserSessionManager.toLoginPage returns true.
                    if (UserSessionManager.toLoginPage(activity, 1))
                        return;
                    String type = dynamicObj.getTopDownValue(); // 0=正常,1=赞
                    String mainId = dynamicObj.getMainID();
                    String topId = dynamicObj.getTopId();
                    String sign = dynamicObj.getSign();
                    int count = dynamicObj.getTopNum();
                    // Liked with 3 becomes not liked with 2; not liked with 3 becomes liked with
                    // 4. The request carries 0 or 1 to match.
                    if ("1".equals(type)) {// 取消以前赞，赞数减1
                        dynamicObj.setTopDownValue("0");
                        count--;
                        RequestManager2.requestTopicSort(89, mainId, topId, 0);
                    } else {
                        dynamicObj.setTopDownValue("1");
                        count++;
                        RequestManager2.requestTopicSort(89, mainId, topId, 1);
                        // As in bindPraiseButton, a new like reports a statistic only for
                        // currentType 0, 1 or 2.
                        int tempType = StatisticsManager.currentType;
                        if (tempType == 0) {
                            StatisticsManager.reportTypeWithData(31, mainId, topId);
                        } else if (tempType == 1) {
                            StatisticsManager.reportTypeWithData(36, mainId, topId);
                        } else if (tempType == 2) {
                            StatisticsManager.reportTypeWithData(46, mainId, topId);
                        }
                    }
                    dynamicObj.setTopNum(count);
                    TopicHelper.isSharePending = true;
                    // Writes into the copy only; topicList already holds the same object, which
                    // was changed above.
                    topics.set(position, dynamicObj);
                    adapter.notifyDataSetChanged();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the main post: user info, follow button, user icons, statement, title, content rows,
     * liker avatars, like, prize and favourite controls, and the tab headers. Everything reads
     * from this post except the prize data and the favourite request id.
     */
    private void bindMainItem(final TopicData data, int position, final MainHolder holder) {
        bindUserInfo(data, position, holder);
        // bindAddFriendButton casts the host to TopicActivity, so main rows are bound with that
        // host.
        bindAddFriendButton(holder);
        TopicHelper.bindUserIconsPrimary(data.getUserIcons(), holder.topicImage1, holder.topicImage2, holder.topicImage3, holder.topicImage4);
        holder.statement.setText(data.getDeclaration());
        // 显示文章标题
        bindTextContent(holder.topicTitle, data.getTitle(), data.getTitleList());
        // Runs after bindTextContent, which set the base size, so the title ends up 6 sp larger
        // than the body text.
        applyContentTextSize(holder.topicTitle);
        bindContentViews(holder.imgRow, data, data.getContentList());
        int screenWidth = AppEnvironment.screenWidth;
        // The full screen width is passed here, while reply rows pass a narrower width.
        bindLikeAvatars(data, holder.likeImageLayout, holder.goodBtn, holder.moreImage, screenWidth);
        holder.moreImage.setOnClickListener(clickListener);
        List<Object> topics = new ArrayList<>();
        topics.addAll(topicList);
        bindPraiseButton(position, topics, holder.goodStatusImg, holder.goodNumText, holder.goodLayout, this);
        bindPrizeList(data,holder);
        bindCollectButton(data,holder);

        // This runs after bindAddFriendButton, so it hides the follow button even when friendData
        // would show it.
        if(ChannelManager.isChannelType1()) {
            holder.addUserBtn.setVisibility(View.GONE);
        }

        // Tab headers only show inside TopicActivity. Each tap restyles both headers, sets the
        // static currentItem, tells changeListener and redraws, so getCount and getItemViewType
        // switch between reply rows and liker rows.
        if (activity instanceof TopicActivity) {
            holder.likeTabLayout.setVisibility(View.VISIBLE);
            holder.likeNumText.setText(""+data.getTopNum());
            holder.likeTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.likeTag.setTextColor(activity.getResColor(R.color.C1));
                    holder.likeTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.likeNumText.setTextColor(activity.getResColor(R.color.C1));
                    holder.likeNumText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.replyNumTag.setTextColor(activity.getResColor(R.color.C4));
                    holder.replyNumTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.replyNum.setTextColor(activity.getResColor(R.color.C4));
                    holder.replyNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // Only the like tab requests fresh data; liker rows then come from the first
                    // post's like list.
                    TopicActivity.currentItem = 1;
                    ((TopicActivity) activity).requestLikeList();
                    changeListener.onChange(1);
                    notifyDataSetChanged();
                }
            });
            holder.replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.replyNumTag.setTextColor(activity.getResColor(R.color.C1));
                    holder.replyNumTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.replyNum.setTextColor(activity.getResColor(R.color.C1));
                    holder.replyNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.likeTag.setTextColor(activity.getResColor(R.color.C4));
                    holder.likeTag.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.likeNumText.setTextColor(activity.getResColor(R.color.C4));
                    holder.likeNumText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // The reply tab sends no request; the reply rows already in topicList are
                    // shown again.
                    TopicActivity.currentItem = 0;
                    changeListener.onChange(0);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.likeTabLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Styles the favourite button from favSign (1 means saved). The click handler checks login and
     * sends a request for the first post's first main id: type 0 when favSign is 1, and type 1
     * with a statistic when favSign is 0. Any other favSign value sends type 0. The handler
     * neither changes favSign nor redraws the row.
     */
    private void bindCollectButton(final TopicData data, final MainHolder holder) {

        if (data.getFavSign() == 1) {
            holder.collectLayout.setBackgroundResource(R.drawable.shape_arc_air_c15_n);
            holder.collectStatusImg.setImageResource(R.drawable.essay_collect_click);
            holder.collectText.setTextColor(activity.getResColor(R.color.C15));
        } else {
            holder.collectLayout.setBackgroundResource(R.drawable.shape_arc_air_gray_n);
            holder.collectStatusImg.setImageResource(R.drawable.essay_collect_normal);
            holder.collectText.setTextColor(activity.getResColor(R.color.C1));
        }
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserSessionManager.toLoginAfterPrivacy(activity))
                    return;
                // A tap after the list has been emptied does nothing.
                if(topicList.size() <= 0) {
                    return;
                }
                TopicData firstTopic = topicList.get(0);
                String mainId = firstTopic.getFirstMainId();
                int type = 0;
                int favSign = data.getFavSign();
                if (favSign == 1) {// 取消收藏
                    type = 0;
                } else if (favSign == 0) {
                    type = 1;
                    // The statistic uses its own report code for currentType 0, 1 and 2, and is
                    // skipped for any other value.
                    int tempType = StatisticsManager.currentType;
                    if(tempType == 0){
                        StatisticsManager.reportTypeWithData(32,mainId,"");
                    }else if(tempType == 1){
                        StatisticsManager.reportTypeWithData(37,mainId,"");
                    }else if(tempType == 2){
                        StatisticsManager.reportTypeWithData(47,mainId,"");
                    }
                }
                RequestManager2.requestTopicType(52,firstTopic.getFirstMainId(),type);
            }
        });
    }

    /**
     * Prize data comes from the static TopicActivity.prizeData, not from the post. When it is null
     * the row keeps whatever it showed before. The summary text is set even when there are no
     * prizes.
     */
    private void bindPrizeList(TopicData data,MainHolder holder) {
        TopicPrize prizeData = TopicActivity.prizeData;
        if (prizeData == null)
            return;
        holder.payPrizeNumText.setText(prizeData.getText());
        if (prizeData.getPrizeList() == null || prizeData.getPrizeList().isEmpty())
            return;
        // The prize list is rebuilt on every bind, one inflated item per prize showing the logo
        // and amount.
        holder.prizeLayout.removeAllViews();
        for (int i = 0; i < prizeData.getPrizeList().size(); i++) {
            TopicPrize.Prize prize = prizeData.getPrizeList().get(i);
            View convertView = inflater.inflate(R.layout.item_topic_prize,null);
            RoundImageView prizeUser = (RoundImageView) convertView.findViewById(R.id.prizeUser);
            TextView prizeNum = (TextView) convertView.findViewById(R.id.prizeNum);
            CommonUtils.loadImage(prize.getLogoUrl(), prizeUser,R.drawable.user_male,true);
            prizeNum.setText(prize.getMoney());
            holder.prizeLayout.addView(convertView);
        }

    }

    /**
     * A missing friendData hides the button. Relation codes "1" and "2" show the followed style
     * and text; any other code shows the follow style and text.
     */
    private void bindAddFriendButton(MainHolder holder) {
        if (((TopicActivity) activity).friendData != null) {
            holder.addUserBtn.setVisibility(View.VISIBLE);
            holder.addUserBtn.setOnClickListener(clickListener);
            String s = ((TopicActivity) activity).friendData.getRelation();
            if("1".equals(s) || "2".equals(s)) {
                holder.addUserBtn.setBackgroundResource(R.drawable.shape_rect_air_d8d8d8_radius_0);
                holder.addUserText.setText("已关注");
                holder.addUserText.setTextColor(activity.getResColor(R.color.C4));
            } else {
                holder.addUserBtn.setBackgroundResource(R.drawable.shape_rect_blue_radius_0);
                holder.addUserText.setText("关注");
                holder.addUserText.setTextColor(activity.getResColor(R.color.C9));
            }
        } else {
            holder.addUserBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for an item_like_user row.
     */
    public class LikeUserHolder {
        RoundImageView avatar;
        TextView nameText;

    }

    /**
     * The size is 6 sp above the base size AppEnvironment.unusedIntL.
     */
    private void applyContentTextSize(TextView tx) {
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6 + AppEnvironment.unusedIntL);
    }

    /**
     * Sets the base text size. When the content list has parts, each Text or Complex part replaces
     * the text, so the last one wins: for Text, Image, Text the third part is shown. With no
     * parts, the plain string is shown without spans or emoji.
     */
    private void bindTextContent(TextView textView, String displayContent, List<TopicContentData> contentList) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppEnvironment.unusedIntL);

        if (contentList != null && contentList.size() > 0) {
            for (int i = 0; i < contentList.size(); i++) {
                TopicContentData contentData = contentList.get(i);

                if (contentData.getType().equals("Complex") || contentData.getType().equals("Text")) {
                    textView.setText(buildStockSpannable(contentData, textView.getTextSize()));
                    // The movement method is what lets the ClickableSpans receive taps; the
                    // highlight colour marks a pressed span.
                    textView.setMovementMethod(TimedLinkMovementMethod.getInstance());
                    textView.setHighlightColor(0xffc6cedc);
                }
            }
        } else {
            textView.setText(displayContent);
        }

    }

    /**
     * Rebuilds the content rows in order: a text view per Text or Complex part and an image view
     * per Image part; other types are skipped. A null list shows getContent as one emoji-expanded
     * text view, or nothing when that is null. Exceptions are printed and the group keeps the
     * views already added.
     */
    private void bindContentViews(LinearLayout viewGroup, TopicData data, List<TopicContentData> contentList) {
        if (data == null) {
            return;
        }
        TextView textView;
        try {

            viewGroup.removeAllViews();
            if (contentList == null) {

                textView = createContentTextView();
                if (data.getContent() != null) {
                    textView.setText(EmojiUtils.createExpressionString(activity, data.getContent(), textView
                            .getTextSize()));
                    viewGroup.addView(textView);
                }
                return;
            }
            int count = contentList.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    TopicContentData contentData = contentList.get(i);
                    if(contentData.getType().equals("Complex") || contentData.getType().equals("Text")) {
                        textView = createContentTextView();
                        textView.setText(buildStockSpannable(contentData,textView.getTextSize()));
                        textView.setMovementMethod(TimedLinkMovementMethod.getInstance());
                        textView.setHighlightColor(0xffc6cedc);
                        textView.setLineSpacing(1,1.5f);
                        viewGroup.addView(textView);
                    } else if (contentData.getType().equals("Image")) {
                        addImageContent(viewGroup, contentData);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fits a content image to the screen width minus 30dp, which is 990 px at 1080 px and density
     * 3. A 600x400 bitmap is wider than 990 / 3 = 330, so it becomes 990 by 400 * 990 / 600 = 660.
     * A 200x100 bitmap keeps 200x100.
     */
    private void addImageContent(LinearLayout viewGroup, TopicContentData contentData) {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 60);
        viewGroup.addView(imageView);
        imageView.setLayoutParams(params);
        int sWidth = contentData.getBitmapWidth();

        int sHeight = contentData.getBitmapHeight();
        int imgViewWidth = AppEnvironment.screenWidth - AppEnvironment.dpToPx(30,activity);
        // images without a known width keep their reported size
        int imgViewHeight = sWidth > 0 ? (sHeight * imgViewWidth) / sWidth : 0;
        if(sWidth > imgViewWidth / 3) {
            sWidth = imgViewWidth;
            sHeight = imgViewHeight;
        }
        // With a zero width or height, loadClickableImage leaves the view's match-parent and
        // wrap-content size as it is.
        loadClickableImage(contentData.getImgUrl(), imageView, sWidth, sHeight);
    }

    /**
     * Every content text view uses the same margins, colour, base text size and line spacing.
     * bindContentViews widens the spacing for span text.
     */
    private TextView createContentTextView() {
        TextView contentTextView = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,10);
        contentTextView.setLayoutParams(params);
        contentTextView.setTextColor(activity.getResColor(R.color.color_black_text));
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppEnvironment.unusedIntL);
        contentTextView.setLineSpacing(1, 1.0f);//设置行间距
        return contentTextView;
    }

    /**
     * The view's tag remembers the last URL. A different URL first shows the default image so the
     * old picture does not linger while the new one loads. Size and background are only applied
     * when both sizes are positive. A tap opens the pager on this one image.
     */
    private void loadClickableImage(final String imgUrl, ImageView imageView, int imgWidth, int imgHeight) {
        final String last = (String) imageView.getTag();
        if (last != null && !last.equals(imgUrl)) {
            imageView.setImageResource(R.drawable.bbs_img_default);
        }
        if (imgWidth > 0 && imgHeight > 0) {
            imageView.getLayoutParams().width = imgWidth;
            imageView.getLayoutParams().height = imgHeight;
            imageView.setBackgroundColor(0xfff5f4f2);
        }
        imageView.setTag(imgUrl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePager(0,new String[]{imgUrl});
                TopicHelper.spanClicked = true;
            }
        });
        CommonUtils.loadImage(imgUrl, imageView, R.drawable.bbs_img_default_rect, true);
    }

    /**
     * Colours a link span and forwards taps to a shared handler. Before forwarding, it puts its
     * stock data in the clicked view's tag, replacing any earlier tag, because the handler reads
     * the data from there.
     */
    class StockSpan extends ClickableSpan implements View.OnClickListener {
        private TopicStockData stockData;
        private View.OnClickListener listener;

        /**
         * With this constructor stockData stays null, so a tap puts null into the tag.
         */
        public StockSpan(View.OnClickListener mListener) {
            listener = mListener;
        }

        public StockSpan(View.OnClickListener mListener, TopicStockData obj) {
            stockData = obj;
            listener = mListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link styling; the colour and underline are then
            // overridden.
            super.updateDrawState(ds);
            ds.setColor(StockDisplayUtils.colorC13Night());
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            widget.setTag(stockData);
            // Clears any pressed background before the handler runs.
            widget.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(widget);
        }
    }

    /**
     * Builds the text of one content part with a StockSpan over each stock entry's range, then
     * expands emoji. The shared handler opens a web page, a user, a plate ranking, a stock or
     * fund, a topic, or passes the entry to TopicStockNavigator, according to the entry's type.
     */
    private SpannableString buildStockSpannable(final TopicContentData contentData, float textSize) {

        View.OnClickListener clickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag was set by StockSpan.onClick just before this call.
                    TopicStockData data = (TopicStockData) v.getTag();
                    int clickType = data.getType();

                    switch (clickType) {
                        case 1:// 帖子 H5

                            ActivityRequestContext reqContext1 = new ActivityRequestContext();
                            reqContext1.setRequestID(-1);
                            reqContext1.setTitle(data.getText());
                            reqContext1.setUrl(data.getUrl());
                            reqContext1.setType(data.getTokenType());
                            activity.moveNextActivity(WebActivity.class, reqContext1);

                            break;
                        case 2:// 用户

                            RequestManager2.openPersonPageOrLive(50, data.getUserId(), data.getUserName(), true);
                            break;
                        case 3:// 板块


                            // Plate type 1 maps to request 4, type 2 to 135, and any other type to
                            // -1. The other arguments are passed unchanged to createWithPaging.
                            ActivityRequestContext reqContext3 = ActivityRequestContextFactory
                                    .createWithPaging(data.getPlateType() == 1 ? 4
                                                    : (data.getPlateType() == 2 ? 135 : -1),
                                            data.getPlateID(), 0, 45,
                                            1, 15);
                            reqContext3.setMainTitleName(data.getPlateName());
                            reqContext3.setRankingIndex(1);
                            activity.moveNextActivity(StockRankingActivity.class, reqContext3);

                            break;
                        case 0:// 个股、基金
                            String realID = data.getStockCode();
                            String stockName = data.getStockName();
                            String innerCode = data.getInnerCode();
                            String marketUid = data.getStockMarket();
                            // The market uid string is turned into a numeric id before opening the
                            // stock or fund page.
                            int marketID = MarketTypeUtil.getMarketId(marketUid);
                            RequestManager2.openFundOrStock(marketID, innerCode, realID, stockName, marketUid);
                            break;
                        case 4:// 话题follow
                            ActivityRequestContext t_context = new ActivityRequestContext();
                            t_context.setRequestID(120);
                            t_context.setMid(data.getMainID() + "");
                            t_context.setTopicId(data.getId() + "");
                            t_context.setType(0);
                            // The topic page receives the full text of this content part, which
                            // the handler closes over.
                            t_context.setContent(contentData.getText());
                            t_context.setIndex(1);
                            t_context.setSize(20);
                            activity.moveNextActivity(TopicActivity.class,t_context);
                            break;
                        case 5:

                            int nativeType = data.getNativeType();
                            TopicStockNavigator.dispatchTopicStock(data,activity);

                            break;

                        default:
                            break;
                    }
                    // Every handled type, including the default case, raises spanClicked; an
                    // exception skips it.
                    TopicHelper.spanClicked = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        SpannableString showText = new SpannableString(contentData.getText());

        try {
            List<TopicStockData> stockList = contentData.getStockList();

            // Span ranges come straight from the data. For a 10-character text, index 8 with
            // length 5 ends at 13, setSpan throws, and the catch below skips the remaining spans
            // and the emoji pass.
            for (int j = 0; j < stockList.size(); j++) {
                TopicStockData stockItem = stockList.get(j);
                showText.setSpan(new StockSpan(clickHandler, stockItem), stockItem.getIndex(),
                        stockItem.getIndex() + stockItem.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Emoji are applied after the spans, to the same SpannableString.
            EmojiUtils.setExpressionText(activity, showText, textSize);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return showText;
    }

    /**
     * The pager receives the URL array and the start index as the extras "image_urls" and
     * "image_index".
     */
    private void openImagePager(int index,String[] urls) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        activity.startActivity(intent);
    }

    /**
     * Four images form a 2-column grid: at 1080 px and density 3, (1080 - 351) / 3 = 243, times 2
     * minus 10 is 476 px wide. Any other count gets 3 columns, 1080 - 351 - 10 = 719 px wide.
     * Tapping cell i opens the pager at i over all the grid's URLs.
     */
    private void setupImageGrid(MultiGridView imageGrid, List<TopicContentData> shortImgList) {
        final String[] urlList = new String[shortImgList.size()];

        for (int i = 0; i < shortImgList.size(); i++) {
            urlList[i] = shortImgList.get(i).getImgUrl();
        }
        if (shortImgList.size() == 4) {
            imageGrid.setNumColumns(2);
            int moduleWidth = AppEnvironment.dpToPx(117,activity);
            int imgMaxWidth = (AppEnvironment.screenWidth - moduleWidth) / 3;
            imgMaxWidth = (imgMaxWidth * 2) - 10;
            imageGrid.setLayoutParams(new LinearLayout.LayoutParams(imgMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            imageGrid.setNumColumns(3);
            int moduleWidth = AppEnvironment.dpToPx(117,activity);
            int imgMaxWidth = AppEnvironment.screenWidth - moduleWidth - 10;
            imageGrid.setLayoutParams(new LinearLayout.LayoutParams(imgMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openImagePager(i, urlList);
                TopicHelper.spanClicked = true;

            }
        });
    }

    /**
     * Sets the text through bindTextContent and returns the Image parts in their original order,
     * for the grids.
     */
    private List<TopicContentData> bindImageContents(TextView textView, String content, List<TopicContentData> contentList) {
        bindTextContent(textView, content, contentList);
        List<TopicContentData> imageList = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            TopicContentData contentData = contentList.get(i);
            if (contentData.getType().equals("Image")) {
                imageList.add(contentData);
            }
        }
        return imageList;
    }

    /**
     * Replaces the backing list by reference; the caller triggers the redraw.
     */
    public void setTopicList(List<TopicData> topicList) {
        this.topicList = topicList;
    }

    /**
     * True only on page 1 when the list holds exactly two posts and the last one has no id, no
     * text, no content parts and no images. Only then is the second row shown as the empty row.
     * getItemViewType calls this after checking that the list is not empty.
     */
    public boolean isPlaceholderList(List<TopicData> topics) {
        TopicData lastTopic = topics.get(topics.size() - 1);
        if (page != 1 || topics.size() != 2 || !CommonUtils.isEmptyString(lastTopic.getTopId())
                || !CommonUtils.isEmptyString(lastTopic.getContent())
                || !CommonUtils.isEmptyList(lastTopic.getContentList())
                || !CommonUtils.isEmptyList(lastTopic.getImageList())) {
            return false;
        }
        return true;
    }

}
