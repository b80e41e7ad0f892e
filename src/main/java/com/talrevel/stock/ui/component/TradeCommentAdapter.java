/*
 * Feeds a RecyclerView with trade comments in one of two modes fixed at construction: a plain
 * comment list, or a detail screen that switches between replies and users who liked. In comment
 * mode every row is a comment. In detail mode the static TradeCommentDetailActivity.currentItem
 * picks the rows: 0 means the replies in mDataList, and any other value means the likeUsers list.
 * getItemCount and getItemViewType read that field, onCreateViewHolder inflates a matching holder,
 * and onBindViewHolder fills it. Taps on rows, avatars and names share one listener that reads the
 * bound TradeCommentData from the view tag, while the like button updates the local like state and
 * count before sending its request.
 */
package com.talrevel.stock.ui.component;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeCommentDetailActivity;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TradeCommentData;
import com.talrevel.stock.data.entity.TradeCommentLikeData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TradeCommentAdapter extends RecyclerListBaseAdapter<TradeCommentData> {
    /**
     * These values serve both as the constructor's mode (sourceType) and as the view types
     * returned by getItemViewType; TYPE_LIKE_USER is only ever a view type.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_LIKE_USER = 3;

    /**
     * One listener serves every comment row, avatar and name; the row it acts on comes from the
     * tag set in bindComment, so a view bound without a tag is ignored.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    TradeCommentData data = (TradeCommentData) v.getTag();
                    if (data == null)
                        return;
                    switch (sourceType) {
                        case TYPE_COMMENT:
                            RequestManager2.openTradeCommentDetail(data.getCommentId());
                            break;
                        // Reply mode casts mContext to TradeCommentDetailActivity, so an adapter
                        // built with TYPE_REPLY must be given that activity or this tap throws
                        // ClassCastException.
                        case TYPE_REPLY:
                            ((TradeCommentDetailActivity) mContext).replyQuote(data.getCommentId(), data.getReplyId(), data.getUserName());
                            break;
                    }
                    break;
                case R.id.user_img:
                case R.id.user_name:
                    data = (TradeCommentData) v.getTag();
                    if (data == null)
                        return;
                    RequestManager2.openPersonPageOrLive(50,
                            data.getUserId(), data.getUserName(), true);
                    break;
            }
        }
    };
    /**
     * Set once in the constructor. For values other than TYPE_COMMENT or TYPE_REPLY, row taps do
     * nothing and the like toggle changes only local state without sending a request.
     */
    int sourceType;
    /**
     * Rows for the like-user tab; read only in detail mode when currentItem is not 0.
     */
    private List<TradeCommentLikeData.User> likeUsers;

    public TradeCommentAdapter(SystemBasicActivity context, int type) {
        this.mContext = context;
        this.sourceType = type;
    }

    /**
     * Builds a new styled TextView for each reply on every bind: 10dp top margin between replies,
     * 5dp extra line spacing, 14sp black text.
     */
    private TextView createReplyView() {
        TextView childTv = new TextView(mContext);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) AppEnvironment.dpToPx(10, mContext),
                0, 0);
        childTv.setLayoutParams(params);
        childTv.setLineSpacing((int) AppEnvironment.dpToPx(5, mContext), 1f);
        childTv.setTextColor(mContext.getResources().getColor(R.color.color_standard_black));
        childTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return childTv;
    }

    @Override
    public int getItemCount() {
        // The count is re-read from the static currentItem on each call, so switching tabs changes
        // which list is counted; the adapter does not refresh itself when that field changes.
        if (sourceType == TYPE_COMMENT) {
            return mDataList == null ? 0 : mDataList.size();
        } else if (TradeCommentDetailActivity.currentItem == 0) {
            return mDataList == null ? 0 : mDataList.size();
        } else {
            return likeUsers == null ? 0 : likeUsers.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so a list never mixes comment and like-user rows.
        if (sourceType == TYPE_COMMENT) {
            return TYPE_COMMENT;
        } else if (TradeCommentDetailActivity.currentItem == 0) {
            return TYPE_REPLY;
        } else {
            return TYPE_LIKE_USER;
        }
    }

    /**
     * Only stores the list; no notify call is made here.
     */
    public void setLikeUsers(List<TradeCommentLikeData.User> likeUsers) {
        this.likeUsers = likeUsers;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both TYPE_COMMENT and TYPE_REPLY rows use the same CommentHolder binding.
        if (getItemViewType(position) != TYPE_LIKE_USER) {
            bindComment(position, holder);
        } else {
            bindLikeUser((LikeUserHolder) holder, position);
        }
    }

    private void bindComment(final int position, RecyclerView.ViewHolder holder) {
        // A null entry returns before anything is set, so a recycled holder keeps showing its
        // previous row.
        final TradeCommentData comment = mDataList.get(position);
        if (comment == null) {
            return;
        }
        final CommentHolder commentHolder = (CommentHolder) holder;
        // The row layout is inflated with a null parent, which drops its root layout params;
        // setting them here makes the row fill the list width.
        commentHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        commentHolder.itemView.setTag(comment);
        commentHolder.itemView.setOnClickListener(itemClickListener);

        CommonUtils.loadImage(comment.getUserLogoUrl(), commentHolder.userImg, R.drawable.user_male);
        commentHolder.userName.setText(comment.getUserName());
        commentHolder.userImg.setTag(comment);
        commentHolder.userName.setTag(comment);
        commentHolder.userImg.setOnClickListener(itemClickListener);
        commentHolder.userName.setOnClickListener(itemClickListener);

        //点赞
        if ("1".equals(comment.getIsLike())) {
            commentHolder.goodImg.setImageResource(R.drawable.comment_favoursmall_button_press);
        } else {
            commentHolder.goodImg.setImageResource(R.drawable.comment_favoursmall_button);
        }
        commentHolder.goodNum.setText(comment.getLikeNum());
        commentHolder.goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment == null)
                    return;
                String likeType = "";
                // Example: isLike "1", likeNum "3" becomes isLike "0", likeNum "2" and sends "-1";
                // isLike "0", likeNum "3" becomes "1", "4" and sends "1". A non-numeric likeNum
                // throws in parseInt and is caught, leaving the count unchanged and skipping
                // notifyItemChanged.
                try {
                    if ("1".equals(comment.getIsLike())) {
                        comment.setIsLike("0");
                        likeType = "-1";
                        commentHolder.goodImg.setImageResource(R.drawable.comment_favoursmall_button);
                        int likeNumInt = Integer.parseInt(comment.getLikeNum()) - 1;
                        // Keeps the count from going below zero: likeNum "0" gives -1, which is
                        // stored as "0".
                        likeNumInt = likeNumInt < 0 ? 0 : Integer.parseInt(comment.getLikeNum()) - 1;
                        comment.setLikeNum("" + likeNumInt);
                        notifyItemChanged(position);

                    } else {
                        comment.setIsLike("1");
                        likeType = "1";
                        commentHolder.goodImg.setImageResource(R.drawable.comment_favoursmall_button_press);
                        comment.setLikeNum(String.valueOf(Integer.parseInt(comment.getLikeNum()) + 1));
                        notifyItemChanged(position);

                    }

                } catch (Exception e) {

                }

                // Comments are liked by commentId and replies by replyId; likeType carries "1" to
                // like or "-1" to unlike.
                switch (sourceType) {
                    case TYPE_COMMENT:
                        RequestManager2.requestCommentOp(comment.getCommentId(), likeType);
                        break;
                    case TYPE_REPLY:
                        RequestManager2.requestReplyOp526(comment.getReplyId(), likeType);
                        break;
                }
            }
        });

        if (comment.getContentJson() != null && comment.getContentJson().size() > 0) {
            // Only the first content entry is rendered; if the list is empty the content view
            // is cleared.
            TopicHelper.bindTopicText((SystemBasicActivity) mContext, commentHolder.commentContent, comment.getContentJson().get(0));
        } else {
            commentHolder.commentContent.setText("");
        }
        commentHolder.timeTv.setText(comment.getAddTime());
        //评论数
        switch (sourceType) {
            case TYPE_COMMENT:
                try {
                    // Example: replyNum "5" shows "5条回复 >", while "0", null or unparseable text
                    // falls back to the plain "回复" label.
                    if (Integer.parseInt(comment.getReplyNum()) != 0) {
                        commentHolder.commentNum.setText(comment.getReplyNum() + "条回复 >");
                    } else {
                        commentHolder.commentNum.setText("回复");
                    }
                } catch (Exception e) {
                    commentHolder.commentNum.setText("回复");
                }
                break;
            case TYPE_REPLY:
                commentHolder.commentNum.setText("回复");
                break;
        }

        // Without replies, the reply block and the more indicator are both hidden and binding
        // stops here.
        if (comment.getReplyList() == null || comment.getReplyList().size() <= 0) {
            commentHolder.replyLayout.setVisibility(View.GONE);
            commentHolder.moreCommentTv.setVisibility(View.GONE);
            return;
        }
        commentHolder.replyLayout.setVisibility(View.VISIBLE);
        commentHolder.moreCommentTv.setVisibility(View.GONE);
        // Holders are recycled, so reply views added for an earlier comment must be removed before
        // new ones are added.
        commentHolder.replyLayout.removeAllViews();
        // The more indicator appears only when there are three or more replies, since at most two
        // are shown.
        if (comment.getReplyList().size() > 2) {
            commentHolder.moreCommentTv.setVisibility(View.VISIBLE);
        }
        // only the first two replies are looked at
        int repliesSeen = 0;
        for (TradeCommentData replyData : comment.getReplyList()) {
            TextView childTv = createReplyView();
            if (replyData.getContentJson() != null && replyData.getContentJson().size() > 0) {
                childTv.setText(StockDisplayUtils.colorizeSubstring(replyData.getUserName() + "：" + replyData.getContentJson().get(0).getText(), replyData.getUserName() + "：", R.color.color_standard_blue));
                commentHolder.replyLayout.addView(childTv);
            }
            // Counts every reply, including those skipped for empty content. Example: with three
            // replies and an empty first one, only the second is shown and the loop stops after
            // it.
            repliesSeen++;
            if (repliesSeen >= 2) {
                break;
            }
        }

    }

    private void bindLikeUser(LikeUserHolder likeUserHolder, int position) {
        // An empty or null list returns without binding, leaving the holder's previous avatar and
        // name.
        if (CommonUtils.isEmptyList(likeUsers))
            return;
        TradeCommentLikeData.User user = likeUsers.get(position);
        CommonUtils.loadImage(user.getUserLogoUrl(), likeUserHolder.avatar, R.drawable.user_male);
        likeUserHolder.username.setText(user.getUserName());
        likeUserHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestManager2.openPersonPageOrLive(50,
                        user.getUserID(), user.getUserName(), true);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // TYPE_COMMENT and TYPE_REPLY share the comment layout; any other view type gets the
        // like-user layout.
        if (viewType == TYPE_COMMENT || viewType == TYPE_REPLY) {
            holder = new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.trade_comments_item, null));
        } else {
            holder = new LikeUserHolder(LayoutInflater.from(mContext).inflate(R.layout.item_like_user, null));
        }
        return holder;

    }

    /**
     * Looks up the comment row's child views once per inflated row so that bindComment can reuse
     * them on each bind.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        View titleSpaceLine;
        RoundImageView userImg;
        TextView userName;
        View goodLayout;
        ImageView goodImg;
        TextView goodNum;
        TextView commentContent;
        TextView timeTv;
        TextView commentNum;
        LinearLayout replyLayout;
        View moreCommentTv;

        public CommentHolder(View itemView) {
            super(itemView);
            titleSpaceLine = itemView.findViewById(R.id.title_space_line);
            userImg = (RoundImageView) itemView.findViewById(R.id.user_img);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            goodLayout = itemView.findViewById(R.id.good_layout);
            goodImg = (ImageView) itemView.findViewById(R.id.good_img);
            goodNum = (TextView) itemView.findViewById(R.id.good_num);
            commentContent = (TextView) itemView.findViewById(R.id.comment_content);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.reply_layout);
            moreCommentTv = itemView.findViewById(R.id.more_comment_tv);
        }
    }

    /**
     * Holds the avatar and name views of a like-user row for bindLikeUser.
     */
    public class LikeUserHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        TextView username;

        public LikeUserHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.iv_like_user);
            username = (TextView) itemView.findViewById(R.id.tv_like_username);
        }
    }
}
