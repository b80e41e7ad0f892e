// Stand-in for the ID-card scanning SDK (com.pelrofen.idcardscan.sdk, a vendor SDK with a native
// engine, not on any registry), written from its callers in this app.
package com.pelrofen.idcardscan.sdk;

import android.content.Context;

/**
 * The ID-card recognition engine. Its licence (the app key) is checked by the vendor; this
 * stand-in has no licence server, so {@link #initIDCardScan} always refuses and the engine stays
 * unusable: no border is detected and nothing is recognized.
 */
public class IDCardScanSDK {

    /** Returned by initIDCardScan: the app key was not accepted. */
    public static final int ERROR_LICENSE_REFUSED = -1;

    private boolean initialized;
    private boolean crossCheck;
    private String saveTrimImageFileName;
    private String saveOriImageFileName;
    private String fileNameStringOriBack;
    private String fileNameStringTrimBack;
    private String savefileNameStringShotIdCard;
    private String savefileNameStringAvar;

    /** Checks the app key; 0 means accepted. Always refused here. */
    public int initIDCardScan(Context context, String appKey) {
        initialized = false;
        return ERROR_LICENSE_REFUSED;
    }

    public void setRecognizeCrossCheck(boolean crossCheck) {
        this.crossCheck = crossCheck;
    }

    /** Same as the boolean form: non-zero turns the cross check on. */
    public void setRecognizeCrossCheck(int crossCheck) {
        this.crossCheck = crossCheck != 0;
    }

    /** Corners (x0, y0 .. x3, y3) of a card inside the given frame area, or null when none is found. */
    public int[] detectBorder(byte[] data, int imageWidth, int imageHeight, int left, int top, int right, int bottom) {
        return null;
    }

    /** The card read from the frame, or null when nothing was recognized. */
    public ResultData recognize(byte[] data, int imageWidth, int imageHeight, String imageFolder) {
        return recognize(data, imageWidth, imageHeight, imageFolder, 0);
    }

    public ResultData recognize(byte[] data, int imageWidth, int imageHeight, String imageFolder, int completeCardFlag) {
        // There is no engine here; without an accepted licence nothing is recognized.
        return null;
    }

    public void setSaveTrimImageFileName(String name) {
        saveTrimImageFileName = name;
    }

    public void setSaveOriImageFileName(String name) {
        saveOriImageFileName = name;
    }

    public void setFileNameStringOriBack(String name) {
        fileNameStringOriBack = name;
    }

    public void setFileNameStringTrimBack(String name) {
        fileNameStringTrimBack = name;
    }

    public void setSavefileNameStringShotIdCard(String name) {
        savefileNameStringShotIdCard = name;
    }

    public void setSavefileNameStringAvar(String name) {
        savefileNameStringAvar = name;
    }

    public void release() {
        initialized = false;
    }
}
