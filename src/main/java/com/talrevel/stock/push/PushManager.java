/*
 * Routes taps on push notifications to the matching app screen. parseJson fills a
 * NotificationMessage from the push payload, then clickNotification compares its type with
 * PushTypeEnum values and hands it to one handler per type. Most handlers check
 * MyApplication.isAppAlive(): if the app is running they navigate directly, usually through
 * RequestManager2.activity; if not, they relaunch Splash through openApp with "menuIndex",
 * "pushType" and per-type extras. pushOnHome and toMessagePush take an Intent carrying those same
 * extra keys and finish the navigation against a given Activity. The static url and innerIndex
 * fields carry state for video and audio pushes, and caculatePushClickEvent reports each click on
 * a background thread.
 */
package com.talrevel.stock.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrevel.stock.EmotionDetailsActivity;
import com.talrevel.stock.MatchRankingActivity;
import com.talrevel.stock.MessageCenterActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NewsContentActivity;
import com.talrevel.stock.Splash;
import com.talrevel.stock.TalkRecordActivity;
import com.talrevel.stock.TradeForeignHistoryPositionActivity;
import com.talrevel.stock.TradeForeignTriggerOrderActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.find.audio.AudioService;
import com.talrevel.stock.ai.AiRecordActivity;
import com.talrevel.stock.billboard.BillboardActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.AskStockActivity;
import com.talrevel.stock.data.entity.PushTypeEnum;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.AskStockNavigator;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.strade.SimTradeManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.topic.NewTopicActivity;
import com.talrevel.stock.trade.NewStockIntroActivity;
import com.talrevel.stock.request.UserRequest;
import com.talrevel.trade.TradeManager;
import com.teldavan.library.mashup.MashupActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers never create an instance, and the two fields are shared by
 * all callers.
 */
public class PushManager {

	/**
	 * Set from the message URL only for PUSH_VIDEO and PUSH_AUDIO, just before MainActivity is
	 * reached. clickNotification has a local variable with the same name, so it must write this
	 * field as PushManager.url.
	 */
	public static String url = "";
	/**
	 * Starts at -1 and becomes 1 for a video push or 2 for an audio push. Nothing in this class
	 * resets it.
	 */
	public static int innerIndex=-1;
	
