package com.melrelix.hbsecuritycomponent.callbacks;

/**
 * Receives the component's event responses.
 */
public interface OpenComponentListener {
    void onResponses(String hbEventType, String response);
}
