package cn.com.selmelin.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the video settings in the app's preferences.
 */
public class VideoConfigManager {
	private static final String PREFS = "video_config";

	public static VideoConfig getConfig(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		VideoConfig config = new VideoConfig();
		config.enabled = sp.getInt("enabled", config.enabled);
		config.width = sp.getInt("width", config.width);
		config.height = sp.getInt("height", config.height);
		config.fps = sp.getInt("fps", config.fps);
		config.gopSize = sp.getInt("gopSize", config.gopSize);
		config.bitrate = sp.getInt("bitrate", config.bitrate);
		config.quality = sp.getInt("quality", config.quality);
		return config;
	}

	public static void saveConfig(Context context, VideoConfig config) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt("enabled", config.enabled)
				.putInt("width", config.width)
				.putInt("height", config.height)
				.putInt("fps", config.fps)
				.putInt("gopSize", config.gopSize)
				.putInt("bitrate", config.bitrate)
				.putInt("quality", config.quality)
				.apply();
	}
}
