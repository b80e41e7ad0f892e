package cn.ixrira.data.pkg.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ixrira.data.AbstractUserInfo;
import cn.ixrira.data.ServerManager;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.UserInfoForCT;
import cn.ixrira.data.UserInfoForMT;
import cn.ixrira.data.UserInfoForMetal;
import cn.ixrira.data.UserInfoForOption;

import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.talrevel.stock.network.ServerHost;

import java.util.ArrayList;
import java.util.List;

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

    private static final int TIMEOUT = 15000;

    private static TradeManager mInstance;

    private IContextFactory mContextFactory;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mOnlineTimeout = new Runnable() {
        @Override
        public void run() {
            logout();
        }
    };

    private TradeManager() {
    }

    public static synchronized TradeManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TradeManager();
        }
        return mInstance;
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
