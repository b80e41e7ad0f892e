package cn.com.selmelin.android.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open pages of the account-opening flow, so they can be closed together or by class.
 * The list is shared by every registry entry point (core, manager, common).
 */
public class ActivityRegistry {
	private static final List<Activity> activities = new ArrayList<Activity>();
	private static ActivityRegistry instance;

	protected ActivityRegistry() {
	}

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		synchronized (activities) {
			if (activity != null && !activities.contains(activity)) {
				activities.add(activity);
			}
		}
	}

	public void removeActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	/**
	 * 关闭指定类的所有页面
	 */
	public void finishActivity(Class<?> cls) {
		List<Activity> found = new ArrayList<Activity>();
		synchronized (activities) {
			for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
				Activity activity = it.next();
				if (activity.getClass().equals(cls)) {
					found.add(activity);
					it.remove();
				}
			}
		}
		for (Activity activity : found) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有页面
	 */
	public void finishAll() {
		List<Activity> all;
		synchronized (activities) {
			all = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
