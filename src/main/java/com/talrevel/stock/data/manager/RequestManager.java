/*
 * Turns UI intents into request contexts and sends them to the screen that is currently
 * registered. Most methods fill a fresh ActivityRequestContext with a request ID and parameters.
 * They then either open a new activity that carries the context (moveNextActivity) or queue it on
 * the current activity (addRequestToRequestCache). All of them share the static activity field, so
 * setActivity must be called before any of them. A few methods call Network.processPackage
 * directly on a new thread and store the parsed result in MyApplication fields. The red-packet
 * methods instead post messages to mHandler, which shows dialogs and queues a follow-up
 * state-change request.
 */
package com.talrevel.stock.data.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.BbsActivity2;
import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.ChanceActivity;
import com.talrevel.stock.CollectActivity;
import com.talrevel.stock.ConceptStockListActivity;
import com.talrevel.stock.FinancialFloatSubscribeActivity;
import com.talrevel.stock.FinancialHomeActivity;
import com.talrevel.stock.FinancialProductBuyActivity;
import com.talrevel.stock.FinancialProductListActivity;
import com.talrevel.stock.ForeignDataAnalysisActivity;
import com.talrevel.stock.ForeignPortfolioActivity;
import com.talrevel.stock.FriendActivity;
import com.talrevel.stock.FundDetailsActivity;
import com.talrevel.stock.FundVirtualDateHistoryActivity;
import com.talrevel.stock.FundVirtualPositionDetailActivity;
import com.talrevel.stock.FundVirtualTransformActivity;
import com.talrevel.stock.GeniusHKRankingActivity;
import com.talrevel.stock.GeniusRankingActivity;
import com.talrevel.stock.MainTopicActivity;
import com.talrevel.stock.MatchRankingActivity;
import com.talrevel.stock.MyAlertActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.MyStockActivity;
import com.talrevel.stock.MyStockMatchActivity;
import com.talrevel.stock.MyTopicActivity;
import com.talrevel.stock.NewsActivity;
import com.talrevel.stock.NewsContentActivity;
import com.talrevel.stock.NoteDetailActivity;
import com.talrevel.stock.NoteRankActivity;
import com.talrevel.stock.OthersActivity;
import com.talrevel.stock.PositionActivity;
import com.talrevel.stock.QuoteDetailsActivity;
import com.talrevel.stock.RedPacketsActivity;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.TalkRecordActivity;
import com.talrevel.stock.TopicActivity;
import com.talrevel.stock.TopicReplyActivity;
import com.talrevel.stock.TradeForeignHistoryPositionDetailsActivity;
import com.talrevel.stock.TradeVirtualActivity1;
import com.talrevel.stock.UserSettingActivity;
import com.talrevel.stock.UserTopicActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.main.Bbs1Activity;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.data.entity.RedPacketsResponse;
import com.talrevel.stock.data.request.DefaultPackage;
import com.talrevel.stock.data.request.TradeFundPackage;
import com.talrevel.stock.data.request.UserPackage;
import com.talrevel.stock.data.resolver.impl.DefaultDataParseUtil;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.data.resolver.impl.RedPacketsDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.network.Network;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members and no instance state; every method reads or writes the shared static
 * activity and mHandler fields.
 */
public class RequestManager {

    /**
     * Each method dereferences this field without a null check, so it must be set through
     * setActivity first. Each call replaces the previous value, so requests always go to whichever
     * activity registered last.
     */
    public static SystemBasicActivity activity;

    /**
     * Created with the no-argument Handler constructor, so it delivers messages on the looper of
     * the thread that first initialised this class. That is how requestRedPackets, which runs on a
     * worker thread, hands its parsed results back for dialog and navigation work.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what codes 0 to 3 are set only by requestRedPackets. arg1 carries its from
            // argument and obj the parsed response. Any other code is ignored.
            switch (msg.what) {
                // Reached when the win response has type "0" and state "2", and it was not the
                // case that from is 1 with isGet "1". The dialog gets an image-loading listener
                // built from the packet data, and the packet is then marked through
                // requestChangeRedPacketsState.
                case 0:
                    RedPacketsResponse redPacketsResponse = (RedPacketsResponse) msg.obj;
                    // Casts the registered activity to SystemBasicShareActivity, so a red-packet
                    // result that arrives while another kind of activity is registered throws
                    // ClassCastException inside the handler.
                    DialogTool.showVirtualFloatDialog((SystemBasicShareActivity) activity, msg.arg1,
                            redPacketsResponse.getState(), redPacketsResponse.getData(), new RedPacketsManager.RedPacketsImageLoadingListener(redPacketsResponse.getData(), null));
                    // Runs after the dialog call, so the state-change request is queued on the
                    // same registered activity that is showing the dialog.
                    RequestManager.requestChangeRedPacketsState(redPacketsResponse.getData().getWlistID(),
                            redPacketsResponse.getData().getType());
                    break;
                // Reached for a type "0" win response whose state is anything other than "2". The
                // dialog is shown without an image listener, passing the response's own state.
                case 1:
                    RedPacketsResponse redPacketsResponse1 = (RedPacketsResponse) msg.obj;
                    DialogTool.showVirtualFloatDialog((SystemBasicShareActivity) activity, msg.arg1,
                            redPacketsResponse1.getState(), redPacketsResponse1.getData(), null);
                    // Unlike case 0, this case checks getData() for null, so a response without
                    // packet data still shows the dialog but queues no state change.
                    if (redPacketsResponse1.getData() != null)
                        RequestManager.requestChangeRedPacketsState(redPacketsResponse1.getData().getWlistID(),
                                redPacketsResponse1.getData().getType());
                    break;
                // Handles trade red packets (type "1" in requestRedPackets), which carry a
                // RedPacketsDialogData rather than a RedPacketsResponse.
                case 2: {
                    RedPacketsDialogData redPacketsDialogData = (RedPacketsDialogData) msg.obj;
                    // An isGet of "1" opens the packet's H5 page in WebActivity with request ID
                    // -1. Any other value, including null, shows the dialog with the fixed state
                    // "3".
                    if ("1".equals(redPacketsDialogData.getIsGet())) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(redPacketsDialogData.getH5Url());
                        activity.moveNextActivity(WebActivity.class, requestContext);
                    } else {
                        DialogTool.showVirtualFloatDialog((SystemBasicShareActivity) activity, msg.arg1,
                                "3", redPacketsDialogData, null);
                    }
                    break;
                }
                // Handles type "2" win responses; requestRedPackets posts this code only when
                // isGet is not "1".
                case 3: {
                    RedPacketsResponse defaultRedPacketResponse = (RedPacketsResponse) msg.obj;
                    if ("1".equals(defaultRedPacketResponse.getIsGet())) {
                        ToastTool.showToast("已领取");
                    } else {
                        // Shows the dialog with the fixed state "4" and an image-loading listener.
                        // No state-change request follows, unlike cases 0 and 1.
                        DialogTool.showVirtualFloatDialog((SystemBasicShareActivity) activity, msg.arg1,
                                "4", defaultRedPacketResponse.getData(), new RedPacketsManager.RedPacketsImageLoadingListener(defaultRedPacketResponse.getData(), null));
                    }
                    break;
                }
            }
        }
    };

    /**
     * Must be called, usually by each screen, before any other method here, because they all go
     * through this shared static reference.
     */
    public static void setActivity(SystemBasicActivity activity) {
        RequestManager.activity = activity;
    }

