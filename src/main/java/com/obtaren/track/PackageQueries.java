/*
 * Answers questions about this app's own package through the PackageManager obtained from
 * ListSource: declared services, requested permissions and manifest meta-data. It also checks
 * class ancestry. Each lookup resolves the context with ContextResolver and turns exceptions into
 * false, null or an empty bundle.
 */
package com.obtaren.track;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 封装获取packageManager的操作，以及基于packageManager的便捷操作
 * hasPermission支持
 * metadata读取功能支持
 * hasService支持
 */
public class PackageQueries {

    /**
     *
     * @param context context
     * @param serviceClass service class
     * @return 当前包下是否声明某service
     */
    public static boolean hasService(Context context, Class<?> serviceClass) {
        try {
            context = ContextResolver.getContext(context);
            if (context == null) {
                return false;
            } else {
                // getServiceInfo throws when the component is not declared; getServiceInfo2 turns
                // that into null, so the result becomes false.
                return PackageQueries.getServiceInfo2(context, serviceClass) != null;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    private static ServiceInfo getServiceInfo2(Context context, Class<?> serviceClass) {
        try {
            context = ContextResolver.getContext(context);
            if (context == null || serviceClass == null) {
                return null;
            } else {
                ComponentName componentName = new ComponentName(context, serviceClass);
                return  ListSource.getInstance(context).getPackageManager().getServiceInfo(componentName, PackageManager.GET_SERVICES);
            }
        } catch (Throwable e) {
            return null;
        }
    }


    /**
     * 当前包的清单中是否申请了某权限
     *
     * @param context
     * @param permission
     * @return
     */

    public static boolean hasPermission(Context context, String permission) {
        try {
            context = ContextResolver.getContext();
            if (context != null && !TextUtils.isEmpty(permission)) {
                PackageInfo info = ListSource.getInstance(context).getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_PERMISSIONS);
                // requestedPermissions can be null when the manifest requests nothing; the
                // exception from reading its length is caught and the method returns false.
                if (info != null && info.requestedPermissions.length > 0) {
                    List<String> ps = Arrays.asList(info.requestedPermissions);
                    // The match is exact and case-sensitive against the full permission name.
                    return ps.contains(permission);
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static Bundle getAppMetaData(Context context) {
        try {
            context = ContextResolver.getContext();
            if (context != null) {
                ApplicationInfo info = ListSource.getInstance(context).getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info != null) {
                    // metaData is null when the manifest has no meta-data entries, so callers can
                    // get null instead of Bundle.EMPTY.
                    return info.metaData;
                }
            }
        } catch (Throwable e) {

        }
        return Bundle.EMPTY;
    }

    /**
     * 判断是否目标类的子类
     *
     * @param subClass
     * @param superClass 目标类
     * @return
     */
    public static boolean isSubclassOf(Class<?> subClass, Class<?> superClass) {
        // Collects each class from subClass up to, but excluding, Object, and then looks for
        // superClass by equals. A class therefore counts as its own subclass, while an interface
        // or Object as superClass never matches. For example, ArrayList and AbstractList give
        // true.
        if (subClass == null || superClass == null) {
            return false;
        }
        List<Class<?>> cs = new ArrayList<Class<?>>();
        while (!subClass.equals(Object.class)) {
            cs.add(subClass);
            subClass = subClass.getSuperclass();
        }
        if (cs.contains(superClass)) {
            return true;
        }
        return false;
    }
}
