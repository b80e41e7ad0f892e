/*
 * Static helpers that open quant, DK, BullBao, chip and web screens through the shared
 * RequestManager2.activity, plus string keys used as event tags elsewhere. Screen openers fill an
 * ActivityRequestContext and hand it to moveNextActivity. Some of them first check that the
 * activity exists and the URL is non-empty, and others rely on the activity already being set.
 * Several methods first call the server through RxHttpRequest.requestTyped and decide in the
 * callback whether to show a dialog or open a page. The three DK methods share request 546 and all
 * end in the QuantTypeWebActivity openers.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.talrevel.stock.ChipDetailsActivity;
import com.talrevel.stock.QuantHistoryFlagActivity;
import com.talrevel.stock.QuantRecordShowActivity;
import com.talrevel.stock.QuantServiceDetailActivity;
import com.talrevel.stock.QuantServiceHomeActivity;
import com.talrevel.stock.QuantTypeWebActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.bullbao.BullBaoCouponActivity;
import com.talrevel.stock.activity.bullbao.BullBaoHomeActivity;
import com.talrevel.stock.activity.bullbao.BullBaoRecordActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.quant.quantproduct.CloseOrderFundingActivity;
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity;
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity;
import com.talrevel.stock.activity.quant.quantproduct.MarginFinancingActivity;
import com.talrevel.stock.activity.quant.quantproduct.NorthFlowMoneyActivity;
import com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity;
import com.talrevel.stock.data.entity.BullBaoResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantDKShortResponse;
import com.talrevel.stock.data.entity.QuantDkActiveResponse;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.BullBaoMainDialog;
import com.talrevel.stock.ui.component.QuantDkMainDialog;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class QuantNavigator {

    /**
     * Within this class, only BULL_BAO_SIGN_SUCCESS is referenced, as an RxBus tag. The other
     * constants are plain keys with no behaviour attached here.
     */
    public static final String CHIP_RENEW_CLICK = "chip_renew_click";

    /**
     * Has two paths. If from equals the dialog's sign type, a dialog built from an empty
     * BullBaoResponse is shown locally, unless the "BULL_BAO_SIGN_DIALOG" preference is 1 (default
     * 0). Any other from sends request 751 with the token and from, and the response code chooses
     * the outcome.
     */
    public static void showBullBaoSignDialog(FragmentActivity fragmentActivity, int from) {
        if (BullBaoMainDialog.Companion.getSignType() == from) {
            if (SharedPreferencesManager.getIntPreferenceOrDefault(fragmentActivity, "BULL_BAO_SIGN_DIALOG", 0) != 1) {
                BullBaoMainDialog.Companion.newInstanceWithResponse(from, "", new BullBaoResponse())
                        .show(fragmentActivity.getSupportFragmentManager(), "dialog");
            }
        } else {
            // The user token falls back to a device value, so the request is sent even when no one
            // is logged in.
            List<KeyValueData> keyValueDatas = new ArrayList<>();
            keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
            keyValueDatas.add(new KeyValueData("from", from));
            RxHttpRequest.requestTyped(751, keyValueDatas, BullBaoResponse.class, response -> {
                // Code 200 is success: other listeners are told first, with from as a string (for
                // example, from 3 posts "3"), and then the dialog shows the server response.
                if (response.getCode() == 200) {
                    RxBus.getInstance().post(BULL_BAO_SIGN_SUCCESS, String.valueOf(from));
                    BullBaoMainDialog.Companion.newInstanceWithResponse(from, "", response)
                            .show(fragmentActivity.getSupportFragmentManager(), "dialog");
                } else if (response.getCode() == 351) {
                    // Code 351 shows the response message. Every other code shows its description
                    // instead.
                    ToastTool.showToast(response.getMessage());
                } else {
                    ToastTool.showToast(response.getDescription());
                }
            });
        }
    }


    /**
     * Asks the server (request 731, action "gettip", course 4357) whether the DK tip should stay
     * closed. The dialog opens unless closetip is exactly "1", so a null or any other value still
     * shows it.
     */
    public static void showQuantDkDialog(FragmentActivity fragmentActivity, int dialogType) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("action", "gettip"));
        keyValueDatas.add(new KeyValueData("courseid", "4357"));
        RxHttpRequest.requestTyped(731, keyValueDatas, QuantDkActiveResponse.class, response -> {
            if (!"1".equals(response.getClosetip())) {
                QuantDkMainDialog.Companion.newInstance(dialogType)
                        .show(fragmentActivity.getSupportFragmentManager(),
                                "QuantDkMainDialog");
            }
        });
    }


    public static final String PUPIL_TAB_CLICK = "pupil_tab_click";
    public static final String CLOSE_QUANT_GUIDE = "CLOSE_QUANT_GUIDE";

    /**
     * Queues request 532 carrying key k, value v, platform "android" and the token on the current
     * activity's request cache. If no activity is set, the request is dropped without notice.
     */
    public static void saveKeyValueToCache(String key, String value) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(532);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("k", key));
        keyValueDatas.add(new KeyValueData("v", value));
        keyValueDatas.add(new KeyValueData("a", "android"));
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        context.setKeyValueDatas(keyValueDatas);
        if (RequestManager2.activity != null) {
            RequestManager2.activity.addRequestToRequestCache(context);
        }
    }

    /**
     * Returns the polling delay in milliseconds, chosen by connection type. A non-positive
     * configured period falls back to 5 seconds: wifiPeriod 3 gives 3000, and wifiPeriod 0 gives
     * 5000.
     */
    public static long getDelayMillis(Activity activity) {
        int periodSeconds;
        if (AppEnvironment.isWifiConnected(activity)) {
            periodSeconds = MarketTypeUtil.wifiPeriod > 0 ? MarketTypeUtil.wifiPeriod : 5;
        } else {
            periodSeconds = MarketTypeUtil.mobilePeriod > 0 ? MarketTypeUtil.mobilePeriod : 5;
        }
        return periodSeconds * 1000;
    }

    public static final String GET_GOLDSTOCK_STOCKCODE = "GET_GOLDSTOCK_STOCKCODE";

    /**
     * When toLoginPage returns true the method stops here, so the coupon screen opens only once
     * that check passes.
     */
    public static void openBullBaoCoupon() {
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(BullBaoCouponActivity.class, activityRequestContext);
    }

    /**
     * Fetches share data via request 546 and opens the guessing page (type 1) at the returned buy
     * URL. If the buy URL is empty, nothing opens.
     */
    public static void shareQuantDkShort() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(546);
        context.setKeyValueDatas(keyValueDatas);
        RxHttpRequest.requestTyped(546, keyValueDatas, QuantDKShortResponse.class, response -> {
            String shareUrl = response.getShareurl();
            String shareTitle = response.getSharetitle();
            String shareSummary = response.getSharesummary();
            if (!CommonUtils.isEmpty(response.getBuyurl())) {//判断webviewUrl是否为null
                // The share URL, title and summary go into the page's id, title and content fields
                // through openQuantTypeWeb.
                openQuantTypeWeb(1, "猜涨跌", response.getBuyurl(), shareUrl, shareTitle, shareSummary);
            }
        });
    }

    public static final String OPEN_APP = "open_app";

    /**
     * Same login gate as openBullBaoCoupon, leading to the BullBao home screen instead.
     */
    public static void openBullBaoHome() {
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(BullBaoHomeActivity.class, activityRequestContext);
    }

    /**
     * type is carried to the record screen through the context's type field.
     */
    public static void openBullBaoRecord(int type) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setType(type);
        RequestManager2.activity.moveNextActivity(BullBaoRecordActivity.class, activityRequestContext);
    }

    /**
     * The three stock identifiers travel to the chip details screen in the context.
     */
    public static void openChipDetails(String innerCode, String stockCode, String stockName) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setInnerCode(innerCode);
        context.setStockCode(stockCode);
        context.setStockName(stockName);
        RequestManager2.activity.moveNextActivity(ChipDetailsActivity.class, context);
    }

    /**
     * Opens the page with an empty title.
     */
    public static void openWebPage(String url) {
        openWebPageWithTitle("", url);
    }

    /**
     * Does nothing when there is no current activity or the URL is empty. The request ID is set to
     * -1 before WebActivity is opened.
     */
    public static void openWebPageWithTitle(String title, String url) {
        if (RequestManager2.activity != null && !CommonUtils.isEmpty(url)) {
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(-1);
            context.setTitle(title);
            context.setUrl(url);
            RequestManager2.activity.moveNextActivity(WebActivity.class, context);
        }
    }

    /**
     * Uses the same request 546 as shareQuantDkShort but opens page type 2 titled "DK趋势", and
     * passes fromtype through as the exe type.
     */
    public static void openQuantDkTrend(String fromtype) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(546);
        context.setKeyValueDatas(keyValueDatas);
        RxHttpRequest.requestTyped(546, keyValueDatas, QuantDKShortResponse.class, response -> {
            String shareUrl = response.getShareurl();
            String shareTitle = response.getSharetitle();
            String shareSummary = response.getSharesummary();
            if (!CommonUtils.isEmpty(response.getBuyurl())) {//判断webviewUrl是否为null
                openQuantTypeWebWithExeType(2, "DK趋势", response.getBuyurl(), shareUrl, shareTitle, shareSummary, fromtype);
            }
        });
    }

    // 打开指定H5地址的DK趋势页，分享信息从服务端获取
    public static void openQuantDkTrendH5(String fromtype, String report_url) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(546);
        context.setKeyValueDatas(keyValueDatas);
        // The server's buy URL is ignored here: the response only supplies share data. The request
        // is still sent even when report_url is empty, because report_url is checked only in the
        // callback.
        RxHttpRequest.requestTyped(546, keyValueDatas, QuantDKShortResponse.class, response -> {
            String shareUrl = response.getShareurl();
            String shareTitle = response.getSharetitle();
            String shareSummary = response.getSharesummary();
            if (!CommonUtils.isEmpty(report_url)) {//判断webviewUrl是否为null
                openQuantTypeWebWithExeType(2, "DK趋势", report_url, shareUrl, shareTitle, shareSummary, fromtype);
            }
        });
    }


    public static final String UPDATE_SOFT_COMPLETE = "update_soft_complete";
    public static final String CLICK_UPDATE_SOFT = "click_update_soft";
    public static final String CLOSE_UPDATE_SOFT = "close_update_soft";
    public static final String EXIT_APP_BACKGROUND = "exit_app_background";


    /**
     * startDate is passed unchanged to the history flag screen.
     */
    public static void openQuantHistoryFlag(String startDate) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setStartDate(startDate);
        RequestManager2.activity.moveNextActivity(QuantHistoryFlagActivity.class, context);
    }

    /**
     * Maps a product ID to its screen, for example "4441" to the north-flow screen and "4446" to
     * the close-order screen, with no context. An unknown ID, or no current activity, opens
     * nothing. productId must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static void openQuantProductDetail(String productId) {
        SystemBasicActivity activity = RequestManager2.activity;
        if (activity != null) {
            switch (productId) {
                case "4442":
                    activity.moveNextActivity(MarginFinancingActivity.class, null);
                    break;
                case "4441":
                    activity.moveNextActivity(NorthFlowMoneyActivity.class, null);
                    break;
                case "4443":
                    activity.moveNextActivity(OpenCatchStockActivity.class, null);
                    break;
                case "4444":
                    activity.moveNextActivity(DragonTigerBoardActivity.class, null);
                    break;
                case "4445":
                    activity.moveNextActivity(FundFlowActivity.class, null);
                    break;
                case "4446":
                    activity.moveNextActivity(CloseOrderFundingActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the record screen with an empty context.
     */
    public static void openQuantRecord() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(QuantRecordShowActivity.class, activityRequestContext);
    }

    /**
     * relinnerCode is stored as the context's relation id, next to the type and inner code.
     */
    public static void openQuantServiceDetail(int type, String innerCode, String relinnerCode) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(type);
        context.setInnerCode(innerCode);
        context.setRelationId(relinnerCode);
        RequestManager2.activity.moveNextActivity(QuantServiceDetailActivity.class, context);
    }

    /**
     * Uses type 1 as the default detail type.
     */
    public static void openQuantServiceDetailDefault(String innerCode, String relinnerCode) {
        openQuantServiceDetail(1, innerCode, relinnerCode);
    }

    /**
     * selectIndex is sent as the context index for the home screen.
     */
    public static void openQuantServiceHome(int selectIndex) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setIndex(selectIndex);
        RequestManager2.activity.moveNextActivity(QuantServiceHomeActivity.class, context);
    }


    public static final String FIND_DK = "find_dk";
    public static final String HQ_EMOTION = "hq_emotion";
    public static final String HQ_AI = "hq_ai";
    public static final String HQ_STRATEGY = "hq_strategy";
    public static final String HQ_DK = "hq_dk";
    public static final String HQ_LINK = "hq_link";


    /**
     * Share data is carried in general-purpose fields: shareUrl goes into id, shareTitle into
     * title and shareContent into content. Nothing opens when there is no activity or the URL is
     * empty.
     */
    public static void openQuantTypeWeb(int type, String mainTitleName, String url, String shareUrl, String shareTitle, String shareContent) {
        if (RequestManager2.activity != null && !CommonUtils.isEmpty(url)) {
            ActivityRequestContext context = new ActivityRequestContext();
            context.setType(type);
            context.setMainTitleName(mainTitleName);
            context.setUrl(url);
            context.setId(shareUrl);
            context.setTitle(shareTitle);
            context.setContent(shareContent);
            RequestManager2.activity.moveNextActivity(QuantTypeWebActivity.class, context);
        }
    }

    /**
     * Same as openQuantTypeWeb, but it also stores fromtype as the exe type for the page.
     */
    public static void openQuantTypeWebWithExeType(int type, String mainTitleName, String url, String shareUrl, String shareTitle, String shareContent, String fromtype) {
        if (RequestManager2.activity != null && !CommonUtils.isEmpty(url)) {
            ActivityRequestContext context = new ActivityRequestContext();
            context.setType(type);
            context.setMainTitleName(mainTitleName);
            context.setUrl(url);
            context.setId(shareUrl);
            context.setTitle(shareTitle);
            context.setContent(shareContent);
            context.setExeType(fromtype);
            RequestManager2.activity.moveNextActivity(QuantTypeWebActivity.class, context);
        }
    }

    /**
     * Posts the "BULL_BAO_HOME_BTN_GO" event with the assignment id before starting MainActivity,
     * so listeners get the id as the screen changes.
     */
    public static void openMainActivityFromBullBao(String assignmentid) {
        RxBus.getInstance().post("BULL_BAO_HOME_BTN_GO", assignmentid);
        Intent intent = new Intent();
        intent.setClass(RequestManager2.activity, MainActivity.class);
        RequestManager2.activity.startActivity(intent);
    }

    public static final String LIVE_REPORT = "LIVE_REPORT";
    public static final String LIVE_TOP_WX_JUMP = "live_top_wx_jump";
    public static final String LIVE_WX_JUMP = "live_wx_jump";
    public static final String LIVE_ADVANCE_WX_JUMP = "live_advance_wx_jump";
    public static final String LIVE_MASK_SHOW = "live_mask_show";
    public static final String LIVE_MASK_SURE_SHOW = "live_mask_sure_show";
    public static final String TO_WX = "to_wx";
    public static final String QUANT_GUIDE_CLICK = "quant_guide_click";

    /**
     * True while the stored "quant_guide_first" value is 0.
     */
    public static boolean isQuantGuideFirst(Context context) {
        return SharedPreferencesManager.getLongPreference(context, "quant_guide_first") == 0;
    }

    /**
     * True while the stored "quant_home_first" value is 0, the same test as isQuantGuideFirst on
     * its own key.
     */
    public static boolean isQuantHomeFirst(Context context) {
        return SharedPreferencesManager.getLongPreference(context, "quant_home_first") == 0;
    }


    public static final String SPLASH_LAUNCH_CLICK = "splash_launch_click";
    public static final String TYPE_EXPIRE_DISMISS = "TYPE_EXPIRE_DISMISS";
    public static final String TYPE_EXPIRE_CLICK = "TYPE_EXPIRE_CLICK";
    public static final String DK_SHARE_MEDIA = "DK_SHARE_MEDIA";
    public static final String DK_LOAD_STATUS = "DK_LOAD_STATUS";
    public static final String DK_FROM_STOCKDETAIL = "DK_FROM_STOCKDETAIL";


    public static final String PUPIL_STOCK_CLICK = "pupil_stock_click";
    public static final String GET_SUCCESS_CLOSE = "GET_SUCCESS_CLOSE";
    public static final String PUPIL_HELP_CLICK = "pupil_help_click";
    public static final String GET_GOLDSTOCK_SUCCESS_CLOSE = "GET_GOLDSTOCK_SUCCESS_CLOSE";
    public static final String PUPIL_RENEW_CLICK = "pupil_renew_click";
    public static final String CLOSE_REFRESH_CURRENT_PAGE = "CLOSE_REFRESH_CURRENT_PAGE";
    public static final String PUPIL_TRY_CLICK = "pupil_try_click";
    public static final String REFRESH_QUANT_GUIDE = "REFRESH_QUANT_GUIDE";
    public static final String PUPIL_BUY_CLICK = "pupil_buy_click";
    public static final String MOBILE_LOGIN = "MOBILE_LOGIN";
    public static final String PUPIL_MOBILE_SUBMIT = "pupil_mobile_submit";
    public static final String MOBILE_LOGIN_FAILED = "MOBILE_LOGIN_FAILED";
    public static final String QUANT_TRY_CLICK = "quant_try_click";
    public static final String BULL_BAO_SIGN = "BULL_BAO_SIGN";
    public static final String QUANT_PHONE_SUBMIT = "quant_phone_submit";
    public static final String BULL_BAO_SIGN_SUCCESS = "BULL_BAO_SIGN_SUCCESS";
    public static final String BULL_BAO_HOME_BTN_GO = "BULL_BAO_HOME_BTN_GO";
    public static final String QUANT_RECORD_CLICK = "quant_record_click";
    public static final String BULL_BAO_HOME_RECEIVE = "BULL_BAO_HOME_RECEIVE";
    public static final String QUANT_HELP_CLICK = "quant_help_click";
    public static final String STOCK_DETAIL_ADD_DELETE = "STOCK_DETAIL_ADD_DELETE";
    public static final String QUANT_HISTORY_FLAG_CLICK = "quant_history_flag_click";
    public static final String STOCK_DETAIL_ADD = "STOCK_DETAIL_ADD";
    public static final String QUANT_BUY_FLAG_CLICK = "quant_buy_flag_click";
    public static final String STOCK_DETAIL_DELETE = "STOCK_DETAIL_DELETE";
    public static final String QUANT_SELL_FLAG_CLICK = "quant_sell_flag_click";
    public static final String FORCE_UPDATE_EXIT_APP = "FORCE_UPDATE_EXIT_APP";
    public static final String QUANT_POOL_CLICK = "quant_pool_click";
    public static final String USER_REGISTER_SUCCESS = "USER_REGISTER_SUCCESS";
    public static final String QUANT_RENEW_CLICK = "quant_renew_click";
    public static final String APP_LOGIN_SUCCESS = "APP_LOGIN_SUCCESS";
    public static final String QUANT_ADD_STOCK_CLICK = "quant_add_stock_click";
    public static final String DK_OUTTIME = "DK_OUTTIME";
    public static final String QUANT_SHARE_CLICK = "quant_share_click";
    public static final String UPDATE_SOFT_DIALOG = "update_soft_dialog";
    public static final String QUANT_TEXT_STOCK_CLICK = "quant_text_stock_click";
    public static final String QUANT_RECEIVE_GIFT = "quant_receive_gift";
    public static final String CHIP_HELP_CLICK = "chip_help_click";
    public static final String CHIP_TAB_CLICK = "chip_tab_click";
    public static final String CHIP_TRY_CLICK = "chip_try_click";
    public static final String CHIP_SLIDE_ALL = "chip_slide_all";
    public static final String CHIP_SLIDE_MAIN = "chip_slide_main";
    public static final String CHIP_MOBILE_SUBMIT = "chip_mobile_submit";

    public static final String LIVE_PLAY_START = "LIVE_PLAY_START";
    public static final String LIVE_SCOLL_START = "LIVE_SCOLL_START";
    public static final String LIVE_SCOLL_END = "LIVE_SCOLL_END";
    public static final String SCROLL_TOP = "SCROLL_TOP";
    public static final String LIVE_SHOW_INPUT = "LIVE_SHOW_INPUT";
    public static final String LIVE_REPLY_FINISH = "LIVE_REPLY_FINISH";
    public static final String LIVE_GETGOLD_FINISH = "LIVE_GETGOLD_FINISH";
    public static final String UPDATE_ADDRESS = "UPDATE_ADDRESS";
}
