package com.gallenia.libs.tangram.helper;

/**
 * Receives rendered data one key at a time (DataRenderHelper.renderTo(..., IDataRender)); the
 * value is given as text.
 */
public interface IDataRender {
    void onRendering(String key, String value);
}
