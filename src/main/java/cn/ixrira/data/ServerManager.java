/*
 * Keeps one shared table of server sites grouped by business type, fills it from stored JSON text
 * or a bundled default file, and refreshes it from the network. startDownloadServerList sends one
 * list request through requestData. When the request starts, the local list is loaded and parsed
 * and the sms and trade sites are pushed into their own network managers. When it finishes they
 * are pushed again, so a newer list received in between takes effect. A reply with code 0 and a
 * version above the current one is parsed and written back to storage. mServerList, mVersion and
 * mMapSiteInfos are shared by every caller of the singleton, and parseFrom rewrites all three
 * together.
 */
package cn.ixrira.data;

import android.content.Context;

import cn.ixrira.data.pkg.sms.ServerListPackage;
import cn.ixrira.data.pkg.sms.SmsHead;
import cn.ixrira.data.pkg.sms.SmsInterface;
import cn.ixrira.data.pkg.sms.SmsNetManager;
import cn.ixrira.data.pkg.trade.TradeManager;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.network.okhttp.request.SingleRequest;
import com.gallenia.libs.network.okhttp.site.SiteHelper;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器站点管理器
 */
public class ServerManager extends AbstractNetManager implements SmsInterface {

    /** 业务数据库名称 */
    public static final String SERVERINFO_DBNAME = "db_serverinfo";

    /** 站点配置文件名称 */
    private static final String SERVERLIST = "serverlist.txt";

    /**
     * These keys match the type field of each list entry in parseFrom and index mMapSiteInfos;
     * only TYPE_SMS and TYPE_TRADE are pushed to network managers in this class.
     */
    public final static String TYPE_SMS = "sms"; // 登录短信
    public final static String TYPE_TRADE = "trade"; // 交易
    public final static String TYPE_QUOTE = "quote"; // 实时行情
    public final static String TYPE_ZXG = "zxg"; // 自选股
    public final static String TYPE_HTQUOTE = "htquote"; // 实时行情
    public final static String TYPE_HISQUOTE = "hisquote"; // 历史K线
    public final static String TYPE_HTLEVEL2 = "l2quote"; // Level2
    public final static String TYPE_HTL2INDEX = "htl2index"; // Level2指数
    public final static String TYPE_TRADE_QRY = "trade_qry"; // 交易查询
    public final static String TYPE_TRADE_RT = "trade_rt"; // 交易实时

    /** 最大重试站点数量 */
    private final int S_MAX_RETRY_SITE_COUNT = 2;

    /** 最大重试次数 */
    private final int S_MAX_RETRY_TIMES = 2;

    /** 读超时时间 */
    private final int S_TIMOUT_READ = 5 * 1000;

    /** 写超时时间 */
    private final int S_TIMOUT_WRITE = 5 * 1000;

    /** 连接超时时间 */
    private final int S_TIMOUT_CONNECT = 5 * 1000;

	/** 站点数据持久化 KEY */
    private final String KEY_SERVERLIST = "key_serverlist";

    /** 全局单例 */
    private static ServerManager mInstance = null;

    /** 站点列表文本 */
    private String mServerList = "";

    /** 站点列表版本号 */
    private int mVersion = 0;

    /** 所有站点 */
    private Map<String, List<SiteInfo>> mMapSiteInfos = new HashMap<>();

    /** 站点更新监听器 */
    private OnUpdateServerListListener mUpdateServerListListener = null;
    
    /** Widget站点更新监听器 */
    private OnUpdateServerListListener mUpdateWidgetServerListListener = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private ServerManager() {

    }

    /**
     * Callbacks for one list download: onUpdateStart from the request start, onUpdateServerList
     * only for a reply with code 0, and onUpdateFinish from the request finish.
     */
    public interface OnUpdateServerListListener {
        void onUpdateStart();

        void onUpdateServerList(ServerListPackage slp);

        void onUpdateFinish();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ServerManager getInstance() {
        if (mInstance == null) {
            mInstance = new ServerManager();
        }

        return mInstance;
    }

