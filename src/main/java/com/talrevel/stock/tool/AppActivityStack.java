/*
 * Keeps a process-wide stack of live Activity objects, oldest push at the bottom and newest at the
 * top, and lets callers query it and finish activities from it. The stack and the last recorded
 * class are static, so the singleton from getInstance and the static count see the same data.
 * Activities enter only through pushActivity and leave through finishActivity, which the other
 * finish methods call in loops; those loops end because each call removes the activity it
 * finishes.
 */
package com.talrevel.stock.tool;

import android.app.Activity;

import java.util.Stack;

public class AppActivityStack {

    /**
     * Index 0 is the bottom; add appends at the top, which lastElement reads.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    // 上一个 Activity 的类型
     private static Class lastActivityClass;

     private static AppActivityStack instance;

    private AppActivityStack() {
    }

    // 获取 Activity 总数
    public static int getActivityCount() {

        if (!activityStack.empty()) {
            return activityStack.size();
        }

        return 0;

    }

    // 单例模式
    public static AppActivityStack getInstance() {
        if (instance == null) {
            instance = new AppActivityStack();
        }

        return instance;
    }

    // 获取栈顶 Activity
    public Activity getTopActivity() {

        if (!activityStack.empty()) {
            // On an empty stack this returns null, which the finish loops use as their stop
            // signal.
            return activityStack.lastElement();
        }

        return null;

    }

    // 获取上一个 Activity 的类型
     public Class<?> getLastActivityClass() {

         return lastActivityClass;

     }

    // Get Activity List
    public String getActivityNames() {

        // Names go bottom to top, each followed by " \r", so activities A and B yield "A \rB \r";
        // an empty stack yields "".
        StringBuilder stringBuilder = new StringBuilder();

        if (!activityStack.empty()) {
            for (int index = 0; index < activityStack.size(); index++) {
                stringBuilder.append(activityStack.get(index).getClass().getSimpleName());
                stringBuilder.append(" \r");
            }
        }

        return stringBuilder.toString();

    }

    public boolean isActivityInStack(Class<?> activity){
        try {
            if (activityStack != null)
                for (int i = 0; i < activityStack.size(); i++) {
                    Activity tempActivity = activityStack.get(i);
                    // Matches the exact runtime class with equals, so a subclass of the given
                    // class does not count.
                    if (tempActivity.getClass().equals(activity)) {
                        return true;
                    }
                }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 判断某Activity是否在栈顶以下
     */
    public boolean isActivityBelowTop(Class<?> activity) {
    	try {
			if (activityStack != null && activityStack.size() > 0) {
				// Stops one short of the end, skipping the top entry; with one activity the loop
				// does not run and the result is false.
				for (int i = 0; i < activityStack.size() - 1; i++) {
					Activity tempActivity = activityStack.get(i);
					if (tempActivity.getClass().equals(activity)) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        return false;
    }
    /**
     * 判断某Activity是否在第2層
     */
    public boolean isActivitySecondFromTop(Class<?> activity) {
    	try {
    		if (activityStack != null && activityStack.size() > 0) {
    			// Index size minus 2 is the entry just under the top; with one activity this index
    			// is -1, the get throws and the catch leads to false.
    			Activity tempActivity = activityStack.get(activityStack.size() - 2);
    			if (tempActivity.getClass().equals(activity)) {
    				return true;
    			}
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
        return false;
    }

    // 退出 Activity
    public void finishActivity(Activity activity) {

        if (activity != null) {
            try{
                // Removal comes first so the stack drops the activity even if finish throws; any
                // exception is silently dropped.
                activityStack.remove(activity);
                activity.finish();
            }
            catch(Exception ex){

            }

        }

    }

    // 退出所有 Activity
    public void finishAllActivities() {

        while (true) {
            Activity activity = getTopActivity();

            if (activity == null) {
                break;
            }

            finishActivity(activity);
        }

    }

    // 退出指定Activity以上所有的Activity
    public void finishActivitiesAbove(Class<?> activity) {

        while (true) {

            Activity activityTop = getTopActivity();

            if (activityTop == null) {
                break;
            }

            // Compares exact classes; if no activity of that class is on the stack, the loop
            // finishes everything.
            if (activityTop.getClass().equals(activity)) {
                break;
            }

            finishActivity(activityTop);

        }

    }

    public void finishActivityOfClass(Class<?> activity){
        try {
            if (activityStack != null)
                for (int i = 0; i < activityStack.size(); i++) {
                    Activity tempActivity = activityStack.get(i);
                    if (tempActivity.getClass().equals(activity)) {
                        // Only the lowest matching entry is finished; the break matters because
                        // finishActivity removes it and shifts the later indices.
                        finishActivity(tempActivity);
                        break;
                    }
                }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    // 退出所有 Activity （ 除了 Root ）
    public void finishAllExceptRoot() {

        while (true) {

            int currentActivitiesCount = activityStack.size();

            // Stops with the bottom entry left; a stack of 0 or 1 is untouched.
            if (currentActivitiesCount <= 1) {
                break;
            }

            Activity activity = getTopActivity();

            if (activity == null) {
                break;
            }

            finishActivity(activity);

        }

    }

    // 添加当前 Activity
    public void pushActivity(Activity activity) {

        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }

        // Duplicates are allowed, and finishActivity's remove takes out only the first occurrence.
        activityStack.add(activity);

    }

    // 记录上一次打开的 Activity
     public void recordActivityClass(Activity activity) {

         lastActivityClass = activity.getClass();

    }


}
