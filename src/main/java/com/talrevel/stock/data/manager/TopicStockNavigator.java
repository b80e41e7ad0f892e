/*
 * Turns a topic or link record into navigation. dispatchTopicStock reads the record's type first.
 * Type 5 is further routed by its native type and key–value native params: it opens an activity
 * directly, calls a helper such as RequestManager2, FundPageNavigator, LiveManager or
 * ForeignTradeManager, or only writes a warning through logMissingPage. Before that routing, type
 * 5 may stop for a login check, and it reads the cached fund account id and virtual fund VIP flag
 * from MyApplication. The static source value, set through setSource, is shared by all callers and
 * is the fallback live source for native types 601 and 602.
 */
package com.talrevel.stock.data.manager;

import android.text.TextUtils;

import com.talrevel.stock.EmotionDetailsActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NewStockActivity;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.TradeForeignHistoryPositionActivity;
import com.talrevel.stock.TradeForeignTriggerOrderActivity;
import com.talrevel.stock.NoteListActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.bullbao.BullBaoHomeActivity;
import com.talrevel.stock.activity.quant.quantproduct.DabanxianfengActivity;
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity;
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity;
import com.talrevel.stock.activity.quant.quantproduct.MarginFinancingActivity;
import com.talrevel.stock.activity.quant.quantproduct.NorthFlowMoneyActivity;
import com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LinkClickTypeEnum;
import com.talrevel.stock.data.entity.OpenAccountFundData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.fragment.trade.SimulateTradeActivity;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * All members are static, so every caller shares one source value and the class keeps no other
 * state.
 */
public class TopicStockNavigator {

    /**
     * Process-wide and not reset by dispatch; it stays 0 until setSource is first called. Only the
     * live-broadcast branches read it.
     */
    private static int source;

