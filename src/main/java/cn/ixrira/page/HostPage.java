/*
 * Hosts a Flutter screen inside an Android support Fragment and connects it to native trading,
 * quote, SMS and token-check services over one method channel. On the first visible resume in the
 * process, the static token and expiry are checked over HTTP. Only a successful check sets the
 * static flag and calls initFlutter. initFlutter creates the engine, attaches the view and
 * installs a handler that sorts each incoming call by its MethodInfo kind and method type, then
 * answers through the channel result. Lifecycle steps, the back key and trade connection events
 * are sent to Dart as named invocations, and the static fields are shared by every instance.
 */
package cn.ixrira.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.format.StringFormatter;

import cn.ixrira.data.AbstractUserInfo;
import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.LoginMsgInfo;
import cn.ixrira.data.LoginWarnInfoModel;
import cn.ixrira.data.SecAccountInfo;
import cn.ixrira.data.UserAgreementReadInfo;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.pkg.quote.DynamicPackage;
import cn.ixrira.data.pkg.quote.MinutePackage;
import cn.ixrira.data.pkg.quote.QuoteFrameHead;
import cn.ixrira.data.pkg.quote.QuoteInterface;
import cn.ixrira.data.pkg.quote.QuoteNetManager;
import cn.ixrira.data.pkg.quote.QuotePackageImpl;
import cn.ixrira.data.pkg.quote.SimpleGoods;
import cn.ixrira.data.pkg.quote.StaticPackage;
import cn.ixrira.data.pkg.quote.TradeDetailPackage;
import cn.ixrira.data.pkg.sms.CheckCodePackage;
import cn.ixrira.data.pkg.sms.GetCodePackage;
import cn.ixrira.data.pkg.sms.SmsHead;
import cn.ixrira.data.pkg.sms.SmsNetManager;
import cn.ixrira.data.pkg.trade.IPackageHandler;
import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.OnlineListener;
import cn.ixrira.data.pkg.trade.TSLoginPackage;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeHead;
import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.data.pkg.trade.TradePackageImpl;
import cn.ixrira.data.pkg.trade.TradeQuotePackage;
import cn.ixrira.data.pkg.trade.UserLoginPackage;
import cn.ixrira.dlg.DialogRepo;
import cn.ixrira.dlg.WebViewDialog2;

import com.gallenia.libs.app.data.AppDataManager;
import com.gallenia.libs.db.SimpleDBFactory;
import com.gallenia.libs.dialog.CustomDialog;
import com.gallenia.libs.flutter.IFlutterHost;
import com.gallenia.libs.flutter.method.MethodAdapter;
import com.gallenia.libs.flutter.method.MethodInfo;
import com.gallenia.libs.flutter.method.ResultAdapter;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.HttpTextResponseHandler;
import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.model.HttpModelParams;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.okhttp.site.SiteTestThread;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;
import com.gallenia.libs.utils.MetricsUtils;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合路由
 */
