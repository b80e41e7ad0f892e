/*
 * Shows a paged list of likes the user received and lets the user hide or restore likes from a
 * person, a post or a comment. refreshData sends request 597 with pageIndex and pageSize, and
 * updateViewData either replaces or extends likeList, which LikeAdapter reads through
 * bindItemView. Each row's menu button records the row in currentItem and opens a TwoItemPopup
 * built with handler. Handler messages 1001 and 1002 either send a restore request (608) at once
 * or open a CustomDialog, while message 0 marks currentItem and sends request 598. Replies to 598
 * and 608 edit the block codes (1 person, 2 post, 3 comment) kept in each row's user info and
 * redraw, and those codes drive both the row icons and the menu labels.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LikemeData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.TwoItemPopup;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Row clicks arrive through onClick on views tagged with their LikeData, not through the base
 * class item click, which initData turns off.
 */
public class LikemeListActivity extends SystemBasicRecyclerActivity implements View.OnClickListener, TwoItemPopup.ReloadListener {
    private LikeAdapter adapter7;
    /**
     * Page number starting at 1 and sent as index; pull-down resets it to 1 and pull-up increments
     * it, and page 1 replaces the list while later pages append.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * targetId and blackType are filled by the 1001 and 1002 handler branches and read later by
     * sendBlackTypeRequest when message 0 arrives; blackType holds block code 1, 2 or 3.
     */
    private String targetId;
    private int blackType = 1;
    /**
     * Row whose menu was opened last; handler and the 598 and 608 reply paths read it without a
     * null check, so they depend on a menu tap having set it.
     */
    private LikemeData.LikeData currentItem;
    private LikemeData.LikeData pendingItem;
    /**
     * Backing list for LikeAdapter; on page 1 the field is pointed at the response's list, so the
     * adapter must read it through the field each time.
     */
    private List<LikemeData.LikeData> likeList = new ArrayList();
    private LikemeData likeMeData;

    /**
     * Post type of the last item handler received; it keeps its previous value when a message
     * carries no object.
     */
    int itemType = 1;

