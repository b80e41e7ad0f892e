/*
 * Feeds a list view a mixed feed of six entity kinds, plus a fallback text row for any other
 * object. getItemViewType maps each item's runtime class to a view type. getView inflates that
 * type's layout when no view is recycled, keeps a holder in the view's tag and reuses it when
 * recycling, then calls the bind method for that type. Bind methods fill the views and tag
 * clickable views with the bound entity, so the single shared itemClickListener can read the
 * entity back and route by view id. Incoming lists always pass through
 * TopicHelper.removeUnmatchedDynamics before they are stored.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.DynamicFundGroup;
import com.talrevel.stock.data.entity.DynamicGenius;
import com.talrevel.stock.data.entity.NoteDetailResponse;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.topic.NewTopicCommentDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The context must be an activity that the casts below accept: click paths cast it to
 * SystemBasicActivity, and topic binding and several clicks cast it to SystemBasicSubActivity. Any
 * other Context throws ClassCastException on those paths.
 */
public class DynamicListAdapter extends BaseAdapter {
    /**
     * These ids must stay in 0..getViewTypeCount()-1 because ListView uses them to index its
     * recycle pools. Unknown items get -1 instead, as decided in getItemViewType.
     */
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_TRADE = 1;
    private static final int TYPE_AD = 2;
    private static final int TYPE_GENIUS = 3;
    private static final int TYPE_NOTE = 4;
    private static final int TYPE_FUND_GROUP = 5;


    private Context context;
    /**
     * Both constructors replace this with the caller's own list object, not a copy. Later changes
     * the caller makes to that list show up once the adapter is notified.
     */
    private List<Object> dataList = new ArrayList();
    /**
     * Shown by rows whose item matches none of the known classes. It stays null until setEmptyText
     * is called.
     */
    private String emptyText;
    private LayoutInflater inflater;
    /**
     * Holder fields are per adapter, not per row: each getView call overwrites the one for the
     * current type just before binding, so they only hold the last row handled.
     */
    TopicHolder topicHolder;
    TradeHolder tradeHolder;
    AdHolder adHolder;
    GeniusHolder geniusHolder;
    NoteHolder noteHolder;
    FundGroupHolder fundGroupHolder; //组合推荐

    EmptyHolder2 emptyHolder;
    /**
     * When false, the top spacer of the row at position 0 is hidden for topic and trade rows. When
     * true, getView never touches that spacer's visibility.
     */
    private boolean firstSpaceShow = true;


