// Stand-in for the ID-card scanning SDK (com.pelrofen.idcardscan.sdk.key, a vendor SDK, not on
// any registry), written from its callers in this app.
package com.pelrofen.idcardscan.sdk.key;

import android.app.Activity;

/**
 * Base of the scanning screen: the subclass finds the card's border in a preview frame
 * ({@link #detectBorder}) and reads the card ({@link #recognizeCard}).
 */
public abstract class ISBaseScanActivity extends Activity {

    /** Corners of the card within the given area of the frame, or null when none is found. */
    public abstract int[] detectBorder(byte[] data, int imageWidth, int imageHeight, int left, int top, int right, int bottom);

    /** 1 when a card was read and delivered; other values say why not. */
    public abstract int recognizeCard(byte[] data, int imageWidth, int imageHeight);
}
