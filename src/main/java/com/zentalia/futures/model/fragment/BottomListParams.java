package com.zentalia.futures.model.fragment;

/**
 * Parameters of the list shown under a futures page: the request id that fills it.
 */
public class BottomListParams {
    private final int requestId;

    public BottomListParams(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