    /**
     * Creates adapter7, which updateViewData and the block replies notify, so onCreate calls this
     * before refreshData.
     */
    private void initData() {
        titleNameView.setText("赞我的");
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("管理");
        talkText.setTextColor(getResColor(R.color.C1));
        talkBtn.setOnClickListener(this);
        adapter7 = new LikeAdapter(this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setBackgroundColor(getResColor(R.color.color_white));
        // The LRecyclerViewAdapter wraps adapter7; recyclerView and adapter are inherited fields,
        // and rows still bind through adapter7.
        adapter = new LRecyclerViewAdapter(this.adapter7);
        // Base item click is off; clicks are handled in onClick using the tags set in
        // bindItemView.
        this.enableItemClick(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadMoreEnabled(true);
    }

    //取消拉黑
    private void sendBlackListRequest(LikemeData.LikeData itemData, String targetId, int blackType) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(608);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("category", 0));
        keyValueDatas.add(new KeyValueData("blackType", itemData.getBbsInfo().getType()));
        keyValueDatas.add(new KeyValueData("blackId", targetId));
        keyValueDatas.add(new KeyValueData("type", blackType));
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    //拉黑
    private void sendBlackTypeRequest(int type) {
        // Builds request 598 from fields: the key type carries field blackType and id carries
        // targetId, both set by a 1001 or 1002 branch beforehand, while the argument goes out
        // under blackType.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(598);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("type", blackType));
        keyValueDatas.add(new KeyValueData("id", targetId));
        keyValueDatas.add(new KeyValueData("blackType", type));
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    private void refreshLikeListAfterUpdate() {
        // Called after a successful 598 reply. When currentItem now holds code 1, every row with
        // the same userId gains code 1 too, so all of that user's rows show the person icon; for
        // example three likes from one user all get 1. Rows whose code list is null are skipped.
        if (currentItem != null && currentItem.getUserInfo().getBlackUserType().contains(1)) {
            for (int i = 0; i < likeList.size(); i++) {
                LikemeData.LikeData data = likeList.get(i);
                if (data.getUserInfo().getUserId().equals(currentItem.getUserInfo().getUserId())) {
                    if (data.getUserInfo().getBlackUserType() != null) {
                        if (!data.getUserInfo().getBlackUserType().contains(1)) {
                            data.getUserInfo().getBlackUserType().add(1);
                        }
                    }
                }
            }
        } else {
            // For a post or comment code only currentItem itself was changed; it is written back
            // at the index equals finds.
            if (likeList.contains(currentItem)) {
                int index = likeList.indexOf(currentItem);
                likeList.set(index, currentItem);
            }
        }
        // Full redraw because any number of rows may have changed.
        adapter7.notifyDataSetChanged();
    }

    /**
     * Both TwoItemPopup and CustomDialog are constructed with this handler; msg.obj, when present,
     * is the row the choice applies to.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LikemeData.LikeData likeItem = (LikemeData.LikeData) msg.obj;
            if (likeItem != null) {
                // itemType is taken from the message's row so that a later message 0 can send it.
                itemType = likeItem.getBbsInfo().getType();
            }
            switch (msg.what) {
                case 0://拉黑
                    // Adds the chosen code to currentItem before the reply arrives, so
                    // refreshLikeListAfterUpdate sees it; contains and add box the int, so the
                    // value is matched, not an index.
                    if (!currentItem.getUserInfo().getBlackUserType().contains(blackType)) {
                        currentItem.getUserInfo().getBlackUserType().add(blackType);
                    }
                    sendBlackTypeRequest(itemType);
                    break;
                // Person choice: if the row already has code 1 this is a restore, sent at once as
                // request 608; otherwise only a confirmation dialog is shown and nothing is sent
                // yet.
                case 1001://人
                    blackType = 1;
                    targetId = likeItem.getUserInfo().getUserId();
                    for (Integer v : likeItem.getUserInfo().getBlackUserType()) {
                        if (v == 1) {
                            pendingItem = likeItem;
                            if (currentItem.getUserInfo().getBlackUserType().contains(v)) {
                                // v is an Integer, so remove(Object) drops the value 1 rather than
                                // the element at index 1; removing it first lets the 608 reply see
                                // currentItem without code 1.
                                currentItem.getUserInfo().getBlackUserType().remove(v);
                            }
                            sendBlackListRequest(likeItem, likeItem.getUserInfo().getUserId(), 1);
                            return;
                        }
                    }
                    new CustomDialog(LikemeListActivity.this, true, handler, true, "不再显示此人点赞", "你将不再接受此人点赞的任何提醒，对方对你的任何帖子、评论点赞，都将不再显示在此列表中").show();
                    break;
                case 1002: //帖子评论
                    // Post type 1 uses code 2 with the post id; other types use code 3 with the
                    // comment id, except type 3, which uses the post id, so a type 2 row sends its
                    // commentId with code 3.
                    if (itemType == 1) {
                        blackType = 2;
                        targetId = likeItem.getBbsInfo().getId();
                        for (Integer v : likeItem.getUserInfo().getBlackUserType()) {
                            if (v == 2) {
                                pendingItem = likeItem;
                                sendBlackListRequest(likeItem, likeItem.getBbsInfo().getId(), 2);
                                // Same boxed remove as the person branch, here after the request
                                // is queued; the reply path reads currentItem only once the
                                // response comes back.
                                if (currentItem.getUserInfo().getBlackUserType().contains(v)) {
                                    currentItem.getUserInfo().getBlackUserType().remove(v);
                                }
                                return;
                            }
                        }
                        new CustomDialog(LikemeListActivity.this, true, handler, true, "不再显示此帖子的赞", "你将不再接受此帖子的任何点赞提醒，任何人对此帖的点赞，都将不再显示在此列表中").show();
                    } else {
                        targetId = likeItem.getBbsInfo().getCommentId();
                        if (itemType == 3) {
                            targetId = likeItem.getBbsInfo().getId();
                        }
                        blackType = 3;
                        for (Integer v : likeItem.getUserInfo().getBlackUserType()) {
                            if (v == 3) {
                                pendingItem = likeItem;
                                sendBlackListRequest(likeItem, targetId, 3);
                                if (currentItem.getUserInfo().getBlackUserType().contains(v)) {
                                    currentItem.getUserInfo().getBlackUserType().remove(v);
                                }
                                return;
                            }
                        }
                        new CustomDialog(LikemeListActivity.this, true, handler, true, "不再显示此评论的赞", "你将不再接受此评论的任何点赞提醒，任何人对此评论的点赞，都将不再显示在此列表中").show();
                    }
                    break;
            }
        }
    };

    /**
     * Returns {personLabel, postLabel}, swapping in the restore text for each code present; for
     * example codes [1, 3] give the person restore text and the comment restore text. If both 2
     * and 3 are present, whichever comes later in the list wins. The code list must be non-null.
     */
    private String[] buildRestoreTexts(LikemeData.LikeData likeme, String personLabel, String postLabel) {
        for (int i = 0; i < likeme.getUserInfo().getBlackUserType().size(); i++) {
            int v = likeme.getUserInfo().getBlackUserType().get(i);
            if (v == 1) {
                personLabel = "恢复显示此人点赞";
            } else if (v == 2) {
                postLabel = "恢复显示此帖子的点赞";
            } else if (v == 3) {
                postLabel = "恢复显示此评论的点赞";
            }
        }
        return new String[]{personLabel, postLabel};
    }

    /**
     * Binds one row from likeList. Every visibility, background, padding and margin is set on each
     * call because holders are reused, so a holder bound as type 2 would otherwise keep its framed
     * look when rebound as type 1.
     */
    private void bindItemView(final LikeViewHolder holder, int position) {
        if (!CommonUtils.isListEmpty(likeList)) {

            final LikemeData.LikeData itemData = likeList.get(position);
            if (itemData == null)
                return;
            // This local holds the post type and shadows the field of the same name.
            int blackType;
            if (itemData.getUserInfo() != null) {
                CommonUtils.loadImage(itemData.getUserInfo().getUserLogoUrl(), holder.avatarView, R.drawable.user_male);
                holder.userNameView.setText(itemData.getUserInfo().getUserName());
                holder.timeView.setText(itemData.getUserInfo().getAddTime());
                holder.contentView.setText(itemData.getUserInfo().getContent());

            }
            if (itemData.getBbsInfo() != null) {
                // The row object is stored as the tag on each clickable view so onClick can read
                // it back.
                holder.userLayout.setTag(itemData);
                holder.userLayout.setOnClickListener(this);
                holder.avatarView.setTag(itemData);
                holder.avatarView.setOnClickListener(this);
                blackType = itemData.getBbsInfo().getType();
                holder.itemLayout.setTag(itemData);
                holder.itemLayout.setOnClickListener(this);
                // Both icons are reset before the loop so a reused holder does not keep an icon
                // from an earlier row; codes 2 and 3 share the reply icon.
                holder.blackPersonIcon.setVisibility(View.GONE);
                holder.blackReplyIcon.setVisibility(View.GONE);
                // The loop condition checks user info and the code list for null on each pass, so
                // a row without them shows no icons.
                for (int i = 0; itemData.getUserInfo() != null && itemData.getUserInfo().getBlackUserType() != null
                        && i < itemData.getUserInfo().getBlackUserType().size(); i++) {
                    int v = itemData.getUserInfo().getBlackUserType().get(i);
                    if (v == 1) {
                        holder.blackPersonIcon.setVisibility(View.VISIBLE);
                    } else if (v == 2) {
                        holder.blackReplyIcon.setVisibility(View.VISIBLE);
                    } else if (v == 3) {
                        holder.blackReplyIcon.setVisibility(View.VISIBLE);
                    }
                }
                switch (blackType) {
                    // Type 1 shows the post inline with no frame, padding or margin.
                    case 1:
                        holder.originView.setVisibility(View.GONE);
                        holder.topicLayout.setVisibility(View.VISIBLE);
                        holder.tradeLayout.setVisibility(View.GONE);
                        holder.topicLayout.setBackgroundColor(getResColor(R.color.transparent));
                        holder.topicLayout.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams topicParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        topicParams.setMargins(0, 0, 0, 0);
                        holder.topicLayout.setLayoutParams(topicParams);

                        holder.topicTitleView.setText(itemData.getBbsInfo().getTitle());
                        SpannableString likeMeSpan = new SpannableString(itemData.getBbsInfo().getContent());
                        EmojiUtils.setExpressionText(this, likeMeSpan, holder.topicContentView.getTextSize());
                        holder.topicContentView.setText(likeMeSpan);
                        if (!CommonUtils.isStringEmpty(itemData.getBbsInfo().getImgUrl())) {
                            holder.topicImageView.setVisibility(View.VISIBLE);
                            CommonUtils.loadImage(itemData.getBbsInfo().getImgUrl(), holder.topicImageView, R.drawable.message_like_default);
                        } else {
                            holder.topicImageView.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        holder.originView.setVisibility(View.VISIBLE);
                        holder.topicLayout.setVisibility(View.VISIBLE);
                        holder.tradeLayout.setVisibility(View.GONE);
                        holder.topicLayout.setBackgroundResource(R.drawable.shape_rect_stroke_c19_inner_c9);
                        // Converts 10 dp and 12 dp to pixels for the framed block's padding and
                        // top margin.
                        int dpValue = AppEnvironment.dpToPx(10f, this);
                        holder.topicLayout.setPadding(dpValue, dpValue, dpValue, dpValue);
                        int dpValue2 = AppEnvironment.dpToPx(12f, this);
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp2.setMargins(0, dpValue2, 0, 0);
                        holder.topicLayout.setLayoutParams(lp2);

                        holder.topicTitleView.setText(itemData.getBbsInfo().getTitle());
                        SpannableString likeMeSpan2 = new SpannableString(itemData.getBbsInfo().getContent());
                        EmojiUtils.setExpressionText(this, likeMeSpan2, holder.topicContentView.getTextSize());
                        holder.topicContentView.setText(likeMeSpan2);
                        bindLinkContent(itemData, holder.originView);
                        if (!CommonUtils.isStringEmpty(itemData.getBbsInfo().getImgUrl())) {
                            holder.topicImageView.setVisibility(View.VISIBLE);
                            CommonUtils.loadImage(itemData.getBbsInfo().getImgUrl(), holder.topicImageView, R.drawable.message_like_default);
                        } else {
                            holder.topicImageView.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                    case 4:
                        // Types 3 and 4 show the trade block instead of the topic block, using the
                        // title as details and the post author's name.
                        holder.originView.setVisibility(View.VISIBLE);
                        holder.topicLayout.setVisibility(View.GONE);
                        holder.tradeLayout.setVisibility(View.VISIBLE);
                        bindLinkContent(itemData, holder.originView);
                        holder.tradeDetailsView.setText(itemData.getBbsInfo().getTitle());
                        holder.traderNameView.setText(itemData.getBbsInfo().getUserName());
                        break;
                }
                //菜单
                holder.menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.menuButton.setTag(itemData);
                        String personLabel = "不再显示此人点赞";
                        String postLabel = "";
                        // Default labels offer hiding; post type 1 gets the post wording and every
                        // other type the comment wording, before restore texts replace them.
                        if (itemData.getBbsInfo().getType() == 1) {
                            postLabel = "不再显示此帖子的赞";
                        } else {
                            postLabel = "不再显示此评论的赞";
                        }
                        String[] props = buildRestoreTexts(itemData, personLabel, postLabel);
                        personLabel = props[0];
                        postLabel = props[1];
                        TwoItemPopup popup = new TwoItemPopup(LikemeListActivity.this, holder.menuButton, handler, LikemeListActivity.this);
                        popup.show(personLabel, postLabel);
                        // currentItem is set each time a menu opens, so the next handler message
                        // acts on the row whose menu was tapped last.
                        currentItem = itemData;
                    }
                });
            }
        }
    }

    private void bindLinkContent(LikemeData.LikeData itemData, TextView contentView) {
        // Uses the first link entry through TopicHelper when the link list is non-empty, otherwise
        // the plain content; if both are empty the view's text is left unchanged.
        if (!CommonUtils.isListEmpty(itemData.getBbsInfo().getLinkList())) {
            TopicContentData linkData = itemData.getBbsInfo().getLinkList().get(0);
            linkData.setStockList(linkData.getStockList());
            TopicHelper.bindTopicText(this, contentView, linkData);
        } else if (!CommonUtils.isStringEmpty(itemData.getBbsInfo().getContent())) {
            contentView.setText(itemData.getBbsInfo().getContent());
        }
    }

    /**
     * Holds no data of its own and reads likeList on every call, so replacing the field on page 1
     * takes effect after notifyDataSetChanged.
     */
    private class LikeAdapter extends RecyclerListBaseAdapter<Object> {
        private LayoutInflater inflater;

        public LikeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows.
            return CommonUtils.isListEmpty(likeList) ? 0 : likeList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((LikeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return new LikeViewHolder(inflater.inflate(R.layout.likeme, parent, false));
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created so binding does not search
     * the layout again.
     */
    class LikeViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatarView;
        TextView userNameView;
        TextView timeView;
        ImageView menuButton;
        TextView contentView;
        TextView originView;
        RelativeLayout topicLayout;
        RelativeLayout tradeLayout;
        RelativeLayout userLayout;
        TextView topicTitleView;
        TextView topicContentView;
        ImageView topicImageView;
        TextView tradeDetailsView;
        TextView traderNameView;
        LinearLayout itemLayout;
        ImageView blackPersonIcon, blackReplyIcon;

        public LikeViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }

        private void bindViews(final LikeViewHolder holder, View itemView) {
            holder.avatarView = (RoundImageView) itemView.findViewById(R.id.iv_likeme);
            holder.userNameView = (TextView) itemView.findViewById(R.id.tv_username);
            holder.timeView = (TextView) itemView.findViewById(R.id.tv_like_time);
            holder.menuButton = (ImageView) itemView.findViewById(R.id.iv_menu);
            holder.contentView = (TextView) itemView.findViewById(R.id.tv_like_text);
            holder.originView = (TextView) itemView.findViewById(R.id.tv_like_origin);
            holder.topicLayout = (RelativeLayout) itemView.findViewById(R.id.rl_topic_source);
            holder.topicTitleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            holder.topicContentView = (TextView) itemView.findViewById(R.id.tv_topic_content);
            holder.topicImageView = (ImageView) itemView.findViewById(R.id.iv_topic);
            holder.tradeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_trade_source);
            holder.tradeDetailsView = (TextView) itemView.findViewById(R.id.tv_trade_details);
            holder.traderNameView = (TextView) itemView.findViewById(R.id.tv_trader);
            holder.userLayout = (RelativeLayout) itemView.findViewById(R.id.ll_user);
            holder.itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            holder.blackPersonIcon = (ImageView) itemView.findViewById(R.id.iv_black_person);
            holder.blackReplyIcon = (ImageView) itemView.findViewById(R.id.iv_black_reply);

        }
    }

    @Override
    public void onClick(View v) {
        // The row views' tags are LikeData set in bindItemView; talkBtn is wired in initData.
        switch (v.getId()) {

            case R.id.iv_likeme:
            case R.id.ll_user:
                LikemeData.LikeData likeData = (LikemeData.LikeData) v.getTag();
                if (likeData.getUserInfo() != null) {
                    RequestManager2.openPersonPageOrLive(50, likeData.getUserInfo().getUserId(), likeData.getUserInfo().getUserName(), true);
                }
                break;

            case R.id.itemLayout:
                LikemeData.LikeData bbsData = (LikemeData.LikeData) v.getTag();
                // Type 1 opens the post, type 2 opens the post at the comment, and any other type
                // opens the listing by listid.
                int type = bbsData.getBbsInfo().getType();
                if (type == 1) {
                    RequestManager2.openNewTopicPage(120, bbsData.getBbsInfo().getId(), 1, 0);
                } else if (type == 2) {
                    RequestManager2.openTopicWithLevel(bbsData.getBbsInfo().getId(), bbsData.getBbsInfo().getCommentId(), true, 1);
                } else {
                    RequestManager2.openStockByType(54, bbsData.getBbsInfo().getListid(), 0, "", "", "", "", "", true);
                }

                break;
            case R.id.talkBtn:
                ActivityRequestContext context = new ActivityRequestContext();
                // Opens BlackListManagerActivity with a context whose type is 0.
                context.setType(0);
                moveNextActivity(BlackListManagerActivity.class, context);
                break;
        }
    }


    @Override
    protected void itemClick(int jumpUrlIdintItem) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before refreshData so adapter7 exists before any list reply is handled.
        initData();
        refreshData();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
    }

