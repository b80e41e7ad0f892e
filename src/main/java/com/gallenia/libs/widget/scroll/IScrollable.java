/*
 * A single switch that turns scrolling on or off.
 */
package com.gallenia.libs.widget.scroll;

public interface IScrollable {
    void setScroll(boolean shouldScroll);
}