    /**
     * Click dispatch is by view id. Each branch casts v.getTag() to the entity its bind method
     * stored on that view, so a view must be tagged with the matching class before it gets this
     * listener.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The trade text is tagged with a TradeChanceStock in bindTradeButtons. TopicHelper
            // receives the view itself rather than the entity.
            if (id == R.id.buySell) {
                TopicHelper.onStockTagClick((SystemBasicActivity) context, v);

            } else if (id == R.id.personStockLayout) {
                TradeChanceStock stockData = (TradeChanceStock) v.getTag();
                // All profile clicks in this listener pass the same leading 50 and true to
                // openPersonPageOrLive, differing only in where the user id and name come from.
                com.talrevel.stock.data.manager.RequestManager2.openPersonPageOrLive(50, stockData.getUserId(), stockData.getUserName(), true);

            } else if (id == R.id.sourceUserName) {
                // bindTopic only attaches this listener to the source name when the name is
                // non-empty, so the tag here is the TopicData of that row.
                TopicData topicData = (TopicData) v.getTag();
                com.talrevel.stock.data.manager.RequestManager2.openPersonPageOrLive(50, topicData.getSourceUserID(),
                        topicData.getSourceUserName(), true);

            } else if (id == R.id.userImg || id == R.id.personLayout) {
                TopicData topicData = (TopicData) v.getTag();
                com.talrevel.stock.data.manager.RequestManager2.openPersonPageOrLive(50, topicData.getUserID(), topicData.getUserName(),
                        true);

            } else if (id == R.id.replyBtn) {
                TopicData topicData = (TopicData) v.getTag();
                TopicHelper.openTalkPage((SystemBasicSubActivity) context, topicData);
                // Reply clicks report "statu_comment", while clicks that open content report
                // "statu_content".
                ChannelEventReporter.reportEvent(context, "statu_comment");
            } else if (id == R.id.buy) {
                TopicHelper.onStockViewClick((SystemBasicSubActivity) context, v);

            } else if (id == R.id.itemLayout) {
                // The dynamic type picks the destination: 9 is a course, 22/23 a text live,
                // 16/19/21/26 a course detail, 17/20/24/25 a video. Anything else opens as a
                // topic. getDynamicType() must be non-null, since equals is called on it.
                if (v.getTag() instanceof TopicData) {
                    TopicData topicData = (TopicData) v.getTag();
                    if (topicData.getDynamicType().equals("9")) {
                        String isBuy = topicData.getIsBuy();
                        String id2 = topicData.getCourseID();
                        String url = topicData.getListID();
                        // Only isBuy "1" opens the list id through openStockByType. Any other
                        // value, including null, opens the course detail by course id.
                        if ("1".equals(isBuy)) {
                            com.talrevel.stock.data.manager.RequestManager2.openStockByType(17 * 3 + 3, url, 0, "", "", "", "", "", true);
                        } else {
                            com.talrevel.stock.data.manager.CoursePayManager.openCourseDetail((SystemBasicActivity) context, id2);
                        }

                    } else if (topicData.getDynamicType().equals("22") || topicData.getDynamicType().equals("23")) {
                        // When toLoginAfterPrivacy returns true, the click ends here, so the
                        // "statu_content" event below is not reported either.
                        if (UserSessionManager.toLoginAfterPrivacy((SystemBasicActivity) context))
                            return;
                        LiveManager.moveToTextLive((SystemBasicActivity) context, topicData.getLiveid());
                    } else if (topicData.getDynamicType().equals("19") || topicData.getDynamicType().equals("21") || topicData.getDynamicType().equals("16") || topicData.getDynamicType().equals("26")) {
                        com.talrevel.stock.data.manager.CoursePayManager.openCourseDetail((SystemBasicActivity) context, topicData.getCourseID());
                    } else if (topicData.getDynamicType().equals("17") || topicData.getDynamicType().equals("20") || topicData.getDynamicType().equals("24") || topicData.getDynamicType().equals("25")) {
                        LiveManager.moveToVideo((SystemBasicActivity) context, topicData.getVideoid(), topicData.getLiveid(), topicData.getUserID(), topicData.getVideotype());
                    } else {
                        // Type 1 tells handleTopicClick that the tap was on the post itself rather
                        // than on its quoted source.
                        handleTopicClick(topicData, 1);
                    }

                }
                // Reported for every itemLayout click that gets this far, including one whose tag
                // is not a TopicData.
                ChannelEventReporter.reportEvent(context, "statu_content");

            } else if (id == R.id.emptySpaceLayout || id == R.id.title) {
                // For these ids a non-TopicData tag only skips navigation; the event is still
                // reported.
                if (v.getTag() instanceof TopicData) {
                    TopicData topicData = (TopicData) v.getTag();
                    handleTopicClick(topicData, 1);
                }
                ChannelEventReporter.reportEvent(context, "statu_content");

            } else if (id == R.id.sourceContentLayout) {
                TopicData topicData = (TopicData) v.getTag();
                // Type 2 marks a tap on the quoted source block, which handleTopicClick routes
                // differently from a tap on the post.
                handleTopicClick(topicData, 2);
                ChannelEventReporter.reportEvent(context, "statu_content");
            } else if (id == R.id.ll_genius) {
                DynamicGenius genius = (DynamicGenius) v.getTag();
                com.talrevel.stock.data.manager.RequestManager2.openPersonPageOrLive(50, genius.getUserID(), genius.getUserName(), true);
            } else if (id == R.id.btn_follow) {
                DynamicGenius genius = (DynamicGenius) v.getTag();
                // Nothing is sent or flipped when toLogin returns true. Otherwise the request goes
                // out first, and the local flag is flipped without waiting for its result.
                if (UserSessionManager.toLogin(context))
                    return;
                if (!genius.isFollow()) {
                    com.talrevel.stock.data.manager.RequestManager2.requestOperate(46, "add", genius.getUserID());
                    genius.setIsFollow(true);
                } else {
                    com.talrevel.stock.data.manager.RequestManager2.requestOperate(46, "del", genius.getUserID());
                    genius.setIsFollow(false);
                }
                // Redraws the list so bindGenius picks the follow icon from the flipped isFollow
                // flag.
                notifyDataSetChanged();

            } else if (id == R.id.iv_note_genius || id == R.id.tv_note_geniusname) {
                // bindNote tags both the avatar and the name with the same NoteDetailResponse, so
                // either one opens the author's page.
                NoteDetailResponse noteHead = (NoteDetailResponse) v.getTag();
                com.talrevel.stock.data.manager.RequestManager2.openPersonPageOrLive(50, noteHead.getUserID(), noteHead.getUserName(), true);

            } else if (id == R.id.tradeLayout) {
                // tradeLayout is only tagged and given this listener in bindTrade, and only when
                // the trade content is bound.
                TopicHelper.onStockQuickTrade((SystemBasicActivity) context, v);

            }

        }

    };


    /**
     * Filters the list in place through TopicHelper before keeping it, and builds the inflater
     * once from the context. firstSpaceShow stays true, so no spacer is hidden.
     */
    public DynamicListAdapter(Context context, List<Object> data) {
        this.context = context;
        TopicHelper.removeUnmatchedDynamics(data);
        this.dataList = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Same as the two-argument constructor, but passing false hides the top spacer of the first
     * row; see getView.
     */
    public DynamicListAdapter(Context context, List<Object> data, boolean firstSpaceShowBoo) {
        this.context = context;
        TopicHelper.removeUnmatchedDynamics(data);
        this.dataList = data;
        this.firstSpaceShow = firstSpaceShowBoo;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Views of the item_dynamic layout, filled by initTopicViews. tradeLayout lives here but is
     * only looked up by initTradeViews, so it stays null for topic rows.
     */
    private class TopicHolder {
        LinearLayout itemLayout;
        LinearLayout topicSpecialLayout;
        LinearLayout tradeLayout;
        ImageView userImage;
        ImageView userIdentifyImage;
        TextView userNameText;
        ImageView tagImage1;
        ImageView tagImage2;
        ImageView tagImage3;
        ImageView tagImage4;
        TextView timeText;
        TextView titleText;
        TextView contentText;
        ImageView contentImage;
        LinearLayout sourceContentLayout;
        TextView sourceUserNameText;
        TextView sourceFloorText;
        TextView sourceTitleText;
        TextView sourceContentText;
        ImageView sourceContentImage;
        TextView sourceTopicText;
        LinearLayout goodButtonLayout;
        LinearLayout replyButtonLayout;
        ImageView goodImage;
        TextView goodNumText;
        TextView replyNumText;
        RelativeLayout personLayout;
        LinearLayout emptySpaceLayout;
        /**
         * Top spacer of a topic row. Its visibility is only changed when firstSpaceShow is false.
         */
        View dspaceItem;
    }

    /**
     * Reuses the user header fields of TopicHolder. initTradeViews fills only those and the trade
     * fields, so the inherited content fields stay null and bindTrade must not touch them.
     */
    private class TradeHolder extends TopicHolder {
        TextView buySellText;
        Button buyButton;
        RelativeLayout personStockLayout;
        View spaceLine;
    }

    /**
     * Views of item_dynamic_genius. The title and the spacer let a run of consecutive genius rows
     * render as one block with a single heading.
     */
    private class GeniusHolder {
        LinearLayout titleLayout;
        LinearLayout geniusLayout;
        RoundImageView geniusImage;
        TextView nameText;
        TextView monthRateText;
        TextView winRateText;
        TextView friendText;
        ImageView followButton;
        View spaceLine;
        LinearLayout friendLayout;
    }

    /**
     * Views of item_dynamic_note. Its three label/value pairs are filled from the first three
     * entries of the note detail list.
     */
    private class NoteHolder {
        LinearLayout titleLayout;
        LinearLayout noteLayout;
        ImageView geniusImage;
        TextView geniusNameText;
        TextView nameText;
        TextView periodText;
        TextView profitText;
        TextView profitTagText;
        TextView statusText;
        TextView targetProfitTipText;
        TextView targetProfitText;
        TextView winRateText;
        TextView winRateTipText;
        View spaceLine;
    }

    private class AdHolder {
        ImageView adImage;
    }

    private class FundGroupHolder { //组合推荐

        LinearLayout layout;
        LinearLayout titleLayout;
        TextView infoText; //调仓风格
        TextView nameText;
        TextView periodText;
        TextView profitText;
        TextView profitTagText;
        View spaceLine;

    }

    /**
     * Holder for rows of type -1, which only show the adapter's emptyText.
     */
    private class EmptyHolder2 {
        TextView emptyTextView;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows. The other methods read dataList directly and only run
        // for positions below this count.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs the row object has to read it from
        // the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the six TYPE_ constants 0 to 5. A new row type needs both a constant and a
        // larger count here.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {

        // The first matching class decides the type. Any other object, for example a String placed
        // in the list, gets -1 and is shown as an empty text row.
        Object item = dataList.get(position);
        if (item instanceof TopicData) {
            return TYPE_TOPIC;
        } else if (item instanceof TradeChanceStock) {
            return TYPE_TRADE;
        } else if (item instanceof ADLinkData) {
            return TYPE_AD;
        } else if (item instanceof DynamicGenius) {
            return TYPE_GENIUS;
        } else if (item instanceof NoteDetailResponse) {
            return TYPE_NOTE;
        } else if (item instanceof DynamicFundGroup) {
            return TYPE_FUND_GROUP;
        } else {
            // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle these rows and
            // getView normally inflates a fresh empty view for them.
            return -1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed once and used both to pick the holder and to pick the bind method, so the two
        // always agree for a given call.
        final int type = getItemViewType(position);
        // New rows are inflated with a null root, so layout_ attributes on each layout's root view
        // are not applied. The holder is kept in the view's tag for reuse.
        if (convertView == null) {
            switch (type) {
                case TYPE_TOPIC:
                    convertView = inflater.inflate(R.layout.item_dynamic, null);
                    topicHolder = new TopicHolder();
                    initTopicViews(topicHolder, convertView);
                    convertView.setTag(topicHolder);
                    break;
                case TYPE_TRADE:
                    convertView = inflater.inflate(R.layout.item_dynamic_trade, null);
                    tradeHolder = new TradeHolder();
                    initTradeViews(tradeHolder, convertView);
                    convertView.setTag(tradeHolder);
                    break;
                case TYPE_AD:
                    convertView = inflater.inflate(R.layout.item_dynamic_ad, null);
                    adHolder = new AdHolder();
                    initAdViews(adHolder, convertView);
                    convertView.setTag(adHolder);
                    break;
                case TYPE_GENIUS:
                    convertView = inflater.inflate(R.layout.item_dynamic_genius, null);
                    geniusHolder = new GeniusHolder();
                    initGeniusViews(geniusHolder, convertView);
                    convertView.setTag(geniusHolder);
                    break;
                case TYPE_NOTE:
                    convertView = inflater.inflate(R.layout.item_dynamic_note, null);
                    noteHolder = new NoteHolder();
                    initNoteViews(noteHolder, convertView);
                    convertView.setTag(noteHolder);
                    break;
                case TYPE_FUND_GROUP:
                    convertView = inflater.inflate(R.layout.item_dynamic_fundgroup_recomand, null);
                    fundGroupHolder = new FundGroupHolder();
                    initFundGroupViews(fundGroupHolder, convertView);
                    convertView.setTag(fundGroupHolder);
                    break;
                case -1:
                    convertView = inflater.inflate(R.layout.emptypartview, null);
                    emptyHolder = new EmptyHolder2();
                    initEmptyViews(emptyHolder, convertView);
                    convertView.setTag(emptyHolder);
                    break;
            }
        } else {
            // ListView only hands back a convertView that was created for the same view type,
            // which is what makes the unchecked cast to that type's holder valid.
            switch (type) {
                case TYPE_TOPIC:
                    topicHolder = (TopicHolder) convertView.getTag();
                    break;
                case TYPE_TRADE:
                    tradeHolder = (TradeHolder) convertView.getTag();
                    break;
                case TYPE_AD:
                    adHolder = (AdHolder) convertView.getTag();
                    break;
                case TYPE_GENIUS:
                    geniusHolder = (GeniusHolder) convertView.getTag();
                    break;
                case TYPE_NOTE:
                    noteHolder = (NoteHolder) convertView.getTag();
                    break;
                case TYPE_FUND_GROUP:
                    fundGroupHolder = (FundGroupHolder) convertView.getTag();
                    break;
                case -1:
                    emptyHolder = (EmptyHolder2) convertView.getTag();
                    break;
            }
        }

        Object data = dataList.get(position);
        switch (type) {
            case TYPE_TOPIC:
                // Example with firstSpaceShow false: the row at position 0 gets its spacer GONE,
                // and the row at position 3 gets it VISIBLE again. Resetting it matters because
                // recycled views keep their old visibility.
                if (!firstSpaceShow) {
                    if (position <= 0) {
                        topicHolder.dspaceItem.setVisibility(View.GONE);
                    } else {
                        topicHolder.dspaceItem.setVisibility(View.VISIBLE);
                    }
                }
                bindTopic(topicHolder, data, position, convertView);
                break;
            case TYPE_TRADE:
                // Trade rows apply the same first-row rule to their own spacer line.
                if (!firstSpaceShow) {
                    if (position <= 0) {
                        tradeHolder.spaceLine.setVisibility(View.GONE);
                    } else {
                        tradeHolder.spaceLine.setVisibility(View.VISIBLE);
                    }
                }
                bindTrade(tradeHolder, data);
                break;
            case TYPE_AD:
                // Ad, genius, note and fund group rows ignore firstSpaceShow. Genius, note and
                // fund group rows use their own first and last flags instead.
                bindAd(adHolder, data);
                break;
            case TYPE_GENIUS:
                bindGenius(geniusHolder, data);
                break;
            case TYPE_NOTE:
                bindNote(noteHolder, data);
                break;
            case TYPE_FUND_GROUP:
                bindFundGroup(fundGroupHolder, data);
                break;
            case -1:
                // The text is read at bind time, so a later setEmptyText only shows after the list
                // redraws.
                emptyHolder.emptyTextView.setText(emptyText);
                break;
        }
        return convertView;
    }

    /**
     * Filters and stores the new list but does not call notifyDataSetChanged; the caller must do
     * that for the list to redraw.
     */
    public void updateData(List<Object> data) {
        TopicHelper.removeUnmatchedDynamics(data);
        this.dataList = data;
    }

    /**
     * Each id must exist in item_dynamic. A missing one leaves its field null, and bindTopic then
     * throws when it uses that field.
     */
    private void initTopicViews(TopicHolder holder, View convertView) {
        holder.userImage = (ImageView) convertView.findViewById(R.id.userImg);
        holder.userIdentifyImage = (ImageView) convertView.findViewById(R.id.user_indentify);
        holder.userNameText = (TextView) convertView.findViewById(R.id.userName);
        holder.tagImage1 = (ImageView) convertView.findViewById(R.id.img1);
        holder.tagImage2 = (ImageView) convertView.findViewById(R.id.img2);
        holder.tagImage3 = (ImageView) convertView.findViewById(R.id.img3);
        holder.tagImage4 = (ImageView) convertView.findViewById(R.id.img4);
        holder.timeText = (TextView) convertView.findViewById(R.id.time);
        holder.titleText = (TextView) convertView.findViewById(R.id.title);
        holder.contentText = (TextView) convertView.findViewById(R.id.content);
        holder.contentImage = (ImageView) convertView.findViewById(R.id.content_img);
        holder.sourceContentLayout = (LinearLayout) convertView.findViewById(R.id.sourceContentLayout);
        holder.sourceUserNameText = (TextView) convertView.findViewById(R.id.sourceUserName);
        holder.sourceFloorText = (TextView) convertView.findViewById(R.id.sourceFloor);
        holder.sourceTitleText = (TextView) convertView.findViewById(R.id.sourceTitle);
        holder.sourceContentText = (TextView) convertView.findViewById(R.id.sourceContent);
        holder.sourceContentImage = (ImageView) convertView.findViewById(R.id.source_content_img);
        holder.sourceTopicText = (TextView) convertView.findViewById(R.id.sourceTopic);
        holder.goodButtonLayout = (LinearLayout) convertView.findViewById(R.id.goodBtn);
        holder.replyButtonLayout = (LinearLayout) convertView.findViewById(R.id.replyBtn);
        holder.goodImage = (ImageView) convertView.findViewById(R.id.goodImg);
        holder.goodNumText = (TextView) convertView.findViewById(R.id.goodNum);
        holder.replyNumText = (TextView) convertView.findViewById(R.id.replyNum);
        holder.personLayout = (RelativeLayout) convertView.findViewById(R.id.personLayout);
        holder.emptySpaceLayout = (LinearLayout) convertView.findViewById(R.id.emptySpaceLayout);
        holder.dspaceItem = convertView.findViewById(R.id.dspaceitem);
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
        holder.topicSpecialLayout = (LinearLayout) convertView.findViewById(R.id.topicSpecialLayout);
    }

    /**
     * Binds a TopicData row. Anything else, including null, leaves the recycled views as they
     * were. Time, user name and reply count are only written when non-empty, so otherwise the view
     * keeps its current text.
     */
    public void bindTopic(TopicHolder holder, Object data, final int position, View convertView) {
        if (data != null && data instanceof TopicData) {
            final TopicData topicData = (TopicData) data;
            CommonUtils.displayImage(topicData.getUserLogoUrl(), holder.userImage, R.drawable.bbs_img_default);
            // Dynamic types 9, 11 and 16 to 26 hide the special layout; every other type shows it.
            // For example "5" shows it and "20" hides it. The same set hides the source block at
            // the end of this method, so both lists must change together.
            if (!topicData.getDynamicType().equals("9") && !topicData.getDynamicType().equals("11") && !topicData.getDynamicType().equals("16") && !topicData.getDynamicType().equals("17") && !topicData.getDynamicType().equals("18")
                    && !topicData.getDynamicType().equals("19") && !topicData.getDynamicType().equals("20") && !topicData.getDynamicType().equals("21")

                    && !topicData.getDynamicType().equals("22") && !topicData.getDynamicType().equals("23") && !topicData.getDynamicType().equals("24") && !topicData.getDynamicType().equals("25")
                    && !topicData.getDynamicType().equals("26")) {
                holder.topicSpecialLayout.setVisibility(View.VISIBLE);

            } else {
                holder.topicSpecialLayout.setVisibility(View.GONE);
            }
            bindTitles(holder.titleText, topicData.getTitleList());
            // Up to four user icons are spread over the four tag image views by TopicHelper.
            TopicHelper.bindUserIconsPrimary(topicData.getUserIcons(), holder.tagImage1, holder.tagImage2, holder.tagImage3, holder.tagImage4);
            // Only the first element of the image list is shown; see bindImages.
            bindImages(topicData, topicData.getImageList(), holder.contentImage);
            if (!CommonUtils.isEmpty(topicData.getAddTime()))
                holder.timeText.setText(topicData.getAddTime());
            if (!CommonUtils.isEmpty(topicData.getUserName()))
                holder.userNameText.setText(topicData.getUserName());
            // The source name only becomes clickable when it is non-empty. A recycled view
            // otherwise keeps the tag and listener from its previous binding.
            if (!CommonUtils.isEmpty(topicData.getSourceUserName())) {
                holder.sourceUserNameText.setText(topicData.getSourceUserName());
                holder.sourceUserNameText.setTag(topicData);
                holder.sourceUserNameText.setOnClickListener(itemClickListener);
            }
            List<TopicContentData> contentList = topicData.getContentList();
            if (contentList != null && contentList.size() > 0) {
                // Only the first content element is rendered into the content text.
                TopicHelper.bindTopicText((SystemBasicSubActivity) context, holder.contentText, contentList.get(0));
            }
            holder.itemLayout.setTag(topicData);
            holder.itemLayout.setOnClickListener(itemClickListener);
            // Type "1" hides the quoted source block, while "2" and "3" show it. Any other value
            // leaves the block's visibility unchanged.
            String type = topicData.getType();
            if ("1".equals(type)) {
                holder.sourceContentLayout.setVisibility(View.GONE);
            } else if ("2".equals(type) || "3".equals(type)) {
                holder.sourceContentLayout.setVisibility(View.VISIBLE);
                if (!CommonUtils.isEmpty(topicData.getSourceSign())) {
                    holder.sourceFloorText.setVisibility(View.VISIBLE);
                    // Appends the floor character to the sign; for example, a sign of "12" shows
                    // as "12楼".
                    holder.sourceFloorText.setText(topicData.getSourceSign() + "楼");
                } else {
                    holder.sourceFloorText.setVisibility(View.GONE);
                }
                holder.sourceContentLayout.setTag(topicData);
                holder.sourceContentLayout.setOnClickListener(itemClickListener);
                bindImages(topicData, topicData.getSourceImageList(), holder.sourceContentImage);
                // The source title goes to sourceTitleText for type "2" and to sourceTopicText for
                // type "3", so at most one of them is visible.
                if ("2".equals(type)) {
                    holder.sourceTitleText.setVisibility(View.VISIBLE);
                    holder.sourceTitleText.setText(topicData.getSourceTitle());
                } else {
                    holder.sourceTitleText.setVisibility(View.GONE);
                }
                if ("3".equals(type)) {
                    holder.sourceTopicText.setVisibility(View.VISIBLE);
                    holder.sourceTopicText.setText(topicData.getSourceTitle());
                    if (contentList != null && contentList.size() > 0) {
                        TopicHelper.bindTopicText((SystemBasicSubActivity) context, holder.contentText, contentList.get(0));
                    }

                } else {
                    holder.sourceTopicText.setVisibility(View.GONE);
                }

            }

            if (!CommonUtils.isEmpty(topicData.getReplyNum())) {
                holder.replyNumText.setVisibility(View.VISIBLE);
                holder.replyNumText.setText(topicData.getReplyNum());
                // A count of "0" shows the label "回复" instead, while "7" shows "7". An empty count
                // leaves the view untouched.
                if ("0".equals(topicData.getReplyNum())) {
                    holder.replyNumText.setText("回复");
                }
            }

            List<TopicContentData> sContentList = topicData.getsContentList();
            if (sContentList != null && sContentList.size() > 0) {
                TopicHelper.bindTopicText((SystemBasicSubActivity) context, holder.sourceContentText, sContentList.get(0));
            }
            holder.userImage.setTag(topicData);
            holder.userImage.setOnClickListener(itemClickListener);
            holder.personLayout.setTag(topicData);
            holder.personLayout.setOnClickListener(itemClickListener);

            // The like binding receives the position, the backing list and this adapter instead of
            // the TopicData itself. 0 and SOURCE_STATUS are passed through unchanged.
            TopicHelper.bindTopicLikeAdapter((SystemBasicSubActivity) context, position, dataList, holder.goodImage, holder.goodNumText, holder.goodButtonLayout, this, 0, TopicHelper.SOURCE_STATUS);

            holder.replyButtonLayout.setTag(topicData);
            holder.replyButtonLayout.setOnClickListener(itemClickListener);
            TopicHelper.bindTopicReplyButton((SystemBasicSubActivity) context, holder.replyButtonLayout, TopicHelper.SOURCE_STATUS);

            // A delete sign of "1" hides the source name, title and topic line. Otherwise only the
            // name is made visible again, and the title and topic keep the visibility the type
            // branch gave them.
            if (!CommonUtils.isEmpty(topicData.getSourceDeleteSign()) && topicData.getSourceDeleteSign().equals("1")) {
                holder.sourceUserNameText.setVisibility(View.GONE);
                holder.sourceTitleText.setVisibility(View.GONE);
                holder.sourceTopicText.setVisibility(View.GONE);
            } else {
                holder.sourceUserNameText.setVisibility(View.VISIBLE);
            }

            // Runs last, so for these dynamic types it overrides the VISIBLE set by the type
            // "2"/"3" branch and always hides the source block.
            if (topicData.getDynamicType().equals("9") || topicData.getDynamicType().equals("11") || topicData.getDynamicType().equals("16") || topicData.getDynamicType().equals("17") || topicData.getDynamicType().equals("18")
                    || topicData.getDynamicType().equals("19") || topicData.getDynamicType().equals("20") || topicData.getDynamicType().equals("21")

                    || topicData.getDynamicType().equals("22") || topicData.getDynamicType().equals("23") || topicData.getDynamicType().equals("24") || topicData.getDynamicType().equals("25")
                    || topicData.getDynamicType().equals("26")) {
                holder.sourceContentLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Picks the page from the click origin (1 = the post, 2 = its quoted source) and the topic
     * status. Origin 1 with status "1" opens the topic by main and top id, and any other status
     * opens comment detail for the top id. Origin 2 with status "3" opens comment detail for the
     * source id, and any other status opens the topic. A null topic does nothing.
     */
    private void handleTopicClick(TopicData topicData, int type) {
        if (topicData != null) {

            String status = topicData.getType();
            String id = topicData.getTopId();
            String typeId = topicData.getSourceID();
            if (type == 1) {
                if ("1".equals(status)) {
                    com.talrevel.stock.data.manager.RequestManager2.openTopicDefault(topicData.getMainID(), id, true);
                } else {
                    NewTopicCommentDetailActivity.Companion.start(context,id,false);
                }
            } else if (type == 2) {
                if ("3".equals(status)) {
                    NewTopicCommentDetailActivity.Companion.start(context,typeId,false);
                } else {
                    com.talrevel.stock.data.manager.RequestManager2.openTopicDefault(topicData.getMainID(), id, true);
                }
            } else {
                // Any other origin value falls back to opening the topic by main and top id.
                com.talrevel.stock.data.manager.RequestManager2.openTopicDefault(topicData.getMainID(), id, true);
            }
        }

    }


    /**
     * Each Complex or Text element is bound into the same TextView in turn, and the view is made
     * visible. A non-empty list with no such element leaves visibility unchanged. Each element's
     * getType() must be non-null.
     */
    private void bindTitles(TextView text, List<TopicContentData> titleList) {
        if (titleList != null && titleList.size() > 0) {
            for (int i = 0; i < titleList.size(); i++) {
                TopicContentData topicData = titleList.get(i);
                if (topicData.getType().equals("Complex") || topicData.getType().equals("Text")) {
                    TopicHelper.bindTopicText((SystemBasicSubActivity) context, text, topicData);
                    text.setVisibility(View.VISIBLE);
                }
            }
        } else {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first image. The loaded URL gets the topic's small-size suffix when one
     * exists, but a tap opens the viewer with the bare URL. For example, "a.jpg" with a suffix
     * "_s" loads "a.jpg_s" while the viewer gets "a.jpg". An empty or null list hides the image.
     */
    private void bindImages(final TopicData topicData, List<TopicContentData> imageList, ImageView image) {
        if (imageList != null && imageList.size() > 0) {
            image.setVisibility(View.VISIBLE);
            TopicHelper.sizeTopicImage(context, image, imageList.get(0));
            String url = imageList.get(0).getImgUrl();
            if (topicData.getSizeData() != null && topicData.getSizeData().getSmall() != null) {
                url = url + topicData.getSizeData().getSmall();
            }
            CommonUtils.displayImage(url, image, R.drawable.bbs_img_default);

            final String clickUrl = imageList.get(0).getImgUrl();
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonUtils.showImageViewer(0, new String[]{clickUrl}, context);
                }
            });
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Fills only the user header fields and the trade fields from item_dynamic_trade. The topic
     * content fields of the inherited holder stay null.
     */
    private void initTradeViews(TradeHolder holder, View convertView) {
        holder.userImage = (ImageView) convertView.findViewById(R.id.userImg);
        holder.userIdentifyImage = (ImageView) convertView.findViewById(R.id.user_indentify);
        holder.userNameText = (TextView) convertView.findViewById(R.id.userName);
        holder.tagImage1 = (ImageView) convertView.findViewById(R.id.img1);
        holder.tagImage2 = (ImageView) convertView.findViewById(R.id.img2);
        holder.tagImage3 = (ImageView) convertView.findViewById(R.id.img3);
        holder.tagImage4 = (ImageView) convertView.findViewById(R.id.img4);
        holder.timeText = (TextView) convertView.findViewById(R.id.time);
        holder.buySellText = (TextView) convertView.findViewById(R.id.buySell);
        holder.buyButton = (Button) convertView.findViewById(R.id.buy);
        holder.tradeLayout = (LinearLayout) convertView.findViewById(R.id.tradeLayout);
        holder.personStockLayout = (RelativeLayout) convertView.findViewById(R.id.personStockLayout);
        holder.spaceLine = convertView.findViewById(R.id.tradespaceitem);
    }

    /**
     * Binds a TradeChanceStock row. The person area is tagged on every bind but only gets the
     * click listener when the user name is non-empty.
     */
    private void bindTrade(TradeHolder holder, Object data) {
        if (data != null && data instanceof TradeChanceStock) {
            TradeChanceStock stockData = (TradeChanceStock) data;
            CommonUtils.displayImage(stockData.getUserLogoUrl(), holder.userImage, R.drawable.bbs_img_default);
            if (!CommonUtils.isEmpty(stockData.getAddTime()))
                holder.timeText.setText(stockData.getAddTime());
            holder.personStockLayout.setTag(stockData);
            if (!CommonUtils.isEmpty(stockData.getUserName())) {
                holder.userNameText.setText(stockData.getUserName());
                holder.personStockLayout.setOnClickListener(itemClickListener);
            }
            // Trade text and buttons are only bound when both type strings are non-empty and there
            // is at least one content element. Otherwise the recycled views keep their previous
            // trade content.
            if (!CommonUtils.isEmpty(stockData.getDynamicType()) && !CommonUtils.isEmpty(stockData.getType())) {
                List<TopicContentData> contentList = stockData.getContentList();
                if (contentList != null && contentList.size() > 0) {
                    TopicHelper.bindTopicText((SystemBasicSubActivity) context, holder.buySellText, contentList.get(0));
                    bindTradeButtons(stockData, holder);
                    holder.tradeLayout.setTag(stockData);
                    holder.tradeLayout.setOnClickListener(itemClickListener);
                }

            }

            TopicHelper.bindUserIconsPrimary(stockData.getUserIcons(), holder.tagImage1, holder.tagImage2, holder.tagImage3, holder.tagImage4);
        }
    }

    /**
     * The buy button starts hidden and is only shown by the cases below. Dynamic types 5, 8, 9,
     * 10, 27 and 28 with type "1" show "买入", and with type "3" show "解锁". Dynamic type 7 with type
     * "10" or "11" shows "买入" and highlights the message. Every other combination keeps the button
     * hidden.
     */
    private void bindTradeButtons(TradeChanceStock data, TradeHolder holder) {
        // Tagged and wired before branching, so the trade text stays clickable in every case,
        // including type "13".
        holder.buySellText.setTag(data);
        holder.buySellText.setOnClickListener(itemClickListener);
        String dType = data.getDynamicType();
        String type = data.getType();

        holder.buyButton.setTag(data);
        holder.buyButton.setVisibility(View.GONE);
        if ("5".equals(dType) || "8".equals(dType) || "9".equals(dType) || "10".equals(dType) || "27".equals(dType) || "28".equals(dType)) {

            if ("1".equals(type) || "3".equals(type)) {
                holder.buyButton.setVisibility(View.VISIBLE);
                if ("3".equals(type)) {
                    holder.buyButton.setText("解锁");
                } else {
                    holder.buyButton.setText("买入");
                }
                // Dynamic type 28 always shows "解锁"; for example, type "1" would otherwise show
                // "买入".
                if ("28".equals(dType)) {
                    holder.buyButton.setText("解锁");
                }
                holder.buyButton.setOnClickListener(itemClickListener);
            } else {
                holder.buyButton.setVisibility(View.GONE);
            }
            holder.buySellText.setTag(data);
            holder.buySellText.setOnClickListener(itemClickListener);


        } else if ("7".equals(dType)) {
            if ("10".equals(type) || "11".equals(type)) {
                holder.buyButton.setVisibility(View.VISIBLE);
                // Runs after bindTopicText in bindTrade, so the highlighted message replaces the
                // text just bound.
                highlightTradeMessage("买入", data, holder);
                holder.buyButton.setText("买入");
                holder.buyButton.setOnClickListener(itemClickListener);
                holder.buySellText.setTag(data);
                holder.buySellText.setOnClickListener(itemClickListener);

                holder.buySellText.setTag(data);
                holder.buySellText.setOnClickListener(itemClickListener);
            } else if ("13".equals(type)) {
                holder.buyButton.setVisibility(View.GONE);
            } else {
                holder.buyButton.setVisibility(View.GONE);
                holder.buySellText.setTag(data);
                holder.buySellText.setOnClickListener(itemClickListener);
            }

        }

    }

    /**
     * Colours the two characters starting at the key, then the stock name through the length of
     * the code plus two more characters, clamped to the message end. Example: name length 4, code
     * length 6 and name at index 5 give an end of 17; a 15-character message clamps it to 15. The
     * stock name and code must be non-null.
     */
    private void highlightTradeMessage(String key, TradeChanceStock data, TradeHolder holder) {
        if (!CommonUtils.isEmpty(data.getMessage())) {
            String message = data.getMessage();
            int index = message.indexOf(key);
            int nameIndex = message.indexOf(data.getStockName());
            int lastCodeIndex = nameIndex + data.getStockName().length() + data.getStockCode().length() + 2;

            // The colours are packed colour ints. Since the only caller passes "买入", the second
            // value is the one used in practice.
            int commonColor = -10766336;
            if (key.equals("买入")) {
                commonColor = -1038296;
            }
            // If the key is missing, no span is applied and the trade text keeps what was bound
            // before. The key span length is fixed at 2, which matches "买入".
            if (index != -1) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(message);
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(commonColor);
                // EXCLUSIVE_INCLUSIVE makes text inserted right at the span's end take on its
                // colour.
                ssb.setSpan(fcsRed, index, index + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan fcsBlue = new ForegroundColorSpan(StockDisplayUtils.colorC13());
                if (nameIndex != -1) {
                    ssb.setSpan(fcsBlue, nameIndex, Math.min(lastCodeIndex, message.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.buySellText.setText(ssb);
            }
        }
    }


    private void initAdViews(AdHolder holder, View convertView) {
        holder.adImage = (ImageView) convertView.findViewById(R.id.iv_ad);
    }

    /**
     * A zero width falls back to the screen width and a zero height to 310. bannerHeight is
     * screenWidth * height / width in integer math, and the image is only set to width x height
     * when that is non-zero. Example with screen 1080: a 0x0 ad gives 1080x310. With a 0-width ad,
     * screenWidth must be non-zero or the division throws.
     */
    private void bindAd(AdHolder holder, Object data) {
        if (data != null && data instanceof ADLinkData) {
            final ADLinkData adLinkData = (ADLinkData) data;
            int width = 0, height = 0, bannerHeight = 0;
            if (adLinkData.getWidth() == 0) {
                width = com.talrevel.stock.data.manager.AppEnvironment.screenWidth;
            } else {
                width = adLinkData.getWidth();
            }
            if (adLinkData.getHeight() == 0) {
                height = 310;
            } else {
                height = adLinkData.getHeight();
            }
            bannerHeight = com.talrevel.stock.data.manager.AppEnvironment.screenWidth * height / width;
            // Fresh layout params on every bind stop a recycled row from keeping the previous ad's
            // size when bannerHeight comes out zero.
            holder.adImage.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (bannerHeight != 0) {
                holder.adImage.getLayoutParams().width = width;
                holder.adImage.getLayoutParams().height = height;
            }
            CommonUtils.displayImage(adLinkData.getDisplayContent(), holder.adImage, R.drawable.bannerdefault);

            holder.adImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click captures this row's ADLinkData, so each rebind replaces the
                    // listener with one for the current ad.
                    AdLinkHandler.handleAdClick(adLinkData, (SystemBasicActivity) context);

                }
            });

        }
    }

    /**
     * Looks up the follow button, avatar, friend line and stat texts in item_dynamic_genius.
     */
    private void initGeniusViews(GeniusHolder holder, View convertView) {
        holder.followButton = (ImageView) convertView.findViewById(R.id.btn_follow);
        holder.geniusImage = (RoundImageView) convertView.findViewById(R.id.iv_geniusImg);
        holder.friendLayout = (LinearLayout) convertView.findViewById(R.id.ll_friend);
        holder.geniusLayout = (LinearLayout) convertView.findViewById(R.id.ll_genius);
        holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_genius_title);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_geniusName);
        holder.monthRateText = (TextView) convertView.findViewById(R.id.tv_monthrate);
        holder.winRateText = (TextView) convertView.findViewById(R.id.tv_winrate);
        holder.friendText = (TextView) convertView.findViewById(R.id.tv_friend);
        holder.spaceLine = convertView.findViewById(R.id.spaceLine);
    }

    /**
     * isFirst shows the section title and isLast hides the bottom spacer, so consecutive genius
     * items render as one block. getMonthYield() must be non-null.
     */
    private void bindGenius(GeniusHolder holder, Object data) {
        if (data != null && data instanceof DynamicGenius) {
            DynamicGenius genius = (DynamicGenius) data;
            if (genius.isFirst()) {
                holder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }
            if (genius.isLast()) {
                holder.spaceLine.setVisibility(View.GONE);
            } else {
                holder.spaceLine.setVisibility(View.VISIBLE);
            }
            CommonUtils.displayImage(genius.getUserLogoUrl(), holder.geniusImage, R.drawable.user_male);
            holder.nameText.setText(genius.getUserName());
            holder.winRateText.setText(genius.getWinRatio());
            // The plus sign is stripped for display, but the colour is still chosen from the
            // original string; for example, "+12.5%" shows "12.5%" coloured for a rise.
            holder.monthRateText.setText(genius.getMonthYield().replace("+", ""));
            holder.monthRateText.setTextColor(StockDisplayUtils.colorForChangeVariant(genius.getMonthYield()));

            if (!CommonUtils.isEmpty(genius.getIntersectUserName())) {
                holder.friendLayout.setVisibility(View.VISIBLE);
                // The line only appears when a mutual friend's name is present, and it hides again
                // on rebind otherwise.
                holder.friendText.setText("您的好友" + genius.getIntersectUserName() + "也关注了TA");
            } else {
                holder.friendLayout.setVisibility(View.GONE);
            }
            holder.geniusLayout.setTag(genius);
            holder.geniusLayout.setOnClickListener(itemClickListener);
            holder.followButton.setTag(genius);
            holder.followButton.setOnClickListener(itemClickListener);

            // Reflects the flag the follow click flips, so the icon changes after
            // notifyDataSetChanged.
            if (genius.isFollow()) {
                holder.followButton.setImageResource(R.drawable.yiguanzhu);
            } else {
                holder.followButton.setImageResource(R.drawable.dynamic_guanzhu);
            }
        }
    }

    /**
     * Looks up the avatar, name, status and three label/value text pairs in item_dynamic_note.
     */
    private void initNoteViews(NoteHolder holder, View convertView) {
        holder.geniusImage = (ImageView) convertView.findViewById(R.id.iv_note_genius);
        holder.noteLayout = (LinearLayout) convertView.findViewById(R.id.ll_note);
        holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_note_title);
        holder.geniusNameText = (TextView) convertView.findViewById(R.id.tv_note_geniusname);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_note_name);
        holder.periodText = (TextView) convertView.findViewById(R.id.tv_note_period);
        holder.profitText = (TextView) convertView.findViewById(R.id.tv_note_profit);
        holder.profitTagText = (TextView) convertView.findViewById(R.id.tv_note_profit_tag);
        holder.statusText = (TextView) convertView.findViewById(R.id.tv_note_status);

        holder.targetProfitTipText = (TextView) convertView.findViewById(R.id.tv_target_profit_tip);
        holder.winRateText = (TextView) convertView.findViewById(R.id.tv_winrate);
        holder.winRateTipText = (TextView) convertView.findViewById(R.id.tv_winrate_tip);
        holder.targetProfitText = (TextView) convertView.findViewById(R.id.tv_target_profit);
        holder.spaceLine = convertView.findViewById(R.id.spaceLine);
    }

    /**
     * Requires at least three note detail entries: entry 0 is the period and profit, entry 1 the
     * target profit label and value, entry 2 the win rate label and value. Fewer entries throw
     * IndexOutOfBoundsException.
     */
    private void bindNote(NoteHolder holder, Object data) {
        if (data != null && data instanceof NoteDetailResponse) {
            final NoteDetailResponse note = (NoteDetailResponse) data;
            if (note.isFirst()) {
                holder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }
            if (note.isLast()) {
                holder.spaceLine.setVisibility(View.GONE);
            } else {
                holder.spaceLine.setVisibility(View.VISIBLE);
            }

            String percent = note.getNoteDetail().get(0).getValue();
            String period = note.getNoteDetail().get(0).getKey();
            if (!CommonUtils.isEmpty(percent)) {
                // The "%" is stripped while the colour comes from the original; for example,
                // "-3.2%" shows "-3.2". An empty profit leaves the previous text, but the period
                // is always written.
                holder.profitText.setText(percent.replace("%", ""));
                holder.profitText.setTextColor(StockDisplayUtils.colorForChangeVariant(percent));
                holder.profitTagText.setTextColor(StockDisplayUtils.colorForChangeVariant(percent));
            }
            holder.periodText.setText(period);


            String targetProfitTip = note.getNoteDetail().get(1).getKey();
            String targetProfit = note.getNoteDetail().get(1).getValue();
            holder.targetProfitTipText.setText(targetProfitTip);
            holder.targetProfitText.setText(targetProfit);


            String winRateTip = note.getNoteDetail().get(2).getKey();
            String winRate = note.getNoteDetail().get(2).getValue();
            holder.winRateTipText.setText(winRateTip);
            holder.winRateText.setText(winRate);
            holder.nameText.setText(note.getPlanName());
            CommonUtils.displayImage(note.getUserLogoUrl(), holder.geniusImage, R.drawable.user_male);
            holder.geniusNameText.setText(note.getUserName());
            holder.statusText.setText(note.getDelegateInfo());
            // A tap on the card opens the note by its delegate id, while the avatar and name go
            // through the shared listener to the author's page.
            holder.noteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    com.talrevel.stock.data.manager.RequestManager2.openNoteDetail(note.getDelegateID());
                }
            });

            holder.geniusImage.setTag(note);
            holder.geniusNameText.setTag(note);
            holder.geniusImage.setOnClickListener(itemClickListener);
            holder.geniusNameText.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Type -1 rows only need the one text view from emptypartview.
     */
    private void initEmptyViews(EmptyHolder2 holder, View convertView) {
        holder.emptyTextView = (TextView) convertView.findViewById(R.id.emptytext);
    }

    /**
     * Takes effect the next time an empty row is bound; it does not notify the list.
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }


    private void initFundGroupViews(FundGroupHolder holder, View convertView) { //组合推荐
        holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_fundgroup_layout);
        holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_fundgroup_title);
        holder.infoText = (TextView) convertView.findViewById(R.id.tv_fundgroup_info);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_fundgroup_name);
        holder.periodText = (TextView) convertView.findViewById(R.id.tv_fundgroup_period);
        holder.profitText = (TextView) convertView.findViewById(R.id.tv_fundgroup_profit);
        holder.profitTagText = (TextView) convertView.findViewById(R.id.tv_fundgroup_profit_tag);
        holder.spaceLine = convertView.findViewById(R.id.spaceLine);
    }

    /**
     * Uses the same first/last block rule as genius rows. getDic() must have at least one entry,
     * whose key is the period and value the profit. The "%" is stripped as in bindNote. A tap
     * opens the portfolio by its fID.
     */
    private void bindFundGroup(FundGroupHolder holder, Object data) {
        if (data != null && data instanceof DynamicFundGroup) {
            final DynamicFundGroup fundGroup = (DynamicFundGroup) data;
            if (fundGroup.isFirst()) {
                holder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }
            if (fundGroup.isLast()) {
                holder.spaceLine.setVisibility(View.GONE);
            } else {
                holder.spaceLine.setVisibility(View.VISIBLE);
            }
            String percent = fundGroup.getDic()[0].getValue();
            String period = fundGroup.getDic()[0].getKey();
            if (!CommonUtils.isEmpty(percent)) {
                holder.profitText.setText(percent.replace("%", ""));
                holder.profitText.setTextColor(StockDisplayUtils.colorForChangeVariant(percent));
                holder.profitTagText.setTextColor(StockDisplayUtils.colorForChangeVariant(percent));
            }
            holder.periodText.setText(period);
            holder.nameText.setText(fundGroup.getName());
            holder.infoText.setText(fundGroup.getTactics());
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FundPageNavigator.openAuthPortfolio(fundGroup.getfID());
                }
            });
        }
    }

}
