package com.gallenia.libs.tangram.compat;

import android.view.View;

/**
 * Looks up a view among a container's children, either by its tag object or by its integer id.
 */
public interface IVirtualChild {
    public View findView(Object tag);

    public View findView(int id);
}
