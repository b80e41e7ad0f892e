package com.gallenia.libs.flutter;

import java.util.HashMap;
import java.util.Map;

/**
 * The native page that hosts a Flutter view: gives Flutter its start data, takes data pushed to
 * it and closes when Flutter asks. "execute" channel calls run host methods by name (see
 * MethodInfo.invokeExecute).
 */
public interface IFlutterHost {
    /** Closes the hosting page. */
    void finish();

    /** Data Flutter starts with (theme, user, route ...). */
    HashMap<String, Object> getFlutterInitData();

    /** Calls methodName on the Flutter side with params. */
    void sendDataToFlutter(String methodName, Map<String, Object> params);
}
