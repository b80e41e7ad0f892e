package com.gallenia.libs.flutter.method;

import android.content.Context;
import android.os.Bundle;

import com.gallenia.libs.app.data.AppDataManager;
import com.gallenia.libs.flutter.IFlutterHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One method call from Flutter, sorted by its kind. A method name reads
 * "kind[:methodType[:methodName]]", the kind being one of
 * <ul>
 * <li>call: a native service (methodType says which), answered by the ICaller;</li>
 * <li>request: a network request to the "url" argument, answered by the IRequester;</li>
 * <li>getDatas: the app data of AppDataManager (all, or the "keys" argument's);</li>
 * <li>navigate: opens page methodType, the arguments as a Bundle, by the INavigater;</li>
 * <li>execute: runs the host's method named methodType (with the arguments when it takes one);</li>
 * <li>load: reads the asset named methodType (or the "path" argument) as text.</li>
 * </ul>
 */
public class MethodInfo {

    public static final String KIND_CALL = "call";
    public static final String KIND_REQUEST = "request";
    public static final String KIND_GETDATAS = "getDatas";
    public static final String KIND_NAVIGATE = "navigate";
    public static final String KIND_EXECUTE = "execute";
    public static final String KIND_LOAD = "load";

    /** Serves "call" methods. */
    public interface ICaller {
        void onCalled(String methodType, String methodName, MethodAdapter method, ResultAdapter resultAdapter);
    }

    /** Serves "request" methods. */
    public interface IRequester {
        void onRequested(String methodType, String methodName, String url, MethodAdapter method,
                         ResultAdapter resultAdapter);
    }

    /** Serves "navigate" methods. */
    public interface INavigater {
        void onNavigated(String pageId, Bundle data, MethodAdapter method, ResultAdapter result);
    }

    private final MethodAdapter mMethod;
    private final ResultAdapter mResult;
    private final String mKind;
    private final String mType;
    private final String mName;

    private MethodInfo(MethodAdapter method, ResultAdapter result) {
        mMethod = method;
        mResult = result;
        String full = method.method() == null ? "" : method.method();
        String[] parts = full.split(":", 3);
        mKind = parts[0];
        mType = parts.length > 1 ? parts[1] : "";
        mName = parts.length > 2 ? parts[2] : "";
    }

    public static MethodInfo build(MethodAdapter method, ResultAdapter result) {
        return new MethodInfo(method, result);
    }

    public String getKind() {
        return mKind;
    }

    public String getMethodType() {
        return mType;
    }

    public String getMethodName() {
        return mName;
    }

    public boolean isCallMethod() {
        return KIND_CALL.equals(mKind);
    }

    public boolean isRequestMethod() {
        return KIND_REQUEST.equals(mKind);
    }

    public boolean isGetDatasMethod() {
        return KIND_GETDATAS.equals(mKind);
    }

    public boolean isNavigateMethod() {
        return KIND_NAVIGATE.equals(mKind);
    }

    public boolean isExecuteMethod() {
        return KIND_EXECUTE.equals(mKind);
    }

    public boolean isLoadMethod() {
        return KIND_LOAD.equals(mKind);
    }

    public void invokeCall(ICaller caller) {
        caller.onCalled(mType, mName, mMethod, mResult);
    }

    public void invokeRequest(IRequester requester) {
        Object url = mMethod.hasArgument("url") ? mMethod.argument("url") : null;
        requester.onRequested(mType, mName, url == null ? "" : url.toString(), mMethod, mResult);
    }

    /** Answers with the app data: the keys listed in the "keys" argument, else all of it. */
    public void invokeGetDatas() {
        AppDataManager data = AppDataManager.getInstance();
        Object keys = mMethod.hasArgument("keys") ? mMethod.argument("keys") : null;
        if (keys instanceof List) {
            Map<String, Object> values = new HashMap<>();
            for (Object key : (List<?>) keys) {
                if (key != null) {
                    values.put(key.toString(), data.getData(key.toString()));
                }
            }
            mResult.success(values);
        } else {
            mResult.success(data.getAllData());
        }
    }

    public void invokeNavigate(INavigater navigater) {
        navigater.onNavigated(mType, toBundle(mMethod.arguments()), mMethod, mResult);
    }

    /**
     * Runs the host's method named methodType: one taking the call's arguments if there is one,
     * else one taking nothing. Its return value is the answer; no such method answers
     * notImplemented.
     */
    public void invokeExecute(IFlutterHost host) {
        Method target = null;
        boolean withArgs = false;
        for (Class<?> c = host.getClass(); c != null && target == null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(mType)) {
                    continue;
                }
                int count = m.getParameterTypes().length;
                if (count == 1) {
                    target = m;
                    withArgs = true;
                    break;
                }
                if (count == 0 && target == null) {
                    target = m;
                }
            }
        }
        if (target == null) {
            mResult.notImplemented();
            return;
        }
        try {
            target.setAccessible(true);
            Object value = withArgs ? target.invoke(host, (Object) mMethod.arguments()) : target.invoke(host);
            mResult.success(value);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            mResult.error("-1", String.valueOf(cause.getMessage()), null);
        } catch (Exception e) {
            mResult.error("-1", String.valueOf(e.getMessage()), null);
        }
    }

    /** Answers with the text of an asset: methodType, or the "path" argument. */
    public void invokeLoad(Context context) {
        Object pathArg = mMethod.hasArgument("path") ? mMethod.argument("path") : null;
        String path = pathArg != null ? pathArg.toString() : mType;
        if (context == null || path == null || path.length() == 0) {
            mResult.error("-1", "nothing to load", null);
            return;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            mResult.success(new String(out.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            mResult.error("-1", String.valueOf(e.getMessage()), null);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /** A method of no known kind. */
    public void invokeNothing() {
        mResult.notImplemented();
    }

    private static Bundle toBundle(Object args) {
        Bundle bundle = new Bundle();
        if (!(args instanceof Map)) {
            return bundle;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) args).entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Map) {
                bundle.putBundle(key, toBundle(value));
            } else if (value instanceof List) {
                ArrayList<String> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(item == null ? null : item.toString());
                }
                bundle.putStringArrayList(key, list);
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
