package com.gallenia.libs.widget;

/**
 * Marks a view that keeps its content inside the screen's safe area (below the status bar), as
 * the "safeArea" style attribute asks.
 */
public interface ISafeArea {
}
