/*
 * Mutable pair of an int code and a payload; EventBus pushes these through its subject, filters on
 * the code, and gives sticky posts code -1.
 */
package com.bramevan.library.rxjava.event;

/**
 * Event
 */

public class BusEvent {
    private int code;
    private Object object;

    public BusEvent(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