    @Override
    protected void pullDownRefresh() {
        // Resetting to 1 makes the next 597 reply replace the list instead of appending.
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // For example, after two pull-ups pageIndex is 3, so the request asks for index 3 with
        // size 20.
        pageIndex++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Request 597 carries the token, the current pageIndex and pageSize; its reply is handled
        // by updateViewData.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(597);
        List<KeyValueData> list = new ArrayList();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("index", pageIndex));
        list.add(new KeyValueData("size", pageSize));
        context.setKeyValueDatas(list);
        addRequestToRequestCache(context);

    }

    @Override
    public void reload(final int loadId, final View anchorView, final LikemeData.LikeData item) {
        recyclerView.smoothScrollBy(0, loadId);

        // reopen the popup once the list has scrolled
        new Handler().postDelayed(new Runnable() {
            public void run() {
                TwoItemPopup popup = new TwoItemPopup(LikemeListActivity.this, anchorView, handler, LikemeListActivity.this);
                String personLabel = "不再显示此人点赞";
                String postLabel = "";
                if (item.getBbsInfo().getType() == 1) {
                    postLabel = "不再显示此帖子的赞";
                } else {
                    postLabel = "不再显示此评论的赞";
                }
                String[] props = buildRestoreTexts(item, personLabel, postLabel);
                personLabel = props[0];
                postLabel = props[1];
                popup.show(personLabel, postLabel);
            }
        }, 200);
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.likeme_layout);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        if (requestId == 597) {
            // A reply that does not parse leaves the list and paging state untouched.
            likeMeData = CommonResolver.fromJson4(result, LikemeData.class);
            if (likeMeData == null) {
                return;
            }

            if (pageIndex == 1) {
                if (likeList != null) {
                    // clear empties the old list object before the field points at the response's
                    // list; an empty page 1 calls setEnd, otherwise setStart.
                    likeList.clear();
                }
                likeList = likeMeData.getBbsLikeList();
                if (CommonUtils.isListEmpty(likeMeData.getBbsLikeList())) {
                    setEnd();
                } else {
                    setStart();
                }
            } else {
                // An empty later page calls setEnd and leaves likeList as it is; a non-empty page
                // is appended after setList.
                if (CommonUtils.isListEmpty(likeMeData.getBbsLikeList())) {
                    setEnd();
                } else {
                    setList();
                    likeList.addAll(likeMeData.getBbsLikeList());
                }
            }

            adapter7.notifyDataSetChanged();
        } else if (requestId == 598 || requestId == 608) {
            // Replies 598 and 608 share parsing; the message is shown as a toast for any parsed
            // reply, and a code other than -1 counts as success.
            BaseDataResponse message = CommonResolver.fromJson4(result, BaseDataResponse.class);
            if (message == null) {
                return;
            }
            ToastTool.showToast(message.getMessage());
            if (requestId == 598) {
                if (message.getCode() != -1) {
                    refreshLikeListAfterUpdate();
                }
            } else if (requestId == 608) {
                if (message.getCode() != -1) {


                    // For each row by currentItem's user, if currentItem no longer holds code 1
                    // but the row does, the boxed remove drops the value 1 and the row is skipped;
                    // so restoring a person clears the icon on all of that user's rows.
                    for (LikemeData.LikeData itemData : likeList) {
                        if (itemData.getUserInfo().getUserId().equals(currentItem.getUserInfo().getUserId())) {
                            if (itemData.getUserInfo().getBlackUserType() != null
                                    && !currentItem.getUserInfo().getBlackUserType().contains(1)
                                    && itemData.getUserInfo().getBlackUserType().contains(1)) {
                                itemData.getUserInfo().getBlackUserType().remove(Integer.valueOf(1));
                                continue;
                            }
                            // Rows by the same user that were not changed above write currentItem
                            // back at the index equals finds.
                            if (likeList.contains(currentItem)) {
                                int index = likeList.indexOf(currentItem);
                                likeList.set(index, currentItem);
                            }
                        }
                    }
                    adapter7.notifyDataSetChanged();

                }
            }

        }
    }
}