    /**
     * When moveBoo is true the context is handed to a new NewsActivity; otherwise it is queued on
     * the current activity. Most methods below that take moveBoo, boo or isFirst use this same
     * open-or-queue choice, differing only in target screen and fields.
     */
    public static void requestStockGenius(int requestID, String innerCode, int curPage, int pageSize, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setInnerCode(innerCode);
        requestContext.setCurPage(curPage);
        requestContext.setSize(pageSize);
        if (moveBoo == true) {
            activity.moveNextActivity(NewsActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Same open-or-queue pattern as requestStockGenius and the same target NewsActivity, but it
     * carries a title instead of a page size.
     */
    public static void requestNews(int requestID, String innerCode, int curPage, String titleName, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setInnerCode(innerCode);
        requestContext.setCurPage(curPage);
        requestContext.setMainTitleName(titleName);
        if (moveBoo == true) {
            activity.moveNextActivity(NewsActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Always navigates, using request ID -1. Compared with the four-argument overload, it also
     * forwards title and time to NewsContentActivity.
     */
    public static void requestNewsContent(String newsId, String titleName, int type, String url, String title, String time) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setNewsId(newsId);
        requestContext.setMainTitleName(titleName);
        requestContext.setUrl(url);
        requestContext.setType(type);
        requestContext.setTitle(title);
        requestContext.setTime(time);
        activity.moveNextActivity(NewsContentActivity.class, requestContext);
    }

    /**
     * Shorter overload of the method above: same request ID -1 and target, without title and time.
     */
    public static void requestNewsContent(String newsId, String titleName, int type, String url) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setNewsId(newsId);
        requestContext.setMainTitleName(titleName);
        requestContext.setUrl(url);
        requestContext.setType(type);
        activity.moveNextActivity(NewsContentActivity.class, requestContext);
    }

    /**
     * Always queues. The topn count is fixed at "20", and sign is passed through unchanged.
     */
    public static void requestTopicList(int requestID, String innerCode, String sign) {
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setInnerCode(innerCode);
        topicContext.setTopn("20");
        topicContext.setSign(sign);
        activity.addRequestToRequestCache(topicContext);
    }

    /**
     * 请求个股论坛
     *
     * @param requestID
     * @param innerCode
     * @param page
     * @param pageSize
     */
    public static void requestBbsStockTopicList(int requestID, String innerCode, int page, int pageSize) {
        // Fixes type at 1 and fid at "1". The five-argument overload below lets the caller choose
        // the type.
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setInnerCode(innerCode);
        topicContext.setIndex(page);
        topicContext.setSize(pageSize);
        topicContext.setType(1);
        topicContext.setFid("1");
        activity.addRequestToRequestCache(topicContext);
    }

    /**
     * 请求个股论坛
     *
     * @param requestID
     * @param innerCode
     * @param page
     * @param pageSize
     * @param type      不同数据回来的话 ， 刷新的数据不一样的
     */
    public static void requestBbsStockTopicList(int requestID, String innerCode, int page, int pageSize, int type) {
        // Same as the four-argument overload except that type comes from the caller instead of
        // being fixed at 1; fid is still "1".
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setInnerCode(innerCode);
        topicContext.setIndex(page);
        topicContext.setSize(pageSize);
        topicContext.setType(type);
        topicContext.setFid("1");
        activity.addRequestToRequestCache(topicContext);
    }

    /**
     * topn is fixed at "20". The branch is written as moveBoo == false first, but it has the same
     * effect as the shared pattern: true opens MainTopicActivity.
     */
    public static void requestUserTopicList(int requestID, String userId, String sign, int topicType, boolean moveBoo) {
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setUserId(userId);
        topicContext.setTopn("20");
        topicContext.setSign(sign);
        topicContext.setTopicType(topicType);
        if (moveBoo == false)
            activity.addRequestToRequestCache(topicContext);
        else {
            activity.moveNextActivity(MainTopicActivity.class, topicContext);
        }
    }

    /**
     * 请求我的主帖
     *
     * @param requestID
     * @param index
     * @param userId
     * @param isFirst
     */
    public static void requestMyMainTopicList(int requestID, int index, String userId, boolean isFirst) {
        // isFirst plays the role of moveBoo. The first call opens MyTopicActivity, and later
        // calls, such as paging with a higher index, queue on the current screen. Page size is
        // fixed at 20.
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setIndex(index);
        topicContext.setSize(20);
        topicContext.setUserId(userId);
        if (!isFirst) {
            activity.addRequestToRequestCache(topicContext);
        } else {
            activity.moveNextActivity(MyTopicActivity.class, topicContext);
        }
    }

    /**
     * 请求个人中心的回帖
     *
     * @param requestID
     * @param index
     * @param userId
     * @param isFirst
     */
    public static void requestMyTopicReplyList(int requestID, int index, String userId, boolean isFirst) {
        // Has exactly the same body as requestMyMainTopicList and opens the same MyTopicActivity.
        // The two differ only in the request ID the caller passes.
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setIndex(index);
        topicContext.setSize(20);
        topicContext.setUserId(userId);
        if (!isFirst) {
            activity.addRequestToRequestCache(topicContext);
        } else {
            activity.moveNextActivity(MyTopicActivity.class, topicContext);
        }
    }

    /**
     * Opens the forum home screen with a null context, so no request ID or parameters travel with
     * it.
     */
    public static void toBBSMainPage() {
        activity.moveNextActivity(BbsActivity2.class, null);
    }

    public static void toBBSBlock(String fid) {
        // Delegates with request ID 117, index 1, type 1 and moveBoo true, so it always opens
        // Bbs1Activity on the first page of the given fid.
        requestBlockById(new ActivityRequestContext(), 117, 1, 1, fid, true);
    }

    /**
     * Writes into the caller's context instead of creating one, overwriting request ID, fid,
     * index, size (fixed at 20) and type. Any other fields the caller set beforehand are kept.
     */
    public static void requestBlockById(ActivityRequestContext requestContext,
                                        int requestID, int index, int type, String fid, boolean moveBoo) {
        requestContext.setRequestID(requestID);
        requestContext.setFid(fid);
        requestContext.setIndex(index);
        requestContext.setSize(20);
        requestContext.setType(type);
        if (moveBoo) {
            activity.moveNextActivity(Bbs1Activity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Overload that pages by curPage rather than topn. Its target is UserTopicActivity, not
     * MainTopicActivity.
     */
    public static void requestUserTopicList(int requestID, String userId, int curPage, boolean moveBoo) {
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setUserId(userId);
        topicContext.setCurPage(curPage);
        if (moveBoo == false) {
            activity.addRequestToRequestCache(topicContext);
        } else {
            activity.moveNextActivity(UserTopicActivity.class, topicContext);
        }
    }

    /**
     * Always queues. The caller's type goes into topicType, not the plain type field, and topn is
     * fixed at "20".
     */
    public static void requestTopicBBS(int requestID, String sign, int type) {
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setTopn("20");
        topicContext.setSign(sign);
        topicContext.setTopicType(type);
        activity.addRequestToRequestCache(topicContext);
    }

    /**
     * Always queues. onlym and reverse are forwarded as plain ints alongside a fixed topn of "20"
     * and curPage.
     */
    public static void requestTopicReply(int requestID, String mainId, int page, int onlym, int reverse) {
        ActivityRequestContext topicContext = new ActivityRequestContext();
        topicContext.setRequestID(requestID);
        topicContext.setMid(mainId);
        topicContext.setTopn("20");
        topicContext.setCurPage(page);
        topicContext.setOnlym(onlym);
        topicContext.setReverse(reverse);
        activity.addRequestToRequestCache(topicContext);
    }

    /**
     * Always queues with request ID 120 and a page size of 20. Here page fills index, not curPage.
     */
    public static void requestTopicDetails(String mainId, int page, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(120);
        requestContext.setMid(mainId);
        requestContext.setType(type);//0：按时间顺序   1：按时间倒序
        requestContext.setIndex(page);
        requestContext.setSize(20);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestTopicDetailsActivity(int requestID, String mainId, int page, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(120);
        requestContext.setMid(mainId);
        requestContext.setType(type);//0：按时间顺序   1：按时间倒序
        requestContext.setIndex(page);
        requestContext.setSize(20);
        // Queues the context on the current activity first and then opens TopicActivity with that
        // same context object.
        activity.addRequestToRequestCache(requestContext);
        activity.moveNextActivity(TopicActivity.class, requestContext);
    }

    /**
     * Opens or queues a friend list by friendType and page. The target is FriendActivity, shared
     * with requestGeniusFriend.
     */
    public static void requestFriend(int requestID, int friendType, int curPage, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setFriendType(friendType);
        requestContext.setCurPage(curPage);
        if (moveBoo == true) {
            activity.moveNextActivity(FriendActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Like requestFriend but adds userId, so the same FriendActivity can show another user's
     * friends.
     */
    public static void requestGeniusFriend(int requestID, String userId, int friendType, int curPage, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setUserId(userId);
        requestContext.setFriendType(friendType);
        requestContext.setCurPage(curPage);
        if (moveBoo == true) {
            activity.moveNextActivity(FriendActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * rankingType goes into the generic type field. titleName becomes the main title of the
     * GeniusRankingActivity screen when moveBoo is true.
     */
    public static void requestGeniusRanking(int requestID, int rankingType, String sign, String titleName, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setType(rankingType);
        requestContext.setSign(sign);
        requestContext.setMainTitleName(titleName);
        if (moveBoo == true) {
            activity.moveNextActivity(GeniusRankingActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Always queues. The three filter values are forwarded as strings, exactly as given.
     */
    public static void requestGeniusSearch(int requestID, String sign, String mtrade,
                                           String winRate, String avgHoldingDay) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setMtrade(mtrade);
        requestContext.setWinRate(winRate);
        requestContext.setAvgHoldingDay(avgHoldingDay);
        requestContext.setSign(sign);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * The optional showDialog(0) runs before the request is queued, so a progress dialog, if
     * wanted, is up before the request starts.
     */
    public static void requestMainGenius(int requestID, boolean isShowDailog) {
        if (isShowDailog) {
            activity.showDialog(0);
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestMainFind(int requestID, boolean isShowDailog) {
        if (isShowDailog) {
            activity.showDialog(0);
        }
        // An empty parameter list is attached rather than leaving it unset. requestHotSearch does
        // the same.
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setKeyValueDatas(params);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Always queues with a fixed page size of 20, where index picks the page.
     */
    public static void requestFindDynamic(int requestID, int index) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setSize(20);
        requestContext.setIndex(index);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 机会列表
     *
     * @param requestID
     * @param moveBoo
     */
    public static void requestChanceList(int requestID, boolean moveBoo) {
        // Carries only the request ID; moveBoo chooses between opening ChanceActivity and queuing.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        if (moveBoo == true) {
            activity.moveNextActivity(ChanceActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Queues with an empty key-value list and no other fields set.
     */
    public static void requestHotSearch(int requestID) {
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setKeyValueDatas(params);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Same body as requestFriendOptionOperate. The two are told apart only by the request ID the
     * caller supplies.
     */
    public static void requestFriendOperate(int requestID, String operate, String relationId) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setOperate(operate);
        requestContext.setRelationId(relationId);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Carries operate and relationId unchanged; see requestFriendOperate.
     */
    public static void requestFriendOptionOperate(int requestID, String operate, String relationId) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setOperate(operate);
        requestContext.setRelationId(relationId);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * userName travels with userId so that OthersActivity has a name to show when moveBoo is true.
     */
    public static void requestUserMain(int requestID, String userId, String userName, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setUserId(userId);
        requestContext.setUserName(userName);
        if (moveBoo == true) {
            activity.moveNextActivity(OthersActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }


    /**
     * Parses type into the type field and pushid into index, and stores source in days. For
     * example, type "3", pushid "12" and source 2 give type 3, index 12 and days 2. A null or
     * empty pushid (per CommonUtils.isNull) becomes index 0.
     */
    public static void caculateNotificationClick(String type, String pushid, int source) {
        try {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(169);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric type, and
            // the catch below then skips the queue call. A bad value therefore drops the whole
            // request instead of sending it partly filled.
            requestContext.setType(Integer.parseInt(type));
            requestContext.setDays(source);
            if (CommonUtils.isNull(pushid)) {
                requestContext.setIndex(0);
            } else {
                requestContext.setIndex(Integer.parseInt(pushid));
            }
            activity.addRequestToRequestCache(requestContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * accountId is stored in id, and type is fixed at 1. Only the queue branch shows dialog 0,
     * because the new TradeVirtualActivity1 is left to handle its own loading.
     */
    public static void requestUserAccount(int requestID, String accountId, String userId, String titleName, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setUserId(userId);
        requestContext.setId(accountId);
        requestContext.setMainTitleName(titleName);
        requestContext.setType(1);
        if (moveBoo == true) {
            activity.moveNextActivity(TradeVirtualActivity1.class, requestContext);
        } else {
            activity.showDialog(0);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Convenience overload that calls the ten-argument version with isFromNote false.
     */
    public static void requestUserPosition(int requestID, String listId, int type, String innerCode, String stockCode, String stockName, String stockMarket, String userId, boolean moveBoo) {
        requestUserPosition(requestID, listId, type, innerCode, stockCode, stockName, stockMarket, userId, false, moveBoo);
    }

    /**
     * @param requestID
     * @param listId
     * @param type
     * @param innerCode   证券内码
     * @param stockCode
     * @param stockName
     * @param stockMarket
     * @param userId
     * @param isFromNote  是否从模拟笔记过来
     * @param moveBoo
     */
    public static void requestUserPosition(int requestID, String listId, int type, String innerCode, String stockCode, String stockName,
                                           String stockMarket, String userId, boolean isFromNote, boolean moveBoo) {
        // isFromNote is kept in the generic boo flag and stockMarket in stockMark. When queuing,
        // dialog 0 is shown first, as in requestUserAccount.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setId(listId);
        requestContext.setType(type);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockMark(stockMarket);
        requestContext.setUserId(userId);
        requestContext.setBoo(isFromNote);
        if (moveBoo) {
            activity.moveNextActivity(PositionActivity.class, requestContext);
        } else {
            activity.showDialog(0);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Always navigates. flag lands in the type field, and listId in id.
     */
    public static void requestFundVirtualPositionDetail(int requestID, String listId, String innerCode, String stockCode, String stockName, String stockMarket, String userId, int flag) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setId(listId);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setStockMark(stockMarket);
        requestContext.setUserId(userId);
        requestContext.setType(flag);
        activity.moveNextActivity(FundVirtualPositionDetailActivity.class, requestContext);
    }

    public static void requestFundVirtualOperate(String innerCode, String stockCode,
                                                 String stockName, String stockMarket, String operateIndex, int tradeType) {
        // Builds a fund record from the stock fields instead of a request context and passes it to
        // FundManager.goFundTabOperate.
        FundRealCompoundData data = new FundRealCompoundData();
        data.setInnerCode(innerCode);
        data.setFundcode(stockCode);
        data.setFundname(stockName);
        data.setMarket(stockMarket);
        // fundOperateFlag starts at 1 and becomes 2 only for "fundRedemption". Any other
        // operateIndex, including null, goes through as 1.
        int fundOperateFlag = 1;
        if ("fundPurchase".equals(operateIndex)) {
            fundOperateFlag = 1;
        } else if ("fundPurchase".equals(operateIndex)) {
            fundOperateFlag = 1;
        } else if ("fundRedemption".equals(operateIndex)) {
            fundOperateFlag = 2;
        }
        FundManager.goFundTabOperate(data, fundOperateFlag, 1000);
    }

    /**
     * A null or empty code on either side returns silently. Equal codes only show a toast and do
     * not navigate.
     */
    public static void requestFundVirtualTransform(String strInCode, String strInFund, String strOutCode, String strOutFund) {
        if (CommonUtils.isNull(strInCode) || CommonUtils.isNull(strOutCode)) {
            return;
        }
        if (strInCode.equals(strOutCode)) {
            ToastTool.showToast("不支持同基金的转换");
        } else {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            // The inbound fund is stored in parentId and relationName, and the outbound fund in
            // stockCode and stockName. The transform screen has to read them from those fields.
            requestContext.setParentId(strInCode);
            requestContext.setRelationName(strInFund);
            requestContext.setStockCode(strOutCode);
            requestContext.setStockName(strOutFund);
            activity.moveNextActivity(FundVirtualTransformActivity.class, requestContext);
        }
    }

    /**
     * Always navigates. tradeType goes into userTradeType and flag into type, with accountId as
     * id.
     */
    public static void requestFundVirtualDateHistory(String title, String accountId, int tradeType, int flag) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setTitle(title);
        requestContext.setId(accountId);
        requestContext.setUserTradeType(tradeType);
        requestContext.setType(flag);
        activity.moveNextActivity(FundVirtualDateHistoryActivity.class, requestContext);
    }

    public static void requestUserCollect(int requestID, String userId, String title, String url) {
        // Shows dialog 0 before queuing request ID 52, with sid "1", type 1 and the page's title
        // and url.
        activity.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(52);
        requestContext.setUserId(userId);
        requestContext.setSid("1");
        requestContext.setType(1);
        requestContext.setTitle(title);
        requestContext.setUrl(url);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Uses request ID 32 and opens MyStockActivity when moveBoo is true. requestMyFund sends 212
     * to the same screen.
     */
    public static void requestMyStock(String userId, int type, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(32);
        requestContext.setUserId(userId);
        requestContext.setType(type);
        if (moveBoo == true) {
            activity.moveNextActivity(MyStockActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Identical to requestMyStock apart from request ID 212, so MyStockActivity serves both stocks
     * and funds.
     */
    public static void requestMyFund(String userId, int type, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(212);
        requestContext.setUserId(userId);
        requestContext.setType(type);
        if (moveBoo == true) {
            activity.moveNextActivity(MyStockActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Sends its values as a key-value list instead of typed context fields. isout is fixed at "1",
     * next to the caller's token and outbound fund code.
     */
    public static void requestMyTransformFund(String usertoken, String outfundcode) {
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        params.add(new KeyValueData("usertoken", usertoken));
        params.add(new KeyValueData("isout", "1"));
        params.add(new KeyValueData("outfundcode", outfundcode));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(268);
        requestContext.setKeyValueDatas(params);
        activity.showDialog(0);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Same fields as requestMyStock, with request ID 32, but it always queues and never opens
     * MyStockActivity.
     */
    public static void requestMyStock2(String userId, int type, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(32);
        requestContext.setUserId(userId);
        requestContext.setType(type);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * innerCodes is set as one multiCode string with request ID 47. The queue branch shows dialog
     * 0 first.
     */
    public static void requestStock(String innerCodes, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(47);
        requestContext.setMultiCode(innerCodes);
        if (moveBoo == true) {
            activity.moveNextActivity(MyStockActivity.class, requestContext);
        } else {
            activity.showDialog(0);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Sends the codes under the key "codes" with request ID 215, always behind dialog 0.
     */
    public static void requestRecentFund(String innerCodes) {
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        params.add(new KeyValueData("codes", innerCodes));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(215);
        requestContext.setKeyValueDatas(params);
        activity.showDialog(0);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Same request ID 215 as the single-argument overload, with isout "1" and the outbound fund
     * code added to the key-value list.
     */
    public static void requestRecentFund(String innerCodes, String outfundcode) {
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        params.add(new KeyValueData("codes", innerCodes));
        params.add(new KeyValueData("isout", "1"));
        params.add(new KeyValueData("outfundcode", outfundcode));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(215);
        requestContext.setKeyValueDatas(params);
        activity.showDialog(0);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Same request ID 47 and multiCode as requestStock, but it always queues and shows no dialog.
     */
    public static void requestStock2(String innerCodes, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(47);
        requestContext.setMultiCode(innerCodes);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Queues request ID 70 with no other fields.
     */
    public static void requestGetStock() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(70);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Shows dialog 0 before queuing, so the progress dialog is visible while the cancel request is
     * running.
     */
    public static void requestTradeCancel(int requestID, String innerCode) {
        activity.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setInnerCode(innerCode);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Uses request ID 59 and opens TalkRecordActivity when moveBoo is true; otherwise it shows
     * dialog 0 and queues.
     */
    public static void requestUserMessage(int curPage, String relationId, String relationName, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(59);
        requestContext.setCurPage(curPage);
        requestContext.setRelationId(relationId);
        requestContext.setRelationName(relationName);
        if (moveBoo == true) {
            activity.moveNextActivity(TalkRecordActivity.class, requestContext);
        } else {
            activity.showDialog(0);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Shows dialog 0 and queues request ID 60 with the recipient's id, name and message text.
     */
    public static void requestSendMsg(String relationId, String relationName, String content) {
        activity.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(60);
        requestContext.setRelationId(relationId);
        requestContext.setRelationName(relationName);
        requestContext.setContent(content);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Queues request ID 29 with no other fields.
     */
    public static void requestDeviceCollect() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(29);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * gender is carried in the generic type field and slogan in content, behind dialog 0.
     */
    public static void requestUserInfo(int requestID, int gender, String slogan) {
        activity.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setType(gender);
        requestContext.setContent(slogan);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Overload selected by its (int, String, boolean) signature. It opens UserSettingActivity, or
     * shows dialog 0 and queues.
     */
    public static void requestUserInfo(int requestID, String userId, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setUserId(userId);
        if (moveBoo == true) {
            activity.moveNextActivity(UserSettingActivity.class, requestContext);
        } else {
            activity.showDialog(0);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Queues the caller's request ID with type as its only parameter.
     */
    public static void requestSwitch(int requestID, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setType(type);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * The search key travels in content under request ID 73. requestFindSearch does the same under
     * 309.
     */
    public static void requestSearchGenius(String key) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(73);
        requestContext.setContent(key);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestFindSearch(String key) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(309);
        requestContext.setContent(key);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Always starts at index 1 with size 20 under request ID 39. It opens TopicActivity when
     * moveBoo is true.
     */
    public static void requestTopic(String mid, boolean moveBoo, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(39);
        requestContext.setMid(mid);
        requestContext.setSize(20);
        requestContext.setIndex(1);
        if (moveBoo == true) {
            activity.moveNextActivity(TopicActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Adds topicId to the basic requestTopic fields: request ID 39, index 1 and size 20.
     */
    public static void requestTopic(String mid, String topicId, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(39);
        requestContext.setMid(mid);
        requestContext.setTopicId(topicId);
        requestContext.setSize(20);
        requestContext.setIndex(1);
        if (moveBoo == true) {
            activity.moveNextActivity(TopicActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * level is stored in startIndex. Otherwise the context matches the three-argument overload
     * with topicId.
     */
    public static void requestTopic(String mid, String topicId, boolean moveBoo, int level) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(39);
        requestContext.setMid(mid);
        requestContext.setTopicId(topicId);
        requestContext.setSize(20);
        requestContext.setIndex(1);
        requestContext.setStartIndex(level);
        if (moveBoo == true) {
            activity.moveNextActivity(TopicActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Sets no request ID. topicId goes into id, and TopicReplyActivity is always opened at index 1
     * with size 20.
     */
    public static void requestTopicMiddle(String topicId) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(topicId);
        requestContext.setSize(20);
        requestContext.setIndex(1);
        activity.moveNextActivity(TopicReplyActivity.class, requestContext);
    }

    /**
     * 统一跳个股的地方
     *
     * @param innerCode 个股的innerCode
     * @param stockCode 股票代码
     * @param stockName 股票名称
     */

    public static void moveToStock(int requestID, String innerCode, String stockCode, String stockName, String stockMarket) {
        // A null or empty innerCode returns without navigating, so callers get no feedback when a
        // row has no code.
        if (innerCode == null || "".equals(innerCode) == true) {
            return;
        }
        // The factory builds the context from the stock fields and the request ID. The market then
        // decides the screen: markets reported by StockManager.isNoTradeFund open
        // FundDetailsActivity, and all others open QuoteDetailsActivity.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(requestID, innerCode, stockCode, stockName, stockMarket);
        if (StockManager.isNoTradeFund(stockMarket) == true) {
            activity.moveNextActivity(FundDetailsActivity.class, requestContext);
        } else {
            activity.moveNextActivity(QuoteDetailsActivity.class, requestContext);
        }
    }

    /**
     * 统一跳个股的地方,用于模拟类型详情跳个股
     *
     * @param innerCode 个股的innerCode
     * @param stockCode 股票代码
     * @param stockName 股票名称
     */

    public static void moveToStock(int requestID, String innerCode, String stockCode, String stockName, String stockMarket, String flag) {
        // Same null or empty innerCode guard as the five-argument moveToStock.
        if (innerCode == null || "".equals(innerCode) == true) {
            return;
        }

        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(requestID, innerCode, stockCode, stockName, stockMarket);
        // The extra flag is stored in parentId. This is the only difference from the five-argument
        // overload.
        requestContext.setParentId(flag);
        if (StockManager.isNoTradeFund(stockMarket) == true) {
            activity.moveNextActivity(FundDetailsActivity.class, requestContext);
        } else {
            activity.moveNextActivity(QuoteDetailsActivity.class, requestContext);
        }
    }

    /**
     * 统一跳个股的地方
     *
     * @param innerCode 个股的innerCode
     * @param stockCode 股票代码
     * @param stockName 股票名称
     */

    public static void moveToStock(int requestID, String innerCode, String stockCode, String stockName, String stockMarket, int type) {
        // Same null or empty innerCode guard as the other moveToStock overloads.
        if (innerCode == null || "".equals(innerCode) == true) {
            return;
        }

        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(requestID, innerCode, stockCode, stockName, stockMarket);
        // Overwrites the type field after the factory has built the context, so any type the
        // factory set is replaced by the caller's value.
        requestContext.setType(type);
        if (StockManager.isNoTradeFund(stockMarket) == true) {
            activity.moveNextActivity(FundDetailsActivity.class, requestContext);
        } else {
            activity.moveNextActivity(QuoteDetailsActivity.class, requestContext);
        }

    }

    /**
     * boo acts as moveBoo: true opens MyAlertActivity for innerCode, and false queues.
     */
    public static void requestAlert(int requestID, String innerCode, boolean boo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setInnerCode(innerCode);
        if (boo == true) {
            activity.moveNextActivity(MyAlertActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * boo acts as moveBoo, and the target is MyStockMatchActivity. The overload below adds a page
     * number.
     */
    public static void requestMatch(int requestID, String userId, boolean boo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setUserId(userId);
        if (boo == true) {
            activity.moveNextActivity(MyStockMatchActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }

    }

    /**
     * Same as the three-argument requestMatch plus curPage for paging within MyStockMatchActivity.
     */
    public static void requestMatch(int requestID, String userId, int curPage, boolean boo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setUserId(userId);
        requestContext.setCurPage(curPage);
        if (boo == true) {
            activity.moveNextActivity(MyStockMatchActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Queues a context that carries only the request ID, for calls that need no parameters.
     */
    public static void requestCommon(int requestID) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 股票比赛排行
     *
     * @param matchId
     * @param moveBoo
     */
    public static void requestMatchRanking(int requsetID, String matchId, String matchName, String sign, String userId, boolean moveBoo) {
        // matchName is carried in content, not in a title field, and matchId in id.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requsetID);
        requestContext.setId(matchId);
        requestContext.setSign(sign);
        requestContext.setUserId(userId);
        requestContext.setContent(matchName);
        if (moveBoo == true) {
            activity.moveNextActivity(MatchRankingActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * 个人账户直接显示详情报表
     *
     * @param userID
     */
    public static void toVirtualAccount(String accountID, String userID) {
        // userTradeType is fixed at 1, with accountID in id and the given userID. No request ID is
        // set before opening TradeVirtualActivity1.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserTradeType(1);
        requestContext.setId(accountID);
        requestContext.setUserId(userID);
        activity.moveNextActivity(TradeVirtualActivity1.class, requestContext);
    }

    /**
     * value goes into the type field. The overloads below add id, sign and a sort option.
     */
    public static void requestTopicAction(int requestID, String mid, int value) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setMid(mid);
        requestContext.setType(value);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Adds id and sign to the mid and type of the three-argument requestTopicAction.
     */
    public static void requestTopicAction(int requestID, String mid, String id, String sign, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setMid(mid);
        requestContext.setId(id);
        requestContext.setSign(sign);
        requestContext.setType(type);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Same as the five-argument overload, with op additionally stored in sortType.
     */
    public static void requestTopicAction(int requestID, String mid, String id, String sign, int type, int op) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setMid(mid);
        requestContext.setId(id);
        requestContext.setSign(sign);
        requestContext.setType(type);
        requestContext.setSortType(op);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Queues request ID 94 with the share account's uid, access key, secret and expiry, and the
     * type.
     */
    public static void requestShareInfo(String uid, String accessSecret, String expires,
                                        String accessKey, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(94);
        requestContext.setUserId(uid);
        requestContext.setAccessSecret(accessSecret);
        requestContext.setExpires(expires);
        requestContext.setAccessKey(accessKey);
        requestContext.setType(type);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Queues request ID 100 with type as its only parameter.
     */
    public static void requestDelShare(int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(100);
        requestContext.setType(type);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Opens CollectActivity or queues, carrying only the request ID and page.
     */
    public static void requestCollect(int requestID, int curPage, boolean moveBoo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setCurPage(curPage);
        if (moveBoo == true) {
            activity.moveNextActivity(CollectActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Always queues. accountId goes into id, and startDate and endDate are passed through as
     * strings.
     */
    public static void requestUserTrade(int requestID, String accountId, int curPage, String startDate, String endDate) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setId(accountId);
        requestContext.setCurPage(curPage);
        requestContext.setStartDate(startDate);
        requestContext.setEndDate(endDate);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * channel is stored in id under request ID 112.
     */
    public static void requestRealTradeLog(String channel, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(112);
        requestContext.setId(channel);
        requestContext.setType(type);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Queues request ID 123 with no other fields.
     */
    public static void requestFirstBuyStockInfo() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(123);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * brokerID travels in the verifyCode field, next to the mobile number in userPhone, under
     * request ID 130.
     */
    public static void requestRealMobile(String mobile, String brokerID) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(130);
        requestContext.setUserPhone(mobile);
        requestContext.setVerifyCode(brokerID);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Queues request ID 140 with type and innerCode.
     */
    public static void requestStockTopicCount(int type, String innerCode) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(140);
        requestContext.setType(type);
        requestContext.setInnerCode(innerCode);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestFive(String innerCode, String stockCode, String stockName, String stockMarket) {
        // Builds the context with ActivityRequestContextFactory.createWithStock and request ID
        // 105, then always queues.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(105, innerCode, stockCode, stockName, stockMarket);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 直接请求实时报价
     *
     * @param requestID
     * @param innerCode
     * @param stockCode
     * @param stockName
     * @param stockMarket
     */
    public static void requestQuoteCommon(int requestID, String innerCode, String stockCode, String stockName, String stockMarket) {
        // Same construction as requestFive but with the caller's request ID.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, stockCode, stockName, stockMarket);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 在子线程跳转行情
     */
    public static void moveToQuote() {
        // Acts only when StockManager.quoteRequestContext has been set, and clears it after
        // starting the activity. Each pending context therefore opens QuoteDetailsActivity only
        // once, however often this is called.
        if (StockManager.quoteRequestContext != null) {
            // Uses the application context instead of the registered activity, so it does not
            // depend on the static activity field.
            Intent qIntent = new Intent(MyApplication.instance, QuoteDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The pending context is passed as a serializable extra under the key "initRequest".
            bundle.putSerializable("initRequest", StockManager.quoteRequestContext);
            qIntent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is needed by Android when an activity is started from a
            // non-Activity context such as the application.
            qIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.instance.startActivity(qIntent);
            StockManager.quoteRequestContext = null;
        }
    }

    //基金走势
    public static void requestFundValue(int type, String innerCode, int page) {
        // page goes into index and type into type, under request ID 171.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(171);
        requestContext.setInnerCode(innerCode);
        requestContext.setIndex(page);
        requestContext.setType(type);
        activity.addRequestToRequestCache(requestContext);
    }

    //基金费率
    public static void requestFundFeeRate(String innerCode) {
        // Queues request ID 172 with only innerCode.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(172);
        requestContext.setInnerCode(innerCode);
        activity.addRequestToRequestCache(requestContext);
    }

    //基金信息
    public static void requestFundInfo(String innerCode) {
        // Queues request ID 173 with only innerCode.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(173);
        requestContext.setInnerCode(innerCode);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestFundPosition(String innerCode) {
        // Queues request ID 175 with only innerCode.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(175);
        requestContext.setInnerCode(innerCode);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestXsbBrief(String innerCode) {
        // Queues request ID 176 with only innerCode.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(176);
        requestContext.setInnerCode(innerCode);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 债券摘要请求
     *
     * @param innerCode
     */
    public static void requestBondBriefList(String innerCode) {
        // Queues request ID 189 with only innerCode.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(189);
        context.setInnerCode(innerCode);
        activity.addRequestToRequestCache(context);
    }

    /**
     * 债券相似产品
     *
     * @param innerCode
     */
    public static void requestBondSimilarList(String innerCode) {
        // Queues request ID 190 with only innerCode.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(190);
        context.setInnerCode(innerCode);
        activity.addRequestToRequestCache(context);
    }

    public static void requestNewsUs(String innerCode, int page) {
        // Queues request ID 193 with innerCode and the page in curPage.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(193);
        context.setInnerCode(innerCode);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }

    public static void requestFinacialUs(String innerCode) {
        // Queues request ID 194 with only innerCode.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(194);
        context.setInnerCode(innerCode);
        activity.addRequestToRequestCache(context);
    }

    public static void requestConceptList(String id, String conceptName) {
        // Integer.parseInt(id) is not guarded, so a null or non-numeric id throws
        // NumberFormatException to the caller before any navigation. The paging arguments are
        // passed to createWithPaging unchanged.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(135, Integer.parseInt(id), 0, 45, 1, 15);
        requestContext.setMainTitleName(conceptName);
        requestContext.setRankingIndex(1);
        activity.moveNextActivity(ConceptStockListActivity.class, requestContext);
    }

    public static void requestBlockList(String id, String blockName) {
        // Same construction as requestConceptList but with request ID 4, and it opens
        // StockRankingActivity. A non-numeric id throws in the same way.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(4, Integer.parseInt(id), 0, 45, 1, 15);
        requestContext.setMainTitleName(blockName);
        requestContext.setRankingIndex(1);
        activity.moveNextActivity(StockRankingActivity.class, requestContext);
    }

    /**
     * Opens WebActivity with request ID -1 and type 1. requestBlueDiamondH5 also fixes a title but
     * does not set type.
     */
    public static void requetH5(String url) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(url);
        requestContext.setType(1);
        activity.moveNextActivity(WebActivity.class, requestContext);
    }


    /**
     * Sets type 0 and no request ID.
     */
    public static void toFinancialHome() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(0);
        activity.moveNextActivity(FinancialHomeActivity.class, requestContext);
    }

    public static void toFinancialList(String type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // "1" maps to type 0 and "2" to type 1. Any other value, including null, leaves type at
        // the context's default.
        if ("1".equals(type)) {
            requestContext.setType(0);
        } else if ("2".equals(type)) {
            requestContext.setType(1);
        }
        activity.moveNextActivity(FinancialProductListActivity.class, requestContext);
    }

    public static void toFinancialDetails(String type, String id) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setId(id);
        // Only "1" and "2" navigate, to the buy or float-subscribe screen respectively. Any other
        // type does nothing.
        if ("1".equals(type)) {
            activity.moveNextActivity(FinancialProductBuyActivity.class, activityRequestContext);
        } else if ("2".equals(type)) {
            activity.moveNextActivity(FinancialFloatSubscribeActivity.class, activityRequestContext);
        }
    }

    /**
     * Always navigates, with listID in id and the given type.
     */
    public static void requestForeignVirtualPositionDetail(String listID, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(listID);
        requestContext.setType(type);
        activity.moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, requestContext);
    }

    public static void updateUserUnreadState(int type) {
        // Does nothing unless UserManager.isExist() is true. When it does run, it sends the user
        // token and type as strings under request ID 299.
        if (UserManager.isExist() == true) {
            List<KeyValueData> params = new ArrayList<KeyValueData>();
            params.add(new KeyValueData("usertoken", UserManager.userToken()));
            params.add(new KeyValueData("type", type + ""));
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(299);
            requestContext.setKeyValueDatas(params);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    public static void requestOpenAccountStatus() {
        // Requires a logged-in user. The network call runs on a new thread, so the method returns
        // at once and the result appears later in MyApplication.userOpenAccountStatus.
        if (UserManager.isExist() == true) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    UserPackage pkg = new UserPackage(310);
                    try {
                        // Network.processPackage is synchronous here, which is why it runs off the
                        // calling thread. Any exception during the call or parsing is only
                        // printed, leaving the stored status unchanged.
                        Network.processPackage(pkg);
                        String dataStr = (String) pkg.getData();
                        OpenAccountData openAccountData = UserDataParseUtil.parseOpenAccountStatus(dataStr);
                        MyApplication.getInstance().userOpenAccountStatus = openAccountData;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    public static void requestFundOpenAccountStatus() {
        // Runs only for a logged-in user who still needs fund setup: FUND_BIND_PHONE is 1, or
        // FUND_IDENTIFY_STEP is not 4. For example, step 4 with bind-phone 0 skips the request,
        // while step 2 triggers it. The check reads the application through the registered
        // activity.
        if (UserManager.isExist() && (1 == ((MyApplication) activity.getApplication()).FUND_BIND_PHONE
                || 4 != ((MyApplication) activity.getApplication()).FUND_IDENTIFY_STEP)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<KeyValueData> params = new ArrayList<KeyValueData>();
                    // Sends request ID 294 with the action string "initstep" and an empty
                    // parameter list.
                    TradeFundPackage pkg = new TradeFundPackage(294, "initstep", params);
                    try {
                        Network.processPackage(pkg);
                        String dataStr = (String) pkg.getData();
                        FundOpenAccountResponse responseData = DefaultDataParseUtil.parseFundOpenAccountResponse(dataStr);
                        // A null parse result leaves all three application fields as they were. A
                        // non-null one updates the response and both step values together, which
                        // changes the outcome of the check above on the next call.
                        if (responseData != null) {
                            MyApplication.getInstance().openAccountResponse = responseData;
                            MyApplication.getInstance().FUND_IDENTIFY_STEP = responseData.getInitStep();
                            MyApplication.getInstance().FUND_BIND_PHONE = responseData.getPhoneStep();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public static void openForeignVirtualAccount() {
        // Fires request ID 312 on a new thread for a logged-in user. No state here is updated from
        // the reply.
        if (UserManager.isExist() == true) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserPackage pkg = new UserPackage(312);
                    try {
                        Network.processPackage(pkg);
                        String data = (String) pkg.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Unlike the neighbouring background requests, this one runs without a login check. The parsed
     * tips replace MyApplication.hkTips, and on an exception the old value stays.
     */
    public static void requestHKTips() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserPackage pkg = new UserPackage(316);
                try {
                    Network.processPackage(pkg);
                    String dataStr = (String) pkg.getData();
                    HKTIPS tips = MyStockDataParseUtil.parseHKTips(dataStr);
                    MyApplication.getInstance().hkTips = tips;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void requestSubscribe(String subId) {
        // Always queues request ID 327. The user token, subid and action "subuser" are sent in the
        // key-value list.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(327);
        List<KeyValueData> param = new ArrayList<KeyValueData>();
        param.add(new KeyValueData("userToken", UserManager.userToken()));
        param.add(new KeyValueData("subid", subId));
        param.add(new KeyValueData("action", "subuser"));
        requestContext.setKeyValueDatas(param);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestRevokesub(String subId) {
        // Mirror of requestSubscribe with request ID 329 and action "revokesub".
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(329);
        List<KeyValueData> param = new ArrayList<KeyValueData>();
        param.add(new KeyValueData("userToken", UserManager.userToken()));
        param.add(new KeyValueData("subid", subId));
        param.add(new KeyValueData("action", "revokesub"));
        requestContext.setKeyValueDatas(param);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestNoteRankList(int sortType, int stateType) {
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // sortType 0 selects request ID 339 and sortType 1 selects 338. Both send stateType as the
        // "type" parameter.
        switch (sortType) {
            case 0:
                requestContext.setRequestID(339);
                params.add(new KeyValueData("type", stateType + ""));
                break;
            case 1:
                requestContext.setRequestID(338);
                params.add(new KeyValueData("type", stateType + ""));
                break;
            case 2:
                break;
            case 3:
                break;
        }
        requestContext.setKeyValueDatas(params);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestBlueDiamondH5(String url) {
        // A null or empty url (per CommonUtils.isNull) does nothing. Otherwise WebActivity opens
        // with request ID -1 and a fixed title.
        if (CommonUtils.isNull(url) == false) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            requestContext.setTitle("股票开户送蓝钻");
            requestContext.setUrl(url);
            activity.moveNextActivity(WebActivity.class, requestContext);
        }
    }

    public static void requestNoteRankActivity() {
        // Opens NoteRankActivity with a null context.
        activity.moveNextActivity(NoteRankActivity.class, null);
    }

    public static void moveToGeniusHKUSRank() {
        // Builds the context with the request-ID constructor, using 340, instead of calling
        // setRequestID.
        activity.moveNextActivity(GeniusHKRankingActivity.class, new ActivityRequestContext(340));
    }

    public static void toNoteDetail(String id) {
        // Carries only the note id; no request ID is set.
        ActivityRequestContext noteRequestContext = new ActivityRequestContext();
        noteRequestContext.setId(id);
        activity.moveNextActivity(NoteDetailActivity.class, noteRequestContext);
    }

    public static void toTradeVirtualAMy(String accountID) {
        // Like toVirtualAccount, but the user ID comes from UserManager.userID() instead of a
        // parameter.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserTradeType(1);
        requestContext.setId(accountID);
        requestContext.setUserId(UserManager.userID());
        activity.moveNextActivity(TradeVirtualActivity1.class, requestContext);
    }

    public static void toForeignDataAnalysis(String accountID) {
        // Fixes type at 1 and passes accountID as id to ForeignDataAnalysisActivity.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(1);
        requestContext.setId(accountID);
        activity.moveNextActivity(ForeignDataAnalysisActivity.class, requestContext);
    }

    public static void toForeignPortfolio(String accountID) {
        // Uses the constructor form with request ID -1 and passes accountID as id.
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setId(accountID);
        activity.moveNextActivity(ForeignPortfolioActivity.class, requestContext);
    }

    public static void toABrokerList() {
        // Opens BrokerOpenActivity with a null context.
        activity.moveNextActivity(BrokerOpenActivity.class, null);
    }

    /**
     * 请求红包接口
     */
    public static void requestRedPackets(final String packetID, final int from, final String type) {
        // All parsing runs on a new worker thread. Results that need UI go through mHandler,
        // except the already-collected cases, which call toRedPacketsDetail straight from this
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int requestID = 0;
                List<KeyValueData> params = new ArrayList<KeyValueData>();
                // Types "0" and "2" use request ID 346 and are parsed as win packets. Type "1"
                // uses 347 with "winnerlistID" and is parsed as a trade packet.
                if ("0".equals(type) || "2".equals(type)) {
                    requestID = 346;
                    if (from == 1 || from == 2) { // 0：不是点击分红列表	1：点击分红列表	2：动态列表赢取红包的点击事件
                        params.add(new KeyValueData("wlistId", packetID));
                    }
                } else if ("1".equals(type)) {
                    requestID = 347;
                    params.add(new KeyValueData("winnerlistID", packetID));
                }
                // The user token is added for every type, after any packet-id parameter.
                params.add(new KeyValueData("usertoken", UserManager.userToken()));
                DefaultPackage pkg = new DefaultPackage(requestID, params);
                try {
                    // Runs synchronously on the worker thread. Any network or parse exception is
                    // only printed, so no dialog appears.
                    Network.processPackage(pkg);
                    String dataStr = (String) pkg.getData();
                    if ("0".equals(type) || "2".equals(type)) {
                        RedPacketsResponse redPacketsResponse = RedPacketsDataParseUtil.parseWinRedPackets(dataStr);
                        // Proceeds only when isShow is "1". A null response or any other isShow
                        // value ends silently.
                        if (redPacketsResponse != null && "1".equals(redPacketsResponse.getIsShow())) {
                            // Response type "2" goes straight to the detail list when already
                            // collected (isGet "1"); otherwise it posts message 3 to the handler.
                            if ("2".equals(redPacketsResponse.getType())) {
                                if ("1".equals(redPacketsResponse.getIsGet())) {
                                    RequestManager.toRedPacketsDetail(1);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.arg1 = from;
                                    msg.obj = redPacketsResponse;
                                    mHandler.sendMessage(msg);
                                }
                            } else if ("0".equals(redPacketsResponse.getType())) {
                                // For response type "0": when state is "2", a tap from the list
                                // (from 1) on an already-collected packet opens details, and every
                                // other case posts message 0. Any other state posts message 1.
                                if ("2".equals(redPacketsResponse.getState())) {
                                    if (from == 1 && "1".equals(redPacketsResponse.getIsGet())) {
                                        RequestManager.toRedPacketsDetail(1);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.arg1 = from;
                                        msg.obj = redPacketsResponse;
                                        mHandler.sendMessage(msg);
                                    }
                                } else {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.arg1 = from;
                                    msg.obj = redPacketsResponse;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }
                    } else if ("1".equals(type)) {
                        // Trade packets post message 2 whenever parsing returns non-null. The
                        // handler then decides between the H5 page and the dialog.
                        RedPacketsDialogData redPacketsDialogData = RedPacketsDataParseUtil.parseTradeRedPackets(dataStr);
                        if (redPacketsDialogData != null) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.arg1 = from;
                            msg.obj = redPacketsDialogData;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 红包阅读完毕请求接口
     *
     * @param packetID
     * @param type
     */
    public static void requestChangeRedPacketsState(String packetID, String type) {

        // Queues request ID 348 with token, wlistID and type. Handler cases 0 and 1 call this
        // after showing their dialog.
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(348);
        params.add(new KeyValueData("usertoken", UserManager.userToken()));
        params.add(new KeyValueData("wlistID", packetID));
        params.add(new KeyValueData("type", type));
        requestContext.setKeyValueDatas(params);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 红包详情列表
     */
    public static void toRedPacketsDetail(int type) {
        // Opens the list only when UserManager.isToLogin returns false for the registered
        // activity; when it returns true, no navigation happens here.
        if (UserManager.isToLogin(activity) == false) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setType(type);
            activity.moveNextActivity(RedPacketsActivity.class, requestContext);
        }
    }

    /**
     * 请求红包已读接口
     */
    public static void requestPacketHasRead(String packetID) {
        // Queues request ID 349 with the user token and the packet id sent as "wlistId".
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(349);
        params.add(new KeyValueData("usertoken", UserManager.userToken()));
        params.add(new KeyValueData("wlistId", packetID));
        requestContext.setKeyValueDatas(params);
        activity.addRequestToRequestCache(requestContext);
    }
}
