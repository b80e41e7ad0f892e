package com.hz.hkus.entity;

import java.util.List;

/**
 * A page of a refreshable list: the rows that the list adapter shows.
 */
public interface RefreshListInterface {
    List getList();
}
