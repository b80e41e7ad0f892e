package cn.com.selmelin.android.manager;

import android.app.Activity;

import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the web kernel once, when the first page registers, and keeps the pages that use it.
 */
public class SdkManager {
	private static SdkManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();
	private boolean initialized;

	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public void register(Activity activity) {
		if (!initialized) {
			initialized = true;
			QbSdk.initX5Environment(activity.getApplicationContext(), null);
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void unregister(Activity activity) {
		activities.remove(activity);
	}
}
