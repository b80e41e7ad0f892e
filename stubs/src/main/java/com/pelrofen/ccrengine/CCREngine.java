// Stand-in for the bank-card recognition SDK (com.pelrofen.ccrengine, a vendor SDK with a native
// engine, not on any registry), written from its callers in this app.
package com.pelrofen.ccrengine;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The bank-card recognition engine. Its licence (the app key) is checked by the vendor; this
 * stand-in has no licence server, so {@link #init} always refuses and nothing is recognised:
 * no border is detected and recognize returns null.
 */
public class CCREngine {

    /** Returned by init: the app key was not accepted. */
    public static final int ERROR_LICENSE_REFUSED = -1;

    /** One recognised card: a code above 0 means a card number was read. */
    public static class ResultData implements Serializable {
        private int code;
        private int rotateAngle;
        private int[] cardNumPos;
        private String cardNumber;

        public int getCode() {
            return code;
        }

        public int getRotateAngle() {
            return rotateAngle;
        }

        /** Corners of the card-number area in the frame. */
        public int[] getCardNumPos() {
            return cardNumPos;
        }

        public String getCardNumber() {
            return cardNumber;
        }
    }

    private boolean initialized;

    /** Checks the app key; 0 means accepted. Always refused here. */
    public int init(Context context, String appKey) {
        initialized = false;
        return ERROR_LICENSE_REFUSED;
    }

    /** Corners (x0, y0 .. x3, y3) of a card inside the given frame area, or null when none is found. */
    public int[] detectBorder(byte[] data, int imageWidth, int imageHeight, int left, int top, int right, int bottom) {
        return null;
    }

    /** The card read from the frame, or null when nothing was recognised. */
    public ResultData recognize(byte[] data, int imageWidth, int imageHeight) {
        return null;
    }

    /** The frame area inside the given corners, straightened; null when the engine is not ready. */
    public Bitmap ProcessImage(byte[] data, int imageWidth, int imageHeight, int[] corners, int rotateAngle) {
        return null;
    }

    public void release() {
        initialized = false;
    }
}
