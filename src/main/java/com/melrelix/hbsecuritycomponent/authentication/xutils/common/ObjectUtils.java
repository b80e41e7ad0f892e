package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks and error texts used across the security component.
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    /** Null, an empty or blank text, or an empty collection, map or array. */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return object.toString().trim().length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /** A code worth reading: not empty and not the text "null". */
    public static boolean isValid(String code) {
        return !isEmpty(code) && !"null".equalsIgnoreCase(code.trim());
    }

    /** The full stack trace of the error as text. */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The error's message, or its class name when it has none. */
    public static String errorMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = throwable.getMessage();
        return isEmpty(message) ? throwable.getClass().getName() : message;
    }
}