    /**
     * Linear, case-sensitive search of the native params that returns the value of the first entry
     * whose key equals targetKey. A null key never matches because equals is called on targetKey.
     * It returns "" when the list is null or empty or no key matches, so a missing key yields an
     * empty string rather than null. For example, params [listID=88, listID=99] give "88".
     */
    private static String findNativeParamValue(String targetKey, TopicStockData topicStockData) {
        if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
            List<KeyValueData> nativeParams = topicStockData.getNativeParams();
            for (int i = 0; i < topicStockData.getNativeParams().size(); i++) {
                KeyValueData nativeParam = nativeParams.get(i);
                String key = nativeParam.getKey();
                if (targetKey.equals(key)) {
                    return nativeParam.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Read by the 601 text-live path and used as the 602 fallback when the link carries no usable
     * source of its own.
     */
    public static int getSource() {
        return source;
    }

    /**
     * Overwrites the shared value, so the most recent call applies to every later dispatch on any
     * screen.
     */
    public static void setSource(int topicSource) {
        source = topicSource;
    }

    /**
     * 根据话题数据跳转到对应页面
     *
     * @param topicStockData
     * @param requestManager
     */
    public static void dispatchTopicStock(TopicStockData topicStockData, final SystemBasicActivity requestManager) {


        // Type 5 means a native link described by nativeType and its params. Types 130, 140, 150
        // and 160 are compared through LinkClickTypeEnum, and 1004 to 1014 are literal codes. Any
        // other type falls through every branch and does nothing.
        int type = topicStockData.getType();
        if (type == 5) {
            // These defaults survive when a link lacks the matching param. matchType starts as "0"
            // and is also reused as the video id holder in the 601 branch.
            String matchID = "";
            String matchType = "0";
            String listID = "";
            String courseId = "";
            String isBuy = "";
            int nativeType = topicStockData.getNativeType();
            List<KeyValueData> params = topicStockData.getNativeParams();

            // these pages need a logged-in user
            if (nativeType == 4
                    || nativeType == 201
                    || nativeType == 211
                    || nativeType == 221
                    || nativeType == 331
                    || nativeType == 321
                    || nativeType == 322
                    || nativeType == 501
                    || nativeType == 502
                    || nativeType == 1001
                    || nativeType == 1002
                    || nativeType == 1006
                    || nativeType == 1007) {
                // A true result means the login flow was started instead. Dispatch then returns at
                // once and none of the routing below runs for this tap.
                if (UserSessionManager.toLoginAfterPrivacy(requestManager)) {
                    return;
                }
            }

            // accountId stays "" when no open-account info is cached. The status check is only
            // requested, and accountId is not read again afterwards, so this dispatch still passes
            // "" to the branches that use it.
            String accountId = "";
            if (MyApplication.getInstance().userOpenAccountInfo != null) {
                accountId = MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
            } else {
                RequestManager2.checkOpenStatusDefault();
            }
            // Same pattern as accountId: the flag defaults to "0" and stays "0" for this call when
            // userFundInfo is null, even though a fund load is requested.
            String virtualFundVip = "0";

            OpenAccountFundData userFundInfo = MyApplication.getInstance().userFundInfo;
            if (userFundInfo != null) {
                virtualFundVip = MyApplication.getInstance().userFundInfo.getVirtualFundVip();
            } else {
                RequestManager2.loadOpenAccountFund();
            }

            // The match list needs no params; the literal arguments are passed through unchanged.
            if (nativeType == LinkClickTypeEnum.MATCH_LIST_1.getValue()) {
                RequestManager2.openMyStockMatch(99, "", 1, true);
            } else if (nativeType == LinkClickTypeEnum.MATCH_DETAIL_2.getValue()) {
                // Keys are matched case-sensitively and a later duplicate overwrites an earlier
                // one. A link with only matchID keeps matchType at "0"; for example, [matchID=12]
                // produces "12 0".
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0 && params != null && !params.isEmpty()) {
                    for (int i = 0; i < topicStockData.getNativeParams().size(); i++) {
                        KeyValueData nativeParam = params.get(i);
                        if ("matchID".equals(nativeParam.getKey())) {
                            matchID = nativeParam.getValue();
                        } else if ("matchType".equals(nativeParam.getKey())) {
                            matchType = nativeParam.getValue();
                        }
                    }
                    logMissingPage("RequestManager2.moveToMatchDetail " + matchID + " " + matchType);
                }

            } else if (nativeType == LinkClickTypeEnum.MY_INFO_4.getValue()) {
                logMissingPage("RequestManager2.moveToMyInfo");
            } else if (nativeType == LinkClickTypeEnum.BBS_MAIN_101.getValue()) {
                RequestManager2.openBbs();
            } else if (nativeType == LinkClickTypeEnum.BBS_BLCOK_102.getValue()) {
                // Only the first param's value is used, whatever its key.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    logMissingPage(
                            "RequestManager2.moveToBbsBlock " + params.get(0).getValue()
                    );
                }
            } else if (nativeType == LinkClickTypeEnum.BBS_DETAILS_103.getValue()) {
                // Params are read by position rather than by key: index 0 is the page and index 1
                // is the post id.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    // 所在页
                    String inCurPage = params.get(0).getValue();
                    // 帖子id
                    String postID = params.get(1).getValue();
                    logMissingPage("RequestManager2.moveToBbsDetails " + inCurPage + " " + postID);
                }
            } else if (nativeType == LinkClickTypeEnum.COURSE_DETAILS_132.getValue()) {
                // The first param's value is taken as the course id by position, with no key
                // check. Unlike most branches, there is no null or size guard before it.
                CoursePayManager.openCourseDetail(requestManager, params.get(0).getValue());
            } else if (nativeType == LinkClickTypeEnum.NOTE_LIST_151.getValue()) {
                requestManager.moveNextActivity(NoteListActivity.class, null);
            } else if (nativeType == LinkClickTypeEnum.NOTE_DETAILS_152.getValue()) {
                // noteID is read but ignored. The courseID, isBuy and listID values decide the
                // target: isBuy "1" opens position details for listID, and any other value,
                // including an absent isBuy, opens the course with courseID. That course id is ""
                // if the key is missing.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    for (int i = 0; i < topicStockData.getNativeParams().size(); i++) {
                        KeyValueData nativeParam = params.get(i);
                        if ("noteID".equals(nativeParam.getKey())) {
                            // noteID is not needed here
                        } else if ("courseID".equals(nativeParam.getKey())) {
                            courseId = nativeParam.getValue();
                        } else if ("isBuy".equals(nativeParam.getKey())) {
                            isBuy = nativeParam.getValue();
                        } else if ("listID".equals(nativeParam.getKey())) {
                            listID = nativeParam.getValue();
                        }
                    }
                    // Only the exact string "1" counts as a trade signal; "true" or "01" go to the
                    // course page.
                    if ("1".equals(isBuy)) {
                        //如果信息是交易信号才跳转个股头寸详情
                        moveToPositionDetails(topicStockData, listID);
                    } else {
                        CoursePayManager.openCourseDetail(requestManager, courseId);
                    }

                }
            } else if (nativeType == LinkClickTypeEnum.POSITION_DETAILS_153.getValue()) {
                // This is the same call that moveToPositionDetails makes, except that listID is
                // looked up by key here and becomes "" when absent.
                RequestManager2.openPositionDetail(
                        54,
                        findNativeParamValue("listID", topicStockData),
                        0,
                        topicStockData.getInnerCode(),
                        topicStockData.getStockCode(),
                        topicStockData.getStockName(),
                        topicStockData.getStockMarket(),
                        "",
                        false,
                        true
                );
            } else if (nativeType == LinkClickTypeEnum.POSITION_ASTOCK_MY_201.getValue()) {
                // Uses the cached fund account id, which is "" when the open-account info was not
                // loaded yet.
                logMissingPage("RequestManager2.moveToMyAStockPosition " + accountId);
            } else if (nativeType == LinkClickTypeEnum.POSITION_ASTOCK_OTHERS_202.getValue()) {
                // Expects at least two params by position: index 0 and index 1 are concatenated
                // into the logged action.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    logMissingPage("RequestManager2.moveToOthersAStockPosition "
                            + params.get(0).getValue() + " " + params.get(1).getValue());
                }
            } else if (nativeType == LinkClickTypeEnum.POSITION_FUND_MY_LIST_211.getValue()) {
                logMissingPage("FundPageNavigator.moveToMyFundPositions " + accountId + " " + virtualFundVip);
            } else if (nativeType == LinkClickTypeEnum.POSITION_FUND_OTHER_LIST_212.getValue()) {
                // The first three params are positional and expected; the user name is an optional
                // fourth. With exactly three params, userName stays "".
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String fmcid = params.get(0).getValue();
                    String strategyId = params.get(1).getValue();
                    String userId = params.get(2).getValue();
                    String userName = "";
                    if (params.size() > 3) {
                        userName = params.get(3).getValue();
                    }
                    logMissingPage("FundPageNavigator.moveToOthersFundPositions " + userName + " " + fmcid + " " + strategyId + " " + userId);
                }
            } else if (nativeType == LinkClickTypeEnum.POSITION_FUND_OTHER_214.getValue()) {
                // Three positional params, index 0 to 2, are joined into the logged action.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    logMissingPage("FundPageNavigator.moveToOthersFundPosition "
                            + params.get(0).getValue() + " " + params.get(1).getValue() + " " + params.get(2).getValue());
                }
            } else if (nativeType == LinkClickTypeEnum.POSITION_HKSTOCK_MY_221.getValue()) {
                logMissingPage("ForeignTradeManager.moveToMyHkPosition");
            } else if (nativeType == LinkClickTypeEnum.POSITION_HKSTOCK_OTHERS_222.getValue()) {
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String userID = params.get(0).getValue();
                    logMissingPage("RequestManager2.moveToOthersHkStockPosition " + userID);
                }
            } else if (nativeType == LinkClickTypeEnum.A_BROKER_OPENACCOUNT_LIST_301.getValue()) {
                RequestManager2.openBrokerOpen();
            } else if (nativeType == LinkClickTypeEnum.A_BROKER_LIST_303.getValue()) {
                // toLoginPage returns true when it sent the user to log in. Only when it returns
                // false, meaning no login screen was needed, is the broker list opened.
                if (!UserSessionManager.toLoginPage(requestManager, 1)) {
                    BrokerTradeHelper.openBrokerSelect(requestManager);
                }
            } else if (nativeType == LinkClickTypeEnum.A_BROKER_LOGIN_304.getValue()) {
                // The login check runs first and short-circuits the rest. Params are read by
                // position: index 0 is the broker code and index 1 the channel code.
                if (!UserSessionManager.toLoginPage(requestManager, 1) && topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String brokerCode = params.get(0).getValue();
                    String channelCode = params.get(1).getValue();
                    logMissingPage("BrokerTradeHelper.moveToBrokerLogin " + brokerCode + " " + channelCode);
                }
            } else if (nativeType == LinkClickTypeEnum.FUND_ACCOUNT_321.getValue()) {
                logMissingPage("FundPageNavigator.moveToFundAccount");
            } else if (nativeType == LinkClickTypeEnum.FUND_XJB_ACCOUNT_322.getValue()) {
                logMissingPage("FundPageNavigator.moveToXjbAccount");
            } else if (nativeType == LinkClickTypeEnum.HK_REAL_POSITION_331.getValue()) {
                logMissingPage("ForeignTradeManager.moveToHkRealPosition");
            } else if (nativeType == LinkClickTypeEnum.FUND_MAIN_PAGE_431.getValue()) {
                logMissingPage("FundPageNavigator.moveToFundMain");
            } else if (nativeType == LinkClickTypeEnum.HKUS_VIRTUAL__GENIUS_RANK_223.getValue()) {
                RequestManager2.openGeniusHkRanking();
            } else if (nativeType == LinkClickTypeEnum.HKUS_PLAY_224.getValue()) {
                ForeignTradeManager.moveToPlayHkUs(requestManager);
            } else if (nativeType == LinkClickTypeEnum.HKUS_GENIUS_COURSE_226.getValue()) {
                ForeignTradeManager.moveToGeniusSchool(requestManager);
            } else if (nativeType == LinkClickTypeEnum.FUND_ASSET_432.getValue()) {
                // Opens the asset home for the current session's user id rather than an id from
                // the link.
                FundPageNavigator.openAssetHome(UserSessionManager.getUserId());
            } else if (nativeType == LinkClickTypeEnum.FUND_GROUP_LIST_433.getValue()) {
                FundPageNavigator.openUniteList();
            } else if (nativeType == LinkClickTypeEnum.FUND_THEME_DETAILS_434.getValue()) {
                // The first param's value is the topic id, taken by position.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    FundPageNavigator.openSpecialTopic(params.get(0).getValue());
                }
            } else if (nativeType == LinkClickTypeEnum.FUND_PROFIT_RANKING_435.getValue()) {
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    // The first param must be an integer string; for example "2" calls
                    // openRankList(2). A non-numeric value throws NumberFormatException out of
                    // dispatchTopicStock because nothing here catches it.
                    FundPageNavigator.openRankList(Integer.parseInt(params.get(0).getValue()));
                }
            } else if (nativeType == LinkClickTypeEnum.RED_PACKET_501.getValue()) {
                // nothing to open
            } else if (nativeType == LinkClickTypeEnum.RED_PACKET_502.getValue()) {
                // Native type 501 above falls into an empty branch, so only 502 opens the
                // red-packet page, with the literal argument 1.
                RedPacketsNavigator.openRedPackets(requestManager, 1);
            } else if (nativeType == LinkClickTypeEnum.VIDEO_BROARDCAST_601.getValue()) {
                // The keys videotype, videoid, liveID and userID are matched case-sensitively by
                // the string switch, and unknown keys are skipped. A videotype of "1" opens text
                // live using the shared source. Any other value, including a missing one, opens
                // video playback.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String videoId = "";
                    String videoType = "";
                    String liveId = "";
                    String broadcastUserId = "";
                    // A later duplicate key overwrites an earlier one, and a key not listed in the
                    // switch is ignored.
                    for (int i = 0; i < params.size(); i++) {
                        KeyValueData nativeParams = params.get(i);
                        switch (nativeParams.getKey()) {
                            case "videotype":
                                videoType = nativeParams.getValue();
                                break;
                            case "videoid":
                                videoId = nativeParams.getValue();
                                break;
                            case "liveID":
                                liveId = nativeParams.getValue();
                                break;
                            case "userID":
                                broadcastUserId = nativeParams.getValue();
                                break;
                        }
                    }
                    if (!TextUtils.isEmpty(videoId)) {
                        // matchType carries the video id into moveToVideoPlay. If videoid is
                        // missing or empty it keeps its default "0", so playback is asked for
                        // video "0".
                        matchType = videoId;
                    }
                    if (TextUtils.equals("1", videoType)) {
                        // This overload gets liveId but no broadcaster id, unlike the 602 branch.
                        LiveManager.moveToTextLive(requestManager, liveId,getSource());
                    } else {
                        LiveManager.moveToVideoPlay(requestManager, matchType, liveId, broadcastUserId);
                    }
                }

            } else if (nativeType == LinkClickTypeEnum.BROARDCAST_NATIVE_602.getValue()) {
                // Unlike 601, keys here are matched ignoring case, and blank values are turned
                // into null rather than "". The local source shadows the static field and starts
                // at -1000 as a "not given" marker.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String liveId = null;
                    String broadcastUserId = null;
                    int source = -1000;
                    List<KeyValueData> nativeParams1 = topicStockData.getNativeParams();
                    for (KeyValueData nativeParam : nativeParams1) {
                        if ("userID".equalsIgnoreCase(nativeParam.getKey())) {
                            broadcastUserId = CommonUtils.isBlank(nativeParam.getValue()) ? null : nativeParam.getValue();
                        } else if ("liveID".equalsIgnoreCase(nativeParam.getKey())) {
                            liveId = CommonUtils.isBlank(nativeParam.getValue()) ? null : nativeParam.getValue();
                        } else {
                            // A non-numeric source value only prints a stack trace and leaves
                            // source at -1000, so the rest of the params are still read.
                            try {
                                if ("source".equalsIgnoreCase(nativeParam.getKey())) {
                                    source = Integer.parseInt(nativeParam.getValue());
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Any negative source falls back to the shared value. For example, "source=3"
                    // uses 3, while "abc", "-1" or no source key uses getSource(). The broadcaster
                    // id is passed before liveId in this overload.
                    LiveManager.moveToTextLive(requestManager, broadcastUserId, liveId, source < 0 ? getSource() : source);
                }
            } else if (nativeType == LinkClickTypeEnum.QUANT_STOCK_POOL.getValue()) {

                logMissingPage("QuantNavigator.moveToStockPool 1");
            } else if (nativeType == LinkClickTypeEnum.QUANT_STOCK_DETAIL.getValue()) {
                // The last relinnercode entry wins, and the value stays "" when the key is absent.
                // The first argument is always passed empty.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String relinnerCode = "";
                    for (int i = 0; i < topicStockData.getNativeParams().size(); i++) {
                        KeyValueData nativeParam = params.get(i);
                        if ("relinnercode".equals(nativeParam.getKey())) {
                            relinnerCode = nativeParam.getValue();
                        }
                    }
                    QuantNavigator.openQuantServiceDetailDefault("", relinnerCode);
                }
            } else if (nativeType == LinkClickTypeEnum.STRATEGY_SELECT_STOCK.getValue()) {
                // Every strategyId entry triggers its own navigation, so a link carrying two
                // strategyId params opens two screens in order. "4360" opens the emotion details
                // screen. "4" through "7" are parsed to int for moveToStrategy, and anything else
                // goes to openStrategy as the raw string.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    for (int i = 0; i < topicStockData.getNativeParams().size(); i++) {
                        KeyValueData nativeParam = params.get(i);
                        if ("strategyId".equals(nativeParam.getKey())) {
                            String strategyId = nativeParam.getValue();
                            if ("4360".equals(strategyId)) {
                                //情绪强弱指标

                                requestManager.moveNextActivity(EmotionDetailsActivity.class, null);

                            } else if ("4".equals(strategyId) || "5".equals(strategyId) || "6".equals(strategyId) || "7".equals(strategyId)) {
                                //AI盘后策略
                                ForeignTradeManager.moveToStrategy(requestManager, Integer.parseInt(strategyId));
                            } else {
                                // This covers non-numeric and empty ids too, since only the listed
                                // strings get special handling.
                                RequestManager2.openStrategy(strategyId);
                            }
                        }
                    }
                }
            } else if (nativeType == LinkClickTypeEnum.TRIGGER_ORDER.getValue()) {
                requestManager.moveNextActivity(TradeForeignTriggerOrderActivity.class, null);
            } else if (nativeType == LinkClickTypeEnum.FOREIGN_HISTORY_ORDER.getValue()) {
                requestManager.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
            } else if (nativeType == LinkClickTypeEnum.QUANT_STOCK_1006.getValue()) {
                // This uses the static RequestManager2.activity, not the requestManager passed in.
                // It opens with an empty request context.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                RequestManager2.activity.moveNextActivity(BullBaoHomeActivity.class, requestContext);
            } else if (nativeType == LinkClickTypeEnum.QUANT_STOCK_1007.getValue()) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                // Differs from 1006 only by setting current page 1, so the same home activity
                // starts on another page.
                requestContext.setCurPage(1);
                RequestManager2.activity.moveNextActivity(BullBaoHomeActivity.class, requestContext);
            }
        } else if (type == LinkClickTypeEnum.NEW_TOPIC_130.getValue()) {
            // A request id of -1 and the link's url and urltype are all the web page receives.
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            requestContext.setUrl(topicStockData.getUrl());
            requestContext.setType(topicStockData.getUrltype());
            requestManager.moveNextActivity(WebActivity.class, requestContext);
        } else if (type == LinkClickTypeEnum.NEW_TOPIC_140.getValue()) {
            // 高手直播 查看最新页
            String userID = topicStockData.getUserId();
            String userName = topicStockData.getUserName();
            // Opens the expert's personal page or live, keyed by the record's user id and name; 50
            // and true are passed through.
            RequestManager2.openPersonPageOrLive(50, userID, userName, true);
        } else if (type == LinkClickTypeEnum.NEW_TOPIC_150.getValue()) {
            String stockCode = topicStockData.getSecuCode();
            String stockName = topicStockData.getSecuName();
            String inCode = topicStockData.getInnerCode();
            String countryID = topicStockData.getStockMarket();
            // The market type is derived from the record's stock market string, and that raw
            // string is passed along as well.
            int marketType = MarketTypeUtil.getMarketType(countryID);
            RequestManager2.openFundOrStock(marketType, inCode, stockCode, stockName, countryID);
        } else if (type == LinkClickTypeEnum.NEW_TOPIC_160.getValue()) {
            // A plate type of 1 maps to rank type 4 and 2 maps to 135. Any other plate type keeps
            // -1, which is passed on unchanged.
            int rankType = -1;
            int plackType = topicStockData.getPlateType();
            if (plackType == 1) {
                rankType = 4;
            } else if (plackType == 2) {
                rankType = 135;
            }
            // Two plate id getters exist: plateID is preferred unless it is 0, in which case
            // plateId is used. For example, plateID 0 and plateId 12 give 12.
            int plackID = topicStockData.getPlateID();
            int plackId = topicStockData.getPlateId();
            // Without an inner code the plate's ranking list opens, titled with the plate name and
            // starting at ranking index 1. With an inner code, the plate or stock page opens
            // instead.
            if (TextUtils.isEmpty(topicStockData.getInnerCode())) {
                ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(
                        rankType,
                        plackID == 0 ? plackId : plackID,
                        0,
                        45,
                        1,
                        15);
                requestContext.setMainTitleName(topicStockData.getPlateName());
                requestContext.setRankingIndex(1);
                requestManager.moveNextActivity(StockRankingActivity.class, requestContext);
            } else {
                String innerCode = topicStockData.getInnerCode();
                String stockMarket = topicStockData.getStockMarket();
                String plackName = topicStockData.getPlateName();
                String plackCode = topicStockData.getStockCode();
                // The chosen plate id is turned into a string by concatenation; for example 12
                // becomes "12".
                RequestManager2.openPlateOrStock(innerCode, stockMarket, plackName, plackCode, plackType, (plackID == 0 ? plackId : plackID) + "");
            }
        }else if (type == 1004) {
            // 北向资金
            NorthFlowMoneyActivity.intentStart(requestManager, 0);
        }else if (type == 1005) {
            // 每日大宗交易
            NorthFlowMoneyActivity.intentStart(requestManager, 1);
        }else if (type == 1006) {
            // 盘口异动
            requestManager.moveNextActivity(DabanxianfengActivity.class,null);
        }else if (type == 1007) {
            // 资金流向
            requestManager.moveNextActivity(FundFlowActivity.class,null);
        }else if (type == 1008) {
            // 龙虎榜
            requestManager.moveNextActivity(DragonTigerBoardActivity.class,null);
        }else if (type == 1009) {
            // 开盘抢筹
            requestManager.moveNextActivity(OpenCatchStockActivity.class,null);
        }else if (type == 1010) {
            // 两融数据
            requestManager.moveNextActivity(MarginFinancingActivity.class,null);
        }else if (type == 1011) {
            // 新股中签
            requestManager.moveNextActivity(NewStockActivity.class,null);
        }else if (type == 1012) {
            // 美股IPO
            logMissingPage("RequestManager2.moveToUsIpo");
        }else if (type == 1013) {
            // 回答曝光
            logMissingPage("AskStockNavigator.moveToAnswerPage");
        }
        else if (type == 1014) {
            //开启模拟组合
            UserSessionManager.runAfterLogin(requestManager, () -> SimulateTradeActivity.intentStart(requestManager));
        }
    }

    /**
     * 前往头寸详情
     *
     * @param topicStockData
     * @param headId
     */
    private static void moveToPositionDetails(TopicStockData topicStockData, String headId) {
        // Shared by the note-detail branch when isBuy is "1". headId is that link's listID and may
        // be "" when the link had none.
        RequestManager2.openPositionDetail(54,
                headId,
                0,
                topicStockData.getInnerCode(),
                topicStockData.getStockCode(),
                topicStockData.getStockName(),
                topicStockData.getStockMarket(),
                "",
                false,
                true);
    }

    /**
     * Native link types whose target screen is not in this build: nothing opens, the link is logged.
     */
    private static void logMissingPage(String action) {
        // This writes a warning-level log with a fixed tag and opens nothing, so the tap has no
        // visible effect beyond the log entry.
        android.util.Log.w("TopicStockNavigator", "page not available: " + action);
    }
}
