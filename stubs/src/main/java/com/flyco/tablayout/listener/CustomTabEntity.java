// Stand-in for com.flyco.tablayout.listener.CustomTabEntity (FlycoTabLayout 2.1.x), written from its callers.
package com.flyco.tablayout.listener;

/** One tab's data: its title and its selected/unselected icons (0 = none). */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
