package com.gallenia.libs.tangram.helper;

/**
 * Lets a caller reformat a value before DataRenderHelper writes it into a TextView: the returned
 * text is what the view shows.
 */
public interface OnDataRenderListener {
    String onDataRendering(String key, String value);
}
