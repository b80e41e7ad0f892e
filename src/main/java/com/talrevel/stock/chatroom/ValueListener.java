package com.talrevel.stock.chatroom;

/**
 * Callback that receives one value of type T.
 */
public interface ValueListener<T> {
    void onValue(T value);

    /** Same as {@link #onValue}; hands the presenter to the listener. */
    default void setPresenter(T value) {
        onValue(value);
    }
}
