package com.talrevel.stock.chatroom.callback;

/**
 * Outcome of a request: onSuccess with the result, onFailure with the server's answer when it
 * refused, onException when the request could not be made.
 */
public interface RequestCallback extends QuantizationCallback {

    void onFailure(Object response);

    void onException(Throwable throwable);
}
