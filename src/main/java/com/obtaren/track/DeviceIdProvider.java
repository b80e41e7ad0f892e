/*
 * Sorts the device's system build into one of several categories and reads a matching identifying
 * string, through a singleton that holds the application context. Both public methods walk an
 * ordered chain of boolean checks built on properties read through EnvelopeUtils, Build.DISPLAY,
 * reflection and a system resource. The first check that passes decides the result, so the order
 * of the chain is part of the behaviour. getIdSourceName maps the winning check to a label, while
 * getDeviceId maps it to a reader that fetches a property value and may lowercase it and strip
 * patterns from it. Calling getInstance with a non-null context before using either chain lets
 * isHooked consult a system resource.
 */
package com.obtaren.track;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceIdProvider {
    /**
     * Holds the application context from the first getInstance call that passes a non-null
     * context; while it is null, hasSystemFeature throws inside isHooked and that check reports
     * false.
     */
    private Context appContext = null;

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first touched by getInstance, and
     * JVM class initialization ensures only one is created.
     */
    private static class SingletonHolder {
        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();
    }

    /**
     * The context may be null, and only the first non-null one is ever kept.
     */
    public static DeviceIdProvider getInstance(Context context) {
        return SingletonHolder.INSTANCE.attachContext(context);
    }

    private DeviceIdProvider() {
    }

    /**
     * Stores getApplicationContext() rather than the caller's context and never replaces it once
     * set, so later calls with a different context leave the first in place; returns the singleton
     * so getInstance can hand it back directly.
     */
    private DeviceIdProvider attachContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns a label for the first check that passes, or null if none passes or any step throws.
     * Branches line up by position with those in getDeviceId, except hasOtherMarker, which has no
     * branch there, so on a device where it is the first match getDeviceId goes on to later
     * checks. Only the hasExtendedMarker branch computes its value, through resolveBrand.
     */
    public String getIdSourceName() {
        try {
            if (hasPropertyValue()) {
                return StringDecoder.decode("");
            } else if (isEmulator()) {
                return StringDecoder.decode("");
            } else if (isHooked()) {
                return StringDecoder.decode("");
            } else if (hasRomMarker()) {
                return StringDecoder.decode("");
            } else if (hasOtherMarker()) {
                return StringDecoder.decode("");
            } else if (hasSystemProperty()) {
                return StringDecoder.decode("");
            } else if (hasNonEmptyProp()) {
                return StringDecoder.decode("");
            } else if (hasBrandMarker()) {
                return StringDecoder.decode("");
            } else if (hasExtendedMarker()) {
                return resolveBrand();
            } else if (isGenericBuild()) {
                return StringDecoder.decode("");
            } else if (checkRomFlags()) {
                return StringDecoder.decode("");
            } else if (hasDisplayMarker()) {
                return StringDecoder.decode("");
            }
        } catch (Throwable t) {
            // no need to handle
        }
        return null;
    }

    /**
     * Uses the same order of checks as getIdSourceName, each paired with a reader for that build;
     * readers may return null or an empty string, and these are passed back unchanged.
     */
    public String getDeviceId() {
        try {
            if (hasPropertyValue()) {
                return readVersionName();
            } else if (isEmulator()) {
                return readNormalizedProperty();
            } else if (isHooked()) {
                return readSystemProperty();
            } else if (hasRomMarker()) {
                return readVersionProperty();
            } else if (hasSystemProperty()) {
                return readNormalizedVersion();
            } else if (hasNonEmptyProp()) {
                return readNonEmptyProperty();
            } else if (hasBrandMarker()) {
                return readTrimmedProperty();
            } else if (hasExtendedMarker()) {
                return readCleanedName();
            } else if (isGenericBuild()) {
                return readProperty();
            } else if (checkRomFlags()) {
                return readFirstNonEmpty();
            } else if (hasDisplayMarker()) {
                return readDisplayProperty();
            }
        } catch (Throwable t) {
            // no need to handle
        }
        return null;
    }

    private boolean hasPropertyValue() {
        // TextUtils.isEmpty treats null and an empty value alike, so this is true when any of the
        // three properties has text; exceptions reach the caller's catch.
        return (!TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))));
    }

    private boolean isEmulator() {
        try {
            // The existence of this public method on Build counts as a match at once; only when
            // the lookup throws are the six property flags and the Build.DISPLAY substring
            // consulted.
            Build.class.getMethod(StringDecoder.decode(""));
            return true;
        } catch (Throwable e) {
            try {
                // A throwable here is reported as false instead of being passed up to the chain.
                return EnvelopeUtils.checkProperty(StringDecoder.decode("")) || EnvelopeUtils.checkProperty(StringDecoder.decode("")) || EnvelopeUtils.checkProperty(StringDecoder.decode("")) || EnvelopeUtils.checkProperty(StringDecoder.decode("")) || EnvelopeUtils.checkProperty(StringDecoder.decode("")) || EnvelopeUtils.checkProperty(StringDecoder.decode("")) || Build.DISPLAY.toLowerCase(Locale.getDefault()).contains(StringDecoder.decode(""));
            } catch (Throwable e2) {
            }
            return false;
        }
    }

    private boolean isHooked() {
        try {
            // Both tests share one try, so an exception from checkHookClass, such as a missing
            // class, skips hasSystemFeature entirely and the result is false.
            return checkHookClass() || hasSystemFeature(appContext);
        } catch (Throwable t) {
            // no need to handle
        }
        return false;
    }

    /**
     * Looks up a resource id by name, type and package in the system Resources, reads that string
     * through the given context and compares it with a decoded constant. It is public and
     * unguarded: a null context, or an id of 0 when no such resource exists, makes it throw, so
     * callers must catch.
     */
    public boolean hasSystemFeature(Context context) {
        return context.getString(Resources.getSystem().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))).equals(StringDecoder.decode(""));
    }

    // Only trusts the result when the class comes from the boot class loader.
    private boolean checkHookClass()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> clazz = Class.forName(StringDecoder.decode(""));
        // Looks up a public method taking no arguments; NoSuchMethodException goes up to isHooked.
        Method method = clazz.getMethod(StringDecoder.decode(""));
        ClassLoader classLoader = clazz.getClassLoader();
        if (classLoader != null && classLoader.getParent() == null) {
            // The receiver passed to invoke is ignored when the method is static; calling equals
            // on the constant makes a null return count as false instead of throwing.
            return StringDecoder.decode("")
                .equals(method.invoke(clazz));
        } else {
            return false;
        }
    }

    private boolean hasSystemProperty() {
        try {
            // Same shape as hasPropertyValue, but throwables are swallowed and reported as false.
            return (!TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))));
        } catch (Throwable e) {
        }
        return false;
    }

    private boolean hasNonEmptyProp() {
        // Shares readNonEmptyProperty with the matching getDeviceId branch, so the property is
        // read once to test and again to return.
        return !TextUtils.isEmpty(readNonEmptyProperty());
    }

    private boolean hasRomMarker() {
        // The middle test lowercases a property value directly; if that value is null, the
        // exception ends the whole chain in the public method's catch, which returns null instead
        // of trying later checks.
        return (EnvelopeUtils.checkProperty(StringDecoder.decode("")) || EnvelopeUtils.getProperty(StringDecoder.decode("")).toLowerCase(Locale.getDefault()).contains(StringDecoder.decode("")) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))));
    }

    private boolean hasOtherMarker() {
        return (EnvelopeUtils.checkProperty(StringDecoder.decode("")) || EnvelopeUtils.getProperty(StringDecoder.decode("")).toLowerCase(Locale.getDefault()).contains(StringDecoder.decode("")));
    }

    private boolean hasBrandMarker() {
        // This check and the display-based ones below all end with a substring test on
        // Build.DISPLAY, lowercased in the device's default locale, so the outcome can depend on
        // the locale setting.
        return (EnvelopeUtils.checkProperty(StringDecoder.decode("")) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || Build.DISPLAY.toLowerCase(Locale.getDefault()).contains(StringDecoder.decode("")));
    }

    private boolean hasExtendedMarker() {
        return (EnvelopeUtils.checkProperty(StringDecoder.decode("")) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || Build.DISPLAY.toLowerCase(Locale.getDefault()).contains(StringDecoder.decode("")));
    }

    private boolean isGenericBuild() {
        return (EnvelopeUtils.checkProperty(StringDecoder.decode("")) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || Build.DISPLAY.toLowerCase(Locale.getDefault()).contains(StringDecoder.decode("")));
    }

    /**
     * Static because it reads only properties and Build, never the stored context.
     */
    private static boolean checkRomFlags() {
        return (EnvelopeUtils.checkProperty(StringDecoder.decode("")) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || Build.DISPLAY.toLowerCase(Locale.getDefault()).contains(StringDecoder.decode("")));
    }

    private boolean hasDisplayMarker() {
        return (EnvelopeUtils.checkProperty(StringDecoder.decode("")) || !TextUtils.isEmpty(EnvelopeUtils.getProperty(StringDecoder.decode(""))) || Build.DISPLAY.toLowerCase(Locale.getDefault()).contains(StringDecoder.decode("")));
    }

    private String readTrimmedProperty() {
        // Takes the first non-empty of three properties and returns an empty string when all are
        // empty.
        String brand = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        if (TextUtils.isEmpty(brand)) {
            brand = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        }
        if (TextUtils.isEmpty(brand)) {
            brand = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        }
        if (TextUtils.isEmpty(brand)) {
            return "";
        }
        // Locale.CHINA keeps lowercasing independent of the device locale; replaceAll treats each
        // decoded string as a regular expression, and unlike most readers here the result is not
        // trimmed.
        return brand.toLowerCase(Locale.CHINA)
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "");
    }

    private String readVersionProperty() {
        String name = null;
        try {
            // A non-empty first property is returned verbatim, with no cleaning.
            name = EnvelopeUtils.getProperty(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            name = EnvelopeUtils.getProperty(StringDecoder.decode(""));
            // An empty second property is returned as is, which may be null.
            if (TextUtils.isEmpty(name)) {
                return name;
            }
            // The prefix test is on the lowercased value, but the removals run on the original, so
            // they are case-sensitive; without the prefix the value is returned unchanged.
            if (name.toLowerCase(Locale.getDefault()).startsWith(StringDecoder.decode(""))) {
                return name.replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .trim();
            }
        } catch (Throwable t) {
            // no need to handle
        }
        // Reached on error too, so a failure during cleaning yields the raw second property rather
        // than null.
        return name;
    }

    /**
     * Single-property form of readVersionProperty, with five removal steps.
     */
    private String readNormalizedVersion() {
        String name = null;
        try {
            name = EnvelopeUtils.getProperty(StringDecoder.decode(""));
            if (TextUtils.isEmpty(name)) {
                return name;
            }
            if (name.toLowerCase(Locale.getDefault()).startsWith(StringDecoder.decode(""))) {
                return name.replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .trim();
            }
        } catch (Throwable t) {
            // no need to handle
        }
        return name;
    }

    /**
     * Returns null, not an empty string, both when the property is empty and on error.
     */
    private String readNormalizedProperty() {
        try {
            String value = EnvelopeUtils.getProperty(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(value)) {
                return value.toLowerCase(Locale.CHINA)
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .replaceAll(StringDecoder.decode(""), "")
                        .trim();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Example: version "v", separator s and name "n" give "v" + s + "n", which is then lowercased,
     * stripped of five patterns and trimmed; an empty name leaves version alone. There is no try
     * here: a null version with an empty name throws at toLowerCase and getDeviceId returns null,
     * while a null version with a name concatenates to text starting with "null".
     */
    private String readVersionName() {
        String version = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        String name = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(name)) {
            version = version + StringDecoder.decode("") + name;
        }
        return version.toLowerCase(Locale.CHINA).replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .replaceAll(StringDecoder.decode(""), "")
                .trim();
    }

    private String readSystemProperty() {
        return EnvelopeUtils.getProperty(StringDecoder.decode(""));
    }

    /**
     * The first of three substring matches on the first property returns a fixed label; failing
     * those, a suffix is appended unless the lowercased value already ends with it.
     */
    private String resolveBrand() {
        String brand = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(brand)) {
            if (brand.toLowerCase(Locale.CHINA).contains(StringDecoder.decode(""))) {
                return StringDecoder.decode("");
            } else if (brand.toLowerCase(Locale.CHINA).contains(StringDecoder.decode(""))) {
                return StringDecoder.decode("");
            } else if (brand.toLowerCase(Locale.CHINA).contains(StringDecoder.decode(""))) {
                return StringDecoder.decode("");
            } else if (!brand.toLowerCase(Locale.CHINA).endsWith(StringDecoder.decode(""))) {
                brand = brand + StringDecoder.decode("");
            }
        }
        // A non-empty second property overrides through its own three substring tests; otherwise
        // the possibly suffixed first value is returned, which is null or empty when the first
        // property was.
        String otherBrand = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        if (TextUtils.isEmpty(otherBrand)) {
            return brand;
        } else if (otherBrand.toLowerCase(Locale.CHINA).contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (otherBrand.toLowerCase(Locale.CHINA).contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (otherBrand.toLowerCase(Locale.CHINA).contains(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        return brand;
    }

    private String readDisplayProperty() {
        return EnvelopeUtils.getProperty(StringDecoder.decode(""));
    }

    private String readProperty() {
        return EnvelopeUtils.getProperty(StringDecoder.decode(""));
    }

    /**
     * Falls back to the second property whether or not it is empty.
     */
    private String readFirstNonEmpty() {
        String build = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(build)) {
            return build;
        }
        return EnvelopeUtils.getProperty(StringDecoder.decode(""));
    }

    /**
     * Returns null rather than an empty string when the property has no text; hasNonEmptyProp
     * tests this with TextUtils.isEmpty.
     */
    private String readNonEmptyProperty() {
        try {
            String display = EnvelopeUtils.getProperty(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(display)) {
                return display;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private String readCleanedName() {
        String manufacturer = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(manufacturer)) {
            // Lowercased with Locale.CHINA, then ten patterns removed.
            manufacturer = manufacturer.toLowerCase(java.util.Locale.CHINA)
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "");
            // A cleaned value equal to this decoded constant is rejected and the second property
            // is tried instead.
            if (!StringDecoder.decode("").equals(manufacturer)) {
                return manufacturer;
            }
        }
        manufacturer = EnvelopeUtils.getProperty(StringDecoder.decode(""));
        // The three contains tests run on the value before lowercasing, so they are
        // case-sensitive; the first match wins, and each branch lowercases in the default locale,
        // strips six patterns and trims. With no match the result is an empty string.
        if (TextUtils.isEmpty(manufacturer)) {
            return "";
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            return manufacturer.toLowerCase(java.util.Locale.getDefault())
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .trim();
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            return manufacturer.toLowerCase(java.util.Locale.getDefault())
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .trim();
        } else if (manufacturer.contains(StringDecoder.decode(""))) {
            return manufacturer.toLowerCase(java.util.Locale.getDefault())
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .replaceAll(StringDecoder.decode(""), "")
                    .trim();
        }
        return "";
    }
}
