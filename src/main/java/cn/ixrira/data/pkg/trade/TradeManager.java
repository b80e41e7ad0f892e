package cn.ixrira.data.pkg.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ixrira.data.AbstractUserInfo;
import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.ServerManager;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.UserInfoForCT;
import cn.ixrira.data.UserInfoForMT;
import cn.ixrira.data.UserInfoForMetal;
import cn.ixrira.data.UserInfoForOption;

import cn.ixrira.data.SecAccountInfo;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.HttpTextResponseHandler;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.network.okhttp.request.SingleRequest;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.talrevel.stock.network.ServerHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The trade server channel of the trade module. The server is the one named by the app's server
 * setting (stock.server) when that is set, else the trade sites of ServerManager. The host app
 * gives the module a context provider for its pages and logs the module out when it leaves. A
 * logged-in session ends by itself after the user's online time (minutes, from UserInfo).
 */
public class TradeManager extends AbstractNetManager {

    /** Gives the trade module the context its pages are shown in. */
    public interface IContextFactory {
        Context getContext();
    }

    /** Asked whether to log in again after the trade server could not be reached. */
    public interface OnReloginListener {
        void doRelogin();
    }

    /** Progress of a login replayed after a failure. */
    public interface IReLoginCallback {
        void onStart();

        void onSuccess();

        void onFailure(String message);

        void onFinish();
    }

    /**
     * A login check sent as one package. Once the server accepted it, it is kept in
     * mLstCheckRequests so reLoginAfterFailure can send it again.
     */
    public class CheckRequest extends SingleRequest {
        private final DataPackageImpl mPkg;

        CheckRequest(DataPackageImpl pkg) {
            super(getNetworkClient());
            mPkg = pkg;
        }

        @Override
        public DataPackageImpl createPackage() {
            return mPkg;
        }

        @Override
        public int maxRetrySiteCount() {
            return 2;
        }

        @Override
        public int maxRetryTimes() {
            return 1;
        }

        @Override
        public boolean siteTestAfterFailure() {
            return true;
        }
    }

    /** A login check by device authentication (FIDO): the authenticator's answer instead of a password. */
    public class CheckFidoRequest extends CheckRequest {
        CheckFidoRequest(DataPackageImpl pkg) {
            super(pkg);
        }
    }

    /** Told whether the trade server can be reached (see connect). */
    public interface OnConnectListener {
        void onConnected();

        void onConnectFailed(String msg);
    }

    /** Login function id. */
    private static final short FUNC_LOGIN = 3001;

    private static final int TIMEOUT = 15000;

    /** Login checks the server accepted, in the order they were made. */
    final List<CheckRequest> mLstCheckRequests = new ArrayList<>();

    private ProgressDialog mProgressDlg;

    private Context mProgressContext;

    private boolean mNetErrorShowing;

    private static TradeManager mInstance;

    private IContextFactory mContextFactory;

    private boolean mHasInit;

    private boolean mUseSocket;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mOnlineTimeout = new Runnable() {
        @Override
        public void run() {
            logout();
            if (mOnlineListener != null) {
                mOnlineListener.onTimeout();
            }
        }
    };

    /** Told when the login session ends by time, is lost or was made again. */
    private OnlineListener mOnlineListener;

    /** Opens an account for a user who has none (set by the host app). */
    private OnOpenAccountListener mOnOpenAccountListener;

    private TradeManager() {
    }

