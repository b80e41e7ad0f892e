package cn.com.selmelin.android.manager;

/**
 * Entry point to the shared page registry for the manager classes; the pages are kept in one list
 * with {@link cn.com.selmelin.android.core.ActivityRegistry}.
 */
public class ActivityRegistry extends cn.com.selmelin.android.core.ActivityRegistry {
	private static ActivityRegistry instance;

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}
}