	/**
	 * Sends request 169 for a clicked message on a new thread per call, so the caller never waits
	 * on the network. The type and id are parsed to ints and default to 0 when empty. For example,
	 * type "12" with an empty id sends intentsource 12 and pushid 0.
	 */
	public static void caculatePushClickEvent(final NotificationMessage message) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Catches every exception. A non-numeric type or id throws NumberFormatException
				// before the packet is built, so nothing is sent for that click.
				try {
					//169接口
					int intentsource = 0;
					if (!CommonUtils.isEmpty(message.getType())) {
						intentsource = Integer.parseInt(message.getType());
					}
					int pushid = 0;
					if (!CommonUtils.isEmpty(message.getId())) {
						pushid = Integer.parseInt(message.getId());
					}
					
					// A null or empty mid or scene is sent as an empty string.
					UserRequest request = new UserRequest(169, intentsource, pushid,
							message.getSource(), message.getStrategyId(),
							message.getStrategyuserstockpush(), (TextUtils.isEmpty(message.getMid())?"":message.getMid()), (TextUtils.isEmpty(message.getScene()) ?"":message.getScene()));
					NetworkClient2.sendPacket(request);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Main entry for a tapped notification. It returns at once for a null message. Otherwise it
	 * runs exactly one handler, chosen by the first branch whose type matches, and then reports
	 * the click. The type is compared with equals, so a message must carry a type before it
	 * reaches this method.
	 */
	public static void clickNotification(NotificationMessage message, Context context) {


		if (message == null){
			return;
		}

		message.getSource();
		String title = message.getTitle();
		String intentType = message.getType();
		String url = message.getUrl();
		String stock = message.getStock();
		String pushID = message.getId();
		String userName = message.getUserName();
		String videoid = message.getVideoid();
		String videoType = message.getVideotype();
		String liveId = message.getLiveid();
		String questionId = message.getQuestionId();
		String assignId = message.getAssignId();
		String listId = message.getListID();
		String isFund = message.getIsfund();
		String isHk = message.getIshk();
		String strategyId = message.getStrategyId();
		String stockPool = message.getStockpool();
		String tab = message.getTab();
		String callId = message.getCallId();
		String roomId = message.getRoomid();

		// The id is looked up by push type and passed to handlers that store it as the
		// "notificationid" extra.
		int notificationId = CustomNotificationManager.getInstance(context).getNotificationId(intentType);

		// The order of the branches matters only where checks overlap. Any type that no branch
		// matches reaches the final else and is treated as a notice.
		if (intentType.equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
			String name = message.getName();
			String userId = message.getUserid();
			// A chat message with stockpool "1" opens the quant service home instead of the
			// conversation.
			if (!CommonUtils.isEmpty(stockPool) && "1".equals(stockPool)) {
				toStockPool(intentType);
			} else {
				processClickMessage(notificationId, name, userId);
			}
		} else if (intentType.equals(PushTypeEnum.PUSH_TRADE.getValue())) {
			toPositionDetails(message.getUserid(), listId, isFund, isHk);
		} else if (intentType.equals(PushTypeEnum.PUSH_BBS_MAIN.getValue()) ||
				intentType.equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())) {
			processClickAttention(intentType);
		} else if (intentType.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())) {
			processClickMsg(notificationId, pushID, intentType, userName, context);
		} else if (intentType.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())) {
			processClickMsg(notificationId, pushID, intentType, userName, context);
		} else if (intentType.equals(PushTypeEnum.PUSH_TO_USER.getValue())) {
			processClickUser(notificationId, pushID, intentType);
		} else if (intentType.equals(PushTypeEnum.PUSH_MATCH.getValue())) {
			processClickMsg(notificationId, pushID, intentType, title, context);
		} else if (intentType.equals(PushTypeEnum.PUSH_NOTICE_REPLY.getValue())) {
			processClickNotice(notificationId, url, stock, intentType);
		} else if (intentType.equals(PushTypeEnum.PUSH_MYSTOCK.getValue())) {
			processClickMsg(notificationId, pushID, intentType, title, context);
		} else if (intentType.equals(PushTypeEnum.PUSH_REPLY_ME.getValue())) {
			toReplyme(intentType);
		} else if (intentType.equals(PushTypeEnum.PUSH_MSG_CENTER.getValue())) {
			toMessageCenterList(intentType);
		} else if (intentType.equals(PushTypeEnum.PUSH_VIDEO_LIVE.getValue())) {
			// Video live and native broadcast share one handler, which branches again on the type.
			// The user id is always empty from this path.
			processClickVideoLive(notificationId, "", intentType, videoid, liveId, videoType, tab, callId);
		}else if (intentType.equals(PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue())) {
			processClickVideoLive(notificationId, "", intentType, videoid, liveId, videoType, tab, callId);
		}else if (intentType.equals(PushTypeEnum.PUSH_IPO.getValue())) {
			goIPO();
		}else if (intentType.equals(PushTypeEnum.PUSH_ASK_STOCK.getValue())) {
			goAskStock(questionId, assignId);
		} else if (intentType.equals(PushTypeEnum.PUSH_STOCK.getValue()) ||
				intentType.equals(PushTypeEnum.PUSH_BIG_EVENT.getValue())) {
			toStock(intentType, stock);
		} else if (intentType.equals(PushTypeEnum.PUSH_STRATEGY.getValue())) {
			toStrategy(intentType, strategyId);
		} else if (intentType.equals(PushTypeEnum.PUSH_LIKE_ME.getValue())) {
			toLikeMeList(intentType);
		}else if (intentType.equals(PushTypeEnum.PUSH_FOREIGN_ACCOUNT_PAGE.getValue())) {
			toForeignAccountPage(intentType);
		}else if (intentType.equals(PushTypeEnum.PUSH_FOREIGN_CONDITION_ORDER.getValue())) {
			toForeignConditionOrder(intentType);
		}else if (intentType.equals(PushTypeEnum.PUSH_FOREIGN_HISTORY_POSITION.getValue())) {
			toForeignHistoryPosition(intentType);
		}else if (intentType.equals(PushTypeEnum.PUSH_FZZJ_HOME.getValue())) {
			toReverseHomePage(intentType);
		}else if (intentType.equals(PushTypeEnum.PUSH_SEAT_PASSWORD.getValue())) {
			toSeatPassword(intentType);
		}else if (intentType.equals(PushTypeEnum.PUSH_EMOTION_INDEX.getValue())) {
			toEmotionIndex(intentType);
		}else if (intentType.equals(PushTypeEnum.PUSH_DINGPAN_DETAILS.getValue())) {
			toDingpanDetails(intentType);
		}else if (intentType.equals(PushTypeEnum.PUSH_HK_DAY_Harmony.getValue())) {
			toDayHarmonyPage(intentType);
		}else if(intentType.equals(PushTypeEnum.PUSH_VIDEO.getValue())){
			// Video and audio pushes store the index and URL in the static fields and stop any
			// running AudioService. They then bring an existing MainActivity to the front, or
			// relaunch through Splash on menu index 0 when MainActivity is not in the stack.
			innerIndex = 1;
			PushManager.url = url;
			context.stopService(new Intent(context, AudioService.class));
			if (AppActivityStack.getInstance().isActivityInStack(MainActivity.class)){
				jumpToMainActivity(context,intentType);
			}else {
				openApp(0, intentType, new Intent(context, Splash.class));
			}

		}else if(intentType.equals(PushTypeEnum.PUSH_AUDIO.getValue())){
			innerIndex = 2;
			PushManager.url = url;
			context.stopService(new Intent(context, AudioService.class));
			if (AppActivityStack.getInstance().isActivityInStack(MainActivity.class)){
				jumpToMainActivity(context,intentType);
			}else {
				openApp(0, intentType, new Intent(context, Splash.class));
			}
		}else if(intentType.equals(PushTypeEnum.PUSH_QUOTATION.getValue())){
			// Quotation pushes do the same without touching the static state, but a cold start
			// uses menu index 1.
			if (AppActivityStack.getInstance().isActivityInStack(MainActivity.class)){
				jumpToMainActivity(context,intentType);
			}else {
				openApp(1, intentType, new Intent(MyApplication.instance, Splash.class));
			}
		}else if (intentType.equals(PushTypeEnum.PUSH_QUANT_PRODUCT.getValue())) {
			goQuantProduct(pushID);
		} else if (isTradeModulePageType(intentType)) { // 交易功能通知
			goTradeModulePage(intentType);
		} else if (PushTypeEnum.PushType_AskStock.getValue().equals(intentType)) {
			goAskStock(roomId, "",liveId);
		}
		else {
			// The fallback covers notices, H5 links and any type not listed above.
			// processClickNotice navigates, while the app is alive, only for the stock-notice,
			// system-notice and H5 types.
			processClickNotice(notificationId, url, stock, intentType);
		}

		// Runs after every branch, including the fallback, but not for a null message.
		caculatePushClickEvent(message);
	}

	/**
	 * Returns the fourth "_"-separated segment of a stock string, or "" when the string is empty
	 * or has fewer than four segments. For example "a_b_c_d" gives "d" and "a_b_c" gives "".
	 */
	public static String getStockName(String stock) {
		if (CommonUtils.isEmpty(stock)) {
			return "";
		}
		String[] array = stock.split("_");
		if (array.length >= 4) {
			String market = array[0];
			String code = array[1];
			String name = array[3];
			return name;
		}
		return "";
	}

	//普通推送
	public static void pushToActivity(String type, String stock, String url) {
		// Only types "1", "2", "3" and "5" do anything. Any other type, or any exception, ends
		// quietly.
		try {
			if (CommonUtils.isEmpty(type)) {
				return ;
			}
			if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
				// Types "2" and "3" also return here on an empty stock, although they only use the
				// url below.
				if (CommonUtils.isEmpty(stock)) {
					return ;
				}

				// Needs at least four segments. For type "1" the segments are passed to
				// moveToStock in the order market id, segment 1, segment 2, segment 3, then the
				// raw market. With fewer segments, type "1" falls through and opens nothing.
				String[] array = stock.split("_");
				if (array.length >= 4) {
					String market = array[0];
					String code = array[1];
					String name = array[2];
					String inner = array[3];
					if ("1".equals(type)) {
						moveToStock(MarketTypeUtil.getMarketId(market), code, name, inner, market);
						return ;
					}
				}

				if (CommonUtils.isEmpty(url)) {
					return ;
				}

				// Type "3" titles the news page with the research-report label and type "2" with
				// the announcement label. The url becomes the page address.
				if ("2".equals(type) || "3".equals(type)) {
					String title = "";
					if ("3".equals(type)) {
						title = "研报";
					} else {
						title = "公告";
					}

					requestNewsContent("", title, url);
				}
			}

			else if ("5".equals(type)) {
				// Type "5" only restarts the app at Splash. The flag is needed because the start
				// comes from the application context.
				Intent intent = new Intent(MyApplication.instance, Splash.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MyApplication.instance.startActivity(intent);
			}


		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Hands the arguments to RequestManager2.openFundOrStock in the same order it receives them.
	 */
	public static void moveToStock(int menuId, String stockCode, String inner, String stockName, String market) {
		RequestManager2.openFundOrStock(menuId, stockCode, inner, stockName, market);
	}
	
	/**
	 * Raises "new message" flags in the "newguwang_newmsg" preferences. Ids 1 to 4 and 7 share the
	 * notice flag, 5 sets the message flag, 6 the attention flag and 13 the match flag. Any other
	 * id writes nothing.
	 */
	public static void saveNewMsgIndexToSharePrefrence(int typeId) {
		SharedPreferences share = MyApplication.instance.getSharedPreferences("newguwang_newmsg", Context.MODE_PRIVATE);
		if (share != null) {
			SharedPreferences.Editor e = share.edit();
			switch (typeId) {
			case 1:// 公告
			case 2:// 新闻
			case 3:// 研报
			case 4:// 系统
			case 7:// 分享
				e.putBoolean("newmsg_notice", true);
				break;
			case 5:// 我的消息
				e.putBoolean("newmsg_message", true);
				break;
			case 6:// 我的交易
				e.putBoolean("newmsg_attention", true);
				break;
			case 13:
				e.putBoolean("match_message", true);
				break;
			}
			// commit writes synchronously on the calling thread. It runs even when no case
			// matched.
			e.commit();
		}
	}

	/**
	 * True only for the seven trade-module push types. A null or empty type gives false.
	 */
	private static boolean isTradeModulePageType(String pushType) {
		if (!TextUtils.isEmpty(pushType) && (PushTypeEnum.PushTypeJumpToHXOrderMonitoring.getValue().equals(pushType)
				|| PushTypeEnum.PushTypeJumpToHXOrderEntrust.getValue().equals(pushType)
				|| PushTypeEnum.PushTypeJumpToHXOrderRecord.getValue().equals(pushType)
				|| PushTypeEnum.PushTypeJumpToHXAutoStaggingRecord.getValue().equals(pushType)
				|| PushTypeEnum.PushTypeJumpToReverseRepoSuccess.getValue().equals(pushType)
				|| PushTypeEnum.PushTypeJumpToReverseRepoDefeat.getValue().equals(pushType)
				|| PushTypeEnum.PushTypeJumpToAutoIpoConBondFinish.getValue().equals(pushType))) {
			return true;
		}
		return false;
	}

	/**
	 * Opens the ask-stock room in a running app only when a current activity exists. If there is
	 * none, nothing happens. A cold start carries roomid, userid and liveid through Splash.
	 */
	public static void goAskStock(String roomId, String userId, String liveId) {
		if (MyApplication.isAppAlive()) {
			if (RequestManager2.activity != null) {
				AskStockActivity.intentStart(RequestManager2.activity, roomId, userId, liveId);
			}
		} else {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("roomid", roomId);
			intent.putExtra("userid", userId);
			intent.putExtra("liveid", liveId);
			openApp(0, PushTypeEnum.PushType_AskStock.getValue(), intent);
		}
	}
	/**
	 * In a running app with a current activity, navigation waits behind
	 * NewStockIntroActivity.isToLogin, which runs the callback below. In every other case,
	 * including a running app with no activity, it relaunches Splash with the push type.
	 */
	public static void goTradeModulePage(String pushType) {
		if (MyApplication.isAppAlive()) {
			if (RequestManager2.activity != null) {
				NewStockIntroActivity.isToLogin(RequestManager2.activity, new Function0<Unit>() {
					@Override
					public Unit invoke() {
						// The monitoring and entrust types open the same condition-sheet page, on
						// tab 0 and tab 1.
						if (PushTypeEnum.PushTypeJumpToHXOrderMonitoring.getValue().equals(pushType)) {
							TradeManager.startHuaxinConditionSheetPage(RequestManager2.activity,0);
						} else if (PushTypeEnum.PushTypeJumpToHXOrderEntrust.getValue().equals(pushType)) {
							TradeManager.startHuaxinConditionSheetPage(RequestManager2.activity,1);
						} else if (PushTypeEnum.PushTypeJumpToHXOrderRecord.getValue().equals(pushType)) {
							TradeManager.startHuaxinConditionSheetRecordPage(RequestManager2.activity);
						} else if (PushTypeEnum.PushTypeJumpToHXAutoStaggingRecord.getValue().equals(pushType)) {
							TradeManager.startHuaxinAutoMakeNewStockRecordPage(RequestManager2.activity);
						} else if (PushTypeEnum.PushTypeJumpToReverseRepoSuccess.getValue().equals(pushType)) {
							TradeManager.startHuaxinMyReverseInfoPage(RequestManager2.activity, 0);
						} else if (PushTypeEnum.PushTypeJumpToReverseRepoDefeat.getValue().equals(pushType)) {
							TradeManager.startHuaxinReverseVarietiesPage(RequestManager2.activity, 0);
						} else if (PushTypeEnum.PushTypeJumpToAutoIpoConBondFinish.getValue().equals(pushType)) {
							TradeManager.startHuaxinAutoMakeNewReverseRecordPage(RequestManager2.activity);
						}
						// The Kotlin Function0<Unit> callback returns null from Java in place of
						// Unit.
						return null;
					}
				});
				// This return prevents the relaunch below once the login gate has been handed the
				// callback.
				return;
			}
		}
		openApp(0, pushType, new Intent(MyApplication.instance, Splash.class));
	}

	/**
	 * In a running app, opens the quant product detail directly. On a cold start the id travels as
	 * the "productid" extra, which pushOnHome reads back.
	 */
	public static void goQuantProduct(String productId) {
		if (MyApplication.isAppAlive()) {
			QuantNavigator.openQuantProductDetail(productId);
		} else {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("productid", productId);
			openApp(0, PushTypeEnum.PUSH_QUANT_PRODUCT.getValue(), intent);
		}
	}

	/**
	 * In a running app, it goes on only when UserSessionManager.toLoginPage returns false. It then
	 * opens the current broker if one is set, or else the broker selection.
	 */
	public static void goIPO() {
		if (MyApplication.isAppAlive()) {
			SystemBasicActivity activity = RequestManager2.activity;
			boolean result = UserSessionManager.toLoginPage(activity, 4);
			if (!result) {
				if (BrokerTradeHelper.hasCurrentBroker()) {
					BrokerTradeHelper.openCurrentBroker(MyApplication.instance);
				} else {
					ActivityRequestContext model = new ActivityRequestContext(-1);
					// setNextType is called with 4 and then 2, so the context ends with next type
					// 2.
					model.setNextType(4);
					model.setShowTab(false);
					model.setNextType(2);
					BrokerTradeHelper.openBrokerSelectWithContext(1, false, model, activity);
				}
			}
		} else {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(0, PushTypeEnum.PUSH_IPO.getValue(), intent);
		}
	}

	/**
	 * Opens NewsContentActivity with request id -1. The third argument is stored as the page URL.
	 */
	public static void requestNewsContent(String newsid, String title, String echartCode) {
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(-1);
		request.setNewsId(newsid);
		request.setMainTitleName(title);
		request.setUrl(echartCode);
		moveNextActivity(NewsContentActivity.class, request);
	}

	/**
	 * Restarts the app at the given intent, normally Splash. It first finishes all tracked
	 * activities if any exist, then adds menuIndex and pushType. setFlags replaces any flags the
	 * caller set with NEW_TASK, which is required when starting from the application context.
	 * Callers use menu indexes 0 to 4.
	 */
	private static void openApp(int menuIndex, String pushType, Intent intent) {
		if (AppActivityStack.getInstance().getTopActivity() != null) {
			AppActivityStack.getInstance().finishAllActivities();
		}
		intent.putExtra("menuIndex", menuIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pushType", pushType);
		MyApplication.instance.startActivity(intent);
	}

	/**
	 * Copies each present, non-null JSON key onto the message as a string. Missing keys leave the
	 * existing values untouched. Invalid JSON is caught and leaves the message as it was.
	 */
	public static void parseJson(String resultStr, NotificationMessage me) {
		try {
			JSONObject json = null;
			json = new JSONObject(resultStr);
			if (!json.isNull("type")) {
				String type = json.getString("type");
				me.setType(type);
			}
			if (!json.isNull("url")) {
				String type = json.getString("url");
				me.setUrl(type);
			}
			if (!json.isNull("stock")) {
				String type = json.getString("stock");
				me.setStock(type);
			}
			if (!json.isNull("stockpool")) {
				String type = json.getString("stockpool");
				me.setStockpool(type);
			}
			if (!json.isNull("id")) {
				String type = json.getString("id");
				me.setId(type);
			}
			if (!json.isNull("username")) {
				String type = json.getString("username");
				me.setUserName(type);
			}
			if (!json.isNull("title")) {
				String type = json.getString("title");
				me.setTitle(type);
			}
			// noti_title is read after title, so when both are present the message keeps
			// noti_title.
			if (!json.isNull("noti_title")) {
				String type = json.getString("noti_title");
				me.setTitle(type);
			}
			if (!json.isNull("pop")) {
				String type = json.getString("pop");
				me.setPop(type);
			}
			if (!json.isNull("userid")) {
				String type = json.getString("userid");
				me.setUserid(type);
			}
			if (!json.isNull("content")) {
				String type = json.getString("content");
				me.setContent(type);
			}
			if (!json.isNull("videoid")) {
				String type = json.getString("videoid");
				me.setVideoid(type);
			}
			if (!json.isNull("liveid")) {
				String type = json.getString("liveid");
				me.setLiveid(type);
			}
			if (!json.isNull("videotype")) {
				String type = json.getString("videotype");
				me.setVideotype(type);
			}
			// getType() is dereferenced here, so the message needs a type, from this JSON or set
			// earlier. For a chat-message type, name and userid are read with getString. If either
			// is missing it throws, and every field read after this point (questionId through mid)
			// stays unset.
			if (me.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
				String type = json.getString("name");
				me.setName(type);
				type = json.getString("userid");
				me.setUserid(type);
			}
			if (!json.isNull("questionId")) {
				String type = json.getString("questionId");
				me.setQuestionId(type);
			}
			if (!json.isNull("assignId")) {
				String type = json.getString("assignId");
				me.setAssignId(type);
			}
			if (!json.isNull("listID")) {
				String type = json.getString("listID");
				me.setListID(type);
			}
			if (!json.isNull("ishk")) {
				String type = json.getString("ishk");
				me.setIshk(type);
			}
			if (!json.isNull("isfund")) {
				String type = json.getString("isfund");
				me.setIsfund(type);
			}
			if (!json.isNull("strategyId")) {
				String type = json.getString("strategyId");
				me.setStrategyId(type);
			}
			if (!json.isNull("strategyuserstockpush")) {
				String type = json.getString("strategyuserstockpush");
				me.setStrategyuserstockpush(type);
			}
			if (!json.isNull("tab")) {
				String type = json.getString("tab");
				me.setTab(type);
			}
			if (!json.isNull("callId")) {
				String type = json.getString("callId");
				me.setCallId(type);
			}
			if (!json.isNull("roomid")) {
				String type = json.getString("roomid");
				me.setRoomid(type);
			}

			if (!json.isNull("scene")) {
				String type = json.getString("scene");
				me.setScene(type);
			}
			if (!json.isNull("mid")) {
				String type = json.getString("mid");
				me.setMid(type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports whether a push type is in the list of types that raise a notice. Null, empty or
	 * unlisted types, such as PUSH_VIDEO, PUSH_AUDIO, PUSH_QUOTATION and the trade-module types,
	 * give false.
	 */
	public static boolean isNotice(String pushType) {// 是否提醒

		if (pushType == null || "".equals(pushType)) {
			return false;
		}
		if (pushType.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_TO_USER.getValue()) // 转发帖子给用户
				|| pushType.equals(PushTypeEnum.PUSH_MATCH.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_IPO.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_STRATEGY.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_SEAT_PASSWORD.getValue())// 营业部密码
				|| pushType.equals(PushTypeEnum.PUSH_EMOTION_INDEX.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_STOCK.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_SYSTEM_NOTICE.getValue())// 系统通知
				|| pushType.equals(PushTypeEnum.PUSH_STOCK_NOTICE.getValue())// 个股通知
				|| pushType.equals(PushTypeEnum.PUSH_TYPE_H5.getValue()) // H5链接跳转
				|| pushType.equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_MESSAGE.getValue()) // 发消息
				|| pushType.equals(PushTypeEnum.PUSH_GENIUS_TALK.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_TRADE.getValue()) // 交易
				|| pushType.equals(PushTypeEnum.PUSH_DINGPAN_DETAILS.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_REPLY_ME.getValue()) // @我的
				|| pushType.equals(PushTypeEnum.PUSH_HK_DAY_Harmony.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_FOREIGN_HISTORY_POSITION.getValue())// 历史持仓
				|| pushType.equals(PushTypeEnum.PUSH_FOREIGN_CONDITION_ORDER.getValue())// 条件单
				|| pushType.equals(PushTypeEnum.PUSH_FOREIGN_ACCOUNT_PAGE.getValue())// 交易首页
				|| pushType.equals(PushTypeEnum.PUSH_FZZJ_HOME.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_BIG_EVENT.getValue())// 大事件
				|| pushType.equals(PushTypeEnum.PUSH_LIKE_ME.getValue())// 赞
				|| pushType.equals(PushTypeEnum.PUSH_ASK_STOCK_SPECIAL.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_ASK_STOCK.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_TYPE_H5.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_WP_MATCH.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_VIDEO_LIVE.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue())
				|| pushType.equals(PushTypeEnum.PUSH_MSG_CENTER.getValue()) // 消息中心
				|| pushType.equals(PushTypeEnum.PUSH_TO_USER.getValue())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Cold-start path for a chat message. The int notification id widens to a long extra. "from"
	 * is fixed at 1, and pushOnHome reads "name" when "userName" is empty.
	 */
	private static void turnToMessage(long notificationid, String name, String userid) {

		Intent intent = new Intent(MyApplication.instance, Splash.class);
		intent.putExtra("name", name);
		intent.putExtra("userid", userid);
		intent.putExtra("from", 1);
		intent.putExtra("notificationid",  notificationid);
		openApp(0, PushTypeEnum.PUSH_MESSAGE.getValue(), intent);
	}
	
	//视频直播 处理通知的点击回调
	public static void processClickVideoLive(long notificationid, String userid,String type, String videoid, String liveid,
											 String livetype,String tab,String callId) {
		if (MyApplication.isAppAlive()) {
			if (type.equals(PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue())) {
				if (RequestManager2.activity != null) {
					SystemBasicActivity activity = RequestManager2.activity;
					LiveManager.moveToTextLive(activity, null, liveid, 0, tab,callId,-1);
				}
			} else if (type.equals(PushTypeEnum.PUSH_VIDEO_LIVE.getValue())) {
				if (RequestManager2.activity != null) {
					LiveManager.moveToVideo(RequestManager2.activity, videoid, liveid, userid, livetype, tab, callId);
				}
			}
		} else {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("pushType", type);
			intent.putExtra("liveType", livetype);
			intent.putExtra("liveid", liveid);
			intent.putExtra("videoid", videoid);
			intent.putExtra("notificationid", notificationid);
			intent.putExtra("userid", userid);
			intent.putExtra("tab", tab);
			intent.putExtra("callId", callId);
			openApp(0, type, intent);
		}
	}

	//点击通知关注 处理通知的点击回调
	public static void processClickAttention(String type) {
		saveNewMsgIndexToSharePrefrence(6);
		openApp(4, type, new Intent(MyApplication.instance, Splash.class));
	}

	/**
	 * In a running app, handles the topic, recommended-user, match and evening-match types. Umeng
	 * events are sent only when the privacy-gated SDKs are initialised. Other types routed here,
	 * such as PUSH_MYSTOCK and PUSH_MATCH's title-based callers, do nothing while the app is
	 * alive. A cold start relaunches Splash with pushId and userName.
	 */
	public static void processClickMsg(long notificationid, String id,String type, String userName, Context context) {
		if (MyApplication.isAppAlive()) {
			if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())) {
				RequestManager2.openTopicDefault(id, id, true);
				if (MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
					MobclickAgent.onEvent(context, "push_open_topic");
				}
			} else if (type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())) {
				RequestManager2.openPersonPageOrLive(50, id, userName, true);
				if (MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
					MobclickAgent.onEvent(context, "push_open_other");
				}
			} else if (type.equals(PushTypeEnum.PUSH_MATCH.getValue())) {
				// 比赛排名
				RequestManager2.openMatchRanking1(413, id, "0", true);
				if (MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
					MobclickAgent.onEvent(context, "push_open_match");
				}
			} else if (type.equals(PushTypeEnum.PUSH_WP_MATCH.getValue())) {
				// 晚盘比赛
				RequestManager2.openMatchRanking1(413, id, "1", true);
				if (MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
					MobclickAgent.onEvent(context, "push_open_match");
				}
			}

		} else {
			if (AppActivityStack.getInstance().getTopActivity() != null) {
				AppActivityStack.getInstance().finishAllActivities();
			}
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("pushId", id);
			intent.putExtra("userName", userName);
			intent.putExtra("notificationid", notificationid);
			openApp(0, type, intent);
		}
	}

	/**
	 * A cold start goes through Splash and raises the message flag. A running app opens
	 * TalkRecordActivity directly in a new task. In both cases data request 299 is then made with
	 * argument 2.
	 */
	public static void processClickMessage(int notificationid, String name, String userid) {
		if (!MyApplication.isAppAlive()) {
			if (AppActivityStack.getInstance().getTopActivity() != null) {
				AppActivityStack.getInstance().finishAllActivities();
			}
			turnToMessage(notificationid, name, userid);
			saveNewMsgIndexToSharePrefrence(5);
		} else {
			Intent intent = new Intent(MyApplication.instance, TalkRecordActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("userid", userid);
			intent.putExtra("notificationid", notificationid);
			intent.putExtra("from", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.instance.startActivity(intent);
		}
		RequestManager2.requestTypeData299(2);
	}

	/**
	 * Always raises the notice flag first. A cold start relaunches with stock and url and requests
	 * 299 with argument 3. A running app opens a page only for stock notices, system notices and
	 * H5 links.
	 */
	public static void processClickNotice(long notificationid, String url,String stock,String type) {
		saveNewMsgIndexToSharePrefrence(1);
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("stock", stock);
			intent.putExtra("url", url);
			intent.putExtra("notificationid", notificationid);
			openApp(0,type, intent);
			RequestManager2.requestTypeData299(3);
		} else {
			if (type.equals(PushTypeEnum.PUSH_STOCK_NOTICE.getValue()) || type.equals(PushTypeEnum.PUSH_SYSTEM_NOTICE.getValue()) || type.equals(PushTypeEnum.PUSH_TYPE_H5.getValue())) {
				pushTypeH5(type,url,stock);
			}
		}
	}



	/**
	 * Opens the push URL in NewsContentActivity from the application context. The notification id
	 * is fixed at -1 on this path.
	 */
	public static  void  pushTypeH5(String type,String url,String stock){
		Intent intent = new Intent(MyApplication.getInstance(), NewsContentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("url", url);
		intent.putExtra("pushType", type);
		intent.putExtra("stock", stock);
		intent.putExtra("notificationid", -1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}

	/**
	 * Always restarts the app with the push id, even when it is already running.
	 */
	public static void processClickUser(long notificationid, String pushId, String type){
		Intent no1 = new Intent(MyApplication.instance, Splash.class);
		no1.putExtra("pushId", pushId);
		no1.putExtra("notificationid", notificationid);
		openApp(0, type, no1);
	}

	/**
	 * Starts an activity from the application context, so NEW_TASK is set. A non-null request is
	 * serialised under "initRequest", which is the same key toActivity uses. A null request adds
	 * no extras.
	 */
	public static void moveNextActivity(Class<?> clsActivity, ActivityRequestContext req) {
		Intent intent = new Intent();
		if (req != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", req);
			intent.putExtras(bundle);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(MyApplication.getInstance(), clsActivity);
		MyApplication.getInstance().startActivity(intent);
	}
	
	/**
	 * Second-stage router run by pushOnHome after toMessagePush. It does nothing for an empty type
	 * or when there is no current activity. Unlisted types are ignored.
	 */
	public static void toPushType(String pushType) {
		if (CommonUtils.isEmpty(pushType) || RequestManager2.activity == null) {
			return ;
		}
		if (pushType.equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
			QuantNavigator.openQuantServiceHome(0);
		} else if (pushType.equals(PushTypeEnum.PUSH_FZZJ_HOME.getValue())) {
			RequestManager2.openQuantReverseHome();
		} else if (pushType.equals(PushTypeEnum.PUSH_FOREIGN_ACCOUNT_PAGE.getValue())) {
			ForeignTradeManager.moveToTrade(RequestManager2.activity, false);
		} else if (pushType.equals(PushTypeEnum.PUSH_FOREIGN_CONDITION_ORDER.getValue())) {
			RequestManager2.activity.moveNextActivity(TradeForeignTriggerOrderActivity.class, null);
		} else if (pushType.equals(PushTypeEnum.PUSH_FOREIGN_HISTORY_POSITION.getValue())) {
			RequestManager2.activity.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
		} else if (pushType.equals(PushTypeEnum.PUSH_SEAT_PASSWORD.getValue())) {
			toSeatPassword(pushType);
		} else if (pushType.equals(PushTypeEnum.PUSH_EMOTION_INDEX.getValue())) {
			toEmotionIndex(pushType);
		} else if (pushType.equals(PushTypeEnum.PUSH_DINGPAN_DETAILS.getValue())) {
			toDingpanDetails(pushType);
		}
	}

	/**
	 * Only the exact string "1" counts as a pop-up. Null gives false.
	 */
	public static boolean isPop(String popState) {
		if ("1".equals(popState)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The cold-start path builds the same intent that openApp would, with menu index 0. A running
	 * app opens the message center only when a current activity exists.
	 */
	public static void toMessageCenterList(String type) {
		if (!MyApplication.isAppAlive()) {
			if (AppActivityStack.getInstance().getTopActivity() != null) {
				AppActivityStack.getInstance().finishAllActivities();
			}
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("menuIndex", 0);
			intent.putExtra("pushType", type);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.instance.startActivity(intent);
		} else {
			if (RequestManager2.activity != null) {
				RequestManager2.openMessageCenter();
			}
		}
	}
	
	public static void toReplyme(String type) {
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(0, type, intent);
		} else {
			RequestManager2.openReplyMe();
		}
	}
	
	/**
	 * CLEAR_TOP with SINGLE_TOP makes an existing MainActivity receive the intent through
	 * onNewIntent, and removes the activities above it.
	 */
	public static void jumpToMainActivity(Context context,String pushType){
		Intent intent = new Intent();
		intent.putExtra("pushType", pushType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Final routing from a launch intent. Type "6" with an empty isfund goes to position details,
	 * which matches the extras toPositionDetails puts on a cold start. Otherwise, with no name or
	 * no userid, it tries in order: a URL page, a stock page, reply-me, the message center, then
	 * like-me. With both name and userid present it opens the chat record.
	 */
	public static void toMessagePush(Intent data, Activity activity) {
		int notificationid = 0; // 通知栏id
		int from = 0;
		String name = "";
		String objectid = "";
		String url = "";
		String stockPush = "";
		String pushType = "";
		String listID = data.getStringExtra("listID");

		objectid = data.getStringExtra("userid");
		String isfund = data.getStringExtra("isfund");
		String ishk = data.getStringExtra("ishk");
		pushType = data.getStringExtra("pushType");
		if (CommonUtils.isEmpty(isfund) && "6".equals(pushType)) {
			toPositionDetails(objectid, listID, isfund, ishk);
		} else {
			name = data.getStringExtra("name");
			from = data.getIntExtra("from", 0);
			notificationid = data.getIntExtra("notificationid", -1);
			url = data.getStringExtra("url");
			stockPush = data.getStringExtra("stock");
			if (CommonUtils.isEmpty(name) || CommonUtils.isEmpty(objectid)) {
				if (!CommonUtils.isEmpty(url)) {// 跳转到webview
					Intent intent_notice = new Intent(activity, NewsContentActivity.class);
					intent_notice.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent_notice.putExtra("url", url);
					intent_notice.putExtra("pushType", pushType);
					intent_notice.putExtra("stock", stockPush);
					intent_notice.putExtra("notificationid", notificationid);
					activity.startActivity(intent_notice);
				} else if (stockPush != null && !stockPush.equals("")) {// 个股
					// An empty type becomes "-1" before parseInt. Any other non-numeric type
					// throws NumberFormatException here.
					if (CommonUtils.isEmpty(pushType)) {
						pushType = "-1";
					}
					pushToActivity("1", stockPush, "");
					CustomNotificationManager.getInstance(activity).cancelNotification(Integer.parseInt(pushType));
				} else if (PushTypeEnum.PUSH_REPLY_ME.getValue().equals(pushType)) {// 反馈回复我的
					RequestManager2.openReplyMe();
				} else if (PushTypeEnum.PUSH_MSG_CENTER.getValue().equals(pushType)) {// 消息中心
					RequestManager2.openMessageCenter();
				} else if (PushTypeEnum.PUSH_LIKE_ME.getValue().equals(pushType)) {// 赞我的
					RequestManager2.openLikeMeList();
				}
			} else {
				RequestManager2.openTalkRecordDefault(0, objectid, name, true);
			}
		}
	}

	/**
	 * Handles the extras of a Splash relaunch against the given Activity, one branch per push
	 * type. Unmatched types go through both toMessagePush and toPushType. For example, a
	 * foreign-account push carries no name, url or stock, so toMessagePush opens nothing and
	 * toPushType opens the trade page.
	 */
	public static void pushOnHome(Intent intent, Activity activity) {
		String strpushType = intent.getStringExtra("pushType");
		String pushID = intent.getStringExtra("pushId");
		String userName = intent.getStringExtra("userName");
		int notifycationID = intent.getIntExtra("notificationid", -1);
		String videoid = intent.getStringExtra("videoid");
		String videoType = intent.getStringExtra("liveType");
		String liveid = intent.getStringExtra("liveid");
		String userId = intent.getStringExtra("userid");
		String stockPool = intent.getStringExtra("stockpool");
		String productId = intent.getStringExtra("productid");
		String tab = intent.getStringExtra("tab");
		String callId = intent.getStringExtra("callId");
		String roomId = intent.getStringExtra("roomid");

		// turnToMessage stores the name under "name", so it is used when "userName" is absent.
		if (CommonUtils.isEmpty(userName)) {
			userName = intent.getStringExtra("name");
		}

		if ("10".equals(strpushType)) {// 帖子
			// Type "10" opens the post detail with request id 39, page 1 and size 20.
			ActivityRequestContext request = new ActivityRequestContext();
			request.setRequestID(39);// 微股文详情
			request.setMid(pushID);
			request.setSize(20);
			request.setIndex(1);
			toActivity(activity, NewTopicActivity.class, request);
			ChannelEventReporter.reportEvent(activity, "push_open_topic");
		} else if (PushTypeEnum.PUSH_RECOMMAND_USER.getValue().equals(strpushType) || PushTypeEnum.PUSH_TO_USER.getValue().equals(strpushType)) {
			// 推荐人
			RequestManager2.openPersonPageOrLive(50, pushID, userName, true);
			ChannelEventReporter.reportEvent(activity, "push_open_other");
		} else if ("13".equals(strpushType)) {// 比赛
			// Type "13" opens the match ranking with request id 85, sign "0" and the user name as
			// content.
			ActivityRequestContext request = new ActivityRequestContext();
			request.setRequestID(85);
			request.setId(pushID);
			request.setSign("0");
			request.setContent(userName);
			toActivity(activity, MatchRankingActivity.class, request);
			ChannelEventReporter.reportEvent(activity, "push_open_match");
		}  else if (PushTypeEnum.PUSH_VIDEO_LIVE.getValue().equals(strpushType)) {
			LiveManager.moveToVideo(activity, videoid, liveid, userId, videoType, tab, callId);
		} else if (PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue().equals(strpushType)) {
			LiveManager.moveToTextLive(activity, liveid);
		} else if (PushTypeEnum.PUSH_IPO.getValue().equals(strpushType)) {
			goIPO();
		} else if (PushTypeEnum.PUSH_ASK_STOCK.getValue().equals(strpushType)) {
			goAskStock(intent.getStringExtra("questionId"), intent.getStringExtra("assignId"));
		}else if (PushTypeEnum.PUSH_STRATEGY.getValue().equals(strpushType)) {
			String strategyId = intent.getStringExtra("strategyId");
			if (!CommonUtils.isEmpty(strategyId)) {
				// Strategy "4360" opens the emotion details. Ids 4 to 7 go to the foreign-trade
				// strategy pages, and any other id opens the generic strategy page. An empty id
				// does nothing.
				if ("4360".equals(strategyId)) { // 巴菲特模板
					RequestManager2.openEmotionDetails();
				} else if ("4".equals(strategyId) || "5".equals(strategyId) || "6".equals(strategyId) || "7".equals(strategyId)) {// 组合跟投:,预测:5模拟跟投:6实盘跟投:7
					ForeignTradeManager.moveToStrategy(RequestManager2.activity, Integer.parseInt(strategyId));
				} else {
					RequestManager2.openStrategy(strategyId);
				}
			}
		}else if (PushTypeEnum.PUSH_HK_DAY_Harmony.getValue().equals(strpushType)) {// 每日和谐
			toDayHarmonyPage(strpushType);
		} else if (PushTypeEnum.PUSH_MESSAGE.getValue().equals(strpushType)) {// 消息
			if (!CommonUtils.isEmpty(stockPool) && "1".equals(stockPool)) {
				toStockPool(strpushType);
			} else {
				processClickMessage(notifycationID, userName, userId);
			}
		} else if (PushTypeEnum.PUSH_QUANT_PRODUCT.getValue().equals(strpushType)) {
			goQuantProduct(productId);
		} else if (isTradeModulePageType(strpushType)) { // 交易功能跳转
			goTradeModulePage(strpushType);
		} else if (PushTypeEnum.PushType_AskStock.getValue().equals(strpushType)) {
			goAskStock(roomId, userId,liveid);
		} else {
			toMessagePush(intent, activity);
			toPushType(strpushType);
		}

		// Cancels the notification for this type. The type has to be numeric, or parseInt throws.
		if (strpushType != null) {
			CustomNotificationManager.getInstance(activity).cancelNotification(Integer.parseInt(strpushType));
		}

	}
	
	/**
	 * A cold start uses menu index 2. A running app opens the billboard page when a current
	 * activity exists.
	 */
	public static void toSeatPassword(String pushType) {// 营业部
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(2, pushType, intent);
		} else {
			if (RequestManager2.activity != null) {
				RequestManager2.activity.moveNextActivity(BillboardActivity.class, false);
			}
		}
	}
	
	/**
	 * Same pattern as toSeatPassword, but a running app opens the emotion details page.
	 */
	public static void toEmotionIndex(String pushType) {// 大盘
		
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(2, pushType, intent);
		} else {
			if (RequestManager2.activity != null) {
				RequestManager2.activity.moveNextActivity(EmotionDetailsActivity.class, null);
			}
		}
	}

	/**
	 * Same pattern again, but a running app opens the AI record page.
	 */
	public static void toDingpanDetails(String pushType) {// 大盘定盘详情
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(2, pushType, intent);
		} else {
			if (RequestManager2.activity != null) {
				RequestManager2.activity.moveNextActivity(AiRecordActivity.class, null);
			}
		}
	}

	
	/**
	 * In a running app with neither the fund nor the HK flag set, it opens another user's page, or
	 * the simulated-trade page for the current user or an empty id. HK "1" opens the foreign
	 * position details. Fund "1" only raises the attention flag, and other non-empty values do
	 * nothing. A cold start relaunches with type "6" so that toMessagePush can route it.
	 */
	public static void toPositionDetails(String userId, String listID, String isFund, String isHK) {
		if (MyApplication.isAppAlive()) {
			if (CommonUtils.isEmpty(isFund) && CommonUtils.isEmpty(isHK)) {
				if (!UserSessionManager.isCurrentUser(userId) && !TextUtils.isEmpty(userId)) {
					RequestManager2.openPersonPageOrLive(50,userId,"",true);
				} else {
					SimTradeManager.toSimulateTradeActivity(RequestManager2.activity, "3", null, null, null);
				}
			} else if (!CommonUtils.isEmpty(isHK) && "1".equals(isHK)) {
				ForeignTradeManager.moveToPositionDetails(RequestManager2.activity, listID);
			} else if (!CommonUtils.isEmpty(isFund) && "1".equals(isFund)) {
				saveNewMsgIndexToSharePrefrence(6);
			}
		} else {
			if (!CommonUtils.isEmpty(isFund) && "1".equals(isFund)) {
				saveNewMsgIndexToSharePrefrence(6);
			}
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("userid", userId);
			intent.putExtra("isfund", isFund);
			intent.putExtra("isfund", isFund);
			intent.putExtra("ishk", isHK);
			openApp(0, "6", intent);
		}
	}
	
	/**
	 * Starts the activity from the given context with CLEAR_TOP and SINGLE_TOP but no NEW_TASK, so
	 * callers pass an Activity, as pushOnHome does. A non-null request goes under "initRequest".
	 */
	public static void toActivity(Context activity, Class<?> clsActivity, ActivityRequestContext req) {
		Intent intent = new Intent();
		if (req != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", req);
			intent.putExtras(bundle);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(activity, clsActivity);
		activity.startActivity(intent);
	}
	
	/**
	 * A cold start relaunches Splash with the stock and then requests 299 with argument 3. A
	 * running app opens the stock through pushToActivity type "1" and cancels the notification by
	 * the numeric push type.
	 */
	public static void toStock(String pushType, String stock) {
		if (!MyApplication.isAppAlive()) {
			if (AppActivityStack.getInstance().getTopActivity() != null) {
				AppActivityStack.getInstance().finishAllActivities();
			}
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("menuIndex", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("pushType", pushType);
			intent.putExtra("stock", stock);
			MyApplication.instance.startActivity(intent);
			// 请求接口 通知
			RequestManager2.requestTypeData299(3);
		} else {
			String pushType_stock = "1";
			pushToActivity(pushType_stock, stock, "");
			CustomNotificationManager.getInstance(RequestManager2.activity).cancelNotification(Integer.parseInt(pushType));
		}
	}

	/**
	 * The "stockpool" extra set to "1" is what pushOnHome checks to send a chat-message push to
	 * the quant service home.
	 */
	public static void toStockPool(String pushType) {
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("stockpool", "1");
			openApp(1, pushType, intent);
		} else {
			QuantNavigator.openQuantServiceHome(0);
		}
	}

	/**
	 * A cold start uses menu index 1 and passes the strategy id on. A running app routes "4360" to
	 * emotion details, 4 to 7 to the foreign-trade strategies, and any other id to the generic
	 * strategy page.
	 */
	public static void toStrategy(String pushType, String strategyId) {
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("strategyId", strategyId);
			openApp(1, pushType, intent);
		} else {
			if ("4360".equals(strategyId)) { // 巴菲特模板
				RequestManager2.activity.moveNextActivity(EmotionDetailsActivity.class, null);
			} else if ("4".equals(strategyId) || "5".equals(strategyId) || "6".equals(strategyId) || "7".equals(strategyId)) {// 组合跟投:4,预测:5模拟跟投:6实盘跟投:7
				ForeignTradeManager.moveToStrategy(RequestManager2.activity, Integer.parseInt(strategyId));
			} else {
				RequestManager2.openStrategy(strategyId);
			}
		}
	}

	/**
	 * A cold start uses menu index 0. A running app opens the like-me list directly.
	 */
	public static void toLikeMeList(String pushType) {// 赞我的
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(0, pushType, intent);
		} else {
			RequestManager2.openLikeMeList();
		}
	}

	/**
	 * The three foreign-trade handlers below all use menu index 3 on a cold start, and navigate
	 * only when a current activity exists.
	 */
	public static void toForeignAccountPage(String pushType) {// 交易首页
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(3, pushType, intent);
		} else {
			if (RequestManager2.activity != null) {
				ForeignTradeManager.moveToTrade(RequestManager2.activity, false);
			}
		}
	}

	public static void toForeignConditionOrder(String pushType) {// 条件单
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(3, pushType, intent);
		} else {
			if (RequestManager2.activity != null) {
				RequestManager2.activity.moveNextActivity(TradeForeignTriggerOrderActivity.class, null);
			}
		}
	}

	public static void toForeignHistoryPosition(String pushType) {// 历史持仓
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(3, pushType, intent);
		} else {
			if (RequestManager2.activity != null) {
				RequestManager2.activity.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
			}
		}
	}

	/**
	 * A cold start uses menu index 1. A running app opens the quant reverse home when a current
	 * activity exists.
	 */
	public static void toReverseHomePage(String pushType) {
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(1, pushType, intent);
		} else {
			if (RequestManager2.activity != null) {
				RequestManager2.openQuantReverseHome();
			}
		}
	}

	/**
	 * A cold start uses menu index 0. A running app opens MashupActivity from the current
	 * activity.
	 */
	public static void toDayHarmonyPage(String pushType){// 每日和谐
		if (!MyApplication.isAppAlive()) {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			openApp(0, pushType, intent);
		} else {
			if (RequestManager2.activity != null) {
				Intent intent = new Intent(RequestManager2.activity, MashupActivity.class);
				RequestManager2.activity.startActivity(intent);
			}
		}
	}

	/**
	 * True when the id equals TalkRecordActivity.localRelationId or when MessageCenterActivity is
	 * on top. An empty id always gives false, even on the message center.
	 */
	public static boolean isOnTalkPage(String id) {
		String talkId = TalkRecordActivity.localRelationId;
		if (!CommonUtils.isEmpty(id)) {
			if (id.equals(talkId) || AppActivityStack.getInstance().getTopActivity() instanceof MessageCenterActivity) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Escapes every "%" that is not followed by two hex digits. For example "50%off%20" becomes
	 * "50%25off%20". A null url throws.
	 */
	public static String specialStr(String url) {
		return url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
	}

	/**
	 * In a running app, opens the question chat through AskStockNavigator. A cold start relaunches
	 * with the literal type "106" and the questionId and assignId extras, which pushOnHome reads
	 * for PUSH_ASK_STOCK.
	 */
	public static void goAskStock(String questionId, String assignId) {
		if (MyApplication.isAppAlive()) {
			AskStockNavigator.openQuestionChat(RequestManager2.activity, questionId, assignId);
		} else {
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("questionId", questionId);
			intent.putExtra("assignId", assignId);
			openApp(0, "106", intent);
		}
	}
}