	/**
	 * 加载站点列表<br/>
	 * 首先从数据库中获取站点，若没有则加载默认站点列表文件
	 * @param ctx context
	 */
    private void loadServerList(Context ctx) {
        // The stored text takes priority; the in-memory value is only the default passed to
        // getString.
        GlobalDBHelper dbHelper = new GlobalDBHelper(ctx, SERVERINFO_DBNAME);
        mServerList = dbHelper.getString(KEY_SERVERLIST, mServerList);
        // When nothing is stored (null or empty), the bundled default file is used instead, and it
        // yields an empty string if it can't be read.
        if (mServerList == null || mServerList.length() == 0) {
            mServerList = loadJsonDataFromSrc(SERVERLIST);
        }
		// parseFrom returns without changes for empty text, so a missing file leaves the existing
		// site table as it is.
		parseFrom(mServerList);
    }

	/**
	 * 请求站点列表
	 * @param ctx context
	 */
    private void requestServerList(final Context ctx) {
        final UserInfo userInfo = UserInfo.getInstance();

        // 发送站点列表请求包
        ServerListPackage slp = new ServerListPackage(new SmsHead((short) 9601));
        // The package carries the client mobile number taken from UserInfo.
        slp.setPhoneNumber(userInfo.getClientMobile());

        requestData(slp, new HttpDataResponseHandler() {
            // The local list is loaded first on start, so the sms and trade managers get usable
            // sites even if the download later fails.
            @Override
            public void onRequestStart() {
                // 加载站点列表
                loadServerList(ctx);

                if (mUpdateServerListListener != null) {
                    mUpdateServerListListener.onUpdateStart();
                }
                
                if (mUpdateWidgetServerListListener != null) {
                	mUpdateWidgetServerListListener.onUpdateStart();
                }

                // 刷新短信网络通道
                updateSmsSites();

                // 刷新交易网络通道
                updateTradeSites(ctx);
            }

            @Override
            public void onRequestSuccess(DataPackageImpl pkg) {
                // Other package types are ignored, and a non-zero code skips both the table update
                // and the listener calls.
                if (pkg instanceof ServerListPackage) {
					ServerListPackage slp = (ServerListPackage)pkg;
                    if (slp.getCode() == 0) {
                        // Only a newer version is parsed and stored. With a current version of 3,
                        // a reply of version 5 replaces the table, while a reply of 3 leaves it
                        // untouched but still reaches the listeners below.
                        if (slp.getVersion() > mVersion) {
                            // 解析并保存站点列表
                            parseFrom(slp.getServerList());
                            saveServerList(ctx);
                        }

                        if (mUpdateServerListListener != null) {
                            mUpdateServerListListener.onUpdateServerList(slp);
                        }
                        
                        if (mUpdateWidgetServerListListener != null) {
                        	mUpdateWidgetServerListListener.onUpdateServerList(slp);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailure(int code, String error) {
                // Reached only after the final failure; the sites pushed at start stay in use.
                Tracer.V("SITE", "出错:" + error);
            }

            @Override
            public void onRequestFinish() {
                // Sites are pushed again on finish so that a table replaced in onRequestSuccess
                // reaches the sms and trade managers.
                if (mUpdateServerListListener != null) {
                    mUpdateServerListListener.onUpdateFinish();
                }
                
                if (mUpdateWidgetServerListListener != null) {
                    mUpdateWidgetServerListListener.onUpdateFinish();
                }

                // 刷新短信网络通道
                updateSmsSites();

                // 刷新交易网络通道
                updateTradeSites(ctx);
            }
        });
    }

	/**
	 * 刷新短信服务通道
	 */
    private void updateSmsSites() {
        // 刷新短信网络通道
        AbstractNetManager netMgr = SmsNetManager.getInstance();
        // The switch mode is set before the new list goes in; an empty list is passed when the
        // table has no sms entries.
        netMgr.getSiteHelper().setSwitchMode(SiteHelper.SwitchMode.RANDOM);
        List<SiteInfo> lstSi = getSiteInfos(TYPE_SMS);
        netMgr.getSiteHelper().updateSites(lstSi);
        netMgr.getSiteHelper().resetSites();
    }

	/**
	 * 刷新交易服务通道
	 * @param ctx context
	 */
    private void updateTradeSites(Context ctx) {
        // 刷新交易网络通道
        AbstractNetManager netMgr = TradeManager.getInstance(ctx);
        // Same sequence as updateSmsSites, applied to the trade manager with the trade entries.
        netMgr.getSiteHelper().setSwitchMode(SiteHelper.SwitchMode.RANDOM);
        List<SiteInfo> lstSi = getSiteInfos(TYPE_TRADE);
        netMgr.getSiteHelper().updateSites(lstSi);
        netMgr.getSiteHelper().resetSites();
    }

    /**
     * Returns the last text assigned by loadServerList, parseFrom or setServerList.
     */
    public String getServerList() {
        return mServerList;
    }

	/**
	 * 根据业务属性获取该业务站点信息列表
	 * @param type 业务站点类型 <br/>{@link #TYPE_SMS}表示短信<br/>{@link #TYPE_TRADE}表示交易
	 * <br/>{@link #TYPE_QUOTE}表示实时行情<br/>{@link #TYPE_HTQUOTE}表示行情<br/>
	 * {@link #TYPE_ZXG}表示自选股<br/>{@link #TYPE_HTLEVEL2}表示Level2行情<br/>{@link #TYPE_HTL2INDEX}表示Level2行情索引
	 * @return 站点列表
	 */
    public List<SiteInfo> getSiteInfos(String type) {
        // Returns the list held in the table itself, so changes made by a caller show up in later
        // calls until the next parse clears the map.
        if (mMapSiteInfos.containsKey(type)) {
            return mMapSiteInfos.get(type);
        }

        // An unknown type gets a fresh empty list rather than null, and that list is not added to
        // the table.
        return new ArrayList<SiteInfo>();
    }

    @Override
    public NetworkConfig initNetConfig() {
        // All three timeouts are 5000 ms.
        NetworkConfig.Builder builder = new NetworkConfig.Builder();
        builder.setCacheType(1);
        builder.setReadTimeout(S_TIMOUT_READ);
        builder.setConnectTimeout(S_TIMOUT_CONNECT);
        builder.setWriteTimeout(S_TIMOUT_WRITE);

        // 默认站点
        builder.appendSite(new SiteInfo("外高桥", "203.0.113.1:9010", "电信", "type_default"));
        // These built-in sites, each tagged type_default, serve this manager's own requests and
        // are separate from mMapSiteInfos.
        builder.appendSite(new SiteInfo("外高桥", "203.0.113.2:9010", "联通", "type_default"));
        builder.appendSite(new SiteInfo("南方中心", "203.0.113.3:9010", "电信", "type_default"));
        builder.appendSite(new SiteInfo("南方中心", "203.0.113.4:9010", "联通", "type_default"));
        builder.appendSite(new SiteInfo("南方中心", "203.0.113.5:9010", "移动", "type_default"));
        return builder.build();
    }

	/**
	 * 获取默认站点配置文件
	 * @param fileName 配置文件名称
	 * @return 站点配置json文本
	 */
    protected String loadJsonDataFromSrc(final String fileName) {
        // Lines are joined without separators, which keeps the JSON intact because line breaks
        // only separate tokens.
        StringBuffer sb = new StringBuffer();
        BufferedReader bufferedReader = null;

        try {
            // Resolves next to this class. "/cn/ixrira/data/ServerManager" becomes
            // "/cn/ixrira/data", giving "/cn/ixrira/data/serverlist.txt".
            String qualifiedClassName = "/" + ServerManager.class.getName().replace('.', '/');
            String path = qualifiedClassName.substring(0, qualifiedClassName.lastIndexOf("/"));

            // getResourceAsStream returns null for a missing file; the reader then throws, the
            // catch logs it, and an empty string is returned.
            InputStream in = ServerManager.class.getResourceAsStream(path + "/" + fileName);

            // No charset is given, so the platform default decodes the file.
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            bufferedReader = new BufferedReader(inputStreamReader);
            String jsonLine;
            while ((jsonLine = bufferedReader.readLine()) != null) {
                sb.append(jsonLine);
            }
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Tracer.printStackTrace(e);
            }
        }

        // If reading fails midway, the text read so far is returned.
        return sb.toString();
    }

	/**
	 * 根据json对象获取站点列表
	 * @param src json对象文本
	 */
    public void parseFrom(String src) {
        Tracer.V("SITE", "解析站点:" + src);
		// Empty input changes nothing and keeps the current version and table.
		if (src == null || src.length() == 0) return;
        try {
            // The version is read as a string and parsed. A non-numeric value raises
            // NumberFormatException, which this method does not catch, and this happens before the
            // table is touched.
            JSONObject json = new JSONObject(src);
            // 版本号
            mVersion = Integer.parseInt(json.getString("version"));

			// 保存last，用于持久化保存
            mServerList = json.toString();

            // json for list
            mMapSiteInfos.clear();
            // The table is already cleared at this point, so a missing list leaves it empty while
            // the version and text are still updated.
            JSONArray jsonList = json.getJSONArray("list");
            int iLen = jsonList.length();
            for (int i = 0; i < iLen; ++i) {
                // A bad entry is logged and skipped, and the remaining entries still load.
                try {
                    JSONObject jsonItem = jsonList.getJSONObject(i);
                    String server = jsonItem.getString("server");
                    String type = jsonItem.getString("type");
                    String name = jsonItem.getString("name");
                    String net = jsonItem.getString("net");

                    // Entries are grouped by type in list order. For example, two trade entries
                    // and one sms entry give a trade list of two and an sms list of one.
                    List<SiteInfo> lstSi = null;
                    if (mMapSiteInfos.containsKey(type)) {
                        lstSi = mMapSiteInfos.get(type);
                    } else {
                        lstSi = new ArrayList<>();
                        mMapSiteInfos.put(type, lstSi);
                    }
                    lstSi.add(new SiteInfo(name, server, net, type));
                } catch (JSONException ex) {
                    Tracer.printStackTrace(ex);
                }
            }
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
    }

	/**
	 * 发送请求包
	 * @param pkg 请求包
	 * @param handler 返回数据监听回调
	 */
    public void requestData(final DataPackageImpl pkg, final HttpDataResponseHandler handler) {
        // Each call builds a new request that sends the given package.
        SingleRequest request = new SingleRequest(getNetworkClient()) {
            @Override
            public DataPackageImpl createPackage() {
                return pkg;
            }

            @Override
            public boolean siteTestAfterFailure() {
                // No site test runs after a failure; the request allows 2 retries over at most 2
                // sites.
                return false;
            }

            @Override
            public int maxRetryTimes() {
                return S_MAX_RETRY_TIMES;
            }

            @Override
            public int maxRetrySiteCount() {
                return S_MAX_RETRY_SITE_COUNT;
            }
        };
        // Only start, finish, success and final failure reach the handler; decode failures and
        // intermediate failures are logged and dropped.
        request.requestBinaryData(new HttpRequestResponseHandler() {

            @Override
            public void onStart() {
                Tracer.V("SITE", "--------------onStart--------------");
                handler.onRequestStart();
            }

            @Override
            public void onFinish() {
                Tracer.V("SITE", "--------------onFinish--------------");
                handler.onRequestFinish();
            }

            @Override
            public void onDecodeFailure(String err, DataHeadImpl dataHead) {
                Tracer.V("SITE", "--------------onDecodeFailure--------------");
            }

            @Override
            public void onRequestSuccess(DataPackageImpl resp) {
                Tracer.V("SITE", "--------------onRequestSuccess--------------");
                handler.onRequestSuccess(resp);
            }

            @Override
            public void onRequestFailure(int errorCode, String err) {
                Tracer.V("SITE", "--------------onRequestFailure--------------");
            }

            @Override
            public void onFinalFailure(int errorCode, String err) {
                Tracer.V("SITE", "--------------onFinalFailure--------------");
                handler.onRequestFailure(errorCode, err);
            }
        });
    }

	/**
	 * 保存站点数据
	 * @param ctx context
	 */
    public void saveServerList(Context ctx) {
        // Writes the current text under the same key that loadServerList reads.
        GlobalDBHelper dbHelper = new GlobalDBHelper(ctx, SERVERINFO_DBNAME);
        dbHelper.setString(KEY_SERVERLIST, mServerList);
    }

	/**
	 * 设置站点更新监听器
	 * @param l listener
	 */
    public void setOnUpdateServerListListener(OnUpdateServerListListener l) {
        mUpdateServerListListener = l;
    }
    
	/**
	 * 设置Widget专用站点更新监听器
	 * @param l listener
	 */
    public void setOnUpdateWidgetServerListListener(OnUpdateServerListListener l) {
        mUpdateWidgetServerListListener = l;
    }

	/**
	 * 设置站点
	 * @param src 站点列表文本
	 */
    public void setServerList(String src) {
        // Only the text is replaced. The table and version stay as they are until parseFrom runs,
        // and nothing is stored until saveServerList.
        mServerList = src;
    }

	/**
	 * 开始下载站点列表
	 * @param ctx context
	 */
    public void startDownloadServerList(Context ctx) {
        // Entry point for a download; requestServerList sets the callback order.
        requestServerList(ctx);
    }

    @Override
    public String getNetAliasName() {
        return "站点配置";
    }

    @Override
    public String getNetName() {
        return "htserver";
    }

}
