// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener (FlycoTabLayout 2.1.x), written from its callers.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab other than the current one was tapped. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