    public static synchronized TradeManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TradeManager();
            // The SDK's device and app details (ConfigInfo), which its SMS packets send, are read
            // through the context given here.
            if (context != null) {
                ConfigInfo.getInstance().load(context);
            }
        }
        return mInstance;
    }

    /**
     * Readies the trade channel for a module session. Trade functions are sent over HTTP
     * (sendData); a socket connection is not kept, so useSocket is only recorded.
     */
    public void initClient(boolean useSocket) {
        mUseSocket = useSocket;
        mHasInit = true;
        // The trade sites follow the server setting as it is at each start of the module.
        if (getNetworkClient() != null) {
            getSiteHelper().updateSites(tradeSites());
        }
    }

    public boolean hasInit() {
        return mHasInit;
    }

    public void setOnlineListener(OnlineListener listener) {
        mOnlineListener = listener;
    }

    public void setOnOpenAccountListener(OnOpenAccountListener listener) {
        mOnOpenAccountListener = listener;
    }

    public OnOpenAccountListener getOnOpenAccountListener() {
        return mOnOpenAccountListener;
    }

    public void setContextFactory(IContextFactory contextFactory) {
        mContextFactory = contextFactory;
    }

    public boolean isLogined() {
        return UserInfo.getInstance().isLogined();
    }

    /** A user is registered once the module knows their mobile number. */
    public boolean isRegisted() {
        return !TextUtils.isEmpty(UserInfo.getInstance().getClientMobile());
    }

    public String getUserMobile() {
        return UserInfo.getInstance().getClientMobile();
    }

    /** Starts counting the online time of this login; with no online time set nothing ends it. */
    public void startOnlineTask() {
        mHandler.removeCallbacks(mOnlineTimeout);
        Integer minutes = UserInfo.getInstance().getOnlineTime();
        if (minutes != null && minutes > 0) {
            mHandler.postDelayed(mOnlineTimeout, minutes * 60_000L);
        }
    }

    /** Counts the online time again from now, as after user activity. */
    public void restartOnlineTask() {
        if (isLogined()) {
            startOnlineTask();
        }
    }

    /** Drops every request in flight on the trade channel. */
    public void disconnect() {
        cancel();
    }

    /** Ends the trade login of every business: cancels what is in flight and drops login data. */
    public void logout() {
        mHandler.removeCallbacks(mOnlineTimeout);
        cancel();
        AbstractUserInfo[] users = {UserInfoForCT.getInstance(), UserInfoForMT.getInstance(),
                UserInfoForOption.getInstance(), UserInfoForMetal.getInstance()};
        for (AbstractUserInfo user : users) {
            user.clearLoginData();
            user.setLogin(false);
        }
    }

    /** The securities holder accounts of the normal trade user (login type 1); empty when none. */
    public List<SecAccountInfo> getSecAccounts() {
        return getSecAccounts(1);
    }

    /** The securities holder accounts of the user logged in with loginType; empty when none. */
    public List<SecAccountInfo> getSecAccounts(int loginType) {
        AbstractUserInfo user = UserInfo.getUserByBizType(UserInfo.getBizType(loginType));
        List<SecAccountInfo> accounts = user == null ? null : user.getSecAccounts();
        return accounts != null ? accounts : new ArrayList<SecAccountInfo>();
    }

    /**
     * Sends one trade function request: proxy.onSend fills the request, which goes to the trade
     * site as JSON ({"funcid", "head": field names, "data": rows}); the answer ({"code", "msg",
     * "result_code", "result_msg", "head", "data", "more", "total"}) reaches proxy.onReceive. A
     * failure to reach the server goes to onRequestFail.
     */
    public void sendData(final short funcId, final IPackageProxy proxy) {
        sendData(TradeHead.BIZTYPE_NULL, funcId, proxy);
    }

    /**
     * As sendData(funcId, proxy), for the business bizType (1 normal, 9 credit ...), sent as
     * "biz_type"; BIZTYPE_NULL sends none.
     */
    public void sendData(final byte bizType, final short funcId, final IPackageProxy proxy) {
        final TradeDataHelper request = TradeDataHelper.create();
        request.setFuncId(funcId);
        proxy.onSend(request);

        String body;
        try {
            JSONObject json = new JSONObject();
            JSONArray head = request.toHeadArray();
            json.put("funcid", funcId);
            if (bizType != TradeHead.BIZTYPE_NULL) {
                json.put("biz_type", bizType);
            }
            json.put("head", head);
            json.put("data", request.toDataArray(head));
            body = json.toString();
        } catch (Exception e) {
            Tracer.printStackTrace(e);
            proxy.onRequestFail("请求数据有误");
            proxy.onRequestFinish();
            return;
        }

        SiteInfo site = getNetworkClient() == null ? null : getSiteHelper().getAvailableSite(getSiteTypes()[0]);
        if (site == null) {
            proxy.onRequestStart();
            proxy.onRequestFail("无可用站点，请确认您的网络连接后重试!");
            proxy.onRequestFinish();
            return;
        }
        String address = site.getAddress();
        String url = (address.contains("://") ? address : "http://" + address) + "/trade/" + funcId;
        HttpModel model = new HttpModel(url);
        model.setMethod(HttpModel.POST);
        model.setContentType(HttpModel.CONTENTTYPE_JSON);
        getNetworkClient().requestTextDataWithBody(model, body, new HttpTextResponseHandler() {
            @Override
            public void onRequestStart() {
                proxy.onRequestStart();
            }

            @Override
            public void onRequestFailure(int error, String msg) {
                proxy.onRequestFail(msg);
            }

            @Override
            public void onRequestFinish() {
                proxy.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(HttpModel m, String content) {
                TradeDataHelper answer;
                try {
                    JSONObject json = new JSONObject(content);
                    answer = TradeDataHelper.parseFrom(json.optJSONArray("head"), json.optJSONArray("data"),
                            json.optBoolean("more", false));
                    answer.setResponseCode(json.optInt("code", -1));
                    answer.setResponseMsg(json.optString("msg", ""));
                    answer.setResultCode(json.optInt("result_code", 0));
                    answer.setResultMsg(json.optString("result_msg", ""));
                    answer.setTotalCount(json.optInt("total", answer.getRowCount()));
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                    answer = TradeDataHelper.create();
                    answer.setResponseCode(-1);
                    answer.setResponseMsg("应答数据有误");
                }
                answer.setFuncId(funcId);
                answer.setRawData(content);
                restartOnlineTask();
                proxy.onReceive(answer);
            }
        });
    }

    /** Checks a login of business bizType; the answer (a UserLoginPackage) goes to handler. */
    public void requestCheck(byte bizType, String accountType, String account, String authType, String authPwd,
                             String tradePwd, IPackageHandler handler) {
        UserLoginPackage pkg = new UserLoginPackage(new TradeHead(FUNC_LOGIN));
        pkg.setBIZType(bizType);
        pkg.setAccountType(accountType);
        pkg.setAccount(account);
        pkg.setAuthType(authType);
        pkg.setAuthPwd(authPwd);
        pkg.setTradePwd(tradePwd);
        CheckRequest request = new CheckRequest(pkg);
        request.requestBinaryData(new TradeCheckHandler(this, request, handler, bizType, accountType, account,
                authType, authPwd, tradePwd));
    }

    /** Checks a login of the normal business by device authentication (FIDO). */
    public void requestFidoCheck(String accountType, String account, final String uafResponse, final String clientId,
                                 final String intelAuthType, final String uafTransNo, final String intelLoginType,
                                 IPackageHandler handler) {
        UserLoginPackage pkg = new UserLoginPackage(new TradeHead(FUNC_LOGIN)) {
            @Override
            public void writeReqJsonData(JSONObject json) {
                super.writeReqJsonData(json);
                try {
                    json.put("uaf_response", uafResponse);
                    json.put("client_id", clientId);
                    json.put("intel_auth_type", intelAuthType);
                    json.put("uaf_trans_no", uafTransNo);
                    json.put("intel_login_type", intelLoginType);
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                }
            }
        };
        pkg.setBIZType(TradeHead.BIZTYPE_COMM);
        pkg.setAccountType(accountType);
        pkg.setAccount(account);
        pkg.setAuthType(intelAuthType);
        CheckFidoRequest request = new CheckFidoRequest(pkg);
        request.requestBinaryData(new TradeFidoCheckHandler(this, request, handler, accountType, account, uafResponse,
                clientId, intelAuthType, uafTransNo, intelLoginType));
    }

    /**
     * Readies the trade channel for a login of business netClass (1 normal, 9 credit): there is
     * no kept connection over HTTP, so this only checks that a trade site is available.
     */
    public void connect(OnConnectListener listener, byte netClass) {
        if (!mHasInit) {
            initClient(mUseSocket);
        }
        SiteInfo site = getNetworkClient() == null ? null : getSiteHelper().getAvailableSite(getSiteTypes()[0]);
        if (site != null) {
            listener.onConnected();
        } else {
            listener.onConnectFailed("无可用站点，请确认您的网络连接后重试!");
        }
    }

    /** Sends one trade package (e.g. a login); the answer or the failure goes to handler. */
    public void sendPackage(final DataPackageImpl pkg, final HttpDataResponseHandler handler) {
        new CheckRequest(pkg).requestBinaryData(new HttpRequestResponseHandler() {
            @Override
            public void onStart() {
                handler.onRequestStart();
            }

            @Override
            public void onRequestSuccess(DataPackageImpl dataPackage) {
                onServerOk();
                handler.onRequestSuccess(dataPackage);
            }

            @Override
            public void onDecodeFailure(String rawDataResponse, DataHeadImpl head) {
                handler.onDecodeFailure(rawDataResponse, head);
            }

            @Override
            public void onFinalFailure(int errorCode, String errorMsg) {
                handler.onRequestFailure(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                handler.onRequestFinish();
            }
        });
    }

    /** As sendPackage with a HttpDataResponseHandler, for a trade package handler. */
    public void sendPackage(final DataPackageImpl pkg, final IPackageHandler handler) {
        sendPackage(pkg, new HttpDataResponseHandler() {
            @Override
            public void onRequestStart() {
                handler.onRequestStart();
            }

            @Override
            public void onRequestSuccess(DataPackageImpl dataPackage) {
                handler.onRequestSuccess(dataPackage);
            }

            @Override
            public void onDecodeFailure(String rawDataResponse, DataHeadImpl head) {
                handler.onRequestFail("应答数据有误");
            }

            @Override
            public void onRequestFailure(int error, String msg) {
                handler.onRequestFail(msg);
            }

            @Override
            public void onRequestFinish() {
                handler.onRequestFinish();
            }
        });
    }

    /**
     * Logs in anew to business bizType: the checks kept from an earlier login are dropped, the
     * login is sent as a check (so it can be replayed after a failure) and an accepted login
     * starts the online time.
     */
    public void requestLogin(byte bizType, String accountType, String account, String authType, String authPwd,
                             String tradePwd, final IPackageHandler handler) {
        mLstCheckRequests.clear();
        requestCheck(bizType, accountType, account, authType, authPwd, tradePwd, new IPackageHandler() {
            @Override
            public void onRequestStart() {
                handler.onRequestStart();
            }

            @Override
            public void onRequestSuccess(DataPackageImpl response) {
                if (response instanceof TradePackageImpl && ((TradePackageImpl) response).getResponseCode() == 0
                        && ((TradePackageImpl) response).getResultCode() == 0) {
                    startOnlineTask();
                }
                handler.onRequestSuccess(response);
            }

            @Override
            public void onRequestFail(String message) {
                handler.onRequestFail(message);
            }

            @Override
            public void onRequestFinish() {
                handler.onRequestFinish();
            }
        });
    }

    /** Read timeout (ms) of trade requests, as the login reply gives it; 0 or less keeps the current one. */
    public void updateTimeout(int timeout) {
        if (timeout > 0 && getNetworkClient() != null) {
            getNetworkClient().getClientAdapter().updateReadTimeout(timeout);
        }
    }

    /** Cancels the trade requests in flight. */
    public void cancelRequests() {
        cancel();
    }

    /** The trade server answered: a later failure may ask for a relogin again. */
    void onServerOk() {
        mNetErrorShowing = false;
    }

    /** Asks the user whether to log in again after the server could not be reached; once at a time. */
    public void showNetErrorDlg(final OnReloginListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = mContextFactory == null ? null : mContextFactory.getContext();
                if (context == null || mNetErrorShowing) {
                    return;
                }
                mNetErrorShowing = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("系统提示");
                builder.setMessage("与交易服务器的连接已断开，是否重新登录？");
                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.doRelogin();
                        }
                    }
                });
                builder.setNegativeButton("取消", null);
                AlertDialog dlg = builder.create();
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mNetErrorShowing = false;
                    }
                });
                try {
                    dlg.show();
                } catch (Exception e) {
                    mNetErrorShowing = false;
                    Tracer.printStackTrace(e);
                }
            }
        });
    }

    /** Sends the accepted login checks again, in order; success when all are accepted again. */
    public void reLoginAfterFailure(final IReLoginCallback callback) {
        final List<CheckRequest> requests = new ArrayList<>(mLstCheckRequests);
        callback.onStart();
        if (requests.isEmpty()) {
            callback.onFailure("请重新登录");
            callback.onFinish();
            return;
        }
        replayCheck(requests, 0, callback);
    }

    private void replayCheck(final List<CheckRequest> requests, final int index, final IReLoginCallback callback) {
        if (index >= requests.size()) {
            if (mOnlineListener != null) {
                mOnlineListener.onReLogin();
            }
            callback.onSuccess();
            callback.onFinish();
            return;
        }
        final CheckRequest request = requests.get(index);
        request.reset();
        request.requestBinaryData(new HttpRequestResponseHandler() {
            private boolean mOk;

            @Override
            public void onStart() {
            }

            @Override
            public void onRequestSuccess(DataPackageImpl dataPackage) {
                mOk = !(dataPackage instanceof TradePackageImpl)
                        || (((TradePackageImpl) dataPackage).getResponseCode() == 0
                        && ((TradePackageImpl) dataPackage).getResultCode() == 0);
                if (mOk) {
                    onServerOk();
                } else {
                    mLstCheckRequests.remove(request);
                    callback.onFailure(((TradePackageImpl) dataPackage).getResponseMsg());
                }
            }

            @Override
            public void onDecodeFailure(String rawDataResponse, DataHeadImpl head) {
                callback.onFailure("应答数据有误");
            }

            @Override
            public void onFinalFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorMsg);
            }

            @Override
            public void onFinish() {
                if (mOk) {
                    replayCheck(requests, index + 1, callback);
                } else {
                    callback.onFinish();
                }
            }
        });
    }

    public void showProgress(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = mContextFactory == null ? null : mContextFactory.getContext();
                if (context == null) {
                    return;
                }
                if (mProgressDlg == null || mProgressContext != context) {
                    if (mProgressDlg != null && mProgressDlg.isShowing()) {
                        try {
                            mProgressDlg.dismiss();
                        } catch (Exception e) {
                            Tracer.printStackTrace(e);
                        }
                    }
                    mProgressDlg = new ProgressDialog(context);
                    mProgressContext = context;
                }
                mProgressDlg.setMessage(msg);
                try {
                    if (!mProgressDlg.isShowing()) {
                        mProgressDlg.show();
                    }
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                }
            }
        });
    }

    public void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDlg != null && mProgressDlg.isShowing()) {
                    try {
                        mProgressDlg.dismiss();
                    } catch (Exception e) {
                        Tracer.printStackTrace(e);
                    }
                }
            }
        });
    }

    @Override
    public String getNetName() {
        return "trade";
    }

    @Override
    public String getNetAliasName() {
        return "交易服务";
    }

    @Override
    public NetworkConfig initNetConfig() {
        NetworkConfig.Builder builder = new NetworkConfig.Builder();
        builder.setReadTimeout(TIMEOUT);
        builder.setConnectTimeout(TIMEOUT);
        builder.setWriteTimeout(TIMEOUT);
        builder.appendSites(tradeSites());
        return builder.build();
    }

    private static List<SiteInfo> tradeSites() {
        String base = ServerHost.base();
        if (base != null) {
            List<SiteInfo> sites = new ArrayList<>();
            String address = base.contains("://") ? base.substring(base.indexOf("://") + 3) : base;
            sites.add(new SiteInfo("server", address, "", "type_default"));
            return sites;
        }
        return ServerManager.getInstance().getSiteInfos(ServerManager.TYPE_TRADE);
    }
}
