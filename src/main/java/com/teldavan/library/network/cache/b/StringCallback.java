/*
 * Callback that hands one String result to its implementer.
 */
package com.teldavan.library.network.cache.b;

public interface StringCallback {
    void onResult(String data);
}
