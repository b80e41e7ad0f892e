/*
 * Static entry points that open app screens or start server requests for whichever
 * SystemBasicActivity was last passed to setCurrentActivity. Many methods fill an
 * ActivityRequestContext with a numeric request id and parameters, then hand it to that activity's
 * moveNextActivity to open a page, or to addRequestToRequestCache for the page already showing. A
 * boolean such as flag, moveBoo or isMove often picks between the two. Other methods call
 * DayTradeApi or RxHttpRequest directly and report through callbacks such as OpenAccountCallback
 * or RiskCheckView, and a few run NetworkClient2.sendPacket on a worker thread. Results such as
 * the H5 URL config and the open-account status are written into MyApplication and preferences,
 * then read by later navigation calls. Login runs the privacy-agreement check first, then one-key
 * phone auth, and falls back to the regular login page.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.talrevel.stock.BbsActivity2;
import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.ChanceActivity;
import com.talrevel.stock.CollectActivity;
import com.talrevel.stock.ConceptStockListActivity;
import com.talrevel.stock.EmotionDetailsActivity;
import com.talrevel.stock.FinanceAStockDetailsActivity;
import com.talrevel.stock.FinanceCompanyDetailActivity;
import com.talrevel.stock.FinanceShareholderDetailActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.ForeignDataAnalysisActivity;
import com.talrevel.stock.ForeignPortfolioActivity;
import com.talrevel.stock.FriendActivity;
import com.talrevel.stock.FundDetailsActivity;
import com.talrevel.stock.FundVirtualDateHistoryActivity;
import com.talrevel.stock.FundVirtualPositionDetailActivity;
import com.talrevel.stock.FundVirtualTransformActivity;
import com.talrevel.stock.GeniusHKRankingActivity;
import com.talrevel.stock.GeniusRankListActivity;
import com.talrevel.stock.IndexOptStockDetailActivity;
import com.talrevel.stock.LikemeListActivity;
import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.MainTopicActivity;
import com.talrevel.stock.MatchRankingActivity;
import com.talrevel.stock.MatchRankingActivity1;
import com.talrevel.stock.MessageCenterActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.MyStockActivity;
import com.talrevel.stock.MyStockMatchActivity1;
import com.talrevel.stock.MyTopicActivity;
import com.talrevel.stock.NewsActivity;
import com.talrevel.stock.NewsContentActivity;
import com.talrevel.stock.NoteDetailActivity;
import com.talrevel.stock.NoteRankActivity;
import com.talrevel.stock.PositionActivity;
import com.talrevel.stock.QuantDKDetailPlusActivity;
import com.talrevel.stock.QuantReverseScrollHomeActivity;
import com.talrevel.stock.QuantTacticsHomeActivity;
import com.talrevel.stock.QuantTacticsListDetailActivity;
import com.talrevel.stock.QuantTacticsReverseActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.ReplymeActivity;
import com.talrevel.stock.ServiceCenterActivity;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.TalkRecordActivity;
import com.talrevel.stock.TopicReplyActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeCommentDetailActivity;
import com.talrevel.stock.TradeForeignHistoryPositionDetailsActivity;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.TradeVirtualActivity;
import com.talrevel.stock.UserAlertListActivity;
import com.talrevel.stock.UserSettingActivity;
import com.talrevel.stock.UserTopicActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.quant.QuantDkHomePlusActivity;
import com.talrevel.stock.auth.BaseAuthPage;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.crypto.PasswordEncryptor;
import com.talrevel.stock.data.entity.AccountH5ConfigBaseData;
import com.talrevel.stock.data.entity.AccountInfoTJZBean;
import com.talrevel.stock.data.entity.BeforeTradingStatusData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OneKeyLoginBean;
import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.OpenAccountFundData;
import com.talrevel.stock.data.entity.RiskInfoData;
import com.talrevel.stock.data.entity.TaskInfoData;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountBean;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.kotlinData.PrivacyBean;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.db.greendao.entity.UserIdCache;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.detail.SubscribeStockDetailActivity;
import com.talrevel.stock.event.EventMessage;
import com.talrevel.stock.event.Refreshable;
import com.talrevel.stock.find.PersonPageActivity;
import com.talrevel.stock.fragment.daytrade.entity.base.BaseRequest;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.fragment.trade.LoginStateEvent;
import com.talrevel.stock.fragment.trade.TradeRefreshEvent;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzDeviceVerifyBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionEntrustBean;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.pick.activity.EventSellPickActivity;
import com.talrevel.stock.pick.activity.LimitUpStockPickActivity;
import com.talrevel.stock.quotes.RegionRankingActivity;
import com.talrevel.stock.request.ActionRequest;
import com.talrevel.stock.request.UserRequest;
import com.talrevel.stock.stockwatching.EventThemeActivity;
import com.talrevel.stock.strategy.rank.StrategyRankUserActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.topic.NewTopicActivity;
import com.talrevel.stock.trade.ConditionSheetIntroActivity;
import com.talrevel.stock.trade.NewStockIntroActivity;
import com.talrevel.stock.trade.ReverseListIntroActivity;
import com.talrevel.stock.ui.component.dialog.PrivacyDialog;
import com.talrevel.stock.unlock.ShareStateHolder;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.trade.TradeManager;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;
import com.bramevan.library.network.exception.ErrorHandleObserver;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zhxh.xlibkit.rxbus.RxBus;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.request.RequestBodies;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class RequestManager2 {
	/**
	 * Log tag used by the auth listeners in startPhoneAuthToken and initPhoneAuth; it is not the
	 * class name, so search logs for this exact string.
	 */
	private static final String TAG = "RequestManager";
	/**
	 * The screen that most methods navigate from and queue requests on. setCurrentActivity sets
	 * it. Most methods dereference it without a check, so they must not run before an activity
	 * registers. Some methods return early when it is null: submitPushToken, requestLiveStatus,
	 * requestDeviceLogin605, reportAgreementIds, openPlate, openOpenAccountOrWeb,
	 * openAccountByStatusValue and openTradePwdReset.
	 */
	public static SystemBasicActivity activity;
	/**
	 * Only ever assigned false in this class: by the fallback in startAuthFlow and by
	 * onTokenFailed in startPhoneAuthToken.
	 */
	public static boolean needPhoneAuth;
	/**
	 * Holds subscriptions from RxHttpRequest calls that have no activity-owned container:
	 * mobile-code login, symbol lookup, agreement report, task completion and the user and
	 * person-center fetches. release clears it. oneKeyLogin adds its subscription to the
	 * activity's mDisposables instead.
	 */
	static CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Decides which path startAuthFlow takes. It starts true. A failed environment check in
	 * initPhoneAuth or startPhoneAuth sets it false, and a successful check in startPhoneAuth sets
	 * it back to true.
	 */
	public static boolean phoneAuthEnabled = true;
	/**
	 * Kept by initPhoneAuth so its own listener can call accelerateLoginPage on the same helper
	 * once the environment check succeeds.
	 */
	private static PhoneNumberAuthHelper phoneAuthHelper = null;
	/**
	 * Millisecond time of the last call that passed the gate in startPhoneAuthToken. Starting at 0
	 * means the first call always passes, because the current time minus 0 is far above 1200.
	 */
	private static long lastAuthTime = 0;

	/**
	 * Maps a fund response onto UserSessionManager.loginType. Result 1 gives 1 and any other
	 * result gives 0. A null response leaves loginType unchanged.
	 */
	private static void applyFundResult(FundBaseResponse result) {
		if (result == null) return;
		if (result.getResult() == 1) {
			UserSessionManager.loginType = 1;
		} else {
			UserSessionManager.loginType = 0;
		}
	}

	/**
	 * Sends usertoken, wlistID and type as key-value pairs under request id 348 through the
	 * current activity's request cache. Nothing opens.
	 */
	public static void requestWatchlistPacket(String packetID, String type) {
		List<KeyValueData> datas = new ArrayList<>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(348);
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("wlistID", packetID));
		datas.add(new KeyValueData("type", type));
		requestContext.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 打开资讯详情
	 */
	public static void openNewsContent(String newsID, String titleName, int type, String url, String title, String time) {
		// Opens NewsContentActivity directly with request id -1, the value this class uses for
		// navigation-only contexts such as web pages and news content. openNewsContentNoTime is
		// the same call without the time field.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(-1);
		requestContext.setNewsId(newsID);
		requestContext.setMainTitleName(titleName);
		requestContext.setUrl(url);
		requestContext.setType(type);
		requestContext.setTitle(title);
		requestContext.setTime(time);
		activity.moveNextActivity(NewsContentActivity.class, requestContext);
	}

	/**
	 * 获取分享地址
	 */
	public static void requestShareLink(int requestID, String userId, String title, String url) {
		// Dialog 0 is shown before the context is queued. The context always carries request id
		// 52, sid "1" and type 1, plus the caller's user id, title and url.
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
	 * Enters the privacy-then-login flow through startPrivacyFlow with animation 0 and fromType
	 * -2. checkPrivacyAgreement holds the actual steps.
	 */
	public static void startLoginFlow(boolean hasWeb) {
		startPrivacyFlow(activity, 0, hasWeb, -2);
	}

	/**
	 * 打开收藏页
	 */
	public static void openCollectPage(int requestID, int index, boolean flag) {
		// flag true opens CollectActivity with the page index in curPage. false only queues the
		// same context for the page already showing. Many open-or-refresh methods below use this
		// split.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setCurPage(index);
		if (flag) {
			activity.moveNextActivity(CollectActivity.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	/**
	 * Queues request 193 for one page keyed by inner code. The page number travels in curPage.
	 */
	public static void requestInnerCodePage(String inner, int page) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(193);
		requestContext.setInnerCode(inner);
		requestContext.setCurPage(page);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 加载h5地址配置，先用缓存，再请求最新配置
	 */
	public static void loadAccountH5Config(OpenAccountCallback listener){
		// The cached JSON is parsed first, so accountH5ConfigData is usable before the network
		// replies. As a result the listener's onFinish can fire twice, once for the cache and once
		// for fresh data, and callers must tolerate the repeat.
		String resultJson = TjzAccountPrefs.getH5ConfigData();
		if (!CommonUtils.isEmpty(resultJson)) {
			parseAccountH5Config(resultJson,listener);
		}
		DayTradeApi.getConfigApi().getUserH5Config()
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable e) {
						// A failed refresh calls onStart, not onFinish. The config applied from
						// the cache, if any, stays in place.
						if (listener!=null) {
							listener.onStart();
						}
					}

					@Override
					public void onSuccess(String result) {
						// A fresh response goes through the same parser. That parser overwrites
						// the cache only when the new JSON carries data, so a bad reply never
						// replaces a good cached config.
						parseAccountH5Config(result,listener);
					}
				});
	}

	/**
	 * 打开登录页面
	 */
	public static void openLoginPage(SystemBasicActivity ctx, int animType, boolean boo, int fromType) {
		// The caller's activity is used instead of the static one. animType travels in curPage,
		// fromType in type, and boo as given.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setCurPage(animType);
		requestContext.setType(fromType);
		requestContext.setBoo(boo);
		ctx.moveNextActivity(LoginNewActivity.class, requestContext);
	}

	/**
	 * 只传了requestID
	 */
	public static void requestSimple(int requestID) {
		// Queues a bare context that carries only requestID, with no key-value list.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void openNoteRank() {
		activity.moveNextActivity(NoteRankActivity.class, null);
	}

	/**
	 * 更新slogan
	 */
	public static void requestUpdateSlogan(int requestID, int gender, String slogan) {

		// gender is stored in the type field and the slogan in content. Dialog 0 is shown before
		// the request is queued.
		activity.showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setType(gender);
		requestContext.setContent(slogan);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void openMessageCenter() {
		// When toLoginAfterPrivacy returns true the method stops and MessageCenterActivity does
		// not open. Every method here that calls toLoginAfterPrivacy uses the same guard.
		if (UserSessionManager.toLoginAfterPrivacy(activity)) {
			return;
		}
		activity.moveNextActivity(MessageCenterActivity.class, null);
	}

	/**
	 * 概念板块
	 */
	public static void openConceptStocks(int id, String name) {

		// An empty or null name is rejected before the page is built. createWithPaging receives
		// request 135, the numeric id and the fixed paging values 0, 45, 1, 15.
		// openConceptStocksById and plate type 2 of openPlate use the same values.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(135, id, 0, 45, 1, 15);
		requestContext.setMainTitleName(name);
		requestContext.setRankingIndex(1);
		activity.moveNextActivity(ConceptStockListActivity.class, requestContext);
	}

	/**
	 * Queues request 328 with the sort filter sent as type and the state filter as state.
	 */
	public static void requestSubscribeList(String sortType, String stateType) {
		List<KeyValueData> datas = new ArrayList<>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(328);
		datas.add(new KeyValueData("type", sortType));
		datas.add(new KeyValueData("state", stateType));
		requestContext.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * flag true opens UserSettingActivity. false shows dialog 0 and queues the same context
	 * instead.
	 */
	public static void openUserSettings(int requestID, String userId, boolean flag) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setUserId(userId);

		if (flag) {
			activity.moveNextActivity(UserSettingActivity.class, requestContext);
		} else {

			activity.showDialog(0);
			activity.addRequestToRequestCache(requestContext);
		}
	}

	/**
	 * Opens NoteDetailActivity with only the note id set; no request id is given.
	 */
	public static void openNoteDetail(String id) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setId(id);
		activity.moveNextActivity(NoteDetailActivity.class, requestContext);
	}


	/**
	 * 概念板块
	 */
	public static void openConceptStocksById(String id, String name) {
		// Both id and name must be non-empty. id must also be a decimal integer string such as
		// "12", or Integer.parseInt throws NumberFormatException before any navigation happens.
		if(TextUtils.isEmpty(id) || TextUtils.isEmpty(name))return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(135, Integer.parseInt(id), 0, 45, 1, 15);
		requestContext.setMainTitleName(name);
		requestContext.setRankingIndex(1);
		activity.moveNextActivity(ConceptStockListActivity.class, requestContext);
	}


	/**
	 * Flags the context as a fragment request before it is opened or queued. openNewsListAlt is
	 * the same method without that flag.
	 */
	public static void openNewsList(int requestID, String innerCode, int curPage, String titleName, boolean flag) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setInnerCode(innerCode);
		requestContext.setCurPage(curPage);
		requestContext.setMainTitleName(titleName);
		requestContext.setFragmentRequest(true);
		if (flag) {
			activity.moveNextActivity(NewsActivity.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void openOwnPersonPage() {
		// Opens the logged-in user's own page through the live-aware path, with request 50, the
		// session user id and an empty name.
		openPersonPageOrLive(50, UserSessionManager.getUserId(), "", true);
	}

	/**
	 * 打开开户页
	 */
	public static void openSecuritiesPage() {
		// The login guard runs first. The web page then opens only when the H5 config is loaded
		// and its securities URL is non-empty; otherwise the call does nothing. The config comes
		// from parseAccountH5Config.
		if(UserSessionManager.toLoginAfterPrivacy(activity)){
			return;
		}
		if(MyApplication.getInstance().accountH5ConfigData != null) {
			if (!CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getSecuritiesPageUrl())) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(-1);
				requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getSecuritiesPageUrl());
				requestContext.setType(1);
				activity.moveNextActivity(WebActivity.class, requestContext);
			}
		}
	}

	/**
	 * Queues request 100 with the given type and no other fields.
	 */
	public static void requestType100(int type) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(100);
		requestContext.setType(type);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 获取基金开户信息
	 */
	public static void loadOpenAccountFund(){
		// Skipped for logged-out users. The network call and parsing run in doInBackground, and
		// any exception leaves the result null. onPostExecute runs on the main thread under
		// AsyncTask and overwrites userFundInfo only with non-null data, so a failure keeps the
		// previous value.
		if(!UserSessionManager.isLogin()) return;
		new AsyncTask<Void, Void, OpenAccountFundData>() {

			@Override
			protected OpenAccountFundData doInBackground(Void... params) {
				UserRequest userRequest = new UserRequest(310);
				OpenAccountFundData openAccountFundData = null;
				try {
					NetworkClient2.sendPacket(userRequest);
					// The reply JSON is read from the request object after sendPacket returns,
					// then parsed with fromJson4 into OpenAccountFundData.
					String resultJson = (String) userRequest.getData();
					openAccountFundData = CommonResolver.fromJson4(resultJson, OpenAccountFundData.class);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				return openAccountFundData;
			}
			@Override
			protected void onPostExecute(OpenAccountFundData openAccountFundData) {
				super.onPostExecute(openAccountFundData);
				if (openAccountFundData != null){
					MyApplication.getInstance().userFundInfo = openAccountFundData;
				}
			}
		}.execute();
	}

	/**
	 * Channel type 1 returns without navigating. Otherwise statistic 144 is reported with the user
	 * id, and PersonPageActivity then opens with the id and name.
	 */
	public static void openPersonPage(int requestID, String id, String name) {
		if (ChannelManager.isChannelType1()) {
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setUserId(id);
		requestContext.setUserName(name);
		StatisticsManager.reportTypeWithData(144, id, "");
		activity.moveNextActivity(PersonPageActivity.class, requestContext);
	}

	/**
	 * Opens getTaojinOpenUrl4A() in WebActivity, with type 1 and request id -1, when the H5 config
	 * is loaded and that URL is non-empty; otherwise nothing happens. Several URL openers below
	 * follow this shape with a different config getter.
	 */
	public static void openTaojinOpenPage4A(){
		if (MyApplication.getInstance().accountH5ConfigData != null){
			if (!CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getTaojinOpenUrl4A())){
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(-1);
				requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getTaojinOpenUrl4A());
				requestContext.setType(1);
				activity.moveNextActivity(WebActivity.class, requestContext);
			}
		}
	}

	/**
	 * Sends the device info with the current push tokens (request 369, same body as 29/62).
	 * Skipped while no activity is up to send it.
	 */
	public static void submitPushToken() {
		if (activity == null) {
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(369);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * Queues request 29 with no parameters of its own.
	 */
	public static void requestDefault29() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(29);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 检测用户开户状态默认参数
	 */
	public static void checkOpenStatusDefault() {
		// Shorthand for loadOpenStatus with no listener and the login check switched on, so
		// logged-out users send nothing.
		loadOpenStatus(null, true);
	}

	/**
	 * @param moveBoo
	 *            true 跳转 false 请求
	 */
	public static void openPersonPageOrLive(int requestID, String id, String name, boolean moveBoo) {

		// Channel type 1 blocks both branches. When moving, the first cached UserIdCache entry for
		// the id picks the screen: type 1 opens the text live room, type 2 the strategy-rank user
		// page, and any other type or no cache the person page after statistic 144. When not
		// moving, the context is only queued.
		if (ChannelManager.isChannelType1()) {
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setUserId(id);
		requestContext.setUserName(name);

		if (moveBoo) {
			List<UserIdCache> list = LivingUserCache.getUserCacheById(id);
			if (!CommonUtils.isEmptyList(list)) {
				// Only the first cached entry is consulted; any later entries for the same id do
				// not affect the choice.
				UserIdCache cache = list.get(0);
				if (cache.getType() == 1) {
					LiveManager.moveToTextLive(activity, id, null, 0);
				} else if (cache.getType() == 2) {
					StrategyRankUserActivity.start(activity, id, name);
				} else {
					StatisticsManager.reportTypeWithData(144, id, "");
					activity.moveNextActivity(PersonPageActivity.class, requestContext);
				}
			} else {
				StatisticsManager.reportTypeWithData(144, id, "");
				activity.moveNextActivity(PersonPageActivity.class, requestContext);
			}

		} else {
			activity.addRequestToRequestCache(requestContext);
		}

	}

	/**
	 * Same config-URL pattern, using getTaojinOpenUrl.
	 */
	public static void openTaojinOpenPage(){
		if (MyApplication.getInstance().accountH5ConfigData != null){
			if (!CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getTaojinOpenUrl())){
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(-1);
				requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getTaojinOpenUrl());
				requestContext.setType(1);
				activity.moveNextActivity(WebActivity.class, requestContext);
			}
		}
	}

	/**
	 * The request id comes from the caller. The key-value list carries the symbol, last price,
	 * session token, ForeignTradeManager's trade token and a flow number. The context is flagged
	 * as a fragment request.
	 */
	public static void requestTradeOrder(int requestType, String stockCode, String lastPrice) {

		ActivityRequestContext requestContext = new ActivityRequestContext(requestType);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("symbol", stockCode));
		datas.add(new KeyValueData("lastPrice", lastPrice));
		datas.add(new KeyValueData("niuguToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("tradeToken", ForeignTradeManager.tradeToken));
		// Post-increment on the shared ForeignTradeManager.flowNo sends the current value, then
		// bumps the counter. With flowNo at 7, this call sends 7 and leaves 8.
		// requestTradeOrderStatus draws numbers from the same counter.
		datas.add(new KeyValueData("flowno", ForeignTradeManager.flowNo++));
		requestContext.setKeyValueDatas(datas);
		requestContext.setFragmentRequest(true);
		activity.addRequestToRequestCache(requestContext);

	}

	/**
	 * 检测用户开户状态
	 */
	public static void checkOpenStatusWithListener(OpenAccountCallback loadListener) {
		// Same as checkOpenStatusDefault, but the listener receives the start, finish and data
		// callbacks described in loadOpenStatus.
		loadOpenStatus(loadListener, true);
	}

	/**
	 * @param toTeacherStragyte 是否进入老师的策略详情
	 */
	public static void openTeacherStrategyPage(boolean toTeacherStragyte, int requestID, String id, String name) {
		// Channel type 1 returns early. The toTeacherStragyte flag is carried in the context to
		// PersonPageActivity. Statistic 144 is reported first, as in openPersonPage.
		if (ChannelManager.isChannelType1()) {
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setUserId(id);
		requestContext.setUserName(name);
		requestContext.setToTeacherStragyte(toTeacherStragyte);
		StatisticsManager.reportTypeWithData(144, id, "");
		activity.moveNextActivity(PersonPageActivity.class, requestContext);
	}

	/**
	 * 打开美股开户页
	 */
	public static void openTaojinOpenPageUS(){
		// Same config-URL pattern, using the US getter getTaojinOpenUrl4US.
		if (MyApplication.getInstance().accountH5ConfigData != null){
			if (!CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getTaojinOpenUrl4US())){
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(-1);
				requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getTaojinOpenUrl4US());
				requestContext.setType(1);
				activity.moveNextActivity(WebActivity.class, requestContext);
			}
		}
	}

	/**
	 * Paging is fixed: Direction and Order are -1 and Size is 20. The caller's Page and BoundaryId
	 * go with the session token to requestID through the request cache.
	 */
	public static void requestBoundaryPage(int requestID, int page, String boundaryId) {
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("Page", page));
		datas.add(new KeyValueData("Direction", -1));
		datas.add(new KeyValueData("Order", -1));
		datas.add(new KeyValueData("BoundaryId", boundaryId));
		datas.add(new KeyValueData("Size", 20));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 加载用户开户状态
	 * @param loadListener
	 * @param checkUserToken 是否检测用户登录
	 */
	public static void loadOpenStatus(OpenAccountCallback loadListener , boolean checkUserToken){
		// With checkUserToken true and no logged-in user, nothing is sent and the listener is
		// never called. The subscription setup sits inside try, so a synchronous exception while
		// building the call is only printed.
		try {
			//检测token且没有登录 则直接返回
			if(checkUserToken && !UserSessionManager.isLogin()) return;
			DayTradeApi.getAccountApi().getOpenStatus("-1",UserSessionManager.getUserTokenOrDevice())
					.compose(RxTransformers.applyIoMainSchedulers())
					.subscribe(new ErrorHandleObserver<String>() {
								   @Override
								   public void onNext(String resultStr) {
									   try {
										   // A reply with res 1 and data stores
										   // userOpenAccountInfo and recomputes state, then calls
										   // onFinish followed by onDataLoaded(result). Any other
										   // res, or null data, changes nothing and calls no
										   // listener method. A parse exception calls
										   // onDataLoaded(null) without onFinish.
										   OpenAccountBaseData result = CommonResolver.fromJson4(resultStr,OpenAccountBaseData.class);
										   if(result != null && 1== result.getRes()){
											   if(result.getData() != null){
												   MyApplication.getInstance().userOpenAccountInfo = result.getData();
												   // State is recomputed before the listener runs, so
												   // onDataLoaded already sees the new
												   // userOpenAccountStatusValue and broker type.
												   updateOpenAccountState();
												   if (loadListener!=null){
													   loadListener.onFinish();
													   loadListener.onDataLoaded(result);
												   }
											   }
										   }
									   } catch (Exception e) {
										   if (loadListener!=null){
											   loadListener.onDataLoaded(null);
										   }
									   }
								   }
								   @Override
								   public void onError(ResponeThrowable throwable) {
									   // A network error is reported as onStart, the same signal
									   // loadAccountH5Config uses when its refresh fails.
									   if (loadListener!=null){
										   loadListener.onStart();
									   }
								   }
							   }
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openTalkRecord(int curPage, String relationId, String relationName, String userId, boolean isFree, boolean moveBoo) {

		// The login guard runs first. The list asks for the first page (from 0, first 1) of 20
		// entries for relationId, with isFree sent as "1" or "0". moveBoo true opens
		// TalkRecordActivity; false shows dialog 0 and queues the context.
		if(UserSessionManager.toLoginAfterPrivacy(activity)){
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(59);
		requestContext.setRelationId(relationId);
		requestContext.setRelationName(relationName);
		requestContext.setUserId(userId);
		requestContext.setBoo(isFree);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("relationid", relationId));
		datas.add(new KeyValueData("pageSize", 20));
		datas.add(new KeyValueData("from", 0));
		datas.add(new KeyValueData("first", 1));
		datas.add(new KeyValueData("userId", userId));
		datas.add(new KeyValueData("isFree", isFree ? "1" : "0"));
		requestContext.setKeyValueDatas(datas);

		if (moveBoo) {

			activity.moveNextActivity(TalkRecordActivity.class, requestContext);

		} else {
			activity.showDialog(0);
			activity.addRequestToRequestCache(requestContext);
		}

	}


	/**
	 * 打开开户URL
	 */
	public static void openAccountOpenUrl(){
		// Same config-URL pattern, using getOpenUrl.
		if (MyApplication.getInstance().accountH5ConfigData != null){
			if (!CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getOpenUrl())){
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(-1);
				requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getOpenUrl());
				requestContext.setType(1);
				activity.moveNextActivity(WebActivity.class, requestContext);
			}
		}

	}

	/**
	 * An empty or null token shows a failure toast and sends nothing. Otherwise request 867
	 * carries the session token, device identifiers, an empty mac, the one-key access token and
	 * the app key. The subscription goes into the current activity's mDisposables rather than the
	 * static set.
	 */
	private static void oneKeyLogin(String token) {
		if(CommonUtils.isEmpty(token)){
			ToastTool.showToast("登录失败，请尝试其他登录方式或稍后重试");
			return;
		}
		List<KeyValueData> list = new ArrayList<>();
		list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		list.add(new KeyValueData("androidId", AppEnvironment.deviceId));
		list.add(new KeyValueData("imei", AppEnvironment.imei));
		list.add(new KeyValueData("mac", ""));
		list.add(new KeyValueData("accesstoken", token));
		list.add(new KeyValueData("appkey", "YOUR_ONE_KEY_LOGIN_APP_KEY"));
		activity.mDisposables.add(RxHttpRequest.requestTypedFull(false,false,867, list, false,OneKeyLoginBean.class, bean -> {
			// Code 0 builds a UserData from the reply's user info and passes it to
			// UserSessionManager.onLogin. It then stores the returned mobile as loginSource, which
			// checkTradeLoginThen tests, and posts TradeRefreshEvent. Any other code, or a null
			// bean, shows the server message, or "登录失败" when there is none.
			if(bean != null && bean.getCode() == 0){
				ToastTool.showToast("登录成功");
				UserData userData = new UserData();
				userData.setUserId(bean.getUserInfo().getUserId());
				userData.setUserToken(bean.getUserInfo().getUserToken());
				userData.setUserName(bean.getUserInfo().getUserName());
				userData.setUserType(bean.getUserInfo().getUserType());
				userData.setPhotoUrl(bean.getUserInfo().getUserLogoUrl());
				UserSessionManager.onLogin(userData, activity);
				UserSessionManager.loginSource = bean.getUserInfo().getMobile();
				TradeRefreshEvent event = new TradeRefreshEvent();
				EventBus.getDefault().post(event);
			}else{
				ToastTool.showToast(bean == null || CommonUtils.isEmpty(bean.getMessage())?"登录失败":bean.getMessage());
			}
		}, new RxHttpRequest.ErrorCallback() {
			@Override
			public void onError(Throwable e) {
				// Transport errors become a readable message through ApiException.handleException,
				// which is shown as a toast.
				ToastTool.showToast(ApiException.handleException(e).getMessage());
			}
		}));
	}

	/**
	 * Queues request 123 with no parameters.
	 */
	public static void requestCode123() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(123);
		activity.addRequestToRequestCache(requestContext);
	}


	private static void checkPrivacyAgreement() {
		Log.e("LoginTime", "requestPermission:" + System.currentTimeMillis());
		// An empty PRIVATE_AGREEMENT_ID shows the privacy dialog. Once the dialog has stored the
		// id, runPrivacyCheck re-enters this method, so login only proceeds after that. The
		// preference read uses activity before the null check below.
		if (CommonUtils.isEmpty(SharedPreferencesManager.getStringPreferenceOrEmpty(activity, "PRIVATE_AGREEMENT_ID"))) {
			//隐私政策验证
			requestPrivacyAgreement();
		}
		else{
			if(activity == null) return;
			// Reached only when the agreement id is already stored. It starts either the one-key
			// token path or the regular login page, depending on phoneAuthEnabled.
			startAuthFlow();
		}
	}


	/**
	 * Like openTalkRecord, but with 50 entries per page and without the userId and isFree fields.
	 * flag true opens the page; false queues it without showing a dialog.
	 */
	public static void openTalkRecordDefault(int curPage, String relationId, String relationName, boolean flag) {
		if(UserSessionManager.toLoginAfterPrivacy(activity)){
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(59);
		requestContext.setRelationId(relationId);
		requestContext.setRelationName(relationName);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("relationid", relationId));
		datas.add(new KeyValueData("pageSize", 50));
		datas.add(new KeyValueData("from", 0));
		datas.add(new KeyValueData("first", 1));
		requestContext.setKeyValueDatas(datas);
		if (flag) {
			activity.moveNextActivity(TalkRecordActivity.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}
	/**
	 * Unlike the other config-URL openers, a missing config or empty download URL shows a toast
	 * instead of silently doing nothing.
	 */
	public static void openAppDownloadUrl(){
		if (MyApplication.getInstance().accountH5ConfigData != null
				&& !CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getAppDownloadUrl4NGW())){
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(-1);
			requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getAppDownloadUrl4NGW());
			requestContext.setType(1);
			activity.moveNextActivity(WebActivity.class, requestContext);
		} else {
			ToastTool.showToast("未获取到跳转链接，请重新进入尝试");
		}
	}

	/**
	 * 手机验证码登录
	 *
	 * @param mPhoneNumber 手机号码
	 * @param mVerifyCode 验证码
	 */
	public static void loginWithMobileCode(String mPhoneNumber, String mVerifyCode) {
		// Request 449 carries the mobile, the SMS code, the session token, the IMEI formatted by
		// formatDeviceId, and the android id and oaid. The subscription is kept in the static
		// disposables set, so release cancels it if it is still pending.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("mobile", mPhoneNumber));
		datas.add(new KeyValueData("code", mVerifyCode));
		datas.add(new KeyValueData("deviceUserToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("deviceid", CommonUtils.formatDeviceId(AppEnvironment.imei)));
		datas.add(new KeyValueData("company", "ngw"));
		datas.add(new KeyValueData("mac", ""));
		datas.add(new KeyValueData("androidid", AppEnvironment.deviceId));
		datas.add(new KeyValueData("oaid", AppEnvironment.oaid));

		disposables.add(RxHttpRequest.requestTypedWithError(449, datas, UserData.class, userData -> {
		}, throwable -> {
		}));

	}

	public static void requestKlineRange(String innerCode, String stockMarket, int start, int end) {
		// start and end pass through with step 0. Because requestTradeDetail picks its request id
		// from start, (code, m, 0, 50) becomes request 105 and (code, m, 50, 100) becomes request
		// 1004.
		requestTradeDetail(innerCode, stockMarket, 0, start, end);
	}


	private static void requestPrivacyAgreement() {
		// Control goes back to checkPrivacyAgreement only once the id has been stored; a failed
		// fetch or a closed dialog without the id ends this attempt.
		fetchPrivacyDialog(new OnDoneCallback() {
			@Override
			public void onDone() {
				// Both agree and disagree call onDone, so the stored id is read again here to tell
				// the two outcomes apart.
				if (!CommonUtils.isEmpty(SharedPreferencesManager.getStringPreferenceOrEmpty(activity, "PRIVATE_AGREEMENT_ID"))) {
					runPrivacyCheck();
				}
			}
		});
	}

	/**
	 * Opens the in-app customer service chat for an order's service relation. The service center
	 * page lists the relation's whole message history, so the order id is not sent.
	 */
	public static void moveToCustomerService(String relationId, String relationName, String orderId) {
		openServiceCenter(relationId, relationName, 0);
	}

	/**
	 * The login guard runs first. ServiceCenterActivity then opens with request 273 and the first
	 * page (from 0, first 1, 50 per page) for the relation. messageType travels in the type field.
	 */
	public static void openServiceCenter(String relationId, String relationName, int messageType) {
		if(UserSessionManager.toLoginAfterPrivacy(activity)){
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(273);
		requestContext.setType(messageType);
		requestContext.setRelationId(relationId);
		requestContext.setRelationName(relationName);

		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("relationid", relationId));
		datas.add(new KeyValueData("pageSize", 50));
		datas.add(new KeyValueData("from", 0));
		datas.add(new KeyValueData("first", 1));

		requestContext.setKeyValueDatas(datas);

		activity.moveNextActivity(ServiceCenterActivity.class, requestContext);
	}

	public static void openQuantDkHome(){
		// When ShareStateHolder's share flag is set, navigation is skipped. Otherwise
		// QuantDkHomePlusActivity opens with an empty context.
		if(ShareStateHolder.Companion.getShareFlag()){
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		activity.moveNextActivity(QuantDkHomePlusActivity.class,requestContext);
	}

	public static void openSubscribeStock(String market, String innerCode, String stockCode, String stockName, String status) {
		// Delegates with broker type 0 to openSubscribeStockDetail, which drops empty inner codes.
		openSubscribeStockDetail(market, innerCode, stockCode, stockName, status, 0);
	}

	/**
	 * 获取成交明细
	 */
	public static void requestTradeDetail(String innerCode, String stockMarket, int step, int start, int end) {
		// An empty innerCode sends nothing.
		if (CommonUtils.isEmpty(innerCode))
			return;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// start picks the request id: 0 gives 105 and any other value gives 1004. start is also
		// copied into the tag as text, so start 240 produces request 1004 with tag "240".
		requestContext.setRequestID(start == 0 ? 105 : 1004);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("code", innerCode));
		datas.add(new KeyValueData("step", step));
		datas.add(new KeyValueData("start", start));
		datas.add(new KeyValueData("end", end));
		datas.add(new KeyValueData("stockMarket", stockMarket));
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		requestContext.setKeyValueDatas(datas);
		requestContext.setFragmentRequest(true);
		requestContext.setTag(String.valueOf(start));
		activity.addRequestToRequestCache(requestContext);
	}


	/**
	 * 获取隐私政策并弹窗，失败时直接回调
	 */
	private static void fetchPrivacyDialog(final OnDoneCallback doneCallback){
		// Request 954 with type "1" returns JSON that is parsed as BaseRequest<PrivacyBean>. The
		// bean fills a PrivacyDialog shown on the current activity's fragment manager. A failed
		// request calls doneCallback at once, without showing a dialog.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("type","1"));
		RxHttpRequest.requestStringWithError(954, datas, s -> {
			BaseRequest pageRequest = (BaseRequest) new Gson().fromJson(s,
					new TypeToken<BaseRequest<PrivacyBean>>() {
					}.getType());
			PrivacyDialog dialog = PrivacyDialog.create();
			dialog.setPrivacyBean((PrivacyBean) pageRequest.getData());
			// One close handler serves both agree and disagree, so doneCallback runs in either
			// case. Callers such as requestPrivacyAgreement read the stored id again to learn
			// which was chosen.
			kotlin.jvm.functions.Function0<kotlin.Unit> onClose = () -> {
				if (doneCallback != null) doneCallback.onDone();
				// Returning null is how this Java lambda meets the Function0<Unit> return type.
				return null;
			};
			dialog.showAgreeAndDisagreeDialog(activity.getSupportFragmentManager(), onClose, onClose);
		}, throwable -> {
			if(doneCallback != null) doneCallback.onDone();
		});
	}

    /**
     * The open-or-queue split with inner code, current page and page size. There is no title and
     * no fragment flag.
     */
    public static void openNewsByInnerCode(int requestID, String innerCode, int curPage, int pageSize, boolean flag) {
        ActivityRequestContext requestContext = new ActivityRequestContext();

        requestContext.setRequestID(requestID);
        requestContext.setInnerCode(innerCode);
        requestContext.setCurPage(curPage);
        requestContext.setSize(pageSize);

        if (flag) {
            activity.moveNextActivity(NewsActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }
	public static void openStockByType(int requestID,String clientOrderId, int strType, String innerCode, String stockCode, String stockName, String stockMarket, String userId, boolean flag) {

		// HK and foreign-trade market codes go to ForeignTradeManager's position details by
		// clientOrderId. Other markets open PositionActivity through openPositionDetail with
		// isNote false.
		if (MarketTypeUtil.isHkMarket(stockMarket) || MarketTypeUtil.isForeignTradeMarket(stockMarket)) {
			ForeignTradeManager.moveToPositionDetails(activity, clientOrderId);
			return;
		}
		openPositionDetail(requestID, clientOrderId, strType, innerCode, stockCode, stockName, stockMarket, userId, false, flag);
	}

	/**
	 * 打开量化反转home
	 */
	public static void openQuantReverseHome(){
		// Opens QuantReverseScrollHomeActivity with an empty context and no guard.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		activity.moveNextActivity(QuantReverseScrollHomeActivity.class,requestContext);
	}

	/**
	 * 进入预约详情
	 */
	public static void openSubscribeStockDetail(String market, String innerCode, String stockCode, String stockName, String status, int assignBrokertype) {

		// A null or empty innerCode does nothing. The request id comes from
		// MarketTypeUtil.getRequestIdByMarket and replaces the -1 given to the constructor. The
		// status goes into beforetradingstatus for SubscribeStockDetailActivity.
		if (innerCode == null || "".equals(innerCode))
			return;
		ActivityRequestContext requestContext = new ActivityRequestContext(-1);
		requestContext.setStockMark(market);
		requestContext.setInnerCode(innerCode);
		requestContext.setStockCode(stockCode);
		requestContext.setStockName(stockName);
		requestContext.setAssignBrokertype(assignBrokertype);
		requestContext.setRequestID(MarketTypeUtil.getRequestIdByMarket(market));
		requestContext.setBeforetradingstatus(status);
		activity.moveNextActivity(SubscribeStockDetailActivity.class, requestContext);
	}

	public static void openForeignHistoryPosition(String clientOrderId,int position){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The list position travels in the type field and the client order id in id.
		requestContext.setId(clientOrderId);
		requestContext.setType(position);
		activity.moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, requestContext);
	}

	/**
	 * 检测隐私政策
	 */
	public static void checkPrivacyThen(final OnDoneCallback onDoneCallback){
		// With no stored agreement id, the dialog is fetched and the callback runs when it closes
		// or the fetch fails. With an id already stored, the callback runs immediately on the
		// calling thread.
		if (CommonUtils.isEmpty(SharedPreferencesManager.getStringPreferenceOrEmpty(activity, "PRIVATE_AGREEMENT_ID"))){
			fetchPrivacyDialog(onDoneCallback);
			return;
		}
		if(onDoneCallback != null) onDoneCallback.onDone();
	}

	public static void openStockByTypeForeign(int requestID, String clientOrderId, int strType, String innerCode, String stockCode, String stockName, String stockMarket, String userId, boolean flag,String isForeign) {

		// Like openStockByType, except that isForeign "1" also routes to the foreign position
		// details whatever the market code.
		if (MarketTypeUtil.isHkMarket(stockMarket) || MarketTypeUtil.isForeignTradeMarket(stockMarket) || "1".equals(isForeign)) {
			ForeignTradeManager.moveToPositionDetails(activity, clientOrderId);
			return;
		}
		openPositionDetail(requestID, clientOrderId, strType, innerCode, stockCode, stockName, stockMarket, userId, false, flag);
	}

	public static void openStrategy(String strategyId) {
		// The URL is passed empty, so ids that reach the web branch of openStrategyPage open
		// WebActivity with an empty URL.
		openStrategyPage(strategyId, "");
	}

	/**
	 * 打开股票详情
	 */
	public static void openQuoteDetail(String innerCode, String stockCode, String stockName, int imageType, String marketCode) {
		// Delegates with empty follow values, so the quote page gets no follow count or short
		// flag.
		startQuoteDetailActivity(innerCode, stockCode, stockName, imageType, marketCode, "", "");
	}

	/**
	 * 打开好友列表
	 */
	public static void openFriendList(int requestID, int type, int curPage, boolean isMove) {
		// The friend type travels in friendType and the page in curPage. isMove chooses between
		// opening FriendActivity and queuing.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setFriendType(type);
		requestContext.setCurPage(curPage);
		if (isMove) {
			activity.moveNextActivity(FriendActivity.class, requestContext);

		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	/**
	 * 获取本地通知配置，有变化时保存
	 */
	public static void fetchLocalNotification(){
		// Request 474 is sent with no parameters.
		List<KeyValueData> datas = new ArrayList<>();
		RxHttpRequest.requestString(474, datas, s -> {
            String oldStr = SharedPreferencesManager.getStringPreferenceOrEmpty(activity, "local_notification_info");
            // The reply is written under local_notification_info only when nothing is stored yet
            // or the stored string differs. An unchanged config causes no write.
            if (!CommonUtils.isEmpty(oldStr) && oldStr.equals(s)) {
                return;
            }
            SharedPreferencesManager.putStringPreference(activity, "local_notification_info", s);
        });
	}

	public static void openPositionDetail(int requestID, String orderId, int strType, String innerCode, String stockCode, String stockName, String stockMarket, String userId, boolean isNote, boolean isMove){

		// The order id travels in id and isNote in boo. isMove true opens PositionActivity; false
		// shows dialog 0 and queues the context.
		ActivityRequestContext requestContext = new ActivityRequestContext();

		requestContext.setRequestID(requestID);
		requestContext.setId(orderId);
		requestContext.setType(strType);
		requestContext.setStockCode(stockCode);
		requestContext.setStockName(stockName);
		requestContext.setInnerCode(innerCode);
		requestContext.setStockMark(stockMarket);
		requestContext.setUserId(userId);
		requestContext.setBoo(isNote);
		if (isMove) {
			activity.moveNextActivity(PositionActivity.class, requestContext);
		} else {
			activity.showDialog(0);
			activity.addRequestToRequestCache(requestContext);
		}

	}

	/**
	 * 打开首页策略位置
	 */
	public static void openStrategyPage(String typeStr, String url) {
		// An empty id does nothing.
		if (CommonUtils.isEmpty(typeStr)){
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// "1", "2", "3", "8" and "9" open the tactics list detail, and "19" to "22" open the
		// index-opt stock detail, both with the id in the context. "30" and "31" open the two pick
		// pages, and "4357" runs the entrance check with fromtype "5". Every other id, including
		// "4380", "4383" and "4385", opens url in WebActivity.
		switch (typeStr) {
		case "1":
		case "2":
		case "3":
		case "8":
		case "9":
			requestContext.setId(typeStr);
			activity.moveNextActivity(QuantTacticsListDetailActivity.class, requestContext);
			break;
		case "19":
		case "20":
		case "21":
		case "22":
			requestContext.setId(typeStr);
			activity.moveNextActivity(IndexOptStockDetailActivity.class, requestContext);
			break;
		case "30":
			activity.moveNextActivity(EventSellPickActivity.class, requestContext);
			break;
		case "31":
			activity.moveNextActivity(LimitUpStockPickActivity.class, requestContext);
			break;
		case "4357":
            checkDkEntranceFrom("5");
			break;
		case "4380":
		case "4383":
		case "4385":
			requestContext.setRequestID(-1);
			requestContext.setUrl(url);
			requestContext.setType(1);
			activity.moveNextActivity(WebActivity.class, requestContext);
			break;
		default:
			requestContext.setRequestID(-1);
			requestContext.setUrl(url);
			requestContext.setType(1);
			activity.moveNextActivity(WebActivity.class, requestContext);
			break;
		}
	}

	public static void startQuoteDetailActivity(String innerCode, String stockCode, String stockName, int imageType, String marketCode, String followHowMany, String followNo) {
		// Builds the library's RequestContext rather than an ActivityRequestContext. It is stored
		// in the Bundle as the Serializable "initRequest", and QuoteDetailStockActivity is started
		// directly with FLAG_ACTIVITY_NEW_TASK. imageType goes to timeType and the two follow
		// strings go to followNum and followIsShort.
		RequestContext request = new RequestContext();
		request.setInnerCode(innerCode);
		request.setStockCode(stockCode);
		request.setStockName(stockName);
		request.setStockMark(marketCode);
		request.setTimeType(imageType);
		request.setFollowNum(followHowMany);
		request.setFollowIsShort(followNo);
		Intent intentClass = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("initRequest", request);
		intentClass.putExtras(bundle);
		intentClass.setClass(activity, QuoteDetailStockActivity.class);
		intentClass.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intentClass);
	}


	public static void requestOperate(int requestID, String op, String relationId) {
		// Only request 46 with op "add" runs PushNotifier.checkPushReminder(activity, 2) before
		// queuing. Any other id or op just queues requestID with op and relationId.
		if (46 == requestID && "add".equals(op)) {
			PushNotifier.checkPushReminder(activity, 2);
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setOperate(op);
		requestContext.setRelationId(relationId);
		activity.addRequestToRequestCache(requestContext);
	}

    public static void checkDkEntrance() {
        // Entrance check that is not from a stock page, with an empty fromtype, so the
        // status-not-2 branch opens the regular trend page.
        checkDkEntranceImpl(false, "");
    }

    /**
     * Open-or-queue for a user's topics, with the page in curPage.
     */
    public static void openUserTopic(int requestID, String userId, int curPage, boolean flag) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setUserId(userId);
        requestContext.setCurPage(curPage);

        if (flag) {
            activity.moveNextActivity(UserTopicActivity.class, requestContext);

        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    public static void openQuantTacticsHome(String typeStr, int type) {
        // Type 1 is replaced with 2 before the page opens; every other value passes through. For
        // example, 1 becomes 2 and 3 stays 3.
        if (type == 1) {
            type = 2;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(typeStr);
        requestContext.setType(type);
        activity.moveNextActivity(QuantTacticsHomeActivity.class, requestContext);
    }

	public static void openDkStock(int requestID, String innerCode, String stockCode, String stockName, String stockMarket, int isshort) {
		// Delegates with no trade number (0) and isDlp true.
		openStockWithFollow(requestID, innerCode, stockCode, stockName, stockMarket, isshort, 0, true);
	}

	public static void requestOperateTagged(int requestID, String op, String relationId, String tag) {
		// Same as requestOperate, with the push reminder check for request 46 "add", plus a tag on
		// the context.
		if (46 == requestID && "add".equals(op)) {
			PushNotifier.checkPushReminder(activity, 2);
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setOperate(op);
		requestContext.setRelationId(relationId);
		requestContext.setTag(tag);
		activity.addRequestToRequestCache(requestContext);
	}

    public static void checkDkEntranceFrom(String fromtype) {
        // fromtype reaches checkDkEntranceImpl, where "41" selects the H5 trend page that uses the
        // reply's shippingspaceurl.
        checkDkEntranceImpl(false, fromtype);
    }



    public static void openMainTopic(int requestID, String userId, String sign, int topicType, boolean flag) {
        // topn is fixed at "20". flag chooses between opening MainTopicActivity and queuing.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestID);
        requestContext.setUserId(userId);
        requestContext.setTopn("20");
        requestContext.setSign(sign);
        requestContext.setTopicType(topicType);

        if (flag) {
            activity.moveNextActivity(MainTopicActivity.class, requestContext);
        } else {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    public static void openQuantTacticsReverse(String id, String title) {
        // Opens QuantTacticsReverseActivity with the id and title and no request id.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(id);
        requestContext.setTitle(title);
        activity.moveNextActivity(QuantTacticsReverseActivity.class, requestContext);
    }


	public static void openDkStockWithTrade(int requestID, String innerCode, String stockCode, String stockName, String stockMarket, int isshort, int tradeNum) {
		// Delegates with the trade number and isDlp true; a tradeNum of 0 adds no order number.
		openStockWithFollow(requestID, innerCode, stockCode, stockName, stockMarket, isshort, tradeNum, true);
	}

	public static void requestOperateSimple(int requestID, String op, String relationId) {
		// Like requestOperate but without the push reminder check, so even request 46 "add" only
		// queues.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setOperate(op);
		requestContext.setRelationId(relationId);
		activity.addRequestToRequestCache(requestContext);
	}

    /**
     * @param boo 是否来自个股详情
     */
    public static void checkDkEntranceFromStock(boolean boo) {
        // boo true makes checkDkEntranceImpl post DK_FROM_STOCKDETAIL on RxBus before opening the
        // trend page, when the status is not 2.
        checkDkEntranceImpl(boo, "");
    }

	public static void requestAccountRecords(int requestID, String id, int index, String startTime, String endTime) {
		// The date range travels in startDate and endDate and the page in curPage, queued under
		// the caller's request id.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setId(id);
		requestContext.setCurPage(index);
		requestContext.setStartDate(startTime);
		requestContext.setEndDate(endTime);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 跳转回复我界面
	 */
	public static void openReplyMe() {
		// Opens ReplymeActivity with a null context.
		activity.moveNextActivity(ReplymeActivity.class, null);
	}

	/**
	 * @param isshort 是否做空
	 */
	public static void openStockWithFollow(int requestID, String innerCode, String stockCode, String stockName, String stockMarket, int isshort, int tradeNum, boolean isDlp) {

		// An empty innerCode does nothing. isshort is sent as text, and tradeNum only when
		// non-zero: 3 becomes order number "3" and 0 adds nothing. Follow-buy-day is set, and
		// isDlp becomes "1" or an empty string. openStockDetailOrSubscribe makes the final
		// routing.
		if (CommonUtils.isEmpty(innerCode))
			return;
		ActivityRequestContext requestContextForeign = ActivityRequestContextFactory.createWithStock(requestID, innerCode, stockCode, stockName, stockMarket);
		requestContextForeign.setIsshort(String.valueOf(isshort));
		if (tradeNum != 0) {
			requestContextForeign.setOrderNumber(String.valueOf(tradeNum));
		}
		requestContextForeign.setFollowBuyDay(true);
		requestContextForeign.setIsdlp(isDlp ? "1" : "");
		openStockDetailOrSubscribe(requestContextForeign);
	}

	/**
	 * Opens a stock with a trade mode, an order number (0 = none) and the dlp flag.
	 */
	public static void openFundOrStockTrade(int requestID, String innerCode, String stockCode, String stockName, String stockMarket, int dealMode, int tradeNum, boolean isDlp) {
		// Like openStockWithFollow, except dealMode fills the isshort field and follow-buy-day is
		// not set.
		if (CommonUtils.isEmpty(innerCode))
			return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, stockCode, stockName, stockMarket);
		requestContext.setIsshort(String.valueOf(dealMode));
		if (tradeNum != 0) {
			requestContext.setOrderNumber(String.valueOf(tradeNum));
		}
		requestContext.setIsdlp(isDlp ? "1" : "");
		openStockDetailOrSubscribe(requestContext);
	}

	public static void requestCode172(String innerCode) {
		// Queues request 172 for the given inner code.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(172);
		request.setInnerCode(innerCode);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * @param boo 是否来自个股详情
	 * @param fromtype
	 */
	public static void checkDkEntranceImpl(boolean boo, String fromtype) {
		// Request 519 is sent with an empty innercode. A null reply or missing dk info does
		// nothing.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("innercode", ""));

		RxHttpRequest.requestTyped(519, datas, EntranceData.class, entranceData -> {
			if (entranceData != null && entranceData.getDkInfo() != null) {
				EntranceData.Menu dkInfo = entranceData.getDkInfo();
				// Status 2 opens the quant home, still subject to the share-flag check in
				// openQuantDkHome. Any other status goes to the trend page: fromtype "41" uses the
				// H5 variant with the reply's shippingspaceurl, and all other values use
				// openQuantDkTrend.
				if (dkInfo.getStatus() == 2) {
					openQuantDkHome();
				} else {
					if (boo) {
						RxBus.getDefault().post("DK_FROM_STOCKDETAIL", "stock");
					}
					if("41".equals(fromtype)){
						QuantNavigator.openQuantDkTrendH5(fromtype,entranceData.getShippingspaceurl());
					}else{
						QuantNavigator.openQuantDkTrend(fromtype);
					}

				}

			}
		});
	}

	public static void requestCode176(String innerCode) {
		// Queues request 176 for the given inner code.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(176);
		request.setInnerCode(innerCode);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * 打开股票 或者是 预约
	 */
	public static void openStockDetailOrSubscribe(ActivityRequestContext requestContext) {

		// An empty subscribe status means a normal stock. Markets that MarketTypeUtil says the
		// detail page does not support are dropped silently; the others report statistic 146 and
		// open StockDetailActivity. A non-empty status opens SubscribeStockDetailActivity with
		// that status in beforetradingstatus.
		String subscribeStockMsg = SubscribeStockHelper.getSubscribeStatus(requestContext.getInnerCode(), false);

		if (CommonUtils.isEmpty(subscribeStockMsg)) {
			if(!MarketTypeUtil.isDetailSupported(requestContext.getStockMark())) return;
			StatisticsManager.reportTypeWithData(146, requestContext.getStockCode(), "");
			activity.moveNextActivity(StockDetailActivity.class, requestContext);
		} else {
			requestContext.setBeforetradingstatus(subscribeStockMsg);
			activity.moveNextActivity(SubscribeStockDetailActivity.class, requestContext);
		}

	}

	public static void openGeniusHkRanking() {
		// Opens GeniusHKRankingActivity with a context built for request 340.
		activity.moveNextActivity(GeniusHKRankingActivity.class, new ActivityRequestContext(340));
	}

	public static void requestCode173(String innerCode) {
		// Queues request 173 for the given inner code.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(173);
		request.setInnerCode(innerCode);
		activity.addRequestToRequestCache(request);
	}

	public static void requestStockDetailByGroup(int requestID, String innerCode, String code, String stockName, String stockMarket) {
		// Only queues the stock context from createWithStock; nothing opens.
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, code, stockName, stockMarket);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 打开h5地址
	 */
	public static void openWebUrl(String url) {
		// Opens any url in WebActivity with type 1 and no emptiness check. openBrokerWeb is the
		// variant that skips empty URLs.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(-1);
		requestContext.setUrl(url);
		requestContext.setType(1);
		activity.moveNextActivity(WebActivity.class, requestContext);
	}

	public static void openDkDetail(final String innerCode,final String industryId,final String industryName){
		// Request 519 is sent for this stock's innercode. A reply with dk info opens
		// QuantDKDetailPlusActivity with the inner code, industry id and industry name, and the dk
		// status in topicType.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("innercode", innerCode ));
		RxHttpRequest.requestTyped(519, datas, EntranceData.class, entranceData -> {
			if (entranceData != null && entranceData.getDkInfo() != null) {
				EntranceData.Menu dkInfo = entranceData.getDkInfo();
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(innerCode);
				requestContext.setId(industryId);
				requestContext.setRelationName(industryName);
				if (dkInfo.getStatus() != 1) {
					requestContext.setTopicType(dkInfo.getStatus());
				}
				else{
					requestContext.setTopicType(dkInfo.getStatus());
				}
				activity.moveNextActivity(QuantDKDetailPlusActivity.class, requestContext);

			}

		});

	}

	/**
	 * 打开个股详情；marketType 为 MarketTypeUtil.getMarketType(stockMarket)，页面编号按市场代码取。
	 */
	public static void openStockDetail(int marketType, String innerCode, String stockCode, String stockName, String stockMarket) {
		// The request id comes from MarketTypeUtil.getMarketId(stockMarket) before delegating to
		// openFundOrStock.
		openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
	}

	public static void openFundOrStock(int requestID,String innerCode,String code,String stockName,String stockMarket){
		// A null or empty innerCode does nothing. Fund markets open FundDetailsActivity and all
		// others go through openStockDetailOrSubscribe. The With* variants below follow this
		// routing and differ in the extra field they set.
		if (innerCode == null || "".equals(innerCode))
			return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, code, stockName, stockMarket);
		if (MarketTypeUtil.isFundMarket(stockMarket)) {
			activity.moveNextActivity(FundDetailsActivity.class, requestContext);
		} else {
			openStockDetailOrSubscribe(requestContext);
		}
	}

	
	/**
	 * 获取基金开户步骤
	 */
	public static void initOpenAccountStep() {
		// Skipped for logged-out users. Also skipped when FUND_BIND_PHONE is not 1 and
		// FUND_IDENTIFY_STEP is 4: steps (0, 4) skip, while (1, 4) and (0, 3) still fetch.
		if(!UserSessionManager.isLogin()) return;
		if (1 != ((MyApplication) activity.getApplication()).FUND_BIND_PHONE && 4 == ((MyApplication) activity.getApplication()).FUND_IDENTIFY_STEP) {
			return;
		}

		// Runs on a plain thread. A null parse leaves all three MyApplication fields untouched.
		// Otherwise the response and both step values are written from this thread, not the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<KeyValueData> datas = new ArrayList<>();
				ActionRequest mActionRequest = new ActionRequest(294, "initstep", datas);
				try {
					NetworkClient2.sendPacket(mActionRequest);
					String resultJson = (String) mActionRequest.getData();
					FundOpenAccountResponse openAccountResponse = GsonResponseParser.parseFundOpenAccountResponse(resultJson);
					if(openAccountResponse == null) return;
					MyApplication.getInstance().openAccountResponse = openAccountResponse;

					MyApplication.getInstance().FUND_IDENTIFY_STEP = openAccountResponse.getInitStep();
					MyApplication.getInstance().FUND_BIND_PHONE = openAccountResponse.getPhoneStep();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}).start();
	}

	/**
	 * 按市场类型请求排行榜
	 */
	public static void requestMarketTypeRanking(String stockMarket) {

		// Both log lines print the market code and its type before the request id is chosen.
		LogUtil.d("stockMarket  " + stockMarket);

		LogUtil.d("stockMarket  getMarketType " + MarketTypeUtil.getMarketType(stockMarket));

		// Market type 1 maps to request 579, type 2 to 580, and anything else to 562. For a type-3
		// market, getMarketType runs twice before falling to 562.
		int requestId = 1 == MarketTypeUtil.getMarketType(stockMarket) ? 579 : 2 == MarketTypeUtil.getMarketType(stockMarket) ? 580 : 562;

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestId);
		requestContext.setFragmentRequest(true);
		activity.addRequestToRequestCache(requestContext);
	}
	public static void openWebWithTitle(String url,String title){
		// Like openWebUrl, but also sets the page title.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(-1);
		requestContext.setUrl(url);
		requestContext.setType(1);
		requestContext.setTitle(title);
		activity.moveNextActivity(WebActivity.class, requestContext);
	}

	/**
	 * 打开 港美T0股票列表
	 */
	public static void openT0Page(SystemBasicActivity activity,String t0Type){
		// Runs through checkTradeLoginThen, so the T0 page opens only for a logged-in user with a
		// loginSource. An empty t0Type uses the default overload. Otherwise the text must parse as
		// an int: "2" calls startT0Page(2, activity), and a non-numeric value throws
		// NumberFormatException inside refresh.
		checkTradeLoginThen(activity, new Refreshable() {
			@Override
			public void refresh() {
				if (TextUtils.isEmpty(t0Type)) {
					TradeManager.startT0Page(activity);
				}
				else {
					TradeManager.startT0Page(Integer.parseInt(t0Type),activity);
				}
			}
			});


	}

	public static void openFundOrStockWithType(int requestID,String innerCode,String code,String stockName,String stockMarket, int type){
		// Like openFundOrStock, but type is written into the context first.
		if (innerCode == null || "".equals(innerCode))
			return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, code, stockName, stockMarket);
		requestContext.setType(type);
		if (MarketTypeUtil.isFundMarket(stockMarket)) {
			activity.moveNextActivity(FundDetailsActivity.class, requestContext);
		} else {
			openStockDetailOrSubscribe(requestContext);
		}
	}

	public static void requestCode175(String innerCode) {
		// Queues request 175 for the given inner code.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(175);
		request.setInnerCode(innerCode);
		activity.addRequestToRequestCache(request);
	}

	public static void requestUserPhone130(String mobile, String brokerID) {
		// brokerID is carried in the verifyCode field and the mobile in userPhone, queued under
		// request 130.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(130);
		request.setUserPhone(mobile);
		request.setVerifyCode(brokerID);
		activity.addRequestToRequestCache(request);
	}

	// 搜索统计
	public static void reportSearchStock(String q,String stockcode, String market){
		// Request 877 records the search query with the chosen stock and market. The reply is
		// ignored and errors are only printed.
		List<KeyValueData> list = new ArrayList<>();
		list.add(new KeyValueData("q",q));
		list.add(new KeyValueData("stockcode",stockcode));
		list.add(new KeyValueData("market",market));
		list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));

		RxHttpRequest.requestStringWithError(877, list, s -> {
		}, throwable -> throwable.printStackTrace());
	}

	public static void openTaojinDepositUrl(){
		// Same config-URL pattern, using getTaojinDepositUrl.
		if (MyApplication.getInstance().accountH5ConfigData != null){
			if (!CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getTaojinDepositUrl())){
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(-1);
				requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getTaojinDepositUrl());
				requestContext.setType(1);
				activity.moveNextActivity(WebActivity.class, requestContext);
			}
		}
	}


	/**
	 * 跳转股票或基金详情
	 * @param switchtype -1无
	 */
	public static void openFundOrStockWithSwitch(int requestID,String innerCode,String code,String upStock,String marketcode,int switchtype, int switchtype1){
		// A null or empty innerCode does nothing.
		if (innerCode == null || "".equals(innerCode))
			return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, code, upStock, marketcode);
		// switchtype -1 leaves the field unset; any other value is stored as text, so 3 becomes
		// "3".
		if (-1!=switchtype) {
			requestContext.setSwitchtype(""+switchtype);
		}
		if (MarketTypeUtil.isFundMarket(marketcode)) {
			activity.moveNextActivity(FundDetailsActivity.class, requestContext);
		} else {
			openStockDetailOrSubscribe(requestContext);
		}
	}

	public static void requestIndexPage(int type,String innerCode ,int page) {
		// Queues request 171, with the page number in index and the type alongside the inner code.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(171);
		request.setInnerCode(innerCode);
		request.setIndex(page);
		request.setType(type);
		activity.addRequestToRequestCache(request);
	}

	public static void requestChannel(String channel, int type) {
		// Queues request 112 with the channel carried in id.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(112);
		request.setId(channel);
		request.setType(type);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * 请求短信验证码，手机号不合法时不请求
	 */
	public static void requestSmsCode(String mobile, int smsType) {
		// A number that CommonUtils.isPhoneNumber rejects sends nothing. Otherwise request 377
		// carries the mobile and the SMS type.
		if (!CommonUtils.isPhoneNumber(mobile)) {
			return;
		}
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(377);
		request.setUserPhone(mobile);
		request.setType(smsType);

		activity.addRequestToRequestCache(request);
	}

	/**
	 * 需要登录，没有登录手机号时先去设置密码，否则执行回调
	 */
	public static void checkTradeLoginThen(SystemBasicActivity activity, Refreshable callBack) {

		// The activity parameter shadows the static field, so the caller's activity is used
		// throughout. After login, a user without loginSource goes to FindPwdNewActivity (boo
		// true, type 2, fromDK true) instead of running the callback. With loginSource set,
		// callBack.refresh runs.
		UserSessionManager.runAfterLoginInActivity(activity, () -> {
			if(TextUtils.isEmpty(UserSessionManager.loginSource)){
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setBoo(true);
				requestContext.setType(2);
				requestContext.setFromDK(true);
				activity.moveNextActivity(FindPwdNewActivity.class, requestContext);
			}
			else{
				callBack.refresh();
			}
		});
	}
	/**
	 * 跳转股票或基金详情
	 */
	public static void openFundOrStockWithParent(int requestID,String innerCode,String code,String upStock,String marketcode,String parentId){
		// A null or empty innerCode does nothing; parentId is added before the usual fund-or-stock
		// routing.
		if (innerCode == null || "".equals(innerCode))
			return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, code, upStock, marketcode);
		requestContext.setParentId(parentId);
		if (MarketTypeUtil.isFundMarket(marketcode)) {
			activity.moveNextActivity(FundDetailsActivity.class, requestContext);
		} else {
			openStockDetailOrSubscribe(requestContext);
		}
	}

	public static void openVirtualDateHistory(String title,String fundAccountID,int tradeType,int flag) {
		// The account id travels in id, the trade type in userTradeType and flag in type.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setTitle(title);
		requestContext.setId(fundAccountID);
		requestContext.setUserTradeType(tradeType);
		requestContext.setType(flag);

		activity.moveNextActivity(FundVirtualDateHistoryActivity.class, requestContext);
	}

	public static void requestDeleteCodes(String key) {
		// Request 215 with the codes, shown behind dialog 0. requestDeleteOutFund reuses this id
		// with isout "1" and an out-fund code.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("codes", key));
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(215);
		request.setKeyValueDatas(datas);
		activity.showDialog(0);
		activity.addRequestToRequestCache(request);
	}

	public static void sendVerifyCode2(RequestBody innerBody, RiskCheckView callback){
		// The caller's body goes to sendVerifyCode. The raw result string is passed to
		// showRiskMessage and errors to showRiskError, and a null callback drops both.
		// requestIpoCancel, requestIpoEndTime, postFundLogin and postSecondLogin2 have the same
		// shape.
		DayTradeApi.getLoginApi().sendVerifyCode(innerBody)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable throwable) {
						if(callback != null) callback.showRiskError(throwable);
					}

					@Override
					public void onSuccess(String result) {
						if(callback != null) callback.showRiskMessage(result);
					}
				});
	}

	public static void openTradePage(int tradeType,String innercode, String code, String stockName, String stockMark){
		// The login guard runs first.
		if(UserSessionManager.toLoginAfterPrivacy(activity)){
			return;
		}

		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, innercode, code, stockName, stockMark);
		requestContext.setBuySellType(tradeType);
		requestContext.setShowTab(true);
		requestContext.setNextType(2);
		// Trade type 1 also sets user trade type 1; other types leave that field at its default.
		if(tradeType==1){
			requestContext.setUserTradeType(1);
		}
		// Foreign markets and market codes "7" and "8" go to ForeignTradeManager.moveToBuy. All
		// others open TradeActivity with the tab shown and next type 2.
		if (MarketTypeUtil.isForeignMarket(stockMark)|| stockMark.equals("7")|| stockMark.equals("8")) {
			ForeignTradeManager.moveToBuy(activity, tradeType, stockName, code, innercode, stockMark);
		}else {
			activity.moveNextActivity(TradeActivity.class, requestContext);
		}
	}

	/**
	 * 跳转股票或基金详情
	 */
	public static void openFundOrStockWithSel(int requestID,String innerCode,String code,String upStock,String marketcode,String selType,String selid){
		// A null or empty innerCode does nothing; selType and selid are added before routing.
		if (innerCode == null || "".equals(innerCode))
			return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, code, upStock, marketcode);
		requestContext.setSelType(selType);
		requestContext.setSelid(selid);
		if (MarketTypeUtil.isFundMarket(marketcode)) {
			activity.moveNextActivity(FundDetailsActivity.class, requestContext);
		} else {
			openStockDetailOrSubscribe(requestContext);
		}
	}

	/**
	 * 买入，赎回
	 */
	public static void submitFundPurchase(String innerCode,String code,String upStock,String marketcode,String operate,int Type){
		// operate "fundRedemption" gives trade type 2. Every other value, including "fundPurchase"
		// and null, gives 1. The operate page always opens with 1000 as its last argument.
		FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
		fundRealCompoundData.setInnerCode(innerCode);
		fundRealCompoundData.setFundcode(code);
		fundRealCompoundData.setFundname(upStock);
		fundRealCompoundData.setMarket(marketcode);
		int tradeType = 1;
		if("fundPurchase".equals(operate)){
			tradeType = 1;
		}else if("fundPurchase".equals(operate)){
			tradeType = 1;
		}else if("fundRedemption".equals(operate)){
			tradeType = 2;
		}

		FundPageNavigator.openTabOperateByPage(fundRealCompoundData, tradeType, 1000);
	}

	public static void requestDeleteOutFund(String codes ,String outfundcode) {
		// Request 215 with isout "1" and the out-fund code, shown behind dialog 0.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("codes", codes));
		datas.add(new KeyValueData("isout","1"));
		datas.add(new KeyValueData("outfundcode", outfundcode));
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(215);
		request.setKeyValueDatas(datas);
		activity.showDialog(0);
		activity.addRequestToRequestCache(request);
	}

	private static void applyOpenAccountStatus(){
		// The whole method sits in try, so any exception is printed and whatever was already
		// written stays. Nothing changes unless both the stored OpenAccountData and the activity
		// are non-null.
		try {

			OpenAccountData accountData = null;

			if (MyApplication.getInstance().userOpenAccountInfo != null){
				accountData = MyApplication.getInstance().userOpenAccountInfo;
			}

			if (accountData != null && activity!=null){
				// Audit status 5 first records the fund account id for logged-in users. It then
				// derives userOpenAccountStatusValue unless that is already "2": an unset trade
				// password gives "0", deposit status 1 gives "2", and anything else gives "1".
				// Once "2" is reached, it is not recomputed.
				if (5 == accountData.getKhAuditStatus()){
					if (!CommonUtils.isEmpty(accountData.getFundAccountID())) {
						if(UserSessionManager.isLogin()) {
							ForeignTradeManager.fundAccountId = accountData.getFundAccountID();
						}
					}

					if(!"2".equals(MyApplication.getInstance().userOpenAccountStatusValue)){
						String newOpenAccountStatusValue;
						if (0 == accountData.getIsSetTradePwd()) {
							newOpenAccountStatusValue = "0";
						} else if (1 == accountData.getDepositStatus()) {
							newOpenAccountStatusValue = "2";
						} else {
							newOpenAccountStatusValue = "1";
						}


						MyApplication.getInstance().userOpenAccountStatusValue = newOpenAccountStatusValue;

						// Event 100 is posted only when the stored IS_OPEN_HKUS_ACCOUNT was empty
						// before this write. Later recalculations only update the preference.
						if (CommonUtils.isEmpty(SharedPreferencesManager.getStringPreferenceOrEmpty(activity,"IS_OPEN_HKUS_ACCOUNT"))){
							EventBus.getDefault().post(new EventMessage(100));
						}

						SharedPreferencesManager.putStringPreference(activity, "IS_OPEN_HKUS_ACCOUNT", newOpenAccountStatusValue);
					}



				} else if (9 == accountData.getKhAuditStatus()){
					// Audit status 9 clears the fund account id, the in-memory status value and
					// the stored preference together.
					ForeignTradeManager.fundAccountId = "";
					MyApplication.getInstance().userOpenAccountStatusValue = "";
					SharedPreferencesManager.putStringPreference(activity, "IS_OPEN_HKUS_ACCOUNT", "");
				}

				// For each of the three account kinds (base, 4US, 4A), audit status 9 with an id
				// longer than two characters merges that kind's type, id and full id into the
				// stored TjzAccountBean. An id such as "12" is skipped and "123" is stored. Each
				// block reloads the bean, so writes from earlier blocks are kept.
				if (9 == accountData.getTaojinKhAuditStatus()){
					if (TextUtils.isEmpty(accountData.getTaojinFundAccountId()) || accountData.getTaojinFundAccountId().length() <= 2){

					}else{
						TjzAccountBean tjzAccountBean = TjzAccountPrefs.getTjzAccountData();
						if (tjzAccountBean == null){
							tjzAccountBean = new TjzAccountBean();
						}
						tjzAccountBean.setAccountType(accountData.getTaojinFundAccountType());
						tjzAccountBean.setFundAccountId(accountData.getTaojinFundAccountId());
						tjzAccountBean.setFullFundAccountId(accountData.getTaojinFullFundAccountId());
						TjzAccountPrefs.setTjzAccountData(tjzAccountBean);
					}
				}
				if (9 == accountData.getTaojinKhAuditStatus4US()){
					if (TextUtils.isEmpty(accountData.getTaojinFundAccountId4US()) || accountData.getTaojinFundAccountId4US().length() <= 2){

					}else{
						TjzAccountBean tjzAccountBean = TjzAccountPrefs.getTjzAccountData();
						if (tjzAccountBean == null){
							tjzAccountBean = new TjzAccountBean();
						}
						tjzAccountBean.setTaojinFundAccountType4US(accountData.getTaojinFundAccountType4US());
						tjzAccountBean.setTaojinFundAccountId4US(accountData.getTaojinFundAccountId4US());
						tjzAccountBean.setTaojinFullFundAccountId4US(accountData.getTaojinFullFundAccountId4US());
						TjzAccountPrefs.setTjzAccountData(tjzAccountBean);
					}
				}
				if (9 == accountData.getTaojinKhAuditStatus4A()){
					if (TextUtils.isEmpty(accountData.getTaojinFundAccountId4A()) || accountData.getTaojinFundAccountId4A().length() <= 2){

					}else{
						TjzAccountBean tjzAccountBean = TjzAccountPrefs.getTjzAccountData();
						if (tjzAccountBean == null){
							tjzAccountBean = new TjzAccountBean();
						}
						tjzAccountBean.setTaojinFundAccountType4A(accountData.getTaojinFundAccountType4A());
						tjzAccountBean.setTaojinFundAccountId4A(accountData.getTaojinFundAccountId4A());
						tjzAccountBean.setTaojinFullFundAccountId4A(accountData.getTaojinFullFundAccountId4A());
						TjzAccountPrefs.setTjzAccountData(tjzAccountBean);
					}
				}
				// The broker type is chosen only while it is still -1. It becomes 1 when the base
				// account id is present with audit status 9. Otherwise it becomes 0 when the
				// status value is anything but the empty string, and TextUtils.equals also treats
				// null as not equal.
				if(!TextUtils.isEmpty(accountData.getTaojinFundAccountId()) && 9 == accountData.getTaojinKhAuditStatus()){
					if (-1 == UserSessionManager.getBrokerType()){
						UserSessionManager.setBrokerType(1, true);
					}
				}
				else{
					if (!TextUtils.equals("",MyApplication.getInstance().userOpenAccountStatusValue)) {
						if (-1 == UserSessionManager.getBrokerType()){
							UserSessionManager.setBrokerType(0,true);
						}
					}
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 虚拟交易
	 * @param fundAccountID 账户ID
	 */
	public static void openTradeVirtual(String fundAccountID) {
		// Opens TradeVirtualActivity for the logged-in user's own virtual account, with user trade
		// type 1.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setUserTradeType(1);
		requestContext.setId(fundAccountID);
		requestContext.setUserId(UserSessionManager.getUserId());

		activity.moveNextActivity(TradeVirtualActivity.class, requestContext);
	}

	/**
	 * 根据代码查询股票并打开详情
	 */
	public static void requestStockSymbol(String code){
		try {
			// Request 824 looks up the symbol through RxHttpRequest. A non-null result opens
			// through openFundOrStock with the request id for its market, and the subscription is
			// kept in the static set.
			List<KeyValueData> datas = new ArrayList<>();
			ActivityRequestContext request = new ActivityRequestContext();
			request.setRequestID(824);
			datas.add(new KeyValueData("symbol", code));
			request.setKeyValueDatas(datas);
			disposables.add(RxHttpRequest.requestTyped(824, datas, StockDataContext.class, stockDataContext -> {
				if (stockDataContext != null){
					openFundOrStock(MarketTypeUtil.getRequestIdByMarket(stockDataContext.getStockMarket()),
							stockDataContext.getInnerCode(),
							stockDataContext.getStockCode(),
							stockDataContext.getStockName(),
							stockDataContext.getStockMarket());
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openVirtualPositionDetail(int requestID,String clientOrId,String innercode,String stockcode,String stockname,String stockmarket, String userid,int type){

		// Opens FundVirtualPositionDetailActivity directly, with the client order id in id and the
		// type as given.
		ActivityRequestContext requestContext = new ActivityRequestContext();

		requestContext.setRequestID(requestID);
		requestContext.setId(clientOrId);
		requestContext.setInnerCode(innercode);
		requestContext.setStockCode(stockcode);
		requestContext.setStockName(stockname);
		requestContext.setStockMark(stockmarket);
		requestContext.setUserId(userid);
		requestContext.setType(type);

		activity.moveNextActivity(FundVirtualPositionDetailActivity.class, requestContext);

	}

	/**
	 * 取消订阅
	 */
	public static void requestRevokeSub(String subId) {
		// Queues request 329 with action "revokesub" for the subscription id.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(329);

		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("subid", subId));
		datas.add(new KeyValueData("action", "revokesub"));

		request.setKeyValueDatas(datas);

		activity.addRequestToRequestCache(request);
	}

	/**
	 * 绑定当前Activity
	 */
	public static void setCurrentActivity(SystemBasicActivity activity){
		// The parameter shadows the static field, hence the class-qualified assignment. Most
		// methods in this class act on the activity stored here.
		RequestManager2.activity = activity;
	}

	/**
	 * 查看虚拟交易
	 * @param accountID 账户ID
	 * @param userID
	 */
	public static void openTradeVirtualWithUser(String accountID, String  userID) {
		// Like openTradeVirtual, but for an arbitrary user id instead of the session user.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setUserTradeType(1);
		requestContext.setId(accountID);
		requestContext.setUserId(userID);
		activity.moveNextActivity(TradeVirtualActivity.class, requestContext);
	}

	/**
	 * 打开股票或基金详情
	 */
	public static void openFundOrStockFromDk(int requestID,String innerCode,String code,String upStock,String marketcode){
		// A null or empty innerCode does nothing; fromDK is set before the usual fund-or-stock
		// routing.
		if (innerCode == null || "".equals(innerCode))
			return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, code, upStock, marketcode);
		requestContext.setFromDK(true);
		if (MarketTypeUtil.isFundMarket(marketcode)) {
			activity.moveNextActivity(FundDetailsActivity.class, requestContext);
		} else {
			openStockDetailOrSubscribe(requestContext);
		}
	}
	/**
	 * 基金转换入口
	 * @param fundCode1 转入基金代码
	 * @param fundName1 转入基金名字
	 * @param fundCode2 转出基金代码
	 * @param fundName2 转出基金名字
	 */
	public static void openFundTransform(String fundCode1,String fundName1,String fundCode2,String fundName2){
		// Both fund codes are required. Converting a fund into itself shows a toast instead of
		// opening.
		if (CommonUtils.isEmpty(fundCode1)){
			return;
		}
		if (CommonUtils.isEmpty(fundCode2)){
			return;
		}
		if(fundCode1.equals(fundCode2)){
			ToastTool.showToast("不支持同基金的转换");
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The transfer-in fund travels in parentId and relationName, and the transfer-out fund in
		// stockCode and stockName.
		requestContext.setParentId(fundCode1);
		requestContext.setRelationName(fundName1);
		requestContext.setStockCode(fundCode2);
		requestContext.setStockName(fundName2);
		activity.moveNextActivity(FundVirtualTransformActivity.class, requestContext);
	}


	public static void requestContent73(String key) {
		// Queues request 73 with the key in content.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(73);
		request.setContent(key);
		activity.addRequestToRequestCache(request);
	}


	/**
	 * 解析H5Config
	 */
	private static void parseAccountH5Config(String resultJson,OpenAccountCallback loadListener){
		// The config and its raw JSON are saved only when the parsed object has data. A reply
		// without data leaves the in-memory config and the cache untouched and does not notify the
		// listener. Exceptions are printed and also skip the listener.
		try {
			AccountH5ConfigBaseData result = CommonResolver.fromJson4(resultJson,AccountH5ConfigBaseData.class);
			if (result !=null && result.getData()!=null){
				MyApplication.getInstance().accountH5ConfigData = result.getData();
				TjzAccountPrefs.setH5ConfigData(resultJson);
				if (loadListener!=null){
					loadListener.onFinish();
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	public static void openDepositUrl(){
		// Same config-URL pattern, using getDepositUrl; openAccountByStatusValue uses it for
		// status "1".
		if (MyApplication.getInstance().accountH5ConfigData != null){
			if (!CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getDepositUrl())){
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(-1);
				requestContext.setUrl(MyApplication.getInstance().accountH5ConfigData.getDepositUrl());
				requestContext.setType(1);
				activity.moveNextActivity(WebActivity.class, requestContext);
			}
		}
	}

	/**
	 * 更新开户状态
	 */
	static void updateOpenAccountState(){
			// Package-private entry that loadOpenStatus calls after storing fresh data.
			applyOpenAccountStatus();
	}

	public static void openStockTrade(int requestID,String innercode,String stockcode,String stockname,String stockmarket,String status){
		// Delegates with no share flag and broker type 0.
		openStockOrTrade(requestID, innercode, stockcode, stockname, stockmarket, status, "",0);
	}

	public static void openFriendListByType(int requestID, String id, int type,int index , boolean flag) {
		// Like openFriendList, with a user id added.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setUserId(id);
		requestContext.setFriendType(type);
		requestContext.setCurPage(index);
		if (flag) {
			activity.moveNextActivity(FriendActivity.class, requestContext);

		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void requestRelationContent60(String id, String name, String content) {

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(60);
		requestContext.setRelationId(id);
		requestContext.setRelationName(name);
		requestContext.setContent(content);
		activity.addRequestToRequestCache(requestContext);
	}
	/**
	 * 打开交易密码设置
	 */
	public static void openTradePwdReset(){
		// Sets index 1 and boo true, and is skipped when no activity is registered.
		// openAccountByStatusValue uses it for status "0".
		ActivityRequestContext requestContext = new ActivityRequestContext(-1);
		requestContext.setIndex(1);
		requestContext.setBoo(true);
		if(activity != null) {
			activity.moveNextActivity(TradePwdSetResetActivity.class, requestContext);
		}
	}

	// 该接口默认只能登录的用
	public static void requestTypeData299(int type) {
		// Logged-out users send nothing. The type is sent as text, so 3 becomes "3".
		if(!UserSessionManager.isLogin()) return;
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("type", "" + type));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(299);
		requestContext.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(requestContext);
	}


	/**
	 * 打开股票页或者是 股票预约
	 */
	public static void openStockOrTrade(int requestID,String innercode,String stockcode,String stockname,String stockmarket,String status, String isShare,int assignBrokertype){
		// A null or empty innercode does nothing.
		if (innercode == null || "".equals(innercode))
			return;
		// Status "2" or an empty status opens the normal fund-or-stock page with the market's
		// request id. Any other status, for example "1", opens the subscribe detail with that
		// status and the broker type.
		if ("2".equals(status) || CommonUtils.isEmpty(status)) {
			openFundOrStock(MarketTypeUtil.getRequestIdByMarket(stockmarket), innercode, stockcode, stockname, stockmarket);
		}
		else{
			openSubscribeStockDetail(stockmarket, innercode, stockcode, stockname, status, assignBrokertype);
		}
	}

	public static void requestTradeStats(int requestID, String sign, String mtrade, String winRate, String avgHoldingDay) {
		// Queues the caller's request id with trade count, win rate, average holding days and
		// sign.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setMtrade(mtrade);
		requestContext.setWinRate(winRate);
		requestContext.setAvgHoldingDay(avgHoldingDay);
		requestContext.setSign(sign);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void requestOrderContent(String id, String name, String orderId) {

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(60);
		requestContext.setRelationId(id);
		requestContext.setRelationName(name);
		requestContext.setContent(orderId);
		requestContext.setBoo(true);
		activity.addRequestToRequestCache(requestContext);
	}


	/**
	 * 打开新股申购
	 */
	public static void openNewStockIntro(SystemBasicActivity activity){
		// When TradeManager reports the broker trade login, its new-stock purchase page opens.
		// Otherwise NewStockIntroActivity starts from the caller's activity.
		if (TradeManager.isHuaxinNormalTradeLogin()) {
			TradeManager.startHuaxinBrokerNewStockPurchasePage(activity);
		} else {
			activity.startActivity(new Intent(activity, NewStockIntroActivity.class));
		}
	}

	public static void verifyDevice2(RequestBody innerBody, RiskCheckView callback){
		// On a reply with code 0 and data, isValidDevice is passed to setRiskRequired. A non-zero
		// code or missing data shows the reply message as a toast. Every path that does not return
		// early, failures included, ends with setRiskRequired(false).
		DayTradeApi.getLoginApi().verifyDevice(innerBody)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable throwable) {
						if(callback != null) {
							callback.setRiskRequired(false);
						}
					}

					@Override
					public void onSuccess(String s) {
						TjzDeviceVerifyBean result = CommonResolver.fromJson4(s, TjzDeviceVerifyBean.class);
						if(result != null ) {
							if (result.getData() != null && result.getCode()==0){
								if (callback!=null){
									callback.setRiskRequired(result.getData().isIsValidDevice());
									return;
								}
							} else {
								ToastTool.showToast(result.getMessage());
							}
						}
						if (callback!=null){
							callback.setRiskRequired(false);
						}
					}
				});
	}

	/**
	 * 隐私政策检测完成
	 */
	static void runPrivacyCheck(){
		// Re-entry point used by requestPrivacyAgreement once the agreement id is stored.
		checkPrivacyAgreement();
	}

	/**
	 * 打开分时股票或者是 预约，分时周期不合法时用1
	 */
	public static void openMinuteStock(int requestID,String innerCode,String code,String stockName,String stockMarket,int timeType){
		if (innerCode == null || "".equals(innerCode))
			return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(requestID, innerCode, code, stockName, stockMarket);
		// A timeType outside 1, 5, 15, 30 and 60 falls back to 1, so 15 stays 15 and 10 becomes 1.
		if (timeType == 1 || timeType == 5 || timeType == 15 || timeType == 30 || timeType == 60) {
			requestContext.setMinuteIndex(timeType);
		} else {
			requestContext.setMinuteIndex(1);
		}
		if (MarketTypeUtil.isFundMarket(stockMarket)) {
			activity.moveNextActivity(FundDetailsActivity.class, requestContext);
		} else {
			openStockDetailOrSubscribe(requestContext);
		}
	}


	public static void requestCode70() {
		// Queues request 70 with no parameters.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(70);
		activity.addRequestToRequestCache(request);
	}



	/**
	 * 向服务器请求authToken
	 */
	public static void requestAuthToken94(String uid, String accessSecret, String expires, String accessKey, int type) {

		// Queues request 94 with the user id and the access fields from the caller.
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
	 * 打开条件单
	 */
	public static void openConditionSheet(SystemBasicActivity activity,String url){
		// When TradeManager reports the broker trade login, its condition-sheet page opens at
		// index 0. Otherwise ConditionSheetIntroActivity starts with url as the "WebUrl" extra.
		if (TradeManager.isHuaxinNormalTradeLogin()) {
			TradeManager.startHuaxinConditionSheetPage(activity , 0);
		} else {

			Intent intent = new Intent(activity, ConditionSheetIntroActivity.class);
			intent.putExtra("WebUrl", url);
			activity.startActivity(intent);
		}
	}



	public static void requestLiveStatus(boolean isFree, boolean isPlay) {
		// Skipped when no activity is registered. Both flags are sent as 1 or 0.
		if (activity == null) {
			return;
		}
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(560);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("isFree", isFree ? 1 : 0));
		datas.add(new KeyValueData("liveStatus", isPlay ? 1 : 0));
		request.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(request);
	}



	/**
	 * 获取用户信息（请求67），结果交给 callback（可为 null）
	 */
	public static void requestUserData(RxHttpRequest.ResultCallback<String> callback) {
		// Request 67 with the session token. The raw reply string reaches callback only when one
		// was given, and the subscription is kept in the static set.
		List<KeyValueData> params = new ArrayList<>();
		params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		disposables.add(RxHttpRequest.requestString(67, params, result -> {
			if (callback != null) {
				callback.onResult(result);
			}
		}));
	}

	/**
	 * 获取个人中心（我的）数据（请求291），结果交给 callback（可为 null）
	 */
	public static void requestPersonCenterData(RxHttpRequest.ResultCallback<String> callback) {
		// Request 291 with the session token, handled the same way as requestUserData.
		List<KeyValueData> params = new ArrayList<>();
		params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		disposables.add(RxHttpRequest.requestString(291, params, result -> {
			if (callback != null) {
				callback.onResult(result);
			}
		}));
	}

	/**
	 * 读取本地保存的推送设置（声音、震动）并应用到推送服务
	 */
	public static void requestPushSettings() {
		// Called from MainActivity.onCreate, before the current activity is set, so the
		// application context is used.
		PushSettingsManager.initSettings(MyApplication.getInstance());
	}

	/**
	 * 登录状态变化（登录、注销、匿名用户更新）后通知页面刷新
	 */
	public static void refreshUserStatus() {
		// Sticky, so a page created later (MyStockTabFragment) still receives it once.
		EventBus.getDefault().postSticky(new LoginStateEvent());
	}

	public static void fetchDataInBackground(){
		// Skipped for logged-out users. Request 312 is sent on a plain thread, and exceptions are
		// printed.
		if(!UserSessionManager.isLogin()) return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserRequest userRequest = new UserRequest(312);
				String resultJson;
				try {
					NetworkClient2.sendPacket(userRequest);
					resultJson = (String) userRequest.getData();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void openWebWithLaunchMode(String url,String title,int launchMode){
		// Like openWebWithTitle, but passes launchMode to the three-argument moveNextActivity
		// overload.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(-1);
		requestContext.setUrl(url);
		requestContext.setType(1);
		requestContext.setTitle(title);
		activity.moveNextActivity(WebActivity.class, requestContext,launchMode);
	}
	/**
	 * @param needMove 是否跳转
	 */
	public static void openMyStock47(String innerCodes, boolean needMove) {

		// The inner codes travel in multiCode under request 47. needMove opens MyStockActivity;
		// otherwise dialog 0 is shown and the context is queued.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(47);
		requestContext.setMultiCode(innerCodes);
		if (needMove) {
			activity.moveNextActivity(MyStockActivity.class, requestContext);
		} else {
			activity.showDialog(0);
			activity.addRequestToRequestCache(requestContext);
		}


	}

	public static void openReverseList(SystemBasicActivity activity){
		// When TradeManager reports the broker trade login, its reverse-varieties page opens at
		// index 0. Otherwise ReverseListIntroActivity starts.
		if (TradeManager.isHuaxinNormalTradeLogin()) {
			TradeManager.startHuaxinReverseVarietiesPage(activity ,  0);
		} else {
			activity.startActivity(new Intent(activity, ReverseListIntroActivity.class));
		}
	}

	public static void openTalkRecordByOrder(String id, String info, String orderid) {
		// The login guard runs first. Like openTalkRecord, with 20 entries per page, but it always
		// opens and also carries the order id, in the context and as orderId.
		if(UserSessionManager.toLoginAfterPrivacy(activity)){
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(59);
		requestContext.setRelationId(id);
		requestContext.setRelationName(info);
		requestContext.setOrderNO(orderid);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("relationid", id));
		datas.add(new KeyValueData("pageSize", 20));
		datas.add(new KeyValueData("from", 0));
		datas.add(new KeyValueData("first", 1));
		datas.add(new KeyValueData("orderId", orderid));
		requestContext.setKeyValueDatas(datas);
		activity.moveNextActivity(TalkRecordActivity.class, requestContext);

	}

	public static void requestSelection508(String seltype, String selid) {
		// Queues request 508 with page "0" and the selection, flagged as a fragment request.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(508);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("page", "0"));
		datas.add(new KeyValueData("seltype", seltype));
		datas.add(new KeyValueData("selid", selid));
		request.setKeyValueDatas(datas);
		request.setFragmentRequest(true);
		activity.addRequestToRequestCache(request);
	}

	public static void requestMultiCode47(String innerCodes, boolean needMove) {
		// Always queues request 47 with the inner codes. openMyStock47 is the variant that can
		// also open the page.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(47);
		requestContext.setMultiCode(innerCodes);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 加载港股IPO发行
	 */
	public static void loadHkIpoPublish(ApiObserver<String> observer,int assignBrokertype){
		// Subscribes the caller's observer, which receives the raw string result and any error.
		DayTradeApi.getAccountApi().getHKIPOPublishList(UserSessionManager.getUserTokenOrDevice(),assignBrokertype)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(observer);
	}

	// 上报AndroidId，IMEI
	public static void reportAgreementIds() {

		// Skipped when no activity is registered or when ChannelManager reports that no agreement
		// report is needed.
		if(RequestManager2.activity == null){
			return;
		}

		if(ChannelManager.needReportAgreement(RequestManager2.activity)){
			List<KeyValueData> list = new ArrayList<>();
			String androidId = AppEnvironment.deviceId;
			String imei = AppEnvironment.imei;

			// Each id is lower-cased and encrypted with PasswordEncryptor, and added only when
			// non-empty. A device with neither id still sends request 831 with an empty list. Only
			// a success calls markAgreementReported; errors are ignored.
			if (!CommonUtils.isEmpty(androidId)) {
				list.add(new KeyValueData("androidid", PasswordEncryptor.encrypt(androidId.toLowerCase())));
			}
			if (!CommonUtils.isEmpty(imei)) {
				list.add(new KeyValueData("imei", PasswordEncryptor.encrypt(imei.toLowerCase())));
			}
			disposables.add(RxHttpRequest.requestTypedWithError(831, list, String.class,
					agreement -> ChannelManager.markAgreementReported(RequestManager2.activity), throwable -> {
					}));

		}

	}
	/**
	 * "26" gives 1, "27" gives 2, "28" gives 3 and "29" gives 4. Any other code, null included,
	 * gives -1.
	 */
	public static int marketCodeToIndex(String marketCode){
		int index = -1;
		if("26".equals(marketCode))index = 1;
		if("27".equals(marketCode))index = 2;
		if("28".equals(marketCode))index = 3;
		if("29".equals(marketCode))index = 4;
		return index;
	}

	public static void fetchHkTips(){
		// Request 316 is sent on a plain thread, and the parsed tips are written to
		// MyApplication.hkTips from that thread. Exceptions are printed and leave the old tips in
		// place.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserRequest userRequest = new UserRequest(316);
				try {
					NetworkClient2.sendPacket(userRequest);
					String stockJson = (String) userRequest.getData();
					HKTIPS tips = StockJsonParser2.parseHkTips(stockJson);
					MyApplication.getInstance().hkTips = tips;
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}).start();
	}


	/**
	 * 打开开户
	 */
	public static void openBrokerOpen(){
		// Opens BrokerOpenActivity with a null context.
		activity.moveNextActivity(BrokerOpenActivity.class, null);
	}


	public static void requestPush169(String type, String pushid, int source) {
		// type must parse as an int; otherwise the exception is printed and nothing is queued. An
		// empty pushid gives index 0, and a non-empty one must parse as well. source travels in
		// days.
		try {
			ActivityRequestContext request = new ActivityRequestContext();
			request.setRequestID(169);
			request.setType(Integer.parseInt(type));
			request.setDays(source);
			if (CommonUtils.isEmpty(pushid)) {
				request.setIndex(0);
			} else {
				request.setIndex(Integer.parseInt(pushid));
			}

			activity.addRequestToRequestCache(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开登录页并检测一键登录环境
	 */
	public static void startPhoneAuth() {
		// The regular login page opens first, so the user sees it whatever the check returns. The
		// environment check only updates phoneAuthEnabled, which decides what startAuthFlow does
		// next time.
		openLoginPage(activity , 1 , false , 1);
		PhoneNumberAuthHelper authHelper = PhoneNumberAuthHelper.getInstance(activity,
				new TokenResultListener() {
					@Override
					public void onTokenSuccess(String s) {
						phoneAuthEnabled = true;
					}

					@Override
					public void onTokenFailed(String error) {
						phoneAuthEnabled = false;
					}
				});
		authHelper.checkEnvAvailable(2);
	}

	public static void requestType140(int type,String innerCode){
		// Queues request 140 with the type and inner code.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(140);
		requestContext.setType(type);
		requestContext.setInnerCode(innerCode);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void requestFidPage117(String fid) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// flag true makes prepareFidRequest only fill the context with request 117, index 1, type
		// 1 and the fid, without queuing it.
		prepareFidRequest(requestContext, 117, 1, 1, fid, true);
	}

	/**
	 * 完成任务
	 * @param taskType 任务id
	 * @param relationId 老师userId
	 */
	public static void completeTask(int taskType,String relationId){
		// Request 834 reports the task with operate 1 and the relation id.
		List<KeyValueData> datas = new ArrayList<>();
		//任务id
		datas.add(new KeyValueData("assignId", taskType));
		datas.add(new KeyValueData("operate", 1));
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("relationId", relationId));
		disposables.add(RxHttpRequest.requestTypedWithError(834, datas, TaskInfoData.class, taskInfoData -> {
			// Non-empty text shows a custom toast with the score, so score 10 shows "+10牛宝".
			// Without text, task type 46 shows "发布成功" instead. Errors are ignored.
			if (taskInfoData!=null && !CommonUtils.isEmpty(taskInfoData.getData().getText())) {
				ToastTool.showCustomViewToast(activity,taskInfoData.getData().getText(),"+"+taskInfoData.getData().getScore()+"牛宝",R.layout.layout_toast_task,Gravity.CENTER);
			}else if (taskType == 46){
				ToastTool.showNewToast("发布成功");
			}
		}, throwable -> {
		}));

	}

	// 开始一键登录
	private static void startAuthFlow(){
		// phoneAuthEnabled true tries the one-key token. false clears needPhoneAuth and shows the
		// regular login page through startPhoneAuth.
		if(phoneAuthEnabled) {
			startPhoneAuthToken();
		} else {
			needPhoneAuth = false;
			startPhoneAuth();
		}
	}

	public static void requestWithEmptyList(int requestID) {
		// Unlike requestSimple, an explicit empty key-value list is attached.
		ArrayList<KeyValueData> data = new ArrayList<>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setKeyValueDatas(data);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 订阅用户
	 */
	public static void subscribeUser(String subid) {
		// Queues request 327 with action "subuser" for the subscription id.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(327);

		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("subid", subid));
		datas.add(new KeyValueData("action", "subuser"));

		request.setKeyValueDatas(datas);

		activity.addRequestToRequestCache(request);
	}

	/**
	 * 打开微论坛
	 */
	public static void openBbs(){
		// Opens BbsActivity2 with a null context.
		activity.moveNextActivity(BbsActivity2.class,null);
	}

	/**
	 * 点赞/反对评论
	 */
	public static void requestCommentOp(String commentId,String op){
		// Queues request 523 with the comment id and op.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("commentId", commentId));
		datas.add(new KeyValueData("op", op));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(523);
		requestContext.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(requestContext);

	}
	/**
	 * 设备登录
	 */
	public static void requestDeviceLogin605(boolean isLogin) {
		// Skipped when no activity is registered. isLogin is sent as type "1", otherwise "2".
		if (activity == null) {
			return;
		}
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(605);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("deviceId", AppEnvironment.imei));
		datas.add(new KeyValueData("type", isLogin ? "1" : "2"));
		request.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * 取消IPO
	 */
	public static void requestIpoCancel(String market, String symbol, RiskCheckView callback) {
		// The body is built from the fund account id, trade token, market and symbol. Results and
		// errors go to the callback as in sendVerifyCode2.
		DayTradeApi.getUsTradeApi().requestIPOCancel(RequestBodies.createMarketSymbolBody(StockUtils.getFundAccountId(), StockUtils.getTradeToken(), market, symbol))
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable e) {
						if(callback != null) callback.showRiskError(e);
					}

					@Override
					public void onSuccess(String result) {
						if(callback != null) callback.showRiskMessage(result);
					}
				});
	}

	public static void requestTradeOrderStatus(String stockMarts,String innerCode) {

		// The market defaults to "US" and becomes "HK" only for HK codes.
		String market = "US";

		if (MarketTypeUtil.isHkMarket(stockMarts)){
			market = "HK";
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();

		// Request 743 is used only for a logged-in user with a non-empty open-account status;
		// every other case uses 741.
		if (UserSessionManager.isLogin()) {
			if (!CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
				requestContext.setRequestID(743);
			} else {
				requestContext.setRequestID(741);
			}
		} else {
			requestContext.setRequestID(741);
		}


		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("market",market));
		datas.add(new KeyValueData("symbol",innerCode));
		datas.add(new KeyValueData("niuguToken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("tradeToken", ForeignTradeManager.tradeToken));

		// Shares the post-incremented ForeignTradeManager.flowNo with requestTradeOrder, so the
		// two calls never send the same number in sequence.
		datas.add(new KeyValueData("flowno", ForeignTradeManager.flowNo++));

		requestContext.setKeyValueDatas(datas);

		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 打开开户页面或者Web页面
	 */
	public static void openOpenAccountOrWeb(String openUrl4NHD){

		// Skipped when no activity is registered, and stopped by the login guard. An empty broker
		// account id opens the securities page; otherwise openUrl4NHD opens.
		if (activity == null) {
			return;
		}

		if(UserSessionManager.toLoginAfterPrivacy(activity)){
			return;
		}

		if(CommonUtils.isEmpty(StockUtils.getBrokerAccountId())){
			openSecuritiesPage();
		}else{
			openWebUrl(openUrl4NHD);
		}
	}

	/**
	 * 取出一键登录token，1.2秒内重复调用忽略
	 */
	private static void startPhoneAuthToken(){

		// Calls within 1200 ms of the last accepted call are dropped. After a call accepted at t,
		// a call at t+800 returns and one at t+1300 proceeds. Only accepted calls update
		// lastAuthTime, so repeated taps do not extend the window.
		if (System.currentTimeMillis() - lastAuthTime <= 1200){
			return;
		}

		lastAuthTime = System.currentTimeMillis();

		// The auth page is configured on the helper before the listener is attached. getLoginToken
		// with a 3000 timeout runs last.
		PhoneNumberAuthHelper mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity, null);
		BaseAuthPage.create2(activity , mPhoneNumberAuthHelper).configure();
		mPhoneNumberAuthHelper.setAuthListener(new TokenResultListener() {
			@Override
			public void onTokenSuccess(String s) {
				try{
					TokenRet result = TokenRet.fromJson(s);
					// Code "600001" is only logged. "600000" passes the token to oneKeyLogin,
					// detaches this listener and closes the auth page. Other success codes do
					// nothing.
					if("600001".equals(result.getCode())){
						Log.i(TAG,"唤起授权页成功：" + s);
					}
					if("600000".equals(result.getCode())){
						oneKeyLogin(result.getToken());
						mPhoneNumberAuthHelper.setAuthListener(null);
						mPhoneNumberAuthHelper.quitLoginPage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTokenFailed(String s) {
				Log.e(TAG,"获取token失败：" + s);
				// On failure the auth page closes first, then the regular login page opens.
				// needPhoneAuth is cleared so the failure is not retried through the one-key path.
				mPhoneNumberAuthHelper.quitLoginPage();
				mPhoneNumberAuthHelper.setAuthListener(null);
				startPhoneAuth();
				needPhoneAuth = false;
			}
		});
		mPhoneNumberAuthHelper.getLoginToken(activity,3000);
	}

	public static void requestActivity(String activityId){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// A non-empty open-account status selects request 784; otherwise 783 is used.
		if (!CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
			requestContext.setRequestID(784);
		} else {
			requestContext.setRequestID(783);
		}
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("activeid", activityId));
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		requestContext.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 获取IPO结束时间
	 */
	public static void requestIpoEndTime(String symbol, RiskCheckView callback) {
		// Results and errors for the symbol go to the callback as in sendVerifyCode2.
		DayTradeApi.getIpoApi().requestIPOEndTime(symbol)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable e) {
						if(callback != null) callback.showRiskError(e);
					}

					@Override
					public void onSuccess(String result) {
						if(callback != null) callback.showRiskMessage(result);
					}
				});
	}

	public static void requestSimpleType(int requestID,int type){
		// Queues the caller's request id with only a type.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setType(type);
		activity.addRequestToRequestCache(requestContext);
	}


	/**
	 * 检测用户开户状态
	 * 跳转到相应页面
	 */
	public static void openAccountByStatusValue(String openUrl4NHD){

		// Skipped when no activity is registered, and stopped by the login guard.
		if (activity == null) {
			return;
		}

		if(UserSessionManager.toLoginAfterPrivacy(activity)){
			return;
		}

		// Status "" opens the securities page, "0" the trade-password reset, "1" the deposit URL
		// and "2" the given URL. Any other value, null included, does nothing.
		if ("".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
			openSecuritiesPage();
		} else if ("0".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
			openTradePwdReset();
		} else if ("1".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
			openDepositUrl();
		} else if ("2".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
			openWebUrl(openUrl4NHD);
		}

	}

	public static void fetchTjzAccountInfo(RiskCheckView callback){
		// Only a reply with code 0 and data reaches showRiskResult; failures are silent.
		DayTradeApi.getTjzAccountApi().getAccountInfoTJZ(UserSessionManager.getUserTokenOrDevice())
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable e) {
					}

					@Override
					public void onSuccess(String s) {
						AccountInfoTJZBean result = CommonResolver.fromJson4(s,AccountInfoTJZBean.class);
						if(result != null && result.getCode() == 0) {
							if(result.getData() != null && callback != null) callback.showRiskResult(result.getData());
						}
					}
				});

	}

	/**
	 * 点赞/反对回复
	 */
	public static void requestReplyOp526(String replyId,String op){

		// Queues request 526 with the reply id and op.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		datas.add(new KeyValueData("replyId", replyId));
		datas.add(new KeyValueData("op", op));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(526);
		requestContext.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void requestWithKeyValues(int requestCode,boolean boo) {
		// boo true shows dialog 0 before queuing the session token under requestCode.
		if (boo) {
			activity.showDialog(0);
		}
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(requestCode);
		request.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(request);
	}

	public static void openTopicWithTag(String mid, String topicId, String topicTag,String tagColor,boolean boo) {
		// Request 39 asks for page 1 of 20, with the topic tag and color. boo chooses between
		// opening NewTopicActivity and queuing.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(39);
		requestContext.setMid(mid);
		requestContext.setTopicId(topicId);
		requestContext.setSize(20);
		requestContext.setIndex(1);
		requestContext.setTopicTag(topicTag);
		requestContext.setTopicTagColor(tagColor);
		if (boo) {
			activity.moveNextActivity(NewTopicActivity.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void openTradeCommentDetail(String commentId) {
		// Opens TradeCommentDetailActivity with the comment id.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setId(commentId);
		activity.moveNextActivity(TradeCommentDetailActivity.class, requestContext);
	}

	public static void fetchRiskInfo(RiskCheckView callback,String stockMark){
		// Only broker type 1 queries the server; any other type at once gets showRiskTip(false,
		// "", "", "").
		if(UserSessionManager.getBrokerType() != 1) {
			if(callback != null) callback.showRiskTip(false,"","","");
			return;
		}
		DayTradeApi.getTjzAccountApi().getRiskInfo(UserSessionManager.getUserTokenOrDevice(),stockMark)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable e) {
						if(callback != null) callback.showRiskToast("");
					}

					@Override
					public void onSuccess(String s) {
						RiskInfoData result = CommonResolver.fromJson4(s,RiskInfoData.class);
						// A reply with code 0, a non-empty message and canNotTrade 1 shows the tip
						// with its text, button and URL. Every other reply hides the tip, and a
						// network failure shows an empty toast instead.
						if(result != null && result.getCode() == 0 && !CommonUtils.isEmpty(result.getMessage())) {
							if(1 == result.getData().getCanNotTrade()) {
								if (callback!=null){
									callback.showRiskTip(true,result.getData().getRiskTip(),result.getData().getRiskButtonText(),result.getData().getRiskH5Url());
									return;
								}
							}
						}
						if(callback != null) callback.showRiskTip(false,"","","");
					}
				});
	}

	public static void fetchIpoInfo(String symbol,String market,RiskCheckView callback){
		// A failure calls showLoading. A reply with data passes its before-trading status to
		// showRiskMessage, and a reply without data does nothing.
		DayTradeApi.getIpoApi().getIPOInfoExt(symbol,market)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable e) {
						if(callback != null) callback.showLoading();
					}

					@Override
					public void onSuccess(String result) {
						BeforeTradingStatusData beforeTradingStatusData = CommonResolver.fromJson4(result,BeforeTradingStatusData.class);
						if(beforeTradingStatusData != null && beforeTradingStatusData.getData()!=null) {
							if (callback!=null) {
								callback.showRiskMessage(beforeTradingStatusData.getData().getBeforeTradingStatus());
							}
						}
					}
				});

	}

	public static void requestSimpleWithDialog(int requestID, boolean isShowDialog) {
		// isShowDialog shows dialog 0 before the bare context is queued.
		if (isShowDialog) {
			activity.showDialog(0);
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		activity.addRequestToRequestCache(requestContext);
	}
	public static void openTopicDefault(String mid, String topicId,boolean boo) {
		// Delegates with null tag and color.
		openTopicWithTag(mid, topicId, null, null,boo);
	}

	/**
	 * 情绪雷达详情
	 */
	public static void openEmotionDetails(){
		// Opens EmotionDetailsActivity with a null context.
		activity.moveNextActivity(EmotionDetailsActivity.class,null);
	}

	/**
	 * 风险评级
	 */
	public static void loadRiskRateTjz(DisposableObserver<String> disposableObserver,String fundAccountId){
		// A null observer subscribes nothing. Otherwise the caller's observer receives the result
		// for this fund account.
		if(disposableObserver == null) return;
		DayTradeApi.getHkTradeApi().getRiskRateTjz(UserSessionManager.getUserTokenOrDevice(),fundAccountId)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(disposableObserver);
	}


	public static void postFundLogin(String fundAccountId,String fundAccountPwd,String fundAccountType,String deviceId,String deviceName,int expireMinutes,boolean isLogin,boolean isFirstLogin,RiskCheckView callback){
		// The body comes from RequestBodies.createLoginBody. Results and errors go to the callback
		// as in sendVerifyCode2.
		RequestBody innerBody = RequestBodies.createLoginBody(fundAccountId,fundAccountPwd,fundAccountType,deviceId, deviceName,  expireMinutes, isLogin,isFirstLogin);
		DayTradeApi.getLoginApi().postLogin(innerBody)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable throwable) {
						if(callback != null) callback.showRiskError(throwable);
					}

					@Override
					public void onSuccess(String result) {
						if(callback != null) callback.showRiskMessage(result);
					}
				});
	}
	public static void openMyStockMatch(int requestID, String userId, int curPage, boolean boo) {
		// Opens MyStockMatchActivity1 with a context for request id -1.
		activity.moveNextActivity(MyStockMatchActivity1.class, new ActivityRequestContext(-1));
	}

	public static void openTopicWithLevel(String mid, String topicId, boolean flag, int level) {
		// Request 39 for page 1 of 20, with level carried in startIndex.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(39);
		requestContext.setMid(mid);
		requestContext.setTopicId(topicId);
		requestContext.setSize(20);
		requestContext.setIndex(1);
		requestContext.setStartIndex(level);
		if (flag) {

			activity.moveNextActivity(NewTopicActivity.class, requestContext);
		} else {

			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void openFinanceAStock(int type, int tabType, String innerCode, String title) {
		// tabType travels in timeType, and the inner code and title go with it.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setType(type);
		requestContext.setTimeType(tabType);
		requestContext.setInnerCode(innerCode);
		requestContext.setTitle(title);
		activity.moveNextActivity(FinanceAStockDetailsActivity.class, requestContext);
	}

	/**
	 * 获取风险评测-美股
	 */
	public static void loadRiskRateUS(DisposableObserver<String> disposableObserver) {
		// A null observer subscribes nothing. Otherwise the request uses the US fund account id
		// from StockUtils.
		if (disposableObserver == null) return;
		DayTradeApi.getUsTradeApi().getRiskRateUSTjz(UserSessionManager.getUserTokenOrDevice(), StockUtils.getUsFundAccountId())
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(disposableObserver);
	}

	/**
	 * 第二次鉴权登录
	 */
	public static void postSecondLogin2(RequestBody innerBody, RiskCheckView callback){
		// Results and errors go to the callback as in sendVerifyCode2.
		DayTradeApi.getLoginApi().postSecondLogin(innerBody)
				.compose(RxTransformers.applyIoMainSchedulers())
				.subscribe(new ApiObserver<String>() {
					@Override
					public void onFailure(Throwable throwable) {
						if(callback != null) callback.showRiskError(throwable);
					}

					@Override
					public void onSuccess(String result) {
						if(callback != null) callback.showRiskMessage(result);
					}
				});
	}

	public static void openMatchRanking(int requsetID, String matchId, String matchName, String sign, String userId, boolean boo) {
		// The match name travels in content and the match id in id. boo chooses between opening
		// MatchRankingActivity and queuing.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requsetID);
		requestContext.setId(matchId);
		requestContext.setSign(sign);
		requestContext.setUserId(userId);
		requestContext.setContent(matchName);
		if (boo) {
			activity.moveNextActivity(MatchRankingActivity.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	/**
	 * Request 39 for page 1 of 20 of the main topic. flag chooses between opening and queuing.
	 */
	public static void openTopicByMid(String mainId, boolean flag, int type) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(39);
		requestContext.setMid(mainId);
		requestContext.setSize(20);
		requestContext.setIndex(1);

		if (flag) {

			activity.moveNextActivity(NewTopicActivity.class, requestContext);

		} else {

			activity.addRequestToRequestCache(requestContext);
		}

	}


	/**
	 * 进入财务 公司详情 股东详情
	 * @param type 2-股东详情 其他-公司详情
	 */
	public static void openFinanceDetail(int type, String innerCode) {
		// Type 2 opens the shareholder detail; every other type opens the company detail.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setType(type);
		requestContext.setInnerCode(innerCode);
		if (type == 2)
			activity.moveNextActivity(FinanceShareholderDetailActivity.class, requestContext);
		else
			activity.moveNextActivity(FinanceCompanyDetailActivity.class, requestContext);
	}

	public static void openPlate(int plateType, String pid, String pName) {

		// Skipped when no activity is registered.
		if (activity==null){
			return;
		}
		// Type 1 opens StockRankingActivity with request 4, and type 2 the concept list with
		// request 135. Both parse pid as an int, with paging 0, 45, 1, 15. Type 3 opens the region
		// ranking and type 4 the event theme, with pid as text. Any other type does nothing.
		if (plateType == 1) {

			ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(4, Integer.parseInt(pid), 0, 45, 1, 15);
			requestContext.setMainTitleName(pName);
			requestContext.setRankingIndex(1);
			activity.moveNextActivity(StockRankingActivity.class, requestContext);
		}

		else if (plateType == 2) {
			ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(135, Integer.parseInt(pid), 0, 45, 1, 15);
			requestContext.setMainTitleName(pName);
			requestContext.setRankingIndex(1);
			activity.moveNextActivity(ConceptStockListActivity.class, requestContext);
		} else if (plateType == 3) {

			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setId(pid);
			requestContext.setMainTitleName(pName);
			requestContext.setType(1);
			activity.moveNextActivity(RegionRankingActivity.class, requestContext);
		}

		else if (plateType == 4) {

			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setId(pid);
			activity.moveNextActivity(EventThemeActivity.class, requestContext);

		}
	}

	public static void requestSelection506(String seltype, String selid) {

		ActivityRequestContext request = new ActivityRequestContext();
		// Queues request 506 with the selection, without a page field or fragment flag.
		request.setRequestID(506);

		List<KeyValueData> datas = new ArrayList<>();

		datas.add(new KeyValueData("seltype", seltype));
		datas.add(new KeyValueData("selid", selid));

		request.setKeyValueDatas(datas);

		activity.addRequestToRequestCache(request);
	}

	/**
	 * @param flag false 请求 true 跳转
	 */
	public static void openMatchRanking1(int requsetID, String cseID, String type,boolean flag) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The match type travels as text in matchType.
		requestContext.setRequestID(requsetID);
		requestContext.setId(cseID);
		requestContext.setMatchType(type);
		if (flag) {
			activity.moveNextActivity(MatchRankingActivity1.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void requestTopicType(int requestID, String mid, int value) {
		// Queues the caller's request id with the main topic id, and the value in type.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setMid(mid);
		requestContext.setType(value);
		activity.addRequestToRequestCache(requestContext);
	}
	/**
	 * @param accountID 账户ID
	 */
	public static void openForeignDataAnalysis(String accountID){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Opens ForeignDataAnalysisActivity with type 1 and the account id.
		requestContext.setType(1);
		requestContext.setId(accountID);

		activity.moveNextActivity(ForeignDataAnalysisActivity.class, requestContext);
	}

	/**
	 * 有代码和市场且不是概念板块时打开行情详情，否则打开板块
	 */
	public static void openPlateOrStock(String innerCode,String plateMarket,String plateName,String plateCode,int plateType,String plateId){
		// A missing innerCode or market opens the plate. When both are present, concept plates
		// (type 2) still open the plate, and other types open the quote through
		// openFundOrStockWithSel with empty selection fields.
		if (CommonUtils.isEmpty(innerCode) || CommonUtils.isEmpty(plateMarket)) {

			openPlate(plateType, plateId, plateName);
		} else {
			if(plateType != 2){
				openFundOrStockWithSel(MarketTypeUtil.getRequestIdByMarket(plateMarket), innerCode, plateCode, plateName, plateMarket, "", "");
			}else{
				openPlate(plateType, plateId, plateName);
			}
		}
	}



	public static void requestFragment(int requestID, String innerCode, String stockMark) {
		// Queues the caller's request id with inner code and market, flagged as a fragment
		// request.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setInnerCode(innerCode);
		requestContext.setStockMark(stockMark);
		requestContext.setFragmentRequest(true);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void openMyStock212(String useId, int type, boolean flag) {

		// Request 212 for a user's stocks; flag chooses between opening MyStockActivity and
		// queuing.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(212);
		requestContext.setUserId(useId);
		requestContext.setType(type);

		if (flag) {

			activity.moveNextActivity(MyStockActivity.class, requestContext);
		} else {

			activity.addRequestToRequestCache(requestContext);
		}
	}


	public static void requestTopicSort(int requestID, String mid, String id, int op) {
		// op travels in sortType with the main and item ids.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setMid(mid);
		requestContext.setId(id);
		requestContext.setSortType(op);
		activity.addRequestToRequestCache(requestContext);
	}


	/**
	 * @param accountID 账户ID
	 */
	public static void openForeignPortfolio(String accountID){

		// Opens ForeignPortfolioActivity with request id -1 and the account id.
		ActivityRequestContext requestContext = new ActivityRequestContext(-1);
		requestContext.setId(accountID);
		activity.moveNextActivity(ForeignPortfolioActivity.class, requestContext);
	}

	/**
	 * 初始化一键登录
	 */
	public static void initPhoneAuth(Context ctx)  {
		// Keeps the helper in phoneAuthHelper, enables SDK logging, sets the SDK info and starts
		// checkEnvAvailable(2). A success result with code "600024" calls accelerateLoginPage with
		// a 3000 timeout, whose outcome is only logged. A failed check turns phoneAuthEnabled off,
		// so startAuthFlow goes straight to the regular login page.
		phoneAuthHelper = PhoneNumberAuthHelper.getInstance(ctx, new TokenResultListener() {
			@Override
			public void onTokenSuccess(String s) {
				try{
					Log.i(TAG,"checkEnvAvailable onTokenSuccess：" + s);
					TokenRet result = TokenRet.fromJson(s);
					if("600024".equals(result.getCode())){
						if (phoneAuthHelper != null) {
							//预取号
							phoneAuthHelper.accelerateLoginPage(3000, new PreLoginResultListener() {
								@Override
								public void onTokenSuccess(String s) {
									Log.e(TAG,"预取号成功: " + s);
								}

								@Override
								public void onTokenFailed(String s, String s1) {
									Log.e(TAG,"预取号失败：, " + s1);
								}
							});

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTokenFailed(String s) {
				phoneAuthEnabled = false;
				Log.e(TAG,"checkEnvAvailable onTokenFailed：" + s);
			}
		});
		phoneAuthHelper.getReporter().setLoggerEnable(true);
		phoneAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
		phoneAuthHelper.checkEnvAvailable(2);
	}

	public static void openUserAlert(int requestID, String innerCode, boolean flag) {
		// Open-or-queue for the alert list of an inner code.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setInnerCode(innerCode);
		if (flag) {

			activity.moveNextActivity(UserAlertListActivity.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void openMyTopic(int requestID, int page, String userId, boolean flag) {
		// Page travels in index with a fixed size of 20. flag chooses between opening
		// MyTopicActivity and queuing.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setIndex(page);
		requestContext.setSize(20);
		requestContext.setUserId(userId);
		if (flag) {

			activity.moveNextActivity(MyTopicActivity.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void requestTopicList(int requestID, String sign, int type) {
		// topn is fixed at "20", with the sign and topic type.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setTopn("20");
		requestContext.setSign(sign);
		requestContext.setTopicType(type);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void openGeniusRankList(int index){
		// Opens GeniusRankListActivity at the given tab index.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setIndex(index);
		activity.moveNextActivity(GeniusRankListActivity.class,requestContext);
	}

	public static void requestPagedInnerCode(int requestID, String innerCode, int page,int pageSize) {
		// Type is fixed at 1 and fid at "1"; the page and size come from the caller.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setInnerCode(innerCode);
		requestContext.setIndex(page);
		requestContext.setSize(pageSize);
		requestContext.setType(1);
		requestContext.setFid("1");
		activity.addRequestToRequestCache(requestContext);

	}

	public static void openMyStock32(String useId, int type, boolean flag) {

		// Request 32 for a user's stocks; flag chooses between opening MyStockActivity and
		// queuing.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(32);
		requestContext.setUserId(useId);
		requestContext.setType(type);

		if (flag) {

			activity.moveNextActivity(MyStockActivity.class, requestContext);
		} else {

			activity.addRequestToRequestCache(requestContext);
		}
	}
	public static void requestTopicPage(String mainId, int page, int type) {
		// Request 39 for one page of 20 of the main topic, with the type.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(39);
		requestContext.setMid(mainId);
		requestContext.setType(type);
		requestContext.setIndex(page);
		requestContext.setSize(20);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * Opens LikemeListActivity with a null context.
	 */
	public static void openLikeMeList() {
		activity.moveNextActivity(LikemeListActivity.class, null);
	}

	public static void requestPaged(int requestID, String innerCode, int page,int pageSize,int type) {
		// Like requestPagedInnerCode, but the type comes from the caller.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setInnerCode(innerCode);
		requestContext.setIndex(page);
		requestContext.setSize(pageSize);
		requestContext.setType(type);
		requestContext.setFid("1");
		activity.addRequestToRequestCache(requestContext);
	}
	public static void requestUserFragment(String userId, int type, int fragmentType) {
		// Request 32 flagged as a fragment request, with fragmentType carried as text in the tag.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(32);
		requestContext.setUserId(userId);
		requestContext.setType(type);
		requestContext.setTag(String.valueOf(fragmentType));
		requestContext.setFragmentRequest(true);
		activity.addRequestToRequestCache(requestContext);
	}

	/**
	 * 请求并跳转到话题页
	 */
	public static void openNewTopicPage(int requestID, String mainId, int page, int type) {
		// Request 120 is queued and NewTopicActivity opens with the same context object, so both
		// share its fields.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(120);
		requestContext.setMid(mainId);
		requestContext.setType(type);
		requestContext.setIndex(page);
		requestContext.setSize(20);
		activity.addRequestToRequestCache(requestContext);

		activity.moveNextActivity(NewTopicActivity.class, requestContext);
	}

	public static void openLoginDefault() {
		// Login entry with animation 1, boo false and fromType -2, which leads to
		// checkPrivacyAgreement.
		startPrivacyFlow(activity, 1, false, -2);
	}


	/**
	 * @param flag 为true时只填充请求参数，不发请求
	 */
	public static void prepareFidRequest(ActivityRequestContext requestContext, int requestID, int index, int type, String fid, boolean flag) {

		// Size is always 20. flag true only fills the caller's context; false also queues it on
		// the current activity.
		requestContext.setRequestID(requestID);
		requestContext.setFid(fid);
		requestContext.setIndex(index);
		requestContext.setSize(20);
		requestContext.setType(type);

		if (!flag) {

			activity.addRequestToRequestCache(requestContext);
		}

	}

	public static void requestUserFragmentFalse(String userId, int type, boolean moveBoo) {
		// Always queues request 32 as a fragment request; moveBoo does not open a page here.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(32);
		requestContext.setUserId(userId);
		requestContext.setType(type);
		requestContext.setFragmentRequest(true);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void requestInnerSign(int requestID, String innerCode, String sign) {
		// topn is fixed at "20", with the inner code and sign.
		ActivityRequestContext requestContext = new ActivityRequestContext();

		requestContext.setRequestID(requestID);
		requestContext.setInnerCode(innerCode);
		requestContext.setTopn("20");
		requestContext.setSign(sign);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void openLoginWithType(int fromType) {
		// Login entry with animation 1 and the caller's fromType, which leads to
		// checkPrivacyAgreement.
		startPrivacyFlow(activity, 1, false, fromType);
	}


	public static void openBlockRanking(int id, String blockName) {

		// An empty block name does nothing. The ranking uses request 4 with paging 0, 45, 1, 15.
		if (TextUtils.isEmpty(blockName)) {
			return;
		}

		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(4, id, 0, 45, 1, 15);
		requestContext.setMainTitleName(blockName);
		requestContext.setRankingIndex(1);
		activity.moveNextActivity(StockRankingActivity.class, requestContext);
	}


	public static void requestUserTokenSort(int fragmentType, int isSort) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(458);
		requestContext.setTag(String.valueOf(fragmentType));
		requestContext.setFragmentRequest(true);
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		// issort is added only when isSort is not -1 and fragmentType is 0. (0, 1) sends issort 1,
		// while (1, 1) and (0, -1) omit it.
		if (isSort != -1) {
			if (fragmentType == 0) {
				datas.add(new KeyValueData("issort", isSort));
			}
		}
		requestContext.setKeyValueDatas(datas);

		activity.addRequestToRequestCache(requestContext);
	}

	public static void openTopicReply(String topicId) {
		// Opens TopicReplyActivity at page 1 of 20 for the topic.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setId(topicId);
		requestContext.setSize(20);
		requestContext.setIndex(1);
		activity.moveNextActivity(TopicReplyActivity.class, requestContext);

	}

	public static void startPrivacyCheck(Context ctx, int fromType){
		// Goes straight to checkPrivacyAgreement.
		checkPrivacyAgreement();
	}

	public static void openBlockRankingById(String id, String blockName) {
		// Both values must be non-empty, and id must parse as an int, or Integer.parseInt throws
		// NumberFormatException.
		if(TextUtils.isEmpty(id) || TextUtils.isEmpty(blockName))return;
		ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(4, Integer.parseInt(id), 0, 45, 1, 15);
		requestContext.setMainTitleName(blockName);
		requestContext.setRankingIndex(1);
		activity.moveNextActivity(StockRankingActivity.class, requestContext);
	}

	public static void requestCode651() {

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(651);
		requestContext.setFragmentRequest(true);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void requestTopicCurPage(int requestID, String mainId, int page, int onlym, int reverse) {
		// topn is fixed at "20". onlym and reverse are passed through as given.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setMid(mainId);
		requestContext.setTopn("20");
		requestContext.setCurPage(page);
		requestContext.setOnlym(onlym);
		requestContext.setReverse(reverse);
		activity.addRequestToRequestCache(requestContext);
	}

	public static void openLoginWithUrl(Context activity, int animType, boolean boo, int fromType, String url, String title) {
		// Goes straight to checkPrivacyAgreement.
		checkPrivacyAgreement();
	}

	public static void openBrokerWeb(String loadUrl) {
		// An empty URL does nothing. The page opens with the fixed title "股票开户送蓝钻".
		if (CommonUtils.isEmpty(loadUrl))
			return;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(-1);
		requestContext.setTitle("股票开户送蓝钻");
		requestContext.setUrl(loadUrl);
		activity.moveNextActivity(WebActivity.class, requestContext);
	}

	public static void requestPagedTopicWithIndex(int requestID, int index, String id, boolean flag) {
		// Index and size 20 for the user. flag chooses between opening MyTopicActivity and
		// queuing.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setIndex(index);
		requestContext.setSize(20);
		requestContext.setUserId(id);

		if (flag) {

			activity.moveNextActivity(MyTopicActivity.class, requestContext);
		} else {

			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void requestWithDialog(int requestID, String innerCode) {
		// Dialog 0 is shown before the request is queued with the inner code.
		activity.showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setInnerCode(innerCode);
		activity.addRequestToRequestCache(requestContext);
	}


	public static void startPrivacyCheckAlt(SystemBasicActivity ctx){
		// Goes straight to checkPrivacyAgreement.
		checkPrivacyAgreement();
	}

	public static void requestCode189(String innerCode) {
		// Queues request 189 for the given inner code.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(189);
		request.setInnerCode(innerCode);
		activity.addRequestToRequestCache(request);
	}

	public static void requestOutFund268(String usertoken, String outfundcode) {
		// The token comes from the caller rather than the session. Request 268 is shown behind
		// dialog 0.
		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("usertoken", usertoken));
		datas.add(new KeyValueData("isout", "1"));
		datas.add(new KeyValueData("outfundcode", outfundcode));
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(268);
		request.setKeyValueDatas(datas);
		activity.showDialog(0);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * 持仓委托挂单列表
	 */
	public static void fetchTjzUsPosition(String market, String symbol, RiskCheckView callback){

		// Needs a US fund account id, a market and a symbol, and queries only for US markets.
		if(CommonUtils.isEmpty(StockUtils.getUsFundAccountId())) return;

		if (CommonUtils.isEmpty(market)){
			return;
		}
		if(CommonUtils.isEmpty(symbol)) return;


		if(MarketTypeUtil.isUsMarket(market)){
			DayTradeApi.getUsTradeApi().getTjzUSPositionOrderList(
					UserSessionManager.getUserTokenOrDevice(),
					StockUtils.getUsFundAccountId(),
					CommonUtils.toMarketCode(market),
					symbol)
					.compose(RxTransformers.applyIoMainSchedulers())
					.subscribe(new ApiObserver<String>() {
						@Override
						public void onSuccess(String result) {
							TjzPositionEntrustBean bean = CommonResolver.fromJson4(result,TjzPositionEntrustBean.class);
							if(bean != null && bean.getCode()==0 && bean.getData() != null) {
								if (callback!=null){
									// Buttons are shown only when both the buy and sell texts are
									// non-empty. Failures are silent.
									if (!CommonUtils.isEmpty(bean.getData().getBtnBuy())&&!CommonUtils.isEmpty(bean.getData().getBtnSell())){
										callback.showRiskButtons(bean.getData().getBtnBuy(), bean.getData().getBtnSell());
									}
								}
							}
						}

						@Override
						public void onFailure(Throwable e) {
						}
					});
		}
	}

	public static void checkPrivacyThenLogin(SystemBasicActivity ctx, int fromType){
		// Goes straight to checkPrivacyAgreement.
		checkPrivacyAgreement();
	}

	public static void requestCode190(String innerCode) {
		// Queues request 190 for the given inner code.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(190);
		request.setInnerCode(innerCode);
		activity.addRequestToRequestCache(request);
	}

	/**
	 * 打开资讯
	 */
	public static void openNewsListAlt(int requestID, String innerCode, int curPage, String titleName, boolean flag) {
		// The open-or-queue split with title and page, without the fragment flag that openNewsList
		// sets.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setInnerCode(innerCode);
		requestContext.setCurPage(curPage);
		requestContext.setMainTitleName(titleName);
		if (flag) {

			activity.moveNextActivity(NewsActivity.class, requestContext);
		} else {

			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void requestSelection507(String seltype, String selid) {

		ActivityRequestContext request = new ActivityRequestContext();
		// Queues request 507 with page "0" and the selection, not flagged as a fragment request.
		request.setRequestID(507);

		List<KeyValueData> datas = new ArrayList<>();
		datas.add(new KeyValueData("page", "0"));
		datas.add(new KeyValueData("seltype", seltype));
		datas.add(new KeyValueData("selid", selid));
		request.setKeyValueDatas(datas);
		activity.addRequestToRequestCache(request);
	}

	public static void startPrivacyFlow(SystemBasicActivity ctx, int animType, boolean boo, int fromType){
		// Goes straight to checkPrivacyAgreement, which decides between the privacy dialog and the
		// auth flow.
		checkPrivacyAgreement();
	}

	/**
	 * 打开市场机会
	 */
	public static void openChance(int requestId, boolean flag) {
		// flag true opens ChanceActivity; false queues the bare request.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestId);
		if (flag) {
			activity.moveNextActivity(ChanceActivity.class, requestContext);
		} else {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	/**
	 * 打开资讯详情
	 */
	public static void openNewsContentNoTime(String newsID, String titleName, int type, String url) {
		// Same as openNewsContent without the title and time fields.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(-1);
		requestContext.setNewsId(newsID);
		requestContext.setMainTitleName(titleName);
		requestContext.setUrl(url);
		requestContext.setType(type);
		activity.moveNextActivity(NewsContentActivity.class, requestContext);
	}


	/**
	 * @param moveBoo true-跳转 false-请求
	 */
	public static void openTradeVirtualWithType(int requestID, String accountId, String userId, String titleName, boolean moveBoo) {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(requestID);
		requestContext.setUserId(userId);
		requestContext.setId(accountId);
		requestContext.setMainTitleName(titleName);
		// Viewing another user's account sets type 1. moveBoo opens the page; otherwise dialog 0
		// is shown and the context is queued.
		if (!UserSessionManager.isCurrentUser(userId)) {
			requestContext.setType(1);
		}
		if (moveBoo) {
			activity.moveNextActivity(TradeVirtualActivity.class, requestContext);
		} else {
			activity.showDialog(0);
			activity.addRequestToRequestCache(requestContext);
		}
	}

	public static void openLoginFromWeb(SystemBasicActivity activity,String url,String title) {
		// Login from a web page, with animation 1 and fromType 6.
		openLoginWithUrl(activity,1, false, 6, url, title);
	}

	public static void release() {
		// CompositeDisposable.clear disposes every subscription in the static set but keeps the
		// container usable, so later calls can still add to it. Subscriptions held in an
		// activity's mDisposables are not affected.
		disposables.clear();
	}

}
