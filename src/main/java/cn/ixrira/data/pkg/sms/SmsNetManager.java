/*
 * Network manager for the SMS registration service. It builds the client configuration with
 * 15-second timeouts and the SMS sites, and sends binary packages through a SingleRequest.
 * smsSites picks the sites for both initNetConfig and updateSites: one site derived from
 * ServerHost.base() when that is set, otherwise the "sms" sites from ServerManager. requestData
 * forwards the request lifecycle callbacks to the caller's HttpDataResponseHandler.
 * requestTextData passes HTTP text requests straight to the same network client.
 */
package cn.ixrira.data.pkg.sms;

import cn.ixrira.data.ServerManager;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpDataResponseHandler;
import com.gallenia.libs.network.HttpTextResponseHandler;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.network.okhttp.request.SingleRequest;
import com.gallenia.libs.network.okhttp.site.SiteHelper;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import com.talrevel.stock.network.ServerHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信注册网络
 */
public class SmsNetManager extends AbstractNetManager {
	/**
	 * Created lazily on the first getInstance call and shared from then on.
	 */
	private static SmsNetManager mInstance;

	/**
	 * Each request may try at most 2 sites and retry at most 2 times; these values are returned
	 * from the SingleRequest overrides in requestData.
	 */
	private final int S_MAX_RETRY_SITE_COUNT = 2;
	private final int S_MAX_RETRY_TIMES = 2;

	/**
	 * All three timeouts are in milliseconds: 15000 is 15 seconds.
	 */
	private final int S_TIMOUT_READ = 15000;
	private final int S_TIMOUT_WRITE = 15000;
	private final int S_TIMOUT_CONNECT = 15000;

	private SmsNetManager() {
	}

	public static SmsNetManager getInstance() {
		if (null == mInstance) {
			mInstance = new SmsNetManager();
		}
		return mInstance;
	}

	@Override
	public String getNetName() {
		return "htsms";
	}

	@Override
	public String getNetAliasName() {
		return "短信注册服务";
	}

	@Override
	public NetworkConfig initNetConfig() {
		NetworkConfig.Builder builder = new NetworkConfig.Builder();
		builder.setCacheType(1);
		builder.setReadTimeout(S_TIMOUT_READ);
		builder.setConnectTimeout(S_TIMOUT_CONNECT);
		builder.setWriteTimeout(S_TIMOUT_WRITE);

		List<SiteInfo> list = smsSites();
		builder.appendSites(list);
		return builder.build();
	}

	/** The SMS sites: the server setting's when it is set, else the site list's "sms" sites. */
	private static List<SiteInfo> smsSites() {
		List<SiteInfo> sites = new ArrayList<>();
		String base = ServerHost.base();
		if (base != null) {
			String address = base.contains("://") ? base.substring(base.indexOf("://") + 3) : base;
			sites.add(new SiteInfo("server", address + "/sms", "", "type_default"));
			return sites;
		}
		// Requests ask for the default site type, so the SMS sites are taken under it.
		for (SiteInfo site : ServerManager.getInstance().getSiteInfos("sms")) {
			// Each site is copied with its name, address and line kept, but its type is replaced
			// with "type_default".
			sites.add(new SiteInfo(site.getName(), site.getAddress(), site.getLine(), "type_default"));
		}
		return sites;
	}

	public void updateSites() {
		List<SiteInfo> list = smsSites();
		// An empty list leaves the current sites in place. Otherwise the new sites replace the old
		// ones, switching becomes random, and the site state is reset.
		if (!list.isEmpty()) {
			getSiteHelper().setSwitchMode(SiteHelper.SwitchMode.RANDOM);
			getSiteHelper().updateSites(list);
			getSiteHelper().resetSites();
		}
	}

	/** Address of the SMS site requests go to now; "" when there is none. */
	public String getSiteAddress() {
		SiteInfo site = getSiteHelper().getAvailableSite(getSiteTypes()[0]);
		return site == null ? "" : site.getAddress();
	}

	public void requestData(final DataPackageImpl pkg, final HttpDataResponseHandler dataHandler) {
		// The anonymous request returns the caller's package from createPackage. That package's
		// writeData builds the request body and its readData parses the reply.
		SingleRequest singleRequest = new SingleRequest(getNetworkClient()) {

			@Override
			public DataPackageImpl createPackage() {
				return pkg;
			}

			@Override
			public int maxRetrySiteCount() {
				return S_MAX_RETRY_SITE_COUNT;
			}

			@Override
			public int maxRetryTimes() {
				return S_MAX_RETRY_TIMES;
			}

			@Override
			public boolean siteTestAfterFailure() {
				return false;
			}
		};

		singleRequest.requestBinaryData(new HttpRequestResponseHandler() {
			@Override
			public void onRequestSuccess(DataPackageImpl dataPkg) {
				Tracer.V("ZYL", "--------------onRequestSuccess--------------");
				dataHandler.onRequestSuccess(dataPkg);
			}

			// Failures of single attempts are only logged; the caller hears about a failure once,
			// through onFinalFailure after the retries are used up.
			@Override
			public void onRequestFailure(int errType, String message) {
				Tracer.V("ZYL", "--------------onRequestFailure--------------");
			}

			@Override
			public void onFinalFailure(int errType, String message) {
				Tracer.V("ZYL", "--------------onFinalFailure--------------");
				dataHandler.onRequestFailure(errType, message);
			}

			@Override
			public void onStart() {
				Tracer.V("ZYL", "--------------onStart--------------");
				dataHandler.onRequestStart();
			}

			// A decode failure is only logged here and is not passed to dataHandler.
			@Override
			public void onDecodeFailure(String error, DataHeadImpl head) {
				Tracer.V("ZYL", "--------------onDecodeFailure--------------");
			}

			@Override
			public void onFinish() {
				Tracer.V("ZYL", "--------------onFinish--------------");
				dataHandler.onRequestFinish();
			}
		});
	}

	public void requestTextData(HttpModel httpModel, HttpTextResponseHandler handler) {
		getNetworkClient().requestTextData(httpModel, handler);
	}
}
