package cn.com.selmelin.android.manager;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双录视频见证. The video service (AnyChat) is not available in this build: starting a session
 * reports to the page that video is not available; stopping one does nothing.
 */
public class AnychatManager {

	/** Result of a video session step for the page. */
	public interface Callback {
		void onResult(int type, int code, boolean success, String data);
	}

	public static final int TYPE_CONNECT = 1;
	public static final int CODE_NOT_AVAILABLE = -1;

	private static AnychatManager instance;

	private Activity activity;
	private String videoIp;
	private String videoPort;
	private String userId;
	private String roomId;
	private double headerHeight;
	private double localVideoHeight;
	private double remoteVideoX;
	private double remoteVideoY;
	private double remoteVideoWidth;
	private double remoteVideoHeight;
	private Callback callback;

	public static synchronized AnychatManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AnychatManager();
		}
		instance.activity = activity;
		return instance;
	}

	public void setVideoIp(String videoIp) {
		this.videoIp = videoIp;
	}

	public void setVideoPort(String videoPort) {
		this.videoPort = videoPort;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setHeaderHeight(double headerHeight) {
		this.headerHeight = headerHeight;
	}

	public void setLocalVideoHeight(double localVideoHeight) {
		this.localVideoHeight = localVideoHeight;
	}

	public void setRemoteVideoX(double remoteVideoX) {
		this.remoteVideoX = remoteVideoX;
	}

	public void setRemoteVideoY(double remoteVideoY) {
		this.remoteVideoY = remoteVideoY;
	}

	public void setRemoteVideoWidth(double remoteVideoWidth) {
		this.remoteVideoWidth = remoteVideoWidth;
	}

	public void setRemoteVideoHeight(double remoteVideoHeight) {
		this.remoteVideoHeight = remoteVideoHeight;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Starts (true) or ends (false) the video session. Starting answers "not available".
	 */
	public void start(boolean showVideo) {
		if (!showVideo || callback == null) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("userId", userId);
			data.put("roomId", roomId);
			data.put("note", "视频服务不可用");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onResult(TYPE_CONNECT, CODE_NOT_AVAILABLE, false, data.toString());
	}
}
