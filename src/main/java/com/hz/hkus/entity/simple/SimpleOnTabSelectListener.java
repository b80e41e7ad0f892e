/*
 * Empty implementations of both tab callbacks, so subclasses override only the one they need.
 */
package com.hz.hkus.entity.simple;

import com.flyco.tablayout.listener.OnTabSelectListener;

public abstract class SimpleOnTabSelectListener implements OnTabSelectListener {
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }
}
