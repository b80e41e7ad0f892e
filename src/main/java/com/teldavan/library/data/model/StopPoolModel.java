package com.teldavan.library.data.model;

import java.io.Serializable;

/**
 * The "update" flag the server sends with a stopped pool.
 */
public class StopPoolModel implements Serializable {
    public int update;
}
