/*
 * Models one row of a sectioned list: either a header with a title and type -1, or a content row
 * that wraps a value with a numeric type.
 */
package com.zentalia.futures.base.adapter;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public String header;
    public T t;
    public int type;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        type = -1;
        t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        // A content row built without an explicit type gets type 0.
        type = 0;
        this.t = t;
    }

    public SectionEntity(int type, T t) {
        this.isHeader = false;
        this.header = null;
        this.type = type;
        this.t = t;
    }
}
