/*
 * Feeds a RecyclerView of discovery rows. Each TopicData row's dynamic-type string is mapped to
 * one of a few layouts, a matching holder is built, and a bind method fills that holder. The bind
 * methods store the row object on clickable views with setTag and attach shared listeners. Those
 * listeners read the tag back and route by view id to topic, profile, live room, course, fund,
 * stock or trade screens. Callers supply rows with setData, which also fixes the count reported to
 * the RecyclerView. Text-live rows also start a self-reposting Handler that scrolls a nested
 * ListView of chat records; it is kept on that ListView so a later bind can stop it.
 */
package com.talrevel.stock.ui.component;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.point_trading.EmptyHolder;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BbsBlockData;
import com.talrevel.stock.data.entity.FindBBSData;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.FindDynamicResponse.FindDynamicData;
import com.talrevel.stock.data.entity.FindFundData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.LiveRecommendData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TradeChanceStock1;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新发现adapter
 */
public class DynamicNewAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order. The live and trade binders cast entries to FindDynamicData, so rows
     * of those types must be instances of that subclass. setData replaces this reference, and
     * appendData adds to whichever list is current.
     */
    private List<TopicData> dataList = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * View-type codes returned by resolveViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. A result of -1 means an unknown or out-of-range row and falls through to
     * the empty holder in both switches.
     */
    private static final int TYPE_BBS = 0;
    private static final int TYPE_VIDEO_LIVE = 1;
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_TRADE = 3;
    private static final int TYPE_TRADE_TEXT = 4;
    private static final int TYPE_TRADE_VIP = 5;
    private static final int TYPE_AD = 6;
    private FindDynamicResponse dynamicResponse;
    private SystemBasicSubActivity activity;
    /**
     * Count reported to the RecyclerView. Only setData writes it, so rows added through appendData
     * are not counted until setData is called again with the list.
     */
    private int itemCount = 0;
    /**
     * Text the empty holder shows for rows that resolve to -1. It stays null until setEmptyText is
     * called, and TextView.setText(null) then shows an empty view.
     */
    private String emptyText;

    /**
     * The activity serves as the inflater's context and as the navigation context for every click
     * branch. Its runtime class also matters: when it is a RoomActivity, profile clicks are
     * ignored.
     */
    public DynamicNewAdapter(SystemBasicSubActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * Adds rows to the end of the current list, and creates a list first because setData(null)
     * leaves the field null. A null argument throws from addAll.
     */
    public void appendData(List<TopicData> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.addAll(list);
    }

    /**
     * 根据动态类型返回对应的条目样式，未知类型返回 -1
     *
     * @param position
     * @return
     */
    protected final int resolveViewType(int position) {
        // A position at or past the end of the list, for example after a shorter list was set,
        // resolves to -1 and binds as the empty row instead of throwing.
        if (dataList.size() <= position) {
            return -1;
        }
        TopicData item = dataList.get(position);
        // Each literal is the receiver of equals, so a null type is safe and simply matches
        // nothing. For example, "107" gives TYPE_LIVE (2) and "109" gives TYPE_VIDEO_LIVE (1). Any
        // unlisted string yields -1.
        String type = item.getDynamicType();
        if ("100".equals(type)) {
            return TYPE_BBS;
        }
        if ("101".equals(type) || "102".equals(type) || "105".equals(type) || "106".equals(type)
                || "107".equals(type) || "108".equals(type)) {
            return TYPE_LIVE;
        }
        if ("103".equals(type) || "104".equals(type)) {
            return TYPE_TRADE;
        }
        if ("111".equals(type) || "113".equals(type)) {
            return TYPE_TRADE_TEXT;
        }
        if ("110".equals(type)) {
            return TYPE_TRADE_VIP;
        }
        if ("109".equals(type)) {
            return TYPE_VIDEO_LIVE;
        }

        return -1;
    }

    public void setData(List<TopicData> dataList) {
        // Count and list are set together so that getItemCount matches the list; null gives a
        // count of 0. No notify call is made here, so the caller must refresh the RecyclerView
        // after this call.
        itemCount = dataList == null ? 0 : dataList.size();
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current data rather than read from the holder. The casts
        // below therefore hold only while the row at this position keeps the type it had when its
        // holder was created.
        int type = resolveViewType(position);
        switch (type) {
            case TYPE_BBS:
                BbsHolder bbsHolder = (BbsHolder) holder;
                bindBbsHolder(bbsHolder, position);
                break;
            case TYPE_LIVE:
                LiveVideoHolder liveHolder = (LiveVideoHolder) holder;
                bindLiveHolder(liveHolder, position);
                break;
            case TYPE_VIDEO_LIVE:
                LiveVideoHolder videoHolder = (LiveVideoHolder) holder;
                bindVideoHolder(videoHolder, position);
                break;
            case TYPE_TRADE:
                TradeHolder tradeHolder = (TradeHolder) holder;
                bindTradeHolder(tradeHolder, position);
                break;
            case TYPE_TRADE_TEXT:
                TradeHolder tradeTextHolder = (TradeHolder) holder;
                bindTradeTextHolder(tradeTextHolder, position);
                break;
            case TYPE_TRADE_VIP:
                TradeHolder tradeVipHolder = (TradeHolder) holder;
                bindTradeVipHolder(tradeVipHolder, position);
                break;
            case TYPE_AD:
                CarouselHolder carouselHolder = (CarouselHolder) holder;
                bindAdHolder(carouselHolder);
                break;

            default:
                // Reached for -1; onCreateViewHolder's fallback made an EmptyHolder for that type,
                // so this cast matches it.
                EmptyHolder emptyHolder = (EmptyHolder) holder;
                emptyHolder.emptyText.setText(emptyText);
                break;
        }
    }

    private void bindAdHolder(CarouselHolder carouselHolder) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Live and video rows share one layout and holder class, and so do the three trade types.
        // The bind method, not the holder, decides which sub-panels are visible.
        switch (viewType) {
            case TYPE_LIVE:
            case TYPE_VIDEO_LIVE:
                // Typed rows are inflated with a null parent, so the layout's root layout params
                // are not resolved. The empty row below is inflated against the parent without
                // attaching, which keeps its XML layout params.
                view = inflater.inflate(R.layout.find_live_video, null);
                return new LiveVideoHolder(view);
            case TYPE_TRADE:
            case TYPE_TRADE_TEXT:
            case TYPE_TRADE_VIP:
                view = inflater.inflate(R.layout.find_tradechance1, null);
                return new TradeHolder(view);
            case TYPE_AD:
                view = inflater.inflate(R.layout.find_ad_data_layout, null);
                return new CarouselHolder(view);
            case TYPE_BBS:
                view = inflater.inflate(R.layout.find_dynamic_bbs, null);
                return new BbsHolder(view);
        }
        view = inflater.inflate(R.layout.emptypartview, parent, false);
        return new EmptyHolder(view);

    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * Shared by the live and trade holders. Each branch reads the object its binder stored on the
     * clicked view, either with setTag or under a tag key, so changing what a binder tags must be
     * matched here. Ids not listed do nothing.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityRequestContext requestContext = null;
            int id = v.getId();
            switch (id) {
                case R.id.bbs_content_layout:
                    FindBBSData bbsData = (FindBBSData) v.getTag();
                    // A view without a tag ends the click here instead of dereferencing null.
                    if (bbsData == null) {
                        return;
                    }

                    RequestManager2.openTopicDefault(bbsData.getMainID(), bbsData.getId(), true);

                    break;
                case R.id.ad_container:
                case R.id.ad_img:
                    try {

                        // Ad views keep their link under the tag_first key. Any exception from the
                        // cast or from the handler is printed and swallowed, so a bad link cannot
                        // crash the click.
                        AdLinkHandler.handleAdClick((ADLinkData) v.getTag(R.id.tag_first), activity);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                case R.id.forum_tv:

                    // This branch needs a BbsBlockData under tag_first and an Integer under
                    // tag_second. A missing second tag throws when it is unboxed to int.
                    BbsBlockData bbsBlockData = (BbsBlockData) v.getTag(R.id.tag_first);
                    int isForeign = (Integer) v.getTag(R.id.tag_second);

                    requestContext = new ActivityRequestContext();
                    RequestManager2.prepareFidRequest(requestContext, 117,
                            1, 1, bbsBlockData.getId(), true);

                    break;
                case R.id.find_trade_layout:
                    // Every exception in this branch is swallowed, including a non-numeric getType
                    // in parseInt below, so a bad row makes the click do nothing.
                    try {
                        FindDynamicData findDynamicData = (FindDynamicData) v.getTag();
                        if (findDynamicData == null) {
                            return;
                        }

                        // 课程
                        if ("104".equals(findDynamicData.getDynamicType())) {
                            // Dynamic type 104 is a course. Open type 2 loads the course entrance
                            // URL in WebActivity with request id -1; any other open type opens the
                            // course detail page.
                            if (findDynamicData.getCourseOpenType() == 2) {
                                ActivityRequestContext webContext = new ActivityRequestContext();
                                webContext.setRequestID(-1);
                                webContext.setUrl(findDynamicData.getCourseEntrance());
                                activity.moveNextActivity(WebActivity.class, webContext);
                            } else {
                                CoursePayManager.openCourseDetail(activity, findDynamicData.getCourseID());
                            }

                        } else if ("110".equals(findDynamicData.getDynamicType())) {
                            // Type 110 opens the stock or fund page with the fixed code 170. Every
                            // other type parses getType as an int and goes through the
                            // foreign-aware stock opener with code 54 and the row's foreign flag.
                            RequestManager2.openFundOrStock(170, findDynamicData.getInnerCode(), findDynamicData.getStockCode(), findDynamicData.getStockName(),
                                    findDynamicData.getMarket());
                        } else {
                            RequestManager2.openStockByTypeForeign(54, findDynamicData.getListID(), Integer.parseInt(findDynamicData.getType()),
                                    findDynamicData.getInnerCode(), findDynamicData.getStockCode(), findDynamicData.getStockName(), findDynamicData.getMarket(),
                                    "", true, findDynamicData.getIsForeign());
                        }
                    } catch (Exception e) {
                    }

                    break;

                case R.id.genius_content_layout:
                    TradeChanceStock1 geniusData = (TradeChanceStock1) v.getTag();
                    if (geniusData == null) {
                        return;
                    }
                    RequestManager2.openStockByType(54, geniusData.getListID(), 1, geniusData.getInnerCode(),
                            geniusData.getStockCode(), geniusData.getStockName(), geniusData.getMarket(),
                            geniusData.getUserID(), true);
                    break;
                case R.id.fund_layout:
                    FindFundData findFundData = (FindFundData) v.getTag();
                    FundPageNavigator.openPortfolioWithTitle("", findFundData.getAccountID(), findFundData.getUserID(), 1);
                    break;
                case R.id.user_info_layout:
                case R.id.userImg:
                    // 进入直播间不可点用户头像
                    if (activity instanceof RoomActivity) {
                        return;
                    }
                    TradeChanceStock1 tradeChanceStock1 = (TradeChanceStock1) v.getTag();
                    RequestManager2.openPersonPageOrLive(50, tradeChanceStock1.getUserID(),
                            tradeChanceStock1.getUserName(), true);
                    break;
                case R.id.stock_name_code:

                    // The trade binders set this tag only on dynamic types 103, 110 and 111. The
                    // market id passed is derived from the row's market code by MarketTypeUtil.
                    FindDynamicResponse.FindDynamicData fdData = (FindDynamicResponse.FindDynamicData) v.getTag();

                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(fdData.getMarket()), fdData.getInnerCode(), fdData.getStockCode(), fdData.getStockName(),
                            fdData.getMarket());
                    break;
                case R.id.value4_tv:
                    // Same tag type as stock_name_code, but this branch opens the converted
                    // security, using its market, inner code, code and name.
                    fdData = (FindDynamicResponse.FindDynamicData) v.getTag();

                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(fdData.getConvertMarket()), fdData.getConvertInnerCode(), fdData.getConvertStockCode(), fdData.getConvertStockName(),
                            fdData.getConvertMarket());
                    break;
                case R.id.buy_btn:
                    // Login is checked before the tag is read. When toLoginAfterPrivacy returns
                    // true, the click ends here.
                    if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                        return;
                    }

                    FindDynamicData findDynamicData = (FindDynamicData) v.getTag();
                    if (findDynamicData == null) {
                        return;
                    }
                    // The stock context is built before branching but is used only in the last,
                    // broker branch, with request id -1 and an empty final argument.
                    requestContext = ActivityRequestContextFactory.createWithStock(
                            -1, findDynamicData.getInnerCode(),
                            findDynamicData.getStockCode(), findDynamicData.getStockName(), "");
                    // The order of these branches decides the route. HK ETF markets and market
                    // codes "7" and "8" take the foreign buy flow first, types "10" and "11" take
                    // the fund flow next, and only the remaining rows reach the broker check. For
                    // example, a type "10" row in market "7" takes the foreign path.
                    if (MarketTypeUtil.isHkEtfMarket(findDynamicData.getMarket())
                            || "7".equals(findDynamicData.getMarket())
                            || "8".equals(findDynamicData.getMarket())) {
                        ForeignTradeManager.moveToBuy(activity, 0, "", findDynamicData.getStockCode(), findDynamicData
                                .getStockName(), findDynamicData.getMarket());
                    } else if ("10".equals(findDynamicData.getType())
                            || "11".equals(findDynamicData.getType())) {
                        // The fund path repeats the login check. The fund operate page opens only
                        // when moveFundBindStep returns false.
                        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                            return;
                        }
                        if (!activity.moveFundBindStep()) {
                            FundRealCompoundData fundData = new FundRealCompoundData();
                            fundData.setInnerCode(findDynamicData.getInnerCode());
                            fundData.setFundcode(findDynamicData.getStockCode());
                            fundData.setFundname(findDynamicData.getStockName());
                            fundData.setMarket(findDynamicData.getMarket());
                            // Builds a FundRealCompoundData from the row's inner code, code, name
                            // and market, then opens the operate page with the fixed arguments 1
                            // and 1002.
                            FundPageNavigator.openTabOperateByPage(fundData, 1,
                                    1002);
                        }
                    } else if (!BrokerTradeHelper.openLoginOrPosition(findDynamicData.getIsHSGT(), 0, activity, requestContext)) {
                        requestContext.setBuySellType(0);
                        activity.moveNextActivity(TradeActivity.class, requestContext);
                    }
                    break;
                case R.id.live_user_info_layout:
                case R.id.trade_user_info_layout:
                    // 进入直播间不可点用户头像
                    if (activity instanceof RoomActivity) {
                        return;
                    }
                    // The live and trade binders tag these layouts with the row itself, which is a
                    // TopicData subtype, so this cast holds for rows bound by this adapter.
                    TopicData tpd = (TopicData) v.getTag();
                    RequestManager2.openPersonPageOrLive(50, tpd.getUserID(),
                            tpd.getUserName(), true);
                    break;
                case R.id.live_layout:
                    // The show type selects the destination: "1" opens text live with user and
                    // live id, "2" opens text live with the live id only, and "3" opens video
                    // playback. Any other value does nothing, and a missing tag throws at
                    // getShowType.
                    LiveRecommendData tag = (LiveRecommendData) v.getTag();
                    if (TextUtils.equals(tag.getShowType(), "1")) {
                        LiveManager.moveToTextLive(activity, tag.getUserId(), tag.getLiveId());
                    } else if (TextUtils.equals(tag.getShowType(), "2")) {
                        LiveManager.moveToTextLive(activity, tag.getLiveId());
                    } else if (TextUtils.equals(tag.getShowType(), "3")) {
                        LiveManager.moveToVideoPlay(activity, tag.getVideoId(), tag.getLiveId(), tag.getUserId());
                    }
                    break;
                case R.id.dynamic_live_layout:
                case R.id.fl_textlive_layout:
                case R.id.bt_dynamic_gotextlive:
                    FindDynamicResponse.FindDynamicData liveData = (FindDynamicResponse.FindDynamicData) v.getTag();
                    // Routing by dynamic type: 105 opens text live by user and live id, 101 opens
                    // text live by live id, and 107 opens video playback. Types 102, 106, 108 and
                    // 109 open the course detail page.
                    if (TextUtils.equals(liveData.getDynamicType(), "105")) {
                        LiveManager.moveToTextLive(activity, liveData.getUserID(), liveData.getLiveId());
                    } else if (TextUtils.equals(liveData.getDynamicType(), "101")) {
                        LiveManager.moveToTextLive(activity, liveData.getLiveId());
                    } else if (TextUtils.equals(liveData.getDynamicType(), "107")) {
                        LiveManager.moveToVideoPlay(activity, liveData.getVideoId(), liveData.getLiveId(), liveData.getUserID());
                    } else if (TextUtils.equals(liveData.getDynamicType(), "102") || TextUtils.equals(liveData.getDynamicType(), "106") || TextUtils.equals(liveData.getDynamicType(), "108") ||
                            TextUtils.equals(liveData.getDynamicType(), "109")) {
                        CoursePayManager.openCourseDetail(activity, liveData.getCourseID());
                    }
                    break;
            }

        }
    };

    /**
     * Used by BBS rows. Every tag bindBbsHolder sets on these views is the row's TopicData, and
     * this listener dispatches on the clicked view's id.
     */
    View.OnClickListener topicClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.userImg || id == R.id.personLayout) {
                if (activity instanceof RoomActivity) {
                    return;
                }
                TopicData topicData = (TopicData) v.getTag();
                RequestManager2.openPersonPageOrLive(50, topicData.getUserID(),
                        topicData.getUserName(), true);
            } else if (id == R.id.sourceUserName) {
                if (activity instanceof RoomActivity) {
                    return;
                }
                TopicData topicData = (TopicData) v.getTag();
                RequestManager2.openPersonPageOrLive(50, topicData.getSourceUserID(),
                        topicData.getSourceUserName(), true);
            } else if (id == R.id.replyBtn) {
                TopicData topicData = (TopicData) v.getTag();
                TopicHelper.openTalkPage(activity, topicData);
            } else if (id == R.id.title || id == R.id.bottomLayout) {
                // The instanceof check turns a missing or differently typed tag into a no-op
                // rather than a ClassCastException.
                if (v.getTag() instanceof TopicData) {
                    TopicData topicData = (TopicData) v.getTag();
                    openTopic(topicData, 1);
                }
            } else if (id == R.id.itemLayout) {
                if (v.getTag() instanceof TopicData) {
                    TopicData topicData = (TopicData) v.getTag();
                    openTopic(topicData, 1);
                }
            } else if (id == R.id.sourceContentLayout) {
                TopicData sourceData = (TopicData) v.getTag();
                // The source block passes mode 2 so that openTopic opens the source topic instead
                // of the post itself.
                openTopic(sourceData, 2);
            }
        }
    };

    /**
     * Chooses which topic id to open. Mode 1 keeps getTopId and mode 2 switches to getSourceID,
     * but only for row types "1", "2" and "3"; any other type opens getTopId in either mode. For
     * example, a type "3" row clicked on its source block opens its source id under the same main
     * id. A null row does nothing.
     */
    private void openTopic(TopicData topicData, int type) {
        if (topicData != null) {
            String dynamicType = topicData.getType();
            String topID = topicData.getTopId();
            if ("1".equals(dynamicType)) { // 原创观点
                if (type == 1) {// main
                    topID = topicData.getTopId();
                } else if (type == 2) {
                    topID = topicData.getSourceID();
                }
            } else if ("2".equals(dynamicType)) {// 长文观点
                if (type == 1) {// main
                    topID = topicData.getTopId();
                } else if (type == 2) {
                    topID = topicData.getSourceID();
                }
            } else if ("3".equals(dynamicType)) {
                if (type == 1) {// main
                    topID = topicData.getTopId();
                } else if (type == 2) {
                    topID = topicData.getSourceID();
                }
            }
            RequestManager2.openTopicDefault(topicData.getMainID(), topID, true);
        }

    }

    /**
     * Binds type 109 rows, which always show the unpaid panel. The video and text-live panels are
     * hidden, the summary fills the content line, and part of the vip tip's second line is
     * highlighted.
     */
    private void bindVideoHolder(final LiveVideoHolder holder, int position) {
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        // Casting a null element succeeds in Java, so a null row reaches this check after the
        // header has already been hidden.
        FindDynamicData dynamicData = (FindDynamicData) dataList.get(position);
        if (dynamicData == null) {
            return;
        }
        // The whole row carries its data, so itemClickListener can route a click on it by the row
        // view's id.
        holder.itemView.setTag(dynamicData);
        holder.itemView.setOnClickListener(itemClickListener);

        holder.videoLayout.setVisibility(View.GONE);
        holder.unpayLayout.setVisibility(View.VISIBLE);
        holder.textLiveLayout.setVisibility(View.GONE);
        // getVipTip must be non-null here because item1 is read outside the try below.
        holder.vipDesc1Tv.setText(dynamicData.getVipTip().getItem1());

        CommonUtils.loadImage(dynamicData.getUserLogoUrl(), holder.userImg, R.drawable.user_male);
        holder.username.setText(dynamicData.getUserName());
        holder.addTime.setText(dynamicData.getAddTime());
        holder.liveUserInfoLayout.setTag(dynamicData);
        holder.liveUserInfoLayout.setOnClickListener(itemClickListener);

        if ("1".equals(dynamicData.getVip())) {
            holder.vipTag.setVisibility(View.VISIBLE);
            holder.vipTag.setText(dynamicData.getVipText());
        } else {
            holder.vipTag.setVisibility(View.GONE);
        }

        holder.contentTv.setText(dynamicData.getSummary());

        try {
            // The index and length arrive as strings. For example, item2 "abcdefg" with index 2
            // and length 3 colours and bolds characters 2 to 4 ("cde"). A negative index leaves
            // the text plain. An unparsable number or a range past the end throws, and the catch
            // then shows item2 without styling.
            int index = Integer.parseInt(dynamicData.getVipTip().getIndex());
            int length = Integer.parseInt(dynamicData.getVipTip().getLenth());
            SpannableString ss = new SpannableString(dynamicData.getVipTip().getItem2());

            if (index >= 0) {
                // The highlight colour is read through the static RequestManager2.activity field
                // rather than through this adapter's activity.
                int RedColor = RequestManager2.activity.getResColor(R.color.color_standard_red);
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                        RedColor);
                ss.setSpan(greenSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ss.setSpan(styleSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.vipDesc2Tv.setText(ss);

        } catch (Exception e) {
            holder.vipDesc2Tv.setText(dynamicData.getVipTip().getItem2());

        }

    }

    /**
     * Binds types 101, 102, 105, 106, 107 and 108 and shows one of three panels. Type 101 gets a
     * scrolling chat preview, 105 and 107 get a cover image with live status, and the other types
     * get the unpaid vip panel.
     */
    private void bindLiveHolder(final LiveVideoHolder holder, int position) {
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        FindDynamicData dynamicData = (FindDynamicData) dataList.get(position);
        if (dynamicData == null) {
            return;
        }
        holder.itemView.setTag(dynamicData);
        holder.itemView.setOnClickListener(itemClickListener);

        CommonUtils.loadImage(dynamicData.getUserLogoUrl(), holder.userImg, R.drawable.user_male);
        holder.username.setText(dynamicData.getUserName());
        holder.addTime.setText(dynamicData.getAddTime());
        holder.liveUserInfoLayout.setTag(dynamicData);
        holder.liveUserInfoLayout.setOnClickListener(itemClickListener);

        if ("1".equals(dynamicData.getVip())) {
            holder.vipTag.setVisibility(View.VISIBLE);
            holder.vipTag.setText(dynamicData.getVipText());
        } else {
            holder.vipTag.setVisibility(View.GONE);
        }

        // The row content is the default text. For 105 and 107 rows, the first key value below
        // replaces it.
        holder.contentTv.setText(dynamicData.getContent());

        // descTv is hidden first, so it shows only when a third key value exists. For example, two
        // key values set only the content and the video title.
        holder.descTv.setVisibility(View.GONE);

        if (dynamicData.getKeyValues() != null && ("105".equals(dynamicData.getDynamicType()) || "107".equals(dynamicData.getDynamicType()))) {
            for (int i = 0; i < dynamicData.getKeyValues().size(); i++) {
                // Key values are cast to String, so any other element type throws
                // ClassCastException here.
                String value = (String) dynamicData.getKeyValues().get(i);
                if (i == 0) {
                    holder.contentTv.setText(value);
                } else if (i == 1) {
                    holder.videoTitleTv.setText(value);
                } else if (i == 2) {
                    holder.descTv.setVisibility(View.VISIBLE);
                    holder.descTv.setText(value);
                }
            }
        }

        if ("101".equals(dynamicData.getDynamicType())) {
            // Text-live panel: the talking cover and records list are shown, and the go button
            // carries the row so that itemClickListener routes it by type 101.
            holder.videoLayout.setVisibility(View.GONE);
            holder.unpayLayout.setVisibility(View.GONE);
            holder.talkingCover.setVisibility(View.VISIBLE);// 显示遮罩

            holder.textLiveLayout.setVisibility(View.VISIBLE);
            holder.recordsList.setVisibility(View.VISIBLE);
            holder.goTextLiveBtn.setTag(dynamicData);
            holder.goTextLiveBtn.setOnClickListener(itemClickListener);
            List<FindDynamicResponse.LiveTextData> coverLog = dynamicData.getChatCoverLog();
            // Any loop left by an earlier bind of this recycled ListView is cancelled and untagged
            // before a new one can start. This keeps a single loop scrolling each ListView.
            Object oldLoop = holder.recordsList.getTag(R.id.lv_records);
            if (oldLoop instanceof Handler) {
                ((Handler) oldLoop).removeCallbacksAndMessages(null);
                holder.recordsList.setTag(R.id.lv_records, null);
            }

            if (!CommonUtils.isEmptyList(coverLog)) {
                // Each bind creates a new LiveTextAdapter holding this row's chat log and data.
                // The adapter uses the data to mark the host's messages and to route record
                // clicks.
                LiveTextAdapter adapter = new LiveTextAdapter(activity, coverLog, dynamicData);
                holder.recordsList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The first message carries position 0, the record count and the ListView. It is
                // delayed by the same 2000 ms as each repost.
                final Message message = new Message();
                message.what = 0;  // 标记
                message.arg1 = 0;  // 当前位置
                message.arg2 = coverLog.size();// 总数
                message.obj = holder.recordsList; // listview
                // A new Handler is created on every bind of a 101 row with chat records and
                // replaces any earlier loop on this ListView. It reposts itself every 2000 ms on
                // the main thread until the activity finishes.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        removeMessages(0, msg);
                        int position = msg.arg1;
                        int size = msg.arg2;
                        // The position advances by one and wraps to 0 once it reaches size - 1.
                        // With 4 records the selections run 1, 2, 0, 1, 2, 0 and so on; with 1 or
                        // 2 records the selection stays at 0.
                        position++;
                        if (position >= size - 1) {
                            position = 0;
                        }
                        ListView listView = (ListView) msg.obj;
                        // Returning without reposting ends the chain once the activity is
                        // finishing or destroyed. Activity.isDestroyed needs API level 17.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        scrollListTo(position, listView);
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = position;
                        message.arg2 = size;
                        message.obj = listView;
                        sendMessageDelayed(message, 2000);
                    }
                };
                // The handler is stored under the lv_records key so that the next bind of this
                // holder can find and cancel it.
                holder.recordsList.setTag(R.id.lv_records, handler);
                handler.sendMessageDelayed(message, 2000);

            } else { // 无直播记录
                // With no chat records, only the list and cover are hidden; the text-live frame
                // and its go button stay visible.
                holder.recordsList.setVisibility(View.GONE);
                holder.talkingCover.setVisibility(View.GONE);// 隐藏遮罩
            }
        } else if ("105".equals(dynamicData.getDynamicType()) || "107".equals(dynamicData.getDynamicType())) {
            // The 105 and 107 video panel shows the live status text and the cover image.
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.unpayLayout.setVisibility(View.GONE);
            holder.textLiveLayout.setVisibility(View.GONE);
            holder.liveStatus.setText(dynamicData.getLiveText());
            // For 105 rows, Glide loads the animated play icon into the gif view. The status check
            // below settles the gif's final visibility.
            if ("105".equals(dynamicData.getDynamicType())) {
                holder.liveGif.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.drawable.find_playicon_gif).into(holder.liveGif);
            } else {
                holder.liveGif.setVisibility(View.GONE);
            }

            // Cover corners are rounded by 4 dp, converted to pixels for the current device.
            holder.videoImg.setCorner(AppEnvironment.dpToPx(4, activity));
            // This check runs after the type check and overrides it: the gif is visible only when
            // the live status is "1". A live 107 row therefore shows it, and a 105 row that is not
            // live hides it.
            if (!CommonUtils.isEmptyString(dynamicData.getLiveStatus()) && "1".equals(dynamicData.getLiveStatus())) { // 直播中
                holder.liveGif.setVisibility(View.VISIBLE);
            } else {  // 直播已结束
                holder.liveGif.setVisibility(View.GONE);
            }
            CommonUtils.loadImage(dynamicData.getImageUrl(), holder.videoImg, R.drawable.default_logo);
        } else {

            // The remaining live types, 102, 106 and 108, show the unpaid panel instead of video
            // or text live.
            holder.videoLayout.setVisibility(View.GONE);
            holder.unpayLayout.setVisibility(View.VISIBLE);
            holder.textLiveLayout.setVisibility(View.GONE);
            // Without a vip tip the two lines are left as they are. The span rules below match
            // those of bindVideoHolder.
            if (dynamicData.getVipTip() != null)
                holder.vipDesc1Tv.setText(dynamicData.getVipTip().getItem1());

            try {
                int index = Integer.parseInt(dynamicData.getVipTip().getIndex());
                int length = Integer.parseInt(dynamicData.getVipTip().getLenth());
                SpannableString ss = new SpannableString(dynamicData.getVipTip().getItem2());

                if (index >= 0) {
                    int RedColor = RequestManager2.activity.getResColor(R.color.color_standard_red);
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                            RedColor);
                    ss.setSpan(greenSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(styleSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.vipDesc2Tv.setText(ss);

            } catch (Exception e) {
                if (dynamicData.getVipTip() != null)
                    holder.vipDesc2Tv.setText(dynamicData.getVipTip().getItem2());

            }
        }
    }

    /**
     * 发现交易机会
     *
     * @param holder
     * @param position
     */
    private void bindTradeHolder(TradeHolder holder, int position) {
        // Binds types 103 and 104 in this order: header, user info, key values, comment count,
        // note, vip tag, and then either the course panel (104) or an optional buy button.
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        FindDynamicData findDynamicData = (FindDynamicData) dataList.get(position);
        if (findDynamicData == null) {
            return;
        }

        CommonUtils.loadImage(findDynamicData.getUserLogoUrl(), holder.userImg, R.drawable.user_male);
        holder.username.setText(findDynamicData.getUserName());
        holder.addTime.setText(findDynamicData.getAddTime());
        // The user info layout is tagged with the row, so a click on it opens the author's profile
        // unless the activity is a RoomActivity.
        holder.userInfoLayout.setTag(findDynamicData);
        holder.userInfoLayout.setOnClickListener(itemClickListener);

        if (findDynamicData.getKeyValues() != null) {
            // All eight slots are blanked before filling because holders are recycled, so a row
            // with fewer values leaves the later slots empty. When the list is null, the slots
            // keep their previous text.
            holder.buyStockTv.setText("");
            holder.stockNameCode.setText("");
            holder.key1Tv.setText("");
            holder.value1Tv.setText("");
            holder.key2Tv.setText("");
            holder.value2Tv.setText("");
            holder.key3Tv.setText("");
            holder.value3Tv.setText("");
            // Slot mapping by index: 0 is the buy label, 1 the name and code, 2 and 3 the first
            // key and value, 4 and 5 the second pair, and 6 and 7 the third pair. Keys of the
            // second and third pairs get a " · " prefix, so "PE" at index 4 shows " · PE". Indexes
            // past 7 are ignored.
            for (int i = 0; i < findDynamicData.getKeyValues().size(); i++) {
                if (i == 0) {
                    holder.buyStockTv.setText((CharSequence) findDynamicData.getKeyValues().get(0));
                } else if (i == 1) {
                    holder.stockNameCode.setText((CharSequence) findDynamicData.getKeyValues().get(1));
                    // Only 103 rows make the name and code open the stock page. Other rows clear
                    // the listener so that a recycled holder does not keep an old click target.
                    if ("103".equals(findDynamicData.getDynamicType())) {
                        holder.stockNameCode.setTag(findDynamicData);
                        holder.stockNameCode.setOnClickListener(itemClickListener);
                    } else {
                        holder.stockNameCode.setOnClickListener(null);
                    }
                } else if (i == 2) {
                    holder.key1Tv.setText((CharSequence) findDynamicData.getKeyValues().get(2));
                } else if (i == 3) {
                    holder.value1Tv.setText((CharSequence) findDynamicData.getKeyValues().get(3));
                } else if (i == 4) {
                    holder.key2Tv.setText(" · " + findDynamicData.getKeyValues().get(4));
                } else if (i == 5) {
                    holder.value2Tv.setText((CharSequence) findDynamicData.getKeyValues().get(5));
                } else if (i == 6) {
                    holder.key3Tv.setText(" · " + findDynamicData.getKeyValues().get(6));
                } else if (i == 7) {
                    holder.value3Tv.setText((CharSequence) findDynamicData.getKeyValues().get(7));
                }
            }
        }

        try {
            // The parsed comment count controls the reply badge. "3" shows the preformatted
            // comment text, while "0" or a negative number hides it. A null or non-numeric value
            // throws into the catch, which also hides it.
            int commentNum = Integer.parseInt(findDynamicData.getCommentNum());

            if (commentNum > 0) {
                holder.replyNumLayout.setVisibility(View.VISIBLE);
                holder.replyTv.setText(findDynamicData.getCommentNumText());
            } else {
                holder.replyNumLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            holder.replyNumLayout.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmptyString(findDynamicData.getDescription())) {
            // The three leading spaces leave room for the icon: DrawableSpan covers only the first
            // character (range 0 to 1) and is inclusive at its start.
            SpannableString ss = new SpannableString("   " + findDynamicData.getDescription());
            DrawableSpan span = new DrawableSpan(activity, R.drawable.find_touziliyou);
            ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.noteLayout.setVisibility(View.VISIBLE);
            holder.noteInfo.setText(ss);
        } else {
            holder.noteLayout.setVisibility(View.GONE);
        }

        if ("1".equals(findDynamicData.getVip())) {
            holder.vipTag.setVisibility(View.VISIBLE);
            holder.vipTag.setText(findDynamicData.getVipText());
        } else {
            holder.vipTag.setVisibility(View.GONE);
        }

        holder.itemView.setTag(findDynamicData);
        holder.itemView.setOnClickListener(itemClickListener);

        if ("104".equals(findDynamicData.getDynamicType())) { // 课程
            // Course rows show the unpaid panel with the same highlight rule as the live binders,
            // and never a buy button. getVipTip must be non-null because item1 is read outside the
            // try.
            holder.unpayLayout.setVisibility(View.VISIBLE);
            holder.buyBtn.setVisibility(View.GONE);
            holder.vipDesc1Tv.setText(findDynamicData.getVipTip().getItem1());

            try {
                int index = Integer.parseInt(findDynamicData.getVipTip().getIndex());
                int length = Integer.parseInt(findDynamicData.getVipTip().getLenth());
                SpannableString ss = new SpannableString(findDynamicData.getVipTip().getItem2());

                if (index >= 0) {
                    int RedColor = RequestManager2.activity.getResColor(R.color.color_standard_red);
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                            RedColor);
                    ss.setSpan(greenSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(styleSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.vipDesc2Tv.setText(ss);

            } catch (Exception e) {
                holder.vipDesc2Tv.setText(findDynamicData.getVipTip().getItem2());
            }

        } else { // 交易机会
            holder.unpayLayout.setVisibility(View.GONE);
            // Trade-chance rows get a buy button only for type "1". The button carries the row,
            // and itemClickListener's buy_btn branch routes it by market and type.
            if ("1".equals(findDynamicData.getType())) {
                holder.buyBtn.setVisibility(View.VISIBLE);
                holder.buyBtn.setTag(findDynamicData);
                holder.buyBtn.setOnClickListener(itemClickListener);
            } else {
                holder.buyBtn.setVisibility(View.GONE);
            }
        }

    }

    private void bindTradeVipHolder(TradeHolder holder, int position) {
        // Binds type 110 rows. The key-value slots are shifted by one, and the extra key4, value4
        // and value5 cells change text, weight, colour and size depending on whether the row type
        // is "13".
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        FindDynamicData findDynamicData = (FindDynamicData) dataList.get(position);
        if (findDynamicData == null) {
            return;
        }

        CommonUtils.loadImage(findDynamicData.getUserLogoUrl(), holder.userImg, R.drawable.user_male);
        holder.username.setText(findDynamicData.getUserName());
        holder.addTime.setText(findDynamicData.getAddTime());
        holder.userInfoLayout.setTag(findDynamicData);
        holder.userInfoLayout.setOnClickListener(itemClickListener);

        if (findDynamicData.getKeyValues() != null) {
            holder.buyStockTv.setText("");
            holder.stockNameCode.setText("");
            holder.key1Tv.setText("");
            holder.value1Tv.setText("");
            holder.key2Tv.setText("");
            holder.value2Tv.setText("");
            holder.key3Tv.setText("");
            holder.value3Tv.setText("");
            // Index 0 is skipped. For a type "13" row: 1 is the buy label, 2 the name and code, 3
            // key1, 4 a bold key4, 5 a bold blue value4, 6 value5 when non-empty, and 7 value5
            // again. For other types, index 4 fills value1, index 5 fills key4, and index 6 fills
            // value4 in black.
            for (int i = 0; i < findDynamicData.getKeyValues().size(); i++) {
                if (i == 1) {
                    holder.buyStockTv.setText((CharSequence) findDynamicData.getKeyValues().get(1));
                } else if (i == 2) {
                    holder.stockNameCode.setText((CharSequence) findDynamicData.getKeyValues().get(2));
                    if ("110".equals(findDynamicData.getDynamicType())) {
                        holder.stockNameCode.setTag(findDynamicData);
                        holder.stockNameCode.setOnClickListener(itemClickListener);
                    } else {
                        holder.stockNameCode.setOnClickListener(null);
                    }
                } else if (i == 3) {
                    holder.key1Tv.setText((CharSequence) findDynamicData.getKeyValues().get(3));
                } else if (i == 4) {
                    // Fake bold is set directly on each view's TextPaint. Recycled views keep
                    // their paint state, so both branches set the bold flag explicitly on or off.
                    TextPaint tp = holder.key4Tv.getPaint();
                    if ("13".equals(findDynamicData.getType())) {
                        holder.key4Tv.setVisibility(View.VISIBLE);
                        tp.setFakeBoldText(true);// 加粗
                        holder.key4Tv.setText((CharSequence) findDynamicData.getKeyValues().get(4));
                    } else {
                        holder.value1Tv.setText((CharSequence) findDynamicData.getKeyValues().get(4));
                        tp.setFakeBoldText(false);// 取消加粗
                    }
                } else if (i == 5) {
                    TextPaint tp = holder.value4Tv.getPaint();
                    if ("13".equals(findDynamicData.getType())) {
                        holder.value4Tv.setVisibility(View.VISIBLE);
                        holder.value4Tv.setVisibility(View.VISIBLE);
                        tp.setFakeBoldText(true);// 加粗
                        holder.value4Tv.setTextColor(activity.getResColor(R.color.color_find_stock_blue));
                        holder.value4Tv.setText((CharSequence) findDynamicData.getKeyValues().get(5));

                        // Values longer than 17 characters shrink key4, value4 and value5 to 12sp.
                        // Shorter values and the non-"13" branch reset them to 14sp because
                        // recycled views keep their last size.
                        String key5ValueStr = (String) findDynamicData.getKeyValues().get(5);
                        // 如果超过17个字 size 12
                        if (!CommonUtils.isEmptyString(key5ValueStr) && key5ValueStr.length() > 17) {
                            holder.value4Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            holder.key4Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            holder.value5Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        } else {
                            holder.value4Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            holder.key4Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            holder.value5Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                    } else {
                        holder.key4Tv.setVisibility(View.VISIBLE);
                        holder.key4Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        holder.value4Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        holder.value5Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        holder.key4Tv.setText((CharSequence) findDynamicData.getKeyValues().get(5));
                        holder.value4Tv.setTextColor(activity.getResColor(R.color.color_black_text));
                        tp.setFakeBoldText(false);// 取消加粗
                    }
                } else if (i == 6) {
                    TextPaint tp = holder.value4Tv.getPaint();
                    if ("13".equals(findDynamicData.getType())) {
                        String key6ValueStr = (String) findDynamicData.getKeyValues().get(6);
                        if (!CommonUtils.isEmptyString(key6ValueStr)) {
                            holder.value5Tv.setVisibility(View.VISIBLE);
                            holder.value5Tv.setText(key6ValueStr);
                        } else {
                            holder.value5Tv.setVisibility(View.GONE);
                        }

                    } else {
                        holder.value4Tv.setVisibility(View.VISIBLE);
                        holder.value4Tv.setText((CharSequence) findDynamicData.getKeyValues().get(6));
                        holder.value4Tv.setTextColor(activity.getResColor(R.color.color_black_text));
                        tp.setFakeBoldText(false);// 取消加粗
                    }
                } else if (i == 7) {
                    // This runs after index 6, so a non-empty eighth value replaces the text index
                    // 6 put in value5 and resets it to 14sp, even if index 5 shrank it to 12sp. An
                    // empty value leaves value5 as index 6 set it.
                    String key7ValueStr = (String) findDynamicData.getKeyValues().get(7);
                    if (!CommonUtils.isEmptyString(key7ValueStr)) {
                        holder.value5Tv.setVisibility(View.VISIBLE);
                        holder.value5Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        holder.value5Tv.setText(key7ValueStr);
                    }

                }
            }
        }

        if (!CommonUtils.isEmptyString(findDynamicData.getDescription())) {
            SpannableString ss = new SpannableString("   " + findDynamicData.getDescription());
            DrawableSpan span = new DrawableSpan(activity, R.drawable.find_touziliyou);
            ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.noteLayout.setVisibility(View.VISIBLE);
            holder.noteInfo.setText(ss);
        } else {
            holder.noteLayout.setVisibility(View.GONE);
        }

        if ("1".equals(findDynamicData.getVip())) {
            holder.vipTag.setVisibility(View.VISIBLE);
            holder.vipTag.setText(findDynamicData.getVipText());
        } else {
            holder.vipTag.setVisibility(View.GONE);
        }

        holder.itemView.setTag(findDynamicData);
        holder.itemView.setOnClickListener(itemClickListener);

        if ("104".equals(findDynamicData.getDynamicType())) { // 课程
            holder.unpayLayout.setVisibility(View.VISIBLE);
            holder.buyBtn.setVisibility(View.GONE);
            holder.vipDesc1Tv.setText(findDynamicData.getVipTip().getItem1());

            try {
                int index = Integer.parseInt(findDynamicData.getVipTip().getIndex());
                int length = Integer.parseInt(findDynamicData.getVipTip().getLenth());
                SpannableString ss = new SpannableString(findDynamicData.getVipTip().getItem2());

                if (index >= 0) {
                    int RedColor = RequestManager2.activity.getResColor(R.color.color_standard_red);
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                            RedColor);
                    ss.setSpan(greenSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(styleSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.vipDesc2Tv.setText(ss);

            } catch (Exception e) {
                holder.vipDesc2Tv.setText(findDynamicData.getVipTip().getItem2());
            }

        } else { // 交易机会
            holder.unpayLayout.setVisibility(View.GONE);
            // The buy button shows only for fund types "10" and "11". The buy_btn branch sends
            // these through the fund flow unless their market takes the foreign path first.
            if ("10".equals(findDynamicData.getType()) || "11".equals(findDynamicData.getType())) { // 基金
                holder.buyBtn.setVisibility(View.VISIBLE);
                holder.buyBtn.setTag(findDynamicData);
                holder.buyBtn.setOnClickListener(itemClickListener);
            } else {
                holder.buyBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发现交易机会
     *
     * @param holder
     * @param position
     */
    private void bindTradeTextHolder(TradeHolder holder, int position) {
        // Binds types 111 and 113. The key-value slots are shifted by two, because the first two
        // values extend the timestamp instead.
        holder.title.setVisibility(View.GONE);
        holder.titleLine.setVisibility(View.GONE);
        FindDynamicData findDynamicData = (FindDynamicData) dataList.get(position);
        if (findDynamicData == null) {
            return;
        }

        CommonUtils.loadImage(findDynamicData.getUserLogoUrl(), holder.userImg, R.drawable.user_male);
        holder.username.setText(findDynamicData.getUserName());
        holder.addTime.setText(findDynamicData.getAddTime());
        holder.userInfoLayout.setTag(findDynamicData);
        holder.userInfoLayout.setOnClickListener(itemClickListener);

        if (findDynamicData.getKeyValues() != null) {
            holder.buyStockTv.setText("");
            holder.stockNameCode.setText("");
            holder.key1Tv.setText("");
            holder.value1Tv.setText("");
            holder.key2Tv.setText("");
            holder.value2Tv.setText("");
            holder.key3Tv.setText("");
            holder.value3Tv.setText("");
            for (int i = 0; i < findDynamicData.getKeyValues().size(); i++) {
                String value = (String) findDynamicData.getKeyValues().get(i);
                // A non-empty first value appends both first values in parentheses to the add
                // time: add time "10:00" with values "A" and "B" gives "10:00(AB)". The second
                // value is read by index, so the list needs at least two entries when the first is
                // non-empty.
                if (i == 0 && !CommonUtils.isEmptyString(value)) {
                    holder.addTime.setText(findDynamicData.getAddTime() + "(" + value + findDynamicData.getKeyValues().get(1) + ")");
                }
                // Indexes 2 to 9 follow bindTradeHolder's 0 to 7. The name and code open the stock
                // page only for 111 rows, and other rows have the listener cleared.
                if (i == 2) {
                    holder.buyStockTv.setText((CharSequence) findDynamicData.getKeyValues().get(2));
                } else if (i == 3) {
                    holder.stockNameCode.setText((CharSequence) findDynamicData.getKeyValues().get(3));
                    if ("111".equals(findDynamicData.getDynamicType())) {
                        holder.stockNameCode.setTag(findDynamicData);
                        holder.stockNameCode.setOnClickListener(itemClickListener);
                    } else {
                        holder.stockNameCode.setOnClickListener(null);
                    }
                } else if (i == 4) {
                    holder.key1Tv.setText((CharSequence) findDynamicData.getKeyValues().get(4));
                } else if (i == 5) {
                    holder.value1Tv.setText((CharSequence) findDynamicData.getKeyValues().get(5));
                } else if (i == 6) {
                    holder.key2Tv.setText(" · " + findDynamicData.getKeyValues().get(6));
                } else if (i == 7) {
                    holder.value2Tv.setText((CharSequence) findDynamicData.getKeyValues().get(7));
                } else if (i == 8) {
                    holder.key3Tv.setText(" · " + findDynamicData.getKeyValues().get(8));
                } else if (i == 9) {
                    holder.value3Tv.setText((CharSequence) findDynamicData.getKeyValues().get(9));
                }
            }
        }


        if (!CommonUtils.isEmptyString(findDynamicData.getDescription())) {
            SpannableString ss = new SpannableString("   " + findDynamicData.getDescription());
            DrawableSpan span = new DrawableSpan(activity, R.drawable.find_touziliyou);
            ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.noteLayout.setVisibility(View.VISIBLE);
            holder.noteInfo.setText(ss);
        } else {
            holder.noteLayout.setVisibility(View.GONE);
        }

        if ("1".equals(findDynamicData.getVip())) {
            holder.vipTag.setVisibility(View.VISIBLE);
        } else {
            holder.vipTag.setVisibility(View.GONE);
        }


        holder.itemView.setTag(findDynamicData);
        holder.itemView.setOnClickListener(itemClickListener);

        if ("104".equals(findDynamicData.getDynamicType())) { // 课程
            holder.unpayLayout.setVisibility(View.VISIBLE);
            holder.buyBtn.setVisibility(View.GONE);
            holder.vipDesc1Tv.setText(findDynamicData.getVipTip().getItem1());

            try {
                int index = Integer.parseInt(findDynamicData.getVipTip().getIndex());
                int length = Integer.parseInt(findDynamicData.getVipTip().getLenth());
                SpannableString ss = new SpannableString(findDynamicData.getVipTip().getItem2());

                if (index >= 0) {
                    int RedColor = RequestManager2.activity.getResColor(R.color.color_standard_red);
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                            RedColor);
                    ss.setSpan(greenSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(styleSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.vipDesc2Tv.setText(ss);

            } catch (Exception e) {
                holder.vipDesc2Tv.setText(findDynamicData.getVipTip().getItem2());
            }

        } else { // 交易机会
            holder.unpayLayout.setVisibility(View.GONE);
            if ("1".equals(findDynamicData.getType())) {
                holder.buyBtn.setVisibility(View.VISIBLE);
                holder.buyBtn.setTag(findDynamicData);
                holder.buyBtn.setOnClickListener(itemClickListener);
            } else {
                holder.buyBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发现拜词论坛
     *
     * @param holder
     * @param position
     */
    private void bindBbsHolder(BbsHolder holder, int position) {
        // Binds forum post rows: author, title fragments, badges, first image, body text, an
        // optional reposted source block with its own images, reply count, like and reply
        // controls, and handling for a deleted source.
        holder.dynamicTitle.setVisibility(View.GONE);
        holder.dynamicTitleLine.setVisibility(View.GONE);
        Object object = dataList.get(position);
        // The instanceof test also rejects null. Either case returns before any view is set,
        // except the header, which was already hidden above.
        if (object == null || !(object instanceof TopicData)) {
            return;
        }

        TopicData topicData = (TopicData) object;
        CommonUtils.loadImage(topicData.getUserLogoUrl(), holder.userImg, R.drawable.bbs_img_default);

        // Dynamic types 9, 11 and 16 to 26 hide topicSpecialLayout, and all other types show it.
        // The same set is checked again at the end of this method. getDynamicType must be non-null
        // because equals is called on it.
        if (topicData.getDynamicType().equals("9") || topicData.getDynamicType().equals("11")
                || topicData.getDynamicType().equals("16")
                || topicData.getDynamicType().equals("17")
                || topicData.getDynamicType().equals("18")
                || topicData.getDynamicType().equals("19")
                || topicData.getDynamicType().equals("20")
                || topicData.getDynamicType().equals("21") ||
                topicData.getDynamicType().equals("22") ||
                topicData.getDynamicType().equals("23")
                || topicData.getDynamicType().equals("24") ||
                topicData.getDynamicType().equals("25") ||
                topicData.getDynamicType().equals("26")
                ) {
            holder.topicSpecialLayout.setVisibility(View.GONE);
        } else {
            holder.topicSpecialLayout.setVisibility(View.VISIBLE);
        }

        // Title fragments are bound before the body; bindContentList decides which fragment ends
        // up shown.
        bindContentList(holder.title, topicData.getTitleList());
        TopicHelper.bindUserIconsPrimary(topicData.getUserIcons(), holder.image1, holder.image2,
                holder.image3, holder.image4);
        bindImages(topicData, topicData.getImageList(), holder.contentImg);

        // Time, user name and source user name are written only when non-empty, so an empty value
        // keeps whatever a recycled holder showed before.
        if (!CommonUtils.isEmptyString(topicData.getAddTime())) {
            holder.time.setText(topicData.getAddTime());
        }
        if (!CommonUtils.isEmptyString(topicData.getUserName())) {
            holder.userName.setText(topicData.getUserName());
        }
        if (!CommonUtils.isEmptyString(topicData.getSourceUserName())) {
            holder.sourceUserName.setText(topicData.getSourceUserName());
            holder.sourceUserName.setTag(topicData);
            holder.sourceUserName.setOnClickListener(topicClickListener);
        }

        if ("1".equals(topicData.getVip())) {
            holder.vipTagTv.setVisibility(View.VISIBLE);
            holder.vipTagTv.setText(topicData.getVipText());
        } else {
            holder.vipTagTv.setVisibility(View.GONE);
        }

        CommonUtils.loadImage(topicData.getSourceUserLogoUrl(), holder.sourceUserImg,
                R.drawable.bbs_img_default);

        // Only the first content fragment is shown as the body.
        List<TopicContentData> contentList = topicData.getContentList();// 帖子
        if (contentList != null && contentList.size() > 0) {
            TopicHelper.bindTopicText(activity, holder.content, contentList.get(0));
        }

        holder.itemLayout.setTag(topicData);
        holder.itemLayout.setOnClickListener(topicClickListener);

        // getType is the post kind (1 original, 2 long article, 3 repost, as the inline notes
        // say). It differs from getDynamicType, which chose this row's layout.
        String dynamicType = topicData.getType();//原创 长文 转发
        // The divider starts visible and is hidden whenever the source block shows, so the two are
        // not drawn together.
        holder.dividerLine.setVisibility(View.VISIBLE);
        if ("1".equals(dynamicType)) {//原创
            holder.sourceContentLayout.setVisibility(View.GONE);
        } else if ("2".equals(dynamicType) || "3".equals(dynamicType)) {
            holder.sourceContentLayout.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.GONE);
            if (!CommonUtils.isEmptyString(topicData.getSourceSign())) {
                holder.sourceFloor.setVisibility(View.VISIBLE);
                // The floor label is the source sign followed by 楼, so "5" shows "5楼".
                holder.sourceFloor.setText(topicData.getSourceSign() + "楼");
            } else {
                holder.sourceFloor.setVisibility(View.GONE);
            }

            holder.sourceContentLayout.setTag(topicData);
            holder.sourceContentLayout.setOnClickListener(topicClickListener);
            bindImages(topicData, topicData.getSourceImageList(), holder.sourceContentImg);

            if ("2".equals(dynamicType)) { // 长文
                holder.sourceTitle.setVisibility(View.VISIBLE);
                holder.sourceTitle.setText(topicData.getSourceTitle());
            } else {
                holder.sourceTitle.setVisibility(View.GONE);
            }

            if ("3".equals(dynamicType)) {
                holder.sourceTopic.setVisibility(View.VISIBLE);
                holder.sourceDividerLine.setVisibility(View.VISIBLE);
                holder.sourceTopic.setText(topicData.getSourceTitle());
                if (contentList != null && contentList.size() > 0) {
                    TopicHelper.bindTopicText(activity, holder.content, contentList.get(0));
                }
            } else {
                holder.sourceTopic.setVisibility(View.GONE);
                holder.sourceDividerLine.setVisibility(View.GONE);
            }
        }

        // 回复处理
        if (!CommonUtils.isEmptyString(topicData.getReplyNum())) {
            holder.replyNum.setVisibility(View.VISIBLE);
            holder.replyNum.setText(topicData.getReplyNum());
            if ("0".equals(topicData.getReplyNum())) {
                holder.replyNum.setText("回复");
            }
        }

        List<TopicContentData> sContentList = topicData.getsContentList();// 转发贴
        if (sContentList != null && sContentList.size() > 0) {
            TopicHelper.bindTopicText(activity, holder.sourceContent, sContentList.get(0));
        }

        holder.userImg.setTag(topicData);
        holder.userImg.setOnClickListener(topicClickListener);

        holder.personLayout.setTag(topicData);
        holder.personLayout.setOnClickListener(topicClickListener);

        // The list goes through List<?> because a List<TopicData> cannot be cast straight to
        // List<Object>. TopicHelper receives the same list object, along with this adapter and
        // TYPE_BBS.
        TopicHelper.bindTopicLikeRecycler(activity, position, (List<Object>) (List<?>) dataList, holder.goodImg,
                holder.goodNum, holder.goodBtn, this, TYPE_BBS, TopicHelper.SOURCE_TOPIC_DETAIL);

        holder.replyBtn.setTag(topicData);
        holder.replyBtn.setOnClickListener(topicClickListener);

        TopicHelper.bindTopicReplyButton(activity, holder.replyBtn, TopicHelper.SOURCE_TOPIC_DETAIL);

        // 转发贴删除
        holder.sourceUserName.setVisibility(View.VISIBLE);
        // The line above first makes sourceUserName visible to undo a hide from an earlier bind.
        // When the delete sign is "1", it is hidden again together with the source title, topic
        // and divider.
        if (!CommonUtils.isEmptyString(topicData.getSourceDeleteSign())) {
            if (topicData.getSourceDeleteSign().equals("1")) {
                holder.sourceUserName.setVisibility(View.GONE);
                holder.sourceTitle.setVisibility(View.GONE);
                holder.sourceTopic.setVisibility(View.GONE);
                holder.sourceDividerLine.setVisibility(View.GONE);
            }
        }


        // This runs last, so it overrides the type 2 and 3 handling: for these dynamic types the
        // source block is always hidden and the divider shown.
        if (topicData.getDynamicType().equals("9") || topicData.getDynamicType().equals("11")
                || topicData.getDynamicType().equals("16")
                || topicData.getDynamicType().equals("17")
                || topicData.getDynamicType().equals("18")
                || topicData.getDynamicType().equals("19")
                || topicData.getDynamicType().equals("20")
                || topicData.getDynamicType().equals("21")
                || topicData.getDynamicType().equals("22")
                || topicData.getDynamicType().equals("23")
                || topicData.getDynamicType().equals("24")
                || topicData.getDynamicType().equals("25")
                || topicData.getDynamicType().equals("26")
                ) {
            holder.sourceContentLayout.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the first entry of the list, sized by TopicHelper. A null or empty list hides the
     * image view.
     */
    private void bindImages(TopicData topicData, List<TopicContentData> contentList, ImageView img) {
        if (contentList != null && contentList.size() > 0) {
            img.setVisibility(View.VISIBLE);
            TopicContentData imgTcData = contentList.get(0);
            TopicHelper.sizeTopicImage(activity, img, imgTcData);

            // 帖子图，有小图尺寸时拼接到地址后
            String imgUrl = imgTcData.getImgUrl();
            // When the row has a small-size suffix, it is appended to the display URL, while a
            // click opens the URL without it. With URL U and suffix S, U+S is loaded and U is
            // opened.
            CommonUtils.loadImage(topicData.getSizeData() != null && topicData.getSizeData().getSmall() != null
                            ? imgUrl + topicData.getSizeData().getSmall() : imgUrl,
                    img, R.drawable.bbs_img_default);
            final String clickUrl = contentList.get(0).getImgUrl();

            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonUtils.openImageViewer(0, new String[]{clickUrl}, activity);

                }
            });
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * setSelection moves the record at this position to the top of the ListView. The loop passes
     * null-checked views, and a null ListView is ignored.
     */
    private void scrollListTo(int position, ListView listView) {
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    /**
     * 记载内容片段
     *
     * @param contentList 内容片段数组
     * @param contentText 绑定到的textview
     */
    private void bindContentList(TextView contentText, List<TopicContentData> contentList) {
        // Every Complex or Text fragment is bound into the same TextView, so the last matching
        // fragment is the one shown; for example, Text, Image, Complex shows the Complex one. If
        // no fragment matches, visibility is left unchanged. A null or empty list hides the view.
        if (contentList != null && contentList.size() > 0) {
            for (int i = 0; i < contentList.size(); i++) {
                TopicContentData tData = contentList.get(i);
                if (tData.getType().equals("Complex")
                        || tData.getType().equals("Text")) { // 复合
                    TopicHelper.bindTopicText(activity, contentText, tData);
                    contentText.setVisibility(View.VISIBLE);
                }

            }
        } else {
            contentText.setVisibility(View.GONE);
        }

    }

    /**
     * Holds view lookups for the find_dynamic_bbs layout, and only bindBbsHolder fills it. The
     * view ids here are what topicClickListener switches on.
     */
    class BbsHolder extends RecyclerView.ViewHolder {
        TextView dynamicTitle;
        View dynamicTitleLine;
        ImageView userImg;
        ImageView userIdentify;
        TextView userName;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        TextView time;
        TextView title;
        TextView content;
        ImageView contentImg;
        LinearLayout sourceContentLayout, goodBtn, replyBtn, bottomLayout, itemLayout;
        TextView sourceUserName;
        RoundImageView sourceUserImg;
        TextView sourceFloor;
        TextView sourceTitle;
        TextView sourceContent;
        ImageView sourceContentImg;
        TextView sourceTopic;
        View sourceDividerLine;
        ImageView goodImg;
        TextView goodNum, replyNum;
        RelativeLayout personLayout;
        LinearLayout topicSpecialLayout;
        View dividerLine;
        TextView vipTagTv;

        public BbsHolder(View view) {
            super(view);
            dynamicTitle = view.findViewById(R.id.dynamic_title);
            dynamicTitleLine = view.findViewById(R.id.dynamic_title_line);
            userImg = view.findViewById(R.id.userImg);
            userIdentify = view.findViewById(R.id.user_indentify);
            userName = view.findViewById(R.id.userName);
            image1 = view.findViewById(R.id.img1);
            image2 = view.findViewById(R.id.img2);
            image3 = view.findViewById(R.id.img3);
            image4 = view.findViewById(R.id.img4);
            time = view.findViewById(R.id.time);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            contentImg = view.findViewById(R.id.content_img);

            sourceContentLayout = view.findViewById(R.id.sourceContentLayout);
            sourceUserName = view.findViewById(R.id.sourceUserName);
            sourceUserImg = view.findViewById(R.id.sourceUserImg);
            sourceFloor = view.findViewById(R.id.sourceFloor);
            sourceTitle = view.findViewById(R.id.sourceTitle);
            sourceContent = view.findViewById(R.id.sourceContent);
            sourceContentImg = view.findViewById(R.id.source_content_img);
            sourceTopic = view.findViewById(R.id.sourceTopic);
            sourceDividerLine = view.findViewById(R.id.sourceDividerLine);
            goodBtn = view.findViewById(R.id.goodBtn);
            replyBtn = view.findViewById(R.id.replyBtn);
            goodImg = view.findViewById(R.id.goodImg);
            goodNum = view.findViewById(R.id.goodNum);
            replyNum = view.findViewById(R.id.replyNum);
            personLayout = view.findViewById(R.id.personLayout);
            bottomLayout = view.findViewById(R.id.bottomLayout);
            itemLayout = view.findViewById(R.id.itemLayout);
            topicSpecialLayout = view.findViewById(R.id.topicSpecialLayout);
            dividerLine = view.findViewById(R.id.dividerLine);
            vipTagTv = view.findViewById(R.id.vip_tag_iv);

        }
    }

    /**
     * Holds lookups for find_live_video and is shared by bindLiveHolder and bindVideoHolder. Those
     * binders toggle videoLayout, unpayLayout and textLiveLayout so that one panel shows at a
     * time.
     */
    class LiveVideoHolder extends RecyclerView.ViewHolder {
        TextView title;
        View titleLine;
        RoundRectImageView videoImg;
        RoundImageView userImg;
        TextView username;
        TextView addTime;
        TextView vipTag;
        TextView contentTv;
        TextView liveStatus;
        ImageView liveGif;
        RelativeLayout videoLayout;
        LinearLayout unpayLayout;
        TextView vipDesc1Tv;
        TextView vipDesc2Tv;
        ImageView coverImg;
        RelativeLayout liveUserInfoLayout;
        TextView videoTitleTv;
        TextView descTv;
        FrameLayout textLiveLayout;
        ListView recordsList;
        ImageView talkingCover;
        Button goTextLiveBtn;

        public LiveVideoHolder(View view) {
            super(view);
            title = view.findViewById(R.id.dynamic_title);
            titleLine = view.findViewById(R.id.dynamic_title_line);
            liveUserInfoLayout = view.findViewById(R.id.live_user_info_layout);
            coverImg = view.findViewById(R.id.iv_cover);
            videoImg = view.findViewById(R.id.video_img);
            userImg = view.findViewById(R.id.userImg);
            username = view.findViewById(R.id.username);
            addTime = view.findViewById(R.id.addtime);
            vipTag = view.findViewById(R.id.vip_tag_iv);
            contentTv = view.findViewById(R.id.content_tv);
            videoLayout = view.findViewById(R.id.video_layout);
            liveStatus = view.findViewById(R.id.live_status);
            liveGif = view.findViewById(R.id.live_gif);
            unpayLayout = view.findViewById(R.id.unpay_layout);
            vipDesc1Tv = view.findViewById(R.id.vip_desc1_tv);
            vipDesc2Tv = view.findViewById(R.id.vip_desc2_tv);
            videoTitleTv = view.findViewById(R.id.tv_video_title);
            descTv = view.findViewById(R.id.tv_desc);
            textLiveLayout = view.findViewById(R.id.fl_textlive_layout);
            recordsList = view.findViewById(R.id.lv_records);
            talkingCover = view.findViewById(R.id.iv_talking_cover);
            goTextLiveBtn = view.findViewById(R.id.bt_dynamic_gotextlive);
        }
    }

    /**
     * Holds lookups for find_tradechance1 and is shared by the three trade binders. Of them, only
     * bindTradeVipHolder writes key4, value4 and value5.
     */
    class TradeHolder extends RecyclerView.ViewHolder {
        TextView title;
        View titleLine;
        RelativeLayout userInfoLayout;
        RoundImageView userImg;
        TextView username;
        TextView addTime;
        TextView vipTag;
        TextView buyStockTv;
        TextView stockNameCode;
        TextView key1Tv;
        TextView value1Tv;
        TextView key2Tv;
        TextView value2Tv;
        TextView key3Tv;
        TextView value3Tv;
        TextView key4Tv;
        TextView value4Tv;
        TextView value5Tv;
        TextView buyBtn;
        View replyNumLayout;// 评论数 layout 用时只设置visibility
        TextView replyTv;

        LinearLayout noteLayout;
        TextView noteInfo;// 感悟信息

        LinearLayout unpayLayout;
        TextView vipDesc1Tv;
        TextView vipDesc2Tv;


        public TradeHolder(View view) {
            super(view);
            title = view.findViewById(R.id.dynamic_title);
            titleLine = view.findViewById(R.id.dynamic_title_line);
            userInfoLayout = view.findViewById(R.id.trade_user_info_layout);
            userImg = view.findViewById(R.id.userImg);
            username = view.findViewById(R.id.username);
            addTime = view.findViewById(R.id.addtime);
            vipTag = view.findViewById(R.id.vip_tag_iv);

            buyStockTv = view.findViewById(R.id.buy_stock_tv);
            stockNameCode = view.findViewById(R.id.stock_name_code);
            key1Tv = view.findViewById(R.id.key1_tv);
            value1Tv = view.findViewById(R.id.value1_tv);
            key2Tv = view.findViewById(R.id.key2_tv);
            value2Tv = view.findViewById(R.id.value2_tv);
            key3Tv = view.findViewById(R.id.key3_tv);
            value3Tv = view.findViewById(R.id.value3_tv);
            key4Tv = view.findViewById(R.id.key4_tv);
            value4Tv = view.findViewById(R.id.value4_tv);
            value5Tv = view.findViewById(R.id.value5_tv);
            buyBtn = view.findViewById(R.id.buy_btn);
            replyNumLayout = view.findViewById(R.id.reply_num_layout);
            replyTv = view.findViewById(R.id.reply_tv);

            noteLayout = view.findViewById(R.id.note_layout);
            noteInfo = view.findViewById(R.id.note_info);

            unpayLayout = view.findViewById(R.id.unpay_layout);
            vipDesc1Tv = view.findViewById(R.id.vip_desc1_tv);
            vipDesc2Tv = view.findViewById(R.id.vip_desc2_tv);


        }

    }

    /**
     * Holds the carousel view from find_ad_data_layout for TYPE_AD rows.
     */
    class CarouselHolder extends RecyclerView.ViewHolder {
        CarouselView carousel;

        public CarouselHolder(View view) {
            super(view);
            carousel = view.findViewById(R.id.carousel_find_dynamic);
        }
    }

    /**
     * ListView adapter for the chat-record preview in text-live rows. It keeps the row data to
     * mark the host's messages and to route record clicks. Being static, it holds no reference to
     * the outer adapter.
     */
    public static class LiveTextAdapter extends BaseAdapter {
        List<FindDynamicResponse.LiveTextData> liveTexts = null;
        FindDynamicResponse.FindDynamicData dynamicData;
        private SystemBasicActivity activity;
        LiveTextHolder holder;

        @Override
        public int getCount() {
            return liveTexts == null ? 0 : liveTexts.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; the scrolling loop in bindLiveHolder
            // works with positions only.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public LiveTextAdapter(SystemBasicActivity activity, List<FindDynamicResponse.LiveTextData> coverLog, FindDynamicResponse.FindDynamicData dynamicData) {
            this.activity = activity;
            this.liveTexts = coverLog;
            this.dynamicData = dynamicData;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard convertView reuse. The holder field only points to the holder used by the
            // latest getView call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_live_textitem, null);
                holder = new LiveTextHolder();
                holder.iconView = convertView.findViewById(R.id.iv_live_user);
                holder.textView = convertView.findViewById(R.id.tv_item_text);
                convertView.setTag(holder);
            } else {
                holder = (LiveTextHolder) convertView.getTag();
            }
            FindDynamicResponse.LiveTextData liveTextData = liveTexts.get(position);

            CommonUtils.loadImage(liveTextData.getUserLogoUrl(), holder.iconView, R.drawable.user_male);
            // Emoji markers in the attach text are turned into images sized to the text view's
            // current text size.
            holder.textView.setText(EmojiUtils.createExpressionString(activity, liveTextData.getAttach(), holder.textView.getTextSize()));
            // 判断是否是主播说话
            if (liveTextData.getUserId().equals(dynamicData.getUserID())) {
                holder.textView.setBackgroundResource(R.drawable.dynamic_comment_videoer_bg);
            } else {
                holder.textView.setBackgroundResource(R.drawable.dynamic_comment_bg);
            }
            // A click on any record opens the same kind of destination as the row. For 105, only
            // the user id is passed here, whereas itemClickListener passes the user id and the
            // live id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FindDynamicResponse.FindDynamicData dynamicData = LiveTextAdapter.this.dynamicData;
                    if (TextUtils.equals(dynamicData.getDynamicType(), "105")) {
                        LiveManager.moveToTextLive(LiveTextAdapter.this.activity, dynamicData.getUserID());
                    } else if (TextUtils.equals(dynamicData.getDynamicType(), "101")) {
                        LiveManager.moveToTextLive(LiveTextAdapter.this.activity, dynamicData.getLiveId());
                    } else if (TextUtils.equals(dynamicData.getDynamicType(), "107")) {
                        LiveManager.moveToVideoPlay(LiveTextAdapter.this.activity, dynamicData.getVideoId(), dynamicData.getLiveId(), dynamicData.getUserID());
                    } else if (TextUtils.equals(dynamicData.getDynamicType(), "102") || TextUtils.equals(dynamicData.getDynamicType(), "106")
                            || TextUtils.equals(dynamicData.getDynamicType(), "108")) {
                        CoursePayManager.openCourseDetail(LiveTextAdapter.this.activity, dynamicData.getCourseID());
                    }
                }
            });
            return convertView;
        }

        /**
         * Cached lookups for one record view, stored in the view's tag.
         */
        private class LiveTextHolder {
            RoundImageView iconView;
            TextView textView;
        }
    }
}
