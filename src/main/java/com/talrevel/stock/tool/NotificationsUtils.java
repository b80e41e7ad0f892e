/*
 * Checks whether the app may post notifications by asking AppOpsManager, through reflection, for
 * the mode of the post-notification operation for this app's uid and package. Any failure reports
 * false.
 */
package com.talrevel.stock.tool;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.talrevel.stock.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils {
    private static final String CHECK_OP_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

    public static boolean isNotificationEnabled(Context context) {
    	try {
		 try {
		    	
		        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		        ApplicationInfo appInfo =context.getApplicationInfo();
		            
		            String pkg = context.getApplicationContext().getPackageName();
		            int uid = appInfo.uid;
	    	 
		        Class appOpsClass;
	            // The method and op constant are found by name at run time; a missing member
	            // throws and ends in false.
	            appOpsClass = Class.forName(AppOpsManager.class.getName());
	            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD, Integer.TYPE, Integer.TYPE,
	                    String.class);
	            Field opPostNotificationValue = appOpsClass
	                    .getDeclaredField(OP_POST_NOTIFICATION_FIELD);
	
	            // For a static field the argument to get is ignored, so Integer.class only fills
	            // the slot.
	            int value = (int) opPostNotificationValue.get(Integer.class);
	            // Only MODE_ALLOWED counts as enabled.
	            boolean result = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
		            return  result;
		            
		        } catch (Exception e) {
		        	LogUtil.log("NotificationsUtils","Exception");
		            e.printStackTrace();
		            return  false;
		       }
    	} catch (Throwable t) {
    	}
    	// Reached when a Throwable the inner Exception catch cannot take, such as an Error,
    	// escapes.
    	return false;
    }
}
