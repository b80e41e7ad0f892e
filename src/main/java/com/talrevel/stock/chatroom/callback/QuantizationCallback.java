package com.talrevel.stock.chatroom.callback;

/**
 * Receives the quantization data of a live room, on the main thread. The result is a
 * ChatQuantizationResponse, or null when the request failed.
 */
public interface QuantizationCallback {
    void onSuccess(Object result);
}
