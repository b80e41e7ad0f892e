/*
 * Turns a tapped menu entry into navigation. dispatchMenuAction switches on the item's numeric
 * type, and each case opens a screen, a web page, a share sheet or a phone call, using the item's
 * title, description and value as arguments. Cases that need a login call UserSessionManager first
 * and return at once when it reports true, so nothing opens. After any case that ends with break,
 * the item's event name, if present, is reported through ChannelEventReporter; early returns skip
 * that report. Types whose screen is absent from this build only write a warning through
 * logMissingPage.
 */
package com.talrevel.stock.data.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.talrevel.stock.EmotionDetailsActivity;
import com.talrevel.stock.FinancialCalendarActivity;
import com.talrevel.stock.LoginDialogActivity;
import com.talrevel.stock.MessageCenterActivity;
import com.talrevel.stock.MyServiceActivity;
import com.talrevel.stock.MyStockMatchActivity1;
import com.talrevel.stock.NewStockActivity;
import com.talrevel.stock.RedPacketsActivity1;
import com.talrevel.stock.ServiceMenuActivity;
import com.talrevel.stock.SettingsActivity;
import com.talrevel.stock.TradeVirtualActivity;
import com.talrevel.stock.UserAlertListActivity;
import com.talrevel.stock.UserTopicActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.ai.AiRecordActivity;
import com.talrevel.stock.billboard.BillboardActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.mystock.event.EventActivity;
import com.talrevel.stock.mystock.event.EventNewActivity;
import com.talrevel.stock.strategy.rank.StrategyRankActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.zhxh.xlibkit.rxbus.RxBus;

import org.jetbrains.annotations.NotNull;

public class MenuActionDispatcher {
    /**
     * The menu entry read by dispatchMenuAction. getType selects the case. getValue means
     * different things per type: a URL (3, 13, 112–114, 309), a phone number (15), a trade id
     * (16), or share content (10). getUrlType matters only for the web types 3 and 112–114, and
     * getMasterId is read only by type 26. setEvent is part of the contract, but the dispatcher
     * only reads the event.
     */
    public interface MenuItem2{
        int getType();

        String getTitle();

        String getDesc();

        String getIconUrl();

        String getIconNightUrl();

        String getValue();

        String getEvent();

        void setEvent(String event);

        String getMasterId();

        int getUrlType();

    }