public class HostPage extends Fragment implements TradeInterface,
        IFlutterHost, QuoteInterface, OnlineListener {
    /**
     * 股票搜索
     */
    public static final String ID_STOCK_SEARCH = "10062";
    /**
     * 通用开户
     */
    public static final String ID_OPEN = "1001111";
    /**
     * 通用买入
     */
    public static final String ID_COMMON_BUY = "21001";
    /**
     * 通用卖出
     */
    public static final String ID_COMMON_SELL = "21002";
    /**
     * 通用撤单
     */
    public static final String ID_COMMON_CANCEL = "21003";
    /**
     * 通用总览
     */
    public static final String ID_COMMON_OVERVIEW = "21004";

    public static final String EXTRA_KEY_GOODSCODE = "key_goodscode";
    /**
     * 登录</br>
     * 默认id
     */
    private static final String ID_LOGIN = "0";
    /**
     * 注册</br>
     * 默认id
     */
    private static final String ID_REGIST = "1";
    /**
     * Token sent in the verification request. It is static, so one configAuthInfo call covers
     * every HostPage in the process. While it is empty, hasValidAuthInfo is false and no check is
     * ever sent.
     */
    private static String mToken = "";
    /**
     * Expiry string paired with mToken and sent as "appExpireTime". It must also be non-empty for
     * the check to run.
     */
    private static String mExpiredTime = "";
    /**
     * 已经通过检验
     */
    private static boolean S_HAS_CHECK_TOKEN = false;
    /**
     * 使用ProgressDialog
     */
    protected ProgressDialog mProgressDlg = null;
    /**
     * Bound in onCreateView from the "flutter_view" id. initFlutter attaches it to each new
     * engine, and onDestroy detaches it.
     */
    private FlutterView mFlutterView;
    /**
     * Null until the token check succeeds. A later initFlutter call destroys the previous engine
     * before replacing it. onDestroy destroys it and sets it back to null.
     */
    private FlutterEngine mFlutterEngine;
    /**
     * 外部路由跳转监听对象
     */
    private OnOuterNavigateListener mOuterNavigateListener = null;
    private OnLoginTradeListener mLoginTradeListener = null;
    private OnCheckTokenListener mCheckTokenListener = null;
    private OnHostVisiableListener mHostVisiableListener = null;
    /**
     * Built in initFlutter on the engine's Dart executor. It carries calls in both directions:
     * Dart to native through its call handler, and native to Dart through invokeMethod.
     */
    private MethodChannel mIxriraMethodChannel;
    /**
     * Route id used in three places: as the Dart initial route for a registered, logged-in user;
     * echoed as "pageId" in check-code and login replies; and paired with mData. setPageId
     * overwrites it.
     */
    private String mPageId = ID_COMMON_OVERVIEW;
    private final String DEFAULT_METHODCHANNEL_NAME = "ixrira";
    /**
     * Account kind passed to UserInfo.isLogined, getUser and getBizType throughout. No method in
     * this class assigns it after initialisation, so it stays 1.
     */
    private int mLoginType = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * finish uses it to delay the Activity finish.
     */
    private Handler mHandler = new Handler();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restore.
     */
    public HostPage() {

    }

    /**
     * 配置鉴权信息
     */
    public static void configAuthInfo(String token, String expireTime) {
        // This must run before the first visible resume. Otherwise requestCheckToken returns at
        // once and the Flutter engine is never created.
        mToken = token;
        mExpiredTime = expireTime;
    }

    /**
     * Turns a failed login package into a normal success reply carrying {code, msg}, so Dart reads
     * the failure from the payload instead of an error. The transport response code is checked
     * before the business result code. Example: responseCode 0 and resultCode 5 reply {code: 5,
     * msg: resultMsg} and return true. Both codes 0 returns false and sends nothing.
     */
    private boolean dealLoginFailed(ResultAdapter result,
                                    TradePackageImpl pkg) {
        if (pkg.getResponseCode() != 0) {
            // 登录请求失败
            int code = pkg.getResponseCode();
            String msg = pkg.getResponseMsg();
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("code", code);
            args.put("msg", msg);
            result.success(args);
            return true;
        }
        if (pkg.getResultCode() != 0) {
            // 登录执行失败
            int code = pkg.getResultCode();
            String msg = pkg.getResultMsg();
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("code", code);
            args.put("msg", msg);
            result.success(args);
            return true;
        }
        return false;
    }

    /**
     * Shared resume path. The boolean is true when called from onResume and false when called
     * through the public dispatchResume(). Fragments not marked user-visible do nothing at all.
     */
    private void dispatchResume(boolean causedByActivityResume) {
        if (!getUserVisibleHint()) {
            return;
        }
        // Re-registering on every visible resume makes TradeManager report online events, and take
        // its Context, from the page resumed most recently.
        updateListeners();
        if (causedByActivityResume) {
            // With no listener the host counts as visible. A listener returning false blocks the
            // onResume notice, the token check and the dialogs.
            if (mHostVisiableListener == null
                    || mHostVisiableListener.onHostVisiable()) {
                if (null != mIxriraMethodChannel) {
                    mIxriraMethodChannel.invokeMethod("onResume",
                            null);
                }
                // The first qualifying resume in the process starts the asynchronous token check.
                // initFlutter only runs from its success callback. After the check has passed,
                // each resume instead tries the registration and warning dialogs.
                if (!S_HAS_CHECK_TOKEN) {
                    // 第一次加载Flutter前先认证
                    requestAuth();
                } else {
                    showRegistDlg(mLoginType);
                }
            }
        } else {
            // A resume not caused by the Activity only syncs trade state. A missing login is
            // handled as a lost connection: the activity closes when running alone, otherwise Dart
            // is notified. A live login asks Dart to refresh its home view.
            if (!UserInfo.getInstance().isLogined(mLoginType)) {
                onLostConnect();
            } else if (null != mIxriraMethodChannel) {
                mIxriraMethodChannel.invokeMethod(
                        "trade_updatehome", null);
            }
        }
    }

    /**
     * Looks resources up by name in the host application's package at runtime rather than through
     * compiled R fields. getIdentifier returns 0 when the name is absent, and inflating or finding
     * id 0 then fails.
     */
    private int getResourceId(String defType, String name) {
        String pn = getContext().getPackageName();
        return getResources().getIdentifier(name, defType, pn);
    }

    /**
     * Full display height in pixels, read through the attached Activity. The bottom popups use 70%
     * of it, for example 1400 px on a 2000 px display.
     */
    private int getScreenHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * Reads "date_newstock" from the private "db_ixrira" preferences and returns an empty string
     * when the key was never written. setShowNewstockDate writes the same key.
     */
    private String getShowNewstockDate() {
        SharedPreferences sp = getContext().getSharedPreferences("db_ixrira",
                Context.MODE_PRIVATE);
        return sp.getString("date_newstock", "");
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both values must hold at least one character.
     */
    public static boolean hasValidAuthInfo() {
        return !TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mExpiredTime);
    }

    /**
     * Only one engine may drive the view. Any existing engine is detached and destroyed before a
     * new one runs the default Dart entry point. The first-frame listener is added before
     * attaching, so the container, which onCreateView left INVISIBLE, only appears once Dart has
     * drawn something.
     */
    private void initFlutter() {
        if (mFlutterEngine != null) {
            mFlutterView.detachFromFlutterEngine();
            mFlutterEngine.destroy();
        }
        mFlutterEngine = new FlutterEngine(getContext(), null);
        mFlutterEngine.getDartExecutor()
                .executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        mFlutterView.addOnFirstFrameRenderedListener(new FlutterUiDisplayListener() {
            @Override
            public void onFlutterUiDisplayed() {
                mFlutterContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFlutterUiNoLongerDisplayed() {

            }
        });
        mFlutterView.attachToFlutterEngine(mFlutterEngine);

        // The Dart side must open a channel under the same name, or none of the calls below reach
        // this handler.
        mIxriraMethodChannel = new MethodChannel(
                mFlutterEngine.getDartExecutor(), DEFAULT_METHODCHANNEL_NAME);

        mIxriraMethodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {

            @Override
            public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {

                // Wraps the raw call and result in library adapters. Each adapter method catches
                // exceptions from the Flutter result, such as the one thrown by a second reply, so
                // a late or duplicate answer cannot crash the platform thread.
                MethodInfo mi = MethodInfo.build(new MethodAdapter() {

                    @Override
                    public <T> T argument(String key) {
                        return call.argument(key);
                    }

                    @Override
                    public <T> T arguments() {
                        return call.arguments();
                    }

                    @Override
                    public boolean hasArgument(String key) {
                        return call.hasArgument(key);
                    }

                    @Override
                    public String method() {
                        return call.method;
                    }

                }, new ResultAdapter() {

                    @Override
                    public void error(String code, String msg,
                                      Object extra) {
                        try {
                            result.error(code, msg, extra);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void notImplemented() {
                        try {
                            result.notImplemented();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void success(Object args) {
                        try {
                            result.success(args);
                        } catch (Exception e) {
                        }
                    }

                });

                // The checks run in a fixed order: call, request, get-datas, navigate, execute,
                // load. Only the first matching kind is handled, and anything unmatched falls to
                // invokeNothing.
                if (mi.isCallMethod()) {

                    mi.invokeCall(new MethodInfo.ICaller() {

                        @Override
                        public void onCalled(String methodType,
                                             String methodName, final MethodAdapter method,
                                             final ResultAdapter resultAdapter) {

                            // Quote calls restart the trade online task when a session exists,
                            // then fetch one package built from the "quoteType" and "goodsCode"
                            // arguments.
                            if ("quote".equals(methodType)) {
                                // 即时行情或K线图
                                if (UserInfo.getInstance().isLogined(
                                        mLoginType)) {
                                    TradeManager.getInstance(getContext())
                                            .restartOnlineTask();
                                }

                                // method.argument returns a boxed value, so "quoteType" must
                                // arrive as a Dart int. A missing key unboxes null and throws
                                // NullPointerException inside the channel handler.
                                final int type = (int) method
                                        .argument("quoteType");

                                // The factory runs later, when the single request builds its
                                // package. It reads goodsCode at that point and returns null for
                                // any quoteType outside the four handled codes.
                                QuoteNetManager.getInstance()
                                        .createSingleRequest(
                                                new QuoteNetManager.IPackageFactory2() {

                                                    @Override
                                                    public QuotePackageImpl createPackage() {

                                                        String goodsCode = (String) method
                                                                .argument("goodsCode");

                                                        // Each handled code builds a package with a zero
                                                        // QuoteFrameHead and the requested goodsCode. The
                                                        // only difference between branches is the package
                                                        // class.
                                                        if (type == 0xB7E) {
                                                            QuotePackageImpl pkg = new MinutePackage(
                                                                    new QuoteFrameHead(
                                                                            (short) 0));
                                                            pkg.setGoodsCode(goodsCode);
                                                            return pkg;
                                                        }
                                                        if (type == 0xB7B) {
                                                            // 静态行情
                                                            QuotePackageImpl pkg = new StaticPackage(
                                                                    new QuoteFrameHead(
                                                                            (short) 0));
                                                            pkg.setGoodsCode(goodsCode);
                                                            return pkg;
                                                        }
                                                        if (type == 0xB7C) {
                                                            // 动态行情
                                                            QuotePackageImpl pkg = new DynamicPackage(
                                                                    new QuoteFrameHead(
                                                                            (short) 0));
                                                            pkg.setGoodsCode(goodsCode);
                                                            return pkg;
                                                        }
                                                        // Tick-detail requests also need an int "count",
                                                        // which becomes the page count. As with quoteType, a
                                                        // missing value throws when unboxed.
                                                        if (type == 0xB7D) {
                                                            // 分笔行情
                                                            int count = (int) method
                                                                    .argument("count");
                                                            TradeDetailPackage pkg = new TradeDetailPackage(
                                                                    new QuoteFrameHead(
                                                                            (short) 0));
                                                            pkg.setPageCount(count);
                                                            pkg.setGoodsCode(goodsCode);
                                                            return pkg;
                                                        }
                                                        return null;
                                                    }

                                                    @Override
                                                    public INetworkHelper createHelper() {
                                                        return null;
                                                    }
                                                }).requestBinaryData(
                                                new HttpRequestResponseHandler() {

                                                    // The numeric failure code is sent as a string error
                                                    // code, and the message fills both the message and
                                                    // the details fields.
                                                    @Override
                                                    public void onFinalFailure(
                                                            int code, String message) {
                                                        try {
                                                            result.error(
                                                                    String.valueOf(code),
                                                                    message, message);
                                                        } catch (Exception e) {

                                                        }
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                    }

                                                    // This callback answers through the raw result, so
                                                    // it has its own try. Each of the four handled
                                                    // package types replies with its SimpleGoods map.
                                                    // Any other response replies null. If getGoods
                                                    // returns null, toMap throws and no reply is sent.
                                                    @Override
                                                    public void onRequestSuccess(
                                                            DataPackageImpl response) {
                                                        try {
                                                            if (response instanceof MinutePackage) {
                                                                MinutePackage pkg = (MinutePackage) response;
                                                                SimpleGoods goods = pkg.getGoods();
                                                                result.success(goods
                                                                        .toMap());
                                                            } else if (response instanceof StaticPackage) {
                                                                StaticPackage pkg = (StaticPackage) response;
                                                                SimpleGoods goods = pkg.getGoods();
                                                                result.success(goods
                                                                        .toMap());
                                                            } else if (response instanceof DynamicPackage) {
                                                                DynamicPackage pkg = (DynamicPackage) response;
                                                                SimpleGoods goods = pkg.getGoods();
                                                                result.success(goods
                                                                        .toMap());
                                                            } else if (response instanceof TradeDetailPackage) {
                                                                TradeDetailPackage pkg = (TradeDetailPackage) response;
                                                                SimpleGoods goods = pkg.getGoods();
                                                                result.success(goods
                                                                        .toMap());
                                                            } else {
                                                                result.success(null);
                                                            }

                                                        } catch (Exception e) {

                                                        }

                                                    }
                                                });

                            } else if ("htquote".equals(methodType) || "hisquote".equals(methodType)) {
                                // 外部行情，不处理

                            } else if ("regist_getcode".equals(methodType)) {
                                // 注册获取验证码
                                String phoneNum = (String) method.argument("mobile");
                                // Sends the SMS code request for the "mobile" argument. The reply,
                                // or the error, is delivered later through resultAdapter.
                                requestGetCode(resultAdapter, phoneNum);

                            } else if ("regist_checkcode".equals(methodType)) {
                                // 注册校验验证码
                                String phoneNum = (String) method.argument("mobile");
                                String checkCode = (String) method.argument("yzm");
                                // Dart passes the phone under "mobile" and the entered code under
                                // "yzm". On success the phone is stored and the user is marked
                                // newly registered.
                                requestCheckCode(resultAdapter, checkCode, phoneNum);

                            } else if ("trade_login".equals(methodType)) {
                                // 交易登录服务
                                String mobileType = (String) method
                                        .argument("accountType");
                                String mobileAccount = (String) method
                                        .argument("account");
                                String loginType = (String) method
                                        .argument("authType");
                                String loginAccount = (String) method
                                        .argument("authPwd");
                                String authCode = (String) method
                                        .argument("tradePwd");

                                // The argument keys do not line up with the parameter names.
                                // accountType becomes mobileType, authType becomes loginType,
                                // authPwd becomes loginAccount and tradePwd becomes authCode. They
                                // are passed by position, so a key mistake goes unnoticed at
                                // compile time.
                                requestUserLogin(resultAdapter, mobileType,
                                        mobileAccount, loginType, loginAccount,
                                        authCode);

                            } else if ("trade_biz".equals(methodType)) {
                                // 交易通用服务
                                byte type = Integer.valueOf(
                                        (String) method.argument("bizType"))
                                        .byteValue();
                                // bizType and funcId arrive as decimal strings. Integer.valueOf
                                // throws NumberFormatException on null or non-numeric text.
                                // byteValue and shortValue keep only the low bits, so "300"
                                // becomes byte 44 and "70000" becomes short 4464.
                                short funcId = Integer.valueOf(
                                        (String) method.argument("funcId"))
                                        .shortValue();
                                // Must be a Dart int. It is captured as final so onSend can apply
                                // it as the helper's start position.
                                final int startPos = (int) method
                                        .argument("startPos");

                                TradeManager.getInstance(getContext()).sendData(
                                        type, funcId, new IPackageProxy() {

                                            // Returns true to intercept the error dialog when the
                                            // visibility listener reports the host hidden. Without
                                            // a listener, or when it reports visible, the
                                            // fragment's own user-visible hint decides.
                                            @Override
                                            public boolean interceptErrorDlg() {
                                                if (mHostVisiableListener != null && !mHostVisiableListener.onHostVisiable()) {
                                                    return true;
                                                }
                                                return !getUserVisibleHint();
                                            }

                                            @Override
                                            public void onReceive(
                                                    TradeDataHelper helper) {
                                                // Replies with the response code and message, raw
                                                // and extended data, and the current securities
                                                // accounts. The log line is written after the reply,
                                                // so logging never delays Dart.
                                                super.onReceive(helper);
                                                int responseCode = helper
                                                        .getResponseCode();
                                                String responseMsg = helper
                                                        .getResponseMsg();

                                                Map<String, Object> params = new HashMap<String, Object>();
                                                params.put("responseCode", responseCode);
                                                params.put("responseMsg", responseMsg);
                                                String rawData = helper.getRawData();
                                                params.put("rawData", rawData);
                                                params.put("extendData", helper.getExtendData());
                                                params.put("secAccounts", getSecAccounts());

                                                try {
                                                    result.success(params);
                                                } catch (Exception e) {
                                                }

                                                Tracer.V(
                                                        "BaseFlutterPage",
                                                        "responseCode:"
                                                                + responseCode
                                                                + " responseMsg:"
                                                                + responseMsg
                                                                + " rawData:"
                                                                + rawData);

                                            }

                                            @Override
                                            public void onSend(
                                                    TradeDataHelper helper) {
                                                // The "head" argument is a JSON array of column
                                                // names, and "data" is an array of row arrays. Each
                                                // cell is set by row index and column name, up to
                                                // the shorter of the two lengths. Example: head
                                                // ["a","b"] with data [["1","2","3"],["4"]] sets
                                                // (0,a,1), (0,b,2) and (1,a,4). The extra "3" is
                                                // dropped.
                                                helper.setStartPosition(startPos);
                                                String headJson = (String) method
                                                        .argument("head");
                                                String dataJson = (String) method
                                                        .argument("data");

                                                try {
                                                    JSONArray heads = new JSONArray(
                                                            headJson);
                                                    int headLen = heads.length();
                                                    JSONArray datas = new JSONArray(
                                                            dataJson);

                                                    int rows = datas.length();

                                                    for (int i = 0; i < rows; i++) {
                                                        JSONArray data = datas
                                                                .getJSONArray(i);
                                                        int columns = data
                                                                .length();
                                                        for (int j = 0; j < headLen
                                                                && j < columns; j++) {
                                                            helper.set(
                                                                    i,
                                                                    heads.getString(j),
                                                                    data.get(j));
                                                        }
                                                    }

                                                } catch (JSONException e) {
                                                    // Malformed JSON is only logged. Rows set before the
                                                    // bad element remain in the helper, and the send
                                                    // goes ahead.
                                                    Tracer.printStackTrace(e);
                                                }
                                            }

                                            @Override
                                            public void onRequestFail(
                                                    String message) {
                                                // Trade failures carry no numeric code, so Dart
                                                // always receives "-1" with the message repeated as
                                                // details.
                                                super.onRequestFail(message);
                                                try {
                                                    result.error("-1", message,
                                                            message);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                            } else if ("trade_quote".equals(methodType)) {
                                // Same string-to-byte and string-to-short parsing as trade_biz.
                                // startPos is read but not passed to the package built below.
                                byte type = Integer.valueOf(
                                        (String) method.argument("bizType"))
                                        .byteValue();
                                short funcId = Integer.valueOf(
                                        (String) method.argument("funcId"))
                                        .shortValue();
                                int startPos = (int) method
                                        .argument("startPos");
                                String goodsCode = (String) method.argument("sec_code");

                                String marketCode = (String) method.argument("market_code");
                                // A funcId of 0 asks for a default. It becomes 0x805, or 0x7E7
                                // when market_code is exactly "A". Example: funcId "0" with market
                                // "A" sends 0x7E7. Any non-zero funcId is sent unchanged.
                                if (funcId == 0) {
                                    funcId = 0x805;
                                    if ("A".equals(marketCode))
                                        funcId = 0x7E7;
                                }

                                // The package carries code, market and biz type. The reply is
                                // built only if the response is a TradeQuotePackage; other
                                // response types get no answer.
                                TradeQuotePackage pkg = new TradeQuotePackage(
                                        new TradeHead(funcId));
                                pkg.setGoodsCode(goodsCode);
                                pkg.setMarketCode(marketCode);
                                pkg.setBIZType(type);

                                TradeManager.getInstance(getContext())
                                        .sendPackage(pkg,
                                                new IPackageHandler() {

                                                    @Override
                                                    public void onRequestFail(
                                                            String message) {
                                                        try {
                                                            result.error("-1",
                                                                    message,
                                                                    message);
                                                        } catch (Exception e) {
                                                        }
                                                    }

                                                    @Override
                                                    public void onRequestFinish() {

                                                    }

                                                    @Override
                                                    public void onRequestStart() {

                                                    }

                                                    @Override
                                                    public void onRequestSuccess(
                                                            DataPackageImpl response) {
                                                        if (response instanceof TradeQuotePackage) {
                                                            TradeQuotePackage quotePackage = (TradeQuotePackage) response;
                                                            int responseCode = quotePackage
                                                                    .getResponseCode();
                                                            String responseMsg = quotePackage
                                                                    .getResponseMsg();
                                                            Map<String, Object> params = new HashMap<String, Object>();
                                                            params.put(
                                                                    "responseCode",
                                                                    responseCode);
                                                            params.put(
                                                                    "responseMsg",
                                                                    responseMsg);
                                                           // The account list comes from getSecAccounts and is
                                                           // empty when no session exists for mLoginType.
                                                           params.put("secAccounts", getSecAccounts());

                                                            // The list gets one map per StockInfo entry. The
                                                            // price and flag values inside each map are read
                                                            // from quotePackage's getters.
                                                            List<TradeQuotePackage.StockInfo> infos = quotePackage
                                                                    .getStockInfos();
                                                            List<Map<String, Object>> infoList = new ArrayList<Map<String, Object>>();
                                                            for (int i = 0; i < infos
                                                                    .size(); i++) {
                                                                TradeQuotePackage.StockInfo info = infos
                                                                        .get(i);

                                                                Map<String, Object> infoMap = new HashMap<String, Object>();
                                                                infoMap.put(
                                                                        "ztPrice",
                                                                        quotePackage.getZT());
                                                                infoMap.put(
                                                                        "dtPrice",
                                                                        quotePackage.getDT());
                                                                infoMap.put(
                                                                        "currPrice",
                                                                        quotePackage.getCurrPrice());
                                                                infoMap.put(
                                                                        "lastPrice",
                                                                        quotePackage.getLastPrice());
                                                                infoMap.put(
                                                                        "buyPrice",
                                                                        quotePackage.getBuyPrice());
                                                                infoMap.put(
                                                                        "sellPrice",
                                                                        quotePackage.getSellPrice());

                                                                // 股票类型
                                                                int goodsType = quotePackage
                                                                        .getGoodsType();
                                                                // 股票子类型
                                                                int subType = quotePackage
                                                                        .getSubType();


                                                                // Type and subtype are sent as decimal strings, not
                                                                // ints, so Dart must parse them.
                                                                infoMap.put("hq_sec_type", String.valueOf(goodsType));
                                                                infoMap.put("hq_sub_sec_type", String.valueOf(subType));
                                                                infoMap.put(
                                                                        "limitBuy",
                                                                        quotePackage.getLimitBuyPrice());
                                                                infoMap.put(
                                                                        "limitSell",
                                                                        quotePackage.getLimitSellPrice());
                                                                // The entrust hint texts come from the UserInfo
                                                                // singleton for the logged-in user, not from the
                                                                // quote response.
                                                                infoMap.put(
                                                                        "kcbBuyHint",
                                                                        UserInfo.getInstance().getKcbEntrustMessageBuy());
                                                                infoMap.put(
                                                                        "kcbSellHint",
                                                                        UserInfo.getInstance().getKcbEntrustMessageSell());
                                                                infoMap.put(
                                                                        "shBuyHint",
                                                                        UserInfo.getInstance().getSHEntrustMessageBuy());
                                                                infoMap.put(
                                                                        "shSellHint",
                                                                        UserInfo.getInstance().getSHEntrustMessageSell());
                                                                infoMap.put(
                                                                        "szBuyHint",
                                                                        UserInfo.getInstance().getSZEntrustMessageBuy());
                                                                infoMap.put(
                                                                        "szSellHint",
                                                                        UserInfo.getInstance().getSZEntrustMessageSell());
                                                                infoMap.put("isZDTLimited", quotePackage.isZTDTLimitted());


                                                                infoMap.put(
                                                                        "priceDecimLen",
                                                                        quotePackage.getPriceDeciLen());
                                                                infoMap.put(
                                                                        "zf",
                                                                        quotePackage.getZF());
                                                                infoMap.put(
                                                                        "zd",
                                                                        quotePackage.getZD());
                                                                infoMap.put(
                                                                        "isCYB",
                                                                        quotePackage.isCYB());
                                                                infoMap.put(
                                                                        "isSZPriceCage",
                                                                        quotePackage.isSZPriceCage());
                                                                infoMap.put(
                                                                        "isSHPriceCage",
                                                                        quotePackage.isSHPriceCage());
                                                                infoMap.put(
                                                                        "hasPriceCage",
                                                                        quotePackage.hasPriceCage());
                                                                infoMap.put(
                                                                        "hasProtectLimitPrice",
                                                                        quotePackage.hasProtectLimitPrice());
                                                                infoMap.put(
                                                                        "isregistration",
                                                                        quotePackage.isRegistration());
                                                                infoMap.put(
                                                                        "getCDROrNewInfo",
                                                                        quotePackage.getCDROrNewInfo());
                                                                infoMap.put(
                                                                        "getCDROrNewFlag",
                                                                        quotePackage.getCDROrNewFlag());
                                                                infoMap.put(
                                                                        "isSHRiskWarning",
                                                                        quotePackage.isRiskWarning());
                                                                infoMap.put(
                                                                        "isCDROrNew",
                                                                        quotePackage.isCDROrNew());
                                                                infoList.add(infoMap);
                                                            }

                                                            params.put(
                                                                    "stockinfos",
                                                                    infoList);

                                                            // Answers through resultAdapter rather than the raw
                                                            // result.
                                                            resultAdapter.success(params);
                                                        }
                                                    }
                                                });
                            } else if ("trade_sitetest".equals(methodType)) {
                                // Runs a speed test over the trade sites and replies with the
                                // sorted list built in startTradeSiteTest.
                                startTradeSiteTest(resultAdapter);
                            }

                        }
                    });
                } else if (mi.isRequestMethod()) {
                    // 网络请求
                    mi.invokeRequest(new MethodInfo.IRequester() {

                        @Override
                        public void onRequested(String methodType,
                                                String methodName, String url,
                                                MethodAdapter method,
                                                ResultAdapter resultAdapter) {
                            // Every request-kind call is answered notImplemented, so Dart must
                            // perform such network requests itself.
                            result.notImplemented();
                        }
                    });
                } else if (mi.isGetDatasMethod()) {
                    // 初始化数据
                    mi.invokeGetDatas();

                } else if (mi.isNavigateMethod()) {
                    // 路由跳转
                    mi.invokeNavigate(new MethodInfo.INavigater() {

                        // The whole argument map goes to the outer listener. Without a listener,
                        // only a toast names the page id. The reply is success(null) in both
                        // cases, whatever the listener returns.
                        @Override
                        public void onNavigated(String pageId, Bundle data,
                                                MethodAdapter method, ResultAdapter result) {
                            // 跳转到外部
                            Map param = (Map) method.arguments();
                            if (mOuterNavigateListener != null)
                                mOuterNavigateListener.onOuterNavigate(
                                        pageId, param);
                            else
                                showTip("执行外部跳转：" + pageId);
                            result.success(null);
                        }
                    });

                } else if (mi.isExecuteMethod()) {
                    // 执行后续操作
                    mi.invokeExecute(HostPage.this);
                } else if (mi.isLoadMethod()) {
                    // 加载
                    mi.invokeLoad(getContext());
                } else {
                    // Calls of any kind not checked above are passed to invokeNothing.
                    mi.invokeNothing();
                }
            }
        });

    }

    /**
     * 外部路由跳转的返回值
     */
    private boolean needOuterNavigate(String pkgName, Map<String, Object> param) {
        // True only when a listener exists and reports that it handled the route. A null listener
        // yields false.
        return mOuterNavigateListener != null
                && mOuterNavigateListener.onOuterNavigate(pkgName, param);
    }

    /**
     * Opens the URL directly when some activity resolves ACTION_VIEW, otherwise through a chooser.
     * Any exception is swallowed, including a missing handler or a detached context, so the call
     * simply does nothing.
     */
    private void openUrlInSysBrowser(String url) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            } else {
                getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the static values from configAuthInfo, so every instance checks the same token.
     */
    private void requestAuth() {
        requestCheckToken(mToken, mExpiredTime);
    }

    /**
     * Verifies the SMS code for the phone number. A zero code persists the phone and the
     * new-registration flag. getFlutterInitData reads that flag to pick the start route, and
     * updateHost reads it to decide whether to act.
     */
    private void requestCheckCode(final ResultAdapter result,
                                  final String checkCode, final String phoneNum) {

        final CheckCodePackage checkPkg = new CheckCodePackage(new SmsHead(
                (short) 0x251D));
        checkPkg.setCheckCode(checkCode);
        checkPkg.setPhoneNumber(phoneNum);

        SmsNetManager.getInstance().requestData(checkPkg,
                new HttpDataResponseHandler() {

                    @Override
                    public void onDecodeFailure(String message,
                                                DataHeadImpl head) {

                    }

                    @Override
                    public void onRequestFailure(int code, String message) {
                        Tracer.I("traderegist", "requestCheckCode fail");
                        // A transport failure returns a fixed user-facing text as the error
                        // message. The library's own message goes into the details.
                        result.error(String.valueOf(code), "手机号码验证失败，请确认您的网络是否通畅或者稍后重试！", message);
                    }

                    @Override
                    public void onRequestFinish() {

                    }

                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onRequestSuccess(DataPackageImpl response) {
                        Tracer.I("traderegist", "requestCheckCode success");
                        if (response instanceof CheckCodePackage) {
                            CheckCodePackage checkCodePackage = (CheckCodePackage) response;
                            int code = checkCodePackage.getCode();
                            String msg = checkCodePackage.getMsg();

                            // Only code 0 changes stored state. Every CheckCodePackage response,
                            // whether or not it succeeded, is answered with code, msg and the
                            // current page id.
                            if (code == 0) {// 注册成功
                                UserInfo.getInstance().setClientMobile(phoneNum);
                                UserInfo.getInstance().setNewRegisted(true);
                                UserInfo.getInstance().save(getContext());
                            }

                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("code", code);
                            params.put("msg", msg);
                            params.put("pageId", mPageId);
                            result.success(params);
                        }
                    }
                });
    }

    /**
     * Asks the SMS service to send a code. Every GetCodePackage response is answered with its code
     * and message unchanged, so Dart decides what a non-zero code means.
     */
    private void requestGetCode(final ResultAdapter result, String phoneNum) {
        GetCodePackage getPkg = new GetCodePackage(new SmsHead((short) 0x251C));
        getPkg.setPhoneNumber(phoneNum);

        SmsNetManager.getInstance().requestData(getPkg,
                new HttpDataResponseHandler() {

                    @Override
                    public void onDecodeFailure(String message,
                                                DataHeadImpl head) {

                    }

                    @Override
                    public void onRequestFailure(int code, String message) {
                        // Same pattern as requestCheckCode: a fixed prompt as the message and the
                        // raw text as details.
                        result.error(
                                String.valueOf(code),
                                "获取验证码失败，请确认您的网络是否通畅或者稍后重试！",
                                message);
                    }

                    @Override
                    public void onRequestFinish() {

                    }

                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onRequestSuccess(DataPackageImpl response) {
                        if (response instanceof GetCodePackage) {
                            GetCodePackage codePackage = (GetCodePackage) response;
                            int code = codePackage.getCode();
                            String msg = codePackage.getMsg();

                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("code", code);
                            params.put("msg", msg);
                            result.success(params);
                        }

                    }
                });

    }

    /**
     * The biz type comes from mLoginType. An existing type-1 session is logged out first when
     * mLoginType is 1. The no-argument isLogined test then chooses between a full requestLogin and
     * a lighter requestCheck. Both paths report through dealLoginFailed and the same success map.
     */
    private void requestUserLogin(final ResultAdapter result,
                                  final String mobileType, final String account,
                                  final String loginType, final String loginAccount,
                                  final String authCode) {
        final byte btype = UserInfo.getBizType(mLoginType);
        if (UserInfo.getInstance().isLogined(1)
                && mLoginType == 1) {
            TradeManager.getInstance(getContext()).logout();
        }

        if (!UserInfo.getInstance().isLogined()) {
            TradeManager.getInstance(getContext()).requestLogin(btype,
                    mobileType, account, loginType, loginAccount,
                    authCode, new IPackageHandler() {

                        @Override
                        public void onRequestFail(String message) {
                            result.error("-1", message, message);
                        }

                        @Override
                        public void onRequestFinish() {

                        }

                        @Override
                        public void onRequestStart() {

                        }

                        @Override
                        public void onRequestSuccess(DataPackageImpl response) {
                            // A TSLoginPackage response is answered only when one of its codes is
                            // non-zero. The final success comes with the UserLoginPackage.
                            if (response instanceof TSLoginPackage) {
                                TSLoginPackage tsPkg = (TSLoginPackage) response;
                                dealLoginFailed(result, tsPkg);
                            } else if (response instanceof UserLoginPackage) {
                                UserLoginPackage pkg = (UserLoginPackage) response;
                                // 登录完成
                                if (dealLoginFailed(result, pkg))
                                    return;

                                // Applies the query timeout delivered with this login to the trade
                                // connection before anything else.
                                UserInfo info = UserInfo.getInstance();
                                TradeManager.getInstance(getContext())
                                        .updateTimeout(info.getQueryTimeout());

                                // Success is reported only if UserInfo now shows a session for
                                // mLoginType. Otherwise no reply is sent.
                                if (info.isLogined(mLoginType)) {

                                    int loginType = mLoginType;
                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("code", 0);
                                    params.put("msg", "登录成功！");
                                    // With an empty page id, only the login type is returned.
                                    // Otherwise pageId and the route data in mData go back too, so
                                    // Dart can continue to the page that required login.
                                    if (TextUtils.isEmpty(mPageId)) {
                                        params.put("logintype", loginType);
                                    } else {
                                        params.put("pageId", mPageId);
                                        params.put("data", mData);
                                        params.put("logintype", loginType);
                                    }
                                    params.put("loginAccount", account);
                                    params.put("registerOpenFlag", info.isRegisterOpen());
                                    info.save(getContext());
                                    // The listener receives the account masked in the middle by
                                    // StringFormatter, never the raw value.
                                    if (mLoginTradeListener != null)
                                        mLoginTradeListener.onLogin(
                                                mLoginType,
                                                StringFormatter
                                                        .maskPhoneMiddle(account));
                                    // Marks the registration and warning dialogs as due. The next
                                    // Activity resume runs showRegistDlg, which reads and clears
                                    // this mark.
                                    setShouldShowRegistDlg();
                                    result.success(params);
                                }

                            }

                        }
                    });
        } else {
            // An existing session is re-verified with requestCheck instead of a full login. The
            // success handling matches the login branch.
            TradeManager.getInstance(getContext()).requestCheck(btype,
                    mobileType, account, loginType, loginAccount,
                    authCode, new IPackageHandler() {

                        @Override
                        public void onRequestFail(String message) {
                            result.error("-1", message, message);
                        }

                        @Override
                        public void onRequestFinish() {

                        }

                        @Override
                        public void onRequestStart() {

                        }

                        @Override
                        public void onRequestSuccess(DataPackageImpl response) {
                            if (response instanceof TSLoginPackage) {
                                TSLoginPackage tsPkg = (TSLoginPackage) response;
                                dealLoginFailed(result, tsPkg);
                            } else if (response instanceof UserLoginPackage) {
                                UserLoginPackage pkg = (UserLoginPackage) response;
                                // 登录完成
                                if (dealLoginFailed(result, pkg))
                                    return;

                                // A check answered for a different biz type than the one requested
                                // is dropped without a reply.
                                if (btype != pkg.getBIZType())
                                    return;

                                UserInfo info = UserInfo.getInstance();
                                TradeManager.getInstance(getContext())
                                        .updateTimeout(info.getQueryTimeout());

                                if (info.isLogined(mLoginType)) {

                                    Map<String, Object> params = new HashMap<String, Object>();
                                    params.put("code", 0);
                                    params.put("msg", "登录成功！");
                                    if (TextUtils.isEmpty(mPageId)) {
                                        params.put("logintype", mLoginType);
                                    } else {
                                        params.put("pageId", mPageId);
                                        params.put("data", mData);
                                        params.put("logintype", mLoginType);
                                    }
                                    params.put("loginAccount", account);
                                    params.put("registerOpenFlag", info.isRegisterOpen());

                                    info.save(getContext());
                                    if (mLoginTradeListener != null)
                                        mLoginTradeListener.onLogin(
                                                mLoginType,
                                                StringFormatter
                                                        .maskPhoneMiddle(account));

                                    setShouldShowRegistDlg();
                                    result.success(params);
                                }

                            }

                        }
                    });
        }

    }

    /**
     * Switches the default site to the one whose address equals siteName exactly. If no site
     * matches, the current site stays as it is. A null siteName throws at the first comparison.
     */
    private void setCurrentTradeSite(String siteName) {
        AbstractNetManager manager = TradeManager.getInstance(getContext());
        manager.getSiteHelper().getCurrentSite("type_default");
        List<SiteInfo> sites = manager.getSiteHelper().getSites();

        int size = sites.size();

        for (int i = 0; i < size; i++) {
            SiteInfo site = sites.get(i);
            if (siteName.equals(site.getAddress())) {// 有站点信息
                manager.getSiteHelper().setCurrentSite("type_default",
                        site, true);
                break;
            }
        }
    }

    /**
     * The value must be a Boolean. Unboxing null throws NullPointerException, and any other type
     * throws ClassCastException. The flag is saved to storage at once.
     */
    private void setHideAccountFlag(Object value) {
        boolean hideAccount = (boolean) value;
        UserInfo.getInstance().setHideAccount(hideAccount);
        UserInfo.getInstance().save(getContext());
    }

    private void setHideAssetsFlag(Object value) {
        boolean hideAssets = (boolean) value;
        UserInfo.getInstance().setHideAssets(hideAssets);
        UserInfo.getInstance().save(getContext());
    }

    /**
     * Stores the online time on the user record and saves it right away.
     */
    private void setOnlineTime(Integer onlineTime) {
        UserInfo.getInstance().setOnlineTime(onlineTime);
        UserInfo.getInstance().save(getContext());
    }

    /**
     * Same cast rules as setHideAccountFlag, and the flag is saved immediately.
     */
    private void setSaveAccountFlag(Object value) {
        boolean saveAccount = (boolean) value;
        UserInfo.getInstance().setSaveAccount(saveAccount);
        UserInfo.getInstance().save(getContext());
    }

    /**
     * Sets the flag that showRegistDlg checks and clears on the next Activity resume.
     */
    private void setShouldShowRegistDlg() {
        LoginMsgInfo infoDialogManager = SimpleDBFactory.getInstance()
                .createDB(getContext(), LoginMsgInfo.class);
        infoDialogManager.setShouldShowRegistDlg(true);
    }

    /**
     * commit writes synchronously on the calling thread. getShowNewstockDate reads the same key.
     */
    private void setShowNewstockDate(String date) {
        SharedPreferences sp = getContext().getSharedPreferences("db_ixrira",
                Context.MODE_PRIVATE);
        sp.edit().putString("date_newstock", date).commit();
    }

    /**
     * Shows an agreement page in a bottom popup. "agreementUrl" is required. "readTimes" turns on
     * the read-tracking store. "agreementTitle", "positiveBtnCaption" and "shouldReadAll" replace
     * the config defaults only when present and non-empty. The values are cast directly, so a
     * wrongly typed value throws ClassCastException.
     */
    private void showAgreementDialog(Map<String, Object> params) {
        if (params == null) return;
        // Required
        // 协议链接地址
        final String agreementUrl = (String) params.get("agreementUrl");
        if (TextUtils.isEmpty(agreementUrl)) {
            return;
        }

        // Optional
        // 限制显示次数
        final Integer readTimes = (Integer) params.get("readTimes");
        // With readTimes given, an agreement the store already records as read is not shown again.
        // Without readTimes, the dialog appears on every call.
        if (readTimes != null) {
            UserAgreementReadInfo infoRecord = SimpleDBFactory.getInstance()
                    .createDB(getContext(), UserAgreementReadInfo.class);
            if (infoRecord.hasReadAgreement(agreementUrl)) {
                return;
            }
        }

        // params
        // 标题
        String title = (String) params.get("agreementTitle");
        String positiveBtnCaption = (String) params.get("positiveBtnCaption");
        Boolean shouldFullRead = (Boolean) params.get("shouldReadAll");

        DialogRepo.AgreementDialogConfig config = new DialogRepo.AgreementDialogConfig();
        config.setUrl(agreementUrl);
        if (!TextUtils.isEmpty(title)) {
            config.setTitle(title);
        }
        if (!TextUtils.isEmpty(positiveBtnCaption)) {
            config.setPositiveBtnCaption(positiveBtnCaption);
        }
        if (shouldFullRead != null) {
            config.setShouldFullRead(shouldFullRead);
        }

        config.setOnDialogButtonClickListener(new DialogRepo.OnDialogButtonClickListener() {
            @Override
            public void onPositiveButtonClicked(CustomDialog dlg) {
                // Read tracking is only recorded when readTimes was supplied. The URL is added
                // with its count, marked read and saved in one step.
                if (readTimes != null) {
                    UserAgreementReadInfo infoRecord = SimpleDBFactory.getInstance()
                            .createDB(getContext(), UserAgreementReadInfo.class);
                    infoRecord.addAgreementReadInfo(agreementUrl, readTimes);
                    infoRecord.markRead(agreementUrl);
                    infoRecord.save();
                }
            }

            @Override
            public void onNegativeButtonClicked(CustomDialog dlg) {
                // Default do nothing except close dialog
            }
        });

        CustomDialog dlg = DialogRepo.createAgreementDialog(HostPage.this, config);
        // The popup is anchored to the Flutter container at the bottom, with a height of 70% of
        // the screen, for example 1400 px on a 2000 px display.
        dlg.showPopAt(mFlutterContainer, -1, (int) (getScreenHeight() * 0.7), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows one login warning page as a bottom popup that cannot be cancelled. Title, URL and the
     * scroll-to-bottom requirement come from the warning model. Any failure while building or
     * showing it is swallowed, and the warning is skipped.
     */
    private void showLoginOpenDialog(final int loginType,
                                     final LoginWarnInfoModel warnMsgModel) {
        try {

            final WebViewDialog2 dlg = new WebViewDialog2(HostPage.this);
            Bundle data = new Bundle();
            data.putString("key_title", warnMsgModel.mWarnMsg);
            data.putString("key_url", warnMsgModel.mJump);
            data.putBoolean("key_check_scroll_to_bottom", warnMsgModel.isForceReading());

            dlg.setArguments(data);

            dlg.setCancelable(false);
            dlg.setPositiveListener(warnMsgModel.mCaptionYes,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirming lowers the remaining show count for this warning under
                            // the user's main fund account and saves it, so canShowWarnMsg can
                            // later refuse it.
                            AbstractUserInfo user = UserInfo.getInstance().getUser(loginType);
                            String mainAcc = user.getMainFundAccount();
                            LoginMsgInfo infoDialogManager = SimpleDBFactory
                                    .getInstance().createDB(getContext(),
                                            LoginMsgInfo.class);
                            infoDialogManager.decreaseWarnMsgShowTimes(
                                    warnMsgModel, mainAcc);
                            infoDialogManager.save();
                        }
                    });

            // With the negative button hidden and the dialog modal and non-cancelable, confirming
            // is the only way to close it.
            dlg.setNegativeBtnVisibility(View.GONE);
            dlg.setModal(true);
            dlg.showPopAt(mFlutterContainer, -1,
                    (int) (getScreenHeight() * 0.7), Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
        }

    }

    /**
     * Runs after resume once the token has been checked. It needs a live session for loginType and
     * the due flag set by setShouldShowRegistDlg.
     */
    private void showRegistDlg(final Integer loginType) {
        if (!UserInfo.getInstance().isLogined(loginType))
            return;

        LoginMsgInfo infoDialogManager = SimpleDBFactory.getInstance()
                .createDB(getContext(), LoginMsgInfo.class);
        if (!infoDialogManager.shouldShowRegistDlg())
            return;
        // The flag is cleared before any dialog appears, so warnings are attempted once per login
        // even if showing one fails.
        infoDialogManager.setShouldShowRegistDlg(false);

        AbstractUserInfo user = UserInfo.getInstance().getUser(loginType
        );
        String mainAcc = user.getMainFundAccount();
        List<LoginWarnInfoModel> models = user.getWarnInfoList();

        // A warning is shown only when it is marked popup, still has show count left for the main
        // account, and has the action "open". A null mAction throws at the equals call.
        for (LoginWarnInfoModel wm : models) {
            boolean shouldShow = wm.isPopup()
                    && infoDialogManager.canShowWarnMsg(wm, mainAcc);
            if (shouldShow) {
                if (wm.mAction.equals("open")) {
                    showLoginOpenDialog(loginType, wm);
                }
            }
        }
    }

    private void showTip(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sorts ascending by "site_timeval". The value is parsed from its string form, so it must hold
     * a whole number. Example: 120, 0x7FFFFFFF and Long.MAX_VALUE sort as 120 ms, then the timeout
     * entry, then the no-response entry.
     */
    private void sortSiteInfo(List<Map<String, Object>> infos) {
        // 升序
        Collections.sort(infos, new Comparator<Map<String, Object>>() {

            @Override
            public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                long time1 = Long.parseLong(String.valueOf(o1.get("site_timeval")));
                long time2 = Long.parseLong(String.valueOf(o2.get("site_timeval")));

                if (time1 > time2) {
                    return 1;
                } else if (time1 < time2) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Holds the most recent snapshot reported by the site test. onTesting replaces its whole
     * content, and onFinish reads it.
     */
    private Map<SiteInfo, Long> mTempMap = new HashMap<SiteInfo, Long>();

    /**
     * Starts a site speed test on the trade network client. Intermediate results land in mTempMap.
     * When the test finishes, they become a sorted list of name, line, address, raw value and
     * display text, which is returned through the result.
     */
    private void startTradeSiteTest(final ResultAdapter result) {
        AbstractNetManager manager = TradeManager.getInstance(getContext());
        manager.getSiteHelper().getCurrentSite("type_default");

        SiteTestThread sitetest = new SiteTestThread(
                manager.getNetworkClient());
        sitetest.setOnSiteTestListener(new SiteTestThread.OnSiteTestListener() {

            @Override
            public void onFinish() {
                List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
                Iterator<Entry<SiteInfo, Long>> iterator = mTempMap.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                    Entry<SiteInfo, Long> entry = iterator.next();
                    SiteInfo info = entry.getKey();
                    long val = entry.getValue();

                    Map<String, Object> infoMap = new HashMap<String, Object>();
                    infoMap.put("site_name", info.getName());
                    infoMap.put("site_line", info.getLine());
                    infoMap.put("site_timeval", val);
                    infoMap.put("site_address", info.getAddress());
                    // Two sentinel values get text labels instead of a millisecond count. Any
                    // other value is shown as its number followed by "ms".
                    if (val == 0x7FFFFFFF) {
                        infoMap.put("site_time", "超时(大于5S)");
                    } else if (val == 0x7FFFFFFFFFFFFFFFL) {
                        infoMap.put("site_time", "无响应");
                    } else {
                        infoMap.put("site_time", val + "ms");
                    }
                    infos.add(infoMap);
                }
                sortSiteInfo(infos);

                for (int i = 0; i < infos.size(); i++) {
                    Map<String, Object> infoIt = infos.get(i);
                    Tracer.V("HostPage",
                            "站点:" + infoIt.get("site_name") + " 速度:"
                                    + infoIt.get("site_time"));
                }
                // Only one reply is sent per test, after sorting and logging.
                result.success(infos);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onTesting(Map<SiteInfo, Long> results) {
                // Each progress report enables tracing and then copies the full result map.
                Tracer.enable();
                Tracer.V("HostPage", "onTesting");
                mTempMap.clear();
                mTempMap.putAll(results);
            }
        });
        sitetest.startTest();
    }

    /**
     * Registers this fragment as the trade online listener and gives TradeManager a factory. The
     * factory returns whatever Context the fragment has at the moment of the call, which is null
     * once detached.
     */
    private void updateListeners() {
        // 注册监听交易相关事件

        TradeManager.getInstance(getContext()).setOnlineListener(this);

        // 设置回调 Context 的实现
        TradeManager.getInstance(getContext())
                .setContextFactory(new TradeManager.IContextFactory() {

                    @Override
                    public Context getContext() {
                        return HostPage.this.getContext();
                    }
                });
    }

    /**
     * Builds one map per securities account, with market_code, sec_account and stockholder_right.
     * No session, or a null account list, yields an empty list instead of null.
     */
    private List<Map<String, String>> getSecAccounts() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        List<SecAccountInfo> accounts = null;
        // 已登录才取股东账户
        if (UserInfo.getInstance().isLogined(mLoginType)) {
            AbstractUserInfo user = UserInfo.getInstance().getUser(mLoginType);
            accounts = user.getSecAccountsForUser();
        }
        if (accounts == null) {
            accounts = new ArrayList<SecAccountInfo>();
        }
        for (int i = 0; i < accounts.size(); i++) {
            Map<String, String> account = new HashMap<String, String>();
            account.put("market_code", accounts.get(i).getMarketCode());
            account.put("sec_account", accounts.get(i).getAccount());
            account.put("stockholder_right", accounts.get(i).getAccountRight());
            list.add(account);
        }
        return list;
    }

    /**
     * 关闭对话框
     */
    public void dismissProgress() {
        // Does nothing unless the progress dialog exists and is showing. Exceptions from dismiss,
        // such as a window already gone, are only logged.
        if (mProgressDlg == null || !mProgressDlg.isShowing())
            return;
        try {
            mProgressDlg.dismiss();
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
    }

    /**
     * Sends "onPause" to Dart. Before Flutter has started, it is silently skipped.
     */
    public void dispatchPause() {
        if (null != mIxriraMethodChannel) {
            mIxriraMethodChannel.invokeMethod("onPause",
                    null);
        }
    }

    /**
     * 关闭页面
     */
    @Override
    public void finish() {
        // Hides the Flutter content and clears the background first. The Activity is finished
        // after 40 ms, and only if the fragment is still attached.
        mFlutterContainer.setVisibility(View.GONE);
        if (getView() != null) {
            getView().setBackgroundColor(Color.TRANSPARENT);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 40);
    }

    /**
     * Supplies Dart's start-up data: display settings, app and device details, user flags, the
     * trade site name and the starting route. The route is chosen in three ways. A new, logged-in
     * user goes to mPageId with loginAccount plus mData. A new user without a session goes to the
     * login id "0". Anyone else goes to the registration id "1".
     */
    @Override
    public HashMap<String, Object> getFlutterInitData() {
        HashMap<String, Object> initData = new HashMap<>();
        // Theme
        initData.put("theme", 3);
        initData.put("quoteListTextSize", 14);
        initData.put("appVersionName", AppDataManager.getInstance().getData("versionName"));
        initData.put("appName", AppDataManager.getInstance().getData("appName"));
        initData.put("platform", ConfigInfo.G_PLATFORM);
        // The stored client mobile is passed through StringFormatter.encodeMessage before Dart
        // receives it.
        initData.put("mobile", StringFormatter.encodeMessage((String) AppDataManager.getInstance().getData("client_mobile")));
        initData.put("deviceId", ConfigInfo.getInstance().getDeviceId());
        initData.put("deviceName", ConfigInfo.getInstance().getDeviceName());
        initData.put("deviceType", "Android");
        initData.put("deviceVersion", ConfigInfo.getInstance().getSysVersion());
        initData.put("clientIp", ConfigInfo.getInstance().getIpAddressString());
        initData.put("clientMac", ConfigInfo.getInstance().getMacAddress());
        initData.put("loginType", mLoginType);
        // The status bar height is converted from pixels to dip and sent as a double, so Dart
        // receives a floating-point value.
        initData.put("statusBarHeight", 1.0 * MetricsUtils.px2dip(getContext(),
                com.gallenia.libs.app.module.Module.getStatusBarHeight(getContext())));
        initData.put("spreadColorToStatusBar", mSpreadColorToStatusBar);

        // 用户信息
        AbstractUserInfo user = UserInfo.getInstance().getUser(mLoginType);
        // getUser must return a user object, even before login, or toMap throws here.
        initData.put("userInfo", user.toMap());
        initData.put("saveAccountFlag", UserInfo.getInstance().isSaveAccount());
        initData.put("hideAccountFlag", UserInfo.getInstance().isHideAccount());
        initData.put("hideAssetsFlag", UserInfo.getInstance().isHideAssets());
        initData.put("standaloneFlag", mRunAloneFlag);
        initData.put("onlineTime", UserInfo.getInstance().getOnlineTime());
        initData.put("registerOpenFlag", UserInfo.getInstance().isRegisterOpen());

        // 交易站点名称
        try {
            // Any failure reading the current site, such as no site being chosen, falls back to
            // the placeholder "请选择".
            initData.put(
                    "tradeSiteName",
                    TradeManager
                            .getInstance(getContext())
                            .getSiteHelper()
                            .getCurrentSite("type_default")
                            .getName());
        } catch (Exception e) {
            initData.put("tradeSiteName", "请选择");
        }

        // 路由
        if (UserInfo.getInstance().isNewRegisted()) {
            if (UserInfo.getInstance().isLogined(mLoginType)) {
                initData.put("initRouteName", mPageId);
                HashMap<String, Object> initRouteData = new HashMap<>();
                initRouteData.put("loginAccount", user
                        .getCurrLoginAccount().getAccount());
                // mData is added after loginAccount, so a "loginAccount" key in the route data
                // replaces the account value.
                initRouteData.putAll(mData);
                initData.put("initRouteData", initRouteData);
            } else {
                initData.put("initRouteName", ID_LOGIN);
            }
        } else {
            initData.put("initRouteName", ID_REGIST);
        }
        return initData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and view ids are resolved by name through getResourceId, so the host app must
        // provide "page_host", "flutter_view" and "flutter_container".
        View view = inflater.inflate(getResourceId("layout", "page_host"), container, false);
        mFlutterView = (FlutterView) view.findViewById(getResourceId("id", "flutter_view"));
        mFlutterContainer = view.findViewById(getResourceId("id", "flutter_container"));
        // Stays hidden until the first-frame listener from initFlutter reveals it.
        mFlutterContainer.setVisibility(View.INVISIBLE);
        // Before the token has been verified, no engine or channel exists. mIxriraMethodChannel
        // stays null until initFlutter runs, which is why every invokeMethod in this class is
        // guarded by a null check.
        if (S_HAS_CHECK_TOKEN) {
            initFlutter();
        }
        // initData has an empty body, so nothing further happens before the view is returned.
        initData();
        return view;
    }

    private void initData() {

    }

    /**
     * Sends "onDestroy" while the engine is still alive, then detaches the view and destroys the
     * engine. The engine field is set to null afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mIxriraMethodChannel) {
            mIxriraMethodChannel.invokeMethod("onDestroy",
                    null);
        }
        if (mFlutterView != null) {
            mFlutterView.detachFromFlutterEngine();
        }
        if (mFlutterEngine != null) {
            mFlutterEngine.destroy();
            mFlutterEngine = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Not a Fragment callback, so the host Activity must forward key events here. When the channel
     * exists, back is consumed and passed to Dart. Otherwise false lets the Activity handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mIxriraMethodChannel) {
                mIxriraMethodChannel.invokeMethod("onBackPressed",
                        null);
                return true;
            }
        }
        return false;
    }

    /**
     * Standalone pages close their Activity on a lost connection. Embedded pages tell Dart through
     * "trade_lostconnect".
     */
    @Override
    public void onLostConnect() {
        if (mRunAloneFlag) {
            finish();
        } else {
            if (null != mIxriraMethodChannel) {
                mIxriraMethodChannel.invokeMethod("trade_lostconnect",
                        null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchPause();
    }

    /**
     * Re-login sends the same "trade_lostconnect" event, but never closes the Activity, even when
     * running alone.
     */
    @Override
    public void onReLogin() {
        if (null != mIxriraMethodChannel) {
            mIxriraMethodChannel.invokeMethod("trade_lostconnect",
                    null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchResume(true);
    }

    /**
     * Same split as onLostConnect: a standalone page closes, and an embedded page receives
     * "trade_timeout".
     */
    @Override
    public void onTimeout() {
        if (mRunAloneFlag) {
            finish();
        } else {
            if (null != mIxriraMethodChannel) {
                mIxriraMethodChannel.invokeMethod("trade_timeout",
                        null);
            }
        }
    }

    /**
     * 请求验证鉴权信息
     *
     * @param token          用户签发的token字符串
     * @param appExpiredTime token的过期时间
     */
    public void requestCheckToken(String token, String appExpiredTime) {
        // The guard checks the static fields, not the arguments. The JSON request shows a progress
        // dialog while it runs. A transport failure shows an alert, whose button closes a
        // standalone page. A server code other than "0" offers a retry that notifies the listener.
        // Code "0" sets the static flag and starts Flutter.
        if (!hasValidAuthInfo()) {
            return;
        }
        HttpModel model = new HttpModel(URL_AUTH_CHECK_TOKEN);
        model.setMethod(1);
        model.setCacheType(0);
        model.setContentType("application/json");

        HttpModelParams params = new HttpModelParams();
        try {
            // token码
            params.addParam("token", token);
            // token的过期时间
            params.addParam("appExpireTime", appExpiredTime);
            model.setRequestParams(params);

            InfoNetManager.getInstance().requestTextData(model,
                    new HttpTextResponseHandler() {

                        @Override
                        public void onRequestFailure(int code, String message) {
                            super.onRequestFailure(code, message);
                            showAlert(message, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    if (mRunAloneFlag) {
                                        finish();
                                    }
                                }
                            });

                        }

                        @Override
                        public void onRequestFinish() {
                            super.onRequestFinish();
                            dismissProgress();
                        }

                        @Override
                        public void onRequestStart() {
                            super.onRequestStart();
                            showProgress("渠道认证中，请稍候。。。");
                        }

                        @Override
                        public void onRequestSuccess(HttpModel model,
                                                     String content) {
                            super.onRequestSuccess(model, content);
                            try {
                                JSONObject info = new JSONObject(content);
                                // getString throws JSONException when "code" or "message" is
                                // missing. That is only logged, so no dialog appears and Flutter
                                // does not start.
                                final String strCode = info.getString("code");
                                final String strMsg = info.getString("message");

                                if (!"0".equals(strCode)) {
                                    showConfirm(strMsg, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                            // The listener is called after the optional finish, so
                                            // it can fetch a new token and call configAuthInfo and
                                            // requestCheckToken again.
                                            if (mRunAloneFlag) {
                                                finish();
                                            }
                                            if (mCheckTokenListener != null) {
                                                mCheckTokenListener
                                                        .onReGetToken(
                                                                strCode,
                                                                strMsg);
                                            }
                                        }
                                    }, "重新认证");
                                } else {
                                    // Static, so later HostPage instances in the same process skip
                                    // the check and create their engine straight from
                                    // onCreateView.
                                    S_HAS_CHECK_TOKEN = true;

                                    initFlutter();
                                }

                            } catch (JSONException e) {
                                Tracer.printStackTrace(e);
                            }

                        }
                    });
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

    }

    /**
     * Forwards a named event with optional parameters to Dart. Before the token check succeeds,
     * the event is dropped without notice.
     */
    @Override
    public void sendDataToFlutter(String methodName,
                                  @Nullable Map<String, Object> params) {
        if (null != mIxriraMethodChannel) {
            mIxriraMethodChannel.invokeMethod(methodName, params);
        }
    }

    public void setOnCheckTokenListener(OnCheckTokenListener _listener) {
        mCheckTokenListener = _listener;
    }

    public void setOnHostVisiableListener(OnHostVisiableListener _listener) {
        mHostVisiableListener = _listener;
    }

    public void setOnLoginTradeListener(OnLoginTradeListener listener) {
        mLoginTradeListener = listener;
    }

    /**
     * 设置外部跳转监听对象
     */
    public void setOnOuterNavigateListener(OnOuterNavigateListener listener) {
        mOuterNavigateListener = listener;
    }

    /**
     * Endpoint that requestCheckToken sends the token and expiry to.
     */
    private final String URL_AUTH_CHECK_TOKEN = "https://authcenter.example:8091/auth-center/sdk/verifyToken.json";
    /**
     * UI部分定义
     */
    private View mFlutterContainer;
    private boolean mStandaloneFlag = false;
    /**
     * Extra route data paired with mPageId. It is returned with login success and merged into
     * initRouteData.
     */
    private Map<String, Object> mData = new HashMap<>();

    /**
     * Clears any previous route data as well.
     */
    public void setPageId(String pageId) {
        setPageId(pageId, null);
    }

    /**
     * Entries are copied into mData, and a null map leaves it empty. Set this before the view
     * starts Flutter so getFlutterInitData sees it.
     */
    public void setPageId(String pageId, Map<String, Object> data) {
        mPageId = pageId;
        mData.clear();
        if (data != null) {
            mData.putAll(data);
        }
    }

    /**
     * When true, lost connections, timeouts and token-check dialogs close the host Activity. The
     * value also goes to Dart as "standaloneFlag".
     */
    private boolean mRunAloneFlag = false;

    public void setRunAlone(boolean single) {
        mRunAloneFlag = single;
    }

    /**
     * Sent to Dart as "spreadColorToStatusBar" in the initial data.
     */
    private boolean mSpreadColorToStatusBar = false;

    /**
     * 设置是否将页面主色调拓展到状态栏。
     *
     * @param spreadToStatusBar 控制是否启用。
     */
    public void setSpreadColorToStatusBar(boolean spreadToStatusBar) {
        mSpreadColorToStatusBar = spreadToStatusBar;
    }

    /**
     * Only defers to super. dispatchResume reads the resulting hint and ignores resumes while it
     * is false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 显示对话框
     */
    public void showAlert(String content, DialogInterface.OnClickListener listener) {
        // Not cancelable, so the user must press the single button, which triggers the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("系统提示");
        builder.setMessage(content);
        builder.setPositiveButton("确定", listener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 显示对话框
     */
    public void showConfirm(String content, DialogInterface.OnClickListener listener,
                            String btnTxt) {
        // The neutral "取消" button has no listener and only dismisses. Only the positive button,
        // labelled btnTxt, runs the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("系统提示");
        builder.setMessage(content);
        builder.setNeutralButton("取消", null);
        builder.setPositiveButton(btnTxt, listener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 显示对话框
     *
     * @param content String 对话框文字信息
     */
    protected void showProgress(String content) {
        // The message is set only when the dialog is first created. Later calls reuse it with the
        // original text, whatever content they pass.
        if (mProgressDlg == null) {
            mProgressDlg = new ProgressDialog(getContext());
            mProgressDlg.setMessage(content);
        }
        if (!mProgressDlg.isShowing()) {
            try {
                mProgressDlg.show();
            } catch (Exception e) {
                Tracer.printStackTrace(e);
            }
        }
    }

    /**
     * For a newly registered user, refreshes the trade listeners and either reports a lost
     * connection or asks Dart to refresh its home view. Other users are left alone apart from the
     * listener update.
     */
    public void updateHost() {
        updateListeners();
        if (UserInfo.getInstance().isNewRegisted()) {
            if (!UserInfo.getInstance().isLogined(mLoginType)) {
                onLostConnect();
            } else {
                if (null != mIxriraMethodChannel) {
                    mIxriraMethodChannel.invokeMethod(
                            "trade_updatehome", null);
                }
            }
        }
    }

    /**
     * Public entry for resumes not caused by the Activity, such as a tab switch. It takes the
     * sync-only branch of the private method.
     */
    public void dispatchResume() {
        dispatchResume(false);
    }

    /**
     * 登录交易成功接口
     */
    public interface OnLoginTradeListener {
        /**
         * Receives the login type and the account masked in the middle after each successful trade
         * login.
         */
        void onLogin(int type, String loginAccount);
    }

    public interface OnCheckTokenListener {
        /**
         * Called from the retry button of a failed token check, with the server's code and message
         * strings.
         */
        void onReGetToken(String code, String msg);
    }

    public interface OnHostVisiableListener {
        /**
         * Returning false stops resume handling and token checks, and makes trade_biz calls
         * intercept their error dialogs.
         */
        boolean onHostVisiable();
    }

    /**
     * 外部跳转接口
     */
    public interface OnOuterNavigateListener {
        /**
         * 跳转界面名称判断
         *
         * @return 等于true 外部跳转
         */
        public boolean onOuterNavigate(String routeName,
                                       Map<String, Object> data);
    }

}
