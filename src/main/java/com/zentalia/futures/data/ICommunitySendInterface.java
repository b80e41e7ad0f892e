/*
 * Contract for items that expose one text value and one integer id.
 */
package com.zentalia.futures.data;

public interface ICommunitySendInterface {
    public String getStr();

    public int getId();
}
