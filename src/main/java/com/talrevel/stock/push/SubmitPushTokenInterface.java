/*
 * Declares the single operation for handing over a push token together with a numeric code for its
 * push source; SubmitTokenManager implements it.
 */
package com.talrevel.stock.push;

public interface SubmitPushTokenInterface {

    void submitToken(int pushSource, String token);

}