    /**
     * Precondition: for type 10 the activity must be a SystemBasicShareActivity, otherwise the
     * cast throws ClassCastException. Types with no case, such as 17 or 21, reach default: nothing
     * opens, but the event is still reported.
     */
    public static void dispatchMenuAction(@NotNull SystemBasicActivity activity, @NotNull MenuItem2 item) {
        // Filled in only by the cases that pass a request; the others pass null or need none.
        ActivityRequestContext request = null;
        int type = item.getType();
        switch (type) {
            case 1:
                LiveManager.moveToUserCourse(activity);
                break;
            case 2:
                // A true result means the login flow took over. The method returns without opening
                // the page and without reporting the item's event.
                if (UserSessionManager.toLoginWithType(activity, 1)) {
                    return;
                }
                request = new ActivityRequestContext(-1);
                activity.moveNextActivity(MyStockMatchActivity1.class, request);
                break;
            case 3:
            case 112:
            case 113:
            case 114:
                //按链接类型打开网页
                request = new ActivityRequestContext();
                request.setRequestID(-1);
                request.setUrl(item.getValue());
                request.setType(1);
                // A urlType of 1 also passes the item title to WebActivity. Any other urlType
                // opens the same URL with no title set on the request.
                if (item.getUrlType() == 1) {
                    request.setTitle(item.getTitle());
                    activity.moveNextActivity(WebActivity.class, request);
                } else {
                    activity.moveNextActivity(WebActivity.class, request);
                }
                break;
            case 4:
                if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                    return;
                }
                activity.moveNextActivity(MessageCenterActivity.class, null);
                break;
            case 5:
                if (UserSessionManager.toLoginWithType(activity, 1)) {
                    return;
                }
                activity.moveNextActivity(UserTopicActivity.class, null);
                break;
            case 6:
                if (UserSessionManager.toLoginWithType(activity, 1)) {
                    return;
                }
                // Opens the collection list through RequestManager2 with fixed arguments; the
                // activity argument is not passed on.
                RequestManager2.openCollectPage(74, 1, true);
                break;
            case 7:
                QuantNavigator.openQuantServiceHome(0);
                break;
            case 8:
                if (UserSessionManager.toLoginWithType(activity,1)) {
                    return;
                }
                // Reached only when toLoginWithType returned false. If the user is still not
                // logged in, a login dialog with a price-alert prompt opens instead of the alert
                // list.
                if (!UserSessionManager.isLogin()) {
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setTitle("登录可立即享受股价提醒服务\n实时接收股价变动推送信息");
                    activity.moveNextActivity(LoginDialogActivity.class, context);
                } else {
                    activity.moveNextActivity(UserAlertListActivity.class,null);
                }
                break;
            case 9:
                request = new ActivityRequestContext();
                request.setTitle(item.getTitle());
                request.setContent(item.getDesc());
                request.setUrl(item.getValue());
                activity.moveNextActivity(SettingsActivity.class, request);
                break;
            case 10:
                // An empty value ends the method before sharing, so an empty share item also skips
                // the event report.
                if (CommonUtils.isEmpty(item.getValue())) {
                    return;
                }
                ((SystemBasicShareActivity) activity).openShare(item.getTitle(), item.getDesc(), item.getValue(), ShareTypeEnum.MY_SHARE_71.getValue(), UserSessionManager.getUserId());
                break;
            case 11:
                LiveManager.moveToUserCourse(activity);
                break;
            case 12:
                if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                    return;
                }
                request = new ActivityRequestContext();
                request.setType(1);
                activity.moveNextActivity(RedPacketsActivity1.class, request);
                break;
            case 13:
                if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                    return;
                }
                request = new ActivityRequestContext(-1);
                request.setType(1);
                request.setTitle("我的行情");
                request.setUrl(item.getValue());
                activity.moveNextActivity(WebActivity.class, request);
                break;
            case 14:
                AskStockNavigator.openAskStock(activity);
                break;
            case 15:
                CommonUtils.callPhone(activity, item.getValue());
                break;
            case 16: {
                // The item value becomes the request id for TradeVirtualActivity, together with
                // user trade type 1 and the current user id.
                String value = item.getValue();
                if (UserSessionManager.toLoginWithType(activity, 1)) {
                    return;
                }
                request = new ActivityRequestContext();
                request.setUserTradeType(1);
                request.setId(value);
                request.setUserId(UserSessionManager.getUserId());
                activity.moveNextActivity(TradeVirtualActivity.class, request);
            }
            break;
            case 18:
                FundPageNavigator.openRealHome(item.getTitle(), UserSessionManager.getUserId());
                break;
            case 19:
                // Uses a plain Intent rather than moveNextActivity, so no ActivityRequestContext
                // reaches ServiceMenuActivity.
                activity.startActivity(new Intent(activity, ServiceMenuActivity.class));
                break;
            case 20:
                activity.moveNextActivity(EmotionDetailsActivity.class, null);
                break;
            case 22:
                if (UserSessionManager.toLoginWithType(activity,1)) {
                    return;
                }
                activity.moveNextActivity(MyServiceActivity.class,null);
                break;
            case 26:
                LiveManager.moveToTextLive(activity, item.getMasterId(), null);
                break;
            case 27:
                // There is no break here. After logging, type 27 falls through and opens the same
                // quant service home as type 28.
                logMissingPage("QuantNavigator.openDetail");
                // 继续执行 case 28
            case 28:
                QuantNavigator.openQuantServiceHome(0);
                break;
            case 29:
                // Types 29 and 30 differ only in the third argument, 2 versus 3. Only type 30
                // requires a login first.
                RequestManager2.openFriendListByType(180, UserSessionManager.getUserId(), 2, 1, true);
                break;
            case 30:
                if (UserSessionManager.toLoginWithType(activity, 1)) {
                    return;
                }
                RequestManager2.openFriendListByType(180, UserSessionManager.getUserId(), 3, 1, true);
                break;
            case 101:
                logMissingPage("AskStockNavigator.openStockPool");
                break;
            case 102:
                logMissingPage("RequestManager2.moveToUserData");
                break;
            case 103:
                logMissingPage("RequestManager2.moveToDefaultPage");
                break;
            case 104:
                QuantNavigator.openQuantServiceHome(0);
                break;
            case 105:
                // openBillboard ignores the activity passed in here; see its own comment.
                openBillboard();
                break;
            case 106:
                StrategyRankActivity.start(activity);
                break;
            case 301:
                activity.moveNextActivity(FinancialCalendarActivity.class, null);
                break;
            case 302:
                activity.moveNextActivity(NewStockActivity.class, null);
                break;
            case 303:
                activity.moveNextActivity(AiRecordActivity.class, null);
                break;
            case 304:
                // This check is inverted compared with the other cases: work happens only when the
                // helper returns false. Either way the case breaks, so the event is reported.
                if (!UserSessionManager.toLoginAfterPrivacy(activity)) {
                    logMissingPage("RequestManager2.moveToValuePage " + item.getValue());
                }
                break;
            case 305:
                activity.moveNextActivity(EventActivity.class, null);
                break;
            case 306:
                // Outside MainActivity this type does nothing beyond the event report.
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).toTradeTab();
                }
                break;
            case 307:
                if (!UserSessionManager.toLoginAfterPrivacy(activity)) {
                    ForeignTradeManager.moveToTrade(activity, false);
                }
                break;
            case 308:
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).toTradeTab();
                }else {
                    // Closes the current screen first, then posts BULL_BAO_HOME_BTN_GO with
                    // payload "1" on the default RxBus instead of switching tabs directly.
                    activity.finish();
                    RxBus.getDefault().post("BULL_BAO_HOME_BTN_GO", "1");//通知首页
                }
                break;
            case 309:
                // Same as the web path of type 3 with urlType 1: request id -1, type 1, and the
                // item title is always set.
                request = new ActivityRequestContext();
                request.setRequestID(-1);
                request.setUrl(item.getValue());
                request.setTitle(item.getTitle());
                request.setType(1);
                activity.moveNextActivity(WebActivity.class, request);
                break;
            case 310:
                // Types 310, 311 and 312 open EventNewActivity with mode 1, 2 and 3 respectively.
                EventNewActivity.intentStart(activity,1);
                break;
            case 311:
                EventNewActivity.intentStart(activity,2);
                break;
            case 312:
                EventNewActivity.intentStart(activity,3);
                break;
            default:
                break;
        }
        // Reached only when no case returned early. TextUtils.isEmpty treats null and "" alike, so
        // items without an event report nothing.
        if (!TextUtils.isEmpty(item.getEvent())) {
            ChannelEventReporter.reportEvent(activity, item.getEvent());
        }
    }

    /**
     * Menu types whose target screen is not in this build: nothing opens, the request is logged.
     */
    private static void logMissingPage(String action) {
        // Written at warning level under the class name; the user gets no visible feedback.
        android.util.Log.w("MenuActionDispatcher", "page not available: " + action);
    }

    private static void openBillboard() {
        // Uses RequestManager2.activity, not the activity passed to dispatchMenuAction.
        RequestManager2.activity.moveNextActivity(BillboardActivity.class, false);
    }
}
