package cn.ixrira.page.trade;

import com.talrevel.stock.network.ServerHost;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Site speed test of one address ("host:port", an optional scheme is ignored): the time a TCP
 * connect takes goes to mMapTimes (-1 when it fails), then MSG_NETTEST is sent.
 */
class SiteSpeedTestThread extends Thread {
	private static final int TIMEOUT = 5000;

	private final RegisterLoginSwitcher mOwner;
	private final String mAddress;

	SiteSpeedTestThread(RegisterLoginSwitcher owner, String address) {
		mOwner = owner;
		mAddress = address == null ? "" : address;
	}

	@Override
	public void run() {
		long time = -1;
		String hostPort = mAddress;
		int scheme = hostPort.indexOf("://");
		boolean https = hostPort.startsWith("https");
		if (scheme >= 0) {
			hostPort = hostPort.substring(scheme + 3);
		}
		int slash = hostPort.indexOf('/');
		if (slash >= 0) {
			hostPort = hostPort.substring(0, slash);
		}
		String host = hostPort;
		int port = https ? 443 : 80;
		int colon = hostPort.lastIndexOf(':');
		if (colon > 0) {
			host = hostPort.substring(0, colon);
			try {
				port = Integer.parseInt(hostPort.substring(colon + 1));
			} catch (NumberFormatException e) {
				// keep the default port
			}
		}
		Socket socket = new Socket();
		try {
			long start = System.currentTimeMillis();
			socket.connect(new InetSocketAddress(ServerHost.host(host), port), TIMEOUT);
			time = System.currentTimeMillis() - start;
		} catch (Exception e) {
			time = -1;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				// ignore
			}
		}
		mOwner.mMapTimes.put(mAddress, time);
		mOwner.mHandler.sendEmptyMessage(mOwner.MSG_NETTEST);
	}
}
