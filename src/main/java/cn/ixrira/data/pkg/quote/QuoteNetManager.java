package cn.ixrira.data.pkg.quote;

import cn.ixrira.data.ServerManager;

import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.network.okhttp.request.SingleRequest;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataPackageImpl;
import com.talrevel.stock.network.ServerHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The quote server channel of the trade module: quote packages (QuotePackageImpl) sent one by one.
 * The server is the one named by the app's server setting (stock.server) when set, else the
 * "quote" sites of ServerManager.
 */
public class QuoteNetManager extends AbstractNetManager {

    /** Makes the package of one quote request, and the helper told of its progress (may be null). */
    public interface IPackageFactory2 {
        QuotePackageImpl createPackage();

        INetworkHelper createHelper();
    }

    private static final int TIMEOUT = 10000;

    private static QuoteNetManager mInstance;

    private QuoteNetManager() {
    }

    public static synchronized QuoteNetManager getInstance() {
        if (mInstance == null) {
            mInstance = new QuoteNetManager();
        }
        return mInstance;
    }

    /** A request sending the factory's package once (retried on another site after a failure). */
    public SingleRequest createSingleRequest(final IPackageFactory2 factory) {
        return new SingleRequest(getNetworkClient()) {
            private INetworkHelper mHelper;

            @Override
            public DataPackageImpl createPackage() {
                return factory.createPackage();
            }

            @Override
            public INetworkHelper networkHelper() {
                if (mHelper == null) {
                    mHelper = factory.createHelper();
                }
                return mHelper;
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
                return false;
            }
        };
    }

    @Override
    public String getNetName() {
        return "quote";
    }

    @Override
    public String getNetAliasName() {
        return "行情服务";
    }

    @Override
    public NetworkConfig initNetConfig() {
        NetworkConfig.Builder builder = new NetworkConfig.Builder();
        builder.setReadTimeout(TIMEOUT);
        builder.setConnectTimeout(TIMEOUT);
        builder.setWriteTimeout(TIMEOUT);
        builder.appendSites(quoteSites());
        return builder.build();
    }

    private static List<SiteInfo> quoteSites() {
        String base = ServerHost.base();
        if (base != null) {
            List<SiteInfo> sites = new ArrayList<>();
            String address = base.contains("://") ? base.substring(base.indexOf("://") + 3) : base;
            sites.add(new SiteInfo("server", address, "", "type_default"));
            return sites;
        }
        // Requests ask for the default site type, so the quote sites are taken under it.
        List<SiteInfo> sites = new ArrayList<>();
        for (SiteInfo site : ServerManager.getInstance().getSiteInfos(ServerManager.TYPE_QUOTE)) {
            sites.add(new SiteInfo(site.getName(), site.getAddress(), site.getLine(), "type_default"));
        }
        return sites;
    }
}
