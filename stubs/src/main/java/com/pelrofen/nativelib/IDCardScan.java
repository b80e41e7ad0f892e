// Stand-in for the ID-card scanning SDK's native library (com.pelrofen.nativelib, a vendor SDK,
// not on any registry), written from its callers in this app.
package com.pelrofen.nativelib;

/** The native engine; not present here. */
public class IDCardScan {

    /** Version of the native engine; none is loaded here. */
    public static String GetVersion() {
        return "";
    }
}
