/*
 * Dispatches taps on child views of a feed row to an action chosen by the tapped view's id:
 * liking, previewing an image, or opening a user page, topic, reply page, trade screen, live room
 * or stock page. onItemChildClick fetches the row's TopicData from the adapter and hands it to one
 * private helper per action. Rows that also carry stock or live fields are cast to
 * FindDynamicResponse.FindDynamicData. The only state is the host activity, which is used for
 * login checks and most navigation. Liking is the one action that edits the item itself and asks
 * the adapter to redraw the row.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.topic.NewTopicActivity;
import com.talrevel.stock.topic.NewTopicCommentDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注点击事件
 */
public class AttentionItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Host used for login prompts and page starts; openUser also checks whether it is a
     * RoomActivity.
     */
    private SystemBasicActivity activity;

    public AttentionItemChildClickListener(SystemBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // With no item at this position the click is ignored.
        TopicData item = (TopicData) adapter.getItem(position);
        if (item == null) {
            return;
        }

        final int viewId = view.getId();
        // Several view ids share one case, and ids not listed here do nothing.
        switch (viewId) {

            case R.id.goodBtn: {
                //点赞
                toggleLike(adapter, position, item);
                break;
            }

            case R.id.content_img:
            case R.id.source_content_img: {
                previewImage(item);
                break;
            }

            case R.id.username:
            case R.id.addtime:
            case R.id.personLayout:
            case R.id.userImg:
            case R.id.live_user_info_layout: {
                //用户信息
                openUser(item.getUserID(), item.getUserName());
                break;
            }

            case R.id.replyBtn: {
                //评论
                openReply(item);
                break;
            }

            case R.id.itemLayout:
            case R.id.title:
            case R.id.textLayout: {
                //话题
                openTopic(item, 1);
                break;
            }

            case R.id.sourceContentLayout: {
                //被引用了
                openTopic(item, 2);
                break;
            }

            case R.id.sourceUserName: {
                //被引用了的人
                openUser(item.getSourceUserID(), item.getSourceUserName());
                break;
            }

            case R.id.buy_btn: {
                //交易
                onTradeClick((FindDynamicResponse.FindDynamicData) item);
                break;
            }

            case R.id.dynamic_live_layout:
            case R.id.fl_textlive_layout:
            case R.id.bt_dynamic_gotextlive: {
                //进直播间
                openLive((FindDynamicResponse.FindDynamicData) item);
                break;
            }

            case R.id.genius_content_layout:
                // Rows without stock fields fall back to the author's page, so this view works for
                // plain TopicData too.
                if (item instanceof FindDynamicResponse.FindDynamicData) {
                    FindDynamicResponse.FindDynamicData ddata = (FindDynamicResponse.FindDynamicData) item;
                    // getType must hold an integer string here, since parseInt throws
                    // NumberFormatException otherwise; the last argument passes the item's foreign
                    // flag through.
                    RequestManager2.openStockByTypeForeign(54,
                            ddata.getListID(),
                            Integer.parseInt(ddata.getType()),
                            ddata.getInnerCode(),
                            ddata.getStockCode(),
                            ddata.getStockName(),
                            ddata.getMarket(), "", true, ddata.getIsForeign());
                } else {
                    openUser(item.getUserID(), item.getUserName());
                }
                break;
            case R.id.stock_name_code: {
                // Unlike genius_content_layout, this case casts without an instanceof check. The
                // market string is mapped to a numeric id, and the string itself is passed along
                // as well.
                FindDynamicResponse.FindDynamicData data = (FindDynamicResponse.FindDynamicData) item;
                int marketId = MarketTypeUtil.getMarketId(data.getMarket());
                RequestManager2.openFundOrStock(
                        marketId,
                        data.getInnerCode(),
                        data.getStockCode(),
                        data.getStockName(),
                        data.getMarket());
                break;
            }
        }

    }

    /**
     * 赞
     */
    private void toggleLike(BaseQuickAdapter adapter, int position, TopicData item) {
        // The event is reported before the login check, so it is logged even when the user is sent
        // to log in.
        ChannelEventReporter.reportEvent(activity, "statu_like");
        // Proceeds only when toLoginPage returns false; otherwise the item is left unchanged.
        if (!UserSessionManager.toLoginPage(activity, 1)) {
            String isUp = item.getTopDownValue();
            String communityId = item.getMainID();
            String topicId = item.getTopId();
            int likeCount = item.getTopNum();

            // A null getTopDownValue counts as not liked. Local state changes before the request
            // is sent; for example, liked with 5 likes becomes "0" with 4.
            if ("1".equals(isUp)) {
                //当前已经点赞了，就取消赞
                item.setTopDownValue("0");
                likeCount--;
                RequestManager2.requestTopicSort(89, communityId, topicId, 0);
            } else {
                //当前没点赞，就点赞
                item.setTopDownValue("1");
                likeCount++;
                RequestManager2.requestTopicSort(89, communityId, topicId, 1);
            }
            // The count and flag are written to the item before notifyItemChanged, so the redrawn
            // row shows the new state without waiting for the server.
            item.setTopNum(likeCount);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 话题详情
     */
    private void openTopic(TopicData item, int type) {
        // Type 1 comes from the row's own content and type 2 from the quoted block. For type 1, a
        // topic type of "1" opens the default topic page and any other type opens comment detail
        // for getTopId. For type 2, a topic type of "3" opens comment detail for getSourceID,
        // while "1" or "2" opens the default page for getMainID and getTopId. Other type values
        // also go to the default page.
        if (item != null) {
            String topicType = item.getType();
            String topicId = item.getTopId();
            String sourceTopicId = item.getSourceID();
            if (type == 1) {
                if ("1".equals(topicType)) {
                    RequestManager2.openTopicDefault(item.getMainID(), topicId, true);
                } else {
                    NewTopicCommentDetailActivity.Companion.start(activity, topicId, false);
                }
            } else if (type == 2) {
                if ("3".equals(topicType)) {
                    NewTopicCommentDetailActivity.Companion.start(activity, sourceTopicId, false);
                } else {
                    RequestManager2.openTopicDefault(item.getMainID(), topicId, true);
                }
            } else {
                RequestManager2.openTopicDefault(item.getMainID(), topicId, true);
            }
        }
    }


    /**
     * Inside a RoomActivity, taps on user info do nothing.
     */
    private void openUser(String userID, String userName) {
        if (!(activity instanceof RoomActivity)) {
            RequestManager2.openPersonPageOrLive(50, userID, userName, true);
        }
    }

    /**
     * 交易点击
     */
    private void onTradeClick(FindDynamicResponse.FindDynamicData data) {
        // Returns before any trade screen opens when toLoginAfterPrivacy returns true.
        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
            return;
        }

        ActivityRequestContextFactory.createWithStock(-1,
                data.getInnerCode(),
                data.getStockCode(),
                data.getStockName(),
                "");
        // Market is checked before product type, so market "8" with type "10" goes to the foreign
        // buy screen, not the fund flow.
        if (MarketTypeUtil.isHkEtfMarket(data.getMarket()) || "7".equals(data.getMarket()) || "8".equals(data.getMarket())) {
            ForeignTradeManager.moveToBuy(activity, 0, "", data.getStockCode(), data.getStockName(), data.getMarket());
        } else {
            if ("10".equals(data.getType()) ||//基金
                    "11".equals(data.getType())) {
                // The fund screen opens only when moveFundBindStep returns false; when it returns
                // true, nothing more happens here.
                if (!activity.moveFundBindStep()) {
                    FundRealCompoundData fundsData = new FundRealCompoundData();
                    fundsData.setInnerCode(data.getInnerCode());
                    fundsData.setFundcode(data.getStockCode());
                    fundsData.setFundname(data.getStockName());
                    fundsData.setMarket(data.getMarket());
                    FundPageNavigator.openTabOperateByPage(fundsData, 1, 1002);
                }
            } else {
                // All other types open the simulated trade detail, keyed by stockName, stockCode
                // and innerCode.
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("stockName", data.getStockName());
                extraMap.put("stockCode", data.getStockCode());
                extraMap.put("innerCode", data.getInnerCode());
                SimulateTradeDetailActivity.Companion.start(activity, extraMap);
            }
        }
    }

    /**
     * 打开直播
     */
    private void openLive(FindDynamicResponse.FindDynamicData data) {
        // The types handled here (101, 102 and 105 to 109) are the same set the adapter maps to
        // TYPE_DYNAMIC_LIVE. TextUtils.equals accepts null, so a null or other type opens nothing.
        if (TextUtils.equals(data.getDynamicType(), "105")) {
            LiveManager.moveToTextLive(activity, data.getUserID(), data.getLiveId());
        } else if (TextUtils.equals(data.getDynamicType(), "101")) {
            // Type 101 differs from 105 only in not passing the user id.
            LiveManager.moveToTextLive(activity, data.getLiveId());
        } else if (TextUtils.equals(data.getDynamicType(), "107")) {
            LiveManager.moveToVideoPlay(activity, data.getVideoId(), data.getLiveId(), data.getUserID());
        } else {
            if (TextUtils.equals(data.getDynamicType(), "102") || TextUtils.equals(data.getDynamicType(), "106") || TextUtils.equals(data.getDynamicType(), "108") || TextUtils.equals(data.getDynamicType(), "109")) {
                CoursePayManager.openCourseDetail(activity, data.getCourseID());
            }
        }
    }

    /**
     * 进回复页面
     */
    private void openReply(TopicData item) {
        // A reply count rejected by isEmptyText counts as zero, and a non-numeric string makes
        // parseInt throw. For example, "3" opens NewTopicActivity with false, while "0" or an
        // empty string opens it with true.
        int replyCount = 0;
        String replyCountStr = item.getReplyNum();
        if (!CommonUtils.isEmptyText(replyCountStr)) {
            replyCount = Integer.parseInt(replyCountStr);
        }
        if (replyCount > 0) {
            NewTopicActivity.intentStart(activity, item.getMainID(), false);
        } else {
            NewTopicActivity.intentStart(activity, item.getMainID(), true);
        }
    }

    /**
     * 预览图片
     */
    private void previewImage(TopicData item) {
        // Type "1" previews the row's own images and "2" or "3" the quoted source's; any other
        // type previews nothing. getType is dereferenced, so it must be non-null here.
        List<TopicContentData> imageList = null;
        if (item.getType().equals("1")) {
            imageList = item.getImageList();
        } else if (item.getType().equals("2") || item.getType().equals("3")) {
            imageList = item.getSourceImageList();
        }
        if (imageList != null && imageList.size() > 0) {
            // Only the first image's URL is passed, at index 0, even when the list holds several.
            String[] picNames = new String[1];
            picNames[0] = imageList.get(0).getImgUrl();
            CommonUtils.previewImages(0, picNames, activity);
        }
    }
}
